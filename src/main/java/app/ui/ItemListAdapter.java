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

	/**
	 * Returns null for a null or empty list; otherwise the position must be within range.
	 */
	public AiBlockExcept getItem(int i)
	{
		if(items != null && items.size() > 0)
			return (AiBlockExcept)items.get(i);
		else
			return null;
	}

	public int getCount()
	{
		int i;
		// A null list counts as zero rows.
		try
		{
			i = items.size();
		}
		catch(Exception exception)
		{
			i = 0;
		}
		return i;
	}

	public long getItemId(int i)
	{
		return (long) i;
	}

	public View getView(int i, View view, ViewGroup viewgroup)
	{
		int j = LayoutIds.listItemLayout;
		// Inflates only when no recycled row is given; reused rows are just refilled.
		if(view == null)
			view = inflater.inflate(j, viewgroup, false);
		AiBlockExcept item;
		String s;
		TextView textview;
		item = getItem(i);
		textview = (TextView)view.findViewById(ResourceIds.listItemText);
		// A null number is shown as an empty string.
		s = AppUtils.nullToEmpty(item.telNo);
		textview.setText(CommonUtil.formatPhoneNumber(context, s));

		return view;

	}

	private Activity activity;
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	private BlockSettingsFragment fragment;

}
