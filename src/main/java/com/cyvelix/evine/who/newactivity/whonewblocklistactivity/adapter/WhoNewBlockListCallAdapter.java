/*
 * Binds a list of TbAndrBlockLogVO block-log records to rows of whocallblocklog_list_layout for
 * WhoNewBlockListCallActivity, which supplies the list and handles row taps and delete taps.
 * getView inflates a row only when no recycled view is offered and caches the row's views in a
 * ViewHolder stored as the view tag. On every bind it picks an icon and a label from block_flg,
 * formats the number and the registration date, and shows a date divider only when div_date is not
 * blank. The adapter keeps the activity's own ArrayList, so the activity edits that list and then
 * calls refreshAdapter or refreshAdapterInvalidated to redraw.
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
import com.cyvelix.evine.who.newactivity.whonewblocklistactivity.WhoNewBlockListCallActivity;

import java.util.ArrayList;

/** 
* @ClassName: WhoNewBlockListCallAdapter 
* @Description: 차단관리 > 전화 차단이력 목록
*/
public class WhoNewBlockListCallAdapter extends BaseAdapter {
	
	/**
	 * Used for string resources, the inflater and the formatting helpers in getView.
	 */
	private Context mContext = null;
	private LayoutInflater Inflater = null;
	
    /**
     * Receives every row tap and delete tap; set once in the constructor and never replaced.
     */
    private WhoNewBlockListCallActivity mActivity = null;

    /**
     * The same list object the caller passed in, not a copy, so changes the activity makes to it
     * appear after a refresh call.
     */
    private ArrayList<TbAndrBlockLogVO> viewList = null;
    
    public WhoNewBlockListCallAdapter(Context context
    	    , ArrayList<TbAndrBlockLogVO> viewList
    		,WhoNewBlockListCallActivity activity
    		) {
    	mContext = context;

		// The inflater is fetched once here so getView does not look it up for each row.
		Inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.viewList = viewList;
				
		this.mActivity = activity;
    }
    
	@Override
	public int getCount() {
		// Stays 0 when size() throws, so a null list reports an empty adapter instead of failing
		// the ListView.
		int cnt = 0;
		try {
			cnt = this.viewList.size();
		} catch(Exception e) { 
		}
		return cnt;
	}

	@Override
	public TbAndrBlockLogVO getItem(int position) {
		TbAndrBlockLogVO getItem = null;
		// Returns null when the list is null or empty; otherwise position must lie in 0..size-1 or
		// get throws IndexOutOfBoundsException.
		if(this.viewList != null && this.viewList.size() > 0) {
			getItem = this.viewList.get(position);
		}
		return getItem;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        ViewHolder holder = null;
        
        // A new row is inflated only when the ListView has no view to recycle; reused rows get
        // their holder back from the tag without repeating findViewById.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row to itself.
            convertView = Inflater.inflate(R.layout.whocallblocklog_list_layout, parent, false); 
            holder = new ViewHolder();
            
            holder.llListMain = (LinearLayout)convertView.findViewById(R.id.id_ll_list_main);
            holder.ivBlockTypeIcon = (ImageView) convertView.findViewById(R.id.id_iv_block_icon);
            holder.tvBlockNumber = (TextView) convertView.findViewById(R.id.id_tv_block_number);
            holder.tvBlockTypeNm = (TextView) convertView.findViewById(R.id.id_tv_block_type_name);
            holder.tvBlockDate = (TextView) convertView.findViewById(R.id.id_tv_block_date);
            
            holder.llDivDate = (LinearLayout)convertView.findViewById(R.id.id_ll_divide_date);
            holder.tvDivDate = (TextView) convertView.findViewById(R.id.id_tv_divide_date);
            
            holder.llDel = (LinearLayout)convertView.findViewById(R.id.id_ll_block_data_del);
            
            convertView.setTag(holder);
        } else { 
            holder = (ViewHolder) convertView.getTag();
        }
        
        TbAndrBlockLogVO getVO = getItem(position);
        
        // Reset on every bind because the SIMPLE_NONE branch hides the number; without this, a
        // recycled row that once showed such a record would keep the number hidden for the next
        // record.
        holder.tvBlockNumber.setVisibility(View.VISIBLE);
        
