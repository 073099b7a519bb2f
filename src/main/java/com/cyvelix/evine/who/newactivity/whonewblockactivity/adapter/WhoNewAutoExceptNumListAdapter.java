/*
 * Adapts a list of TbAndrAiBlockExceptVO rows to a ListView, showing each row's tel_no as a phone
 * number formatted by CommWhoUtil.toTELHyphen2. The list reference is held as given, so changes
 * the caller makes to it show up on the next getCount and getView.
 */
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
import com.cyvelix.evine.who.db.vo.TbAndrAiBlockExceptVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

public class WhoNewAutoExceptNumListAdapter extends BaseAdapter {
	private ArrayList<TbAndrAiBlockExceptVO> stList = null;
    private Activity mActivity;
	private Context context;
	private LayoutInflater inflater; 
	
	public WhoNewAutoExceptNumListAdapter(Context context, Activity mActivity, ArrayList<TbAndrAiBlockExceptVO> stList) {
		super();
		this.context = context;
        this.mActivity = mActivity;
		this.stList = stList;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * A null list throws inside the try and is reported as 0 rows.
	 */
	public int getCount() {
		int intRetCnt = 0;
		try{
			intRetCnt = stList.size(); 
		}catch(Exception e){
		}
		return intRetCnt;
	}

	/**
	 * Returns null for a null or empty list; a position outside the list still throws from
	 * ArrayList.get.
	 */
	public TbAndrAiBlockExceptVO getItem(int position) {
		TbAndrAiBlockExceptVO ret = null;
		if(stList != null && stList.size() > 0){
			ret = stList.get(position);
		}
		return ret;
	}

	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * A recycled convertView is reused and only its text is replaced, so every row must set the
	 * text on each call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.whoblocksetactivity_blocklistview_layout, parent, false);
		}

		TbAndrAiBlockExceptVO data = this.getItem(position);
		TextView tv = (TextView) convertView.findViewById(R.id.id_tv_stblockno_list);
		// tel_no goes through chgNullToEmpStr before formatting.
		String actTelno = CommonUtil.chgNullToEmpStr(data.tel_no);
		tv.setText(CommWhoUtil.toTELHyphen2(mActivity, actTelno));

		return convertView;
	}
}
