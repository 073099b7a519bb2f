package app.smsdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvelix.evine.who.R;

/**
 * Shows one saved SMS: sender, text, date and time, and its memo in R.id.editMemo. The caller sets
 * the listeners of R.id.btnAdd (keep it as important) and R.id.btnSaveMemo (save with the memo).
 */
public class SmsMessageDialog {

    public static class MessageDialogBuilder {
        private final Context context;
        private final String sender;
        private final String message;
        private final String date;
        private final String day;
        private final String description;

        public MessageDialogBuilder(Context context, Activity activity, String sender, String message,
                                    String date, String day, String description) {
            this.context = context;
            this.sender = sender;
            this.message = message;
            this.date = date;
            this.day = day;
            this.description = description;
        }

        public Dialog build() {
            Dialog dialog = new Dialog(context, R.style.dialogTheme);
            dialog.setContentView(R.layout.dialog_sms_message);
            ((TextView) dialog.findViewById(R.id.sms_dialog_sender)).setText(sender);
            ((TextView) dialog.findViewById(R.id.sms_dialog_date)).setText(date + " " + day);
            ((TextView) dialog.findViewById(R.id.sms_dialog_text)).setText(message);
            ((EditText) dialog.findViewById(R.id.editMemo)).setText(description);
            dialog.show();
            return dialog;
        }
    }
}
