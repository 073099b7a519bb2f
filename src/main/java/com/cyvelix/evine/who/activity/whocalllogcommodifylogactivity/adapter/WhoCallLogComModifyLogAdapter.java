/*
 * Feeds rows of change-log entries to an Android list through BaseAdapter. getView reuses a
 * recycled row or inflates the row layout given to the constructor. It then hides every optional
 * section and copies each entry field into a local string, turning null into an empty string. A
 * section is shown only when its flag field equals "1". The adapter keeps the caller's own list
 * object, not a copy, so later changes to that list affect what it shows.
 */
package com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.vo.WhoCallLogComModifyLogListVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

public class WhoCallLogComModifyLogAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<WhoCallLogComModifyLogListVO> alWhoCallLogComModifyList = null;

	/**
	 * Each new row is inflated from this layout. It must contain every view id looked up in
	 * getView, or findViewById returns null and the first setVisibility call throws.
	 */
	int layoutId = -1;//레이아웃 아이디는 변수로  할당을 받아야 한다. 그래야 활용도가 높다.

	public WhoCallLogComModifyLogAdapter(Context context, int layoutID,
			ArrayList<WhoCallLogComModifyLogListVO> alWhoCallLogComModifyList) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.alWhoCallLogComModifyList = alWhoCallLogComModifyList;

		this.layoutId = layoutID;
	}


	@Override
	public int getCount() {
		// Stays 0 when the list is null, because the NullPointerException thrown by size() is
		// caught below.
		int  num = 0;

		try{
			num = alWhoCallLogComModifyList.size();

		}catch(Exception e){


		}
		return  num;
	}

	@Override
	public WhoCallLogComModifyLogListVO getItem(int position) {

		// Returns null only for a null or empty list. For a non-empty list, a position outside
		// 0..size()-1 still throws from ArrayList.get.
		return (alWhoCallLogComModifyList != null && alWhoCallLogComModifyList.size() > 0)? alWhoCallLogComModifyList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		// A recycled row keeps the visibility states of the entry it showed before. That is why
		// every optional section is set to GONE below before it is shown again under its own flag.
		if (convertView == null) {
			view = inflater.inflate(layoutId, parent, false);
		}else{
			view = convertView;
		}

		ImageView ivTelType = (ImageView)view.findViewById(R.id.id_iv_modify_tel_type);

		TextView tvMainName = (TextView)view.findViewById(R.id.id_tv_modify_main_name);

		LinearLayout llCurrentView = (LinearLayout)view.findViewById(R.id.id_ll_modify_current_view);
		llCurrentView.setVisibility(View.GONE);//기본값
		LinearLayout llPastView = (LinearLayout)view.findViewById(R.id.id_ll_modify_past_view);
		llPastView.setVisibility(View.GONE);//기본값

		TextView tvRegDate = (TextView)view.findViewById(R.id.id_tv_modify_reg_date);
		TextView tvRegUser = (TextView)view.findViewById(R.id.id_tv_modify_reg_user);

		LinearLayout llSubName = (LinearLayout)view.findViewById(R.id.id_ll_modify_sub_name);
		llSubName.setVisibility(View.GONE);//기본값
		TextView tvSubName = (TextView)view.findViewById(R.id.id_tv_modify_sub_name);

		LinearLayout llAddress = (LinearLayout)view.findViewById(R.id.id_ll_modify_address);
		llAddress.setVisibility(View.GONE);//기본값
		TextView tvAddress = (TextView)view.findViewById(R.id.id_tv_modify_address);

		LinearLayout llReason = (LinearLayout)view.findViewById(R.id.id_ll_modify_reason);
		llReason.setVisibility(View.GONE);//기본값
		TextView tvReason = (TextView)view.findViewById(R.id.id_tv_modify_reason);

		LinearLayout llAdminCommentIcon  = (LinearLayout)view.findViewById(R.id.id_ll_modify_admin_comment_icon);
		llAdminCommentIcon.setVisibility(View.GONE);//기본값
		LinearLayout llAdminComment  = (LinearLayout)view.findViewById(R.id.id_ll_modify_admin_comment);
		llAdminComment.setVisibility(View.GONE);//기본값
		TextView tvAdminComment = (TextView)view.findViewById(R.id.id_tv_modify_admin_comment);


		//ArrayList에서 해당 위치의 항목을 가져온다.
		final WhoCallLogComModifyLogListVO whoCallLogComModifyListVO  =  getItem(position);

		// Every field starts as an empty string. A null field therefore shows as blank text and
		// never matches the flag value "1".
		String dataKey = "";
		String date = "";
		String regFlg = "";
		String userId = "";
		String telNo = "";
		String group = "";
		String groupViewFlg = "";
		String address = "";
		String addressViewFlg = "";
		String reason = "";
		String reasonViewFlg = "";
		String replyFlg = "";
		String replyTxt = "";
		String commentViewFlg = "";

		if(whoCallLogComModifyListVO.REQ_NAME != null){
			dataKey = whoCallLogComModifyListVO.REQ_NAME;
		}

		if(whoCallLogComModifyListVO.DATE != null){
			date = whoCallLogComModifyListVO.DATE;
		}

		if(whoCallLogComModifyListVO.REG_FLG != null){
			regFlg = whoCallLogComModifyListVO.REG_FLG;
		}

		if(whoCallLogComModifyListVO.REG_USER != null){
			userId = whoCallLogComModifyListVO.REG_USER;
		}

		// The registering user's text comes from CommWhoUtil.toTELHyphenEmailTelNo only when
		// CommonUtil.isNotNullBlank accepts userId. Otherwise tvRegUser is given an empty string.
		if(CommonUtil.isNotNullBlank(userId)) {
			telNo = CommWhoUtil.toTELHyphenEmailTelNo(context, userId);
		}

		if(whoCallLogComModifyListVO.REQ_GROUP != null){
			group = whoCallLogComModifyListVO.REQ_GROUP;
		}

		if(whoCallLogComModifyListVO.modify_group_view_flg != null){
			groupViewFlg = whoCallLogComModifyListVO.modify_group_view_flg;
		}

		if(whoCallLogComModifyListVO.REQ_ADDRESS != null){
			address = whoCallLogComModifyListVO.REQ_ADDRESS;
		}

		if(whoCallLogComModifyListVO.modify_address_view_flg != null){
			addressViewFlg = whoCallLogComModifyListVO.modify_address_view_flg;
		}

		if(whoCallLogComModifyListVO.REQ_REASON != null){
			reason = whoCallLogComModifyListVO.REQ_REASON;
		}

		if(whoCallLogComModifyListVO.modify_reason_view_flg != null){
			reasonViewFlg = whoCallLogComModifyListVO.modify_reason_view_flg;
		}

		if(whoCallLogComModifyListVO.REQ_REPLY_FLG != null){
			replyFlg = whoCallLogComModifyListVO.REQ_REPLY_FLG;
		}

		if(whoCallLogComModifyListVO.REQ_REPLY_TXT != null){
			replyTxt = whoCallLogComModifyListVO.REQ_REPLY_TXT;
		}

		if(whoCallLogComModifyListVO.modify_comment_view_flg != null){
			commentViewFlg = whoCallLogComModifyListVO.modify_comment_view_flg;
		}

		tvMainName.setText(dataKey);

		// A flag of "1" shows the current-state block and "2" shows the past-state block. Any
		// other value, including the empty default, leaves both hidden.
		if("1".equals(regFlg)){
			llCurrentView.setVisibility(View.VISIBLE);
		}else  if("2".equals(regFlg)){
			llPastView.setVisibility(View.VISIBLE);
		}

		// The raw date string is passed to CommWhoUtil.getDateSevletDBList for display and is not
		// checked here.
		tvRegDate.setText(CommWhoUtil.getDateSevletDBList(context, date));
		tvRegUser.setText(telNo);

		// The text is set only when the section is shown. A hidden section's TextView may still
		// hold text from a recycled row, but it stays out of sight.
		if("1".equals(groupViewFlg)){
			tvSubName.setText(group);
			llSubName.setVisibility(View.VISIBLE);
		}

		if("1".equals(addressViewFlg)){
			tvAddress.setText(address);
			llAddress.setVisibility(View.VISIBLE);
		}

		if("1".equals(reasonViewFlg)){
			tvReason.setText(reason);
			llReason.setVisibility(View.VISIBLE);
		}

		// The admin-comment icon follows replyFlg, while the comment text follows commentViewFlg.
		// Because the two are independent, the icon can appear with no comment shown, and a
		// comment can appear without the icon.
		if("1".equals(replyFlg)){
			llAdminCommentIcon.setVisibility(View.VISIBLE);
		}

		if("1".equals(commentViewFlg)){
			tvAdminComment.setText(replyTxt);
			llAdminComment.setVisibility(View.VISIBLE);
		}

		return view;
	}





}
