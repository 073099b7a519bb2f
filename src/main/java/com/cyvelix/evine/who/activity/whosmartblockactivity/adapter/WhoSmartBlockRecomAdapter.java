/*
 * Supplies list rows for smart-block keywords, one row per WhoSmartBlockActivityVO in the list it
 * was given. Each row shows CODE_NAME and picks its icon and background from BLOCK_STATUS. A tap
 * on a row passes position, status, code and name to the fragment's dialog method, so the fragment
 * must be a WhoBlockFragment or the click throws ClassCastException. The adapter holds the
 * caller's list by reference, so callers change that list and then call refreshAdapter or
 * refreshAdapterInvalidated.
 */
package com.cyvelix.evine.who.activity.whosmartblockactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.WhoBlockFragment;
import com.cyvelix.evine.who.activity.whosmartblockactivity.vo.WhoSmartBlockActivityVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

public class WhoSmartBlockRecomAdapter extends BaseAdapter {

	private  Context mContext = null;
	private Fragment mFragment = null;
	
	private LayoutInflater Inflater = null;
	/**
	 * This is the caller's list, not a copy. Changes to it appear after a refresh call.
	 */
	private ArrayList<WhoSmartBlockActivityVO> arListData = null;
	
	public WhoSmartBlockRecomAdapter( Context c,Fragment fragment, ArrayList<WhoSmartBlockActivityVO> alData ) {
		mContext = c;
		mFragment = fragment;
		
		Inflater = ( LayoutInflater )c.getSystemService( Context.LAYOUT_INFLATER_SERVICE );		
		arListData = alData;
	}
	
	@Override
	public int getCount() {
		int iReturn = 0;
		try
		{
			// A null list throws NullPointerException, which is caught here, so the adapter
			// reports zero rows.
			iReturn = arListData.size();
		}
		catch( Exception e )
		{			
			iReturn = 0;
		}		
		return iReturn;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public WhoSmartBlockActivityVO getItem( int position ) {		
		WhoSmartBlockActivityVO oVo = null;
		
		// Returns null for a null or empty list. A position outside a non-empty list still throws
		// from get.
		if( arListData != null && arListData.size() > 0 )	  {  oVo  = arListData.get( position ); }
		
		return oVo;
	}

	@Override
	public View getView( final int pos, View convertView, ViewGroup parent) {
		// A recycled row is reused, and a new one is inflated only when none is supplied.
		if( convertView == null )
		{
			convertView = Inflater.inflate( R.layout.whosmartblockactivity_recomlist_layout, parent, false );
		}
		
		WhoSmartBlockActivityVO oVo = arListData.get( pos );	
		// These values are final so the click listener below can capture them for this position.
		final String CODE = CommonUtil.chgNullToEmpStr(oVo.CODE);
		final String CODE_NAME = CommonUtil.chgNullToEmpStr(oVo.CODE_NAME);
		final String BLOCK_STATUS = CommonUtil.chgNullToEmpStr(oVo.BLOCK_STATUS);		
		
		
		TextView tv_title = (TextView)convertView.findViewById( R.id.id_tv_smartblock_item );		
		tv_title.setText(CODE_NAME);		
		
		LinearLayout ll_keyword = (LinearLayout)convertView.findViewById(R.id.id_ll_keyword);
		// The listener is replaced on every bind, so a recycled row never fires with another row's
		// position or data.
		ll_keyword.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {	
				((WhoBlockFragment)mFragment).callSmartBlock_ListClickDialog(pos,BLOCK_STATUS,CODE,CODE_NAME);
			}});
		
		// "1": 차단, "2": 예외
		ImageView iv_status = (ImageView)convertView.findViewById(R.id.id_iv_smartblock_keyword_status);
		// Every branch sets both the icon and the background, so a recycled row never keeps the
		// previous row's look. For example, status "" or "3" clears the icon and shows the
		// disabled background.
		if( "1".equals(BLOCK_STATUS) ) {
			iv_status.setImageResource(R.drawable.whosmartblockactivity_icon_keyword_block);
			ll_keyword.setBackgroundResource( R.drawable.whosmartblockactivity_btn_keyword_enable_block );
		}else if( "2".equals(BLOCK_STATUS) ) {
			iv_status.setImageResource(R.drawable.whosmartblockactivity_icon_keyword_except);
			ll_keyword.setBackgroundResource( R.drawable.whosmartblockactivity_btn_keyword_enable_except );
		}else {
			iv_status.setImageDrawable(null);
			ll_keyword.setBackgroundResource( R.drawable.whosmartblockactivity_btn_keyword_disable );
		}
		
		
		return convertView;
	}
	
	public void refreshAdapter()
	{
		// Tells attached views to redraw from the current contents of the shared list.
		notifyDataSetChanged();
	}
	
	public void refreshAdapterInvalidated()
	{
		// Marks the current data as no longer valid, as opposed to merely changed.
		notifyDataSetInvalidated();
	}	
}
