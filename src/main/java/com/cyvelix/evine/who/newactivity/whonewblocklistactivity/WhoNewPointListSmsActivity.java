/*
 * Lists PointItem entries, each with a number, a text and an optional memo, that are kept by
 * PointBlockDao, shows them in a grid, and lets the user clear them all or save an entry. onCreate
 * runs initData, which opens the database and creates pointBlockDao, then initViews, which wires
 * the buttons and calls refreshList. Tapping a grid item opens an SmsMessageDialog in
 * activeDialog. Its add button opens a confirmation in confirmDialog whose listener calls
 * saveEntry with pendingNumber and pendingText, and its save-memo button calls saveEntryWithMemo.
 * Each successful insert or clear reloads the grid and posts a ListChangedEvent carrying "SMS" on
 * the default EventBus.
 */
package com.cyvelix.evine.who.newactivity.whonewblocklistactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.core.view.WindowCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.core.CommonUtil;
import app.core.WindowInsetsHelper;
import app.dao.AiBlockExceptDao;
import app.dao.BlockLogDao;
import app.dao.TelBlockListDao;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import event.ListChangedEvent;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.smsdialog.SmsMessageDialog.MessageDialogBuilder;
import blocklist.PointListSmsAdapter;
import spamPerCountView.PointBlockDao;
import spamPerTextB.PointItem;
import ui.dialog.LoadingDialog;

/**
 * 중요문자 목록 액티비티
 * 중요문자를 조회하고 모두 지우는 기능 제공
 */
public class WhoNewPointListSmsActivity extends Activity {

    // ========== 화면 관련 멤버변수 ==========
    private LinearLayout backButton;
    private LinearLayout deleteAllButton;
    private LinearLayout listLayout;
    /**
     * Filled by refreshList, which also attaches itemClickListener to it every time it sets a new
     * adapter.
     */
    private GridView gridView;
    private LinearLayout emptyLayout;
    /**
     * A new PointListSmsAdapter replaces this on every non-empty refresh, and itemClickListener
     * reads items from whichever adapter is current.
     */
    private PointListSmsAdapter adapter;
    
    // ========== 데이터 관련 멤버변수 ==========
    private ArrayList pointItems = null;
    private ArrayList cachedItems = null;
    
    // ========== 핸들러 및 리소스 ==========
    private Handler handler = null;
    private Resources resources = null;
    private String countryCode = "";
    
    // ========== 다이얼로그 ==========
    private Dialog activeDialog = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Holds the add confirmation apart from activeDialog, so the message dialog that opened it
     * stays in activeDialog and saveEntry can cancel it afterwards.
     */
    private Dialog confirmDialog = null;
    
    // ========== 데이터베이스 ==========
    private WhoDatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    private TelBlockListDao numberBlockDao = null;
    private PointBlockDao pointBlockDao = null;
    private AiBlockExceptDao aiBlockExceptDao = null;
    private BlockLogDao blockLogDao = null;
    
    // ========== 기타 ==========
    private String pendingNumber;
    /**
     * pendingNumber and pendingText carry the tapped item's number and text from showAddDialog to
     * saveEntry, which resets both to empty after inserting.
     */
    private String pendingText;
    
