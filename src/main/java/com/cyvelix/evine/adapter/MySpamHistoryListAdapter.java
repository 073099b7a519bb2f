/*
 * Lists spam report history, with one row per SpamHistoryListVO showing the hyphenated reported
 * number, its registration date and the report text. Two more texts show the spam and not-spam
 * vote counts. Each count is read as a string and defaults to "0" when null. Row views are
 * recycled, and every text is written again on each bind.
 */
package com.cyvelix.evine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.SpamHistoryListVO;
import com.cyvelix.evine.who.R;

import java.util.ArrayList;

// 스팸이력 목록

@SuppressWarnings("deprecation")
public class MySpamHistoryListAdapter extends BaseAdapter {
	
	private Context contextMain = null;
	private LayoutInflater Inflater = null;
	private ArrayList<SpamHistoryListVO> arSpamHistroyList = null;
	
	private int customLayout = -1;
	
	public MySpamHistoryListAdapter(Context c, int customLayout, ArrayList<SpamHistoryListVO> al){
		super();
		
		contextMain = c;
		this.Inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		arSpamHistroyList = al;
		this.customLayout = customLayout; 
	}
	
	@Override
	public int getCount() {
		
		return arSpamHistroyList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// getItem returns spamHistoryID; the row id is simply the position.
		return arSpamHistroyList.get(position).spamHistoryID;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		View v = convertView;
		
		int pos = position;
		
		if (convertView == null) {
			v = Inflater.inflate(customLayout, parent, false);
		}
		
		// 신고번호
		TextView txtView1 = (TextView)v.findViewById(R.id.spamhistory_text1);
		txtView1.setText(CommUtil.toTELHyphen(arSpamHistroyList.get(pos).spamHistory_telno));
		
		// 신고일자
		TextView txtView2 = (TextView)v.findViewById(R.id.spamhistory_text2);
		// reg_date and spam_txt are shown as stored, with no formatting.
		txtView2.setText(arSpamHistroyList.get(pos).reg_date);
		
		// 신고 내용
		TextView txtView3 = (TextView)v.findViewById(R.id.spamhistory_text3);
		txtView3.setText(arSpamHistroyList.get(pos).spam_txt);
		
		// 스팸 신고건수
		String spamYesCnt = null;
		
		// Only null is replaced, so an empty string leaves the label without a number. Example:
		// spam_yes "3" gives "스팸신고:3건".
		if(arSpamHistroyList.get(pos).spam_yes == null) {
			spamYesCnt = "0";
		} else {
			spamYesCnt = arSpamHistroyList.get(pos).spam_yes;
		}
		
		TextView txtView4 = (TextView)v.findViewById(R.id.spamhistory_text4);
		txtView4.setText("스팸신고:"+spamYesCnt+"건");
		
		// 스팸아님 건수
		String spamNoCnt = null;
		
		// The not-spam count gets the same null default; for example, null gives "스팸아님:0건".
		if(arSpamHistroyList.get(pos).spam_no == null) {
			spamNoCnt = "0";
		} else {
			spamNoCnt = arSpamHistroyList.get(pos).spam_no;
		}
		
		
		TextView txtView5 = (TextView)v.findViewById(R.id.spamhistory_text5);
		txtView5.setText("스팸아님:"+spamNoCnt+"건");

		
		return v;
	}

}
