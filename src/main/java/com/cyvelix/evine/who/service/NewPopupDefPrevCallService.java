/*
 * Shows a draggable overlay popup above other apps. Each start command with an intent picks a
 * layout from the THEME_TARGET extra, inflates it, adds it to the window manager at the top of the
 * screen and moves it to the saved vertical offset. onCreate must run first: it stores the
 * application context and calls init, which reads the screen height and stored theme code, opens
 * the database and chooses the drawable set. Touches drag the window vertically, and onDestroy
 * saves the last offset, closes the database and removes the view.
 */
package com.cyvelix.evine.who.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;

import app.db.WhoDatabaseHelper;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.util2.AppUtils;

public class NewPopupDefPrevCallService extends Service {
    /**
     * Application context set in onCreate before init runs; init and showPopup read it for the
     * country code, display metrics and dp conversion.
     */
    private static Context sAppContext;
    /**
     * These drawable ids default to set A. Because they are static, they keep whatever the last
     * init chose across service instances in the process, and init changes them only for theme
     * codes "17" and "19".
     */
    private static int sPopupIconRes = DrawableIds.drawableIconA,
            sPopupBgRes = DrawableIds.drawableBgA,
            sPopupTextRes = DrawableIds.drawableTextA,
            sPopupButtonRes = DrawableIds.drawableButtonA,
            sPopupDividerRes = DrawableIds.drawableDividerA,
            sPopupLinkRes = DrawableIds.drawableLinkA;
    private Resources mRes;
    private View mView;
    private LinearLayout mBannerLink;
    private ImageView mBannerIcon;
    private TextView mTitleText;
    private TextView mContentText;
    private TextView mDescText;
    private TextView mPrevCntText;
    private TextView mPrevMoneyText;
    private LinearLayout mCntContainer;
    private TextView mPrevCntDescText;
    private TextView mTelNumText;
    private LinearLayout mMainLayout;
    private Handler mHandler = null;
    /**
     * Opened in init and closed by releaseDbResources from onDestroy.
     */
    private WhoDatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    private String mPhoneNumber;
    private String mCountryCode, mGeneralTheme, mSpamTheme, mExpandTheme, mSelectedTheme, mPrevMoneyMsg;

    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams mLayoutParams = null;

    /**
     * Drag state for the touch listener. mYValue is the raw y at touch down and mLastYValue the
     * latest raw y. mPrevValue is the window offset the drag is measured from, where 0 means not
     * yet seeded. mScreenHeight is the display height in pixels used to clamp the offset.
     */
    private int mXValue, mYValue, mPrevValue, mLastXValue, mLastYValue, mScreenHeight;

    private boolean mStarted;
    private FirebaseAnalytics mFirebaseAnalytics;
    private int pTheme;
    private String mThemeTarget;

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onCreate");

        try {
            // If getInstance fails the field stays null, and the logEvent below then throws inside
            // its own try, so neither failure stops creation.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putString("SERVICE_CALLPOPUPANIMAL", "SERVICE_CALLPOPUPANIMAL");
            mFirebaseAnalytics.logEvent("SERVICE_CALLPOPUPANIMAL", bundle);
        } catch (Exception e) {
        }

        // This must be assigned before init, which passes it to CommonUtil.getCountryCode.
        sAppContext = getApplicationContext();

        init();

        try {
            // Updates the security provider through Google Play services; repairable or
            // unavailable errors are only printed, so creation finishes either way.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    private void openLink() {
        // Shows a long toast with the resource message; a lookup or toast failure is ignored.
        try {
            String message = mRes.getString(ResourceIds2.dialogMsgRes);
            AppUtils.showLongToast(this, message);
        } catch (Exception e) {
        }
    }

