/*
 * Lets the user register an account chosen from the device's email accounts. It then proves
 * ownership of a phone line through a server request, a countdown dialog and a push confirmation,
 * and shows and deletes the categories of info the server holds for that line. Network calls run
 * on plain threads, and their results are posted back to the UI thread through a handler. Static
 * view, handler and value fields let the static loader, the delayed task and the push receiver
 * update the screen; onDestroy clears them. The line flow runs in this order: push token, input
 * checks, confirmation, setAuthInfo, countdown dialog, the pass broadcast, and an 800 ms delayed
 * fetch. Deletion needs the auth key from the setAuthInfo response.
 */
package com.cyvelix.evine.who.newactivity.whonewmyactivity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity;
import com.cyvelix.evine.who.evainlib.CommonDefine;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;

import adapter.AccountAdapter;
import app.ads2.AdDialog;
import app.callline.AccountCheckService;
import app.callline.LineCallClient;
import app.config.ServerConfig;
import app.core.AdConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.DoubleBackExitHandler;
import app.core.NetConfig;
import app.dao.UserAccountDao;
import account.AccountEntry;
import account.AccountResult;
import model.LineCallData;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import app.dialog.SelectNumberDialog;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import app.model.AccountInfo;
import ui.dialog2.CountdownDialog;
import ui.dialog2.InfoDialog;
import PhoneCodeData.RegionInfo;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util2.ActivityRegistry;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;

/**
 * onCreate runs initFields before bindViews because bindViews reads registerState and telInfo,
 * which initFields fills from the database. Instance fields belong to this screen; static fields
 * are shared with the static loader classes.
 */
public class WhoNewMyLineTelNumActivity extends ComponentActivity {
    /**
     * Read by every network thread to build the RegionInfo for its request; clearStaticState sets
     * it back to "".
     */
    private static String countryCode = "";
    /**
     * Used only by LoadTelInfoThread to post its result; once onDestroy nulls it, a load that
     * finishes later is dropped without touching the views.
     */
    private static Handler mainHandler = null;
    /**
     * These views are static so that the static refreshTelInfo, showTelInfo and LoadTelInfoThread
     * can change them without an activity reference; each is nulled in clearStaticState.
     */
    private static LinearLayout resultLayout = null;
    private static LinearLayout footerLayout = null;
    private static LinearLayout emptyInfoLayout = null;
    private static TextView phoneNumText = null;
    private static TextView countText = null;
    private static Context appContext = null;
    private static Resources appResources = null;
    private static RelativeLayout loadingLayout = null;
    private static RelativeLayout emptyLayout = null;
    private static TextView emptyText = null;
    private static LinearLayout telInfoLayout = null;
    private static LinearLayout userTypeLayout = null;
    private static TextView userTypeText = null;
    private static LinearLayout comTypeLayout = null;
    private static TextView comTypeText = null;
    private static LinearLayout smsTypeLayout = null;
    private static TextView smsTypeText = null;
    private static LinearLayout webTypeLayout = null;
    private static TextView webTypeText = null;
    /**
     * Held statically so authReceiver can close it when the pass arrives and dismissDialogs can
     * close it on destroy.
     */
    private static CountdownDialog countdownDialog = null;
    /**
     * Replaced by each delayed load; an earlier thread keeps running and still posts its own
     * result.
     */
    private static LoadTelInfoThread telInfoThread = null;
    /**
     * Filled by fetchPushToken just before requestRegister reads it, so each registration request
     * carries the token fetched for that click.
     */
    private String pushToken = "";
    /**
     * Written on the UI thread in startJoinEmail and read by JoinEmailThread, which is started
     * after the write.
     */
    private String accountEmail = "";
    /**
     * Set in requestRegister and reused by startDelete, so it stays "" until a registration
     * request has passed the keyboard-hide step.
     */
    private String deviceId = "";
    private JoinEmailThread joinEmailThread = null;
    /**
     * Holds the setAuthInfo response. Its telNum and targetNum feed the countdown dialog, and its
     * authKey is required by requestDelete and copied by startDelete. startSendInfo reuses the
     * same object after overwriting its deviceId.
     */
    private LineCallData authInfo = null;
    private SetAuthThread setAuthThread = null;
    private SendInfoThread sendInfoThread = null;
    private DeleteTelInfoThread deleteTelThread = null;
    /**
     * The four flags mirror the check images set by toggleCheck; requestDelete needs at least one
     * true flag, and onDeleteResult clears all four after a successful delete.
     */
    private boolean userChecked = false;
    private boolean comChecked = false;
    private boolean smsChecked = false;
    private boolean webChecked = false;
    /**
     * Set once showExitDialog builds the exit dialog; onBackPressed then stops creating ad-exit
     * handlers.
     */
    private boolean exitDialogShown = false;
    private Resources resources = null;
    private Handler uiHandler = null;
    private FirebaseAnalytics analytics = null;
    /**
     * The open database shared with telInfoDao; closeDb closes it with its helper in onDestroy.
     */
    private SQLiteDatabase database = null;
    private WhoDatabaseHelper dbHelper = null;
    private UserAccountDao telInfoDao = null;
    /**
     * The stored account row when exactly one exists; otherwise a fresh AccountInfo.
     * applyRegistration overwrites its fields in place after a successful insert.
     */
    private AccountInfo telInfo = null;
    /**
     * The account picker dialog, dismissed by JoinEmailThread's result runnable and in
     * dismissDialogs.
     */
    private Dialog dialog = null;
    /**
     * Holds the most recent message or info dialog; each new one replaces the reference.
     */
    private Dialog alertDialog = null;
    private Dialog exitDialog = null;
    /**
     * Keyed by email so one address seen on several accounts appears once; built by loadAccounts
     * and read by showAccountPicker.
     */
    private HashMap accountMap = new HashMap();
    private ArrayList accountList = null;
    private ScreenLoadProgressDialog progressDialog = null;
    private LinearLayout moreMenuLayout = null;
    private LinearLayout callMenuLayout = null;
    private LinearLayout smsMenuLayout = null;
    private LinearLayout schMenuLayout = null;
    private LinearLayout myMenuLayout = null;
    private LinearLayout blockMenuLayout = null;
    private LinearLayout subsMenuLayout = null;
    private LinearLayout telNumMenuLayout = null;
    private LinearLayout lineTelNumMenuLayout = null;
    private LinearLayout safeNumMenuLayout = null;
    private LinearLayout helpLayout = null;
    private LinearLayout statusLayout = null;
    private ImageView lineStatusImage = null;
    private LinearLayout registerLayout = null;
    private LinearLayout registeredLayout = null;
    private TextView accountText = null;
    private LinearLayout accountLayout = null;
    private LinearLayout unregisteredLayout = null;
    private LinearLayout accountSelectLayout = null;
    private CheckBox agreeCheckBox = null;
    private EditText phoneInput = null;
    private LinearLayout clearInputButton = null;
    private ImageView userCheckImage = null;
    private ImageView comCheckImage = null;
    private ImageView smsCheckImage = null;
    private ImageView webCheckImage = null;
    private LinearLayout reqInfoButton = null;
    private LinearLayout refreshButton = null;
    private LinearLayout deleteButton = null;
    private ImageView bannerImage = null;
    /**
     * "1" means registered and "0" means not; copied from telInfo.accFlag in initFields and again
     * in applyRegistration.
     */
    private String registerState = "0";
    private LinearLayout lineTelButton = null;
    /**
     * Set by JoinEmailThread from the server answer; requestJoin turns a non-null value into a
     * stored account.
     */
    private AccountResult joinResult = null;
    private boolean pendingFlag = false;
    private DoubleBackExitHandler exitHandler = null;
    private LinearLayout batteryWarningLayout = null;
    /**
     * The number under verification. requestRegister sets it, authReceiver matches the pushed
     * number against it, DelayedLoadTask and the delete request read it, and clearStaticState
     * empties it.
     */
    public static String lineTelNum = "";
    /**
     * startSendInfo sends only while this is false. The authentication push (authReceiver) sets it;
     * showAuthDialog and clearStaticState reset it.
     */
    public static boolean authorized = false;

