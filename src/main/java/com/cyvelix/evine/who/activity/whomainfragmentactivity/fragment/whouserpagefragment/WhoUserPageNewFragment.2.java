package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

/**
 * Fragment for the user page: four top tab buttons switch between a default page and the naya,
 * my-info, line-number and safe-number page containers, each with its own help link and action
 * buttons.
 */
public class WhoUserPageNewFragment extends Fragment{
	/**
	 * Stays null until assigned elsewhere; setViewWhoUserPageFragment uses it for animations,
	 * analytics events and getDeviceTelNo, so it must be set before that method runs.
	 */
	private Context mContext = null;

	// Top 이메일 등록 View 표시 변수 -start
	private LinearLayout llTopEmailRegLayout = null;
	private TextView tvTopEmailName = null;
	// : end

	// Top 버튼 관련 처리 -start
	private LinearLayout llTopBtn1 = null, llTopBtn2 = null, llTopBtn3 = null, llTopBtn4 = null;
	private ImageView ivTopBtn1 = null, ivTopBtn2 = null, ivTopBtn3 = null, ivTopBtn4 = null;
	private TextView tvTopBtn1 = null, tvTopBtn2 = null, tvTopBtn3 = null, tvTopBtn4 = null;
	// : end

	// Fragment Switch 관련 처리 -start
	private LinearLayout llPageDefault = null;
	private FrameLayout llPageNaya = null, llPageMyinfo = null, llPageLinetelno = null, llPageSafetelno = null;
	private Button llPageDefaultRegEmailbtn = null;

	/**
	 * Both the top email row and the default page's register button pass this flag to
	 * getViewAccountList; nothing shown here changes it from "0".
	 */
	private String ACC_FLG = "0";
	// : end

	// 도움말 보기 텍스트 -start
	private LinearLayout llHelpNaya = null, llHelpLineTel = null, llHelpMyInfo = null, llHelpSafe = null;
	// : end

	// 나야 전화번호 정보 등록 관련 -start
	private EditText etNayaTitle = null, etNayaContent = null;
	private Button btnNayaAdd = null;
	private SwitchCompat scNayaSwitch = null;
	// : end

	// 나의 전화번호 정보 관련 -start
	private RelativeLayout rlMyInfoNone = null, rlMyInfoNoneData = null;
	private LinearLayout llMyInfoViewRegTxt = null, llMyInfoViewSmsTxt = null, llMyInfoViewRegComTxt = null;
	private TextView tvMyInfoRegTxt = null, tvMyInfoRegComTxt = null, tvMyInfoRegSmsTxt = null;
	private TextView tvMyInfoRegNumber = null, tvMyInfoRegDate = null;
	private TextView tvMyInfoRegComNumber = null, tvMyInfoRegComDate = null;
	private TextView tvMyInfoRegSmsNumber = null, tvMyInfoRegSmsDate = null;
	private ImageView ivMyInfoRegCheck = null, ivMyInfoRegComCheck = null, ivMyInfoRegSmsCheck= null;
	private LinearLayout llMyInfoCnt = null;
	private TextView tvMyInfoMentCnt = null;
	private Button llMyInfoRefresh = null, llMyInfoDelete = null;
	private ProgressBar pbMyInfoRefresh = null;
	// : end

	// 회선(일반) 전화번호 정보 관련 -start
	private static LinearLayout llWiredPhoneBtnPhase1 = null, llWiredPhoneBtnPhase2 = null;
	private static LinearLayout llWiredPhoneMainPhase1 = null, llWiredPhoneMainPhase2 = null;

	private EditText etWiredPhoneLocalNumber = null;
	private ImageView ivWiredPhoneClear = null;
	private static TextView tvWiredPhoneNumber = null, tvWiredPhoneCnt = null;
	private static RelativeLayout rlWiredPhoneLoading = null, rlWiredPhoneNoneData = null;
	private static TextView tvWiredPhoneNoneDataTxt = null;

