/*
 * Binds SMS log entries held in a TreeMap to list rows, indexing rows by the map's ascending key
 * order so that position n is the n-th key. getView combines each entry's own fields (search flag,
 * spam counts, type, URL flag and display name) with an address-book lookup to choose which
 * panels, texts, icons and badges show. It also adds a date divider wherever an entry's day
 * differs from the row above. The map is shared by reference with the caller, and getView writes
 * computed icons back into it, so callers change the map and then call refreshAdapter to redraw.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.WhoSMSLogFragment;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStorageVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.drawable.RoundedAvatarDrawable;

import java.util.TreeMap;

public class WhoSMSLogFragment_SMSLogAdapter extends BaseAdapter {
	private Context mContext = null;
	private WhoSMSLogFragment mFragment = null;
	private LayoutInflater Inflater = null;
	/** SMS목록 (트리맵) **/
	private TreeMap<String, TbAndrSMSStorageVO> tmTbAndrSMSStorageLog = null;

	/** 커스텀레이아웃 **/
	private int customLayout = -1;

	/**
	 * Keeps the given map by reference, with no copy, so changes the caller makes to it appear
	 * after refreshAdapter; every row is inflated from the given layout id.
	 */
	public WhoSMSLogFragment_SMSLogAdapter(Context ctx, int customViewLayout,
			TreeMap<String, TbAndrSMSStorageVO> treeMap, WhoSMSLogFragment fragment) {
		super();

		mContext = ctx;
		mFragment = fragment;
		Inflater = (LayoutInflater) ctx
				.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);

		tmTbAndrSMSStorageLog = treeMap;

		customLayout = customViewLayout;
	}

	@Override
	public int getCount() {
		int returnSize = 0;
		// A null map makes size() throw, and the catch turns that into a count of 0 rows.
		try {
			returnSize = tmTbAndrSMSStorageLog.size();
		} catch (Exception e) {
			returnSize = 0;
		}
		return returnSize;
	}

	@Override
	public TbAndrSMSStorageVO getItem(int position) {
		TbAndrSMSStorageVO vo = null;

		if (tmTbAndrSMSStorageLog != null && tmTbAndrSMSStorageLog.size() > 0) {
			// Keys come out in the TreeMap's ascending string order and are copied to a fresh
			// array on every call, so each lookup costs O(n); a position outside 0..size-1 throws
			// ArrayIndexOutOfBoundsException.
			String[] keys = tmTbAndrSMSStorageLog.keySet().toArray(
					new String[tmTbAndrSMSStorageLog.size()]);

			if (tmTbAndrSMSStorageLog.size() > 0) {
				vo = tmTbAndrSMSStorageLog.get(keys[position]);
			}
		}

		return vo;
	}

	/**
	 * Returns the key at the same sorted position getItem uses, so callers can reach the map entry
	 * behind a row; with no null guard, a null map throws NullPointerException here.
	 */
	public String getMapKey(int position) {
		String key = "";
		String[] keys = tmTbAndrSMSStorageLog.keySet().toArray(
				new String[tmTbAndrSMSStorageLog.size()]);

		key = keys[position];

		return key;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row; it is stored as the
	 * row's tag and read back when the list hands in a recycled convertView.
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
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        TbAndrSMSStorageVO tmpVO = getItem(position);

		// Only new rows are inflated and looked up; the layout must contain every id below, since
		// the bind code uses these views without null checks.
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

			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

        // Computed once per bind and reused below for the result panel, the icon and the loading
        // indicator.
        boolean isExistInAddressBook = CommWhoUtil.isExistAddressBook(mContext, tmpVO.address);

        // Saved contacts skip the search-result panel and show only the message body.
        if(isExistInAddressBook){
            viewHolder.llSMSLogSearchResult.setVisibility(View.GONE);

            viewHolder.tvSMSLogBody.setText(tmpVO.body);

        }else{
			// Search flag "1" fills the result panel from the entry's display name, date, spam
			// counts and spam text; any other flag hides the panel.
			if ("1".equals(tmpVO.search_flg)){

                viewHolder.llSMSLogSearchResult.setVisibility(View.VISIBLE);

                // When the display name equals the raw address, the address is shown
                // hyphen-formatted through toTELHyphen2; a different name is shown as it is.
                if(CommonUtil.isNotNullBlank(tmpVO.display_telnm) && CommonUtil.isNotNullBlank(tmpVO.address) && tmpVO.display_telnm.equals(tmpVO.address)){
                    viewHolder.tvSearchResultTelNo.setText(CommWhoUtil.toTELHyphen2(mContext, tmpVO.address));
                }else{
                    viewHolder.tvSearchResultTelNo.setText(tmpVO.display_telnm);
                }

                // The date field holds epoch milliseconds as a string; a non-numeric value makes
                // parseLong throw.
                viewHolder.tvSearchResultDate.setText(CommWhoUtil.getLogDateList(mContext, Long.parseLong(tmpVO.date)));

                viewHolder.tvSearchResultSpamNoCnt.setText(tmpVO.spam_no);
                viewHolder.tvSearchResultSpamYesCnt.setText(tmpVO.spam_yes);

                // The counts are compared as integers to highlight the larger side: spam_yes "5"
                // against spam_no "2" selects the dislike icon and spam colour, "2" against "5"
                // selects the like side, and equal counts leave both in the default colour.
                int spamNoCnt = Integer.parseInt(CommonUtil.chgNullToZeroStr(tmpVO.spam_no));
                int spamYesCnt = Integer.parseInt(CommonUtil.chgNullToZeroStr(tmpVO.spam_yes));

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

                // A blank spam text falls back to the no-search-result string.
                if(CommonUtil.isNotNullBlank(tmpVO.spam_txt)){
                    viewHolder.tvSearchResultSpamTxt.setText(tmpVO.spam_txt);
                }else{
                    viewHolder.tvSearchResultSpamTxt.setText(mContext.getResources().getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT));
                }

            }else{
				viewHolder.llSMSLogSearchResult.setVisibility(View.GONE);

				if (CommonUtil.isNotNullBlank(tmpVO.display_telnm) && CommonUtil.isNotNullBlank(tmpVO.address)) {
					tmpVO.display_telnm.equals(tmpVO.address);
				}
			}
		}

        // The body is set here for every row, whichever branch ran above.
        viewHolder.tvSMSLogBody.setText(tmpVO.body);

        // Icon errors are only logged, so binding carries on with the badges and the divider
        // below.
        try {
            if(isExistInAddressBook){
                // Contacts get their photo wrapped in RoundedAvatarDrawable, or the phonebook icon
                // when no photo comes back.
                Bitmap contactIcon = CommWhoUtil.getContactPhoto(mContext, tmpVO.address);
                if(contactIcon!=null){
                    RoundedAvatarDrawable roundedContactIcon = new RoundedAvatarDrawable(contactIcon);
                    viewHolder.ivListIcon.setImageDrawable(roundedContactIcon);
                }else{
                    viewHolder.ivListIcon.setImageResource(R.drawable.com_list_icon_phonebk);
                }
            }else{

                // The icon is worked out only when no bitmap is cached or the cached icon is the
                // default. The drawn icon is turned into a bitmap, stored on the entry, and
                // written back into the map under its date string, so later binds reuse the
                // bitmap.
                if(tmpVO.bitmapIcon==null || tmpVO.resIcon == R.drawable.com_list_icon_default) {
                    int iconType = CommWhoUtil.getIconType(mContext, tmpVO);
                    tmpVO.resIcon = iconType;
                    viewHolder.ivListIcon.setImageResource(iconType);

                    Bitmap bp = null;

                    bp = CommonUtil.drawableToBitmap(viewHolder.ivListIcon.getDrawable());

                    tmpVO.bitmapIcon = bp;

                    tmTbAndrSMSStorageLog.put(tmpVO.date, tmpVO);

                }else{
                    viewHolder.ivListIcon.setImageBitmap(tmpVO.bitmapIcon);
                }
            }
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }

		// Type values "1", "6" and "7" show the block badge; any other value, null included, hides
		// it.
		if ("1".equals(tmpVO.type)
				|| "6".equals(tmpVO.type)
				|| "7".equals(tmpVO.type)) {
			viewHolder.ivBlockIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivBlockIcon.setVisibility(View.GONE);
		}

		// URL flag "1" or "2" shows the URL badge; anything else hides it.
		if ("1".equals(tmpVO.url_flg)
				|| "2".equals(tmpVO.url_flg)) {
			viewHolder.ivUrlIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivUrlIcon.setVisibility(View.GONE);
		}

		// The loading indicator stays visible unless the search flag is "1" or "2".
		if ("1".equals(tmpVO.search_flg)
				|| "2".equals(tmpVO.search_flg)) {
			viewHolder.llSMSLogSearchLoading.setVisibility(View.GONE);
		} else {
			viewHolder.llSMSLogSearchLoading.setVisibility(View.VISIBLE);
		}

        // Overrides the flag check above and hides the loading indicator for saved contacts, the
        // address-book display type, and the no-number and emergency display names.
        if(isExistInAddressBook || WhoSMSLogFragment.TEL_TYPE_ADDRESS_BOOK.equals(tmpVO.display_teltype) || mContext.getResources().getString(R.string.CommWhoDefine_STR_NO_TEL_NO_DATA).equals(tmpVO.display_telnm) || mContext.getString(R.string.WhoSMSLogFragment_common_emergency_sms).equals(tmpVO.display_telnm)){
			viewHolder.llSMSLogSearchLoading.setVisibility(View.GONE);
		}
        
        
        // A recycled row may still show the divider of its earlier item, so the divider is hidden
        // first and shown again only when needed below.
        viewHolder.llDivideDate.setVisibility(LinearLayout.GONE);
        viewHolder.llDivideDate.setOnClickListener(null);
        // Setting a listener makes the divider text clickable, so taps on it are consumed and do
        // nothing instead of reaching the row.
        viewHolder.tvDivideDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
        
        // Stays empty unless a divider is needed; an empty value keeps the divider hidden at the
        // check below.
        String dateStrtmp = "";
        String dateStr = CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(mContext, Long.parseLong(tmpVO.date));
    	// The compare form is used only to match days between rows, and the other form is the
    	// visible label.
    	String dateStrTmpCompare = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(Long.parseLong(tmpVO.date));
        
        // 첫 항목이거나 이전 항목과 날짜가 다르면 날짜 구분선 표시
        if(position == 0){
        	dateStrtmp = dateStr;
        }else{
        	// Compares this row's compare string with the one for the row above; when they differ,
        	// this row opens a new date section.
        	if(!dateStrTmpCompare.equals(CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(Long.parseLong(getItem(position-1).date)))){
        		dateStrtmp = dateStr;
        	}
        }
        
        
        if(CommonUtil.isNotNullBlank(dateStrtmp)){
        	viewHolder.tvDivideDate.setText(dateStrtmp);
        	viewHolder.llDivideDate.setVisibility(View.VISIBLE);
        }

		return convertView;

	}

	/**
	 * Rebinds the visible rows from the current map contents; call it after changing the shared
	 * map.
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
