package app.core;

import android.content.Context;
import android.telecom.TelecomManager;

/**
 * Ends the ringing or current call, as the incoming-call popups do to block a number. Goes
 * through the telecom service, which needs ANSWER_PHONE_CALLS; without it nothing is ended.
 */
public class CallEnder {

    public static boolean endCall(Context context) {
        try {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            return telecomManager != null && telecomManager.endCall();
        } catch (Exception e) {
            return false;
        }
    }
}
