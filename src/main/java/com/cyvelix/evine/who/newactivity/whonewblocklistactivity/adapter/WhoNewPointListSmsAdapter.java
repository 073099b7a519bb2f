/*
 * Shows stored SMS records (TbAndrSMSStorageVO) as rows of whosmspoint_list_layout for
 * WhoNewPointListSmsActivity: the date, the sender name or number, the message body and an
 * optional memo. getView reuses rows through a ViewHolder tag and rebinds every field on each
 * call. No click listeners are attached here. The activity owns the ArrayList passed in and
 * redraws through refreshAdapter or refreshAdapterInvalidated after changing it.
 */
package com.cyvelix.evine.who.newactivity.whonewblocklistactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStorageVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.newactivity.whonewblocklistactivity.WhoNewPointListSmsActivity;

import java.util.ArrayList;

/** 
 *
 * 내용 간편 조회_포인트 조회(지역상권)
* @ClassName: WhoNewPointListSmsAdapter 
 *
 */
public class WhoNewPointListSmsAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private LayoutInflater Inflater = null;
	
    private WhoNewPointListSmsActivity mActivity = null;

    /**
     * The caller's list object itself, read directly by getCount and getItem.
     */
    private ArrayList<TbAndrSMSStorageVO> viewList = null;
    
    public WhoNewPointListSmsAdapter(Context context
    	    , ArrayList<TbAndrSMSStorageVO> viewList
    		,WhoNewPointListSmsActivity activity
    		) {
    	mContext = context;

		Inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.viewList = viewList;
				
		this.mActivity = activity;
    }
    
	@Override
	public int getCount() {
		int cnt = 0;
		try {
			// Returns 0 when size() throws, so a null list shows no rows.
			cnt = this.viewList.size();
		} catch(Exception e) { 
		}
		return cnt;
	}

	@Override
	public TbAndrSMSStorageVO getItem(int position) {
        TbAndrSMSStorageVO getItem = null;
		// Null for a null or empty list; a position outside 0..size-1 makes get throw.
		if(this.viewList != null && this.viewList.size() > 0) {
			getItem = this.viewList.get(position);
		}
		return getItem;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        ViewHolder holder = null;
        
        if (convertView == null) {
            // Inflated only when there is no recycled view; reused rows get their holder from the
            // tag.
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
        
        TbAndrSMSStorageVO getVO = getItem(position);
        
        //regist_date
        String regi_date = CommonUtil.chgNullToZeroStr(getVO.date);
        // date goes through chgNullToZeroStr, is parsed as a long and is formatted by
        // getLogDateListCustom; text that is not a decimal number makes Long.parseLong throw
        // NumberFormatException.
        String regi_date_st = CommWhoUtil.getLogDateListCustom(mContext, Long.parseLong(regi_date));
        holder.tvDate.setText(regi_date_st);
        
        //display_telnm 
        String display_telnm = CommonUtil.chgNullToEmpStr(getVO.display_telnm);
        
        String address = CommonUtil.chgNullToEmpStr(getVO.address);
        // Formatted before the fallback below, so a record without a name shows the hyphenated
        // number.
        address = CommWhoUtil.toTELHyphen2(mContext, address);
        
        // 표시 이름이 없으면 번호를 보여준다
        if(!CommonUtil.isNotNullBlank(display_telnm)) display_telnm = address; 
        // After the fallback, a record whose display_telnm is null or blank shows its formatted
        // address instead.
        holder.tvNumber.setText(display_telnm);
        
        //body
        String body = CommonUtil.chgNullToEmpStr(getVO.body);
        // The body is shown as stored, or empty when null.
        holder.tvBody.setText(body);
        
        //memo
        String memo = CommonUtil.chgNullToEmpStr(getVO.memo);
        // The memo row is hidden for a blank memo; both branches set visibility because rows are
        // recycled.
        if(CommonUtil.isNotNullBlank(memo)) {
            holder.tvMemo.setText(memo);
            holder.llMemoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.llMemoLayout.setVisibility(View.GONE);
        }

        return convertView;
	}

	/**
	 *
	 * adapter를 새로고침한다.
	 * @return void
	 */
	public void refreshAdapter() {

		// Makes the ListView rebuild its rows from the current viewList.
		this.notifyDataSetChanged();

	}

	/**
	 *
	 * adapter를 새로고침한다.(notifyDataSetInvalidated)
	 * @return void
	 */
	public void refreshAdapterInvalidated() {

		// Marks the current data as no longer valid for the list's observers.
		this.notifyDataSetInvalidated();

	}
    
	/**
	 * Caches a row's child views; created on inflate and kept as the row's tag.
	 */
	private class ViewHolder {

        private TextView tvDate;
        private TextView tvNumber;
        private TextView tvBody;
        
        private LinearLayout llMemoLayout;
        private TextView tvMemo;

	}

}
