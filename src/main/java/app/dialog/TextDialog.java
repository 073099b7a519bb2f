/*
 * Builds and shows a themed dialog that displays one block of text, with a close button that
 * forwards taps to a caller-supplied listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.core.CommonUtil;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

public class TextDialog extends Dialog {

    public TextDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the text and the close listener; each create call makes and shows a new dialog.
     */
    public static class TextBuilder {
        private Context context;
        private String text;
        private DialogInterface.OnClickListener closeListener;

        /**
         * closeListener must be non-null because the close tap calls it without a check, while
         * text may be null.
         */
        public TextBuilder(Context context, String text, DialogInterface.OnClickListener closeListener) {
            this.context = context;
            this.text = text;
            this.closeListener = closeListener;
        }

        /**
         * Inflates the text layout, applies the shared width and a transparent background, fills
         * in the text, wires the close button and shows the dialog before returning it.
         */
        public TextDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final TextDialog dialog = new TextDialog(context, StringResourceIds.dialogTheme);
            View layout = inflater.inflate(LayoutIds.textLayout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With a null text the layout's inflated text is left as it is.
            if (text != null) {
                ((TextView) layout.findViewById(ResourceIds.dialogText)).setText(text);
            }
            LinearLayout closeLayout = (LinearLayout) layout.findViewById(ResourceIds.closeButton);
            closeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Reports BUTTON_NEGATIVE; closing the dialog is left to the listener.
                    closeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }

    }
}
