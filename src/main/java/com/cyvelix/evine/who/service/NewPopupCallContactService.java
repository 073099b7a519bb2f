/*
 * Shows a draggable caller-info overlay for the phone number passed in the start intent, and
 * removes it when the user taps it. onCreate stores the application context and calls initialize,
 * which opens the database and picks the popup icon from the saved theme code. onStartCommand
 * reads the number, looks up a contact name, writes a popup log row, shares that row's id with
 * NewCallReceiver and then calls showPopupView to add the window. The window's vertical offset is
 * saved in onDestroy and restored the next time it is shown, so a dragged popup reopens where it
 * was left.
 */
package com.cyvelix.evine.who.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvelix.evine.who.receiver.NewCallReceiver;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.core.AppDataStore2;
import app.core.AnalyticsLogger;
import app.core.CommonUtil;

import app.db.WhoDatabaseHelper;

import app.dao.PopupLogDao;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutIds;

import app.util2.AppUtils;

import app.model.CallRecord;

public class NewPopupCallContactService extends Service {
    /**
     * Static, so the chosen icon outlives a single service instance; initialize only overwrites it
     * when the theme code matches, otherwise the previous value or the static default stays.
     */
    private static int popupIconRes;
    /**
     * Set in onCreate before initialize runs, because initialize, showPopupView and
     * loadLastCallTime all read it.
     */
    private static Context appContext;
    private String callId;
    private String callerName;

    private String countryCode;
    /**
     * Theme codes compared against the stored theme in initialize; each maps to one icon drawable.
     */
    private String themeA;
    private String themeB;
    private String themeC;
    private String themeD;
    private String themeE;
    private String themeF;
    private String themeG;
    private String themeName;

    private FirebaseAnalytics firebaseAnalytics;

    private Handler handler;
    private WindowManager.LayoutParams layoutParams;
    private int layoutResId;

    private LinearLayout popupContainer;
    private ImageView callerIcon;
    private TextView lastCallText;
    /**
     * Raw screen Y where the current drag started, set on ACTION_DOWN.
     */
    private int firstTouchY;
    private int lastTouchY;
    /**
     * Window offset at the end of the last drag; ACTION_MOVE adds the finger's travel to it to get
     * the new offset.
     */
    private int prevY;
    /**
     * Display height in pixels from initialize, used as the upper clamp for dragging.
     */
    private int screenHeight;
    private String targetNumber;
    private TextView nameText;
    private TextView numberText;
    private View popupView;
    private WindowManager windowManager;

    private PopupLogDao callLogStore;
    private WhoDatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    private Resources resources;


    /**
     * Seeds the theme codes and the popup layout; the database, window and resources stay null
     * until onCreate and onStartCommand fill them.
     */
    public NewPopupCallContactService()
    {
        this.resources = null;
        this.handler = null;
        this.databaseHelper = null;
        this.database = null;
        this.countryCode = "";
        this.themeA = "17";
        this.themeB = "19";
        this.themeC = "30";
        this.themeD = "31";
        this.themeE = "32";
        this.themeF = "33";
        this.themeG = "55";
        this.themeName = "";
        this.callLogStore = null;
        this.callId = "";
        this.windowManager = null;
        this.layoutParams = null;
        this.prevY = 0;
        this.lastTouchY = 0;
        this.screenHeight = 0;
        this.targetNumber = "";
        this.callerName = "";
        this.layoutResId = LayoutIds.popupNewCallContact;
    }

    /**
     * Removes the overlay if one is attached, then stops the service, which leads to onDestroy
     * saving the current offset.
     */
    private void dismissPopup()
    {
        try
        {
            if (this.popupView != null)
            {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(this.popupView);
                this.popupView = null;
            }
        }
        catch (Exception exception)
        {
        }
        // Runs even when view removal threw, so a failed removal still ends the service.
        stopService(new Intent(appContext, NewPopupCallContactService.class));
    }


