/*
 * Binds theme sub-menu entries to a list view, with each row showing a title, a description and a
 * check image that reflects the entry's subMenuChkFlg. Unlike the other adapters here, getItem
 * returns the whole value object instead of an id. A change to that object's flag therefore shows
 * up the next time its row is bound.
 */
package com.cyvelix.evine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.evine.vo.ThemeSubMenuListVO;
import com.cyvelix.evine.who.R;

import java.util.ArrayList;

// 테마 서브메뉴 항목 목록

public class SubMenuThemeListAdapter extends BaseAdapter {

	private Context contextMain = null;
	private LayoutInflater Inflater = null;
	private ArrayList<ThemeSubMenuListVO> arThemeSubMenuList = null;

	private int customLayout = -1;

	public SubMenuThemeListAdapter(Context c, int customLayout, ArrayList<ThemeSubMenuListVO> al) {
		super();

		contextMain = c;
		this.Inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		arThemeSubMenuList = al;
		this.customLayout = customLayout;
	}

	@Override
	public int getCount() {

		return arThemeSubMenuList.size();
	}

	@Override
	public ThemeSubMenuListVO getItem(int position) {

		// Returns the list element held by this adapter, the same object the rows are drawn from.
		return arThemeSubMenuList.get(position);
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

		// 테마 서브메뉴 항목 제목
		TextView txtView1 = (TextView) v.findViewById(R.id.submenu_theme_title);
		txtView1.setText(arThemeSubMenuList.get(pos).subMenuTitle);

		// 테마 서브메뉴 항목 설명
		TextView txtView2 = (TextView) v.findViewById(R.id.submenu_theme_description);
		txtView2.setText(arThemeSubMenuList.get(pos).subMenuDescription);
		// Selecting the description lets it marquee-scroll when the layout sets marquee
		// ellipsizing.
		txtView2.setSelected(true);

		// 선택여부 체크 이미지
		ImageView imageView = (ImageView) v.findViewById(R.id.id_submenu_chkflg);

		// 서브메뉴 체크 플래그
		boolean bSubMenuChkFlg = arThemeSubMenuList.get(pos).subMenuChkFlg;

		// 서브메뉴 항목이 체크된경우
		if (bSubMenuChkFlg) {
			// Both images are set explicitly, so a recycled row never keeps the previous entry's
			// check state.
			imageView.setImageResource(R.drawable.btn_check_sel);
		} else {
			// 서브메뉴 항목 체크 안된경우.
			imageView.setImageResource(R.drawable.btn_check);
		}

		return v;
	}

}
