/*
 * Adapts a list of downloaded-theme records for an Android list view. getView inflates each row
 * layout once and keeps its image and text views in a ViewHolder stored as the view tag. On every
 * bind it writes the theme name, the preview text and the in-use icon's visibility, which shows
 * only for the record whose theme_no equals useThemeNo. The two image views are looked up but are
 * not given content here.
 */
package com.cyvelix.evine.who.activity.whothemeactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.db.vo.TbAndrThemeDownlistVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

public class WhoThemeListAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private int listViewLayout = -1;

	private ArrayList<TbAndrThemeDownlistVO> arrList = new ArrayList<TbAndrThemeDownlistVO>();

	/**
	 * Theme number compared with each record's theme_no. Rows already on screen reflect a new
	 * value only when they are bound again.
	 */
	public String useThemeNo = null;

	public WhoThemeListAdapter(Context context, int listViewLayout, ArrayList<TbAndrThemeDownlistVO> arrayList,
			String useThemeNo) {
		super();

		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listViewLayout = listViewLayout; // 리스트 뷰항목 레이아웃 설정

		this.arrList = arrayList;

		this.useThemeNo = useThemeNo;

	}

	@Override
	public int getCount() {
		int retInt = 0;

		try {
			// A null arrList makes size() throw NullPointerException, which is caught so the list
			// shows zero rows.
			retInt = this.arrList.size();
		} catch (Exception ex) {
			retInt = 0;
		}
		return retInt;
	}

	@Override
	public TbAndrThemeDownlistVO getItem(int position) {
		// Returns null for a null or empty list, the same cases in which getCount reports zero
		// rows. Any other out-of-range position still throws from get.
		return this.arrList != null && this.arrList.size() > 0 ? this.arrList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TbAndrThemeDownlistVO item = getItem(position);

		if (convertView == null) {

			convertView = this.inflater.inflate(this.listViewLayout, parent, false);

			holder = new ViewHolder();
			holder.ivThemeBackground = (ImageView) convertView.findViewById(R.id.id_iv_img);
			holder.ivThemeThumbnail = (ImageView) convertView.findViewById(R.id.id_iv_img_thumbnail);

			holder.name = (TextView) convertView.findViewById(R.id.id_tv_name);
			holder.useicon = (TextView) convertView.findViewById(R.id.id_btn_icon_used);
			holder.preview = (TextView) convertView.findViewById(R.id.id_tv_preview);

			convertView.setTag(holder);
		} else {
			// A recycled row view already holds its ViewHolder, so the lookups above run only once
			// per row view.
			holder = (ViewHolder) convertView.getTag();
		}

		if (item != null) {

			holder.name.setText(item.theme_nm);

			// The in-use icon is hidden for items with a blank theme_no. equals is
			// called on useThemeNo, so it must be non-null here.
			if (CommonUtil.isNotNullBlank(item.theme_no)) {
				if (this.useThemeNo.equals(item.theme_no)) {
					holder.useicon.setVisibility(View.VISIBLE);
				} else {
					holder.useicon.setVisibility(View.GONE);
				}
			} else {
				holder.useicon.setVisibility(View.GONE);
			}

			// Set on every bind, so a recycled row never shows the previous record's preview; a
			// null theme_preview clears the text.
			holder.preview.setText(item.theme_preview);
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView ivThemeBackground;
		ImageView ivThemeThumbnail;
		TextView name;
		TextView useicon;
		TextView preview;
	}
}
