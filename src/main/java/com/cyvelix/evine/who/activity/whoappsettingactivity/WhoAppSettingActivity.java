/*
 * Runs the app's settings screen. initData opens a WhoDatabaseHelper and loads one row from each
 * settings table; any table that does not hold exactly one row is wiped and a blank object is used
 * instead. It then copies the stored flags into string mode fields, which initViews reads to wire
 * rows, switches and dialogs and to render each mode as a label. Choices made in the dialogs go
 * through setter methods that update the mode field, write the row back and refresh the label. Two
 * worker threads, one for the latest-version lookup and one for account registration, write shared
 * fields and post their UI work back through uiHandler. Static fields let onLockResult reach the
 * password switch without an instance.
 */
package com.cyvelix.evine.who.activity.whoappsettingactivity;

import account.AccountEntry;
import account.AccountResult;

import adapter.AccountAdapter;

import versioninfo.LastVersionResponse;

import events.ListChangedEvent;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.WindowCompat;

import app.callline.AccountCheckService;
import app.config.ServerConfig;
import app.core.AnalyticsLogger;
import app.core.CommonUtil;
import app.core.NetConfig;
import app.core.WindowInsetsHelper;
import app.dao.PopupLogDao;
import app.dao.ScrPasswdDao;
import app.dao.ServerVerDao;
import app.dao.SettingDao;
import app.dao.SettingTable;
import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.db2.GcmSettingDao;
import app.dialog.ImageChoiceDialogBuilder;
import app.dialog.MessageDialog;
import app.dialog.MultiActionDialogBuilder;
import app.dialog.OptionsDialogBuilder;
import app.dialog.SelectNumberDialog;
import app.model.AccountInfo;
import app.model.MemberRow;
import app.model.SettingRow;
import app.model.SingleText;
import app.model.StatusPair;
import PhoneCodeData.RegionInfo;
import app.report.SendTask;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;
import appupdate.LastVersionChecker;

import com.cyvelix.evine.who.activity.global.whoofflinecachedbactivity.WhoOfflineCacheDBActivity;
import com.cyvelix.evine.who.activity.whoscreenlockactivity.WhoScreenLockSetActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;

import viewdao.ViewSettingDao;

import model.GcmSetting;

import viewsetting.ViewSetting;

import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

/**
 * Most popup mode fields hold the strings "0", "1" or "2", which the setters and initViews map to
 * the off, all and unknown labels. An empty mode leaves its label as the layout sets it.
 */
public class WhoAppSettingActivity extends Activity
{
    /**
     * Address being registered. startAccountRegistration sets it, and AccountRegisterThread reads
     * it when calling the account check service. loadAccountState overwrites it with the stored
     * account's email.
     */
    private String accountEmail;
    private AccountRegisterThread registerThread;
    /**
     * Progress dialog for account registration. It is dismissed by the runnable that the
     * registration thread posts, or in onDestroy.
     */
    private ScreenLoadProgressDialog screenLoadDialog;
    private Resources resources = null;
    private String appVersion = "";
    private boolean flag = false;
    private TextView endPopupText = null;
    private TextView callPopupText = null;
    private TextView smsPopupText = null;
    private TextView endStatusText = null;
    private TextView offlineStatusText = null;
    /**
     * Opened in initData and shared by every DAO below. closeDatabase closes both handles but
     * nulls only dbHelper.
     */
    private WhoDatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    private SettingDao appSettingDao = null;
    /**
     * Single settings row. flag3 holds the call popup mode, flag5 the account code, flag6 the call
     * mode and flag9 the lock mode. Each setter saves the whole row back with insertSetting.
     */
    private MemberRow appSetting = null;
    private ViewSettingDao smsSettingDao = null;
    /**
     * Single row carrying smsPopup and mmsPopup; setSmsPopupMode and setMmsPopupMode save it back
     * with insert.
     */
    private ViewSetting smsSetting = null;
    private ScrPasswdDao lockDao = null;
    private StatusPair lockSetting = null;
    private GcmSettingDao gcmSettingDao = null;
    private GcmSetting gcmSetting = null;
    private SettingTable popupDao = null;
    /**
     * Single row carrying endPopupValue and offlinePopupValue, written back with updateSetting.
     */
    private SettingRow popupSetting = null;
    private ServerVerDao serverVerDao = null;
    /**
     * Its text is the version named in the update label. VersionCheckThread writes it from a
     * worker thread, and loadCachedVersion writes it on the UI thread.
     */
    private SingleText versionInfo = null;
    /**
     * Copies of the stored flags, filled in initData. initViews and the setters read and update
     * these instead of the rows.
     */
    private String callPopupMode = "";
    private String smsPopupMode = "";
    private String mmsPopupMode = "";
    private String passwordEnabled = "";
    private String endMode = "";
    private String gcmAgreeMode = "";
    private String callMode = "";
    private String endPopupMode = "";
    private String offlinePopupMode = "";
    private String accountName = "";
    private Dialog callDialog = null;
    /**
     * Also receives the dated notice dialog from setGcmAgreeEnabled, so onDestroy dismisses
     * whichever dialog was stored last.
     */
    private Dialog updateDialog = null;
    private Dialog lockDialog = null;
    private Dialog securityDialog = null;
    /**
     * Shared by the four multi-action choosers, so it refers only to the most recently built one.
     */
    private Dialog popupDialog = null;
    private long lastActionTime = 0;
    /**
     * Starts as "0" until initData replaces it with flag9.
     */
    private String lockMode = "0";
    /**
     * Created in initData on the main thread, so runnables that worker threads post to it run on
     * the UI thread.
     */
    private Handler uiHandler = null;
    private String currentVersion = "";
    private String countryCode = "";
    /**
     * Written by VersionCheckThread and read by refreshUpdateText after the post. It stays false
     * unless a successful lookup finds a newer version.
     */
    private boolean updateAvailable = false;
    private VersionCheckThread versionThread = null;
    private ScreenLoadProgressDialog versionDialog = null;
    private Dialog pickerDialog;
    /**
     * Maps each e-mail address to its AccountEntry. showAccountPicker copies the values into
     * emailItems, which backs the picker's adapter.
     */
    private HashMap emailAccounts = new HashMap();
    private ArrayList emailItems = null;
    private String accountHint;
    private UserAccountDao accountDao = null;
    private AccountInfo accountInfo = null;
    private PopupLogDao popupLogDao = null;
    /**
     * Mirrors accFlag of the stored account. A value of "0" together with no registration response
     * makes registerAccount show the not-registered toast.
     */
    private String registerStatus = "0";
    /**
     * Set by AccountRegisterThread on its worker thread, and read by registerAccount on the UI
     * thread once the result is posted.
     */
    private AccountResult registerResponse = null;
    private LinearLayout securityRow;
    private TextView callStatusText;
    private LinearLayout callRow;
    private LinearLayout smsRow;
    private LinearLayout mmsRow;
    private LinearLayout unknownRow;
    private LinearLayout endPopupRow;
    private LinearLayout offlinePopupRow;
    private LinearLayout smsPopupRow;
    private LinearLayout mmsPopupRow;
    private LinearLayout offlineRow;
    private LinearLayout mmsStatusRow = null;
    private LinearLayout endStatusRow = null;
    private LinearLayout backLayout;
    private LinearLayout lockRow;
    private TextView lockStatusText;
    private LinearLayout accountRow;
    /**
     * Static so that the static onLockResult can uncheck it. onDestroy clears it only when it
     * belongs to the destroyed instance.
     */
    private static SwitchCompat passwordSwitch;
    /**
     * Description of the account code in flag5, filled in initData when that flag is non-empty.
     */
    private static String userAccountName = "";
    /**
     * Current instance. The offline row's click handler uses it to look up the phone number.
     */
    private static Activity appActivity;
    private LinearLayout updateRow;
    private TextView versionText;
    private TextView updateStatusText;
    private SwitchCompat gcmAgreeSwitch;
    private FirebaseAnalytics analytics;

