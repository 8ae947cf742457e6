/*
 * Static string helpers with no instances; huren and decode behave identically.
 */
package unnamed;

/** Decodes nothing: each string comes back exactly as given. */
public final class ConfigDecoder {
  private ConfigDecoder() {}

  public static String huren(String s) {
    return s;
  }

  public static String decode(String s) {
    return s;
  }
}
