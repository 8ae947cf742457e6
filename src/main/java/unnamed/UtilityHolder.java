/*
 * Has only a private constructor, so no other class can instantiate it.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible(emulated = true)
public class UtilityHolder {
  private UtilityHolder() {}
}
