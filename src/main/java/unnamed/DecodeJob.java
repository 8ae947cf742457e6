/*
 * A reusable job handed out by a pool. init fills in the model, target class and callback; run
 * does the work on whichever thread executes it and ends by returning the job to the pool. decode
 * picks the source, and run turns its outcome into exactly one callback, success or failure.
 * cancel may come from another thread and only affects a run that has not yet reached decode.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Turns a model into the transcode class: a model of that class as it is, a File or Uri decoded
 * to a Bitmap; anything else fails. It reports to its callback, then goes back to its pool.
 */
public class DecodeJob<R> implements Runnable {
  private final Pools.Pool<DecodeJob<?>> pool;
  private GlideContext glideContext;
  private Object model;
  private Class<R> transcodeClass;
  private boolean onlyRetrieveFromCache;
  private Callback<R> callback;
  /**
   * Volatile so that a cancel from another thread is seen by the thread running the job.
   */
  private volatile boolean cancelled;

  public interface DiskCacheProvider {
    DiskCache getDiskCache();
  }

  public interface Callback<R> {
    void onResourceDecoded(Resource<R> resource, DataSource dataSource);

    void onLoadFailed(Exception e);
  }

  /** Nothing is cached on disk, so diskCacheProvider goes unused. */
  public DecodeJob(DiskCacheProvider diskCacheProvider, Pools.Pool<DecodeJob<?>> pool) {
    this.pool = pool;
  }

  public DecodeJob<R> init(GlideContext glideContext, Object model, EngineKey loadKey, Key signature, int width, int height, Class<?> resourceClass, Class<R> transcodeClass, Priority priority, DiskCacheStrategy diskCacheStrategy, Map<Class<?>, Transformation<?>> transformations, boolean isTransformationRequired, boolean isScaleOnlyOrNoTransform, boolean onlyRetrieveFromCache, Options options, Callback<R> callback, int id) {
    this.glideContext = glideContext;
    this.model = model;
    this.transcodeClass = transcodeClass;
    this.onlyRetrieveFromCache = onlyRetrieveFromCache;
    this.callback = callback;
    // Reset here because a pooled job may still carry the cancel flag from its last use.
    this.cancelled = false;
    return this;
  }

  public void cancel() {
    cancelled = true;
  }

  @Override
  public void run() {
    // Kept so the failure message can still name the model after the field is cleared.
    Object m = model;
    R result = null;
    Exception error = null;
    try {
      // cast checks the decoded value against transcodeClass. With a File model and a transcode
      // class other than Bitmap, the Bitmap fails the cast with ClassCastException, which becomes
      // the reported error. A null from decode passes the cast and counts as a failure.
      result = transcodeClass.cast(decode());
    } catch (IOException | RuntimeException e) {
      error = e;
    }
    // Drops the model before the job returns to the pool, so a pooled job does not keep the model
    // reachable.
    model = null;
    R r = result;
    if (r != null) {
      callback.onResourceDecoded(() -> r, DataSource.LOCAL);
    } else {
      // A null result with no exception gets an IOException naming the model. This covers a
      // cancel, a cache-only job, an undecodable stream and an unsupported model type.
      callback.onLoadFailed(error != null ? error : new IOException("Cannot load " + m));
    }
    // Must stay last: after release the pool may hand this object to another load, so nothing
    // after this line may touch its fields.
    pool.release(this);
  }

  /** A cancelled or cache-only job decodes nothing: nothing is cached below memory. */
  private Object decode() throws IOException {
    if (cancelled || onlyRetrieveFromCache) {
      return null;
    } else if (transcodeClass.isInstance(model)) {
      return model;
    } else if (model instanceof File || model instanceof Uri) {
      // Files are opened directly and URIs through the content resolver; try-with-resources closes
      // either stream even when decoding throws.
      try (InputStream in = model instanceof File ? new FileInputStream((File) model) : glideContext.getContentResolver().openInputStream((Uri) model)) {
        // decodeStream returns null for data it cannot decode, which run then reports as a
        // failure.
        return BitmapFactory.decodeStream(in);
      }
    }
    return null;
  }
}