	private static LinearLayout llWiredPhoneViewRegTxt = null, llWiredPhoneViewRegSmsTxt = null,
			llWiredPhoneViewRegComTxt = null, llWiredPhoneViewWebTxt = null;
	private static TextView tvWiredPhoneRegTxt = null, tvWiredPhoneRegComTxt = null;
	private static TextView tvWiredPhoneRegSmsTxt = null, tvWiredPhoneWebTxt = null;
	private ImageView ivWiredPhoneRegCheck = null, ivWiredPhoneRegComCheck = null, ivWiredPhoneRegSmsCheck= null;
	private ImageView ivWiredPhoneWebCheck = null;

	private Button llWiredPhoneRequest = null, llWiredPhoneRefresh = null, llWiredPhoneDelete = null;
	// : end

	// My 위급 관련 처리 -start
	private Button llMySafetyBtnReg = null;
	private LinearLayout llMySafetyNoListView = null, llMySafetyListView = null, llMySafetyNoConnectView = null,
			llMySafetyErrorView = null;
	private ListView lvMySafetyList = null;
	private Button llSafeNumberRegReqBtn = null;
	// : end

	private Animation fadeOutAni = null;
	private Animation fadeInAni = null;

	/**
	 * Inflates the user page layout, binds every view and attaches all click handlers, then
	 * returns the root view. Every view looked up here must exist in the layout, because most are
	 * dereferenced right away to set a listener.
	 */
	private View setViewWhoUserPageFragment(LayoutInflater mInflater, ViewGroup mContainer, Bundle mBundle) {
		DebugPrint.debugLog("WHO", "setViewWhoUserPageFragment", 1);
		// attachToRoot is false because the fragment host attaches the returned view itself;
		// attaching it here as well would add it to the container twice.
		View vFrgView = mInflater.inflate(R.layout.whouserpagenewfragment_layout, mContainer, false);

		// A failed animation load is swallowed, which leaves fadeOutAni and fadeInAni null, so any
		// code that plays them has to handle null.
		try {
			fadeOutAni = AnimationUtils.loadAnimation(mContext, R.anim.activity_ani_fade_out);
			fadeInAni = AnimationUtils.loadAnimation(mContext, R.anim.activity_ani_fade_in);
		} catch (Exception ex) {}

		// Top 이메일 등록 View  -start
		llTopEmailRegLayout = (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_top_regedit_email);
		tvTopEmailName = (TextView)vFrgView.findViewById(R.id.id_tv_whouserinfo_top_regedit_email);
		//: end

		// Top 버튼 관련 처리 -start
		llTopBtn2 = (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_btn_2);
		llTopBtn3 = (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_btn_3);
		llTopBtn4 = (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_btn_4);
		llTopBtn1 = (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_btn_1);

		ivTopBtn2 = (ImageView)vFrgView.findViewById(R.id.id_iv_whouserinfo_btn_icon_2);
		ivTopBtn3 = (ImageView)vFrgView.findViewById(R.id.id_iv_whouserinfo_btn_icon_3);
		ivTopBtn4 = (ImageView)vFrgView.findViewById(R.id.id_iv_whouserinfo_btn_icon_4);
		ivTopBtn1 = (ImageView)vFrgView.findViewById(R.id.id_iv_whouserinfo_btn_icon_1);

		tvTopBtn2 = (TextView)vFrgView.findViewById(R.id.id_tv_whouserinfo_btn_icon_2);
		tvTopBtn3 = (TextView)vFrgView.findViewById(R.id.id_tv_whouserinfo_btn_icon_3);
		tvTopBtn4 = (TextView)vFrgView.findViewById(R.id.id_tv_whouserinfo_btn_icon_4);
		tvTopBtn1 = (TextView)vFrgView.findViewById(R.id.id_tv_whouserinfo_btn_icon_1);
		// : end

		// Fragment Switch 관련 처리 -start
		llPageDefault = (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_default);
		llPageNaya = (FrameLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_naya);
		llPageMyinfo = (FrameLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_mayinfo);
		llPageLinetelno = (FrameLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_linetelno);
		llPageSafetelno = (FrameLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_safetelno);
		llPageDefaultRegEmailbtn = (Button)vFrgView.findViewById(R.id.id_ll_whouserinfo_defualt_reg_btn);
		// : end

		// 나야 전화번호 정보 등록 관련 -start
		etNayaTitle = (EditText)vFrgView.findViewById(R.id.id_et_naya_title);
		etNayaContent = (EditText)vFrgView.findViewById(R.id.id_et_naya_content);
		btnNayaAdd = (Button)vFrgView.findViewById(R.id.id_ll_naya_add_btn);

		scNayaSwitch = (SwitchCompat)vFrgView.findViewById(R.id.id_sb_naya_toggle);
		// : end

		// 나의 전화번호 정보 관련 -start
		rlMyInfoNone = (RelativeLayout)vFrgView.findViewById(R.id.id_rl_my_info_none);
		rlMyInfoNoneData = (RelativeLayout)vFrgView.findViewById(R.id.id_rl_my_info_none_data);

		llMyInfoViewRegTxt = (LinearLayout)vFrgView.findViewById(R.id.id_ll_my_info_view_reg_txt);
		// 일반전화번호 수정 등록 처리 -start
		llMyInfoViewRegTxt.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				clickMyInfoItemHandler("0");
			}
		});
		// : end
		tvMyInfoRegTxt = (TextView)vFrgView.findViewById(R.id.id_tv_my_info_ment_reg_txt);
		tvMyInfoRegNumber = (TextView)vFrgView.findViewById(R.id.id_tv_my_info_ment_reg_number);
		tvMyInfoRegDate = (TextView)vFrgView.findViewById(R.id.id_tv_my_info_ment_reg_date);
		ivMyInfoRegCheck = (ImageView)vFrgView.findViewById(R.id.id_iv_my_info_check);

		llMyInfoViewRegComTxt = (LinearLayout)vFrgView.findViewById(R.id.id_ll_my_info_view_reg_com_txt);
		// 일반전화번호 수정 등록 처리 -start
		llMyInfoViewRegComTxt.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				clickMyInfoItemHandler("1");
			}
		});
		// : end
		tvMyInfoRegComTxt = (TextView)vFrgView.findViewById(R.id.id_tv_my_info_ment_reg_com_txt);
		tvMyInfoRegComNumber = (TextView)vFrgView.findViewById(R.id.id_tv_my_info_ment_reg_com_number);
		tvMyInfoRegComDate = (TextView)vFrgView.findViewById(R.id.id_tv_my_info_ment_reg_com_date);
		ivMyInfoRegComCheck = (ImageView)vFrgView.findViewById(R.id.id_iv_my_info_com_check);

		llMyInfoViewSmsTxt = (LinearLayout)vFrgView.findViewById(R.id.id_ll_my_info_view_reg_sms_txt);
		// 일반전화번호 수정 등록 처리 -start
		llMyInfoViewSmsTxt.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				clickMyInfoItemHandler("2");
			}
		});
		// : end
		tvMyInfoRegSmsTxt = (TextView)vFrgView.findViewById(R.id.id_tv_my_info_ment_reg_sms_txt);
		tvMyInfoRegSmsNumber = (TextView)vFrgView.findViewById(R.id.id_tv_my_info_ment_reg_sms_number);
		tvMyInfoRegSmsDate = (TextView)vFrgView.findViewById(R.id.id_tv_my_info_ment_reg_sms_date);
		ivMyInfoRegSmsCheck = (ImageView)vFrgView.findViewById(R.id.id_iv_my_info_sms_check);

		llMyInfoCnt = (LinearLayout)vFrgView.findViewById(R.id.id_ll_my_info_ment_cnt);
		tvMyInfoMentCnt = (TextView)vFrgView.findViewById(R.id.id_tv_my_info_ment_cnt);

		llMyInfoRefresh = (Button)vFrgView.findViewById(R.id.id_ll_my_info_refresh);
		pbMyInfoRefresh = (ProgressBar)vFrgView.findViewById(R.id.id_pb_my_info_refresh);
		llMyInfoRefresh.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				callMyInfoRefresh();
			}
		});

		llMyInfoDelete = (Button)vFrgView.findViewById(R.id.id_ll_my_info_delete);
		llMyInfoDelete.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				chkCallDelMyNumberInfo();
			}
		});
		// : end

		// 회선(일반) 전화번호 관련 -start
		llWiredPhoneBtnPhase1 = (LinearLayout)vFrgView.findViewById(R.id.id_ll_wired_phone_btn_phase1);
		llWiredPhoneBtnPhase2 = (LinearLayout)vFrgView.findViewById(R.id.id_ll_wired_phone_btn_phase2);
		llWiredPhoneMainPhase1 = (LinearLayout)vFrgView.findViewById(R.id.id_ll_wired_phone_phase1);
		llWiredPhoneMainPhase2 = (LinearLayout)vFrgView.findViewById(R.id.id_ll_wired_phone_phase2);
		etWiredPhoneLocalNumber = (EditText)vFrgView.findViewById(R.id.id_et_wired_phone_local_number);
		ivWiredPhoneClear = (ImageView)vFrgView.findViewById(R.id.id_iv_wired_phone_txt_clear);
		// The clear icon only empties the local number input; the displayed number in
		// tvWiredPhoneNumber is left unchanged.
		ivWiredPhoneClear.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				etWiredPhoneLocalNumber.setText("");
			}
		});
		tvWiredPhoneNumber = (TextView)vFrgView.findViewById(R.id.id_tv_wired_phone_local_number);
		tvWiredPhoneCnt = (TextView)vFrgView.findViewById(R.id.id_tv_wired_phone_cnt);

		rlWiredPhoneLoading = (RelativeLayout)vFrgView.findViewById(R.id.id_rl_wired_phone_loading);
		rlWiredPhoneNoneData = (RelativeLayout)vFrgView.findViewById(R.id.id_rl_wired_phone_none_data);
		tvWiredPhoneNoneDataTxt = (TextView)vFrgView.findViewById(R.id.id_tv_wired_phone_none_txt);

		llWiredPhoneViewRegTxt = (LinearLayout)vFrgView.findViewById(R.id.id_ll_wired_phone_view_reg_txt);
		tvWiredPhoneRegTxt = (TextView)vFrgView.findViewById(R.id.id_tv_wired_phone_reg_txt);
		ivWiredPhoneRegCheck = (ImageView)vFrgView.findViewById(R.id.id_iv_wired_phone_check);

		llWiredPhoneViewRegComTxt = (LinearLayout)vFrgView.findViewById(R.id.id_ll_wired_phone_view_reg_com_txt);
		tvWiredPhoneRegComTxt = (TextView)vFrgView.findViewById(R.id.id_tv_wired_phone_reg_com_txt);
		ivWiredPhoneRegComCheck = (ImageView)vFrgView.findViewById(R.id.id_iv_wired_phone_com_check);

		llWiredPhoneViewRegSmsTxt = (LinearLayout)vFrgView.findViewById(R.id.id_ll_wired_phone_view_reg_sms_txt);
		tvWiredPhoneRegSmsTxt = (TextView)vFrgView.findViewById(R.id.id_tv_wired_phone_reg_sms_txt);
		ivWiredPhoneRegSmsCheck = (ImageView)vFrgView.findViewById(R.id.id_iv_wired_phone_sms_check);

		// 일반전화번호 웹사이트 등록 처리 -start
		llWiredPhoneViewWebTxt = (LinearLayout)vFrgView.findViewById(R.id.id_ll_wired_phone_view_web_txt);
		tvWiredPhoneWebTxt = (TextView)vFrgView.findViewById(R.id.id_tv_wired_phone_web_txt);
		ivWiredPhoneWebCheck = (ImageView)vFrgView.findViewById(R.id.id_iv_wired_phone_web_check);
		// : end

		// 일반전화번호 수정 등록 처리 -start
		llWiredPhoneViewRegTxt.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				delTxtSelHandler("USER");
			}
		});
		llWiredPhoneViewRegComTxt.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				delTxtSelHandler("COM");
			}
		});
		llWiredPhoneViewRegSmsTxt.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				delTxtSelHandler("SMS");
			}
		});

		// 일반전화번호 웹사이트 등록 처리 -start
		llWiredPhoneViewWebTxt.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				delTxtSelHandler("WEB");
			}
		});
		// : end

		llWiredPhoneRequest = (Button)vFrgView.findViewById(R.id.id_ll_wired_phone_request);
		llWiredPhoneRequest.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// The action runs before the analytics event, and a failure in logging is caught,
				// so logging can never block the action. An exception thrown by the action itself
				// skips the event.
				chkGetGcmKeyValue();
				try {
					CommFirebaseLogEvent.setLogEvent(mContext, "LINEINFO_REQ");
				} catch (Exception ex) {}
			}
		});
		llWiredPhoneRefresh = (Button)vFrgView.findViewById(R.id.id_ll_wired_phone_refresh);
		llWiredPhoneRefresh.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				callSchTelInfo();
				try {
					// Event names are the keys recorded in analytics; changing this string starts
					// a new event instead of continuing the existing one.
					CommFirebaseLogEvent.setLogEvent(mContext, "LINEINFO_REFLESCH");
				} catch (Exception ex) {}
			}
		});
		llWiredPhoneDelete = (Button)vFrgView.findViewById(R.id.id_ll_wired_phone_delete);
		llWiredPhoneDelete.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				chkCallDelLineCallTelInfo();
				try {
					CommFirebaseLogEvent.setLogEvent(mContext, "LINEINFO_DEL");
				} catch (Exception ex) {}
			}
		});
		// : end

		llHelpNaya = (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_naya_help);
		llHelpLineTel= (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_linetelno_help);
		llHelpMyInfo= (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_mayinfo_help);
		llHelpSafe = (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_safetelno_help);

		// The help keys NAYA, LINETEL, MYINFO and SAFE select the content that callHelpDialog
		// shows for each page.
		llHelpNaya.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				callHelpDialog("NAYA");
			}
		});
		llHelpLineTel.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				callHelpDialog("LINETEL");
			}
		});
		llHelpMyInfo.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				callHelpDialog("MYINFO");
			}
		});
		llHelpSafe.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				callHelpDialog("SAFE");
			}
		});

		btnNayaAdd.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				setNayaNumberInfo();
				try {
					CommFirebaseLogEvent.setLogEvent(mContext, "NAYAINFO_APPLY");
				} catch (Exception ex) {}
			}
		});
		// Fires on every checked-state change, including changes made from code, so setting the
		// switch programmatically also runs chkNayaInfoViewSet.
		scNayaSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				chkNayaInfoViewSet(isChecked);
			}
		});

		CommonAndrUtil.getDeviceTelNo(mContext);

		// Tab 1 is hidden from the start, so users can only tap tabs 2 to 4, although its click
		// listener is still attached below.
		llTopBtn1.setVisibility(View.GONE);
		// The top email row and the default page's button both open the same account list with
		// ACC_FLG.
		llTopEmailRegLayout.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				getViewAccountList(ACC_FLG);
			}
		});
		llPageDefaultRegEmailbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getViewAccountList(ACC_FLG);
			}
		});

		// 나의위급 전화번호 관련 -start
		llMySafetyBtnReg = (Button)vFrgView.findViewById(R.id.id_ll_my_safety_reg);
		llMySafetyBtnReg.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				callMySafeNumRegDialog();
			}
		});
		llMySafetyNoListView = (LinearLayout)vFrgView.findViewById(R.id.id_ll_my_safety_none_data);
		llMySafetyListView = (LinearLayout)vFrgView.findViewById(R.id.id_ll_my_safety_list_view);
		lvMySafetyList = (ListView)vFrgView.findViewById(R.id.id_lv_my_safety_list);
		llMySafetyNoConnectView = (LinearLayout)vFrgView.findViewById(R.id.id_ll_my_safety_not_connect);
		// Tapping either the no-connection view or the error view retries getSafeNumber, so both
		// act as retry targets.
		llMySafetyNoConnectView.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				getSafeNumber();
			}
		});
		llMySafetyErrorView = (LinearLayout)vFrgView.findViewById(R.id.id_ll_my_safety_error);
		llMySafetyErrorView.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				getSafeNumber();
			}
		});
		llSafeNumberRegReqBtn = (Button)vFrgView.findViewById(R.id.id_ll_my_safety_regreq);
		llSafeNumberRegReqBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				callSafeNumRegReqPage();
			}
		});
		// : end

		// Top 버튼 관련 처리 -start
		llTopBtn2.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				handlerTopBtnClick(2, true);
			}
		});
		llTopBtn3.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				handlerTopBtnClick(3, true);
			}
		});
		llTopBtn4.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				handlerTopBtnClick(4, true);
			}
		});
		llTopBtn1.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				handlerTopBtnClick(1, true);
			}
		});
		// : end

		return vFrgView;
	}

}
