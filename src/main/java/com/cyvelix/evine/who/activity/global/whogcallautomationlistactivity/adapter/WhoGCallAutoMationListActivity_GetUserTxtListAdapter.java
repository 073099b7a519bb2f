/*
 * Supplies rows for an AdapterView from a list of WhoGCallAutoMationListActivityVO items. The list
 * is held by reference, so later changes to it show in getCount and getItem. getView inflates or
 * reuses a row and hides both status panels, then shows the panel chosen by CMT_FLG. It sets the
 * vote icon from VOTE_FLG and fills the name, UTEL_NO and REG_DATE texts.
 */
package com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity.vo.WhoGCallAutoMationListActivityVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class WhoGCallAutoMationListActivity_GetUserTxtListAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private LayoutInflater Inflater = null;
	private ArrayList<WhoGCallAutoMationListActivityVO>  arUserTxtList = null;
	
	private int customLayout = -1;

	/**
	 * layout is the row resource id that getView inflates. A failure here, such as a null context,
	 * is logged under the tag WHO and leaves the adapter with a null inflater.
	 */
	public WhoGCallAutoMationListActivity_GetUserTxtListAdapter(Context context, int layout, ArrayList<WhoGCallAutoMationListActivityVO>  arList){
		try{
			mContext = context;
			Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.customLayout = layout;
			this.arUserTxtList = arList;
		}catch(Exception e){DebugPrint.ExceptionLog("WHO", e); }
	}
	
	@Override
	public int getCount() {
		int result = 0;
		// A null list throws inside the try and yields a count of 0.
		try{ result = arUserTxtList.size(); }catch(Exception e){}
		return result;
	}

	@Override
	public WhoGCallAutoMationListActivityVO getItem(int position) {
		// Returns null for a null or empty list. A position outside the list still throws from
		// ArrayList.get.
		if(arUserTxtList != null && arUserTxtList.size() > 0) return arUserTxtList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
		if(convertView == null){
			convertView = Inflater.inflate(customLayout, parent, false);
		}

		TextView    id_tv_automation_name       = (TextView)convertView.findViewById(R.id.id_tv_automation_main_name);
		LinearLayout   id_ll_automation_current_view = (LinearLayout)convertView.findViewById(R.id.id_ll_automation_current_view);
		// Both panels are hidden first because a recycled row may still show the panel set for its
		// previous item.
		id_ll_automation_current_view.setVisibility(View.GONE);
		LinearLayout   id_ll_automation_past_view = (LinearLayout)convertView.findViewById(R.id.id_ll_automation_past_view);
		id_ll_automation_past_view.setVisibility(View.GONE);
		ImageView     id_iv_automation_vote_btn  = (ImageView)convertView.findViewById(R.id.id_iv_automation_vote_btn);
		TextView    id_tv_automation_reg_user       = (TextView)convertView.findViewById(R.id.id_tv_automation_reg_user);
		TextView    id_tv_automation_reg_date       = (TextView)convertView.findViewById(R.id.id_tv_automation_reg_date);

		WhoGCallAutoMationListActivityVO vo = getItem(position);
		
		String name = "";
		String commt_flg = "";
		String vote_flg  = "";
		String reg_user = "";
		String reg_date = "";

		// A null item makes the first read throw, so all five strings stay empty and the row shows
		// blank text.
		try{
			name = vo.USER_TXT;
			commt_flg = vo.CMT_FLG;
			vote_flg  = vo.VOTE_FLG;
			reg_user  = vo.UTEL_NO;
			reg_date  = vo.REG_DATE;
		}catch(Exception e){}

		id_tv_automation_name.setText(name);
		// Only a CMT_FLG of "1" or "2" reveals a panel; any other value leaves both hidden.
		if("1".equals(commt_flg)){ // 1会話中
			id_ll_automation_current_view.setVisibility(View.VISIBLE);
		}else if("2".equals(commt_flg)){ // 2過去
			id_ll_automation_past_view.setVisibility(View.VISIBLE);
		}

		if("0".equals(vote_flg)){ // 未投票
			id_iv_automation_vote_btn.setImageResource(R.drawable.whogcallautomationlistactivity_icon_like_off);
			id_iv_automation_vote_btn.setVisibility(View.VISIBLE);
		}else if("1".equals(vote_flg)){ // 投票済み
			id_iv_automation_vote_btn.setImageResource(R.drawable.whogcallautomationlistactivity_icon_like_on);
			id_iv_automation_vote_btn.setVisibility(View.VISIBLE);
		}else if("3".equals(vote_flg)){ // 投票不可
			id_iv_automation_vote_btn.setVisibility(View.GONE);
		}

		id_tv_automation_reg_user.setText(reg_user);
		id_tv_automation_reg_date.setText(reg_date);


		return convertView;
	}

}
