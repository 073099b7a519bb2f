/*
 * Binds a list of Comment objects to ListView rows inflated from a layout the caller chooses.
 * getView hides three marker layouts, then shows the new marker for recent comments, or the me and
 * delete markers when ownerFlag is "1". It then fills in the text, the formatted registrant and
 * the formatted date.
 */
package com.cyvelix.evine.who.activity.whousercommentactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import cmpCountText.Comment;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

/**
 * 개별 사용자 의견 리스트 어댑터
 */
public class WhoUserCommentAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Comment> arlUserCommentList = null;

    /**
     * The layout resource inflated for each new row. It must contain the three
     * id_ll_user_comment_* layouts and the TextViews looked up in getView.
     */
    int layoutId = -1;

    /**
     * 생성자(list-view 모델로 생성)
     */
    public WhoUserCommentAdapter(Context context, int layoutId, ArrayList<Comment> arlUserCommentList) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arlUserCommentList = arlUserCommentList;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list throws here and is counted as 0 rows.
        int count = 0;
        try {
            count = this.arlUserCommentList.size();
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    @Override
    public Comment getItem(int position) {
        // Returns null for a null or empty list. Otherwise position must be below the list size.
        if (this.arlUserCommentList != null && this.arlUserCommentList.size() > 0) {
            return this.arlUserCommentList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(this.layoutId, parent, false);
        // Any exception while binding is caught, and the row is returned with whatever was set
        // before it.
        try {
            // 신규,등록내
            LinearLayout layoutNew = (LinearLayout) convertView.findViewById(R.id.id_ll_user_comment_new);
            // All markers are hidden first because a recycled row keeps the visibility set for the
            // comment it showed earlier.
            layoutNew.setVisibility(View.GONE);
            // 등록내
            LinearLayout layoutMe = (LinearLayout) convertView.findViewById(R.id.id_ll_user_comment_me);
            layoutMe.setVisibility(View.GONE);

            LinearLayout layoutDel = (LinearLayout) convertView.findViewById(R.id.id_ll_user_comment_del);
            layoutDel.setVisibility(View.GONE);


            // 의견
            TextView textComment = (TextView) convertView.findViewById(R.id.id_tv_user_comment);
            // 이메일,전화번호(사용자,운영자)
            TextView textRegUser = (TextView) convertView.findViewById(R.id.id_tv_reg_user);
            TextView textRegDate = (TextView) convertView.findViewById(R.id.id_tv_reg_date);

            String TEXT = "";
            String REG_USER = "";
            String DATE = "";
            String REG_FLG = "";
            String DEL_FLG = "";

            // Null fields stay as empty strings, so setText and the formatters never receive null.
            Comment WUCL = getItem(position);
            if (WUCL.commentText != null)
                TEXT = WUCL.commentText;
            if (WUCL.regUser != null) {
                REG_USER = WUCL.regUser;
            }
            if (WUCL.regDate != null)
                DATE = WUCL.regDate;
            if (WUCL.ownerFlag != null)
                REG_FLG = WUCL.ownerFlag;

            // The new marker depends on CommWhoUtil.chkCompareAddayToday with the registration
            // date and 3.
            if (CommWhoUtil.chkCompareAddayToday(DATE, 3)) {  //3일
                layoutNew.setVisibility(View.VISIBLE);
            }

            // Runs after the date check so ownership wins. A recent comment with ownerFlag "1"
            // ends with new hidden and me and delete shown.
            if (CommonUtil.isNotNullBlank(REG_FLG) && "1".equals(REG_FLG)) {
                layoutNew.setVisibility(View.GONE);
                layoutMe.setVisibility(View.VISIBLE);
                layoutDel.setVisibility(View.VISIBLE);
            }

            textComment.setText(TEXT);
            // The registrant and date go through CommWhoUtil formatters with the context instead
            // of being shown raw.
            textRegUser.setText(CommWhoUtil.toTELHyphenEmailTelNo(context, REG_USER));
            textRegDate.setText(CommWhoUtil.getDateSevletDBList(context, DATE));

        } catch (Exception e) {

        }

        return convertView;
    }


}
