/*
 * Supplies blocked-SMS entries (ValueBlock) to a list view, recycling rows through a ViewHolder
 * stored as the view's tag. Each bind clears the icon first and then sets an icon and a type label
 * from the code in third. The number comes from fourth, the time from first parsed as a long, and
 * an optional extra line from fifth. Tapping a row hands the entry to the owning activity's
 * showUnblockDialog.
 */
package blocklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.newactivity.whonewblocklistactivity.WhoNewBlockListSmsActivity;

import java.util.ArrayList;

import app.core.CommonUtil;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.ResourceIds2;

import app.util2.AppUtils;

import app.model.ValueBlock;

import app.core.AppDataStore2;

public class BlockListSmsAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private WhoNewBlockListSmsActivity activity = null;
	/**
	 * The caller's list is held directly. Every element must be a ValueBlock for the cast in
	 * getItem.
	 */
	private ArrayList items = null;

	public BlockListSmsAdapter(
			Context context,
			ArrayList contactList,
			WhoNewBlockListSmsActivity activity) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = contactList;
		this.activity = activity;
	}

	@Override
	public ValueBlock getItem(int position) {
		// Returns null only when the list is null or empty. getView dereferences the result
		// without a check.
		if ((items != null) && (items.size() > 0)) {
			return (ValueBlock)items.get(position);
		}
		return null;

	}

	@Override
	public int getCount() {
		try {
			// A null list is caught here and reported as 0 rows.
			return items.size();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		// Position-based ids change whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		ViewHolder holder;
		final ValueBlock smsItem;

		if (convertView == null) {
			view = inflater.inflate(LayoutIds.blockListItem, parent, false);

			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(ResourceIds.blockItemLayout);
			holder.iconView = (ImageView) view.findViewById(ResourceIds.blockIcon);
			holder.nameView = (TextView) view.findViewById(ResourceIds.blockNumber);
			holder.typeView = (TextView) view.findViewById(ResourceIds.blockType);
			holder.timeView = (TextView) view.findViewById(ResourceIds.blockTime);

			holder.extraLayout = (LinearLayout) view.findViewById(ResourceIds.blockExtraLayout);
			holder.extraView = (TextView) view.findViewById(ResourceIds.blockExtraText);
			
			view.setTag(holder);
		}else{
			// A reused row keeps its earlier holder, so every view is rebound below.
			view=convertView;
			holder=(ViewHolder)view.getTag();
		}
		smsItem = getItem(position);

		String third = AppUtils.nullToEmpty(smsItem.third);
		String type = context.getResources().getString(ResourceIds2.typeDefault);
		// The icon is cleared before matching. A code with no branch therefore shows no icon and
		// the default label, and a recycled row keeps no old icon.
		holder.iconView.setImageDrawable(null);
		if (AppDataStore2.STATUS_OFF.equals(third)) {
			holder.iconView.setImageResource(DrawableIds.iconStatusOff);
			type = context.getResources().getString(ResourceIds2.typeStatusOff);
		} else if (AppDataStore2.STATUS_ON.equals(third)) {
			holder.iconView.setImageResource(DrawableIds.iconStatusOn);
			type = context.getResources().getString(ResourceIds2.typeStatusOn);
		} else if (AppDataStore2.CODE_3.equals(third)) {
			holder.iconView.setImageResource(DrawableIds.iconStatusOn);
			type = context.getResources().getString(ResourceIds2.typeCode3);
		} else if (AppDataStore2.CODE_3_2.equals(third)) {
			holder.iconView.setImageResource(DrawableIds.iconStatusOn);
			type = context.getResources().getString(ResourceIds2.typeCode32);
		} else if (AppDataStore2.CODE_3_3.equals(third)) {
			holder.iconView.setImageResource(DrawableIds.iconStatusOn);
			type = context.getResources().getString(ResourceIds2.typeCode33);
		}
		holder.typeView.setText(type);
		String number = AppUtils.nullToEmpty(smsItem.fourth);
		String newNumber = CommonUtil.formatPhoneNumber(context, number);
		holder.nameView.setText(newNumber);
		
		String dateNumber = AppUtils.zeroIfEmpty(smsItem.first);
		// A non-numeric value in first throws NumberFormatException here.
		long timeMills = Long.parseLong(dateNumber);
		String dateText = CommonUtil.getFormattedDateTime(context, timeMills);
		holder.timeView.setText(dateText);

		String extra = AppUtils.nullToEmpty(smsItem.fifth);
		// The extra line is hidden whenever fifth is empty, so text from a recycled row never
		// stays visible.
		if (AppUtils.isNotEmpty(extra)) {
			holder.extraView.setText(extra);
			holder.extraLayout.setVisibility(View.VISIBLE);
		} else {
			holder.extraLayout.setVisibility(View.GONE);
		}

		// The listener is replaced on each bind and captures this row's final smsItem.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showUnblockDialog(smsItem);
			}
		});
		
		return view;
	}
	
	private class ViewHolder {
		private LinearLayout itemLayout;
		private ImageView iconView;
		private TextView nameView;
		private TextView typeView;
		private TextView timeView;
		private LinearLayout extraLayout;
		private TextView extraView;
	}

}
