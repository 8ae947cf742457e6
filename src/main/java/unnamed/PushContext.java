/*
 * An empty class handed through pushes as a context object; it holds no state.
 */
package unnamed;

public class PushContext {}
