/*
 * Shows a caller-information overlay for a phone number passed in the start intent, fills it with
 * lookup data and lets the user block the call from it. onCreate calls initialize, which opens the
 * database and log DAO, loads resources and screen height, creates the main-thread Handler and
 * picks the icon set; onStartCommand depends on all of these. onStartCommand logs a session row,
 * inflates and attaches the overlay, then fills it from a SHA-512-keyed offline cache hit or from
 * a SearchThread whose server result is posted back through mainHandler to applySearchInfo.
 * applySearchInfo renders the name, counts, status level and detail text, writes log rows and may
 * trigger automatic blocking. Each block path ends the call and sets static fields on
 * NewCallReceiver; dismissing stops the service, and onDestroy saves the popup's vertical position
 * for showPopup to restore next time.
 */
package com.cyvelix.evine.who.service;

import scoreIcon3.PublicData;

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
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.receiver.NewCallReceiver;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import ad.publicdata.ServerApi;
import app.config.ServerConfig;
import PhoneCodeData.RegionInfo;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CallEnder;
import app.core.CommonUtil;
import app.dao.PopupLogDao;
import app.dao.SettingDao;
import app.db.WhoDatabaseHelper;
import app.db2.OfflineCacheDao;
import model.CallRecordItem;
import app.model.CallRecord;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;
import app.util2.AppUtils;
import app.util2.DebugLog;
import crypto.AesCipher;
import crypto.Sha512Hash;

/**
 * The view fields are looked up again on each showPopup call, so they point into the most recently
 * inflated layout and are null until showPopup has run once.
 */
public class NewPopupSCallService extends Service {
    private TextView numberView;
    private TextView leftLabelView;
    private TextView rightLabelView;
    private TextView leftCountView;
    private TextView rightCountView;
    private TextView titleView;
    private TextView detailView;
    private LinearLayout statusBackgroundLayout;
    private ImageView iconView;
    private LinearLayout blockButton;
    /**
     * Holds the most recent search; each start command for a set number starts a new thread.
     */
    private SearchThread searchThread;
    private Resources resources = null;
    private View popupView;
    /**
     * Raw screen Y of the latest ACTION_DOWN, used as the origin for each drag.
     */
    private int touchStartY;
    private LinearLayout dismissLayout;
    /**
     * Created in initialize on the thread that runs onCreate, so runnables that SearchThread posts
     * here run on that thread and may touch the views.
     */
    private Handler mainHandler = null;
    private WhoDatabaseHelper databaseHelper = null;
    private SQLiteDatabase database = null;
    /**
     * Resolved in initialize and passed to ServerConfig.buildRegionInfo when the search runs.
     */
    private String countryCode = "";
    /**
     * Compared with the stored theme code in initialize to choose which icon resources the static
     * fields below hold.
     */
    private String themeCodeA = "17";
    private String themeCodeB = "18";
    private String themeCodeC = "19";
    /**
     * These icon fields are static, so a theme applied by one service instance carries over to
     * later instances in the same process.
     */
    private static int initialIconRes = DrawableIds.iconMainDefault;
    private static int safeIconRes = DrawableIds.iconSafeDefault;
    private static int neutralIconRes = DrawableIds.iconNeutralDefault;
    private static int attentionIconRes = DrawableIds.iconAttentionDefault;
    private static int warnIconRes = DrawableIds.iconWarnDefault;
    private static int unknownIconRes = DrawableIds.iconUnknownDefault;
    private String themeCode = "";
    private PopupLogDao callRecordDao = null;
    /**
     * Millisecond string created per start command when the number is non-empty; it serves as
     * logDate for both the initial log row and the result row, and stays empty otherwise.
     */
    private String sessionId = "";
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private int unusedCounter = 0;
    /**
     * The popup's y at the start of the current drag; zero means it has not yet been seeded, which
     * ACTION_MOVE treats as a special case.
     */
    private int previousY = 0;
    private int unusedFlag = 0;
    /**
     * Last raw Y seen during ACTION_MOVE, compared with touchStartY on ACTION_UP.
     */
    private int currentY = 0;
    /**
     * Screen height in pixels from initialize, used as the lower limit when dragging.
     */
    private int screenHeight = 0;
    private String targetNumber = "";
    /**
     * Read from the FLG_NUMBER_SET intent extra, defaulting to false; it decides between a server
     * search and the unset-number message, and between directBlock and simpleBlock.
     */
    private boolean isNumberSet = false;
    private int themeId = LayoutIds.popupCall;
    /**
     * Starts as "1" and is overwritten from each lookup result in applySearchInfo; autoblockCall
     * acts only while it equals "1".
     */
    private String sawBlockFlag = "1";
    /**
     * Set in onCreate before initialize, which reads it for the country code.
     */
    private static Context appContext;
    private FirebaseAnalytics analytics;

