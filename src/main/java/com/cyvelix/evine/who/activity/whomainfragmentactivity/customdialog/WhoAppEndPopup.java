/*
 * Builds and shows the app-exit dialog, which pairs two buttons with a native ad loaded through
 * the IGAWorks SSP SDK. A nested Builder stores the context and three
 * DialogInterface.OnClickListener callbacks. createShow inflates the layout, wires the buttons,
 * sets up and loads the ad, and then shows the dialog. Clicking the ad is logged to Firebase and
 * forwarded to the confirm callback, the same as pressing the confirm button. If any step inside
 * the try throws, the out callback receives the dialog instead.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommAdDefine;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.nativead.IgawNativeAd;
import com.igaworks.ssp.part.nativead.binder.IgawViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

public class WhoAppEndPopup extends Dialog {

    public WhoAppEndPopup(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WhoAppEndPopup(Context context) {
        super(context);
    }

    /**
     * Holds the context and callbacks; every createShow call inflates and shows a new dialog.
     */
    public static class Builder {


        private Context context;
        private View contentView;

        /**
         * Confirm and cancel are optional, and a null value leaves that button without a handler.
         * oclOut is used only when createShow catches an exception.
         */
        private DialogInterface.OnClickListener oclBtnConfirm, oclBtnCancel, oclOut;


        public Builder(Context context, View contentView, DialogInterface.OnClickListener oclBtnConfirm,
                       DialogInterface.OnClickListener oclBtnCancel, DialogInterface.OnClickListener oclOut) {
            this.context = context;
            this.contentView = contentView;
            this.oclBtnCancel = oclBtnCancel;
            this.oclBtnConfirm = oclBtnConfirm;
            this.oclOut = oclOut;
        }

        /**
         * Same as the other constructor without the content view; all three callbacks are still
         * taken.
         */
        public Builder(Context context, DialogInterface.OnClickListener oclBtnConfirm,
                       DialogInterface.OnClickListener oclBtnCancel,
                       DialogInterface.OnClickListener oclOut) {

            this.context = context;
            this.oclBtnCancel = oclBtnCancel;
            this.oclBtnConfirm = oclBtnConfirm;
            this.oclOut = oclOut;

        }

        /**
         * 앱종료 팝업
         */
        public WhoAppEndPopup createShow() {
            //1. xml to view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so that the listener inner classes below can pass it back to the
            // callbacks.
            final WhoAppEndPopup dialog = new WhoAppEndPopup(context, R.style.Dialog);
            // Inflated with a null parent, so the root's size comes from the LayoutParams given in
            // addContentView.
            View layout = inflater.inflate(R.layout.appendaddialog_adpopcorn_layout, null);

            // 3. Set View to Dialog
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));

            // Every step from here on runs inside the try, so a failure in window sizing, view
            // lookup or the ad SDK goes to oclOut and does not reach the caller.
            try {

                // The window width comes from CommWhoUtil.getDialogWidth. The transparent
                // background lets only the layout's own drawing show.
                dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The right-hand button is confirm and the left-hand one is cancel.
                Button btnConfirm = (Button) layout.findViewById(R.id.id_btn_cmdialog_rightbtn);
                Button btnCancel = (Button) layout.findViewById(R.id.id_btn_cmdialog_leftbtn);

                if (oclBtnConfirm != null) {
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            oclBtnConfirm.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                if (oclBtnCancel != null) {
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel is also reported as BUTTON_POSITIVE, so one listener shared
                            // by both buttons cannot tell them apart by the which argument.
                            oclBtnCancel.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                LinearLayout llAddBox = layout.findViewById(R.id.id_adview_default_box);

                //애드팝콘 - 앱종료시 네이티브광고 보여줌
                Animation animUpDown = AnimationUtils.loadAnimation(context, R.anim.activity_ani_fade_out);
                // The ad view lives inside the inflated layout. onNativeAdLoadSuccess sets it
                // VISIBLE; on failure only a debug log is written and its visibility is left as
                // the layout sets it.
                final IgawNativeAd llIGAWorksAdNativeView = (IgawNativeAd) layout.findViewById(R.id.igaw_native_endad);
                // The placement ID comes from CommAdDefine. The binder maps the SDK's icon,
                // description, main image, title and call-to-action slots to view IDs in this
                // layout.
                llIGAWorksAdNativeView.setPlacementId(CommAdDefine.IGAWorks_NATIVE_END_AD_UNIT_ID);
                llIGAWorksAdNativeView.setIgawViewBinder
                        (new IgawViewBinder.Builder(R.id.igaw_native_ad_view_end)
                                .iconImageViewId(R.id.igaw_native_ad_icon_image1)
                                .descViewId(R.id.igaw_native_ad_desc1)
                                .mainImageViewId(R.id.igaw_native_ad_main_image1)
                                .titleViewId(R.id.igaw_native_ad_title1)
                                .callToActionId(R.id.igaw_native_ad_ctatext1).build());

                // The callbacks are registered before loadAd is called, so load results reach this
                // listener.
                llIGAWorksAdNativeView.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {
                    @Override
                    public void onNativeAdLoadSuccess() {
                        llIGAWorksAdNativeView.setVisibility(View.VISIBLE);
                        DebugPrint.debugLog("WHOadpopcorn","APP END AD LoadSuccess", 3);
                    }

                    @Override
                    public void onNativeAdLoadFailed(SSPErrorCode sspErrorCode) {
                        //No ADs
                        DebugPrint.debugLog("WHOadpopcorn",sspErrorCode.getErrorMessage(), 3);
                    }

                    // An impression logs two Firebase events: one for the exit ad and one naming
                    // where the ad was seen. Each is in its own try, so a failure in the first
                    // still lets the second run.
                    @Override
                    public void onImpression() {
                        DebugPrint.debugLog("WHOadpopcorn","Impress", 3);

                        // =============================================================
                        // LOG : FIREBASE LOG EVENT
                        // 앱끝나면서 광고 노출
                        try { CommFirebaseLogEvent.setLogEvent(context,"APPEND_AD_VIEW"); } catch (Exception ie) { }
                        // 광고노출 어디서인지 알기위해
                        try { CommFirebaseLogEvent.setLogEvent(context,"AD_VIEW_APPEND_ADPOPCORN"); } catch (Exception ie) { }

                    }

                    // A click logs two events the same way as an impression, then acts like the
                    // confirm button if a confirm callback was given.
                    @Override
                    public void onClicked() {

                        DebugPrint.debugLog("WHOadpopcorn","Click", 3);

                        // =============================================================
                        // LOG : FIREBASE LOG EVENT
                        // 앱종료 네이티브광고 클릭시
                        try { CommFirebaseLogEvent.setLogEvent(context,"APPEND_AD_CLOCK"); } catch (Exception ie) { }
                        // 광고 클릭 어디서인지 알기위해
                        try { CommFirebaseLogEvent.setLogEvent(context,"AD_CLICK_APPEND_ADPOPCORN"); } catch (Exception ie) { }

                        // AD클릭시
                        if (oclBtnConfirm != null) {
                            oclBtnConfirm.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
                // The dialog is finished and shown straight after this call; the callbacks above
                // update the ad view when results arrive.
                llIGAWorksAdNativeView.loadAd();            // IgawWorks 네이티브 로드

                // Makes the same inflated layout the whole content, replacing what addContentView
                // attached.
                dialog.setContentView(layout);
                // Back press and outside touches do not close it, which leaves dismissal to the
                // callbacks that receive the dialog.
                dialog.setCancelable(false);
                dialog.show();

            } catch (Exception e) {
                // oclOut is called unconditionally here, so a failure needs a non-null listener to
                // be handled.
                oclOut.onClick(dialog, DialogInterface.BUTTON_POSITIVE); // 예외 발생하면 oclOut 호출
                e.getMessage();
            }
            // Returned whether or not show was reached.
            return dialog;
        }

    }
}
