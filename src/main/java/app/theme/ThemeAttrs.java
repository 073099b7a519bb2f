package app.theme;

/**
 * Holds only static lookup state and is never instantiated.
 */
public abstract class ThemeAttrs {
    public static int attrIndex;
    // Attribute ids looked up from a styled attribute set
    public static int[] attrIds = new int[]{
            16842948
    };
}
