/*
 * Ties one load to the callbacks waiting on it. The engine calls init, adds callbacks, then start,
 * which runs the DecodeJob on one of three executor pools; DecodeJob later calls onResourceDecoded
 * or onLoadFailed from its own thread. Each outcome goes first to the JobListener, then to a
 * snapshot of the callbacks, each on its own executor, and the job then returns to its pool.
 */
package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.load.DataSource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Runs one DecodeJob and hands the outcome to each callback on that callback's executor, then goes
 * back to its pool. It never calls its listener under its own lock: the engine calls in under its.
 */
public class EngineJob<R> implements DecodeJob.Callback<R> {
  private final ExecutorPool sourceExecutor;
  private final ExecutorPool sourceUnlimitedExecutor;
  private final ExecutorPool animationExecutor;
  private final JobListener jobListener;
  private final EngineResource.ResourceListener resourceListener;
  private final Pools.Pool<EngineJob<?>> pool;
  /**
   * LinkedHashMap keeps insertion order, so callbacks are dispatched in the order they were added.
   * Adding the same callback twice keeps one entry with the newer executor.
   */
  private final Map<ResourceCallback, Executor> callbacks = new LinkedHashMap<>();
  private Key key;
  private boolean isMemoryCacheable;
  private boolean useUnlimitedSourceExecutorPool;
  private boolean useAnimationPool;
  /**
   * Package-private so EngineJobs can choose which map this job belongs in.
   */
  boolean onlyRetrieveFromCache;
  private DecodeJob<R> decodeJob;
  /**
   * Volatile because removeCallback sets it under the lock while the completion methods read it
   * without the lock.
   */
  private volatile boolean cancelled;

  /** A decode never touches a disk cache, so diskCacheExecutor goes unused. */
  public EngineJob(ExecutorPool diskCacheExecutor, ExecutorPool sourceExecutor, ExecutorPool sourceUnlimitedExecutor, ExecutorPool animationExecutor, JobListener jobListener, EngineResource.ResourceListener resourceListener, Pools.Pool<EngineJob<?>> pool) {
    this.sourceExecutor = sourceExecutor;
    this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
    this.animationExecutor = animationExecutor;
    this.jobListener = jobListener;
    this.resourceListener = resourceListener;
    this.pool = pool;
  }

  @SuppressWarnings("unchecked")
  public synchronized <T> EngineJob<T> init(Key key, boolean isMemoryCacheable, boolean useUnlimitedSourceExecutorPool, boolean useAnimationPool, boolean onlyRetrieveFromCache) {
    this.key = key;
    this.isMemoryCacheable = isMemoryCacheable;
    this.useUnlimitedSourceExecutorPool = useUnlimitedSourceExecutorPool;
    this.useAnimationPool = useAnimationPool;
    this.onlyRetrieveFromCache = onlyRetrieveFromCache;
    this.cancelled = false;
    return (EngineJob<T>) this;
  }

  public synchronized void addCallback(ResourceCallback cb, Executor callbackExecutor) {
    callbacks.put(cb, callbackExecutor);
  }

  /** Removing the last callback before the result is out cancels the job; later it does nothing. */
  public synchronized void removeCallback(ResourceCallback cb) {
    // Only an actual removal that empties the map cancels. Example: with callbacks a and b,
    // removing a leaves b, and the job runs on; removing b then cancels it.
    if (callbacks.remove(cb) != null && callbacks.isEmpty()) {
      cancelled = true;
      // Stops the decode only if it has not yet reached decode. A decode already under way still
      // finishes, and its outcome is then dropped by the cancelled check.
      decodeJob.cancel();
      jobListener.onEngineJobCancelled(this, key);
    }
  }

  public synchronized void start(DecodeJob<R> decodeJob) {
    this.decodeJob = decodeJob;
    (useAnimationPool ? animationExecutor : useUnlimitedSourceExecutorPool ? sourceUnlimitedExecutor : sourceExecutor).execute(decodeJob);
  }

  /** The job holds the result until each callback has its own hold; a cancelled job drops it. */
  @Override
  public void onResourceDecoded(Resource<R> resource, DataSource dataSource) {
    if (!cancelled) {
      EngineResource<R> result = new EngineResource<>(resource, isMemoryCacheable, true, key, resourceListener);
      // Counting only this method's calls, the job's own acquire and release cancel out, leaving
      // one acquisition per callback. With two callbacks the count goes 1, then 3 after their
      // acquires, then 2 after the release.
      result.acquire();
      jobListener.onEngineJobComplete(this, key, result);
      takeCallbacks().forEach((cb, executor) -> {
        result.acquire();
        // Acquiring here, before the hand-off, keeps the count above zero while a callback is
        // still queued on its executor.
        executor.execute(() -> cb.onResourceReady(result, dataSource, false));
      });
      result.release();
    }
    // Returned to the pool whether cancelled or not; after this the object may be reused for
    // another load.
    pool.release(this);
  }

  @Override
  public void onLoadFailed(Exception error) {
    if (!cancelled) {
      // A null resource tells the listener the job finished without a result.
      jobListener.onEngineJobComplete(this, key, null);
      takeCallbacks().forEach((cb, executor) -> executor.execute(() -> cb.onLoadFailed(error)));
    }
    pool.release(this);
  }

  /** Called once the engine has dropped this job, so no callback can be added any more. */
  private synchronized Map<ResourceCallback, Executor> takeCallbacks() {
    // Copying and clearing under the lock means each callback is dispatched once at most, and the
    // callbacks run without the lock held.
    Map<ResourceCallback, Executor> taken = new LinkedHashMap<>(callbacks);
    callbacks.clear();
    return taken;
  }
}
