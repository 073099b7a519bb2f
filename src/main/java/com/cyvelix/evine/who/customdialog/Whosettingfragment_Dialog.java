/*
 * Shows a dialog with rows for Kakao, Facebook, Twitter, email, SMS and clipboard, which the
 * nested Builder builds and displays in one step. A caller passes the row listeners to a Builder
 * constructor, optionally with a title and a flag that hides the Facebook row, then calls
 * createShow. createShow inflates the layout, sizes and styles the window, hooks each non-null
 * listener to its row, shows the dialog and returns it. A row whose listener is null stays in the
 * layout but does nothing when tapped. A row tap does not close the dialog; the listener receives
 * the dialog and can dismiss it.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

/**
 * 카카오, 페이스북, 트위터, 이메일, SMS, 클립보드 버튼을 보여주는 다이얼로그
 */
public class Whosettingfragment_Dialog extends Dialog {

    public Whosettingfragment_Dialog(Context context) {
        super(context);
    }

    /**
     * themeResId picks the window style; createShow always passes R.style.Dialog here.
     */
    public Whosettingfragment_Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the listeners, title and Facebook flag until createShow runs. Each call to createShow
     * builds a new dialog from the same stored values.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener favfriend_kakao_ButtonClickListener;
        private DialogInterface.OnClickListener favfriend_faceb_ButtonClickListener;
        private DialogInterface.OnClickListener favfriend_twitter_ButtonClickListener;
        private DialogInterface.OnClickListener favfriend_email_ButtonClickListener;
        private DialogInterface.OnClickListener favfriend_sms_ButtonClickListener;
        private DialogInterface.OnClickListener favfriend_clipb_ButtonClickListener;
        
        private String title;
        private boolean facebookNoneVisibleFlg;//페이스북 사용  여부 플래그- 플래그가 true이면 facebook행 숨김처리됨 

		/**
		 * In this six-listener form the title stays null, so the layout's own title text is kept.
		 * The flag stays false, so the Facebook row is shown and wired to its listener.
		 */
		public Builder(Context context, DialogInterface.OnClickListener favfriend_kakao_ButtonClickListener,
					DialogInterface.OnClickListener favfriend_faceb_ButtonClickListener,
					DialogInterface.OnClickListener favfriend_twitter_ButtonClickListener,
					DialogInterface.OnClickListener favfriend_email_ButtonClickListener,
					DialogInterface.OnClickListener favfriend_sms_ButtonClickListener,
					DialogInterface.OnClickListener favfriend_clipb_ButtonClickListener){
        		
        	this.context = context;
        	this.favfriend_kakao_ButtonClickListener = favfriend_kakao_ButtonClickListener;
        	this.favfriend_faceb_ButtonClickListener = favfriend_faceb_ButtonClickListener;
        	this.favfriend_twitter_ButtonClickListener = favfriend_twitter_ButtonClickListener;
        	this.favfriend_email_ButtonClickListener = favfriend_email_ButtonClickListener;
        	this.favfriend_sms_ButtonClickListener = favfriend_sms_ButtonClickListener;
        	this.favfriend_clipb_ButtonClickListener = favfriend_clipb_ButtonClickListener;
        }
        
        
        
        /**
         * title 프롬포트 메시지 설정가능하게 오버로딩가능한 생성자 (페이스북 리스너 없음)
         * @param context
         * @param favfriend_kakao_ButtonClickListener
         * @param favfriend_twitter_ButtonClickListener
         * @param favfriend_email_ButtonClickListener
         * @param favfriend_sms_ButtonClickListener
         * @param favfriend_clipb_ButtonClickListener
         * @param title
         * @param facebookNoneVisibleFlg
         */
        
        public Builder(Context context,
        			   DialogInterface.OnClickListener favfriend_kakao_ButtonClickListener,
					   DialogInterface.OnClickListener favfriend_twitter_ButtonClickListener,
					   DialogInterface.OnClickListener favfriend_email_ButtonClickListener,
					   DialogInterface.OnClickListener favfriend_sms_ButtonClickListener,
					   DialogInterface.OnClickListener favfriend_clipb_ButtonClickListener, 
					   String title
					   ,  boolean  facebookNoneVisibleFlg){
    		
    	// The Facebook listener is never assigned here and stays null, so the Facebook row gets no
    	// click handler even when the flag is false and the row is visible.
    	this.context = context;
    	this.favfriend_kakao_ButtonClickListener = favfriend_kakao_ButtonClickListener;
    	this.favfriend_twitter_ButtonClickListener = favfriend_twitter_ButtonClickListener;
    	this.favfriend_email_ButtonClickListener = favfriend_email_ButtonClickListener;
    	this.favfriend_sms_ButtonClickListener = favfriend_sms_ButtonClickListener;
    	this.favfriend_clipb_ButtonClickListener = favfriend_clipb_ButtonClickListener;
    	this.title = title;
    	this.facebookNoneVisibleFlg =  facebookNoneVisibleFlg;  //true  이면 facebook행 숨김처리함
        }
        
        

