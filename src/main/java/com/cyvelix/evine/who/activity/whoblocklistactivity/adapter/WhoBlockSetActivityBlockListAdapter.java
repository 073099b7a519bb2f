/*
 * Backs a list view with the entries of a TreeMap of TbAndrStBlockListVO, showing each entry's
 * start_tel_no and a delete control. Row positions follow the map's ascending key order, so
 * getView, getItem and the delete callback all mean the same entry by position i. Tapping delete
 * hands the position to the fragment given to the constructor, which must be a WhoBlockFragment.
 */
package com.cyvelix.evine.who.activity.whoblocklistactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.WhoBlockFragment;
import com.cyvelix.evine.who.db.vo.TbAndrStBlockListVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.TreeMap;

public class WhoBlockSetActivityBlockListAdapter extends BaseAdapter {
    private Context context;
    private Fragment mfragment;
    int layoutId;
    private LayoutInflater inflater;

    private TreeMap<String, TbAndrStBlockListVO> tmTbAndrStBlockList = null;

    public WhoBlockSetActivityBlockListAdapter(Context context, Fragment mfragment, int layout, TreeMap<String, TbAndrStBlockListVO> tmTbAndrStBlockList) {
        this.context = context;
        this.mfragment = mfragment;
        this.layoutId = layout;
        this.tmTbAndrStBlockList = tmTbAndrStBlockList;
        inflater = (LayoutInflater) this.context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        int retCnt = 0;
        try {
            // A null map throws here and is reported as zero rows.
            retCnt = this.tmTbAndrStBlockList.size();
        } catch(Exception e) {
            retCnt = 0;
        }

        return retCnt;
    }

    @Override
    public TbAndrStBlockListVO getItem(int i) {
        // Keys are copied into an array in ascending order on every call, so each lookup is O(n).
        // For example, keys {"010","020"} make position 1 resolve to "020". An empty map returns
        // null, and a position past the end throws ArrayIndexOutOfBoundsException.
        String[] keyArr = this.tmTbAndrStBlockList.keySet().toArray(new String[this.tmTbAndrStBlockList.size()]);

        String k = "";
        TbAndrStBlockListVO retVO = null;
        if(this.tmTbAndrStBlockList.size() > 0) {
            k = keyArr[i];
            retVO = this.tmTbAndrStBlockList.get(k);
        }

        return retVO;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = inflater.inflate(layoutId, viewGroup, false);
        }
        final TbAndrStBlockListVO vo = getItem(pos);

        TextView tvNum = view.findViewById(R.id.id_tv_stblockno_list);
        tvNum.setText(vo.start_tel_no);

        TextView tvDel = view.findViewById(R.id.id_tv_del_stblockno_list);
        // The listener is reattached on each bind, so a recycled view deletes the position it now
        // shows rather than the one it was first inflated for.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When CommonUtil.chkDoubleClick reports true the tap is dropped. Otherwise the
                // cast below needs mfragment to be a WhoBlockFragment, or a ClassCastException is
                // thrown.
                if(CommonUtil.chkDoubleClick()) {
                    return;
                }

                ((WhoBlockFragment)mfragment).delStBlockNo(pos);
            }
        });

        return view;
    }
}
