/*
 * Tests the Engine with executors that queue tasks instead of running them, so each test decides
 * when decode jobs execute. QueuePool records what it is given, and the jobs these loads start
 * land in source's queue. The cache counts removals that return an entry, and Cb records every
 * result or failure in order. load always asks for a 10x10 Bitmap and runs callbacks inline.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.net.Uri;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import java.io.File;
import java.io.FileOutputStream;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
  static class QueuePool extends ExecutorPool {
    final List<Runnable> queued = new ArrayList<>();

    QueuePool() {
      super(1);
    }

    @Override
    public void execute(Runnable r) {
      // Keeps the task instead of running it, so the underlying thread pool never gets work.
      queued.add(r);
    }
  }

  static class Cb implements ResourceCallback {
    final List<Object> got = new ArrayList<>();

    @Override
    public void onResourceReady(Resource<?> resource, DataSource dataSource, boolean alternate) {
      got.add(resource);
    }

    @Override
    public void onLoadFailed(Exception e) {
      got.add(e);
    }
  }

  private final QueuePool source = new QueuePool();
  private int cacheHits;
  private final LruResourceCache cache = new LruResourceCache(5) {
    @Override
    public synchronized Resource<?> remove(Key key) {
      Resource<?> r = super.remove(key);
      // Counts only removals that found an entry, that is, hits on the memory cache.
      cacheHits += r == null ? 0 : 1;
      return r;
    }
  };
  /**
   * Only source is drained by runJobs; the other three pools keep whatever reaches them and never
   * run it.
   */
  private final Engine engine = new Engine(cache, () -> null, new QueuePool(), source, new QueuePool(), new QueuePool(), false);
  private final Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

  private Engine.LoadStatus load(Object model, Cb cb) {
    // Runnable::run as the callback executor delivers results on the calling thread, before load
    // returns if the result is already there.
    return engine.load(new GlideContext(RuntimeEnvironment.getApplication()), model, null, 10, 10, Bitmap.class, Bitmap.class, Priority.NORMAL, null, Collections.emptyMap(), false, false, null, true, false, false, false, cb, Runnable::run);
  }

  private void runJobs() {
    // Walks a snapshot, because tasks queued while running would otherwise change the list
    // mid-iteration and throw ConcurrentModificationException; the clear then drops those newer
    // tasks as well.
    new ArrayList<>(source.queued).forEach(Runnable::run);
    source.queued.clear();
  }

  private static int width(Object resource) {
    return ((Bitmap) ((Resource<?>) resource).get()).getWidth();
  }

  @Test
  public void newJobsDecodeOrFailAndSameKeyJoinsRunningJob() throws Exception {
    File file = File.createTempFile("img", ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Cb first = new Cb(), joined = new Cb(), uri = new Cb(), unsupported = new Cb();
    load(file, first);
    load(file, joined);
    load(Uri.fromFile(file), uri);
    load(42, unsupported);
    // Three jobs, not four: the second load of the same file joins the first job, while the Uri
    // and the number 42 each start their own.
    assertEquals(3, source.queued.size());
    runJobs();
    assertEquals(7, width(first.got.get(0)));
    // The joined callback receives the very same Resource object as the first.
    assertSame(first.got.get(0), joined.got.get(0));
    assertEquals(7, width(uri.got.get(0)));
    // The job for the Integer model fails, and its callback gets the exception.
    assertTrue(unsupported.got.get(0) instanceof Exception);
  }

  @Test
  public void servesFromActiveResourcesThenFromMemoryCacheAfterRelease() {
    Cb cb = new Cb();
    load(bitmap, cb);
    runJobs();
    Resource<?> resource = (Resource<?>) cb.got.get(0);
    assertSame(bitmap, resource.get());
    // A second load while the resource is still held returns null and calls back at once with the
    // same Resource.
    assertNull(load(bitmap, cb));
    assertSame(resource, cb.got.get(1));
    // Two releases, one for each load, bring the holder count to zero.
    engine.release(resource);
    engine.release(resource);
    assertNull(load(bitmap, cb));
    assertSame(resource, cb.got.get(2));
    // The third load removed the resource from the memory cache, counted as one hit.
    assertEquals("from the cache, not active", 1, cacheHits);
  }

  @Test
  public void removingLastCallbackCancelsJobSoNextLoadStartsAnew() {
    Cb cb = new Cb();
    load(bitmap, cb).cancel();
    runJobs();
    // runJobs drains the queue, yet the cancelled callback receives nothing.
    assertTrue(cb.got.isEmpty());
    load(bitmap, cb);
    // A fresh job is queued, so the next load did not join the cancelled one.
    assertEquals(1, source.queued.size());
  }

  @Test
  public void shutdownTerminatesExecutors() {
    ExecutorPool a = new ExecutorPool(1), b = new ExecutorPool(1), c = new ExecutorPool(1), d = new ExecutorPool(1);
    new Engine(cache, () -> null, a, b, c, d, false).shutdown();
    // isTerminated is true only if shutdown stopped each executor before returning.
    assertTrue(a.isTerminated() && b.isTerminated() && c.isTerminated() && d.isTerminated());
  }
}
