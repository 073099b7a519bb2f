/*
 * Shows the SMS block log as a list grouped under day labels and lets the user remove one entry or
 * clear them all. onCreate runs initData, which opens the database and creates only blockLogDao,
 * then initViews, which wires the back and delete-all buttons and calls refreshList. refreshList
 * reads BlockLogDao.getType1LogsDesc and marks the first row of each day with its day label. The
 * unblock dialog and the delete-all dialog share the activeDialog slot; after their listeners
 * change the database, they call refreshList, which builds a fresh list and a fresh adapter.
 * onDestroy closes the database and then dismisses open dialogs.
 */
package com.cyvelix.evine.who.newactivity.whonewblocklistactivity;

import blocklist.BlockListSmsAdapter;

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
import spamPerCountView.PointBlockDao;
import ui.dialog.LoadingDialog;

/**
 * 문자 차단 목록 액티비티
 * 차단 목록을 조회하고 모두 지우는 기능 제공
 */
public class WhoNewBlockListSmsActivity extends Activity {

    // ========== 화면 관련 멤버변수 ==========
    private LinearLayout backButton;
    /**
     * Visible only while the latest refresh found at least one log, and hidden in the empty state.
     */
    private LinearLayout deleteAllButton;
    /**
     * listLayout and emptyLayout are toggled as a pair, so a completed refresh leaves exactly one
     * of them visible.
     */
    private LinearLayout listLayout;
    private ListView listView;
    private LinearLayout emptyLayout;
    /**
     * A new BlockListSmsAdapter is created on each non-empty refresh; the old one is only
     * invalidated.
     */
    private BlockListSmsAdapter adapter;
    
    // ========== 데이터 관련 멤버변수 ==========
    private ArrayList blockedItems;
    /**
     * Written by showUnblockDialog and read by the unblock listener when it fires, so it is the
     * row the last unblock dialog was opened for.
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
     * Shared by blockLogDao; closeDatabase closes it and sets it to null.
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
        setContentView(LayoutIds.activityBlockListSms);

        // Firebase Analytics 초기화
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            // 오류 무시
        }

        // At this API level and above, the window draws behind the system bars, and the helper
        // applies the insets to the root, content and top views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            
            View rootLayour = findViewById(ResourceIds.layoutRoot);
            // A local view for the content layout that shadows the listView field only inside this
            // block.
            View listView = findViewById(ResourceIds.layoutContent);
            View top1 = findViewById(ResourceIds.layoutTop);
            
            WindowInsetsHelper.applyWindowInsets(rootLayour, listView, top1);
        }
        
        // initData must run first, because refreshList at the end of initViews needs blockLogDao
        // and the dialogs need resources.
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
        // Closes the helper and database from initData before dismissing any dialogs that are
        // still showing.
        closeDatabase();
        dismissDialogs();
    }

    // ========== 초기화 메서드 ==========
    
    private void initData() {
        // Only blockLogDao is created on this screen. If anything here throws, it stays null and
        // refreshList fails silently inside its own catch.
        try {
            resources = getResources();
            handler = new Handler();
            countryCode = CommonUtil.getCountryCode(this);
            
            // The helper is created with 0 as its second argument, and getDatabase supplies the
            // connection that blockLogDao wraps.
            dbHelper = new WhoDatabaseHelper(this, 0);
            database = dbHelper.getDatabase();
            blockLogDao = new BlockLogDao(database);
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    private void initViews() {
        // Everything here shares one try, so a missing view makes a later call throw, and the
        // remaining setup, including the first refreshList, is skipped.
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
            
            // The initial load has to follow the deleteAllButton lookup, because refreshList
            // changes that button's visibility.
            refreshList();
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    // ========== 다이얼로그 관리 메서드 ==========
    
    private void dismissDialogs() {
        try {
            // The isShowing checks keep dialogs that are already closed from being dismissed
            // again.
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
        // Each reference is set to null once it is closed, so calling this twice closes nothing
        // twice.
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
                    // The dialog closes before the delete runs, so it closes even if blockLogDao
                    // throws.
                    dialogInterface.cancel();
                    // Removes the logs through deleteType1Logs. The following refreshList re-reads
                    // getType1LogsDesc and switches to the empty layout when no rows are returned.
                    blockLogDao.deleteType1Logs();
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
                    // With no selected item, only the dialog close and the reload happen.
                    // Otherwise first, fourth and second are passed in that order, with first
                    // being the field refreshList parses as a timestamp.
                    if (selectedItem != null) {
                        AppDataStore2.deleteBlockLog(
                            WhoNewBlockListSmsActivity.this,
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
            // Saved before the dialog is built, so the listener created for it can find the chosen
            // row later.
            selectedItem = item;
            
            // activeDialog holds one dialog at a time, and a showing one is dismissed before it is
            // replaced.
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
                activeDialog = null;
            }
            
            // The title is empty, and the message and both button labels are read from resources.
            // A null resources throws before the builder exists, and the catch swallows it.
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
            ArrayList logs = blockLogDao.getType1LogsDesc();
            
            // A null result and an empty result both lead to the empty-state branch.
            if (logs != null && logs.size() > 0) {
                deleteAllButton.setVisibility(View.VISIBLE);
                
                // The old list is emptied and the old adapter invalidated before the new list and
                // adapter are built.
                if (blockedItems != null) {
                    blockedItems.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetInvalidated();
                    }
                }
                
                blockedItems = new ArrayList();
                for (int i = 0; i < logs.size(); i++) {
                    ValueBlock log = (ValueBlock) logs.get(i);
                    
                    // AppUtils.zeroIfEmpty is applied before parsing. A non-numeric value still
                    // throws NumberFormatException, which ends the refresh inside the outer catch.
                    long timestamp = Long.parseLong(AppUtils.zeroIfEmpty(log.first));
                    String dayLabel = CommonUtil.getDayLabel(this, timestamp);
                    String dateCode = CommonUtil.formatDateCompact(timestamp);
                    
                    // Row 0 always gets its day label. A later row gets one only when its
                    // formatDateCompact code differs from the previous row's. Example: day B, day
                    // B, day A yields labels at indexes 0 and 2, and row 1 keeps its existing
                    // fifth.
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
                
                // The activity is passed in as the third argument, and it offers the public
                // showUnblockDialog.
                adapter = new BlockListSmsAdapter(this, blockedItems, this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                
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
            
            // The confirmation text is written inline, while the button labels come from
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
