/*
 * Shows SMS block-log records (TbAndrBlockLogVO) for WhoNewBlockListSmsActivity using the rows of
 * whocallblocklog_list_layout. getView reuses rows through a ViewHolder tag. On each bind it maps
 * block_flg to an icon and a label, formats the number and the date, and shows a date divider for
 * a non-blank div_date. Only row taps are forwarded to the activity: the layout's delete area is
 * never looked up here. The activity keeps the ArrayList it passed in and calls refreshAdapter or
 * refreshAdapterInvalidated after changing it.
 */
package com.cyvelix.evine.who.newactivity.whonewblocklistactivity.adapter;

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
import com.cyvelix.evine.who.db.vo.TbAndrBlockLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.newactivity.whonewblocklistactivity.WhoNewBlockListSmsActivity;

import java.util.ArrayList;

/** 
* @ClassName: WhoNewBlockListSmsAdapter 
* @Description: 차단관리 - 문자 차단이력 목록
*/
public class WhoNewBlockListSmsAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private LayoutInflater Inflater = null;
	
    private WhoNewBlockListSmsActivity mActivity = null;

    /**
     * The caller's list object itself; edits made by the activity show after a refresh call.
     */
    private ArrayList<TbAndrBlockLogVO> viewList = null;
    
    public WhoNewBlockListSmsAdapter(Context context
    	    , ArrayList<TbAndrBlockLogVO> viewList
    		,WhoNewBlockListSmsActivity activity
    		) {
    	mContext = context;

		// Fetched once so getView can inflate rows without repeated service lookups.
		Inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.viewList = viewList;
				
		this.mActivity = activity;
    }
    
	@Override
	public int getCount() {
		int cnt = 0;
		try {
			// Falls back to 0 if size() throws, so a null list yields an empty view.
			cnt = this.viewList.size();
		} catch(Exception e) { 
		}
		return cnt;
	}

	@Override
	public TbAndrBlockLogVO getItem(int position) {
		TbAndrBlockLogVO getItem = null;
		// Null for a null or empty list; a position outside 0..size-1 makes get throw.
		if(this.viewList != null && this.viewList.size() > 0) {
			getItem = this.viewList.get(position);
		}
		return getItem;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        ViewHolder holder = null;
        
        if (convertView == null) {
            // Reuses the call-log row layout; id_ll_block_data_del is not looked up, so these rows
            // get no delete handler.
            convertView = Inflater.inflate(R.layout.whocallblocklog_list_layout, parent, false); 
            holder = new ViewHolder();
            
            holder.llListMain = (LinearLayout)convertView.findViewById(R.id.id_ll_list_main);
            holder.ivBlockTypeIcon = (ImageView) convertView.findViewById(R.id.id_iv_block_icon);
            holder.tvBlockNumber = (TextView) convertView.findViewById(R.id.id_tv_block_number);
            holder.tvBlockTypeNm = (TextView) convertView.findViewById(R.id.id_tv_block_type_name);
            holder.tvBlockDate = (TextView) convertView.findViewById(R.id.id_tv_block_date);
            
            holder.llDivDate = (LinearLayout)convertView.findViewById(R.id.id_ll_divide_date);
            holder.tvDivDate = (TextView) convertView.findViewById(R.id.id_tv_divide_date);
            
            convertView.setTag(holder);
        } else { 
            holder = (ViewHolder) convertView.getTag();
        }
        
        TbAndrBlockLogVO getVO = getItem(position);
        
        //차단 구분에 따라
        String blockFlg = CommonUtil.chgNullToEmpStr(getVO.block_flg);
        // Kept when block_flg matches no branch below, such as a null or empty flag.
        String blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_default);
        // Only five flags are recognised; any other value, for example
        // IN_VAL_BLOCK_FLG_SIMPLE_GLOBAL, falls to the else branch with the default label and no
        // icon.
        if (CommDbUtil.IN_VAL_BLOCK_FLG_AI.equals(blockFlg)) { //인공지능 차단
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_ai);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_ai);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_KEY.equals(blockFlg)) { //키워드차단
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_all);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_key);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_DEFUALT.equals(blockFlg)) { //직접차단
        	// Every matched flag except AI uses com_block_list_icon_all.
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_all);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_direct_default);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_SMS.equals(blockFlg)) { //직접차단_수신
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_all);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_direct_sms);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_ALL.equals(blockFlg)) { //직접차단_전체
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_all);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_direct_all);
        } else {
        	// Clears the icon so a recycled row does not keep the previous record's icon.
        	holder.ivBlockTypeIcon.setImageDrawable(null);
        }
        
        holder.tvBlockTypeNm.setText(blockFlgNm);
        
        //발신자번호
        String telNo = CommonUtil.chgNullToEmpStr(getVO.tel_no);
        String telNoSt = CommWhoUtil.toTELHyphen2(mContext, telNo);
        // No branch here hides the number view, so, unlike a row that can hide it, no visibility
        // reset is needed before setting the text.
        holder.tvBlockNumber.setText(telNoSt);
        
        //차단 일자
        String regDate = CommonUtil.chgNullToZeroStr(getVO.reg_date);
        // reg_date goes through chgNullToZeroStr before Long.parseLong; text that is not a decimal
        // number makes it throw NumberFormatException.
        String regDateSt = CommWhoUtil.getLogDateList(mContext, Long.parseLong(regDate));
        holder.tvBlockDate.setText(regDateSt);
        
        //구분일자
        String divDate = CommonUtil.chgNullToEmpStr(getVO.div_date);
        // Visibility is set in both branches because a recycled row may still show a divider from
        // its last record.
        if(CommonUtil.isNotNullBlank(divDate)) {
	        holder.tvDivDate.setText(divDate);
	        holder.llDivDate.setVisibility(View.VISIBLE);
        } else {
	        holder.llDivDate.setVisibility(View.GONE);
        }
        
        //차단이력 클릭위해
        holder.llListMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.callBlockLogClickHandler(getVO); /* 문자차단내역 선택 */
			}

		});

        return convertView;
	}

	/**
	 *
	 * adapter를 새로고침한다.
	 * @return void
	 */
	public void refreshAdapter() {

		// Makes the ListView query getCount and getView again from viewList.
		this.notifyDataSetChanged();

	}

	/**
	 *
	 * adapter를 새로고침한다.(notifyDataSetInvalidated)
	 * @return void
	 */
	public void refreshAdapterInvalidated() {

		// Tells observers the data set is no longer valid, not merely changed.
		this.notifyDataSetInvalidated();

	}
    
	/**
	 * Holds a row's child views, stored as the row tag when it is first inflated.
	 */
	private class ViewHolder {

        private LinearLayout llListMain;
        private ImageView ivBlockTypeIcon;
        private TextView tvBlockNumber;
        private TextView tvBlockTypeNm;
        private TextView tvBlockDate;
        
        private LinearLayout llDivDate;
        private TextView tvDivDate;
	}

}
