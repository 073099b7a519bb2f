/*
 * Binds a list of popup-log records to list rows, one row per record, caching each row's child
 * views in a holder stored in the view tag. getView turns each record's type_flg into an internal
 * type code. That code picks the row icon, decides whether the like/dislike counts show, and
 * decides whether getTelNameAndSetIcon is consulted. Each bind also formats the stored log date
 * and target number, marks blocked and missed entries, and points the row's delete area at the
 * owning fragment's delLogData. The adapter keeps the caller's list reference, so after changing
 * that list callers use refreshAdapter or refreshAdapterInvalidated to make the view re-read it.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.WhoCallLogFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.RetListInfoVO;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class Whocalllogfragment_CallPopupLogAdapter extends BaseAdapter {
	
	
	private Context mContext = null;
	private LayoutInflater Inflater = null;
	/**
	 * Fragment that receives delete requests from each row's delete area.
	 */
	private WhoCallLogFragment mFragment = null;
    
	
	
	/**
	 * Same list object the caller passed in, not a copy; edits made by the caller show up after a
	 * refresh call.
	 */
	private ArrayList<TbAndrSchPopupLogVO> arList = null;
	/**
	 * Layout resource inflated for every new row; stays -1 only until the constructor runs.
	 */
	private int customLayout = -1;

	
	public Whocalllogfragment_CallPopupLogAdapter( Context context, int layout, ArrayList<TbAndrSchPopupLogVO> list ,WhoCallLogFragment mFragment) {
		mContext = context;
		Inflater = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.arList = list;
		this.customLayout = layout;
		this.mFragment = mFragment;
		
	}
	
	@Override
	public int getCount() {
		int tot = 0;
		// A null list makes size() throw, which is swallowed so the count falls back to 0.
		try{
			tot =this.arList.size();
		}catch(Exception ex){}

		return tot;
	}

	@Override
	public TbAndrSchPopupLogVO getItem(int position) {
		TbAndrSchPopupLogVO rnt = null;
		// Returns null for a null or empty list; an out-of-range position on a non-empty list
		// still throws from ArrayList.get.
		if( this.arList != null && this.arList.size() > 0 )
			rnt = this.arList.get(position);
		return rnt;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever records are inserted or removed.
		return position;
	}
	
	public void refreshAdapter(){
		this.notifyDataSetChanged();
	}
	
	public void refreshAdapterInvalidated(){
		this.notifyDataSetInvalidated();
	}
	
	/**
	 * 아답터 리스트 HolderViewer
	 *
	 */
	private class ViewHolder{

		private LinearLayout llTelLogData;
		private LinearLayout llTelLogNoData;
		private LinearLayout llTelLogSearchLoading;
		private FrameLayout llTelLogNoSearchMsg;
		

		private ImageView ivTelLogIcon;
		private ImageView ivTelLogBlockIcon;
		private TextView  tvTelLogName;
		private TextView  tvTelLogTelNo;
        private TextView tvTelLogDate;
		private LinearLayout llTelLogGoodBad;
        private ImageView ivTelLogGood;
		private ImageView ivTelLogBad;
        private TextView tvTelLogGood;
        private TextView tvTelLogBad;

		private LinearLayout llDivideDate;
		private TextView tvDivideDate;

		private ImageView ivCalltype;
		private LinearLayout llDel ;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and the findViewById lookups run only for new rows; recycled rows take the
		// cached holder from the tag instead.
		if(convertView == null){
			convertView = Inflater.inflate( this.customLayout, parent , false);
			viewHolder = new ViewHolder();
 
			viewHolder.llTelLogData        				= (LinearLayout) convertView.findViewById(R.id.id_ll_tellog_data);
			viewHolder.llTelLogNoData	               	= (LinearLayout) convertView.findViewById(R.id.id_ll_tellog_nodata);
			viewHolder.tvTelLogName			       		= (TextView) convertView.findViewById(R.id.id_tv_tellog_name);			
			viewHolder.tvTelLogTelNo			        = (TextView) convertView.findViewById(R.id.id_tv_tellog_telno);
			viewHolder.llTelLogNoSearchMsg	           	= (FrameLayout) convertView.findViewById(R.id.id_fl_tellog_nosearch_msg);
			
			viewHolder.ivTelLogIcon				      	= (ImageView) convertView.findViewById(R.id.id_iv_tellog_icon);
            viewHolder.ivTelLogBlockIcon				= (ImageView) convertView.findViewById(R.id.id_iv_tellog_list_icon_blockicon);
			viewHolder.llTelLogGoodBad                  = (LinearLayout) convertView.findViewById(R.id.id_ll_tellog_goodbad);

			viewHolder.ivTelLogGood				        = (ImageView) convertView.findViewById(R.id.id_iv_list_spamno_cnt_icon);
			viewHolder.tvTelLogGood						= (TextView) convertView.findViewById(R.id.id_tv_list_spamno_cnt);
			viewHolder.ivTelLogBad						= (ImageView) convertView.findViewById(R.id.id_iv_list_spamyes_cnt_icon);
			viewHolder.tvTelLogBad						= (TextView) convertView.findViewById(R.id.id_tv_list_spamyes_cnt);

			viewHolder.tvTelLogDate				    	= (TextView) convertView.findViewById(R.id.id_tv_tellog_date);
			viewHolder.llDivideDate						= (LinearLayout) convertView.findViewById(R.id.id_ll_divide_date);
			viewHolder.tvDivideDate						= (TextView) convertView.findViewById(R.id.id_tv_divide_date);

			viewHolder.ivCalltype						= (ImageView) convertView.findViewById(R.id.id_iv_calllog_type);
			viewHolder.llDel							= (LinearLayout) convertView.findViewById(R.id.id_ll_log_data_del);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final TbAndrSchPopupLogVO tmpLogVO = this.getItem(position);
		
		String display_name = null;
		String typeCode = "";
		String block_flg = null;
		RetListInfoVO infoVO = null;
		
		// Recycled rows keep whatever the previous record set, so visibility is reset here before
		// this record's data is applied.
		viewHolder.llTelLogData.setVisibility(View.VISIBLE);
		viewHolder.llTelLogNoData.setVisibility(View.GONE);
		viewHolder.llTelLogNoSearchMsg.setVisibility(View.GONE);
		viewHolder.ivTelLogBlockIcon.setVisibility(View.GONE);

		viewHolder.llTelLogGoodBad.setVisibility(View.GONE);
		viewHolder.llDivideDate.setVisibility(View.GONE);
		
		viewHolder.llDivideDate.setOnClickListener(null);
		
		viewHolder.tvDivideDate.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 			}
 		});

		String type_flg = tmpLogVO.type_flg;
		
		// FLG_1 and FLG_2 map to code "1" and FLG_3 to code "4"; any other flag leaves the code
		// empty, which later selects the default icon.
		if( type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_1) || type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_2) ) {
			typeCode = "1";
		}
		else if( type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_3) ) {
			typeCode = "4";
		}

		String div_date = tmpLogVO.div_date;
		// A non-blank div_date shows a date header above this row; otherwise the header stays
		// hidden from the reset above.
		if(CommonUtil.isNotNullBlank(div_date)){

			viewHolder.tvDivideDate.setText(div_date);
			viewHolder.llDivideDate.setVisibility(View.VISIBLE);
		}

		// The name lookup runs only for code "1", so infoVO stays null in every other case and is
		// read only on that same code below.
		if("1".equals(typeCode)){
			infoVO = this.getTelNameAndSetIcon(tmpLogVO);
		}

		String noSearchMsg = mContext.getResources().getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT);
		
		// FLG_0 or a blank flag shows the no-search-result string as the name; every other flag
		// shows the record's info text.
		if( CommonUtil.isNullBlank(type_flg) || (type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_0)) ) {
			display_name = mContext.getResources().getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT);
		}
		else{
			display_name = tmpLogVO.info;
		}
	
		viewHolder.tvTelLogName.setText(display_name);

		//텔로그 아이콘 처리
		try{
			// Base icon: phonebook for code "4", the looked-up icon for code "1", the default icon
			// otherwise.
			int res = 0;
			if("4".equals(typeCode)){
				res = R.drawable.com_list_icon_phonebk;
			}
			else if("1".equals(typeCode)){
				res = infoVO.RES_ICON;
			}
			else{
				res = R.drawable.com_list_icon_default;
			}
			
			// Overrides the base icon with the unknown icon when the name is blank, equals the
			// no-search string, or is "SPAM"; for example, FLG_1 with info "SPAM" gets the unknown
			// icon instead of the user icon.
			if( CommonUtil.isNotNullBlank(display_name) && (display_name.equals(mContext.getResources().getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT)) || display_name.equals("SPAM") ) || CommonUtil.isNullBlank(display_name) )
				res = R.drawable.com_list_icon_unknown;
				
			viewHolder.ivTelLogIcon.setImageResource( res );
		}catch(Exception ex){
			DebugPrint.exceptionPrint("WHO", ex);
		}

		try {
			block_flg = tmpLogVO.block_flg;
			// Only block_flg "1" shows the block icon; any other non-blank value hides it again,
			// and a blank value leaves it hidden from the reset.
			if(CommonUtil.isNotNullBlank(block_flg)){
				viewHolder.ivTelLogBlockIcon.setVisibility(View.VISIBLE);
				
				if("1".equals(block_flg)){
					viewHolder.ivTelLogBlockIcon.setImageResource(R.drawable.com_icon_block_sub);
				}else{
					viewHolder.ivTelLogBlockIcon.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			
		}

		//LONG타입의 날짜를 표시용 문자열로 변환
		try{
			// log_date holds epoch milliseconds as a string; if parsing fails, the date text is
			// not set for this bind.
			long logDate = Long.parseLong(tmpLogVO.log_date);
			String showDate = CommWhoUtil.getLogDateList(mContext, logDate);
			viewHolder.tvTelLogDate.setText( showDate );
		}catch(Exception ex){}
		
		//전화번호 처리(숫자)
		try{
			String telnoView = "";
			if( "5".equals(typeCode) ){
				telnoView = tmpLogVO.target;
			}else{
				// The target number is shown in hyphenated form through toTELHyphen2.
				telnoView = CommWhoUtil.toTELHyphen2( mContext , tmpLogVO.target );
			}

			viewHolder.tvTelLogTelNo.setText( telnoView );
		}catch(Exception ex){}

		try {
			String dislike = tmpLogVO.dislike;
			String likee = tmpLogVO.likee;

			// Null counts become "0" before parsing; a non-numeric count throws into the catch,
			// and the rest of this block is skipped.
			int liked	= Integer.parseInt(CommonUtil.chgNullToZeroStr(likee));
			int dislied	= Integer.parseInt(CommonUtil.chgNullToZeroStr(dislike));

			// Counts appear for an empty code, "0" or "1", and are hidden for "4"; the text shows
			// the raw strings, while the parsed values are used only for comparison.
			if(CommonUtil.isNullBlank(typeCode) || "0".equals(typeCode) || "1".equals(typeCode)){
				viewHolder.llTelLogGoodBad.setVisibility(View.VISIBLE);

				viewHolder.tvTelLogGood.setText(likee);
				viewHolder.tvTelLogBad.setText(dislike);

			}else{
				viewHolder.llTelLogGoodBad.setVisibility(View.GONE);
			}

			// Whichever side is larger gets the highlighted icon and color, for example 2 likes
			// and 5 dislikes highlights dislike; on a tie both sides use the default color and
			// plain icons.
			if(liked < dislied){
				viewHolder.tvTelLogBad.setTextColor(mContext.getResources().getColor(R.color.common_list_spamyes_txcolor));
				viewHolder.ivTelLogBad.setImageResource(R.drawable.whosearchfragment_icon_dislike_sel);

				viewHolder.tvTelLogGood.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				viewHolder.ivTelLogGood.setImageResource(R.drawable.whosearchfragment_icon_like);
			}else if(liked > dislied){
				viewHolder.tvTelLogBad.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				viewHolder.ivTelLogBad.setImageResource(R.drawable.whosearchfragment_icon_dislike);

				viewHolder.tvTelLogGood.setTextColor(mContext.getResources().getColor(R.color.common_list_spamno_txcolor));
				viewHolder.ivTelLogGood.setImageResource(R.drawable.whosearchfragment_icon_like_sel);
			}else{
				viewHolder.tvTelLogGood.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				viewHolder.ivTelLogBad.setImageResource(R.drawable.whosearchfragment_icon_dislike);

				viewHolder.tvTelLogBad.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				viewHolder.ivTelLogGood.setImageResource(R.drawable.whosearchfragment_icon_like);
			}

		} catch (Exception e) {
		}

		try {
			// The received icon is set on every bind so a recycled row does not keep a missed icon
			// from its previous record.
			viewHolder.ivCalltype.setImageResource(R.drawable.com_list_icon_call_received);
		} catch (Exception e) {
		}

		//통화타입이 수신부재중인경우 아이콘을 부재중으로변경
		try {
			String r_flg = tmpLogVO.r_flg;
			// r_flg "3" and "5" both switch the call-type icon to missed; any other value keeps
			// the received icon.
			if(CommonUtil.isNotNullBlank(r_flg)) {
					if ("3".equals(r_flg)) {
						viewHolder.ivCalltype.setImageResource(R.drawable.com_list_icon_call_missed);
					} else if ("5".equals(r_flg)) {
						viewHolder.ivCalltype.setImageResource(R.drawable.com_list_icon_call_missed);
					}
			}
		} catch (Exception e) {

		}

		// The listener is replaced on every bind and captures this bind's record, so a recycled
		// row deletes the record it currently shows.
		viewHolder.llDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFragment.delLogData(tmpLogVO);
			}
		});



		return convertView;
	}
	
	
	/**
	 * 전화번호부 자료를가시고 온경우 이름및 아이콘을 출력한다.
	 */
	private RetListInfoVO getTelNameAndSetIcon( TbAndrSchPopupLogVO popupLog){
		String display_name = null;
		// POPUP_LOG_TYPE_FLG_1 and FLG_2 keep info as the name with the user icon. Every other flag
		// gets an empty name and the unknown icon.
		int res_icon = R.drawable.com_list_icon_user;

		String type_flg = popupLog.type_flg;

		if( type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_1)){
			display_name = popupLog.info;
		}
		else if( type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_2)){
			display_name = popupLog.info;
		}
		else{
			display_name = "";
			res_icon = R.drawable.com_list_icon_unknown;
		}

		// Returns a new object each call; getView reads only its RES_ICON, not DISPLAY_NAME.
		RetListInfoVO rntInfo = new RetListInfoVO();
		rntInfo.DISPLAY_NAME = display_name;
		rntInfo.RES_ICON 	 =  res_icon;

		return rntInfo;
	}

}
