/*
 * Fills a list view with number-lookup history, with one row per search result value object. Each
 * row shows the hyphenated number, the stored search date, a result text chosen from the nested
 * resultSearchTelNoVO, a spam icon and a user-report count badge. The result text depends on the
 * SEARCH and SPAM_SEARCH flags. When it is still blank after that, it falls back to a "no
 * information found" message.
 */
package com.cyvelix.evine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.SearchResultListVO;
import com.cyvelix.evine.who.R;

import java.util.ArrayList;

// 정보 조회 목록

@SuppressWarnings("deprecation")
public class MySearchResultListAdapter extends BaseAdapter {

	private Context contextMain = null;
	private LayoutInflater Inflater = null;
	private ArrayList<SearchResultListVO> alSearchList = null;

	private int customLayout = -1;

	public MySearchResultListAdapter(Context c, int customLayout, ArrayList<SearchResultListVO> al) {
		super();

		contextMain = c;
		this.Inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		alSearchList = al;
		this.customLayout = customLayout;
	}

	@Override
	public int getCount() {

		return alSearchList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns searchResultID as the item, not the entry itself; the row id is the position.
		return alSearchList.get(position).searchResultID;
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

		// 전화번호
		TextView txtView1 = (TextView) v.findViewById(R.id.search_text1);
		txtView1.setText(CommUtil.toTELHyphen(alSearchList.get(pos).search_tel_no));

		// 검색일시
		TextView txtView2 = (TextView) v.findViewById(R.id.search_text2);
		txtView2.setText(alSearchList.get(pos).search_date);

		// 검색 정보(등록된 이름 >> 이름 , SPAM : (SPAM_TXT), 검색
		// 건이 없을 경우, 안내 문구
		TextView txtView3 = (TextView) v.findViewById(R.id.search_text3);

		// Starts empty, so any path that sets no text ends at the fallback message further down.
		String settingText = "";

		// SEARCH "0" means no lookup hit, and the text becomes SPAM_TXT only when SPAM_SEARCH is
		// "1" and SPAM_TXT is not blank. Otherwise NAME is used, and a NAME of exactly "SPAM" is
		// swapped for SPAM_TXT. Example: SEARCH "1", NAME "SPAM" and a blank SPAM_TXT give a blank
		// text, which then becomes the fallback message.
		if ("0".equals(alSearchList.get(pos).resultSearchTelNoVO.SEARCH)) {
			// 검색 결과 없음

			// SPAM_SEARCH 값이 1(신고가있음) 이면 SPAM명 셋팅
			if ("1".equals(alSearchList.get(pos).resultSearchTelNoVO.SPAM_SEARCH)) {
				if (!CommUtil.isNullBlank(alSearchList.get(pos).resultSearchTelNoVO.SPAM_TXT)) {
					settingText = alSearchList.get(pos).resultSearchTelNoVO.SPAM_TXT;
				}
			}

		} else {

			// 검색 결과
			settingText = alSearchList.get(pos).resultSearchTelNoVO.NAME;

			// SPAM -> SPAM명 셋팅
			if ("SPAM".equals(settingText)) {
				settingText = alSearchList.get(pos).resultSearchTelNoVO.SPAM_TXT;
			}
		}

		// SPAM명이 있을 경우 스팸 아이콘 표시
		ImageView imageView = (ImageView) v.findViewById(R.id.spam_icon);
		// The icon depends on SPAM_TXT alone, whichever branch chose the text, so a named result
		// that also has spam text still shows the icon.
		if(CommUtil.isNullBlank(alSearchList.get(pos).resultSearchTelNoVO.SPAM_TXT)) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}

		if (CommUtil.isNullBlank(settingText)) {
			settingText = "검색된 정보가 없습니다.";
			
		}

		txtView3.setText(settingText);

		// ##################################
		// 사용자 제보 갯수 설정
		// ##################################
		String strUserCommentCnt = CommUtil.getUserCommentCount(alSearchList.get(pos).resultSearchTelNoVO.AD_FLG);
		LinearLayout llUserCmdCnt = (LinearLayout) v.findViewById(R.id.id_ll_usercomment_cnt);
		TextView tvUserCmdCnt = (TextView) v.findViewById(R.id.id_tv_usrcmt_cnt);

		if (CommUtil.isNullBlank(strUserCommentCnt) || strUserCommentCnt.equals("0")) {

			llUserCmdCnt.setVisibility(View.GONE);
			tvUserCmdCnt.setText("0");
		} else {

			llUserCmdCnt.setVisibility(View.VISIBLE);
			tvUserCmdCnt.setText(strUserCommentCnt);
		}

		return v;
	}

}
