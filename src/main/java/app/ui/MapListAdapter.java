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
	 * Position i is the i-th key in the TreeMap's sorted order. The key array is rebuilt on every
	 * call, and keys must be Strings.
	 */
	public TextPair getItem(int i)
	{
		String as[];
		as = (String[])map.keySet().toArray(new String[map.size()]);
		if(map.size() > 0)
			return (TextPair)map.get(as[i]);
		else
			return null;
	}

	public int getCount()
	{
		int i;
		try
		{
			// A null map counts as zero rows.
			i = map.size();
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
		if(view == null)
			view = inflater.inflate(j, viewgroup, false);
		TextPair textpair = getItem(i);
		TextView textview = (TextView)view.findViewById(ResourceIds.listItemText);
		// Only the first value of the pair is shown; null becomes empty.
		String s = AppUtils.nullToEmpty(textpair.first);
		textview.setText(CommonUtil.formatPhoneNumber(activity, s));
		return view;
	}


	private Activity activity;
	private Context context;
	private LayoutInflater inflater;
	private TreeMap map;
}
