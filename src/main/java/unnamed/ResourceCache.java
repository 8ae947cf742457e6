/*
 * Cache contract implemented by LruResourceCache: put stores, remove takes out and returns, and
 * the listener hears of evicted resources.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResourceCache {
  void put(Key key, Resource<?> resource);

  Resource<?> remove(Key key);

  void setResourceRemovedListener(ResourceRemovedListener listener);

  interface ResourceRemovedListener {
    void onResourceRemoved(@NonNull Resource<?> resource);
  }
}
