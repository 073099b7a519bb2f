/*
 * Lists user-submitted edits to a number's information, with one row per UserTelInfoModArrListVO
 * showing the proposed text, the reason, the author and the date. REG_FLG decides which of two
 * status badges is visible. "1" shows the first badge as currently displayed, "2" shows the second
 * as previously displayed, and any other value, "0" included, hides both. The author number is
 * normalised by replacing "+82" with "0" before formatting.
 */
package com.cyvelix.evine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.UserTelInfoModArrListVO;
import com.cyvelix.evine.who.R;

import java.util.ArrayList;

public class UserTelInfoModListAdapter extends BaseAdapter {

	private Context contextMain = null;
	private LayoutInflater Inflater = null;
	private ArrayList<UserTelInfoModArrListVO> arUserTelInfoModArrList = null;

	private int customLayout = -1;

	public UserTelInfoModListAdapter(Context c, int customLayout, ArrayList<UserTelInfoModArrListVO> al) {
		super();

		contextMain = c;
		this.Inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arUserTelInfoModArrList = al;
		this.customLayout = customLayout;
	}

	@Override
	public int getCount() {

		return arUserTelInfoModArrList.size();
	}

	@Override
	public Object getItem(int position) {

		// getItem returns USER_TELINFOMOD_ID; the row id is the position.
		return arUserTelInfoModArrList.get(position).USER_TELINFOMOD_ID;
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

		// 번호정보 수정 작성 제목
		TextView txtView1 = (TextView) v.findViewById(R.id.usertelinfomod_title);
		txtView1.setText(arUserTelInfoModArrList.get(pos).TEXT_MODIFY);
		// Both texts are selected so that long content can marquee-scroll when the layout enables
		// it.
		txtView1.setSelected(true);

		// 번호정보 수정 작성 변경 사유
		TextView txtView2 = (TextView) v.findViewById(R.id.usertelinfomod_content);
		txtView2.setText(arUserTelInfoModArrList.get(pos).TEXT_REASON);
		txtView2.setSelected(true);

		// 작성자
		TextView txtView3 = (TextView) v.findViewById(R.id.usertelinfomod_auth);
		// Every "+82" is replaced before toTELHyphen2 formats the number; REG_USER must be
		// non-null here.
		String tmpTelNo = arUserTelInfoModArrList.get(pos).REG_USER.replace("+82", "0");
		txtView3.setText("작성자:" + CommUtil.toTELHyphen2(tmpTelNo));

		// 작성일시
		TextView txtView4 = (TextView) v.findViewById(R.id.usertelinfomod_date);
		txtView4.setText(arUserTelInfoModArrList.get(pos).DATE);

		LinearLayout llTelInfoModStatus1 = (LinearLayout) v.findViewById(R.id.id_ll_telinfomod_status1);
		TextView tvTelInfoModStatus1 = (TextView) v.findViewById(R.id.id_tv_telinfomod_status1);

		LinearLayout llTelInfoModStatus2 = (LinearLayout) v.findViewById(R.id.id_ll_telinfomod_status2);
		TextView tvTelInfoModStatus2 = (TextView) v.findViewById(R.id.id_tv_telinfomod_status2);

		// Each branch sets both badge visibilities, which matters because a recycled row keeps its
		// previous state; badge text is written only in the branch that shows that badge.
		String strRegFlg = arUserTelInfoModArrList.get(pos).REG_FLG;

		// 현재 표시 데이터가 아님
		if ("0".equals(strRegFlg)) {

			llTelInfoModStatus1.setVisibility(View.GONE);
			llTelInfoModStatus2.setVisibility(View.GONE);

			// 현재 표시중인 데이터
		} else if ("1".equals(strRegFlg)) {

			llTelInfoModStatus1.setVisibility(View.VISIBLE);
			tvTelInfoModStatus1.setText("현재표시중");

			llTelInfoModStatus2.setVisibility(View.GONE);

			// 이전 표시 데이터
		} else if ("2".equals(strRegFlg)) {

			llTelInfoModStatus1.setVisibility(View.GONE);

			llTelInfoModStatus2.setVisibility(View.VISIBLE);

			tvTelInfoModStatus2.setText("이전표시");

		} else {

			// Null or unknown flags hide both badges, the same as "0".
			llTelInfoModStatus1.setVisibility(View.GONE);
			llTelInfoModStatus2.setVisibility(View.GONE);
		}

		return v;
	}
}