    private void releaseDbResources() {
        // Closes and nulls each handle, so a second call does nothing; any close error is
        // swallowed.
        try {
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }

            if (database != null) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
        }
    }

    private void showPopup(int layoutId) {
        try {
            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");

            // Removes a popup left by an earlier start, so repeated start commands don't stack
            // overlays; a failed removal is ignored and the reference is replaced anyway.
            if (mView != null) {
                try {
                    ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(mView);
                } catch (Exception e) {
                }
            }
            mView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
            LinearLayout bannerContainer = (LinearLayout) mView.findViewById(ResourceIds.bannerContainer);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) sAppContext.getSystemService(WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displaymetrics);

            int width = displaymetrics.widthPixels;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerContainer.getLayoutParams();

            // On displays wider than 1440 px the banner is pinned to 360 dp, converted to pixels
            // for this display; at 1440 px or less the layout's own width is kept.
            if (width > 1440) {
                params.width = AppUtils.dpToPx(sAppContext, 360);
                bannerContainer.setLayoutParams(params);
            }

            mBannerLink = (LinearLayout) mView.findViewById(ResourceIds.bannerLink);
            mBannerIcon = (ImageView) mView.findViewById(ResourceIds.bannerIcon);
            mTitleText = (TextView) mView.findViewById(ResourceIds.titleText);
            mContentText = (TextView) mView.findViewById(ResourceIds.contentText);
            mDescText = (TextView) mView.findViewById(ResourceIds.descText);
            mPrevCntText = (TextView) mView.findViewById(ResourceIds.prevCntText);
            mPrevMoneyText = (TextView) mView.findViewById(ResourceIds.prevMoneyText);
            mCntContainer = (LinearLayout) mView.findViewById(ResourceIds.cntContainer);
            mPrevCntDescText = (TextView) mView.findViewById(ResourceIds.prevCntDescText);
            mTelNumText = (TextView) mView.findViewById(ResourceIds.telNumText);
            mMainLayout = (LinearLayout) mView.findViewById(ResourceIds.mainLayout);

            mBannerLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink();
                }
            });

            String phoneNumber = CommonUtil.formatPhoneDisplay(sAppContext, mPhoneNumber);
            mTelNumText.setText(phoneNumber);
            mBannerIcon.setImageResource(sPopupIconRes);

            ImageView logoImage = (ImageView) mView.findViewById(ResourceIds.logoImage);
            if (AppDataStore2.isPaid(this)) {
                logoImage.setImageResource(DrawableIds.drawablePaidLogo);
            }

            // Returning true consumes every touch. Example with the window at y 550 and mPrevValue
            // 0: the first ACTION_MOVE only seeds mPrevValue with 550 and doesn't move the window.
            // A later move with the finger 30 px below the down point gives 30 + 550 = 580.
            mView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    event.getRawX();
                    final int y = (int) event.getRawY();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mYValue = y;
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService firstY : " + mYValue);

                            break;
                        case MotionEvent.ACTION_MOVE:
                            mLastYValue = y;
                            int yValue = mLastYValue - mYValue + mPrevValue;

                            // Offsets below zero clamp to 0. Offsets above mScreenHeight become
                            // mScreenHeight - 50; for example, 2100 on a 2000 px screen gives
                            // 1950.
                            if (yValue < 0) {
                                yValue = 0;
                            } else if (yValue > mScreenHeight) {
                                yValue = mScreenHeight - 50;
                            }

                            if (mPrevValue != 0) {
                                setMovePosition(yValue);
                            } else {
                                // Seeds the drag base with the current window offset, or with the
                                // computed offset while the window still sits at 0.
                                if (mLayoutParams.y == 0) {
                                    mPrevValue = yValue;
                                } else {
                                    mPrevValue = mLayoutParams.y;
                                }
                                CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE params.y : " + mLayoutParams.y);
                            }
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE lastY : " + mLastYValue + ", prevY : " + mPrevValue);
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE MOVE = xValue : 0, yValue : " + yValue);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Keeps the offset where the window was dropped as the base for the
                            // next drag.
                            mPrevValue = mLayoutParams.y;
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_UP params.y : " + mLayoutParams.y);

                            int diffYValue = mLastYValue - mYValue;
                            // This is the absolute vertical travel between touch down and the last
                            // move. Travel of 10 px or less counts as a tap and calls
                            // AppUtils.isDoubleClick.
                            int diffXValue = Math.abs(diffYValue);

                            if (diffXValue <= 10) {
                                AppUtils.isDoubleClick();
                            }
                            break;
                    }
                    return true;
                }
            });
            int layoutFlag;
            // Android O and later use TYPE_APPLICATION_OVERLAY, since apps can no longer place
            // overlays with the older system window types there; earlier versions use
            // TYPE_SYSTEM_ERROR.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }

            mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, layoutFlag,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSLUCENT);

            // Top gravity makes mLayoutParams.y a distance from the top edge, which the drag code
            // and the saved position rely on.
            mLayoutParams.gravity = Gravity.TOP;
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Replaces the flags given to the constructor, so only not-focusable and
            // show-when-locked remain. The lines above likewise make the popup full width and as
            // tall as its content.
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;


            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            // The view must be attached before the position below is applied, because
            // updateViewLayout works only on views this window manager holds.
            mWindowManager.addView(mView, mLayoutParams);


            // Restores the offset saved by onDestroy, and a negative value falls back to 550. A
            // non-numeric string makes parseInt throw; the outer catch swallows it, and the popup
            // stays shown at offset 0.
            String pos = AppDataStore2.getPopupPositionY(this);
            pos = AppUtils.zeroIfEmpty(pos);
            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService POS_Y" + pos);
            int posY = Integer.parseInt(pos);
            if (posY < 0) {
                setMovePosition(550);
            } else {
                setMovePosition(posY);
            }
        } catch (Exception e) {
        }
    }

    private void setMovePosition(int yValue) {
        try {
            // Any failure here is swallowed and leaves the window where it was. Examples are
            // mLayoutParams still being null or the view not being attached.
            mLayoutParams.y = yValue;
            mWindowManager.updateViewLayout(mView, mLayoutParams);
            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService setMovePosition params.y : " + yValue);
        } catch (Exception e) {
        }
    }
    // 여기가 데이터세팅하는곳
    public void init() {
        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService init");

        mRes = getResources();

        // The screen height read here bounds the drag clamp in the touch listener.
        mCountryCode = CommonUtil.getCountryCode(sAppContext);
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        CommonUtil.noOp("NEW_WHOPOPUP", "DisplayMetrics.heightPixels : " + mScreenHeight);

        // Created on the thread that runs onCreate, so it posts to that thread's looper.
        mHandler = new Handler();

        dbHelper = new WhoDatabaseHelper(this, 0);
        database = dbHelper.getDatabase();

        mSelectedTheme = AppDataStore2.getThemeCode(this);

        try {
            AnalyticsLogger.logEvent(sAppContext, "VIEW_THEME_" + mSelectedTheme);
        } catch (Exception e) {
        }

        // Theme "17" selects drawable set A and "19" selects set B. Any other code, including
        // "18", leaves the static ids unchanged, so an earlier instance's set or the defaults
        // remain.
        if (mSelectedTheme.equals(mGeneralTheme)) {
            sPopupIconRes = DrawableIds.drawableIconA;
            sPopupBgRes = DrawableIds.drawableBgA;
            sPopupTextRes = DrawableIds.drawableTextA;
            sPopupButtonRes = DrawableIds.drawableButtonA;
            sPopupDividerRes = DrawableIds.drawableDividerA;
            sPopupLinkRes = DrawableIds.drawableLinkA;
        } else if (!mSelectedTheme.equals(mExpandTheme) && mSelectedTheme.equals(mSpamTheme)) {
            sPopupIconRes = DrawableIds.drawableIconB;
            sPopupBgRes = DrawableIds.drawableBgB;
            sPopupTextRes = DrawableIds.drawableTextB;
            sPopupButtonRes = DrawableIds.drawableButtonB;
            sPopupDividerRes = DrawableIds.drawableDividerB;
            sPopupLinkRes = DrawableIds.drawableLinkB;
        }
    }

    public NewPopupDefPrevCallService() {
        // 변수 선언이 필요한 곳
        mCountryCode = "";
        // Theme codes compared in init. They are set here because init runs from onCreate, after
        // construction.
        mGeneralTheme = "17";
        mExpandTheme = "18";
        mSpamTheme = "19";
        mSelectedTheme = "";
        mPrevMoneyMsg = "";
        mLastYValue = 0;
        mPhoneNumber = "";
        mStarted = false;
        // The layout used when THEME_TARGET matches none of the known codes on the first start.
        pTheme = LayoutIds.layoutDefault;
        mThemeTarget = "16";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");
        // A null intent shows no popup. Both paths return START_NOT_STICKY, so the system won't
        // restart the service by itself after killing it.
        if (intent == null) {
            CommonUtil.noOp("NEW_WHOPOPUP", "onStartCommand : intent is null");
            return START_NOT_STICKY;
        } else {
            // A fixed number that showPopup formats into the phone number field.
            mPhoneNumber = "01000000000";

            mStarted = true;
            mThemeTarget = (String) intent.getExtras().get("THEME_TARGET");

            try {
                // Maps "16", "14" and "15" to their layouts; any other value keeps pTheme from the
                // constructor or an earlier start.
                if ("16".equals(mThemeTarget)) {
                    pTheme = LayoutIds.layoutDefault;
                } else if ("14".equals(mThemeTarget)) {
                    pTheme = LayoutIds.layoutTheme14;
                } else if ("15".equals(mThemeTarget)) {
                    pTheme = LayoutIds.layoutTheme15;
                }
            } catch (Exception e) {

            }

            showPopup(pTheme);

            return START_NOT_STICKY;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Database handles are released first. The offset is saved only if showPopup built the
        // layout params, and the overlay is removed last, with removal errors ignored.
        releaseDbResources();
        if (mLayoutParams != null) {
            AppDataStore2.savePopupPositionY(this, mLayoutParams.y);
        }
        try {
            if (mView != null) {
                WindowManager wm = (WindowManager) getSystemService(android.content.Context.WINDOW_SERVICE);
                wm.removeView(mView);
                mView = null;
            }
        } catch (Exception e) {
        }
    }
}
