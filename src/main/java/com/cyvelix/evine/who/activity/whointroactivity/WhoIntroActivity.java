/*
 * Splash screen that prepares local state and decides which screen the app opens next. onCreate
 * runs startAfterDelay, which loads the device, rating and screen-lock rows from the local
 * database. After one second it either starts the version check, when the network is connected, or
 * goes straight to navigateNext. UpdateCheckThread asks the server for version info and shows the
 * update dialog when an update is offered; otherwise its finally block posts navigateNext. The
 * same step fetches the Firebase push token and uploads device details on another thread.
 */
package com.cyvelix.evine.who.activity.whointroactivity;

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
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.activity.whopermagreeactivity.WhoPermAgreeNewAcitivty;
import com.cyvelix.evine.who.activity.whoscreenlockactivity.WhoScreenLockActivity;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity;
import com.cyvelix.evine.who.newactivity.whonewprologactivity.WhoNewPrologActivity;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import app.core.AdConstants;
import app.core.AnalyticsLogger;
import app.core.CommonUtil;
import com.cyvelix.evine.who.com.CommWhoLocaleUtil;
import app.core.PermissionUtil;

import app.dialog.ConfirmDialog;

import app.db.WhoDatabaseHelper;

import app.dao.DeviceDao;
import app.dao.ScrPasswdDao;

import app.db2.GPlayEvalDao;

import app.model.CounterPair;
import app.model.StatusPair;

import app.res.ResourceIds2;

import app.util2.ActivityRegistry;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;

import app.config.ServerConfig;

import PhoneCodeData.RegionInfo;

import model.GPlayEvalMst;

import app.server.ServerApi;
import app.server.VersionXmlParser;

import app.model.PushTokenRequest;
import app.model.VersionUpdateInfo;

import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

import app.res.LayoutIds;

public class WhoIntroActivity extends Activity {
    
    private FirebaseAnalytics analytics;
    /**
     * Static, so its value outlives this activity instance; sendDeviceInfo sets it whenever it
     * starts an upload.
     */
    private static boolean deviceInfoSent = false;
    
    // Database
    private WhoDatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    
    // DAO
    private DeviceDao statusDataDao = null;
    /**
     * The single device row. Its agreeFlag decides the route taken in navigateNext.
     */
    private CounterPair statusData = null;
    
    private GPlayEvalDao playEvalDao = null;
    private GPlayEvalMst playEval = null;
    
    private ScrPasswdDao passwordDao = null;
    /**
     * The single screen-lock row. navigateNext opens the lock screen when status is "1" and
     * message is not empty.
     */
    private StatusPair passwordInfo = null;
    
    // Handler & Threads
    private Handler handler = null;
    private UpdateCheckThread updateCheckThread = null;
    private DeviceInfoUploadThread deviceInfoThread = null;
    
    // Dialogs
    private ScreenLoadProgressDialog versionDialog = null;
    private ConfirmDialog updateDialog = null;
    
    // View Components
    private LinearLayout splashLayout = null;
    private ImageView logoImage = null;
    
    private Resources resources = null;
    
    private String userKey = "";
    
    private Dialog loadingDialog = null;
    
    /**
     * Runs the version check once, then posts its outcome to handler. Whether the update dialog
     * was started decides whether navigation happens here.
     */
    class UpdateCheckThread extends Thread {
        private String action = "";
        private String response = "";
        private boolean failed = false;
        private boolean updateStarted = false;
        