        //차단 구분에 따라
        String blockFlg = CommonUtil.chgNullToEmpStr(getVO.block_flg);
        // This default label stays when block_flg matches none of the branches, including a null
        // flag turned into an empty string.
        String blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_default);
        // Each branch sets both icon and label; several flags share an icon, for example KEY,
        // DIRECT_ALL and POPUP all use com_block_list_icon_all.
        if (CommDbUtil.IN_VAL_BLOCK_FLG_AI.equals(blockFlg)) { //인공지능 차단
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_ai);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_ai);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_KEY.equals(blockFlg)) { //키워드차단
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_all);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_key);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_DEFUALT.equals(blockFlg)) { //직접차단
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_call);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_direct_default);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_CALL.equals(blockFlg)) { //직접차단_수신
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_call);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_direct_call);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_ALL.equals(blockFlg)) { //직접차단_전체
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_all);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_direct_all);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_SIMPLE_START.equals(blockFlg)) { //시작번호 차단
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_startnum);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_simple_start);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_SIMPLE_GLOBAL.equals(blockFlg)) { //국제전화차단
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_global);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_simple_global);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_SIMPLE_UNKNOWN.equals(blockFlg)) { //발신자번호 숨김 차단
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_unknown);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_simple_unknown);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_SIMPLE_NONE.equals(blockFlg)) { //발신자번호 없음 차단
        	// No caller number exists for this case, so the number line is removed from the row.
        	holder.tvBlockNumber.setVisibility(View.GONE);
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_unknown);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_simple_none);
        } else if (CommDbUtil.IN_VAL_BLOCK_FLG_POPUP.equals(blockFlg)) { //차단 팝업띄우기
        	holder.ivBlockTypeIcon.setImageResource(R.drawable.com_block_list_icon_all);
        	blockFlgNm = mContext.getResources().getString(R.string.wholog_block_type_name_block_popup);
        } else {
        	// Clearing the icon keeps a recycled row from showing the previous record's icon next
        	// to the default label.
        	holder.ivBlockTypeIcon.setImageDrawable(null);
        }
        
        holder.tvBlockTypeNm.setText(blockFlgNm);
        
        //발신자번호
        String telNo = CommonUtil.chgNullToEmpStr(getVO.tel_no);
        // The raw tel_no is passed through toTELHyphen2 before display; a null number reaches it
        // as an empty string.
        String telNoSt = CommWhoUtil.toTELHyphen2(mContext, telNo);
        holder.tvBlockNumber.setText(telNoSt);
        
        //차단 일자
        String regDate = CommonUtil.chgNullToZeroStr(getVO.reg_date);
        // reg_date is run through chgNullToZeroStr, then parsed as a long and turned into display
        // text by getLogDateList; a value that is not a decimal number makes Long.parseLong throw
        // NumberFormatException.
        String regDateSt = CommWhoUtil.getLogDateList(mContext, Long.parseLong(regDate));
        holder.tvBlockDate.setText(regDateSt);
        
        //구분일자
        String divDate = CommonUtil.chgNullToEmpStr(getVO.div_date);
        // The divider is shown only for a non-blank div_date; both branches set visibility because
        // a recycled row may still carry the previous record's state.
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
				mActivity.callBlockLogClickHandler(getVO); /* 전화차단 내역 선택 */
			}

		});
        
        //차단이력 삭제
        holder.llDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion is handed to the activity, which owns the list this adapter reads.
				mActivity.delBlockData(getVO); /* 전화차단이력 삭제 */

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

		// Makes the ListView call getCount and getView again against the current contents of
		// viewList.
		this.notifyDataSetChanged();

	}

	/**
	 *
	 * adapter를 새로고침한다.(notifyDataSetInvalidated)
	 * @return void
	 */
	public void refreshAdapterInvalidated() {

		// Signals observers that the current data is no longer valid, rather than only changed.
		this.notifyDataSetInvalidated();

	}
    
	/**
	 * Caches a row's child views; created on inflate and kept as the row's tag.
	 */
	private class ViewHolder {

        private LinearLayout llListMain;
        private ImageView ivBlockTypeIcon;
        private TextView tvBlockNumber;
        private TextView tvBlockTypeNm;
        private TextView tvBlockDate;
        
        private LinearLayout llDivDate;
        private TextView tvDivDate;
        
        /**
         * The delete area of the row; a tap on it calls delBlockData for the bound record.
         */
        private LinearLayout llDel;
	}

}
