/*
 * Connects a WebView page to a point-reward banner by registering this object as a JavaScript
 * interface, injecting a reward iframe into a host element, and pushing per-slot on/off states
 * into that iframe with postMessage. When the page reports a click, the bridge records that slot's
 * unit, point, stored UUID and click time, and sets a flag from the browser helper's result. On
 * the next resume of the owning activity, the flag decides between claiming the reward for that
 * slot and asking the server whether the cached point info is due for a refresh. History results
 * are then mapped slot by slot into iframe updates. Callers set the element id and user id before
 * onPageLoaded, and destroy runs when the owning activity is destroyed.
 */
package com.lorrera.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorrera.LorreraSDK;
import com.lorrera.manager.DateManager;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.SpManager;
import com.lorrera.manager.Utils;
import com.lorrera.sdk.api.MWRequestGetCurrentTime;
import com.lorrera.sdk.api.callbacks.LorreRaApiResponseCallback;
import com.lorrera.sdk.api.reward.MWRequestReward;
import com.lorrera.sdk.api.reward.MWRequestRewardHistory;
import com.lorrera.sdk.models.MWCurrentTimeResponseModel;
import com.lorrera.sdk.models.reward.MWRewardHistoryModel;
import com.lorrera.sdk.models.reward.MWRewardHistoryResponseModel;
import com.lorrera.sdk.models.reward.MWRewardModel;
import com.lorrera.sdk.models.reward.MWRewardResponseModel;
import com.lorrera.sdk.utils.MainThreadHandler;

import java.util.List;

/**
 * One instance serves one activity and WebView pair; lifecycle events from other activities are
 * ignored by identity checks.
 */
@SuppressLint("JavascriptInterface")
public class LorreraWhoWhoPointBannerBridge {

    // bridge 생성 시 webview를 전달받음

    public static String Name = "lorreraPointBannerBridge";

    /**
     * Cleared by destroy; each lifecycle callback compares the incoming activity against it by
     * reference.
     */
    private Activity mActivity;
    /**
     * Unlike the activity, this is never cleared, so preference reads and requests in callbacks
     * still pending after destroy keep a context.
     */
    private final Context mContext;
    private WebView webView;
    private final String mediaCode = "whowho";

    /**
     * Stays empty until setFrameElementId is called; onPageLoaded looks up this element.
     */
    private String elementId = "";

    private String rewardUnitId = "";
    private String rewardUUID = "";
    private int rewardPoint = 0;
    /**
     * Stays -1 until the first click; it is then sent as the slot index in postMessage after a
     * reward succeeds.
     */
    private int rewardIndex = -1;
    private String rewardUnitName = "";
    /**
     * Set by the click callback and consumed and reset by the next resume of the owning activity.
     */
    private boolean isClicked = false;


    /**
     * Sent with both reward and history requests, so set it before the page loads.
     */
    private String userId = "";

