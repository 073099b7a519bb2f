/*
 * Binds a list of ReplyItem edit-log entries to list rows, inflating one row layout per entry. The
 * constructor stores the context, inflater, row layout id and list; getCount and getItem read that
 * list, and getView fills a row from the item at its position. Each row shows a name, a date and a
 * user. It can also show current or past markers, a reason and an admin comment, each chosen by a
 * string flag on the item.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import app.data.ReplyItem;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * @프로그램 설명 : SMS 사용자 수정 로그 list adapter
 */
public class SmsLogAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater Inflater = null;
	/**
	 * Stores the caller's list reference itself, and every count and row lookup reads it directly.
	 */
	private ArrayList<ReplyItem> arRegEditLogList = null;
	private int customLayout = -1;
	
	public SmsLogAdapter(Context mContext, int customLayout, ArrayList arRegEditLogList) {
		try {
			this.mContext = mContext;
			Inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.customLayout = customLayout;
			this.arRegEditLogList = arRegEditLogList;
		
		} catch(Exception e) { DebugPrint.ExceptionLog("WHO", e); }
	}

	@Override
	public int getCount() {
		int size = 0;
		
		try {
			// A null list throws here and is caught, so the count is reported as 0 and no rows are
			// drawn.
			size = arRegEditLogList.size();
		} catch(Exception e) {;}
	
		return size; //안드로이드 시스템에 리스트에 데이터가 몇개있는지 알려줌
	}

	@Override
	public ReplyItem getItem(int i) {
		
		// Returns null when the list is null or empty instead of indexing into it.
		if(arRegEditLogList != null && arRegEditLogList.size()>0) 
			return arRegEditLogList.get(i); //i번째 리스트의 데이터를 리턴해줌
		else 
			return null;
	} 

	@Override 
	public long getItemId(int i) {
		return i;
	}
 
	@Override
	public View getView(int index, View customView, ViewGroup vg) {
		View view = customView;
		// A recycled row is reused as is; only a new row is inflated, with the parent passed for
		// layout parameters but not attached.
		if(view == null)
			view = Inflater.inflate(customLayout, vg, false);
		
		ImageView ivModifyTelType = (ImageView)view.findViewById(R.id.id_iv_modify_tel_type);
		
		TextView tvModifyMainName = (TextView)view.findViewById(R.id.id_tv_modify_main_name);
		
		LinearLayout llModifyCurrentView = (LinearLayout)view.findViewById(R.id.id_ll_modify_current_view);
		// Every optional section is hidden first because a recycled row may still show sections
		// turned on for an earlier item; the checks below turn back on only what this item needs.
		llModifyCurrentView.setVisibility(View.GONE);
		LinearLayout llModifyPastView = (LinearLayout)view.findViewById(R.id.id_ll_modify_past_view);
		llModifyPastView.setVisibility(View.GONE);
		
		TextView tvModifyRegDate = (TextView)view.findViewById(R.id.id_tv_modify_reg_date);
		
		LinearLayout llModifySubName = (LinearLayout)view.findViewById(R.id.id_ll_modify_sub_name);
		llModifySubName.setVisibility(View.GONE);
		TextView tvModifySubName = (TextView)view.findViewById(R.id.id_tv_modify_sub_name);
		
		TextView tvModifyRegUser = (TextView)view.findViewById(R.id.id_tv_modify_reg_user);
		
		LinearLayout llModifyReason = (LinearLayout)view.findViewById(R.id.id_ll_modify_reason);
		llModifyReason.setVisibility(View.GONE);
		TextView tvModifyReason = (TextView)view.findViewById(R.id.id_tv_modify_reason);
		
		LinearLayout llModifyAdminCommentIcon = (LinearLayout)view.findViewById(R.id.id_ll_modify_admin_comment_icon);
		llModifyAdminCommentIcon.setVisibility(View.GONE);
		LinearLayout llModifyAdminComment = (LinearLayout)view.findViewById(R.id.id_ll_modify_admin_comment);
		llModifyAdminComment.setVisibility(View.GONE);
		TextView tvModifyAdminComment = (TextView)view.findViewById(R.id.id_tv_modify_admin_comment);
		
		ReplyItem item = getItem(index);
		
		// Null fields become empty strings, so the flag checks below simply fail and the text
		// views show blank instead of throwing.
		String modify_main_name = item.modifyText != null ? item.modifyText : "";
		String modify_reg_date = item.regDate != null ? item.regDate : "";
		String modify_view_flg = item.regFlag != null ? item.regFlag : "";
		String modify_reg_user = item.regUser != null ? item.regUser : "";
		String modify_reason = item.reason != null ? item.reason : "";
		String modify_reason_view_flg = item.reasonViewFlag != null ? item.reasonViewFlag : "";
		String modify_comment_flg = item.replyFlag != null ? item.replyFlag : "";
		String modify_comment = item.replyText != null ? item.replyText : "";
		String modify_comment_view_flg = item.replyViewFlag != null ? item.replyViewFlag : "";
		
		tvModifyMainName.setText(modify_main_name);
		
		// regFlag "1" shows the current marker and "2" the past marker; any other value, including
		// empty, leaves both hidden.
		if("1".equals(modify_view_flg)) llModifyCurrentView.setVisibility(View.VISIBLE);
		else if("2".equals(modify_view_flg)) llModifyPastView.setVisibility(View.VISIBLE);
		
		tvModifyRegDate.setText(modify_reg_date);
		
		tvModifyRegUser.setText(modify_reg_user);
		
		//수정자가 적은 설명이 있는경우에만
		if("1".equals(modify_reason_view_flg)) {
			tvModifyReason.setText(modify_reason);
			llModifyReason.setVisibility(View.VISIBLE);
		}
		
		//운영자가 코멘트를 입력한 경우
		if("1".equals(modify_comment_flg)) {
			llModifyAdminCommentIcon.setVisibility(View.VISIBLE);
			tvModifyAdminComment.setText(modify_comment);
		} else {
			// Clearing the text keeps a recycled row from carrying the previous item's comment
			// when this item has none.
			tvModifyAdminComment.setText("");
		}
		
		//운영자 코멘트가 보여야 할 때
		if("1".equals(modify_comment_view_flg)) {
			llModifyAdminComment.setVisibility(View.VISIBLE);
		}
		
		return view;
	}

}
