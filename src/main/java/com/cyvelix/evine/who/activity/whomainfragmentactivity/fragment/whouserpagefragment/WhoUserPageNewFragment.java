package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.adapter.WhoMySafeNubmerListAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui.WhoLineCallAuthDialog;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.WhoLineCallConnectHttpServletClass;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.GetNayaInfoAppVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoAccountSelectListVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoLineCallMentVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMyInfoDataVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberListVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoUserPageFragmentVO;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrPRMstDAO;
import com.cyvelix.evine.who.db.dao.TbAndrUserAccountDAO;
import com.cyvelix.evine.who.db.vo.TbAndrPRMstVO;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.biz.RequestBIZAppAccountVO;
import com.cyvelix.evine.who.vo.biz.ResponseBIZAppAccountVO;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class WhoUserPageNewFragment extends Fragment {

	// Sends a request to delete the line-call auth info; errFlg marks a failed request
	class DelLineCallAuthInfo extends Thread {
		/**
		 * Only the catch below sets this, so it stays false on success; read it only after run()
		 * has finished.
		 */
		boolean errFlg = false;
		WhoLineCallMentVO inVO = null;

		/**
		 * The VO is passed straight to the request without being copied, so later changes by the
		 * caller are seen if they happen before run() uses it.
		 */
		public DelLineCallAuthInfo(WhoLineCallMentVO inVO) {
			this.inVO = inVO;
		}

		@Override
		public void run() {
			WhoLineCallConnectHttpServletClass wlcchsc = new WhoLineCallConnectHttpServletClass();
			try {
				// CCODE is static and set in init(), so this reads the country code of the most
				// recent init(); before any init() it is still the empty string.
				GlobalParamVO globalParam = ConnectInfoGlobal.getGlobalParam(WhoUserPageNewFragment.CCODE);
				wlcchsc.requestDelLineCallAuthInfo(inVO, globalParam);
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
				errFlg = true;
			}
		}
	}

	/**
	 * These statics are shared by every instance and keep whatever the last onAttach()/init()
	 * stored, even after this fragment is detached.
	 */
	private static Context sContext = null;
	private static Handler sHandler = null;

	private static Resources res_static = null;

	private static final String CLASS_NAME = WhoUserPageNewFragment.class.getSimpleName();
	private static final String ACCOUNT_TYPE_NAVER = "com.nhn.android.naveraccount";
	private static final String ACCOUNT_TYPE_DAUM = "net.daum.android.account";
	/**
	 * Mutable and public static, so any instance or caller can overwrite it; it is not tied to one
	 * fragment.
	 */
	public static String LINE_CALL_AUTH_NUMBER = "";


	public static boolean CALL_AUTH_DIALOG_PASS_FLG = false;
	private static boolean curMyInfoRefresh = false;
	private static boolean GET_NAYA_INFO;
	private static WhoLineCallAuthDialog authDialog;
	private static GetLineCallNumberInfo getLineCallNumberInfo;
	private static LinearLayout llWiredPhoneBtnPhase1;
	private static LinearLayout llWiredPhoneBtnPhase2;
	private static LinearLayout llWiredPhoneMainPhase1;
	private static LinearLayout llWiredPhoneMainPhase2;
	private static LinearLayout llWiredPhoneViewRegComTxt;
	private static LinearLayout llWiredPhoneViewRegSmsTxt;
	private static LinearLayout llWiredPhoneViewRegTxt;
	private static LinearLayout llWiredPhoneViewWebTxt;
	private static RelativeLayout rlWiredPhoneLoading;
	private static RelativeLayout rlWiredPhoneNoneData;
	public static String setNAYA_CHARACTER_IMG_NO;
	public static String setNAYA_CHARACTER_IMG_URL;
	private static TextView tvWiredPhoneCnt;
	private static TextView tvWiredPhoneNoneDataTxt;
	private static TextView tvWiredPhoneNumber;
	private static TextView tvWiredPhoneRegComTxt;
	private static TextView tvWiredPhoneRegSmsTxt;
	private static TextView tvWiredPhoneRegTxt;
	private static TextView tvWiredPhoneWebTxt;

	Intent helpIntent = null;
	private static final String ARG_POSITION = "position";
	private int position;

	/**
	 * Position goes into the arguments Bundle, not a field, so it survives the system recreating
	 * the fragment; onCreate() reads it back.
	 */
	public static WhoUserPageNewFragment newInstance(int position) {
		WhoUserPageNewFragment f = new WhoUserPageNewFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	private Activity mActivity = null;
	private Dialog commonDialog = null;
	private Dialog dialog_addAccont = null;
	private Dialog regEditDialog = null;
	private Dialog settingDialog = null;
	private Handler handler = null;

	private Context mContext = null;
	private Resources res = null;

	private ControlDAO controlDAO = null;
	private SQLiteDatabase db = null;
	private TbAndrUserAccountDAO accountDAO = null;
	private TbAndrUserAccountVO accountVO = null;
	private WhoUserPageFragmentVO whoUserPageFragmentVO = null;
	private RequestBIZAppAccountVO requestBIZAppAccountVO = null;
	private ResponseBIZAppAccountVO responseBIZAppAccountVO = null;
	private TbAndrUserAccountVO commAccountVO = null;
	private TbAndrPRMstDAO tbAndrPRMstDAO = null;
	private TbAndrPRMstVO tbAndrPRMstVO = null;
	private GetNayaInfoAppVO getNayaInfoAppVO = null;
	private WhoMyInfoDataVO getMyInfoVO = null;
	private WhoLineCallMentVO GET_AUTH_INFO_VO = null;
	private ArrayList<WhoAccountSelectListVO> arrAccountList = null;
	private ArrayList<WhoMySafeNumberListVO> arMySafeNubmerList = new ArrayList<>();
	WhoMySafeNubmerListAdapter mWhoMySafeNubmerListAdapter = null;

	private String user_tel_no = "";
	private String user_dev_no = "";
	private String user_dev_no_md5 = "";
	/**
	 * Static, filled by init() from the SIM country ISO and read by worker threads through the
	 * outer class name.
	 */
	private static String CCODE = "";
	private String getGCM_KEY = "";
	private String TARGET_USER_EMAIL = "";
	private String TARGET_USER_EMAIL_KEY = "";
	private String ACC_FLG = "0";
	private String selectUserEmail = "";
	private boolean nayaToggleSaveFlg = false;
	private String myInfoDelTarget = "";
	private boolean myInfo_usertext_flg = false;
	private boolean myInfo_comtext_flg = false;
	private boolean myInfo_sms_flg = false;
	private boolean callMyInfoRefreshClickFlg = false;
	private long curMyInfoRefreshTime = 0L;
	private String LINE_CALL_REQ_USER = "";
	private boolean FLG_SEL_USER_TXT = false;
	private boolean FLG_SEL_COM_TXT = false;
	private boolean FLG_SEL_SMS_TXT = false;
	private boolean FLG_SEL_WEB_TXT = false;
	private Dialog nayaDialog = null;
	private boolean FLG_NAYA_SWITCH = false;
	private Animation fadeOutAni = null;
	private Animation fadeInAni = null;
	private int CUR_CLICK_BTN_NO = 111;

	private int SEL_POS;
	private boolean flgMyInfoRefresh;
	private FirebaseAnalytics mFirebaseAnalytics;

	private Button btnNayaAdd;
	private EditText etNayaContent;
	private EditText etNayaTitle;
	private EditText etWiredPhoneLocalNumber;
	private ImageView ivMyInfoRegCheck;
	private ImageView ivMyInfoRegComCheck;
	private ImageView ivMyInfoRegSmsCheck;
	private ImageView ivTopBtn1;
	private ImageView ivTopBtn2;
	private ImageView ivTopBtn3;
	private ImageView ivTopBtn4;
	private ImageView ivWiredPhoneClear;
	private ImageView ivWiredPhoneRegCheck;
	private ImageView ivWiredPhoneRegComCheck;
	private ImageView ivWiredPhoneRegSmsCheck;
	private ImageView ivWiredPhoneWebCheck;
	private LinearLayout llHelpLineTel;
	private LinearLayout llHelpMyInfo;
	private LinearLayout llHelpNaya;
	private LinearLayout llHelpSafe;
	private LinearLayout llMyInfoCnt;
	private Button llMyInfoDelete;
	private Button llMyInfoRefresh;
	private LinearLayout llMyInfoViewRegComTxt;
	private LinearLayout llMyInfoViewRegTxt;
	private LinearLayout llMyInfoViewSmsTxt;
	private Button llMySafetyBtnReg;
	private LinearLayout llMySafetyErrorView;
	private LinearLayout llMySafetyListView;
	private LinearLayout llMySafetyNoConnectView;
	private LinearLayout llMySafetyNoListView;
	private LinearLayout llPageDefault;
	private Button llPageDefaultRegEmailbtn;
	private FrameLayout llPageLinetelno;
	private FrameLayout llPageMyinfo;
	private FrameLayout llPageNaya;
	private FrameLayout llPageSafetelno;
	private Button llSafeNumberRegReqBtn;
	private LinearLayout llTopBtn1;
	private LinearLayout llTopBtn2;
	private LinearLayout llTopBtn3;
	private LinearLayout llTopBtn4;
	private LinearLayout llTopEmailRegLayout;
	private Button llWiredPhoneDelete;
	private Button llWiredPhoneRefresh;
	private Button llWiredPhoneRequest;
	private ListView lvMySafetyList;
	private ProgressBar pbMyInfoRefresh;
	private ProgressBar pbWiredPhoneRefresh;
	private RelativeLayout rlMyInfoNone;
	private RelativeLayout rlMyInfoNoneData;
	private SwitchCompat scNayaSwitch;
	private TextView tvMyInfoMentCnt;
	private TextView tvMyInfoRegComDate;
	private TextView tvMyInfoRegComNumber;
	private TextView tvMyInfoRegComTxt;
	private TextView tvMyInfoRegDate;
	private TextView tvMyInfoRegNumber;
	private TextView tvMyInfoRegSmsDate;
	private TextView tvMyInfoRegSmsNumber;
	private TextView tvMyInfoRegSmsTxt;
	private TextView tvMyInfoRegTxt;
	private TextView tvTopBtn1;
	private TextView tvTopBtn2;
	private TextView tvTopBtn3;
	private TextView tvTopBtn4;
	private TextView tvTopEmailName;

	private ScreenLoadProgressDialog screenLoadProgressDialog = null;

	private ThreadRequestDelSafeNumServlet mThreadRequestDelSafeNumServlet = null;
	private ThreadRequestEditSafeNumServlet mThreadRequestEditSafeNumServlet = null;
	private ThreadRequestGetSafeNumListServlet mThreadRequestGetSafeNumListServlet = null;
	private ThreadRequestRegSafeNumServlet mThreadRequestRegSafeNumServlet = null;

	private DelLineCallAuthInfo delLineCallAuthInfo;
	private DelLineCallTelInfo delLineCallTelInfo;
	private DelMyNumberInfo delMyNumberInfo;
	private GetMyNumberInfo getMyNumberInfo;
	private GetNayaInfoApp getNayaInfoApp;
	private SetAccountInfoClass setAccountInfoClass;
	private SetLineCallAuthInfo setLineCallAuthInfo;
	private UserPRRegistClass userPRRegistClass;

	// Expired safe numbers can't be edited; others open the setting dialog
	private AdapterView.OnItemClickListener advOclSafeNumList = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			WhoMySafeNumberListVO item = mWhoMySafeNubmerListAdapter.getItem(pos);
			// The check is an exact string match on REMAIN_DAY; any other text, including
			// whitespace variants, lets the dialog open.
			if (item != null && "기간만료".equals(CommonUtil.chgNullToEmpStr(item.REMAIN_DAY))) {
				CommonUtil.showToast(mActivity, "잔여기간이 만료되어 수정이 불가능 합니다.");
				return;
			}
			if (item != null) {
				String delReqFlag = CommonUtil.chgNullToEmpStr(item.DEL_REQ_FLAG);
				callMySafeSettingDialog(pos, delReqFlag);
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mActivity and both contexts must be set before init(), which uses them for device IDs,
		// the DAO and the country code.
		this.mActivity = activity;
		mContext = mActivity.getApplicationContext();
		// The application context is stored rather than the Activity, so the static reference does
		// not hold on to the Activity.
		sContext = mActivity.getApplicationContext();
		// ADJUST_PAN pans the window to keep the focused input visible instead of resizing the
		// layout. It is set again in onCreate() and init().
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// init() runs here, before onCreate(), so everything it sets is ready for onCreate() and
		// onCreateView().
		init();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If analytics fails to initialise, the error is dropped and mFirebaseAnalytics stays
		// null, so later uses must allow for null.
		try{
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
		}catch (Exception e){}

		// Assumes the fragment was built through newInstance(); with no arguments getArguments()
		// returns null and this throws.
		position = getArguments().getInt(ARG_POSITION);
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}



	public void init() {
		// getResources() needs the fragment attached, which holds because this is only called
		// after super.onAttach().
		res = getResources();
		res_static = getResources();
		CCODE = CommWhoUtil.getDeviceSimCountryISO(mContext);

		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		user_tel_no = CommonAndrUtil.getDeviceTelNo(mActivity);
		user_dev_no = CommonAndrUtil.getDeviceID(mActivity); // 단말고유번호 GETTING
		user_dev_no_md5 = CommonAndrUtil.getDeviceIDMD5(mActivity);
		handler = new Handler();
		sHandler = new Handler();

		controlDAO = new ControlDAO(mActivity, 0);
		// Both DAOs below share this one database handle from controlDAO.
		db = controlDAO.getDBInstance();
		accountDAO = new TbAndrUserAccountDAO(db);
		accountVO = new TbAndrUserAccountVO();
		tbAndrPRMstDAO = new TbAndrPRMstDAO(db);

		commAccountVO = CommWhoUtil.getEmailAccountInfo(mActivity);

		// The catch covers a null commAccountVO and stores the empty string; a null email field
		// itself still comes through as null.
		try {
			TARGET_USER_EMAIL = commAccountVO.email;
		} catch (Exception e) {
			TARGET_USER_EMAIL = "";
		}

		try {
			TARGET_USER_EMAIL_KEY = commAccountVO.emailkey;
		} catch (Exception e) {
			TARGET_USER_EMAIL_KEY = "";
		}

		// Logging failures are swallowed so that analytics cannot stop the rest of setup.
		try{
			CommFirebaseLogEvent.setLogEvent(mContext, "MYINFO_VIEW");
		}catch(Exception e){
			// 오류 배제
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// All view inflation and binding happens in setViewWhoUserPageFragment; this method only
		// forwards to it.
		return setViewWhoUserPageFragment(inflater, container, savedInstanceState);
	}

}
