/*
 * Adapts a list of modify-log records to list rows. Each getView call inflates a row or reuses
 * one, hides every optional panel, copies the record's fields with nulls turned into empty
 * strings, then shows panels according to flag values. The constructor stores the caller's list by
 * reference, so getCount and getItem read it live. After the caller changes that list,
 * BaseAdapter's notifyDataSetChanged redraws the rows.
 */
package com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.vo.WhoCallLogUserModifyLogActivityVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class WhoCallLogUserModifyLogActivity_GetModifyListAdapter extends BaseAdapter {
	private Context mContext 			= null;
	private LayoutInflater Inflater 	= null;
	private ArrayList<WhoCallLogUserModifyLogActivityVO> arRegEditLogList = null;
	private int customLayout 			= -1; 
	
	/**
	 * The raw ArrayList is stored unchecked, so its elements must be
	 * WhoCallLogUserModifyLogActivityVO or getItem's cast fails. A failure such as a null context
	 * is logged and leaves the fields at their defaults.
	 */
	public WhoCallLogUserModifyLogActivity_GetModifyListAdapter(Context context, int customLayout, ArrayList arRegEditLogList) {
		try{
			mContext 		= context;
			Inflater 		= (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.customLayout 	= customLayout;// 레이아웃을 담는다
			this.arRegEditLogList = arRegEditLogList; //데이터를 담는다
		}catch(Exception e){
			DebugPrint.ExceptionLog("WHO", e);			
		}
	}

	@Override
	public int getCount() {
		// Reports 0 when the list is null, because the resulting exception is swallowed.
		int cnt = 0;
		try{
			cnt = arRegEditLogList.size();
		} catch (Exception e) {
		}
		return cnt;
	}

	@Override
	public WhoCallLogUserModifyLogActivityVO getItem(int position) {
		// An empty or null list yields null before get is called. A position past the end of a
		// non-empty list still throws.
		if(arRegEditLogList == null || arRegEditLogList.size() <= 0){
			return null;
		}
		
		return arRegEditLogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Inflates only when no recycled row is offered; attachToRoot is false because the
		// ListView attaches the row itself.
		if(v == null){
			v = Inflater.inflate(customLayout, parent, false);
		}
		
		//main_name
		ImageView ivTelType = (ImageView)v.findViewById(R.id.id_iv_modify_tel_type);
		TextView tvMainName = (TextView)v.findViewById(R.id.id_tv_modify_main_name);
		LinearLayout llCurrentView = (LinearLayout)v.findViewById(R.id.id_ll_modify_current_view);
		// Each optional panel is hidden first because a recycled row may still show panels set for
		// another record, and the checks below only switch panels on.
		llCurrentView.setVisibility(View.GONE);
		
		LinearLayout llPastView = (LinearLayout)v.findViewById(R.id.id_ll_modify_past_view);
		llPastView.setVisibility(View.GONE);
		
		
		TextView tvRegDate = (TextView)v.findViewById(R.id.id_tv_modify_reg_date);
		LinearLayout llSubName = (LinearLayout)v.findViewById(R.id.id_ll_modify_sub_name);
		llSubName.setVisibility(View.GONE);
		
		TextView tvSubName = (TextView)v.findViewById(R.id.id_tv_modify_sub_name);
		TextView tvRegUser = (TextView)v.findViewById(R.id.id_tv_modify_reg_user);
		
		LinearLayout llReason = (LinearLayout)v.findViewById(R.id.id_ll_modify_reason);
		llReason.setVisibility(View.GONE);
		TextView tvReason = (TextView)v.findViewById(R.id.id_tv_modify_reason);
		
		LinearLayout llAdminCommentIcon = (LinearLayout)v.findViewById(R.id.id_ll_modify_admin_comment_icon);
		llAdminCommentIcon.setVisibility(View.GONE);
		
		LinearLayout llAdminComment = (LinearLayout)v.findViewById(R.id.id_ll_modify_admin_comment);
		llAdminComment.setVisibility(View.GONE);
		TextView tvAdminComment = (TextView)v.findViewById(R.id.id_tv_modify_admin_comment);
		
		
		//데이터를 받는다.
		WhoCallLogUserModifyLogActivityVO listVo = getItem(position);
		
		//받은 데이터를 넣는다.
		String m_main_name 	= "";
		String m_sub_name 	= "";
		String reg_date		= "";
		String view_flg		= "";
		String reg_user		= "";
		String modify_reason	= "";
		String reg_reason_flg	= "";
		String comment_flg		= "";
		String comment			= "";
		String comment_flg2		= "";
		
		// Null fields become empty strings, so setText and the flag comparisons below never see
		// null.
		if(listVo.modify_main_name != null){
			m_main_name = listVo.modify_main_name;
		}
		if(listVo.modify_sub_name != null){
			m_sub_name = listVo.modify_sub_name;
		}
		if(listVo.modify_reg_date != null){
			reg_date 	= listVo.modify_reg_date;
		}
		if(listVo.modify_view_flg != null){
			view_flg 	= listVo.modify_view_flg;
		}
		
		if(listVo.modify_reg_user != null){
			reg_user 	= listVo.modify_reg_user;
		}
		
		if(listVo.modify_reason != null){
			modify_reason 	= listVo.modify_reason;
		}
		if(listVo.modify_reason_view_flg != null){
			reg_reason_flg 	= listVo.modify_reason_view_flg;
		}
		
		if(listVo.modify_comment_flg != null){
			comment_flg 	= listVo.modify_comment_flg;
		}
		if(listVo.modify_comment != null){
			comment 	= listVo.modify_comment;
		}
		if(listVo.modify_comment_view_flg != null){
			comment_flg2 	= listVo.modify_comment_view_flg;
		}
		
		tvMainName.setText(m_main_name);
		
		// A view_flg of "1" shows the current-view panel and "2" the past-view panel; any other
		// value leaves both hidden.
		if("1".equals(view_flg)){
			llCurrentView.setVisibility(View.VISIBLE);
		}else if("2".equals(view_flg)){
			llPastView.setVisibility(View.VISIBLE);
		}
		
		
		tvRegDate.setText(reg_date);
		tvRegUser.setText(reg_user);
		//이유
		if("1".equals(reg_reason_flg)){
			tvReason.setText(modify_reason);
			llReason.setVisibility(View.VISIBLE);
		}
		//관리자Comment
		if("1".equals(comment_flg)){
			llAdminCommentIcon.setVisibility(View.VISIBLE);
			tvAdminComment.setText(comment);
		} else {
			// Clearing the text keeps a recycled row from carrying over another record's comment.
			tvAdminComment.setText("");
		}
		
		// The comment panel follows a different flag from the icon, so text can be set while its
		// panel stays hidden.
		if("1".equals(comment_flg2)){
			llAdminComment.setVisibility(View.VISIBLE);
		}
		
		return v;
	}

}
