/*
 * Binds a list of TbAndrSchPopupLogVO log entries to reusable rows for WhoNewSmsListActivity.
 * getView fills a ViewHolder-cached row with the number, date, like/dislike counts, info text,
 * type icon, block and checkpoint markers, and a date divider. The divider is shown only when an
 * entry's day differs from the entry before it. The adapter keeps the caller's list by reference,
 * so the activity changes that list and then calls refreshAdapter or refreshAdapterInvalidated. A
 * row's delete tap is handed back to the activity's delLogData.
 */
package com.cyvelix.evine.who.newactivity.whonewsmslistactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.newactivity.whonewsmslistactivity.WhoNewSmsListActivity;

import java.util.ArrayList;

/**
 * 문자 알림로그 리스트 아답터
 */
public class WhoNewSmsPopupLogAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater Inflater = null;
    private WhoNewSmsListActivity mActivity = null;

    private ArrayList<TbAndrSchPopupLogVO> arList = null;

    public WhoNewSmsPopupLogAdapter(Context context, ArrayList<TbAndrSchPopupLogVO> arList, WhoNewSmsListActivity activity) {
        mContext = context;
        Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the reference is stored. Later changes the caller makes to this list appear after a
        // notify call.
        this.arList = arList;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        int cnt = 0;
        // If arList is null, size() throws and the catch returns 0, so the list shows no rows.
        try {
            cnt = arList.size();
        } catch (Exception e) {
            cnt = 0;
        }
        return cnt;
    }

    @Override
    public TbAndrSchPopupLogVO getItem(int position) {
        if (arList == null || arList.size() <= 0)
            return null;
        return arList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id does not follow an entry when the list
        // shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder holder;

        // A new row is inflated and its views looked up once, then cached in the tag. Recycled
        // rows skip all the findViewById calls.
        if (v == null) {
            holder = new ViewHolder();
            v = Inflater.inflate(R.layout.whosmslogfragment_sms_list_layout, parent, false);
            holder.llSMSLogSearchResult = (LinearLayout) v.findViewById(R.id.id_ll_smslog_search_result);
            holder.tvSMSLogBody = (TextView) v.findViewById(R.id.id_tv_smslog_body);
            holder.tvSearchResultSpamTxt = (TextView) v.findViewById(R.id.id_tv_smslog_search_result_spamtxt);
            holder.tvSearchResultDate = (TextView) v.findViewById(R.id.id_tv_search_result_date);
            holder.tvSearchResultTelNo = (TextView) v.findViewById(R.id.id_tv_search_result_telno);
            holder.ivSearchResultSpamNoCnt = (ImageView) v.findViewById(R.id.id_iv_list_spamno_cnt_icon);
            holder.ivSearchResultSpamYesCnt = (ImageView) v.findViewById(R.id.id_iv_list_spamyes_cnt_icon);
            holder.tvSearchResultSpamNoCnt = (TextView) v.findViewById(R.id.id_tv_list_spamno_cnt);
            holder.tvSearchResultSpamYesCnt = (TextView) v.findViewById(R.id.id_tv_list_spamyes_cnt);
            holder.ivBlockIcon = (ImageView) v.findViewById(R.id.id_iv_smslog_list_icon_blockicon);
            holder.ivUrlIcon = (ImageView) v.findViewById(R.id.id_iv_smslog_list_url_icon);
            holder.llSMSLogSearchLoading = (LinearLayout) v.findViewById(R.id.id_ll_smslog_searchloading);
            holder.ivListIcon = (ImageView) v.findViewById(R.id.id_iv_smslog_list_icon);
            holder.llDivideDate = (LinearLayout) v.findViewById(R.id.id_ll_divide_date);
            holder.tvDivideDate = (TextView) v.findViewById(R.id.id_tv_divide_date);
            holder.llDel = (LinearLayout) v.findViewById(R.id.id_ll_log_data_del);
            holder.ivChkPointSms = (LinearLayout) v.findViewById(R.id.id_new_chkpoint_ic);
            holder.llLikeDisLike = (LinearLayout) v.findViewById(R.id.id_new_smslist_likedislike);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final TbAndrSchPopupLogVO PVo = getItem(position);
        String type_flg = PVo.type_flg;

        // Every view state is set on each bind, because a recycled row still carries the state of
        // the entry it last showed.
        holder.llSMSLogSearchResult.setVisibility(View.VISIBLE);
        holder.tvSearchResultTelNo.setText(CommWhoUtil.toTELHyphen2(mContext, PVo.target));
        holder.tvSearchResultDate.setText(CommWhoUtil.getLogDateList(mContext, Long.parseLong(PVo.log_date)));

        // likee is shown in the SpamNo views and dislike in the SpamYes views. For example, likee
        // "3" and dislike "5" give spamno 3 and spamyes 5, so the dislike-highlight branch runs.
        holder.tvSearchResultSpamNoCnt.setText(PVo.likee);
        holder.tvSearchResultSpamYesCnt.setText(PVo.dislike);
        int spamno = Integer.parseInt(CommonUtil.chgNullToZeroStr(PVo.likee));
        int spamyes = Integer.parseInt(CommonUtil.chgNullToZeroStr(PVo.dislike));
        // 싫어요가 더 높은 경우
        if (spamyes > spamno) {
            holder.tvSearchResultSpamYesCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamyes_txcolor));
            holder.tvSearchResultSpamNoCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
            holder.ivSearchResultSpamYesCnt.setImageResource(R.drawable.whosearchfragment_icon_dislike_sel);
            holder.ivSearchResultSpamNoCnt.setImageResource(R.drawable.whosearchfragment_icon_like);
        }
        // 좋아요가 더 높은 경우
        else if (spamyes < spamno) {
            holder.tvSearchResultSpamYesCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
            holder.tvSearchResultSpamNoCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamno_txcolor));
            holder.ivSearchResultSpamYesCnt.setImageResource(R.drawable.whosearchfragment_icon_dislike);
            holder.ivSearchResultSpamNoCnt.setImageResource(R.drawable.whosearchfragment_icon_like_sel);
        }
        // 둘이 같은 경우,
        else {
            holder.tvSearchResultSpamYesCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
            holder.tvSearchResultSpamNoCnt.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
            holder.ivSearchResultSpamYesCnt.setImageResource(R.drawable.whosearchfragment_icon_dislike);
            holder.ivSearchResultSpamNoCnt.setImageResource(R.drawable.whosearchfragment_icon_like);
        }

        // 연락처에서 받은 문자로그는 좋아요 싫어요 안보이게 처리
        boolean chk_cont = CommonUtil.isNotNullBlank(type_flg) && type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_3);
        // For contact entries (type 3), info is shown even when blank and the like/dislike block
        // is hidden. For other entries, blank info is replaced by a fixed string.
        if (chk_cont) {
            holder.tvSearchResultSpamTxt.setText(PVo.info);
            holder.llLikeDisLike.setVisibility(View.GONE);
        } else {
            if (CommonUtil.isNotNullBlank(PVo.info)) {
                holder.tvSearchResultSpamTxt.setText(PVo.info);
            } else {
                holder.tvSearchResultSpamTxt.setText(mContext.getResources().getString(R.string.who_tt_src_common_008));
            }
            holder.llLikeDisLike.setVisibility(View.VISIBLE);
        }

        holder.tvSMSLogBody.setText(PVo.target_msg);

        // 아이콘 처리..
        int ic_res_id = R.drawable.who_new_img_list_ic_default;
        // A null type_flg makes equals throw. The default icon is set first, so a reused row does
        // not keep its old icon.
        holder.ivListIcon.setImageResource(ic_res_id);
        try {
            // Types 1 and 2 share one icon, 7 and 3 each have their own, and any other type keeps
            // the default set above.
            if (type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_1) || type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_2)) {
                ic_res_id = R.drawable.who_new_img_list_ic_reginfo;
            } else if (type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_7)) {
                ic_res_id = R.drawable.who_new_img_list_ic_keyword;
            } else if (type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_3)) {
                ic_res_id = R.drawable.who_new_img_list_ic_contact;
            }
            // 이미지 리소스 ID 로 이미지 셋팅
            holder.ivListIcon.setImageResource(ic_res_id);
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }

        try {
            // 차단번호 체크하기
            if (CommDbUtil.chkBlockFlgSms(mContext, PVo.target)) {
                holder.ivBlockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivBlockIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {}

        // The divider is hidden first and shown again below only for a new day, so a recycled row
        // never keeps an old divider.
        holder.llDivideDate.setVisibility(View.GONE);
        holder.llDivideDate.setOnClickListener(null);
        holder.tvDivideDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 날짜 단위로 잘라서 구분한다.
        String chkDate = "";
        String chkDateSub = "";
        // chkDate is the text shown in the divider, and chkDateSub is the key used to compare
        // days.
        chkDate = CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(mContext, Long.parseLong(PVo.log_date));
        chkDateSub = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(Long.parseLong(PVo.log_date));
        // 첫 포지션은 날짜변경 검사 하지 않는다.
        if (position != 0) {
            // This assumes the list is ordered so that entries of one day sit next to each other.
            // Otherwise the same day gets more than one divider.
            String prePopupLog_date = getItem(position - 1).log_date;
            String preDateSub = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(Long.parseLong(prePopupLog_date));
            // 이전 아이템의 날짜와 지금 표시하려는 아이템의 날짜가 같으면 구분표시 하지 않는다.
            if (chkDateSub.equals(preDateSub)) {
                chkDate = "";
            }
        }

        if (CommonUtil.isNotNullBlank(chkDate)) {
            holder.tvDivideDate.setText(chkDate);
            holder.llDivideDate.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind and captures this row's PVo, so a recycled row
        // deletes the entry it currently shows.
        holder.llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.delLogData(PVo);
            }
        });

        // 체크포인트 문자 표시
        boolean chkPointSMS = CommDbUtil.chkPointSms(mContext, PVo.log_date);
        if (chkPointSMS) {
            holder.ivChkPointSms.setVisibility(View.VISIBLE);
        } else {
            holder.ivChkPointSms.setVisibility(View.GONE);
        }

        return v;
    }

    public void refreshAdapter() {
        // Call after changing the shared list so rows are rebuilt from its current contents.
        notifyDataSetChanged();
    }

    public void refreshAdapterInvalidated()
    {
        // Tells the list that the data is no longer valid, rather than merely changed.
        notifyDataSetInvalidated();
    }

    /**
     * Created once per inflated row and kept in its tag. Its fields are the views looked up in
     * getView.
     */
    private class ViewHolder {
        private LinearLayout llSMSLogSearchResult;
        private TextView tvSMSLogBody;
        private TextView tvSearchResultSpamTxt;
        private TextView tvSearchResultDate;
        private TextView tvSearchResultTelNo;
        private ImageView ivSearchResultSpamNoCnt;
        private ImageView ivSearchResultSpamYesCnt;
        private TextView tvSearchResultSpamNoCnt;
        private TextView tvSearchResultSpamYesCnt;
        private ImageView ivBlockIcon;
        private ImageView ivUrlIcon;
        private LinearLayout llSMSLogSearchLoading;
        private ImageView ivListIcon;
        private LinearLayout llDivideDate;
        private TextView tvDivideDate;
        private LinearLayout llDel;

        private LinearLayout ivChkPointSms;
        private LinearLayout llLikeDisLike;
    }
}
