/*
 * A bounded map from Key to Resource in which every public method locks on the cache. put adds or
 * refreshes an entry and remove takes one out, returning it or null. When a put pushes the count
 * past maxEntries, the stalest entry is dropped and handed to the removed-listener.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps up to maxEntries resources and evicts the least recently used. */
public class LruResourceCache implements ResourceCache {
  private final int maxEntries;
  private ResourceRemovedListener listener;
  /**
   * true selects access order, so putting an existing key again moves it to the newest end instead
   * of leaving it to be evicted first.
   */
  private final Map<Key, Resource<?>> entries = new LinkedHashMap<Key, Resource<?>>(16, 0.75f, true) {
    @Override
    protected boolean removeEldestEntry(Map.Entry<Key, Resource<?>> eldest) {
      // Checked after each put: with maxEntries 5, the sixth distinct key evicts the oldest. The
      // listener is called inside the put's lock and must already be set by then.
      boolean evict = size() > maxEntries;
      if (evict) {
        listener.onResourceRemoved(eldest.getValue());
      }
      return evict;
    }
  };

  public LruResourceCache(int maxEntries) {
    this.maxEntries = maxEntries;
  }

  @Override
  public synchronized void put(Key key, Resource<?> resource) {
    entries.put(key, resource);
  }

  @Override
  public synchronized Resource<?> remove(Key key) {
    return entries.remove(key);
  }

  @Override
  public synchronized void setResourceRemovedListener(ResourceRemovedListener listener) {
    this.listener = listener;
  }
}
