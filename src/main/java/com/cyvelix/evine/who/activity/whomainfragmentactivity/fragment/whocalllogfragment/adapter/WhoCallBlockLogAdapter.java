/*
 * Binds a list of TbAndrBlockLogVO block-log records to list rows. Each row shows an icon and type
 * label chosen from block_flg, the formatted phone number, the formatted registration date and an
 * optional date divider. Rows are recycled through a ViewHolder kept in the view tag, so getView
 * resets each part it sets for a previous record. Row taps and delete taps go back to the owning
 * WhoCallLogFragment with that row's record. The fragment can call the two refresh methods after
 * it changes the shared list.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.WhoCallLogFragment;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrBlockLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

/*
  WHO 전화번호 차단내역 어댑터 클래스.
*/
public class WhoCallBlockLogAdapter extends BaseAdapter {
	//컨텍스트.
	private Context mContext = null;

	//LayoutInflater.
	private LayoutInflater Inflater = null;

	//WHO전화번호정보 Fragment.
	private WhoCallLogFragment mFragment = null;

	//전화번호 차단 VO리스트
	private ArrayList<TbAndrBlockLogVO> viewList = null;

	/*
	  생성자.
	*/
	public WhoCallBlockLogAdapter( Context context, ArrayList<TbAndrBlockLogVO> viewList, WhoCallLogFragment mFragment) {
		// The context is kept for the inflater, the string resources and the phone and date
		// formatting helpers.
		this.mContext = context;
		this.Inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The list is kept by reference, so the caller's changes to it show after refreshAdapter
		// or refreshAdapterInvalidated.
		this.viewList  = viewList;
		this.mFragment = mFragment;
	}

	/*
	  viewList의 갯수를 가져옴.
	*/
	@Override
	public int getCount() {
		int nReturn = 0;

		// A null list throws inside the try and leaves the count at 0, so the list shows no rows
		// instead of failing.
		try {
			nReturn = viewList.size();
		}catch (Exception excOut) {
		}//End try

		return nReturn;
	}//End public int getCount()

	@Override
	public TbAndrBlockLogVO getItem( int position) {
		// For a non-empty list, position goes straight to get, so it must be below the list size.
		return ( viewList != null && viewList.size() > 0 ) ? viewList.get( position) : null;
	}//End public TbAndrBlockLogVO getItem( int position)

	/*
	  차단내역을 Inflator처리하여 가져오는 View.
	*/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		//차단내역 VO
		final TbAndrBlockLogVO getVO = getItem( position);

