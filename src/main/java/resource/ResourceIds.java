/*
 * Holds one public static int identifier that any code can reassign.
 */
package resource;

public abstract class ResourceIds {
    public static int resourceId = 2131296620;

}
