/*
 * Adapter that lists blocked numbers from a TreeMap of TbAndrTelBlockListVO, one row per entry in
 * ascending key order. getView fetches the entry through getItem, formats its number with
 * CommWhoUtil.toTELHyphen2 and shows its name. It also picks an icon and a label from the blockflg
 * code. getMapKey gives the key behind a position, so callers can act on the same map entry that a
 * row shows.
 */
package com.cyvelix.evine.who.activity.whoblocklistactivity.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO;

import java.util.TreeMap;

public class WhoBlockFragmentItemListAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater = null;

    private TreeMap<String, TbAndrTelBlockListVO> telBlockListMap = null;
    private int listViewLayout = -1;


    private Dialog blockTypeDialog = null;

    public WhoBlockFragmentItemListAdapter(Context context, int listViewLayout, TreeMap<String, TbAndrTelBlockListVO> telBlockListMap) {

        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.telBlockListMap = telBlockListMap;

        this.listViewLayout = listViewLayout;
    }


    @Override
    public int getCount() {
        int retCnt = 0;
        try {
            // A null map throws here and is reported as an empty list.
            retCnt = this.telBlockListMap.size();
        } catch(Exception e) {
            retCnt = 0;
        }

        return retCnt;
    }

    @Override
    public TbAndrTelBlockListVO getItem(int i) {


        // The key set is copied to an array on each call to turn a row position into its key. An
        // empty map gives null, and a position beyond the last key throws
        // ArrayIndexOutOfBoundsException.
        String[] keyArr = telBlockListMap.keySet().toArray(new String[telBlockListMap.size()]);

        String k = "";
        TbAndrTelBlockListVO retVO = null;
        if(this.telBlockListMap.size() > 0) {
            k = keyArr[i];
            retVO = this.telBlockListMap.get(k);
        }

        return retVO;
    }

    public String getMapKey(int i) {

        // This does the same position-to-key lookup as getItem but has no empty check, so on an
        // empty map any index throws.
        String[] keyArr = telBlockListMap.keySet().toArray(new String[telBlockListMap.size()]);
        String k = "";
        k = keyArr[i];

        return k;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            convertView = this.inflater.inflate(this.listViewLayout, parent, false);
        }

        // A null entry skips all binding, so a reused view keeps the text and icon of the row it
        // showed before.
        TbAndrTelBlockListVO tbAndrTelBlockListVO = (TbAndrTelBlockListVO) this.getItem(position);

        if(tbAndrTelBlockListVO != null) {
            TextView tel_no = ((TextView) convertView.findViewById(R.id.id_tv_tel_no));
            tel_no.setText(CommWhoUtil.toTELHyphen2(context, tbAndrTelBlockListVO.tel_no));

            TextView tel_name = ((TextView) convertView.findViewById(R.id.id_tv_tel_name));
            tel_name.setText(tbAndrTelBlockListVO.name);

            String strBlockType = "";

            ImageView ivBlockType = (ImageView)convertView.findViewById(R.id.id_iv_block_type);
            Resources resBlockType = context.getResources();
            // Default icon; every branch below replaces it.
            Drawable imgDrawable = resBlockType.getDrawable(R.drawable.block_setting_all_block);

            String blockflg = tbAndrTelBlockListVO.blockflg;
            // blockflg "0", "1" and "7" get the all-block icon and label, "5" gets the call icon
            // and label, and "6" gets the SMS icon and label. Anything else, including null, gets
            // the all-block icon with the default label. For example, blockflg "6" yields
            // block_setting_sms_block and whoblockpage_blocktype_sms.
            if("0".equals(blockflg) || "1".equals(blockflg)
                    || "7".equals(blockflg)) {
                Resources p_drawableId = context.getResources();
                imgDrawable = p_drawableId.getDrawable(R.drawable.block_setting_all_block);
                strBlockType = context.getResources().getString(R.string.whoblockpage_blocktype_all);
            } else if("5".equals(blockflg)) {
                Resources p_drawableId = context.getResources();
                imgDrawable = p_drawableId.getDrawable(R.drawable.block_setting_call_block);
                strBlockType = context.getResources().getString(R.string.whoblockpage_blocktype_tel);
            } else if("6".equals(blockflg)) {
                Resources p_drawableId = context.getResources();
                imgDrawable = p_drawableId.getDrawable(R.drawable.block_setting_sms_block);
                strBlockType = context.getResources().getString(R.string.whoblockpage_blocktype_sms);
            } else {
                Resources p_drawableId = context.getResources();
                imgDrawable = p_drawableId.getDrawable(R.drawable.block_setting_all_block);
                strBlockType = context.getResources().getString(R.string.whoblockpage_blocktype_default);
            }

            ivBlockType.setImageDrawable(imgDrawable);
            ((TextView) convertView.findViewById(R.id.id_tv_block_type_name)).setText(strBlockType);

        }

        return convertView;
    }
}
