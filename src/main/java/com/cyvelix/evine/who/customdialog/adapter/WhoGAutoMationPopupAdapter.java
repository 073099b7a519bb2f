/*
 * Feeds a list widget one row per WhoCallLogDetail_ReqUserInfoListVO item, and each row shows only
 * that item's USER_TXT. The rows are inflated from a layout id the caller chooses. The adapter
 * stores the caller's list reference as is, so the caller and the adapter share the same list.
 */
package com.cyvelix.evine.who.customdialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_ReqUserInfoListVO;

import java.util.ArrayList;

/**
 * 유저 텍스트 목록 adapter
 */
public class WhoGAutoMationPopupAdapter  extends BaseAdapter{
	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<WhoCallLogDetail_ReqUserInfoListVO> arlUserTxtList = null;
	/**
	 * Stays -1 until the constructor stores the caller's layout resource.
	 */
	int layoutId = -1;
	
	public WhoGAutoMationPopupAdapter(Context context, int layoutResource,ArrayList<WhoCallLogDetail_ReqUserInfoListVO> userTxtlists ){
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		this.arlUserTxtList= userTxtlists;
		layoutId = layoutResource;
	}
	
	@Override
	public int getCount() {
		int returnCnt = 0 ;  
		try{
			// A null list gives a count of 0, so the widget draws no rows instead of failing.
			if(this.arlUserTxtList !=null){
				returnCnt=arlUserTxtList.size();
			}
		}catch(Exception e){
			returnCnt = 0;
		}
		return returnCnt;
	}

	@Override
	public WhoCallLogDetail_ReqUserInfoListVO  getItem(int position) {
		WhoCallLogDetail_ReqUserInfoListVO returnCallLogDetail_ReqUserInfoListVO = null;
		try{
			// Returns null for a null or empty list. An out-of-range position is also caught and
			// returns null; for example, position 5 in a list of 3 returns null.
			if(this.arlUserTxtList!=null && this.arlUserTxtList.size()>0){
				returnCallLogDetail_ReqUserInfoListVO = arlUserTxtList.get(position);
			}
		}catch(Exception e){
			returnCallLogDetail_ReqUserInfoListVO=null;			
		}
		return returnCallLogDetail_ReqUserInfoListVO;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move whenever items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			// Rows are inflated only when no recycled view is offered. Passing the parent with
			// attachToRoot false gives the row the parent's layout params without attaching it.
			convertView = inflater.inflate(layoutId, parent,false);
		}
		try{
			// The chosen layout must contain id_tv_utxt; if it does not, the resulting exception
			// is caught and the row is returned without its text set.
			TextView tvUserTxt=(TextView) convertView.findViewById(R.id.id_tv_utxt);
			
			WhoCallLogDetail_ReqUserInfoListVO  callLogDetail_ReqUserInfoListVO  =  null;
			callLogDetail_ReqUserInfoListVO = this.getItem(position);			
			
			//Gauto  popup text설정
			//User_text
			String strTxt = (callLogDetail_ReqUserInfoListVO != null)? callLogDetail_ReqUserInfoListVO.USER_TXT:"";
			
			String strVoteCnt =  (callLogDetail_ReqUserInfoListVO != null)?callLogDetail_ReqUserInfoListVO.VOTE_CNT:"";
			
			String strRegDate =  (callLogDetail_ReqUserInfoListVO != null)?callLogDetail_ReqUserInfoListVO.REG_DATE:"";
			
			
			tvUserTxt.setText(strTxt);
		}catch(Exception e){
			
		}
		return convertView;
	}

	
	
	
}
