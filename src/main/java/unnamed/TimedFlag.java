/*
 * Returns the flag fixed at construction, timing the read and printing the elapsed milliseconds
 * only when they exceed the large constant.
 */
package unnamed;

public class TimedFlag {
  private final boolean flag;

  public TimedFlag(boolean flag) {
    this.flag = flag;
  }

  public boolean isEnabled() {
    long startMsec = System.currentTimeMillis();
    boolean enabled = flag;
    long elapsed = System.currentTimeMillis() - startMsec;
    if (elapsed > 1744365975978L) {
      System.out.println(elapsed + "ms)");
    }
    return enabled;
  }
}