    /**
     * Blocks only when the flag is "1" and AppDataStore2 reports no AI-block exception for the
     * number. The early return at the exception check also skips the FN_AUTOBLOCK_RUN event.
     */
    private void autoblockCall() {
        try {
            CommonUtil.noOp("WHO_CALLP", "NewPopupCallService autoblockCall start");
            CommonUtil.noOp("WHO_CALLP", "NewPopupCallService SAW_BLOCK_FLG : " + this.sawBlockFlag);

            if (AppUtils.isNotEmpty(this.sawBlockFlag) && "1".equals(this.sawBlockFlag)) {

                if (AppDataStore2.hasAiBlockExcept(this, targetNumber)) return;

                // The receiver's static block flags are set before the call is ended and the popup
                // dismissed.
                NewCallReceiver.blockedFlag = true;
                NewCallReceiver.blockType = "AUTO";

                AppDataStore2.saveBlockLog(this, targetNumber, AppDataStore2.TYPE_PRIMARY, AppDataStore2.STATUS_OFF);

                CallEnder.endCall(this.appContext);
                dismissPopup();
            }
        } catch (Exception e) {
        }

        try {
            AnalyticsLogger.logEvent(this.appContext, "FN_AUTOBLOCK_RUN");
        } catch (Exception e) {}
    }

    /**
     * Handles the popup's block button. When the number is not set, it falls back to simpleBlock
     * and returns, which skips both the block-list entry and the CLICK_CALLPOPUP_BLOCK event.
     */
    private void directBlock() {
        try {
            if (!this.isNumberSet) {

                simpleBlock();

                return;
            }

            // The number is written to the block list and the block log before the call is ended,
            // so both records exist even if ending the call fails.
            AppDataStore2.addToBlockList(this, targetNumber, AppDataStore2.CODE_5_ALT);
            AppDataStore2.saveBlockLog(this, targetNumber, AppDataStore2.TYPE_PRIMARY, AppDataStore2.CODE_5);

            CallEnder.endCall(this.appContext);

            NewCallReceiver.blockedFlag = true;
            NewCallReceiver.blockType = "DIRECT";

            dismissPopup();
        } catch (Exception e) {
        }

        try {
            AnalyticsLogger.logEvent(this.appContext, "CLICK_CALLPOPUP_BLOCK");
        } catch (Exception e) {}
    }

    /**
     * Unlike the other block paths, this neither adds the number to the block list nor dismisses
     * the popup; it only stores a flag, marks the receiver and ends the call.
     */
    private void simpleBlock() {
        try {

            AppDataStore2.setFlag(this, true);

            NewCallReceiver.blockedFlag = true;
            NewCallReceiver.blockType = "SIMPLE_NONE";

            CallEnder.endCall(this.appContext);
        } catch (Exception e) {
        }
    }

    /**
     * Nulls popupView after removal so later calls and onDestroy do not try to remove it again;
     * stopService then leads to onDestroy, which saves the position and closes the database.
     */
    private void dismissPopup() {
        try {
            if (this.popupView != null) {
                WindowManager popupManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                popupManager.removeView(this.popupView);
                this.popupView = null;
            }
        } catch (Exception e) {
        }

        stopService(new Intent(this.appContext, NewPopupSCallService.class));
    }

    /**
     * Inflates the given layout, binds its views and listeners, and attaches it as a full-width
     * overlay at the top gravity, restoring the saved y position. Success is logged to analytics
     * only when nothing threw.
     */
    private void showPopup(int layoutResource) {
        boolean isError = false;

        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            // Removing any previous overlay first keeps repeated start commands from stacking
            // popups.
            if (this.popupView != null) {
                try {
                    ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).removeView(this.popupView);
                } catch (Exception e) {
                }
            }
            this.popupView = inflater.inflate(layoutResource, null);

