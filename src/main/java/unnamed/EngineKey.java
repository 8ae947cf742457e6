/*
 * A composite key whose equality and hash both come from one list of the load's parts.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Equal when every part of the load is equal. */
public final class EngineKey implements Key {
  private final List<Object> parts;

  EngineKey(Object model, Key signature, int width, int height, Map<Class<?>, Transformation<?>> transformations, Class<?> resourceClass, Class<?> transcodeClass, Options options) {
    // Arrays.asList accepts null parts and compares each with equals. Width 100 and height 200 box
    // to Integers and match any key with the same numbers, and List.hashCode keeps the hash
    // consistent with equals.
    parts = Arrays.asList(model, signature, width, height, transformations, resourceClass, transcodeClass, options);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof EngineKey && parts.equals(((EngineKey) o).parts);
  }

  @Override
  public int hashCode() {
    return parts.hashCode();
  }
}