        @Override
        public void run() {
            ServerApi api = new ServerApi();
            VersionXmlParser parser = new VersionXmlParser();
            VersionUpdateInfo updateInfo = null;
            String currentVersion = "";
            RegionInfo regionInfo = null;
            
            action = "request_update";
            
            try {
                // The appKey resource is sent as the current version. When it is empty, no request
                // is made and an empty response is parsed.
                currentVersion = resources.getString(ResourceIds2.appKey);
                regionInfo = ServerConfig.buildRegionInfo(userKey);
                
                if (currentVersion == null || "".equals(currentVersion)) {
                    response = "";
                } else {
                    response = api.postVersionQuery(action, currentVersion, regionInfo);
                }
                
                updateInfo = parser.parseVersionUpdate(response);
                
                // The update dialog is shown only when update is E0100 and newVersion differs from
                // the current version. Every other outcome marks the check as failed and lets the
                // finally block move on.
                if ("E0100".equals(updateInfo.update)) {
                    if (!currentVersion.equals(updateInfo.newVersion)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (versionDialog != null && versionDialog.isShowing()) {
                                        versionDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }
                                
                                showUpdateDialog();
                                // Set inside a runnable posted before the one in finally. The same
                                // Handler runs posts in order, so the finally runnable always sees
                                // this value.
                                updateStarted = true;
                            }
                        });
                    } else {
                        failed = true;
                    }
                } else {
                    failed = true;
                }
            } catch (Exception ex) {
                failed = true;
                DebugLog.logError("WHO_LOG", ex);
            } finally {
                // 업데이트가 필요 없는 버전일 경우 다음 화면으로 이동
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!updateStarted) {
                            navigateNext();
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Sends the push-token request in the background. Errors are only printed, and nothing
     * retries.
     */
    class DeviceInfoUploadThread extends Thread {
        private PushTokenRequest deviceInfo;
        
        public DeviceInfoUploadThread(PushTokenRequest deviceInfo) {
            this.deviceInfo = deviceInfo;
        }
        
        @Override
        public void run() {
            try {
                RegionInfo regionInfo = ServerConfig.buildRegionInfo(userKey);
                ServerApi api = new ServerApi();
                api.registerPushToken(deviceInfo, regionInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Builds the confirm dialog with the store and skip listeners and keeps it in updateDialog.
     */
    private void showUpdateDialog() {
        updateDialog = new ConfirmDialog.Builder(
                this,
                createMarketListener(),
                createCancelListener()).create();
    }
    
    /**
     * Sets dbHelper to null after closing, so a second call does nothing. This matters because the
     * store listener and onDestroy can both call it.
     */
    private void closeDatabase() {
        try {
            if (dbHelper != null) {
                if (database != null) {
                    database.close();
                }
                
                dbHelper.close();
                dbHelper = null;
            }
        } catch (Exception ex) {
            DebugLog.logWithLevel("WHO_LOG", "finshDB\n" + ex.getMessage(), Log.DEBUG);
        }
    }
    
    private String pendingValue = "";
    private boolean subGoFlag = false;
    private String pendingNotice = "";
    
    private void prepareStartup() {
    }
    
    /**
     * Must run before any navigateNext, which reads statusData and passwordInfo, and before any
     * post, because handler is created here.
     */
    private void loadLocalData() {
        resources = getResources();
        handler = new Handler();
        // Country code used by both background threads to build region info.
        userKey = CommonUtil.getCountryCode(this);
        
        dbHelper = new WhoDatabaseHelper(this, 0);
        database = dbHelper.getDatabase();
        
        statusDataDao = new DeviceDao(database);
        ArrayList statusList = statusDataDao.selectAll();

        // Exactly one row is kept. With zero or several rows, the table is cleared and an empty
        // object is used in memory without being inserted.
        if (statusList.size() == 1) {
            statusData = (CounterPair) statusList.get(0);
        } else {
            statusDataDao.deleteAll();
            statusData = new CounterPair();
        }
        
        try {
            // The rating record is handled only when ads are enabled, and any error in it is
            // ignored.
            if (AdConstants.adEnabled) {
                playEvalDao = new GPlayEvalDao(database);
                ArrayList playEvalList = playEvalDao.selectAll();
                if (playEvalList.size() == 1) {
                    playEval = (GPlayEvalMst) playEvalList.get(0);
                } else {
                    playEvalDao.clearTable();
                    playEval = new GPlayEvalMst();
                }
                
                // When evalFlg and evalDate are both "0", a request date from
                // getEvalRequestDate(5) is stored and the row is inserted.
                if ("0".equals(playEval.evalFlg) && "0".equals(playEval.evalDate)) {
                    playEval.evalDate = CommonUtil.getEvalRequestDate(5);
                    playEvalDao.insert(playEval);
                }
            }
        } catch (Exception exception) {
        }
        
        passwordDao = new ScrPasswdDao(database);
        ArrayList passwordList = passwordDao.selectPasswdList();
        if (passwordList.size() == 1) {
            passwordInfo = (StatusPair) passwordList.get(0);
        } else {
            passwordDao.deleteAll();
            passwordInfo = new StatusPair();
        }
        
        Intent restartIntent = new Intent("com.example.SendBroadcast");
        // 정지된 패키지도 수신하도록 플래그 설정
        restartIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(restartIntent);
        
        try {
            // Resets the launcher badge count to 0; a failure is ignored.
            CommonUtil.sendBadgeCount(this, 0);
        } catch (Exception exception) {
        }
        
        PhoneUtils.cancelNotification(this);
        // Read here so navigateNext can forward it to the main screen.
        subGoFlag = getIntent().getBooleanExtra("FLG_BTN_SUBGO", false);
    }
    
    /**
     * Skipping the update goes on to the next screen and closes the dialog; the double-click check
     * keeps navigateNext from running twice.
     */
    private DialogInterface.OnClickListener createCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (!AppUtils.isDoubleClick()) {
                        navigateNext();
                        dialog.cancel();
                    }
                } catch (Exception exception) {
                }
            }
        };
    }
    
    /**
     * Outside Korea it opens the store page for the package name, finishes and closes the
     * database. In Korea it shows CommonUtil's update dialog instead and closes this one without
     * navigating.
     */
    private DialogInterface.OnClickListener createMarketListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (!AppUtils.isDoubleClick()) {
                        if (ServerConfig.isNotKorea(WhoIntroActivity.this)) {
                            String packageName = resources.getString(ResourceIds2.packageName);
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                            startActivity(marketIntent);
                            finish();
                            closeDatabase();
                        } else {
                            CommonUtil.showUpdateDialog(WhoIntroActivity.this,true,false);
                            dialog.cancel();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        };
    }
    
    /**
     * loadLocalData must run first because it creates handler. Both branches wait 1000 ms before
     * moving on.
     */
    private void startAfterDelay() {
        loadLocalData();
        
        if (PhoneUtils.isNetworkConnected(this)) {
            // 버전 체크 (조건: 네트워크 연결)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startUpdateCheck();
                }
            }, 1000);
        } else {
            // 네트워크 미연결 시 바로 다음 화면으로 이동
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateNext();
                }
            }, 1000);
        }
    }
    
    /**
     * Builds the upload request from the hashed device id, the push token, the app version, the
     * carrier, the language and the OS and device details. Any exception here is dropped without
     * starting the thread.
     */
    private void sendDeviceInfo(String pushToken) {
        try {
            deviceInfoSent = true;
            PushTokenRequest request = new PushTokenRequest();
            request.utelNo = "000000000000000";
            request.deviceNo = PhoneUtils.getDeviceIdMd5(this);
            request.gcmKey = pushToken;

            String appKey = resources.getString(ResourceIds2.appKey);
            String operatorName = CommWhoLocaleUtil.getOperatorName(this);
            String language = CommWhoLocaleUtil.getLanguage(this);
            String osVersion = android.os.Build.VERSION.RELEASE;
            String manufacturer = android.os.Build.MANUFACTURER;
            String model = android.os.Build.MODEL;

            request.appVersion = appKey;
            request.agency = operatorName;
            request.sysLang = language;
            request.osVersion = osVersion;
            request.manufacturer = manufacturer;
            request.model = model;

            deviceInfoThread = new DeviceInfoUploadThread(request);
            deviceInfoThread.start();
        } catch (Exception exception) {
        }
    }

    private void startUpdateCheck() {
        updateCheckThread = new UpdateCheckThread();
        updateCheckThread.start();
        
        // The token fetch runs in parallel with the version check, so the upload can still be
        // running after this screen has navigated away.
        fetchPushToken();
    }
    
    private void navigateNext() {
        try {
            // An agreeFlag of null or any value other than "1" or "2" sends the user to the prolog
            // screen.
            if ("1".equals(statusData.agreeFlag)) {
                String[] permissions = null;

                // Below Android O the requiredPermissions set is checked; from O on it is the
                // optionalPermissions set.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O)
                    permissions = ActivityRegistry.requiredPermissions;
                else
                    permissions = ActivityRegistry.optionalPermissions;

                if (!PermissionUtil.hasPermission(this, permissions)) {
                    // 권한없음 처리
                    Intent permIntent = new Intent(this, WhoPermAgreeNewAcitivty.class);
                    startActivity(permIntent);
                    ActivityTransitions.slideInTransition(this);
                    finish();
                } else {
                    if ("1".equals(passwordInfo.status) && AppUtils.isNotEmpty(passwordInfo.message)) {
                        // 암호화면
                        Intent lockIntent = new Intent(this, WhoScreenLockActivity.class);
                        startActivity(lockIntent);
                        ActivityTransitions.slideInTransition(this);
                        finish();
                    } else {
                        // 메인 화면
                        Intent mainIntent = new Intent(this, WhoNewMainActivity.class);
                        // The two flags are distinct bits, so adding them equals OR-ing them.
                        // Clearing the task leaves this splash out of the back stack.
                        mainIntent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK +
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mainIntent.putExtra("FLG_BTN_SUBGO", subGoFlag);
                        startActivity(mainIntent);
                        ActivityTransitions.slideInTransition(this);
                        finish();
                    }
                }
            } else if ("2".equals(statusData.agreeFlag)) {
                startActivity(new Intent(this, WhoPermAgreeNewAcitivty.class));
                ActivityTransitions.slideInTransition(this);
                finish();
            } else {
                startActivity(new Intent(this, WhoNewPrologActivity.class));
                ActivityTransitions.slideInTransition(this);
                finish();
            }
        } catch (Exception e) {
        }
    }

    public void fetchPushToken() {
        try {
            // When the token task fails, no device info is sent and navigation is not affected.
            FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (!task.isSuccessful()) {
                            // Failed to retrieve token
                            return;
                        }

                        String pushToken = (String) task.getResult();
                        sendDeviceInfo(pushToken);
                    }
                });
        } catch (Exception exception) {
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ex) {
        }
        
        setContentView(LayoutIds.splash);
        
        // Runs before the progress dialog is created, which is possible because every navigation
        // and update-check step waits at least 1000 ms.
        startAfterDelay();
        
        try {
            prepareStartup();
        } catch (Exception e) {
        }
        
        try {
            // Updates the security provider through Google Play services; both failure types are
            // only printed.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        
        try {
            AnalyticsLogger.logEvent(this, "PLF_GOOGLE");
        } catch (Exception ee) {
        }
        
        try {
            // This progress dialog is dismissed when the update dialog runnable runs, or in
            // onDestroy.
            versionDialog = ScreenLoadProgressDialog.show(
                    this,
                    false,
                    AdConstants.adSlotId,
                    "BOTTOM");
        } catch (Exception ex) {
            DebugLog.logWithLevel("WHO_LOG", "requestVersionUpdateInfo ScreenLoadProgressDialog error", Log.DEBUG);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (handler != null) {
            // Drops pending delayed runnables, such as the one-second navigation or the update
            // check, so they never run after this activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        
        try {
            if (versionDialog != null) {
                versionDialog.dismiss();
            }
        } catch (Exception ee) {
        }
        
        closeDatabase();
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
}
