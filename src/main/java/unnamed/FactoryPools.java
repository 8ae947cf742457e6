/*
 * Makes object pools that fall back to a Factory: acquire takes a pooled instance when one is free
 * and otherwise creates one, so callers never get the pool's null for empty. Only released
 * instances fill the pool, up to size.
 */
package unnamed;

import androidx.core.util.Pools;

public final class FactoryPools {
  private FactoryPools() {}

  public interface Factory<T> {
    T create();
  }

  /** A thread-safe pool of up to size instances that creates one when empty. */
  public static <T> Pools.Pool<T> createPool(int size, Factory<T> factory) {
    return new Pools.SynchronizedPool<T>(size) {
      @Override
      public T acquire() {
        T pooled = super.acquire();
        return pooled != null ? pooled : factory.create();
      }
    };
  }
}
