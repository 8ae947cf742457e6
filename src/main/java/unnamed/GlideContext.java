/*
 * Passes every call through to the wrapped base Context, adding no behavior of its own.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/** The Context a decode uses, e.g. for its ContentResolver. */
public class GlideContext extends ContextWrapper {
  public GlideContext(Context base) {
    super(base);
  }
}
