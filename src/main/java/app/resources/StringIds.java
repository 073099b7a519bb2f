/*
 * Holds one mutable static int field, stringId, with a fixed initial value.
 */
package app.resources;

public abstract class StringIds {
  public static int stringId = 2131953046;
}
