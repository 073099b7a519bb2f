/*
 * Shows SMS popup log records from the local database as a date-grouped list, filtered by a mode
 * read from the settings table. onCreate opens the database and the two DAOs. onViewCreated binds
 * the header buttons and makes the first call to updateListView. That method calls loadItems to
 * rebuild the static items list, then installs a fresh adapter and switches between the list and
 * the empty view. The clear and per-record delete confirmations share one dialog field, so opening
 * either one closes whichever is showing. Confirming either one deletes data and then reloads the
 * list.
 */
package app.block.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.newactivity.whonewblocklistactivity.WhoNewBlockListSmsActivity;
import com.cyvelix.evine.who.newactivity.whonewblocklistactivity.WhoNewPointListSmsActivity;
import com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.WhoNewInfoDetailActivity;

import java.util.ArrayList;

import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.dao.PopupLogDao;
import app.dao.SettingDao;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import app.model.CallRecord;
import app.model.MemberRow;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;


import sms.list.SmsListAdapter;

/**
 * SMS log list screen with header actions, list rendering,
 * click handling, and delete/clear dialogs.
 */
public class SmsListFragment extends Fragment {
    private boolean ready = false;
    /**
     * Static, so every instance of this fragment shares it. loadItems replaces it on each reload,
     * and updateListView hands it to the adapter.
     */
    public static ArrayList items;
    private Handler handler = null;
    /**
     * The one confirmation dialog currently open, if any. Both show methods dismiss it before
     * building a new one, and onStop closes it through dismissDialog.
     */
    private Dialog dialog = null;
    private LinearLayout listContainer;
    private LinearLayout clearButton;
    private LinearLayout refreshButton;
    private LinearLayout emptyView;
    private LinearLayout blockListButton;
    private LinearLayout pointListButton;
    private SmsListAdapter adapter;

    private ListView listView;
    private ImageView imageView;

    private Context context = null;
    private Resources resources = null;
    private String countryCode = "KR";
    private WhoDatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    private PopupLogDao popupLogDao = null;
    private SettingDao settingDao = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            context = getContext();
            resources = getResources();
            handler = new Handler();
            // Both DAOs share this single database handle. settingDao feeds getFilterMode, and
            // popupLogDao feeds loadItems and the clear action.
            dbHelper = new WhoDatabaseHelper(context, 0);
            database = dbHelper.getDatabase();
            settingDao = new SettingDao(database);
            popupLogDao = new PopupLogDao(database);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View root = inflater.inflate(LayoutIds.layoutSmsList, container, false) ;
        