		// A null convertView means no row is available for reuse. A new row is inflated with
		// parent supplying layout parameters but not attached, each child is looked up once, and
		// the holder is stored in the tag. Otherwise the stored holder is reused.
		if ( convertView == null) {
			convertView = Inflater.inflate(R.layout.whocallblocklog_list_layout, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.llListMain           = (LinearLayout)convertView.findViewById(R.id.id_ll_list_main);

			viewHolder.ivBlockTypeIcon      = (ImageView)convertView.findViewById( R.id.id_iv_block_icon);
			viewHolder.tvBlockNumber        = (TextView)convertView.findViewById( R.id.id_tv_block_number);
			viewHolder.tvBlockTypeNm        = (TextView)convertView.findViewById( R.id.id_tv_block_type_name);
			viewHolder.tvBlockDate          = (TextView)convertView.findViewById( R.id.id_tv_block_date);

			viewHolder.llDivDate            = (LinearLayout)convertView.findViewById( R.id.id_ll_divide_date);
			viewHolder.tvDivDate            = (TextView)convertView.findViewById( R.id.id_tv_divide_date);

			viewHolder.llDel                = (LinearLayout)convertView.findViewById( R.id.id_ll_block_data_del);

			convertView.setTag( viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}//End if () {

		String strBlockTypeNm = CommonUtil.chgNullToEmpStr(getVO.block_flg);
		// This default label stays when block_flg matches none of the known flags.
		String strTypeName    = mContext.getResources().getString( R.string.wholog_block_type_name_default);

		//구분자에 따른 아이콘 변경.
		viewHolder.ivBlockTypeIcon.setImageDrawable( null);
		// The icon was cleared just above, so a flag that matches no branch shows no icon rather
		// than one left from a recycled row. Several flags share an icon and differ only in their
		// label; for example the three simple-block types and the popup block all use
		// whologicon_block_simple.
		if (CommDbUtil.IN_VAL_BLOCK_FLG_AI.equals( strBlockTypeNm)) {
			//AI 차단.
			viewHolder.ivBlockTypeIcon.setImageResource( R.drawable.com_block_list_icon_ai);
			strTypeName = mContext.getResources().getString( R.string.wholog_block_type_name_ai);
		}else if (CommDbUtil.IN_VAL_BLOCK_FLG_KEY.equals( strBlockTypeNm)) {
			//키워드 차단.
			viewHolder.ivBlockTypeIcon.setImageResource( R.drawable.com_block_list_icon_key);
			strTypeName = mContext.getResources().getString( R.string.wholog_block_type_name_key);
		} else if (CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_DEFUALT.equals( strBlockTypeNm)) {
			//설정에 의한 직접 차단.
			viewHolder.ivBlockTypeIcon.setImageResource( R.drawable.com_block_list_icon_call);
			strTypeName = mContext.getResources().getString( R.string.wholog_block_type_name_direct_default);
		} else if (CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_CALL.equals( strBlockTypeNm)) {
			//직접 차단 (콜라인).
			viewHolder.ivBlockTypeIcon.setImageResource( R.drawable.com_block_list_icon_call);
			strTypeName = mContext.getResources().getString( R.string.wholog_block_type_name_direct_call);
		} else if (CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_ALL.equals( strBlockTypeNm)) {
			//직접 차단 (전체).
			viewHolder.ivBlockTypeIcon.setImageResource( R.drawable.com_block_list_icon_all);
			strTypeName = mContext.getResources().getString( R.string.wholog_block_type_name_direct_all);
		} else if (CommDbUtil.IN_VAL_BLOCK_FLG_SIMPLE_START.equals( strBlockTypeNm)) {
			//간편차단 (시작번호 차단).
			viewHolder.ivBlockTypeIcon.setImageResource( R.drawable.whologicon_block_simple);
			strTypeName = mContext.getResources().getString( R.string.wholog_block_type_name_simple_start);
		} else if (CommDbUtil.IN_VAL_BLOCK_FLG_SIMPLE_GLOBAL.equals( strBlockTypeNm)) {
			//간편차단 (국제번호 차단)
			viewHolder.ivBlockTypeIcon.setImageResource( R.drawable.whologicon_block_simple);
			strTypeName = mContext.getResources().getString( R.string.wholog_block_type_name_simple_global);
		} else if (CommDbUtil.IN_VAL_BLOCK_FLG_SIMPLE_UNKNOWN.equals( strBlockTypeNm)) {
			//간편차단 (개인번호 차단)
			viewHolder.ivBlockTypeIcon.setImageResource( R.drawable.whologicon_block_simple);
			strTypeName = mContext.getResources().getString( R.string.wholog_block_type_name_simple_unknown);
		} else if (CommDbUtil.IN_VAL_BLOCK_FLG_POPUP.equals( strBlockTypeNm)) {
			//팝업차단
			viewHolder.ivBlockTypeIcon.setImageResource( R.drawable.whologicon_block_simple);
			strTypeName = mContext.getResources().getString( R.string.wholog_block_type_name_block_popup);
		}//End if (CommDbUtil.IN_VAL_BLOCK_FLG_AI.equals( strBlockTypeNm)) {

		//차단구분명.
		viewHolder.tvBlockTypeNm.setText( strTypeName);

		//전화번호.
		String strTelNo = CommonUtil.chgNullToEmpStr(getVO.tel_no);
		String strTelNoOut = CommWhoUtil.toTELHyphen2(mContext, strTelNo);
		viewHolder.tvBlockNumber.setText( strTelNoOut);

		String strRegDate = CommonUtil.chgNullToZeroStr(getVO.reg_date);
		// reg_date must hold a decimal long for parseLong to succeed.
		Long longRegDate = Long.parseLong( strRegDate);
		String strRegDateOut = CommWhoUtil.getLogDateList( mContext, longRegDate);
		viewHolder.tvBlockDate.setText( strRegDateOut);

		String strDivDate = CommonUtil.chgNullToEmpStr(getVO.div_date);
		// The divider shows only for records with a non-blank div_date, and the else branch hides
		// it so a recycled row does not keep the previous record's divider.
		if (CommonUtil.isNotNullBlank(strDivDate)) {
			viewHolder.tvDivDate.setText( strDivDate);
			viewHolder.llDivDate.setVisibility( View.VISIBLE);
		}else{
			//재사용된 뷰의 날자 구분선 숨김.
			viewHolder.llDivDate.setVisibility( View.GONE);
		}//End if (CommonUtil.isNotNullBlank(strDivDate)) {


		// Listeners are set again on each bind so they capture this call's getVO; a recycled row
		// would otherwise act on its old record.
		viewHolder.llListMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.callBlockLogClickHandler( getVO);
			}
		});

		viewHolder.llDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion is handed to the fragment, and the adapter itself removes nothing from
				// viewList.
				mFragment.delBlockData( getVO);
			}
		});

		return convertView;
	}//End public View getView(int position, View convertView, ViewGroup parent)

	/*
	  어댑터 갱신.
	*/
	public void refreshAdapter() {
		// Tells the list the data changed so that visible rows are bound again from viewList.
		notifyDataSetChanged();
	}//End public void refreshAdapter()

	/*
	  어댑터 갱신 (새로고침).
	 */
	public void refreshAdapterInvalidated() {
		// Marks the current data as no longer valid, so the list drops its state instead of only
		// binding rows again.
		notifyDataSetInvalidated();
	}//End public void refreshAdapterInvalidated()

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when records are added or removed.
		return position;
	}//End public long getItemId(int position)

	/*
	   화면구성용 클래스
	*/
	private class ViewHolder{
		//테두리용 Linear.
		private LinearLayout llListMain          = null;
		//차단구분 아이콘
		private ImageView ivBlockTypeIcon = null;

		//전화번호.
		private TextView tvBlockNumber    = null;

		//차단구분명.
		private TextView tvBlockTypeNm           = null;

		//차단날짜.
		private TextView tvBlockDate      = null;

		//날자 구분선 및 날자.
		private LinearLayout llDivDate =  null;
		/**
		 * The divider date text sits inside llDivDate, so hiding llDivDate hides both.
		 */
		private TextView     tvDivDate =  null;

		//삭제 아이콘.
		private LinearLayout llDel        = null;
	}//End   private class ViewHolder{
}//End public class WhoCallBlockLogAdapter extends BaseAdapter {
