/*
 * Subclasses prepare for a push and may refuse with TransportException.
 */
package unnamed;

import org.eclipse.jgit.errors.TransportException;

public abstract class BaseTransport {
  /** Runs before every push. */
  public abstract void prepareForPush() throws TransportException;
}
