/*
 * Binds search-history rows, stored in a TreeMap, to list items in ascending key order. getView
 * fetches a row through getItem and resolves its label and icon through getTelNameAndSetIcon. It
 * then fills in the number, date and spam vote counts, and shows a day divider when the row's day
 * differs from the previous row's. The close button slides the row out and, once the animation
 * ends, passes the row's key to the fragment's deleteListItem. The adapter only reads the map it
 * was given and leaves removal to the fragment.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment.WhoSearchFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.RetListInfoVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrSearchResultLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.TreeMap;

/**
 * The row order comes entirely from the TreeMap's key ordering, so the position-to-key mapping
 * changes whenever the map gains or loses keys.
 */
public class WhoSearchFragment_SearchResultAdapter extends BaseAdapter {

	// context
	private Context mContext = null;

	// Fragment
	private WhoSearchFragment mFragment = null;

	// LayoutInflater
	private LayoutInflater Inflater = null;

	// Search Result
	private TreeMap<String, TbAndrSearchResultLogVO> tmTbAndrSearchResultLog = null;

	/**
	 * Layout resource id inflated for new rows; it stays -1 until the constructor sets it.
	 */
	private int customLayout = -1;

	// 정의된 생성자의 파라미터 mContext, layout 그리고 파라미터 LayoutInflater
	public WhoSearchFragment_SearchResultAdapter(Context mContext, int customLayout, TreeMap<String, TbAndrSearchResultLogVO> tmTbAndrSearchResultLog, WhoSearchFragment mFragment) {

		// Set Context & Fragment
		this.mContext = mContext;
		this.mFragment = mFragment;

		// Set LayoutInflater
		Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Set Search Result
		this.tmTbAndrSearchResultLog = tmTbAndrSearchResultLog;

		// Set Custom Layout
		this.customLayout = customLayout;
	}

	/**
	 * listView Item count
	 */
	@Override
	public int getCount() {
		// If the map is null, size() throws, and the catch reports 0 rows.
		int count = 0;
		try {
			count = tmTbAndrSearchResultLog.size();
		} catch (Exception e) {
			count = 0;
		}
		return count;
	}

	/**
	 * item 반환(key로 반환)
	 */
	@Override
	public TbAndrSearchResultLogVO getItem(int position) {

		// Copies the keys into an array in ascending order on every call, then looks up the key at
		// position. With keys "a", "b" and "c", position 1 returns the value stored under "b". An
		// empty map returns null.
		TbAndrSearchResultLogVO mData = null;

		// TreeMap key Array
		String[] arKey = tmTbAndrSearchResultLog.keySet().toArray(new String[tmTbAndrSearchResultLog.size()]);

		if (tmTbAndrSearchResultLog.size() > 0) {
			mData = tmTbAndrSearchResultLog.get(arKey[position]);
		}

		return mData;
	}

	/**
	 * Uses the same ascending key array as getItem, so the key returned here belongs to the row
	 * getItem returns for the same position.
	 */
	public String getMapKey(int position) {

		// TreeMap key Array
		String[] arKey = tmTbAndrSearchResultLog.keySet().toArray(new String[tmTbAndrSearchResultLog.size()]);

		return arKey[position];
	}

	/**
	 * Row id 값을 반환
	 */
	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, not map keys.
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		// The layout is inflated only when there is no recycled view; every visibility, text and
		// listener below is set again for the current row.
		final TbAndrSearchResultLogVO item = getItem(pos);

		if (convertView == null) {
			convertView = Inflater.inflate(customLayout, parent, false);
		}

		LinearLayout ll_searchresult_nosearch_layout = (LinearLayout) convertView.findViewById(R.id.id_ll_searchresult_nosearch);
		LinearLayout ll_searchresult_telname_layout = (LinearLayout) convertView.findViewById(R.id.id_ll_searchresult_telname);
		LinearLayout ll_searchresult_nosearch_msg_layout = (LinearLayout) convertView.findViewById(R.id.id_ll_searchresult_nosearch_msg);

		// An empty DISPLAY_NAME means the row shows the no-search message; any other value shows
		// the name block.
		RetListInfoVO retListInfoVO = getTelNameAndSetIcon(item);
		final String DISPLAY_NAME = retListInfoVO.DISPLAY_NAME;
		final int RES_ICON = retListInfoVO.RES_ICON;

		if (CommonUtil.isNotNullBlank(DISPLAY_NAME)) {
			ll_searchresult_nosearch_layout.setVisibility(View.GONE);
			ll_searchresult_telname_layout.setVisibility(View.VISIBLE);

			TextView tv_searchresult_telname = (TextView) convertView.findViewById(R.id.id_tv_searchresult_telname);

			tv_searchresult_telname.setText(DISPLAY_NAME);
			
			ll_searchresult_nosearch_msg_layout.setVisibility(View.GONE);

		} else {
			ll_searchresult_nosearch_layout.setVisibility(View.VISIBLE);
			ll_searchresult_telname_layout.setVisibility(View.GONE);

			ll_searchresult_nosearch_msg_layout.setVisibility(View.VISIBLE);
		}

