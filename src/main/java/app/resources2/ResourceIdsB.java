/*
 * Exposes the item_contact layout id through a mutable static field.
 */
package app.resources2;

public abstract class ResourceIdsB {
    public static int resourceId = R.layout.item_contact;
}
