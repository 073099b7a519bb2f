/*
 * Feeds a list of user comments to an Android list view, inflating the given layout for each row
 * and filling in its text, registrant and time. For each row, getView parses the comment's DATE
 * string into epoch milliseconds. It then compares that day with the previous item's day to decide
 * whether to show a date header above the row. Rows whose REG_FLG is "1" show the me and delete
 * panels in place of the New badge. The list is stored by reference, so the adapter always reads
 * the caller's current contents.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoUserCommentListVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 사용자 한마디 리스트용 아답터
 *
 */
public class WhoUserCommentAdapter extends BaseAdapter {

    /**
     * Passed to the CommWhoUtil formatters in getView; the constructor also uses it once to obtain
     * the inflater.
     */
    private Context context = null;

    private LayoutInflater inflater = null;

    private ArrayList<WhoUserCommentListVO> arlUserCommentList = null;

    /**
     * Resource id of the row layout; it must contain every view id that getView looks up, or the
     * lookup yields null and the row comes back without its data.
     */
    int layoutId = -1;

    public WhoUserCommentAdapter(Context context, int layoutId, ArrayList<WhoUserCommentListVO> arlUserCommentList) {
        super();

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arlUserCommentList = arlUserCommentList;

        this.layoutId = layoutId;
    }

    /**
     * Falls back to 0 when the list is null, because size() then throws and the catch supplies
     * zero.
     */
    public int getCount() {
        int iCount = 0;

        try {
            iCount = arlUserCommentList.size();
        } catch (Exception e) {
            iCount = 0;
        }
        return iCount;
    }

    /**
     * Returns null for a null or empty list; on a non-empty list, an out-of-range position still
     * throws from ArrayList.get.
     */
    public WhoUserCommentListVO getItem(int position) {

        if (arlUserCommentList != null && arlUserCommentList.size() > 0) {
            return arlUserCommentList.get(position);
        } else {
            return null;
        }
    }

