package com.cyvelix.evine.who.newactivity.whonewblockactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrStBlockListVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.TreeMap;

/**
 * Adapts a TreeMap of TbAndrStBlockListVO entries to a ListView. Rows follow the map's ascending
 * key order, and each row shows the entry's start_tel_no formatted by CommWhoUtil.toTELHyphen2.
 */
public class WhoNewSimpleStartNumListAdapter extends BaseAdapter {
	private TreeMap<String, TbAndrStBlockListVO> tmTbAndrStBlockList = null;
    private Activity mActivity;
	private Context context;
	private LayoutInflater inflater; 
	
	public WhoNewSimpleStartNumListAdapter(Context context, Activity mActivity, TreeMap<String, TbAndrStBlockListVO> tm){
		super();
		this.context = context;
        this.mActivity = mActivity;
		this.tmTbAndrStBlockList = tm;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public int getCount() {
		int intRetCnt = 0;
		try{
			intRetCnt = tmTbAndrStBlockList.size();
		}catch(Exception e){
		}
		return intRetCnt;
	}

	/**
	 * Maps a position to a key by copying the key set into an array on every call, so each lookup
	 * costs time in proportion to the map size. Example: keys "010", "02", "031" sort as strings,
	 * so position 1 returns the value for "02".
	 */
	public TbAndrStBlockListVO getItem(int position) {
		TbAndrStBlockListVO ret = null;
		String blockListKey[] = tmTbAndrStBlockList.keySet().toArray(new String[tmTbAndrStBlockList.size()]);
		// An empty map yields null; otherwise a position at or beyond the size throws from the
		// array access.
		if(tmTbAndrStBlockList.size() > 0){
			ret = tmTbAndrStBlockList.get(blockListKey[position]);
		}
		return ret;
	}

	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * The row layout and TextView id are the same ones the except-number adapter uses, so both
	 * lists render identically.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.whoblocksetactivity_blocklistview_layout, parent, false);
		}

		TbAndrStBlockListVO data = this.getItem(position);
		TextView tv = (TextView) convertView.findViewById(R.id.id_tv_stblockno_list);
		// start_tel_no goes through chgNullToEmpStr before formatting.
		String actTelno = CommonUtil.chgNullToEmpStr(data.start_tel_no);
		tv.setText(CommWhoUtil.toTELHyphen2(mActivity, actTelno));

		return convertView;
	}
}
