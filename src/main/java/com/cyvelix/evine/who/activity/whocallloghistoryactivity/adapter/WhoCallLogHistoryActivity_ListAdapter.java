/*
 * Feeds call log history rows to an Android list view. It keeps the caller's list of
 * WhoCallLogHistoryActivity_ListVO, and for each position it fills a row inflated from
 * customLayout with the formatted date, a type icon and label, the formatted duration and the
 * optional CALL_DIV_DATE text. getCount treats a null list as empty. getView reuses convertView,
 * so each view it sets must be reset for every row.
 */
package com.cyvelix.evine.who.activity.whocallloghistoryactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whocallloghistoryactivity.vo.WhoCallLogHistoryActivity_ListVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class WhoCallLogHistoryActivity_ListAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater Inflater = null;
	/**
	 * The list is held by reference, not copied, so changes the caller makes show up on the next
	 * getCount and getView.
	 */
	private ArrayList<WhoCallLogHistoryActivity_ListVO> arList = null;
	
	private int customLayout = -1;
	
	
	public WhoCallLogHistoryActivity_ListAdapter(Context context, int customLayout, ArrayList _arList) {
		 
		// A failure here, such as a null context, is only logged and leaves the later fields
		// unset, so the adapter then reports zero rows.
		try{
			
			mContext = context;
			Inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			
			this.customLayout = customLayout;
			
			arList = _arList;
			
		}catch(Exception e){
			
			DebugPrint.ExceptionLog("WHO", e);
			
		}  
		
	}

	@Override
	public int getCount() {
		
		int count = 0;
		
		try{
			
			// A null list throws here, and the empty catch turns that into a count of 0.
			count = arList.size();
			
		}catch(Exception e){}
		
		return count;
		
	}

	@Override
	public WhoCallLogHistoryActivity_ListVO getItem(int position) {
		
		// Returns null for a null or empty list; a position outside a non-empty list still throws
		// from get.
		return (arList!=null && arList.size() > 0 ? arList.get(position) : null); 
		
	}

	@Override
	public long getItemId(int position) {
		
		return position;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Recycled rows arrive as convertView and skip inflation, so any view left unset below
		// keeps the previous row's content.
		if (convertView == null){
			
			convertView = Inflater.inflate(customLayout, parent, false);
			
		}
		
		final WhoCallLogHistoryActivity_ListVO item = getItem(position);
		
		long call_date = item.CALL_DATE;
		String call_date_str = CommWhoUtil.getDateCallLogHistoryYYYYMMddHHmm(mContext, call_date);
		
		String call_type = item.CALL_TYPE;
		
		String call_duration = item.CALL_DURATION;
		String call_duration_str = CommWhoUtil.chgStrSecondToHMS(mContext, call_duration);
		
		String call_div_date = item.CALL_DIV_DATE;
		
		TextView call_date_tv = (TextView) convertView.findViewById(R.id.id_tv_tellog_date);
		call_date_tv.setText(call_date_str);
		
		// call_type: 1:수신  2:발신  3:부재중  4:거절
		ImageView call_type_icon = (ImageView) convertView.findViewById(R.id.id_iv_tellog_type_icon);
		TextView call_type_tv = (TextView) convertView.findViewById(R.id.id_tv_tellog_type);
		
		// Types 3 and 4 share the missed-call icon and differ only in their label, so "4" shows
		// the missed icon with the refuse string. A value outside 1 to 4 sets neither view.
		if("1".equals(call_type)){
			call_type_icon.setImageResource(R.drawable.com_list_icon_call_received);
			call_type_tv.setText(mContext.getResources().getString(R.string.WhoCallLogHistoryActivity_ListAdapter_getView_receive));
		}else if("2".equals(call_type)){
			call_type_icon.setImageResource(R.drawable.com_list_icon_call_made);
			call_type_tv.setText(mContext.getResources().getString(R.string.WhoCallLogHistoryActivity_ListAdapter_getView_call));
		}else if("3".equals(call_type)){
			call_type_icon.setImageResource(R.drawable.com_list_icon_call_missed);
			call_type_tv.setText(mContext.getResources().getString(R.string.WhoCallLogHistoryActivity_ListAdapter_getView_missed));
		}else if("4".equals(call_type)){
			call_type_icon.setImageResource(R.drawable.com_list_icon_call_missed);
			call_type_tv.setText(mContext.getResources().getString(R.string.WhoCallLogHistoryActivity_ListAdapter_getView_refuse));
		}
		
		TextView call_duration_tv = (TextView) convertView.findViewById(R.id.id_tv_tellog_duration);
		call_duration_tv.setText(call_duration_str);
		
		
		
		LinearLayout ll_call_log_date_type_more = (LinearLayout) convertView.findViewById(R.id.id_ll_calllog_date_type_more);
		// The row is hidden first because it may be recycled from one that showed it; without this
		// reset, a row with no CALL_DIV_DATE would show an earlier row's text.
		ll_call_log_date_type_more.setVisibility(View.GONE);
		
		TextView call_log_date_type_more = (TextView) convertView.findViewById(R.id.id_tv_tellog_date_type_more);
		// The row is shown, and its text set, only when CommonUtil.isNotNullBlank accepts the
		// value.
		if(CommonUtil.isNotNullBlank(call_div_date)){
			ll_call_log_date_type_more.setVisibility(View.VISIBLE);
			call_log_date_type_more.setText(call_div_date);
		}
		
		return convertView;
		
	}
	
}
