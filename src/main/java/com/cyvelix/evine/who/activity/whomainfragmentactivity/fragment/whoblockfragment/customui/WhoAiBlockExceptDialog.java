/*
 * Builds and shows the AI-block settings dialog, with two switches and two tabbed lists: one of
 * block-log entries and one of exception entries. The on/off switch starts from the flag the
 * caller passes and reports changes to WhoBlockFragment.aiBlockUseSetHandler. The popup switch
 * reads and writes its own state through CommDbUtil. Each list gets an adapter only when it is
 * non-empty; otherwise its empty-state view is shown. Taps on rows in either list go back to the
 * same fragment through the adapters.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.customui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.WhoBlockFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.adapter.WhoAiBlockBlockAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.adapter.WhoAiBlockExceptAdapter;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommWhoAiUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrAiBlockExceptVO;
import com.cyvelix.evine.who.db.vo.TbAndrBlockLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

public class WhoAiBlockExceptDialog extends Dialog {
    public WhoAiBlockExceptDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WhoAiBlockExceptDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context mContext;
        private WhoBlockFragment mFragment;
        /**
         * Either list may be null or empty. In that case createShow hides that tab's ListView
         * wrapper and shows its empty-state view instead.
         */
        private ArrayList<TbAndrBlockLogVO> viewBlockList = null;
        private ArrayList<TbAndrAiBlockExceptVO> viewExceptList = null;
        /**
         * This is the starting checked state for the AI-block switch. Later toggles are not
         * written back to this field; they are only reported to the fragment.
         */
        private boolean FLG_AI_BLOCK_USE;

        public Builder(Context mContect, WhoBlockFragment fragment, ArrayList<TbAndrBlockLogVO> viewBlockList, ArrayList<TbAndrAiBlockExceptVO> viewExceptList, boolean FLG_AI_BLOCK_USE) {
            this.mContext = mContect;
            this.mFragment = fragment;
            this.viewBlockList = viewBlockList;
            this.viewExceptList = viewExceptList;
            this.FLG_AI_BLOCK_USE = FLG_AI_BLOCK_USE;
        }

        public WhoAiBlockExceptDialog createShow() {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WhoAiBlockExceptDialog dialog = new WhoAiBlockExceptDialog(mContext, R.style.Dialog);
            View layout = inflater.inflate(R.layout.whoaiblockexcept_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The default display's pixel width picks the sizing rule. At 1600 px the width
            // becomes dpToPx(360). At 1440 px or less, for example 1080,
            // CommWhoUtil.getDialogWidth decides it.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            if (dm.widthPixels > 1440) {
                // 해상도 넓이가 1440 pixel 보다 넓으면 360dp 고정 넓이를 사용한다.
                dialog.getWindow().getAttributes().width = CommonUtil.dpToPx(mContext,360);
            } else {
                dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(mContext);
            }

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Every lookup and listener below sits in one try block. If any step throws, the
            // remaining steps are skipped, yet the dialog is still made cancelable and shown after
            // the catch.
            try {
                /* dailog close */
                LinearLayout btnClose = layout.findViewById(R.id.id_ll_close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // cancel() dismisses the dialog the same way back press and outside touch
                        // do once they are enabled below.
                        dialog.cancel();
                    }
                });

                // WHO-AI. AI 인식 차단기능 사용
                final SwitchCompat blockUseSet = layout.findViewById(R.id.id_sc_ai_block_set);
                // The initial state is set before the listener is attached, so restoring the
                // caller's value does not call aiBlockUseSetHandler.
                if (FLG_AI_BLOCK_USE) blockUseSet.setChecked(true);
                else blockUseSet.setChecked(false);
                blockUseSet.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Maps isChecked to FLG_AI_BLOCK_ON or FLG_AI_BLOCK_OFF. Storing or applying
                    // the choice is left to the fragment.
                    String value = CommWhoAiUtil.FLG_AI_BLOCK_ON;
                    if (isChecked) value = CommWhoAiUtil.FLG_AI_BLOCK_ON;
                    else value = CommWhoAiUtil.FLG_AI_BLOCK_OFF;

                    mFragment.aiBlockUseSetHandler(value);
                });

                // WHO-AI. 차단 팝업 사용
                final SwitchCompat blockPopupSet = layout.findViewById(R.id.id_sc_ai_block_popup_set);
                // The popup setting is read from CommDbUtil here rather than passed in, and the
                // listener below writes it back through CommDbUtil without involving the fragment.
                boolean FLG_AI_BLOCK_VIEW = CommDbUtil.chkFLG_AI_END_VIEW(mContext);
                if (FLG_AI_BLOCK_VIEW) blockPopupSet.setChecked(true);
                else blockPopupSet.setChecked(false);
                // Attached after setChecked, so showing the stored value does not trigger a write.
                blockPopupSet.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    String value = CommWhoAiUtil.FLG_AI_BLOCK_VIEW_ON;
                    if (isChecked) value = CommWhoAiUtil.FLG_AI_BLOCK_VIEW_ON;
                    else value = CommWhoAiUtil.FLG_AI_BLOCK_VIEW_OFF;

                    CommDbUtil.regFLG_AI_END_VIEW(mContext, value);
                });

                /* view block, except wrap view */
                final LinearLayout btnViewBlock = layout.findViewById(R.id.id_ll_btn_view_block);
                final LinearLayout btnViewExcept = layout.findViewById(R.id.id_ll_btn_view_except);
                final TextView tvViewBlockLog = layout.findViewById(R.id.id_tv_btn_view_block);
                final TextView tvViewExceptLog = layout.findViewById(R.id.id_tv_btn_view_except);
                final LinearLayout blockllListViewMain = layout.findViewById(R.id.id_ll_block_list_main);
                final LinearLayout llGetBlockLog = layout.findViewById(R.id.id_ll_get_block_log);
                final ListView lvGetBlockLog = layout.findViewById(R.id.id_lv_get_block_log);
                final LinearLayout llNoGetBlockLog = layout.findViewById(R.id.id_ll_no_get_block_log);
                final LinearLayout exceptllListViewMain = layout.findViewById(R.id.id_ll_except_list_main);
                final LinearLayout llGetExceptLog = layout.findViewById(R.id.id_ll_get_except_log);
                final ListView lvGetExceptLog = layout.findViewById(R.id.id_lv_get_except_log);
                final LinearLayout llNoGetExceptLog = layout.findViewById(R.id.id_ll_no_get_except_log);

                /* view block, except main */
                if (viewBlockList != null && viewBlockList.size() > 0) {
                    llGetBlockLog.setVisibility(View.VISIBLE);
                    llNoGetBlockLog.setVisibility(View.GONE);
                    WhoAiBlockBlockAdapter listBlockAdapter = new WhoAiBlockBlockAdapter(mContext, viewBlockList, mFragment);
                    lvGetBlockLog.setAdapter(listBlockAdapter);
                    // On the freshly attached adapter, notifyDataSetInvalidated is called first
                    // and then notifyDataSetChanged, so the ListView drops what it held and
                    // rebuilds its rows from viewBlockList.
                    listBlockAdapter.refreshAdapterInvalidated();
                    listBlockAdapter.refreshAdapter();
                } else {
                    llGetBlockLog.setVisibility(View.GONE);
                    llNoGetBlockLog.setVisibility(View.VISIBLE);
                }

                if (viewExceptList != null && viewExceptList.size() > 0) {
                    llGetExceptLog.setVisibility(View.VISIBLE);
                    llNoGetExceptLog.setVisibility(View.GONE);
                    WhoAiBlockExceptAdapter listExceptAdapter = new WhoAiBlockExceptAdapter(mContext, viewExceptList, mFragment);
                    lvGetExceptLog.setAdapter(listExceptAdapter);
                    // Same sequence as the block list: invalidate, then report a change, so rows
                    // are rebuilt from viewExceptList.
                    listExceptAdapter.refreshAdapterInvalidated();
                    listExceptAdapter.refreshAdapter();
                } else {
                    llGetExceptLog.setVisibility(View.GONE);
                    llNoGetExceptLog.setVisibility(View.VISIBLE);
                }

                // Switching tabs only toggles container visibility and header text colors. Both
                // lists were filled above, so nothing is reloaded.
                btnViewBlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blockllListViewMain.setVisibility(View.VISIBLE);
                        exceptllListViewMain.setVisibility(View.GONE);

                        tvViewBlockLog.setTextColor(mContext.getResources().getColor(R.color.whouserinfo_icon_txt_sel));
                        tvViewExceptLog.setTextColor(mContext.getResources().getColor(R.color.whouserinfo_icon_txt_default));
                    }
                });

                btnViewExcept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blockllListViewMain.setVisibility(View.GONE);
                        exceptllListViewMain.setVisibility(View.VISIBLE);

                        tvViewBlockLog.setTextColor(mContext.getResources().getColor(R.color.whouserinfo_icon_txt_default));
                        tvViewExceptLog.setTextColor(mContext.getResources().getColor(R.color.whouserinfo_icon_txt_sel));
                    }
                });

            } catch (Exception e) {
                e.getMessage();
            }
            // Back press and touching outside cancel the dialog as well as the close button.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // show() runs before return, so the caller gets a dialog that is already visible.
            dialog.show();
            return dialog;
        }

    }

}
