/*
 * Settings sub-screen that opens help, policy and service pages, starts support requests,
 * registers an e-mail account with the server and lets a registered user leave. The two support
 * rows first need a phone number from CommonUtil; without one, a dialog leads to an account
 * picker, then to JoinEmailThread, then to registerAccount and saveRecord, which reopens the page
 * recorded in pendingAction. All the DAOs share the database handle that initData opens and
 * onDestroy closes, and a null dbHelper tells late work that the screen is gone. onCreate must run
 * initData before bindViews.
 */
package com.cyvelix.evine.who.activity.whosettingsubactivity;

import account.AccountResult;
import account.AccountEntry;
import adapter.AccountAdapter;
import app.callline.AccountCheckService;
import app.config.NoticeUrls;
import app.config.ServerConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.NetConfig;
import app.core.WindowInsetsHelper;
import app.dao.DefaultDao;
import app.dao.SettingDao;
import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import app.dialog.MessageDialogBuilder;
import app.dialog.PanelDialog;
import app.dialog.SelectNumberDialog;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import app.model.AccountInfo;
import app.model.MemberRow;
import PhoneCodeData.RegionInfo;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.WindowCompat;

import com.cyvelix.evine.who.activity.whowebvieweractivity.WhoWebViewerActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * The activity owns its database handle, a main-thread Handler, and every dialog it shows, so each
 * can be dismissed or closed in onDestroy.
 */
public class WhoSettingSubActivity extends Activity {

    /**
     * These are the two values of pendingAction, telling saveRecord which support page to reopen
     * after a successful join.
     */
    private static final int REQUEST_ID = 0;
    private static final int UPDATE_ID = 1;

    private SQLiteDatabase database = null;
    private WhoDatabaseHelper dbHelper = null;
    private UserAccountDao accountDao = null;
    /**
     * Holds the first row read by confirmLeave, and is replaced by a new AccountInfo in
     * leaveAccount.
     */
    private AccountInfo accountInfo = null;
    private DefaultDao defaultDao = null;
    private Handler handler = null;
    private ScreenLoadProgressDialog progressDialog = null;
    private boolean loading = false;
    private long startTime = 0L;
    private boolean hasAccount = false;
    private Resources resources = null;
    private String countryCode = "";
    private Dialog registerDialog = null;
    private boolean dialogShown = false;
    private String savedEmail = null;
    private String pendingToken = null;
    private String pendingEmail = null;
    private String pendingPhone = null;
    private String pendingName = null;
    private String pendingCode = null;
    private UserAccountDao subscriptionDao = null;
    /**
     * Mirrors the single stored account row: loadData fills it and saveRecord updates it field by
     * field after an insert.
     */
    private AccountInfo subscriptionRecord = null;
    private Dialog accountListDialog = null;
    /**
     * "0" means unregistered to registerAccount, while confirmLeave treats accFlag "1" as
     * registered.
     */
    private String accountState = "0";
    private String accountEmail = "";
    /**
     * Device accounts keyed by e-mail address, each mapped to an AccountEntry. Built once in
     * loadData and read by showAccountPicker.
     */
    private HashMap emailMap = new HashMap();
    /**
     * Backing list for the account picker, recreated by collectEmailAccounts and refilled on every
     * showAccountPicker call.
     */
    private ArrayList emailList = null;
    private Dialog agreeDialog = null;
    /**
     * Set on each support-row click, even one that is then dropped as a double click.
     */
    private int pendingAction = 0;
    private FirebaseAnalytics analytics;
    private LinearLayout closeLayout;
    private LinearLayout manualLayout;
    private LinearLayout qaLayout;
    private LinearLayout subscribeQaLayout;
    private LinearLayout serviceWebLayout;
    private LinearLayout serviceFacebookLayout;
    private LinearLayout companyHomeLayout;
    private LinearLayout serviceBlogLayout;
    private LinearLayout wppInfoLayout;
    private LinearLayout agree1Layout;
    private LinearLayout agree2Layout;
    private LinearLayout operPolicyLayout;
    private LinearLayout claimSupportLayout;
    private LinearLayout openSrcLayout;
    private LinearLayout accountLeaveLayout;
    private LinearLayout websiteLayout;
    private LinearLayout agreeTwoLayout;
    private WebView agreeWebView;
    private LinearLayout agreeDialogLayout;
    /**
     * Written by the worker thread and read on the main thread by registerAccount once the handler
     * post runs.
     */
    private AccountResult joinResponse = null;
    private ImageView logoImage;
    private Dialog accountLeaveDialog;
    private JoinEmailThread joinThread;

