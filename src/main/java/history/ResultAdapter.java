package history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.newactivity.whonewsearchactivity.WhoNewSearchActivity;

import java.util.ArrayList;

import app.model.ActionPair;

/**
 * The recent-search list of WhoNewSearchActivity: one row per searched number (ActionPair.text),
 * with a delete button that hands the row back to the screen's removeHistory.
 */
public class ResultAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList items;
    private final WhoNewSearchActivity activity;

    public ResultAdapter(Context context, ArrayList items, WhoNewSearchActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_history_item, parent, false);
        }
        final ActionPair item = (ActionPair) items.get(position);
        ((TextView) convertView.findViewById(R.id.search_history_number)).setText(item.text);
        convertView.findViewById(R.id.search_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.removeHistory(item);
            }
        });
        return convertView;
    }
}
