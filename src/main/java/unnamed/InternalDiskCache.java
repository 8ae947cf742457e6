/*
 * Satisfies DiskCache with an empty clear, so clearing it has no effect.
 */
package unnamed;

/** The fallback disk cache; it holds nothing. */
public class InternalDiskCache implements DiskCache {
  @Override
  public void clear() {}
}
