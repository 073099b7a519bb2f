/*
 * Lists the device's call-log entries for one number, newest first, reading the CallLog provider
 * one page at a time. onCreate reads TARGET_TELNO, then initViews runs the first loadCallLogs,
 * which also counts all matching rows once and builds the adapter. Later pages are loaded from
 * onScroll when the list reaches its bottom. queryOffset, loadedCount, hasMore and loading carry
 * the paging state between calls. An entry gets a date header only when its day differs from the
 * entry loaded before it, and loading stops once maxCount entries are held.
 */
package com.cyvelix.evine.who.activity.whocallloghistoryactivity;

import com.cyvelix.evine.who.activity.whocallloghistoryactivity.adapter.WhoCallLogHistoryActivity_ListAdapter;
import com.cyvelix.evine.who.activity.whocallloghistoryactivity.vo.WhoCallLogHistoryActivity_ListVO;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;


import app.core.CommonUtil;
import app.core.PermissionUtil;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.PhoneUtils;

/**
 * 전화 이력 액티비티
 */
public class WhoCallLogHistoryActivity extends Activity implements AbsListView.OnScrollListener {
    
    private FirebaseAnalytics analytics;
    LinearLayout closeButton = null;
    LinearLayout listContainer = null;
    ListView callLogListView = null;
    LinearLayout emptyLayout = null;
    
    TextView countLabel = null;
    
    private String targetNumber = "";
    
    /**
     * The list shared with the adapter. Entries are only appended to it, so loadedCount always
     * equals its size.
     */
    private ArrayList callLogs = new ArrayList();
    WhoCallLogHistoryActivity_ListAdapter adapter = null;
    /**
     * Row offset of the next page. It advances by pageStep only when more rows remain.
     */
    private int queryOffset = 0;
    /**
     * pageSize and pageStep are equal, so consecutive pages neither overlap nor skip rows.
     */
    private int pageSize = 20;
    private int pageStep = 20;
    /**
     * Number of matching rows, counted during the first load only; it is 0 when the query was not
     * allowed.
     */
    private int totalCount = 0;
    /**
     * Once the list holds this many entries, reaching the bottom shows a toast instead of loading
     * another page.
     */
    private int maxCount = 1000;
    private int loadedCount = 0;
    /**
     * False until the first load finishes. It controls whether the count query runs and whether
     * the adapter is created or only refreshed.
     */
    private boolean adapterReady =false;
    
    private boolean hasMore = false;
    /**
     * True during a load. It is also left true after the max-count toast, which blocks any further
     * loading for this screen.
     */
    private boolean loading = false;
    
    private Resources resources = null;
    
    @Override
    public void finish()
    {
        super.finish();
        // The slide transition runs on every finish call, including the one from the close button.
        ActivityTransitions.slideInTransition(this);
    }

