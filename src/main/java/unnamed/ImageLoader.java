/*
 * Collects a model through load and hands it to one process-wide Engine when into is called. The
 * engine is created lazily on first use, and the request always asks for a Bitmap sized to the
 * view's current width and height. Results and failures come back through a ResourceCallback that
 * sets or clears the view's image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.util.Collections;

/** Loads a Bitmap, File or Uri through one shared Engine and shows it on an ImageView. */
public final class ImageLoader {
  /**
   * Shared by every ImageLoader; set only inside engine(), under the class lock.
   */
  private static Engine engine;
  private final GlideContext context;
  private Object model;

  private ImageLoader(Context context) {
    // Keeps the application Context rather than the one passed in, so the loader holds no
    // reference to the caller's Activity.
    this.context = new GlideContext(context.getApplicationContext());
  }

  public static ImageLoader with(Context context) {
    return new ImageLoader(context);
  }

  private static synchronized Engine engine() {
    if (engine == null) {
      // Built once: an LRU cache of 20 entries, a disk-cache factory that returns null, and four
      // pools of 1, 2, 2 and 1 threads.
      engine = new Engine(new LruResourceCache(20), () -> null, new ExecutorPool(1), new ExecutorPool(2), new ExecutorPool(2), new ExecutorPool(1), true);
    }
    return engine;
  }

  public ImageLoader load(@Nullable Object model) {
    this.model = model;
    return this;
  }

  /** Shows the Bitmap once it is loaded; a failed load clears the view. */
  public void into(ImageView view) {
    Handler main = new Handler(Looper.getMainLooper());
    // The view's size is read now, so a view not yet laid out sends 0 by 0. main::post is passed
    // as the executor, so whatever the engine runs through it is posted to the main looper.
    engine().load(context, model, null, view.getWidth(), view.getHeight(), Bitmap.class, Bitmap.class, Priority.NORMAL, null, Collections.emptyMap(), false, false, null, true, false, false, false, new ResourceCallback() {
      @Override
      public void onResourceReady(Resource<?> resource, DataSource dataSource, boolean isLoadedFromAlternateCacheKey) {
        view.setImageBitmap((Bitmap) resource.get());
      }

      @Override
      public void onLoadFailed(Exception e) {
        view.setImageDrawable(null);
      }
    }, main::post);
  }
}
