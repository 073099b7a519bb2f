/*
 * Binds a list of safe-number entries to list rows. The constructor keeps the caller's list by
 * reference, along with the row layout id and an inflater. getCount and getItem read that list.
 * getView inflates or reuses a row, looks up its views into shared fields and fills them from the
 * entry at that position. After changing the list, callers call refreshAdapter or
 * refreshAdapterInvalidated so the list view redraws.
 */
package com.cyvelix.evine.who.activity.whomysafenumberactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomysafenumberactivity.vo.WhoMySafeNumberListVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

/**
 * WhoMySafeNubmerListAdapter 클래스
 */

public class WhoMySafeNubmerListAdapter extends BaseAdapter {

    private Context               mContext   = null;
    private LayoutInflater        Inflater   = null;
    private ArrayList<WhoMySafeNumberListVO> arListData = null;
    private int layout = - 1;
    // 화면 리소스
    private TextView tvNumber = null;
    /**
     * Row views are reassigned on every getView call, so they only point at the row bound last.
     */
    private TextView tvAlertMsg = null;
    private TextView tvDate = null;

    // --------------------------------------
    // 안심번호 관련 부분
    // --------------------------------------
    private LinearLayout llDate                 = null;
    private LinearLayout llDateOffer            = null;



    // -----------------------------------------------------
    // > INIT

    public WhoMySafeNubmerListAdapter(Context context, int customLayout, ArrayList<WhoMySafeNumberListVO> jsonStr){
        mContext = context;
        Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arListData = jsonStr;
        layout = customLayout;
    }




    // -----------------------------------------------------
    // > OVERRIDE

    public int getCount() {
        int count = 0;
        try{
            // A null list makes size() throw, and the catch leaves the count at 0.
            count = arListData.size();
        }catch (Exception e){
        }

        return count;
    }

    public WhoMySafeNumberListVO getItem(int position) {
        // Returns null for a null or empty list; a position past the end of a non-empty list still
        // throws.
        return arListData != null && arListData.size() > 0 ? arListData.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A row is inflated only when no recycled view is given. attachToRoot is false because the
        // list view adds the row itself.
        if(convertView == null){
            view = Inflater.inflate(layout, parent, false);
        }

        // 기본 화면 리소스 설정
        tvNumber = (TextView)view.findViewById(R.id.id_tv_mysafenumber);
        tvAlertMsg = (TextView)view.findViewById(R.id.id_tv_mysafenumber_carnumber);
        tvDate = (TextView)view.findViewById(R.id.id_tv_mysafenumber_exdate);

        // 안심번호 특수 처리 리소스 설정
        llDate       = (LinearLayout)view.findViewById(R.id.id_ll_maysafenumber_date);
        llDateOffer  = (LinearLayout)view.findViewById(R.id.id_ll_maysafenumber_date_offer);

        WhoMySafeNumberListVO item = getItem(position);

        // 안심번호 리스트 정보
        String safeNumber = item.SAFETY_TEL_NO;
        String formatSafeNumber = CommWhoUtil.convPhoneNumberFormatText(mContext, safeNumber);
        tvNumber.setText(formatSafeNumber);

        // 대상 알림 메세지
        String alertMsg = item.CAR_SERIAL_NO;
               // ALERT_MSG replaces the serial number, so only ALERT_MSG reaches the text view.
               alertMsg = item.ALERT_MSG;
        tvAlertMsg.setText(alertMsg);

        // 유효기간 표시값
        String expirationPeriod = item.REMAIN_DAY;
        // Only a REMAIN_DAY equal to the expired label gets the end colour; null or any other text
        // gets the normal colour. Both branches set a colour because a recycled row keeps its old
        // one.
        if("기간만료".equals(expirationPeriod)){
            tvDate.setTextColor(mContext.getResources().getColor(R.color.whomysafenumberactivity_list_layout_remain_day_end));
        }else{
            tvDate.setTextColor(mContext.getResources().getColor(R.color.whomysafenumberactivity_list_layout_remain_day));
        }
        tvDate.setText(expirationPeriod);

        // 삭제요청 가능 분기
        String DEL_REQ_FLAG = item.DEL_REQ_FLAG; // 0: 삭제요청 가능, 1: 안심번호삭제
        // A flag of "1" shows the offer layout and hides the date layout, while null, blank or any
        // other value does the reverse. Both visibilities are set every time so that recycled rows
        // are reset.
        if(CommonUtil.isNotNullBlank(DEL_REQ_FLAG) && "1".equals(DEL_REQ_FLAG)){
            llDate.setVisibility(View.GONE);
            llDateOffer.setVisibility(View.VISIBLE);
        }else{
            llDate.setVisibility(View.VISIBLE);
            llDateOffer.setVisibility(View.GONE);
        }


        return view;
    }



    // -----------------------------------------------------
    // > NORMAL METHOD

    // 데이터 업데이트 수동 설정값
    public void refreshAdapter() {
        notifyDataSetChanged();
    }
    public void refreshAdapterInvalidated(){
        notifyDataSetInvalidated();
    }



}
