/*
 * Shows a floating overlay window with caller information for an incoming number, and can end the
 * call. onCreate records an analytics event and calls initTheme, which opens the database, creates
 * the main-thread handler and picks the themed icon ids. onStartCommand logs a popup row keyed by
 * a millisecond timestamp, replaces any overlay still on screen and inflates a new one. It then
 * fills that overlay from the offline cache, or starts SearchInfoThread, which posts its result
 * back through mainHandler to bindSearchInfo. bindSearchInfo fills the views, writes the lookup
 * back to the popup logs, publishes values into NewCallReceiver's static fields and may auto-block
 * the call.
 */
package com.cyvelix.evine.who.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.evainlib.component.AnimatedImageView;
import com.cyvelix.evine.who.receiver.NewCallReceiver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.db2.OfflineCacheDao;
import app.config.ServerConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CallEnder;
import app.core.CommonUtil;
import crypto.AesCipher;
import crypto.Sha512Hash;
import app.dao.PopupLogDao;
import app.dao.SettingDao;
import app.db.WhoDatabaseHelper;
import app.init.PublicAdTrackingThread;
import app.model.CallRecord;
import ad.publicdata.PublicAdClient;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import scoreIcon3.PublicData;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;
import model.CallRecordItem;
import PhoneCodeData.RegionInfo;

/**
 * A started service, not a bound one. Each start command handles one number, and the view fields
 * assigned in showPopupView are read later by bindSearchInfo, the listeners and the block methods,
 * so showPopupView must run before any of them.
 */
public class NewPopupCallService extends Service {
    /**
     * Application context captured in onCreate before initTheme runs. It is static, so every
     * instance shares it, and it is used for utility calls, call ending and analytics that should
     * not hold the service itself.
     */
    private static Context appContext;

    /**
     * Filled by initTheme. Until then it is null, so showErrorState and the default-text branch
     * would throw inside their guards.
     */
    private Resources resources = null;

    /**
     * Main-looper handler created in initTheme. SearchInfoThread posts its UI work through it, and
     * the auto-scroll runnable reposts itself on it.
     */
    private Handler mainHandler = null;

    /**
     * Helper and database are opened in initTheme and closed by releaseDatabase in onDestroy. Each
     * DAO in this class is built on this same database object.
     */
    private WhoDatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;

    /**
     * Country code read in initTheme and handed to ServerConfig.buildRegionInfo when the lookup
     * request is built.
     */
    private String countryCode = "";

    /**
     * Theme codes that initTheme compares with the stored theme code to choose an icon set. Any
     * other code leaves the static icon ids unchanged.
     */
    private String themeCode1 = "16";
    private String themeCode2 = "17";
    private String themeCode3 = "19";
    private String themeCode4 = "30";
    private String themeCode5 = "31";
    private String themeCode6 = "32";
    private String themeCode7 = "33";
    private String themeCode8 = "55";
    private String currentTheme = "";

    /**
     * Writes the call-popup and SMS-popup log rows; created in initTheme on the shared database.
     */
    private PopupLogDao popupDao = null;

    /**
     * Millisecond timestamp string that keys this call's popup log row. It is inserted in
     * onStartCommand and matched again by updateCallPopupLogByDate in bindSearchInfo. It stays
     * empty when no target number arrives.
     */
    private String callId = "";

    /**
     * Window manager, overlay root view and its layout params. popupView is set back to null
     * whenever the view is removed, and that null is how the other methods tell that nothing is
     * attached.
     */
    private WindowManager windowManager = null;
    private View popupView = null;
    private WindowManager.LayoutParams windowParams = null;

    private int baseY = 0;

    /**
     * Drag state for the vertical move: touchStartY is the raw Y at ACTION_DOWN, prevY is the
     * window y the drag starts from, lastY is the latest raw Y, moveOffset is the computed target
     * y, and screenHeight bounds it.
     */
    private int touchStartY = 0;
    private int prevY = 0;
    private int moveOffset = 0;
    private int lastY = 0;
    private int screenHeight = 0;

    /**
     * Number from the TARGET extra. numberSet comes from FLG_NUMBER_SET: when false, the popup
     * shows default texts, no lookup runs, and the block button only ends the call.
     */
    private String targetNumber = "";
    private boolean numberSet = false;

    /**
     * Layout resource inflated for every popup; passed to showPopupView from onStartCommand.
     */
    private int layoutResId = LayoutIds.popupNewCall;

    private LinearLayout closeLayout;

    private AnimatedImageView mainImage;
    private LinearLayout titleLayout;

    private TextView mainText;
    private TextView titleText;
    private TextView descText;
    private TextView phoneText;
    private LinearLayout blockButton;
    private TextView opinionText;

    private LinearLayout infoLayout;
    private ImageView categoryIcon;
    private TextView countText;
    private TextView subText;
    private TextView scoreText;

    private LinearLayout extraLayout;

    private LinearLayout firstPanel;
    private LinearLayout showSecondPanelButton;

    private LinearLayout secondPanel;
    private LinearLayout showFirstPanelButton;

    /**
     * Holds only the advertisement fields copied from the last lookup, with adView set to "1". A
     * PublicAdTrackingThread receives it when an ad image finishes loading.
     */
    private PublicData searchResult;

    /**
     * The lookup thread started for a connected, set number. The reference is kept but nothing
     * waits on it; its result arrives through mainHandler.
     */
    private SearchInfoThread searchThread;

    private LinearLayout imageLayout1;
    private ImageView imageView1;
    private TextView captionText1;
    private TextView captionText2;

    private ImageView imageView2;

    private HorizontalScrollView scrollView;
    private LinearLayout tagContainer;

    private LayoutInflater inflater;

    /**
     * Marquee-style scrolling of the tag strip: scrollX grows by 5 px every 30 ms, roughly 167 px
     * per second. It runs until stopAutoScroll clears autoScrolling.
     */
    private boolean autoScrolling = false;
    private int scrollX = 0;
    private final int scrollStep = 5;
    private final int scrollDelayMs = 30;

    private FirebaseAnalytics analytics;

    /**
     * Reposts itself as long as autoScrolling is true. HorizontalScrollView.scrollTo clamps to the
     * content range, so once scrollX passes the end the strip stays at its right edge while the
     * runnable keeps repeating.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        public void run() {
            if (autoScrolling) {
                scrollX += scrollStep;
                scrollView.scrollTo(scrollX, 0);
                mainHandler.postDelayed(this, scrollDelayMs);
            }
        }
    };

    /**
     * Server block flag from the last lookup. bindSearchInfo overwrites it before it calls
     * autoBlockCall, and only the value "1" lets autoBlockCall end the call. The offline path
     * binds a result with no flag, so there it becomes empty.
     */
    private String sawBlockFlag = "1";

