package headlineLabelText;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvelix.evine.who.R;

import app.core.CommonUtil;
import app.model.QuadRecord;

/**
 * Detail of one blocked number: its number and four actions (block calls, block SMS, block both,
 * delete) on R.id.w_info, b_info, m_info and p_info, whose listeners the caller sets. The action
 * matching the number's current type is hidden.
 */
public class DetailDialog {

    public static class DetailDialogBuilder {
        private final Context context;
        private final String title;
        private final QuadRecord record;
        private final String blockType;

        public DetailDialogBuilder(Context context, String title, QuadRecord record, String blockType) {
            this.context = context;
            this.title = title;
            this.record = record;
            this.blockType = blockType;
        }

        public Dialog build() {
            Dialog dialog = new Dialog(context, R.style.dialogTheme);
            dialog.setContentView(R.layout.dialog_block_detail);
            ((TextView) dialog.findViewById(R.id.block_detail_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.block_detail_number))
                    .setText(CommonUtil.formatPhoneOrEmail(context, record.second));
            if ("5".equals(blockType)) {
                dialog.findViewById(R.id.w_info).setVisibility(View.GONE);
            } else if ("6".equals(blockType)) {
                dialog.findViewById(R.id.b_info).setVisibility(View.GONE);
            } else if ("7".equals(blockType)) {
                dialog.findViewById(R.id.m_info).setVisibility(View.GONE);
            }
            dialog.show();
            return dialog;
        }
    }
}
