/*
 * Builds the "more" menu screen: it reads the stored account, shows whether overlay permission,
 * the battery-optimization exemption, the data-saver exemption and the call-screening role are in
 * place, and sends taps to system settings pages, other screens, share actions and an account
 * picker. onCreate runs initData before initViews because the views read the static resources and
 * the account state that initData loads, and onResume re-checks permissions and the account label
 * each time the screen returns. Two worker threads call the server, NoticeLoadThread for a notice
 * and AccountCheckThread to verify a chosen email, and each posts its result back through
 * uiHandler so dialogs are only touched on the main thread. A notice can open in a WebView dialog
 * whose link taps NoticeWebViewClient redirects.
 */
package com.cyvelix.evine.who.activity.whomoremenuactivity;

import account.AccountEntry;
import account.AccountResult;

import adapter.AccountAdapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.cyvelix.evine.who.activity.whoappsettingactivity.WhoAppSettingActivity;
import com.cyvelix.evine.who.activity.whosettingsubactivity.WhoSettingSubActivity;
import com.cyvelix.evine.who.activity.whothemeactivity.WhoThemeActivity;
import com.cyvelix.evine.who.activity.whowebvieweractivity.WhoWebViewerActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import PhoneCodeData.RegionInfo;
import app.config.ServerConfig;

import app.core.AdConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.NetConfig;
import app.core.WindowInsetsHelper;

import app.dao.UserAccountDao;

import app.db.WhoDatabaseHelper;

import app.dialog.ButtonDialog;
import app.dialog.MessageDialog;
import app.dialog.ResizableDialog;
import app.dialog.SelectNumberDialog;
import app.dialog.TextDialog;

import fetch.NoticeFetcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;

import app.callline.AccountCheckService;

import app.model.AccountInfo;

import notice.NoticeData;

import scoreIcon1.OverlayDialogs;

import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

import app.res.AttrIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;


import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import util2.EmailUtils;
import app.util2.PhoneUtils;

/**
 * Most state lives in instance fields shared between the main thread and the two inner worker
 * threads, which write their results into those fields before posting back to the main thread.
 */
public class WhoMoreMenuActivity extends Activity {

    // Class-level fields
    private static Resources appResources;
    /**
     * Refers to the running screen from initData until onDestroy sets it back to null, so code
     * outside this class can reach the live instance.
     */
    public static Activity activeInstance;

    private FirebaseAnalytics analytics;
    /**
     * Only the latest check thread is kept; each setAccount call replaces the reference without
     * stopping an earlier thread.
     */
    private AccountCheckThread accountThread;
    /**
     * Shared by setAccount and the notice WebView client; whichever shows a new progress dialog
     * overwrites the reference, and worker callbacks and page events dismiss whatever it currently
     * holds.
     */
    private ScreenLoadProgressDialog loadingDialog;

    private LinearLayout contactUsLayout;
    private TextView contactUsText;
    private LinearLayout optimizeBatteryLayout;
    private LinearLayout appSettingLayout;
    private LinearLayout settingSubLayout;
    private LinearLayout shareLayout;
    private LinearLayout themeLayout;
    private LinearLayout backLayout;
    private LinearLayout overlayLayout;
    private LinearLayout bgLayout;
    private LinearLayout overlayRow;
    private LinearLayout extraRow;
    private LinearLayout batteryRow;
    private LinearLayout dataRow;
    private LinearLayout dataSaverRow;
    private LinearLayout dataSaverWarnLayout;
    /**
     * Container for the call-screening section, made visible only on API 29 and above.
     */
    private LinearLayout androidQLayout;
    private LinearLayout callScreenRow;
    private TextView callScreenDescText;
    private TextView callScreenStatusText;
    private TextView callScreenValueText;
    private TextView overlayStatusText;
    private TextView batteryStatusText;
    private TextView dataSaverStatusText;
    private TextView overlayWarnText;
    private TextView batteryWarnText;
    private LinearLayout warnLayout;
    private LinearLayout faqLayout;
    private LinearLayout myNumberLayout;
    /**
     * Flashes to draw attention to the overlay row while overlay permission is missing; it is
     * hidden once the permission is granted.
     */
    private View overlayAnimView;
    private LinearLayout phoneCheckLayout;

    private LinearLayout accountLayout;
    private TextView accountTitleText;
    private TextView accountValueText;

    /**
     * Both are looked up from the most recent notice dialog, so they refer to whichever dialog
     * showNoticeDialog built last and stay null until a web notice is built.
     */
    private WebView noticeWebView;
    private LinearLayout noticeLayout;

    /**
     * One slot shared by the battery, overlay and data-saver dialogs; each show method dismisses
     * the previous dialog before replacing it, so at most one of them is on screen.
     */
    private Dialog alertDialog;
    private Dialog shareDialog;
    /**
     * Created in initData on the main thread, so Runnables posted from the worker threads run on
     * the main looper.
     */
    private Handler uiHandler;

    /**
     * Opened in initData and closed by closeDatabase in onDestroy; userDao works on this handle,
     * so the DAO must not be used after onDestroy.
     */
    private SQLiteDatabase database;
    private WhoDatabaseHelper dbHelper;
    private UserAccountDao userDao;
    /**
     * Holds the single stored account row; it keeps its previous content whenever the table does
     * not hold exactly one row.
     */
    private AccountInfo accountInfo;

    private Dialog pickerDialog;
    private String userEmail;

    /**
     * Results of the last permission check, written by initViews and refreshStatus.
     */
    private boolean overlayGranted;
    private boolean batteryIgnored;
    /**
     * Set true only when the platform reports status 2, meaning data saver is on but this app is
     * exempt; status 1 leaves the previous value in place.
     */
    private boolean dataRestricted;

    /**
     * "1" marks a registered account and "0" an unregistered one; loadAccountInfo copies it from
     * the stored row and saveAccount from a newly saved row.
     */
    private String accountState;
    /**
     * Email that AccountCheckThread sends for verification; set by setAccount.
     */
    private String accountEmail;

    /**
     * Keys are email strings mapped to AccountEntry values, so the same address coming from two
     * accounts yields one entry.
     */
    private HashMap emailMap;
    /**
     * Recreated by collectEmailAccounts and refilled from emailMap each time the picker opens; the
     * same list is handed to the adapter and the picker dialog.
     */
    private ArrayList emailList;
    /**
     * Written by AccountCheckThread and read by registerAccount after a successful check; null
     * until the first check finishes.
     */
    private AccountResult accountResult;
    boolean registered;

    /**
     * These notice fields are written by NoticeLoadThread on its worker thread; noticeAvailable
     * decides whether showNoticeDialog builds any notice at all.
     */
    private String noticeDate;
    private boolean noticeNewer;
    private String lastNoticeDate;
    private String lastCheckDate;
    private boolean noticeAvailable;

    private NoticeLoadThread noticeThread;
    private NoticeData noticeData;

    /**
     * Tell shouldOverrideUrlLoading which link the open notice came from; nothing in this class
     * sets them back to false, so once set they stay set for the life of the screen.
     */
    private boolean webNoticeShown;
    private boolean altNoticeShown;
    /**
     * Link checked for the SUBSAD and DIRBRW markers when a page inside the notice tries to
     * navigate.
     */
    private String noticeLink;
    private String altNoticeLink;
    private Dialog noticeDialog;