    /**
     * Themed drawable ids, set by initTheme from the stored theme code. Being static, they keep
     * the last chosen set across service instances; before any match they hold the theme-1 set.
     */
    private static int mainIconRes = DrawableIds.theme1Main;
    private static int warnIconRes = DrawableIds.theme1Warn;
    private static int secondaryIconRes = DrawableIds.theme1Secondary;
    private static int tertiaryIconRes = DrawableIds.theme1Tertiary;
    private static int normalIconRes = DrawableIds.theme1Tertiary;
    private static int safeIconRes = DrawableIds.theme1Safe;
    private static int noneIconRes = DrawableIds.theme1Main;

    /**
     * Returning null means clients cannot bind; the popup is driven only through startService
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs once per service instance, before the first onStartCommand, so everything initTheme
     * sets up is ready when a command arrives.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onCreate");

        // If getInstance throws, analytics stays null, and the logEvent in the next block then
        // throws and is swallowed by that block's own catch.
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ex) {
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putString("SERVICE_CALLPOPUPANIMAL", "SERVICE_CALLPOPUPANIMAL");
            analytics.logEvent("SERVICE_CALLPOPUPANIMAL", bundle);
        } catch (Exception ex) {

        }

        // appContext must be assigned before initTheme, because initTheme passes it to
        // getCountryCode and to the theme analytics event.
        appContext = getApplicationContext();
        initTheme();

        try {
            // Asks Google Play services to install an updated security provider before the network
            // lookup. If Play services are missing or need repair, the stack trace is printed and
            // the platform provider stays in use.
            ProviderInstaller.installIfNeeded(this.getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down in this order: database, auto-scroll, saved position, overlay view. When
     * closePopup already removed the view, popupView is null and removal is skipped, but the
     * window y is still stored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseDatabase();

        stopAutoScroll();

        if (windowParams != null) {
            // Persists the popup's vertical offset so showPopupView can place the next popup at
            // the same height.
            AppDataStore2.savePopupPositionY(this, windowParams.y);
        }

        try {
            if (popupView != null) {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(popupView);
                popupView = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Called for each incoming-call intent. A second call while a popup is open reuses this
     * instance, so the old overlay is removed first and every view field is rebound by
     * showPopupView.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        CommonUtil.noOp("WHO_CALLP", "NewPopupCallService onStartCommand");

        // A null intent carries no number, so the command does nothing. START_NOT_STICKY also
        // keeps the system from recreating the service after it is killed.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        targetNumber = (String) intent.getExtras().get("TARGET");
        numberSet = intent.getBooleanExtra("FLG_NUMBER_SET", false);

        try {
            if (AppUtils.isNotEmpty(targetNumber)) {
                // The row is inserted with only date and target before any lookup, so
                // bindSearchInfo can later fill it by matching this timestamp.
                callId = CommonUtil.getCurrentMillisString();

                CallRecord callRecord = new CallRecord();
                callRecord.logDate = callId;
                callRecord.target = targetNumber;

                popupDao.insertCallPopupLog(callRecord);
            }
        } catch (Exception ex) {
        }

        try {
            // Hands this popup's row key and number to NewCallReceiver's static fields; failures
            // there are ignored so the popup still shows.
            com.cyvelix.evine.who.receiver.NewCallReceiver.pendingCallKey = callId;
            com.cyvelix.evine.who.receiver.NewCallReceiver.pendingCallNumber = targetNumber;
        } catch (Exception ex) {
        }

        // Removes an overlay left from a previous call and stops its scroll runnable. Without
        // this, a second view would be added and the first would lose its only reference.
        if (popupView != null) {
            stopAutoScroll();
            try {
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(popupView);
            } catch (Exception ex) {
            }
            popupView = null;
        }

        // The popup is shown before the offline-cache check, which fills it from a cached entry.
        showPopupView(layoutResId);

        // Numbers already in the offline cache skip the online lookup
        try {
            // The offline cache is consulted only when SettingDao reports it enabled. Cache rows
            // are looked up by the SHA-512 hash of the number, not by the number itself.
            SettingDao setDao = new SettingDao(database);

            if (setDao.isEnabled()) {
                OfflineCacheDao offDao = new OfflineCacheDao(database);

                Sha512Hash phoneEnc = null;

                phoneEnc = new Sha512Hash();

                String encPhoneNumber = Sha512Hash.sha512(targetNumber);

                // When several cached rows match, only the first is used; a null or empty list
                // falls through to the online path.
                ArrayList<CallRecordItem> record_list = offDao.selectByTelNo(encPhoneNumber);

                if (record_list != null) {
                    if (record_list.size() > 0) {
                        CallRecordItem callItem = record_list.get(0);

                        if (callItem != null) {
                            // A cache hit is bound as a lookup result (its name, else its user
                            // text, kept encrypted, and its counts) and ends here. There is no
                            // online lookup, and without a server block flag no auto-block.
                            PublicData offlineInfo = new PublicData();
                            offlineInfo.mainInfo = AppUtils.isNotEmpty(callItem.comNm) ? callItem.comNm : new AesCipher("AES256_KEY_PLACEHOLDER_32BYTES__").decrypt(callItem.userTxtEnc);
                            offlineInfo.like = callItem.likeCnt;
                            offlineInfo.dislike = callItem.dislikeCnt;
                            bindSearchInfo(offlineInfo);
                            return START_NOT_STICKY;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        // Without a set number, the popup shows three default strings from resources and starts no
        // lookup.
        if (!numberSet) {
            mainText.setText(resources.getString(ResourceIds2.defaultTitleRes));
            phoneText.setText(resources.getString(ResourceIds2.defaultPhoneRes));
            descText.setText(resources.getString(ResourceIds2.defaultDescRes));
        } else {
            // With no network, the opinion label is hidden and a fixed Korean network-error title
            // and message are shown with the themed main icon; no thread starts.
            if (!PhoneUtils.isNetworkConnected(appContext)) {
                opinionText.setVisibility(View.GONE);
                mainText.setText("네트워크 오류");
                mainImage.setImageResource(mainIconRes);
                descText.setText("네트워크를 사용 할 수 없습니다.");
            } else {
                // Lookup request: the number, a user key suffix and the current plan type, which
                // the server echoes back as the block flag that autoBlockCall checks.
                PublicData stSearch = new PublicData();

                stSearch.target = targetNumber;
                stSearch.targetU = CommonUtil.getUserKeySuffix(this);
                stSearch.sawBlockFlg = AppDataStore2.getPlanType(this);

                CommonUtil.noOp("WHO_CALLP", "NewPopupCallService onStartCommand stSAW_BLOCK_FLG " + stSearch.sawBlockFlg);
                DebugLog.logWithLevel("WHO_LOG", "NewPopupCallService onStartCommand stSAW_BLOCK_FLG " + stSearch.sawBlockFlg, 3);

                try {
                    // An expired legacy plan clears the stored tables and downgrades this request
                    // to "BASIC" before it is sent.
                    if (AppDataStore2.isLegacyExpired(this)) {
                        DebugLog.logWithLevel("WHO_LOG", "NewPopupCallService onStartCommand stSAW_BLOCK_FLG chkSubExpError" + stSearch.sawBlockFlg, 3);
                        AppDataStore2.resetTables(this);
                        stSearch.sawBlockFlg = "BASIC";
                    }
                } catch (Exception ex) {
                }

                try {
                    // Publishes the plan type sent with this lookup to NewCallReceiver.
                    NewCallReceiver.planType = stSearch.sawBlockFlg;
                } catch (Exception ex) {
                }

                CommonUtil.noOp("WHO_CALLP", "NewPopupCallService onStartCommand ConnectSearchInfo");

                // The network call runs on its own thread; bindSearchInfo or showErrorState later
                // runs on the main thread through mainHandler.
                searchThread = new SearchInfoThread(stSearch);
                searchThread.start();
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Ends the call only when the block flag is "1", the stored time window is active, the legacy
     * plan is not expired and the number has no block exception. An expired plan resets tables and
     * settings and returns. Both early returns also skip the FN_AUTOBLOCK_RUN event, which is
     * otherwise logged even when no call was blocked.
     */
    private void autoBlockCall() {
        try {
            CommonUtil.noOp("WHO_CALLP", "NewPopupCallService autoblockCall start");
            CommonUtil.noOp("WHO_CALLP", "NewPopupCallService SAW_BLOCK_FLG : " + sawBlockFlag);

            if (AppUtils.isNotEmpty(sawBlockFlag)) {
                if ("1".equals(sawBlockFlag)) {
                    if (AppDataStore2.isInTimeWindow(appContext)) {
                        // The do-while(false) runs exactly once; it groups the checks so that each
                        // return leaves the method at that point.
                        do {
                            if (AppDataStore2.isLegacyExpired(this)) {
                                AppDataStore2.resetTables(this);
                                AppDataStore2.resetSettings(this);
                                return;
                            }

                            if (AppDataStore2.hasAiBlockExcept(this, targetNumber)) {
                                return;
                            }

                            // Receiver flags mark this as an automatic block before the block log
                            // is saved and the call is ended.
                            NewCallReceiver.blockedFlag = true;
                            NewCallReceiver.blockType = "AUTO";

                            AppDataStore2.saveBlockLog(this, targetNumber, AppDataStore2.TYPE_PRIMARY, AppDataStore2.STATUS_OFF);

                            CallEnder.endCall(appContext);

                            // Removes the overlay and stops this service, which triggers
                            // onDestroy.
                            closePopup();
                        } while (false);
                    }
                }
            }
        } catch (Exception ex) {
        }

        try {
            AnalyticsLogger.logEvent(appContext, "FN_AUTOBLOCK_RUN");
        } catch (Exception ex) {
        }
    }