    // ========== Firebase ==========
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPointListSms);

        // Firebase Analytics 초기화
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            // 오류 무시
        }

        // At this API level and above, the window draws behind the system bars, and the three
        // views are passed to WindowInsetsHelper to receive the insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            
            View rootLayour = findViewById(ResourceIds.layoutRoot);
            // This local is the content layout; it shadows nothing here, because the grid is held
            // in gridView.
            View listView = findViewById(ResourceIds.layoutContent);
            View top1 = findViewById(ResourceIds.layoutTop);
            
            WindowInsetsHelper.applyWindowInsets(rootLayour, listView, top1);
        }
        
        // initData has to run first, because refreshList needs pointBlockDao and every dialog
        // reads its labels from resources.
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
        closeDatabase();
        // Closes the helper and database, then dismisses the message, loading and confirmation
        // dialogs if they are showing.
        dismissDialogs();
    }

    // ========== 초기화 메서드 ==========
    
    private void initData() {
        // Only pointBlockDao is created on this screen. If any step throws, it stays null, and
        // every later read or write fails inside its own catch.
        try {
            resources = getResources();
            handler = new Handler();
            countryCode = CommonUtil.getCountryCode(this);
            
            dbHelper = new WhoDatabaseHelper(this, 0);
            database = dbHelper.getDatabase();
            pointBlockDao = new PointBlockDao(database);
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    private void initViews() {
        // A single try wraps the setup, so a view that is not found makes a later call throw, and
        // the rest, including the first refreshList, is skipped.
        try {
            // 뒤로가기 버튼
            backButton = (LinearLayout) findViewById(ResourceIds.btnBack);
            
            // 리스트 영역
            listLayout = (LinearLayout) findViewById(ResourceIds.layoutList);
            gridView = (GridView) findViewById(ResourceIds.gridPoint);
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
            
            refreshList();
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    // ========== 다이얼로그 관리 메서드 ==========
    
    private void dismissDialogs() {
        try {
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // confirmDialog is checked too, because showAddDialog can leave it open on top of
            // activeDialog.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    // ========== 정리 및 종료 메서드 ==========
    
    private void closeDatabase() {
        // Each reference is set to null after it is closed, so a second call does nothing.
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
                    // The dialog is closed first, so it disappears even if deleteAll throws; in
                    // that case neither the reload nor the event happens.
                    dialogInterface.cancel();
                    pointBlockDao.deleteAll();
                    refreshList();
                    // Posted after the local reload, so other subscribers to ListChangedEvent can
                    // refresh their own SMS lists.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ListChangedEvent("SMS"));
                } catch (Exception e) {
                    // 오류 무시
                }
            }
        };
    }

    private DialogInterface.OnClickListener createAddListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // Closes the confirmation first. saveEntry then uses the number and text that
                    // showAddDialog stored.
                    dialogInterface.cancel();
                    saveEntry();
                } catch (Exception e) {
                    // 오류 무시
                }
            }
        };
    }

    // ========== 비즈니스 로직 메서드 ==========
    
    private void saveEntry() {
        try {
            PointItem item = new PointItem();
            // The values come from the fields set by showAddDialog, so this relies on that method
            // having run first.
            item.number = pendingNumber;
            item.text = pendingText;
            
            pointBlockDao.insert(item);
            
            pendingNumber = "";
            pendingText = "";
            // At this point activeDialog is the message dialog that opened the confirmation,
            // because showAddDialog stores its dialog in confirmDialog instead. If activeDialog is
            // null, the NullPointerException skips the reload and the event even though the insert
            // is already done.
            activeDialog.cancel();
            
            refreshList();
            
            // Sent only after a successful insert and reload, telling other screens that the SMS
            // list changed.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ListChangedEvent("SMS"));
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    private void refreshList() {
        try {
            // A null result and an empty result both fall through to the empty-state branch.
            ArrayList items = pointBlockDao.getAll();
            
            if (items != null && items.size() > 0) {
                deleteAllButton.setVisibility(View.VISIBLE);
                
                // The previous copy is emptied and the previous adapter invalidated before new
                // ones replace them.
                if (pointItems != null) {
                    pointItems.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetInvalidated();
                    }
                }
                
                pointItems = new ArrayList();
                // pointItems receives a copy of the items in their original order, while the
                // adapter below is given the DAO's list itself.
                for (int i = 0; i < items.size(); i++) {
                    PointItem item = (PointItem) items.get(i);
                    pointItems.add(item);
                }
                
                adapter = new PointListSmsAdapter(this, items, this);
                gridView.setAdapter(adapter);
                // Reattached on every refresh. The field is initialized when the activity object
                // is constructed, so it is already set when onCreate first reaches this line.
                gridView.setOnItemClickListener(itemClickListener);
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
    
    private void showMessageDialog(String sender, String message, String date, String day, String description) {
        try {
            // A showing dialog is dismissed, and the build below then overwrites the field.
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
            }

            // The activity is passed twice, and the five strings reach the builder in the order
            // sender, message, date, day, description.
            activeDialog = (new MessageDialogBuilder(this, this, sender, message, date, day, description)).build();

            activeDialog.findViewById(ResourceIds.btnAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // sender and message are the values this dialog was opened with, captured by
                    // this listener.
                    showAddDialog(sender, message);
                }
            });

            activeDialog.findViewById(ResourceIds.btnSaveMemo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The memo is read when the button is clicked, from the EditText inside the
                    // current activeDialog, so an untouched field gives an empty string.
                    EditText editText = (EditText) activeDialog.findViewById(ResourceIds.editMemo);
                    String memo = editText.getText().toString();
                    
                    saveEntryWithMemo(sender, message, memo);
                    // Closes the message dialog only after the save has been attempted; any
                    // exception from the save is handled inside saveEntryWithMemo.
                    activeDialog.cancel();
                }
            });
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    private void showAddDialog(String number, String text) {
        try {
            // Stored before the confirmation is built, so createAddListener's saveEntry can read
            // the values when it fires.
            pendingNumber = number;
            pendingText = text;

            // The result goes into confirmDialog and leaves activeDialog untouched, so the message
            // dialog is still reachable from saveEntry.
            confirmDialog = new MessageDialog.MessageBuilder(
                this,
                "",
                resources.getString(ResourceIds2.addPointMessage),
                resources.getString(ResourceIds2.btnAddPositive),
                resources.getString(ResourceIds2.btnAddNegative),
                createAddListener()
            ).buildTitled();
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    private void saveEntryWithMemo(String sender, String message, String memo) {
        try {
            PointItem item = new PointItem();
            item.number = sender;
            item.text = message;
            item.memo = memo;
            
            // Uses insertWithMemo instead of insert, so the memo typed in the message dialog is
            // saved along with the number and text.
            pointBlockDao.insertWithMemo(item);
            refreshList();
            org.greenrobot.eventbus.EventBus.getDefault().post(new ListChangedEvent("SMS"));
        } catch (Exception e) {
            // 오류 무시
        }
    }
    
    private void showDeleteAllDialog() {
        try {
            // The dialog slot is shared with the message dialog, so a showing message dialog is
            // closed before the clear confirmation replaces it.
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
                activeDialog = null;
            }
            
            // The confirmation text is a literal here, while the button labels come from
            // resources.
            String message = "중요문자를 모두 지우시겠습니까?";
            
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

    // ========== 리스너 ==========

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView adapterView, View view, int i, long l) {
            // The item is fetched from the adapter currently attached, by its grid position i. Its
            // dateText and timeText become the dialog's date and day, and its memo becomes the
            // description.
            PointItem item = adapter.getItem(i);
            showMessageDialog(item.number, item.text, item.dateText, item.timeText, item.memo);
        }
    };
}
