/*
 * Backs a ListView with a TreeMap of TextPair values, so rows follow the sorted order of the map's
 * String keys. Each row shows the pair's first field as a formatted phone number.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.TreeMap;

import app.core.CommonUtil;
import app.model.TextPair;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util2.AppUtils;

public class MapListAdapter extends BaseAdapter
{

	public MapListAdapter(Context context, Activity activity, TreeMap treemap)
	{
		this.context = context;
		this.activity = activity;
		map = treemap;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A position is an index into the TreeMap's keys in sorted order. The key array is rebuilt on
	 * every call, and keys must be Strings.
	 */
	public TextPair getItem(int position)
	{
		String keys[];
		keys = (String[])map.keySet().toArray(new String[map.size()]);
		if(map.size() > 0)
			return (TextPair)map.get(keys[position]);
		else
			return null;
	}

	public int getCount()
	{
		int count;
		try
		{
			// A null map throws here and yields zero rows.
			count = map.size();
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
		// Inflates a row only when no recycled view is passed in.
		if(view == null)
			view = inflater.inflate(LayoutIds.listItemLayout, parent, false);
		TextPair textpair = getItem(position);
		TextView textview = (TextView)view.findViewById(ResourceIds.listItemText);
		// The first element of the pair is the number shown; null becomes an empty string.
		String number = AppUtils.nullToEmpty(textpair.first);
		// Formatting uses the Activity, not the Context, passed to the constructor.
		textview.setText(CommonUtil.formatPhoneNumber(activity, number));
		return view;
	}


	private Activity activity;
	private Context context;
	private LayoutInflater inflater;
	private TreeMap map;
}