    public LorreraWhoWhoPointBannerBridge(Activity activity, WebView webView) {
        mActivity = activity;
        this.mContext = activity;
        this.webView = webView;
        // setUp reads the fields assigned above, so it must run last.
        setUp();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUp(){
        if(webView != null) {
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // Exposes only the methods marked with JavascriptInterface to page scripts under Name.
            this.webView.addJavascriptInterface(this, Name);
        }
        if(mActivity != null) {
            ((Application) mActivity.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        // If no advertising id is stored, the SDK is initialised; the same key later goes into the
        // frame URL.
        String advertId = SpManager.getString(mContext, "Key.ADID");
        if(advertId == null || advertId.isEmpty()) {
            LorreraSDK.initSDK(mContext);
        }
    }


    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogPrint.d("[LorreraPointBannerBridge] onActivityResumed: " + activity.getLocalClassName());
            if(activity != mActivity) { return; }
            LogPrint.d("[LorreraPointBannerBridge] onActivityResumed: bridge execute");

            if(isClicked){
                // The click time saved in lorreraAdClicked becomes the reward date.
                String date = DateManager.getDateForPointBanner( SpManager.getPointBridgeInBackgroundTime(mContext) );
                MWRequestReward.requestWith(mContext, mediaCode, rewardUnitId, userId, String.valueOf(rewardPoint), date, rewardUUID, rewardUnitName, new LorreRaApiResponseCallback() {
                    @Override
                    public void onSuccess(Object responseModel) {
                        MWRewardResponseModel model = (MWRewardResponseModel) responseModel;
                        LogPrint.d("onSuccess: " + model.toString());
                        MWRewardModel datas = model.data;
                        // The slot is switched on only when the response data is present and
                        // reports success.
                        if(datas != null && datas.isSuccess()) {
                            // reward success -> update slot
                            updatePointInfo(rewardIndex, true);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogPrint.e("onFailure: " + e.getMessage());
                    }
                });
            } else {
                // With no pending click, a resume only triggers the server-time refresh check.
                requestChcekResetPointInfo();
            }

            // Reset right after the request is started, so the next resume without a new click
            // takes the refresh path.
            isClicked = false;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogPrint.d("[LorreraPointBannerBridge] onActivityPaused: " + activity.getLocalClassName());
            if(activity != mActivity) { return; }
            LogPrint.d("[LorreraPointBannerBridge] onActivityPaused: birdge excute");
        }

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogPrint.d("[LorreraPointBannerBridge] onActivityDestroyed: " + activity.getLocalClassName());
            if(activity != mActivity) { return; }
            LogPrint.d("[LorreraPointBannerBridge] onActivityDestroyed: call destroy()");
            destroy();
        }
    };

    public void destroy() {
        LogPrint.d("[LorreraPointBannerBridge] destroy: " + ((mActivity != null) ? mActivity.getLocalClassName() : "Activity is already null"));

        if(webView != null) {
            // After this point updatePointInfo meets a null webView; its try block catches and
            // logs the resulting exception.
            webView.removeJavascriptInterface(Name);
        }
        if(mActivity != null) {
            LogPrint.d("[LorreraPointBannerBridge] destroy: remove ActivityLifeCycleCallback");
            ((Application) mActivity.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        mActivity = null;
        webView = null;
    }

    @JavascriptInterface
    public void lorreraAdClicked(int index, String unitId, String adUnitName, int point, String landingUrl) {
        LogPrint.d("lorreraAdClicked: " + index + ", Unit ID : " + unitId + ", Point : " + point + ", LandingUrl : " + landingUrl);
        this.rewardUnitId = unitId;
        this.rewardIndex = index;
        this.rewardPoint = point;
        this.rewardUUID = SpManager.getPointBridgeBannerUUID(mContext, index);
        this.rewardUnitName = adUnitName;

        // The flag takes the helper's boolean result for the landing URL, so only a true result
        // leads to a reward claim on resume.
        this.isClicked = Utils.getBrowserPackageName(this.mContext, landingUrl, false);

        if(this.isClicked) {
            long cillTime = System.currentTimeMillis();
            SpManager.setPointBridgeInBackgroundTime(mContext, cillTime); // check time
        }
    }


    @JavascriptInterface
    public void lorreraAdLoaded(){
        updatePointInfoAll();
    }

    private void requestChcekResetPointInfo(){
        requestChcekResetPointInfo(true);
    }
    /**
     * A refresh runs when the stored refresh time plus the check interval has been reached, for
     * example 1,000,000 + 5 min × 60000 = 1,300,000 ms, so a server time of 1,250,000 does nothing
     * and 1,300,000 refreshes.
     */
    private void requestChcekResetPointInfo(boolean choiceUpdateAll){
        MWRequestGetCurrentTime.request(mContext, new LorreRaApiResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                MWCurrentTimeResponseModel response = (MWCurrentTimeResponseModel) o;
                try {
                    long info_refreshed_time = SpManager.getPointBannerRefreshedTime(mContext);

                    long server_current_time = response.timeModel.getDateTimeMillis();
                    long server_point_check_time = 60000L * response.timeModel.getPointCheckTime();

                    if(info_refreshed_time + server_point_check_time <= server_current_time) {
                        // Preference writes and the history request are posted to the main thread,
                        // after the server time has been checked.
                        MainThreadHandler.post(() -> {
                            SpManager.setPointBannerRefreshedTime(mContext, server_current_time);
                            SpManager.setPointBannerIntervalTime(mContext, server_point_check_time);
                            if(choiceUpdateAll) { updatePointInfoAll(); } // 포인트 정보 업데이트
                        });
                    }
                }catch (Exception e) {
                    // If parsing the time response fails, the refresh is not recorded, and a full
                    // update still runs when choiceUpdateAll is set.
                    LogPrint.e("onSuccess: " + e.getMessage());
                    if(choiceUpdateAll) { updatePointInfoAll(); } // 포인트 정보 업데이트
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogPrint.e("onFailure: " + e.getMessage());
                // A failed time request always runs the full update, whatever choiceUpdateAll is.
                updatePointInfoAll();
            }
        });
    }

    private void updatePointInfoAll(){
        MWRequestRewardHistory.requestWith(mContext, mediaCode, userId, -1, new LorreRaApiResponseCallback() {
            @Override
            public void onSuccess(Object responseModel) {
                MWRewardHistoryResponseModel model = (MWRewardHistoryResponseModel) responseModel;
                LogPrint.d("onSuccess: " + model.toString());
                List<MWRewardHistoryModel> datas = model.datas;
                // Each history entry turns into one postMessage carrying its slot and rewarded
                // state.
                datas.forEach(data -> {
                    updateItem(data);
                });
            }

            @Override
            public void onFailure(Exception e) {
                LogPrint.e("onFailure: " + e.getMessage());
            }

            private void updateItem(MWRewardHistoryModel data) {
                int index = data.slot;
                boolean isOn = data.isRewarded();
                updatePointInfo(index, isOn);
            }
        });
    }

    /**
     * Replaces the element's content with an iframe whose fixed id is the one updatePointInfo
     * later targets.
     */
    private void addIframeToElement(String elementId, String url) {

        String script = "javascript:(function() { " +
                "  var element = document.getElementById('" + elementId + "'); " +
                "  if (element) { " +
                "      element.innerHTML = " +
                "           '<iframe id=\"lorrera_whowho_iframe\" style=\"width: 100%; height: 100%; border: none;\" src=\"" + url + "\"></iframe>'; " +
                "  } else { " +
                "      console.error('Element with id " + elementId + " not found'); " +
                "  }" +
                "})();";

        // Execute the script in the WebView
        if(this.webView != null) {
            // Runs only while a WebView is attached; the callback just logs the script result.
            this.webView.evaluateJavascript(script, result -> {
                LogPrint.d("JavaScript Execution Result: " + result);
            });
        }
    }

    private void updatePointInfo(int index, boolean isOn) {
        MainThreadHandler.post(() -> {
            // The message reaches the page only after addIframeToElement has created the iframe
            // with this id.
            String script = "document.getElementById('lorrera_whowho_iframe').contentWindow.postMessage( { index : " + index + ", isOn: " + isOn + " }, \"https:/www.mobwithad.com\" );";
            LogPrint.d("updatePointInfo: " + script);
            try {
                this.webView.evaluateJavascript(script, null);
            } catch (Exception e) {
                LogPrint.e("포인트 정보 업데이트 에러 : " + e.getLocalizedMessage());
            }
        });
    }

    public void onPageLoaded() {
        // The millisecond clock modulo 5 gives a slot from 0 to 4, for example 1,234,567 gives 2;
        // the value is only logged.
        int uuid_index = (int)(System.currentTimeMillis() % 5);
        LogPrint.d("fetched uuid at " + uuid_index + " : " + SpManager.getPointBridgeBannerUUID(mContext, uuid_index));
        String advertId = SpManager.getString(mContext, "Key.ADID");
        // String.format writes a null advertising id as the text null in the query.
        String frame_url = String.format("%s%s%s", "https://www.mobwithad.com", "/api/banner/app/vp/v1/whowho/simpleRewardFrame?advertId=", advertId);
        addIframeToElement(elementId, frame_url);
    }

    public void setFrameElementId(String id) {
        // Has an effect only if called before onPageLoaded.
        elementId = id;
    }

    public void setUserID(String id) {
        // Applies to requests started after this call.
        this.userId = id;
    }
}
