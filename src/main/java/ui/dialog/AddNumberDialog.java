package ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.cyvelix.evine.who.R;

/**
 * Input dialog for a number to block by hand: R.id.dlg_input_phone_edit, with R.id.add_save_layout
 * and R.id.add_exit_layout whose listeners the caller sets.
 */
public class AddNumberDialog {

    public static class AddNumberDialogBuilder {
        private final Context context;

        public AddNumberDialogBuilder(Context context) {
            this.context = context;
        }

        public Dialog build() {
            Dialog dialog = new Dialog(context, R.style.dialogTheme);
            dialog.setContentView(R.layout.dialog_add_number);
            dialog.show();
            return dialog;
        }
    }
}
