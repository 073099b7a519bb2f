/*
 * Holds one static resource id that any code may read or reassign, since it is not final.
 */
package resources2;

public abstract class ResourceIdHolder {
   public static int resourceId = 2131299119;
}
