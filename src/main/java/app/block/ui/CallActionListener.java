package app.block.ui;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.WhoNewInfoDetailActivity;

import java.util.ArrayList;

import app.calllist.CallListAdapter;
import app.core.AnalyticsLogger;
import app.core.CommonUtil;
import app.dao.PopupLogDao;
import app.db.WhoDatabaseHelper;
import app.model.CallRecord;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;

/**
 * Page 1 ("CALL") of WhoNewMainActivity: the log of the call popups, newest first, with a day
 * label where the day changes. A row opens WhoNewInfoDetailActivity for that log entry; the main
 * screen calls refresh() when the log changes.
 */
public class CallActionListener extends Fragment {
    private Context context;
    private PopupLogDao callDao;
    private ListView listView;
    private View emptyView;
    private final ArrayList items = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        SQLiteDatabase database = new WhoDatabaseHelper(context, 1).getDatabase();
        callDao = new PopupLogDao(database);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_call_action_list, container, false);
        listView = root.findViewById(R.id.call_action_list);
        emptyView = root.findViewById(R.id.call_action_empty);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        try {
            items.clear();
            ArrayList logs = callDao.selectCallPopupLogs();
            String previousDay = "";
            for (int i = 0; i < logs.size(); i++) {
                CallRecord record = (CallRecord) logs.get(i);
                long time = Long.parseLong(AppUtils.zeroIfEmpty(record.logDate));
                String day = CommonUtil.formatDateCompact(time);
                if (!day.equals(previousDay)) {
                    record.divDate = CommonUtil.getDayLabel(context, time);
                }
                previousDay = day;
                items.add(record);
            }
        } catch (Exception e) {
        }
        if (listView == null) {
            return;
        }
        listView.setAdapter(new CallListAdapter(context, items, this));
        listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onCallSelected(CallRecord item) {
        Intent intent = new Intent(context, WhoNewInfoDetailActivity.class);
        intent.putExtra("TARGET_LOG_DATE", item.logDate);
        intent.putExtra("TARGET_TYPE", "CALL");
        startActivity(intent);
        ActivityTransitions.slideInTransition(getActivity());
        try {
            AnalyticsLogger.logEvent(context, "FN_INFD_CALL_CLICK");
        } catch (Exception ignored) {
        }
    }
}