    /**
     * Inserts the given account row. On a positive insert result it copies every field into the
     * held accountInfo and registerStatus, so later checks see the saved state. On zero or less,
     * only a failure toast appears and the held state is untouched.
     */
    private void saveAccount(final AccountInfo accountInfo) {
        if (accountDao.insert(accountInfo) > 0) {
            AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.accountSaved));
            // accFlag is read once and used for both the held account and registerStatus, so the
            // two stay equal.
            final String status = accountInfo.accFlag;
            this.accountInfo.accFlag = status;
            this.accountInfo.email = accountInfo.email;
            this.accountInfo.emailKey = accountInfo.emailKey;
            this.accountInfo.deviceNo = accountInfo.deviceNo;
            this.accountInfo.telNo = accountInfo.telNo;
            this.accountInfo.point = accountInfo.point;
            this.accountInfo.regDate = accountInfo.regDate;
            this.registerStatus = status;
        }
        else {
            AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.accountSaveFailed));
        }
    }

    /**
     * "1" selects the lock-on label. Any other value, empty included, shows the popupAll string
     * that the popup labels also use.
     */
    private void updateLockStatusText() {
        if (AppUtils.isNotEmpty(this.lockMode) && "1".equals(this.lockMode)) {
            this.lockStatusText.setText(this.resources.getString(ResourceIds2.lockModeOn));
        }
        else {
            this.lockStatusText.setText(this.resources.getString(ResourceIds2.popupAll));
        }
    }

    /**
     * Network state picks the source. When connected, a background lookup runs behind a progress
     * dialog; otherwise the cached server version table is read. Both paths end in
     * refreshUpdateText, so updateStatusText and updateRow must already be found.
     */
    private void checkVersion() {
        if (PhoneUtils.isNetworkConnected(this)) {
            this.startVersionCheck();
        }
        else {
            this.loadCachedVersion();
        }
    }

    /**
     * Builds the offline popup chooser with the "FINISH" tag, the current offlinePopupMode and the
     * listeners for all, unknown and off, in that order. Any exception while building is dropped,
     * so the tap then does nothing.
     */
    private void showOfflinePopupDialog() {
        try {
            this.popupDialog = new MultiActionDialogBuilder(this, "", "FINISH", this.offlinePopupMode, this.createOfflinePopupAllListener(), this.createOfflinePopupUnknownListener(), this.createOfflinePopupOffListener()).create();
        }
        catch (Exception ex) {}
    }

    /**
     * Uses the same builder and "FINISH" tag as the offline chooser, but with endPopupMode and the
     * end popup listeners. initViews opens it from mmsStatusRow.
     */
    private void showEndPopupDialog() {
        try {
            this.popupDialog = new MultiActionDialogBuilder(this, "", "FINISH", this.endPopupMode, this.createEndPopupAllListener(), this.createEndPopupUnknownListener(), this.createEndPopupOffListener()).create();
        }
        catch (Exception ex) {}
    }

    /**
     * Message dialog whose confirm listener comes from createMarketListener. It can only be
     * reached through the updateRow listener that refreshUpdateText sets when an update is
     * available.
     */
    private void showUpdateDialog() {
        this.updateDialog = new MessageDialog.MessageBuilder(this, "", this.resources.getString(ResourceIds2.updateMessage), this.createMarketListener()).buildMessage();
    }

    /**
     * Call popup chooser with the "CALL" tag; its three choices go to setCallPopupMode.
     */
    private void showCallPopupDialog() {
        try {
            this.popupDialog = new MultiActionDialogBuilder(this, "", "CALL", this.callPopupMode, this.createCallPopupAllListener(), this.createCallPopupUnknownListener(), this.createCallPopupOffListener()).create();
        }
        catch (Exception ex) {}
    }

    /**
     * The lock chooser's off choice. setLockMode ignores it when lockMode is already "0".
     */
    private DialogInterface.OnClickListener createLockOffListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setLockMode("0");
                dialogInterface.cancel();
            }
        };
    }

    /**
     * MMS popup chooser with the "MMS" tag; its choices go to setMmsPopupMode.
     */
    private void showMmsPopupDialog() {
        try {
            this.popupDialog = new MultiActionDialogBuilder(this, "", "MMS", this.mmsPopupMode, this.createMmsPopupAllListener(), this.createMmsPopupUnknownListener(), this.createMmsPopupOffListener()).create();
        }
        catch (Exception ex) {}
    }

    /**
     * Receives the off, all and unknown listeners in that order, which differs from the popup
     * builders, and they set callMode to "0", "1" or "2". A build failure is caught and its
     * message is read and dropped.
     */
    private void showSecurityDialog() {
        try {
            this.securityDialog = new ImageChoiceDialogBuilder(this, this.callMode, this.createCallOffListener(), this.createCallAllListener(), this.createCallUnknownListener()).create();
        }
        catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * SMS popup chooser with the "SMS" tag; its choices go to setSmsPopupMode.
     */
    private void showSmsPopupDialog() {
        try {
            this.popupDialog = new MultiActionDialogBuilder(this, "", "SMS", this.smsPopupMode, this.createSmsPopupAllListener(), this.createSmsPopupUnknownListener(), this.createSmsPopupOffListener()).create();
        }
        catch (Exception ex) {}
    }

    /**
     * Static, so it works without an instance. It acts only for resultCode 3 while a switch is
     * registered, and s is ignored. Unchecking fires the switch listener:
     * setScreenLockEnabled(false) sees passwordEnabled "1", which was set when the lock screen
     * opened, so it calls resetPasswd and stores "0".
     */
    public static void onLockResult(final int resultCode, final String s) {
        if (resultCode != 3 || WhoAppSettingActivity.passwordSwitch == null) {
            return;
        }
        WhoAppSettingActivity.passwordSwitch.setChecked(false);
    }

    /**
     * Call mode chooser's unknown choice, which maps to "2".
     */
    private DialogInterface.OnClickListener createCallUnknownListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setCallMode("2");
                dialogInterface.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createCallAllListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setCallMode("1");
                dialogInterface.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createCallOffListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setCallMode("0");
                dialogInterface.cancel();
            }
        };
    }

    /**
     * Stores the mode in flag6 and saves the whole row before updating the label. A value outside
     * "0" to "2" is still saved but leaves the label unchanged. callMode is assigned before the
     * save, so a swallowed save failure leaves the field changed anyway.
     */
    private void setCallMode(final String callMode) {
        try {
            this.callMode = callMode;
            this.appSetting.flag6 = callMode;
            this.appSettingDao.insertSetting(this.appSetting);
            if ("0".equals(callMode)) {
                this.callStatusText.setText(this.resources.getString(ResourceIds2.callModeLabel0));
            }
            else if ("1".equals(callMode)) {
                this.callStatusText.setText(this.resources.getString(ResourceIds2.callModeLabel1));
            }
            else if ("2".equals(callMode)) {
                this.callStatusText.setText(this.resources.getString(ResourceIds2.callModeLabel2));
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Reached only when a phone number is known; the slide transition follows the start.
     */
    private void openOfflineCacheDb() {
        try {
            this.startActivity(new Intent(this, WhoOfflineCacheDBActivity.class));
            ActivityTransitions.slideOutTransition(this);
        }
        catch (Exception ex) {}
    }

    /**
     * Applies only when both the old and the new value are non-empty and differ, so choosing the
     * current mode again neither rewrites the row nor posts. Example: lockMode "0", choose "1";
     * the label is updated, flag9 "1" is saved and ListChangedEvent("MORE") is posted. If flag9
     * was empty when loaded, no choice ever passes the first check.
     */
    private void setLockMode(final String lockMode) {
        if (AppUtils.isNotEmpty(this.lockMode) && AppUtils.isNotEmpty(lockMode) && !this.lockMode.equals(lockMode)) {
            this.lockMode = lockMode;
            this.updateLockStatusText();
            this.appSetting.flag9 = lockMode;
            this.appSettingDao.insertSetting(this.appSetting);
            // Posted on the default EventBus so that subscribers to ListChangedEvent learn that
            // the lock mode changed.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ListChangedEvent("MORE"));
        }
    }

    /**
     * Handler for gcmAgreeSwitch. The gcmAgreeMode it stores is the value that onDestroy hands to
     * SendTask.
     */
    private void setGcmAgreeEnabled(boolean enabled) {
        try {
            // Returns early when the requested state already matches the stored gcmAgreeMode.
            // initViews re-checks the switch after attaching its listener, and this early return
            // keeps that from rewriting the row or opening the dated dialog. Example: stored "1",
            // setChecked(true) fires the listener with true and nothing happens.
            if ((!enabled || !AppUtils.isNotEmpty(this.gcmAgreeMode) || !"1".equals(this.gcmAgreeMode)) && (enabled || !AppUtils.isNotEmpty(this.gcmAgreeMode) || !"0".equals(this.gcmAgreeMode))) {
                // Enabling stores "1" in both gcmSetting and gcmAgreeMode, saves the row and shows
                // a dialog whose text is today's date followed by passwordOnMessage. Disabling
                // does the same with "0" and passwordOffMessage.
                if (enabled) {
                    this.gcmSetting.gcmAgreeFlg = "1";
                    this.gcmAgreeMode = "1";
                    this.gcmSettingDao.insert(this.gcmSetting);
                    this.updateDialog = CommonUtil.createDialog(this, "", CommonUtil.getTodayDotted() + this.resources.getString(ResourceIds2.passwordOnMessage));
                }
                else {
                    this.gcmSetting.gcmAgreeFlg = "0";
                    this.gcmAgreeMode = "0";
                    this.gcmSettingDao.insert(this.gcmSetting);
                    this.updateDialog = CommonUtil.createDialog(this, "", CommonUtil.getTodayDotted() + this.resources.getString(ResourceIds2.passwordOffMessage));
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Same guard as setGcmAgreeEnabled, applied to passwordEnabled: the call returns when the
     * requested state already matches the stored "1" or "0". When the stored value is empty, both
     * directions pass.
     */
    private void setScreenLockEnabled(boolean enabled) {
        try {
            if ((!enabled || !AppUtils.isNotEmpty(this.passwordEnabled) || !"1".equals(this.passwordEnabled)) && (enabled || !AppUtils.isNotEmpty(this.passwordEnabled) || !"0".equals(this.passwordEnabled))) {
                if (enabled) {
                    // passwordEnabled becomes "1" as soon as the lock set screen is launched,
                    // before any result. A later onLockResult(3) therefore passes the guard and
                    // resets the password.
                    this.launchScreenLockSet();
                    this.passwordEnabled = "1";
                }
                else {
                    // Turning the switch off clears the stored password through the DAO and marks
                    // the state "0".
                    this.lockDao.resetPasswd();
                    this.passwordEnabled = "0";
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Lock chooser built with the current lockMode and the off and all listeners.
     */
    private void showLockOptionsDialog() {
        this.lockDialog = new OptionsDialogBuilder(this, this.lockMode, this.createLockOffListener(), this.createLockAllListener()).create();
    }

    /**
     * The double-click guard stops rapid taps from opening a second lock set screen. Request code
     * 10000 identifies its result.
     */
    private void launchScreenLockSet() {
        if (AppUtils.isDoubleClick()) {
            return;
        }
        final Intent intent = new Intent(this, WhoScreenLockSetActivity.class);
        this.startActivityForResult(intent, 10000);
        ActivityTransitions.slideOutTransition(this);
    }

    /**
     * Must run after initData, because every label reads the mode fields and rows loaded there.
     * Each switch gets its listener before its setChecked call, so restoring the stored state goes
     * through the setters' guards.
     */
    private void initViews() {
        (this.backLayout = (LinearLayout)this.findViewById(ResourceIds.backLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                WhoAppSettingActivity.this.finish();
            }
        });
        this.callRow = (LinearLayout)this.findViewById(ResourceIds.callRow);
        this.smsRow = (LinearLayout)this.findViewById(ResourceIds.smsRow);
        this.mmsRow = (LinearLayout)this.findViewById(ResourceIds.mmsRow);
        this.unknownRow = (LinearLayout)this.findViewById(ResourceIds.unknownRow);
        this.endPopupRow = (LinearLayout)this.findViewById(ResourceIds.endPopupRow);
        this.offlinePopupRow = (LinearLayout)this.findViewById(ResourceIds.offlinePopupRow);
        this.smsPopupRow = (LinearLayout)this.findViewById(ResourceIds.smsPopupRow);
        this.mmsPopupRow = (LinearLayout)this.findViewById(ResourceIds.mmsPopupRow);
        (this.lockRow = (LinearLayout)this.findViewById(ResourceIds.lockRow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                WhoAppSettingActivity.this.showLockOptionsDialog();
            }
        });
        this.lockStatusText = (TextView)this.findViewById(ResourceIds.lockStatusText);
        // Needs lockStatusText, found just above.
        this.updateLockStatusText();
        this.accountRow = (LinearLayout)this.findViewById(ResourceIds.accountRow);
        (WhoAppSettingActivity.passwordSwitch = (SwitchCompat)this.findViewById(ResourceIds.passwordSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                WhoAppSettingActivity.this.setScreenLockEnabled(isChecked);
                try {
                    // Logged on every change, including one caused by the restoring setChecked
                    // below.
                    AnalyticsLogger.logEvent(WhoAppSettingActivity.this, "APPSET_SET_PASSWORD");
                }
                catch (Exception ex) {}
            }
        });
        (this.gcmAgreeSwitch = (SwitchCompat)this.findViewById(ResourceIds.passwordSwitchCompat)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                WhoAppSettingActivity.this.setGcmAgreeEnabled(isChecked);
            }
        });
        // setChecked calls the listener only when the state actually changes. For a stored "1",
        // the listener calls setScreenLockEnabled(true), which returns at its guard. Otherwise
        // setChecked(false) on an unchecked switch fires nothing, while on a checked switch it
        // calls setScreenLockEnabled(false), which resets the password unless the stored value is
        // "0".
        try {
            if ("1".equals(this.passwordEnabled)) {
                WhoAppSettingActivity.passwordSwitch.setChecked(true);
            }
            else {
                WhoAppSettingActivity.passwordSwitch.setChecked(false);
            }
        }
        catch (Exception ex) {}
        // Same restore pattern for gcmAgreeSwitch: a stored "1" on an unchecked switch fires the
        // listener with true, which returns at its guard.
        try {
            if ("1".equals(this.gcmAgreeMode)) {
                this.gcmAgreeSwitch.setChecked(true);
            }
            else {
                this.gcmAgreeSwitch.setChecked(false);
            }
        }
        catch (Exception ex2) {}
        // Each of these three rows opens the matching popup chooser.
        this.callRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                WhoAppSettingActivity.this.showCallPopupDialog();
            }
        });
        this.smsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                WhoAppSettingActivity.this.showSmsPopupDialog();
            }
        });
        this.mmsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                WhoAppSettingActivity.this.showMmsPopupDialog();
            }
        });
        this.securityRow = (LinearLayout)this.findViewById(ResourceIds.securityRow);
        this.callStatusText = (TextView)this.findViewById(ResourceIds.callStatusText);
        // An empty callMode, or a value outside "0" to "2", leaves the layout's text in place.
        if (AppUtils.isNotEmpty(this.callMode)) {
            if ("0".equals(this.callMode)) {
                this.callStatusText.setText(this.resources.getString(ResourceIds2.callModeLabel0));
            }
            else if ("1".equals(this.callMode)) {
                this.callStatusText.setText(this.resources.getString(ResourceIds2.callModeLabel1));
            }
            else if ("2".equals(this.callMode)) {
                this.callStatusText.setText(this.resources.getString(ResourceIds2.callModeLabel2));
            }
        }
        // Opens the image chooser that sets callMode.
        this.securityRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                WhoAppSettingActivity.this.showSecurityDialog();
            }
        });
        (this.mmsStatusRow = (LinearLayout)this.findViewById(ResourceIds.mmsStatusRow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                WhoAppSettingActivity.this.showEndPopupDialog();
            }
        });
        (this.endStatusRow = (LinearLayout)this.findViewById(ResourceIds.endStatusRow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                WhoAppSettingActivity.this.showOfflinePopupDialog();
            }
        });
        this.callPopupText = (TextView)this.findViewById(ResourceIds.callPopupText);
        // A stored "0" is replaced by "1" through setCallPopupMode, which saves flag3, sets the
        // label and logs SET_CALLPOP_VIEW_ALL. As a result, the "0" branch below does not run
        // while the screen is opening.
        if (AppUtils.isNotEmpty(this.callPopupMode) && this.callPopupMode.equals("0")) {
            this.setCallPopupMode("1");
        }
        if (AppUtils.isNotEmpty(this.callPopupMode)) {
            if (this.callPopupMode.equals("0")) {
                this.callPopupText.setText(this.resources.getString(ResourceIds2.popupOff));
            }
            else if (this.callPopupMode.equals("1")) {
                this.callPopupText.setText(this.resources.getString(ResourceIds2.popupAll));
            }
            else if (this.callPopupMode.equals("2")) {
                this.callPopupText.setText(this.resources.getString(ResourceIds2.popupUnknown));
            }
            else {
                // Any other non-empty value is rewritten to "1" and saved, but this label uses
                // callPopupDefault instead of popupAll.
                this.appSetting.flag3 = "1";
                this.appSettingDao.insertSetting(this.appSetting);
                this.callPopupMode = "1";
                this.callPopupText.setText(this.resources.getString(ResourceIds2.callPopupDefault));
            }
        }
        this.smsPopupText = (TextView)this.findViewById(ResourceIds.smsPopupText);
        // "0" also makes smsPopupRow visible. An unrecognised non-empty value is reset to "1" and
        // saved into smsSetting.
        if (AppUtils.isNotEmpty(this.smsPopupMode)) {
            if (this.smsPopupMode.equals("0")) {
                this.smsPopupText.setText(this.resources.getString(ResourceIds2.popupOff));
                this.smsPopupRow.setVisibility(View.VISIBLE);
            }
            else if (this.smsPopupMode.equals("1")) {
                this.smsPopupText.setText(this.resources.getString(ResourceIds2.popupAll));
            }
            else if (this.smsPopupMode.equals("2")) {
                this.smsPopupText.setText(this.resources.getString(ResourceIds2.popupUnknown));
            }
            else {
                this.smsPopupMode = "1";
                this.smsSetting.smsPopup = "1";
                this.smsSettingDao.insert(this.smsSetting);
                this.smsPopupText.setText(this.resources.getString(ResourceIds2.popupAll));
            }
        }
        // The MMS popup mode is shown in endPopupText, the same view that setMmsPopupMode writes,
        // and "0" reveals mmsPopupRow.
        this.endPopupText = (TextView)this.findViewById(ResourceIds.endPopupText);
        if (AppUtils.isNotEmpty(this.mmsPopupMode)) {
            if (this.mmsPopupMode.equals("0")) {
                this.endPopupText.setText(this.resources.getString(ResourceIds2.popupOff));
                this.mmsPopupRow.setVisibility(View.VISIBLE);
            }
            else if (this.mmsPopupMode.equals("1")) {
                this.endPopupText.setText(this.resources.getString(ResourceIds2.popupAll));
            }
            else if (this.mmsPopupMode.equals("2")) {
                this.endPopupText.setText(this.resources.getString(ResourceIds2.popupUnknown));
            }
            else {
                this.mmsPopupMode = "1";
                this.smsSetting.mmsPopup = "1";
                this.smsSettingDao.insert(this.smsSetting);
                this.endPopupText.setText(this.resources.getString(ResourceIds2.popupAll));
            }
        }
        this.endStatusText = (TextView)this.findViewById(ResourceIds.endStatusText);
        // The end popup mode is shown in endStatusText and "0" reveals endPopupRow. An
        // unrecognised value is rewritten to "1" through updateSetting.
        if (AppUtils.isNotEmpty(this.endPopupMode)) {
            if (this.endPopupMode.equals("0")) {
                this.endStatusText.setText(this.resources.getString(ResourceIds2.popupOff));
                this.endPopupRow.setVisibility(View.VISIBLE);
            }
            else if (this.endPopupMode.equals("1")) {
                this.endStatusText.setText(this.resources.getString(ResourceIds2.popupAll));
            }
            else if (this.endPopupMode.equals("2")) {
                this.endStatusText.setText(this.resources.getString(ResourceIds2.popupUnknown));
            }
            else {
                this.popupSetting.endPopupValue = "1";
                this.popupDao.updateSetting(this.popupSetting);
                this.endPopupMode = "1";
                this.endStatusText.setText(this.resources.getString(ResourceIds2.popupAll));
            }
        }
        this.offlineStatusText = (TextView)this.findViewById(ResourceIds.offlineStatusText);
        // Same handling for the offline popup mode: "0" reveals offlinePopupRow, and an
        // unrecognised value becomes "1" and is saved.
        if (AppUtils.isNotEmpty(this.offlinePopupMode)) {
            if (this.offlinePopupMode.equals("0")) {
                this.offlineStatusText.setText(this.resources.getString(ResourceIds2.popupOff));
                this.offlinePopupRow.setVisibility(View.VISIBLE);
            }
            else if (this.offlinePopupMode.equals("1")) {
                this.offlineStatusText.setText(this.resources.getString(ResourceIds2.popupAll));
            }
            else if (this.offlinePopupMode.equals("2")) {
                this.offlineStatusText.setText(this.resources.getString(ResourceIds2.popupUnknown));
            }
            else {
                this.popupSetting.offlinePopupValue = "1";
                this.popupDao.updateSetting(this.popupSetting);
                this.offlinePopupMode = "1";
                this.offlineStatusText.setText(this.resources.getString(ResourceIds2.popupAll));
            }
        }
        (this.offlineRow = (LinearLayout)this.findViewById(ResourceIds.offlineRow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The offline cache screen needs a known phone number. Without one, the account
                // picker opens with mode "0".
                if (AppUtils.isNotEmpty(CommonUtil.getMyPhoneNumber(WhoAppSettingActivity.appActivity))) {
                    WhoAppSettingActivity.this.openOfflineCacheDb();
                    try {
                        AnalyticsLogger.logEvent(WhoAppSettingActivity.this, "APPSET_OFFLINE_CLICK");
                    }
                    catch (Exception ex) {}
                }
                else {
                    WhoAppSettingActivity.this.showAccountPicker("0");
                }
            }
        });
        // Hidden when ServerConfig.isNotKorea reports true.
        if (ServerConfig.isNotKorea(this)) {
            this.offlineRow.setVisibility(View.GONE);
        }
        this.updateRow = (LinearLayout)this.findViewById(ResourceIds.updateRow);
        (this.versionText = (TextView)this.findViewById(ResourceIds.versionText)).setText(this.resources.getString(ResourceIds2.versionPrefix) + this.currentVersion);
        this.updateStatusText = (TextView)this.findViewById(ResourceIds.updateStatusText);
        // Runs last because refreshUpdateText writes updateStatusText and updateRow, both found
        // just above.
        this.checkVersion();
    }

    /**
     * Runs on the UI thread after a successful registration. It builds a new account from the
     * response: accFlag "1", telNo from getUserKeySuffix, the same fixed device id the thread
     * sent, the e-mail and account code, point "0", and regDate as the current milliseconds in
     * decimal. If there is no response and registerStatus is "0", a toast appears instead; with no
     * response and any other status, nothing happens.
     */
    private void registerAccount() {
        try {
            if (this.registerResponse != null) {
                final AccountResult registerResponse = this.registerResponse;
                final AccountInfo accountInfo = new AccountInfo();
                accountInfo.accFlag = "1";
                accountInfo.telNo = CommonUtil.getUserKeySuffix(this);
                accountInfo.deviceNo = "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";
                accountInfo.email = registerResponse.email;
                accountInfo.emailKey = registerResponse.accountCode;
                accountInfo.point = "0";
                accountInfo.regDate = String.valueOf(System.currentTimeMillis());
                this.saveAccount(accountInfo);
            }
            else if (this.registerStatus.equals("0")) {
                AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.accountNotRegistered));
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Saves first, then hides the row and shows it again only for "0". Example "2": the row stays
     * hidden, the label reads unknown and SET_RJENDPOP_VIEW_UNKNOWN is logged. A value outside "0"
     * to "2" is saved and hides the row but leaves the label as it was.
     */
    private void setOfflinePopupMode(final String offlinePopupMode) {
        try {
            this.popupSetting.offlinePopupValue = offlinePopupMode;
            this.offlinePopupMode = offlinePopupMode;
            this.popupDao.updateSetting(this.popupSetting);
            this.offlinePopupRow.setVisibility(View.GONE);
            if ("0".equals(offlinePopupMode)) {
                this.offlineStatusText.setText(this.resources.getString(ResourceIds2.popupOff));
                this.offlinePopupRow.setVisibility(View.VISIBLE);
                AnalyticsLogger.logEvent(this, "SET_RJENDPOP_VIEW_OFF");
            }
            else if ("1".equals(offlinePopupMode)) {
                this.offlineStatusText.setText(this.resources.getString(ResourceIds2.popupAll));
                AnalyticsLogger.logEvent(this, "SET_RJENDPOP_VIEW_ALL");
            }
            else if ("2".equals(offlinePopupMode)) {
                this.offlineStatusText.setText(this.resources.getString(ResourceIds2.popupUnknown));
                AnalyticsLogger.logEvent(this, "SET_RJENDPOP_VIEW_UNKNOWN");
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Same steps as setOfflinePopupMode, applied to endPopupValue, endPopupRow and endStatusText,
     * with SET_ENDPOP events.
     */
    private void setEndPopupMode(final String endPopupMode) {
        try {
            this.popupSetting.endPopupValue = endPopupMode;
            this.endPopupMode = endPopupMode;
            this.popupDao.updateSetting(this.popupSetting);
            this.endPopupRow.setVisibility(View.GONE);
            if ("0".equals(endPopupMode)) {
                this.endStatusText.setText(this.resources.getString(ResourceIds2.popupOff));
                this.endPopupRow.setVisibility(View.VISIBLE);
                AnalyticsLogger.logEvent(this, "SET_ENDPOP_VIEW_OFF");
            }
            else if ("1".equals(endPopupMode)) {
                this.endStatusText.setText(this.resources.getString(ResourceIds2.popupAll));
                AnalyticsLogger.logEvent(this, "SET_ENDPOP_VIEW_ALL");
            }
            else if ("2".equals(endPopupMode)) {
                this.endStatusText.setText(this.resources.getString(ResourceIds2.popupUnknown));
                AnalyticsLogger.logEvent(this, "SET_ENDPOP_VIEW_UNKNOWN");
            }
        }
        catch (Exception ex) {}
    }

    /**
     * The database is closed before its helper. Nulling dbHelper makes a second call do nothing,
     * while database keeps the closed handle until it is reassigned. Errors are logged under
     * WHO_LOG.
     */
    private void closeDatabase() {
        try {
            if (this.dbHelper != null) {
                if (this.database != null) {
                    this.database.close();
                }
                this.dbHelper.close();
                this.dbHelper = null;
            }
        }
        catch (Exception ex) {
            DebugLog.logError("WHO_LOG", ex);
        }
    }

    /**
     * Reads every device account through AccountManager, derives an address from each account type
     * and keeps only the names that match EMAIL_ADDRESS. It returns a new map and also replaces
     * emailItems with an empty list for showAccountPicker to fill. On an exception it clears the
     * current emailAccounts field and returns whatever was collected before the failure.
     */
    private HashMap collectEmailAccounts() {
        String name = null;
        final HashMap accountMap = new HashMap();
        this.emailItems = new ArrayList();
        try {
            for (final Account account : AccountManager.get(this).getAccounts()) {
                // Daum and Naver accounts carry only the user id, so the mail domain is appended
                if (account.type.equals("net.daum.android.account")) {
                    name = account.name + "@daum.net";
                }
                else if (account.type.equals("com.nhn.android.naveraccount")) {
                    name = account.name + "@naver.com";
                }
                else {
                    name = account.name;
                }
                final Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(name);
                int index = 0;
                // Each account adds one entry per match. Entries are keyed by name, so the same
                // address from two accounts ends up as one entry. index restarts at 0 for each
                // account. Example: one address per account gives every entry the index "1". Names
                // longer than 100 characters are skipped.
                while (matcher.find()) {
                    if (name.length() > 100) {
                        continue;
                    }
                    ++index;
                    final AccountEntry accountEntry = new AccountEntry();
                    accountEntry.index = Integer.toString(index);
                    accountEntry.email = name;
                    accountMap.put(name, accountEntry);
                }
            }
        }
        catch (Exception ex) {
            DebugLog.logWithLevel("WHO_LOG", ex.getMessage(), 3);
            ex.printStackTrace();
            this.emailAccounts.clear();
        }
        return accountMap;
    }

    /**
     * With exactly one stored account, that row is used. Otherwise every row is deleted and the
     * blank AccountInfo created in initData remains, so registerStatus and accountEmail come from
     * that blank object.
     */
    private void loadAccountState() {
        final ArrayList accountList = this.accountDao.selectAll();
        if (accountList.size() == 1) {
            this.accountInfo = (AccountInfo) accountList.get(0);
        }
        else {
            this.accountDao.deleteAll();
        }
        this.registerStatus = this.accountInfo.accFlag;
        this.accountEmail = this.accountInfo.email;
        // Rebuilt here so that the picker offers the device's current accounts.
        this.emailAccounts = this.collectEmailAccounts();
    }

    /**
     * Offline branch of checkVersion. It runs synchronously on the UI thread, with no progress
     * dialog.
     */
    private void loadCachedVersion() {
        final ArrayList serverVerList = this.serverVerDao.selectServerVerList();
        // Unless there is exactly one cached server version row, the app's own version is shown.
        // updateAvailable stays false on this offline path, so the row reads as up to date.
        if (serverVerList.size() == 1) {
            this.versionInfo = (SingleText) serverVerList.get(0);
        }
        else {
            this.versionInfo.text = this.currentVersion;
        }
        this.refreshUpdateText();
    }

    /**
     * mode is passed through to SelectNumberDialog; the offline row passes "0". REG_ACCOUNT is
     * logged before the emptiness check, so it is logged even when no picker opens. This relies on
     * emailItems being non-null, which collectEmailAccounts ensures during initData.
     */
    private void showAccountPicker(final String mode) {
        try {
            AnalyticsLogger.logEvent(this, "REG_ACCOUNT");
        }
        catch (Exception ex) {}
        this.emailItems.clear();
        if (this.emailAccounts.size() > 0) {
            // Rebuilds the list from the map values each time, in HashMap iteration order, so the
            // order is not sorted.
            for (final String key : (Set<String>) this.emailAccounts.keySet()) {
                final AccountEntry value = (AccountEntry) this.emailAccounts.get(key);
                this.emailItems.add(value);
            }
        }
        else {
            AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.noEmailAccount));
            return;
        }
        try {
            // The activity is passed as two arguments. The dialog is kept in pickerDialog so that
            // the registration result and onDestroy can dismiss it.
            this.pickerDialog = new SelectNumberDialog.Builder(this, this.resources.getString(ResourceIds2.accountPickerTitle), new AccountAdapter(this, LayoutIds.accountListItem, this.emailItems), this.emailItems, mode, this, this, this.accountHint).show();
        }
        catch (Exception ex2) {
            DebugLog.logWithLevel("WHO_LOG", "Error:" + ex2.getMessage(), 3);
        }
    }

    private DialogInterface.OnClickListener createMarketListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (AppUtils.isDoubleClick()) {
                    return;
                }
                if (ServerConfig.isNotKorea(WhoAppSettingActivity.this)) {
                    final String packageName = WhoAppSettingActivity.this.resources.getString(ResourceIds2.marketPackage);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    WhoAppSettingActivity.this.startActivity(intent);
                }
                else {
                    CommonUtil.showUpdateDialog(WhoAppSettingActivity.this, false, true);
                }
                dialogInterface.cancel();
            }
        };
    }

    private void initData() {
        this.resources = this.getResources();
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // because onCreate calls this method.
        this.uiHandler = new Handler();
        WhoAppSettingActivity.appActivity = this;
        // appVersion, derived below, gets a "v " prefix only when the label is non-empty.
        this.database = (this.dbHelper = new WhoDatabaseHelper(this, 0)).getDatabase();
        this.appVersion = this.resources.getString(ResourceIds2.versionLabel);
        if (AppUtils.isNotEmpty(this.appVersion)) {
            this.appVersion = "v " + this.appVersion;
        }
        // The first helper is closed and a fresh one opened; every DAO below shares the second
        // database handle.
        this.closeDatabase();
        this.database = (this.dbHelper = new WhoDatabaseHelper(this, 0)).getDatabase();
        this.appSettingDao = new SettingDao(this.database);
        final ArrayList settingList = this.appSettingDao.selectSettingList();
        // Same rule for each table: exactly one row is used, while zero rows or several rows both
        // wipe the table and start from a new object. Example: two settings rows lead to deleteAll
        // and a fresh MemberRow.
        if (settingList.size() == 1) {
            this.appSetting = (MemberRow) settingList.get(0);
        }
        else {
            this.appSettingDao.deleteAll();
            this.appSetting = new MemberRow();
        }
        this.smsSettingDao = new ViewSettingDao(this.database);
        final ArrayList smsSettingList = this.smsSettingDao.selectAll();
        if (smsSettingList.size() == 1) {
            this.smsSetting = (ViewSetting) smsSettingList.get(0);
        }
        else {
            this.smsSettingDao.deleteAll();
            this.smsSetting = new ViewSetting();
        }
        this.lockDao = new ScrPasswdDao(this.database);
        final ArrayList passwordList = this.lockDao.selectPasswdList();
        if (passwordList.size() == 1) {
            this.lockSetting = (StatusPair) passwordList.get(0);
        }
        else {
            this.lockDao.deleteAll();
            this.lockSetting = new StatusPair();
        }
        this.gcmSettingDao = new GcmSettingDao(this.database);
        final ArrayList gcmSettingList = this.gcmSettingDao.selectAll();
        if (gcmSettingList.size() == 1) {
            this.gcmSetting = (GcmSetting) gcmSettingList.get(0);
        }
        else {
            this.gcmSettingDao.clearTable();
            this.gcmSetting = new GcmSetting();
        }
        this.popupDao = new SettingTable(this.database);
        final ArrayList popupSettingList = this.popupDao.selectAll();
        if (popupSettingList.size() == 1) {
            this.popupSetting = (SettingRow) popupSettingList.get(0);
        }
        else {
            this.popupDao.clear();
            this.popupSetting = new SettingRow();
        }
        this.popupLogDao = new PopupLogDao(this.database);
        // Mode fields are copied from the loaded rows; initViews and the setters work from these
        // copies.
        this.callPopupMode = this.appSetting.flag3;
        this.smsPopupMode = this.smsSetting.smsPopup;
        this.mmsPopupMode = this.smsSetting.mmsPopup;
        this.passwordEnabled = this.lockSetting.status;
        // flag5 becomes accountName. When it is non-empty, its code description goes into the
        // static userAccountName.
        if (AppUtils.isNotEmpty(this.accountName = this.appSetting.flag5)) {
            WhoAppSettingActivity.userAccountName = CommonUtil.getCodeDescription(this, this.accountName);
        }
        this.lockMode = this.appSetting.flag9;
        this.endPopupMode = this.popupSetting.endPopupValue;
        this.endMode = this.appSetting.flag4;
        this.callMode = this.appSetting.flag6;
        this.gcmAgreeMode = this.gcmSetting.gcmAgreeFlg;
        this.offlinePopupMode = this.popupSetting.offlinePopupValue;
        this.serverVerDao = new ServerVerDao(this.database);
        this.versionInfo = new SingleText();
        // VersionCheckThread builds its region from the country code.
        this.countryCode = CommonUtil.getCountryCode(this);
        this.currentVersion = this.resources.getString(ResourceIds2.versionLabel);
        this.accountDao = new UserAccountDao(this.database);
        // Must stay before loadAccountState, which reads accountInfo.accFlag when the table is not
        // a single row.
        this.accountInfo = new AccountInfo();
        this.loadAccountState();
    }

    /**
     * Runs on the UI thread. It first dismisses the progress dialog from startVersionCheck. When
     * an update is available, the label is prefix, space, versionInfo.text, space, suffix, and
     * updateRow opens showUpdateDialog behind a double-click guard. Otherwise the label reads
     * latest, and this method sets no listener.
     */
    private void refreshUpdateText() {
        try {
            if (this.versionDialog != null && this.versionDialog.isShowing()) {
                this.versionDialog.dismiss();
            }
        }
        catch (Exception ex) {}
        if (this.updateAvailable) {
            this.updateStatusText.setText(this.resources.getString(ResourceIds2.updateAvailablePrefix) + " " + this.versionInfo.text + " " + this.resources.getString(ResourceIds2.updateAvailableSuffix));
            this.updateRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (AppUtils.isDoubleClick()) {
                        return;
                    }
                    WhoAppSettingActivity.this.showUpdateDialog();
                }
            });
        }
        else {
            this.updateStatusText.setText(this.resources.getString(ResourceIds2.latestVersionText));
        }
    }

    /**
     * The lock chooser's all choice, which maps to "1".
     */
    private DialogInterface.OnClickListener createLockAllListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setLockMode("1");
                dialogInterface.cancel();
            }
        };
    }

    /**
     * Every chooser uses the same mapping, off "0", all "1" and unknown "2", and cancels its
     * dialog after the setter runs. This one is the offline popup's all choice.
     */
    private DialogInterface.OnClickListener createOfflinePopupAllListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setOfflinePopupMode("1");
                dialogInterface.cancel();
            }
        };
    }

    /**
     * Off choice of the offline popup chooser.
     */
    private DialogInterface.OnClickListener createOfflinePopupOffListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setOfflinePopupMode("0");
                dialogInterface.cancel();
            }
        };
    }

    /**
     * Unknown choice of the offline popup chooser.
     */
    private DialogInterface.OnClickListener createOfflinePopupUnknownListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setOfflinePopupMode("2");
                dialogInterface.cancel();
            }
        };
    }

    /**
     * Choices of the end popup chooser, opened from mmsStatusRow.
     */
    private DialogInterface.OnClickListener createEndPopupAllListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setEndPopupMode("1");
                dialogInterface.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createEndPopupOffListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setEndPopupMode("0");
                dialogInterface.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createEndPopupUnknownListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setEndPopupMode("2");
                dialogInterface.cancel();
            }
        };
    }

    /**
     * Choices of the call popup chooser.
     */
    private DialogInterface.OnClickListener createCallPopupAllListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setCallPopupMode("1");
                dialogInterface.cancel();
            }
        };
    }

    /**
     * All choice of the SMS popup chooser.
     */
    private DialogInterface.OnClickListener createSmsPopupAllListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setSmsPopupMode("1");
                dialogInterface.cancel();
            }
        };
    }

    /**
     * Choices of the MMS popup chooser, which write smsSetting.mmsPopup.
     */
    private DialogInterface.OnClickListener createMmsPopupAllListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setMmsPopupMode("1");
                dialogInterface.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createMmsPopupOffListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setMmsPopupMode("0");
                dialogInterface.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createMmsPopupUnknownListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setMmsPopupMode("2");
                dialogInterface.cancel();
            }
        };
    }

    /**
     * Remaining call and SMS choices, with the same mapping.
     */
    private DialogInterface.OnClickListener createCallPopupOffListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setCallPopupMode("0");
                dialogInterface.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createCallPopupUnknownListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setCallPopupMode("2");
                dialogInterface.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createSmsPopupOffListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setSmsPopupMode("0");
                dialogInterface.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createSmsPopupUnknownListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                WhoAppSettingActivity.this.setSmsPopupMode("2");
                dialogInterface.cancel();
            }
        };
    }

    /**
     * Stores flag3 and saves the whole appSetting row, so the current flag6 and flag9 are written
     * with it. Unlike the SMS and MMS setters, this one changes no row visibility. initViews also
     * calls it to replace a stored "0".
     */
    private void setCallPopupMode(final String callPopupMode) {
        try {
            this.appSetting.flag3 = callPopupMode;
            this.callPopupMode = callPopupMode;
            this.appSettingDao.insertSetting(this.appSetting);
            if ("0".equals(callPopupMode)) {
                this.callPopupText.setText(this.resources.getString(ResourceIds2.popupOff));
                AnalyticsLogger.logEvent(this, "SET_CALLPOP_VIEW_OFF");
            }
            else if ("1".equals(callPopupMode)) {
                this.callPopupText.setText(this.resources.getString(ResourceIds2.popupAll));
                AnalyticsLogger.logEvent(this, "SET_CALLPOP_VIEW_ALL");
            }
            else if ("2".equals(callPopupMode)) {
                this.callPopupText.setText(this.resources.getString(ResourceIds2.popupUnknown));
                AnalyticsLogger.logEvent(this, "SET_CALLPOP_VIEW_UNKNOWN");
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Writes mmsPopup into smsSetting and saves it, then updates endPopupText, the view initViews
     * uses for the MMS mode. The row is hidden first and shown again only for "0", the same
     * pattern as setSmsPopupMode.
     */
    private void setMmsPopupMode(final String mmsPopupMode) {
        try {
            this.smsSetting.mmsPopup = mmsPopupMode;
            this.mmsPopupMode = mmsPopupMode;
            this.smsSettingDao.insert(this.smsSetting);
            this.mmsPopupRow.setVisibility(View.GONE);
            if ("0".equals(mmsPopupMode)) {
                this.endPopupText.setText(this.resources.getString(ResourceIds2.popupOff));
                this.mmsPopupRow.setVisibility(View.VISIBLE);
                AnalyticsLogger.logEvent(this, "SET_MMSPOP_VIEW_OFF");
            }
            else if ("1".equals(mmsPopupMode)) {
                this.endPopupText.setText(this.resources.getString(ResourceIds2.popupAll));
                AnalyticsLogger.logEvent(this, "SET_MMSPOP_VIEW_ALL");
            }
            else if ("2".equals(mmsPopupMode)) {
                this.endPopupText.setText(this.resources.getString(ResourceIds2.popupUnknown));
                AnalyticsLogger.logEvent(this, "SET_MMSPOP_VIEW_UNKNOWN");
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Writes smsPopup into smsSetting, saves it, and toggles smsPopupRow so that it is visible
     * only for "0". Each recognised choice logs its SET_SMSPOP event.
     */
    private void setSmsPopupMode(final String smsPopupMode) {
        try {
            this.smsSetting.smsPopup = smsPopupMode;
            this.smsPopupMode = smsPopupMode;
            this.smsSettingDao.insert(this.smsSetting);
            this.smsPopupRow.setVisibility(View.GONE);
            if ("0".equals(smsPopupMode)) {
                this.smsPopupText.setText(this.resources.getString(ResourceIds2.popupOff));
                this.smsPopupRow.setVisibility(View.VISIBLE);
                AnalyticsLogger.logEvent(this, "SET_SMSPOP_VIEW_OFF");
            }
            else if ("1".equals(smsPopupMode)) {
                this.smsPopupText.setText(this.resources.getString(ResourceIds2.popupAll));
                AnalyticsLogger.logEvent(this, "SET_SMSPOP_VIEW_ALL");
            }
            else if ("2".equals(smsPopupMode)) {
                this.smsPopupText.setText(this.resources.getString(ResourceIds2.popupUnknown));
                AnalyticsLogger.logEvent(this, "SET_SMSPOP_VIEW_UNKNOWN");
            }
        }
        catch (Exception ex) {}
    }

    /**
     * The thread starts before the progress dialog is shown. Its result is posted to the main
     * thread, so refreshUpdateText runs only after the current UI task, and by then versionDialog
     * has been assigned. If showing the dialog fails, refreshUpdateText finds null and only
     * updates the label.
     */
    private void startVersionCheck() {
        this.versionThread = new VersionCheckThread();
        this.versionThread.start();
        try {
            this.versionDialog = ScreenLoadProgressDialog.show(this, true, NetConfig.defaultTitle);
        }
        catch (Exception ex) {}
    }

    /**
     * Both the back row and any other finish call get the slide-in transition after super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityTransitions.slideInTransition(this);
    }

    /**
     * The layout must be set before initData and initViews, since both depend on findViewById.
     * From SDK 35 onward, the window draws edge to edge and WindowInsetsHelper pads the three
     * inset views.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(LayoutIds.activityWhoAppSetting);
        try {
           this.analytics = FirebaseAnalytics.getInstance(this);
        }
        catch (Exception ex) { }
        if (Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
            WindowInsetsHelper.applyWindowInsets(
                this.findViewById(ResourceIds.insetRoot),
                this.findViewById(ResourceIds.insetTop),
                this.findViewById(ResourceIds.insetBottom)
            );
        }
        // initData fills the mode fields and rows that initViews renders.
        this.initData();
        this.initViews();
        try {
            AnalyticsLogger.logEvent(this, "APPSET_VIEW");
        }
        catch (Exception ex) {}
    }

    @Override
    protected void onDestroy() {
        // The database is closed first. The dialogs are then dismissed, and SendTask is started
        // with the current gcmAgreeMode on every destroy.
        this.closeDatabase();
        try {
            if (this.updateDialog != null && this.updateDialog.isShowing()) {
                this.updateDialog.dismiss();
            }
            if (this.callDialog != null && this.callDialog.isShowing()) {
                this.callDialog.dismiss();
            }
            if (this.lockDialog != null && this.lockDialog.isShowing()) {
                this.lockDialog.dismiss();
            }
            if (this.securityDialog != null && this.securityDialog.isShowing()) {
                this.securityDialog.dismiss();
            }
            if (this.pickerDialog != null && this.pickerDialog.isShowing()) {
                this.pickerDialog.dismiss();
            }
            if (this.screenLoadDialog != null && this.screenLoadDialog.isShowing()) {
                this.screenLoadDialog.dismiss();
            }
        }
        catch (Exception ex) {}
        try {
            new SendTask(this, this.gcmAgreeMode).start();
        }
        catch (Exception ex2) {}
        // Statics are cleared only if they still point at this instance, so a newer instance's
        // references survive when an older one is destroyed.
        if (WhoAppSettingActivity.appActivity == this) {
            WhoAppSettingActivity.appActivity = null;
            WhoAppSettingActivity.passwordSwitch = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Entry point that takes the chosen address. It shows the progress dialog and then starts
     * AccountRegisterThread. If the dialog fails, that is logged and the thread still starts. A
     * failure to start the thread is swallowed by the outer catch.
     */
    public void startAccountRegistration(final String accountEmail) {
        try {
            this.accountEmail = accountEmail;
            try {
                this.screenLoadDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.defaultTitle);
            }
            catch (Exception ex2) {
                DebugLog.logWithLevel("WHO_LOG", "SetAccountInfoClass ScreenLoadProgressDialog error", 3);
            }
            (this.registerThread = new AccountRegisterThread()).start();
        }
        catch (Exception ex) {}
    }

    /**
     * Runs the account check off the UI thread. It counts as a success only when resType is
     * "ResJoinEmailAccount" and resCode is "S2001". Any other response, a null response or an
     * exception counts as failure.
     */
    class AccountRegisterThread extends Thread
    {
        boolean registrationFailed = false;

        @Override
        public void run() {
            final AccountCheckService accountCheckService = new AccountCheckService();
            try {
                final RegionInfo buildRegionInfo = ServerConfig.buildRegionInfo(CommonUtil.getCountryCode(WhoAppSettingActivity.this));
                final String userKeySuffix = CommonUtil.getUserKeySuffix(WhoAppSettingActivity.this);
                // Stored on the activity from this worker thread. registerAccount reads it on the
                // UI thread after the post below.
                WhoAppSettingActivity.this.registerResponse = accountCheckService.checkAccount(accountEmail, userKeySuffix, "DEVICE_ID_NULL_EVAWhoSettingFragmentIN", buildRegionInfo);
                if ("ResJoinEmailAccount".equals(WhoAppSettingActivity.this.registerResponse.resType) && "S2001".equals(WhoAppSettingActivity.this.registerResponse.resCode)) {
                    registrationFailed = false;
                }
                else {
                    registrationFailed = true;
                }
            }
            catch (Exception ex) {
                DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
                registrationFailed = true;
            }
            finally {
                // Always posted, even after an exception. It dismisses the progress and picker
                // dialogs, then shows the failure toast or calls registerAccount.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (WhoAppSettingActivity.this.screenLoadDialog != null && WhoAppSettingActivity.this.screenLoadDialog.isShowing()) {
                                WhoAppSettingActivity.this.screenLoadDialog.dismiss();
                            }
                            if (WhoAppSettingActivity.this.pickerDialog != null && WhoAppSettingActivity.this.pickerDialog.isShowing()) {
                                WhoAppSettingActivity.this.pickerDialog.dismiss();
                            }
                            if (registrationFailed) {
                                AppUtils.showLongToast(WhoAppSettingActivity.this, WhoAppSettingActivity.this.resources.getString(ResourceIds2.accountSaveFailed));
                            }
                            else {
                                WhoAppSettingActivity.this.registerAccount();
                            }
                        }
                        catch (Exception ex) {}
                    }
                });
            }
        }
    }

    /**
     * Uses the countryCode captured in initData. It accepts a response only when resId is
     * "ResAppLastVersion" and lastVersion is non-empty; any other response changes nothing.
     */
    class VersionCheckThread extends Thread
    {
        private LastVersionResponse versionResult = null;

        @Override
        public void run() {
            final LastVersionChecker lastVersionChecker = new LastVersionChecker();
            try {
                final RegionInfo buildRegionInfo = ServerConfig.buildRegionInfo(countryCode);
                versionResult = lastVersionChecker.fetchLastVersion(buildRegionInfo);
                if ("ResAppLastVersion".equals(versionResult.resId) && AppUtils.isNotEmpty(versionResult.lastVersion)) {
                    // Written before parsing, so if parsing fails, versionInfo.text keeps the
                    // server string while updateAvailable keeps its earlier value.
                    versionInfo.text = versionResult.lastVersion;
                    // Versions are compared as floats. Example: "2.1" against current "2.05" gives
                    // 2.1 > 2.05, so updateAvailable becomes true.
                    if (Float.parseFloat(versionInfo.text) > Float.parseFloat(currentVersion)) {
                        updateAvailable = true;
                    }
                    else {
                        updateAvailable = false;
                    }
                }
            }
            catch (Exception ex) {
                DebugLog.logError("WHO_LOG", ex);
            }
            finally {
                // Always posted, so the progress dialog is dismissed and the label refreshed even
                // after a failed lookup.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshUpdateText();
                        }
                        catch (Exception ex) {
                            DebugLog.logError("WHO_LOG", ex);
                        }
                    }
                });
            }
        }
    }
}