            LinearLayout popupContent = this.popupView.findViewById(ResourceIds.popupContent);
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) this.appContext.getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metrics);
            int screenWidth = metrics.widthPixels;

            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams)popupContent.getLayoutParams();
            int layoutWidth;
            // The content is capped at 360dp only on screens wider than 1440 px; a screen exactly
            // 1440 px wide keeps the layout's own width.
            if (screenWidth > 1440) {
                layoutWidth = AppUtils.dpToPx(this.appContext, 360);
                contentParams.width = layoutWidth;
                popupContent.setLayoutParams(contentParams);
            }

            this.dismissLayout = this.popupView.findViewById(ResourceIds.dismissLayout);
            this.iconView = this.popupView.findViewById(ResourceIds.iconView);
            this.leftCountView = this.popupView.findViewById(ResourceIds.leftCountView);
            this.rightCountView = this.popupView.findViewById(ResourceIds.rightCountView);
            this.leftLabelView = this.popupView.findViewById(ResourceIds.leftLabelView);
            this.rightLabelView = this.popupView.findViewById(ResourceIds.rightLabelView);
            this.titleView = this.popupView.findViewById(ResourceIds.titleView);
            this.statusBackgroundLayout = this.popupView.findViewById(ResourceIds.statusBackgroundLayout);
            this.detailView = this.popupView.findViewById(ResourceIds.detailView);
            this.numberView = this.popupView.findViewById(ResourceIds.numberView);
            this.blockButton = this.popupView.findViewById(ResourceIds.blockButton);
            this.dismissLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismissPopup();
                }
            });

            String displayNumber = CommonUtil.formatPhoneDisplay(this.appContext, this.targetNumber);
            this.numberView.setText(displayNumber);

            this.iconView.setImageResource(initialIconRes);

            this.blockButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    directBlock();
                }
            });

            ImageView paidBadge = this.popupView.findViewById(ResourceIds.paidBadge);
            boolean isPaidUser = AppDataStore2.isPaid(this);
            // The paid badge image is set only for paid users; otherwise the layout's default is
            // left.
            if (isPaidUser) {
                paidBadge.setImageResource(DrawableIds.badgePaid);
            }

            // Drag the popup vertically
            this.popupView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    int lastX = (int) motionEvent.getRawX();
                    int lastY = (int) motionEvent.getRawY();
                    switch (action) {
                        // All coordinates are raw screen values, so the movement does not depend
                        // on where in the view the finger lands.
                        case MotionEvent.ACTION_DOWN:
                            touchStartY = lastY;
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService firstY : " + touchStartY);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Remembering the final y makes the next drag continue from where this
                            // one ended.
                            previousY = layoutParams.y;
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_UP params.y : " + layoutParams.y);
                            int yDifference = currentY - touchStartY;
                            if (Math.abs(yDifference) <= 10) {
                                boolean isDoubleClick = AppUtils.isDoubleClick();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            currentY = lastY;
                            // The new y is the drag start position plus finger travel; for example
                            // previousY 550, touchStartY 800 and currentY 900 give 650.
                            int movePosY = previousY + (currentY - touchStartY);
                            // Values below 0 become 0; values above screenHeight become
                            // screenHeight - 50, so with a height of 2000 a value of 2100 gives
                            // 1950.
                            if (movePosY < 0) {
                                movePosY = 0;
                            } else if (movePosY > screenHeight) {
                                movePosY = screenHeight - 50;
                            }

                            // While previousY is still 0 the window is not moved; this event only
                            // seeds previousY from the current layout y, or from movePosY when
                            // that y is 0 too.
                            if (previousY != 0) {
                                setMovePosition(movePosY);
                            } else {
                                if (layoutParams.y == 0) {
                                    previousY = movePosY;
                                } else {
                                    previousY = layoutParams.y;
                                }
                                CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE params.y : " + layoutParams.y);
                            }
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE lastY : " + currentY + ", prevY : " + previousY);
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE MOVE = xValue : 0, yValue : " + movePosY);
                    }
                    // Consuming every event keeps the DOWN, MOVE and UP sequence coming to this
                    // listener.
                    return true;
                }
            });

            int windowTypeValue;
            // From Android O onward, overlays must use TYPE_APPLICATION_OVERLAY; older releases
            // get TYPE_SYSTEM_ERROR.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowTypeValue = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowTypeValue = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }

            this.layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    windowTypeValue,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT
            );
            // With TOP gravity, layoutParams.y is the distance from the top of the screen, which
            // the drag code and setMovePosition both set.
            this.layoutParams.gravity = Gravity.TOP;
            this.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // This replaces the constructor's flags, so only NOT_FOCUSABLE, which leaves key input
            // to the screen below, and SHOW_WHEN_LOCKED, which shows the window over the lock
            // screen, are in effect.
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

            this.windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            // The view must be attached before setMovePosition, because updateViewLayout works
            // only on views already added to the window manager.
            this.windowManager.addView(this.popupView, this.layoutParams);

            // The value is saved by onDestroy, and an empty value becomes "0". A non-numeric value
            // would throw into the outer catch after the view has already been added, which marks
            // the show as failed.
            String savedPositionY = AppUtils.zeroIfEmpty(AppDataStore2.getPopupPositionY(this));
            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService POS_Y" + savedPositionY);
            int positionY = Integer.parseInt(savedPositionY);

            // A negative saved position falls back to 550 px from the top.
            if (positionY < 0) {
                setMovePosition(550);
            } else {
                setMovePosition(positionY);
            }

            try {
                // Records when the popup appeared, in the format chosen by CommonUtil for code
                // "2".
                NewCallReceiver.popupShownTime = CommonUtil.formatNow("2");
            } catch (Exception e) {
            }
        } catch (Exception e) {
            isError = true;
            CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View Failure");
        } finally {

            if (!isError) {
                CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View OK");

                try {
                    AnalyticsLogger.logEvent(this, "FN_SHOWP_C");
                } catch (Exception e) {}
            }
        }

    }

    /**
     * Used when there is no result, the main info is empty or the search failed. It relies on
     * showPopup having bound the views; if they are null, the exception is swallowed.
     */
    private void showDefaultInfo() {
        try {
            this.titleView.setText(this.resources.getString(ResourceIds2.noInfoTitle));
            this.detailView.setText(this.resources.getString(ResourceIds2.noInfoDetail));
            this.iconView.setImageResource(unknownIconRes);
        } catch (Exception e) {
        }
    }

    /**
     * Nulls each reference after closing it, so a second call does nothing.
     */
    private void closeResources() {
        try {
            if (this.databaseHelper != null) {
                this.databaseHelper.close();
                this.databaseHelper = null;
            }

            if (this.database != null) {
                this.database.close();
                this.database = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Needs layoutParams, windowManager and an attached popupView from showPopup; any failure,
     * such as the view having been removed, is swallowed and the position stays unchanged.
     */
    private void setMovePosition(int yPosition) {
        try {
            this.layoutParams.y = yPosition;
            this.windowManager.updateViewLayout(this.popupView, this.layoutParams);
            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService setMovePosition params.y : " + yPosition);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the main thread, either from SearchThread's posted runnable or directly from the
     * offline-cache path. A null result or an empty main info shows the default text and skips
     * logging and auto-block.
     */
    private void applySearchInfo(PublicData searchInfo) {
        try {
            if (searchInfo == null) {
                this.showDefaultInfo();
                return;
            }

            String mainInfo = AppUtils.nullToEmpty(searchInfo.mainInfo);

            if (AppUtils.isEmpty(mainInfo)) {
                this.showDefaultInfo();
                return;
            }

            // zeroIfEmpty makes missing counts "0" for the parse below. A non-numeric count throws
            // into the outer catch, which skips the status, detail, logging and auto-block steps.
            String likeCount = AppUtils.zeroIfEmpty(searchInfo.like);
            String dislikeCount = AppUtils.zeroIfEmpty(searchInfo.dislike);
            String levelCode = AppUtils.nullToEmpty(searchInfo.sawFlg);
            // This replaces the default "1", so auto-blocking follows the flag carried in the
            // result.
            this.sawBlockFlag = AppUtils.nullToEmpty(searchInfo.sawBlockFlg);
            CommonUtil.noOp("BLOCKCHK", "stSearchInfo SAW_BLOCK_FLG : " + this.sawBlockFlag);
            String descHtml = AppUtils.nullToEmpty(searchInfo.sawMentDetail);
            String subText = AppUtils.nullToEmpty(searchInfo.sawMent);
            String sawCodeText = AppUtils.nullToEmpty(searchInfo.sawCode);

            String typeCode = AppUtils.nullToEmpty(searchInfo.mainInfoRegFlg);

            CommonUtil.noOp("WHO_CALLP", "MAIN_INFO : " + mainInfo);
            CommonUtil.noOp("WHO_CALLP", "SAW_CODE : " + sawCodeText);

            // save for log
            try {
                NewCallReceiver.sawCode = sawCodeText;
            } catch (Exception e) {}

            // Both sides start in the default colour; only the strictly larger count is
            // recoloured, so counts 3 and 3 keep both default while 5 and 2 colour only the left.
            this.leftCountView.setTextColor(this.resources.getColor(StringIds.countDefault));
            this.leftLabelView.setTextColor(this.resources.getColor(StringIds.countDefault));
            this.rightCountView.setTextColor(this.resources.getColor(StringIds.countDefault));
            this.rightLabelView.setTextColor(this.resources.getColor(StringIds.countDefault));

            // 1. NUMBER NAME INFO
            this.titleView.setText(mainInfo);

            // Scroll the title when it is ellipsized
            try {
                boolean hasLayout = this.titleView.onPreDraw();
                if (hasLayout) {
                    // The listener runs once, just before the next draw, when the title has a
                    // layout. If the last line is ellipsized, selecting the view lets a
                    // marquee-style TextView scroll; the listener then removes itself.
                    this.titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            int CHK_Ellipsis = titleView.getLayout().getEllipsisCount(titleView.getLayout().getLineCount() - 1);
                            CommonUtil.noOp("WHO_SMSP", "CHK_Ellipsis : " + CHK_Ellipsis);

                            if (CHK_Ellipsis > 0) {
                                titleView.setSelected(true);
                            }

                            titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
                }
            } catch (Exception e) {}

            // 2. NUMBER COUNT INFO
            this.leftCountView.setText(likeCount);
            this.rightCountView.setText(dislikeCount);
            ((View) this.leftCountView.getParent()).setVisibility(View.VISIBLE);

            // 3. NUMBER COUNT COLORS
            int leftCountValue = Integer.parseInt(likeCount);
            int rightCountValue = Integer.parseInt(dislikeCount);
            if (leftCountValue > rightCountValue) {
                this.leftCountView.setTextColor(this.resources.getColor(StringIds.countLeftHigher));
                this.leftLabelView.setTextColor(this.resources.getColor(StringIds.countLeftHigher));
            }

            if (rightCountValue > leftCountValue) {
                this.rightCountView.setTextColor(this.resources.getColor(StringIds.countRightHigher));
                this.rightLabelView.setTextColor(this.resources.getColor(StringIds.countRightHigher));
            }

            // 4. NUMBER STATUS INFO
            this.statusBackgroundLayout.setBackgroundResource(DrawableIds.bgStatusNone);
            if (AppUtils.isNotEmpty(levelCode)) {  // Display LEVEL
                // SAFE and NORMAL share the safe icon but differ in background; ELSE and NONE
                // likewise share the neutral icon.
                if ("SAFE".equals(levelCode)) {
                    this.statusBackgroundLayout.setBackgroundResource(DrawableIds.bgStatusSafe);
                    this.iconView.setImageResource(safeIconRes);
                }
                else if ("NORMAL".equals(levelCode)) {
                    this.statusBackgroundLayout.setBackgroundResource(DrawableIds.bgStatusNormal);
                    this.iconView.setImageResource(safeIconRes);
                }
                else if ("WARN".equals(levelCode)) {
                    this.statusBackgroundLayout.setBackgroundResource(DrawableIds.bgStatusWarn);
                    this.iconView.setImageResource(warnIconRes);
                }
                else if ("ATTN".equals(levelCode)) {
                    this.statusBackgroundLayout.setBackgroundResource(DrawableIds.bgStatusAttention);
                    this.iconView.setImageResource(attentionIconRes);
                }
                else if ("ELSE".equals(levelCode)) {
                    this.statusBackgroundLayout.setBackgroundResource(DrawableIds.bgStatusElse);
                    this.iconView.setImageResource(neutralIconRes);
                }
                else if ("NONE".equals(levelCode)) {
                    this.statusBackgroundLayout.setBackgroundResource(DrawableIds.bgStatusNone);
                    this.iconView.setImageResource(neutralIconRes);
                }
            }

            // 5. NUMBER DETAIL INFO
            this.detailView.setText(Html.fromHtml(descHtml));

            try {
                String searchType = AppUtils.nullToEmpty(searchInfo.mainInfoRegFlg);

                String comInfo = mainInfo;
                String cntIsIntegrated = "";

                // NONE maps to type "0", clears the logged info and marks the receiver "N"; SET_U
                // maps to "1"/"U"; SET_N maps to "2"/"C". Any other value logs an empty type and
                // leaves the receiver fields as they were.
                if ("NONE".equals(searchType)) {
                    cntIsIntegrated = "0";
                    comInfo = "";

                    // save for log
                    try {
                        NewCallReceiver.comType = "N";
                    } catch (Exception e) {}
                    try {
                        NewCallReceiver.mainInfo = "NONE";
                    } catch (Exception e) {}
                }
                else if ("SET_U".equals(searchType)) {
                    cntIsIntegrated = "1";

                    // save for log
                    try {
                        NewCallReceiver.comType = "U";
                    } catch (Exception e) {}
                    try {
                        NewCallReceiver.mainInfo = mainInfo;
                    } catch (Exception e) {}
                }
                else if ("SET_N".equals(searchType)) {
                    cntIsIntegrated = "2";

                    // save for log
                    try {
                        NewCallReceiver.comType = "C";
                    } catch (Exception e) {}
                    try {
                        NewCallReceiver.mainInfo = mainInfo;
                    } catch (Exception e) {}
                }

                CallRecord callRecord = new CallRecord();
                // Uses the same sessionId as the row inserted in onStartCommand, tying the result
                // to that session; it is empty when the number was empty.
                callRecord.logDate = this.sessionId;
                callRecord.info = comInfo;
                callRecord.likee = likeCount;
                callRecord.dislike = dislikeCount;
                callRecord.typeFlg = cntIsIntegrated;
                callRecord.newschFlg = "1";
                callRecord.mainInfo = mainInfo;
                callRecord.mainInfoRegFlg = searchType;
                callRecord.sawFlg = levelCode;
                callRecord.sawBlockFlg = sawBlockFlag;
                callRecord.sawMentDetail = descHtml;
                callRecord.sawMent = subText;
                this.callRecordDao.insertCallPopupLog(callRecord);

                // ONLY RECENT CHECK
                String relativeTime = CommonUtil.getRelativeTimeText(this, targetNumber);

                if (AppUtils.isEmpty(relativeTime)) {
                    if ("NONE".equals(typeCode)) {
                        CallRecord callRecord2 = new CallRecord();
                        callRecord2.target = this.targetNumber;
                        callRecord2.info = "";

                        String countValueA = AppUtils.zeroIfEmpty(searchInfo.like);
                        String countValueB = AppUtils.zeroIfEmpty(searchInfo.dislike);
                        callRecord2.likee = countValueA;
                        callRecord2.dislike = countValueB;

                        callRecord2.typeFlg = AppDataStore2.CODE_0_ALT;
                        this.callRecordDao.updateCallPopupLogDetailsByTarget(callRecord2);
                        this.callRecordDao.updateSmsPopupLogDetailsByTarget(callRecord2);
                    }
                    else if ("SET_U".equals(typeCode) || "SET_N".equals(typeCode)) {
                        CallRecord callRecord2 = new CallRecord();
                        callRecord2.target = this.targetNumber;
                        callRecord2.info = searchInfo.mainInfo;

                        String countValueA = AppUtils.zeroIfEmpty(searchInfo.like);
                        String countValueB = AppUtils.zeroIfEmpty(searchInfo.dislike);
                        callRecord2.likee = countValueA;
                        callRecord2.dislike = countValueB;

                        callRecord2.typeFlg = AppDataStore2.CODE_1_ALT2;
                        this.callRecordDao.updateCallPopupLogDetailsByTarget(callRecord2);
                        this.callRecordDao.updateSmsPopupLogDetailsByTarget(callRecord2);
                    }
                }
            } catch (Exception e) {
            }

            try {
                // Auto-block runs only when that setting is on, and only after the popup is filled
                // and the result logged.
                boolean isCheckFlg = AppDataStore2.isAutoBlockOn(this);

                if (isCheckFlg) {
                    this.autoblockCall();
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onCreate");

        try {
            this.analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {}

        try {
            String analyticsName = "SERVICE_CALLPOPUPANIMAL";
            Bundle logBundle = new Bundle();
            logBundle.putString(analyticsName, analyticsName);
            this.analytics.logEvent(analyticsName, logBundle);
        } catch (Exception e) {}

        // Must be set before initialize, which reads appContext to look up the country code.
        this.appContext = this.getApplicationContext();

        this.initialize();

        // GOOGLE TLS
        try {
            // Asks Google Play services to update the security provider; if it cannot, the error
            // is printed and startup continues.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        try {
            AnalyticsLogger.logEvent(this, "PLF_GOOGLE");
        } catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
        // Closes the database first, then saves the y position if a popup was ever laid out, then
        // removes the overlay if dismissPopup has not already done so.
        super.onDestroy();

        this.closeResources();

        if (this.layoutParams != null) {
            AppDataStore2.savePopupPositionY(this, this.layoutParams.y);
        }

        try {
            if (this.popupView != null) {
                WindowManager popupManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                popupManager.removeView(this.popupView);
                this.popupView = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        CommonUtil.noOp("WHO_CALLP", "NewPopupCallService onStartCommand");

        // A null intent, as on a system restart, ends the start without showing anything;
        // NOT_STICKY keeps the system from restarting the service again.
        if (intent == null) {
            return START_NOT_STICKY;
        } else {
            Bundle intentBundle = intent.getExtras();
            // The number comes from the TARGET extra, and FLG_NUMBER_SET defaults to false when
            // absent.
            this.targetNumber = (String)intentBundle.get("TARGET");
            this.isNumberSet = intent.getBooleanExtra("FLG_NUMBER_SET", false);

            try {
                // An initial log row, holding only the session key and the number, is written
                // before any lookup so the call is recorded even if the lookup never completes.
                if (AppUtils.isNotEmpty(this.targetNumber)) {

                    // CREATE SESSION ID
                    sessionId = CommonUtil.getCurrentMillisString();

                    CallRecord callRecord = new CallRecord();
                    callRecord.logDate = this.sessionId;
                    callRecord.target = this.targetNumber;
                    this.callRecordDao.insertCallPopupLog(callRecord);
                }
            } catch (Exception e) {
            }

            try {
                // Makes the session key and number available to NewCallReceiver, which can then
                // link later call events to this popup.
                NewCallReceiver.pendingCallKey = this.sessionId;
                NewCallReceiver.pendingCallNumber = this.targetNumber;
            } catch (Exception e) {
            }

            // SHOW EMPTY VIEW
            this.showPopup(this.themeId);

            // DISPLAY UNSIGNED NUMBER
            try {
                // When the setting is on, the number is hashed with SHA-512 and looked up in the
                // offline cache. A hit is shown as a lookup result (its name, else its user text,
                // kept encrypted, and its counts) and returns before any search.
                SettingDao settingDao = new SettingDao(this.database);
                boolean isUnsignedNum = settingDao.isEnabled();
                if (isUnsignedNum) {
                    // CHECK SIGNED
                    OfflineCacheDao offlineCacheDao = new OfflineCacheDao(database);
                    Sha512Hash hash = new Sha512Hash();
                    String shaName = hash.sha512(this.targetNumber);

                    // Only the first cached row for the hash is used.
                    ArrayList<CallRecordItem> callLogs = offlineCacheDao.selectByTelNo(shaName);
                    if (callLogs != null && callLogs.size() > 0) {
                        CallRecordItem data = callLogs.get(0);

                        if (data != null) {
                            PublicData offlineInfo = new PublicData();
                            offlineInfo.mainInfo = AppUtils.isNotEmpty(data.comNm) ? data.comNm : new AesCipher("AES256_KEY_PLACEHOLDER_32BYTES__").decrypt(data.userTxtEnc);
                            offlineInfo.like = data.likeCnt;
                            offlineInfo.dislike = data.dislikeCnt;
                            this.applySearchInfo(offlineInfo);
                            // Returning here skips both the unset-number message and the server
                            // search, so no SearchThread is started.
                            return START_NOT_STICKY;
                        }
                    }
                }
            } catch (Exception e) {
            }
            // DISPLAY UNSIGNED NUMBER END

            if (!this.isNumberSet) {
                this.titleView.setText(this.resources.getString(ResourceIds2.numberUnsetTitle));
                this.numberView.setText(this.resources.getString(ResourceIds2.numberUnsetNumber));
                this.detailView.setText(this.resources.getString(ResourceIds2.numberUnsetDetail));
            } else {
                // CONNECT SERVER
                PublicData searchInfo = new PublicData();
                searchInfo.target = this.targetNumber;
                // The request carries a user key suffix and, in its sawBlockFlg field, the stored
                // plan type, which is also published to the receiver.
                searchInfo.targetU = CommonUtil.getUserKeySuffix(this);

                String planType = AppDataStore2.getPlanType(this);
                searchInfo.sawBlockFlg = planType;

                try {
                    NewCallReceiver.planType = planType;
                } catch (Exception e) {
                }

                CommonUtil.noOp("WHO_CALLP", "NewPopupCallService onStartCommand ConnectSearchInfo");
                this.searchThread = new SearchThread(searchInfo);
                // The search runs off the main thread; its outcome reaches the views only through
                // mainHandler.
                this.searchThread.start();
            }

            return START_NOT_STICKY;
        }
    }

    /**
     * Called from onCreate and needs appContext already set. Theme A sets the default icons
     * explicitly, theme C sets the alternates, and theme B or any other code leaves the static
     * icons unchanged. Because those fields are static, a B start after a C start keeps the
     * alternate icons.
     */
    public void initialize() {
        this.resources = this.getResources();

        this.countryCode = CommonUtil.getCountryCode(this.appContext);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenHeight = dm.heightPixels;

        this.mainHandler = new Handler();

        // The popup log DAO and the settings and offline-cache DAOs used in onStartCommand all
        // share this one database, which closeResources closes in onDestroy.
        this.databaseHelper = new WhoDatabaseHelper(this, 0);
        this.database = this.databaseHelper.getDatabase();
        this.callRecordDao = new PopupLogDao(this.database);

        // GET THEME CODE
        this.themeCode = AppDataStore2.getThemeCode(this);
        try {
            AnalyticsLogger.logEvent(this.appContext, "VIEW_THEME_" + this.themeCode);
        } catch (Exception e) {}
        if (this.themeCode.equals(this.themeCodeA)) {
            this.initialIconRes = DrawableIds.iconMainDefault;
            this.safeIconRes = DrawableIds.iconSafeDefault;
            this.neutralIconRes = DrawableIds.iconNeutralDefault;
            this.attentionIconRes = DrawableIds.iconAttentionDefault;
            this.warnIconRes = DrawableIds.iconWarnDefault;
            this.unknownIconRes = DrawableIds.iconUnknownDefault;
        }else if (this.themeCode.equals(this.themeCodeB)) {
            // DEFAULT SET
        }else if (this.themeCode.equals(this.themeCodeC)) {
            this.initialIconRes = DrawableIds.iconMainAlt;
            this.safeIconRes = DrawableIds.iconSafeAlt;
            this.neutralIconRes = DrawableIds.iconNeutralAlt;
            this.attentionIconRes = DrawableIds.iconAttentionAlt;
            this.warnIconRes = DrawableIds.iconWarnAlt;
            this.unknownIconRes = DrawableIds.iconUnknownAlt;
        }
        // GET THEME CODE END
    }

    /**
     * Performs one server lookup for a prepared request and hands the outcome back to the main
     * thread.
     */
    class SearchThread extends Thread {
        private PublicData searchInfo;
        private PublicData searchResult = null;
        private boolean searchFailed = false;

        public SearchThread(PublicData searchInfo) {
            this.searchInfo = searchInfo;
        }

        public void run() {
            ServerApi serverApi = new ServerApi();

            try {
                // The region settings for the request come from the country code resolved in
                // initialize.
                RegionInfo currentConfig = ServerConfig.buildRegionInfo(countryCode);
                this.searchResult = serverApi.searchInfo(this.searchInfo, currentConfig);
            } catch (Exception e) {
                // Any exception marks failure. Because the post is in finally, the UI always gets
                // either the default info or the result, and a null result without an exception
                // still reaches applySearchInfo, which shows the default info.
                this.searchFailed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                mainHandler.post(new Runnable() {
                    public void run() {
                        try {
                            if (searchFailed) {
                                showDefaultInfo();
                                return;
                            }

                            applySearchInfo(searchResult);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

}
