/*
 * Shows a themed dialog and starts one AsyncFileDownloader per URL, with all of them reporting to
 * a single callback held by the Builder. Each successful result with an existing file bumps a
 * shared counter, moves the bar and the status text, and dismisses the dialog once the count
 * equals the number of URLs. A single reported exception cancels the dialog instead. The cancel
 * button row is shown only when a listener is supplied.
 */
package com.cyvelix.evine.who.activity.sampleactivity.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.asyncexecutor.AsyncCallback;
import com.cyvelix.evine.who.evainlib.asyncexecutor.AsyncFileDownloader;

import java.io.File;

public class CustomProgressDialog3 extends Dialog {
    public CustomProgressDialog3(Context context, int theme) {
        super(context, theme);
    }
    public CustomProgressDialog3(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;

        private DialogInterface.OnClickListener cancle_ButtonClickListener;
        private View layout;
        private CustomProgressDialog3 dialog;
        private String context_title;
        private TextView tv_status, tv_status2;
        private ProgressBar progressBar;

        private String[] down_url;

        private int ret_cnt = 0;
        /**
         * The instance initializer sets this before the constructor body runs; the callback reads
         * progressBar, tv_status and dialog only when it is invoked, which is after createShow has
         * assigned them.
         */
        private AsyncCallback<File> fileDownCallback;
        {
            fileDownCallback = new AsyncCallback.Base<File>() {
                @Override
                public void onResult(File result) {
                    if(result.exists()) {
                        // Only results whose file exists are counted. For example, with 4 URLs the
                        // third counted file sets the progress to 3 and the text to "3".
                        ret_cnt++;
                        progressBar.setProgress(ret_cnt);
                        // The maximum is always the URL count and is set again on each result.
                        progressBar.setMax(down_url.length);
                        tv_status.setText(ret_cnt+"");

                        // The dialog is dismissed only once every URL has produced an existing
                        // file; a result with a missing file leaves the dialog open.
                        if(ret_cnt == down_url.length) {
                            dialog.dismiss();
                        }
                    }
                }
                @Override
                public void exceptionOccured(Exception ex) {
                    // The first reported failure cancels the dialog; this code does not stop the
                    // other downloads.
                    dialog.cancel();
                }
            };

        }

        public Builder(Context context, String context_title, String[] down_url , DialogInterface.OnClickListener cancle_ButtonClickListener) {
            this.context = context;
            this.context_title = context_title;
            this.down_url = down_url;
            this.cancle_ButtonClickListener = cancle_ButtonClickListener;
        }

        public CustomProgressDialog3 createShow() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new CustomProgressDialog3(context,
                    R.style.Dialog);
            layout = inflater.inflate(R.layout.custom_progress_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if(context_title != null) {
                ((TextView) layout.findViewById(R.id.id_tv_title)).setText(context_title);
            }
            // set the cancel button
            if (cancle_ButtonClickListener != null) {
                ((LinearLayout) layout.findViewById(R.id.id_ll_1btn)).setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(R.id.id_btn_cancle))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Passes the dialog and BUTTON_NEGATIVE to the caller's listener;
                                // the code here does not close the dialog on its own.
                                cancle_ButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            } else {
                ((LinearLayout) layout.findViewById(R.id.id_ll_1btn)).setVisibility(View.GONE);
            }

			tv_status = (TextView) layout.findViewById(R.id.id_tv_status);
            tv_status2 = (TextView) layout.findViewById(R.id.id_tv_status2);
            progressBar = (ProgressBar) layout.findViewById(R.id.id_progressbar);

            // Shows the total URL count that ret_cnt is compared against.
            tv_status2.setText(down_url.length + "");
            dialog.setContentView(layout);
            dialog.show();


            try {
                for(int i=0; i < down_url.length; i++) {
                    // A new downloader is made for each URL, and the counting does not depend on
                    // the order in which results arrive.
                    AsyncFileDownloader fileDownloader = new AsyncFileDownloader(context);
                    fileDownloader.download(down_url[i], fileDownCallback);
                }
            } catch (Exception e) {}

            // Exceptions raised while starting downloads are swallowed, so URLs after the failing
            // one are not started, and the dialog is returned anyway.
            return dialog;
        }


    }
}
