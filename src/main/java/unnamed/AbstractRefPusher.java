/*
 * Both public push entry points funnel into one sequence. push forwards to pushRefsToStream with a
 * null stream, which calls the inherited prepareForPush and then the subclass's doPush. Both entry
 * points are final, so subclasses cannot skip the preparation step and supply only doPush.
 */
package unnamed;

import java.io.OutputStream;
import java.util.Collection;
import java.util.Set;

import org.eclipse.jgit.errors.TransportException;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;

public abstract class AbstractRefPusher extends BaseTransport implements PushTransport {

  @Override
  public final void pushRefsToStream(
      PushContext pushContext,
      Collection<Ref> refs,
      Set<ObjectId> preuploadHookResults,
      OutputStream receivePackOutput)
      throws TransportException {
    prepareForPush();
    doPush(pushContext, refs, preuploadHookResults);
  }

  /** {@inheritDoc} */
  @Override
  public final void push(
      PushContext pushContext, Collection<Ref> refs, Set<ObjectId> preUploadHookResults)
      throws TransportException {
    pushRefsToStream(pushContext, refs, preUploadHookResults, null);
  }

  /** {@inheritDoc} */
  @Override
  public boolean isAtomicPush() {
    // Reports non-atomic pushes unless a subclass overrides this.
    return false;
  }

  public abstract void doPush(
      PushContext pushContext, Collection<Ref> refs, Set<ObjectId> preUploadHookResults)
      throws TransportException;
}
