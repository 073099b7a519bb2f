/*
 * Holds one mutable static style resource id that callers may read or reassign.
 */
package resources3;

public abstract class ResIds {
        public static int styleResId = 2131299118;
    }
