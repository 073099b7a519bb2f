/*
 * Exposes the tutorial_9_contacts_content string id through a mutable static field.
 */
package app.resources2;

public abstract class ResourceIdsC {
    public static int resourceId = R.string.tutorial_9_contacts_content;
}
