/*
 * Exposes the spinner_start_mode view id through a mutable static field.
 */
package app.resources2;

public abstract class ResourceIdsA {
    public static int resourceId = R.id.spinner_start_mode;
}
