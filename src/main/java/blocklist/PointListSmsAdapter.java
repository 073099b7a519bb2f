/*
 * Feeds a list of PointItem entries to a list view. Row views are reused through a ViewHolder
 * stored in each view's tag. getView formats date as a date-and-time string and shows name,
 * falling back to the formatted number. It puts the message text in the view held as numberView
 * and shows memo in an extra line only when memo is present.
 */
package blocklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.newactivity.whonewblocklistactivity.WhoNewPointListSmsActivity;

import java.util.ArrayList;

import app.core.CommonUtil;

import app.res.ResourceIds;
import app.res.LayoutIds;

import app.util2.AppUtils;

import spamPerTextB.PointItem;

/**
 * Binds PointItem rows showing time, name, message text and optional extra text. Rows have no click
 * handling.
 */
public class PointListSmsAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private WhoNewPointListSmsActivity activity = null;
	/**
	 * The caller's list is held by reference. Elements must be PointItem instances for the cast in
	 * getItem.
	 */
	private ArrayList items = null;
	
	public PointListSmsAdapter(
			Context context,
			ArrayList itemList,
			WhoNewPointListSmsActivity activity) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = itemList;
		this.activity = activity;
	}
	
	@Override
	public PointItem getItem(int position) {
		// Returns null for a null or empty list, and getView does not guard against that.
		if ((items != null) && (items.size() > 0)) {
			return (PointItem)items.get(position);
		}
		return null;
		
	}

	@Override
	public int getCount() {
		// A null list counts as 0 rows because the exception from size() is caught.
		try {
			return items.size();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		ViewHolder holder;
		final PointItem item;
		
		// Inflation and view lookups happen only for new rows. Recycled rows reuse the cached
		// holder.
		if(convertView == null) {
			view = inflater.inflate(LayoutIds.pointListItem, parent, false);
			
			holder = new ViewHolder();
			
			holder.timeView = (TextView)view.findViewById(ResourceIds.pointTime);
			holder.nameView = (TextView)view.findViewById(ResourceIds.pointName);
			holder.numberView = (TextView)view.findViewById(ResourceIds.pointNumber);
			
			holder.extraLayout = (LinearLayout)view.findViewById(ResourceIds.pointExtraLayout);
			holder.extraView = (TextView)view.findViewById(ResourceIds.pointExtraText);
			
			view.setTag(holder);
		} else{
			view=convertView;
			holder=(ViewHolder)view.getTag();
		}
		
		item = getItem(position);
		
		String dateNumber = AppUtils.zeroIfEmpty(item.date);
		// date must parse as a long. Other text throws NumberFormatException.
		long timeMills = Long.parseLong(dateNumber);
		String dateText = CommonUtil.getFormattedDateTimeWithDate(context, timeMills);
		holder.timeView.setText(dateText);
		
		String name = AppUtils.nullToEmpty(item.name);
		String number = AppUtils.nullToEmpty(item.number);
		String formattedNumber = CommonUtil.formatPhoneNumber(context, number);
		// An empty name falls back to the formatted number. For example, name "" and number set
		// show the formatted number in the name line.
		if (!AppUtils.isNotEmpty(name)) name = formattedNumber;
		holder.nameView.setText(name);
		
		String text = AppUtils.nullToEmpty(item.text);
		// The view cached as numberView receives the message text, not the phone number.
		holder.numberView.setText(text);
		
		String extra = AppUtils.nullToEmpty(item.memo);
		// The extra line is hidden when memo is empty, so recycled rows show no stale memo.
		if (AppUtils.isNotEmpty(extra)) {
			holder.extraView.setText(extra);
			holder.extraLayout.setVisibility(View.VISIBLE);
		} else {
			holder.extraLayout.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	private class ViewHolder {
		private TextView timeView;
		private TextView nameView;
		private TextView numberView;
		private LinearLayout extraLayout;
		private TextView extraView;
	}

}
