package headlineImage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.evine.who.R;

import java.util.TreeMap;

import app.core.CommonUtil;
import app.model.QuadRecord;

/**
 * Rows of the blocked-number list (TB_ANDR_TEL_BLOCK_LIST records keyed by number). Row i is the
 * i-th key in the map's own order, the order the block screen maps taps back through. Each row
 * shows the number and its block type: 5 calls, 6 SMS, anything else calls and SMS.
 */
public class BlockedListAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final TreeMap<String, QuadRecord> records;
    private final LayoutInflater inflater;

    public BlockedListAdapter(Context context, int layoutId, TreeMap records) {
        this.context = context;
        this.layoutId = layoutId;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public QuadRecord getItem(int i) {
        String[] keys = records.keySet().toArray(new String[records.size()]);
        return records.get(keys[i]);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(layoutId, parent, false);
        }
        QuadRecord record = getItem(position);
        ((TextView) view.findViewById(R.id.id_tv_tel_no)).setText(CommonUtil.formatPhoneOrEmail(context, record.second));
        int type;
        if ("5".equals(record.fourth)) {
            type = R.string.whoblockpage_blocktype_tel;
        } else if ("6".equals(record.fourth)) {
            type = R.string.whoblockpage_blocktype_sms;
        } else {
            type = R.string.whoblockpage_blocktype_all;
        }
        ((TextView) view.findViewById(R.id.id_tv_tel_name)).setText(context.getString(type));
        return view;
    }
}
