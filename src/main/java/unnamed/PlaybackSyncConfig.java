/*
 * Bundles a target offset, minimum and maximum offsets, and minimum and maximum playback speeds as
 * immutable public fields; the constructor stores them as given, with no validation or ordering
 * checks.
 */
package unnamed;

/** Config used for clock/sync calculations */
public final class PlaybackSyncConfig {

  public final long targetOffsetMs;
  public final long minOffsetMs;
  public final long maxOffsetMs;
  public final float minPlaybackSpeed;
  public final float maxPlaybackSpeed;

  public PlaybackSyncConfig(long targetOffsetMs, long minOffsetMs, long maxOffsetMs, float minPlaybackSpeed, float maxPlaybackSpeed) {
    this.targetOffsetMs = targetOffsetMs;
    this.minOffsetMs = minOffsetMs;
    this.maxOffsetMs = maxOffsetMs;
    this.minPlaybackSpeed = minPlaybackSpeed;
    this.maxPlaybackSpeed = maxPlaybackSpeed;
  }
}
