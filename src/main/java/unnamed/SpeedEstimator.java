/*
 * Estimates transfer speed in bytes per millisecond from running byte totals. update resamples
 * once the interval passes, or sooner while speed is 0. start and end compute an overall average
 * into the same speed field, and reset clears the sampler.
 */
package unnamed;

import android.os.SystemClock;

public class SpeedEstimator implements SpeedMeter.ProgressListener, SpeedMeter.Reader {
  private int sampleIntervalMs = 1000;
  private long lastSampleTime;
  private long lastBytes;
  private long startTime;
  private long startBytes;
  private int speed;
  private long totalBytes;

  @Override
  public void end(long totalBytesRead) {
    // Returns without changing speed if start was never called.
    if (startTime <= 0) {
      return;
    }
    long deltaBytes = totalBytesRead - startBytes;
    lastSampleTime = 0;
    long deltaTime = SystemClock.uptimeMillis() - startTime;
    if (deltaTime <= 0) {
      // An elapsed time of zero would divide by zero, so the byte count itself is used.
      speed = (int) deltaBytes; // fallback
    } else {
      speed = (int) (deltaBytes / deltaTime);
    }
  }

  @Override
  public int getSpeed() {
    return speed;
  }

  @Override
  public void update(long totalBytesRead) {
    if (sampleIntervalMs <= 0) {
      // progress interval not set
      return;
    }

    boolean shouldSample = false;
    if (lastSampleTime == 0) {
      shouldSample = true;
    } else {
      long deltaTime = SystemClock.uptimeMillis() - lastSampleTime;
      // Example: with a 1000 ms interval, 4000 bytes read since the last sample after 1000 ms
      // gives speed 4; while speed is 0, any positive elapsed time triggers a sample.
      if (deltaTime >= sampleIntervalMs || (speed == 0 && deltaTime > 0)) {
        // last period have elapsed, or speed is 0 and delta time is OK
        shouldSample = true;
        long deltaBytes = totalBytesRead - lastBytes;
        speed = Math.max(0, (int) (deltaBytes / deltaTime));
      }
    }

    if (shouldSample) {
      lastBytes = totalBytesRead;
      lastSampleTime = SystemClock.uptimeMillis();
    }
  }

  @Override
  public void setSampleInterval(int interval) {
    sampleIntervalMs = interval;
  }

  @Override
  public void reset() {
    lastSampleTime = 0;
    speed = 0;
  }

  @Override
  public void start(long totalBytesRead) {
    startTime = SystemClock.uptimeMillis();
    startBytes = totalBytesRead;
  }
}
