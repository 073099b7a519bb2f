package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * The current screens' name for the runtime-permission helper of the v2 screens,
 * com.cyvelix.evine.who.com.PermissionUtil.
 */
public abstract class PermissionUtil {
	public static boolean hasPermission(Context context, String... permissions) {
		return com.cyvelix.evine.who.com.PermissionUtil.checkSelfPermissions(context, permissions);
	}

	public static boolean hasPermissions(Context context, String... permissions) {
		return com.cyvelix.evine.who.com.PermissionUtil.checkSelfPermissions(context, permissions);
	}

	/** Returns true when nothing had to be asked; otherwise the answer comes to onRequestPermissionsResult. */
	public static boolean requestPermissions(Activity activity, int requestCode, String... permissions) {
		return com.cyvelix.evine.who.com.PermissionUtil.checkAndRequestPermission(activity, requestCode, permissions);
	}

	public static boolean shouldShowRationale(Activity activity, String permission) {
		return com.cyvelix.evine.who.com.PermissionUtil.shouldShowRequestPermissionRationale(activity, permission);
	}

	public static boolean verifyPermissions(int[] grantResults) {
		return com.cyvelix.evine.who.com.PermissionUtil.verifyPermissions(grantResults);
	}
}
