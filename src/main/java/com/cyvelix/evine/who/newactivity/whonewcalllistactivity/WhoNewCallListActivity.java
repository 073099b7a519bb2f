/*
 * Shows the stored call popup log as a list and acts as the "CALL" tab of a tabbed screen set.
 * onCreate sets the layout, then initData opens the database, builds the DAO and reads the display
 * mode from member settings, and then init looks up views, wires the tab, menu, clear and reload
 * buttons, and fills the list. loadCallList rebuilds the shared static callItems list, and init or
 * reloadList bind a fresh CallListAdapter to it. Leaving for the detail, block-list, menu or
 * another tab screen always finishes this activity. Back presses go through a
 * DoubleBackExitHandler whose ad mode depends on the endAdRequested flag, which showExitDialog
 * sets.
 */
package com.cyvelix.evine.who.newactivity.whonewcalllistactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.activity.ComponentActivity;

import com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity;
import com.cyvelix.evine.who.newactivity.whonewblocklistactivity.WhoNewBlockListCallActivity;
import com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.WhoNewInfoDetailActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.ads2.AdDialog;
import app.calllist.CallListAdapter;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.AppFlags;
import app.core.CommonUtil;
import app.core.DoubleBackExitHandler;
import app.dao.PopupLogDao;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import app.model.CallRecord;
import app.model.MemberRow;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util2.ActivityRegistry;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import ui.dialog.LoadingDialog;

/**
 * WhoNewCallListActivity
 * - 패키지: com.cyvelix.evine.who.newactivity.whonewcalllistactivity
 * - 상속: ComponentActivity
 */
public class WhoNewCallListActivity extends ComponentActivity {

    // 공유 가변 상태
    public static ArrayList callItems;
    private LinearLayout callTabLayout, smsTabLayout, scheduleTabLayout, myTabLayout, blockTabLayout;
    private LinearLayout headerLayout, menuLayout, blockListLayout, reloadLayout, clearLayout,listContainer;
    private ImageView logoImage;
    private ListView listView;
    private LinearLayout emptyView;
    /**
     * Replaced by a new adapter on every non-empty load; loadCallList invalidates the old one
     * before clearing the list it was built on.
     */
    private CallListAdapter adapter;
    /**
     * Created in initData without arguments, then replaced or deactivated by onBackPressed
     * depending on the ad flags.
     */
    private DoubleBackExitHandler exitHandler;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Only ever made visible here, so its starting visibility comes from the layout and it stays
     * as laid out when both checks pass.
     */
    private LinearLayout batteryWarningLayout;    // BATTERY_ADJUST_INFO 섹션

    private Dialog internalExitDialog;
    private Handler uiHandler = null;                 // UI 로직 상태
    private Resources resources = null;
    private String  countryCode = "";

