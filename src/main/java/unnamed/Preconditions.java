/*
 * Rejects null with Objects.requireNonNull's NullPointerException and otherwise returns the same
 * value.
 */
package unnamed;

import java.util.Objects;

public final class Preconditions {
  private Preconditions() {}

  public static <T> T checkNotNull(T value) {
    return Objects.requireNonNull(value);
  }
}
