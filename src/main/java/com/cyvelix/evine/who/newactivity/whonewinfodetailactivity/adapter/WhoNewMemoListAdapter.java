/*
 * Shows memo entries from a list of QuadBlock records in a detail screen's list view. Each row is
 * inflated once and its views cached in a ViewHolder. It is then bound either as a default
 * placeholder, when the record's fourth field is "0", or as a dated memo built from the first and
 * third fields. The list is shared by reference with the caller, which calls refreshAdapter after
 * changing it.
 */
package com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import app.model.QuadBlock;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.WhoNewInfoDetailActivity;

import java.util.ArrayList;

/**
 * 맴버로 ArrayList를 가지고 있는 Adapter
 */
public class WhoNewMemoListAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater Inflater = null;
    private WhoNewInfoDetailActivity mActivity = null;

    private ArrayList<QuadBlock> viewList = null;

    public WhoNewMemoListAdapter(Context context, ArrayList<QuadBlock> List) {
        // The activity reference is optional; this form passes null for it.
        this(context, List, null);
    }

    public WhoNewMemoListAdapter(Context context, ArrayList<QuadBlock> List, WhoNewInfoDetailActivity findMainActivity) {
        mContext = context;
        Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewList = List;
        mActivity = findMainActivity;
    }

    //전체 카운트
    @Override
    public int getCount() {
        int size = 0;

        try {
            // A null list throws inside the try and yields 0 rows.
            size = viewList.size();
        } catch (Exception e) {}

        return size;
    }

    //The data associated with the specified position
    @Override
    public QuadBlock getItem(int position) {
        QuadBlock data = null;
        // A null or empty list yields null; otherwise the position is used as-is.
        if ((viewList != null) && (viewList.size() > 0)) {
            data = viewList.get(position);
        }
        return data;
    }

    //item id
    @Override
    public long getItemId(int pos) {
        return pos;
    }


    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = Inflater.inflate(R.layout.whonewmemo_list_layout, parent, false);

            holder = new ViewHolder();
            holder.llMemoDefault = (LinearLayout) view.findViewById(R.id.id_new_view_memo_default);
            holder.llMemo = (LinearLayout) view.findViewById(R.id.id_new_view_memo);
            holder.tvDate  = (TextView) view.findViewById(R.id.id_new_list_date);
            holder.tvMemo  = (TextView) view.findViewById(R.id.id_new_list_memo);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        QuadBlock tmpShowVO = getItem(pos);

        //디폴트 메시지일경우
        if(tmpShowVO.fourth.equals("0")){
            holder.llMemoDefault.setVisibility(View.VISIBLE);
            holder.llMemo.setVisibility(View.GONE);
        }else{
            holder.llMemoDefault.setVisibility(View.GONE);
            holder.llMemo.setVisibility(View.VISIBLE);
            
            //날짜
            Long memo_date = Long.parseLong(CommonUtil.chgNullToZeroStr(tmpShowVO.first));
            String logDateListCustom = CommWhoUtil.getLogDateListCustom(mContext, memo_date);
            holder.tvDate.setText(logDateListCustom);

            //메모
            String memo_data = CommonUtil.chgNullToZeroStr(tmpShowVO.third);
            holder.tvMemo.setText(memo_data);
        }

        return view;
    }

    private class ViewHolder {
        private LinearLayout llMemoDefault;
        private LinearLayout llMemo;
        private TextView tvDate;
        private TextView tvMemo;
    }

    /**
     * Adapter 새로고침한다.
     */
    public void refreshAdapter() {
        // Call after the shared list changes so every visible row is bound again.
        notifyDataSetChanged();
    }

    /**
     * Adapter 새로고침한다.
     */
    public void refreshAdapterInvalidated() {
        notifyDataSetInvalidated();
    }
}
