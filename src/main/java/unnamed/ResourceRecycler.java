/*
 * Recycles a resource either at once on the caller's thread or by posting the call to the main
 * looper, where it runs after the main-thread work already queued.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class ResourceRecycler {
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /** With forceNextFrame the resource is recycled later on the main thread, else right away. */
  public void recycle(Resource<?> resource, boolean forceNextFrame) {
    if (forceNextFrame) {
      mainHandler.post(resource::recycle);
    } else {
      resource.recycle();
    }
  }
}
