package scoreIcon1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyvelix.evine.who.R;

/**
 * The theme screen's notice: one text and a confirm button that closes it.
 */
public class NoticeDialogs {

    public static class NoticeDialogBuilder {
        private final Context context;

        public NoticeDialogBuilder(Context context) {
            this.context = context;
        }

        /** Builds the dialog and shows it. */
        public Dialog show() {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.theme_notice_title)
                    .setMessage(R.string.theme_notice_message)
                    .setPositiveButton(R.string.theme_notice_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                        }
                    })
                    .create();
            dialog.show();
            return dialog;
        }
    }
}
