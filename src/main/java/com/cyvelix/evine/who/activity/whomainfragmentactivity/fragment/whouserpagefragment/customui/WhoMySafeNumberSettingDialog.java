package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.evainlib.CommonUtil;

/**
 * 공통코드 : mysafe 번호 설정 다이얼로그 ui
 * */
public class WhoMySafeNumberSettingDialog extends Dialog {
    public WhoMySafeNumberSettingDialog(Context context, int theme){
        super(context, theme);
    }

    public WhoMySafeNumberSettingDialog(Context context){
        super(context);
    }


    /*   클래스 : 공통코드 : mysafe 번호 설정 다이얼로그 ui    */
    public static class Builder{
        private Context context = null; // 컨텍스트
        private String DEL_REQ_FLAG = ""; // 삭제 요청 플래그

        /**
         * 생성자 : 공통코드 : mysafe 번호 설정 다이얼로그 ui
         * */
        public Builder(Context context, String DEL_REQ_FLAG){
            this.context = context;
            this.DEL_REQ_FLAG = DEL_REQ_FLAG;
        }

        /**
         * 공통코드 : mysafe 번호 설정 다이얼로그 ui show
         * @return dialog
         * */
        public WhoMySafeNumberDialog createShow(){
            // Builds a WhoMySafeNumberDialog, not a WhoMySafeNumberSettingDialog, so callers get
            // that type back.
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // dialog X
            final WhoMySafeNumberDialog contextDialog =  new WhoMySafeNumberDialog(this.context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.whomysafenumberactivitysetting_dialog_layout, null);
            // Unlike the other dialogs, no width is set here, so the window keeps its default
            // width.
            contextDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // context background
            contextDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            /* view set */
            TextView tvUserStop = (TextView) layout.findViewById(R.id.id_tv_user_stop);

            // 사용정지 처리 여부 분기
            if(CommonUtil.isNotNullBlank(this.DEL_REQ_FLAG)){
                // "0" shows one fixed label and any other non-blank value shows the other. A null
                // or blank flag leaves the layout's own text.
                if("0".equals(this.DEL_REQ_FLAG)){
                    // 사용정지 신청
                    tvUserStop.setText("\uc0ac\uc6a9\uc815\uc9c0 \uc2e0\uccad");
                }else{
                    // 재사용 신청
                    tvUserStop.setText("\uc7ac\uc0ac\uc6a9 \uc2e0\uccad");
                }
            }

            contextDialog.setContentView(layout);
            contextDialog.show();

            return contextDialog;
        } // end of createShow()
    } // end of public static class Builder
}