		ImageView iv_searchresult_list_icon = (ImageView) convertView.findViewById(R.id.id_iv_searchresult_list_icon);
		// The icon is always set, because getTelNameAndSetIcon starts from a default resource id.
		iv_searchresult_list_icon.setImageResource(RES_ICON);

		try {

			// search_date is parsed as a long of epoch milliseconds; a null or non-numeric value
			// throws, and the catch skips setting the date text.
			String strDate = CommWhoUtil.getDateSearchResultList(mContext, Long.parseLong(item.search_date));

			TextView tv_date = (TextView) convertView.findViewById(R.id.id_tv_date);
			tv_date.setText(strDate);
			
		} catch (Exception e) {
			// nothing..
		}

		// Kept in a final local so that the click listener and the animation callbacks can reach
		// the row view.
		final View itemView = convertView;
		// 삭제 버튼 (List remove)
		LinearLayout id_ll_searchresult_close = (LinearLayout) convertView.findViewById(R.id.id_ll_searchresult_close);
		id_ll_searchresult_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Double Click Check
				if (CommonUtil.chkDoubleClick()) {
					return;
				}

				// TreeMap key
				final String key = getMapKey(pos);

				try {

					// Deletion is deferred to onAnimationEnd, so the fragment removes the key only
					// after the 400 ms slide-out has played on this row.
					Animation an1 = AnimationUtils.loadAnimation(mContext, R.anim.list_ani_push_out_right);
					an1.setDuration(400);

					an1.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
							// Keeps the row visible while it animates out.
							itemView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {}

						@Override
						public void onAnimationEnd(Animation arg0) {
							mFragment.deleteListItem(key);
						}
					});
					itemView.startAnimation(an1);

				} catch (Exception e) {
					DebugPrint.debugLog("WHO", "\ub9ac\uc2a4\ud2b8\uc0ad\uc81c\ucc98\ub9ac \uc2e4\ud328", 1);
				}
			}
		});

		TextView tv_telno = (TextView) convertView.findViewById(R.id.id_tv_telno);
		String str_tel_no = CommWhoUtil.toTELHyphen2(mContext, item.search_tel_no);
		tv_telno.setText(str_tel_no);

		try {
			ImageView iv_list_spamno_cnt_icon = (ImageView) convertView.findViewById(R.id.id_iv_list_spamno_cnt_icon);
			TextView tv_list_spamno_cnt = (TextView) convertView.findViewById(R.id.id_tv_list_spamno_cnt);
			ImageView iv_list_spamyes_cnt_icon = (ImageView) convertView.findViewById(R.id.id_iv_list_spamyes_cnt_icon);
			TextView tv_list_spamyes_cnt = (TextView) convertView.findViewById(R.id.id_tv_list_spamyes_cnt);

			String str_list_spamyes_cnt = "";
			String str_list_spamno_cnt = "";

			// Both vote counts are derived from ad_flg. Parsing them as ints can throw, and the
			// catch then leaves these views with their previous styling.
			str_list_spamyes_cnt = CommWhoUtil.getSpamYesCnt(item.ad_flg);
			str_list_spamno_cnt = CommWhoUtil.getSpamNoCnt(item.ad_flg);

			int int_list_spamno_cnt = Integer.parseInt(CommonUtil.chgNullToZeroStr(str_list_spamno_cnt));
			int int_list_spamyes_cnt = Integer.parseInt(CommonUtil.chgNullToZeroStr(str_list_spamyes_cnt));

			tv_list_spamno_cnt.setText(str_list_spamno_cnt);
			tv_list_spamyes_cnt.setText(str_list_spamyes_cnt);

			// The larger count is highlighted. For example, with no=2 and yes=5, the yes side gets
			// its colour and selected dislike icon, and the no side is reset to defaults. Equal
			// counts reset both icons and both counts' colours to defaults.
			if (int_list_spamno_cnt < int_list_spamyes_cnt) {

				tv_list_spamyes_cnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamyes_txcolor));
				iv_list_spamyes_cnt_icon.setImageResource(R.drawable.whosearchfragment_icon_dislike_sel);

				tv_list_spamno_cnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				iv_list_spamno_cnt_icon.setImageResource(R.drawable.whosearchfragment_icon_like);

			} else if (int_list_spamno_cnt > int_list_spamyes_cnt) {

				tv_list_spamyes_cnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				iv_list_spamyes_cnt_icon.setImageResource(R.drawable.whosearchfragment_icon_dislike);

				tv_list_spamno_cnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamno_txcolor));
				iv_list_spamno_cnt_icon.setImageResource(R.drawable.whosearchfragment_icon_like_sel);

			} else {

				tv_list_spamno_cnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				iv_list_spamyes_cnt_icon.setImageResource(R.drawable.whosearchfragment_icon_dislike);

				tv_list_spamyes_cnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				iv_list_spamno_cnt_icon.setImageResource(R.drawable.whosearchfragment_icon_like);

			}

		} catch (Exception e) {
		}

		// 구분 날짜(ex YYYY-MM-DD)
		RelativeLayout rl_divide_date = (RelativeLayout) convertView.findViewById(R.id.id_rl_divide_date);
		// The divider is reset first, so a recycled view that showed one does not carry it over to
		// this row.
		rl_divide_date.setVisibility(View.GONE);
		rl_divide_date.setOnClickListener(null);

		TextView tv_divide_date = (TextView) convertView.findViewById(R.id.id_tv_divide_date);
		tv_divide_date.setOnClickListener(null);

		String strReturnDivideDate = "";

		// One string is for display and one is for comparison. Only the comparison forms of two
		// rows are checked for equality.
		String sDate = CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(mContext, Long.parseLong(item.search_date));			// for display
		String sCompDate = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(Long.parseLong(item.search_date)); 				// for compare

		// The first row never gets a divider. A later row shows its own display date when its day
		// differs from the day of the row above it.
		if (pos > 0) {
			String sPosCompDate = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(Long.parseLong(getItem(pos - 1).search_date));

			if (!sCompDate.equals(sPosCompDate)) {
				strReturnDivideDate = sDate;
			}
		}

		if (CommonUtil.isNotNullBlank(strReturnDivideDate)) {
			tv_divide_date.setText(strReturnDivideDate);
			rl_divide_date.setVisibility(View.VISIBLE);
		} else {
			rl_divide_date.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 표시 이름과 아이콘 세팅
	 * @param TbAndrSearchResultLog
	 */
	private RetListInfoVO getTelNameAndSetIcon(TbAndrSearchResultLogVO TbAndrSearchResultLog) {
		// pr_invisible_flg 1(on) 0(off)
		String DISPLAY_NAME = "";
		// Chooses a label and icon in priority order, starting from the company icon. First comes
		// the premium case, then a completed search (search "1"), and everything else falls
		// through to the unregistered case. Where name is used as the label, the icon stays the
		// company default.
		int RES_ICON = R.drawable.com_list_icon_company;

		// Premium display applies only when pr_invisible_flg is "1" and both pr_i and pr_comment
		// are non-blank. In that case pr_i is shown with its own icon.
		if ("1".equals(TbAndrSearchResultLog.pr_invisible_flg) && CommonUtil.isNotNullBlank(TbAndrSearchResultLog.pr_i)	&& CommonUtil.isNotNullBlank(TbAndrSearchResultLog.pr_comment)) {
			// 사용자 지정 메시지를 수신데이터를 사용해서 처리
			DISPLAY_NAME = TbAndrSearchResultLog.pr_i;
			RES_ICON = R.drawable.com_list_icon_naya;
			
		} else if (TbAndrSearchResultLog.search.equals("1")) {
			// A search result named "SPAM" shows spam_txt with the user icon, or a blank label
			// with the unknown icon when spam_txt is blank.
			if (TbAndrSearchResultLog.name.equals("SPAM")) {
				if (CommonUtil.isNullBlank(TbAndrSearchResultLog.spam_txt)) {
					// 스팸정보가 없으면 미등록으로 표시
					DISPLAY_NAME = "";
					RES_ICON = R.drawable.com_list_icon_unknown;
				} else {
					// 스팸정보 표시
					DISPLAY_NAME = TbAndrSearchResultLog.spam_txt;
					RES_ICON = R.drawable.com_list_icon_user;
				}
			} else {
				// 스팸정보가 없다면 그냥 name 표시
				if (CommonUtil.isNullBlank(TbAndrSearchResultLog.spam_txt)) {
					DISPLAY_NAME = TbAndrSearchResultLog.name;
				} else {
					// spam_txt replaces the name only when name, grouptype and address are all
					// blank; otherwise the name is shown even though spam text exists.
					if (CommonUtil.isNullBlank(TbAndrSearchResultLog.name) && CommonUtil.isNullBlank(TbAndrSearchResultLog.grouptype)
							&& CommonUtil.isNullBlank(TbAndrSearchResultLog.address)) {
						// 이름, 그룹, 주소 정보가 모두 없으면 스팸정보 표시
						DISPLAY_NAME = TbAndrSearchResultLog.spam_txt;
						RES_ICON = R.drawable.com_list_icon_user;
					} else {
						DISPLAY_NAME = TbAndrSearchResultLog.name;
					}
				}
			}
		} else {
			// 미등록
			DISPLAY_NAME = "";
			// Any search value other than "1" is treated as unregistered, with a blank label and
			// the unknown icon.
			RES_ICON = R.drawable.com_list_icon_unknown;
		}

		RetListInfoVO vo = new RetListInfoVO();
		vo.DISPLAY_NAME = DISPLAY_NAME;
		vo.RES_ICON = RES_ICON;

		return vo;
	}
	
	
}
