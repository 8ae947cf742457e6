/*
 * Generic marker type used as the value type in a map keyed by class; it declares no methods.
 */
package unnamed;

public interface Transformation<T> {}
