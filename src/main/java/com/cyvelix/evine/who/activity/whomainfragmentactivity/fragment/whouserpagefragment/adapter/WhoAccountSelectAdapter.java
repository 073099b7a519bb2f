package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoAccountSelectListVO;

import java.util.ArrayList;

/**
 * 공통코드 : 계정 선택
 * */
public class WhoAccountSelectAdapter extends BaseAdapter {

    private Context contextMain = null;
    private LayoutInflater Inflater = null;
    private ArrayList<WhoAccountSelectListVO> arAccountList = null;
    private int customLayout = -1;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up once the
     * adapter is notified.
     */
    public WhoAccountSelectAdapter (Context cxtContext, int customLayout, ArrayList<WhoAccountSelectListVO> arSd) {

        contextMain = cxtContext;
        Inflater = (LayoutInflater) contextMain.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        arAccountList = arSd;
        this.customLayout = customLayout;

    } // end of WhoAccountSelectAdapter (Context cxtContext, int customLayout, ArrayList<WhoAccountSelectListVO> arSd)

    @Override
    public int getCount () {

        // 리스트 개수
        int lstSize = 0;

        // A null list throws here and is reported as zero rows.
        try {

            lstSize = this.arAccountList.size ();

        } catch (Exception e) {
        } // end of try catch

        return lstSize;

    } // end of getCount ()

    @Override
    public Object getItem (int position) {

        // Returns the row's accountSelectListID string, not the VO, so callers must cast the
        // result to String.
        return arAccountList.get (position).accountSelectListID;

    } // end of getItem (int position)

    @Override
    public long getItemId (int position) {

        // The id is just the position, so ids do not stay stable when rows are added or removed.
        return position;

    } // end of getItemId (int position)

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = this.Inflater.inflate (this.customLayout, parent, false);

        //공통코드 : 계정 선택
        ImageView imIcon = (ImageView) convertView.findViewById (R.id.id_iv_account_list_adapter_icon);
        // Icon and email are set on every call because a recycled convertView still holds the
        // previous row's values.
        imIcon.setImageDrawable (arAccountList.get (position).accountIcon);

        TextView tvEmail = (TextView) convertView.findViewById (R.id.id_tv_account_list_adapter_email);
        tvEmail.setText (arAccountList.get (position).accountEmail);

        return convertView;

    } // end of getView (int position, View convertView, ViewGroup parent)

} // end of public class WhoAccountSelectAdapter extends BaseAdapter
