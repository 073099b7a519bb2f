package memo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.WhoNewInfoDetailActivity;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity.WhoNewNumDetail;
import com.cyvelix.evine.who.service.NewPopupEndContactService;

import app.util2.AppUtils;

/**
 * The memo dialog of the number screens (WhoNewInfoDetailActivity, WhoNewNumDetail): type "REG"
 * writes a new memo for the number; "INFO" shows the tapped memo to change or delete it. The
 * screen keeps the memos; the dialog hands the text back to it, and the screen closes the dialog
 * once its store has taken the change.
 */
public class MemoDialog {

    public static class MemoDialogBuilder {
        private final Context context;
        private WhoNewInfoDetailActivity infoDetail;
        private WhoNewNumDetail numDetail;
        private NewPopupEndContactService endContact;
        private final String number;
        private final String memo;
        private final String type;

        public MemoDialogBuilder(Context context, WhoNewInfoDetailActivity host, String number, String memo, String type) {
            this(context, number, memo, type);
            this.infoDetail = host;
        }

        public MemoDialogBuilder(Context context, WhoNewNumDetail host, String number, String memo, String type) {
            this(context, number, memo, type);
            this.numDetail = host;
        }

        /** The after-call popup of a contact: only writes a new memo. */
        public MemoDialogBuilder(Context context, NewPopupEndContactService host, String number, String memo, String type) {
            this(context, number, memo, type);
            this.endContact = host;
        }

        private MemoDialogBuilder(Context context, String number, String memo, String type) {
            this.context = context;
            this.number = AppUtils.nullToEmpty(number);
            this.memo = AppUtils.nullToEmpty(memo);
            this.type = AppUtils.nullToEmpty(type);
        }

        public Dialog build() {
            final EditText input = new EditText(context);
            input.setText(memo);
            final boolean isNew = "REG".equals(type);
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(R.string.memo_dialog_title)
                    .setView(input)
                    .setNegativeButton(R.string.memo_dialog_cancel, null);
            // The dialog stays open on save; the screen dismisses it after a successful store.
            builder.setPositiveButton(R.string.memo_dialog_save, null);
            if (!isNew) {
                builder.setNeutralButton(R.string.memo_dialog_delete, null);
            }
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                        String text = input.getText().toString().trim();
                        if (AppUtils.isEmpty(text)) {
                            AppUtils.showShortToast(context, context.getString(R.string.memo_dialog_empty));
                        } else if (isNew) {
                            save(text);
                        } else {
                            rename(text);
                        }
                    });
                    if (!isNew) {
                        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> remove());
                    }
                }
            });
            dialog.show();
            return dialog;
        }

        private void save(String text) {
            if (infoDetail != null) {
                infoDetail.addEntry(text, number);
            } else if (numDetail != null) {
                numDetail.registerMemo(text, number);
            } else if (endContact != null) {
                endContact.saveMemo(text, number);
            }
        }

        private void rename(String text) {
            if (infoDetail != null) {
                infoDetail.updateSelectedEntry(text);
            } else if (numDetail != null) {
                numDetail.renameMemo(text);
            }
        }

        private void remove() {
            if (infoDetail != null) {
                infoDetail.reloadAfterRemove();
            } else if (numDetail != null) {
                numDetail.removeMemoRecord();
            }
        }
    }
}