    /**
     * Finds each row and wires its click action. Listeners call into fields that initData sets up,
     * which is why onCreate calls initData first.
     */
    private void bindViews() {
        closeLayout = findViewById(ResourceIds.closeLayout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        manualLayout = findViewById(ResourceIds.manualLayout);
        manualLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWebViewer(v, "MANUAL");
            }
        });
        qaLayout = findViewById(ResourceIds.qaLayout);
        qaLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request runs before the analytics call, and the try around logging keeps a
                // logging failure from affecting the click.
                requestPrimary(WhoSettingSubActivity.this);
                try {
                    AnalyticsLogger.logEvent(WhoSettingSubActivity.this, "QA_CLICK");
                } catch (Exception ex) {
                }
            }
        });
        subscribeQaLayout = findViewById(ResourceIds.subscribeQaLayout);
        subscribeQaLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestSecondary(WhoSettingSubActivity.this);
                try {
                    AnalyticsLogger.logEvent(WhoSettingSubActivity.this, "SUBSCRIBEQA_CLICK");
                } catch (Exception ex) {
                }
            }
        });
        // This row is made visible only for paid users; otherwise it keeps whatever visibility the
        // layout gives it.
        if (AppDataStore2.isPaid(this)) {
            subscribeQaLayout.setVisibility(View.VISIBLE);
        }
        serviceWebLayout = findViewById(ResourceIds.serviceWebLayout);
        // Outside the Korea setting this row is hidden but still gets its listener below, so
        // showing it again needs only a visibility change.
        if (ServerConfig.isNotKorea(this)) {
            serviceWebLayout.setVisibility(View.GONE);
        }
        serviceWebLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWebViewer(v, "MOYAWEB");
            }
        });
        serviceBlogLayout = findViewById(ResourceIds.serviceBlogLayout);
        serviceBlogLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWebViewer(v, "MOYABLOG");
            }
        });
        companyHomeLayout = findViewById(ResourceIds.companyHomeLayout);
        companyHomeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWebViewer(v, "EVAINHOME");
            }
        });
        agree1Layout = findViewById(ResourceIds.agree1Layout);
        agree1Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWebViewer(v, "AGREE1");
            }
        });
        agree2Layout = findViewById(ResourceIds.agree2Layout);
        agree2Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWebViewer(v, "AGREE2");
            }
        });
        operPolicyLayout = findViewById(ResourceIds.operPolicyLayout);
        operPolicyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWebViewer(v, "OPERPOLICY");
            }
        });
        claimSupportLayout = findViewById(ResourceIds.claimSupportLayout);
        claimSupportLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWebViewer(v, "CLAIMSUPPORT");
            }
        });
        openSrcLayout = findViewById(ResourceIds.openSrcLayout);
        openSrcLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWebViewer(v, "OPENSRC");
            }
        });
        accountLeaveLayout = findViewById(ResourceIds.accountLeaveLayout);
        accountLeaveLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmLeave(v);
                try {
                    AnalyticsLogger.logEvent(WhoSettingSubActivity.this, "ACCOUNT_LEAVE_CLICK");
                } catch (Exception ex) {
                }
            }
        });
        serviceFacebookLayout = findViewById(ResourceIds.serviceFacebookLayout);
        wppInfoLayout = findViewById(ResourceIds.wppInfoLayout);
        // The same region check hides four more rows. The last two are only looked up here and get
        // no click listener.
        if (ServerConfig.isNotKorea(this)) {
            serviceBlogLayout.setVisibility(View.GONE);
            companyHomeLayout.setVisibility(View.GONE);
            serviceFacebookLayout.setVisibility(View.GONE);
            wppInfoLayout.setVisibility(View.GONE);
        }
        logoImage = findViewById(ResourceIds.logoImage);

        websiteLayout = findViewById(ResourceIds.websiteLayout);
        websiteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWebsite();
            }
        });

        agreeTwoLayout = findViewById(ResourceIds.agreeShortLayout);
        agreeTwoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAgreement();
            }
        });
    } // end of method

    private void showLeavePrompt() {
    }

    //--------------------------------------------------------------------------------------------
    class JoinEmailThread extends Thread {
        /**
         * Written by run on the worker thread and read by the posted Runnable, which decides
         * between the failure toast and registerAccount.
         */
        boolean exceptionOccurred = false;

        /**
         * Checks accountEmail with the server off the main thread. Only a response whose resType
         * is "ResJoinEmailAccount" and whose resCode is "S2001" counts as success; any other
         * answer or any exception counts as failure.
         */
        public void run() {
            AccountCheckService service = new AccountCheckService();
            String userKey = "";
            // Becomes "DEVICE_ID_NULL_EVAWhoSettingFragmentIN" below, the same string
            // registerAccount stores as deviceNo.
            String deviceId = "DEVICE_ID_NULL";
            try {
                RegionInfo regionInfo = ServerConfig.buildRegionInfo(countryCode);
                userKey = CommonUtil.getUserKeySuffix(WhoSettingSubActivity.this);
                deviceId += "_EVAWhoSettingFragmentIN";
                // If this throws, joinResponse keeps its previous value and the catch marks the
                // attempt as failed.
                joinResponse = service.checkAccount(accountEmail, userKey, deviceId, regionInfo);
                if ("ResJoinEmailAccount".equals(joinResponse.resType)) {
                    if ("S2001".equals(joinResponse.resCode)) {
                        exceptionOccurred = false;
                    } else {
                        exceptionOccurred = true;
                    }
                } else {
                    exceptionOccurred = true;
                }
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                exceptionOccurred = true;
            } finally {
                // Posting from finally makes the UI step run after every outcome, success,
                // rejection or exception, so the progress dialog is always dealt with.
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // closeDatabase sets dbHelper to null in onDestroy, so a result that
                            // arrives after the screen is gone is dropped here before any dialog
                            // or toast is touched.
                            if (dbHelper == null) {
                                return;
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (accountListDialog != null && accountListDialog.isShowing()) {
                                accountListDialog.dismiss();
                            }
                            // Both dialogs are dismissed before this check, so a failure ends with
                            // only the toast on screen.
                            if (exceptionOccurred) {
                                AppUtils.showLongToast(outer(), resources.getString(ResourceIds2.msgJoinFailed));
                                return;
                            }
                            // Runs on the main thread through the handler, so registerAccount and
                            // saveRecord can show toasts and open pages.
                            registerAccount();
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        }

        /**
         * Inside the anonymous Runnable, this refers to the Runnable, so the enclosing activity is
         * reached through this helper.
         */
        final WhoSettingSubActivity outer() {
            return WhoSettingSubActivity.this;
        }
    }

    // --------------------------------------------------------------------------------------------
    @Override
    public void finish() {
        // The transition is applied right after super.finish so it covers every close, including
        // the close row.
        super.finish();
        ActivityTransitions.slideInTransition(this);
    }

    //--------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.settingSubLayout);
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
        }
        //Android 15 Edge-to-Edge 대응
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsHelper.applyWindowInsets(
                findViewById(ResourceIds.toolbarLayout),
                findViewById(ResourceIds.scrollBodyLayout),
                findViewById(ResourceIds.versionLayout)
            );
        }
        // Must run before bindViews so resources, handler, countryCode and the DAOs exist before any
        // row listener can fire.
        initData();
        bindViews();
        try {
            AnalyticsLogger.logEvent(this, "APPHELP_VIEW");
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // Closing first sets dbHelper to null, which makes any pending JoinEmailThread callback
        // return without touching the UI.
        closeDatabase();
        super.onDestroy();
        try {
            // Each dialog that is still showing is dismissed here as the activity's window goes
            // away. Any exception is swallowed so destruction completes.
            if (registerDialog != null && registerDialog.isShowing()) {
                registerDialog.dismiss();
                registerDialog = null;
            }
            if (accountLeaveDialog != null && accountLeaveDialog.isShowing()) {
                accountLeaveDialog.dismiss();
                accountLeaveDialog = null;
            }
            if (agreeDialog != null && agreeDialog.isShowing()) {
                agreeDialog.dismiss();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (accountListDialog != null && accountListDialog.isShowing()) {
                accountListDialog.dismiss();
            }
        } catch (Exception ex) {
        }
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

    // --------------------------------------------------------------------------------------------
    private void openWebViewer(View v,String menuStr) {
        // A fast second tap is ignored so only one viewer opens.
        if (AppUtils.isDoubleClick()) {
            return;
        }
        Intent loadIntent = null;
        loadIntent = new Intent(WhoSettingSubActivity.this, WhoWebViewerActivity.class);
        loadIntent.putExtra("WEB_VIEWER_TYPE", "TYPE2");
        boolean flag = false;
        // The extra WEB_VIEW_FLG always equals the menu key. For example "AGREE1" becomes
        // WEB_VIEW_FLG "AGREE1" along with WEB_VIEWER_TYPE "TYPE2".
        if ("WPPINFO".equals(menuStr)) {
            loadIntent.putExtra("WEB_VIEW_FLG", "WPPINFO");
            flag = true;
        } else if ("MOYAWEB".equals(menuStr)) {
            loadIntent.putExtra("WEB_VIEW_FLG", "MOYAWEB");
            flag = true;
        } else if ("MOYAFACEBOOK".equals(menuStr)) {
            loadIntent.putExtra("WEB_VIEW_FLG", "MOYAFACEBOOK");
            flag = true;
        } else if ("MOYABLOG".equals(menuStr)) {
            loadIntent.putExtra("WEB_VIEW_FLG", "MOYABLOG");
            flag = true;
        } else if ("EVAINHOME".equals(menuStr)) {
            loadIntent.putExtra("WEB_VIEW_FLG", "EVAINHOME");
            flag = true;
        } else if ("AGREE1".equals(menuStr)) {
            loadIntent.putExtra("WEB_VIEW_FLG", "AGREE1");
            flag = true;
        } else if ("AGREE2".equals(menuStr)) {
            loadIntent.putExtra("WEB_VIEW_FLG", "AGREE2");
            flag = true;
        } else if ("OPERPOLICY".equals(menuStr)) {
            loadIntent.putExtra("WEB_VIEW_FLG", "OPERPOLICY");
            flag = true;
        } else if ("CLAIMSUPPORT".equals(menuStr)) {
            loadIntent.putExtra("WEB_VIEW_FLG", "CLAIMSUPPORT");
            flag = true;
        } else if ("OPENSRC".equals(menuStr)) {
            loadIntent.putExtra("WEB_VIEW_FLG", "OPENSRC");
            flag = true;
        } else if ("MANUAL".equals(menuStr)) {
            loadIntent.putExtra("WEB_VIEW_FLG", "MANUAL");
            flag = true;
        } else {
            flag = false;
        }
        // A key that matches no branch leaves flag false, so nothing is started and no transition
        // runs.
        if (flag) {
            WhoSettingSubActivity.this.startActivity(loadIntent);
            ActivityTransitions.slideOutTransition(this);
        }
    }

    //--------------------------------------------------------------------------------------------
    private void closeDatabase() {
        try {
            // Closing is skipped once dbHelper is null, so a second call does nothing.
            if (dbHelper != null) {
                if (database != null) {
                    database.close();
                }
                dbHelper.close();
                dbHelper = null;
            }
        } catch (Exception e) {
            DebugLog.logError("WHO_LOG", e);
        }
    }

    //--------------------------------------------------------------------------------------------
    private void initData() {
        resources = getResources();
        handler = new Handler();
        countryCode = CommonUtil.getCountryCode(WhoSettingSubActivity.this);;
        // One helper and one database handle serve every DAO in this screen, including the
        // SettingDao that leaveAccount creates.
        dbHelper = new WhoDatabaseHelper(WhoSettingSubActivity.this, 0);
        database = dbHelper.getDatabase();
        // accountDao and subscriptionDao, set a few lines below, are both UserAccountDao over the
        // same handle: one serves leave, the other serves join.
        accountDao = new UserAccountDao(database);
        accountInfo = new AccountInfo();
        defaultDao = new DefaultDao(database);
        showLeavePrompt();
        subscriptionDao = new UserAccountDao(database);
        subscriptionRecord = new AccountInfo();
        loadData();
    }

    //--------------------------------------------------------------------------------------------
    private void loadData() {
        ArrayList items = subscriptionDao.selectAll();
        // Exactly one row is kept. With zero or several rows the table is cleared and
        // subscriptionRecord stays the new AccountInfo from initData.
        if (items.size() == 1) {
            subscriptionRecord = (AccountInfo) (items.get(0));
        } else {
            subscriptionDao.deleteAll();
        }
        // State and e-mail come from whichever record is held, so after a clear they are whatever
        // a new AccountInfo holds.
        accountState = subscriptionRecord.accFlag;
        accountEmail = subscriptionRecord.email;
        emailMap = collectEmailAccounts();
    }

    //--------------------------------------------------------------------------------------------
    private HashMap collectEmailAccounts() {
        HashMap map = new HashMap();
        emailList = new ArrayList();
        try {
            Account[] accounts = AccountManager.get(this).getAccounts();
            // Two specific account types store only a user name, so a fixed domain is appended to
            // build a full address; every other type is used as given.
            for (Account account : accounts) {
                String email = "";
                if (account.type.equals("net.daum.android.account")) {
                    email = account.name + "@daum.net";
                } else if (account.type.equals("com.nhn.android.naveraccount")) {
                    email = account.name + "@naver.com";
                } else {
                    email = account.name;
                }
                // An address is added only if it contains a match for the platform's e-mail
                // pattern and is at most 100 characters long.
                Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(email);
                // the numbering starts again for every account
                int count = 0;
                while (matcher.find()) {
                    if (email.length() > 100) {
                        continue;
                    }
                    count = count + 1;
                    AccountEntry entry = new AccountEntry();
                    entry.index = Integer.toString(count);
                    entry.email = email;
                    // The map is keyed by address, so the same address from two accounts leaves
                    // one entry, the last one written.
                    map.put(email, entry);
                }
            }
        } catch (Exception ex) {
            DebugLog.logWithLevel("WHO_LOG", ex.getMessage(), 3);
            ex.printStackTrace();
            // This clears the field's old map. The method still returns whatever it collected
            // before the failure, and loadData stores that.
            emailMap.clear();
            return map;
        }
        return map;
    }

    //--------------------------------------------------------------------------------------------
    private void requestPrimary(Activity sourceActivity) {
        // Records which page to reopen if the user must register first, and is read later by
        // saveRecord.
        pendingAction = REQUEST_ID;
        if (AppUtils.isDoubleClick()) {
            return;
        } else if (!checkPhoneRegistered()) {
            return;
        }

        // Reached only when a phone number exists. Otherwise the register dialog started the
        // picker path, and saveRecord reopens this page after a successful join.
        openPrimaryPage();
    }

    //--------------------------------------------------------------------------------------------
    private void requestSecondary(Activity sourceActivity) {
        // Same flow as requestPrimary, but after registration saveRecord runs openSecondaryPage
        // instead.
        pendingAction = UPDATE_ID;
        if (AppUtils.isDoubleClick()) {
            return;
        } else if (!checkPhoneRegistered()) {
            return;
        }
        openSecondaryPage();
    }

    //--------------------------------------------------------------------------------------------
    private boolean checkPhoneRegistered() {
        // Passes only when the registered account's phone number can be read. Otherwise a dialog
        // asks for an account, and its Register button leads to the account picker. The dialog is
        // kept in registerDialog so onDestroy can dismiss it.
        try {
            String myPhone = CommonUtil.getMyPhoneNumber(WhoSettingSubActivity.this);
            if (AppUtils.isNotEmpty(myPhone) == true) {
                return true;
            } else {
                registerDialog = new MessageDialog.MessageBuilder(this, resources.getString(ResourceIds2.msgNetworkTitle),
                                                    resources.getString(ResourceIds2.msgNetworkMessage),
                                                    resources.getString(ResourceIds2.msgNetworkPositive),
                                                    resources.getString(ResourceIds2.msgNetworkNegative),
                                                    createRetryListener()).buildMessage();
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    //--------------------------------------------------------------------------------------------
    private void openPrimaryPage() {
        // Errors from the helper are swallowed, so a failure leaves the screen unchanged with no
        // message.
        try {
            CommonUtil.showDeviceInfoDialog(this);
        } catch (Exception ignored) {}
    }

    //--------------------------------------------------------------------------------------------
    private void openSecondaryPage() {
        // As with openPrimaryPage, any exception is ignored.
        try {
            CommonUtil.sendAccountInquiryEmail(this);
        } catch (Exception ignored) {}
    }

    //--------------------------------------------------------------------------------------------
    private void showAgreement() {
        try {
            // The panel dialog carries the cancel listener, and its loading layout and web view
            // are looked up from the dialog's own views.
            agreeDialog = new PanelDialog.PanelBuilder(this, createCancelListener()).create();
            agreeDialogLayout = agreeDialog.findViewById(ResourceIds.layoutLoading);
            agreeWebView = agreeDialog.findViewById(ResourceIds.webViewTerms);
            String linkUrl = "";
            String noticeCode = "AGREE2_SHORT";
            linkUrl = NoticeUrls.getNoticeUrl(countryCode, noticeCode);
            // With no network or no URL for this country and code, the placeholder layout is shown
            // in place of the web view.
            if (!PhoneUtils.isNetworkConnected(WhoSettingSubActivity.this) || AppUtils.isNotEmpty(linkUrl) == false) {
                agreeDialogLayout.setVisibility(View.VISIBLE);
                agreeWebView.setVisibility(View.GONE);
            } else {
                agreeWebView.getSettings().setJavaScriptEnabled(true);
                agreeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                agreeWebView.loadUrl(linkUrl);
                agreeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                agreeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                agreeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                // clearCache(true) also drops disk-cached files, so the reload that follows
                // fetches the terms again.
                reloadWebView();
            }
        } catch (Exception ex) {}
    }

    //--------------------------------------------------------------------------------------------
    private void reloadWebView() {
        // Callers must have set agreeWebView; showAgreement calls this only after loading a URL.
        agreeWebView.clearCache(true);
        agreeWebView.reload();
    }

    //--------------------------------------------------------------------------------------------
    private DialogInterface.OnClickListener createCancelListener() {
        return new CancelTapListener();
    } //Dialog
    /**
     * Each call creates a new listener instance; these factories attach behavior to dialog
     * buttons.
     */
    private DialogInterface.OnClickListener createRetryListener() {
        return new RetryTapListener();
    } //Dialog
    private DialogInterface.OnClickListener createDismissListener() {
        return new DismissTapListener();
    } //Dialog
    private DialogInterface.OnClickListener createLeaveListener() {
        return new LeaveTapListener();
    } //Dialog

    //--------------------------------------------------------------------------------------------
    class LeaveTapListener implements DialogInterface.OnClickListener {
        /**
         * The confirmation dialog stays open here; leaveAccount dismisses it only when the insert
         * succeeds.
         */
        public void onClick(DialogInterface dialog, int id) {
            leaveAccount();
        }
    }

    //--------------------------------------------------------------------------------------------
    class CancelTapListener implements DialogInterface.OnClickListener {
        /**
         * Cancel and dismiss both cancel the dialog and do nothing else.
         */
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }

    //--------------------------------------------------------------------------------------------
    class DismissTapListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }

    //--------------------------------------------------------------------------------------------
    class RetryTapListener implements DialogInterface.OnClickListener {
        /**
         * The register dialog is cancelled before the picker opens, so only one dialog is on
         * screen.
         */
        public void onClick(DialogInterface dialog, int id) {
            try {
                dialog.cancel();
                showAccountPicker();
            } catch (Exception ex) {}
        }
    }
    /**
     * Shows the device e-mail accounts for selection, or a toast when loadData found none.
     */
    private void showAccountPicker() {
        try {
            AnalyticsLogger.logEvent(this, "REG_ACCOUNT");
        } catch (Exception ex) {
        }
        // The list is refilled from emailMap on every call, in the map's iteration order, so the
        // order may differ from the device's account order.
        emailList.clear();
        if (emailMap.size() > 0) {
            Set list = emailMap.keySet();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                String key = (String) (iterator.next());
                AccountEntry value = (AccountEntry) (emailMap.get(key));
                emailList.add(value);
            }
            try {
                String selectedValue = "0";
                String title = resources.getString(ResourceIds2.msgSelectAccount);
                String filterText = "";
                AccountAdapter adapter = new AccountAdapter(this, LayoutIds.accountItemLayout, emailList);
                // The picker starts with selected value "0" and an empty filter, and is kept in
                // accountListDialog so the join callback and onDestroy can dismiss it.
                accountListDialog = new SelectNumberDialog.Builder(this, title, adapter, emailList, selectedValue, this, this, filterText).show();
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", "Error:" + e.getMessage(), 3);
            }
        } else {
            AppUtils.showLongToast(WhoSettingSubActivity.this, resources.getString(ResourceIds2.msgNoAccountFound));
        }
    }

    //--------------------------------------------------------------------------------------------
    public void startJoin(String email) {
        try {
            // Kept in accountEmail because the worker thread reads the address from this field,
            // not from a parameter.
            accountEmail = email;
            try {
                // A failure to show the progress dialog is only logged, and the join still starts.
                progressDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.loadingText);
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", "SetAccountInfoClass ScreenLoadProgressDialog error", 3);
            }
            // Each call starts a new thread, and joinThread keeps only the latest one.
            joinThread = new JoinEmailThread();
            joinThread.start();
        } catch (Exception ex) {
        }
    }

    //--------------------------------------------------------------------------------------------
    private void registerAccount() {
        // With a response, writes a registered row: accFlag "1", the e-mail and its server key, the
        // epoch-millisecond time and point "0". With no response, the toast appears only while
        // still unregistered.
        try {
            if (joinResponse != null) {
                AccountInfo newInfo = new AccountInfo();
                newInfo.accFlag = "1";
                // Matches the device id the join thread sends.
                newInfo.deviceNo = "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";
                newInfo.email = joinResponse.email;
                newInfo.emailKey = joinResponse.accountCode;
                // telNo stores the same user-key suffix that was sent with the join request.
                newInfo.telNo = CommonUtil.getUserKeySuffix(this);
                newInfo.point = "0";
                newInfo.regDate = String.valueOf(System.currentTimeMillis());
                saveRecord(newInfo);
            } else {
                if (accountState.equals("0")) {
                    AppUtils.showLongToast(WhoSettingSubActivity.this, resources.getString(ResourceIds2.msgAccountRequired));
                }
            }
        } catch (Exception e) {
        }
    }

    //--------------------------------------------------------------------------------------------
    private void saveRecord(AccountInfo info) {
        // An insert result above 0 counts as success. Fields are copied one by one into
        // subscriptionRecord so the in-memory record and accountState match the table without
        // reloading it.
        long inserted = subscriptionDao.insert(info);
        if (inserted > 0) {
            AppUtils.showLongToast(WhoSettingSubActivity.this, resources.getString(ResourceIds2.msgJoinSuccess));
            subscriptionRecord.accFlag = info.accFlag;
            subscriptionRecord.deviceNo = info.deviceNo;
            subscriptionRecord.email = info.email;
            subscriptionRecord.emailKey = info.emailKey;
            subscriptionRecord.telNo = info.telNo;
            subscriptionRecord.point = info.point;
            subscriptionRecord.regDate = info.regDate;
            accountState = subscriptionRecord.accFlag;
            // Resumes the action the user first asked for. REQUEST_ID opens the device-info page
            // and UPDATE_ID opens the inquiry e-mail.
            switch (pendingAction) {
                case REQUEST_ID:
                    openPrimaryPage();
                    break;
                case UPDATE_ID:
                    openSecondaryPage();
                    break;
            }
        } else {
            AppUtils.showLongToast(WhoSettingSubActivity.this, resources.getString(ResourceIds2.msgJoinFailed));
        }
    }

    //--------------------------------------------------------------------------------------------
    private void openWebsite() {
        if (AppUtils.isDoubleClick()) {
            return;
        }
        // Opens the help URL in an outside app with a view intent instead of the in-app viewer.
        String URL = NetConfig.helpUrl;
        Intent rIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
        try {
            startActivity(rIntent);
        } catch (ActivityNotFoundException e) {
            // If no installed app can handle the view intent, a toast is shown in place of a
            // crash.
            AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgOpenFailed));
        }
    }

    //--------------------------------------------------------------------------------------------
    private void confirmLeave(View parentView) {
        try {
            // Only the first row is checked, and it is stored in accountInfo.
            ArrayList items = accountDao.selectAll();
            if (items.size() > 0) {
                accountInfo = (AccountInfo) (items.get(0));
                // Only accFlag "1" leads to the leave dialog; any other value gives the
                // not-registered toast.
                if (accountInfo != null && "1".equals(accountInfo.accFlag)) {
                    try {
                        String accountValue = "";
                        if (accountInfo != null) {
                            accountValue = AppUtils.emptyIfNull(accountInfo.email);
                            // The dialog shows the stored e-mail, with null turned into an empty
                            // string, and is kept so leaveAccount and onDestroy can dismiss it.
                            accountLeaveDialog = new MessageDialogBuilder(this, accountValue,
                                                                            createLeaveListener(),
                                                                            createDismissListener()).create();
                        }
                    } catch (Exception ex) {
                        AppUtils.showToast(this, resources.getString(ResourceIds2.msgLeaveError));
                        DebugLog.logError("WHO_LOG", ex);
                    }
                } else {
                    AppUtils.showToast(this, resources.getString(ResourceIds2.msgNotRegistered));
                    return;
                }
            } else {
                AppUtils.showToast(this, resources.getString(ResourceIds2.msgNoAccountInfo));
            }
        } catch (Exception ex) {}
    }
    /**
     * Writes a newly built AccountInfo through accountDao, then sets flag10 to "0" in the settings
     * row. A result above 0 counts as success.
     */
    private void leaveAccount() {
        try {
            accountInfo = new AccountInfo();
            long deleted = accountDao.insert(accountInfo);
            if (deleted > 0) {
                try {
                    SettingDao settingDao = new SettingDao(database);
                    ArrayList items = settingDao.selectSettingList();
                    MemberRow memberRow = null;
                    // With exactly one settings row that row is reused. Otherwise the table is
                    // cleared and a new MemberRow is written.
                    if (items.size() == 1) {
                        memberRow = (MemberRow)(items.get(0));
                    } else {
                        settingDao.deleteAll();
                        memberRow = new MemberRow();
                    }
                    memberRow.flag10 = "0";
                    settingDao.insertSetting(memberRow);
                } catch (Exception ex) {}
                // The done toast shows whenever the account insert succeeded, even if the settings
                // update above failed.
                AppUtils.showToast(this, resources.getString(ResourceIds2.msgLeaveDone));
                // The dialog stays open after a failed insert, so the user can try again or
                // dismiss it.
                if (accountLeaveDialog != null && accountLeaveDialog.isShowing()) {
                    accountLeaveDialog.dismiss();
                    accountLeaveDialog = null;
                }
            }
        } catch (Exception ex) {}
    }

}
