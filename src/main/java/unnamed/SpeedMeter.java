/*
 * Groups two interfaces: a listener fed running byte totals at start, during and at the end, and a
 * reader that reports the speed and takes a sample interval.
 */
package unnamed;

public interface SpeedMeter {
  interface ProgressListener {
    void start(long totalBytesRead);

    void update(long totalBytesRead);

    void end(long totalBytesRead);
  }

  interface Reader {
    int getSpeed();

    void setSampleInterval(int interval);

    void reset();
  }
}
