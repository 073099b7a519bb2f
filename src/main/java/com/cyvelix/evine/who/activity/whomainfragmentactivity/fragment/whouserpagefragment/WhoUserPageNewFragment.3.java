package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.GetNayaInfoAppVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoAccountSelectListVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoUserPageFragmentVO;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.db.dao.TbAndrPRMstDAO;
import com.cyvelix.evine.who.db.dao.TbAndrUserAccountDAO;
import com.cyvelix.evine.who.db.vo.TbAndrPRMstVO;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.cyvelix.evine.who.vo.biz.ResponseBIZAppAccountVO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * User page with four top buttons and five panels: default, naya (1), myinfo (2), line number (3)
 * and safe number (4). Only one panel is visible at a time.
 */
public class WhoUserPageNewFragment extends Fragment {

	private Activity mActivity = null;
	private Context mContext = null;

	private EditText etNayaTitle;
	private EditText etNayaContent;

	private LinearLayout llPageDefault;
	private FrameLayout llPageMyinfo;
	private FrameLayout llPageSafetelno;
	private FrameLayout llPageNaya;
	private FrameLayout llPageLinetelno;

	private SwitchCompat scNayaSwitch;

	private ImageView ivTopBtn1;
	private ImageView ivTopBtn2;
	private ImageView ivTopBtn3;
	private ImageView ivTopBtn4;

	private TextView tvTopBtn1;
	private TextView tvTopBtn2;
	private TextView tvTopBtn3;
	private TextView tvTopBtn4;

	private TextView tvTopEmailName;

	private TbAndrUserAccountDAO accountDAO = null;
	private TbAndrUserAccountVO accountVO = null;
	private WhoUserPageFragmentVO whoUserPageFragmentVO = null;
	private ResponseBIZAppAccountVO responseBIZAppAccountVO = null;
	private TbAndrPRMstDAO tbAndrPRMstDAO = null;
	private TbAndrPRMstVO tbAndrPRMstVO = null;
	private GetNayaInfoAppVO getNayaInfoAppVO = null;

	private ArrayList<WhoAccountSelectListVO> arrAccountList = null;

	private Resources res = null;

	private String user_tel_no = "";
	private String user_dev_no = "";
	/**
	 * "0" means no registered account. Any other value is treated as registered.
	 */
	private String ACC_FLG = "0";

	private Dialog commonDialog;

	/**
	 * The last loaded or confirmed switch state. scNayaSwitch.isChecked() may hold a change the
	 * user has not confirmed yet.
	 */
	private boolean nayaToggleSaveFlg = false;

	private ScreenLoadProgressDialog screenLoadProgressDialog;

	private Animation fadeOutAni = null;
	private Animation fadeInAni = null;

	/**
	 * Starts at 111, outside the tab numbers 0 to 4, so the first handlerTopBtnClick call is never
	 * dropped by the same-button check.
	 */
	private int CUR_CLICK_BTN_NO = 111;

	/**
	 * Static, so it outlives this fragment. Once setViewNayaInfo sets it, every later instance in
	 * the process skips loadGetNayaInfoSet.
	 */
	private static boolean GET_NAYA_INFO = false;

	/**
	 * ACC_FLG "0" shows the email prompt and the default panel. Any other value shows the stored
	 * email and tab 2.
	 */
	private void checkAccFlg() {

		if ("0".equals(ACC_FLG)) {
			tvTopEmailName.setText(res.getString(R.string.whouserinfo_req_email));
			handlerTopBtnClick(0, false);
		} else {
			tvTopEmailName.setText(accountVO.email);
			handlerTopBtnClick(2, false);
		}

	}