    // ── 기본참조 ──
    private WhoDatabaseHelper dbHelper = null;
    /**
     * Opened from dbHelper in initData; closeDatabase closes the helper and this handle and nulls
     * both so a second call does nothing.
     */
    private SQLiteDatabase db = null;
    /**
     * Wraps db; if initData failed it stays null, and loadCallList and the clear action then throw
     * inside their try blocks and do nothing.
     */
    private PopupLogDao callDao = null;
    private MemberRow memberInfo =null;
    // --- 변수 선언 ---
    private String displayMode = "0"; // "0" : 모든 번호, "1" : 차단번호 제외
    private Dialog clearConfirmDialog = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Uses the clicked row's logDate as the key that the detail screen receives, tagged with type
     * "CALL".
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View v, int position, long id) {
            try {

                CallRecord item = adapter.getItem(position);
                String targetLogDate = item.logDate;

                Intent intent = new Intent(WhoNewCallListActivity.this, WhoNewInfoDetailActivity.class);
                // NEW_TASK with CLEAR_TASK starts the detail screen in a cleared task, and
                // finish() below ends this activity as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("TARGET_LOG_DATE", targetLogDate);
                intent.putExtra("TARGET_TYPE", "CALL");
                startActivity(intent);
                ActivityTransitions.slideInTransition(WhoNewCallListActivity.this);
                finish();
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG",  e.toString(),3);
            }
            // Kept in its own try so the click event is logged even when opening the detail screen
            // failed.
            try { AnalyticsLogger.logEvent(WhoNewCallListActivity.this, "FN_INFD_CALL_CLICK"); } catch (Exception e) {}


        }
    };
    private CallRecord selectedCallRecord = null;
    private boolean isAdLoaded = false;
    /**
     * Once true, onBackPressed no longer creates an ad-enabled exit handler.
     */
    private boolean endAdRequested = false; // true after showExitDialog()

    /**
     * One outer try wraps every step, so an exception at any point silently skips the remaining
     * listeners, the list load and the battery warning check.
     */
    private void init() {
        try {
            // 화면 요소 설정
            logoImage = (ImageView) findViewById(ResourceIds.logoImage);
            // Paid users get a different logo image; otherwise the layout's image is kept.
            if (AppDataStore2.isPaid(this)) {
                logoImage.setImageResource(DrawableIds.paidLogo);
            }
            headerLayout = (LinearLayout) findViewById(ResourceIds.headerLayout);
            menuLayout = (LinearLayout) findViewById(ResourceIds.menuButton);
            // Unlike item clicks, this starts the menu screen without task flags, passing "CALL"
            // as LOAD_VIEW_TYPE before finishing.
            menuLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = null;
                    intent = new Intent(WhoNewCallListActivity.this, WhoMoreMenuActivity.class);
                    intent.putExtra("LOAD_VIEW_TYPE", "CALL");
                    startActivity(intent);
                    ActivityTransitions.slideInTransition(WhoNewCallListActivity.this);
                    finish();
                }
            });

            callTabLayout = (LinearLayout) findViewById(ResourceIds.callTab);
            smsTabLayout = (LinearLayout) findViewById(ResourceIds.smsTab);
            scheduleTabLayout = (LinearLayout) findViewById(ResourceIds.scheduleTab);
            myTabLayout = (LinearLayout) findViewById(ResourceIds.myTab);
            blockTabLayout = (LinearLayout) findViewById(ResourceIds.blockTab);

            // openTab ignores "CALL" because this activity is already that tab, so this click does
            // nothing.
            callTabLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openTab("CALL");
                }
            });

            smsTabLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openTab("SMS");
                }
            });

            scheduleTabLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openTab("SCH");
                }
            });

            myTabLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openTab("MY");
                }
            });

            blockTabLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openTab("BLOCK");
                }
            });

            blockListLayout = (LinearLayout) findViewById(ResourceIds.blockListButton);
            reloadLayout = (LinearLayout) findViewById(ResourceIds.reloadButton);
            listContainer = (LinearLayout)findViewById(ResourceIds.listContainer);
            listView = (ListView)findViewById(ResourceIds.callListView);
            emptyView = (LinearLayout)findViewById(ResourceIds.emptyView);
            clearLayout = (LinearLayout)findViewById(ResourceIds.clearButton);
            clearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                   showClearDialog();
                }
            });

            blockListLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openBlockList();
                }
            });

            // A separate try means a failed list load still lets the reload listener and the
            // battery warning below be set up.
            try {

                loadCallList();
                // An empty list shows emptyView and hides the clear button without setting an
                // adapter; a null list (load never ran) changes no visibility.
                if( callItems != null ){
                    if (callItems.size() <= 0) {
                        listContainer.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        clearLayout.setVisibility(View.GONE);
                    } else {
                        listContainer.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        // 어댑터 설정
                        adapter = new CallListAdapter(this, callItems, this);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(listItemClickListener);
                        clearLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception exception) {
                // exception ignored
            }

            reloadLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    reloadList();
                }
            });

            // BATTERY_ADJUST_INFO 배터리 최적화 미적용/항상위 미허용 시에만 표시
            batteryWarningLayout = (LinearLayout) findViewById(ResourceIds.batteryWarning);
            // The warning is shown unless the app is both exempt from battery optimization and
            // allowed to draw overlays; missing either one shows it.
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean ignoringBattery = pm.isIgnoringBatteryOptimizations(packageName);
            boolean canDrawOverlays = Settings.canDrawOverlays(this);
            if (ignoringBattery && canDrawOverlays) {
                // 2개 권한 모두 허용 → 경고 영역 그대로 둠
            } else {
                // 하나라도 비허용 → 경고 영역 노출
                batteryWarningLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // 초기화 예외 무시
        }
    }

    /**
     * The helper is closed before the database handle; nulling each field makes the method safe to
     * call more than once.
     */
    private void closeDatabase() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Same task-clearing flags as the item click: the block list screen starts in a cleared task
     * and this activity finishes.
     */
    private void openBlockList() {
        try {
            Intent intent = new Intent(WhoNewCallListActivity.this, WhoNewBlockListCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            ActivityTransitions.slideInTransition(WhoNewCallListActivity.this);
            finish();

        } catch (Exception e) {
            try {
                DebugLog.logWithLevel("WHO_LOG",  e.toString(),3);
            } catch (Exception ex) {
                // 예외 무시
            }
        }
    }

    /**
     * Must run before init, because loadCallList there depends on callDao and displayMode set
     * here. If the settings row is null, displayMode stays "0" and all rows are shown.
     */
    private void initData() {
        try {
            resources = getResources();
            uiHandler = new Handler();
            countryCode = CommonUtil.getCountryCode(this);
            exitHandler = new DoubleBackExitHandler(this);

            // Open database connection
            dbHelper = new WhoDatabaseHelper(this, 0);
            db = dbHelper.getDatabase();
            callDao = new PopupLogDao(db);
            // 회원 정보 가져오기
            memberInfo = CommonUtil.getSettingsInfo(this);
            if (memberInfo != null) {
                displayMode = memberInfo.flag4;
            }

        } catch (Exception e) {
            // 초기화 예외 무시
        }
    } // --- Dialog DO METHOD START --------------------------
    /**
     * Closes only the dialog and leaves the activity running.
     */
    private DialogInterface.OnClickListener cancelListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){
                try { dialog.cancel(); } catch (Exception e){}
            } // onClick()
        }; // CLICK LISTENER
    }

    /**
     * Cancels the dialog and then finishes this activity.
     */
    private DialogInterface.OnClickListener finishListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){
                try {
                    dialog.cancel();
                    finish();
                } catch (Exception e){}
            } // onClick()
        }; // CLICK LISTENER
    }

    /**
     * Marks the exit handler inactive and then sends the back action through it again, so that
     * pass runs with the handler switched off.
     */
    private DialogInterface.OnClickListener disableAdListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){
                try {
                    dialog.cancel();
                    exitHandler.setActive(false);
                    exitHandler.handleBack();
                } catch (Exception e){}
            } // onClick()
        }; // CLICK LISTENER
    }

    // --- Dialog DO METHOD END ------------------------
    private DialogInterface.OnClickListener clearConfirmListener() {
        // Deletes every call popup log through the DAO and then reloads, which normally ends on
        // the empty view. If the delete throws, the reload is skipped.
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){
                try {
                    dialog.cancel();
                    callDao.deleteAllCallPopupLogs();
                    reloadList();
                } catch (Exception e){}
            } // onClick()
        }; // CLICK LISTENER
    }

    /**
     * Used by the reload button and after clearing; unlike init, it always builds and binds a new
     * adapter when rows exist.
     */
    private void reloadList() {
        try {

            loadCallList();
                if( callItems != null ){
                if (callItems.size() <= 0) {
                    listContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    clearLayout.setVisibility(View.GONE);
                } else {
                    listContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter = new CallListAdapter(this, callItems, this);
                    adapter.notifyDataSetChanged();

                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(listItemClickListener);
                    clearLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception exception) {
            // exception ignored
        }
    }

    /**
     * The double-click guard drops rapid repeat taps. "CALL" or an unknown name leaves
     * targetActivity null, so nothing starts and this activity stays open.
     */
    private void openTab(String tabName) {
        if (!AppUtils.isDoubleClick()) {
            try {
                Class<?> targetActivity = null;
                if ("CALL".equals(tabName)) {
                    // do nothing
                } else if ("SMS".equals(tabName)) {
                    targetActivity = ActivityRegistry.smsListActivity;
                } else if ("SCH".equals(tabName)) {
                    targetActivity = ActivityRegistry.searchActivity;
                } else if ("MY".equals(tabName)) {
                    targetActivity = ActivityRegistry.mySubsActivity;
                } else if ("BLOCK".equals(tabName)) {
                    targetActivity = ActivityRegistry.autoBlockActivity;
                }
                if (targetActivity != null) {
                    startActivity(new Intent(this, targetActivity));
                    ActivityTransitions.slideInTransition(this);
                    finish();
                }
            } catch (Exception e) {
                // 탭 열기 예외 무시
            }
        }
    }

    /**
     * Dismisses a confirm dialog that is still showing before building a new one, so at most one
     * is referenced. Its confirm button runs clearConfirmListener.
     */
    private void showClearDialog() {
        try {
            if (clearConfirmDialog != null && clearConfirmDialog.isShowing()) {
                clearConfirmDialog.dismiss();
                clearConfirmDialog = null;
            } else {
                // do nothing
            }

            clearConfirmDialog = new MessageDialog.MessageBuilder(this,"", resources.getString(ResourceIds2.clearDialogMessage),resources.getString(ResourceIds2.clearDialogConfirm), resources.getString(ResourceIds2.clearDialogCancel), clearConfirmListener()).buildMessage();
        } catch (Exception e) {
            // 다이얼로그 표시 예외 무시
        }
    }

    /**
     * Dismisses only the dialogs that are currently showing; called from onDestroy so no dialog
     * outlives the activity.
     */
    private void dismissDialogs() {
        // 모든 다이얼로그 해제
        try {
            if (clearConfirmDialog != null && clearConfirmDialog.isShowing()) {
                clearConfirmDialog.dismiss();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (internalExitDialog != null && internalExitDialog.isShowing()) {
                internalExitDialog.dismiss();
            }
        } catch (Exception e) {
            // 예외 무시
        }
    }

    /**
     * Rebuilds callItems from the DAO rows, filters by displayMode and sets divDate day labels for
     * section headers. Example with mode "1" and rows A1 (day A, blocked type), A2 (day A) and B1
     * (day B): A1 gets a label but is dropped; filtered is still empty, so A2 gets day A's label;
     * B1 differs from A2 and gets day B's label.
     */
    public void loadCallList() {
        try{
            if( callItems != null ){
                // The old list is cleared and its adapter invalidated before the reference is
                // replaced, because the current adapter was built on this same list object.
                callItems.clear();
                if(adapter != null) adapter.notifyDataSetInvalidated();
            }
            callItems = new ArrayList();
            final ArrayList filtered = new ArrayList();
            ArrayList logs = callDao.selectCallPopupLogs();
            // Each entry gets a day label only when its compact date differs from the last entry
            // kept before it. This assumes the DAO returns rows grouped by date.
            // The comparison is with the previous row that was kept, not the previous raw row.
            for (int i=0;i<logs.size();i++) {
                final CallRecord recItem = (CallRecord)logs.get(i);
                // An empty logDate becomes 0 (the epoch); a non-numeric one throws and aborts the
                // whole load.
                long lDate = Long.parseLong(AppUtils.zeroIfEmpty(recItem.logDate));
                String dayLabel = CommonUtil.getDayLabel(this, lDate);

                String dbDateFormat = CommonUtil.formatDateCompact(lDate);

                if(filtered.isEmpty()){
                    recItem.divDate=dayLabel;
                } else {
                    // 이전 항목과 날짜가 다를 때만 날짜 라벨 지정
                    CallRecord prevItem = (CallRecord)filtered.get(filtered.size() - 1);
                    String prevDateFormat = CommonUtil.formatDateCompact(Long.parseLong(AppUtils.zeroIfEmpty(prevItem.logDate)));
                    if(!dbDateFormat.equals(prevDateFormat)){
                        recItem.divDate=dayLabel;
                    }
                }

                String callType = recItem.typeFlg;
                if(displayMode.equals("0")) { // 모두 포함
                    filtered.add(recItem);
                } else if(displayMode.equals("1") ) { // 차단 번호 제외
                    // Rows whose typeFlg equals CODE_3_ALT are left out in mode "1"; a null
                    // typeFlg throws here and aborts the load.
                    if( callType.equals(AppDataStore2.CODE_3_ALT))  {
                        // do nothing
                    } else {
                        filtered.add(recItem);
                    }

                } else {
                    // do nothing
                }


            } //for
            // Rows are added only after the loop, so any exception during the loop leaves
            // callItems empty rather than partly filled.
            callItems.addAll(filtered);
        } catch (Exception ex){
            // 목록 로드 예외 무시
        }
    }

    /**
     * With endAdCheck on, the handler is turned off when end ads are disabled, the user is paid,
     * or the exit dialog was already requested; otherwise a new ad-enabled "CALL" handler is made
     * and the view is logged. With endAdCheck off, a new ad handler is made only while no exit
     * dialog has been requested, and the existing handler is reused after that.
     */
    @Override
    public void onBackPressed() {
        if( AppFlags.endAdCheck ){
            // 광고 사용이 꺼져 있거나 유료사용자 혹은 이미 종료 다이얼로그가 요청됐으면 광고 핸들러 비활성
            if( ! AppDataStore2.isEndAdEnabled(this) || AppDataStore2.isPaid(this) || endAdRequested ){
                if(exitHandler != null) {
                    exitHandler.setActive(false);
                } else {
                    exitHandler = new DoubleBackExitHandler(this, false);
                }
            } else {
                exitHandler = new DoubleBackExitHandler(this, true,"CALL");
                try { AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW"); } catch (Exception e) {}
            }
        } else if (!endAdRequested) {
            exitHandler = new DoubleBackExitHandler(this, true,"CALL");
            try { AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW"); } catch (Exception e) {}
        }
        exitHandler.handleBack();
    } // onBackPressed()



    /**
     * The layout must be set before init looks up views, and initData must run before init so the
     * DAO and display mode exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCallList);

        // Obtain the FirebaseAnalytics instance.
        try { mFirebaseAnalytics = FirebaseAnalytics.getInstance(this); } catch (Exception e) {}
        initData();
        init();
    }

    /**
     * Closes the database before dismissing dialogs; a clear confirmation left open after this
     * would act on a closed database.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDatabase();
        dismissDialogs();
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
    } // onStart()

    @Override
    public void onStop() {
        super.onStop();
    } // onStop()




    /**
     * Replaces a showing exit dialog with a new ad dialog whose buttons map to finish, cancel and
     * disable-ad. endAdRequested is set only after the build and key listener succeed, so a
     * failure here leaves it false.
     */
    public void showExitDialog() {
        try {
            if( internalExitDialog != null && internalExitDialog.isShowing()){
                internalExitDialog.dismiss();
            } else {
                // do nothing
            }
            internalExitDialog = new AdDialog.AdDialogBuilder(this, finishListener(), cancelListener(),disableAdListener(),this,AppDataStore2.getLabel(this)).build2();

            // Returns true for every key, so the dialog consumes all key events; only the back key
            // also finishes the activity and dismisses the dialog.
            internalExitDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode ==KeyEvent.KEYCODE_BACK ) { // 뒤로
                        finish();
                        dialog.dismiss();
                    }
                    return true;
                }});



            // Mark that the exit dialog has been requested so onBackPressed skips the ad
            endAdRequested = true;
        } catch (Exception e) {

        }
    }



}
