/*
 * Builds and shows a dialog with positive and neutral button areas and one ad slot, filled by one
 * of two ad networks picked by the adType string. build inflates the layout, wires the buttons,
 * stores the Popcorn native view, the container and the Coupang banner in builder fields, and then
 * calls the matching loader. The loaders read those fields, so they run only from build, after the
 * lookups. Each loader sends ad clicks to the positive listener and logs analytics events. Setup
 * failures go to errorListener. A failed Coupang load falls back to a single Popcorn load.
 */
package app.ads2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import com.coupang.ads.view.banner.AdsBannerView;
import com.coupang.ads.viewmodels.AdsRequest;
import com.coupang.ads.viewmodels.AdsViewModel;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd;
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

import app.adformat.AdFormatSet;
import app.adlistener.AdsListener;
import app.adresult.AdLoadResult;

import app.core.AdConstants;
import app.core.AnalyticsLogger;
import app.core.CommonUtil;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

import app.util2.DebugLog;

/**
 * Only the theme is passed on here; all content and behaviour are set up by the nested builder.
 */
public class AdDialog extends Dialog {
    public AdDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * One builder can build more than once, and viewModel is kept across builds while the three
     * view fields are replaced by each build.
     */
    public static class AdDialogBuilder {
        private Context context;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener neutralListener;
        /**
         * Called with BUTTON_POSITIVE when setup throws or adType matches no known network, so it
         * must be non-null.
         */
        private DialogInterface.OnClickListener errorListener;
        private ComponentActivity activity;
        /**
         * Created lazily on the first Coupang load and reused after that, so a rebuild registers
         * loadObserver on the same instance again.
         */
        private AdsViewModel viewModel;
        // String adType : 0 -> coupang, 1 -> popcorn
        private String adType;
        /**
         * popcornAd, adContainer and bannerView stay null until build assigns them from the
         * inflated layout.
         */
        private AdPopcornSSPNativeAd popcornAd;
        private LinearLayout adContainer;
        private AdsBannerView bannerView;

        /**
         * positiveListener and neutralListener may be null for the buttons, but positiveListener
         * is also called on ad clicks without a check. errorListener and adType must be non-null.
         */
        public AdDialogBuilder(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener errorListener, ComponentActivity activity, String adType) {
            this.context = context;
            this.neutralListener = neutralListener;
            this.positiveListener = positiveListener;
            this.errorListener = errorListener;
            this.activity = activity;
            this.adType = adType;
        }

        /**
         * Only successful results log anything, and they log three view events. The third call has
         * no try of its own, so a logging failure there lands in the outer catch and never reaches
         * the code that delivers results.
         */
        private Observer loadObserver = adLoadResult -> {
            try {
                if ( ((AdLoadResult) adLoadResult).isSuccess()) {
                    try {
                        AnalyticsLogger.logEvent(context, "CALLEND_AD_VIEW");
                    } catch (Exception ignore) {
                    }
                    try {
                        AnalyticsLogger.logEvent(context, "AD_VIEW_CALL_COUPANG");
                    } catch (Exception ignore) {
                    }
                    AnalyticsLogger.logEvent(context, "AD_VIEW_COUPANG");
                }
            } catch (Exception e) {
            }
        };

