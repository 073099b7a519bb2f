/*
 * Shows user-submitted comments about a number, with one row per UserCommentArrListVO listing the
 * comment text, the author's number and the date. Before hyphen formatting, the author number has
 * "+82" replaced by "0". Rows are recycled, and all three texts are set on each bind.
 */
package com.cyvelix.evine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.UserCommentArrListVO;
import com.cyvelix.evine.who.R;

import java.util.ArrayList;

public class UserCommentListAdapter extends BaseAdapter {

	private Context contextMain = null;
	private LayoutInflater Inflater = null;
	private ArrayList<UserCommentArrListVO> arUserCommentArrList = null;

	private int customLayout = -1;

	public UserCommentListAdapter(Context c, int customLayout, ArrayList<UserCommentArrListVO> al) {
		super();

		contextMain = c;
		this.Inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arUserCommentArrList = al;
		this.customLayout = customLayout;
	}

	@Override
	public int getCount() {

		return arUserCommentArrList.size();
	}

	@Override
	public Object getItem(int position) {

		// getItem yields USERCOMMENT_ID; the row id is the position.
		return arUserCommentArrList.get(position).USERCOMMENT_ID;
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

		// 사용자 제보 항목
		TextView txtView1 = (TextView) v.findViewById(R.id.usercomment_text1);
		txtView1.setText(arUserCommentArrList.get(pos).TEXT);
		// Selected so that long comment text can marquee-scroll when the layout enables it.
		txtView1.setSelected(true);

		// 작성자
		TextView txtView2 = (TextView) v.findViewById(R.id.usercomment_text2);
		// replace substitutes every "+82", not only a leading one; for example "+821012345678"
		// becomes "01012345678" before toTELHyphen2. REG_USER must be non-null here.
		String tmpTelNo = arUserCommentArrList.get(pos).REG_USER.replace("+82", "0");
		txtView2.setText("작성자:" + CommUtil.toTELHyphen2(tmpTelNo));

		// 작성일
		TextView txtView3 = (TextView) v.findViewById(R.id.usercomment_text3);
		txtView3.setText(arUserCommentArrList.get(pos).DATE);

		return v;
	}

}
