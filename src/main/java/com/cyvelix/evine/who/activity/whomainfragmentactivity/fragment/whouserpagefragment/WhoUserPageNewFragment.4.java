package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMyInfoDataVO;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

public class WhoUserPageNewFragment extends Fragment{
	
	private Activity mActivity = null;
	private Context mContext = null;
	
	private ScreenLoadProgressDialog	screenLoadProgressDialog;
	
	private WhoMyInfoDataVO				getMyInfoVO = null;
	
	private DelMyNumberInfo				delMyNumberInfo;
	private GetMyNumberInfo				getMyNumberInfo;
	
	private boolean						flgMyInfoRefresh;
	
	private Resources 					res = null;
	
	private LinearLayout 				llMyInfoCnt;
	private LinearLayout 				llMyInfoViewRegTxt;
	private LinearLayout 				llMyInfoViewRegComTxt;
	private LinearLayout 				llMyInfoViewSmsTxt;
	
	private RelativeLayout 				rlMyInfoNone;
	private RelativeLayout				rlMyInfoNoneData;
	
	private EditText 					etNayaTitle;
	private EditText 					etNayaContent;
	
	private ImageView 					ivMyInfoRegCheck;
	private ImageView 					ivMyInfoRegComCheck;
	private ImageView 					ivMyInfoRegSmsCheck;
	
	private TextView 					tvMyInfoRegTxt;
	private TextView 					tvMyInfoRegComTxt;
	private TextView 					tvMyInfoRegSmsTxt;
	private TextView 					tvMyInfoMentCnt;
	
	private String 						user_tel_no = "";
	private String						myInfoDelTarget			= "";
	
	private boolean						myInfo_usertext_flg 	= false;
	private boolean						myInfo_comtext_flg 		= false;
	private boolean						myInfo_sms_flg 			= false;
	private boolean 					callMyInfoRefreshClickFlg = false;
	
	private static boolean				curMyInfoRefresh;
	private long 						curMyInfoRefreshTime 	= 0;
	
