/*
 * A marker interface with no methods, passed through to DecodeJob.init.
 */
package unnamed;

public interface DiskCacheStrategy {}
