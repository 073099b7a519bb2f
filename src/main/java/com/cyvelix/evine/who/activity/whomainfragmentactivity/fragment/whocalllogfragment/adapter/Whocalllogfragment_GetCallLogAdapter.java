package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.WhoCallLogFragmentVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrSearchTelLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.drawable.RoundedAvatarDrawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 통화기록 ListFragment용 Adapter Class <br />
 */
public class Whocalllogfragment_GetCallLogAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater Inflater = null;
	private WhoCallLogFragment mFragment = null;
	private ArrayList<WhoCallLogFragmentVO> arCallLogListData = null; // ListView의 전체 데이터
	private HashMap<String, TbAndrSearchTelLogVO> hmSearchResultLog = null; // 전화번호 검색 결과 LOG Cache
	private HashMap<String, RoundedAvatarDrawable> hmAddressPhoto = new HashMap<String, RoundedAvatarDrawable>(); // 주소록에서 읽어온 Photo
	private int customLayout = -1; // ListView Custom Layout

	/**
	 * 한 줄(row)의 View 정보를 보관하는 Class
	 */
	private class ViewHolder { // list_row

		private LinearLayout llTelLogData; // 최초 전화번호 표시 Div
		private LinearLayout llTelLogNoData; // 미등록 번호 / 번호없음 표시 Div
		private TextView tvTelLogName; // 이름 표시 TextView
		private TextView tvTelLogTelNo; // 전화번호 표시 TextView
		private FrameLayout llTelLogNoSearchMsg; // 미등록/번호없음 표시 Div 배경 Layout
		private ImageView ivTelLogIcon; // 검색 버튼 옆 icon
		private ImageView ivTelLogBlockIcon; // 차단 번호 ICON
		private LinearLayout llTelLogGoodBad; // 좋아요/별로에요 표시
		private ImageView ivTelLogGood; // 좋아요용 ICON
		private TextView tvTelLogGood; // 좋아요 TextView
		private ImageView ivTelLogBad; // 별로에요용 ICON
		private TextView tvTelLogBad; // 별로에요 TextView
		private TextView tvTelLogDate; // 등록된 날짜 표시 TextView
		private LinearLayout llDivideDate; // 이름 왼쪽 월별 구분 표시
		private TextView tvDivideDate; // 이름 왼쪽 월별 구분 표시
		private LinearLayout llTelLogSearchLoading; // 전화번호 검색 중 표시 Bar
		private ImageView ivCalltype;
		private LinearLayout llDel;
	}

	/**
	 * Constructor<br />
	 * 
	 * @param context
	 * @param customLayout
	 * @param arCallLogListData
	 * @param hmSearchResultLog
	 * @param hmAddressPhoto
	 * @param fragmentCalllog
	 */
	public Whocalllogfragment_GetCallLogAdapter(Context context, int customLayout,
			ArrayList<WhoCallLogFragmentVO> arCallLogListData, HashMap<String, TbAndrSearchTelLogVO> hmSearchResultLog,
			HashMap<String, RoundedAvatarDrawable> hmAddressPhoto, WhoCallLogFragment fragmentCalllog) {

		mContext = context;
		// "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
		Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arCallLogListData = arCallLogListData;
		this.hmSearchResultLog = hmSearchResultLog;
		// Replaces the map created at the field declaration with the caller's map, so both sides
		// share one instance.
		this.hmAddressPhoto = hmAddressPhoto;
		this.customLayout = customLayout;
		mFragment = fragmentCalllog;
	}

	@Override
	public int getCount() {
		// Yields 0 when the list is null instead of throwing.
		int rtn_cnt = 0;
		try {
			rtn_cnt = arCallLogListData.size();
		} catch (Exception e) {
			// ignore
		}
		return rtn_cnt;
	}

	@Override
	public WhoCallLogFragmentVO getItem(int position) {
		// Returns null for a null or empty list. A position past the end of a non-empty list still
		// throws.
		if (arCallLogListData != null && arCallLogListData.size() > 0) {
			return arCallLogListData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder viewHolder;
		final WhoCallLogFragmentVO oneInfoVO;

		if (convertView == null) {
			convertView = Inflater.inflate(customLayout, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.llTelLogData = (LinearLayout) convertView.findViewById(R.id.id_ll_tellog_data); // 최초
																										// 전화번호
																										// 표시
																										// Div
			viewHolder.llTelLogNoData = (LinearLayout) convertView.findViewById(R.id.id_ll_tellog_nodata); // 미등록
																											// 번호
																											// 표시
																											// Div
			viewHolder.tvTelLogName = (TextView) convertView.findViewById(R.id.id_tv_tellog_name); // 이름
																									// 표시
																									// TextView
			viewHolder.tvTelLogTelNo = (TextView) convertView.findViewById(R.id.id_tv_tellog_telno); // 전화번호
																										// 표시
																										// TextView
			viewHolder.llTelLogNoSearchMsg = (FrameLayout) convertView.findViewById(R.id.id_fl_tellog_nosearch_msg); // 미등록/번호없음
																														// 표시
																														// Div
																														// 배경
																														// Layout
			viewHolder.ivTelLogIcon = (ImageView) convertView.findViewById(R.id.id_iv_tellog_icon); // 검색
																									// 버튼
																									// 옆
																									// icon
			viewHolder.ivTelLogBlockIcon = (ImageView) convertView.findViewById(R.id.id_iv_tellog_list_icon_blockicon); // 차단
																														// 번호
																														// ICON
			viewHolder.llTelLogGoodBad = (LinearLayout) convertView.findViewById(R.id.id_ll_tellog_goodbad); // 좋아요/별로에요
																												// 표시
			viewHolder.ivTelLogGood = (ImageView) convertView.findViewById(R.id.id_iv_list_spamno_cnt_icon); // 좋아요용
																												// ICON
			viewHolder.tvTelLogGood = (TextView) convertView.findViewById(R.id.id_tv_list_spamno_cnt); // 좋아요
																										// TextView
			viewHolder.ivTelLogBad = (ImageView) convertView.findViewById(R.id.id_iv_list_spamyes_cnt_icon); // 별로에요용
																												// ICON
			viewHolder.tvTelLogBad = (TextView) convertView.findViewById(R.id.id_tv_list_spamyes_cnt); // 별로에요
																										// TextView
			viewHolder.tvTelLogDate = (TextView) convertView.findViewById(R.id.id_tv_tellog_date); // 등록된
																									// 날짜
																									// 표시
																									// TextView
			viewHolder.llDivideDate = (LinearLayout) convertView.findViewById(R.id.id_ll_divide_date); // 이름
																										// 왼쪽
																										// 월별
																										// 구분
																										// 표시
			viewHolder.tvDivideDate = (TextView) convertView.findViewById(R.id.id_tv_divide_date); // 이름
																									// 왼쪽
																									// 월별
																									// 구분
																									// 표시
			viewHolder.ivCalltype = (ImageView) convertView.findViewById(R.id.id_iv_calllog_type);
			viewHolder.llDel = (LinearLayout) convertView.findViewById(R.id.id_ll_log_data_del);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/* 검색 전 번호 등을 표시하는 부분의 Field init 처리 - Start */
		viewHolder.llTelLogData.setVisibility(View.VISIBLE);
		// Views are recycled, so every field that a previous row may have changed is reset here.
		// Otherwise the visibility of the last row bound to this view would carry over.
		viewHolder.llTelLogNoData.setVisibility(View.GONE);
		viewHolder.llTelLogNoSearchMsg.setVisibility(View.GONE);
		viewHolder.ivTelLogBlockIcon.setVisibility(View.GONE);
		viewHolder.llTelLogGoodBad.setVisibility(View.GONE);
		viewHolder.llDivideDate.setVisibility(View.GONE);
		viewHolder.llDivideDate.setOnClickListener(null);
		// An empty listener still marks the TextView clickable. Taps on the month label are
		// consumed there and do not act as a row click.
		viewHolder.tvDivideDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		/* 검색 전 번호 등을 표시하는 부분의 Field init 처리 - End */

		oneInfoVO = getItem(position); // 위치에 해당하는 Data를 읽어 온다.

		final String TelLogSchProc;
		if (oneInfoVO != null) {
			// Blank when there is no item, so the no-data panel at the end is never shown for it.
			TelLogSchProc = CommonUtil.nullToBlank(oneInfoVO.sch_proc);
		} else {
			TelLogSchProc = "";
		}

		/* 전화번호 검색 결과에 따른 처리 - Start (통화기록은 주소록 제외) */
		// 0. 미검색 데이터, 1. 검색 성공 데이터

		String TelLogDataGubun;
		// oneInfoVO 데이터가 0. 미검색 데이터인지 1. 검색 성공 데이터인지 여부를 판별
		if (CommonUtil.isNotNullBlank(oneInfoVO.spam_txt)) { // SPAM_TXT 정보가 있을경우
			TelLogDataGubun = "1";
		}
		// else 미분류 번호 판별 - 아래 셋 모두 정보가 있으면 있는 것으로 간주
		else if (CommonUtil.isNotNullBlank(oneInfoVO.name) && CommonUtil.isNotNullBlank(oneInfoVO.address)
				&& CommonUtil.isNotNullBlank(oneInfoVO.grouptype)) {
			TelLogDataGubun = "1";
		}
		// else 등록된 번호 판별
		else if (CommonUtil.isNotNullBlank(oneInfoVO.pr_i)) {
			TelLogDataGubun = "1";
		}
		// else 미검색 / 검색 시작 전 / 검색 실패
		else {
			TelLogDataGubun = "0";
		}

		// data_type이 4, 5, 6인 경우 그 값을 우선하므로 아래 코드는 가장 나중에 위치해야 함
		// 4 : 통화기록 번호(왼쪽 아이콘은 사용자 이미지)
		// 5 : 전화번호를 그대로 표시하는 번호 타입
		if (CommonUtil.isNotNullBlank(oneInfoVO.data_type) && ("4".equals(oneInfoVO.data_type)
				|| "5".equals(oneInfoVO.data_type) || "6".equals(oneInfoVO.data_type))) {
			// This must stay after the 0/1 classification. data_type 4, 5 or 6 overrides it, so
			// later branches testing "0" or "1" never see such rows.
			TelLogDataGubun = oneInfoVO.data_type;
		}

		/* 전화번호 검색 결과에 따른 처리 - End (통화기록은 주소록 제외) */

		/* 월별 구분 표시 - Start */
		String TelLogDivDate = oneInfoVO.div_date;
		if (CommonUtil.isNotNullBlank(TelLogDivDate)) {
			viewHolder.tvDivideDate.setText(TelLogDivDate);
			viewHolder.llDivideDate.setVisibility(View.VISIBLE);
		}
		/* 월별 구분 표시 - End */

		/* 등록번호 여부에 따른 icon 표시 - Start */
		RetListInfoVO newInfoVO = null;

		// The lookup runs only for classification "1", or "0" with a non-blank result_code. For 4,
		// 5 and 6 newInfoVO stays null, and the name and icon branches below never read it for
		// those types.
		if ("0".equals(TelLogDataGubun) && CommonUtil.isNotNullBlank(oneInfoVO.result_code)) {
			// 0. 미검색 데이터인 경우 또는 검색 실패 데이터
			newInfoVO = getTelNameAndSetIcon(oneInfoVO);
		} else if ("1".equals(TelLogDataGubun)) { // 1. 검색 성공 데이터인 경우
			newInfoVO = getTelNameAndSetIcon(oneInfoVO);
		}
		/* 등록번호 여부에 따른 icon 표시 - End */

		/* 이름 표시 - Start */
		String TelLogNameTemp;
		// Types 4 and 5 show callLog_cached_name as is. Type 6 and "0" without result_code fall to
		// the last branch, which passes the name through toTELHyphen2.
		if ("4".equals(TelLogDataGubun) || "5".equals(TelLogDataGubun)) {
			TelLogNameTemp = oneInfoVO.callLog_cached_name;
		} else if ("1".equals(TelLogDataGubun) || ("0".equals(TelLogDataGubun) && oneInfoVO.result_code != null
				&& !"".equals(oneInfoVO.result_code))) {
			if (newInfoVO != null) {
				TelLogNameTemp = newInfoVO.DISPLAY_NAME;
			} else {
				TelLogNameTemp = "";
			}
		} else {
			TelLogNameTemp = CommWhoUtil.toTELHyphen2(mContext, oneInfoVO.callLog_cached_name);
		}

		viewHolder.tvTelLogName.setText(TelLogNameTemp);

		// 로딩바 제어 - Start
		// 이름이 전화번호와 다르면(검색 결과가 있으면) loading bar 숨기기
		if (!CommonUtil.nullToBlank(TelLogNameTemp).equals(CommWhoUtil.toTELHyphen2(mContext, oneInfoVO.callLog_number))
				&& viewHolder.llTelLogSearchLoading != null) {
			viewHolder.llTelLogSearchLoading.setVisibility(View.GONE);
		}
		// 로딩바 제어 - End

		/* 이름 표시 - End */

		/* 전화번호 검색 Icon 표시 - Start */
		try {
			// The cached bitmap is reused only when resIcon is not the default icon. If the last
			// bind left resIcon at com_list_icon_default, this row is recomputed on every bind
			// even though bitmapIcon is set.
			if (oneInfoVO.bitmapIcon != null && oneInfoVO.resIcon != R.drawable.com_list_icon_default) {
				viewHolder.ivTelLogIcon.setImageBitmap(oneInfoVO.bitmapIcon);
			} else {

				int iconResid = R.drawable.com_list_icon_default;

				// 검색번호 icon 표시
				if ("4".equals(TelLogDataGubun)) {
					// 통화기록 번호(왼쪽 아이콘은 사용자 이미지)
					iconResid = R.drawable.com_list_icon_phonebk;
				} else if ("1".equals(TelLogDataGubun)) {
					// Only reached for "1", where newInfoVO was always filled at 252.
					iconResid = newInfoVO.RES_ICON;
				}

				// A name equal to the no-result string, the literal "SPAM", or a blank name always
				// ends with the unknown icon. This overrides the icon chosen just above.
				if (CommonUtil.isNotNullBlank(TelLogNameTemp)) {
					// 결과가 없는 번호
					if (TelLogNameTemp.equals(mContext.getResources()
							.getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT))) {
						iconResid = R.drawable.com_list_icon_unknown;
					} else if (TelLogNameTemp.equals("SPAM")) {
						iconResid = R.drawable.com_list_icon_unknown;
					}
				}
				// else 이름이 없는 번호
				else if (CommonUtil.isNullBlank(TelLogNameTemp)) {
					iconResid = R.drawable.com_list_icon_unknown;
				}

				// resIcon is stored before the contact photo step. For data_type 4 it holds
				// com_list_icon_phonebk even when the avatar replaced the image, so the next bind
				// still reuses the cached bitmap.
				oneInfoVO.resIcon = iconResid;
				viewHolder.ivTelLogIcon.setImageResource(iconResid);

				// 4: 통화기록 번호(왼쪽 아이콘은 사용자 이미지) 인 경우 로컬 사진 불러오기
				if ("4".equals(TelLogDataGubun)) {

					// The contact photo replaces the resource icon only when one is found. The
					// bitmap cached below is whichever drawable ended up in the view.
					Bitmap bitmapPhoto = CommWhoUtil.getContactPhoto(mContext, oneInfoVO.callLog_number);
					if (bitmapPhoto != null) {
						RoundedAvatarDrawable roundAvatarImage = new RoundedAvatarDrawable(bitmapPhoto);
						viewHolder.ivTelLogIcon.setImageDrawable(roundAvatarImage);
					}
				}

				// 표시한 icon을 Bitmap으로 보관해 다음 표시 때 재사용
				oneInfoVO.bitmapIcon = CommonUtil.drawableToBitmap(viewHolder.ivTelLogIcon.getDrawable());

				// Writes the item back so the resIcon and bitmapIcon it now holds are found by the
				// next bind of this position. Scrolling back to the row then takes the bitmap
				// branch instead of querying contact photos again.
				arCallLogListData.set(position, oneInfoVO);

			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
		/* 전화번호 검색 Icon 표시 - End */

		/* 차단 icon 표시 - Start */
		try {
			String TelLogNameTemp1 = oneInfoVO.blockflg; // 차단 구분
			if (CommonUtil.isNotNullBlank(TelLogNameTemp1)) {
				viewHolder.ivTelLogBlockIcon.setVisibility(View.VISIBLE);
				// Only blockflg "5" or "7" shows the icon. Any other non-blank value hides it
				// again, and a blank value keeps the GONE set at the reset.
				if ("5".equals(TelLogNameTemp1) || "7".equals(TelLogNameTemp1))
				{
					viewHolder.ivTelLogBlockIcon.setImageResource(R.drawable.com_icon_block_sub);
				} else {
					viewHolder.ivTelLogBlockIcon.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			// ignore
		}
		/* 차단 icon 표시 - End */

		/* 통화기록 등록 날짜 표시 - Start */
		try {
			TelLogNameTemp = CommWhoUtil.getLogDateList(mContext, oneInfoVO.callLog_date);
			viewHolder.tvTelLogDate.setText(TelLogNameTemp);
		} catch (Exception e) {
			// ignore
		}
		/* 통화기록 등록 날짜 표시 - End */

		/* 전화번호 표시 - Start */
		try {
			if ("5".equals(TelLogDataGubun)) {
				TelLogNameTemp = oneInfoVO.callLog_number;
			} else {
				TelLogNameTemp = CommWhoUtil.toTELHyphen2(mContext, oneInfoVO.callLog_number);
			}

			viewHolder.tvTelLogTelNo.setText(TelLogNameTemp);
		} catch (Exception e) {
			// ignore
		}
		/* 전화번호 표시 - End */

		/* 좋아요/별로에요 표시 - Start */
		try {
			// 별로에요(spamyes) 건수 and 좋아요(spamno) 건수 가져오기
			String GoodCount = CommWhoUtil.getSpamYesCnt(oneInfoVO.ad_flg);
			// The spam-yes count lands in bad_cnt and the spam-no count in good_cnt. The local
			// names are the reverse, so the "good" TextView shows BadZoneCount.
			String BadZoneCount = CommWhoUtil.getSpamNoCnt(oneInfoVO.ad_flg);
			oneInfoVO.good_cnt = BadZoneCount;
			oneInfoVO.bad_cnt = GoodCount;

			int intGoodCount = Integer.parseInt(CommonUtil.chgNullToZeroStr(BadZoneCount));
			int intBadCount = Integer.parseInt(CommonUtil.chgNullToZeroStr(GoodCount));

			// 미검색 데이터, 검색 성공 데이터일 경우만 표시
			if ("0".equals(TelLogDataGubun) || "1".equals(TelLogDataGubun)) {
				viewHolder.llTelLogGoodBad.setVisibility(View.VISIBLE);
				viewHolder.tvTelLogGood.setText(BadZoneCount); // 좋아요
				viewHolder.tvTelLogBad.setText(GoodCount); // 별로에요
			} else {
				// 그 외의 경우 좋아요 별로에요 숨기기
				viewHolder.llTelLogGoodBad.setVisibility(View.GONE);
			}

			// Compares spam-no (intGoodCount) against spam-yes (intBadCount). With spam-no 3 and
			// spam-yes 5, 3 < 5, so the dislike side turns red. With 5 and 5, both sides stay
			// grey.
			if (intGoodCount < intBadCount) // 스팸 번호
			{
				// 별로에요 - 빨간색으로 표시
				viewHolder.tvTelLogBad.setTextColor(
						mContext.getResources().getColor(R.color.common_list_spamyes_txcolor));
				viewHolder.ivTelLogBad.setImageResource(R.drawable.whosearchfragment_icon_dislike_sel); // 별로에요

				// 좋아요 - 상대적으로 회색처리
				viewHolder.tvTelLogGood.setTextColor(
						mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				viewHolder.ivTelLogGood.setImageResource(R.drawable.whosearchfragment_icon_like);

			} else if (intGoodCount > intBadCount) // 정상 번호
			{
				// 별로에요 - 상대적으로 회색처리
				viewHolder.tvTelLogBad.setTextColor(
						mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				viewHolder.ivTelLogBad.setImageResource(R.drawable.whosearchfragment_icon_dislike);

				// 좋아요 - 보라색으로 표시
				viewHolder.tvTelLogGood.setTextColor(mContext.getResources().getColor(R.color.common_list_spamno_txcolor));
				viewHolder.ivTelLogGood.setImageResource(R.drawable.whosearchfragment_icon_like_sel);

			}
			else {
				// 같은 경우 좋아요/별로에요 모두 회색 처리
				viewHolder.tvTelLogGood.setTextColor(
						mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				viewHolder.ivTelLogBad.setImageResource(R.drawable.whosearchfragment_icon_dislike);
				viewHolder.tvTelLogBad.setTextColor(
						mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
				viewHolder.ivTelLogGood.setImageResource(R.drawable.whosearchfragment_icon_like);
			}
		} catch (Exception e) {
			// ignore
		}
		/* 좋아요/별로에요 표시 - End */

		/* 통화종류 표시 - Start */
		try {
			String callLogType = oneInfoVO.callLog_type;

			if (CommonUtil.isNotNullBlank(callLogType)) {
				viewHolder.ivCalltype.setVisibility(View.VISIBLE);
				// 수신
				if ("1".equals(callLogType)) {
					viewHolder.ivCalltype.setImageResource(R.drawable.com_list_icon_call_received);
				}
				// 발신
				else if ("2".equals(callLogType)) {
					viewHolder.ivCalltype.setImageResource(R.drawable.com_list_icon_call_made);
				}
				// 부재 & 거절
				else if ("3".equals(callLogType)) {
					viewHolder.ivCalltype.setImageResource(R.drawable.com_list_icon_call_missed);
				}

				else if ("4".equals(callLogType)) {
					viewHolder.ivCalltype.setImageResource(R.drawable.com_list_icon_call_missed);
				}
			} else {
				// 비정상 데이터인 경우 아이콘을 안보이게 한다.
				viewHolder.ivCalltype.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// ignore
		}
		/* 통화종류 표시 - End */

		if ("0".equals(TelLogDataGubun) && "1".equals(TelLogSchProc)) {
			viewHolder.llTelLogData.setVisibility(View.GONE);
			viewHolder.llTelLogNoData.setVisibility(View.VISIBLE);
			viewHolder.llTelLogNoSearchMsg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.llTelLogData.setVisibility(View.VISIBLE);
			viewHolder.llTelLogNoData.setVisibility(View.GONE);
			viewHolder.llTelLogNoSearchMsg.setVisibility(View.GONE);
		}

		return convertView;
	}

	/***********************************************************
	 * 
	 * <pre>
	 *
	 * 전화번호 등록자/공개/비공개 처리 Data 결정 함수 - Private Method
	 *
	 * </pre>
	 * 
	 ***********************************************************/

	private RetListInfoVO getTelNameAndSetIcon(WhoCallLogFragmentVO listInfoVO) {

		// 초기값 설정
		String DISPLAY_NAME;
		// Stays the user icon when search is "1" and spam_txt is shown as the name: a SPAM row
		// with a reason, or a row with no name, group type or address.
		int RES_ICON = R.drawable.com_list_icon_user; // 전화번호 검색 icon 초기값(default)

		/* 숨김 계정 사용자 처리 - Start (닉네임만 표시) */
		// 0. 공개 1. 비공개
		// 계정정보, 전화번호 등록 코멘트가 모두 있어야만 닉네임만 사용자 계정이 표시되도록 함
		if ("1".equals(listInfoVO.pr_invisible_flg) && CommonUtil.isNotNullBlank(listInfoVO.pr_i)
				&& CommonUtil.isNotNullBlank(listInfoVO.pr_comment)) {
			DISPLAY_NAME = listInfoVO.pr_i;
			RES_ICON = R.drawable.com_list_icon_naya;
		}
		/* 숨김 계정 사용자 처리 - End (닉네임만 표시) */
		/* 검색 결과가 있는 경우 - Start */
		else if (listInfoVO.search.equals("1")) {
			// SPAM 번호인경우
			if (CommonUtil.isNotNullBlank(listInfoVO.name) && listInfoVO.name.equals("SPAM")) {
				// 신고 사유가 있으면 해당 사유 표시
				if (!CommonUtil.isNullBlank(listInfoVO.spam_txt)) {
					DISPLAY_NAME = listInfoVO.spam_txt;
				}
				// 신고 사유가 없으면 결과 없음 처리
				else {
					DISPLAY_NAME = "";
					RES_ICON = R.drawable.com_list_icon_unknown;
				}
			} else {
				if (CommonUtil.isNullBlank(listInfoVO.spam_txt)) {
					// 정상 등록 번호
					DISPLAY_NAME = listInfoVO.name;
					RES_ICON = R.drawable.com_list_icon_company;
				}
				// 이름, 종류, 주소가 모두 없으면 신고 사유 표시
				else if (CommonUtil.isNullBlank(listInfoVO.name) && CommonUtil.isNullBlank(listInfoVO.grouptype)
						&& CommonUtil.isNullBlank(listInfoVO.address)) {
					DISPLAY_NAME = listInfoVO.spam_txt;
				}
				else {
					DISPLAY_NAME = listInfoVO.name;
					// 결과 있음 처리
					RES_ICON = R.drawable.com_list_icon_company;
				}
			}
		}
		/* 검색 결과가 있는 경우 - End */
		else {
			// 검색 결과 없음
			DISPLAY_NAME = "";
			RES_ICON = R.drawable.com_list_icon_unknown;
		}

		// 회사 icon이 아닌 경우 신고 건수로 Spam 여부를 판단해 Spam icon으로 변경
		if (RES_ICON != R.drawable.com_list_icon_company) {
			String spamYesCnt = CommWhoUtil.getSpamYesCnt(listInfoVO.ad_flg);
			String spamNoCnt = CommWhoUtil.getSpamNoCnt(listInfoVO.ad_flg);
			// Both counts from ad_flg must parse as integers. This method is called outside any
			// try block.
			if (CommWhoUtil.chkSpamOrNot(Integer.parseInt(spamYesCnt), Integer.parseInt(spamNoCnt))) {
				RES_ICON = R.drawable.com_list_icon_spam;
			}
		}

		RetListInfoVO info = new RetListInfoVO();
		info.DISPLAY_NAME = DISPLAY_NAME; // 표시용 이름
		info.RES_ICON = RES_ICON; // result icon resourceid

		return info;
	}

	public void refreshAdapter() {
		notifyDataSetChanged();
	}

	/**
	 * Unlike refreshAdapter, this tells observers the current data is no longer valid, not just
	 * changed.
	 */
	public void refreshAdapterInvalidated() {
		notifyDataSetInvalidated();
	}
}
