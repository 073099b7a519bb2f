/*
 * Binds a list of WhoMySafeNumberListVO rows to rows inflated from a layout resource id, reusing
 * recycled row views. getView takes each row through getItem, formats SAFETY_TEL_NO with
 * CommWhoUtil, shows ALERT_MSG, colors and shows REMAIN_DAY, and switches between two date layouts
 * by DEL_REQ_FLAG. The constructor keeps the caller's list itself, not a copy, so a caller that
 * changes that list then calls refreshAdapter or refreshAdapterInvalidated to update the view.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberListVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

/**
 * 공통코드 : My 안심번호 리스트
 * */
public class WhoMySafeNubmerListAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater Inflater = null;
    /**
     * The caller's list object; it may be null, which getCount and getItem handle without
     * throwing.
     */
    private ArrayList<WhoMySafeNumberListVO> arListData = null;
    /**
     * Layout resource id inflated for each new row; it is -1 only until the constructor sets it.
     */
    private int customLayout = -1;

    /**
     * 생성자 : 공통코드 : My 안심번호 리스트
     * */
    public WhoMySafeNubmerListAdapter(Context mContext, int customLayout, ArrayList<WhoMySafeNumberListVO> arListData){
        this.mContext = mContext;
        this.Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arListData = arListData;
        this.customLayout = customLayout;
    }

    @Override
    public int getCount(){
        // 리스트 개수
        int lstSize = 0;

        // A null list throws here and the exception is swallowed, so getCount returns 0 and the
        // list shows no rows.
        try{
            lstSize = this.arListData.size();
        }catch(Exception e){
        }

        return lstSize;
    }

    /**
     * Returns null for a null or empty list instead of throwing; a position out of range on a
     * non-empty list still throws from ArrayList.get.
     */
    @Override
    public WhoMySafeNumberListVO getItem(int position){
        // 아이템 VO
        return (this.arListData != null && this.arListData.size() > 0) ? this.arListData.get(position) : null;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A recycled row keeps whatever text, color and visibility it last had, so every view
        // below is set on every call, including both visibility branches.
        if(convertView == null)
            convertView = this.Inflater.inflate(this.customLayout, parent, false);

        // 0.데이터 object Define
        // 안심번호 텍스트뷰 객체 정의
        TextView tvSafeNumber = (TextView) convertView.findViewById(R.id.id_tv_mysafenumber);
        TextView tvCarNumber = (TextView) convertView.findViewById(R.id.id_tv_mysafenumber_carnumber);
        TextView tvExpireDate = (TextView) convertView.findViewById(R.id.id_tv_mysafenumber_exdate);
        LinearLayout llExDate = (LinearLayout) convertView.findViewById(R.id.id_ll_maysafenumber_date);
        LinearLayout llExDateOffer = (LinearLayout) convertView.findViewById(R.id.id_ll_maysafenumber_date_offer);

        // The list view asks only for positions below getCount, so the list is non-empty here and
        // getItem returns a row rather than null.
        WhoMySafeNumberListVO myItemVO = getItem(position);


        // 1)안심번호 변환
        String chkSafeNumber = myItemVO.SAFETY_TEL_NO;
        String safeNumber = CommWhoUtil.convPhoneNumberFormatText(mContext, chkSafeNumber);

        tvSafeNumber.setText(safeNumber);

        // 2)차량번호 변환
        String carNumber = myItemVO.CAR_SERIAL_NO;

        tvCarNumber.setText(myItemVO.ALERT_MSG);

        // 3)남은기간 변환
        String chkExDate = myItemVO.REMAIN_DAY; // 만료체크 문자열

          // 3)-1 남은기간 글자색 처리
        if("\uae30\uac04\ub9cc\ub8cc".equals(chkExDate)){
            // The end color is used only when REMAIN_DAY equals the fixed literal tested above;
            // any other text, including null, gets the normal remaining-day color.
            tvExpireDate.setTextColor(mContext.getResources().getColor(R.color.whomysafenumberactivity_list_layout_remain_day_end));
        }else{
            tvExpireDate.setTextColor(mContext.getResources().getColor(R.color.whomysafenumberactivity_list_layout_remain_day));
        }

        tvExpireDate.setText(chkExDate);

        // 4)사용정지 신청 변환
        String userStopFlag = myItemVO.DEL_REQ_FLAG;

        // Only a DEL_REQ_FLAG of "1" hides the date layout and shows the offer layout; "0", any
        // other value, blank or null all show the date layout and hide the offer one.
        if(CommonUtil.isNotNullBlank(userStopFlag)){
            if("1".equals(userStopFlag)){
                // 사용정지 신청
                llExDate.setVisibility(View.GONE);
                llExDateOffer.setVisibility(View.VISIBLE);
            }else{
                llExDate.setVisibility(View.VISIBLE);
                llExDateOffer.setVisibility(View.GONE);
            }
        }else{
            llExDate.setVisibility(View.VISIBLE);
            llExDateOffer.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 어댑터 새로고침
     * */
    public void refreshAdapter(){
        // Redraws the rows from the current contents of the shared list.
        notifyDataSetChanged();
    }

    /**
     * 어댑터 데이터 변경
     * */
    public void refreshAdapterInvalidated(){
        // Tells attached views the data is no longer valid, a stronger signal than the redraw
        // asked for by refreshAdapter.
        notifyDataSetInvalidated();
    }

}
