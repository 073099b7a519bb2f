/*
 * Binds a list of call-log value objects to a list view, with one row per entry, reusing a
 * recycled row or inflating the given layout when none is passed in. The list is held by
 * reference, so the row count follows its current size. Each row shows a hyphenated number, a
 * formatted date, and either the cached contact name or the number formatted a second way.
 */
package com.cyvelix.evine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.CallLogResultListVO;
import com.cyvelix.evine.who.R;

import java.util.ArrayList;

// 통화 목록

@SuppressWarnings("deprecation")
public class CallLogResultListAdapter extends BaseAdapter {
	
	private Context contextMain = null;
	private LayoutInflater Inflater = null;
	private ArrayList<CallLogResultListVO> alCallLogList = null;
	
	private int customLayout = -1;
	
	public CallLogResultListAdapter(Context c, int customLayout, ArrayList<CallLogResultListVO> al){
		super();
		
		contextMain = c;
		this.Inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		alCallLogList = al;
		this.customLayout = customLayout; 
	}
	
	@Override
	public int getCount() {
		
		return alCallLogList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// getItem returns the entry's callLog_id rather than the value object, while getItemId
		// returns only the position.
		return alCallLogList.get(position).callLog_id;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		View v = convertView;
		
		int pos = position;
		
		// A recycled row is reused as it is, so every text below is set again on each call and
		// nothing from an earlier row remains.
		if (convertView == null) {
			v = Inflater.inflate(customLayout, parent, false);
		}
		
		TextView txtView1 = (TextView)v.findViewById(R.id.calllog_text1);
		String telNumber = CommUtil.toTELHyphen(alCallLogList.get(pos).callLog_number);
		
		// A formatted number of two characters or fewer is replaced by the "no number information"
		// text; a null result skips this check and goes to setText unchanged.
		if(telNumber != null && telNumber.length() <= 2){
			telNumber = "번호 정보 없음";
		} 
		
		txtView1.setText(telNumber);
		
		TextView txtView2 = (TextView)v.findViewById(R.id.calllog_text2);
		txtView2.setText(CommUtil.getDateyyyyMMddHHmmss(alCallLogList.get(pos).callLog_date));
		
		TextView txtView3 = (TextView)v.findViewById(R.id.calllog_text3);
		
		// 통화 타입
		String callLog_type = alCallLogList.get(pos).callLog_type;
		
		// The cached name is preferred; only when it is null or blank does the third text fall
		// back to the number formatted by toTELHyphen2, under the same two-character rule.
		String settingText = alCallLogList.get(pos).callLog_cached_name;
		
		if(CommUtil.isNullBlank(settingText)) {
			
			String callLogNum = CommUtil.toTELHyphen2(alCallLogList.get(pos).callLog_number);
			
			if(callLogNum != null && callLogNum.length() <= 2){
				settingText = "번호 정보 없음";
			} else {
				settingText = callLogNum;
			}
					
		} 
		
		txtView3.setText(settingText);

		return v;
	}
}