    /**
     * Handles the block button. Without a set number it only ends the call through blockSimple and
     * returns inside the try, so CLICK_CALLPOPUP_BLOCK is not logged and the popup stays open.
     * With a number it adds it to the block list, logs the block, ends the call, sets the receiver
     * flags and closes the popup.
     */
    private void blockDirect() {
        try {
            if (!numberSet) {
                blockSimple();
                return;
            } else {
                AppDataStore2.addToBlockList(this, targetNumber, AppDataStore2.CODE_5_ALT);

                AppDataStore2.saveBlockLog(this, targetNumber, AppDataStore2.TYPE_PRIMARY, AppDataStore2.CODE_5);

                CallEnder.endCall(appContext);

                NewCallReceiver.blockedFlag = true;
                NewCallReceiver.blockType = "DIRECT";

                closePopup();
            }
        } catch (Exception ex) {
        }

        try {
            AnalyticsLogger.logEvent(appContext, "CLICK_CALLPOPUP_BLOCK");
        } catch (Exception ex) {
        }
    }

    /**
     * Ends the call without a block-list entry: it sets a stored flag and marks the receiver's
     * block type as SIMPLE_NONE. The overlay is left on screen.
     */
    private void blockSimple() {
        try {
            AppDataStore2.setFlag(this, true);

            NewCallReceiver.blockedFlag = true;
            NewCallReceiver.blockType = "SIMPLE_NONE";

            CallEnder.endCall(appContext);
        } catch (Exception ex) {
        }
    }

    /**
     * Removes the overlay first and then stops this service through an intent. Because popupView
     * is already null, onDestroy skips removing it a second time.
     */
    private void closePopup() {
        try {
            if (popupView != null) {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(popupView);
                popupView = null;
            }
        } catch (Exception ex) {
        }

        Intent intent = new Intent(appContext, NewPopupCallService.class);
        stopService(intent);
    }

