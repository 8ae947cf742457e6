/*
 * Reads the boot-relative nanosecond clock and turns a difference from it into fractional
 * milliseconds, e.g. 2_500_000 ns gives 2.5.
 */
package unnamed;

import android.os.SystemClock;

public final class LogTime {
  private LogTime() {}

  public static long getTime() {
    return SystemClock.elapsedRealtimeNanos();
  }

  public static double getElapsedMillis(long startTime) {
    return (getTime() - startTime) / 1_000_000d;
  }
}