        // index 1
        private void loadPopcornAd(Dialog dialog, boolean reloadCoupon) {
            try {
                popcornAd.setPlacementId(AdConstants.popcornPlacementId);
                // The binder maps the native layout's icon, description, main image, title and
                // call-to-action views onto the ad fields.
                AdPopcornSSPViewBinder binder = new AdPopcornSSPViewBinder.Builder(ResourceIds.popcornNativeAdLayout)


                        .iconImageViewId(ResourceIds.popcornIcon)


                        .descViewId(ResourceIds.popcornDescription)


                        .mainImageViewId(ResourceIds.popcornMainImage)


                        .titleViewId(ResourceIds.popcornTitle)


                        .callToActionId(ResourceIds.popcornCallToAction)


                        .build();
                popcornAd.setAdPopcornSSPViewBinder(binder);
                popcornAd.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {
                    @Override
                    public void onNativeAdLoadSuccess() {
                        // The native view is made visible only after a successful load.
                        popcornAd.setVisibility(View.VISIBLE);
                        DebugLog.logWithLevel("WHO_LOGadpopcorn", "APP END AD LoadSuccess", Log.DEBUG);
                    }

                    @Override
                    public void onNativeAdLoadFailed(SSPErrorCode sspErrorCode) {
                        // A Popcorn failure is only logged. Nothing falls back from this network.
                        String error = sspErrorCode.getErrorMessage();
                        DebugLog.logWithLevel("WHO_LOGadpopcorn", error, Log.DEBUG);
                    }

                    @Override
                    public void onImpression() {
                        DebugLog.logWithLevel("WHO_LOGadpopcorn", "Impress", Log.DEBUG);
                        try {
                            AnalyticsLogger.logEvent(context, "APPEND_AD_VIEW");
                        } catch (Exception ex) {
                        }
                        try {
                            AnalyticsLogger.logEvent(context, "AD_VIEW_APPEND_ADPOPCORN");
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onClicked() {
                        DebugLog.logWithLevel("WHO_LOGadpopcorn", "Click", Log.DEBUG);
                        try {
                            AnalyticsLogger.logEvent(context, "APPEND_AD_CLOCK");
                        } catch (Exception ex) {
                        }
                        try {
                            AnalyticsLogger.logEvent(context, "AD_CLICK_APPEND_ADPOPCORN");
                        } catch (Exception ex) {
                        }
                        // An ad click acts like the positive button and passes BUTTON_POSITIVE
                        // with the dialog.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }

                    @Override
                    public void onAdHidden() {

                    }
                });
                // The request event is logged after loadAd is called. If that logging fails, only
                // a debug line is written.
                popcornAd.loadAd();
                try {
                    AnalyticsLogger.logEvent(context, "AD_REQ_APPEND_ADPOPCORN");
                } catch (Exception e) {
                    DebugLog.logWithLevel("WHO_LOGWHO_AD", "onAdFailedToLoad : " + e.getMessage(), Log.DEBUG);
                }
            } catch (Exception e) {
                // A setup exception is reported through errorListener. This includes a null
                // popcornAd when the layout has no such view, because the first call on it throws.
                errorListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        // index 0
        private void loadCoupangAd(Dialog dialog, boolean reloadPopcorn) {
            try {
                // The shared format set is enabled before the listener and view model are
                // attached.
                AdFormatSet.Companion.getInstance().setEnabled(true);
                bannerView.setAdsListener(new AdsListener() {
                    @Override
                    public void onAdLoaded() {
                        DebugLog.logWithLevel("WHO_LOGcoupangad", "onAdLoaded", Log.DEBUG);
                        // A successful load reveals the container, not the banner view itself.
                        adContainer.setVisibility(View.VISIBLE);
                        try {
                            AnalyticsLogger.logEvent(context, "APPEND_AD_VIEW");
                        } catch (Exception ex) {
                        }
                        try {
                            AnalyticsLogger.logEvent(context, "AD_VIEW_COUPANG");
                        } catch (Exception ex) {
                        }
                        try {
                            AnalyticsLogger.logEvent(context, "AD_VIEW_APPEND_COUPANG");
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(String msg) {
                        DebugLog.logWithLevel("WHO_LOGcoupangad", "onAdFailedToLoad : " + msg, Log.DEBUG);
                        // build passes true, so a failed Coupang load starts one Popcorn load with
                        // false. The chain ends there.
                        if(reloadPopcorn) {
                            loadPopcornAd(dialog, false);
                        }
                        try {
                            AnalyticsLogger.logEvent(context, "AD_REQ_FAILE_END_COUPANG");
                        } catch (Exception ex) {
                        }
                        try {
                            AnalyticsLogger.logEvent(context, "AD_REQ_FAILE_COUPANG");
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        DebugLog.logWithLevel("WHO_LOGcoupangad", "onAdClicked", Log.DEBUG);
                        // The positive listener runs before the click events are logged, so a
                        // logging failure cannot block it.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        try {
                            AnalyticsLogger.logEvent(context, "APPEND_AD_CLOCK");
                        } catch (Exception ex) {
                        }
                        try {
                            AnalyticsLogger.logEvent(context, "AD_CLICK_COUPANG");
                        } catch (Exception ex) {
                        }
                        try {
                            AnalyticsLogger.logEvent(context, "AD_CLICK_APPEND_COUPANG");
                        } catch (Exception ex) {
                        }
                    }
                });
                // Nothing else makes the view model, so the first Coupang load does.
                if (viewModel == null) viewModel = new AdsViewModel(new AdsRequest(AdConstants.coupangBannerUnitId));
                // loadObserver is registered against the activity before loadAdData runs, so it is
                // in place before the load is requested.
                viewModel.observeJava(activity, loadObserver);
                viewModel.loadAdData();
                bannerView.b(activity, viewModel);
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOGcoupangad", "Exception : " + e.getMessage(), Log.DEBUG);
                errorListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                // Returning here skips the request events, so they are logged only when the whole
                // setup succeeded.
                return;
            }
            try {
                AnalyticsLogger.logEvent(context, "AD_REQ_APPEND_COUPANG");
            } catch (Exception ex) {
            }
            try {
                AnalyticsLogger.logEvent(context, "AD_REQ_COUPANG");
            } catch (Exception ex) {
            }
        }

        /**
         * The list screens call the builder under this name.
         */
        public AdDialog build2() {
            return build();
        }

        /**
         * The dialog is returned even when setup throws. In that case errorListener has already
         * been called and the dialog may never have been shown.
         */
        public AdDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AdDialog dialog = new AdDialog(context, StringResourceIds.dialogStyle);
            View layout = inflater.inflate(LayoutIds.adDialog, null);
            // The layout is added here and set again as content before show, so it is attached
            // either way.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                // The width comes from a shared helper, and the transparent background lets the
                // layout's own shape show.
                dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                LinearLayout positiveButton = (LinearLayout) layout.findViewById(ResourceIds.adDialogPositive);
                LinearLayout neutralButton = (LinearLayout) layout.findViewById(ResourceIds.adDialogNeutral);
                // A null listener leaves that button without a click handler, so tapping it does
                // nothing.
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                if (neutralListener != null) {
                    neutralButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The neutral button also passes BUTTON_POSITIVE as the which
                            // argument, so a listener shared by both buttons cannot tell them
                            // apart by that value.
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                // These lookups must come before the ad load, because both loaders read these
                // fields.
                this.popcornAd = (AdPopcornSSPNativeAd) layout.findViewById(ResourceIds.popcornNativeAd);
                this.adContainer = (LinearLayout) layout.findViewById(ResourceIds.adDialogContainer);
                this.bannerView = (AdsBannerView) layout.findViewById(ResourceIds.coupangBanner);
                // adType 0 : coupang, 1 : popcorn
                if (adType.equals("1")) {
                    // For example, "1" loads Popcorn and "0" loads Coupang, which may fall back to
                    // Popcorn. Any other value, such as "2", reports an error, but the dialog is
                    // still shown without an ad.
                    loadPopcornAd(dialog, true);
                } else if (adType.equals("0")) {
                    loadCoupangAd(dialog, true);
                } else {
                    errorListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dialog.setContentView(layout, layout.getLayoutParams());
                // Since the dialog can't be cancelled, the back key and outside touches leave it
                // open, and only code such as the listeners can close it.
                dialog.setCancelable(false);
                dialog.show();
                return dialog;
            } catch (Exception e) {
                // Exceptions here include a null adType, which throws on equals, and missing
                // button views. Either one skips show.
                errorListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            return dialog;
        }
    }
}
