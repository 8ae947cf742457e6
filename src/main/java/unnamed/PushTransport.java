/*
 * Declares two push entry points that take the same context, refs and set of ObjectIds, one of
 * them also an OutputStream. Both may throw jgit's TransportException, and isAtomicPush reports a
 * flag.
 */
package unnamed;

import java.io.OutputStream;
import java.util.Collection;
import java.util.Set;

import org.eclipse.jgit.errors.TransportException;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;

public interface PushTransport {
  void pushRefsToStream(PushContext pushContext, Collection<Ref> refs, Set<ObjectId> preuploadHookResults, OutputStream receivePackOutput) throws TransportException;

  void push(PushContext pushContext, Collection<Ref> refs, Set<ObjectId> preUploadHookResults) throws TransportException;

  boolean isAtomicPush();
}
