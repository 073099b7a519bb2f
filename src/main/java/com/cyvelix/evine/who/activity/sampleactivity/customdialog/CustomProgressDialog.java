/*
 * Shows a themed dialog and downloads a list of URLs one after another, writing each one to a .png
 * named by the current time in milliseconds under a relative "sdcard/down_" path.
 * Builder.createShow inflates the layout, wires the optional cancel button, shows the dialog and
 * then starts progressAction, which reads the Builder's layout, handler, status views and dialog.
 * The task first asks each URL for its content length to set the bar maximum, then streams the
 * files and publishes running byte counts. onPostExecute compares the counts and sizes to pick a
 * COMPLETE or ERROR toast, then cancels the dialog.
 */
package com.cyvelix.evine.who.activity.sampleactivity.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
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
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }
    public CustomProgressDialog(Context context) {
        super(context);
    }

    /**
     * createShow must run before the task starts, because the task reads layout, tv_status and
     * customProgressDialog, which createShow assigns.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener cancle_ButtonClickListener;
        private View layout;
        private CustomProgressDialog customProgressDialog;
        private String context_title;
        private TextView tv_status, tv_status2;

        private String[] down_urls;
        /**
         * This Handler is created with the Builder, so it posts to the looper of the building
         * thread; the task uses it to set tv_status from its background thread.
         */
        private Handler handler = new Handler();
        public Builder(Context context, String context_title, String[] down_urls , DialogInterface.OnClickListener cancle_ButtonClickListener) {
            this.context = context;
            this.context_title = context_title;
            this.down_urls = down_urls;
            this.cancle_ButtonClickListener = cancle_ButtonClickListener;
        }

        public CustomProgressDialog createShow() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            customProgressDialog = new CustomProgressDialog(context,
                    R.style.Dialog);
            layout = inflater.inflate(R.layout.custom_progress_dialog_layout, null);
            customProgressDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The width comes from the shared helper and is written into the window's attributes
            // before show().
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
                                // The caller's listener gets the dialog and BUTTON_NEGATIVE; this
                                // code does not close the dialog itself.
                                cancle_ButtonClickListener.onClick(customProgressDialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }

			tv_status = (TextView) layout.findViewById(R.id.id_tv_status);
            tv_status2 = (TextView) layout.findViewById(R.id.id_tv_status2);
            // tv_status2 shows the URL count, for example "3" for three URLs, while tv_status
            // later shows how many have completed.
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
			/**
			 * comp_cnt counts files whose bytes read reached their reported length; downSize adds
			 * up the sizes of those files.
			 */
			private int comp_cnt = 0;
			private int downSize = 0;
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
                    // This first pass opens each URL only to read its length, so every URL is
                    // connected to twice.
                    for(int i=0; i< aurl.length; i++) {
                        URL url = new URL(aurl[i]);
                        URLConnection conexion = url.openConnection();
                        conexion.connect();
                        // getContentLength yields -1 when the server reports no length, and that
                        // value goes into the sum.
                        totalFileSize += conexion.getContentLength();
                    }

                    progressBar.setMax(totalFileSize);
                    int count;
                    for(String one_url : aurl) {
                        URL url = new URL(one_url);
                        URLConnection conexion = url.openConnection();
                        conexion.connect();
                        int lenghtOfFile = conexion.getContentLength();

                        InputStream input = new BufferedInputStream(url.openStream());

                        Date date = new Date();
                        File dir = new File("sdcard/down_");
                        if (!dir.exists())
                            dir.mkdirs();
                        OutputStream output = new FileOutputStream("sdcard/down_"+date.getTime()+".png");
                        byte bytes[] = new byte[1024];
                        long total = 0;
                        while ((count = input.read(bytes)) != -1) {
                            total += count;

                            // Only the current file's byte count is published; onProgressUpdate
                            // adds downSize to it. For example, after a finished 4000-byte file,
                            // 1024 bytes into the next file shows 5024.
                            publishProgress("" + (int)(total));

                            // A file counts as complete only when the running total equals its
                            // reported length, so a file with no reported length is never counted.
                            if((int)(total)==lenghtOfFile ) {
                                // The loop pauses for 100 ms at the moment each file completes.
                                Thread.sleep(100);
                                downSize += (int)(total);
                                comp_cnt++;

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_status.setText(comp_cnt + "");
                                    }
                                });
                                Log.d("themelist", "DOWN : "+downSize);
                            }
                            output.write(bytes, 0, count);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    }
                } catch (Exception e) {
						// Any exception stops all the remaining URLs, and the counts stay at what
						// was reached, which leads to the ERROR toast.
						e.printStackTrace();
				}
				return null;
			}

			protected void onProgressUpdate(String... progress) {
				// The published string is parsed back to an int, then offset by the bytes of files
				// already completed.
				progressBar.setProgress(Integer.parseInt(progress[0])+downSize);
			}

			@Override
			protected void onPostExecute(String unused) {
                Log.d("themelist", "onPostExecute : down_url_length["+down_urls.length+"], comp_cnt["+comp_cnt+"], totalSize["+totalFileSize+"], completeSize["+downSize+"]");
                // COMPLETE needs every URL to have completed and their sizes to add up to the
                // first-pass total. For example, 3 URLs with 2 completed gives ERROR.
                if(down_urls.length == comp_cnt && downSize == totalFileSize) {
                    Toast.makeText(_Context,"COMPLETE",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_Context,"ERROR",Toast.LENGTH_SHORT).show();
                }

				// The dialog is cancelled whichever toast was shown.
				customProgressDialog.cancel();
			}
		}


    }
}
