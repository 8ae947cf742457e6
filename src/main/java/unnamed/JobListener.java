/*
 * Callbacks through which an EngineJob reports finishing or cancellation under its key.
 */
package unnamed;

public interface JobListener {
  /** resource is null for a failed job. */
  void onEngineJobComplete(EngineJob<?> engineJob, Key key, EngineResource<?> resource);

  void onEngineJobCancelled(EngineJob<?> engineJob, Key key);
}