	/**
	 * btnNo 0 to 4 selects a panel. Other numbers are recorded in CUR_CLICK_BTN_NO but change no
	 * view.
	 */
	private void handlerTopBtnClick(int btnNo, boolean showMsg) {

		try {

			// Only user clicks pass showMsg true. Internal calls pass false and switch tabs even
			// while ACC_FLG is "0".
			if ("0".equals(ACC_FLG) && showMsg == true) {
				CommonUtil.showToast(mContext, res.getString(R.string.whouserinfo_req_email));
				return;
			}

			if (btnNo == CUR_CLICK_BTN_NO) {
				return;
			}

			// Recorded before any view changes. If a step below throws, the exception is
			// swallowed, and a repeat call with the same number returns at the check above.
			CUR_CLICK_BTN_NO = btnNo;

			switch (btnNo) {

				case 0: {

					// TOP TAB MENU IMG
					ivTopBtn1.setImageResource(R.drawable.whouserinfo_icon1_off);
					ivTopBtn2.setImageResource(R.drawable.whouserinfo_icon2_off);
					ivTopBtn3.setImageResource(R.drawable.whouserinfo_icon3_off);
					ivTopBtn4.setImageResource(R.drawable.whouserinfo_icon4_off);

					// TOP TAB MENU TXT
					tvTopBtn1.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_off));
					tvTopBtn2.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_off));
					tvTopBtn3.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_off));
					tvTopBtn4.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_off));

					// Each panel fades out only if it is visible, so hidden panels play no
					// animation. The target panel is then faded in.
					if (llPageDefault.getVisibility() == View.VISIBLE) {
						llPageDefault.startAnimation(fadeOutAni);
						llPageDefault.setVisibility(View.GONE);
					}

					if (llPageMyinfo.getVisibility() == View.VISIBLE) {
						llPageMyinfo.startAnimation(fadeOutAni);
						llPageMyinfo.setVisibility(View.GONE);
					}

					if (llPageLinetelno.getVisibility() == View.VISIBLE) {
						llPageLinetelno.startAnimation(fadeOutAni);
						llPageLinetelno.setVisibility(View.GONE);
					}

					if (llPageSafetelno.getVisibility() == View.VISIBLE) {
						llPageSafetelno.startAnimation(fadeOutAni);
						llPageSafetelno.setVisibility(View.GONE);
					}

					if (llPageNaya.getVisibility() == View.VISIBLE) {
						llPageNaya.startAnimation(fadeOutAni);
						llPageNaya.setVisibility(View.GONE);
					}

					llPageDefault.startAnimation(fadeInAni);
					llPageDefault.setVisibility(View.VISIBLE);

					break;
				}

				case 1: {

					// TOP TAB MENU IMG
					ivTopBtn1.setImageResource(R.drawable.whouserinfo_icon1_sel);
					ivTopBtn2.setImageResource(R.drawable.whouserinfo_icon2);
					ivTopBtn3.setImageResource(R.drawable.whouserinfo_icon3);
					ivTopBtn4.setImageResource(R.drawable.whouserinfo_icon4);

					// TOP TAB MENU TXT
					tvTopBtn1.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_sel));
					tvTopBtn2.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));
					tvTopBtn3.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));
					tvTopBtn4.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));

					if (llPageDefault.getVisibility() == View.VISIBLE) {
						llPageDefault.startAnimation(fadeOutAni);
						llPageDefault.setVisibility(View.GONE);
					}

					if (llPageMyinfo.getVisibility() == View.VISIBLE) {
						llPageMyinfo.startAnimation(fadeOutAni);
						llPageMyinfo.setVisibility(View.GONE);
					}

					if (llPageLinetelno.getVisibility() == View.VISIBLE) {
						llPageLinetelno.startAnimation(fadeOutAni);
						llPageLinetelno.setVisibility(View.GONE);
					}

					if (llPageSafetelno.getVisibility() == View.VISIBLE) {
						llPageSafetelno.startAnimation(fadeOutAni);
						llPageSafetelno.setVisibility(View.GONE);
					}

					llPageNaya.startAnimation(fadeInAni);
					llPageNaya.setVisibility(View.VISIBLE);

					CommFirebaseLogEvent.setLogEvent(mContext, "NAYAINFO_VIEW");

					break;
				}

				case 2: {

					// TOP TAB MENU IMG
					ivTopBtn1.setImageResource(R.drawable.whouserinfo_icon1);
					ivTopBtn2.setImageResource(R.drawable.whouserinfo_icon2_sel);
					ivTopBtn3.setImageResource(R.drawable.whouserinfo_icon3);
					ivTopBtn4.setImageResource(R.drawable.whouserinfo_icon4);

					// TOP TAB MENU TXT
					tvTopBtn1.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));
					tvTopBtn2.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_sel));
					tvTopBtn3.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));
					tvTopBtn4.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));

					if (llPageDefault.getVisibility() == View.VISIBLE) {
						llPageDefault.startAnimation(fadeOutAni);
						llPageDefault.setVisibility(View.GONE);
					}

					if (llPageLinetelno.getVisibility() == View.VISIBLE) {
						llPageLinetelno.startAnimation(fadeOutAni);
						llPageLinetelno.setVisibility(View.GONE);
					}

					if (llPageSafetelno.getVisibility() == View.VISIBLE) {
						llPageSafetelno.startAnimation(fadeOutAni);
						llPageSafetelno.setVisibility(View.GONE);
					}

					if (llPageNaya.getVisibility() == View.VISIBLE) {
						llPageNaya.startAnimation(fadeOutAni);
						llPageNaya.setVisibility(View.GONE);
					}

					llPageMyinfo.startAnimation(fadeInAni);
					llPageMyinfo.setVisibility(View.VISIBLE);

					CommFirebaseLogEvent.setLogEvent(mContext, "TELINFO_VIEW");

					break;
				}

				case 3: {

					// TOP TAB MENU IMG
					ivTopBtn1.setImageResource(R.drawable.whouserinfo_icon1);
					ivTopBtn2.setImageResource(R.drawable.whouserinfo_icon2);
					ivTopBtn3.setImageResource(R.drawable.whouserinfo_icon3_sel);
					ivTopBtn4.setImageResource(R.drawable.whouserinfo_icon4);

					// TOP TAB MENU TXT
					tvTopBtn1.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));
					tvTopBtn2.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));
					tvTopBtn3.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_sel));
					tvTopBtn4.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));

					if (llPageDefault.getVisibility() == View.VISIBLE) {
						llPageDefault.startAnimation(fadeOutAni);
						llPageDefault.setVisibility(View.GONE);
					}

					if (llPageMyinfo.getVisibility() == View.VISIBLE) {
						llPageMyinfo.startAnimation(fadeOutAni);
						llPageMyinfo.setVisibility(View.GONE);
					}

					if (llPageSafetelno.getVisibility() == View.VISIBLE) {
						llPageSafetelno.startAnimation(fadeOutAni);
						llPageSafetelno.setVisibility(View.GONE);
					}

					if (llPageNaya.getVisibility() == View.VISIBLE) {
						llPageNaya.startAnimation(fadeOutAni);
						llPageNaya.setVisibility(View.GONE);
					}

					llPageLinetelno.startAnimation(fadeInAni);
					llPageLinetelno.setVisibility(View.VISIBLE);

					CommFirebaseLogEvent.setLogEvent(mContext, "LINEINFO_VIEW");

					break;
				}

				case 4: {

					getSafeNumber();

					// TOP TAB MENU IMG
					ivTopBtn1.setImageResource(R.drawable.whouserinfo_icon1);
					ivTopBtn2.setImageResource(R.drawable.whouserinfo_icon2);
					ivTopBtn3.setImageResource(R.drawable.whouserinfo_icon3);
					ivTopBtn4.setImageResource(R.drawable.whouserinfo_icon4_sel);

					// TOP TAB MENU TXT
					tvTopBtn1.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));
					tvTopBtn2.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));
					tvTopBtn3.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_default));
					tvTopBtn4.setTextColor(res.getColor(R.color.whouserinfo_icon_txt_sel));

					if (llPageDefault.getVisibility() == View.VISIBLE) {
						llPageDefault.startAnimation(fadeOutAni);
						llPageDefault.setVisibility(View.GONE);
					}

					if (llPageMyinfo.getVisibility() == View.VISIBLE) {
						llPageMyinfo.startAnimation(fadeOutAni);
						llPageMyinfo.setVisibility(View.GONE);
					}

					if (llPageLinetelno.getVisibility() == View.VISIBLE) {
						llPageLinetelno.startAnimation(fadeOutAni);
						llPageLinetelno.setVisibility(View.GONE);
					}

					if (llPageNaya.getVisibility() == View.VISIBLE) {
						llPageNaya.startAnimation(fadeOutAni);
						llPageNaya.setVisibility(View.GONE);
					}

					llPageSafetelno.startAnimation(fadeInAni);
					llPageSafetelno.setVisibility(View.VISIBLE);

					CommFirebaseLogEvent.setLogEvent(mContext, "SAFEINFO_VIEW");

					break;
				}
			}

		} catch (Exception e) {
		}
	}

	private void getViewAccountList(String tag) {

		try {

			CommFirebaseLogEvent.setLogEvent(mContext, "REG_ACCOUNT");

		} catch (Exception e) {
		}

		// Outside the try, so a null arrAccountList, which getAccountInfo has not yet replaced,
		// throws to the caller.
		arrAccountList.clear();
	}

	/**
	 * Both VOs must be set to build the row. reg_date is the current epoch time in milliseconds as
	 * a decimal string.
	 */
	private void dialogSetAccountInfo() {

		try {

			if (whoUserPageFragmentVO != null && responseBIZAppAccountVO != null) {

				TbAndrUserAccountVO tb = new TbAndrUserAccountVO();
				tb.acc_flg = "1";
				tb.device_no = user_dev_no;
				tb.email = whoUserPageFragmentVO.EMAIL;
				tb.emailkey = whoUserPageFragmentVO.EMAILKEY;
				tb.tel_no = user_tel_no;
				tb.point = responseBIZAppAccountVO.NOW_P;
				tb.reg_date = String.valueOf(System.currentTimeMillis());

				setAndrDeviceAccountInfo(tb);

			} else {


				// The hint is shown only while no account is registered.
				if (ACC_FLG.equals("0")) {
					CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_dialogSetAccountInfo_select_email));
				}

			}

		} catch (Exception e) {
		}

	}

	/**
	 * A result above 0 counts as success. On success the saved fields are copied into accountVO,
	 * which must be non-null, and ACC_FLG takes the stored flag, "1" from dialogSetAccountInfo.
	 */
	private void setAndrDeviceAccountInfo(TbAndrUserAccountVO tb) {

		if (accountDAO.insert_dropAccount(tb) > 0) {
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setAndrDeviceAccountInfo_toast_reg_account_success));
			accountVO.acc_flg = tb.acc_flg;
			accountVO.device_no = tb.device_no;
			accountVO.email = tb.email;
			accountVO.emailkey = tb.emailkey;
			accountVO.tel_no = tb.tel_no;
			accountVO.point = tb.point;
			accountVO.reg_date = tb.reg_date;

			ACC_FLG = accountVO.acc_flg;

		} else {
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setAndrDeviceAccountInfo_toast_reg_account_faile));
		}

		// Tab 2 opens after both success and failure. With showMsg false, this holds even while
		// ACC_FLG is still "0".
		handlerTopBtnClick(2, false);
	}

	/**
	 * Exactly one stored row is kept. Zero or several rows empty the table and leave accountVO as
	 * it was, so accountVO must already be non-null for the read below.
	 */
	private void getAndrData() {

		ArrayList<TbAndrUserAccountVO> accountList = accountDAO.selectTB_ANDR_USER_ACCOUNT();

		if (accountList.size() == 1) {
			accountVO = accountList.get(0);
		} else {
			accountDAO.delete();
		}

		ACC_FLG = accountVO.acc_flg;


		ArrayList<TbAndrPRMstVO> prList = tbAndrPRMstDAO.selectTB_ANDR_PR_MST();

		// The PR table follows the same one-row rule, but falls back to a new empty TbAndrPRMstVO
		// instead of the old one.
		if (prList.size() == 1) {
			tbAndrPRMstVO = prList.get(0);
		} else {
			tbAndrPRMstDAO.delete();
			tbAndrPRMstVO = new TbAndrPRMstVO();
		}
	}

	/**
	 * Always returns an empty map and replaces arrAccountList with a new empty list.
	 */
	private HashMap<String, WhoAccountSelectListVO> getAccountInfo() {

		HashMap<String, WhoAccountSelectListVO> returnMap = new HashMap<>();
		arrAccountList = new ArrayList<>();

		return returnMap;
	}

	private void loadGetNayaInfoSet() {

		if (GET_NAYA_INFO == true) {
			return;
		}

		// Opens a progress dialog only when none is showing, so repeated calls do not stack
		// dialogs.
		if (screenLoadProgressDialog == null || screenLoadProgressDialog.isShowing() == false) {
			try {
				screenLoadProgressDialog = ScreenLoadProgressDialog.show(mActivity, false, R.drawable.com_who_screen_progressbar_custom_style);
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", "requestVersionUpdateInfo ScreenLoadProgressDialog error", 3);
			}
		}

	}

	/**
	 * Server values overwrite the fields only when non-blank. VIEW_FLG "1" turns the switch on;
	 * any other value, null or blank, turns it off.
	 */
	private void setViewNayaInfo() {

		try {

			String nayaTitleStr = "";

			if (getNayaInfoAppVO != null) {
				nayaTitleStr = getNayaInfoAppVO.TEL_I;
			}

			if (CommonUtil.isNotNullBlank(nayaTitleStr)) {
				etNayaTitle.setText(nayaTitleStr);
			}

			String nayaContentStr = "";

			if (getNayaInfoAppVO != null) {
				nayaContentStr = getNayaInfoAppVO.TEL_COMMENT;
			}

			if (CommonUtil.isNotNullBlank(nayaContentStr)) {
				etNayaContent.setText(nayaContentStr);
			}

			String nayaToggleMode = "";

			if (getNayaInfoAppVO != null) {
				nayaToggleMode = getNayaInfoAppVO.VIEW_FLG;
			}

			if (CommonUtil.isNotNullBlank(nayaToggleMode)) {

				if (nayaToggleMode.equals("1")) {
					scNayaSwitch.setChecked(true);
					nayaToggleSaveFlg = true;
				} else {
					scNayaSwitch.setChecked(false);
					nayaToggleSaveFlg = false;
				}

			} else {
				scNayaSwitch.setChecked(false);
				nayaToggleSaveFlg = false;
			}

			saveLocalPRData();

			// Set last, so an exception above leaves the flag false and the next
			// loadGetNayaInfoSet call runs again.
			GET_NAYA_INFO = true;

		} catch (Exception e) {

		}

	}

	/**
	 * Replaces the single local PR row: delete first, then insert. trans_flg is "1" when the
	 * switch is on, otherwise "0". Only a negative insert result counts as failure.
	 */
	private void saveLocalPRData() {

		try {

			TbAndrPRMstVO vo = new TbAndrPRMstVO();
			vo.trans_flg = scNayaSwitch.isChecked() == true ? "1" : "0";
			vo.pr_text1 = etNayaTitle.getText().toString();
			vo.pr_text2 = etNayaContent.getText().toString();
			vo.img_no = "";
			vo.img_url = "";

			tbAndrPRMstVO = vo;

			tbAndrPRMstDAO.delete();

			if (tbAndrPRMstDAO.insert(tbAndrPRMstVO) < 0) {
				CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_saveLocalPRData_toast_naya_info_faile));
			} else {

				try {
					// The progress dialog from loadGetNayaInfoSet is dismissed only on the success
					// branch.
					if (screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()) {
						screenLoadProgressDialog.dismiss();
					}
				} catch (Exception e) {
				}

				CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_saveLocalPRData_toast_reg_success));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Local PR text fills only empty fields, so text the user has typed is kept. The switch and
	 * nayaToggleSaveFlg follow trans_flg "1" only.
	 */
	private void setPRUserData(TbAndrPRMstVO vo) {

		if (vo.trans_flg != null && "1".equals(vo.trans_flg)) {
			scNayaSwitch.setChecked(true);
			nayaToggleSaveFlg = true;
		} else {
			scNayaSwitch.setChecked(false);
			nayaToggleSaveFlg = false;
		}

		String tempPRText1 = etNayaTitle != null ? etNayaTitle.getText().toString() : "";
		String tempPRText2 = etNayaContent != null ? etNayaContent.getText().toString() : "";

		if (CommonUtil.isNullBlank(tempPRText1)) {
			etNayaTitle.setText(vo.pr_text1);
		}

		if (CommonUtil.isNullBlank(tempPRText2)) {
			etNayaContent.setText(vo.pr_text2);
		}

	}

	/**
	 * Only a change away from nayaToggleSaveFlg asks for confirmation. A value equal to it returns
	 * with no dialog.
	 */
	private void chkNayaInfoViewSet(boolean isChecked) {

		if (isChecked == nayaToggleSaveFlg) {
			return;
		}

		String toastStr = "";

		// Switch currently saved as on means the user is turning it off (msg1). Otherwise the user
		// is turning it on (msg2).
		if (nayaToggleSaveFlg == true) {
			toastStr = res.getString(R.string.WhoUserPageFragment_naya_chkNayaInfoViewSet_msg1);
		} else {
			toastStr = res.getString(R.string.WhoUserPageFragment_naya_chkNayaInfoViewSet_msg2);
		}

		commonDialog = new CommonDialog.Builder(mActivity,
				res.getString(R.string.WhoUserPageFragment_naya_chkNayaInfoViewSet_title),
				toastStr,
				res.getString(R.string.WhoUserPageFragment_naya_chkNayaInfoViewSet_btn_confirm),
				res.getString(R.string.WhoUserPageFragment_naya_chkNayaInfoViewSet_btn_cancle),
				oclConfirmChkNayaInfoViewSet(),
				oclCancleChkNayaInfoViewSet()).createShow();

	}

	/**
	 * Confirm leaves nayaToggleSaveFlg as it is and hands the change to setDirectNayaNumberInfo.
	 */
	private DialogInterface.OnClickListener oclConfirmChkNayaInfoViewSet() {

		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				setDirectNayaNumberInfo();

				dialog.cancel();
			}

		};

	}

	/**
	 * Cancel moves the switch back to the saved state.
	 */
	private DialogInterface.OnClickListener oclCancleChkNayaInfoViewSet() {

		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				reSetNayaTogglePos();

				dialog.cancel();
			}

		};

	}

	/**
	 * Same as scNayaSwitch.setChecked(nayaToggleSaveFlg).
	 */
	private void reSetNayaTogglePos() {

		if (nayaToggleSaveFlg == true) {
			scNayaSwitch.setChecked(true);
		} else {
			scNayaSwitch.setChecked(false);
		}

	}

}
