/*
 * Binds a list of popup log records to rows, showing each record's target number, date, like and
 * dislike counts, info text and message. A record whose type flag equals POPUP_LOG_TYPE_FLG_3 is
 * treated as an address-book entry, which shows only its message and the phonebook icon. Date
 * dividers appear where a record's day differs from the record above. Each row's delete area
 * passes its record to the fragment's delLogData.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.WhoSMSLogFragment;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class WhoSMSLogFragment_SmsPopupLogAdapter extends BaseAdapter {
	private Context mContext = null;
	private WhoSMSLogFragment mFragment = null;
	private LayoutInflater Inflater = null;
	/** 팝업 로그 목록 **/
	private ArrayList<TbAndrSchPopupLogVO> arList = null;

	/** 커스텀레이아웃 **/
	private int customLayout = -1;
    
	/**
	 * Keeps the list by reference, with no copy, and keeps the fragment for delete callbacks;
	 * changes to the list appear after refreshAdapter.
	 */
	public WhoSMSLogFragment_SmsPopupLogAdapter(Context ctx, int customViewLayout,
			ArrayList<TbAndrSchPopupLogVO> list, WhoSMSLogFragment fragment) {
		super();

		mContext = ctx;
		mFragment = fragment;
		Inflater = (LayoutInflater) ctx
				.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);

		arList = list;

		customLayout = customViewLayout;
	}

	@Override
	public int getCount() {
		int returnSize = 0;
		// A null list makes size() throw, and the catch reports 0 rows.
		try {
			returnSize = arList.size();
		} catch (Exception e) {
			returnSize = 0;
		}
		return returnSize;
	}

	@Override
	public TbAndrSchPopupLogVO getItem(int position) {
		TbAndrSchPopupLogVO vo = null;

		// Returns null for a null or empty list; an out-of-range position still throws
		// IndexOutOfBoundsException from get.
		if (arList != null && arList.size() > 0) {
			
			vo = arList.get(position);
		}

		return vo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the looked-up child views of one inflated row and is stored as its tag, so recycled
	 * rows skip findViewById.
	 */
	private class ViewHolder {

		private LinearLayout llSMSLogSearchResult;
		private TextView tvSMSLogBody;
        private TextView tvSearchResultSpamTxt;
        private TextView tvSearchResultDate;
        private TextView tvSearchResultTelNo;

		private ImageView ivSearchResultSpamNoCnt;
		private ImageView ivSearchResultSpamYesCnt;

		private TextView tvSearchResultSpamNoCnt;
		private TextView tvSearchResultSpamYesCnt;

		private ImageView ivBlockIcon;
		private ImageView ivUrlIcon;

		private LinearLayout llSMSLogSearchLoading;

		private ImageView ivListIcon;
		
		private LinearLayout llDivideDate;
		private TextView tvDivideDate;
		
		private LinearLayout llDel;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Lookups run only for newly inflated rows; the layout must provide every id, the delete
		// area included, because the views are used without null checks.
		if (convertView == null) {
			convertView = Inflater.inflate(customLayout, parent,
					false);

			viewHolder = new ViewHolder();

			viewHolder.llSMSLogSearchResult = (LinearLayout) convertView.findViewById(R.id.id_ll_smslog_search_result);
			viewHolder.tvSMSLogBody = (TextView) convertView.findViewById(R.id.id_tv_smslog_body);
            viewHolder.tvSearchResultSpamTxt = (TextView) convertView.findViewById(R.id.id_tv_smslog_search_result_spamtxt);
			viewHolder.tvSearchResultDate = (TextView) convertView.findViewById(R.id.id_tv_search_result_date);
			viewHolder.tvSearchResultTelNo = (TextView) convertView.findViewById(R.id.id_tv_search_result_telno);

			viewHolder.ivSearchResultSpamNoCnt = (ImageView) convertView.findViewById(R.id.id_iv_list_spamno_cnt_icon);
			viewHolder.ivSearchResultSpamYesCnt = (ImageView) convertView.findViewById(R.id.id_iv_list_spamyes_cnt_icon);

			viewHolder.tvSearchResultSpamNoCnt = (TextView) convertView.findViewById(R.id.id_tv_list_spamno_cnt);
			viewHolder.tvSearchResultSpamYesCnt = (TextView) convertView.findViewById(R.id.id_tv_list_spamyes_cnt);

			viewHolder.ivBlockIcon = (ImageView) convertView.findViewById(R.id.id_iv_smslog_list_icon_blockicon);
			viewHolder.ivUrlIcon = (ImageView) convertView.findViewById(R.id.id_iv_smslog_list_url_icon);

			viewHolder.llSMSLogSearchLoading = (LinearLayout) convertView.findViewById(R.id.id_ll_smslog_searchloading);

			viewHolder.ivListIcon = (ImageView) convertView.findViewById(R.id.id_iv_smslog_list_icon);
			
			viewHolder.llDivideDate = (LinearLayout)convertView.findViewById(R.id.id_ll_divide_date);
			viewHolder.tvDivideDate = (TextView)convertView.findViewById(R.id.id_tv_divide_date);

			viewHolder.llDel = (LinearLayout)convertView.findViewById(R.id.id_ll_log_data_del);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the delete listener below can capture this record.
		final TbAndrSchPopupLogVO tmpVO = getItem(position);
		
        String tmptype_flg = tmpVO.type_flg;

		boolean isExistInAddressBook = false;
		
		// Only the FLG_3 type marks an address-book record; a null or blank flag counts as not in
		// the address book.
		if(CommonUtil.isNotNullBlank(tmptype_flg) && tmptype_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_3)){
			isExistInAddressBook = true;
		}
		

        if(isExistInAddressBook){
            viewHolder.llSMSLogSearchResult.setVisibility(View.GONE);

            viewHolder.tvSMSLogBody.setText(tmpVO.target_msg);

        }else{
				// Records outside the address book always show the result panel, with no
				// search-flag check.
				viewHolder.llSMSLogSearchResult.setVisibility(View.VISIBLE);

                // The target is always shown hyphen-formatted.
                viewHolder.tvSearchResultTelNo.setText(CommWhoUtil.toTELHyphen2(mContext, tmpVO.target));

                // log_date holds epoch milliseconds as a string; parseLong throws on a non-numeric
                // value.
                viewHolder.tvSearchResultDate.setText(CommWhoUtil.getLogDateList(mContext, Long.parseLong(tmpVO.log_date)));

                // likee fills the spam-no count and dislike fills the spam-yes count.
                viewHolder.tvSearchResultSpamNoCnt.setText(tmpVO.likee);
                viewHolder.tvSearchResultSpamYesCnt.setText(tmpVO.dislike);

                // The larger count is highlighted: dislike "4" against likee "1" selects the
                // dislike icon and spam colour, the reverse selects the like side, and a tie keeps
                // both in the default colour.
                int spamNoCnt = Integer.parseInt(CommonUtil.chgNullToZeroStr(tmpVO.likee));
                int spamYesCnt = Integer.parseInt(CommonUtil.chgNullToZeroStr(tmpVO.dislike));

                if(spamYesCnt > spamNoCnt){
                    viewHolder.tvSearchResultSpamYesCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamyes_txcolor));
                    viewHolder.tvSearchResultSpamNoCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));

                    viewHolder.ivSearchResultSpamYesCnt.setImageResource(R.drawable.whosearchfragment_icon_dislike_sel);
                    viewHolder.ivSearchResultSpamNoCnt.setImageResource(R.drawable.whosearchfragment_icon_like);

                }else if(spamYesCnt < spamNoCnt){
                    viewHolder.tvSearchResultSpamYesCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
                    viewHolder.tvSearchResultSpamNoCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamno_txcolor));

                    viewHolder.ivSearchResultSpamYesCnt.setImageResource(R.drawable.whosearchfragment_icon_dislike);
                    viewHolder.ivSearchResultSpamNoCnt.setImageResource(R.drawable.whosearchfragment_icon_like_sel);
                }else{
                    viewHolder.tvSearchResultSpamYesCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
                    viewHolder.tvSearchResultSpamNoCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));

                    viewHolder.ivSearchResultSpamYesCnt.setImageResource(R.drawable.whosearchfragment_icon_dislike);
                    viewHolder.ivSearchResultSpamNoCnt.setImageResource(R.drawable.whosearchfragment_icon_like);
                }

                // A blank info falls back to the no-search-result string.
                if(CommonUtil.isNotNullBlank(tmpVO.info)){
                    viewHolder.tvSearchResultSpamTxt.setText(tmpVO.info);
                }else{
                    viewHolder.tvSearchResultSpamTxt.setText(mContext.getResources().getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT));
                }

        }

        viewHolder.tvSMSLogBody.setText(tmpVO.target_msg);

        // Icon errors are logged, and binding continues with the divider and the delete listener.
        try {
            if(isExistInAddressBook){
                viewHolder.ivListIcon.setImageResource(R.drawable.com_list_icon_phonebk);
            }else{
                // FLG_1 records get the user icon; any other flag outside the address book, null
                // included, gets the default icon.
                if(CommDbUtil.POPUP_LOG_TYPE_FLG_1.equals(tmptype_flg)){
                	viewHolder.ivListIcon.setImageResource(R.drawable.com_list_icon_user);
                }else{
                	viewHolder.ivListIcon.setImageResource(R.drawable.com_list_icon_default);
                }
            }
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }
        
        
        // Hidden first because a recycled row may still show the divider of its earlier record.
        viewHolder.llDivideDate.setVisibility(LinearLayout.GONE);
        viewHolder.llDivideDate.setOnClickListener(null);
        // The empty listener makes the divider text clickable, so taps on it are consumed and do
        // nothing.
        viewHolder.tvDivideDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
        
        String dateStrtmp = "";
        String dateStr = CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(mContext, Long.parseLong(tmpVO.log_date));
    	String dateStrTmpCompare = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(Long.parseLong(tmpVO.log_date));
        
        // 첫 항목이거나 이전 항목과 날짜가 다르면 날짜 구분선 표시
        if(position == 0){
        	dateStrtmp = dateStr;
        }else{
        	// Compares with the record above through the compare-form string; when they differ,
        	// this row starts a new date section with the display-form label.
        	if(!dateStrTmpCompare.equals(CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(Long.parseLong(getItem(position-1).log_date)))){
        		dateStrtmp = dateStr;
        	}
        }
        
        
        if(CommonUtil.isNotNullBlank(dateStrtmp)){
        	viewHolder.tvDivideDate.setText(dateStrtmp);
        	viewHolder.llDivideDate.setVisibility(View.VISIBLE);
        }
        
        // The listener is replaced on every bind, so a recycled row deletes the record it now
        // shows and not the one it was first built for.
        viewHolder.llDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mFragment.delLogData(tmpVO);
			}
		});

		return convertView;

	}

	/**
	 * Call after changing the shared list so the rows rebind.
	 */
	public void refreshAdapter() {
		this.notifyDataSetChanged();
	}

	/**
	 * Notifies the list through notifyDataSetInvalidated that the current data is no longer valid.
	 */
	public void refreshAdapterInvalidated() {
		this.notifyDataSetInvalidated();
	}
}