    /**
     * Inflates the overlay, caches every child view in fields, wires listeners and the drag
     * handler, adds the window, starts the tag strip and restores the saved height. Any exception
     * stops the rest: later fields keep their old values or null, and the two show events are
     * logged only when nothing threw.
     */
    private void showPopupView(int layoutId) {
        boolean renderSuccess = true;

        try {
            LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            popupView = li.inflate(layoutId, null);

            LinearLayout popupLayout = popupView.findViewById(ResourceIds.popupContainer);

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            // Despite its name this is the screen width in pixels. Only screens wider than 1440 px
            // get the container capped at 360 dp; a screen exactly 1440 px wide keeps the width
            // from the layout.
            int controlDensity = metrics.widthPixels;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popupLayout.getLayoutParams();

            if (controlDensity > 1440) {
                layoutParams.width = AppUtils.dpToPx(appContext, 360);
                popupLayout.setLayoutParams(layoutParams);
            }

            closeLayout = popupView.findViewById(ResourceIds.closeLayout);

            mainImage = (AnimatedImageView) popupView.findViewById(ResourceIds.mainImage);

            mainText = (TextView) popupView.findViewById(ResourceIds.mainText);
            descText = (TextView) popupView.findViewById(ResourceIds.descText);
            phoneText = (TextView) popupView.findViewById(ResourceIds.phoneText);

            blockButton = (LinearLayout) popupView.findViewById(ResourceIds.blockButton);
            opinionText = (TextView) popupView.findViewById(ResourceIds.opinionText);

            closeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    closePopup();
                }
            });

            // Formats the number for display with CommonUtil; the formatted text goes into
            // phoneText.
            String formattedPhoneNumber = CommonUtil.formatPhoneDisplay(appContext, targetNumber);
            phoneText.setText(formattedPhoneNumber);

            // Starts with the themed main icon; bindSearchInfo later swaps it for the category
            // icon or a remote image.
            mainImage.setImageResource(mainIconRes);

            firstPanel = popupView.findViewById(ResourceIds.firstPanel);
            showSecondPanelButton = popupView.findViewById(ResourceIds.showSecondPanelButton);

            secondPanel = popupView.findViewById(ResourceIds.secondPanel);
            showFirstPanelButton = popupView.findViewById(ResourceIds.showFirstPanelButton);

            blockButton.setOnClickListener(blockClickListener);

            showFirstPanelButton.setOnClickListener(showFirstClickListener);

            showSecondPanelButton.setOnClickListener(showSecondPanelListener);

            ImageView paidIcon = (ImageView) popupView.findViewById(ResourceIds.paidIcon);

            // Only paid users get a different icon; otherwise the image from the layout stays.
            if (AppDataStore2.isPaid(this)) {
                paidIcon.setImageResource(DrawableIds.paidIcon);
            }

            infoLayout = popupView.findViewById(ResourceIds.infoLayout);

            categoryIcon = popupView.findViewById(ResourceIds.categoryIcon);

            countText = popupView.findViewById(ResourceIds.countText);
            subText = popupView.findViewById(ResourceIds.subText);

            scoreText = popupView.findViewById(ResourceIds.scoreText);
            titleLayout = popupView.findViewById(ResourceIds.titleLayout);

            titleText = popupView.findViewById(ResourceIds.titleText);
            extraLayout = popupView.findViewById(ResourceIds.extraLayout);

            imageLayout1 = popupView.findViewById(ResourceIds.imageLayout1);

            imageView1 = popupView.findViewById(ResourceIds.imageView1);

            captionText1 = popupView.findViewById(ResourceIds.captionText1);
            captionText2 = popupView.findViewById(ResourceIds.captionText2);

            imageView2 = popupView.findViewById(ResourceIds.imageView2);

            scrollView = popupView.findViewById(ResourceIds.scrollView);
            tagContainer = popupView.findViewById(ResourceIds.tagContainer);
            inflater = LayoutInflater.from(this);

            // Dragging moves the popup vertically
            popupView.setOnTouchListener(new View.OnTouchListener() {
                // Vertical drag of the whole overlay. ACTION_DOWN stores the raw Y, ACTION_MOVE
                // computes the new window y, and ACTION_UP stores the reached y as the base for
                // the next drag. Touches land here only where no child view consumed them.
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    event.getRawX();
                    int yValue = (int) event.getRawY();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            touchStartY = yValue;

                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService firstY : " + touchStartY);

                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            prevY = windowParams.y;

                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_UP params.y : " + prevY);

                            // A release within 10 px of the press counts as a tap;
                            // AppUtils.isDoubleClick is called and its result is discarded.
                            if (Math.abs(lastY - touchStartY) <= 10) {
                                AppUtils.isDoubleClick();
                            }

                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            lastY = yValue;

                            // New y = finger travel + starting y. With prevY 300, a press at raw Y
                            // 800 and a move to 950, the window goes to 150 + 300 = 450.
                            moveOffset = lastY - touchStartY + prevY;

                            // Clamps the result: a negative value becomes 0, and above
                            // screenHeight it becomes screenHeight - 50. For a height of 2000,
                            // 2100 becomes 1950, while exactly 2000 is kept.
                            if (moveOffset < 0) {
                                moveOffset = 0;
                            } else {
                                if (moveOffset > screenHeight) {
                                    moveOffset = (screenHeight - 50);
                                }
                            }

                            // While prevY is still 0, the window is not moved; prevY is seeded
                            // from the window's y, or from this move's offset when that y is 0.
                            // Later moves then apply. For example, press at 800, move to 850:
                            // prevY becomes 50; a move to 860 then places the window at 110.
                            if (prevY != 0) {
                                setMovePosition(moveOffset);
                            } else {
                                if (windowParams.y == 0) {
                                    prevY = moveOffset;
                                } else {
                                    prevY = windowParams.y;
                                }

                                CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE params.y : " + windowParams.y);
                            }

                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE lastY : " + lastY + ", prevY : " + prevY);
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE MOVE = xValue : 0, yValue : " + moveOffset);

                            break;
                        }
                    }

                    // Returning true consumes every event that reaches the root, so the overlay
                    // does not pass them on.
                    return true;
                }
            });

            // Android O and later allow only TYPE_APPLICATION_OVERLAY for app overlays; older
            // versions use TYPE_SYSTEM_ERROR.
            int layoutType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_ERROR;

            windowParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, layoutType,
                    LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | LayoutParams.FLAG_NOT_FOCUSABLE
                            | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);

            // With TOP gravity, windowParams.y is a pixel offset from the top of the screen, which
            // is what the drag handler and the saved position store.
            windowParams.gravity = android.view.Gravity.TOP;
            windowParams.width = LayoutParams.MATCH_PARENT;
            windowParams.height = LayoutParams.WRAP_CONTENT;

            // This assignment replaces the flags given to the constructor, so only NOT_FOCUSABLE
            // and SHOW_WHEN_LOCKED apply. NOT_FOCUSABLE also makes the window non-touch-modal, so
            // touches outside the popup reach the screen behind it, and SHOW_WHEN_LOCKED lets it
            // appear over the lock screen.
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(popupView, windowParams);

            // Runs after addView so the scroll view is attached and its posted measurement happens
            // after the first layout.
            setupScrollView();

            // Restores the saved height: empty becomes "0", so the popup sits at the top, and a
            // negative value uses 550 instead. Non-numeric text makes parseInt throw after the
            // view was added, which marks the render as failed.
            String resultY = AppDataStore2.getPopupPositionY(this);

            resultY = AppUtils.zeroIfEmpty(resultY);

            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService POS_Y" + resultY);

            int defY = Integer.parseInt(resultY);

            if (defY < 0) {
                setMovePosition(550);
            } else {
                setMovePosition(defY);
            }

            try {
                // Records when the popup appeared in NewCallReceiver, using CommonUtil.formatNow
                // with format code "2".
                NewCallReceiver.popupShownTime = CommonUtil.formatNow("2");
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
            renderSuccess = false;

            CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View Failure" + ex.getMessage());
        } finally {
            if (renderSuccess) {
                CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View OK");

                try {
                    AnalyticsLogger.logEvent(this, "FN_SHOWP_C");
                    AnalyticsLogger.logEvent(this, "CALL_POPUP");
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Shows the error title and description from resources with the themed main icon. Used for a
     * failed lookup, a null result, or an empty main info.
     */
    private void showErrorState() {
        try {
            mainText.setText(resources.getString(ResourceIds2.errorTitleRes));
            descText.setText(resources.getString(ResourceIds2.errorDescRes));
            mainImage.setImageResource(mainIconRes);
        } catch (Exception ex) {
        }
    }

    /**
     * Closes the helper and then the database, nulling each so a second call does nothing.
     */
    private void releaseDatabase() {
        try {
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }

            if (database != null) {
                database.close();
                database = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Moves the attached overlay to vertical offset y. updateViewLayout throws if the view is not
     * attached, and that failure is swallowed, leaving only windowParams.y changed.
     */
    private void setMovePosition(int y) {
        try {
            windowParams.y = y;
            windowManager.updateViewLayout(popupView, windowParams);

            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService setMovePosition params.y : " + y);
        } catch (Exception ex) {
        }
    }

    /**
     * Maps a numeric code 1–10 to its category icon; any other number gets the default icon.
     * bindSearchInfo passes a zero-if-empty value, so a missing code gives "0" and the default.
     * Non-numeric text throws in parseInt and leaves the icon unchanged.
     */
    private void setCategoryIcon(String categoryCode) {
        try {
            int catCode = Integer.parseInt(categoryCode);

            int targetResId = 0;

            switch (catCode) {
                case 1:
                    targetResId = DrawableIds.categoryIcon1;
                    break;
                case 2:
                    targetResId = DrawableIds.categoryIcon2;
                    break;
                case 3:
                    targetResId = DrawableIds.categoryIcon3;
                    break;
                case 4:
                    targetResId = DrawableIds.categoryIcon4;
                    break;
                case 5:
                    targetResId = DrawableIds.categoryIcon5;
                    break;
                case 6:
                    targetResId = DrawableIds.categoryIcon6;
                    break;
                case 7:
                    targetResId = DrawableIds.categoryIcon7;
                    break;
                case 8:
                    targetResId = DrawableIds.categoryIcon8;
                    break;
                case 9:
                    targetResId = DrawableIds.categoryIcon9;
                    break;
                case 10:
                    targetResId = DrawableIds.categoryIcon10;
                    break;
                default:
                    targetResId = DrawableIds.categoryIconDefault;
                    break;
            }

            categoryIcon.setImageResource(targetResId);
        } catch (Exception ex) {
        }
    }

    /**
     * Fills the tag strip with six inflated items titled with a fixed Korean label plus 1 to 6.
     * After layout it starts auto-scroll only when the row is wider than the viewport. Any press
     * or drag on the strip stops it for the rest of this popup.
     */
    private void setupScrollView() {
        for (int i = 0; i < 6; i++) {
            View tagItem = inflater.inflate(LayoutIds.tagItemLayout, tagContainer, false);

            TextView tagTitle = tagItem.findViewById(ResourceIds.tagTitle);

            tagTitle.setText("테스트인포태그" + (i + 1));

            tagContainer.addView(tagItem);
        }

        // Posted so widths are read after the views are measured; before layout both widths would
        // be 0 and scrolling would never start.
        scrollView.post(() -> {
            int contentWidth = scrollView.getChildAt(0).getWidth();
            int viewWidth = scrollView.getWidth();

            if (contentWidth > viewWidth) {
                autoScrolling = true;
                mainHandler.post(autoScrollRunnable);
            }
        });

        scrollView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                stopAutoScroll();
            }

            // Returning false leaves normal scrolling to the HorizontalScrollView after the
            // auto-scroll has been stopped.
            return false;
        });
    }

    /**
     * Runs on the main thread with either an online result or a cache-built one. A null result or
     * an empty main info shows the error state, and nothing else is written. Otherwise it fills
     * the views and the ad area, records the result in the popup logs, and finally may auto-block.
     */
    private void bindSearchInfo(PublicData stSearchInfo) {
        try {
            if (stSearchInfo == null) {
                showErrorState();
            } else {
                String mainInfo = AppUtils.nullToEmpty(stSearchInfo.mainInfo);

                if (AppUtils.isEmpty(mainInfo)) {
                    showErrorState();
                } else {
                    String likeCount = AppUtils.zeroIfEmpty(stSearchInfo.like);
                    String dislikeCount = AppUtils.zeroIfEmpty(stSearchInfo.dislike);
                    String categoryCode = AppUtils.nullToEmpty(stSearchInfo.sawFlg);

                    // Overwrites the block flag that autoBlockCall reads at the end of this
                    // method; a missing flag becomes empty, which prevents auto-blocking.
                    sawBlockFlag = AppUtils.nullToEmpty(stSearchInfo.sawBlockFlg);
                    CommonUtil.noOp("WHO_CALLP", "stSearchInfo SAW_BLOCK_FLG : " + sawBlockFlag);

                    String blockType = AppUtils.nullToEmpty(stSearchInfo.blockPosFlg);
                    String spamWord = AppUtils.nullToEmpty(stSearchInfo.sawMentDetail);
                    String highlightText = stSearchInfo.sawMent;
                    String sawCode = AppUtils.nullToEmpty(stSearchInfo.sawCode);
                    String typeCode = AppUtils.nullToEmpty(stSearchInfo.mainInfoRegFlg);

                    String prevGrade = AppUtils.zeroIfEmpty(stSearchInfo.spPredIndx);
                    String warnGrade = AppUtils.zeroIfEmpty(stSearchInfo.aveactVal);
                    String frGrade = AppUtils.zeroIfEmpty(stSearchInfo.recerateVal);
                    String nameGrade = AppUtils.zeroIfEmpty(stSearchInfo.respVal);
                    String extraGrade = AppUtils.zeroIfEmpty(stSearchInfo.starFlg);
                    String subInfo = AppUtils.zeroIfEmpty(stSearchInfo.subInfo);

                    String mainImageUrl = stSearchInfo.srcIcon;
                    String adUse = stSearchInfo.adUse;
                    String advertisementType = stSearchInfo.adType;

                    String adFlag = stSearchInfo.adType;
                    String adImageUrl1 = stSearchInfo.adIcon;
                    String adTitle1 = stSearchInfo.adTitle;
                    String adDesc1 = stSearchInfo.adContent;
                    String adImageUrl2 = stSearchInfo.adBanner;
                    String adLink = stSearchInfo.adClUrl;

                    // A fresh ad holder for the tracking thread, built from this result's ad
                    // fields and marked with adView "1".
                    searchResult = new PublicData();

                    searchResult.adView = "1";
                    searchResult.adType = advertisementType;
                    searchResult.adType = adFlag;
                    searchResult.adIcon = adImageUrl1;
                    searchResult.adTitle = adTitle1;
                    searchResult.adContent = adDesc1;
                    searchResult.adBanner = adImageUrl2;
                    searchResult.adClUrl = adLink;

                    CommonUtil.noOp("WHO_CALLP", "MAIN_INFO : " + mainInfo);
                    CommonUtil.noOp("WHO_CALLP", "SAW_CODE : " + sawCode);

                    try {
                        // Exposes the result's code to NewCallReceiver; an assignment failure does
                        // not stop the rest of the binding.
                        NewCallReceiver.sawCode = sawCode;
                    } catch (Exception ex) {
                    }

                    mainText.setText(mainInfo);

                    try {
                        if (mainText.onPreDraw()) {
                            // One-shot pre-draw check: if the last line of the title is
                            // ellipsized, the TextView is selected, which lets a
                            // marquee-ellipsized TextView scroll. The listener removes itself so
                            // it runs once. With no lines, index -1 throws and is caught.
                            mainText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                public boolean onPreDraw() {
                                    Layout layout = mainText.getLayout();
                                    int totalEllipsis = 0;

                                    totalEllipsis = layout.getEllipsisCount(layout.getLineCount() - 1);
                                    CommonUtil.noOp("WHO_SMSP", "CHK_Ellipsis : " + totalEllipsis);

                                    if (totalEllipsis > 0) {
                                        mainText.setSelected(true);
                                    }

                                    mainText.getViewTreeObserver().removeOnPreDrawListener(this);

                                    return true;
                                }
                            });
                        }
                    } catch (Exception ex) {
                    }

                    // Opinion label chosen from the registration type: SET_P, SET_U and SET_N
                    // replace the default Korean AI-opinion label, with SET_U and SET_N sharing
                    // one label.
                    String windowTitle = "AI 의견";

                    if (AppUtils.isNotEmpty(typeCode)) {
                        if (typeCode.equals("SET_P")) {
                            windowTitle = "화이트콜";
                        } else if (typeCode.equals("SET_U")) {
                            windowTitle = "사용자 등록정보";
                        } else if (typeCode.equals("SET_N")) {
                            windowTitle = "사용자 등록정보";
                        }
                    }

                    opinionText.setText(windowTitle);

                    // Shows the highlight line with every '#' colored blue. For "#a#b", spans
                    // cover indexes 0 and 2 only.
                    if (AppUtils.isNotEmpty(highlightText)) {
                        titleLayout.setVisibility(View.VISIBLE);
                        titleText.setText(highlightText);

                        Spannable spannableHighlight = new SpannableString(highlightText);

                        try {
                            for (int i = 0; i < highlightText.length(); i++) {
                                char charSymbol = highlightText.charAt(i);

                                if (charSymbol == '#') {
                                    spannableHighlight.setSpan(new ForegroundColorSpan(Color.BLUE), i, (i + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        } catch (Exception ex) {
                        }

                        titleText.setText(spannableHighlight);
                    }

                    // SAFE, NORMAL and WARN set the themed icon and reveal the info area; NONE
                    // sets its icon but leaves the area as it is. Any other value keeps the
                    // current icon.
                    if (AppUtils.isNotEmpty(categoryCode)) {
                        if ("SAFE".equals(categoryCode)) {
                            mainImage.setImageResource(safeIconRes);
                            infoLayout.setVisibility(View.VISIBLE);
                        } else if ("NORMAL".equals(categoryCode)) {
                            mainImage.setImageResource(normalIconRes);
                            infoLayout.setVisibility(View.VISIBLE);
                        } else if ("WARN".equals(categoryCode)) {
                            mainImage.setImageResource(warnIconRes);
                            infoLayout.setVisibility(View.VISIBLE);
                        } else if ("NONE".equals(categoryCode)) {
                            mainImage.setImageResource(noneIconRes);
                        }
                    }

                    try {
                        // A remote icon URL replaces the themed icon. Glide shows the placeholder
                        // while loading and again if loading fails.
                        if (AppUtils.isNotEmpty(mainImageUrl)) {
                            Glide.with(this)
                                    .load(mainImageUrl)
                                    .placeholder(DrawableIds.placeholderIcon)
                                    .error(DrawableIds.placeholderIcon)
                                    .into(mainImage);
                        }
                    } catch (Exception ex) {
                    }

                    // aveactVal and respVal are formatted with AppUtils.formatNumber, recerateVal
                    // is shown raw, and spPredIndx picks the category icon. The parent of
                    // countText is made visible here.
                    try {
                        String spamCount = AppUtils.formatNumber(warnGrade);

                        countText.setText(spamCount);
                        subText.setText(frGrade);

                        String score = AppUtils.formatNumber(nameGrade);

                        scoreText.setText(score);
                        ((View) countText.getParent()).setVisibility(View.VISIBLE);

                        setCategoryIcon(prevGrade);
                    } catch (Exception ex) {
                    }

                    try {
                        if (AppUtils.isNotEmpty(adUse)) {
                            // Ads are shown only for "Y": the extra area replaces the info area.
                            // Type "1" shows an icon with title and content, type "2" shows a
                            // banner; any other type shows the empty extra area.
                            if (adUse.equals("Y")) {
                                extraLayout.setVisibility(View.VISIBLE);

                                infoLayout.setVisibility(View.GONE);

                                if (AppUtils.isNotEmpty(advertisementType)) {
                                    if (advertisementType.equals("1")) {
                                        imageLayout1.setVisibility(View.VISIBLE);

                                        try {
                                            if (AppUtils.isNotEmpty(adImageUrl1)) {
                                                Glide.with(this)
                                                        .load(adImageUrl1)
                                                        .listener(new RequestListener<Drawable>() {
                                                            @Override
                                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                imageView1.setVisibility(View.GONE);
                                                                return false;
                                                            }

                                                            @Override
                                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                if (searchResult != null) {
                                                                    PublicAdTrackingThread adThread = new PublicAdTrackingThread(appContext, searchResult);
                                                                    adThread.start();
                                                                }

                                                                return false;
                                                            }
                                                        }).into(imageView1);
                                            }
                                        } catch (Exception ex) {
                                        }

                                        captionText1.setText(adTitle1);
                                        captionText2.setText(adDesc1);
                                    } else if (advertisementType.equals("2")) {
                                        try {
                                            imageView2.setVisibility(View.VISIBLE);

                                            if (AppUtils.isNotEmpty(adImageUrl2)) {
                                                Glide.with(this)
                                                        .load(adImageUrl2)
                                                        .listener(new RequestListener<Drawable>() {
                                                            @Override
                                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                imageView2.setVisibility(View.GONE);
                                                                return false;
                                                            }

                                                            @Override
                                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                if (searchResult != null) {
                                                                    PublicAdTrackingThread adThread = new PublicAdTrackingThread(appContext, searchResult);
                                                                    adThread.start();
                                                                }

                                                                return false;
                                                            }
                                                        })
                                                        .into(imageView2);
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }

                    try {
                        // Maps the registration type to a log type code and receiver values: NONE
                        // gives "0", comType N and main info "NONE"; SET_U gives "1"/U; SET_N
                        // gives "2"/C; SET_P gives "7"/P. Every case except NONE stores the main
                        // info as the manual title.
                        String spamNumberType = AppUtils.nullToEmpty(stSearchInfo.mainInfoRegFlg);
                        boolean spamNone = "NONE".equals(spamNumberType);

                        String numberType = "";
                        String numberManualTitle = "";

                        if (spamNone) {
                            numberType = "0";

                            try {
                                NewCallReceiver.comType = "N";
                            } catch (Exception ex) {
                            }

                            try {
                                NewCallReceiver.mainInfo = "NONE";
                            } catch (Exception ex) {
                            }
                        } else if ("SET_U".equals(spamNumberType)) {
                            numberType = "1";

                            try {
                                NewCallReceiver.comType = "U";
                            } catch (Exception ex) {
                            }

                            try {
                                NewCallReceiver.mainInfo = mainInfo;
                            } catch (Exception ex) {
                            }

                            numberManualTitle = mainInfo;
                        } else if ("SET_N".equals(spamNumberType)) {
                            numberType = "2";

                            try {
                                NewCallReceiver.comType = "C";
                            } catch (Exception ex) {
                            }

                            try {
                                NewCallReceiver.mainInfo = mainInfo;
                            } catch (Exception ex) {
                            }

                            numberManualTitle = mainInfo;
                        } else if ("SET_P".equals(spamNumberType)) {
                            numberType = "7";

                            try {
                                NewCallReceiver.comType = "P";
                            } catch (Exception ex) {
                            }

                            try {
                                NewCallReceiver.mainInfo = mainInfo;
                            } catch (Exception ex) {
                            }

                            numberManualTitle = mainInfo;
                        } else {
                            numberManualTitle = mainInfo;
                        }

                        // Fills the row inserted in onStartCommand, matched by callId, with the
                        // full result.
                        CallRecord callItem = new CallRecord();

                        callItem.logDate = callId;
                        callItem.info = numberManualTitle;
                        callItem.likee = likeCount;
                        callItem.dislike = dislikeCount;
                        callItem.typeFlg = numberType;
                        callItem.newschFlg = "1";
                        callItem.mainInfo = mainInfo;
                        callItem.mainInfoRegFlg = spamNumberType;
                        callItem.sawFlg = categoryCode;
                        callItem.sawBlockFlg = sawBlockFlag;
                        callItem.blockPosFlg = blockType;
                        callItem.sawMentDetail = spamWord;
                        callItem.spPredIndx = prevGrade;
                        callItem.respVal = nameGrade;
                        callItem.aveactVal = warnGrade;
                        callItem.recerateVal = frGrade;
                        callItem.starFlg = extraGrade;
                        callItem.subInfo = subInfo;
                        callItem.adNo = advertisementType;
                        callItem.sawMent = highlightText;
                        callItem.srcIcon = mainImageUrl;

                        popupDao.updateCallPopupLogByDate(callItem);

                        // Only numbers missing from the contacts update the existing call and SMS
                        // log rows by target. NONE writes an empty info with CODE_0_ALT, while
                        // SET_U and SET_N write the raw main info with CODE_1_ALT2. typeCode and
                        // spamNumberType come from the same field.
                        String contactName = CommonUtil.lookupContactName(this, targetNumber);

                        if (AppUtils.isEmpty(contactName)) {
                            if ("NONE".equals(typeCode)) {
                                CallRecord item = new CallRecord();

                                item.target = targetNumber;
                                item.info = "";
                                item.likee = AppUtils.zeroIfEmpty(stSearchInfo.like);
                                item.dislike = AppUtils.zeroIfEmpty(stSearchInfo.dislike);
                                item.typeFlg = AppDataStore2.CODE_0_ALT;
                                item.sawFlg = categoryCode;
                                item.mainInfo = mainInfo;
                                item.sawMentDetail = spamWord;
                                item.mainInfoRegFlg = typeCode;
                                item.spPredIndx = prevGrade;
                                item.respVal = nameGrade;
                                item.aveactVal = warnGrade;
                                item.recerateVal = frGrade;
                                item.starFlg = extraGrade;
                                item.adNo = advertisementType;
                                item.sawMent = highlightText;
                                item.srcIcon = mainImageUrl;

                                popupDao.updateCallPopupLogDetailsByTarget(item);
                                popupDao.updateSmsPopupLogByTarget(item);
                            } else if ("SET_U".equals(typeCode) || "SET_N".equals(typeCode)) {
                                CallRecord item = new CallRecord();

                                item.target = targetNumber;
                                item.info = stSearchInfo.mainInfo;
                                item.likee = AppUtils.zeroIfEmpty(stSearchInfo.like);
                                item.dislike = AppUtils.zeroIfEmpty(stSearchInfo.dislike);
                                item.typeFlg = AppDataStore2.CODE_1_ALT2;
                                item.sawFlg = categoryCode;
                                item.mainInfo = mainInfo;
                                item.sawMentDetail = spamWord;
                                item.mainInfoRegFlg = typeCode;
                                item.spPredIndx = prevGrade;
                                item.respVal = nameGrade;
                                item.aveactVal = warnGrade;
                                item.recerateVal = frGrade;
                                item.starFlg = extraGrade;
                                item.adNo = advertisementType;
                                item.sawMent = highlightText;
                                item.srcIcon = mainImageUrl;

                                popupDao.updateCallPopupLogDetailsByTarget(item);
                                popupDao.updateSmsPopupLogByTarget(item);
                            }
                        }
                    } catch (Exception ex) {
                    }

                    // Runs last, after the logs are written, because autoBlockCall may close the
                    // popup and stop the service.
                    try {
                        if (AppDataStore2.isAutoBlockOn(this)) {
                            CommonUtil.noOp("WHO_CALLP", "NewPopupCallService chkAutoBlock true");
                            autoBlockCall();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Safe to call repeatedly: it does something only while scrolling is on, and it removes any
     * queued runnable.
     */
    private void stopAutoScroll() {
        if (autoScrolling) {
            autoScrolling = false;
            mainHandler.removeCallbacks(autoScrollRunnable);
        }
    }

    /**
     * Performs the online lookup off the main thread. Either the result or a failure flag is kept
     * in fields and read back inside the posted runnable.
     */
    class SearchInfoThread extends Thread {
        private PublicData info = null;
        private PublicData result = null;
        private boolean failed = false;

        public SearchInfoThread(PublicData searchInfo) {
            this.info = searchInfo;
        }

        public void run() {
            PublicAdClient client = null;
            client = new PublicAdClient();

            try {
                RegionInfo config = null;

                config = ServerConfig.buildRegionInfo(countryCode);

                // Marks the request as wanting ad data before it is sent.
                info.adView = "1";

                result = client.searchInfoPublic(info, config);
            } catch (Exception ex) {
                failed = true;

                DebugLog.logError("WHO_LOG", ex);
            } finally {
                // Posted from finally, so the popup is always updated: an exception shows the
                // error state, and a null result reaches bindSearchInfo, which also shows it.
                mainHandler.post(new Runnable() {
                    public void run() {
                        try {
                            if (failed) {
                                showErrorState();
                            } else {
                                bindSearchInfo(result);
                            }
                        } catch (Exception ex) {
                            DebugLog.logError("WHO_LOG", ex);
                        }
                    }
                });
            }
        }
    }

    /**
     * Prepares everything the command path relies on: resources, country code, screen height for
     * the drag clamp, the main handler, the database with its popup DAO, and the icon set for the
     * stored theme. It must run before onStartCommand, which uses popupDao and database.
     */
    public void initTheme() {
        resources = getResources();
        countryCode = CommonUtil.getCountryCode(appContext);

        screenHeight = getResources().getDisplayMetrics().heightPixels;

        mainHandler = new Handler(Looper.getMainLooper());
        dbHelper = new WhoDatabaseHelper(this, 0);
        database = dbHelper.getDatabase();

        popupDao = new PopupLogDao(database);

        currentTheme = AppDataStore2.getThemeCode(this);

        try {
            AnalyticsLogger.logEvent(appContext, "VIEW_THEME_" + currentTheme);
        } catch (Exception ex) {
        }

        // Each branch sets seven icon ids. Theme 1 reuses its tertiary icon for NORMAL, themes 2–7
        // reuse their secondary icon, and theme 8 has its own. An unmatched code keeps the
        // previous static values.
        if (currentTheme.equals(themeCode1)) {
            mainIconRes = DrawableIds.theme1Main;
            warnIconRes = DrawableIds.theme1Warn;
            secondaryIconRes = DrawableIds.theme1Secondary;
            tertiaryIconRes = DrawableIds.theme1Tertiary;
            normalIconRes = DrawableIds.theme1Tertiary;
            safeIconRes = DrawableIds.theme1Safe;
            noneIconRes = DrawableIds.theme1Main;
        } else if (currentTheme.equals(themeCode2)) {
            mainIconRes = DrawableIds.theme2Main;
            warnIconRes = DrawableIds.theme2Warn;
            secondaryIconRes = DrawableIds.theme2Secondary;
            tertiaryIconRes = DrawableIds.theme2Tertiary;
            normalIconRes = DrawableIds.theme2Secondary;
            safeIconRes = DrawableIds.theme2Safe;
            noneIconRes = DrawableIds.theme2Main;
        } else if (currentTheme.equals(themeCode3)) {
            mainIconRes = DrawableIds.theme3Main;
            warnIconRes = DrawableIds.theme3Warn;
            secondaryIconRes = DrawableIds.theme3Secondary;
            tertiaryIconRes = DrawableIds.theme3Tertiary;
            normalIconRes = DrawableIds.theme3Secondary;
            safeIconRes = DrawableIds.theme3Safe;
            noneIconRes = DrawableIds.theme3Main;
        } else if (currentTheme.equals(themeCode4)) {
            mainIconRes = DrawableIds.theme4Main;
            warnIconRes = DrawableIds.theme4Warn;
            secondaryIconRes = DrawableIds.theme4Secondary;
            tertiaryIconRes = DrawableIds.theme4Tertiary;
            normalIconRes = DrawableIds.theme4Secondary;
            safeIconRes = DrawableIds.theme4Safe;
            noneIconRes = DrawableIds.theme4Main;
        } else if (currentTheme.equals(themeCode5)) {
            mainIconRes = DrawableIds.theme5Main;
            warnIconRes = DrawableIds.theme5Warn;
            secondaryIconRes = DrawableIds.theme5Secondary;
            tertiaryIconRes = DrawableIds.theme5Tertiary;
            normalIconRes = DrawableIds.theme5Secondary;
            safeIconRes = DrawableIds.theme5Safe;
            noneIconRes = DrawableIds.theme5Main;
        } else if (currentTheme.equals(themeCode6)) {
            mainIconRes = DrawableIds.theme6Main;
            warnIconRes = DrawableIds.theme6Warn;
            secondaryIconRes = DrawableIds.theme6Secondary;
            tertiaryIconRes = DrawableIds.theme6Tertiary;
            normalIconRes = DrawableIds.theme6Secondary;
            safeIconRes = DrawableIds.theme6Safe;
            noneIconRes = DrawableIds.theme6Main;
        } else if (currentTheme.equals(themeCode7)) {
            mainIconRes = DrawableIds.theme7Main;
            warnIconRes = DrawableIds.theme7Warn;
            secondaryIconRes = DrawableIds.theme7Secondary;
            tertiaryIconRes = DrawableIds.theme7Tertiary;
            normalIconRes = DrawableIds.theme7Secondary;
            safeIconRes = DrawableIds.theme7Safe;
            noneIconRes = DrawableIds.theme7Main;
        } else if (currentTheme.equals(themeCode8)) {
            mainIconRes = DrawableIds.theme8Main;
            warnIconRes = DrawableIds.theme8Warn;
            secondaryIconRes = DrawableIds.theme8Secondary;
            tertiaryIconRes = DrawableIds.theme8Tertiary;
            normalIconRes = DrawableIds.theme8Normal;
            safeIconRes = DrawableIds.theme8Safe;
            noneIconRes = DrawableIds.theme8Main;
        }
    }

    /**
     * Shows the first panel: the second is hidden and the first fades in from fully transparent
     * over 500 ms.
     */
    View.OnClickListener showFirstClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            secondPanel.setVisibility(View.GONE);

            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);

            firstPanel.setVisibility(View.VISIBLE);
            firstPanel.setAnimation(animation);
        }
    };

    /**
     * Shows the second panel: the first is hidden and the second fades in over 500 ms.
     */
    View.OnClickListener showSecondPanelListener = new View.OnClickListener() {
        public void onClick(View v) {
            firstPanel.setVisibility(View.GONE);

            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);

            secondPanel.setVisibility(View.VISIBLE);
            secondPanel.setAnimation(animation);
        }
    };

    /**
     * The block button delegates to blockDirect, whose path depends on whether the number was set.
     */
    View.OnClickListener blockClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            blockDirect();
        }
    };
}