    // Shows the line's info once the authentication push for the entered number has passed
    private BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("LINE_CALL_AUTH");
            String receivedNumber = intent.getStringExtra("LINE_CALL_AUTH_NUMBER");
            // Both conditions must hold: a PASS for a different number, or an empty number, leaves
            // the screen untouched and authorized unchanged.
            if ("PASS".equals(result) && AppUtils.isNotEmpty(receivedNumber) && receivedNumber.equals(lineTelNum)) {
                authorized = true;
                if (countdownDialog != null) {
                    countdownDialog.dismiss();
                }
                // The loader reads lineTelNum when it starts, so the fetched info belongs to the
                // number that just passed.
                refreshTelInfo();
            }
        }
    };

    /**
     * Shows the chosen email and a progress dialog, then starts the join request. A failure to
     * show the progress dialog is only logged, so the request still starts; the thread's posted
     * result later dismisses the dialog.
     */
    public void startJoinEmail(String email) {
        try {
            this.accountEmail = email;
            this.accountText.setText(email);
            try {
                this.progressDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.defaultMessage);
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", "SetAccountInfoClass ScreenLoadProgressDialog error", 3);
            }
            this.joinEmailThread = new JoinEmailThread();
            this.joinEmailThread.start();
        } catch (Exception e2) {
        }
    }

    /**
     * Replaces any showing exit dialog with a new AdDialog whose buttons finish the activity, just
     * close the dialog, or run the back handler without its ad path. The key listener returns true
     * for every key, so the dialog consumes all key events; back finishes the activity and closes
     * the dialog.
     */
    public void showExitDialog() {
        try {
            if (this.exitDialog != null && this.exitDialog.isShowing()) {
                this.exitDialog.dismiss();
            }
            DialogInterface.OnClickListener joinCancel = createJoinCancelListener();
            Dialog create = new AdDialog.AdDialogBuilder(this, createFinishListener(), createDismissListener(), joinCancel, this, AppDataStore2.getLabel(this)).build2();
            this.exitDialog = create;
            create.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog2, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        WhoNewMyLineTelNumActivity.this.finish();
                        dialog2.dismiss();
                    }
                    return true;
                }
            });
            // Once this is set, onBackPressed takes none of its ad branches and reuses the
            // existing handler.
            this.exitDialogShown = true;
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with ads off and no exit dialog yet, each back press creates a handler tagged
        // "MY_SUBS" and logs the event. With ads on, the end ad enabled, an unpaid user and no
        // exit dialog, the tag is "MY_LINETELINFO". Any other ads-on case deactivates the existing
        // handler or creates one with false.
        Boolean adEnabled = AdConfig.adEnabled;
        if (!adEnabled && !this.exitDialogShown) {
            this.exitHandler = new DoubleBackExitHandler(this, true, "MY_SUBS");
            try {
                AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW");
            } catch (Exception e) {
            }
        } else if (adEnabled) {
            if (AppDataStore2.isEndAdEnabled(this) && !AppDataStore2.isPaid(this) && !this.exitDialogShown) {
                this.exitHandler = new DoubleBackExitHandler(this, true, "MY_LINETELINFO");
                try {
                    AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW");
                } catch (Exception e2) {
                }
            } else {
                if (this.exitHandler != null) {
                    this.exitHandler.setActive(false);
                } else {
                    this.exitHandler = new DoubleBackExitHandler(this, false);
                }
            }
        }
        // Every branch above keeps or assigns exitHandler. The default handler comes from initFields.
        this.exitHandler.handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initFields and bindViews, because bindViews looks up every
        // view in it.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutMyLineTel);
        try {
            this.analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
        }
        initFields();
        bindViews();
    }

    // Waits briefly, then loads the line's info on a background thread.
    private static class DelayedLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Delays the fetch so the server has time after the push before the query. doInBackground
         * sleeps off the UI thread, and onPostExecute starts the loader back on the UI thread.
         */
        private DelayedLoadTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... p) {
            try {
                // An interrupted sleep is swallowed, so the load still starts, only earlier.
                Thread.sleep(800L);
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // lineTelNum is read when the delay ends, not when the load was requested.
                WhoNewMyLineTelNumActivity.telInfoThread = new LoadTelInfoThread(WhoNewMyLineTelNumActivity.lineTelNum);
                WhoNewMyLineTelNumActivity.telInfoThread.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each call starts a new task; AsyncTask.execute queues it on the default serial executor, so
     * several pending delays run one after another.
     */
    private static void loadTelInfoAsync() {
        new DelayedLoadTask().execute(new Void[0]);
    }

    /**
     * The authentication receiver is unregistered, the database is closed and dialogs are
     * dismissed before the static references are cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(this.authReceiver);
        closeDb();
        dismissDialogs();
        clearStaticState();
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
     * Asks Firebase Messaging for the current token asynchronously. A failed task shows the
     * generic error toast; a successful one stores the token and continues into requestRegister on
     * the completion callback.
     */
    public void fetchPushToken() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        WhoNewMyLineTelNumActivity.this.showErrorMessage();
                        return;
                    }
                    String token = task.getResult();
                    WhoNewMyLineTelNumActivity.this.pushToken = token;
                    WhoNewMyLineTelNumActivity.this.requestRegister();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sets up handlers, context, country code, the default back handler, the database and the
     * account map. The stored account is used only when the table holds exactly one row. With zero
     * rows, deleteAll changes nothing and a blank AccountInfo is kept; with two rows, both are
     * deleted and the blank one is kept. All steps share one try, so a failure skips the steps
     * after it.
     */
    private void initFields() {
        try {
            this.resources = getResources();
            appResources = getResources();
            // Both handlers are created on the UI thread here, so runnables posted from worker
            // threads run on it.
            this.uiHandler = new Handler();
            mainHandler = new Handler();
            countryCode = CommonUtil.getCountryCode(this);
            appContext = getApplicationContext();
            this.exitHandler = new DoubleBackExitHandler(this);
            WhoDatabaseHelper whoDatabaseHelper = new WhoDatabaseHelper(this, 0);
            this.dbHelper = whoDatabaseHelper;
            this.database = whoDatabaseHelper.getDatabase();
            this.telInfoDao = new UserAccountDao(this.database);
            this.telInfo = new AccountInfo();
            ArrayList list = this.telInfoDao.selectAll();
            if (list.size() == 1) {
                this.telInfo = (AccountInfo) list.get(0);
            } else {
                this.telInfoDao.deleteAll();
            }
            // A blank AccountInfo gives whatever accFlag it starts with; bindViews treats only "1"
            // as registered.
            this.registerState = this.telInfo.accFlag;
            this.accountMap = loadAccounts();
        } catch (Exception e) {
        }
    }

    /**
     * Looks up views and attaches listeners. One try covers the whole method, so an exception at
     * any step skips every later step, including the registered-state view setup and the battery
     * check at the end.
     */
    private void bindViews() {
        try {
            ImageView imageView = (ImageView) findViewById(ResourceIds.bannerImage);
            this.bannerImage = imageView;
            // Paid users see a different banner image; others keep the layout's default.
            if (AppDataStore2.isPaid(this)) {
                this.bannerImage.setImageResource(DrawableIds.drawablePaidBanner);
            }
            this.statusLayout = (LinearLayout) findViewById(ResourceIds.statusLayout);
            this.helpLayout = (LinearLayout) findViewById(ResourceIds.helpLayout);
            this.moreMenuLayout = (LinearLayout) findViewById(ResourceIds.moreMenuLayout);
            this.moreMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra tells the more-menu screen which page opened it; this activity
                    // finishes so that screen replaces it.
                    Intent mainIntent = new Intent(WhoNewMyLineTelNumActivity.this, WhoMoreMenuActivity.class);
                    mainIntent.putExtra("LOAD_VIEW_TYPE", "MY_LINETELINFO");
                    WhoNewMyLineTelNumActivity.this.startActivity(mainIntent);
                    ActivityTransitions.slideInTransition(WhoNewMyLineTelNumActivity.this);
                    WhoNewMyLineTelNumActivity.this.finish();
                }
            });
            this.callMenuLayout = (LinearLayout) findViewById(ResourceIds.callMenuLayout);
            this.smsMenuLayout = (LinearLayout) findViewById(ResourceIds.smsMenuLayout);
            this.schMenuLayout = (LinearLayout) findViewById(ResourceIds.schMenuLayout);
            this.myMenuLayout = (LinearLayout) findViewById(ResourceIds.myMenuLayout);
            this.blockMenuLayout = (LinearLayout) findViewById(ResourceIds.blockMenuLayout);
            this.callMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.openMenu("CALL");
                }
            });
            this.smsMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.openMenu("SMS");
                }
            });
            this.schMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.openMenu("SCH");
                }
            });
            this.myMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.openMenu("MY");
                }
            });
            this.blockMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.openMenu("BLOCK");
                }
            });
            this.subsMenuLayout = (LinearLayout) findViewById(ResourceIds.subsMenuLayout);
            this.telNumMenuLayout = (LinearLayout) findViewById(ResourceIds.telNumMenuLayout);
            this.lineTelNumMenuLayout = (LinearLayout) findViewById(ResourceIds.lineTelNumMenuLayout);
            this.safeNumMenuLayout = (LinearLayout) findViewById(ResourceIds.safeNumMenuLayout);
            this.subsMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.openSubMenu("SUBS");
                }
            });
            this.telNumMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.openSubMenu("TELNUM");
                }
            });
            this.lineTelNumMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.openSubMenu("LINETELNUM");
                }
            });
            this.safeNumMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.openSubMenu("SAFENUM");
                }
            });
            this.lineStatusImage = (ImageView) findViewById(ResourceIds.lineStatusImage);
            this.registerLayout = (LinearLayout) findViewById(ResourceIds.registerLayout);
            this.registeredLayout = (LinearLayout) findViewById(ResourceIds.registeredLayout);
            this.accountText = (TextView) findViewById(ResourceIds.accountText);
            this.accountLayout = (LinearLayout) findViewById(ResourceIds.accountLayout);
            this.unregisteredLayout = (LinearLayout) findViewById(ResourceIds.unregisteredLayout);
            this.accountSelectLayout = (LinearLayout) findViewById(ResourceIds.accountSelectLayout);
            this.accountSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker gets the current registration state so it can show the right
                    // state for the account.
                    showAccountPicker(registerState);
                }
            });
            this.accountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAccountPicker(registerState);
                }
            });
            this.agreeCheckBox = (CheckBox) findViewById(ResourceIds.agreeCheckBox);
            emptyInfoLayout = (LinearLayout) findViewById(ResourceIds.emptyInfoLayout);
            telInfoLayout = (LinearLayout) findViewById(ResourceIds.telInfoLayout);
            resultLayout = (LinearLayout) findViewById(ResourceIds.resultLayout);
            footerLayout = (LinearLayout) findViewById(ResourceIds.footerLayout);
            this.phoneInput = (EditText) findViewById(ResourceIds.phoneInput);
            this.clearInputButton = (LinearLayout) findViewById(ResourceIds.clearInputButton);
            this.clearInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.phoneInput.setText("");
                }
            });
            phoneNumText = (TextView) findViewById(ResourceIds.phoneNumText);
            countText = (TextView) findViewById(ResourceIds.countText);
            loadingLayout = (RelativeLayout) findViewById(ResourceIds.loadingLayout);
            emptyLayout = (RelativeLayout) findViewById(ResourceIds.emptyLayout);
            emptyText = (TextView) findViewById(ResourceIds.emptyText);
            userTypeLayout = (LinearLayout) findViewById(ResourceIds.userTypeLayout);
            userTypeText = (TextView) findViewById(ResourceIds.userTypeText);
            this.userCheckImage = (ImageView) findViewById(ResourceIds.userCheckImage);
            comTypeLayout = (LinearLayout) findViewById(ResourceIds.comTypeLayout);
            comTypeText = (TextView) findViewById(ResourceIds.comTypeText);
            this.comCheckImage = (ImageView) findViewById(ResourceIds.comCheckImage);
            smsTypeLayout = (LinearLayout) findViewById(ResourceIds.smsTypeLayout);
            smsTypeText = (TextView) findViewById(ResourceIds.smsTypeText);
            this.smsCheckImage = (ImageView) findViewById(ResourceIds.smsCheckImage);
            webTypeLayout = (LinearLayout) findViewById(ResourceIds.webTypeLayout);
            webTypeText = (TextView) findViewById(ResourceIds.webTypeText);
            this.webCheckImage = (ImageView) findViewById(ResourceIds.webCheckImage);
            userTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.toggleCheck("USER");
                }
            });
            comTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.toggleCheck("COM");
                }
            });
            smsTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.toggleCheck("SMS");
                }
            });
            webTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.toggleCheck("WEB");
                }
            });
            this.reqInfoButton = (LinearLayout) findViewById(ResourceIds.reqInfoButton);
            this.reqInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is requested until the agreement box is ticked; the token fetch then
                    // drives the rest of the registration request.
                    if (!WhoNewMyLineTelNumActivity.this.agreeCheckBox.isChecked()) {
                        AppUtils.showLongToast(WhoNewMyLineTelNumActivity.this, WhoNewMyLineTelNumActivity.this.resources.getString(ResourceIds2.strCheckAgree));
                        return;
                    }
                    WhoNewMyLineTelNumActivity.this.requestToken();
                    try {
                        AnalyticsLogger.logEvent(WhoNewMyLineTelNumActivity.this, "LINEINFO_REQ");
                    } catch (Exception e) {
                    }
                }
            });
            this.refreshButton = (LinearLayout) findViewById(ResourceIds.refreshButton);
            this.refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // refreshTelInfo reloads the info for the current lineTelNum without a new
                    // authentication.
                    WhoNewMyLineTelNumActivity.refreshTelInfo();
                    try {
                        AnalyticsLogger.logEvent(WhoNewMyLineTelNumActivity.this, "LINEINFO_REFLESCH");
                    } catch (Exception e) {
                    }
                }
            });
            this.deleteButton = (LinearLayout) findViewById(ResourceIds.deleteButton);
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhoNewMyLineTelNumActivity.this.requestDelete();
                    try {
                        AnalyticsLogger.logEvent(WhoNewMyLineTelNumActivity.this, "LINEINFO_DEL");
                    } catch (Exception e) {
                    }
                }
            });
            this.lineTelButton = (LinearLayout) findViewById(ResourceIds.lineTelButton);
            this.lineTelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any info dialog still showing is closed first, so only the newest dialog is
                    // referenced by alertDialog.
                    Dialog dialog = WhoNewMyLineTelNumActivity.this.alertDialog;
                    if (dialog != null && dialog.isShowing()) {
                        WhoNewMyLineTelNumActivity.this.alertDialog.dismiss();
                    }
                    InfoDialog.Builder dialogBuilder = new InfoDialog.Builder(WhoNewMyLineTelNumActivity.this, "LINETEL");
                    WhoNewMyLineTelNumActivity.this.alertDialog = dialogBuilder.create();
                }
            });
            // For a stored registered account, the register form is hidden and the account's email
            // and registered status are shown instead.
            if (this.registerState.equals("1")) {
                this.unregisteredLayout.setVisibility(View.GONE);
                this.statusLayout.setVisibility(View.VISIBLE);
                this.lineStatusImage.setImageResource(DrawableIds.drawableRegistered);
                this.accountText.setText(this.telInfo.email);
                this.registerLayout.setVisibility(View.GONE);
                this.registeredLayout.setVisibility(View.VISIBLE);
            }
            this.batteryWarningLayout = (LinearLayout) findViewById(ResourceIds.batteryWarningLayout);
            // The warning is shown when the app is not exempt from battery optimization or cannot
            // draw overlays; it stays hidden only when both are granted.
            String pkgName = getPackageName();
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(pkgName);
            boolean canDraw = Settings.canDrawOverlays(this);
            if (!isIgnoring || !canDraw) {
                this.batteryWarningLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Maps a bottom-menu type to its activity, opens it and finishes this screen. A repeated click
     * reported by isDoubleClick is ignored, and a type with no match opens nothing.
     */
    private void openMenu(String type) {
        if (AppUtils.isDoubleClick()) {
            return;
        }
        try {
            Class<?> targetClass = null;
            if ("CALL".equals(type)) {
                targetClass = ActivityRegistry.callListActivity;
            } else if ("SMS".equals(type)) {
                targetClass = ActivityRegistry.smsListActivity;
            } else if ("SCH".equals(type)) {
                targetClass = ActivityRegistry.searchActivity;
            } else {
                // MY is the section this screen already belongs to, so it returns without opening
                // anything.
                if ("MY".equals(type)) {
                    return;
                }
                if ("BLOCK".equals(type)) {
                    targetClass = ActivityRegistry.autoBlockActivity;
                }
            }
            if (targetClass != null) {
                Intent mainIntent = new Intent(this, targetClass);
                startActivity(mainIntent);
                ActivityTransitions.slideInTransition(this);
                finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The region check comes first for everything except SUBS. The registration check applies to
     * everything except SUBS and LINETELNUM. SUBS, TELNUM and SAFENUM open their pages; LINETELNUM
     * is this page and stays.
     */
    private void openSubMenu(String type) {
        if (AppUtils.isDoubleClick()) {
            return;
        }
        try {
            if (!type.equals("SUBS") && ServerConfig.isNotKorea(this)) {
                AppUtils.showToast(this, this.resources.getString(ResourceIds2.strNotKoreaService));
            } else if (!type.equals("SUBS") && !type.equals("LINETELNUM") && this.registerState.equals("0")) {
                AppUtils.showToast(this, this.resources.getString(ResourceIds2.strNeedRegister));
            } else {
                Class<?> cls = null;
                if ("SUBS".equals(type)) {
                    cls = WhoNewMySubsActivity.class;
                } else if ("TELNUM".equals(type)) {
                    cls = CommonDefine.BOTTOM_MENU_CLASS_MY_TELINFO;
                } else if ("LINETELNUM".equals(type)) {
                } else if ("SAFENUM".equals(type)) {
                    cls = CommonDefine.BOTTOM_MENU_CLASS_MY_SAFENUM;
                }
                if (cls != null) {
                    Intent mainIntent = new Intent(this, cls);
                    startActivity(mainIntent);
                    ActivityTransitions.slideInTransition(this);
                    finish();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static so it holds no activity reference; it reaches the screen only through the static
     * handler and views. A result counts as success only when both the response type and response
     * code match.
     */
    static class LoadTelInfoThread extends Thread {
        boolean failed = false;
        String telNum;
        LineCallData result = null;

        public LoadTelInfoThread(String telNum) {
            this.telNum = telNum;
        }

        @Override
        public void run() {
            LineCallClient lineCallClient = new LineCallClient();
            try {
                RegionInfo regionInfo = ServerConfig.buildRegionInfo(WhoNewMyLineTelNumActivity.countryCode);
                this.result = lineCallClient.getTelInfo(this.telNum, regionInfo);
                // Example: type "ResGetLineCallTelInfo" with any code other than "SG1101" counts
                // as a failure, and the screen shows the no-info state.
                if (!"ResGetLineCallTelInfo".equals(this.result.responseType) || !"SG1101".equals(this.result.responseCode)) {
                    this.failed = true;
                }
            } catch (Exception ex) {
                DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
                this.failed = true;
            } finally {
                // Posting from finally means a result, or the failure state, is delivered even
                // when the request threw.
                Handler handler = WhoNewMyLineTelNumActivity.mainHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (LoadTelInfoThread.this.failed) {
                                WhoNewMyLineTelNumActivity.showTelInfo(null, true);
                            } else {
                                WhoNewMyLineTelNumActivity.showTelInfo(LoadTelInfoThread.this.result, false);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Hides the loading view and picks one of four outcomes. A failure, a null result or an empty
     * count show the no-info text. A count with no category text shows the empty view. Otherwise
     * each non-empty category is shown with its text.
     */
    private static void showTelInfo(LineCallData info, boolean failed) {
        try {
            loadingLayout.setVisibility(View.GONE);
            if (failed) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(appResources.getString(ResourceIds2.strNoInfo));
                emptyInfoLayout.setVisibility(View.VISIBLE);
            } else if (info == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(appResources.getString(ResourceIds2.strNoInfo));
                emptyInfoLayout.setVisibility(View.VISIBLE);
            } else if (AppUtils.isEmpty(info.count)) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(appResources.getString(ResourceIds2.strNoInfo));
                emptyInfoLayout.setVisibility(View.VISIBLE);
            } else {
                emptyInfoLayout.setVisibility(View.GONE);
                String userInfo = AppUtils.nullToEmpty(info.userInfo);
                String comInfo = AppUtils.nullToEmpty(info.comInfo);
                String smsInfo = AppUtils.nullToEmpty(info.smsInfo);
                String webInfo = AppUtils.nullToEmpty(info.webInfo);
                // An empty count is shown as "0"; requestDelete later parses this text.
                String count = AppUtils.zeroIfEmpty(info.count);
                countText.setText(count);
                // Here the count is non-empty but all four texts are empty, so the empty view
                // appears with its current text.
                if (AppUtils.isEmpty(userInfo) && AppUtils.isEmpty(comInfo) && AppUtils.isEmpty(smsInfo) && AppUtils.isEmpty(webInfo)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    if (AppUtils.isNotEmpty(userInfo)) {
                        userTypeText.setText(userInfo);
                        userTypeLayout.setVisibility(View.VISIBLE);
                    }
                    if (AppUtils.isNotEmpty(comInfo)) {
                        comTypeText.setText(comInfo);
                        comTypeLayout.setVisibility(View.VISIBLE);
                    }
                    if (AppUtils.isNotEmpty(smsInfo)) {
                        smsTypeText.setText(smsInfo);
                        smsTypeLayout.setVisibility(View.VISIBLE);
                    }
                    if (AppUtils.isNotEmpty(webInfo)) {
                        webTypeText.setText(webInfo);
                        webTypeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only closes the dialog.
     */
    private DialogInterface.OnClickListener createDismissListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    dialog.cancel();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Closes the dialog and then leaves the screen.
     */
    private DialogInterface.OnClickListener createFinishListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    dialog.cancel();
                    WhoNewMyLineTelNumActivity.this.finish();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Closes the dialog, deactivates the back handler and runs it, taking the back path without
     * its ad.
     */
    private DialogInterface.OnClickListener createJoinCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    dialog.cancel();
                    WhoNewMyLineTelNumActivity.this.exitHandler.setActive(false);
                    WhoNewMyLineTelNumActivity.this.exitHandler.handleBack();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Validates the entered number and builds the request for setAuthInfo. The keyboard is hidden
     * first so a following toast or dialog is visible.
     */
    private void requestRegister() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.phoneInput.getWindowToken(), 0);
            this.deviceId = CommonUtil.getUserKeySuffix(this);
            String phoneInputText = this.phoneInput.getText().toString();
            if (AppUtils.isEmpty(phoneInputText)) {
                AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strEmptyPhone));
                return;
            }
            // Example: "07" stops here. Any input with three or more characters passes to the
            // prefix check, so substring(0, 2) below cannot go out of range.
            if (phoneInputText.length() < 3) {
                AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strPhoneTooShort));
                return;
            }
            String firstTwo = phoneInputText.substring(0, 2);
            // Example: "0101234" stops here with a message dialog, while "0701234" continues.
            if (AppUtils.isNotEmpty(firstTwo) && "01".equals(firstTwo)) {
                this.alertDialog = new MessageDialog.MessageBuilder(this, "", this.resources.getString(ResourceIds2.strEmptyPhone), this.resources.getString(ResourceIds2.strConfirm)).buildMessage();
                return;
            }
            // lineTelNum is set before the token check, so a missing token still leaves the
            // entered number as the current one.
            lineTelNum = phoneInputText;
            String pushToken = this.pushToken;
            if (AppUtils.isEmpty(pushToken)) {
                showErrorMessage();
                return;
            }
            LineCallData info = new LineCallData();
            info.deviceId = this.deviceId;
            info.telNum = phoneInputText;
            // Marks this request with type "2" for the server; the field's meaning is defined by
            // the server side.
            info.requestType = "2";
            info.pushToken = pushToken;
            showConfirmDialog(info);
        } catch (Exception e) {
        }
    }

    /**
     * Turns a successful join answer into a stored registered account. Without an answer, an
     * unregistered user is told to join first; a registered user gets no message.
     */
    private void requestJoin() {
        try {
            if (this.joinResult != null) {
                AccountInfo newAccount = new AccountInfo();
                newAccount.accFlag = "1";
                newAccount.deviceNo = "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";
                AccountResult result = this.joinResult;
                newAccount.email = result.email;
                newAccount.emailKey = result.accountCode;
                newAccount.telNo = CommonUtil.getUserKeySuffix(this);
                newAccount.point = "0";
                // The registration time is stored as epoch milliseconds in string form.
                newAccount.regDate = String.valueOf(System.currentTimeMillis());
                applyRegistration(newAccount);
            } else if (this.registerState.equals("0")) {
                AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strJoinFirst));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inserts the row and, on a positive return value, copies the same values into the in-memory
     * telInfo and switches the screen to the registered layout. Any other return value shows the
     * failure toast and leaves state unchanged.
     */
    private void applyRegistration(AccountInfo info) {
        long insertRtn = this.telInfoDao.insert(info);
        if (insertRtn > 0) {
            AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strTelInfoSaved));
            this.telInfo.accFlag = info.accFlag;
            this.telInfo.deviceNo = info.deviceNo;
            this.telInfo.email = info.email;
            this.telInfo.emailKey = info.emailKey;
            this.telInfo.telNo = info.telNo;
            this.telInfo.point = info.point;
            this.telInfo.regDate = info.regDate;
            // registerState becomes "1", which lifts the registration gate in openSubMenu.
            this.registerState = this.telInfo.accFlag;
            this.registerLayout.setVisibility(View.GONE);
            this.unregisteredLayout.setVisibility(View.GONE);
            this.registeredLayout.setVisibility(View.VISIBLE);
            this.lineStatusImage.setImageResource(DrawableIds.drawableRegistered);
            this.statusLayout.setVisibility(View.VISIBLE);
            return;
        }
        AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strTelInfoFailed));
    }

    private void showErrorMessage() {
        try {
            AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strRequestFailed));
        } catch (Exception e) {
        }
    }

    /**
     * Asks the user to confirm the number, built as a prefix string, the formatted number and a
     * suffix string. Only the confirm button continues to the authentication request.
     */
    private void showConfirmDialog(LineCallData authInfo) {
        try {
            String phoneDisplay = CommonUtil.formatPhoneDisplay(this, AppUtils.nullToEmpty(authInfo.telNum));
            this.alertDialog = new MessageDialog.MessageBuilder(this, "", this.resources.getString(ResourceIds2.strDeleteMsgPrefix) + phoneDisplay + this.resources.getString(ResourceIds2.strDeleteMsgSuffix), this.resources.getString(ResourceIds2.strConfirm), this.resources.getString(ResourceIds2.strCancel), createAuthListener(authInfo)).buildMessage();
        } catch (Exception e) {
        }
    }

    private DialogInterface.OnClickListener createAuthListener(final LineCallData authInfo) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    dialog.cancel();
                    // Registered before the request, so the authentication push finds a listener.
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(WhoNewMyLineTelNumActivity.this).registerReceiver(authReceiver, new IntentFilter("line_call_auth"));
                    // Each confirmation starts its own request thread.
                    WhoNewMyLineTelNumActivity.this.setAuthThread = new SetAuthThread(authInfo);
                    WhoNewMyLineTelNumActivity.this.setAuthThread.start();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Sends the authentication request and stores the answer in the activity's authInfo. A
     * failure, including an exception, shows the generic error; success opens the countdown dialog
     * through the UI handler.
     */
    class SetAuthThread extends Thread {
        boolean failed = false;
        LineCallData request;

        public SetAuthThread(LineCallData request) {
            this.request = request;
        }

        @Override
        public void run() {
            LineCallClient lineCallClient = new LineCallClient();
            try {
                RegionInfo regionInfo = ServerConfig.buildRegionInfo(WhoNewMyLineTelNumActivity.countryCode);
                // authInfo is written on this worker thread and read on the UI thread only inside
                // the runnable posted below.
                WhoNewMyLineTelNumActivity.this.authInfo = lineCallClient.setAuthInfo(this.request, regionInfo);
                if (!"ResSetLineCallAuthInfo".equals(WhoNewMyLineTelNumActivity.this.authInfo.responseType)
                        || !"SG8001".equals(WhoNewMyLineTelNumActivity.this.authInfo.responseCode)) {
                    this.failed = true;
                }
            } catch (Exception ex) {
                DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
                this.failed = true;
            } finally {
                WhoNewMyLineTelNumActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (SetAuthThread.this.failed) {
                            AppUtils.showLongToast(WhoNewMyLineTelNumActivity.this, WhoNewMyLineTelNumActivity.this.resources.getString(ResourceIds2.strErrorGeneric));
                            return;
                        }
                        WhoNewMyLineTelNumActivity.this.showAuthDialog(WhoNewMyLineTelNumActivity.this.authInfo);
                    }
                });
            }
        }
    }

    /**
     * Shows the countdown dialog for the line number and the target number from the response;
     * either being empty ends with the error toast.
     */
    private void showAuthDialog(LineCallData authInfo) {
        try {
            if (authInfo == null) {
                AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strErrorGeneric));
                return;
            }
            // authorized is reset before each new countdown so startSendInfo can run for this
            // attempt until the pass arrives.
            authorized = false;
            String lineNumber = authInfo.telNum;
            String targetNumber = authInfo.targetNum;
            if (AppUtils.isEmpty(lineNumber) || AppUtils.isEmpty(targetNumber)) {
                AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strErrorGeneric));
                return;
            }
            String lineNumberDisplay = CommonUtil.formatPhoneDisplay(this, lineNumber);
            String targetNumberDisplay = CommonUtil.formatPhoneDisplay(this, targetNumber);
            DialogInterface.OnClickListener authListener = createRetryListener();
            countdownDialog = new CountdownDialog.Builder(this, lineNumberDisplay, targetNumberDisplay, authListener).show();
        } catch (Exception e) {
        }
    }

    /**
     * The countdown dialog's button closes it and starts the follow-up request.
     */
    private DialogInterface.OnClickListener createRetryListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    dialog.cancel();
                    WhoNewMyLineTelNumActivity.this.startSendInfo();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Runs only while an authentication response exists and no pass has arrived; after
     * authReceiver sets authorized, this does nothing.
     */
    private void startSendInfo() {
        try {
            if (this.authInfo != null && !authorized) {
                this.authInfo.deviceId = CommonUtil.getUserKeySuffix(this);
                this.sendInfoThread = new SendInfoThread(this.authInfo);
                this.sendInfoThread.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registration always starts with a fresh token fetch; requestRegister runs only from its
     * success callback.
     */
    private void requestToken() {
        fetchPushToken();
    }

    /**
     * Checks, in order, for an auth response, an auth key, a positive shown count and at least one
     * selected category, with a toast for each failure. It then asks for confirmation. A repeated
     * click reported by isDoubleClick does nothing.
     */
    private void requestDelete() {
        try {
            if (!AppUtils.isDoubleClick()) {
                LineCallData lineCallData = this.authInfo;
                if (lineCallData == null) {
                    AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strRequestFailed));
                    return;
                }
                if (AppUtils.isEmpty(lineCallData.authKey)) {
                    AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strRequestFailed));
                    return;
                }
                // The shown count is parsed; an empty text becomes 0 and stops with the no-count
                // toast, while non-numeric text throws and is swallowed by the outer catch.
                int count = Integer.parseInt(AppUtils.zeroIfEmpty(countText.getText().toString()));
                if (count <= 0) {
                    AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strNoCount));
                    return;
                }
                // Example: with USER and SMS checked, the count is 2 and the confirm dialog opens;
                // with nothing checked it is 0 and the select-type toast appears.
                int selectedTypeCount = 0;
                if (this.userChecked) {
                    selectedTypeCount = 0 + 1;
                }
                if (this.comChecked) {
                    selectedTypeCount++;
                }
                if (this.smsChecked) {
                    selectedTypeCount++;
                }
                if (this.webChecked) {
                    selectedTypeCount++;
                }
                if (selectedTypeCount == 0) {
                    AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strSelectType));
                    return;
                }
                Integer.toString(selectedTypeCount);
                this.alertDialog = new MessageDialog.MessageBuilder(this, "", this.resources.getString(ResourceIds2.strDeleteConfirm), this.resources.getString(ResourceIds2.strYes), this.resources.getString(ResourceIds2.strNo), createDeleteListener()).buildMessage();
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Builds a fresh delete request from the stored auth key, the device id, the current number
     * and the category flags, then runs it on a worker thread. Any exception while building shows
     * the failure toast.
     */
    private void startDelete() {
        try {
            if (AppUtils.isDoubleClick()) {
                return;
            }
            String deviceId = this.deviceId;
            String telNum = lineTelNum;
            // Each flag is "1" when selected and "" otherwise. Example: only COM checked gives
            // userFlag "", comFlag "1", smsFlag "", webFlag "".
            String userCheck = this.userChecked ? "1" : "";
            String comCheck = this.comChecked ? "1" : "";
            String smsCheck = this.smsChecked ? "1" : "";
            String webCheck = this.webChecked ? "1" : "";
            LineCallData authInfo = new LineCallData();
            authInfo.authKey = this.authInfo.authKey;
            authInfo.deviceId = deviceId;
            authInfo.telNum = telNum;
            authInfo.userFlag = userCheck;
            authInfo.comFlag = comCheck;
            authInfo.smsFlag = smsCheck;
            authInfo.webFlag = webCheck;
            this.deleteTelThread = new DeleteTelInfoThread(authInfo);
            this.deleteTelThread.start();
        } catch (Exception e) {
            AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strRequestFailed));
        }
    }

    private DialogInterface.OnClickListener createDeleteListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The delete starts before the dialog is closed.
                WhoNewMyLineTelNumActivity.this.startDelete();
                dialog.cancel();
            }
        };
    }

    /**
     * Sends deleteAuthInfo for the current authentication. It records a failure flag and logs
     * exceptions, but posts nothing, so the screen shows no result.
     */
    class SendInfoThread extends Thread {
        boolean failed = false;
        LineCallData request;

        public SendInfoThread(LineCallData request) {
            this.request = request;
        }

        @Override
        public void run() {
            LineCallClient lineCallClient = new LineCallClient();
            try {
                RegionInfo regionInfo = ServerConfig.buildRegionInfo(WhoNewMyLineTelNumActivity.countryCode);
                lineCallClient.deleteAuthInfo(this.request, regionInfo);
            } catch (Exception ex) {
                DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
                this.failed = true;
            }
        }
    }

    /**
     * Sends the delete and posts the outcome to onDeleteResult. Success requires type
     * "ResDelLineCallTelInfo" and code "SG1301".
     */
    class DeleteTelInfoThread extends Thread {
        boolean failed = false;
        LineCallData request;
        LineCallData result = null;

        public DeleteTelInfoThread(LineCallData request) {
            this.request = request;
        }

        @Override
        public void run() {
            LineCallClient lineCallClient = new LineCallClient();
            try {
                RegionInfo regionInfo = ServerConfig.buildRegionInfo(WhoNewMyLineTelNumActivity.countryCode);
                LineCallData deleteTelInfo = lineCallClient.deleteTelInfo(this.request, regionInfo);
                this.result = deleteTelInfo;
                if (!"ResDelLineCallTelInfo".equals(deleteTelInfo.responseType) || !"SG1301".equals(this.result.responseCode)) {
                    this.failed = true;
                }
            } catch (Exception ex) {
                DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
                this.failed = true;
            } finally {
                WhoNewMyLineTelNumActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WhoNewMyLineTelNumActivity.this.onDeleteResult(DeleteTelInfoThread.this.result, DeleteTelInfoThread.this.failed);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * On success, clears the category flags, lowers the shown count by one and reloads the info.
     * On failure, it only shows the generic error.
     */
    private void onDeleteResult(LineCallData result, boolean failed) {
        String count;
        try {
            if (failed) {
                AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strErrorGeneric));
                return;
            }
            this.userChecked = false;
            this.comChecked = false;
            this.smsChecked = false;
            this.webChecked = false;
            String shownCount = AppUtils.nullToEmpty(countText.getText().toString());
            int currentCount = 0;
            if (AppUtils.isNotEmpty(shownCount)) {
                currentCount = Integer.parseInt(shownCount);
            }
            // Example: a shown count of "3" becomes "2"; "0" would give -1 and is clamped to "0".
            int newCount = currentCount - 1;
            if (newCount < 0) {
                count = "0";
            } else {
                count = Integer.toString(newCount);
            }
            countText.setText(count);
            emptyInfoLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            userTypeLayout.setVisibility(View.GONE);
            comTypeLayout.setVisibility(View.GONE);
            smsTypeLayout.setVisibility(View.GONE);
            webTypeLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            try {
                String phoneDisplay = AppUtils.isNotEmpty(lineTelNum) ? CommonUtil.formatPhoneDisplay(appContext, lineTelNum) : "";
                phoneNumText.setText(phoneDisplay);
            } catch (Exception ex) {
            }
            // The two layouts are shown again before the reload so the result appears in place.
            emptyInfoLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            loadTelInfoAsync();
        } catch (Exception e) {
        }
    }

    /**
     * Puts the screen into its loading state and starts the delayed fetch for lineTelNum. It is
     * static so authReceiver and the refresh button share it. A repeated call reported by
     * isDoubleClick does nothing.
     */
    private static void refreshTelInfo() {
        try {
            if (!AppUtils.isDoubleClick()) {
                emptyInfoLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                userTypeLayout.setVisibility(View.GONE);
                comTypeLayout.setVisibility(View.GONE);
                smsTypeLayout.setVisibility(View.GONE);
                webTypeLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                try {
                    String phoneNumText2 = AppUtils.isNotEmpty(lineTelNum) ? CommonUtil.formatPhoneDisplay(appContext, lineTelNum) : "";
                    phoneNumText.setText(phoneNumText2);
                } catch (Exception ex) {
                }
                // The info area and footer are shown here because they stay hidden until a first
                // load is requested.
                telInfoLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                loadTelInfoAsync();
            }
        } catch (Exception ex2) {
            ex2.getMessage();
        }
    }

    /**
     * Flips one category flag and its check image together so they stay in step; an unknown type
     * changes nothing.
     */
    private void toggleCheck(String type) {
        try {
            if (!AppUtils.isDoubleClick()) {
                if (type.equals("USER")) {
                    if (this.userChecked) {
                        this.userCheckImage.setImageResource(DrawableIds.drawableUnchecked);
                        this.userChecked = false;
                    } else {
                        this.userCheckImage.setImageResource(DrawableIds.drawableChecked);
                        this.userChecked = true;
                    }
                } else if (type.equals("COM")) {
                    if (this.comChecked) {
                        this.comCheckImage.setImageResource(DrawableIds.drawableUnchecked);
                        this.comChecked = false;
                    } else {
                        this.comCheckImage.setImageResource(DrawableIds.drawableChecked);
                        this.comChecked = true;
                    }
                } else if (type.equals("SMS")) {
                    if (this.smsChecked) {
                        this.smsCheckImage.setImageResource(DrawableIds.drawableUnchecked);
                        this.smsChecked = false;
                    } else {
                        this.smsCheckImage.setImageResource(DrawableIds.drawableChecked);
                        this.smsChecked = true;
                    }
                } else if (type.equals("WEB")) {
                    if (this.webChecked) {
                        this.webCheckImage.setImageResource(DrawableIds.drawableUnchecked);
                        this.webChecked = false;
                    } else {
                        this.webCheckImage.setImageResource(DrawableIds.drawableChecked);
                        this.webChecked = true;
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strErrorGeneric));
        }
    }

    /**
     * Closes the database and then its helper, and nulls the helper so a second call does nothing.
     */
    private void closeDb() {
        try {
            if (this.dbHelper != null) {
                SQLiteDatabase sQLiteDatabase = this.database;
                if (sQLiteDatabase != null) {
                    sQLiteDatabase.close();
                }
                this.dbHelper.close();
                this.dbHelper = null;
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "finshDB\n" + e.getMessage(), 3);
        }
    }

    /**
     * Collects the device accounts whose name is an email address into a map keyed by that
     * address. Names longer than 100 characters are skipped. On an exception, it returns the
     * entries gathered so far.
     */
    private HashMap loadAccounts() {
        HashMap accounts = new HashMap();
        this.accountList = new ArrayList();
        try {
            AccountManager am = AccountManager.get(this);
            Account[] list = am.getAccounts();
            for (Account account : list) {
                String accountName = account.name;
                if (account.type.equals("net.daum.android.account")) {
                    accountName = accountName + "@daum.net";
                } else if (account.type.equals("com.nhn.android.naveraccount")) {
                    accountName = accountName + "@naver.com";
                }
                Matcher accountMatcher = Patterns.EMAIL_ADDRESS.matcher(accountName);
                int accountCount = 0;
                // The index counter restarts for each account, and every match stores under the
                // same key, so each account ends up with one entry.
                while (accountMatcher.find()) {
                    if (accountName.length() <= 100) {
                        accountCount++;
                        AccountEntry accountEntry = new AccountEntry();
                        accountEntry.index = Integer.toString(accountCount);
                        accountEntry.email = accountName;
                        accounts.put(accountName, accountEntry);
                    }
                }
            }
            return accounts;
        } catch (Exception ex) {
            DebugLog.logWithLevel("WHO_LOG", ex.getMessage(), 3);
            ex.printStackTrace();
            this.accountMap.clear();
            return accounts;
        }
    }

    /**
     * Rebuilds the list from the map on each open, so the order follows the HashMap's iteration
     * order. Shows the picker with the email currently displayed, or a toast when no account was
     * found.
     */
    private void showAccountPicker(String registers) {
        try {
            AnalyticsLogger.logEvent(this, "REG_ACCOUNT");
        } catch (Exception e) {
        }
        this.accountList.clear();
        if (this.accountMap.size() > 0) {
            Set<String> keys = this.accountMap.keySet();
            for (String key : keys) {
                AccountEntry accountEntry = (AccountEntry) this.accountMap.get(key);
                this.accountList.add(accountEntry);
            }
            try {
                AccountAdapter adapter = new AccountAdapter(this, LayoutIds.layoutAccountItem, this.accountList);
                String email = this.accountText.getText().toString();
                // The activity is passed to the dialog as both context and handler object, so the
                // dialog can call back into it.
                SelectNumberDialog.Builder accountBuilder = new SelectNumberDialog.Builder(this, this.resources.getString(ResourceIds2.strAccountPickTitle), adapter, this.accountList, registers, this, this, email);
                this.dialog = accountBuilder.show();
            } catch (Exception e2) {
                DebugLog.logWithLevel("WHO_LOG", "Error:" + e2.getMessage(), 3);
            }
        } else {
            AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.strNoAccounts));
        }
    }

    /**
     * Checks the chosen email with the server for this device, then on the UI thread closes the
     * progress and picker dialogs and either shows the failure toast or stores the account through
     * requestJoin.
     */
    class JoinEmailThread extends Thread {
        boolean failed = false;

        public JoinEmailThread() {
        }

        @Override
        public void run() {
            AccountCheckService service = new AccountCheckService();
            try {
                RegionInfo regionInfo = ServerConfig.buildRegionInfo(WhoNewMyLineTelNumActivity.countryCode);
                String userId = CommonUtil.getUserKeySuffix(WhoNewMyLineTelNumActivity.this);
                WhoNewMyLineTelNumActivity.this.joinResult = service.checkAccount(WhoNewMyLineTelNumActivity.this.accountEmail, userId, "DEVICE_ID_NULL_EVAWhoSettingFragmentIN", regionInfo);
                // Success needs type "ResJoinEmailAccount" and code "S2001"; any other answer, or
                // an exception, counts as failure.
                if (!"ResJoinEmailAccount".equals(WhoNewMyLineTelNumActivity.this.joinResult.resType) || !"S2001".equals(WhoNewMyLineTelNumActivity.this.joinResult.resCode)) {
                    this.failed = true;
                } else {
                    this.failed = false;
                }
            } catch (Exception ex) {
                DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
                this.failed = true;
            } finally {
                WhoNewMyLineTelNumActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (WhoNewMyLineTelNumActivity.this.progressDialog != null && WhoNewMyLineTelNumActivity.this.progressDialog.isShowing()) {
                                WhoNewMyLineTelNumActivity.this.progressDialog.dismiss();
                            }
                            if (WhoNewMyLineTelNumActivity.this.dialog != null && WhoNewMyLineTelNumActivity.this.dialog.isShowing()) {
                                WhoNewMyLineTelNumActivity.this.dialog.dismiss();
                            }
                            if (JoinEmailThread.this.failed) {
                                AppUtils.showLongToast(WhoNewMyLineTelNumActivity.this, WhoNewMyLineTelNumActivity.this.resources.getString(ResourceIds2.strTelInfoFailed));
                                return;
                            }
                            WhoNewMyLineTelNumActivity.this.requestJoin();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Closes each dialog that is still showing; an exception stops the remaining dismissals.
     */
    private void dismissDialogs() {
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (countdownDialog != null && countdownDialog.isShowing()) {
                countdownDialog.dismiss();
            }
            if (this.alertDialog != null && this.alertDialog.isShowing()) {
                this.alertDialog.dismiss();
            }
            if (this.exitDialog != null && this.exitDialog.isShowing()) {
                this.exitDialog.dismiss();
            }
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets the static handler, context, resources, views, dialog and values so that none keeps
     * the destroyed activity.
     */
    private void clearStaticState() {
        try {
            mainHandler = null;
            appContext = null;
            countryCode = "";
            resultLayout = null;
            footerLayout = null;
            emptyInfoLayout = null;
            telInfoLayout = null;
            phoneNumText = null;
            countText = null;
            loadingLayout = null;
            appResources = null;
            emptyLayout = null;
            emptyText = null;
            userTypeLayout = null;
            userTypeText = null;
            comTypeLayout = null;
            comTypeText = null;
            smsTypeLayout = null;
            smsTypeText = null;
            webTypeLayout = null;
            webTypeText = null;
            countdownDialog = null;
            lineTelNum = "";
            authorized = false;
        } catch (Exception e) {
        }
    }
}
