/*
 * Shows one ad from a chain of server requests inside a fixed-size container, with an article
 * headline beside it, and can reload on a timer. loadAd goes to excuteLoadAd, which fetches the
 * server refresh interval if needed. It then calls requestFrameCodeAnLoadAd, which gets the view
 * type and builds the layout before starting loadArticle and realLoadAd. realLoadAd asks for a
 * sort list and hands its data to MediationManager, whose onAdAdapter callback either renders JSON
 * ad data through updateUIWith or attaches the container as is. isInLoading blocks overlapping
 * loads, isSendedCallback limits onLoadedAdInfo to one report per load, and mSessionId tags each
 * tracking request of the current load.
 */
package com.lorrera.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorrera.LorreraSDK;
import com.lorrera.adapters.AdapterObject;
import com.lorrera.adapters.JsonAdapter;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationManager;
import com.lorrera.manager.Utils;
import com.lorrera.manager.iMobonMediationCallback;
import com.lorrera.sdk.api.MWRequestArticle;
import com.lorrera.sdk.api.MWRequestFrameClick;
import com.lorrera.sdk.api.MWRequestFrameImpression;
import com.lorrera.sdk.api.MWRequestGetViewType;
import com.lorrera.sdk.api.MWRequestReloadInterval;
import com.lorrera.sdk.api.MWRequestSortList;
import com.lorrera.sdk.api.callbacks.LorreRaApiCallback;
import com.lorrera.sdk.api.callbacks.LorreRaApiResponseCallback;
import com.lorrera.sdk.api.common.MWCommonRequestInterface;
import com.lorrera.sdk.callback.iBannerCallback;
import com.lorrera.sdk.custom.witharticle.BannerWithArticleViewModel;
import com.lorrera.sdk.loader.MMAdData;
import com.lorrera.sdk.models.AdDataModel;
import com.lorrera.sdk.models.AdDataResponseDataModel;
import com.lorrera.sdk.models.AdDataResponseModel;
import com.lorrera.sdk.models.MWViewTypeResponseModel;
import com.lorrera.sdk.models.LorreraAdCategoryModel;
import com.lorrera.sdk.models.LorreraArticleModel;
import com.lorrera.sdk.models.LorreraConfigModel;
import com.lorrera.sdk.models.LorreraConfigResponseModel;
import com.lorrera.sdk.utils.MainThreadHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers set the unit id with setBannerUnitId and may call setInterval, setAdListener and
 * setLorreraAdCategoryModel before loadAd. stop and restart pause and resume both the refresh
 * timer and the current adapter, and destroyAd tears everything down.
 */
public class LorreraBannerWithArticleView extends RelativeLayout implements MWCommonRequestInterface {


    /**
     * Lower bound in seconds for any non-zero refresh interval, whether it comes from setInterval
     * or from the server.
     */
    private final int MIN_INTERVAL = 60;
    private final Context mContext;
    /**
     * Unit id set by setBannerUnitId and read when each request runs, so it must be set before
     * loadAd.
     */
    private String mScriptNo;
    /**
     * Cleared at the start of realLoadAd and filled from the sort-list "sessionId". Impressions,
     * passbacks and clicks of the same load carry it.
     */
    private String mSessionId;
    /**
     * Wall-clock millis of the last reload started by the timer. It starts at 0, so the first
     * elapsed-time check in runnableCode always passes.
     */
    private long prev_scheduleTime;
    private iBannerCallback mIBannerAdCallback = null;
    /**
     * Adapter whose ad is shown now. onAdAdapter replaces it, window visibility pauses or resumes
     * it, and destroyAd destroys it and sets it to null.
     */
    private AdapterObject mBannerAdapter;
    private AdapterObject oldAdapter = null;
    private MediationManager mediationManager;
    /**
     * Created on the main looper the first time bannerSchedule runs. While it is null,
     * stopScheduler and stop do nothing.
     */
    private Handler mScheduleHandler;
    /**
     * Refresh interval in seconds chosen by the client; 0 means no refresh. It is used only while
     * mServerInterval is negative.
     */
    private int mInterval = 0;
    /**
     * -999 means the server config was never fetched; excuteLoadAd checks for it. Any value of 0
     * or more overrides mInterval in getRealInterval.
     */
    private int mServerInterval = -999;
    private boolean viewVisible;
    /**
     * Becomes true once onLoadedAdInfo has been reported for the current load, and realLoadAd
     * resets it. The timer reloads only after it is true, so a load that is still pending is not
     * replaced.
     */
    private boolean isSendedCallback;
    /**
     * Counts timer ticks in a row that could not reload. It returns to 0 once a tick passes the
     * screen and callback check, and after 100 failed ticks the timer stops rescheduling.
     */
    private int waitCount;
    /**
     * Set in loadAd and cleared by the success, failure, offline and mediation paths, so a second
     * loadAd during a load is ignored.
     */
    private boolean isInLoading = false;

