/*
 * Shows the call block log as a list grouped under day labels and lets the user remove one entry
 * or clear them all. onCreate runs initData, which opens the database and builds the DAOs, then
 * initViews, which wires the back and delete-all buttons and calls refreshList to load rows from
 * BlockLogDao.getType05Logs. The unblock dialog and the delete-all dialog share the activeDialog
 * slot, and each of their listeners changes the database and then calls refreshList. refreshList
 * builds a fresh list and a fresh adapter each time instead of updating the old ones. onDestroy
 * closes the database and then dismisses any dialog still showing.
 */
package com.cyvelix.evine.who.newactivity.whonewblocklistactivity;

import blocklist.BlockListCallAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.view.WindowCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.WindowInsetsHelper;
import app.dao.AiBlockExceptDao;
import app.dao.BlockLogDao;
import app.dao.TelBlockListDao;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import app.model.ValueBlock;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util2.AppUtils;
import ui.dialog.LoadingDialog;
import spamPerCountView.PointBlockDao;

/**
 * 전화 차단 목록 액티비티
 * 차단 목록을 조회하고 모두 지우는 기능 제공
 */
public class WhoNewBlockListCallActivity extends Activity {

    // ========== 화면 관련 멤버변수 ==========
    private LinearLayout backButton;
    /**
     * Made visible only when refreshList finds at least one log, and hidden again, together with
     * the list, when it finds none.
     */
    private LinearLayout deleteAllButton;
    /**
     * After each refreshList run that completes, exactly one of listLayout and emptyLayout is
     * visible.
     */
    private LinearLayout listLayout;
    private ListView listView;
    private LinearLayout emptyLayout;
    /**
     * Replaced by a new BlockListCallAdapter on every non-empty refresh; the previous one is only
     * invalidated, never reused.
     */
    private BlockListCallAdapter adapter;
    
    // ========== 데이터 관련 멤버변수 ==========
    private ArrayList blockedItems;
    /**
     * Set by showUnblockDialog and read later by the unblock listener, so it always refers to the
     * row the latest unblock dialog was opened for.
     */
    private ValueBlock selectedItem;
    
    // ========== 핸들러 및 리소스 ==========
    private Handler handler = null;
    private Resources resources = null;
    private String countryCode = "";
    
    // ========== 다이얼로그 ==========
    private Dialog activeDialog = null;
    private LoadingDialog loadingDialog = null;
    
    // ========== 데이터베이스 ==========
    private WhoDatabaseHelper dbHelper = null;
    /**
     * The one connection shared by every DAO created in initData; closeDatabase sets it to null
     * after closing it.
     */
    private SQLiteDatabase database = null;
    private TelBlockListDao numberBlockDao = null;
    private PointBlockDao pointBlockDao = null;
    private AiBlockExceptDao aiBlockExceptDao = null;
    private BlockLogDao blockLogDao = null;
    
    // ========== 기타 ==========
    private String pendingName = "";
    private String pendingNumber = "";
    
