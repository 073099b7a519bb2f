package scoreIcon5;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyvelix.evine.who.R;

/**
 * Plain themed dialog the popups in dialog/ build their views into (they add the content,
 * size the window and show it themselves).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The confirmation before the block list is backed up to the server: the positive button runs
     * the caller's listener, the negative one closes the dialog.
     */
    public static class BaseDialogBuilder {
        private final Context context;
        private final DialogInterface.OnClickListener confirmListener;

        public BaseDialogBuilder(Context context, DialogInterface.OnClickListener confirmListener) {
            this.context = context;
            this.confirmListener = confirmListener;
        }

        public Dialog create() {
            Dialog dialog = new android.app.AlertDialog.Builder(context)
                    .setMessage(R.string.block_backup_confirm)
                    .setPositiveButton(R.string.add_number_save, confirmListener)
                    .setNegativeButton(R.string.add_number_cancel, null)
                    .create();
            dialog.show();
            return dialog;
        }
    }
}
