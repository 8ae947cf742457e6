/*
 * Holds one static helper for stopping an executor; the private constructor keeps the class from
 * being instantiated.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtils {
  private ExecutorUtils() {}

  /** Drops queued work, interrupts running work and waits up to five seconds. */
  public static void shutdownAndAwaitTermination(ExecutorService pool) {
    pool.shutdownNow();
    try {
      pool.awaitTermination(5, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      // Catching the interrupt clears the thread's flag, so it is set again for the caller to see.
      Thread.currentThread().interrupt();
    }
  }
}
