/*
 * Binds a list of call-log records to rows on the search screen. getView fetches each record
 * through getItem and shows a direction icon chosen from the callLog_type code, the hyphenated
 * number, a number-type label and a date. It also sends row taps to the fragment's
 * clickCallLogItem with that record's number. The adapter keeps the list it was given by reference
 * and never changes it.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment.WhoSearchFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment.vo.WhoSearchFragmentCallLogVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

public class WhoSearchFragment_CallLogAdapter extends BaseAdapter{

	// context
	private Context mContext  = null; 
	
	// Fragment
	private WhoSearchFragment mFragment = null;
		
	// LayoutInflater
	private LayoutInflater Inflater = null;
	
	// Call Log
	private ArrayList<WhoSearchFragmentCallLogVO> arCallLog = null;
	
	/**
	 * Layout resource id inflated for new rows; it stays -1 until the constructor sets it.
	 */
	private int customLayout = -1;
	
	
	// 정의된 생성자의 파라미터 mContext, layout 그리고 파라미터 LayoutInflater
	public WhoSearchFragment_CallLogAdapter(Context mContext, int customLayout, ArrayList<WhoSearchFragmentCallLogVO> arCallLog, WhoSearchFragment mFragment) {

		// Set Context & Fragment
		this.mContext  = mContext;
		this.mFragment = mFragment;
		
		// Set LayoutInflater
		Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		// Set Call Log
		this.arCallLog = arCallLog;
		
		// Set Custom Layout
		this.customLayout = customLayout;
	}

	/**
	 * listView Item count
	 */
	@Override
	public int getCount() {
		// If the list is null, size() throws, and the catch reports 0 rows instead.
		int count = 0;
		try {
			count = arCallLog.size();
		} catch (Exception e) {
			count = 0;
		}
		return count;
	}

	/**
	 * item 반환
	 */
	@Override
	public WhoSearchFragmentCallLogVO getItem(int position) {
		
		WhoSearchFragmentCallLogVO mData = null;
			
		// Returns null for an empty list instead of calling get; a non-empty list is indexed by
		// position directly.
		if (arCallLog.size() > 0) {
			mData = arCallLog.get(position);
		}
			
		return mData;
	}
 
	/**
	 * Row id 값을 반환
	 */
	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so the same id can point to a different record after the
		// list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
         
		final WhoSearchFragmentCallLogVO item = getItem(position);
        
        // Inflates only when there is no recycled view to reuse; a reused view gets its listener,
        // icon and texts set again below.
        if (convertView == null) {
            convertView = Inflater.inflate(customLayout, parent, false);
         }
 
        LinearLayout ll_call_log_list_layout = (LinearLayout)convertView.findViewById(R.id.id_ll_call_log_list_layout);
        
        // The listener is set again on every bind, so a recycled row sends taps for the record it
        // now shows, captured as item.
        ll_call_log_list_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFragment.clickCallLogItem(item.callLog_number);
			}
		});
        
        ImageView iv_calllog_type 	= (ImageView)convertView.findViewById(R.id.id_iv_calllog_type);
        TextView  tv_tellog_telno 	= (TextView) convertView.findViewById(R.id.id_tv_tellog_telno);
        TextView  tv_tellog_teltype = (TextView) convertView.findViewById(R.id.id_tv_tellog_teltype);
        TextView  tv_tellog_date    = (TextView) convertView.findViewById(R.id.id_tv_tellog_date);
        
        String callLog_type = item.callLog_type;
            	
     	// Codes "1" to "4" select direction icons, and "3" and "4" both use the missed-call icon.
     	// A null or blank type hides the icon entirely.
     	if (CommonUtil.isNotNullBlank(callLog_type)) {
     		iv_calllog_type.setVisibility(View.VISIBLE);
     		if ("1".equals(callLog_type)) {
     			iv_calllog_type.setImageResource(R.drawable.com_list_icon_call_received);
     		} else if ("2".equals(callLog_type)) {
     			iv_calllog_type.setImageResource(R.drawable.com_list_icon_call_made);
     		} else if ("3".equals(callLog_type)) {
     			iv_calllog_type.setImageResource(R.drawable.com_list_icon_call_missed);
     		} else if ("4".equals(callLog_type)) {
     			iv_calllog_type.setImageResource(R.drawable.com_list_icon_call_missed);
     		}
     	} else {
     		iv_calllog_type.setVisibility(View.GONE);
     	}
     	
        // Both the displayed number and its type label are derived from the raw callLog_number
        // through CommWhoUtil.
        tv_tellog_telno.setText(CommWhoUtil.toTELHyphen2(mContext, item.callLog_number));
        tv_tellog_teltype.setText(CommWhoUtil.getTelNoTypeBIZ(mContext, item.callLog_number));
        try {
			// A null callLog_date throws while unboxing. The catch clears the date text.
			tv_tellog_date.setText(CommWhoUtil.getDateSearchResultList(mContext, item.callLog_date.longValue()));		// 날짜 설정 
		} catch (Exception e) {
			tv_tellog_date.setText("");
		}
 		
 		return convertView;
	}
	
	
}
