/*
 * Wraps a Resource with a holder count shared by every caller of one wrapper. acquire adds a
 * holder and release removes one; the release that brings the count to zero reports the key and
 * this wrapper to the listener. get always passes through, while recycle reaches the inner
 * resource only when isRecyclable was set.
 */
package unnamed;

/** Counts its holders and tells its listener when the last one releases it. */
public class EngineResource<Z> implements Resource<Z> {
  final Resource<Z> resource;
  private final boolean isMemoryCacheable;
  private final boolean isRecyclable;
  private final Key key;
  private final ResourceListener listener;
  private int acquired;

  public interface ResourceListener {
    void onResourceReleased(Key key, EngineResource<?> resource);
  }

  public EngineResource(Resource<Z> resource, boolean isMemoryCacheable, boolean isRecyclable, Key key, ResourceListener listener) {
    this.resource = resource;
    this.isMemoryCacheable = isMemoryCacheable;
    this.isRecyclable = isRecyclable;
    this.key = key;
    this.listener = listener;
  }

  @Override
  public Z get() {
    return resource.get();
  }

  @Override
  public void recycle() {
    if (isRecyclable) {
      resource.recycle();
    }
  }

  public boolean isCacheable() {
    return isMemoryCacheable;
  }

  public synchronized void acquire() {
    acquired++;
  }

  public void release() {
    boolean last;
    synchronized (this) {
      // Only the count change is locked; the listener runs outside the lock, so it may call back
      // into this object. Two acquires followed by two releases notify once, on the second
      // release.
      last = --acquired == 0;
    }
    if (last) {
      listener.onResourceReleased(key, this);
    }
  }
}
