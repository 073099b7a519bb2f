package app.core;

import android.content.Context;

/**
 * The user's service state as the support mails report it (as the v2 CommWhoUtil mails do): paid,
 * automatic block in use, the stored status value, the user key and the account e-mail.
 */
public abstract class SdkContext {
	public static boolean isEnabled(Context context) {
		return AppDataStore2.isPaid(context);
	}

	public static boolean isActive(Context context) {
		return AppDataStore2.isAutoBlockOn(context);
	}

	public static String getState(Context context) {
		return AppDataStore2.getStatusCode(context);
	}

	public static String getUserKey(Context context) {
		return AppDataStore2.getUserKey(context);
	}

	public static String getUserName(Context context) {
		return CommonUtil.getEncryptedEmail(context);
	}
}
