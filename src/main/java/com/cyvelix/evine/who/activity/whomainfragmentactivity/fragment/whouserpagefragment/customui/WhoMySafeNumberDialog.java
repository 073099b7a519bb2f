/*
 * Builds and shows a form dialog for a safe-number entry with four text fields: safe number,
 * serial number, car number and message, each with its own clear button. Builder stores the title,
 * confirm-button label, edit flag and item, and createShow inflates the layout, sets the window
 * width from CommWhoUtil.getDialogWidth, fills the views and shows the dialog. When editing an
 * existing item the fields are prefilled, and the safe number and serial number become read-only,
 * showing a toast when tapped. The confirm button only receives its label here; no click handler
 * is attached in this file.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberListVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

/**
 * 공통코드 : mysafe 번호 다이얼로그 ui
 * */
public class WhoMySafeNumberDialog extends Dialog {
    public WhoMySafeNumberDialog(Context context, int theme){
        super(context, theme);
    }

    public WhoMySafeNumberDialog(Context context){
        super(context);
    }


    /*   클래스 : 공통코드 : mysafe 번호 다이얼로그 ui    */
    public static class Builder{
        private Context context = null; // 컨텍스트
        private String title = "", confirmBtnNm = ""; // 제목, 확인버튼 명칭
        /**
         * Edit mode takes effect only when itemVO is also non-null; otherwise the dialog opens as
         * an empty create form.
         */
        private boolean editFlg = false;  // 수정 여부 플래그
        private WhoMySafeNumberListVO itemVO;   // myitem VO

        /**
         * 생성자 : 공통코드 : mysafe 번호 다이얼로그 ui
         * @param confirmBtnNm : 확인 버튼 명칭
         * @param editFlg : 수정여부 플래그 (true : 수정, false : 생성)
         * @param itemVO : 아이템VO
         * */
        public Builder(Context context, String title, String confirmBtnNm, boolean editFlg, WhoMySafeNumberListVO itemVO){
            this.context = context;
            this.title = title;
            this.confirmBtnNm = confirmBtnNm;
            this.editFlg = editFlg;
            this.itemVO = itemVO;
        }

        /**
         * 공통코드 : mysafe 번호 다이얼로그 ui show
         * @return dialog
         * */
        public WhoMySafeNumberDialog createShow(){
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // dialog X
            final WhoMySafeNumberDialog contextDialog =  new WhoMySafeNumberDialog(this.context, R.style.Dialog);
            // Inflated without a parent; the width and height come from the layout params passed
            // to addContentView just below.
            View layout = inflater.inflate(R.layout.whomysafenumberactivity_dialog_layout, null);
            contextDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // context width, background Set
            contextDialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
            // Replaces the theme's window background with a transparent one, so only the inflated
            // layout is drawn.
            contextDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            /* view set */
            // 데이터 SET
            TextView tvTitle = (TextView) layout.findViewById(R.id.id_tv_mysafe_dialog_title);
            tvTitle.setText(this.title);

            Button btnConfirm = (Button) layout.findViewById(R.id.id_btn_dialog_confirm);
            btnConfirm.setText(this.confirmBtnNm);

            // Declared final so the clear button's anonymous listener can refer to it; the other
            // three fields follow the same pattern.
            final EditText etSafeNumber = (EditText) layout.findViewById(R.id.id_et_mysafe_dialog_safe_number);
            LinearLayout btSafeNumberClear = (LinearLayout) layout.findViewById(R.id.id_ll_mysafe_dialog_safe_number_clear);
            btSafeNumberClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each clear button empties only its own field.
                    etSafeNumber.setText("");
                }
            });

            final EditText etSnNumber = (EditText) layout.findViewById(R.id.id_et_mysafe_dialog_sn_number);
            LinearLayout btSnNumberClear = (LinearLayout) layout.findViewById(R.id.id_ll_mysafe_dialog_sn_number_clear);
            btSnNumberClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etSnNumber.setText("");
                }
            });

            final EditText etCarNo = (EditText) layout.findViewById(R.id.id_et_mysafe_dialog_car_no);
            LinearLayout btCarNoClear = (LinearLayout) layout.findViewById(R.id.id_ll_mysafe_dialog_car_no_clear);
            btCarNoClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etCarNo.setText("");
                }
            });

            final EditText etSafeMsg = (EditText) layout.findViewById(R.id.id_et_mysafe_dialog_safe_msg);
            LinearLayout btnSafeMsgClear = (LinearLayout) layout.findViewById(R.id.id_ll_mysafe_dialog_safe_msg_clear);
            btnSafeMsgClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etSafeMsg.setText("");
                }
            });

            // 수정 가능 Field 분기
            if(this.editFlg && this.itemVO != null){

                // Each field is prefilled from the item, with CommonUtil.chgNullToEmpStr applied
                // to every value before it is shown.
                etSafeNumber.setText(CommonUtil.chgNullToEmpStr(this.itemVO.SAFETY_TEL_NO));
                etSnNumber.setText(CommonUtil.chgNullToEmpStr(this.itemVO.SERIAL_NO));
                etCarNo.setText(CommonUtil.chgNullToEmpStr(this.itemVO.CAR_SERIAL_NO));
                etSafeMsg.setText(CommonUtil.chgNullToEmpStr(this.itemVO.ALERT_MSG));

                etSafeNumber.setTextColor(context.getResources().getColor(R.color.whomysafenumberactivity_dialog_layout_edit_enable));
                // With the key listener removed the text cannot be typed over, but the view still
                // receives clicks, so the listener below can show the toast.
                etSafeNumber.setKeyListener(null);
                etSafeNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtil.showToast(context, "\uc548\uc2ec\ubc88\ud638\ub294 \uc218\uc815\uc774 \ubd88\uac00\ud569\ub2c8\ub2e4.");
                    }
                });

                etSnNumber.setTextColor(context.getResources().getColor(R.color.whomysafenumberactivity_dialog_layout_edit_enable));
                etSnNumber.setKeyListener(null);
                etSnNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtil.showToast(context, "\uc2dc\ub9ac\uc5bc\ubc88\ud638\ub294 \uc218\uc815\uc774 \ubd88\uac00\ud569\ub2c8\ub2e4.");
                    }
                });

                // The clear buttons of the two read-only fields are hidden, so their text cannot
                // be wiped; the car number and message stay editable and can still be cleared.
                btSafeNumberClear.setVisibility(View.GONE);
                btSnNumberClear.setVisibility(View.GONE);
            }else{
                // In create mode, or edit mode with no item, every field starts empty and
                // editable, and the two key fields use the editable color.
                etSafeNumber.setTextColor(context.getResources().getColor(R.color.whomysafenumberactivity_dialog_layout_edit_able));
                etSnNumber.setTextColor(context.getResources().getColor(R.color.whomysafenumberactivity_dialog_layout_edit_able));
            }

            // The same inflated view becomes the content again after addContentView, so the texts
            // and listeners already set on it remain in place.
            contextDialog.setContentView(layout);
            contextDialog.show();

            return contextDialog;
        } // end of createShow()
    } // end of public static class Builder
}
