package ads.core;

/**
 * Which dimensions of an ad's size are fixed and which may flex.
 */
public enum AdSizeType {
  /** AdSize type Fixed */
  FIXED,
  /**
   * Ad has a fixed height and a flexible width.
   */
  FLUID_WIDTH,
  /**
   * Ad has a fixed width and a flexible height.
   */
  FLUID_HEIGHT,
  FLUID
}