    /**
     * Builds and attaches the overlay for the given layout; any exception inside marks the show as
     * failed so the analytics events in the finally block are skipped.
     */
    private void showPopupView(int layout)
    {
        boolean failed = false;
        try {
            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A repeated start command reuses this service, so the old window is detached first to
            // avoid stacking two popups.
            if (popupView != null) {
                try {
                    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(popupView);
                } catch (Exception ignored) {
                }
            }
            popupView = inflater.inflate(layout, null);
            LinearLayout targetLayout = (LinearLayout) popupView.findViewById(ResourceIds.popupContent);
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager displayWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            displayWindowManager.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            LinearLayout.LayoutParams targetParams = (LinearLayout.LayoutParams) targetLayout.getLayoutParams();
            // On displays wider than 1440 pixels the content is capped at 360dp instead of its
            // layout width.
            if (width > 1440) {
                targetParams.width = AppUtils.dpToPx(appContext, 360);
                targetLayout.setLayoutParams(targetParams);
            }
            popupContainer = (LinearLayout) popupView.findViewById(ResourceIds.popupContainer);
            callerIcon = (ImageView) popupView.findViewById(ResourceIds.callerIcon);
            nameText = (TextView) popupView.findViewById(ResourceIds.nameText);
            numberText = (TextView) popupView.findViewById(ResourceIds.numberText);
            lastCallText = (TextView) popupView.findViewById(ResourceIds.lastCallText);
            nameText.setText(this.callerName);
            String formattedNumber = CommonUtil.formatPhoneDisplay(appContext, targetNumber);
            numberText.setText(formattedNumber);
            callerIcon.setImageResource(popupIconRes);
            // A saved memo for this number takes the last-call line; only without one is the call
            // log queried.
            String memo = AppDataStore2.getMemoText(this, targetNumber);
            if (AppUtils.isNotEmpty(memo)) {
                this.lastCallText.setText(memo);
            } else {
                loadLastCallTime();
            }
            popupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });
            ImageView overlayIcon = (ImageView) popupView.findViewById(ResourceIds.overlayIcon);
            if (AppDataStore2.isPaid(NewPopupCallContactService.this)) {
                overlayIcon.setImageResource(DrawableIds.overlayIcon);
            }

