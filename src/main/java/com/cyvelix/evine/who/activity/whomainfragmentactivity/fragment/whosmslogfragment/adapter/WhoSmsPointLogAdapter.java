/*
 * Binds stored SMS records to list rows with the same holder and refresh pattern as the block-log
 * adapter. getView formats the record's date and shows the display name when one is present,
 * otherwise the hyphen-formatted address. It then shows the body and reveals the memo area only
 * when a memo exists. These rows register no click listener.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.WhoSMSLogFragment;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStorageVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

public class WhoSmsPointLogAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater Inflater = null;
	private WhoSMSLogFragment mFragment = null;
	/**
	 * Kept by reference; the owner changes it and then calls one of the refresh methods.
	 */
	private ArrayList<TbAndrSMSStorageVO> viewList = null;

	public WhoSmsPointLogAdapter(Context context, ArrayList<TbAndrSMSStorageVO> viewList, WhoSMSLogFragment fragment) {
		mContext = context;
		Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.viewList = viewList;
		mFragment = fragment;
	}

	@Override
	public int getCount() {
		int cnt = 0;
		try {
			// A null list is caught here and counts as 0 rows.
			cnt = this.viewList.size();
		} catch (Exception e) {
		}
		return cnt;
	}

	@Override
	public TbAndrSMSStorageVO getItem(int position) {
		// Null on a null or empty list; otherwise position must be in range.
		return (this.viewList != null && this.viewList.size() > 0) ? this.viewList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated and its views looked up once, while a recycled row takes its
		// holder from the tag.
		if (convertView == null) {
			convertView = Inflater.inflate(R.layout.whosmspoint_list_layout, parent, false);
			holder = new ViewHolder();

			holder.tvDate = (TextView) convertView.findViewById(R.id.id_point_sms_list_date);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.id_point_sms_list_number);
			holder.tvBody = (TextView) convertView.findViewById(R.id.id_point_sms_list_body);

			holder.llMemoLayout = (LinearLayout) convertView.findViewById(R.id.id_point_sms_list_memo_layout);
			holder.tvMemo = (TextView) convertView.findViewById(R.id.id_point_sms_list_memo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TbAndrSMSStorageVO getVO = getItem(position);

		// The date text is parsed to a long, so non-numeric text throws, and it is formatted with
		// getLogDateListCustom rather than the formatter the block rows use.
		Long date = Long.parseLong(CommonUtil.chgNullToZeroStr(getVO.date));
		String logDateList = CommWhoUtil.getLogDateListCustom(mContext, date);
		holder.tvDate.setText(logDateList);

		String displayTelnm = CommonUtil.chgNullToEmpStr(getVO.display_telnm);
		String address = CommonUtil.chgNullToEmpStr(getVO.address);
		String formattedNo = CommWhoUtil.toTELHyphen2(mContext, address);
		// A non-blank display name wins; for example, when display_telnm is blank, the row shows
		// whatever toTELHyphen2 returned for the address.
		String number = (CommonUtil.isNotNullBlank(displayTelnm)) ? displayTelnm : formattedNo;
		holder.tvNumber.setText(number);

		String body = CommonUtil.chgNullToEmpStr(getVO.body);
		holder.tvBody.setText(body);

		String memo = CommonUtil.chgNullToEmpStr(getVO.memo);
		// Both branches set visibility, so a recycled row never shows another record's memo.
		if (CommonUtil.isNotNullBlank(memo)) {
			holder.tvMemo.setText(memo);
			holder.llMemoLayout.setVisibility(View.VISIBLE);
		} else {
			holder.llMemoLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Call after the shared list changes to redraw the rows.
	 */
	public void refreshAdapter(){
		notifyDataSetChanged();
	}

	public void refreshAdapterInvalidated(){
		notifyDataSetInvalidated();
	}

	private class ViewHolder {

		private TextView tvDate;
		private TextView tvNumber;
		private TextView tvBody;

		private LinearLayout llMemoLayout;
		private TextView tvMemo;
	}

}
