/*
 * Feeds a ListView with rows built from a list of TbAndrBlockLogVO records, each row showing a
 * hyphen-formatted phone number and a formatted registration date. The caller's list is kept by
 * reference, so changes to it appear after refreshAdapter or refreshAdapterInvalidated. Tapping a
 * row passes the unformatted number to WhoBlockFragment.showAiRegExceptDialog.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.WhoBlockFragment;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrBlockLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

public class WhoAiBlockBlockAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater Inflater = null;
    /**
     * This is the caller's list object, not a copy, and it may be null, which getCount reports as
     * zero rows.
     */
    private ArrayList<TbAndrBlockLogVO> viewList = null;

    private WhoBlockFragment mFragment;

    public WhoAiBlockBlockAdapter(Context c, ArrayList<TbAndrBlockLogVO> list, WhoBlockFragment fragment) {
        this.mContext = c;
        this.mFragment = fragment;
        this.Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.viewList = list;
    }

    @Override
    public int getCount() {
        int cnt = 0;

        // A null list makes size() throw NullPointerException, which is caught here so the count
        // stays 0.
        try {
            cnt = viewList.size();
        } catch (Exception e) {

        }

        return cnt;
    }

    @Override
    public TbAndrBlockLogVO getItem(int position) {
        // A null or empty list gives null. Any other position goes straight to ArrayList.get,
        // which throws IndexOutOfBoundsException outside 0..size-1.
        if (viewList == null || viewList.size() < 1) {
            return null;
        } else {
            return viewList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        private LinearLayout llMainList;
        private TextView tvBlockNumber;
        private TextView tvRegDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated and its three views are cached in a ViewHolder stored as the tag.
        // A recycled row gets that holder back through getTag, so findViewById runs once per row
        // view.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = Inflater.inflate(R.layout.whoaiblockexcept_dialog_list_layout, parent, false);

            holder.llMainList = convertView.findViewById(R.id.id_ll_main_list);
            holder.tvBlockNumber = convertView.findViewById(R.id.id_tv_block_number);
            holder.tvRegDate = convertView.findViewById(R.id.id_tv_block_date);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        TbAndrBlockLogVO vo = getItem(position);
        final String telNo = CommonUtil.chgNullToEmpStr(vo.tel_no);
        final String hyphenTelNo = CommWhoUtil.toTELHyphen2(mContext, telNo);
        holder.tvBlockNumber.setText(hyphenTelNo);
        // Long.parseLong throws NumberFormatException for text that is not a decimal integer, and
        // that exception propagates out of getView.
        Long chgLong = Long.parseLong(CommonUtil.chgNullToZeroStr(vo.reg_date));
        String date = CommWhoUtil.getLogDateList(mContext, chgLong);
        holder.tvRegDate.setText(date);
        // The listener is set again on every call, so a recycled row opens the dialog for its
        // current number. telNo is the value before hyphenation.
        holder.llMainList.setOnClickListener(v -> mFragment.showAiRegExceptDialog(telNo));

        return convertView;
    }

    /* 어댑터 데이터 갱신 */
    public void refreshAdapter() {
        this.notifyDataSetChanged();
    }

    /* 어댑터 데이터 갱신 */
    public void refreshAdapterInvalidated() {
        this.notifyDataSetInvalidated();
    }

}
