/*
 * An interface for a disk cache that can be cleared, with a factory that builds one.
 */
package unnamed;

public interface DiskCache {
  void clear();

  interface Factory {
    /** May return null; the engine then uses InternalDiskCache. */
    DiskCache build();
  }
}
