/*
 * Wraps one value of type Z, which get returns.
 */
package unnamed;

public interface Resource<Z> {
  Z get();

  /** Does nothing by default: a Bitmap may still be drawn by a view, so it is left to the GC. */
  default void recycle() {}
}