        return root ;
    }

    @Override
    public void onStop() {
        super.onStop() ;

        // Closes any open confirmation when the fragment stops, so the dialog does not outlive the
        // visible screen.
        dismissDialog() ;
    }

    @Override
    public void onViewCreated(View root, Bundle bundle) {
        super.onViewCreated(root, bundle) ;

        try {
            blockListButton = (LinearLayout) root.findViewById(ResourceIds.blockListButton) ;
            pointListButton = root.findViewById(ResourceIds.pointListButton) ;
            refreshButton = (LinearLayout) root.findViewById(ResourceIds.refreshButton);
            listContainer = (LinearLayout) root.findViewById(ResourceIds.smsListContainer) ;
            listView = (ListView) root.findViewById(ResourceIds.smsListView);
            emptyView = (LinearLayout) root.findViewById(ResourceIds.smsEmptyView) ;
            clearButton = (LinearLayout) root.findViewById(ResourceIds.clearButton) ;

            clearButton.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showClearDialog() ;
                }
            }) ;

            refreshButton.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateListView() ;
                }
            }) ;

            blockListButton.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBlockList() ;
                }
            }) ;

            pointListButton.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPointList() ;
                }
            }) ;

            // Runs only after every view field above is bound, because updateListView changes the
            // visibility of listContainer, emptyView and clearButton.
            updateListView() ;

            // 이미지 최대 너비 제한 (460dp)
            imageView = (ImageView) root.findViewById(ResourceIds.headerImage) ;
            // post defers the check until after layout, when getWidth returns the measured size;
            // before layout it would be 0. For example, at density 2.0 the cap is 920 px, so a
            // measured width of 1080 becomes 920 and 720 stays as it is.
            imageView.post(() -> {
                Context context = imageView.getContext();
                if (context != null) {
                    float density = getResources().getDisplayMetrics().density;
                    int fixedWidth = (int)(460 * density); // dp → px 계산
                    int currentWidth = imageView.getWidth();

                    if (currentWidth > fixedWidth) {

                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = fixedWidth;
                        imageView.setLayoutParams(layoutParams);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss() ;
                dialog = null ;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Expects exactly one settings row and returns its flag4. With zero rows or several, it
     * deletes every row and reads flag4 from a new MemberRow instead. Any exception gives "0".
     */
    private String getFilterMode() {
        String filterMode = "0";
        
        try {
            ArrayList settingList = null;
            MemberRow setting = null;
            
            settingList = settingDao.selectSettingList() ;
            
            // For example, an empty table or two leftover rows both lead to deleteAll.
            if (settingList.size() == 1) {
                setting = (MemberRow) settingList.get(0) ;
            } else {
                settingDao.deleteAll() ;

                setting = new MemberRow() ;
            }
            
            filterMode = setting.flag4 ;
        } catch (Exception e) {
            filterMode = "0" ;
        }
        
        return filterMode ;
    }
    
    private void openBlockList() {
        try {
            startActivity(new Intent(context, WhoNewBlockListSmsActivity.class));
            // The transition is applied to the hosting activity right after the launch request.
            ActivityTransitions.slideInTransition(getActivity());
        } catch (Exception e) {
            try {
                // Launch failures are only logged, at level 3 under the "WHO_LOG" tag.
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            } catch (Exception ignored) {
            }
        }
    }

    private void openPointList() {
        try {
            startActivity(new Intent(context, WhoNewPointListSmsActivity.class));
            ActivityTransitions.slideInTransition(getActivity());
        } catch (Exception e) {
            try {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            } catch (Exception ignored) {
            }
        }
    }
    
    private void showClearDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss() ;
                dialog = null ;
            }

            String positiveButtonText = resources.getString(ResourceIds2.positiveButtonText) ;
            String negativeButtonText = resources.getString(ResourceIds2.negativeButtonText) ;
            String title = "" ;
            String message = resources.getString(ResourceIds2.clearConfirmMessage) ;

            // The built dialog is kept in the dialog field so that dismissDialog and later show
            // calls can close it. Confirming runs createClearListener.
            dialog = new MessageDialog.MessageBuilder(context, title, message,
                    positiveButtonText, negativeButtonText, createClearListener()).buildMessage() ;
        } catch (Exception e) {
        }
    }

    /**
     * The confirm handler closes the dialog, removes every SMS popup log through the DAO, then
     * reloads the list so the empty view appears.
     */
    private DialogInterface.OnClickListener createClearListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel() ;

                    popupLogDao.deleteAllSmsPopupLogs() ;

                    updateListView() ;
                } catch (Exception e) {

                }
            }
        } ;
    }

    /**
     * Rebuilds the list from the database and creates a new adapter on every call. If items is
     * null after loadItems, the views keep their previous state. An empty list hides both the list
     * and the clear button and shows the empty view.
     */
    public void updateListView() {
        try {
            loadItems() ;

            if (items != null) {
                if (items.size() > 0) {
                    listContainer.setVisibility(View.VISIBLE) ;
                    emptyView.setVisibility(View.GONE) ;

                    // The adapter is given this fragment as well as the items, and
                    // showDeleteDialog is public so it can be invoked from outside this class.
                    adapter = new SmsListAdapter(context, items, SmsListFragment.this) ;

                    listView.setAdapter(adapter);

                    listView.setOnItemClickListener(itemClickListener) ;

                    clearButton.setVisibility(View.VISIBLE) ;
                } else {
                    listContainer.setVisibility(View.GONE) ;
                    emptyView.setVisibility(View.VISIBLE) ;

                    clearButton.setVisibility(View.GONE) ;
                }
            }
        } catch (Exception e) {
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // position indexes the adapter's data, which is the same static items list that
                // loadItems built.
                CallRecord callRecord = adapter.getItem(position) ;

                // The detail screen looks the entry up by its key, as the CALL page does.
                Intent intent = new Intent(context, WhoNewInfoDetailActivity.class);
                intent.putExtra("TARGET_LOG_DATE", callRecord.logDate);
                intent.putExtra("TARGET_TYPE", "SMS");
                startActivity(intent);
                ActivityTransitions.slideInTransition(getActivity());
            } catch (Exception e) {
            }

            // Kept in a separate try so the click is still logged even when opening the detail
            // screen fails.
            try {
                AnalyticsLogger.logEvent(context, "FN_INFD_SMS_CLICK");
            } catch (Exception ignored) {
            }
        }
    } ;

    /**
     * Deletes the record that showDeleteDialog stored in selectedItem, matching it by logDate.
     * With no selection it only closes the dialog and refreshes.
     */
    private DialogInterface.OnClickListener createDeleteListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (selectedItem != null) {
                        // This delete goes through AppDataStore2, while the clear action goes
                        // through popupLogDao.
                        AppDataStore2.deleteSmsPopupLog(context, selectedItem.logDate);
                    }

                    dialog.cancel() ;

                    updateListView();
                } catch (Exception e) {
                }
            }
        } ;
    }
    
    /**
     * Holds the record chosen in showDeleteDialog until the user confirms in createDeleteListener.
     */
    private CallRecord selectedItem = null ;
    
    public void showDeleteDialog(CallRecord data) {
        try {
            // Stored before the old dialog is dismissed, so the confirm handler always sees the
            // latest record passed in.
            selectedItem = data ;

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss() ;
                dialog = null ;
            }

            String positiveButtonText = resources.getString(ResourceIds2.positiveButtonText) ;
            String negativeButtonText = resources.getString(ResourceIds2.negativeButtonText) ;
            String title = "" ;
            String message = resources.getString(ResourceIds2.deleteConfirmMessage) ;

            dialog = new MessageDialog.MessageBuilder(context, title, message,
                    positiveButtonText, negativeButtonText, createDeleteListener()).buildMessage() ;
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds items from the SMS popup logs in the DAO's query order, assigning date headers and
     * applying the filter mode. Kept records collect in searchedList and are copied into items
     * only after the loop. If any record throws, for example when parseLong fails on a non-numeric
     * logDate, items stays empty.
     */
    public void loadItems() {
        try {
            if (items != null) {
                items.clear() ;
            }
            // A new list replaces the old one after it has been cleared, so an adapter still
            // holding the old instance sees it empty.
            items = new ArrayList() ;
            
            ArrayList<CallRecord> searchedList = new ArrayList<CallRecord>() ;
            
            ArrayList<CallRecord> smsLogs = popupLogDao.selectSmsPopupLogs() ;

            String dbTimeCode, listTimeCode;
            for (int j = 0; j < smsLogs.size(); j++) {
                CallRecord record = smsLogs.get(j);

                dbTimeCode = AppUtils.zeroIfEmpty(record.logDate);

                long dbTime = Long.parseLong(dbTimeCode);
                // The day label becomes the visible header text. The compact date is used only to
                // compare whether two records fall on the same day.
                String dbDateTime = CommonUtil.getDayLabel(context, dbTime);
                String dbDateCode = CommonUtil.formatDateCompact(dbTime);
                // The first kept record always gets a header. Later ones get a header only when
                // their compact date differs from the last kept record's, so the headers are right
                // only if same-day records are adjacent in the query order.
                if (searchedList.isEmpty()) {
                    record.divDate = dbDateTime;
                } else {
                    listTimeCode = AppUtils.zeroIfEmpty(searchedList.get(searchedList.size() - 1).logDate);
                    String listDateCode = CommonUtil.formatDateCompact(Long.parseLong(listTimeCode));

                    if (dbDateCode.equals(listDateCode)) {
                    } else {
                        record.divDate = dbDateTime;
                    }
                }

                // The header is assigned before the filter runs, so a dropped record's divDate
                // never reaches the list. The next record is still compared with the last kept
                // record.
                String groupCode = record.typeFlg;
                // The mode is read again for every record, which includes the settings-row check
                // and possible reset on each pass.
                String filterMode = getFilterMode();

                // Mode "0" keeps every record. Mode "1" drops records whose typeFlg equals
                // AppDataStore2.CODE_3_ALT. Any other mode keeps no records, which leaves the list
                // empty.
                if (filterMode.equals("0")) {
                    searchedList.add(record);
                } else if (filterMode.equals("1")) {
                    if (!groupCode.equals(AppDataStore2.CODE_3_ALT)) {

                        searchedList.add(record);
                    }
                }
            }
            
            // Reached only when the loop finishes without an exception.
            items.addAll(searchedList) ;
        } catch (Exception e) {
        } 
    }
}