    // ========== Firebase ==========
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityBlockListCall);

        // Firebase Analytics 초기화
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            // 오류 무시
        }

        // From this API level the window is laid out behind the system bars, and
        // WindowInsetsHelper receives the root, content and top views so it can apply the insets
        // to them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            
            View rootLayour = findViewById(ResourceIds.layoutRoot);
            // This local holds the content layout, not the ListView, and it shadows the listView
            // field only inside this block.
            View listView = findViewById(ResourceIds.layoutContent);
            View top1 = findViewById(ResourceIds.layoutTop);
            
            WindowInsetsHelper.applyWindowInsets(rootLayour, listView, top1);
        }
        
        // initData must run first. initViews ends in refreshList, which needs blockLogDao, and the
        // dialog methods read their button labels from resources.
        initData();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper and database opened in initData, then dismisses whichever dialogs
        // are still showing.
        closeDatabase();
        dismissDialogs();
    }

    // ========== 초기화 메서드 ==========
    
    private void initData() {
        // All steps share one try, so an exception leaves every later field at its default; if
        // getDatabase fails, every DAO stays null and the first refreshList stops inside its own
        // catch with no visible change.
        try {
            resources = getResources();
            handler = new Handler();
            countryCode = CommonUtil.getCountryCode(this);
            
            dbHelper = new WhoDatabaseHelper(this, 0);
            database = dbHelper.getDatabase();
            numberBlockDao = new TelBlockListDao(database);
            pointBlockDao = new PointBlockDao(database);
            aiBlockExceptDao = new AiBlockExceptDao(database);
            blockLogDao = new BlockLogDao(database);
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    private void initViews() {
        // One try covers all of the wiring, so a view lookup that returns null makes a later call
        // throw, and the remaining listeners and the first refreshList are skipped.
        try {
            // 뒤로가기 버튼
            backButton = (LinearLayout) findViewById(ResourceIds.btnBack);
            
            // 리스트 영역
            listLayout = (LinearLayout) findViewById(ResourceIds.layoutList);
            listView = (ListView) findViewById(ResourceIds.listBlock);
            emptyLayout = (LinearLayout) findViewById(ResourceIds.layoutEmpty);
            
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeActivity();
                }
            });
            
            // 전체 삭제 버튼
            deleteAllButton = (LinearLayout) findViewById(ResourceIds.btnDeleteAll);
            deleteAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteAllDialog();
                }
            });
            
            // The first load must come after deleteAllButton is found, because refreshList sets
            // that button's visibility.
            refreshList();
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    // ========== 다이얼로그 관리 메서드 ==========
    
    private void dismissDialogs() {
        try {
            // Checks isShowing first, so a dialog that is already closed is not dismissed a second
            // time.
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    // ========== 정리 및 종료 메서드 ==========
    
    private void closeDatabase() {
        // Each reference is set to null after it is closed, so a repeated call skips it.
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
    }
    
    private void closeActivity() {
        try {
            finish();
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // ========== 리스너 생성 메서드 ==========

    private DialogInterface.OnClickListener createDeleteAllListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // The dialog is closed before the delete, so it goes away even if the delete
                    // throws.
                    dialogInterface.cancel();
                    // After the delete, refreshList reads getType05Logs again; if nothing comes
                    // back, the empty layout replaces the list and the delete-all button is
                    // hidden.
                    blockLogDao.deleteType05Logs();
                    refreshList();
                } catch (Exception e) {
                    // 오류 무시
                }
            }
        };
    }

    private DialogInterface.OnClickListener createUnblockListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // If no item is selected, the dialog still closes and the list still reloads.
                    // Otherwise the item's first, fourth and second are passed in that order, and
                    // first is the same field refreshList parses as a timestamp.
                    if (selectedItem != null) {
                        AppDataStore2.deleteBlockLog(
                            WhoNewBlockListCallActivity.this,
                            selectedItem.first,
                            selectedItem.fourth,
                            selectedItem.second
                        );
                    }
                    dialogInterface.cancel();
                    refreshList();
                } catch (Exception e) {
                    // 오류 무시
                }
            }
        };
    }

    // ========== 비즈니스 로직 메서드 ==========
    
    public void showUnblockDialog(ValueBlock item) {
        try {
            // Stored before the dialog is built, so the listener created below can read it when it
            // fires.
            selectedItem = item;
            
            // Only one dialog is kept in activeDialog, so any that is showing is dismissed before
            // it is replaced.
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
                activeDialog = null;
            }
            
            // The title is empty and the text and button labels come from resources. If initData
            // never set resources, the NullPointerException is swallowed and no dialog is built.
            activeDialog = new MessageDialog.MessageBuilder(
                this,
                "",
                resources.getString(ResourceIds2.unblockMessage),
                resources.getString(ResourceIds2.btnPositive),
                resources.getString(ResourceIds2.btnNegative),
                createUnblockListener()
            ).buildTitled();
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    private void refreshList() {
        try {
            // A null result and an empty result are treated the same way: both take the
            // empty-state branch.
            ArrayList logs = blockLogDao.getType05Logs();
            
            if (logs != null && logs.size() > 0) {
                deleteAllButton.setVisibility(View.VISIBLE);
                
                // Clears the previous list and invalidates the previous adapter before a new list
                // and a new adapter replace both.
                if (blockedItems != null) {
                    blockedItems.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetInvalidated();
                    }
                }
                
                blockedItems = new ArrayList();
                for (int i = 0; i < logs.size(); i++) {
                    ValueBlock log = (ValueBlock) logs.get(i);
                    
                    // The value goes through AppUtils.zeroIfEmpty before parsing. A value that is
                    // still not a number throws NumberFormatException, the outer catch swallows
                    // it, and the rest of the refresh is skipped.
                    long timestamp = Long.parseLong(AppUtils.zeroIfEmpty(log.first));
                    String dayLabel = CommonUtil.getDayLabel(this, timestamp);
                    String dateCode = CommonUtil.formatDateCompact(timestamp);
                    
                    // Only the first row of each calendar day gets fifth set to its day label,
                    // found by comparing this row's formatDateCompact code with the previous
                    // row's. Example: rows on day A, day A and day B get labels at indexes 0 and
                    // 2, while row 1 keeps whatever fifth it already had.
                    if (i == 0) {
                        log.fifth = dayLabel;
                    } else {
                        long prevTimestamp = Long.parseLong(AppUtils.zeroIfEmpty(((ValueBlock) logs.get(i - 1)).first));
                        String prevDateCode = CommonUtil.formatDateCompact(prevTimestamp);
                        
                        if (!dateCode.equals(prevDateCode)) {
                            log.fifth = dayLabel;
                        }
                    }
                    
                    blockedItems.add(log);
                }
                
                // The activity is passed as the third argument; it is the object that exposes the
                // public showUnblockDialog.
                adapter = new BlockListCallAdapter(this, blockedItems, this);
                adapter.notifyDataSetChanged();
                
                listView.setAdapter(adapter);
                
                listLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                deleteAllButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    private void showDeleteAllDialog() {
        try {
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
                activeDialog = null;
            }
            
            // The confirmation text is a literal here, while the button labels still come from
            // resources.
            String message = "차단목록을 모두 지우시겠습니까?";
            
            activeDialog = new MessageDialog.MessageBuilder(
                this,
                "",
                message,
                resources.getString(ResourceIds2.btnPositive),
                resources.getString(ResourceIds2.btnNegative),
                createDeleteAllListener()
            ).buildTitled();
        } catch (Exception e) {
            // 오류 무시
        }
    }
}
