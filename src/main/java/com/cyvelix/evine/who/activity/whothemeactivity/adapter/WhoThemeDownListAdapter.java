/*
 * Feeds rows of theme shop items to an Android list. getView inflates each row view once, caches
 * its child views in a ViewHolder stored as the view tag, then sets the theme name and shows the
 * in-use icon only for the item whose THEME_NO equals useThemeNo. The preview label receives
 * APP_REQ_VER but is hidden on every bind.
 */
package com.cyvelix.evine.who.activity.whothemeactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whothemeactivity.vo.WhoThemeShopItemVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

/**
 *<p>
 * 다운로드한  테마 리스트 
 * </p>
 *
 */
public class WhoThemeDownListAdapter extends BaseAdapter{

	private Context context = null;
	private LayoutInflater inflater = null;
	private int listViewLayout = -1;
	
	private ArrayList<WhoThemeShopItemVO> arrayList = new ArrayList<WhoThemeShopItemVO>();
	
	/**
	 * Public, so it can be changed after construction. getView calls equals on it, so it must be
	 * non-null whenever an item has a non-blank THEME_NO.
	 */
	public  String  useThemeNo  = null;
	
	public WhoThemeDownListAdapter(Context context , int listViewLayout , ArrayList<WhoThemeShopItemVO> arrayList,String useThemeNo) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listViewLayout = listViewLayout;  //리스트 뷰항목 레이아웃 설정 
		this.arrayList = arrayList;
		this.useThemeNo = useThemeNo;
	}

	@Override
	public int getCount() {
		int retInt = 0; 
		
		try{
			// A null list throws here, and the catch reports it as zero rows.
			retInt = this.arrayList.size();
		}catch(Exception ex){
			retInt = 0;
		}
		return retInt;
	} 

	@Override
	public WhoThemeShopItemVO getItem(int position) {
		// Returns null for a null or empty list. For a non-empty list, an out-of-range position
		// still throws.
		return this.arrayList != null && this.arrayList.size() > 0  ? this.arrayList.get(position) : null ;
	}

	@Override
	public long getItemId(int position) {
	 return position; 
	}
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;	
		WhoThemeShopItemVO item = getItem(position);
		if( convertView ==null ){
			
			convertView = this.inflater.inflate(this.listViewLayout, parent, false);
			
			holder = new ViewHolder();
			holder.iv_img    = (ImageView)convertView.findViewById(R.id.id_iv_img); 
			holder.tv_name   = (TextView)convertView.findViewById(R.id.id_tv_name);
			
			holder.useicon   = (TextView)convertView.findViewById(R.id.id_btn_icon_used);
			holder.preview   = (TextView)convertView.findViewById(R.id.id_tv_preview);			
			
			convertView.setTag(holder);   /*  리스트 항목을 viewholder 태그 로 설정  */
		}else{
			// A reused row view already carries the holder set when it was first inflated, so
			// findViewById runs once per row view.
			holder = (WhoThemeDownListAdapter.ViewHolder) convertView.getTag();
		}
		
		if( item != null ){
			holder.tv_name.setText(item.THEME_NM);
			
			// With a blank THEME_NO neither branch runs, so the icon keeps whatever visibility the
			// reused row view last had.
			if( CommonUtil.isNotNullBlank(item.THEME_NO)) {
				if( this.useThemeNo.equals(item.THEME_NO)) {
					holder.useicon.setVisibility(View.VISIBLE);	
				}else {
					holder.useicon.setVisibility(View.GONE);
				}
			}
			
			holder.preview.setText(item.APP_REQ_VER);	
			holder.preview.setVisibility(View.GONE);	
		}
		
		return convertView;
	}
	
	
	/**
	 * Holds the row's child views so a recycled row can be rebound without lookups; iv_img is
	 * looked up but not filled here.
	 */
	private static class ViewHolder{
		ImageView iv_img;
		TextView tv_name;
		TextView useicon;
		TextView preview;
	}

}
