/*
 * Feeds a list view with popup log rows held in an ArrayList of TbAndrSchPopupLogVO that the
 * owning call list activity supplies. getView inflates a row layout once, caches its child views
 * in a ViewHolder tag, and resets every toggled view before filling it, because rows are recycled
 * across positions. Each row shows a name, type icon, block mark, formatted date, phone number,
 * like and dislike counts, call type icon and memo marker. Several of these go through CommDbUtil
 * lookups keyed by the row's target. The delete button hands the row's record back to the
 * activity, and the refresh methods notify the list after the shared list changes.
 */
package com.cyvelix.evine.who.newactivity.whonewcalllistactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.newactivity.whonewcalllistactivity.WhoNewCallListActivity;

import java.util.ArrayList;

/**
 * 팝업로그 리스트 어댑터
 */
public class WhoNewCallPopupLogAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater Inflater = null;
    /**
     * Receives delete requests from every row, so it must be non-null before a delete button is
     * tapped.
     */
    private WhoNewCallListActivity mActivity = null;

    /**
     * Holds the caller's list by reference, so after the caller edits it, refreshAdapter must run
     * for the list to redraw.
     */
    private ArrayList<TbAndrSchPopupLogVO> arList = null;

    public WhoNewCallPopupLogAdapter(Context context, ArrayList<TbAndrSchPopupLogVO> arList, WhoNewCallListActivity mActivity) {
        mContext = context;
        Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arList = arList;
        this.mActivity = mActivity;
    }

    //전체 카운트
    @Override
    public int getCount() {
        int size = 0;

        try {
            // A null list throws inside the try and the count stays 0, so the list shows no rows.
            size = arList.size();
        } catch (Exception e) {}

        return size;
    }

    //The data associated with the specified position
    @Override
    public TbAndrSchPopupLogVO getItem(int position) {
        TbAndrSchPopupLogVO data = null;
        // Returns null for a null or empty list; otherwise the position is used as-is.
        if ((arList != null) && (arList.size() > 0)) {
            data = arList.get(position);
        }
        return data;
    }

    //item id
    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids shift whenever rows are added or removed.
        return pos;
    }


    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById happen only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (view == null) {
            view = Inflater.inflate(R.layout.whocalllogfragment_fragment_list_layout, parent, false);

            holder = new ViewHolder();
            holder.llTelLogData = (LinearLayout) view.findViewById(R.id.id_ll_tellog_data);
            holder.llTelLogNoData = (LinearLayout) view.findViewById(R.id.id_ll_tellog_nodata);
            holder.tvTelLogName = (TextView) view.findViewById(R.id.id_tv_tellog_name);
            holder.tvTelLogTelNo = (TextView) view.findViewById(R.id.id_tv_tellog_telno);
            holder.llTelLogNoSearchMsg = (FrameLayout) view.findViewById(R.id.id_fl_tellog_nosearch_msg);
            holder.ivTelLogIcon = (ImageView) view.findViewById(R.id.id_iv_tellog_icon);
            holder.ivTelLogBlockIcon = (ImageView) view.findViewById(R.id.id_iv_tellog_list_icon_blockicon);
            holder.llTelLogGoodBad = (LinearLayout) view.findViewById(R.id.id_ll_tellog_goodbad);

            holder.ivTelLogGood = (ImageView) view.findViewById(R.id.id_iv_list_spamno_cnt_icon);
            holder.tvTelLogGood = (TextView) view.findViewById(R.id.id_tv_list_spamno_cnt);
            holder.ivTelLogBad = (ImageView) view.findViewById(R.id.id_iv_list_spamyes_cnt_icon);
            holder.tvTelLogBad = (TextView) view.findViewById(R.id.id_tv_list_spamyes_cnt);

            holder.tvTelLogDate = (TextView) view.findViewById(R.id.id_tv_tellog_date);

            holder.llDivideDate = (LinearLayout) view.findViewById(R.id.id_ll_divide_date);
            holder.tvDivideDate = (TextView) view.findViewById(R.id.id_tv_divide_date);

            holder.ivCalltype  = (ImageView) view.findViewById(R.id.id_iv_calllog_type);
            holder.llDel  = (LinearLayout) view.findViewById(R.id.id_ll_log_data_del);
            holder.ivChkMemo  = (LinearLayout) view.findViewById(R.id.id_new_chk_memo);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final TbAndrSchPopupLogVO tmpLogVO = getItem(pos);
        // Rows are recycled, so every view this method may show is first reset to its hidden or
        // default state. Without this, a reused row would keep the date header, block icon or
        // feedback panel of an earlier record.
        holder.llTelLogData.setVisibility(View.VISIBLE);
        holder.llTelLogNoData.setVisibility(View.GONE);
        holder.llTelLogNoSearchMsg.setVisibility(View.GONE);
        holder.ivTelLogBlockIcon.setVisibility(View.GONE);
        holder.llTelLogGoodBad.setVisibility(View.GONE);
        holder.llDivideDate.setVisibility(View.GONE);

        // 클릭시 처리
        holder.llDivideDate.setOnClickListener(null);
        // An empty listener still makes the header text clickable, so a tap on it is consumed and
        // does nothing.
        holder.tvDivideDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        String type_flg = tmpLogVO.type_flg;

        String div_date = tmpLogVO.div_date;
        if (CommonUtil.isNotNullBlank(div_date)) {
            holder.tvDivideDate.setText(div_date);
            holder.llDivideDate.setVisibility(View.VISIBLE);
        }

        String whoname = mContext.getResources().getString(R.string.who_tt_src_common_008);

        // A blank flag or FLG_0 keeps the default name string; any other flag shows the record's
        // info text instead.
        if (CommonUtil.isNullBlank(type_flg) || type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_0)) {
        } else {
            whoname = tmpLogVO.info;
        }
        holder.tvTelLogName.setText(whoname);

        // 아이콘 설정
        int iconrcid = R.drawable.who_new_img_list_ic_default;
        // The default icon is set before the try so it stays when type_flg is null and equals
        // throws. FLG_1 and FLG_2 share one icon, FLG_7 and FLG_3 each have their own, and other
        // flags keep the default.
        holder.ivTelLogIcon.setImageResource(iconrcid);
        try {
            if (type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_1) || type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_2)) {
                iconrcid = R.drawable.who_new_img_list_ic_reginfo;
            } else if (type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_7)) {
                iconrcid = R.drawable.who_new_img_list_ic_keyword;
            } else if (type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_3)) {
                iconrcid = R.drawable.who_new_img_list_ic_contact;
            }

            holder.ivTelLogIcon.setImageResource(iconrcid);
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }


        // 차단 아이콘
        try {
            // 차단 여부 체크
            boolean blockflg = CommDbUtil.chkBlockFlgCall(mContext, tmpLogVO.target);
            if (blockflg) {
                holder.ivTelLogBlockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivTelLogBlockIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }


        // 날짜
        try {
            // log_date is kept as a numeric string; if it does not parse, the date text is left
            // empty.
            holder.tvTelLogDate.setText("");
            long log_date = Long.parseLong(tmpLogVO.log_date);
            String logDate = CommWhoUtil.getLogDateList(mContext, log_date);
            holder.tvTelLogDate.setText(logDate);
        } catch (Exception e) {
        }


        // 전화번호
        try {
            // A blank target shows a fixed resource string; otherwise the number is formatted by
            // CommWhoUtil.toTELHyphen2.
            String telno = CommonUtil.isNullBlank(tmpLogVO.target) ? mContext.getResources().getString(R.string.who_tt_popup_src_016) : CommWhoUtil.toTELHyphen2(mContext, tmpLogVO.target);
            holder.tvTelLogTelNo.setText(telno);
        } catch (Exception e) {
        }

        // The raw like and dislike strings are what is displayed, while their parsed values only
        // choose the highlight. For likee "3" and dislike "5", 3 < 5, so the dislike side gets the
        // colored text and selected icon. If either count is not numeric, parsing throws before
        // the panel is made visible, so the panel stays hidden.
        try {
            // dislike 별로다
            String dislikeso = tmpLogVO.dislike;
            int dislike = Integer.parseInt(CommonUtil.chgNullToZeroStr(tmpLogVO.dislike));
            // likee 좋아요
            String likeeso = tmpLogVO.likee;
            int likee = Integer.parseInt(CommonUtil.chgNullToZeroStr(tmpLogVO.likee));

            // 연락처 피드백 표시x
            if (type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_3)) {
                // Rows with FLG_3 never show the feedback panel; a null type_flg throws on the
                // check above and also leaves it hidden.
                holder.llTelLogGoodBad.setVisibility(View.GONE);
            } else {
                holder.llTelLogGoodBad.setVisibility(View.VISIBLE);

                //likee (좋아요)
                holder.tvTelLogGood.setText(likeeso);
                //dislike (별로다)
                holder.tvTelLogBad.setText(dislikeso);
                //dislike가 더 큼-> 별로다 표시
                if (likee < dislike) {
                    holder.tvTelLogBad.setTextColor(mContext.getResources().getColor(R.color.common_list_spamyes_txcolor));
                    holder.ivTelLogBad.setImageResource(R.drawable.whosearchfragment_icon_dislike_sel);
                    holder.tvTelLogGood.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
                    holder.ivTelLogGood.setImageResource(R.drawable.whosearchfragment_icon_like);
                } else if (likee > dislike) {
                    //likee가 더 큼-> 좋아요 표시
                    holder.tvTelLogBad.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
                    holder.ivTelLogBad.setImageResource(R.drawable.whosearchfragment_icon_dislike);
                    holder.tvTelLogGood.setTextColor(mContext.getResources().getColor(R.color.common_list_spamno_txcolor));
                    holder.ivTelLogGood.setImageResource(R.drawable.whosearchfragment_icon_like_sel);
                } else {
                    //같음-> 디폴트
                    holder.tvTelLogGood.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
                    holder.ivTelLogBad.setImageResource(R.drawable.whosearchfragment_icon_dislike);

                    holder.tvTelLogBad.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
                    holder.ivTelLogGood.setImageResource(R.drawable.whosearchfragment_icon_like);
                }

            }
        } catch (Exception e) {
        }


        // 수신타입 표시
        String r_flg;
        // 기본 수신
        try {
            // Received is set first as the default so that a recycled row never keeps a missed
            // icon from an earlier record.
            holder.ivCalltype.setImageResource(R.drawable.com_list_icon_call_received);
        } catch (Exception e) {
        }

        try {
            r_flg = tmpLogVO.r_flg;
            if (CommonUtil.isNotNullBlank(r_flg)) {
                // r_flg "3" and "5" both switch to the missed icon; any other value, or a blank
                // one, keeps the received icon set above.
                if ("3".equals(r_flg)) { // 미수신
                    holder.ivCalltype.setImageResource(R.drawable.com_list_icon_call_missed);
                } else if ("5".equals(r_flg)) {
                    holder.ivCalltype.setImageResource(R.drawable.com_list_icon_call_missed);
                }
            }
        } catch (Exception e) {
        }

        //삭제 클릭 이벤트
        holder.llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tmpLogVO is final, so the listener keeps the record of this binding; a recycled
                // row gets a new listener with its own record on the next getView.
                TbAndrSchPopupLogVO navTmpLogVO = tmpLogVO;
                mActivity.delLogData(navTmpLogVO);
            }
        });
        
        //메모 아이콘 표시
        if(CommDbUtil.chkMemoData(mContext, tmpLogVO.target) && CommDbUtil.POPUP_LOG_TYPE_FLG_3.equals(type_flg)){
            // The memo marker appears only for FLG_3 rows whose target has memo data; putting the
            // constant first in equals lets a null flag fall through to GONE.
            holder.ivChkMemo.setVisibility(View.VISIBLE);
        }else{
            holder.ivChkMemo.setVisibility(View.GONE);
        }
        
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class ViewHolder {
        private LinearLayout llTelLogData;
        private LinearLayout llTelLogNoData;
        private LinearLayout llTelLogSearchLoading;
        private TextView tvTelLogName;
        private TextView tvTelLogTelNo;
        private FrameLayout llTelLogNoSearchMsg;

        private ImageView ivTelLogIcon;
        private ImageView ivTelLogBlockIcon;
        private LinearLayout llTelLogGoodBad;
        private ImageView ivTelLogGood;
        private TextView tvTelLogGood;
        private ImageView ivTelLogBad;
        private TextView tvTelLogBad;
        private TextView tvTelLogDate;

        private LinearLayout llDivideDate;
        private TextView tvDivideDate;
        private ImageView ivCalltype;
        private LinearLayout llDel;
        private LinearLayout ivChkMemo;
    }

    /**
     * Adapter 새로고침한다.
     */
    public void refreshAdapter() {
        // Makes the list call getCount and getView again after the shared list changes.
        notifyDataSetChanged();
    }

    /**
     * Adapter 새로고침한다.
     */
    public void refreshAdapterInvalidated() {
        // Signals that the current data is no longer valid, rather than merely changed.
        notifyDataSetInvalidated();
    }
}