    /**
     * Every reference starts empty and accountState starts at "0", so the screen counts as
     * unregistered until loadAccountInfo reads the stored row.
     */
    public WhoMoreMenuActivity() {
        this.shareDialog = null;
        this.alertDialog = null;
        this.uiHandler = null;
        this.database = null;
        this.dbHelper = null;
        this.userDao = null;
        this.accountInfo = null;
        this.pickerDialog = null;
        this.overlayGranted = false;
        this.batteryIgnored = false;
        this.dataRestricted = false;
        this.accountState = "0";
        this.accountEmail = "";
        this.emailMap = new HashMap();
        this.emailList = null;
        this.accountResult = null;
        this.registered = false;
        this.noticeDate = "";
        this.noticeNewer = false;
        this.lastNoticeDate = "";
        this.lastCheckDate = "";
        this.noticeAvailable = false;
        this.noticeThread = null;
        this.noticeData = null;
        this.webNoticeShown = false;
        this.altNoticeShown = false;
        this.noticeLink = "";
        this.altNoticeLink = "";
        this.noticeDialog = null;
    }

    /**
     * Opens the system page for exempting this package from data-saver restrictions; the package:
     * URI narrows the page to this app, and a missing settings activity is swallowed.
     */
    private void openBackgroundDataSettings() {
        try {
            String pkg = this.getPackageName();
            Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS);
            intent.setData(Uri.parse("package:" + pkg));
            this.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    // Load account info and collect email accounts
    private void loadAccountInfo() {
        // Exactly one row is the expected state; zero or several rows clear the table and leave
        // accountInfo as it was, which on the first call is the empty object made in initData.
        // Example: two stored rows are both deleted and accountState then copies the empty
        // object's flag.
        ArrayList accounts = this.userDao.selectAll();

        if (accounts.size() == 1) {
            this.accountInfo = (AccountInfo) accounts.get(0);
        } else {
            this.userDao.deleteAll();
        }

        this.accountState = this.accountInfo.accFlag;
        this.accountEmail = this.accountInfo.email;
        // Device accounts are rescanned on every call, so accounts added while the screen was
        // paused appear once onResume runs.
        this.emailMap = this.collectEmailAccounts();
    }

    // Refresh overlay/battery/data-saver status
    private void refreshStatus() {
        // Runs on every onResume; any exception, such as a view that initViews never found,
        // silently aborts the checks after it. A granted item loses its click listener and gets
        // the disabled background, while nothing here adds a listener, so rows still missing
        // permission keep the one initViews attached.
        try {
            // Check battery optimization
            String pkg = this.getPackageName();
            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            this.batteryIgnored = pm.isIgnoringBatteryOptimizations(pkg);

            // Check overlay
            this.overlayGranted = Settings.canDrawOverlays(this);
            // These status texts replace the settingDone and settingRequired texts that initViews
            // set, since onResume runs right after onCreate.
            if (this.overlayGranted) {
                this.overlayStatusText.setText(appResources.getString(ResourceIds2.statusEnabled));
                this.overlayWarnText.setVisibility(View.GONE);
                this.overlayRow.setClickable(false);
                this.overlayRow.setOnClickListener(null);
                this.overlayRow.setBackgroundResource(StringIds.disabledBackground);
                this.overlayAnimView.clearAnimation();
                this.overlayAnimView.setVisibility(View.GONE);
            } else {
                this.overlayStatusText.setText(appResources.getString(ResourceIds2.statusDisabled));
                this.overlayWarnText.setVisibility(View.VISIBLE);
                // Restarts the warning animation on each resume while overlay permission is
                // missing; clearAnimation in the granted branch stops it.
                Animation anim = AnimationUtils.loadAnimation(this, AttrIds.warningAnimation);
                this.overlayAnimView.startAnimation(anim);
                this.overlayAnimView.setVisibility(View.VISIBLE);
            }

            // Check battery status
            if (this.batteryIgnored) {
                this.batteryStatusText.setText(appResources.getString(ResourceIds2.statusEnabled));
                this.batteryWarnText.setVisibility(View.GONE);
                this.batteryRow.setClickable(false);
                this.batteryRow.setOnClickListener(null);
                this.batteryRow.setBackgroundResource(StringIds.disabledBackground);
            } else {
                this.batteryStatusText.setText(appResources.getString(ResourceIds2.statusDisabled));
                this.batteryWarnText.setVisibility(View.VISIBLE);
            }

            // Toggle the warning layout and its background
            if (this.batteryIgnored && this.overlayGranted) {
                this.warnLayout.setVisibility(View.GONE);
                this.bgLayout.setBackgroundResource(DrawableIds.statusBackgroundOk);
            } else if (!this.batteryIgnored || !this.overlayGranted) {
                this.warnLayout.setVisibility(View.VISIBLE);
                this.bgLayout.setBackgroundResource(DrawableIds.statusBackgroundWarn);
            }

            // Check data saver status
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
            // Platform values: 1 means data saver is off, 2 means it is on with this app exempt, 3
            // means it is on and this app is restricted. The warning shows for 2 and 3, while
            // status 1 hides it and keeps the flag from the last check.
            int status = cm.getRestrictBackgroundStatus();
            switch (status) {
                case 2:
                    this.dataSaverWarnLayout.setVisibility(View.VISIBLE);
                    this.dataRestricted = true;
                    break;
                case 3:
                    this.dataSaverWarnLayout.setVisibility(View.VISIBLE);
                    this.dataRestricted = false;
                    break;
                case 1:
                    this.dataSaverWarnLayout.setVisibility(View.GONE);
                    break;
            }

            // The row reads as enabled and becomes inert only when the app is exempt from data
            // saver.
            if (this.dataRestricted) {
                this.dataSaverStatusText.setText(appResources.getString(ResourceIds2.statusEnabled));
                this.dataSaverRow.setClickable(false);
                this.dataSaverRow.setOnClickListener(null);
                this.dataSaverRow.setBackgroundResource(StringIds.disabledBackground);
            } else {
                this.dataSaverStatusText.setText(appResources.getString(ResourceIds2.statusDisabled));
            }
        } catch (Exception ignored) {
        }
    }

    // Close this screen
    private void closeScreen() {
        // Shared by the on-screen back row and the system back key, so both end the activity the
        // same way.
        try {
            this.finish();
        } catch (Exception ignored) {
        }
    }

    // Register account after successful verification
    private void registerAccount() {
        // Called from AccountCheckThread's success callback, where accountResult holds the server
        // reply. telNo comes from the user key suffix and regDate is the current epoch millis as a
        // decimal string, e.g. 1700000000000 becomes "1700000000000".
        try {
            if (this.accountResult != null) {
                // Build AccountInfo object and save
                AccountInfo newInfo = new AccountInfo();
                // accFlag "1" is the value initViews and loadAccountInfo treat as registered.
                newInfo.accFlag = "1";
                newInfo.deviceNo = "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";
                newInfo.email = this.accountResult.email;
                newInfo.emailKey = this.accountResult.accountCode;
                newInfo.telNo = CommonUtil.getUserKeySuffix(this);
                newInfo.point = "0";
                long millis = System.currentTimeMillis();
                newInfo.regDate = String.valueOf(millis);

                this.saveAccount(newInfo);
            } else if (this.accountState.equals("0")) {
                // Reached only when there is no check result and the account is still
                // unregistered.
                AppUtils.showLongToast(this, appResources.getString(ResourceIds2.accountNotRegistered));
            }
        } catch (Exception ignored) {
        }
    }

    // Share via clipboard
    private DialogInterface.OnClickListener createShareListener() {
        // Builds plain text from the subject, body and two copy strings plus the link, then reads
        // the clipboard back and compares, so the toast reports whether the copy actually took
        // effect.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder sb = new StringBuilder();
                sb.append(appResources.getString(ResourceIds2.shareSubject)).append("\n");
                sb.append(appResources.getString(ResourceIds2.shareBody));
                sb.append(appResources.getString(ResourceIds2.shareCopyFirst)).append(appResources.getString(ResourceIds2.shareCopySecond));
                sb.append("\n").append("link.example/app");

                String text = sb.toString();
                AppUtils.copyToClipboard(WhoMoreMenuActivity.this, text);
                String clipboardText = AppUtils.getClipboardText(WhoMoreMenuActivity.this);

                if (text.equals(clipboardText)) {
                    AppUtils.showLongToast(WhoMoreMenuActivity.this, appResources.getString(ResourceIds2.copySuccess));
                } else {
                    AppUtils.showLongToast(WhoMoreMenuActivity.this, appResources.getString(ResourceIds2.copyFailed));
                }
                dialog.cancel();
            }
        };
    }

    // Share via email
    private DialogInterface.OnClickListener createEmailListener() {
        // Wraps the intro, body and email text in a bold HTML block followed by an anchor for the
        // link, hands it with the subject to the HTML email helper, then plays the slide-out
        // transition.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String subject = appResources.getString(ResourceIds2.shareSubject);
                StringBuilder sb = new StringBuilder();
                sb.append("<html><body><b>");
                sb.append(appResources.getString(ResourceIds2.shareIntro)).append("<br><br>");
                sb.append(appResources.getString(ResourceIds2.shareBody)).append("<br>");
                sb.append(appResources.getString(ResourceIds2.shareEmailText)).append("</b>");
                sb.append("<br><br>").append("<a href=\"http://link.example/app\">link.example/app</a>");
                sb.append("</body></html>");

                String htmlBody = sb.toString();
                EmailUtils.sendHtmlEmail(WhoMoreMenuActivity.this, subject, htmlBody);
                ActivityTransitions.slideOutTransition(WhoMoreMenuActivity.this);
                dialog.cancel();
            }
        };
    }

    // Cancel dialog listener
    private DialogInterface.OnClickListener createCancelListener() {
        // Behaves like createDismissListener and createOkListener; the three are passed to
        // separate slots of ButtonDialog.Builder.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
    }

    // Dismiss dialog listener
    private DialogInterface.OnClickListener createDismissListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
    }

    // Share via SMS/email
    private DialogInterface.OnClickListener createSmsListener() {
        // Same text shape as the clipboard share but with its own pair of closing strings, sent
        // through the plain-text email helper.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder sb = new StringBuilder();
                sb.append(appResources.getString(ResourceIds2.shareIntro));
                sb.append(appResources.getString(ResourceIds2.shareBody));
                sb.append(appResources.getString(ResourceIds2.shareTextFirst)).append(appResources.getString(ResourceIds2.shareTextSecond));
                sb.append("\n").append("link.example/app");

                EmailUtils.sendTextEmail(WhoMoreMenuActivity.this, sb.toString());
                ActivityTransitions.slideOutTransition(WhoMoreMenuActivity.this);
                dialog.cancel();
            }
        };
    }

    // OK dialog listener
    private DialogInterface.OnClickListener createOkListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
    }

    /**
     * Each reference is nulled after closing, so a second call does nothing.
     */
    private void closeDatabase() {
        if (this.dbHelper != null) {
            this.dbHelper.close();
            this.dbHelper = null;
        }
        if (this.database != null) {
            this.database.close();
            this.database = null;
        }
    }

    // Collect registered email accounts via AccountManager
    private HashMap collectEmailAccounts() {
        // Lists every account on the device and keeps names that contain an email pattern. Two
        // specific account types store a bare user name, so the matching mail domain is appended
        // before the check; all other names are used as they are.
        HashMap result = new HashMap();
        this.emailList = new ArrayList();

        try {
            AccountManager am = AccountManager.get(this);
            Account[] accounts = am.getAccounts();

            for (Account account : accounts) {
                String email = null;

                if (account.type.equals("net.daum.android.account")) {
                    email = account.name + "@daum.net";
                } else if (account.type.equals("com.nhn.android.naveraccount")) {
                    email = account.name + "@naver.com";
                } else {
                    email = account.name;
                }

                Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(email);
                int idx = 0;

                while (matcher.find()) {
                    // Names over 100 characters add nothing: continue only moves on to the next
                    // find() call.
                    if (email.length() > 100) {
                        continue;
                    }
                    idx = idx + 1;
                    AccountEntry entry = new AccountEntry();
                    entry.index = Integer.toString(idx);
                    entry.email = email;
                    result.put(email, entry);
                }
            }
        } catch (Exception e) {
            // On failure the method still returns whatever entries it had collected before the
            // exception.
            DebugLog.logWithLevel("WHO_LOG", e.getMessage(), 3);
            e.printStackTrace();
            // Clears the map the field still holds; loadAccountInfo then replaces the field with
            // the returned map.
            this.emailMap.clear();
        }

        return result;
    }

    // Initialize all views
    private void initViews() {
        // Back button
        this.backLayout = (LinearLayout) this.findViewById(ResourceIds.backButton);
        // Each menu row gets its listener here; the target methods repeat the double-click guard
        // where they open screens.
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhoMoreMenuActivity.this.closeScreen();
            }
        });

        this.appSettingLayout = (LinearLayout) this.findViewById(ResourceIds.appSettingMenu);
        this.appSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhoMoreMenuActivity.this.openAppSettings();
            }
        });

        this.settingSubLayout = (LinearLayout) this.findViewById(ResourceIds.settingSubMenu);
        this.settingSubLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhoMoreMenuActivity.this.openSettingSubActivity();
            }
        });

        this.shareLayout = (LinearLayout) this.findViewById(ResourceIds.shareMenu);
        this.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhoMoreMenuActivity.this.showShareDialog();
            }
        });

        this.themeLayout = (LinearLayout) this.findViewById(ResourceIds.themeMenu);
        this.themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhoMoreMenuActivity.this.openThemeSettings();
            }
        });

        // Views found here are reused by refreshStatus, which relies on initViews having run
        // first.
        this.overlayLayout = (LinearLayout) this.findViewById(ResourceIds.overlayLayout);
        this.bgLayout = (LinearLayout) this.findViewById(ResourceIds.statusBackground);
        this.overlayRow = (LinearLayout) this.findViewById(ResourceIds.overlayRow);
        this.batteryRow = (LinearLayout) this.findViewById(ResourceIds.batteryRow);
        this.dataSaverRow = (LinearLayout) this.findViewById(ResourceIds.dataSaverRow);
        this.extraRow = (LinearLayout) this.findViewById(ResourceIds.extraRow);
        this.dataRow = (LinearLayout) this.findViewById(ResourceIds.dataRow);
        this.dataSaverWarnLayout = (LinearLayout) this.findViewById(ResourceIds.dataSaverWarnLayout);
        this.androidQLayout = (LinearLayout) this.findViewById(ResourceIds.callScreenLayout);
        this.callScreenRow = (LinearLayout) this.findViewById(ResourceIds.callScreenRow);
        this.callScreenStatusText = (TextView) this.findViewById(ResourceIds.callScreenStatusText);
        this.callScreenDescText = (TextView) this.findViewById(ResourceIds.callScreenDescText);
        this.callScreenValueText = (TextView) this.findViewById(ResourceIds.callScreenValueText);

        // Android Q call screening
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.androidQLayout.setVisibility(View.VISIBLE);
            // When the role is already held no listener is set, so tapping the row does nothing.
            boolean isDefault = AppUtils.isCallScreeningRoleHeld(this);
            if (isDefault) {
                this.callScreenStatusText.setVisibility(View.GONE);
                this.callScreenValueText.setText(appResources.getString(ResourceIds2.statusEnabled));
                this.callScreenDescText.setText(appResources.getString(ResourceIds2.callScreenDescOn));
            } else {
                this.callScreenStatusText.setText(appResources.getString(ResourceIds2.callScreenStatus));
                this.callScreenValueText.setText(appResources.getString(ResourceIds2.statusDisabled));
                this.callScreenDescText.setText(appResources.getString(ResourceIds2.callScreenDescOff));
                this.callScreenRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The outcome arrives in onActivityResult under request code 1.
                        WhoMoreMenuActivity.this.requestCallScreeningRole();
                    }
                });
            }
        }

        this.overlayStatusText = (TextView) this.findViewById(ResourceIds.overlayStatusText);
        this.batteryStatusText = (TextView) this.findViewById(ResourceIds.batteryStatusText);
        this.dataSaverStatusText = (TextView) this.findViewById(ResourceIds.dataSaverStatusText);
        this.overlayWarnText = (TextView) this.findViewById(ResourceIds.overlayWarnText);
        this.batteryWarnText = (TextView) this.findViewById(ResourceIds.batteryWarnText);
        this.warnLayout = (LinearLayout) this.findViewById(ResourceIds.warnLayout);

        this.faqLayout = (LinearLayout) this.findViewById(ResourceIds.faqMenu);
        this.faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDoubleClick blocks a second viewer from a quick double tap; the analytics
                // event is logged after the screen starts, in its own try, so a logging failure is
                // ignored.
                if (!AppUtils.isDoubleClick()) {
                    Intent intent = new Intent(WhoMoreMenuActivity.this, WhoWebViewerActivity.class);
                    intent.putExtra("WEB_VIEWER_TYPE", "TYPE2");
                    intent.putExtra("WEB_VIEW_FLG", "FAQ");
                    WhoMoreMenuActivity.this.startActivity(intent);
                    ActivityTransitions.slideInTransition(WhoMoreMenuActivity.this);

                    try {
                        AnalyticsLogger.logEvent(WhoMoreMenuActivity.this, "MOREMENU_FAQ_CLICK");
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        this.myNumberLayout = (LinearLayout) this.findViewById(ResourceIds.myNumberMenu);
        this.myNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number screen needs a registered account: an empty stored email shows a
                // toast and stops before any screen opens.
                if (AppUtils.isDoubleClick()) {
                    return;
                }

                String email = CommonUtil.getEncryptedEmail(WhoMoreMenuActivity.this);
                if (AppUtils.isEmpty(email)) {
                    String msg = "\uacc4\uc815\ub4f1\ub85d \ud6c4 \uc0ac\uc6a9\uc774 \uac00\ub2a5\ud574\uc694.";
                    AppUtils.showLongToast(WhoMoreMenuActivity.this, msg);
                    return;
                }

                Intent intent = new Intent(WhoMoreMenuActivity.this, WhoMyNumMentActivity.class);
                WhoMoreMenuActivity.this.startActivity(intent);
                ActivityTransitions.slideInTransition(WhoMoreMenuActivity.this);
            }
        });

        this.overlayAnimView = this.findViewById(ResourceIds.overlayAnimView);
        String pkg = this.getPackageName();
        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        // Same checks as refreshStatus, but with the settingDone and settingRequired texts, and
        // click listeners are attached to rows that still need action.
        this.batteryIgnored = pm.isIgnoringBatteryOptimizations(pkg);

        this.overlayGranted = Settings.canDrawOverlays(this);
        if (this.overlayGranted) {
            this.overlayStatusText.setText(appResources.getString(ResourceIds2.settingDone));
            this.overlayWarnText.setVisibility(View.GONE);
            this.overlayRow.setClickable(false);
            this.overlayRow.setBackgroundResource(StringIds.disabledBackground);
            this.overlayAnimView.setVisibility(View.GONE);
        } else {
            this.overlayStatusText.setText(appResources.getString(ResourceIds2.settingRequired));
            this.overlayWarnText.setVisibility(View.VISIBLE);
            // Attached only while permission is missing; refreshStatus removes it once the
            // permission is granted.
            this.overlayRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppUtils.isDoubleClick()) {
                        WhoMoreMenuActivity.this.showOverlayDialog();
                        try {
                            AnalyticsLogger.logEvent(WhoMoreMenuActivity.this, "MOREMENU_OVERLAYSET_CLICK");
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            this.overlayAnimView.setVisibility(View.VISIBLE);

            try {
                // Animates backgroundColor from -1 (0xFFFFFFFF, opaque white as an ARGB int) to
                // the highlight and back; ArgbEvaluator blends each channel, which plain int steps
                // would not. Each run lasts 600 ms and repeatCount 2 adds two reversed runs, about
                // 1.8 s in total, ending on white since every run starts and ends there.
                ObjectAnimator animator = ObjectAnimator.ofInt(
                        this.overlayAnimView, "backgroundColor",
                        -1, appResources.getColor(StringIds.highlight), -1);
                animator.setDuration(600);
                animator.setEvaluator(new ArgbEvaluator());
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(2);
                animator.start();
            } catch (Exception ignored) {
            }
        }

        if (this.batteryIgnored) {
            this.batteryStatusText.setText(appResources.getString(ResourceIds2.settingDone));
            this.batteryWarnText.setVisibility(View.GONE);
            this.batteryRow.setClickable(false);
            this.batteryRow.setBackgroundResource(StringIds.disabledBackground);
        } else {
            this.batteryStatusText.setText(appResources.getString(ResourceIds2.settingRequired));
            this.batteryWarnText.setVisibility(View.VISIBLE);
            this.batteryRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppUtils.isDoubleClick()) {
                        WhoMoreMenuActivity.this.showBatteryDialog();
                        try {
                            AnalyticsLogger.logEvent(WhoMoreMenuActivity.this, "MOREMENU_OPTIBAT_CLICK");
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }

        // Only switches the warning on; hiding it when both permissions are granted is left to
        // refreshStatus.
        if (!this.batteryIgnored || !this.overlayGranted) {
            this.warnLayout.setVisibility(View.VISIBLE);
            this.bgLayout.setBackgroundResource(DrawableIds.statusBackgroundWarn);
        }

        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        int dataStatus = cm.getRestrictBackgroundStatus();
        // Same status mapping as in refreshStatus: 2 sets the flag, 3 clears it, 1 leaves it and
        // hides the warning.
        switch (dataStatus) {
            case 2:
                this.dataSaverWarnLayout.setVisibility(View.VISIBLE);
                this.dataRestricted = true;
                break;
            case 3:
                this.dataSaverWarnLayout.setVisibility(View.VISIBLE);
                this.dataRestricted = false;
                break;
            case 1:
                this.dataSaverWarnLayout.setVisibility(View.GONE);
                break;
        }

        if (this.dataRestricted) {
            this.dataSaverStatusText.setText(appResources.getString(ResourceIds2.settingDone));
            this.dataSaverRow.setClickable(false);
            this.dataSaverRow.setBackgroundResource(StringIds.disabledBackground);
        } else {
            this.dataSaverStatusText.setText(appResources.getString(ResourceIds2.settingRequired));
            this.dataSaverRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppUtils.isDoubleClick()) {
                        WhoMoreMenuActivity.this.showDataSaverDialog();
                        try {
                            AnalyticsLogger.logEvent(WhoMoreMenuActivity.this, "MOREMENU_DATASAVER_CLICK");
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }

        // This row starts a notice fetch rather than opening a screen; the tap runs
        // startPhoneCheck.
        this.phoneCheckLayout = (LinearLayout) this.findViewById(ResourceIds.noticeMenu);
        this.phoneCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhoMoreMenuActivity.this.startPhoneCheck();
            }
        });

        this.accountLayout = (LinearLayout) this.findViewById(ResourceIds.accountMenu);
        this.accountTitleText = (TextView) this.findViewById(ResourceIds.accountTitleText);
        this.accountValueText = (TextView) this.findViewById(ResourceIds.accountValueText);

        // The initial label follows accountState from the stored row; onResume later decides by
        // the stored encrypted email instead.
        if (this.accountState.equals("1")) {
            this.accountTitleText.setText(appResources.getString(ResourceIds2.accountRegistered));
            String encEmail = CommonUtil.getUserInfo(this).email;
            this.userEmail = encEmail;
            this.accountValueText.setText("( " + encEmail + " )");
            this.accountValueText.setVisibility(View.VISIBLE);
        } else {
            this.accountTitleText.setText(appResources.getString(ResourceIds2.accountRegister));
            this.accountValueText.setText("");
            this.accountValueText.setVisibility(View.GONE);
        }

        this.accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // accountState is read at tap time, so a registration finished in the meantime is
                // passed along.
                WhoMoreMenuActivity.this.showAccountPicker(WhoMoreMenuActivity.this.accountState);
            }
        });

        this.contactUsLayout = (LinearLayout) this.findViewById(ResourceIds.contactUsMenu);
        this.contactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tapping the contact row only logs an event; no screen opens from it here.
                    AnalyticsLogger.logEvent(WhoMoreMenuActivity.this, "CASHBTN_CLICK_CONTACTUS");
                } catch (Exception ignored) {
                }
            }
        });

        this.optimizeBatteryLayout = (LinearLayout) this.findViewById(ResourceIds.optimizeBatteryMenu);

        // When this stored flag is on, both the contact row and the battery-optimization row are
        // hidden.
        if (AppDataStore2.isEnabledK(this)) {
            this.contactUsLayout.setVisibility(View.GONE);
            this.optimizeBatteryLayout.setVisibility(View.GONE);
        }

        this.contactUsText = (TextView) this.findViewById(ResourceIds.contactUsText);
    }

    // Show email account picker
    private void showAccountPicker(String state) {
        // emailList must already exist: collectEmailAccounts creates it, and initData calls that
        // through loadAccountInfo.
        try {
            AnalyticsLogger.logEvent(this, "REG_ACCOUNT");
        } catch (Exception ignored) {
        }

        this.emailList.clear();

        if (this.emailMap.size() > 0) {
            // HashMap iteration order is unspecified, so the order of accounts in the picker can
            // differ between runs.
            for (String key : (Set<String>) this.emailMap.keySet()) {
                AccountEntry entry = (AccountEntry) this.emailMap.get(key);
                this.emailList.add(entry);
            }

            try {
                AccountAdapter adapter = new AccountAdapter(this, LayoutIds.itemAccount, this.emailList);
                String title = appResources.getString(ResourceIds2.selectAccountTitle);
                // userEmail is only set when initViews saw a registered account; otherwise null is
                // passed here.
                this.pickerDialog = new SelectNumberDialog.Builder(
                        this, title, adapter, this.emailList, state, this, this, this.userEmail).show();
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", "Error:" + e.getMessage(), 3);
            }
        } else {
            // With no email-like device account the picker is skipped and only a toast appears.
            AppUtils.showLongToast(this, appResources.getString(ResourceIds2.noEmailAccount));
        }
    }

    // Initialize data objects
    private void initData() {
        // Order matters: appResources and uiHandler must exist before anything uses them, and the
        // database and DAO must be open before loadAccountInfo reads the table.
        appResources = this.getResources();
        this.uiHandler = new Handler();
        activeInstance = this;

        this.dbHelper = new WhoDatabaseHelper(this, 0);
        this.database = this.dbHelper.getDatabase();
        this.userDao = new UserAccountDao(this.database);
        this.accountInfo = new AccountInfo();
        this.loadAccountInfo();
    }

    // Clear and reload WebView
    private void reloadWebView() {
        // clearCache(true) also drops cached files on disk, so the reload right after loadUrl
        // fetches the page fresh.
        this.noticeWebView.clearCache(true);
        this.noticeWebView.reload();
    }

    // Close dialog listener
    private DialogInterface.OnClickListener createCloseListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
    }

    // Battery dialog confirm: open battery settings
    private DialogInterface.OnClickListener createBatteryRetryListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The prompt closes before the settings page opens; the new status is read by
                // refreshStatus when the screen resumes.
                try {
                    dialog.cancel();
                    WhoMoreMenuActivity.this.openBatterySettings();
                } catch (Exception ignored) {
                }
            }
        };
    }

    // Overlay dialog confirm: open overlay settings
    private DialogInterface.OnClickListener createOverlayRetryListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel();
                    WhoMoreMenuActivity.this.openOverlaySettings();
                } catch (Exception ignored) {
                }
            }
        };
    }

    // Data saver dialog confirm: open background data settings
    private DialogInterface.OnClickListener createDataSaverRetryListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel();
                    WhoMoreMenuActivity.this.openBackgroundDataSettings();
                } catch (Exception ignored) {
                }
            }
        };
    }

    // Request Android Q call screening role
    private void requestCallScreeningRole() {
        // The version check guards RoleManager, which exists only from API 29; request code 1 must
        // match onActivityResult.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                RoleManager roleManager = (RoleManager) this.getSystemService(ROLE_SERVICE);
                Intent intent = roleManager.createRequestRoleIntent("android.app.role.CALL_SCREENING");
                this.startActivityForResult(intent, 1);
            }
        } catch (Exception ignored) {
        }
    }

    // Save account to database
    private void saveAccount(AccountInfo info) {
        // A positive insert result counts as success: the new values are copied field by field
        // into the existing accountInfo and the header is updated at once, without waiting for
        // onResume. A zero or negative result leaves all state untouched and only shows the
        // failure toast.
        long result = this.userDao.insert(info);
        if (result > 0) {
            AppUtils.showLongToast(this, appResources.getString(ResourceIds2.accountSaved));
            this.accountInfo.accFlag = info.accFlag;
            this.accountInfo.deviceNo = info.deviceNo;
            this.accountInfo.email = info.email;
            this.accountInfo.emailKey = info.emailKey;
            this.accountInfo.telNo = info.telNo;
            this.accountInfo.point = info.point;
            this.accountInfo.regDate = info.regDate;
            this.accountState = info.accFlag;
            this.accountTitleText.setText(appResources.getString(ResourceIds2.accountRegistered));
            this.accountValueText.setText("( " + info.email + " )");
            this.accountValueText.setVisibility(View.VISIBLE);
        } else {
            AppUtils.showLongToast(this, appResources.getString(ResourceIds2.accountSaveFailed));
        }
    }

    // Open app settings
    private void openAppSettings() {
        // A quick double tap returns early so only one settings screen opens.
        if (AppUtils.isDoubleClick()) {
            return;
        }
        Intent intent = new Intent(this, WhoAppSettingActivity.class);
        this.startActivity(intent);
        ActivityTransitions.slideInTransition(this);
    }

    // Open theme settings
    private void openThemeSettings() {
        if (AppUtils.isDoubleClick()) {
            return;
        }
        Intent intent = new Intent(this, WhoThemeActivity.class);
        this.startActivity(intent);
        ActivityTransitions.slideInTransition(this);
    }

    // Open battery optimization settings
    private void openBatterySettings() {
        try {
            // The request action asks the system to prompt for exempting the package named by the
            // package: URI; failures to start it are swallowed.
            Intent intent = new Intent();
            String pkg = this.getPackageName();
            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + pkg));
            this.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    // Show battery dialog
    private void showBatteryDialog() {
        try {
            // Dismissing first keeps the shared alertDialog slot to one visible dialog.
            if (this.alertDialog != null && this.alertDialog.isShowing()) {
                this.alertDialog.dismiss();
            }

            String title = appResources.getString(ResourceIds2.batteryDialogTitle);
            String message = appResources.getString(ResourceIds2.batteryDialogMessage);
            String primary = appResources.getString(ResourceIds2.confirm);
            String negative = appResources.getString(ResourceIds2.cancel);

            // The confirm listener leads on to openBatterySettings.
            this.alertDialog = new MessageDialog.MessageBuilder(this, title, message, primary, negative,
                    this.createBatteryRetryListener()).buildTitled();
        } catch (Exception ignored) {
        }
    }

    // Show action dialog (email/sms/share)
    private void showShareDialog() {
        if (AppUtils.isDoubleClick()) {
            return;
        }

        // ButtonDialog receives six listeners in fixed positions: the first three only cancel, and
        // the last three send an HTML email, send a plain-text message and copy to the clipboard.
        this.shareDialog = new ButtonDialog.Builder(
                this,
                this.createDismissListener(),
                this.createCancelListener(),
                this.createOkListener(),
                this.createEmailListener(),
                this.createSmsListener(),
                this.createShareListener()).show();
    }

    // Open overlay settings (direct call)
    private void openOverlaySettings() {
        try {
            Intent intent = new Intent();
            String pkg = this.getPackageName();
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + pkg));
            this.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    // Show overlay dialog
    private void showOverlayDialog() {
        try {
            // isR30 is true on API 30 and above; the overlay dialog gets it with the "MENU" source
            // tag.
            boolean isR30 = true;
            if (Build.VERSION.SDK_INT < 30) {
                isR30 = false;
            }

            if (this.alertDialog != null && this.alertDialog.isShowing()) {
                this.alertDialog.dismiss();
            }

            this.alertDialog = new OverlayDialogs.OverlayDialogBuilder(
                    this, isR30, "MENU",
                    this.createOverlayRetryListener()).show();
        } catch (Exception ignored) {
        }
    }

    // Show data saver dialog
    private void showDataSaverDialog() {
        try {
            if (this.alertDialog != null && this.alertDialog.isShowing()) {
                this.alertDialog.dismiss();
            }

            String title = appResources.getString(ResourceIds2.dataSaverDialogTitle);
            String message = appResources.getString(ResourceIds2.dataSaverDialogMessage);
            String primary = appResources.getString(ResourceIds2.confirm);
            String negative = appResources.getString(ResourceIds2.cancel);

            this.alertDialog = new MessageDialog.MessageBuilder(this, title, message, primary, negative,
                    this.createDataSaverRetryListener()).buildTitled();
        } catch (Exception ignored) {
        }
    }

    // Open setting sub-activity
    private void openSettingSubActivity() {
        if (AppUtils.isDoubleClick()) {
            return;
        }
        Intent intent = new Intent(this, WhoSettingSubActivity.class);
        this.startActivity(intent);
        ActivityTransitions.slideInTransition(this);
    }

    // Load the main notice in the background
    public void startPhoneCheck() {
        try {
            // A new thread starts on every tap without stopping an earlier one, and each ends by
            // posting showNoticeDialog.
            this.noticeThread = this.new NoticeLoadThread();
            this.noticeThread.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the chosen email at once, then verifies it off the main thread; if the progress dialog
     * fails to appear the check still runs, and AccountCheckThread dismisses the dialog when it
     * finishes.
     */
    public void setAccount(String email) {
        try {
            this.accountEmail = email;
            this.accountValueText.setText("( " + this.accountEmail + " )");

            try {
                this.loadingDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.loadingOption);
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", "SetAccountInfoClass ScreenLoadProgressDialog error", 3);
            }

            this.accountThread = this.new AccountCheckThread();
            this.accountThread.start();
        } catch (Exception ignored) {
        }
    }

    // Activity result handling
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the call-screening role request. On success the row's listener is
        // removed so the role is not requested again; on decline the listener stays and the user
        // can retry.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                this.callScreenStatusText.setVisibility(View.GONE);
                this.callScreenValueText.setText(appResources.getString(ResourceIds2.statusEnabled));
                this.callScreenDescText.setText(appResources.getString(ResourceIds2.callScreenDescOn));
                this.callScreenRow.setOnClickListener(null);
            } else {
                this.callScreenStatusText.setText(appResources.getString(ResourceIds2.callScreenStatus));
                this.callScreenValueText.setText(appResources.getString(ResourceIds2.statusDisabled));
                this.callScreenDescText.setText(appResources.getString(ResourceIds2.callScreenDescOff));
            }
        }
    }

    // Back press handling
    @Override
    public void onBackPressed() {
        // Same finish path as the on-screen back row.
        this.closeScreen();
    }

    /**
     * Order matters here: setContentView first so findViewById works, then initData before
     * initViews since the views need appResources and the account state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activityMoreMenu);

        try {
            this.analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ignored) {
        }

        // On API 35 and above the window draws behind the system bars, so insets are applied to
        // the root and to the top and bottom views.
        if (Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
            View rootLayout = this.findViewById(ResourceIds.rootLayout);
            View topView = this.findViewById(ResourceIds.topView);
            View bottomView = this.findViewById(ResourceIds.bottomView);
            WindowInsetsHelper.applyWindowInsets(rootLayout, topView, bottomView);
        }

        this.initData();
        this.initViews();

        try {
            AnalyticsLogger.logEvent(this, "MOREMENU_VIEW");
        } catch (Exception ignored) {
        }
    }

    /**
     * Every tracked dialog still showing is dismissed so none outlives the window, and the
     * database is closed last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
        }
        if (this.pickerDialog != null && this.pickerDialog.isShowing()) {
            this.pickerDialog.dismiss();
        }
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            this.shareDialog.dismiss();
        }

        activeInstance = null;
        this.closeDatabase();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Also runs right after onCreate, replacing the initial status texts from initViews.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.refreshStatus();

        try {
            // Reloads the stored row and rescans device accounts; the header then follows the
            // stored encrypted email rather than accountState.
            this.loadAccountInfo();
            String encEmail = CommonUtil.getEncryptedEmail(this);

            if (AppUtils.isNotEmpty(encEmail)) {
                this.accountTitleText.setText(appResources.getString(ResourceIds2.accountRegistered));
                String email = CommonUtil.getUserInfo(this).email;
                this.accountValueText.setText("( " + email + " )");
                this.accountValueText.setVisibility(View.VISIBLE);
            } else {
                this.accountTitleText.setText(appResources.getString(ResourceIds2.accountRegister));
                this.accountValueText.setText("");
                this.accountValueText.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Show notice dialog (called after NoticeLoadThread completes)
    public void showNoticeDialog() {
        // Runs on the main thread once NoticeLoadThread finishes, whether or not the fetch worked;
        // when noticeAvailable is false it only dismisses the progress dialog. Type "0" shows
        // text, "1" loads url in a web dialog, "4" chooses between ad text, an alternate url and
        // subscription variants, and any other type builds nothing.
        try {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }

            if (this.noticeAvailable) {
                try {
                    AnalyticsLogger.logEvent(this, "VIEW_MAIN_NOTICE");
                } catch (Exception ignored) {
                }

                NoticeData data = this.noticeData;
                String type = data.noticeType;
                String text = data.text;
                String url = data.url;
                this.noticeLink = url;
                String adText = data.adText;
                String altUrl = data.altUrl;
                this.altNoticeLink = altUrl;

                if ("0".equals(type)) {
                    this.noticeDialog = new TextDialog.TextBuilder(this, text,
                            this.createCloseListener()).create();

                } else if ("1".equals(type)) {
                    this.webNoticeShown = true;
                    this.noticeDialog = new ResizableDialog.ResizableBuilder(this, this.createCloseListener(), true).create();

                    this.noticeLayout = (LinearLayout) this.noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
                    this.noticeWebView = (WebView) this.noticeDialog.findViewById(ResourceIds.noticeWebView);

                    // The page loads only with a network and a non-empty url; otherwise the error
                    // layout takes the WebView's place. Settings applied after loadUrl take effect
                    // on the reload that follows.
                    if (PhoneUtils.isNetworkConnected(this) && AppUtils.isNotEmpty(url)) {
                        this.noticeWebView.getSettings().setJavaScriptEnabled(true);
                        this.noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        this.noticeWebView.loadUrl(url);
                        this.noticeWebView.setWebViewClient(this.new NoticeWebViewClient());
                        this.noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                        this.noticeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                        this.noticeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        this.reloadWebView();
                    } else {
                        this.noticeLayout.setVisibility(View.VISIBLE);
                        this.noticeWebView.setVisibility(View.GONE);
                    }

                } else if ("4".equals(type)) {
                    // Outside subscription mode ad text wins over the alternate url; with neither
                    // one, no dialog is built.
                    if (!AdConfig.subscriptionMode) {
                        if (AppUtils.isNotEmpty(adText)) {
                            this.noticeDialog = new TextDialog.TextBuilder(this, adText,
                                    this.createCloseListener()).create();

                        } else if (AppUtils.isNotEmpty(altUrl)) {
                            this.altNoticeShown = true;
                            this.noticeDialog = new ResizableDialog.ResizableBuilder(this, this.createCloseListener(), true).create();

                            this.noticeLayout = (LinearLayout) this.noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
                            this.noticeWebView = (WebView) this.noticeDialog.findViewById(ResourceIds.noticeWebView);

                            if (PhoneUtils.isNetworkConnected(this) && AppUtils.isNotEmpty(altUrl)) {
                                this.noticeWebView.getSettings().setJavaScriptEnabled(true);
                                this.noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                this.noticeWebView.loadUrl(altUrl);
                                this.noticeWebView.setWebViewClient(this.new NoticeWebViewClient());
                                this.noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                this.noticeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                                this.noticeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                                this.reloadWebView();
                            } else {
                                this.noticeLayout.setVisibility(View.VISIBLE);
                                this.noticeWebView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Example: "page_SUBSAD_SUBNOTI" sets both flags and gives urlForSub
                        // "page_SUBNOTI"; "page_SUBNOTI" keeps the url unchanged; a url with
                        // neither marker leaves urlForSub empty.
                        boolean hasSubsad = AppUtils.isNotEmpty(url) ? url.contains("SUBSAD") : false;
                        boolean hasSubnoti = AppUtils.isNotEmpty(url) ? url.contains("SUBNOTI") : false;
                        String urlForSub = "";

                        if (hasSubsad) {
                            urlForSub = url.replace("_SUBSAD", "");
                        } else if (hasSubnoti) {
                            urlForSub = url;
                        }

                        // Unpaid users get the full url in a web dialog whatever markers it holds;
                        // paid users see the text if any, otherwise the SUBNOTI page.
                        if (!AppDataStore2.isPaid(this)) {
                            this.noticeDialog = new ResizableDialog.ResizableBuilder(this, this.createCloseListener(), true).create();

                            this.noticeLayout = (LinearLayout) this.noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
                            this.noticeWebView = (WebView) this.noticeDialog.findViewById(ResourceIds.noticeWebView);

                            if (PhoneUtils.isNetworkConnected(this) && AppUtils.isNotEmpty(url)) {
                                this.noticeWebView.getSettings().setJavaScriptEnabled(true);
                                this.noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                this.noticeWebView.loadUrl(url);
                                this.noticeWebView.setWebViewClient(this.new NoticeWebViewClient());
                                this.noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                this.noticeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                                this.noticeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                                this.reloadWebView();
                            } else {
                                this.noticeLayout.setVisibility(View.VISIBLE);
                                this.noticeWebView.setVisibility(View.GONE);
                            }

                        } else if (AppUtils.isNotEmpty(text)) {
                            this.noticeDialog = new TextDialog.TextBuilder(this, text,
                                    this.createCloseListener()).create();

                        } else if (AppUtils.isNotEmpty(url) && hasSubnoti) {
                            // urlForSub holds the url, with "_SUBSAD" removed when it also held
                            // SUBSAD. Without a network the error layout is shown instead of a
                            // page.
                            this.noticeLink = urlForSub;
                            this.webNoticeShown = true;
                            this.noticeDialog = new ResizableDialog.ResizableBuilder(this, this.createCloseListener(), true).create();

                            this.noticeLayout = (LinearLayout) this.noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
                            this.noticeWebView = (WebView) this.noticeDialog.findViewById(ResourceIds.noticeWebView);

                            if (PhoneUtils.isNetworkConnected(this) && AppUtils.isNotEmpty(urlForSub)) {
                                this.noticeWebView.getSettings().setJavaScriptEnabled(true);
                                this.noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                this.noticeWebView.loadUrl(urlForSub);
                                this.noticeWebView.setWebViewClient(this.new NoticeWebViewClient());
                                this.noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                this.noticeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                                this.noticeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                                this.reloadWebView();
                            } else {
                                this.noticeLayout.setVisibility(View.VISIBLE);
                                this.noticeWebView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

        } catch (Exception ignored) {
        }
    }

    // Background thread to load notice
    class NoticeLoadThread extends Thread {

        /**
         * Fetches with region "KR"; every field written here is read on the main thread only after
         * the post in finally.
         */
        @Override
        public void run() {
            NoticeFetcher fetcher = new NoticeFetcher();

            try {
                RegionInfo config = ServerConfig.buildRegionInfo("KR");
                WhoMoreMenuActivity.this.noticeData = fetcher.fetch(config);

                try {
                    if (WhoMoreMenuActivity.this.noticeData != null) {
                        // endDate and label are saved only when non-empty, so a blank value keeps
                        // what was stored before.
                        String endDate = AppUtils.nullToEmpty(WhoMoreMenuActivity.this.noticeData.endDate);
                        if (AppUtils.isNotEmpty(endDate)) {
                            AppDataStore2.saveEndAdFlag(WhoMoreMenuActivity.this, endDate);
                        }

                        String label = AppUtils.nullToEmpty(WhoMoreMenuActivity.this.noticeData.label);
                        if (AppUtils.isNotEmpty(label)) {
                            AppDataStore2.saveLabel(WhoMoreMenuActivity.this, label);
                        }
                    }
                } catch (Exception ignored) {
                }

                // Only a main-notice reply with a notice id marks the notice available. A null
                // fetch result throws on this read and lands in the outer catch, leaving
                // noticeAvailable false.
                if ("ResNoticeMain".equals(WhoMoreMenuActivity.this.noticeData.resType) &&
                        AppUtils.isNotEmpty(WhoMoreMenuActivity.this.noticeData.noticeId)) {

                    WhoMoreMenuActivity.this.noticeDate = WhoMoreMenuActivity.this.noticeData.noticeDate;

                    try {
                        // Both dates parse as yyyyMMdd to epoch millis; an empty string leaves its
                        // side at 0, so with no last check date any parseable notice date counts
                        // as newer. A parse failure skips the comparison but the notice is still
                        // marked available.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        long serverTime = 0L;
                        long lastTime = 0L;

                        if (AppUtils.isNotEmpty(WhoMoreMenuActivity.this.noticeDate)) {
                            java.util.Date d = sdf.parse(WhoMoreMenuActivity.this.noticeDate);
                            serverTime = d.getTime();
                        }

                        if (AppUtils.isNotEmpty(WhoMoreMenuActivity.this.lastCheckDate)) {
                            java.util.Date d = sdf.parse(WhoMoreMenuActivity.this.lastCheckDate);
                            lastTime = d.getTime();
                        }

                        if (serverTime > lastTime) {
                            WhoMoreMenuActivity.this.noticeNewer = true;
                        }
                    } catch (Exception ignored) {
                    }

                    WhoMoreMenuActivity.this.noticeAvailable = true;
                }

            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            } finally {
                // Posted from finally so the loading dialog is dismissed even when the fetch
                // fails.
                WhoMoreMenuActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WhoMoreMenuActivity.this.showNoticeDialog();
                        } catch (Exception e) {
                            DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                        }
                    }
                });
            }
        }
    }

    // Background thread to check account
    class AccountCheckThread extends Thread {
        /**
         * Written on the worker thread and read by the Runnable posted to the main thread.
         */
        boolean failed;

        @Override
        public void run() {
            AccountCheckService checker = new AccountCheckService();

            try {
                // Region comes from the device country code, unlike the fixed region the notice
                // fetch uses.
                RegionInfo config = ServerConfig.buildRegionInfo(
                        CommonUtil.getCountryCode(WhoMoreMenuActivity.this));

                String userKey = CommonUtil.getUserKeySuffix(WhoMoreMenuActivity.this);
                String deviceId = "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";

                WhoMoreMenuActivity.this.accountResult = checker.checkAccount(
                        WhoMoreMenuActivity.this.accountEmail, userKey, deviceId, config);

                // Success needs both the join response type and code S2001; any other reply, or a
                // null result that throws here, counts as failure.
                if ("ResJoinEmailAccount".equals(WhoMoreMenuActivity.this.accountResult.resType) &&
                        "S2001".equals(WhoMoreMenuActivity.this.accountResult.resCode)) {
                    this.failed = false;
                } else {
                    this.failed = true;
                }

            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                this.failed = true;

            } finally {
                // The progress and picker dialogs close before the outcome toast or registration.
                WhoMoreMenuActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (WhoMoreMenuActivity.this.loadingDialog != null &&
                                    WhoMoreMenuActivity.this.loadingDialog.isShowing()) {
                                WhoMoreMenuActivity.this.loadingDialog.dismiss();
                            }

                            if (WhoMoreMenuActivity.this.pickerDialog != null &&
                                    WhoMoreMenuActivity.this.pickerDialog.isShowing()) {
                                WhoMoreMenuActivity.this.pickerDialog.dismiss();
                            }

                            if (AccountCheckThread.this.failed) {
                                AppUtils.showLongToast(
                                        AccountCheckThread.this.getOwner(),
                                        WhoMoreMenuActivity.appResources.getString(ResourceIds2.accountSaveFailed));
                            } else {
                                // On success registerAccount builds and saves the new row from
                                // accountResult.
                                AccountCheckThread.this.getOwner().registerAccount();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }

        /**
         * Hands the posted Runnable the enclosing activity for the toast context and the
         * registration call.
         */
        private WhoMoreMenuActivity getOwner() {
            return WhoMoreMenuActivity.this;
        }
    }

    // WebView client for notice
    private class NoticeWebViewClient extends WebViewClient {

        /**
         * Closes the progress dialog that onPageStarted opened for this load.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                if (WhoMoreMenuActivity.this.loadingDialog != null &&
                        WhoMoreMenuActivity.this.loadingDialog.isShowing()) {
                    WhoMoreMenuActivity.this.loadingDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Any open progress dialog is dismissed before a new one is shown, so redirects do not
            // stack dialogs; the new one uses the notice dialog's context.
            super.onPageStarted(view, url, favicon);
            try {
                if (WhoMoreMenuActivity.this.loadingDialog != null &&
                        WhoMoreMenuActivity.this.loadingDialog.isShowing()) {
                    WhoMoreMenuActivity.this.loadingDialog.dismiss();
                }
                Context ctx = view.getContext();
                WhoMoreMenuActivity.this.loadingDialog = ScreenLoadProgressDialog.show(ctx, true, NetConfig.loadingOption);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // -1 through -15 are WebViewClient's ERROR_ constants; any of them swaps the WebView
            // for the error layout.
            switch (errorCode) {
                case -1:
                case -2:
                case -3:
                case -4:
                case -5:
                case -6:
                case -7:
                case -8:
                case -9:
                case -10:
                case -11:
                case -12:
                case -13:
                case -14:
                case -15:
                    try {
                        WhoMoreMenuActivity.this.noticeLayout.setVisibility(View.VISIBLE);
                        WhoMoreMenuActivity.this.noticeWebView.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                    break;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Decision order: SUBSAD in the main link closes the notice dialog; otherwise
                // DIRBRW opens the system browser; otherwise an exact match with externalUrl opens
                // the browser; anything else opens the in-app viewer. altNoticeShown is checked
                // second, so the alternate link's marker wins when both flags are set.
                boolean hasSubSad = false;
                if (AppUtils.isNotEmpty(WhoMoreMenuActivity.this.noticeLink)) {
                    hasSubSad = WhoMoreMenuActivity.this.noticeLink.contains("SUBSAD");
                }

                boolean hasDirBrow = false;
                if (WhoMoreMenuActivity.this.webNoticeShown &&
                        AppUtils.isNotEmpty(WhoMoreMenuActivity.this.noticeLink)) {
                    hasDirBrow = WhoMoreMenuActivity.this.noticeLink.contains("DIRBRW");
                }

                if (WhoMoreMenuActivity.this.altNoticeShown &&
                        AppUtils.isNotEmpty(WhoMoreMenuActivity.this.altNoticeLink)) {
                    hasDirBrow = WhoMoreMenuActivity.this.altNoticeLink.contains("DIRBRW");
                }

                if (hasSubSad) {
                    if (WhoMoreMenuActivity.this.noticeDialog != null &&
                            WhoMoreMenuActivity.this.noticeDialog.isShowing()) {
                        WhoMoreMenuActivity.this.noticeDialog.dismiss();
                    }
                } else {
                    if (hasDirBrow) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WhoMoreMenuActivity.this.startActivity(intent);
                    } else {
                        if (NetConfig.externalUrl.equals(url)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            WhoMoreMenuActivity.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(WhoMoreMenuActivity.this, WhoWebViewerActivity.class);
                            intent.putExtra("WEB_VIEWER_TYPE", "TYPE2");
                            intent.putExtra("WEB_VIEW_FLG", "DEFAULT");
                            intent.putExtra("URL", url);
                            intent.putExtra("TOAST_STR", appResources.getString(ResourceIds2.webViewerToast));
                            intent.putExtra("TITLE", appResources.getString(ResourceIds2.noticeTitle));
                            WhoMoreMenuActivity.this.startActivity(intent);
                            ActivityTransitions.slideOutTransition(WhoMoreMenuActivity.this);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Returning true stops the notice WebView from loading the tapped url itself, and it
            // is returned even after an exception.
            return true;
        }
    }
}