    /**
     * Keeps article requests from overlapping; every response path of loadArticle clears it.
     */
    private boolean isInLoadArticle = false;
    private String mArticleUnitID;
    /**
     * Last article received. It outlives ad reloads, so each new ad render can apply it again
     * through updateArticleUI.
     */
    LorreraArticleModel articleModel;

    /**
     * Builds and fills the ad layout. loadView must run with a view type before realLoadAd fills
     * it with ad data.
     */
    private BannerWithArticleViewModel bannerWithArticleViewModel = new BannerWithArticleViewModel();
    /**
     * Fixed-size host for the view model's views. Each render removes it and adds it again as the
     * only child of this view.
     */
    private FrameLayout containerFrameLayout;

    /**
     * Every constructor calls onInit, which initializes the SDK and creates
     * containerFrameLayout.
     */
    public LorreraBannerWithArticleView(Context context) {
        super(context);
        this.mContext = context;
        this.isInLoading = false;
        onInit();
    }

    public LorreraBannerWithArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.isInLoading = false;
        onInit();
    }

    public LorreraBannerWithArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.isInLoading = false;
        onInit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getDescendantFocusability() {
        return super.getDescendantFocusability();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        LogPrint.d("hasWindowFocus = " + hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Only GONE and VISIBLE are handled; INVISIBLE leaves the adapter running. Nothing happens
     * before an adapter exists.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        LogPrint.d("onWindowVisibilityChanged = " + visibility);
        if (mBannerAdapter != null) {
            if (visibility == View.GONE) {
                viewVisible = false;
                mBannerAdapter.onPause();
            } else if (visibility == View.VISIBLE) {
                viewVisible = true;
                mBannerAdapter.onResume();
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Cancels the timer at once, then pauses and destroys the adapter and removes all children
     * inside a posted block. Any exception there is only logged.
     */
    public void destroyAd() {
        stopScheduler();
        MainThreadHandler.post(() -> {
            try {
                if (mBannerAdapter != null) {
                    mBannerAdapter.onPause();
                    mBannerAdapter.destroy();
                    mBannerAdapter = null;
                }

                removeAllViews();
            } catch (Exception e) {
                LogPrint.d("DestroyAd() Error : " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Removes a pending runnableCode before posting so at most one is queued. The delay is
     * getRealInterval seconds, for example 60 gives a 60000 ms delay.
     */
    private void bannerSchedule() {
        if (mScheduleHandler == null) {
            LogPrint.d("RefreshHnadler - Create New Scheduler");
            mScheduleHandler = new Handler(Looper.getMainLooper());
        } else {
            LogPrint.d("RefreshHnadler - Remove Old Schedule");
            stopScheduler();
        }

        int interval = getRealInterval();
        LogPrint.d("RefreshHnadler - New Schedule Add : " + interval);
        mScheduleHandler.postDelayed(runnableCode, interval * 1000L);
    }

    /**
     * Set by stop and read by restart, so restart reschedules only after an earlier stop.
     */
    private boolean isPaused = false;
    /**
     * Timer body. It reloads only when the screen is on and the last load has reported; otherwise
     * it re-arms itself, up to 100 times in a row.
     */
    private final Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            LogPrint.d("RefreshHnadler - Runnable start");
            if (mScheduleHandler != null) {
                PowerManager pMgr = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                LogPrint.d("RefreshHnadler - Refresh Start");
                if (pMgr.isScreenOn() && isSendedCallback) {
                    waitCount = 0;
                    // Prevents a reload too soon after the previous one. With prev_scheduleTime
                    // 1,000,000, an interval of 60 and now 1,050,000, the elapsed 50,000 ms is
                    // under 60,000, so a full interval is scheduled again instead.
                    if ((System.currentTimeMillis() - prev_scheduleTime) >= getRealInterval() * 1000L) {
                        prev_scheduleTime = System.currentTimeMillis();
                        LogPrint.d("RefreshHnadler - Refresh");
                        // loadAd cancels this timer, and realLoadAd arms the next one when the
                        // interval is positive.
                        loadAd();
                    } else {

                        LogPrint.d("RefreshHnadler - Retry " + System.currentTimeMillis() + "," + prev_scheduleTime + "," + (System.currentTimeMillis() - prev_scheduleTime) + "," + getRealInterval() * 1000);
                        bannerSchedule();
                    }
                } else {
                    // Screen off or the load has not reported yet: count the tick and try again
                    // one interval later.
                    waitCount++;
                    if (waitCount > 100) {
                        LogPrint.d("RefreshHnadler - Not Refresh, Count is " + waitCount);
                    } else {
                        bannerSchedule();
                    }
                }
            } else {
                waitCount++;
                if (waitCount > 100) {
                    LogPrint.d("RefreshHnadler - Stop Refresh Handler " + waitCount);
                } else {
                    LogPrint.d("RefreshHnadler - Not Refresh, Count is " + waitCount);
                    bannerSchedule();
                }
            }
        }
    };

    /**
     * A fetched server value wins. Server 30 gives 60, server 0 gives 0 (no refresh), server 90
     * gives 90, and -999 falls back to mInterval.
     */
    private int getRealInterval() {
        if (mServerInterval >= 0) {
            return mServerInterval != 0 && mServerInterval < MIN_INTERVAL ? MIN_INTERVAL : mServerInterval;
        } else {
            return mInterval;
        }
    }

    /**
     * Passed to MediationManager when realLoadAd runs, so it must be set before loadAd to affect
     * that load.
     */
    private LorreraAdCategoryModel lorreraAdCategoryModel;

    /**
     * @param lorreraAdCategoryModel 카테고리값이 들어간 데이터 모델
     */
    public void setLorreraAdCategoryModel(LorreraAdCategoryModel lorreraAdCategoryModel) {
        this.lorreraAdCategoryModel = lorreraAdCategoryModel;
    }

    /**
     * Runs from every constructor; it calls LorreraSDK.initSDK and sizes the container from
     * dimension resources. This view itself gets MATCH_PARENT in both directions.
     */
    private void onInit() {
        setGravity(Gravity.CENTER);

        LorreraSDK.initSDK(mContext);
        containerFrameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.rect_banner_width_360), (int) mContext.getResources().getDimension(R.dimen.rect_banner_height_100));
        containerFrameLayout.setLayoutParams(fLayoutParams);

        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(containerLayoutParams);
    }

    /**
     * Arms the refresh timer before the request. Every failure path calls stopScheduler, so
     * refresh continues only after a success or while the load is pending.
     */
    private void realLoadAd() {
        mSessionId = "";
        isSendedCallback = false;

        if (getRealInterval() > 0) {
            bannerSchedule();
        }

        if (Utils.isConnectNetwork(mContext) == true) {
            new MWRequestSortList(mContext, mScriptNo).execute(new LorreRaApiCallback() {
                @Override
                public void onSuccess(final String response) {
                    try {
                        final JSONObject resultJObj = new JSONObject(response);

                        String code = resultJObj.optString("code");

                        // Only code "01" counts as success; any other code is reported as "No
                        // fill".
                        if (TextUtils.equals(code, "01")) {
                            mSessionId = resultJObj.optString("sessionId");
                            JSONObject dataObj = resultJObj.getJSONObject("data");
                            // The sort-list impression is sent before mediation starts, with the
                            // product code from "data".
                            sendSortListImpression(mContext, mScriptNo, dataObj.optString("advrtsPrdtCode"), mSessionId);

                            // Mediation gets the "data" object, the "NATIVE_AD" type, the category
                            // model and a native view item built by the view model.
                            mediationManager = new MediationManager(mContext, dataObj, "NATIVE_AD", lorreraAdCategoryModel, bannerWithArticleViewModel.toNativeAdViewItem(mContext));
                            mediationManager.LoadMediation(new iMobonMediationCallback() {
                                @Override
                                public void onLoadedAdData(String className, AdapterObject adapterObject) {
                                    if (adapterObject != null) {
                                        LogPrint.d("onLoadedAdData : " + adapterObject.getName() + " : " + className);
                                    } else {
                                        LogPrint.d("onLoadedAdData : " + "NoAdapter" + " : " + className);
                                    }
                                    // Only clears the loading flag; rendering happens in
                                    // onAdAdapter.
                                    isInLoading = false;
                                }

                                @Override
                                public void onAdFailedAdapterName(String adapterName) {
                                    // Each adapter that fails sends a passback impression; the ad
                                    // code defaults to "" when absent.
                                    String adCode = dataObj.optString("advrtsPrdtCode", "");
                                    sendPassBackImpression(mContext, mSessionId, mScriptNo, adCode, adapterName);
                                }

                                @Override
                                public void onAdFailedToLoad(AdapterObject adapterObject, String message) {
                                    // 광고 로딩 실패 리스너
                                    if (adapterObject != null)
                                        LogPrint.d("onAdFailedToLoad : " + adapterObject.getName());
                                    // Goes through responseFailMessage, which reports only if
                                    // nothing was reported yet and cancels the timer.
                                    responseFailMessage("No fill");
                                }

                                @Override
                                public void onAdImpression() {
                                    // 광고 노출 완료 리스너
                                }

                                @Override
                                public void onAdRequest(String adapterName) {
                                    //광고 호출 리스너
                                    String adCode = dataObj.optString("advrtsPrdtCode", "");
                                    sendDspImpression(mContext, mSessionId, mScriptNo, adCode, adapterName);
                                }

                                @Override
                                public void onAdComplete() {
                                    // 광고 재생 완료 리스너
                                }

                                @Override
                                public void onAdDisplayed() {
                                    // 광고 노출 리스너
                                }

                                @Override
                                public void onAdFailedToOpen() {
                                    // 광고 오픈 실패 리스너
                                }

                                @Override
                                public void onAdCancel() {
                                    // 광고 클릭 취소 리스너
                                }

                                @Override
                                public void onAdClicked() {
                                    //광고 클릭 시 발생되는 리스너
                                    if (mIBannerAdCallback != null)
                                        mIBannerAdCallback.onAdClicked();

                                    // The mediation click is tracked with the sort-list product
                                    // code, while updateUIWith tracks its own click with the ad's
                                    // replacement code.
                                    MWRequestFrameClick.requestWith(mContext, mScriptNo, bannerWithArticleViewModel.getCurrentViewType().toString(), dataObj.optString("advrtsPrdtCode"), mSessionId);
                                }

                                @Override
                                public void onAdClosed() {
                                    // 광고 종료 시 발생되는 리스너
                                }

                                @Override
                                public void onAppFinish() {
                                }

                                @Override
                                public void onAdSkip() {
                                }

                                @Override
                                public void onAdAdapter(AdapterObject adapterObject) {
                                    // 광고 불러오기 완료 리스너

                                    MMAdData mmAdData = adapterObject.getAdData();

                                    // The adapter swap happens in a posted block, and the previous
                                    // adapter is destroyed unless it is the same object.
                                    MainThreadHandler.post(() -> {
                                        if (mBannerAdapter != null && mBannerAdapter != adapterObject) {
                                            mBannerAdapter.destroy();
                                        }
                                        mBannerAdapter = adapterObject;
                                    });

                                    if (mmAdData != null && mmAdData.jsonData != null && mmAdData.jsonData.isEmpty() == false) {
                                        MainThreadHandler.post(() -> {
                                            // updateUIWith reports the load result once the JSON
                                            // ad data has been parsed.
                                            updateUIWith(mmAdData);

                                            // Clears this view and the container, then adds the
                                            // view model's ad view, so this view ends with the
                                            // container as its only child.
                                            removeAllViews();

                                            containerFrameLayout.removeAllViews();
                                            containerFrameLayout.addView(bannerWithArticleViewModel.getAdView());

                                            addView(containerFrameLayout);
                                            // Applies the article again to the newly attached
                                            // views, in case it arrived before the ad.
                                            updateArticleUI();
                                        });
                                    } else {
                                        if (adapterObject instanceof JsonAdapter) {
                                            onAdFailedToLoad(adapterObject, "No fill");
                                        } else {
                                            MainThreadHandler.post(() -> {
                                                removeAllViews();
                                                addView(containerFrameLayout);
                                                // Non-JSON adapters skip updateUIWith, so the
                                                // article text view is found by id inside the
                                                // container.
                                                bannerWithArticleViewModel.updateArticleTextView(containerFrameLayout.findViewById(R.id.t_articleTitle));
                                                updateArticleUI();

                                                // The flag limits the report to once per load, even
                                                // if several adapters deliver.
                                                if (isSendedCallback == false) {
                                                    isSendedCallback = true;

                                                    if (mIBannerAdCallback != null) {
                                                        mIBannerAdCallback.onLoadedAdInfo(true, "");
                                                    }
                                                }
                                            });

                                            // This impression belongs to the non-JSON path; the
                                            // JSON path sends its own from updateUIWith.
                                            MWRequestFrameImpression.requestWith(mContext, mScriptNo, bannerWithArticleViewModel.getCurrentViewType().toString(), dataObj.optString("advrtsPrdtCode"), mSessionId);
                                        }
                                    }

                                    // Cleared at once on the calling thread, before the posted
                                    // render blocks have run.
                                    isInLoading = false;
                                }
                            });
                        } else {
                            responseFailMessage("No fill");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Covers a malformed sort-list response and a missing "data" object. The
                        // message is whatever the exception carries.
                        responseFailMessage(e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(IOException exception) {
                    LogPrint.d("sendCallTime api error : " + exception.getLocalizedMessage());

                    // A network failure of the sort-list request reports the exception message and
                    // cancels the timer.
                    responseFailMessage(exception.getLocalizedMessage());
                }
            });
        } else {
            // Offline: reports "noConnectNetwork" once and cancels the timer, but only when a
            // listener is set.
            MainThreadHandler.post(() -> {
                if (mIBannerAdCallback != null) {
                    LogPrint.d("banner loadAd noConnectNetwork");
                    if (isSendedCallback == false) {
                        isSendedCallback = true;
                        mIBannerAdCallback.onLoadedAdInfo(false, "noConnectNetwork");
                    }
                    stopScheduler();
                }
            });
            isInLoading = false;
        }
    }

    private void excuteLoadAd() {
        // The config is fetched when it never was, or when the client has a positive interval and
        // the server value is negative. For example, mInterval 120 with mServerInterval -1 fetches
        // again on every load.
        if (mServerInterval == -999 || (mInterval > 0 && mServerInterval < 0)) {
            MWRequestReloadInterval.requestWith(mContext, mScriptNo, new LorreRaApiResponseCallback() {
                private void requestFrameCode() {
                    requestFrameCodeAnLoadAd();
                }

                private void applyConfig(LorreraConfigResponseModel model) {
                    LorreraConfigModel configModel = model.getConfigModel(mScriptNo);

                    // With no config for this unit, mServerInterval keeps its value, so the next
                    // load fetches again if it is still -999.
                    if (configModel != null) {
                        mServerInterval = configModel.refreshInterval;
                    }

                    requestFrameCodeAnLoadAd();
                }

                public void handleResponse(LorreraConfigResponseModel response) {
                    MainThreadHandler.post(() -> applyConfig(response));
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed config fetch does not stop the load; the chain continues with
                    // whatever interval is already known.
                    MainThreadHandler.post(() -> requestFrameCode());
                }

                @Override
                public void onSuccess(Object response) {
                    // The config model is applied in a posted block, and that block then continues
                    // the load chain.
                    handleResponse((LorreraConfigResponseModel) response);
                }
            });
        } else {
            requestFrameCodeAnLoadAd();
        }
    }

    /**
     * The view type comes first because loadView builds the layout into the container before any
     * ad data arrives. The article request and the ad request then run side by side.
     */
    private void requestFrameCodeAnLoadAd() {

        new MWRequestGetViewType(mContext, mScriptNo).execute(new LorreRaApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    MWViewTypeResponseModel responseModel = new MWViewTypeResponseModel(jsonObject);

                    BannerWithArticleViewModel.ViewType type = responseModel.getViewType();

                    bannerWithArticleViewModel.loadView(mContext, type, containerFrameLayout);

                    loadArticle();
                    realLoadAd();
                } catch (Exception error) {
                    // Any parsing or layout error is reported as "No fill", and the article and ad
                    // requests are not started.
                    responseFailMessage("No fill");

                }
            }

            @Override
            public void onFailure(IOException exception) {
                responseFailMessage("No fill");
            }
        });
    }

    /**
     * The report is posted and sent only once, only when a listener is set. Cancelling the timer
     * and clearing isInLoading happen at once on the calling thread.
     */
    private void responseFailMessage(String message) {
        MainThreadHandler.post(() -> {
            if (mIBannerAdCallback != null && isSendedCallback == false) {
                isSendedCallback = true;

                mIBannerAdCallback.onLoadedAdInfo(false, message);
            }
        });

        stopScheduler();

        isInLoading = false;
    }

    /**
     * Unlike the failure path, the flag is set even without a listener, which lets the timer
     * reload afterwards.
     */
    private void responseSuccessMessage() {
        MainThreadHandler.post(() -> {
            if (isSendedCallback == false) {
                isSendedCallback = true;
                if (mIBannerAdCallback != null) {
                    mIBannerAdCallback.onLoadedAdInfo(true, "");
                }
            }
        });

        isInLoading = false;
    }

    /**
     * Removes only the pending runnableCode; it does nothing before the handler exists.
     */
    private void stopScheduler() {
        if (mScheduleHandler != null) {
            mScheduleHandler.removeCallbacks(runnableCode);
        }
    }

    /**
     * Skipped while a request is in flight. The response is parsed in a posted block, and the flag
     * is cleared on success, on a missing "data" object and on failure.
     */
    void loadArticle() {
        if (isInLoadArticle) return;

        isInLoadArticle = true;

        new MWRequestArticle(mContext, this.mArticleUnitID).execute(new LorreRaApiCallback() {
            @Override
            public void onSuccess(String response) {
                MainThreadHandler.post(() -> {
                    try {
                        JSONObject responseJSONObject = new JSONObject(response);
                        JSONObject articleInfoJSONObject = responseJSONObject.optJSONObject("data");

                        // A response without "data" leaves the previous articleModel in place.
                        if (articleInfoJSONObject == null) {
                            isInLoadArticle = false;
                        } else {
                            articleModel = new LorreraArticleModel(articleInfoJSONObject);
                            updateArticleUI();
                        }
                    } catch (Exception error) {
                        LogPrint.e(error.getLocalizedMessage());
                    }

                    isInLoadArticle = false;
                });
            }

            @Override
            public void onFailure(IOException exception) {
                MainThreadHandler.post(() -> {
                    logError(exception);
                });

                isInLoadArticle = false;
            }

            private void logError(IOException exception) {
                LogPrint.e(exception.getLocalizedMessage());
            }
        });
    }

    /**
     * Does nothing until an article exists. It is called after the article arrives and after each
     * ad render, so whichever finishes last shows the headline. A click on the article opens
     * linkUrl through Utils.getBrowserPackageName.
     */
    private void updateArticleUI() {
        if (articleModel == null) return;

        bannerWithArticleViewModel.setArticle(articleModel.title);
        bannerWithArticleViewModel.setArticleClickListener(v -> {
            Utils.getBrowserPackageName(mContext, articleModel.linkUrl, false);
        });
        bannerWithArticleViewModel.requestFocusForMarquee();
    }

    /**
     * This posts again even when already on the main thread, so the body runs only after the
     * enclosing posted block has finished attaching the views.
     */
    private void updateUIWith(MMAdData mmAdData) {
        MainThreadHandler.post(() -> {
            AdDataResponseModel dataResponseModel = null;

            try {
                // A malformed JSON body is reported as "NO FILL" and nothing is rendered.
                JSONObject bodyString = new JSONObject(mmAdData.jsonData);
                dataResponseModel = new AdDataResponseModel(bodyString);
            } catch (JSONException exception) {
                responseFailMessage("NO FILL");

                return;
            }

            final AdDataResponseDataModel dataModel = dataResponseModel.getData();

            String commercialInfoURL = dataModel.getLogoUrl();
            String commercialInfoLogoURL = dataModel.getLogoDefault();
            String impressionURL = dataModel.getImpUrl();

            // Only the first ad in the data is shown; with none, the load is reported as "NO
            // FILL".
            final AdDataModel adDataModel = dataModel.getFirstAd();

            if (adDataModel == null) {
                responseFailMessage("NO FILL");
                return;
            }

            adDataModel.getAdImageModel();

            // The impression is sent before the view is filled, using the ad's custom08 value and
            // the impression URL of the response.
            sendImpressionWith(mContext, adDataModel.getCustom08(), impressionURL);

            String commercialNumericContent = "";
            String commercialTitle = "";
            final String commercialURL = adDataModel.getpUrl();
            String commercialThumbnailURL = "";

            // No product code means a non-product ad. The thumbnail prefers aLogoDefault over
            // pImg, the title pNm over aTitle, and the text aDesc3 over desc.
            if (TextUtils.isEmpty(adDataModel.getpCode()) == true) {
                if (TextUtils.isEmpty(adDataModel.getaLogoDefault()) == false) {
                    commercialThumbnailURL = adDataModel.getaLogoDefault();
                } else {
                    commercialThumbnailURL = adDataModel.getpImg();
                }

                if (TextUtils.isEmpty(adDataModel.getpNm()) == false) {
                    commercialTitle = adDataModel.getpNm();
                } else {
                    commercialTitle = adDataModel.getaTitle();
                }

                if (TextUtils.isEmpty(adDataModel.getaDesc3())) {
                    commercialNumericContent = adDataModel.getDesc();
                } else {
                    commercialNumericContent = adDataModel.getaDesc3();
                }
            } else {
                commercialThumbnailURL = adDataModel.getpImg();

                // Product ads show the price as formatted by CommonUtils.getCommaNumeric instead
                // of a description.
                commercialNumericContent = CommonUtils.getCommaNumeric(adDataModel.getpPrice());
                commercialTitle = adDataModel.getpNm();
            }

            bannerWithArticleViewModel.setTitle(commercialTitle);
            bannerWithArticleViewModel.setDesc(commercialNumericContent);
            bannerWithArticleViewModel.setThumbnailImage(mContext, commercialThumbnailURL);

            // The info mark shows only for a non-null, non-empty logo URL. Its image comes from
            // the default logo, and a click on it opens the logo URL.
            boolean _isShowingLogo = commercialInfoURL != null && commercialInfoURL.isEmpty() == false;
            bannerWithArticleViewModel.setInfoMarkShow(_isShowingLogo);

            if (_isShowingLogo) {
                bannerWithArticleViewModel.setInfoMarkImage(mContext, commercialInfoLogoURL);
                bannerWithArticleViewModel.setInfoMarkClickListener(v -> Utils.getBrowserPackageName(mContext, commercialInfoURL, false));
            }

            // A click opens the product URL, notifies the listener and sends a frame click tagged
            // with the ad's replacement code and the current session.
            bannerWithArticleViewModel.setAdClickListener(v -> {
                Utils.getBrowserPackageName(mContext, commercialURL, false);

                if (mIBannerAdCallback != null)
                    mIBannerAdCallback.onAdClicked();

                MWRequestFrameClick.requestWith(mContext, mScriptNo, bannerWithArticleViewModel.getCurrentViewType().toString(), adDataModel.getAdvrtsReplcCode(), mSessionId);
            });

            MWRequestFrameImpression.requestWith(mContext, mScriptNo, bannerWithArticleViewModel.getCurrentViewType().toString(), adDataModel.getAdvrtsReplcCode(), mSessionId);

            // Success is reported last, after the view model has been filled and the frame
            // impression sent.
            responseSuccessMessage();
        });
    }

    /**
     * Reschedules only when the interval is positive and stop had paused the timer. The adapter is
     * resumed in every case.
     */
    public void restart() {
        if (getRealInterval() > 0 && isPaused) {
            LogPrint.d("RefreshHnadler - Restart");
            isPaused = false;
            bannerSchedule();
        }
        if (mBannerAdapter != null) {
            mBannerAdapter.onResume();
        }
    }

    /**
     * isPaused is set only once the handler exists, so a stop before the first schedule leaves
     * restart unable to reschedule.
     */
    public void stop() {
        if (mScheduleHandler != null) {
            LogPrint.d("RefreshHnadler - Pause");
            isPaused = true;
            mScheduleHandler.removeCallbacks(runnableCode);
        }
        if (mBannerAdapter != null) {
            mBannerAdapter.onPause();
        }
    }

    /**
     * Returns at once while a load is in progress; otherwise it cancels any pending timer before
     * starting a new chain.
     */
    public void loadAd() {
        if (isInLoading) return;

        isInLoading = true;

        stopScheduler();

        excuteLoadAd();
    }

    /**
     * 미디에이션의 다음 광고로 넘어간다.
     */
    public void showNextAd() {
        // Does nothing until a sort-list success has created the mediation manager.
        if (mediationManager != null) {
            mediationManager.next();
        }
    }

    /**
     * 배너 광고의 콜백 리스너를 설정한다.
     *
     * @param cb
     */

    public void setAdListener(iBannerCallback cb) {
        // The listener is read each time a callback fires, so a later change takes effect for
        // pending reports.
        this.mIBannerAdCallback = cb;
    }

    /**
     * 배너 키값이 들어가는 옵션이다.
     *
     * @param bannerUnitId 연동된 배너 키값
     * @return LorreraBannerWithArticleView (this)
     * <p>
     * <-- ex -->
     * <p>
     * bannerView.setBannerUnitId("YOUR_UNIT_ID");
     */
    public LorreraBannerWithArticleView setBannerUnitId(String bannerUnitId) {
        try {
            // Only stores the id; it takes effect at the next loadAd.
            this.mScriptNo = bannerUnitId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 새로고침 간격을 초 단위로 설정한다. 0이면 새로고침하지 않고, 60 미만이면 60으로 설정된다.
     *
     * @param minuits 새로고침 간격 (초 단위)
     *                <p>
     *                <-- ex -->
     *                <p>
     *                bannerView.setInterval(60); // 60초
     */
    public LorreraBannerWithArticleView setInterval(int minuits) {
        try {
            // Besides the rule above, negative values also become 60, for example -5 gives 60.
            // Once a server interval of 0 or more is fetched, it overrides this value.
            if (minuits == 0 || minuits >= MIN_INTERVAL) {
                mInterval = minuits;
            } else {
                mInterval = MIN_INTERVAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
