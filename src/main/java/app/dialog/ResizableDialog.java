package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

public class ResizableDialog extends Dialog {

    public ResizableDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builds a dialog sized to the screen, with a close area and a footer that can be hidden.
     */
    public static class ResizableBuilder {
        private Context context;
        private DialogInterface.OnClickListener closeListener;
        private boolean hideFooter;

        /**
         * The footer stays visible, because hideFooter defaults to false.
         */
        public ResizableBuilder(Context context, DialogInterface.OnClickListener closeListener) {
            this.context = context;
            this.closeListener = closeListener;
        }
        public ResizableBuilder(Context context, DialogInterface.OnClickListener closeListener, boolean hideFooter) {
            this.context = context;
            this.closeListener = closeListener;
            this.hideFooter = hideFooter;
        }

        /**
         * Size rule: the height is 90% of the screen height, capped at 800 dp. The width is capped
         * at 540 dp.
         */
        public ResizableDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final ResizableDialog dialog = new ResizableDialog(context, StringResourceIds.dialogTheme);
            View layout = inflater.inflate(LayoutIds.resizableLayout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));


            // Obtain the screen size
            int screenHeight;
            int screenWidth;


            // API 30 and up uses the current window bounds. Older versions use the Display
            // getters. Both report pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics currentMetrics = context.getSystemService(WindowManager.class).getCurrentWindowMetrics();
                screenHeight = currentMetrics.getBounds().height();
                screenWidth = currentMetrics.getBounds().width();
            } else {
                Display disp = (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
                screenHeight = disp.getHeight();
                screenWidth = disp.getWidth();
            }

            // Limit the height to 90% of the screen height
            int maxHeight = (int) (screenHeight * 0.9);

            // Default width is the display width in pixels
            int maxWidth = context.getResources().getDisplayMetrics().widthPixels;

            // Define maximum dimensions in density independent pixels (dp)
            // 'dp' stands for density-independent pixels. This is a measurement unit that automatically
            // adjusts based on the density (dpi) of the device. It ensures that UI element sizes are
            // consistent across different screen densities.
            float density = context.getResources().getDisplayMetrics().density;
            // Maximum height of 800 dp
            int dpMaxHeight = (int) (800 * density);
            // Maximum width of 540 dp
            int dpMaxWidth = (int) (540 * density);

            // Adjust maxHeight and maxWidth if they exceed the maximum dimensions
            maxHeight = (maxHeight > dpMaxHeight) ? dpMaxHeight : maxHeight;
            // Worked example at density 2.0 on a 1080 by 2400 px screen. 2400 × 0.9 = 2160 exceeds
            // 800 dp = 1600, so the height is 1600. The 1080 px width is not above 540 dp = 1080,
            // so widthPixels is used. A 1440 px wide screen would get 1080.
            maxWidth = (screenWidth > dpMaxWidth) ? dpMaxWidth : maxWidth;

            // Set the calculated height and width to the dialog
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = maxWidth;
            params.height = maxHeight;
            // Writing the attributes back applies the new size to the window.
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout closeLayout = (LinearLayout) layout.findViewById(ResourceIds.closeButton);
            closeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // closeListener must be non-null. It receives BUTTON_NEGATIVE and decides
                    // whether to dismiss.
                    closeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            LinearLayout footerLayout = (LinearLayout) layout.findViewById(ResourceIds.footerLayout);
            // Only the three-argument constructor can set hideFooter.
            if(hideFooter){
                footerLayout.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // Returned already shown.
            dialog.show();
            return dialog;
        }

    }
}
