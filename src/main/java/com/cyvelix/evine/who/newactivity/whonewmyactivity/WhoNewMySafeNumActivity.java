package com.cyvelix.evine.who.newactivity.whonewmyactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;

import com.cyvelix.evine.who.activity.whomysafenumberactivity.net.WhoMySafeNumConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whomysafenumberactivity.vo.WhoMySafeNumberActivityVO;
import com.cyvelix.evine.who.activity.whomysafenumberactivity.vo.WhoMySafeNumberListVO;
import com.cyvelix.evine.who.com.CommWhoUtil;

import java.util.ArrayList;

/**
 * The "MY" page of safe numbers that the bottom menu opens (CommonDefine.BOTTOM_MENU_CLASS_MY_SAFENUM): it lists the
 * parking safe numbers the server holds for the account (EMAILKEY extra, else the registered account's key, as
 * WhoNewMyTelNumActivity starts it), each with its service end date; when the server lists none, the page says so.
 */
public class WhoNewMySafeNumActivity extends Activity {

    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        setContentView(list);
        final TextView none = new TextView(this, null, 0, R.style.OlderPageEmpty);
        none.setText(R.string.older_pages_safe_none);
        none.setVisibility(View.GONE);
        addContentView(none, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final WhoMySafeNumberActivityVO send = new WhoMySafeNumberActivityVO();
        send.EMAILKEY = getIntent().getStringExtra("EMAILKEY");
        if (send.EMAILKEY == null) {
            send.EMAILKEY = CommWhoUtil.getEmailAccountInfo(this).emailkey;
        }
        new Thread(() -> {
            try {
                WhoMySafeNumberActivityVO res = new WhoMySafeNumConnectHttpSevletClass().requestWhoBIZSelParking(send);
                ArrayList<String> found = new ArrayList<>();
                if (res.SAFENUM_LIST != null) {
                    for (Object o : res.SAFENUM_LIST) {
                        WhoMySafeNumberListVO vo = (WhoMySafeNumberListVO) o;
                        found.add(vo.SAFETY_TEL_NO + "  ~" + vo.SERVICE_END_DATE);
                    }
                }
                runOnUiThread(() -> {
                    rows.clear();
                    rows.addAll(found);
                    adapter.notifyDataSetChanged();
                    list.setEmptyView(none);
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> list.setEmptyView(none));
            }
        }).start();
    }
}
