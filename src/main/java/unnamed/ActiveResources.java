/*
 * Tracks which loaded resources are in use, keyed by Key, with every public method holding the
 * object's lock. Each entry is a weak reference tied to one queue, so when an in-use wrapper is
 * collected its entry reaches the queue, and cleanUp handles it on the next activate or get. When
 * retention is allowed, setListener must come before the first such entry is cleaned, because
 * cleanUp hands the resource to the listener.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Resources in use, held weakly. One collected without a release is dropped on the next activate
 * or get; with retention allowed, the resource it wrapped goes to the listener as released.
 */
public class ActiveResources {
  private final boolean isActiveResourceRetentionAllowed;
  private final Map<Key, ActiveRef> refs = new HashMap<>();
  private final ReferenceQueue<EngineResource<?>> queue = new ReferenceQueue<>();
  private EngineResource.ResourceListener listener;

  public ActiveResources(boolean isActiveResourceRetentionAllowed) {
    this.isActiveResourceRetentionAllowed = isActiveResourceRetentionAllowed;
  }

  public synchronized void setListener(EngineResource.ResourceListener listener) {
    this.listener = listener;
  }

  public synchronized void activate(Key key, EngineResource<?> resource) {
    cleanUp();
    // put replaces any entry for the same key. The replaced ref may still reach the queue later,
    // and cleanUp then leaves the newer entry alone.
    refs.put(key, new ActiveRef(key, resource));
  }

  public synchronized void deactivate(Key key) {
    // Removal only: the listener is not told. If the dropped ref is later collected, cleanUp finds
    // no match for it and reports nothing.
    refs.remove(key);
  }

  public synchronized EngineResource<?> get(Key key) {
    cleanUp();
    ActiveRef ref = refs.get(key);
    // Null both for an unknown key and for one whose wrapper has been collected but not yet taken
    // from the queue.
    return ref == null ? null : ref.get();
  }

  /**
   * Clears entries without reporting them. Refs already queued stay there and later match nothing.
   */
  public synchronized void shutdown() {
    refs.clear();
  }

  private void cleanUp() {
    for (ActiveRef ref; (ref = (ActiveRef) queue.poll()) != null; ) {
      // remove(key, ref) drops the entry only if the key still maps to this very ref. Example:
      // activate k with A, then with B; when A's ref is polled, k maps to B's ref, so nothing is
      // removed or reported.
      if (refs.remove(ref.key, ref) && ref.resource != null) {
        // The old wrapper is gone, so the retained resource is wrapped anew before it goes to the
        // listener.
        listener.onResourceReleased(ref.key, new EngineResource<>(ref.resource, true, true, ref.key, listener));
      }
    }
  }

  private final class ActiveRef extends WeakReference<EngineResource<?>> {
    final Key key;
    /**
     * A strong hold on the inner resource, kept only when retention is allowed so that it outlives
     * the collected wrapper. Otherwise it is null, and a collected entry is dropped without a
     * report.
     */
    final Resource<?> resource;

    ActiveRef(Key key, EngineResource<?> referent) {
      // Registering with queue is what makes this ref appear in cleanUp once its referent is
      // collected.
      super(referent, queue);
      this.key = key;
      this.resource = isActiveResourceRetentionAllowed ? referent.resource : null;
    }
  }
}
