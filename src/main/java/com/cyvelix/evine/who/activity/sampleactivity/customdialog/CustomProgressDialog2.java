/*
 * Shows a themed dialog that downloads a list of URLs in order, writing each one to "sdcard/down_"
 * plus the current milliseconds plus ".png". Builder.createShow inflates and shows the dialog,
 * then starts progressAction, an inner task that shares the Builder's layout, handler, status
 * views and dialog. The task sums the reported content lengths in a first pass, then streams each
 * file and publishes its running byte count. onPostExecute checks the completed count and size
 * against the totals and ends with a COMPLETE or ERROR toast followed by cancel().
 */
package com.cyvelix.evine.who.activity.sampleactivity.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class CustomProgressDialog2 extends Dialog {
    public CustomProgressDialog2(Context context, int theme) {
        super(context, theme);
    }
    public CustomProgressDialog2(Context context) {
        super(context);
    }

    /**
     * createShow assigns layout, tv_status and customProgressDialog before starting the task, and
     * the task depends on all three being set.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener cancle_ButtonClickListener;
        private View layout;
        private CustomProgressDialog2 customProgressDialog;
        private String context_title;
        private TextView tv_status, tv_status2;

        private String[] down_urls;
        /**
         * Bound to the looper of the thread that creates the Builder; it carries the
         * completed-count text back from the background thread.
         */
        private Handler handler = new Handler();
        public Builder(Context context, String context_title, String[] down_urls , DialogInterface.OnClickListener cancle_ButtonClickListener) {
            this.context = context;
            this.context_title = context_title;
            this.down_urls = down_urls;
            this.cancle_ButtonClickListener = cancle_ButtonClickListener;
        }

        public CustomProgressDialog2 createShow() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            customProgressDialog = new CustomProgressDialog2(context,
                    R.style.Dialog);
            layout = inflater.inflate(R.layout.custom_progress_dialog_layout, null);
            customProgressDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The dialog width is taken from the shared helper and set on the window attributes.
            customProgressDialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
            customProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if(context_title != null) {
                ((TextView) layout.findViewById(R.id.id_tv_title)).setText(context_title);
            }
            // set the cancel button
            if (cancle_ButtonClickListener != null) {
                ((Button) layout.findViewById(R.id.id_btn_cancle))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Hands the dialog and BUTTON_NEGATIVE to the caller's listener,
                                // which decides what cancelling does.
                                cancle_ButtonClickListener.onClick(customProgressDialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }

            tv_status = (TextView) layout.findViewById(R.id.id_tv_status);
            tv_status2 = (TextView) layout.findViewById(R.id.id_tv_status2);
            // The total URL count is shown up front, for example "5"; tv_status counts completed
            // files as they finish.
            tv_status2.setText(down_urls.length + "");
            customProgressDialog.setContentView(layout);
            customProgressDialog.show();


            // 다운로드 시작
            new progressAction(context).execute(down_urls);

            return customProgressDialog;
        }

        public class progressAction extends AsyncTask<String, String, String> {
            private ProgressBar progressBar;
            private Context _Context = null;
            private int comp_cnt = 0;
            private int downSize = 0;
            /**
             * totalFileSize is the bar maximum and is used again in the final check in
             * onPostExecute.
             */
            private int totalFileSize = 0;
            public progressAction(Context context){
                _Context = context;
            }

            @Override
            protected void onPreExecute() {
                progressBar = (ProgressBar) layout.findViewById(R.id.id_progressbar);
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(String... aurl) {
                try {
                    for(int i=0; i< aurl.length; i++) {
                        URL url = new URL(aurl[i]);
                        URLConnection conexion = url.openConnection();
                        conexion.connect();
                        totalFileSize += conexion.getContentLength();
                    }

                    // The maximum is the first-pass sum; a URL without a reported length adds -1
                    // to it.
                    progressBar.setMax(totalFileSize);
                    int count;
                    // Second pass: each URL is connected to again, then its stream is read in
                    // 1024-byte chunks.
                    for(String one_url : aurl) {
                        URL url = new URL(one_url);
                        URLConnection conexion = url.openConnection();
                        conexion.connect();
                        // This length is what decides when the file counts as complete.
                        int lenghtOfFile = conexion.getContentLength();

                        InputStream input = new BufferedInputStream(url.openStream());

                        Date date = new Date();
                        // No directory is created before this stream opens, so the write depends
                        // on the path already being writable.
                        OutputStream output = new FileOutputStream("sdcard/down_"+date.getTime()+".png");
                        // The bar is set to 0 at the start of each file, and the next progress
                        // update raises it back to downSize plus the new bytes.
                        progressBar.setProgress(0);
                        byte bytes[] = new byte[1024];
                        long total = 0;
                        while ((count = input.read(bytes)) != -1) {
                            total += count;

                            // Publishes only this file's running total; the UI side adds downSize.
                            publishProgress("" + (int)(total));

                            // Completion is detected when the running total equals the reported
                            // length, for example on the read that brings a 2048-byte file to
                            // 2048.
                            if((int)(total)==lenghtOfFile ) {
                                downSize += (int)(total);
                                comp_cnt++;

                                // tv_status is changed only on the handler's thread, never
                                // directly from doInBackground.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_status.setText(comp_cnt + "");
                                    }
                                });
                            }
                            output.write(bytes, 0, count);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    }
                } catch (Exception e) {
                    // One failure ends the whole loop, leaving comp_cnt short of the URL count, so
                    // the result is ERROR.
                    e.printStackTrace();
                }
                return null;
            }

            protected void onProgressUpdate(String... progress) {
                // Overall position is the bytes of completed files plus this file's bytes, for
                // example 3000 + 512 = 3512.
                progressBar.setProgress(Integer.parseInt(progress[0])+downSize);
            }

            @Override
            protected void onPostExecute(String unused) {
                // Both checks must pass for COMPLETE; for example, 2 of 2 completed but sizes
                // summing to less than the total still gives ERROR.
                if(down_urls.length == comp_cnt && downSize == totalFileSize) {
                    Toast.makeText(_Context,"COMPLETE",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_Context,"ERROR",Toast.LENGTH_SHORT).show();
                }

                // Closes the dialog after either toast.
                customProgressDialog.cancel();
            }
        }


    }
}
