/*
 * Builds and shows a cancelable promotion dialog with the same window sizing and transparent
 * background as the other dialogs here, then reports its closing to the WhoNewSubs instance passed
 * in. A null listener is allowed; closing then just dismisses. Each build call creates a new
 * dialog and click listener, and the two fields are only read after construction.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity.WhoNewSubs;

import app.core.CommonUtil;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

import scoreIcon5.BaseDialog;

public class PromoDialog {

    private Context context;
    private WhoNewSubs subsListener;

    public PromoDialog(Context context, WhoNewSubs listener){
        this.context = context;
        this.subsListener = listener;
    }

    public BaseDialog build(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final BaseDialog dialog = new BaseDialog(context, StringResourceIds.dialogTheme);
        View contentView = inflater.inflate(LayoutIds.layoutPromo, null);
        // The view is attached here before the window is adjusted, and attached again by
        // setContentView just before show.
        dialog.addContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try{
            dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The confirm button's id is reused as the close control. returnSubsResult runs only
            // from this click, after dismiss. Cancelling by back press or outside touch never
            // calls it.
            LinearLayout closeLayout = (LinearLayout) contentView.findViewById(ResourceIds.confirmButton);
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if(subsListener != null){
                        subsListener.returnSubsResult();
                    }
                }
            });

            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            dialog.show();
        }catch (Exception e){

        }

        // The dialog is returned whether or not show was reached, so callers can hold or dismiss
        // it. If a step in the try threw, it was never shown.
        return dialog;
    }
}