    /**
     * 눈에 보이는 UI 컴포넌트 초기화 진행
     */
    private void initViews() {
        // 닫기 버튼 - 클릭시 현재 화면 종료
        closeButton = findViewById(ResourceIds.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 리스트 컨테이너
        listContainer = findViewById(ResourceIds.layoutCallLogList);
        // 전화 이력 리스트 뷰
        callLogListView = findViewById(ResourceIds.listCallLog);
        // 빈 데이터일 때 보여줄 레이아웃
        emptyLayout = findViewById(ResourceIds.layoutEmpty);
        // 건수 표시 텍스트뷰
        countLabel = findViewById(ResourceIds.txtCallLogCount);
        
        // 전화 이력 데이터 로드
        loadCallLogs();
        
        // 데이터가 있는 경우
        if (callLogs != null && callLogs.size() > 0) {
            // Visibility is chosen once, after the first page; later pages do not change it.
            listContainer.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // 데이터가 없는 경우
            listContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 기기 내부 전화 이력으로 부터 데이터를 가져옴
     */
    private void loadCallLogs() {
        loading = true;

        Cursor cursor = null;

        try {
            ContentResolver resolver = getContentResolver();

            // The LIMIT is appended to the sort clause as offset, count. For example, offset 20
            // gives "date DESC LIMIT 20 , 20", which returns rows 21 to 40.
            String orderClause = "date" + " DESC" + " LIMIT " +
                    queryOffset +
                    " , " +
                    pageSize;
            String whereClause = "number" + " = ?";
            String[] whereArgs = new String[] { String.valueOf(targetNumber) };

            // An empty number, or the label shown for hidden numbers, matches rows whose number is
            // empty or NULL instead. whereArgs becomes null because that clause has no ? argument.
            if (AppUtils.isEmpty(targetNumber) || resources.getString(ResourceIds2.hiddenNumberLabel).equals(targetNumber)) {
                whereClause = "number" +
                        " = '' OR " +
                        "number" +
                        " IS NULL " ;
                whereArgs = null;
            }

            Cursor countCursor = null;

            // Runs only on the first call, so totalCount is not refreshed when later pages load.
            if (!adapterReady) {
                try {
                    // Below API 23 the count is queried without a runtime permission check; from
                    // 23 on it requires READ_CALL_LOG.
                    if (PhoneUtils.getSdkVersion() < 23) {
                        countCursor = resolver.query(
                                CallLog.Calls.CONTENT_URI,
                                null,
                                whereClause,
                                whereArgs,
                                null);
                    } else if (PermissionUtil.hasPermission(this, Manifest.permission.READ_CALL_LOG)) {
                        countCursor = resolver.query(
                                CallLog.Calls.CONTENT_URI,
                                null,
                                whereClause,
                                whereArgs,
                                null);
                    }
                } catch (SecurityException e) {
                    // 권한 없음
                    countCursor = null;
                }

                if (countCursor != null) {
                    // Counts every matching row, not just the first page. For example, 57 matching
                    // calls make the label read "57".
                    totalCount = countCursor.getCount();
                } else {
                    totalCount = 0;
                }

                String countText = Integer.toString(totalCount);

                countLabel.setText(countText);

                if (countCursor != null) countCursor.close();
            }

            try {
                // On API 23 and above without the permission, cursor stays null and nothing is
                // added.
                if (PhoneUtils.getSdkVersion() >= 23) {
                    if (PermissionUtil.hasPermission(this, Manifest.permission.READ_CALL_LOG)) {
                        // 통화 기록 읽기 권한이 있을 때만 조회
                        cursor = queryPage(resolver, whereClause, whereArgs, orderClause);

                    }

                } else {
                    cursor = resolver.query(
                            CallLog.Calls.CONTENT_URI,
                            null,
                            whereClause,
                            whereArgs,
                            orderClause);
                }
            } catch (SecurityException e) {

            }

            // Cursor 에서 데이터 추출 :
            if (cursor != null) {
                int fetchCount = cursor.getCount();

                if (cursor.moveToFirst() && fetchCount > 0) {
                    do {
                        WhoCallLogHistoryActivity_ListVO callLog = new WhoCallLogHistoryActivity_ListVO();
                        callLog.CALL_TYPE = cursor.getString(cursor.getColumnIndex("type"));
                        callLog.CALL_DATE = cursor.getLong(cursor.getColumnIndex("date"));
                        callLog.CALL_DURATION = cursor.getString(cursor.getColumnIndex("duration"));

                        long dateValue = callLog.CALL_DATE;
                        String displayDate = CommonUtil.getDayLabel(this, dateValue);
                        String currentDate = CommonUtil.formatDateCompact(dateValue);

                        // 날짜가 바뀌는 첫 항목에만 날짜 표시
                        if (loadedCount == 0) {
                            callLog.CALL_DIV_DATE = displayDate;
                        } else {
                            // Compares against the previous entry in callLogs, which can come from
                            // the previous page, so a day that spans two pages gets only one
                            // header.
                            WhoCallLogHistoryActivity_ListVO refData = (WhoCallLogHistoryActivity_ListVO) callLogs.get(loadedCount - 1);
                            String loadedDate = CommonUtil.formatDateCompact(refData.CALL_DATE);

                            if (!currentDate.equals(loadedDate)) {
                                callLog.CALL_DIV_DATE = displayDate;
                            }
                        }
                        callLogs.add(callLog);
                        loadedCount++;
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }

            // Example with 57 rows: the first page leaves 20 < 57, so hasMore is true and the
            // offset moves to 20. After the third page, 57 entries are loaded and hasMore becomes
            // false.
            if (totalCount > callLogs.size()) {
                hasMore = true;
                queryOffset = queryOffset + pageStep;
            } else {
                hasMore = false;
            }

            if (!adapterReady) {
                adapter = new WhoCallLogHistoryActivity_ListAdapter(
                        this,
                        LayoutIds.callLogRowLayout,
                        callLogs);

                callLogListView.setAdapter(adapter);
                callLogListView.setOnScrollListener(this);
                adapterReady= true;
            } else {
                adapter.notifyDataSetChanged();
            }
            loading = false;
        } catch (Exception e) {
            loading = false;
        }
    }


    /**
     * From API 30 the page is passed as the LIMIT_PARAM_KEY and OFFSET_PARAM_KEY URI parameters
     * and sorted by date DESC only. Below 30 the LIMIT text inside orderClause sets the page.
     */
    private Cursor queryPage(ContentResolver resolver, String whereClause, String[] whereArgs, String orderClause) {
        if (Build.VERSION.SDK_INT >= 30) {
            // The call-log provider takes the page from the URI's limit and offset parameters.
            Uri pageUri = CallLog.Calls.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CallLog.Calls.LIMIT_PARAM_KEY, Integer.toString(pageSize))
                    .appendQueryParameter(CallLog.Calls.OFFSET_PARAM_KEY, Integer.toString(queryOffset))
                    .build();
            return resolver.query(pageUri, null, whereClause, whereArgs, "date" + " DESC");
        }
        return resolver.query(CallLog.Calls.CONTENT_URI, null, whereClause, whereArgs, orderClause);
    }

    private void readIntentExtras() {
        Intent intent = null;

        resources = getResources();

        intent = getIntent();
        targetNumber         = intent.getStringExtra("TARGET_TELNO");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.callLogHistory);

        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch(Exception ee) {}

        readIntentExtras();

        initViews();
    }


    @Override
    protected void onDestroy() {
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

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // Detects the bottom of the list. For example, with 20 items and 8 visible, it fires
            // once the first visible index is 12 or more.
            if (firstVisibleItem >= (totalItemCount - visibleItemCount) && totalItemCount != 0 && !loading) {
                // 맨 하단으로 리스트가 스크롤 되었을 때

                if (hasMore && !loading) {
                    // At the cap it shows a toast throttled to 2000 ms and sets loading to true,
                    // which keeps this branch and loadCallLogs from running again.
                    if (maxCount <= callLogs.size() && !loading) {
                        AppUtils.showThrottledCustomToast(this, resources.getString(ResourceIds2.maxCountPrefix) + maxCount + resources.getString(ResourceIds2.maxCountSuffix), 2000);
                        loading = true;
                    }
                    // 다음 데이터 로드..
                    else {
                        loadCallLogs();
                    }
                }
            }

        } catch (Exception e) {

        }

    }
}
