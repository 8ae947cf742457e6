/*
 * A job's own onlyRetrieveFromCache flag picks its map on put and remove, while get takes the flag
 * from the caller, so a cache-only request never joins a full load under the same key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Running jobs by key, cache-only jobs apart from the rest. Callers hold the engine's lock. */
public class EngineJobs {
  private final Map<Key, EngineJob<?>> jobs = new HashMap<>();
  private final Map<Key, EngineJob<?>> onlyCacheJobs = new HashMap<>();

  public EngineJob<?> get(Key key, boolean onlyRetrieveFromCache) {
    return jobs(onlyRetrieveFromCache).get(key);
  }

  public void put(Key key, EngineJob<?> job) {
    jobs(job.onlyRetrieveFromCache).put(key, job);
  }

  public void removeIfCurrent(Key key, EngineJob<?> job) {
    // Removes only while the key still maps to this job, so a newer job under that key stays.
    jobs(job.onlyRetrieveFromCache).remove(key, job);
  }

  private Map<Key, EngineJob<?>> jobs(boolean onlyRetrieveFromCache) {
    return onlyRetrieveFromCache ? onlyCacheJobs : jobs;
  }
}
