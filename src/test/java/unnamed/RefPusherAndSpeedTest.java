/*
 * Tests three small classes. Both push entry points of an AbstractRefPusher call prepareForPush
 * and then doPush with the same arguments, and SpeedEstimator turns byte totals and clock time
 * into a speed. TimedFlag reports the flag it was built with. Time passes only when the test
 * advances Robolectric's shadow clock, so the speeds come out exact.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.*;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectIdRef;
import org.eclipse.jgit.lib.Ref;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class RefPusherAndSpeedTest {
  private static void advance(long ms) {
    // Advances the shadowed SystemClock by exactly ms milliseconds.
    ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
  }

  @Test
  public void bothPushEntryPointsPrepareThenPassArgumentsOn() throws Exception {
    List<Object> calls = new ArrayList<>();
    AbstractRefPusher pusher = new AbstractRefPusher() {
      @Override
      public void prepareForPush() {
        calls.add("prepare");
      }

      @Override
      public void doPush(PushContext context, Collection<Ref> refs, Set<ObjectId> hookResults) {
        calls.addAll(Arrays.asList(context, refs, hookResults));
      }
    };
    PushContext context = new PushContext();
    List<Ref> refs = List.of(new ObjectIdRef.Unpeeled(Ref.Storage.NEW, "refs/heads/main", ObjectId.zeroId()));
    Set<ObjectId> hookResults = Set.of(ObjectId.zeroId());
    pusher.push(context, refs, hookResults);
    pusher.pushRefsToStream(context, refs, hookResults, new ByteArrayOutputStream());
    // The OutputStream never reaches doPush; both calls record the same prepare step and the same
    // three arguments.
    assertEquals(Arrays.asList("prepare", context, refs, hookResults, "prepare", context, refs, hookResults), calls);
  }

  @Test
  public void speedIsSampledPerIntervalOrEarlyWhileZeroAndAveragedAtEnd() {
    SpeedEstimator estimator = new SpeedEstimator();
    estimator.start(0);
    estimator.update(0);
    advance(10);
    estimator.update(100);
    // While the speed is zero, a sample is taken at once: 100 bytes over 10 ms gives 10.
    assertEquals(10, estimator.getSpeed());
    advance(500);
    estimator.update(9999);
    // 500 ms after the last sample is not yet enough for a new one, so 9999 is ignored and the
    // speed stays 10.
    assertEquals(10, estimator.getSpeed());
    advance(500);
    estimator.update(3100);
    // 1000 ms after the sample at 100 bytes: (3100 - 100) / 1000 gives 3.
    assertEquals(3, estimator.getSpeed());
    estimator.end(10100);
    // end averages over the whole run: 10100 bytes in 1010 ms gives 10.
    assertEquals(10, estimator.getSpeed());
  }

  @Test
  public void endWithNoTimePassedGivesTheBytes() {
    SpeedEstimator estimator = new SpeedEstimator();
    estimator.start(0);
    estimator.end(300);
    // With no elapsed time, the byte total itself comes back instead of a division by zero.
    assertEquals(300, estimator.getSpeed());
  }

  @Test
  public void timedFlagReturnsItsFlag() {
    assertTrue(new TimedFlag(true).isEnabled());
    assertFalse(new TimedFlag(false).isEnabled());
  }
}
