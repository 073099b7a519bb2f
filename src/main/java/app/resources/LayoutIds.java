/*
 * Holds one mutable static int field, layoutId, with a fixed initial value.
 */
package app.resources;

public abstract class LayoutIds {
  public static int layoutId = 2130968925;
}
