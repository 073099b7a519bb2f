/*
 * Binds a list of blocked-number value objects to a list view, with one row per entry, reusing
 * recycled row views. Each row shows the hyphenated blocked number and, under it, the registered
 * name, or the same number again when no name is set.
 */
package com.cyvelix.evine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.BlockResultListVO;
import com.cyvelix.evine.who.R;

import java.util.ArrayList;

// 차단 번호 목록

@SuppressWarnings("deprecation")
public class MyBlockListAdapter extends BaseAdapter {
	
	private Context contextMain = null;
	private LayoutInflater Inflater = null;
	private ArrayList<BlockResultListVO> arBlockResultList = null;
	
	private int customLayout = -1;
	
	public MyBlockListAdapter(Context c, int customLayout, ArrayList<BlockResultListVO> al){
		super();
		
		contextMain = c;
		this.Inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		arBlockResultList = al;
		this.customLayout = customLayout; 
	}
	
	@Override
	public int getCount() {
		
		return arBlockResultList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the entry's searchResultID rather than the value object; the row id is just the
		// position.
		return arBlockResultList.get(position).searchResultID;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		View v = convertView;
		
		int pos = position;
		
		if (convertView == null) {
			// The row is inflated without attaching it to the parent, because the list view
			// attaches rows itself.
			v = Inflater.inflate(customLayout, parent, false);
		}
		
		// 차단 번호
		TextView txtView1 = (TextView) v.findViewById(R.id.block_text1);
		txtView1.setText(CommUtil.toTELHyphen(arBlockResultList.get(pos).search_tel_no));
		
		// 등록된 이름, 없을 경우 전화번호
		TextView txtView2 = (TextView) v.findViewById(R.id.block_text2);
		
		// Both branches set the second text, so a recycled row never keeps the name from its
		// earlier position.
		if(CommUtil.isNullBlank(arBlockResultList.get(pos).name)) {
			
			// 전화번호
			txtView2.setText(CommUtil.toTELHyphen(arBlockResultList.get(pos).search_tel_no));
		} else {
			
			// 등록된 이름
			txtView2.setText(arBlockResultList.get(pos).name);
		}
		
		return v;
	}
}
