/*
 * Builds and immediately shows a cancelable notice dialog from the notice layout. It is sized to
 * the width CommonUtil.getDialogWidth returns and drawn on a transparent window background, so the
 * layout supplies its own shape. Its one control, the view under the confirm button id, only
 * dismisses the dialog.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.core.CommonUtil;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

import scoreIcon5.BaseDialog;

public class NoticeDialog {

    private Context context;

    public NoticeDialog(Context context){
        this.context = context;
    }

    public BaseDialog build(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final BaseDialog dialog = new BaseDialog(context, StringResourceIds.dialogTheme);
        View contentView = inflater.inflate(LayoutIds.layoutNotice, null);
        dialog.addContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try{
            // Window setup and listener wiring sit inside the try. If any step throws, the later
            // steps, including show, are skipped and build still returns the dialog, unshown.
            dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LinearLayout confirmLayout = (LinearLayout) contentView.findViewById(ResourceIds.confirmButton);
            confirmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            dialog.show();
        }catch (Exception e){

        }

        return dialog;
    }
}
