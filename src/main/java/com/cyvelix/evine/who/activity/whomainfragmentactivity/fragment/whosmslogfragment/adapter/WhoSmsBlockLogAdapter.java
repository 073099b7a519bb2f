/*
 * Binds a list of block-log records to rows of a ListView through the BaseAdapter contract. The
 * list view calls getCount and getItem, then getView inflates or recycles a row, maps the record's
 * block_flg to an icon and a label, formats the number and the date, and shows a date divider when
 * div_date is set. The adapter keeps the caller's list by reference, so the owner changes that
 * list and then calls refreshAdapter or refreshAdapterInvalidated to redraw. A tap on a row is
 * passed back to the owning WhoSMSLogFragment together with the tapped record.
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
import com.cyvelix.evine.who.db.vo.TbAndrBlockLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

/**
 * 차단 내역 화면 어뎁터
 *
 */
public class WhoSmsBlockLogAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater Inflater = null;
	private WhoSMSLogFragment mFragment = null;
	/**
	 * Shared with the caller rather than copied, so getCount reads its current size on every call.
	 */
	private ArrayList<TbAndrBlockLogVO> viewList = null;

	/**
	 * The inflater is fetched once here, so getView can reuse it for every new row.
	 */
	public WhoSmsBlockLogAdapter(Context context, ArrayList<TbAndrBlockLogVO> viewList, WhoSMSLogFragment fragment) {
		mContext = context;
		Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.viewList = viewList;
		mFragment = fragment;
	}

	@Override
	public int getCount() {
		int cnt = 0;
		// A null list makes size() throw, which is caught, so the count stays 0 and the list shows
		// no rows.
		try {
			cnt = this.viewList.size();
		} catch (Exception e) {
		}
		return cnt;
	}

	@Override
	public TbAndrBlockLogVO getItem(int position) {
		// Returns null when the list is null or empty; otherwise position must lie in 0..size-1 or
		// get throws.
		return (this.viewList != null && this.viewList.size() > 0) ? this.viewList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the row, not the record, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// ViewHolder pattern: a new row is inflated and its child views are looked up once and
		// stored as the tag, while recycled rows reuse that tag and skip findViewById.
		if (convertView == null) {
			convertView = Inflater.inflate(R.layout.whocallblocklog_list_layout, parent, false);
			holder = new ViewHolder();

			holder.llListMain = (LinearLayout) convertView.findViewById(R.id.id_ll_list_main);
			holder.ivBlockTypeIcon = (ImageView) convertView.findViewById(R.id.id_iv_block_icon);
			holder.tvBlockNumber = (TextView) convertView.findViewById(R.id.id_tv_block_number);
			holder.tvBlockTypeNm = (TextView) convertView.findViewById(R.id.id_tv_block_type_name);
			holder.tvBlockDate = (TextView) convertView.findViewById(R.id.id_tv_block_date);

			holder.llDivDate = (LinearLayout) convertView.findViewById(R.id.id_ll_divide_date);
			holder.tvDivDate = (TextView) convertView.findViewById(R.id.id_tv_divide_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TbAndrBlockLogVO getVO = getItem(position);

		String blockFlg = CommonUtil.chgNullToEmpStr(getVO.block_flg);
		// This default label is kept when block_flg matches none of the known flags.
		String blockTypeName = mContext.getResources().getString(R.string.wholog_block_type_name_default);

		// A null flag becomes an empty string and falls through to the final else; the three
		// direct flags share the sms icon but each gets its own label.
		if(CommDbUtil.IN_VAL_BLOCK_FLG_AI.equals(blockFlg)) {
			holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_ai);
			blockTypeName = mContext.getResources().getString(R.string.wholog_block_type_name_ai);

		} else if(CommDbUtil.IN_VAL_BLOCK_FLG_KEY.equals(blockFlg)) {
			holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_key);
			blockTypeName = mContext.getResources().getString(R.string.wholog_block_type_name_key);

		} else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_DEFUALT.equals(blockFlg)) {
			holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_sms);
			blockTypeName = mContext.getResources().getString(R.string.wholog_block_type_name_direct_default);

		} else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_SMS.equals(blockFlg)) {
			holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_sms);
			blockTypeName = mContext.getResources().getString(R.string.wholog_block_type_name_direct_sms);

		} else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_ALL.equals(blockFlg)) {
			holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_sms);
			blockTypeName = mContext.getResources().getString(R.string.wholog_block_type_name_direct_all);
		} else {
			// Clearing the icon keeps a recycled row from showing the previous record's icon.
			holder.ivBlockTypeIcon.setImageDrawable(null);
		}

		holder.tvBlockTypeNm.setText(blockTypeName);

		String telNo = CommonUtil.chgNullToEmpStr(getVO.tel_no);
		String formattedNo = CommWhoUtil.toTELHyphen2(mContext, telNo);
		holder.tvBlockNumber.setText(formattedNo);

		// reg_date is held as text and parsed to a long here, so a non-numeric value makes
		// parseLong throw NumberFormatException out of getView.
		Long regDate = Long.parseLong(CommonUtil.chgNullToZeroStr(getVO.reg_date));
		String logDateList = CommWhoUtil.getLogDateList(mContext, regDate);
		holder.tvBlockDate.setText(logDateList);

		String divDate = CommonUtil.chgNullToEmpStr(getVO.div_date);
		// Both branches set the visibility, so a recycled row never keeps a divider left over from
		// another record.
		if(CommonUtil.isNotNullBlank(divDate)) {
			holder.tvDivDate.setText(divDate);
			holder.llDivDate.setVisibility(View.VISIBLE);
		} else {
			holder.llDivDate.setVisibility(View.GONE);
		}

		// A new listener is set on every bind and replaces the recycled row's old one, so a tap
		// always reports this position's record, which the anonymous class captures through the
		// final getVO.
		holder.llListMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mFragment.callBlockLogClickHandler(getVO);
			}
		});

		return convertView;
	}

	/**
	 * Call after changing the shared list so the list view asks getCount and getView again.
	 */
	public void refreshAdapter(){
		notifyDataSetChanged();
	}

	/**
	 * Tells the list view the data is no longer valid, not merely changed.
	 */
	public void refreshAdapterInvalidated(){
		notifyDataSetInvalidated();
	}

	/**
	 * Holds one row's child views and lives only as that row's tag.
	 */
	private class ViewHolder {

		private LinearLayout llListMain;
		private ImageView ivBlockTypeIcon;
		private TextView tvBlockNumber;
		private TextView tvBlockTypeNm;
		private TextView tvBlockDate;

		private LinearLayout llDivDate;
		private TextView tvDivDate;
	}

}