            // Drag handling: only the vertical offset changes, and returning true consumes every
            // touch event on the popup.
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    event.getRawX();
                    float rawY = event.getRawY();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            firstTouchY = (int) rawY;
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService firstY : " + firstTouchY);
                            break;
                        case MotionEvent.ACTION_UP:
                            prevY = layoutParams.y;
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_UP params.y : " + layoutParams.y);
                            // A tap is a release within 10 pixels of the press point.
                            boolean sameTouch = Math.abs(lastTouchY - firstTouchY) <= 10;
                            if (sameTouch) {
                                AppUtils.isDoubleClick();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            lastTouchY = (int) rawY;
                            // New offset is the finger's travel plus the offset left by the last
                            // drag; for example with prevY 300, press at 800 and finger now at 700
                            // it gives 200.
                            int deltaY = (lastTouchY - firstTouchY) + prevY;
                            if (deltaY < 0) {
                                deltaY = 0;
                            } else if (deltaY > screenHeight) {
                                // Overshoot snaps to 50 pixels above the screen height, so with
                                // screenHeight 2000 a value of 2100 becomes 1950.
                                deltaY = screenHeight - 50;
                            }
                            // When prevY is still 0 this move only seeds prevY, from the current
                            // window offset if one exists, and the window is not moved until the
                            // next move event.
                            if (prevY != 0) {
                                setPopupY(deltaY);
                            } else {
                                if (layoutParams.y == 0) {
                                    prevY = deltaY;
                                } else {
                                    prevY = layoutParams.y;
                                }
                                CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE params.y : " + layoutParams.y);
                            }
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE lastY : " + lastTouchY + ", prevY : " + prevY);
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE MOVE = xValue : 0, yValue : " + deltaY);
                            break;
                    }
                    return true;
                }
            });

            int type = NewPopupCallContactService.this.getWindowType();
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This assignment replaces the flags given to the constructor, so only showing over
            // the lock screen and not taking focus remain in effect.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(popupView, layoutParams);

            // The saved offset is stored as text; an empty value becomes 0, and a negative one
            // places the popup at 550 pixels.
            String posY = AppUtils.zeroIfEmpty(AppDataStore2.getPopupPositionY(this));
            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService POS_Y" + posY);
            int yPos = Integer.parseInt(posY);
            if (yPos < 0) {
                setPopupY(550);
            } else {
                setPopupY(yPos);
            }
        } catch (Exception e) {
            failed = true;
            CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View Failure");
        } finally {
            if (!failed) {
                CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View OK");
                try {
                    // Reached only when every step above succeeded.
                    AnalyticsLogger.logEvent(this, "FN_SHOWP_C");
                    AnalyticsLogger.logEvent(this, "CALL_POPUP_C");
                } catch (Exception logEx) {
                    // ignore logging failure
                }
            }
        }
    }

    /**
     * Closes the helper and then the database handle, nulling each so a second call does nothing.
     */
    private void releaseResources()
    {
        try
        {
            WhoDatabaseHelper helper = this.databaseHelper;
            if (helper != null)
            {
                helper.close();
                this.databaseHelper = null;
            }
            SQLiteDatabase db = this.database;
            if (db != null)
            {
                db.close();
                this.database = null;
            }
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Compares year and day of year, so it is true only for two instants on the same calendar day
     * in their calendars' time zones.
     */
    private static boolean isSameDay(Calendar cal1, Calendar cal2)
    {
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) && (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Moves cal2 forward one day and tests it against cal1, so it answers whether cal2 falls on
     * the day before cal1; cal2 is changed, so callers must pass a copy.
     */
    private static boolean isYesterday(Calendar cal1, Calendar cal2)
    {
        cal2.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(cal1, cal2);
    }

    /**
     * Moves the attached overlay to the given offset from the top; errors, such as the view not
     * being attached yet, are swallowed.
     */
    private void setPopupY(int yPos)
    {
        try
        {
            this.layoutParams.y = yPos;
            this.windowManager.updateViewLayout(this.popupView, this.layoutParams);
            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService setMovePosition params.y : " + yPos);
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows; earlier
     * releases use TYPE_SYSTEM_ERROR.
     */
    private int getWindowType()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }

    /**
     * Fills the last-call line from the newest call log entry whose number exactly equals
     * targetNumber; without READ_CALL_LOG permission or any match the text is left as inflated.
     */
    private void loadLastCallTime()
    {
        try
        {
            int permission = ContextCompat.checkSelfPermission(this,
                    "android.permission.READ_CALL_LOG");
            if (permission == PackageManager.PERMISSION_GRANTED)
            {
                Uri callLogUri = CallLog.Calls.CONTENT_URI;
                String[] projection =
                        {
                                "number",
                                "date" };
                String selection = "number=?";
                String[] selectionArgs =
                        { this.targetNumber };
                // Newest first, so moveToFirst lands on the most recent call.
                String sortOrder = "date DESC";
                Cursor cursor = appContext.getContentResolver().query(
                        callLogUri,
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder);
                try
                {
                if ((cursor != null) && (cursor.moveToFirst()))
                {
                    int dateIndex = cursor.getColumnIndex("date");
                    long dateMillis = cursor.getLong(dateIndex);
                    Date callDate = new Date(dateMillis);

                    Calendar today = Calendar.getInstance(TimeZone.getDefault());
                    today.setTimeInMillis(System.currentTimeMillis());
                    Calendar callCal = Calendar.getInstance(TimeZone.getDefault());
                    callCal.setTimeInMillis(callDate.getTime());

                    String displayText;
                    if (isSameDay(today, callCal))
                    {
                        displayText = "최근통화 오늘 " +
                                new SimpleDateFormat("a hh:mm",
                                        Locale.getDefault()).format(callDate);
                    }
                    else if (isYesterday(today, (Calendar) callCal.clone()))
                    {
                        displayText = "최근통화 어제 " +
                                new SimpleDateFormat("a hh:mm",
                                        Locale.getDefault()).format(callDate);
                    }
                    else
                    {
                        // Whole days by integer division of elapsed milliseconds; a call 2.5 days
                        // ago shows 2.
                        long daysAgo = (today.getTimeInMillis() - callCal.getTimeInMillis()) / (24 * 60 * 60 * 1000);
                        displayText = "최근통화 " + daysAgo + "일전";
                    }
                    this.lastCallText.setText(displayText);
                    cursor.close();
                }
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
        }
        catch (Exception exception)
        {
        }
    }


    /**
     * Loads per-service state: screen height for drag clamping, the database and log DAO, and the
     * popup icon chosen by the stored theme code.
     */
    public void initialize()
    {
        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService init");
        this.resources = getResources();
        this.countryCode = CommonUtil.getCountryCode(appContext);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.screenHeight = metrics.heightPixels;
        CommonUtil.noOp("NEW_WHOPOPUP", "DisplayMetrics.heightPixels : " + this.screenHeight);
        this.handler = new Handler();
        // The database opened here is the one closed by releaseResources in onDestroy.
        this.databaseHelper = new WhoDatabaseHelper(this, 0);
        this.database = this.databaseHelper.getDatabase();
        this.callLogStore = new PopupLogDao(this.database);
        this.themeName = AppDataStore2.getThemeCode(this);
        try {
            AnalyticsLogger.logEvent(appContext, "VIEW_THEME_" + this.themeName);
        } catch (Exception e) {
            // ignore analytics failure
        }

        // Codes are checked in order, and a theme matching none keeps the icon already held in the
        // static field.
        if (this.themeName.equals(this.themeA)) {
            this.popupIconRes = DrawableIds.themeIconA;
        } else if (this.themeName.equals(this.themeB)) {
            this.popupIconRes = DrawableIds.themeIconB;
        } else if (this.themeName.equals(this.themeC)) {
            this.popupIconRes = DrawableIds.themeIconC;
        } else if (this.themeName.equals(this.themeD)) {
            this.popupIconRes = DrawableIds.themeIconD;
        } else if (this.themeName.equals(this.themeE)) {
            this.popupIconRes = DrawableIds.themeIconE;
        } else if (this.themeName.equals(this.themeF)) {
            this.popupIconRes = DrawableIds.themeIconF;
        } else if (this.themeName.equals(this.themeG)) {
            this.popupIconRes = DrawableIds.themeIconG;
        }
    }

    @Override
    public IBinder onBind(Intent paramIntent)
    {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onCreate");

        try {
            // If this fails the field stays null and the logEvent below throws, which its own
            // catch absorbs.
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {}

        try {
            Bundle params = new Bundle();
            params.putString("SERVICE_CALLPOPUPANIMAL", "SERVICE_CALLPOPUPANIMAL");
            this.firebaseAnalytics.logEvent("SERVICE_CALLPOPUPANIMAL", params);
        } catch (Exception e) {}

        // Must precede initialize, which reads appContext for the country code and the theme
        // analytics event.
        appContext = getApplicationContext();
        initialize();
        try
        {
            // Asks Google Play services to update the security provider; both failure kinds are
            // only printed and the service continues.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        }
        catch (GooglePlayServicesRepairableException e)
        {
            e.printStackTrace();
        }
        catch (GooglePlayServicesNotAvailableException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        releaseResources();
        if (this.layoutParams != null) {
            // Persisting the last offset lets showPopupView restore it on the next call.
            AppDataStore2.savePopupPositionY(this, this.layoutParams.y);
        }
        try {
            // Covers the case where the service is stopped without dismissPopup having detached
            // the window.
            if (this.popupView != null) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(this.popupView);
                this.popupView = null;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");
        // A null intent can arrive when the system restarts the service; nothing is shown then.
        if (intent == null) {
            CommonUtil.noOp("NEW_WHOPOPUP", "onStartCommand : intent is null");
            return START_NOT_STICKY;
        }
        Bundle extras = intent.getExtras();
        // Assumes the intent carries extras with a TARGET string; a missing bundle throws here
        // before any popup is shown.
        this.targetNumber = (String) extras.get("TARGET");
        this.callerName = CommonUtil.lookupContactName(this, this.targetNumber);
        try {
            // No log row is written for an empty number, and callId then keeps its previous value.
            if (AppUtils.isNotEmpty(this.targetNumber)) {
                // The current time in milliseconds serves as the id linking this log row to
                // NewCallReceiver.pendingCallKey.
                this.callId = CommonUtil.getCurrentMillisString();
                CallRecord record = new CallRecord();
                record.logDate = this.callId;
                record.target = this.targetNumber;
                record.info = this.callerName;
                record.typeFlg = AppDataStore2.CODE_3_ALT;
                this.callLogStore.insertCallPopupLog(record);
            }
        } catch (Exception e) {
            // ignore
        }
        try {
            // Published even when no row was written, so the receiver may get an empty or earlier
            // id.
            NewCallReceiver.pendingCallKey = this.callId;
        } catch (Exception e) {
            // ignore
        }
        showPopupView(this.layoutResId);
        // Not sticky, so the system does not recreate the popup after killing the service.
        return START_NOT_STICKY;
    }

    static
    {
        // Fallback icon until initialize matches a theme code.
        popupIconRes = DrawableIds.defaultIcon;
    }
}
