/*
 * Backs a ListView with a list of AiBlockExcept entries, inflating one row layout per item and
 * showing the item's phone number as formatted by CommonUtil. Both constructors store the list and
 * the inflater; one also keeps a BlockSettingsFragment, the other an Activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.block.ui.BlockSettingsFragment;
import app.core.CommonUtil;
import app.model.AiBlockExcept;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util2.AppUtils;

public class ItemListAdapter extends BaseAdapter
{

	public ItemListAdapter(Context context, BlockSettingsFragment fragment, ArrayList<AiBlockExcept> arraylist)
	{
		this.context = context;
		this.fragment = fragment;
		items = arraylist;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ItemListAdapter(Context context, Activity activity, ArrayList<AiBlockExcept> arraylist)
	{
		this.context = context;
		this.activity = activity;
		items = arraylist;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public AiBlockExcept getItem(int position)
	{
		// Returns null for a null or empty list; otherwise position must be in range or get
		// throws.
		if(items != null && items.size() > 0)
			return (AiBlockExcept)items.get(position);
		else
			return null;
	}

	public int getCount()
	{
		int count;
		// A null list throws here and is reported as zero rows.
		try
		{
			count = items.size();
		}
		catch(Exception exception)
		{
			count = 0;
		}
		return count;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		// Reuses the recycled row when the ListView supplies one, and inflates only when none is
		// given.
		if(view == null)
			view = inflater.inflate(LayoutIds.listItemLayout, parent, false);
		AiBlockExcept item;
		String telNo;
		TextView textview;
		item = getItem(position);
		textview = (TextView)view.findViewById(ResourceIds.listItemText);
		// A null telNo becomes an empty string before formatting.
		telNo = AppUtils.nullToEmpty(item.telNo);
		textview.setText(CommonUtil.formatPhoneNumber(context, telNo));

		return view;

	}

	private Activity activity;
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	private BlockSettingsFragment fragment;

}
