/*
 * Serves resource loads by checking memory first and otherwise running background jobs. load
 * builds a key from the request and, under the Engine lock, looks in active resources, then in the
 * memory cache. On a miss it either attaches the callback to a running job for that key or creates
 * an EngineJob plus DecodeJob, registers it in jobs and starts it. Jobs report back through
 * onEngineJobComplete or onEngineJobCancelled, which activate the result and drop the job entry;
 * released resources move from active resources into the memory cache or to the recycler, and
 * cache evictions are recycled too.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.util.Map;
import java.util.concurrent.Executor;

public class Engine implements JobListener, ResourceCache.ResourceRemovedListener, EngineResource.ResourceListener {
   private static final String TAG = "Engine";
   /**
    * Capacity of both the EngineJob and the DecodeJob object pools.
    */
   private static final int poolSize = 150;
   /**
    * Evaluated once when the class loads, so changing the log level afterward does not switch
    * timing logs on or off.
    */
   private static final boolean VERBOSE = Log.isLoggable(TAG, Log.VERBOSE);
   private final LazyDiskCacheProvider diskCacheProvider;
   private final ResourceCache cache;
   private final ResourceRecycler resourceRecycler;
   private final EngineKeyFactory keyFactory;
   private final EngineJobs jobs;
   private final ActiveResources activeResources;
   private final EngineJobFactory engineJobFactory;
   private final DecodeJobFactory decodeJobFactory;

   public Engine(ResourceCache cache, DiskCache.Factory diskCacheFactory, ExecutorPool diskCacheExecutor, ExecutorPool sourceExecutor, ExecutorPool sourceUnlimitedExecutor, ExecutorPool animationExecutor, boolean isActiveResourceRetentionAllowed) {
      // Passes null for every collaborator so the full constructor builds the defaults.
      this(cache, diskCacheFactory, diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor, null, null, null, null, null, null, isActiveResourceRetentionAllowed);
   }

   @VisibleForTesting
   public Engine(ResourceCache cache, DiskCache.Factory diskCacheFactory, ExecutorPool diskCacheExecutor, ExecutorPool sourceExecutor, ExecutorPool sourceUnlimitedExecutor, ExecutorPool animationExecutor, EngineJobs jobs, EngineKeyFactory keyFactory, ActiveResources activeResources, EngineJobFactory engineJobFactory, DecodeJobFactory decodeJobFactory, ResourceRecycler resourceRecycler, boolean isActiveResourceRetentionAllowed) {
      this.cache = cache;
      this.diskCacheProvider = new LazyDiskCacheProvider(diskCacheFactory);
      // Each null collaborator is replaced with a default instance, letting callers inject only
      // the parts they want to control.
      if (activeResources == null) {
         activeResources = new ActiveResources(isActiveResourceRetentionAllowed);
      }

      this.activeResources = activeResources;
      // Registration happens for injected instances as well as for the default one.
      activeResources.setListener(this);
      if (keyFactory == null) {
         keyFactory = new EngineKeyFactory();
      }

      this.keyFactory = keyFactory;
      if (jobs == null) {
         jobs = new EngineJobs();
      }

      this.jobs = jobs;
      if (engineJobFactory == null) {
         // This Engine is passed twice, as the job listener and as the resource listener handed to
         // every pooled EngineJob.
         engineJobFactory = new EngineJobFactory(diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor, this, this);
      }

      this.engineJobFactory = engineJobFactory;
      if (decodeJobFactory == null) {
         decodeJobFactory = new DecodeJobFactory(this.diskCacheProvider);
      }

      this.decodeJobFactory = decodeJobFactory;
      if (resourceRecycler == null) {
         resourceRecycler = new ResourceRecycler();
      }

      this.resourceRecycler = resourceRecycler;
      // Registered last, after every field is assigned, so evictions reach onResourceRemoved,
      // which recycles them.
      cache.setResourceRemovedListener(this);
   }

   private static void logWithTimeAndKey(String log, long startTime, Key key) {
      Log.v(TAG, log + " in " + LogTime.getElapsedMillis(startTime) + "ms, key: " + key);
   }

   /**
    * Moves a hit out of the memory cache into active resources, taking a hold with acquire first,
    * so the entry sits in active resources and no longer in the cache.
    */
   private EngineResource<?> loadFromCache(Key key) {
      EngineResource<?> cached = this.getCachedResource(key);
      if (cached != null) {
         cached.acquire();
         this.activeResources.activate(key, cached);
      }

      return cached;
   }

   private EngineResource<?> getCachedResource(Key key) {
      // Uses remove rather than a lookup, so the cache no longer holds the resource while it is in
      // use.
      Resource<?> cached = this.cache.remove(key);
      if (cached == null) {
         return null;
      } else {
         // A plain Resource is wrapped with this Engine as its listener, so its later release is
         // reported here like any other.
         return cached instanceof EngineResource ? (EngineResource<?>) cached : new EngineResource<>(cached, true, true, key, this);
      }
   }

   @Override
   public synchronized void onEngineJobCancelled(EngineJob<?> engineJob, Key key) {
      this.jobs.removeIfCurrent(key, engineJob);
   }

   @Override
   public synchronized void onEngineJobComplete(EngineJob<?> engineJob, Key key, EngineResource<?> resource) {
      // Runs under the same Engine lock that load holds while reading and writing jobs; a null or
      // non-cacheable result is not activated, but the job is still passed to removeIfCurrent in
      // every case.
      if (resource != null && resource.isCacheable()) {
         this.activeResources.activate(key, resource);
      }

      this.jobs.removeIfCurrent(key, engineJob);
   }

   @Override
   public void onResourceRemoved(@NonNull Resource<?> resource) {
      // Evicted entries go to the recycler with true, while onResourceReleased passes false for
      // non-cacheable ones.
      this.resourceRecycler.recycle(resource, true);
   }

   public <R> LoadStatus load(GlideContext glideContext, Object model, Key signature, int width, int height, Class<?> resourceClass, Class<R> transcodeClass, Priority priority, DiskCacheStrategy diskCacheStrategy, Map<Class<?>, Transformation<?>> transformations, boolean isTransformationRequired, boolean isScaleOnlyOrNoTransform, Options options, boolean isMemoryCacheable, boolean useUnlimitedSourceGeneratorPool, boolean useAnimationPool, boolean onlyRetrieveFromCache, ResourceCallback cb, Executor callbackExecutor) {
      // Time is read only when verbose logging is on; otherwise 0 is stored, and every log call is
      // guarded by VERBOSE, so that value is never used.
      long startTime = VERBOSE ? LogTime.getTime() : 0L;
      // The key combines model, signature, size, transformations, classes and options, and is used
      // both for the memory lookups and for finding a running job.
      EngineKey key = this.keyFactory.buildKey(model, signature, width, height, transformations, resourceClass, transcodeClass, options);
      EngineResource<?> resource;
      // One lock covers the memory lookups and the job lookup and insertion, so two concurrent
      // loads for the same key cannot both miss and start separate jobs.
      synchronized(this) {
         resource = this.loadFromMemory(key, isMemoryCacheable, startTime);
         if (resource == null) {
            return this.waitForExistingOrStartNewJob(glideContext, model, signature, width, height, resourceClass, transcodeClass, priority, diskCacheStrategy, transformations, isTransformationRequired, isScaleOnlyOrNoTransform, options, isMemoryCacheable, useUnlimitedSourceGeneratorPool, useAnimationPool, onlyRetrieveFromCache, cb, callbackExecutor, key, startTime);
         }
      }

      // The callback runs after the lock is released; memory hits return null instead of a
      // LoadStatus, so callers must handle a null result.
      cb.onResourceReady(resource, DataSource.MEMORY_CACHE, false);
      return null;
   }

   private <R> LoadStatus waitForExistingOrStartNewJob(GlideContext glideContext, Object model, Key signature, int width, int height, Class<?> resourceClass, Class<R> transcodeClass, Priority priority, DiskCacheStrategy diskCacheStrategy, Map<Class<?>, Transformation<?>> transformations, boolean isTransformationRequired, boolean isScaleOnlyOrNoTransform, Options options, boolean isMemoryCacheable, boolean useUnlimitedSourceGeneratorPool, boolean useAnimationPool, boolean onlyRetrieveFromCache, ResourceCallback cb, Executor callbackExecutor, EngineKey key, long startTime) {
      EngineJob<?> current = this.jobs.get(key, onlyRetrieveFromCache);
      // An existing job for the key gets this callback added, and the caller receives a LoadStatus
      // that can detach it.
      if (current != null) {
         current.addCallback(cb, callbackExecutor);
         if (VERBOSE) {
            logWithTimeAndKey("Added to existing load", startTime, key);
         }

         return new LoadStatus(cb, current);
      } else {
         EngineJob<R> engineJob = this.engineJobFactory.build(key, isMemoryCacheable, useUnlimitedSourceGeneratorPool, useAnimationPool, onlyRetrieveFromCache);
         DecodeJob<R> decodeJob = this.decodeJobFactory.build(glideContext, model, key, signature, width, height, resourceClass, transcodeClass, priority, diskCacheStrategy, transformations, isTransformationRequired, isScaleOnlyOrNoTransform, onlyRetrieveFromCache, options, engineJob);
         // The job is recorded before it starts; its completion callback needs the same Engine
         // lock, so it cannot clear the entry until load returns.
         this.jobs.put(key, engineJob);
         engineJob.addCallback(cb, callbackExecutor);
         engineJob.start(decodeJob);
         if (VERBOSE) {
            logWithTimeAndKey("Started new load", startTime, key);
         }

         return new LoadStatus(cb, engineJob);
      }
   }

   @Nullable
   private EngineResource<?> loadFromActiveResources(Key key) {
      EngineResource<?> active = this.activeResources.get(key);
      if (active != null) {
         active.acquire();
      }

      return active;
   }

   @Nullable
   private EngineResource<?> loadFromMemory(EngineKey key, boolean isMemoryCacheable, long startTime) {
      // Requests that are not memory cacheable skip both layers and always go to a job.
      if (!isMemoryCacheable) {
         return null;
      } else {
         // Active resources are checked before the memory cache; a cache hit is moved into active
         // resources by loadFromCache.
         EngineResource<?> active = this.loadFromActiveResources(key);
         if (active != null) {
            if (VERBOSE) {
               logWithTimeAndKey("Loaded resource from active resources", startTime, key);
            }

            return active;
         } else {
            EngineResource<?> cached = this.loadFromCache(key);
            if (cached != null) {
               if (VERBOSE) {
                  logWithTimeAndKey("Loaded resource from cache", startTime, key);
               }

               return cached;
            } else {
               return null;
            }
         }
      }
   }

   @Override
   public void onResourceReleased(Key cacheKey, EngineResource<?> resource) {
      // Removed from active resources first; a cacheable resource then goes back into the memory
      // cache for reuse, and anything else is recycled immediately.
      this.activeResources.deactivate(cacheKey);
      if (resource.isCacheable()) {
         this.cache.put(cacheKey, resource);
      } else {
         this.resourceRecycler.recycle(resource, false);
      }

   }

   public void clearDiskCache() {
      // getDiskCache builds the disk cache if it does not exist yet, so this can create it just to
      // clear it.
      this.diskCacheProvider.getDiskCache().clear();
   }

   public void release(Resource<?> resource) {
      // Only EngineResource holders can be released; other Resource types throw
      // IllegalArgumentException.
      if (resource instanceof EngineResource) {
         ((EngineResource<?>) resource).release();
      } else {
         throw new IllegalArgumentException("Cannot release anything but an EngineResource");
      }
   }

   @VisibleForTesting
   public void shutdown() {
      // Executors are shut down first, then the disk cache is cleared only if it was ever built,
      // then active resources are shut down.
      this.engineJobFactory.shutdownExecutors();
      this.diskCacheProvider.clearDiskCache();
      this.activeResources.shutdown();
   }

   /**
    * Handle returned by load for a pending request; cancel removes this callback from its job
    * while holding the Engine lock that load also uses.
    */
   public class LoadStatus {
      private final ResourceCallback cb;
      private final EngineJob<?> engineJob;

      public LoadStatus(ResourceCallback cb, EngineJob<?> engineJob) {
         this.cb = cb;
         this.engineJob = engineJob;
      }

      public void cancel() {
         synchronized(Engine.this) {
            this.engineJob.removeCallback(this.cb);
         }
      }
   }

   /**
    * Builds the disk cache on first use with double-checked locking on a volatile field. If the
    * factory returns null, an InternalDiskCache is used instead, so getDiskCache never returns
    * null and the factory is asked only once.
    */
   public static class LazyDiskCacheProvider implements DecodeJob.DiskCacheProvider {
      private final DiskCache.Factory diskCacheFactory;
      private volatile DiskCache diskCache;

      public LazyDiskCacheProvider(DiskCache.Factory diskCacheFactory) {
         this.diskCacheFactory = diskCacheFactory;
      }

      @VisibleForTesting
      public synchronized void clearDiskCache() {
         if (this.diskCache != null) {
            this.diskCache.clear();
         }
      }

      @Override
      public DiskCache getDiskCache() {
         if (this.diskCache == null) {
            synchronized(this) {
               if (this.diskCache == null) {
                  this.diskCache = this.diskCacheFactory.build();
               }

               if (this.diskCache == null) {
                  this.diskCache = new InternalDiskCache();
               }
            }
         }

         return this.diskCache;
      }
   }

   @VisibleForTesting
   public static class EngineJobFactory {
      public <R> EngineJob<R> build(Key key, boolean isMemoryCacheable, boolean useUnlimitedSourceExecutorPool, boolean useAnimationPool, boolean onlyRetrieveFromCache) {
         // Reuses a pooled EngineJob; checkNotNull guards against the pool returning null, and
         // init fills in the per-request settings.
         EngineJob<?> result = Preconditions.checkNotNull(this.resourcePool.acquire());
         return result.init(key, isMemoryCacheable, useUnlimitedSourceExecutorPool, useAnimationPool, onlyRetrieveFromCache);
      }

      public final ExecutorPool diskCacheExecutor;
      public final ExecutorPool sourceExecutor;
      public final ExecutorPool sourceUnlimitedExecutor;
      public final ExecutorPool animationExecutor;
      public final JobListener jobListener;
      public final EngineResource.ResourceListener resourceListener;
      /**
       * The anonymous factory reads the executor and listener fields when create runs, which is
       * after the constructor has set them, not when this initializer runs.
       */
      public final Pools.Pool<EngineJob<?>> resourcePool = FactoryPools.createPool(poolSize, new FactoryPools.Factory<EngineJob<?>>() {
         @Override
         public EngineJob<?> create() {
            return new EngineJob<>(diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor, jobListener, resourceListener, resourcePool);
         }
      });

      public EngineJobFactory(ExecutorPool diskCacheExecutor, ExecutorPool sourceExecutor, ExecutorPool sourceUnlimitedExecutor, ExecutorPool animationExecutor, JobListener jobListener, EngineResource.ResourceListener resourceListener) {
         this.diskCacheExecutor = diskCacheExecutor;
         this.sourceExecutor = sourceExecutor;
         this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
         this.animationExecutor = animationExecutor;
         this.jobListener = jobListener;
         this.resourceListener = resourceListener;
      }

      @VisibleForTesting
      public void shutdownExecutors() {
         ExecutorUtils.shutdownAndAwaitTermination(this.diskCacheExecutor);
         ExecutorUtils.shutdownAndAwaitTermination(this.sourceExecutor);
         ExecutorUtils.shutdownAndAwaitTermination(this.sourceUnlimitedExecutor);
         ExecutorUtils.shutdownAndAwaitTermination(this.animationExecutor);
      }
   }

   @VisibleForTesting
   public static class DecodeJobFactory {
      /**
       * Incremented on each build and passed to init, so decode jobs get increasing ids 0, 1, 2
       * and so on; build is called from load while the Engine lock is held.
       */
      private int nextId;
      public final DecodeJob.DiskCacheProvider diskCacheProvider;
      /**
       * Pool of up to poolSize reusable decode jobs; each created job is given this pool and the
       * shared disk cache provider.
       */
      public final Pools.Pool<DecodeJob<?>> pool = FactoryPools.createPool(poolSize, new FactoryPools.Factory<DecodeJob<?>>() {
         @Override
         public DecodeJob<?> create() {
            return new DecodeJob<>(diskCacheProvider, pool);
         }
      });

      public DecodeJobFactory(DecodeJob.DiskCacheProvider diskCacheProvider) {
         this.diskCacheProvider = diskCacheProvider;
      }

      @SuppressWarnings("unchecked")
      public <R> DecodeJob<R> build(GlideContext glideContext, Object model, EngineKey loadKey, Key signature, int width, int height, Class<?> resourceClass, Class<R> transcodeClass, Priority priority, DiskCacheStrategy diskCacheStrategy, Map<Class<?>, Transformation<?>> transformations, boolean isTransformationRequired, boolean isScaleOnlyOrNoTransform, boolean onlyRetrieveFromCache, Options options, DecodeJob.Callback<R> callback) {
         DecodeJob<R> result = (DecodeJob<R>) Preconditions.checkNotNull(this.pool.acquire());
         return result.init(glideContext, model, loadKey, signature, width, height, resourceClass, transcodeClass, priority, diskCacheStrategy, transformations, isTransformationRequired, isScaleOnlyOrNoTransform, onlyRetrieveFromCache, options, callback, this.nextId++);
      }
   }
}