        public Whosettingfragment_Dialog createShow() {
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	
            // The theme is applied when the dialog is created, before any content is added.
            final Whosettingfragment_Dialog dialog = new Whosettingfragment_Dialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.whosettingfragment_dialog_layout, null);
            // The content fills the window's width and wraps its height; the window width itself
            // is set just below.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            WindowManager.LayoutParams wlm = dialog.getWindow().getAttributes();
            // Only the width is taken from CommWhoUtil.getDialogWidth; the height field of the
            // window attributes is left as the theme sets it.
            wlm.width = CommWhoUtil.getDialogWidth(context);
            
            // A transparent window background means only the inflated layout's own background
            // shows, with no theme frame around it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            // The visibility is set in both branches, so the row's state never depends on the
            // layout's default.
            LinearLayout facebookFldLl =  (LinearLayout) layout.findViewById(R.id.id_ll_favfrien_faceb);
            //페이스북  사용여부  플래그 설정
            if(this.facebookNoneVisibleFlg){
            	facebookFldLl.setVisibility(View.GONE);
            }else {
            	facebookFldLl.setVisibility(View.VISIBLE);
			}
            
            
            
            
            //dialog title 변경
            TextView tvDialogTitle  =  (TextView) layout.findViewById(R.id.id_tv_cmdialog_title);
            
            // The title is replaced only when CommonUtil.isNotNullBlank accepts it; otherwise the
            // text defined in the layout remains.
            if(CommonUtil.isNotNullBlank(this.title)){
            	tvDialogTitle.setText(this.title);
            }

            //카카오 설문 버튼 처리
            if (favfriend_kakao_ButtonClickListener != null) {
            	// Each row is looked up only when its listener exists, so a missing listener costs
            	// no lookup and adds no handler.
            	LinearLayout id_ll_favfrien_kakao =  (LinearLayout) layout.findViewById(R.id.id_ll_favfrien_kakao);
            	id_ll_favfrien_kakao.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	// Every row passes BUTTON_POSITIVE as the which argument. If one listener
                    	// is shared by several rows, it cannot tell them apart this way; the row
                    	// is known only by which listener was called.
                    	favfriend_kakao_ButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);                    	
                    }
                });
            }
            
          //페이스북 설문버튼 처리
            if (favfriend_faceb_ButtonClickListener != null) {
            	LinearLayout id_ll_favfrien_faceb =  (LinearLayout) layout.findViewById(R.id.id_ll_favfrien_faceb);
            	id_ll_favfrien_faceb.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	favfriend_faceb_ButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            
          //트위터 설문버튼 처리
            if (favfriend_twitter_ButtonClickListener != null) {
            	LinearLayout id_ll_favfrien_twitter =  (LinearLayout) layout.findViewById(R.id.id_ll_favfrien_twitter);
            	id_ll_favfrien_twitter.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	favfriend_twitter_ButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            
          //이메일 설문버튼 처리
            if (favfriend_email_ButtonClickListener != null) {
            	LinearLayout id_ll_favfrien_email =  (LinearLayout) layout.findViewById(R.id.id_ll_favfrien_email);
            	id_ll_favfrien_email.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	favfriend_email_ButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            
          //sms설문 버튼 처리
            if (favfriend_sms_ButtonClickListener != null) {
            	LinearLayout id_ll_favfrien_sms =  (LinearLayout) layout.findViewById(R.id.id_ll_favfrien_sms);
            	id_ll_favfrien_sms.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	favfriend_sms_ButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }            
            
          //클립보드 설문버튼 처리
            if (favfriend_clipb_ButtonClickListener != null) {
            	LinearLayout id_ll_favfrien_clipb =  (LinearLayout) layout.findViewById(R.id.id_ll_favfrien_clipb);
            	id_ll_favfrien_clipb.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	favfriend_clipb_ButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            
            dialog.setContentView(layout);
            // The dialog is already on screen when it is returned, so the caller should not call
            // show again.
            dialog.show();

            // The caller gets the live dialog to dismiss it later; each row listener also receives
            // this same instance.
            return dialog;
        }
    }
}