	/**
	 * This path sends without a confirm dialog and resets the toggle on any rejected input.
	 */
	private void setDirectNayaNumberInfo(){
		
		
		// 전화번역 등록 공백인지 확인
		// 신고 탭에서 페이지를 이동 할 때 기존에 입력된 정보가 있다면 앞 뒤에 공백이 있는 상황이 되어 공백을 제거하기 위해 
		
		String _nayaTitle = etNayaTitle.getText().toString();
		String _nayaContent = etNayaContent.getText().toString();
		
		// The fields are set to the trimmed text before highlighting, so the spans below index
		// into the text that is actually shown.
		etNayaTitle.setText(CommonUtil.decodeSpecialChar(_nayaTitle.trim()));
		etNayaContent.setText(CommonUtil.decodeSpecialChar(_nayaContent.trim()));	
		
		// 금칙어 하이라이트 표시
		try{
			
			String originStr = getString(R.string.filterWordGroup);
			
			String filterWordArr[] = null;
			filterWordArr = (CommonUtil.isNotNullBlank(originStr)) ? originStr.split("\\|"):null ;

			String tmp = null;
			// getText() returns the field's own editable text, so setting spans on it recolours
			// the field in place.
			Spannable spanString_title	= (CommonUtil.isNotNullBlank(originStr)) ? etNayaTitle.getText():null ;
			Spannable spanString_content= null;
			
			if(spanString_title != null && filterWordArr != null){
				String compareString = etNayaTitle.getText().toString();
				if(CommonUtil.isNotNullBlank(compareString)){
					for(int i=0;i<filterWordArr.length;i++){	
						
						tmp = filterWordArr[i];
						
						// indexOf finds only the first occurrence, so only that occurrence of each
						// filter word is coloured.
						int startPos = compareString.indexOf(tmp);
							if(startPos >-1 ){
								startPos = compareString.indexOf(tmp);
								int endPos = startPos+tmp.length();		

								ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);

								spanString_title.setSpan(fcs, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}						
					}
					
				}
			}
			
			spanString_content = (CommonUtil.isNotNullBlank(originStr)) ? etNayaContent.getText():null ;
			if(spanString_title != null && filterWordArr != null){
				String compareString = etNayaContent.getText().toString();
				if(CommonUtil.isNotNullBlank(compareString)){

					for(int i=0;i<filterWordArr.length;i++){
						
						tmp = filterWordArr[i];
			
						int startPos = compareString.indexOf(tmp);
						
						if(startPos > -1){
							startPos = compareString.indexOf(tmp);
							int endPos = startPos + tmp.length();		

							ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);

							spanString_content.setSpan(fcs, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
						}
							
					}
					
				}
			}
			
		}catch(Exception e){
			
		}
		
		String errmsg_filterWord = res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_string_errmsg_input_block_slang_word);
		
		
		// 01.전화번역 등록 제목 금칙어 체크
		if(CommonUtil.chkInputText(mActivity, _nayaTitle) == false){			
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_toast_first_item) + errmsg_filterWord);
			
			// Every rejected input in this confirm-less path also resets the toggle, so the toggle
			// never stays on for text that was not sent.
			reSetNayaTogglePos();
			
			return ;
		}
		
		// 02.전화번역 등록 내용 금칙어 체크
		else if(CommonUtil.chkInputText(mActivity, _nayaContent) == false){			
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_toast_second_item) + errmsg_filterWord);
			
			reSetNayaTogglePos();
			
			return ;
		}
		
		
		// 04.전화번역 등록 제목에 공백만 들어간 경우 처리
		
		if(CommonUtil.isNullBlank(etNayaTitle.getText().toString())){
			CommonUtil.showToastShort(mActivity,  res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_toast_req_input_first_itme));		
			
			reSetNayaTogglePos();

			return ;
		}
		
		// 05.전화번역 등록 설명에 공백만 들어간 경우 처리
		
		if(CommonUtil.isNullBlank(etNayaContent.getText().toString())){
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_toast_req_input_second_itme));		
			
			reSetNayaTogglePos();

			return ;
		}
		
		
		// 06.전화번역 등록 or 등록하기(http call)
	
		if(CommonAndrUtil.isNetworkConnected(mContext) == true){
			
				// A failed progress dialog is only logged, and the request still starts.
				try {
					screenLoadProgressDialog = ScreenLoadProgressDialog.show(mActivity,false,R.drawable.com_who_screen_progressbar_custom_style);
				} catch (Exception e) {
					DebugPrint.debugLog("WHO", "httpSpamCountRegist ScreenLoadProgressDialog error", 3);
				}					
			
			userPRRegistClass = new UserPRRegistClass();
			userPRRegistClass.start();		
			
		}
		else{
			// 네트워크를 확인해 주세요.
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_onClickListnerOK_toast_errmsg_network));		
		}
		
	}	
	
	
	
	/**
	 * This path validates the input and then asks for confirmation before sending.
	 * setDirectNayaNumberInfo sends without asking.
	 */
	private void setNayaNumberInfo(){
		
		
		
		// 전화번역 등록 공백인지 확인
		// 신고 탭에서 페이지를 이동 할 때 기존에 입력된 정보가 있다면 앞 뒤에 공백이 있는 상황이 되어 공백을 제거하기 위해 
		
		String _nayaTitle = etNayaTitle.getText().toString();
		String _nayaContent = etNayaContent.getText().toString();
		
		etNayaTitle.setText(CommonUtil.decodeSpecialChar(_nayaTitle.trim()));
		etNayaContent.setText(CommonUtil.decodeSpecialChar(_nayaContent.trim()));	
		
		// 금칙어 하이라이트 표시
		try{
			
			String originStr = getString(R.string.filterWordGroup);
			
			String filterWordArr[] = null;
			filterWordArr = (CommonUtil.isNotNullBlank(originStr)) ? originStr.split("\\|"):null ;

			String tmp = null;
			Spannable spanString_title	= (CommonUtil.isNotNullBlank(originStr)) ? etNayaTitle.getText():null ;
			Spannable spanString_content= null;
			
			if(spanString_title != null && filterWordArr != null){
				String compareString = etNayaTitle.getText().toString();
				if(CommonUtil.isNotNullBlank(compareString)){
					for(int i=0;i<filterWordArr.length;i++){	
						
						tmp = filterWordArr[i];
						
						int startPos = compareString.indexOf(tmp);
							if(startPos >-1 ){
								startPos = compareString.indexOf(tmp);
								int endPos = startPos+tmp.length();		

								ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);

								spanString_title.setSpan(fcs, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //글자 색감 
							}						
					}
					
				}
			}
			
			spanString_content = (CommonUtil.isNotNullBlank(originStr)) ? etNayaContent.getText():null ;
			if(spanString_title != null && filterWordArr != null){
				String compareString = etNayaContent.getText().toString();
				if(CommonUtil.isNotNullBlank(compareString)){

					for(int i=0;i<filterWordArr.length;i++){
						
						tmp = filterWordArr[i];
			
						int startPos = compareString.indexOf(tmp);
						
						if(startPos > -1){
							startPos = compareString.indexOf(tmp);
							int endPos = startPos + tmp.length();		

							ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);

							spanString_content.setSpan(fcs, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
						}
							
					}
					
				}
			}
			
		}catch(Exception e){
			
		}
		 
		
		String errmsg_filterWord = res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_string_errmsg_input_block_slang_word);
		
		
		// 01.전화번역 등록 제목 금칙어 체크
		if(CommonUtil.chkInputText(mActivity, _nayaTitle) == false){			
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_toast_first_item) + errmsg_filterWord);
			
			return ;
		}
		
		// 02.전화번역 등록 내용 금칙어 체크
		else if(CommonUtil.chkInputText(mActivity, _nayaContent) == false){			
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_toast_second_item) + errmsg_filterWord);
			
			return ;
		}
		
		
		// 04.전화번역 등록 제목에 공백만 들어간 경우 처리
		if(CommonUtil.isNullBlank(etNayaTitle.getText().toString())){
			CommonUtil.showToastShort(mActivity,  res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_toast_req_input_first_itme));		
			
			return ;
		}
		
		// 05.전화번역 등록 설명에 공백만 들어간 경우 처리
		if(CommonUtil.isNullBlank(etNayaContent.getText().toString())){
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_toast_req_input_second_itme));		
			
			return ;
		}
		
		// 07. confiem popup
		nayaDialog = new CommonDialog.Builder(mActivity, 
				res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_dialog_title),
				res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_dialog_content),
				res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_dialog_btn_confirm),
				res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_dialog_btn_cancle),
				onClickListnerOK(),
				onClickListnerCancel())
				.createShow();
		
	}	
	
	//경고 메세지 팝업 확인 버튼의 리스너
	private DialogInterface.OnClickListener onClickListnerOK(){
		
		return new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Repeated taps on the confirm button within the double-click window are ignored,
				// so the request is not sent twice.
				if(CommonUtil.chkDoubleClick() == true) {
					return;
				}				
						
				// 06.전화번역 등록 or 등록하기(http call)
				if(CommonAndrUtil.isNetworkConnected(mContext) == true){
					
						try {
							screenLoadProgressDialog = ScreenLoadProgressDialog.show(mActivity,false,R.drawable.com_who_screen_progressbar_custom_style);
						} catch (Exception e) {
							DebugPrint.debugLog("WHO", "httpSpamCountRegist ScreenLoadProgressDialog error", 3);
						}						
					
					userPRRegistClass = new UserPRRegistClass();
					userPRRegistClass.start();	
					
					// The dialog is closed only after the request has started. When there is no
					// network it stays open so the user can confirm again.
					if(dialog != null){						
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}					
					
				}
				else{
					// 네트워크를 확인해 주세요.
					CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_onClickListnerOK_toast_errmsg_network));		
				}

			}
		};
		
	}
	
	//경고 메세지 팝업 확인 버튼의 취소
	private DialogInterface.OnClickListener onClickListnerCancel(){
		
		return new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(CommonUtil.chkDoubleClick() == true) {
					return;
				}
				
				dialog.cancel();
			}
		};
		
	}
	
	private UserPRRegistClass userPRRegistClass;
	private Dialog commonDialog;
	private Dialog nayaDialog = null;
	
	/**
	 * Fills the my-info views from the last loaded result and sets each block's visibility.
	 */
	private void callMyInfoRefreshResultSet(){
		
		try{
			
			// Without a loaded result the screen is left as it is.
			if(getMyInfoVO == null){
				return;
			}
			
			// Set on the class, so the value is seen by every instance of this fragment.
			curMyInfoRefresh = true;
			
			String get_user_text = "";
			String get_com_text = "";
			String get_reg_number = "";
			String get_reg_date = "";
			String get_mentCnt = "";
			String get_smsContent = "";
			
			// New data makes earlier selections meaningless, so all three check flags and their
			// images start out off.
			myInfo_usertext_flg = false;
			myInfo_comtext_flg 	= false;
			myInfo_sms_flg 		= false;
			
			ivMyInfoRegCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
			ivMyInfoRegComCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
			ivMyInfoRegSmsCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
			
			get_user_text = CommonUtil.chgNullToEmpStr(getMyInfoVO.REG_TXT);
			get_com_text  = CommonUtil.chgNullToEmpStr(getMyInfoVO.REG_COM_TXT);
			get_reg_number= CommonUtil.chgNullToEmpStr(getMyInfoVO.REG_NUMBER);
			get_reg_date  = CommonUtil.chgNullToEmpStr(getMyInfoVO.REG_DATE);
			get_mentCnt   = CommonUtil.chgNullToZeroStr(getMyInfoVO.MENT_CNT);
			get_smsContent= CommonUtil.chgNullToEmpStr(getMyInfoVO.REG_SMS_TXT);
			
			if(CommonUtil.isNotNullBlank(get_user_text)) {
				tvMyInfoRegTxt.setText(get_user_text);
				llMyInfoViewRegTxt.setVisibility(View.VISIBLE);
			}
			else {
				llMyInfoViewRegTxt.setVisibility(View.GONE);
			}
			
			if(CommonUtil.isNotNullBlank(get_com_text)) {
				tvMyInfoRegComTxt.setText(get_com_text);
				llMyInfoViewRegComTxt.setVisibility(View.VISIBLE);
			}
			else {
				llMyInfoViewRegComTxt.setVisibility(View.GONE);
			}
			
			if(CommonUtil.isNotNullBlank(get_smsContent)) {
				tvMyInfoRegSmsTxt.setText(get_smsContent);
				llMyInfoViewSmsTxt.setVisibility(View.VISIBLE);
			}
			else {
				llMyInfoViewSmsTxt.setVisibility(View.GONE);
			}
			
			// 비즈 답변 / 전화번역 전송 횟수 인디케이터 표현
			if(CommonUtil.isNotNullBlank(get_mentCnt)) {
				llMyInfoCnt.setVisibility(View.VISIBLE);
				tvMyInfoMentCnt.setText(get_mentCnt);
			}
			else {
				llMyInfoCnt.setVisibility(View.INVISIBLE);
				tvMyInfoMentCnt.setText("");
			}
			
			// The empty views are hidden as soon as any one of the three texts is present.
			if(CommonUtil.isNotNullBlank(get_user_text) || 
					CommonUtil.isNotNullBlank(get_com_text) || 
					CommonUtil.isNotNullBlank(get_smsContent)) {
				
				rlMyInfoNone.setVisibility(View.GONE);
				rlMyInfoNoneData.setVisibility(View.GONE);
			}

			
			if(CommonUtil.isNullBlank(get_user_text) && 
					CommonUtil.isNullBlank(get_com_text) && 
						CommonUtil.isNullBlank(get_smsContent)) {
				
				// With nothing registered, a refresh the user started shows the no-data view and
				// hides the count. Otherwise the plain empty view is shown.
				if (callMyInfoRefreshClickFlg) {
					rlMyInfoNoneData.setVisibility(View.VISIBLE);
					rlMyInfoNone.setVisibility(View.GONE);
					
					llMyInfoCnt.setVisibility(View.INVISIBLE);
					tvMyInfoMentCnt.setText("");
				} else {
					rlMyInfoNoneData.setVisibility(View.GONE);
					rlMyInfoNone.setVisibility(View.VISIBLE);
				}
				
			}
			
			
		}
		catch(Exception e){}
		
	}
	
	/**
	 * Toggles one item's selection and rebuilds the delete target from all three flags.
	 */
	private void clickMyInfoItemHandler(String clickPos){
		
		try {
			String myValue = "";
			if(CommonUtil.isNullBlank(clickPos)) return;
			
			
			// "0", "1" and "2" toggle the user text, the com text and the SMS item. Any other
			// value toggles nothing but still rebuilds the target below.
			if("0".equals(clickPos)){
				
				if(myInfo_usertext_flg == true){
					ivMyInfoRegCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
					
					myInfo_usertext_flg = false;
				}
				else{
					ivMyInfoRegCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
					
					myInfo_usertext_flg = true;
				}				
			}
			else if("1".equals(clickPos)){
				
				if(myInfo_comtext_flg == true){
					ivMyInfoRegComCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
					
					myInfo_comtext_flg = false;
				}
				else{
					ivMyInfoRegComCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
					
					myInfo_comtext_flg = true;
				}
			}
			else if("2".equals(clickPos)){
				
				if(myInfo_sms_flg == true){
					ivMyInfoRegSmsCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
					
					myInfo_sms_flg = false;
				}
				else{
					ivMyInfoRegSmsCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
					
					myInfo_sms_flg = true;
				}
			}
			
			
			// 선택된 항목을 "구분@내용" 형태로 ':' 로 이어 붙인다
			myInfoDelTarget = "";
			
			if(myInfo_usertext_flg == true){
				myValue = tvMyInfoRegTxt.getText().toString();
				// Selected items are joined in the fixed order 0, 1, 2 whatever order they were
				// clicked in, each as "kind@text" and separated by ':'. With the user text "A" and
				// the SMS text "B" selected, the target becomes "0@A:2@B".
				myInfoDelTarget += CommonUtil.isNullBlank(myInfoDelTarget) ? "0@" + myValue : ":0@" + myValue;
			}
			if(myInfo_comtext_flg == true){
				myValue = tvMyInfoRegComTxt.getText().toString();
				myInfoDelTarget += CommonUtil.isNullBlank(myInfoDelTarget) ? "1@" + myValue : ":1@" + myValue;
			}
			if(myInfo_sms_flg == true){
				myValue = tvMyInfoRegSmsTxt.getText().toString();
				myInfoDelTarget += CommonUtil.isNullBlank(myInfoDelTarget) ? "2@" + myValue : ":2@" + myValue;
			}
			

		} catch (Exception e) {
		}
		
	}	
	
	
	// 다른 곳에서 my number refresh 가 필요할때 사용 하면 된다.
	private void callMyInfoRefresh() {
		try {
			if(CommonUtil.chkDoubleClick() == true) {
				return;
			}
			
			try {
				CommFirebaseLogEvent.setLogEvent(mContext, "TELINFO_SCH");
			} catch (Exception e1) {
			}
			
			if (curMyInfoRefreshTime != 0) {
				// Refreshes are throttled to one per 10000 ms. A click 9 s after the last accepted
				// refresh only shows a toast; one at 10 s or later goes through. A zero time means
				// no refresh has been accepted yet.
				if (System.currentTimeMillis() - curMyInfoRefreshTime < 10000) {
					// 연속 10초 안에는 toast 를 통해 메세지 출력
					CommonUtil.showToastShort(mActivity, res.getString(R.string.whouserpagefragment_fragment_layout_my_info_refresh_toast_1));
					return;
				}
			}

			// This flag is shared with the delete request, so a refresh and a delete never run at
			// the same time.
			if (flgMyInfoRefresh) {
				CommonUtil.showToastShort(mActivity,  res.getString(R.string.whouserpagefragment_fragment_layout_my_info_refresh_toast_2));
				return;
			}

			// Marks this refresh as started by the user, so an empty result shows the no-data view
			// rather than the plain empty view.
			callMyInfoRefreshClickFlg = true;			
			flgMyInfoRefresh = true;
			myInfofreshHandler(true);
			getMyNumberInfo = new GetMyNumberInfo();
			getMyNumberInfo.start();

			// The time is stored only after the request thread has started, so clicks rejected by
			// the throttle, the busy flag or an exception never restart the 10 s window.
			curMyInfoRefreshTime = System.currentTimeMillis();

		} catch (Exception e) {
			// Undoes the busy state set above, so a failed start does not leave later refreshes
			// and deletes blocked.
			myInfofreshHandler(false);
			flgMyInfoRefresh = false;
		}
	}
	
	/**
	 * With nothing selected, only a caution toast is shown and no dialog is opened.
	 */
	private void chkCallDelMyNumberInfo(){
		try {
			if(CommonUtil.isNullBlank(myInfoDelTarget)) {
				CommonUtil.showToastShort(mActivity,  res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_cautionmsg));
				
				return;
			}
			
			try {
				CommFirebaseLogEvent.setLogEvent(mContext, "TELINFO_DEL");
			} catch (Exception e1) {
			}
			
			// The count is the number of ':'-separated pieces of the target, so "0@A:2@B" gives
			// "2" for the confirm message.
			String delCount = Integer.toString(myInfoDelTarget.split(":").length);
			
			commonDialog = new CommonDialog.Builder(mActivity, 
					res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_title),
					res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_conetnt1)+ delCount + res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_conetnt2)
						+ CommonUtil.chgNullToZeroStr(tvMyInfoMentCnt.getText().toString()) + res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_conetnt3) + "\n",					
					res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_btn_confirm),
					res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_btn_cancle),					
					oclchkCallDelMyNumberInfo())
					.createShow();
			
		} catch (Exception e) {
		}
			
	}
	
	private DialogInterface.OnClickListener oclchkCallDelMyNumberInfo(){
		
		return new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The double-click and busy checks happen inside callDelMyNumberInfo, so this
				// listener does not repeat them.
				callDelMyNumberInfo();
				
				dialog.cancel();
			}
		};
		
	}	
	
	
	private void callDelMyNumberInfo(){
		
		try {

			if(CommonUtil.chkDoubleClick() == true) {
				return;
			}
			
			// Rejects the delete while a refresh or another delete is still running on the shared
			// flag.
			if(flgMyInfoRefresh){
				CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfo));
				return; 
			}
			
			flgMyInfoRefresh = true;
			myInfofreshHandler(true);					
			
			// The delete request carries the phone number and the current ':'-joined target.
			WhoMyInfoDataVO delMyInfoVO = new WhoMyInfoDataVO();
			
			delMyInfoVO.USER_TEL_NO = user_tel_no;
			delMyInfoVO.DEL_TARGET = myInfoDelTarget;
			
			delMyNumberInfo = new DelMyNumberInfo(delMyInfoVO);
			delMyNumberInfo.start();
			
		} catch (Exception e) {
			// Clears the busy state set above when starting the delete fails, so the user can try
			// again.
			myInfofreshHandler(false);
			flgMyInfoRefresh = false;
		}
	}


}