    /**
     * The id is just the position, so it follows the row slot rather than the comment.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v;

        if (convertView == null) {
            // 전달받은 레이아웃을 inflate 시킵니다.
            v = (View) inflater.inflate(layoutId, parent, false);
        } else {
            // A recycled row still shows the previous item's state, which is why every panel is
            // reset to GONE below before this item is applied.
            v = (View) convertView;
        }

        try {
            LinearLayout ll_user_comment_new = null;
            LinearLayout ll_user_comment_me = null;
            LinearLayout ll_user_comment_del = null;
            TextView tv_user_comment_txt = null;

            TextView tv_reg_user = null;
            TextView tv_reg_date = null;

            // All three badge panels start hidden on each call, so a recycled row keeps nothing
            // from the item it showed before.
            ll_user_comment_new = (LinearLayout) v.findViewById(R.id.id_ll_user_comment_new);
            ll_user_comment_new.setVisibility(View.GONE);
            ll_user_comment_me = (LinearLayout) v.findViewById(R.id.id_ll_user_comment_me);
            ll_user_comment_me.setVisibility(View.GONE);
            ll_user_comment_del = (LinearLayout) v.findViewById(R.id.id_ll_user_comment_del);
            ll_user_comment_del.setVisibility(View.GONE);

            tv_user_comment_txt = (TextView) v.findViewById(R.id.id_tv_user_comment);
            tv_reg_user = (TextView) v.findViewById(R.id.id_tv_reg_user);
            tv_reg_date = (TextView) v.findViewById(R.id.id_tv_reg_date);

            // 리스트 데이타 가져옴
            WhoUserCommentListVO vo = getItem(position);


            String text = "";
            String reg_user = "";
            String date = "";
            String reg_flg = "";
            String del_flg = "";

            // Null fields become empty strings so that the split and setText calls below always
            // get a value.
            if (vo.TEXT != null) {
                text = vo.TEXT;
            }
            if (vo.REG_USER != null) {
                reg_user = vo.REG_USER;
            }
            if (vo.DATE != null) {
                date = vo.DATE;
            }
            if (vo.REG_FLG != null) {
                reg_flg = vo.REG_FLG;
            }
            if (vo.DEL_FLG != null) {
                del_flg = vo.DEL_FLG;
            }

            // 그리기
            String[] arrOfStr = null;
            String[] timeOfStr = null;
            long lTimeMillis  = 0;
            try {
                // Expects a slash-separated year/month/day, a space, then hour:minute. A month of
                // 5 is set as 4, because Calendar months count from 0. If the time part is
                // missing, arrOfStr[1] throws and the catch leaves the time at 0 millis.
                arrOfStr = date.split(" ");
                if (arrOfStr != null && arrOfStr.length > 0) {
                    String strDate = arrOfStr[0];
                    timeOfStr = arrOfStr[1].split(":");

                    String[] strArrDate = strDate.split("/");

                    // Starts from the current time, so only the fields set below are replaced.
                    Calendar calendar = new GregorianCalendar();
                    calendar.set(Calendar.YEAR,	Integer.valueOf(strArrDate[0]));
                    calendar.set(Calendar.MONTH,	Integer.valueOf(strArrDate[1])-1);
                    calendar.set(Calendar.DATE, Integer.valueOf(strArrDate[2]));
                    calendar.set(Calendar.HOUR_OF_DAY,Integer.valueOf(timeOfStr[0]));
                    calendar.set(Calendar.MINUTE, Integer.valueOf(timeOfStr[1]));
                    lTimeMillis = calendar.getTimeInMillis();
                }
            } catch (Exception ex) {
                lTimeMillis = 0;
                ex.printStackTrace();
            }
            // The row time and both day strings are formatted from lTimeMillis, so a failed parse
            // formats time 0 for all three.
            String reg_date = CommWhoUtil.getDateCallLogHistoryYYYYMMddHHmm(context, lTimeMillis);

            LinearLayout ll_calllog_date_type = (LinearLayout) v.findViewById(R.id.id_ll_calllog_date_type);
            // The header is hidden by default and shown only for the first row or when the day
            // differs from the previous row's.
            ll_calllog_date_type.setVisibility(View.GONE);
            TextView tv_tellog_date_type = (TextView) v.findViewById(R.id.id_tv_tellog_date_type);
            String date_type_text = CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(context, lTimeMillis);
            String compare_date_type_text = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(lTimeMillis);
            //리스트의 첫번째 데이타
            if (position == 0 ) {
                ll_calllog_date_type.setVisibility(View.VISIBLE);
                tv_tellog_date_type.setText(date_type_text);
            } else if ( arlUserCommentList != null ) {
                //이전  데이타
                long lPrevTimeMillis = 0;
                // Reads the previous comment straight from the list, without the null defaulting
                // used above. A null DATE there makes split throw, and lPrevTimeMillis stays 0.
                String prev_date  = arlUserCommentList.get(position-1).DATE;
                try {
                  arrOfStr = prev_date.split(" ");
                  if (arrOfStr != null && arrOfStr.length > 0) {
                      String strDate = arrOfStr[0];
                      timeOfStr = arrOfStr[1].split(":");

                      String[] strArrDate = strDate.split("/");

                      Calendar calendar = new GregorianCalendar();
                      calendar.set(Calendar.YEAR,	Integer.valueOf(strArrDate[0]));
                      calendar.set(Calendar.MONTH,	Integer.valueOf(strArrDate[1])-1);
                      calendar.set(Calendar.DATE, Integer.valueOf(strArrDate[2]));
                      calendar.set(Calendar.HOUR_OF_DAY,Integer.valueOf(timeOfStr[0]));
                      calendar.set(Calendar.MINUTE, Integer.valueOf(timeOfStr[1]));
                      lPrevTimeMillis = calendar.getTimeInMillis();
                  }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String compare_date_type_text_prev = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(lPrevTimeMillis);
                // Example: two comments on the same day give equal compare strings, so only the
                // first of them carries the header.
                if ( !compare_date_type_text.equals(compare_date_type_text_prev)) {
                    ll_calllog_date_type.setVisibility(View.VISIBLE);
                    tv_tellog_date_type.setText(date_type_text);
                }
            }


            // Passes the raw date string with 3, not the parsed millis; a true result shows the
            // New badge.
            if (CommWhoUtil.chkCompareAddayToday(date, 3)) {
                //New 출력
                ll_user_comment_new.setVisibility(View.VISIBLE);
            }

            // 출력 분리
            if (CommonUtil.isNotNullBlank(reg_flg) && "1".equals(reg_flg)) {
                // A reg_flg of "1" overrides the New badge: it is hidden again, and the me and
                // delete panels are shown instead.
                ll_user_comment_new.setVisibility(View.GONE);

                ll_user_comment_me.setVisibility(View.VISIBLE);
                ll_user_comment_del.setVisibility(View.VISIBLE);
            }

            tv_user_comment_txt.setText(text);
            // The registrant is passed through the tel/email hyphen formatter, with context,
            // before it is displayed.
            tv_reg_user.setText( CommWhoUtil.toTELHyphenEmailTelNo(context, reg_user) );
            tv_reg_date.setText(reg_date);

        } catch (Exception ex) {
        }

        // Any exception above is swallowed, so the row can come back partly filled instead of
        // breaking the list.
        return v;
    }
}
