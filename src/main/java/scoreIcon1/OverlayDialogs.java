package scoreIcon1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyvelix.evine.who.R;

/**
 * Asks for the "display over other apps" permission that the popups need. The positive button
 * runs the caller's listener (which opens the system page); the other only closes the dialog.
 */
public class OverlayDialogs {

    public static class OverlayDialogBuilder {
        private final Context context;
        private final boolean listedByApp;
        private final String from;
        private final DialogInterface.OnClickListener settingListener;

        /**
         * @param listedByApp true from Android 11 on, where the system page lists every app and
         *                    the user has to pick this one
         * @param from        the screen asking ("THEME", "MENU", "AUTOBLOCK")
         */
        public OverlayDialogBuilder(Context context, boolean listedByApp, String from,
                                    DialogInterface.OnClickListener settingListener) {
            this.context = context;
            this.listedByApp = listedByApp;
            this.from = from;
            this.settingListener = settingListener;
        }

        /** Builds the dialog and shows it. */
        public Dialog show() {
            String message = context.getString(R.string.overlay_dialog_message);
            if (listedByApp) {
                message = message + "\n\n" + context.getString(R.string.overlay_dialog_message_r);
            }
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.overlay_dialog_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.overlay_dialog_setting, settingListener)
                    .setNegativeButton(R.string.overlay_dialog_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.cancel();
                        }
                    })
                    .create();
            dialog.setCancelable(true);
            dialog.show();
            return dialog;
        }
    }
}
