/*
 * Feeds a ListView with rows built from a list of TbAndrAiBlockExceptVO records, each row showing
 * a hyphen-formatted phone number and a formatted registration date. It inflates the same row
 * layout as the block-log adapter. The list is held by reference, and tapping a row hands the
 * unformatted number to WhoBlockFragment.showAiExceptControlDialog.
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
import com.cyvelix.evine.who.db.vo.TbAndrAiBlockExceptVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

public class WhoAiBlockExceptAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater Inflater = null;
    /**
     * This is the caller's list reference, with no copy made. A null value is allowed and counts
     * as zero rows.
     */
    private ArrayList<TbAndrAiBlockExceptVO> viewList = null;
    private WhoBlockFragment mFragment;

    public WhoAiBlockExceptAdapter(Context c, ArrayList<TbAndrAiBlockExceptVO> list, WhoBlockFragment fragment) {
        this.mContext = c;
        this.mFragment = fragment;
        this.Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.viewList = list;
    }

    @Override
    public int getCount() {
        int cnt = 0;

        // If viewList is null, size() throws NullPointerException. The catch leaves cnt at 0, so
        // the ListView shows no rows.
        try {
            cnt = viewList.size();
        } catch (Exception e) {

        }

        return cnt;
    }

    @Override
    public TbAndrAiBlockExceptVO getItem(int position) {
        // Returns null for a null or empty list. Otherwise ArrayList.get throws
        // IndexOutOfBoundsException for a position below 0 or at or above size().
        if (viewList == null || viewList.size() < 1) {
            return null;
        } else {
            return viewList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when earlier entries are inserted or
        // removed.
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

        // The first use of a row view inflates it and caches its children in a tagged ViewHolder.
        // Later reuse reads the holder back instead of searching the view tree again.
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

        TbAndrAiBlockExceptVO vo = getItem(position);
        final String telNo = CommonUtil.chgNullToEmpStr(vo.tel_no);
        final String hyphenTelNo = CommWhoUtil.toTELHyphen2(mContext, telNo);
        holder.tvBlockNumber.setText(hyphenTelNo);
        // For example, reg_date text of "1700000000000" parses to that long. Text that is not a
        // decimal integer makes Long.parseLong throw out of getView.
        Long chgLong = Long.parseLong(CommonUtil.chgNullToZeroStr(vo.reg_date));
        String date = CommWhoUtil.getLogDateList(mContext, chgLong);
        holder.tvRegDate.setText(date);
        // The listener is replaced on every bind, so a recycled row always targets its current
        // entry. telNo is passed without hyphens.
        holder.llMainList.setOnClickListener(v -> mFragment.showAiExceptControlDialog(telNo));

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
