/*
 * Marker type for cache and job keys; it declares no methods.
 */
package unnamed;

public interface Key {}
