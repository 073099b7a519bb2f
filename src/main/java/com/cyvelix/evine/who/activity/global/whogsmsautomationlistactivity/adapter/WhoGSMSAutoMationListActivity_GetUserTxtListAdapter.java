/*
 * Shows a list of user-text entries, each a WhoGSMSAutoMationListActivityVO, through an Android
 * list widget. The caller passes in the row layout and the entry list. The adapter keeps the list
 * it was given, so later changes to that list show up on the next redraw. getView reads one entry
 * through getItem and fills the row: USER_TXT as the title, a current or past panel chosen by
 * CMT_FLG, a like icon chosen by VOTE_FLG, and UTEL_NO with REG_DATE below. Layout ids are looked
 * up inside whichever layout was passed in, so that layout must contain all of them.
 */
package com.cyvelix.evine.who.activity.global.whogsmsautomationlistactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.global.whogsmsautomationlistactivity.vo.WhoGSMSAutoMationListActivityVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class WhoGSMSAutoMationListActivity_GetUserTxtListAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater Inflater = null;
	private ArrayList<WhoGSMSAutoMationListActivityVO> arUserTxtList = null;
	private int customLayout = -1;
	
	/**
	 * A failure here is only logged. The fields then keep their defaults, and later calls see a
	 * null inflater or list.
	 */
	public WhoGSMSAutoMationListActivity_GetUserTxtListAdapter( Context context , int layout , ArrayList<WhoGSMSAutoMationListActivityVO> arList) {
		try {
			this.mContext = context;
			this.Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.customLayout = layout;
			this.arUserTxtList = arList;
		} catch (Exception e) {
			DebugPrint.ExceptionLog("WHO" , e);
		}
	}
	
	@Override
	public int getCount() {
		int r = 0;
		try {
			// A null list throws here and the exception is swallowed, so the count is 0.
			r = arUserTxtList.size();
		} catch (Exception e) {
		}
		return r;
	}

	@Override
	public WhoGSMSAutoMationListActivityVO getItem(int position) {
		WhoGSMSAutoMationListActivityVO r = null;
		// Returns null for an empty or null list. A position outside a non-empty list still throws
		// from get.
		if( null != arUserTxtList && arUserTxtList.size() > 0 ){
			r = arUserTxtList.get(position);
		}
		return r;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a reused view still carries the previous entry's state until it is
		// reset below.
		if( null == convertView ){
			convertView = Inflater.inflate( customLayout , parent , false);
		} 
		
		TextView tvMainName = (TextView) convertView.findViewById(R.id.id_tv_automation_main_name);
		
		LinearLayout llCurrentView = (LinearLayout) convertView.findViewById(R.id.id_ll_automation_current_view);
		// Both panels are hidden first so that a recycled row never shows a stale one. Only a
		// CMT_FLG of "1" or "2" reveals one of them again.
		llCurrentView.setVisibility(View.GONE);
		
		LinearLayout llPastView = (LinearLayout) convertView.findViewById(R.id.id_ll_automation_past_view);
		llPastView.setVisibility(View.GONE);
		
		ImageView ivVoteBtn = (ImageView) convertView.findViewById(R.id.id_iv_automation_vote_btn);
		
		TextView tvRegUser = (TextView) convertView.findViewById(R.id.id_tv_automation_reg_user);
		TextView tvRegDate = (TextView) convertView.findViewById(R.id.id_tv_automation_reg_date);
		
		WhoGSMSAutoMationListActivityVO vo = getItem(position);
		String userTxt = "" , cmtFlg = "" , voteFlg = "" , utelNo = "" , regDate = "";
		try {
			userTxt	= vo.USER_TXT;
			cmtFlg	= vo.CMT_FLG;
			voteFlg	= vo.VOTE_FLG;
			utelNo	= vo.UTEL_NO;
			regDate	= vo.REG_DATE;
		} catch (Exception e) {
			// no item: all values stay blank
		}
		
		tvMainName.setText(userTxt);
		
		if( "1".equals(cmtFlg) ){
			llCurrentView.setVisibility(View.VISIBLE);
		}else if( "2".equals(cmtFlg) ){
			llPastView.setVisibility(View.VISIBLE);
		}
		
		// "0" shows the unliked icon, "1" the liked icon and "3" hides the button. Any other value
		// leaves the image and visibility as the reused row had them.
		if( "0".equals( voteFlg )){
			ivVoteBtn.setImageResource(R.drawable.whogcallautomationlistactivity_icon_like_off);
			ivVoteBtn.setVisibility(View.VISIBLE);
		}else if( "1".equals( voteFlg )){
			ivVoteBtn.setImageResource(R.drawable.whogcallautomationlistactivity_icon_like_on);
			ivVoteBtn.setVisibility(View.VISIBLE);
		}else if( "3".equals( voteFlg )){
			ivVoteBtn.setVisibility(View.GONE);
		}
		
		tvRegUser.setText( utelNo );
		tvRegDate.setText( regDate );
		
		return convertView;
	}
}
