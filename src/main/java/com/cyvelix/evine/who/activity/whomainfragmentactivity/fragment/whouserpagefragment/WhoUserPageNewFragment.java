/*
 * Drives a tabbed user-info screen with a registration page and four pages (Naya text, own number
 * info, wired-line number info, safe number list). The pages open only after an e-mail account is
 * registered, as tracked by ACC_FLG. Every server call runs on its own Thread subclass and posts
 * its outcome through handler or sHandler to a matching result method, which updates views on the
 * main thread. The wired-line page keeps its views, LINE_CALL_AUTH_NUMBER and
 * CALL_AUTH_DIALOG_PASS_FLG in static fields, so the static lineCallAuthPassProc and
 * GetLineCallNumberInfo can reach them without an instance. onAttach runs init before onCreateView
 * binds views; onResume reloads the stored account and Naya rows from SQLite, picks the tab and
 * resets the wired-line page; onDestroy dismisses dialogs, clears the statics and closes the
 * database.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment;

import account.AccountEntry;
import account.AccountResult;
import adapter.AccountAdapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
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
import com.cyvelix.evine.who.net.BIZConnectHttpSevletClass;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.biz.RequestBIZAppAccountVO;
import com.cyvelix.evine.who.vo.biz.ResponseBIZAppAccountVO;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.regex.Matcher;

import app.callline.AccountCheckService;
import app.config.ServerConfig;
import app.dialog.SelectNumberDialog;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import com.cyvelix.evine.who.R;
import android.content.DialogInterface;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import java.util.HashMap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui.WhoMySafeNumberDialog;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberActivityVO;
import com.cyvelix.evine.who.evainlib.filter.FilterUtil;
import android.widget.ListAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui.WhoMySafeNumberSettingDialog;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui.WhoUserPageHelpDialog;
import com.cyvelix.evine.who.activity.whowebvieweractivity.WhoWebViewerActivity;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.WhoMySafeNumConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.AndroidXMLparser;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoRequestRegistPRVO;

/**
 * Every static field below is written by whichever instance last ran init, onCreateView or
 * onDestroy, so two live instances would share one set of wired-line views, one handler and one
 * context; the instance fields hold everything else.
 */
public class WhoUserPageNewFragment extends Fragment {

	// Sends a request to delete the line-call auth info; errFlg marks a failed request
	class DelLineCallAuthInfo extends Thread {
		boolean errFlg = false;
		WhoLineCallMentVO inVO = null;

		public DelLineCallAuthInfo(WhoLineCallMentVO inVO) {
			this.inVO = inVO;
		}

		@Override
		public void run() {
			WhoLineCallConnectHttpServletClass wlcchsc = new WhoLineCallConnectHttpServletClass();
			try {
				// CCODE is static and set by init from the SIM country; onDestroy empties it, so a
				// thread still running after that builds its global params from an empty code.
				GlobalParamVO globalParam = ConnectInfoGlobal.getGlobalParam(WhoUserPageNewFragment.CCODE);
				wlcchsc.requestDelLineCallAuthInfo(inVO, globalParam);
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
				errFlg = true;
			}
		}
	}

	/**
	 * Application context and a main-thread handler held statically for the static wired-line
	 * members; onDestroy sets both to null, which is why GetLineCallNumberInfo copies sHandler and
	 * checks it before posting.
	 */
	private static Context sContext = null;
	private static Handler sHandler = null;

	/**
	 * Resources copy that the static resultCallSchTelInfo uses to read its no-data texts; init
	 * sets it and onDestroy clears it.
	 */
	private static Resources res_static = null;

	private static final String CLASS_NAME = WhoUserPageNewFragment.class.getSimpleName();
	/**
	 * Account types whose names carry no mail domain; getAccountInfo appends a fixed domain for
	 * each of these two before running the e-mail pattern, so their names can match.
	 */
	private static final String ACCOUNT_TYPE_NAVER = "com.nhn.android.naveraccount";
	private static final String ACCOUNT_TYPE_DAUM = "net.daum.android.account";
	/**
	 * Wired number the user typed for verification; chkCallAuthThread sets it after validation,
	 * callSchTelInfo shows it formatted, GetLineCallNumberInfo looks it up and
	 * callDelLineCallTelInfo sends it, while resetWiredPhoneValues and onDestroy clear it.
	 */
	public static String LINE_CALL_AUTH_NUMBER = "";


	/**
	 * Auth outcome flag: callAuthDailog resets it to false before showing the auth dialog,
	 * lineCallAuthPassProc sets it to true, and callDelLineCallAuthInfo deletes the server-side
	 * auth request only while it is still false.
	 */
	public static boolean CALL_AUTH_DIALOG_PASS_FLG = false;
	private static boolean curMyInfoRefresh = false;
	/**
	 * Once true, loadGetNayaInfoSet returns at once; it becomes true after setViewNayaInfo runs or
	 * when the server answers with an unexpected id or code, and no shown code sets it back, so
	 * after that the Naya fetch does not run again in this process.
	 */
	private static boolean GET_NAYA_INFO;
	/**
	 * Static so lineCallAuthPassProc can cancel it without an instance; resetWiredPhoneValues and
	 * onDestroy dismiss it, and onDestroy also drops the reference.
	 */
	private static WhoLineCallAuthDialog authDialog;
	/**
	 * Latest lookup thread; it is started from the static delay task, so the field is static as
	 * well.
	 */
	private static GetLineCallNumberInfo getLineCallNumberInfo;
	/**
	 * Phase1 views hold the number input and request button, Phase2 views the verified number, the
	 * count and the text rows; callSchTelInfo, resultCallSchTelInfo, resultDelLineCallTelInfo and
	 * resetWiredPhoneValues move the page between them.
	 */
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
	/**
	 * Image values copied into every PR registration request by UserPRRegistClass; nothing in this
	 * class assigns them, so they stay null unless set from outside.
	 */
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
	/**
	 * Argument key under which newInstance stores the position that onCreate reads back.
	 */
	private static final String ARG_POSITION = "position";
	private int position;

	/**
	 * onCreate reads the position from the arguments set here, so this method is the way to create
	 * the fragment.
	 */
	public static WhoUserPageNewFragment newInstance(int position) {
		WhoUserPageNewFragment f = new WhoUserPageNewFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	/**
	 * Set in onAttach; dialogs, toasts and device lookups all use it, so none of them work before
	 * attachment.
	 */
	private Activity mActivity = null;
	/**
	 * Shared slot for the last confirm or help dialog; each new CommonDialog or help dialog
	 * replaces the reference, and resetWiredPhoneValues and onDestroy dismiss whatever it holds.
	 */
	private Dialog commonDialog = null;
	private Dialog dialog_addAccont = null;
	/**
	 * Register or edit dialog for a safe number; kept so the success handlers and onDestroy can
	 * dismiss it.
	 */
	private Dialog regEditDialog = null;
	private Dialog settingDialog = null;
	/**
	 * Created in init on the thread that runs onAttach, the main thread, so every worker thread's
	 * post runs its result code there.
	 */
	private Handler handler = null;

	/**
	 * Application context from onAttach, used for logging, network checks and the input method
	 * service.
	 */
	private Context mContext = null;
	private Resources res = null;

	/**
	 * Opened in init; db is shared by both DAOs, and finishDB closes db and controlDAO in
	 * onDestroy.
	 */
	private ControlDAO controlDAO = null;
	private SQLiteDatabase db = null;
	private TbAndrUserAccountDAO accountDAO = null;
	/**
	 * Registered account mirrored in memory: init creates an empty one, getAndrData replaces it
	 * with the stored row when there is exactly one, and setAndrDeviceAccountInfo copies a new
	 * registration into it field by field.
	 */
	private TbAndrUserAccountVO accountVO = null;
	/**
	 * Server answers kept by SetAccountInfoClass for dialogSetAccountInfo, which needs both
	 * whoUserPageFragmentVO and responseBIZAppAccountVO to be non-null before it stores the
	 * account.
	 */
	private WhoUserPageFragmentVO whoUserPageFragmentVO = null;
	private RequestBIZAppAccountVO requestBIZAppAccountVO = null;
	private ResponseBIZAppAccountVO responseBIZAppAccountVO = null;
	/**
	 * E-mail account data from CommWhoUtil; it may be null, which the try blocks in init and
	 * getSafeNumber turn into empty e-mail strings.
	 */
	private TbAndrUserAccountVO commAccountVO = null;
	private TbAndrPRMstDAO tbAndrPRMstDAO = null;
	/**
	 * Local Naya row loaded by getAndrData and replaced by saveLocalPRData; onResume passes it to
	 * setPRUserData.
	 */
	private TbAndrPRMstVO tbAndrPRMstVO = null;
	/**
	 * Last Naya answer from the server; written on the GetNayaInfoApp thread and read on the main
	 * thread by setViewNayaInfo after the post.
	 */
	private GetNayaInfoAppVO getNayaInfoAppVO = null;
	/**
	 * Own-number answer; written by GetMyNumberInfo and also overwritten by DelMyNumberInfo with
	 * the delete answer, so after a delete it holds that answer until the delayed reload replaces
	 * it.
	 */
	private WhoMyInfoDataVO getMyInfoVO = null;
	/**
	 * Answer of the last wired-line auth request, written by SetLineCallAuthInfo; its MST_NO must
	 * be present before chkCallDelLineCallTelInfo allows a deletion, and callDelLineCallAuthInfo
	 * sends it back to remove the request.
	 */
	private WhoLineCallMentVO GET_AUTH_INFO_VO = null;
	/**
	 * Rebuilt empty by each getAccountInfo call and then filled from its map, so the picker never
	 * shows entries from an earlier opening.
	 */
	private ArrayList<AccountEntry> arrAccountList = null;
	/**
	 * Rows of the last list answer that carried data; SEL_POS indexes it for editing, stop or
	 * resume requests and the local flag flip after a successful request.
	 */
	private ArrayList<WhoMySafeNumberListVO> arMySafeNubmerList = new ArrayList<>();
	WhoMySafeNubmerListAdapter mWhoMySafeNubmerListAdapter = null;

	/**
	 * Device number, device id and its MD5 from init; UserPRRegistClass refuses to send when the
	 * MD5 or the number is blank.
	 */
	private String user_tel_no = "";
	private String user_dev_no = "";
	private String user_dev_no_md5 = "";
	/**
	 * Country code from the SIM, read by every request thread to get its global parameters; static
	 * so the static GetLineCallNumberInfo can reach it.
	 */
	private static String CCODE = "";
	/**
	 * Messaging token read by getInstanceIdToken; a blank value stops the wired-line request and
	 * opens the retry dialog.
	 */
	private String getGCM_KEY = "";
	/**
	 * E-mail and its key for the current account; the key identifies the user in safe-number
	 * requests and replaces a blank device number in wired-line requests.
	 */
	private String TARGET_USER_EMAIL = "";
	private String TARGET_USER_EMAIL_KEY = "";
	/**
	 * "0" means no registered account; getAndrData copies the stored acc_flg,
	 * setAndrDeviceAccountInfo writes "1", and while it is "0" a tapped top button only shows a
	 * toast. It is also passed as the picker's tag.
	 */
	private String ACC_FLG = "0";
	/**
	 * Address chosen in the account picker; SetAccountInfoClass registers it, and the Naya
	 * requests fall back to it while accountVO has no e-mail.
	 */
	private String selectUserEmail = "";
	/**
	 * Switch state last saved or loaded; chkNayaInfoViewSet compares the switch to it, so a change
	 * made in code after updating this flag opens no dialog while a user tap does.
	 */
	private boolean nayaToggleSaveFlg = false;
	/**
	 * Checked own-number texts for deletion, in the form built by clickMyInfoItemHandler; empty
	 * means nothing checked, which chkCallDelMyNumberInfo refuses.
	 */
	private String myInfoDelTarget = "";
	/**
	 * Check state of the user, company and SMS rows of the own-number page, toggled by
	 * clickMyInfoItemHandler and cleared by callMyInfoRefreshResultSet and by a successful delete.
	 */
	private boolean myInfo_usertext_flg = false;
	private boolean myInfo_comtext_flg = false;
	private boolean myInfo_sms_flg = false;
	/**
	 * True once the user has pressed refresh; an all-empty answer then shows the no-data view
	 * instead of the neutral empty view.
	 */
	private boolean callMyInfoRefreshClickFlg = false;
	/**
	 * Time in milliseconds of the last refresh start; zero lets the next refresh through the
	 * 10-second window.
	 */
	private long curMyInfoRefreshTime = 0L;
	/**
	 * User key sent with wired-line requests, built in chkCallAuthThread from the device number or
	 * the e-mail key.
	 */
	private String LINE_CALL_REQ_USER = "";
	/**
	 * Check state of the four wired-line text rows; callDelLineCallTelInfo turns each into a "1"
	 * or empty flag, and a successful delete clears all four.
	 */
	private boolean FLG_SEL_USER_TXT = false;
	private boolean FLG_SEL_COM_TXT = false;
	private boolean FLG_SEL_SMS_TXT = false;
	private boolean FLG_SEL_WEB_TXT = false;
	/**
	 * Confirm dialog of the Naya apply button; UserPRRegistClass dismisses it when the request
	 * finishes or is refused.
	 */
	private Dialog nayaDialog = null;
	private boolean FLG_NAYA_SWITCH = false;
	private Animation fadeOutAni = null;
	private Animation fadeInAni = null;
	/**
	 * Tab now shown, 0 for the registration page and 1 to 4 for the top buttons; it starts at a
	 * value no tab uses, so the first handlerTopBtnClick call always switches.
	 */
	private int CUR_CLICK_BTN_NO = 111;

	/**
	 * List position chosen in the settings dialog; the edit, stop and flag-flip methods read the
	 * row at this index of arMySafeNubmerList.
	 */
	private int SEL_POS;
	/**
	 * True while a GetMyNumberInfo or DelMyNumberInfo thread runs; each clears it in its posted
	 * runnable, and callMyInfoRefresh and callDelMyNumberInfo refuse to start another request
	 * meanwhile.
	 */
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

	/**
	 * One progress dialog slot shared by account, Naya and safe-number requests; the answer that
	 * arrives first dismisses it.
	 */
	private ScreenLoadProgressDialog screenLoadProgressDialog = null;

	/**
	 * Last started thread of each request kind; the references are only stored and never joined or
	 * interrupted.
	 */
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
			// pos comes from the adapter built over arMySafeNubmerList, so it is also a valid
			// index into that list for SEL_POS.
			WhoMySafeNumberListVO item = mWhoMySafeNubmerListAdapter.getItem(pos);
			if (item != null && "기간만료".equals(CommonUtil.chgNullToEmpStr(item.REMAIN_DAY))) {
				CommonUtil.showToast(mActivity, "잔여기간이 만료되어 수정이 불가능 합니다.");
				return;
			}
			if (item != null) {
				// A missing flag becomes an empty string before it reaches the settings dialog.
				String delReqFlag = CommonUtil.chgNullToEmpStr(item.DEL_REQ_FLAG);
				callMySafeSettingDialog(pos, delReqFlag);
			}
		}
	};

	/**
	 * onAttach runs before onCreate and onCreateView, so init here has mActivity and resources
	 * ready before any view is built.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		mContext = mActivity.getApplicationContext();
		// sContext is the static copy for static members; both copies are the application context,
		// not the activity.
		sContext = mActivity.getApplicationContext();
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// init must run before onCreateView because the click handlers and onResume use the DAOs
		// and device values it sets.
		init();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// A failure to get the analytics instance is ignored and leaves mFirebaseAnalytics
			// null.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
		}catch (Exception e){}

		// Position stored by newInstance; reading it assumes the arguments were set there.
		position = getArguments().getInt(ARG_POSITION);
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}



	/**
	 * Loads device identity, opens the SQLite DAOs and reads the e-mail account; it needs an
	 * attached fragment because getResources and the window calls go through the activity.
	 */
	public void init() {
		res = getResources();
		res_static = getResources();
		// SIM country code, read by every request thread through ConnectInfoGlobal.getGlobalParam.
		CCODE = CommWhoUtil.getDeviceSimCountryISO(mContext);

		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Device number and id; UserPRRegistClass stops with a toast when the MD5 id or the number
		// is blank.
		user_tel_no = CommonAndrUtil.getDeviceTelNo(mActivity);
		user_dev_no = CommonAndrUtil.getDeviceID(mActivity); // 단말고유번호 GETTING
		user_dev_no_md5 = CommonAndrUtil.getDeviceIDMD5(mActivity);
		// Both handlers are bound to the thread running onAttach, the main thread, so posts from
		// worker threads run their view updates there.
		handler = new Handler();
		sHandler = new Handler();

		// Both DAOs share the same database instance, which finishDB closes in onDestroy.
		controlDAO = new ControlDAO(mActivity, 0);
		db = controlDAO.getDBInstance();
		accountDAO = new TbAndrUserAccountDAO(db);
		accountVO = new TbAndrUserAccountVO();
		tbAndrPRMstDAO = new TbAndrPRMstDAO(db);

		// May return null; each try block below turns that into an empty e-mail or key instead of
		// stopping init.
		commAccountVO = CommWhoUtil.getEmailAccountInfo(mActivity);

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

		try{
			// Logs the screen view; a logging failure must not stop the fragment, hence the empty
			// catch.
			CommFirebaseLogEvent.setLogEvent(mContext, "MYINFO_VIEW");
		}catch(Exception e){
			// 오류 배제
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Delegates to setViewWhoUserPageFragment, which only binds views; the pages are filled in
		// onResume.
		return setViewWhoUserPageFragment(inflater, container, savedInstanceState);
	}

	/**
	 * Inflates the layout, binds views to fields and wires every click handler; it loads no data,
	 * and after it the static wired-line fields point at this instance's views.
	 */
	private View setViewWhoUserPageFragment(LayoutInflater mInflater, ViewGroup mContainer, Bundle mBundle) {
		DebugPrint.debugLog("WHO", "setViewWhoUserPageFragment", 1);
		View vFrgView = mInflater.inflate(R.layout.whouserpagenewfragment_layout, mContainer, false);

		try {
			// If either animation fails to load it stays null; the empty catch keeps view creation
			// going.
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

		// The three own-number rows send "0", "1" and "2" to clickMyInfoItemHandler; these codes
		// become the kind prefixes in myInfoDelTarget.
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

		// Refresh goes through callMyInfoRefresh, which allows one request per 10 seconds; delete
		// asks for confirmation first.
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
		// Phase1 of the wired-line page shows the input and request button, Phase2 the looked-up
		// number and results.
		llWiredPhoneBtnPhase2 = (LinearLayout)vFrgView.findViewById(R.id.id_ll_wired_phone_btn_phase2);
		llWiredPhoneMainPhase1 = (LinearLayout)vFrgView.findViewById(R.id.id_ll_wired_phone_phase1);
		llWiredPhoneMainPhase2 = (LinearLayout)vFrgView.findViewById(R.id.id_ll_wired_phone_phase2);
		etWiredPhoneLocalNumber = (EditText)vFrgView.findViewById(R.id.id_et_wired_phone_local_number);
		ivWiredPhoneClear = (ImageView)vFrgView.findViewById(R.id.id_iv_wired_phone_txt_clear);
		// The clear icon only empties the input; LINE_CALL_AUTH_NUMBER keeps the last verified
		// number.
		ivWiredPhoneClear.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				etWiredPhoneLocalNumber.setText("");
			}
		});
		tvWiredPhoneNumber = (TextView)vFrgView.findViewById(R.id.id_tv_wired_phone_local_number);
		tvWiredPhoneCnt = (TextView)vFrgView.findViewById(R.id.id_tv_wired_phone_cnt);

		// Loading, no-data and four text rows of the wired result; resultCallSchTelInfo decides
		// which are visible.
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
			// Each wired text row toggles its own delete check through delTxtSelHandler with a
			// type key.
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
		// Request starts the token check, which leads to input validation, a confirm dialog and
		// the auth request.
		llWiredPhoneRequest.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				chkGetGcmKeyValue();
				try {
					CommFirebaseLogEvent.setLogEvent(mContext, "LINEINFO_REQ");
				} catch (Exception ex) {}
			}
		});
		llWiredPhoneRefresh = (Button)vFrgView.findViewById(R.id.id_ll_wired_phone_refresh);
		llWiredPhoneRefresh.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// Refresh repeats the lookup for LINE_CALL_AUTH_NUMBER without a new auth.
				callSchTelInfo();
				try {
					CommFirebaseLogEvent.setLogEvent(mContext, "LINEINFO_REFLESCH");
				} catch (Exception ex) {}
			}
		});
		llWiredPhoneDelete = (Button)vFrgView.findViewById(R.id.id_ll_wired_phone_delete);
		llWiredPhoneDelete.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// Delete first checks the auth answer, the count and the selection, then asks for
				// confirmation.
				chkCallDelLineCallTelInfo();
				try {
					CommFirebaseLogEvent.setLogEvent(mContext, "LINEINFO_DEL");
				} catch (Exception ex) {}
			}
		});
		// : end

		llHelpNaya = (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_naya_help);
		// Each help area opens the help dialog with its own type key, which also picks the
		// analytics event.
		llHelpLineTel= (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_linetelno_help);
		llHelpMyInfo= (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_mayinfo_help);
		llHelpSafe = (LinearLayout)vFrgView.findViewById(R.id.id_ll_whouserinfo_safetelno_help);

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
				// Apply validates the Naya texts and opens a confirm dialog; the request only
				// starts from that dialog.
				setNayaNumberInfo();
				try {
					CommFirebaseLogEvent.setLogEvent(mContext, "NAYAINFO_APPLY");
				} catch (Exception ex) {}
			}
		});
		// Also fires when setChecked is called from code; setViewNayaInfo, setPRUserData and
		// reSetNayaTogglePos set nayaToggleSaveFlg to the same value first, so chkNayaInfoViewSet
		// returns without a dialog in those cases.
		scNayaSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				chkNayaInfoViewSet(isChecked);
			}
		});

		CommonAndrUtil.getDeviceTelNo(mContext);

		// The Naya tab button is hidden, so tab 1 can only be shown by code that calls
		// handlerTopBtnClick with 1.
		llTopBtn1.setVisibility(View.GONE);
		// Both the top e-mail area and the registration page button open the account picker with
		// ACC_FLG as its tag.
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
		// Register opens the input dialog; the two status views below retry the list fetch when
		// tapped.
		llMySafetyBtnReg.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				callMySafeNumRegDialog();
			}
		});
		llMySafetyNoListView = (LinearLayout)vFrgView.findViewById(R.id.id_ll_my_safety_none_data);
		llMySafetyListView = (LinearLayout)vFrgView.findViewById(R.id.id_ll_my_safety_list_view);
		lvMySafetyList = (ListView)vFrgView.findViewById(R.id.id_lv_my_safety_list);
		llMySafetyNoConnectView = (LinearLayout)vFrgView.findViewById(R.id.id_ll_my_safety_not_connect);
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
		// Opens the web page for requesting a safe number.
		llSafeNumberRegReqBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				callSafeNumRegReqPage();
			}
		});
		// : end

		// Top 버튼 관련 처리 -start
		llTopBtn2.setOnClickListener(new OnClickListener() {
			// Taps pass showMsg true, so they are refused with a toast while no account is
			// registered.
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

	/**
	 * Called from onResume after getAndrData: with no account it shows the request label and the
	 * registration page, otherwise the stored e-mail and tab 2, the own-number page.
	 */
	private void checkAccFlg() {

		if ("0".equals(ACC_FLG)) {
			tvTopEmailName.setText(res.getString(R.string.whouserinfo_req_email));
			// showMsg false skips the no-account toast so the registration page can be shown.
			handlerTopBtnClick(0, false);
		} else {
			tvTopEmailName.setText(accountVO.email);
			handlerTopBtnClick(2, false);
		}

	}

	/**
	 * Switches pages: the chosen tab's icon and text take the selected style, every other visible
	 * page fades out, the target page fades in and a view event is logged. Any exception is
	 * swallowed, leaving the views as far as the switch got.
	 */
	private void handlerTopBtnClick(int btnNo, boolean showMsg) {

		try {

			// Only taps are refused without an account; calls from code pass false and switch
			// anyway.
			if ("0".equals(ACC_FLG) && showMsg == true) {
				CommonUtil.showToast(mContext, res.getString(R.string.whouserinfo_req_email));
				return;
			}

			// Repeating the current tab does nothing, e.g. with tab 2 shown a second tap on tab 2
			// neither switches nor reloads; for tab 4 this also means no new list fetch.
			if (btnNo == CUR_CLICK_BTN_NO) {
				return;
			}

			// Stored before the view work, so a later exception in this switch still counts this
			// tab as shown.
			CUR_CLICK_BTN_NO = btnNo;

			switch (btnNo) {

				// Registration page: all four icons use the off style and only llPageDefault is
				// faded in.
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

					// Only pages that are visible are faded out, so hidden pages don't play the
					// fade.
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

				// Tab 1 shows the Naya page; tabs 2 to 4 show the own-number, wired-line and
				// safe-number pages in the same way.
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

					// The list fetch starts before the page switch; its answer arrives later
					// through the handler and fills the list in place.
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

	/**
	 * Lists the device's e-mail accounts in the account picker (SelectNumberDialog), as the more
	 * menu does: tag "0" registers the pick, "1" changes the registered account after a
	 * confirmation. The pick comes back through setAccount.
	 */
	private void getViewAccountList(String tag) {

		try {

			CommFirebaseLogEvent.setLogEvent(mContext, "REG_ACCOUNT");

		} catch (Exception e) {
		}

		// getAccountInfo also resets arrAccountList to an empty list, so the addAll below never
		// stacks entries from a previous opening.
		HashMap<String, AccountEntry> accounts = getAccountInfo();
		if (accounts.size() > 0) {
			arrAccountList.addAll(accounts.values());
			try {
				AccountAdapter adapter = new AccountAdapter(mActivity, R.layout.item_account, arrAccountList);
				// The dialog gets this fragment so the chosen account can come back through
				// setAccount; the current e-mail is passed along and is null while nothing is
				// registered.
				dialog_addAccont = new SelectNumberDialog.Builder(mActivity, res.getString(R.string.selectAccountTitle), adapter,
						arrAccountList, tag, mActivity, this, accountVO.email).show();
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
			}
		} else {
			// With no matching accounts on the device no dialog opens, only a short toast.
			CommonUtil.showToastShort(mActivity, res.getString(R.string.noEmailAccount));
		}
	}

	/**
	 * The account picked in the picker: it is sent for registration (SetAccountInfoClass).
	 */
	public void setAccount(String email) {
		selectUserEmail = email;
		try {
			// SetAccountInfoClass dismisses this dialog in its posted runnable, whatever the
			// outcome.
			screenLoadProgressDialog = ScreenLoadProgressDialog.show(mActivity, false, R.drawable.com_who_screen_progressbar_custom_style);
		} catch (Exception e) {
		}
		setAccountInfoClass = new SetAccountInfoClass();
		setAccountInfoClass.start();
	}

	/**
	 * Runs on the main thread after SetAccountInfoClass succeeds; with both server answers it
	 * builds and stores the local account row, otherwise it only toasts while no account is
	 * registered.
	 */
	private void dialogSetAccountInfo() {

		try {

			if (whoUserPageFragmentVO != null && responseBIZAppAccountVO != null) {

				TbAndrUserAccountVO tb = new TbAndrUserAccountVO();
				// acc_flg "1" marks a registered account; point comes from the BIZ answer and
				// reg_date is the current time in milliseconds as text.
				tb.acc_flg = "1";
				tb.device_no = user_dev_no;
				tb.email = whoUserPageFragmentVO.EMAIL;
				tb.emailkey = whoUserPageFragmentVO.EMAILKEY;
				tb.tel_no = user_tel_no;
				tb.point = responseBIZAppAccountVO.NOW_P;
				tb.reg_date = String.valueOf(System.currentTimeMillis());

				setAndrDeviceAccountInfo(tb);

			} else {


				if (ACC_FLG.equals("0")) {
					CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_dialogSetAccountInfo_select_email));
				}

			}

		} catch (Exception e) {
		}

	}

	private void setAndrDeviceAccountInfo(TbAndrUserAccountVO tb) {

		// A result above zero counts as success; only then are the in-memory account, ACC_FLG and
		// the top e-mail label updated.
		if (accountDAO.insert_dropAccount(tb) > 0) {
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setAndrDeviceAccountInfo_toast_reg_account_success));
			accountVO.acc_flg = tb.acc_flg;
			accountVO.device_no = tb.device_no;
			accountVO.email = tb.email;
			accountVO.emailkey = tb.emailkey;
			accountVO.tel_no = tb.tel_no;
			accountVO.point = tb.point;
			accountVO.reg_date = tb.reg_date;

			// From now on ACC_FLG is "1", so top-button taps work and the picker opens with tag
			// "1".
			ACC_FLG = accountVO.acc_flg;
			tvTopEmailName.setText(accountVO.email);

		} else {
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setAndrDeviceAccountInfo_toast_reg_account_faile));
		}

		// Runs in both outcomes; showMsg false lets it switch even while ACC_FLG is still "0".
		handlerTopBtnClick(2, false);
	}

	/**
	 * Loads the stored account and Naya rows on each onResume; a table holding anything but
	 * exactly one row, zero or duplicates, is emptied.
	 */
	private void getAndrData() {

		ArrayList<TbAndrUserAccountVO> accountList = accountDAO.selectTB_ANDR_USER_ACCOUNT();

		if (accountList.size() == 1) {
			accountVO = accountList.get(0);
		} else {
			// After the wipe accountVO keeps its previous value, which on a fresh fragment is the
			// empty VO from init.
			accountDAO.delete();
		}

		// ACC_FLG follows whatever accountVO now holds; checkAccFlg treats only "0" as
		// unregistered.
		ACC_FLG = accountVO.acc_flg;


		ArrayList<TbAndrPRMstVO> prList = tbAndrPRMstDAO.selectTB_ANDR_PR_MST();

		// With zero or several Naya rows the table is emptied and an empty VO is used, so
		// setPRUserData always gets a non-null row.
		if (prList.size() == 1) {
			tbAndrPRMstVO = prList.get(0);
		} else {
			tbAndrPRMstDAO.delete();
			tbAndrPRMstVO = new TbAndrPRMstVO();
		}
	}

	/**
	 * The device's e-mail accounts, keyed by e-mail, as the more menu collects them: Daum and
	 * Naver names get their domain, names longer than 100 characters are skipped. Replaces
	 * arrAccountList with a new empty list.
	 */
	private HashMap<String, AccountEntry> getAccountInfo() {

		HashMap<String, AccountEntry> returnMap = new HashMap<>();
		arrAccountList = new ArrayList<>();

		try {
			// Reads every device account; an exception is logged and the map is returned as far as
			// it was filled.
			for (Account account : AccountManager.get(mActivity).getAccounts()) {
				String email = account.name;
				if (account.type.equals(ACCOUNT_TYPE_DAUM)) {
					// A bare name of either listed type gets the fixed domain appended and can
					// then match the e-mail pattern; names of other types are used as they are.
					email = email + "@daum.net";
				} else if (account.type.equals(ACCOUNT_TYPE_NAVER)) {
					email = email + "@naver.com";
				}
				// find() walks every address match in the name; each match puts the same key
				// again, so the map keeps one entry per name and the last put wins.
				Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(email);
				// idx restarts at 0 for each account, so with one match per name every entry's
				// index is "1".
				int idx = 0;
				while (matcher.find()) {
					if (email.length() <= 100) {
						idx++;
						AccountEntry entry = new AccountEntry();
						entry.index = Integer.toString(idx);
						entry.email = email;
						returnMap.put(email, entry);
					}
				}
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
		}

		return returnMap;
	}

	private void loadGetNayaInfoSet() {

		// Static guard, so the Naya text is fetched again only until one fetch has been displayed
		// or rejected by the server.
		if (GET_NAYA_INFO == true) {
			return;
		}

		// Reuses a progress dialog that is still showing instead of stacking a second one.
		if (screenLoadProgressDialog == null || screenLoadProgressDialog.isShowing() == false) {
			try {
				screenLoadProgressDialog = ScreenLoadProgressDialog.show(mActivity, false, R.drawable.com_who_screen_progressbar_custom_style);
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", "requestVersionUpdateInfo ScreenLoadProgressDialog error", 3);
			}
		}

		// GetNayaInfoApp closes the progress dialog when it answers.
		getNayaInfoApp = new GetNayaInfoApp();
		getNayaInfoApp.start();
	}

	/**
	 * Fills title and content from the server answer only where it has non-blank text, so blank
	 * server fields keep what is already typed; VIEW_FLG "1" turns the switch on, any other value
	 * or none turns it off. The result is then saved locally and GET_NAYA_INFO set.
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
					// The saved flag is set before setChecked so the change listener sees matching
					// values and opens no confirm dialog.
					nayaToggleSaveFlg = true;
					scNayaSwitch.setChecked(true);
				} else {
					nayaToggleSaveFlg = false;
					scNayaSwitch.setChecked(false);
				}

			} else {
				nayaToggleSaveFlg = false;
				scNayaSwitch.setChecked(false);
			}

			// Stores what is now shown; saveLocalPRData also closes the progress dialog and
			// toasts.
			saveLocalPRData();

			GET_NAYA_INFO = true;

		} catch (Exception e) {

		}

	}

	/**
	 * Replaces the local Naya row with the switch state and both texts, image fields left empty,
	 * by emptying the table and inserting one row. A negative insert result toasts a failure and
	 * leaves the progress dialog open; otherwise it closes the dialog and toasts success.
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

			// Deleting first keeps the table at one row, which getAndrData expects.
			tbAndrPRMstDAO.delete();

			if (tbAndrPRMstDAO.insert(tbAndrPRMstVO) < 0) {
				CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_saveLocalPRData_toast_naya_info_faile));
			} else {

				try {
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
	 * Restores the switch from the stored trans_flg and fills each text field from the row only
	 * when the field is blank, so text typed before onResume is kept.
	 */
	private void setPRUserData(TbAndrPRMstVO vo) {

		if (vo.trans_flg != null && "1".equals(vo.trans_flg)) {
			nayaToggleSaveFlg = true;
			scNayaSwitch.setChecked(true);
		} else {
			nayaToggleSaveFlg = false;
			scNayaSwitch.setChecked(false);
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
	 * Asks for confirmation when the user flips the switch; the message depends on whether the
	 * saved state was on. Confirm sends the texts at once through setDirectNayaNumberInfo, cancel
	 * puts the switch back.
	 */
	private void chkNayaInfoViewSet(boolean isChecked) {

		// Equal values mean the change came from code that already updated nayaToggleSaveFlg, so
		// no dialog is shown.
		if (isChecked == nayaToggleSaveFlg) {
			return;
		}

		String toastStr = "";

		if (nayaToggleSaveFlg == true) {
			toastStr = res.getString(R.string.WhoUserPageFragment_naya_chkNayaInfoViewSet_msg1);
		} else {
			toastStr = res.getString(R.string.WhoUserPageFragment_naya_chkNayaInfoViewSet_msg2);
		}

		// Stored in commonDialog so resetWiredPhoneValues and onDestroy can dismiss it.
		commonDialog = new CommonDialog.Builder(mActivity,
				res.getString(R.string.WhoUserPageFragment_naya_chkNayaInfoViewSet_title),
				toastStr,
				res.getString(R.string.WhoUserPageFragment_naya_chkNayaInfoViewSet_btn_confirm),
				res.getString(R.string.WhoUserPageFragment_naya_chkNayaInfoViewSet_btn_cancle),
				oclConfirmChkNayaInfoViewSet(),
				oclCancleChkNayaInfoViewSet()).createShow();

	}

	private DialogInterface.OnClickListener oclConfirmChkNayaInfoViewSet() {

		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The switch has already moved; setDirectNayaNumberInfo sends that new state and
				// puts the switch back itself when it refuses.
				setDirectNayaNumberInfo();

				dialog.cancel();
			}

		};

	}

	private DialogInterface.OnClickListener oclCancleChkNayaInfoViewSet() {

		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Cancel restores the saved state; the listener then sees equal values and stays
				// silent.
				reSetNayaTogglePos();

				dialog.cancel();
			}

		};

	}

	/**
	 * Moves the switch back to nayaToggleSaveFlg without changing the flag, so chkNayaInfoViewSet
	 * returns early on the resulting change.
	 */
	private void reSetNayaTogglePos() {

		if (nayaToggleSaveFlg == true) {
			scNayaSwitch.setChecked(true);
		} else {
			scNayaSwitch.setChecked(false);
		}

	}
	
	/**
	 * Same cleaning and checks as setNayaNumberInfo but with no confirm dialog, since
	 * chkNayaInfoViewSet has asked already; every refusal also returns the switch to its saved
	 * state.
	 */
	private void setDirectNayaNumberInfo(){
		
		
		// 전화번역 등록 공백인지 확인
		// 신고 탭에서 페이지를 이동 할 때 기존에 입력된 정보가 있다면 앞 뒤에 공백이 있는 상황이 되어 공백을 제거하기 위해 
		
		String _nayaTitle = etNayaTitle.getText().toString();
		String _nayaContent = etNayaContent.getText().toString();
		
		// The trimmed and decoded text is written back into the fields; the blank checks below
		// read these fields, while the blocked-word checks use the untrimmed copies taken above.
		etNayaTitle.setText(CommonUtil.decodeSpecialChar(_nayaTitle.trim()));
		etNayaContent.setText(CommonUtil.decodeSpecialChar(_nayaContent.trim()));	
		
		// 금칙어 하이라이트 표시
		try{
			
			String originStr = getString(R.string.filterWordGroup);
			
			String filterWordArr[] = null;
			// split takes a regular expression, so the pipe is escaped; e.g. a group "aa|bb" gives
			// the words "aa" and "bb". A blank group skips the highlighting.
			filterWordArr = (CommonUtil.isNotNullBlank(originStr)) ? originStr.split("\\|"):null ;

			String tmp = null;
			// getText returns the field's own editable text, so spans set on it color the text in
			// the field directly.
			Spannable spanString_title	= (CommonUtil.isNotNullBlank(originStr)) ? etNayaTitle.getText():null ;
			Spannable spanString_content= null;
			
			if(spanString_title != null && filterWordArr != null){
				String compareString = etNayaTitle.getText().toString();
				if(CommonUtil.isNotNullBlank(compareString)){
					for(int i=0;i<filterWordArr.length;i++){	
						
						tmp = filterWordArr[i];
						
						// Only the first occurrence of each word is colored; e.g. "ab" in "xxabab"
						// is found at 2, positions 2 to 4 turn red and the second "ab" stays
						// uncolored.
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
		
		// Suffix appended to the field label in the blocked-word toast.
		String errmsg_filterWord = res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_string_errmsg_input_block_slang_word);
		
		
		// 01.전화번역 등록 제목 금칙어 체크
		if(CommonUtil.chkInputText(mActivity, _nayaTitle) == false){			
			// A blocked word in the title stops here, before the content is checked.
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_toast_first_item) + errmsg_filterWord);
			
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
			// The field was cleaned above, so a title of spaces alone counts as blank here.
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
			
				try {
					// UserPRRegistClass dismisses this progress dialog when it finishes, on every
					// path.
					screenLoadProgressDialog = ScreenLoadProgressDialog.show(mActivity,false,R.drawable.com_who_screen_progressbar_custom_style);
				} catch (Exception e) {
					DebugPrint.debugLog("WHO", "httpSpamCountRegist ScreenLoadProgressDialog error", 3);
				}					
			
			userPRRegistClass = new UserPRRegistClass();
			// UserPRRegistClass reads the new switch state from the switch itself.
			userPRRegistClass.start();		
			
		}
		else{
			// Without a network the switch goes back to its saved state before the toast.
			reSetNayaTogglePos();
			// 네트워크를 확인해 주세요.
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_onClickListnerOK_toast_errmsg_network));		
		}
		
	}	
	
	
	
	/**
	 * Handler of the apply button: cleans both fields, colors blocked words, refuses blocked or
	 * blank input with a toast, and then asks for confirmation in nayaDialog; the request itself
	 * starts in onClickListnerOK.
	 */
	private void setNayaNumberInfo(){
		
		
		
		// 전화번역 등록 공백인지 확인
		// 신고 탭에서 페이지를 이동 할 때 기존에 입력된 정보가 있다면 앞 뒤에 공백이 있는 상황이 되어 공백을 제거하기 위해 
		
		String _nayaTitle = etNayaTitle.getText().toString();
		String _nayaContent = etNayaContent.getText().toString();
		
		// Writing the cleaned text back makes the blank checks below see the trimmed values, e.g.
		// "  " becomes "" and is refused.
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
		 
		
		// Blocked-word checks run on the untrimmed copies taken before cleaning.
		String errmsg_filterWord = res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_string_errmsg_input_block_slang_word);
		
		
		// 01.전화번역 등록 제목 금칙어 체크
		if(CommonUtil.chkInputText(mActivity, _nayaTitle) == false){			
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_setNayaNumberInfo_toast_first_item) + errmsg_filterWord);
			
			// A blocked title ends here without checking the content.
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
		
		// Confirm starts the PR registration when the network is up; without a network a toast
		// shows and the dialog stays open so the user can press again.
		return new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// A press too soon after the last one is ignored.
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
					
					// nayaDialog is dismissed as soon as the thread starts; UserPRRegistClass
					// dismisses it again on success if it is still showing.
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
				
				// Cancel is also guarded against repeated presses before closing.
				if(CommonUtil.chkDoubleClick() == true) {
					return;
				}
				
				dialog.cancel();
			}
		};
		
	}
	
	/**
	 * Shows the own-number answer: resets all three checks, fills each text row that has text and
	 * hides empty ones, shows the count, and picks between the no-data and neutral empty views
	 * when all three texts are empty. Does nothing while no answer exists.
	 */
	private void callMyInfoRefreshResultSet(){
		
		try{
			
			if(getMyInfoVO == null){
				return;
			}
			
			// Static flag set after any own-number display.
			curMyInfoRefresh = true;
			
			String get_user_text = "";
			String get_com_text = "";
			String get_reg_number = "";
			String get_reg_date = "";
			String get_mentCnt = "";
			String get_smsContent = "";
			
			// Each answer starts with all three rows unchecked, in both the flags and the icons.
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
			// The count uses chgNullToZeroStr, while the texts use chgNullToEmpStr.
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
			
			if(CommonUtil.isNotNullBlank(get_user_text) || 
					CommonUtil.isNotNullBlank(get_com_text) || 
					CommonUtil.isNotNullBlank(get_smsContent)) {
				
				// Any text present hides both empty-state views.
				rlMyInfoNone.setVisibility(View.GONE);
				rlMyInfoNoneData.setVisibility(View.GONE);
			}

			
			if(CommonUtil.isNullBlank(get_user_text) && 
					CommonUtil.isNullBlank(get_com_text) && 
						CommonUtil.isNullBlank(get_smsContent)) {
				
				// After a user refresh an all-empty answer shows the no-data view and hides the
				// count; before any refresh it shows the neutral empty view.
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
	 * Toggles the check of one own-number row and then rebuilds myInfoDelTarget from all three
	 * flags; an unknown code changes no flag but still rebuilds.
	 */
	private void clickMyInfoItemHandler(String clickPos){
		
		try {
			String myValue = "";
			// Blank codes return before the rebuild, so myInfoDelTarget stays as it was.
			if(CommonUtil.isNullBlank(clickPos)) return;
			
			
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
			
			// Example: with the user row "A" and the SMS row "C" checked the result is "0@A:2@C";
			// unchecking the user row then gives "2@C".
			if(myInfo_usertext_flg == true){
				myValue = tvMyInfoRegTxt.getText().toString();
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
		// Refreshes own-number info at most once per 10 seconds and never while another own-number
		// request runs; the thread's posted result clears the busy flag and progress bar.
		try {
			if(CommonUtil.chkDoubleClick() == true) {
				return;
			}
			
			try {
				CommFirebaseLogEvent.setLogEvent(mContext, "TELINFO_SCH");
			} catch (Exception e1) {
			}
			
			// Zero means no refresh yet, or a reset by taskCallMyInfoRefresh, which lets the call
			// skip the window.
			if (curMyInfoRefreshTime != 0) {
				// Example: a refresh at 0 ms and a tap at 4000 ms gives 4000 < 10000, a toast and
				// no request; a tap at 12000 ms goes through.
				if (System.currentTimeMillis() - curMyInfoRefreshTime < 10000) {
					// 연속 10초 안에는 toast 를 통해 메세지 출력
					CommonUtil.showToastShort(mActivity, res.getString(R.string.whouserpagefragment_fragment_layout_my_info_refresh_toast_1));
					return;
				}
			}

			if (flgMyInfoRefresh) {
				CommonUtil.showToastShort(mActivity,  res.getString(R.string.whouserpagefragment_fragment_layout_my_info_refresh_toast_2));
				return;
			}

			// Marks a user-started refresh so an all-empty answer shows the no-data view.
			callMyInfoRefreshClickFlg = true;			
			flgMyInfoRefresh = true;
			myInfofreshHandler(true);
			getMyNumberInfo = new GetMyNumberInfo();
			getMyNumberInfo.start();

			// Set after the thread starts; if anything before it throws, the catch clears the busy
			// state and the old timestamp stays.
			curMyInfoRefreshTime = System.currentTimeMillis();

		} catch (Exception e) {
			myInfofreshHandler(false);
			flgMyInfoRefresh = false;
		}
	}
	
	/**
	 * Confirms deletion of the checked own-number texts; with nothing checked a toast shows
	 * instead.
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
			
			// Counts ':'-separated entries, e.g. "0@A:2@C" gives 2; the dialog also shows the
			// current count text.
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
				
				callDelMyNumberInfo();
				
				dialog.cancel();
			}
		};
		
	}	
	
	
	/**
	 * Sends the checked texts for deletion; it shares flgMyInfoRefresh with refresh, so neither
	 * can start while the other runs.
	 */
	private void callDelMyNumberInfo(){
		
		try {

			if(CommonUtil.chkDoubleClick() == true) {
				return;
			}
			
			if(flgMyInfoRefresh){
				CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfo));
				return; 
			}
			
			flgMyInfoRefresh = true;
			myInfofreshHandler(true);					
			
			WhoMyInfoDataVO delMyInfoVO = new WhoMyInfoDataVO();
			
			delMyInfoVO.USER_TEL_NO = user_tel_no;
			// DEL_TARGET carries myInfoDelTarget as built, e.g. "0@A:2@C".
			delMyInfoVO.DEL_TARGET = myInfoDelTarget;
			
			delMyNumberInfo = new DelMyNumberInfo(delMyInfoVO);
			delMyNumberInfo.start();
			
		} catch (Exception e) {
			myInfofreshHandler(false);
			flgMyInfoRefresh = false;
		}
	}


    /**
     * BGスレッド用タスククラス
     * 自番号情報の再読込
     */
    class taskCallMyInfoRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Waits 500 ms off the main thread; onPostExecute then runs on the main thread, where
            // the reload can touch views.
            try {
                //ちょっとsleepさせたい
                Thread.sleep(500);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The time reset lets this reload pass the 10-second window right after a delete; the
            // double-click guard in callMyInfoRefresh still applies.
            try {
                //更新時刻をリセットして再読込
                curMyInfoRefreshTime = 0L;
                callMyInfoRefresh();

            } catch (Exception e) {

            }
        }
    }


    /**
     * 自番号情報削除の結果処理
     */
    private void callDelMyNumberInfoResult(String resCode) {

        // Reached only when DelMyNumberInfo got an answer with the expected response id; each code
        // picks its own toast.
        try {
            if (CommonUtil.isNullBlank(resCode)) {
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfoResult_toast1));
                return;
            }

            // SG6001 clears the selection and reloads after a short delay; the check icons are
            // reset when the reload answer reaches callMyInfoRefreshResultSet.
            if ("SG6001".equals(resCode)) {
                //削除成功：選択状態をクリアして再読込
                myInfoDelTarget = "";
                myInfo_usertext_flg = false;
                myInfo_comtext_flg = false;
                myInfo_sms_flg = false;
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfoResult_toast2));
                calltaskCallMyInfoRefresh();
            } else if ("EG6001".equals(resCode)) {
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfoResult_toast3));
            } else if ("EG6002".equals(resCode)) {
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfoResult_toast4));
            } else {
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfoResult_toast5));
            }

        } catch (Exception e) {
        }
    }

    private void calltaskCallMyInfoRefresh() {
        // Runs the delayed reload on an AsyncTask so the 500 ms wait does not block the main
        // thread.
        taskCallMyInfoRefresh bgThread = new taskCallMyInfoRefresh();
        bgThread.execute();
    }

    /**
     * 自番号情報更新中のプログレス表示切り替え
     */
    private void myInfofreshHandler(boolean isShow) {

        try {
            if (isShow) {
                pbMyInfoRefresh.setVisibility(View.VISIBLE);
            } else {
                pbMyInfoRefresh.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
    /**
     * ＧＣＭ値有無チェック
     */
    private void chkGetGcmKeyValue() {

        try {

            // A token failure here ends silently; the retry dialog only opens when the token is
            // blank.
            getInstanceIdToken();

        } catch (Exception e) {
        }
    }

    /**
     * Reads the messaging token synchronously: blank opens the retry dialog, otherwise the input
     * checks in chkCallAuthThread run.
     */
    public void getInstanceIdToken() {


        try {
            getGCM_KEY = FirebaseInstanceId.getInstance().getToken();

            if (CommonUtil.isNullBlank(getGCM_KEY)) {
                //継続処理不可
                //取得出来なければ処理継続出来ない
                chkGcmKey();

            } else {

                //認証処理
                chkCallAuthThread();

            }

        } catch (Exception e) {

        }

    }

    /**
     * Shows a dialog whose confirm button retries the token read; as long as the token stays
     * blank, each retry opens this dialog again.
     */
    private void chkGcmKey() {

        try {
            //共通ダイアログ表示
            commonDialog = new CommonDialog.Builder(mActivity
                    , res.getString(R.string.WhoLineCallMentActivity_chkGcmKey_title)
                    , res.getString(R.string.WhoLineCallMentActivity_chkGcmKey_msg)
                    , res.getString(R.string.WhoLineCallMentActivity_chkGcmKey_ok)
                    , res.getString(R.string.WhoLineCallMentActivity_chkGcmKey_cancel)
                    , onClickListner_chkGcmKey()).createShow();

        } catch (Exception e) {

        }
    }

    private DialogInterface.OnClickListener onClickListner_chkGcmKey() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    //閉じる
                    dialog.cancel();

                    //リトライ
                    chkGetGcmKeyValue();

                } catch (Exception e) {

                }
            }
        };
    }


    /**
     * 回線Call認証前の入力チェック
     */
    private void chkCallAuthThread() {

        // Hides the keyboard, builds the user key, validates the typed number and opens a confirm
        // dialog with a request VO; nothing is sent until the dialog is confirmed.
        try {
            //入力キーボードクローズ
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etWiredPhoneLocalNumber.getWindowToken(), 0);


            //***デバイス情報チェック
            //デバイスから取得したユーザー固有情報（主にTEL_NO）
            String deviceUserInfo = "";
            //+++デバイス TEL_NO -------------------------------------------------------
            deviceUserInfo = CommonAndrUtil.getDeviceTelNo(mActivity);


            //端末電話番号が空や000000000000000の場合ユーザーキーを設定
            boolean chaChkFlg = (CommonUtil.isNullBlank(deviceUserInfo) || "000000000000000".equals(deviceUserInfo)) ? true : false;
            // A blank or all-zero device number is replaced by "_" plus the e-mail key, e.g. key
            // "k1" gives "_k1", or by an empty string when no key is known.
            if (chaChkFlg) {
                String CHA_USER = "";
                if (CommonUtil.isNotNullBlank(TARGET_USER_EMAIL_KEY)) {
                    CHA_USER = "_" + TARGET_USER_EMAIL_KEY;
                }
                deviceUserInfo = CHA_USER;
            }

            //設定したユーザー情報
            LINE_CALL_REQ_USER = deviceUserInfo;
            //---端末電話番号 -------------------------------------------------------

            //+++自番号 -------------------------------------------------------
            //***入力コントロールチェック
            //回線呼出局電話番号
            String LINE_CALL_REQ_TEL_NO = etWiredPhoneLocalNumber.getText().toString();

            // An empty input stops here with a toast.
            if (CommonUtil.isNullBlank(LINE_CALL_REQ_TEL_NO)) {
                //回線呼出局電話番号有無チェック
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_chkCallAuthThread_toast_1));
                return;
            }

            String tmpStrNo = LINE_CALL_REQ_TEL_NO;

            // Fewer than 3 characters is refused; this also keeps substring(0, 2) below in range.
            if (tmpStrNo.length() < 3) {
                //回線呼出局電話番号が少なすぎる
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_chkCallAuthThread_toast_2));
                return;
            }

            //回線呼出局電話番号01エラーチェック（先頭2桁）
            boolean chkBote = false;
            // Example: "0123" gives "01" and is refused, "0212" gives "02" and passes.
            tmpStrNo = tmpStrNo.substring(0, 2);
            chkBote = (CommonUtil.isNotNullBlank(tmpStrNo) && "01".equals(tmpStrNo)) ? true : false;
            if (chkBote) {
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_chkCallAuthThread_toast_3));
                return;
            }

            // Stored before confirmation, so the static number is set even when the user cancels
            // the confirm dialog.
            LINE_CALL_AUTH_NUMBER = LINE_CALL_REQ_TEL_NO;

            //自端末のGCMキー
            String REQ_GCM_KEY = getGCM_KEY;

            // The token is checked again from the field so a blank value can't reach the request.
            if (CommonUtil.isNullBlank(REQ_GCM_KEY)) {
                //取得出来なければ処理継続出来ない
                chkGcmKey();

                return;
            }

            //回線Call設定
            WhoLineCallMentVO vo = new WhoLineCallMentVO();
            // Type "2" marks a wired-line request in the VO.
            vo.REQ_USER = deviceUserInfo;   //ユーザーキー
            vo.REQ_TEL_NO = LINE_CALL_REQ_TEL_NO;   //電話番号
            vo.REQ_TEL_TYPE = "2";              //電話番号タイプ（回線呼出=2）
            vo.GCM_KEY = REQ_GCM_KEY;           //回線Call用ＧＣＭキー

            //確認ダイアログ表示
            callAuthThreadChkDialog(vo);

        } catch (Exception e) {

        }
    }


    /**
     * 認証対象のダイアログ
     */
    private void callAuthThreadChkDialog(WhoLineCallMentVO inVO) {

        try {

            // The typed number is shown formatted in the dialog text so the user can check it
            // before the request.
            String chkMsg = CommonUtil.chgNullToEmpStr(inVO.REQ_TEL_NO);
            String reChkMsg = CommWhoUtil.convPhoneNumberFormatText(mActivity, chkMsg);

            //共通ダイアログ表示
            commonDialog = new CommonDialog.Builder(mActivity
                    , res.getString(R.string.WhoLineCallMentActivity_callAuthThreadChkDialog_title)
                    , res.getString(R.string.WhoLineCallMentActivity_callAuthThreadChkDialog_msg_1) + reChkMsg + res.getString(R.string.WhoLineCallMentActivity_callAuthThreadChkDialog_msg_2)
                    , res.getString(R.string.WhoLineCallMentActivity_callAuthThreadChkDialog_ok)
                    , res.getString(R.string.WhoLineCallMentActivity_callAuthThreadChkDialog_cancel)
                    , onClickListner_callAuthThreadChkDialog(inVO)).createShow();

        } catch (Exception e) {

        }

    }

    /**
     * Confirm closes the dialog and starts SetLineCallAuthInfo, whose posted result opens the auth
     * dialog or a failure toast.
     */
    private DialogInterface.OnClickListener onClickListner_callAuthThreadChkDialog(final WhoLineCallMentVO inVO) {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    //閉じる
                    dialog.cancel();

                    //本処理
                    setLineCallAuthInfo = new SetLineCallAuthInfo(inVO);
                    setLineCallAuthInfo.start();

                } catch (Exception e) {

                }
            }
        };
    }


    /**
     * Static so lineCallAuthPassProc can call it through sHandler: swaps the wired page from the
     * input to the result phase with the loading view, shows the formatted number, and starts the
     * lookup after an 800 ms delay.
     */
    private static void callSchTelInfo() {

        try {
            //連続クリックエラー
            if (CommonUtil.chkDoubleClick()) {
                return;
            }

            llWiredPhoneBtnPhase1.setVisibility(View.GONE);
            llWiredPhoneMainPhase1.setVisibility(View.GONE);

            //表示コントロール
            rlWiredPhoneNoneData.setVisibility(View.GONE);
            // All four text rows are hidden until the answer decides which to show.
            llWiredPhoneViewRegTxt.setVisibility(View.GONE);
            llWiredPhoneViewRegComTxt.setVisibility(View.GONE);
            llWiredPhoneViewRegSmsTxt.setVisibility(View.GONE);
            llWiredPhoneViewWebTxt.setVisibility(View.GONE);
            rlWiredPhoneLoading.setVisibility(View.VISIBLE);

            try {
                String REQ_TEL_NO = "";         //電話番号
                // A blank number shows an empty label.
                if (CommonUtil.isNotNullBlank(LINE_CALL_AUTH_NUMBER)) {
                    //表示用の電話番号形式に変換
                    REQ_TEL_NO = CommWhoUtil.convPhoneNumberFormatText(sContext, LINE_CALL_AUTH_NUMBER);
                }
                tvWiredPhoneNumber.setText(REQ_TEL_NO);
            } catch (Exception e) {
            }

            llWiredPhoneBtnPhase2.setVisibility(View.VISIBLE);
            llWiredPhoneMainPhase2.setVisibility(View.VISIBLE);


            //少し待ってから回線Call情報取得
            loadingViewSleepCall();

        } catch (Exception e) {
            // Exceptions are dropped here; the loading view stays until a later lookup or reset.
            e.getMessage();
        }

    }


    /**
     * BGスレッド用タスククラス
     * サイト設定電話番号検索
     */
    private static class taskloadingViewSleepCall extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Sleeps 800 ms off the main thread before the lookup thread starts.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                //ちょっとsleepさせたい
                Thread.sleep(800);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // Reads LINE_CALL_AUTH_NUMBER when the delay ends, so a change during the wait is
                // what gets looked up.
                getLineCallNumberInfo = new GetLineCallNumberInfo(LINE_CALL_AUTH_NUMBER);
                getLineCallNumberInfo.start();

            } catch (Exception e) {

            }
        }
    }

    private static void loadingViewSleepCall() {
        taskloadingViewSleepCall bgThread = new taskloadingViewSleepCall();
        bgThread.execute();
    }

    /**
     * Main-thread outcome of the lookup: an error, a null answer and a blank MENT_CNT each show
     * the no-data view with its own text and bring the request button back; otherwise the count
     * and every non-blank text row are shown.
     */
    private static void resultCallSchTelInfo(WhoLineCallMentVO inVO, boolean errFlg) {

        try {
            rlWiredPhoneLoading.setVisibility(View.GONE);

            if (errFlg) {
                rlWiredPhoneNoneData.setVisibility(View.VISIBLE);
                tvWiredPhoneNoneDataTxt.setText(res_static.getString(R.string.WhoLineCallMentActivity_resultCallSchTelInfo_txt_1));

                llWiredPhoneBtnPhase1.setVisibility(View.VISIBLE);
                return;
            }

            if (inVO == null) {
                rlWiredPhoneNoneData.setVisibility(View.VISIBLE);
                tvWiredPhoneNoneDataTxt.setText(res_static.getString(R.string.WhoLineCallMentActivity_resultCallSchTelInfo_txt_2));

                llWiredPhoneBtnPhase1.setVisibility(View.VISIBLE);
                return;
            }

            //未設定はデータなし扱い
            if (CommonUtil.isNullBlank(inVO.MENT_CNT)) {
                rlWiredPhoneNoneData.setVisibility(View.VISIBLE);
                tvWiredPhoneNoneDataTxt.setText(res_static.getString(R.string.WhoLineCallMentActivity_resultCallSchTelInfo_txt_3));

                llWiredPhoneBtnPhase1.setVisibility(View.VISIBLE);
                return;
            }

            // From here the answer has data, so the request button row stays hidden.
            llWiredPhoneBtnPhase1.setVisibility(View.GONE);

            //テキストを取得
            String wkRegComText = CommonUtil.chgNullToEmpStr(inVO.USER_TXT);    //ユーザーテキスト
            String wkComComText = CommonUtil.chgNullToEmpStr(inVO.COM_TXT);     //コミュメントテキスト
            String wkSmsComText = CommonUtil.chgNullToEmpStr(inVO.SMS_TXT);     //ショートメッセージテキスト
            String wkWebComText = CommonUtil.chgNullToEmpStr(inVO.WEB_TXT);     //ウェブサイトテキスト
            String wkMentCnt = CommonUtil.chgNullToZeroStr(inVO.MENT_CNT);      //件数

            //件数セット
            tvWiredPhoneCnt.setText(wkMentCnt);

            //テキストがどれもない場合
            if (CommonUtil.isNullBlank(wkRegComText)
                    && CommonUtil.isNullBlank(wkComComText)
                    && CommonUtil.isNullBlank(wkSmsComText)
                    && CommonUtil.isNullBlank(wkWebComText)) {
                // All four texts blank: the no-data view shows with whatever text it had, and the
                // request button row stays hidden.
                rlWiredPhoneNoneData.setVisibility(View.VISIBLE);
                return;
            }

            //ユーザー系テキストあり
            if(CommonUtil.isNotNullBlank(wkRegComText)) {
                tvWiredPhoneRegTxt.setText(wkRegComText);
                llWiredPhoneViewRegTxt.setVisibility(View.VISIBLE);
            }

            //コミュメントテキストあり
            if(CommonUtil.isNotNullBlank(wkComComText)) {
                tvWiredPhoneRegComTxt.setText(wkComComText);
                llWiredPhoneViewRegComTxt.setVisibility(View.VISIBLE);
            }
            //ショートメッセージテキストあり
            if(CommonUtil.isNotNullBlank(wkSmsComText)) {
                tvWiredPhoneRegSmsTxt.setText(wkSmsComText);
                llWiredPhoneViewRegSmsTxt.setVisibility(View.VISIBLE);
            }

            //ウェブサイトテキストあり
            if(CommonUtil.isNotNullBlank(wkWebComText)) {
                tvWiredPhoneWebTxt.setText(wkWebComText);
                llWiredPhoneViewWebTxt.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

        }

    }






    /**
     * 回線Call 認証ダイアログ表示
     */
    private void callAuthDailog(WhoLineCallMentVO inVO) {

        // Shows the auth dialog with both numbers from the server answer; either number missing
        // ends with a toast and no dialog.
        try {
            //データチェック
            if (inVO == null) {
                //回線Call認証通時に使う番号が取れないのでエラー
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_callAuthDailog_toast_1));
                return;
            }

            //認証結果のフラグをFALSEに
            CALL_AUTH_DIALOG_PASS_FLG = false;

            //自分の番号
            String wkMyTel = inVO.REQ_TEL_NO;

            //対象ユーザーの番号
            String wkTargetTel = inVO.REQ_TARGET_NO;

            //ダイアログ呼び出し＋発信先の番号セット
            if (CommonUtil.isNullBlank(wkMyTel)
                    || CommonUtil.isNullBlank(wkTargetTel)) {
                //回線Call認証通時に使う番号が取れないのでエラー
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_callAuthDailog_toast_2));
                return;
            }

            //表示用自番号
            String reMyTel = CommWhoUtil.convPhoneNumberFormatText(mActivity, wkMyTel);

            //表示用対象ユーザーの番号
            String reTargetTel = CommWhoUtil.convPhoneNumberFormatText(mActivity, wkTargetTel);

            // Dialog Init
            authDialog = new WhoLineCallAuthDialog.Builder(mActivity, reMyTel, reTargetTel, onClickListner_callAuthDailog()).createShow();

        } catch (Exception e) {

        }

    }

    private DialogInterface.OnClickListener onClickListner_callAuthDailog() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The dialog button cancels and then removes the pending auth request, unless
                // lineCallAuthPassProc has already set the pass flag.
                try {
                    //閉じる
                    dialog.cancel();

                    //リクエストテーブルの関連データ削除（認証キャンセル）
                    callDelLineCallAuthInfo();

                } catch (Exception e) {

                }
            }
        };
    }


    /**
     * リクエストテーブルの関連データ削除
     */
    private void callDelLineCallAuthInfo() {


        // Only with an auth answer and no pass yet: rebuilds the user key as chkCallAuthThread
        // does and sends the stored answer back for deletion.
        try {
            //認証情報取得済みの場合のみ
            if (GET_AUTH_INFO_VO != null) {
                //認証が出来ていないので、サーバーの認証情報を削除
                if (CALL_AUTH_DIALOG_PASS_FLG == false) {
                    //デバイスから取得したユーザー固有情報（主にTEL_NO）
                    String deviceUserInfo = "";
                    //+++デバイス TEL_NO -------------------------------------------------------

                    deviceUserInfo = CommonAndrUtil.getDeviceTelNo(mActivity);

                    //端末電話番号が空や000000000000000の場合ユーザーキーを設定
                    boolean chaChkFlg = (CommonUtil.isNullBlank(deviceUserInfo) || "000000000000000".equals(deviceUserInfo)) ? true : false;
                    // Same user-key rule as in chkCallAuthThread, e.g. an all-zero device number
                    // with key "k1" gives "_k1".
                    if (chaChkFlg) {
                        String CHA_USER = "";
                        if (CommonUtil.isNotNullBlank(TARGET_USER_EMAIL_KEY)) {
                            CHA_USER = "_" + TARGET_USER_EMAIL_KEY;
                        }
                        deviceUserInfo = CHA_USER;
                    }
                    GET_AUTH_INFO_VO.REQ_USER = deviceUserInfo;

                    //呼出し
                    delLineCallAuthInfo = new DelLineCallAuthInfo(GET_AUTH_INFO_VO);
                    // DelLineCallAuthInfo posts nothing back, so the screen does not change after
                    // this call.
                    delLineCallAuthInfo.start();
                }

            }
        } catch (Exception e) {
        }
    }


    /**
     * 回線Call認証OKの場合にPopupからcall：関連情報取得を行う
     */
    public static void lineCallAuthPassProc() {


        //認証OKフラグを立てる
        CALL_AUTH_DIALOG_PASS_FLG = true;


        //認証ダイアログを閉じる
        authDialog.cancel();

        //表示-・検索-
        sHandler.post(new Runnable () {

            // The lookup touches views, so it runs through sHandler on the main thread;
            // lineCallAuthPassProc cancels authDialog and posts with sHandler directly, so it
            // expects a live fragment that has shown the auth dialog.
            @Override
            public void run() {

                try {

                    //画面更新・検索呼び出し!!
                    callSchTelInfo();
                } catch (Exception e) {
                }
            }
        });

    }

    //削除対象テキストの選択切り替え
    private void delTxtSelHandler(String selType) {

        // Toggles one wired text row's delete check by type key; unknown keys change nothing, and
        // a press too soon after the last is ignored.
        try {
            //ボタン連打対策
            if (CommonUtil.chkDoubleClick()) {
                return;
            }

            if (selType.equals("USER")) {
                //ユーザーから申請のリクエストテキスト
                if(FLG_SEL_USER_TXT) {
                    //チェックを外す
                    ivWiredPhoneRegCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
                    FLG_SEL_USER_TXT = false;
                } else {
                    //チェックを入れる
                    ivWiredPhoneRegCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
                    FLG_SEL_USER_TXT = true;
                }

            } else if (selType.equals("COM")) {
                //コミュメント関連
                if(FLG_SEL_COM_TXT) {
                    ivWiredPhoneRegComCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
                    FLG_SEL_COM_TXT = false;
                } else {
                    ivWiredPhoneRegComCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
                    FLG_SEL_COM_TXT = true;
                }

            } else if(selType.equals("SMS")){
                //ショートメッセージ関連
                if(FLG_SEL_SMS_TXT) {
                    ivWiredPhoneRegSmsCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
                    FLG_SEL_SMS_TXT = false;
                } else {
                    ivWiredPhoneRegSmsCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
                    FLG_SEL_SMS_TXT = true;
                }
            } else if(selType.equals("WEB")){
                //ウェブサイト関連
                if(FLG_SEL_WEB_TXT) {
                    ivWiredPhoneWebCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
                    FLG_SEL_WEB_TXT = false;
                } else {
                    ivWiredPhoneWebCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
                    FLG_SEL_WEB_TXT = true;
                }
            }

        } catch (Exception e) {

            // Any failure while toggling shows a toast.
            CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_delTxtSelHandler_toast));
        }
    }
	
	///////////////////////
	// method  - start

	// 유선전화 수신차단 번호 삭제처리 #6
	// 선택된 값들을 체크하여 값변경 처리
	private void chkCallDelLineCallTelInfo(){
		// Requires an auth answer with MST_NO, a positive count and at least one checked row
		// before the confirm dialog.
		try{
			
			if (CommonUtil.chkDoubleClick()) return;

			// Null means no auth request has answered in this fragment yet.
			if(GET_AUTH_INFO_VO == null){
				CommonUtil.showToastShort (
						mActivity,
						res.getString(R.string.whouserpagefragment_fragment_layout_chkCallDelLineCallTelInfo_toast_1));
				return;
			}else if(CommonUtil.isNullBlank(GET_AUTH_INFO_VO.MST_NO)){
				CommonUtil.showToastShort (
						mActivity,
						res.getString(R.string.whouserpagefragment_fragment_layout_chkCallDelLineCallTelInfo_toast_2));
				return;
			}
						
			/******************************************************
			 * 00. 필수값체크
			 ******************************************************/
			// 1. 등록된 번호가 있는지 체크
			String lineCallRegCnt = CommonUtil.chgNullToZeroStr(tvWiredPhoneCnt.getText ().toString());
			// The count text was set by resultCallSchTelInfo; text that is not a number throws
			// here and the catch ends the method without a toast.
			int iRegCnt = Integer.parseInt(lineCallRegCnt);
			
			// Zero or a negative count is refused.
			if(iRegCnt <= 0){
				CommonUtil.showToastShort (
						mActivity,
						res.getString(R.string.whouserpagefragment_fragment_layout_chkCallDelLineCallTelInfo_toast_3));
				return;
			}
			
			// 2. 삭제할 값(각통신사)이 없으면 메시지 출력함 - 체크박스 선택 유무값체크
			if(!FLG_SEL_USER_TXT && !FLG_SEL_COM_TXT && !FLG_SEL_SMS_TXT && !FLG_SEL_WEB_TXT ){
				// At least one row must be checked.
				CommonUtil.showToastShort (
						mActivity,
						res.getString(R.string.whouserpagefragment_fragment_layout_chkCallDelLineCallTelInfo_toast_4));
				return;
			}
			
			// 전송값수
			String sCnt = Integer.toString(0
					+ (FLG_SEL_USER_TXT ? 1 : 0)
					+ (FLG_SEL_COM_TXT ? 1 : 0)
					+ (FLG_SEL_SMS_TXT ? 1 : 0)
					+ (FLG_SEL_WEB_TXT ? 1 : 0));
			
			/******************************************************
			 * 01. 경고창
			 ******************************************************/
			commonDialog = new CommonDialog.Builder(mActivity
					, res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_title)
					, res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_conetnt1)
					+ sCnt
					+ res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_conetnt2)
					+ lineCallRegCnt
					+ res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_conetnt3)  + "\n"
					, res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_btn_confirm)
					, res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_btn_cancle)
					, oclchkCallDelLineCallTelInfo()).createShow();
		}catch (Exception ex){}
	}
	
	private DialogInterface.OnClickListener oclchkCallDelLineCallTelInfo() {
		return new DialogInterface.OnClickListener() {
			// Runs the delete, then closes the dialog.
			public void onClick(DialogInterface dialogInterface, int i) {
				
				// 유선전화 수신차단 번호 삭제처리 #7
				callDelLineCallTelInfo();
				// 팝업창 종료
				dialogInterface.cancel();
			}
		};
	}

	// 유선전화 수신차단 번호 삭제처리 #7
	// 선택된 값들을 체크하여 값변경 처리
	private void callDelLineCallTelInfo(){
		// Sends the checked rows as flags for the stored MST_NO together with the user key and the
		// wired number; any exception toasts a failure.
		try{
			
			if (CommonUtil.chkDoubleClick()) return;
						
			//  00. 선언부 및 할당 
			String REQ_USER = LINE_CALL_REQ_USER;		// 유저식별자 
			String REQ_TEL_NO = LINE_CALL_AUTH_NUMBER;	// 유선전화번호
			
			// Example: user and web checked give "1", "", "", "1".
			String USER_TXT_FLAG = FLG_SEL_USER_TXT ? "1" : ""; // 사용자요청 변경여부
			String COM_TXT_FLAG = FLG_SEL_COM_TXT ? "1" : "";   // 통신사 변경여부
			String SMS_TXT_FLAG = FLG_SEL_SMS_TXT ? "1" : "";   // SMS변경여부
			String WEB_TXT_FLAG = FLG_SEL_WEB_TXT ? "1" : "";   // WEB변경여부
			
			/******************************************************
			 * 01. 서버송신
			 ******************************************************/
			WhoLineCallMentVO mWhoLineCallMentVO = new WhoLineCallMentVO();
			
			// 처리대상 식별자
			mWhoLineCallMentVO.MST_NO = GET_AUTH_INFO_VO.MST_NO;
			
			mWhoLineCallMentVO.REQ_USER = REQ_USER;
			mWhoLineCallMentVO.REQ_TEL_NO = REQ_TEL_NO;

			mWhoLineCallMentVO.USER_TXT_FLAG = USER_TXT_FLAG;
			mWhoLineCallMentVO.COM_TXT_FLAG = COM_TXT_FLAG;
			mWhoLineCallMentVO.SMS_TXT_FLAG = SMS_TXT_FLAG;
			mWhoLineCallMentVO.WEB_TXT_FLAG = WEB_TXT_FLAG;
			
			delLineCallTelInfo = new DelLineCallTelInfo(mWhoLineCallMentVO);
			delLineCallTelInfo.start();
		}catch (Exception ex){
			CommonUtil.showToastShort (
					mActivity,
					res.getString(R.string.whouserpagefragment_fragment_layout_callDelLineCallTelInfo_toast));
		}
	}
	
	// 대체번호 등록 해제처리 #8
	// 전화번호 해지 호출시
	private void resultDelLineCallTelInfo(WhoLineCallMentVO mWhoLineCallMentVO, boolean hasError){
		// Main-thread outcome of the delete: failure toasts; success clears all four checks,
		// lowers the count by one and reruns the lookup after the 800 ms delay.
		try{
			if (hasError) {
				CommonUtil.showToastShort (
						mActivity,
						res.getString(R.string.whouserpagefragment_fragment_layout_resultDelLineCallTelInfo_toast));
				return;
			}else{
				
				// 처리후 초기화
				FLG_SEL_USER_TXT = false;
				FLG_SEL_COM_TXT = false;
				FLG_SEL_SMS_TXT = false;
				FLG_SEL_WEB_TXT = false;
				ivWiredPhoneRegCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
				ivWiredPhoneRegComCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
				ivWiredPhoneRegSmsCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
				ivWiredPhoneWebCheck.setImageResource(R.drawable.com_reply_submit_btn_off);

				// - 초기값 복원
				String lineCallRegCnt = CommonUtil.chgNullToEmpStr(tvWiredPhoneCnt.getText ().toString());
				
				// 값이 없으면 0
				int iRegCnt = 0;
				// A blank count counts as 0.
				if (CommonUtil.isNotNullBlank(lineCallRegCnt))
				iRegCnt = Integer.parseInt(lineCallRegCnt);

				// 한개뺀뒤
				iRegCnt = iRegCnt - 1;
				
				// Floors at 0: "3" becomes "2", while "0" gives -1 and is shown as "0".
				if(iRegCnt < 0){
					lineCallRegCnt = "0";
				}else{
					lineCallRegCnt = Integer.toString(iRegCnt);
				}
												
				tvWiredPhoneCnt.setText (lineCallRegCnt);
				// - 초기값 복원 끝
				
				// TASK 1.
				// 00. Fragment Mode 변환처리 - 초기화
				//      - 이시점에서는 Layout , Btn 의 visible 값을 미리 조치 한다.
				llWiredPhoneBtnPhase1.setVisibility (View.GONE);
				llWiredPhoneMainPhase1.setVisibility (View.GONE);
				rlWiredPhoneNoneData.setVisibility(View.GONE);
				llWiredPhoneViewRegTxt.setVisibility(View.GONE);
				llWiredPhoneViewRegComTxt.setVisibility(View.GONE);
				llWiredPhoneViewRegSmsTxt.setVisibility(View.GONE);
				llWiredPhoneViewWebTxt.setVisibility(View.GONE);
				
				// The loading view shows until the rerun lookup answers.
				rlWiredPhoneLoading.setVisibility (View.VISIBLE);
				
				// 01. 타겟 전화번호 표시 - 'Target Number'
				try{
					String WIRED_PHONE_NUMBER = "";
					if(CommonUtil.isNotNullBlank(LINE_CALL_AUTH_NUMBER)){
						WIRED_PHONE_NUMBER = CommWhoUtil.convPhoneNumberFormatText(sContext, LINE_CALL_AUTH_NUMBER);
					}
					
					tvWiredPhoneNumber.setText(WIRED_PHONE_NUMBER);
				}catch(Exception ex){}
				
				// The input row and request button are shown again while the rerun lookup runs.
				llWiredPhoneBtnPhase1.setVisibility (View.VISIBLE);
				llWiredPhoneMainPhase1.setVisibility (View.VISIBLE);
				
				// loading 창 없애주는 함수
				loadingViewSleepCall ();
			}
		}catch (Exception ex){}
	}
	// method - end
	///////////////////////
	
	////////////////////////////////////////////////////////////////////

	private void resetWiredPhoneValues(){
		// Called from onResume: returns the wired page to the input phase, closes the auth and
		// common dialogs, forgets the verified number and pass flag, and clears the input.
		try{
			// 01. 유선전화수신 영역 초기화
			if(llWiredPhoneMainPhase1 != null && llWiredPhoneMainPhase2 != null){
				// Only the two main phase views are checked before this block; the other views are
				// checked one by one.
				llWiredPhoneBtnPhase1.setVisibility (View.VISIBLE);
				llWiredPhoneMainPhase1.setVisibility (View.VISIBLE);
				llWiredPhoneBtnPhase2.setVisibility (View.GONE);
				llWiredPhoneMainPhase2.setVisibility (View.GONE);
				
				if(rlWiredPhoneNoneData != null){
					rlWiredPhoneNoneData.setVisibility (View.GONE);
				}

				if(llWiredPhoneViewRegTxt != null){
					llWiredPhoneViewRegTxt.setVisibility (View.GONE);
				}
				if(llWiredPhoneViewRegComTxt != null){
					llWiredPhoneViewRegComTxt.setVisibility(View.GONE);
				}
				if(llWiredPhoneViewRegSmsTxt != null){
					llWiredPhoneViewRegSmsTxt.setVisibility(View.GONE);
				}
				if(llWiredPhoneViewWebTxt != null){
					llWiredPhoneViewWebTxt.setVisibility(View.GONE);
				}
				
				if(rlWiredPhoneLoading != null){
					// The loading view is also set visible in the input phase.
					rlWiredPhoneLoading.setVisibility (View.VISIBLE);				
				}
			}
			
			// 전화번호 인증창이 있으면 닫아줌
			if(authDialog != null && authDialog.isShowing()){
				authDialog.dismiss();
			}
			
			// commonDialog may hold any earlier confirm or help dialog, not only a wired-line one.
			if(commonDialog != null && commonDialog.isShowing()){
				commonDialog.dismiss();
			}
			
			// 등록 시도번호 삭제
			LINE_CALL_AUTH_NUMBER = "";
			// 인증 통과여부 종료
			CALL_AUTH_DIALOG_PASS_FLG = false;
			
			if(etWiredPhoneLocalNumber != null){
				etWiredPhoneLocalNumber.setText ("");
			}
						
		}catch(Exception ex){}
	}	
	
////////////////////////////////////////////////////////////////////////
// 전화번호 등록 - start
////////////////////////////////////////////////////////////////////////
	
	//안심번호 리스트 화면 에러 처리
	private void safeNumListViewHandler(String $errType){
		// Shows exactly one of the list, empty, no-connection and error views for the four keys;
		// an unknown key changes nothing.
		try{
			if("LIST".equals($errType)){
				llMySafetyListView.setVisibility(View.VISIBLE);
				llMySafetyNoListView.setVisibility(View.GONE);
				llMySafetyNoConnectView.setVisibility(View.GONE);
				llMySafetyErrorView.setVisibility(View.GONE);
			}else if("NOLIST".equals($errType)){
				llMySafetyListView.setVisibility(View.GONE);
				llMySafetyNoListView.setVisibility(View.VISIBLE);
				llMySafetyNoConnectView.setVisibility(View.GONE);
				llMySafetyErrorView.setVisibility(View.GONE);
			}else if("NOCONNECT".equals($errType)){
				llMySafetyListView.setVisibility(View.GONE);
				llMySafetyNoListView.setVisibility(View.GONE);
				llMySafetyNoConnectView.setVisibility(View.VISIBLE);
				llMySafetyErrorView.setVisibility(View.GONE);
			}else if("ERROR".equals($errType)){
				llMySafetyListView.setVisibility(View.GONE);
				llMySafetyNoListView.setVisibility(View.GONE);
				llMySafetyNoConnectView.setVisibility(View.GONE);
				llMySafetyErrorView.setVisibility(View.VISIBLE);
			}
		}catch(Exception ex){}
	}
	
	// 안심번호 등록을 위한 팝업창 오픈
	private void callMySafeNumRegDialog(){
		
		// Register mode: no existing row is passed, and the buttons are wired here after
		// createShow.
		regEditDialog = new WhoMySafeNumberDialog.Builder(mActivity, "050안심번호 등록", "등록", false, null).createShow();

		regEditDialog.findViewById (R.id.id_btn_dialog_cancle).setOnClickListener (new View.OnClickListener () {
			public void onClick(View v) {
				regEditDialog.cancel ();
			}
		});
		
		regEditDialog.findViewById (R.id.id_btn_dialog_confirm).setOnClickListener (new View.OnClickListener () {
			public void onClick (View v) {
				// 넘어온 인자값을 체크해야함
				String phoneNumber = ((EditText) regEditDialog.findViewById (R.id.id_et_mysafe_dialog_safe_number)).getText ().toString ();
								
				String snNumber = ((EditText) regEditDialog.findViewById (R.id.id_et_mysafe_dialog_sn_number)).getText ().toString ();						
				
				// 차량번호는 고정값 사용
				String carNumber = "안심번호";
				
				String safeMsg = ((EditText) regEditDialog.findViewById (R.id.id_et_mysafe_dialog_safe_msg)).getText ().toString ();											
				
				// 01. 조회용 번호 유효성 체크 - 필수값
				if (CommonUtil.isNullBlank (phoneNumber)) {
					// Each required field stops with its own toast; the car-number text is the
					// fixed value set above.
					CommonUtil.showToast (mActivity,  "안심번호를 입력해주세요.");
					return;
				}
				
				// 02. 시리얼 번호 not null
				if (CommonUtil.isNullBlank (snNumber)) {
					CommonUtil.showToast (mActivity,  "시리얼번호를 입력해주세요.");
					return;
				}
				
				// 03. 차량번호 not null
				if (CommonUtil.isNullBlank (carNumber)) {
					CommonUtil.showToast (mActivity,  "차량번호를 입력해주세요.");
					return;
				}
				
				// 04. 고객메시지 not null
				if (CommonUtil.isNullBlank (safeMsg)) {
					CommonUtil.showToast (mActivity,  "메세지를 입력해주세요.");
					return;
				}
				
				// 05.  서버 처리용 특수기호 제거처리
				try{
					// A filter failure leaves the message as typed.
					safeMsg = FilterUtil.specialCharFilter(safeMsg);
				}catch(Exception ex){}
				
				// 06. 서버송신부분 셋팅
				WhoMySafeNumberActivityVO mWhoMySafeNumberActivityVO = new WhoMySafeNumberActivityVO();
				
				// 사용자 이메일키코드 할당
				mWhoMySafeNumberActivityVO.EMAILKEY = TARGET_USER_EMAIL_KEY;
				// 안심번호
				mWhoMySafeNumberActivityVO.SAFE_NUM = phoneNumber;
				// 시리얼고유번호
				mWhoMySafeNumberActivityVO.SN_NUM = snNumber;
				// 차량번호
				mWhoMySafeNumberActivityVO.CAR_NO = "안심번호";
				// 고객메세지
				mWhoMySafeNumberActivityVO.SAFE_MSG = safeMsg;
				// 사용자 전화번호
				mWhoMySafeNumberActivityVO.TEL_NO = CommonAndrUtil.getDeviceTelNo (mActivity);								
				
				// - 전화번호 등록불가능한 케이스
				if("000000000000000".equals(mWhoMySafeNumberActivityVO.TEL_NO)){
					// The all-zero device number can't register; the dialog stays open.
					CommonUtil.showToast (mActivity, "등록이 불가능한 전화번호 입니다.");
					return;
				}
					
				// The dialog stays open until the answer; only the success branch dismisses it.
				callmThreadRequestRegSafeNumServlet(mWhoMySafeNumberActivityVO);
			}
		});
	}
	
	////////////////////////////////////////////////////////////////////////
	// 전화번호 등록 - start (ect Fragment 포함)
	////////////////////////////////////////////////////////////////////////
	// 안심번호 등록 요청
	private void callmThreadRequestRegSafeNumServlet(WhoMySafeNumberActivityVO mWhoMySafeNumberActivityVO){
		// Without a network CommWhoUtil shows its own message and no thread starts.
		try {
			// - 안드로이드가 네트워크를 사용할 수 없으면, 메시지 출력 후 메소드 종료
			if (!CommWhoUtil.isNetworkConnectedMessage(mActivity))
				return;
						
			// 안심번호 등록 스레드 실행부(서버)
			mThreadRequestRegSafeNumServlet = new ThreadRequestRegSafeNumServlet(mWhoMySafeNumberActivityVO);
			mThreadRequestRegSafeNumServlet.start();
			
			// Progress shows after the thread starts; the ret method hides it on every answer.
			showLoadDialog();

		} catch (Exception ex) {}
	}
	
	private void showLoadDialog(){
		// Reuses a dialog that is still showing; this one is created cancelable, unlike the
		// account and Naya ones.
		if (screenLoadProgressDialog == null || !screenLoadProgressDialog.isShowing()) {
			screenLoadProgressDialog = ScreenLoadProgressDialog.show (mActivity,true, R.drawable.com_who_screen_progressbar_custom_style);
		}
	}
	
	private void hideLoadDialog(){
		// 화면 로딩 닫음
		if (screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()) {
			screenLoadProgressDialog.dismiss();
		}
	}
	
	// 안심번호 등록 처리
	private void retmThreadRequestRegSafeNumServlet (WhoMySafeNumberActivityVO mWhoMySafeNumberActivityVO) {
		// Main-thread outcome of registration: a null answer or blank code toasts a failure, EU112
		// asks the user to check the numbers, SU111 closes the dialog and reloads the list, other
		// codes toast a failure.
		try {
			// 화면 로딩 닫음
			hideLoadDialog();
			if(mWhoMySafeNumberActivityVO == null){
				CommonUtil.showToast (mActivity, "등록에 실패하였습니다.\n다시 시도해 주세요.");
				return;
			}
			
			String RES_CODE = mWhoMySafeNumberActivityVO.RES_CODE; // 결과코드
			
			if(CommonUtil.isNullBlank(RES_CODE)){
				CommonUtil.showToast (mActivity, "등록에 실패하였습니다.\n다시 시도해 주세요.");
				
				return;	
			}else if("EU112".equals(RES_CODE)){
				// 01. 안심번호 또는 시리얼번호가 맞지 않는 경우
				CommonUtil.showToast (mActivity, "안심번호와 시리얼번호를 확인해 주세요.");
			}else if("SU111".equals(RES_CODE)){
				// 04. 정상등록된 경우
				CommonUtil.showToast (mActivity, "안심번호를 등록하였습니다.");
				
				// On SU111 the dialog closes and the list is fetched again.
				if(regEditDialog != null && regEditDialog.isShowing()){
					// 등록창 팝업 종료
					regEditDialog.dismiss();					
				}
				
				// 리스트 다시 불러옴
				getSafeNumber();
			}else{
				// 05. 시스템 오류
				CommonUtil.showToast (mActivity, "등록에 실패하였습니다.\n다시 시도해 주세요.");
			}

		} catch (Exception ex) {}
	}
	////////////////////////////////////////////////////////////////////////
	// 전화번호 등록 - end
	////////////////////////////////////////////////////////////////////////
	
	////////////////////////////////////////////////////////////////////////
	// 안심번호 리스트 조회 - start
	////////////////////////////////////////////////////////////////////////
	private void getSafeNumber(){
		// Without a network the no-connection view shows and the method goes on;
		// callThreadRequestGetSafeNumListServlet checks again and returns, so no request is sent.
		try{
			// 전송부문 네트워크 검사
			if (!CommWhoUtil.isNetworkConnectedMessage(mActivity)){
				// 네트워크 문제발생시 - 서비스 화면 에러 처리함
				safeNumListViewHandler("NOCONNECT");
			}
			
			// Re-reads the account when the e-mail key is still blank.
			if(CommonUtil.isNullBlank(TARGET_USER_EMAIL_KEY)){
				// 계정 여부 선검색
				commAccountVO = CommWhoUtil.getEmailAccountInfo (mActivity);
				
				// 01. 이메일계정
				try{
					TARGET_USER_EMAIL = commAccountVO.email;
				}catch(Exception ex){
					TARGET_USER_EMAIL = "";
				}

				// 02. 이메일계정별 키코드값
				try{
					TARGET_USER_EMAIL_KEY = commAccountVO.emailkey;
				}catch(Exception ex){
					TARGET_USER_EMAIL_KEY = "";
				}
			}
						
			// 안심번호리스트 전송
			// - 004. 키코드만 필요함(userID 는 사용하지 않음)
			WhoMySafeNumberActivityVO mWhoMySafeNumberActivityVO = new WhoMySafeNumberActivityVO();
			
			// The list request carries only the e-mail key.
			mWhoMySafeNumberActivityVO.EMAILKEY = TARGET_USER_EMAIL_KEY;
			
			// 안심번호 리스트 조회 servlet
			callThreadRequestGetSafeNumListServlet(mWhoMySafeNumberActivityVO);
			
		}catch (Exception ex){}
	}
	
	// 안심번호 리스트 조회 servlet 호출
	private void callThreadRequestGetSafeNumListServlet(WhoMySafeNumberActivityVO $mWhoMySafeNumberActivityVO){
		try {
			// - 안드로이드가 네트워크를 사용할 수 없으면, 메시지 출력 후 메소드 종료
			if (!CommWhoUtil.isNetworkConnectedMessage(mActivity))
				return;
						
			// 안심번호 조회 스레드 실행부(서버)
			mThreadRequestGetSafeNumListServlet = new ThreadRequestGetSafeNumListServlet($mWhoMySafeNumberActivityVO);
			mThreadRequestGetSafeNumListServlet.start();
			
			showLoadDialog();

		} catch (Exception ex) {}
	}
	
	// 안심번호 리스트 조회 결과 처리
	private void retThreadRequestGetSafeNumListServlet (WhoMySafeNumberActivityVO mWhoMySafeNumberActivityVO) {
		// Main-thread outcome of the list: null or blank code shows the error view, EU132 the
		// empty view, SU131 with rows the list, other codes the error view; SU131 without rows
		// changes no view.
		try {
			// 화면 로딩 닫음
			hideLoadDialog();
			
			if(mWhoMySafeNumberActivityVO == null){
				safeNumListViewHandler("ERROR");
				
				return;
			}
			
			String RES_CODE = mWhoMySafeNumberActivityVO.RES_CODE; // 결과코드
			
			if(CommonUtil.isNullBlank(RES_CODE)){
				
				safeNumListViewHandler("ERROR");
				
				return;	
			}else if("EU132".equals(RES_CODE)){
				// 01. 안심번호 리스트가 없을경우
				safeNumListViewHandler("NOLIST");
			}else if("SU131".equals(RES_CODE)){
				// 02. 안심번호 리스트가 있을경우 LIST 안에 데이터 있음
				if(mWhoMySafeNumberActivityVO.SAFENUM_LIST != null && mWhoMySafeNumberActivityVO.SAFENUM_LIST.size() > 0){
					
					// 안심번호 리스트 오브젝트 초기화
					arMySafeNubmerList = new ArrayList<WhoMySafeNumberListVO>();
					// 리턴되어진 결과치 임시 저장부
					WhoMySafeNumberListVO whoMySafeNumberListVO;
					
					// 할당부
					for(int i = 0; i < mWhoMySafeNumberActivityVO.SAFENUM_LIST.size(); i++){
						// A fresh list each time, so SEL_POS and the adapter both index the rows
						// of this answer.
						whoMySafeNumberListVO = (WhoMySafeNumberListVO) mWhoMySafeNumberActivityVO.SAFENUM_LIST.get(i);
						arMySafeNubmerList.add(whoMySafeNumberListVO);
					}
					
					if(arMySafeNubmerList != null && arMySafeNubmerList.size() > 0){
						safeNumListViewHandler("LIST");
						mWhoMySafeNubmerListAdapter = new WhoMySafeNubmerListAdapter(mActivity, R.layout.whomysafenumberactivity_list_layout, arMySafeNubmerList);
						lvMySafetyList.setAdapter(mWhoMySafeNubmerListAdapter);
						// The ListView's height is set from its measured rows so every row is
						// shown at full height.
						setListViewHeightBasedOnChildren(lvMySafetyList);
						// The click listener is set again each time the list is rebuilt.
						lvMySafetyList.setOnItemClickListener(advOclSafeNumList);
						// 어댑터 갱신을 시켜줌
						mWhoMySafeNubmerListAdapter.notifyDataSetChanged();
						
					}else{
						safeNumListViewHandler("NOLIST");
					}
					
				}
			}else{
				// 05. 시스템 오류
				safeNumListViewHandler("ERROR");
			}
		} catch (Exception ex) {}
	}

    /**
     * Sets the ListView height to the sum of its measured rows plus dividers; without an adapter
     * it leaves the height as it is.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) measures each row with unspecified size, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // Example: 3 rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304 px; only called
        // with a non-empty list, so count - 1 is never negative here.
        par.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(par);
        listView.requestLayout();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    // 설정 팝업
    public void callMySafeSettingDialog(int pos, String num) {
        // Opens the settings dialog for one row; the guard drops a second quick tap.
        try {
            if(CommonUtil.chkDoubleClick())
                return;

            // Kept for the edit, stop and flag-flip steps that follow from this dialog.
            SEL_POS = pos;

            // num is the row's DEL_REQ_FLAG, passed to the dialog builder.
            settingDialog = new WhoMySafeNumberSettingDialog.Builder(mActivity, num).
                    createShow();

            settingDialog.findViewById(R.id.id_ll_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The edit dialog opens first, then the settings dialog closes.
                    callMySafeNumModDialog();
                    settingDialog.cancel();
                }
            });

            settingDialog.findViewById(R.id.id_ll_use_stop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMySafeNumDelDialog();
                    settingDialog.cancel();
                }
            });


            settingDialog.findViewById(R.id.id_ll_samrtblock_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    settingDialog.cancel();
                }
            });
        } catch (Exception e) { }
    }

    private void callMySafeNumModDialog() {
        // An empty list or a missing row toasts the shared failure text and opens no dialog.
        if(arMySafeNubmerList == null || arMySafeNubmerList.size() == 0) {
            CommonUtil.showToast(mActivity, "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
            return;
        }

        // SEL_POS comes from the last list tap; the list itself is replaced by every fetch that
        // returns rows.
        WhoMySafeNumberListVO vo = arMySafeNubmerList.get(SEL_POS);
        if(vo == null) {
            CommonUtil.showToast(mActivity, "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
            return;
        }

        // Edit mode passes the row so the dialog can show its values.
        regEditDialog = new WhoMySafeNumberDialog.Builder(mActivity,
                "050\uc548\uc2ec\ubc88\ud638 \uc218\uc815",
                "\uc218\uc815",
                true,
                vo)
                .createShow();

        regEditDialog.findViewById(R.id.id_btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regEditDialog.cancel();
            }
        });


        regEditDialog.findViewById(R.id.id_btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String safeNumber = ((EditText)regEditDialog.findViewById(R.id.id_et_mysafe_dialog_safe_number)).getText().toString();
                String snNumber = ((EditText)regEditDialog.findViewById(R.id.id_et_mysafe_dialog_sn_number)).getText().toString();
                String carNo = ((EditText)regEditDialog.findViewById(R.id.id_et_mysafe_dialog_car_no)).getText().toString();
                String safeMsg = ((EditText)regEditDialog.findViewById(R.id.id_et_mysafe_dialog_safe_msg)).getText().toString();

                // Each field must be non-blank; unlike registration, the car number comes from the
                // input.
                if(CommonUtil.isNullBlank(safeNumber)) {
                    CommonUtil.showToast(mActivity, "\uc548\uc2ec\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.");
                    return;
                }

                if(CommonUtil.isNullBlank(snNumber)) {
                    CommonUtil.showToast(mActivity, "\uc2dc\ub9ac\uc5bc\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.");
                    return;
                }

                if(CommonUtil.isNullBlank(carNo)) {
                    CommonUtil.showToast(mActivity, "\ucc28\ub7c9\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.");
                    return;
                }

                if(CommonUtil.isNullBlank(safeMsg)) {
                    CommonUtil.showToast(mActivity, "\uba54\uc138\uc9c0\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.");
                    return;
                }

                // The edit request carries no device number, and the message is sent as typed.
                WhoMySafeNumberActivityVO vo = new WhoMySafeNumberActivityVO();
                vo.EMAILKEY = TARGET_USER_EMAIL_KEY;
                vo.SAFE_NUM = safeNumber;
                vo.SN_NUM = snNumber;
                vo.CAR_NO = carNo;
                vo.SAFE_MSG = safeMsg;

                callmThreadRequestModSafeNumServlet(vo);
            }
        });
    }

    /**
     * Same pattern as registration: network check, thread start, then the progress dialog.
     */
    private void callmThreadRequestModSafeNumServlet(WhoMySafeNumberActivityVO sendVO) {
        try {
            if (!CommWhoUtil.isNetworkConnectedMessage(mActivity))
                return;

            mThreadRequestEditSafeNumServlet = new ThreadRequestEditSafeNumServlet(sendVO);
            mThreadRequestEditSafeNumServlet.start();
            showLoadDialog();

        } catch (Exception e) { }
    }

    /**
     * Main-thread outcome of an edit: a null answer or blank code toasts a failure, EU122 has its
     * own toast, SU121 closes the dialog and reloads the list, other codes toast a failure.
     */
    private void retThreadRequestEditSafeNumServlet(WhoMySafeNumberActivityVO vo) {
        try {
            hideLoadDialog();
            if(vo == null) {
                CommonUtil.showToast(mActivity, "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            String resCode = vo.RES_CODE;
            if(CommonUtil.isNullBlank(resCode)) {
                CommonUtil.showToast(mActivity, "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            // 안심번호 사용기간이 만료된 경우
            if("EU122".equals(resCode)) {
                CommonUtil.showToast(mActivity, "\uc0ac\uc6a9\uae30\uac04\uc774 \ub9cc\ub8cc\ub41c \ubc88\ud638\uc785\ub2c8\ub2e4.");
                return;
            }


            if("SU121".equals(resCode)) {
                CommonUtil.showToast(mActivity, "\uc548\uc2ec\ubc88\ud638 \uc815\ubcf4\ub97c \uc218\uc815 \ud558\uc600\uc2b5\ub2c8\ub2e4.");
                if(regEditDialog != null && regEditDialog.isShowing()) {
                    regEditDialog.dismiss();
                }
                getSafeNumber();
            } else {
                CommonUtil.showToast(mActivity, "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
            }
        } catch (Exception e) { }
    }

    // 이용 중지 및 재개 요청 팝업
    private void callMySafeNumDelDialog() {
        // Asks whether to stop or resume the selected row; a missing list, row or flag toasts a
        // failure.
        try {
            if(arMySafeNubmerList == null || arMySafeNubmerList.size() == 0) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            WhoMySafeNumberListVO vo = arMySafeNubmerList.get(SEL_POS);
            if(vo == null) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            String delReqFlag = CommonUtil.chgNullToEmpStr(vo.DEL_REQ_FLAG);
            if(CommonUtil.isNullBlank(delReqFlag)) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            // Flag "0" picks the first label and any other value the second.
            String whoStr = "0".equals(delReqFlag)
                    ? "\uc0ac\uc6a9\uc815\uc9c0 "
                    : "\uc7ac\uc0ac\uc6a9 ";

            commonDialog = new CommonDialog.Builder(
                    mActivity,
                    "\uc548\ub0b4",
                    whoStr + "\uc2e0\uccad\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?",
                    "\ud655\uc778",
                    "\ucde8\uc18c",
                    ocl_callMySafeNumDelDialog()
            ).createShow();

        } catch (Exception e) { }
    }

    private DialogInterface.OnClickListener ocl_callMySafeNumDelDialog() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the question, then sends the request for the row at SEL_POS.
                dialog.cancel();
                callThreadRequestDelSafeNumServlet();
            }
        };
    }

    /**
     * Sends the opposite flag for the selected row's number together with the e-mail key.
     */
    private void callThreadRequestDelSafeNumServlet() {
        try {

            if(arMySafeNubmerList == null || arMySafeNubmerList.size() == 0) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            WhoMySafeNumberListVO vo = arMySafeNubmerList.get(SEL_POS);
            if(vo == null) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            String delReqFlag = CommonUtil.chgNullToEmpStr(vo.DEL_REQ_FLAG);
            if(CommonUtil.isNullBlank(delReqFlag)) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            // Flips the flag: "0" sends "1", any other value sends "0".
            String newFlag = "0".equals(delReqFlag) ? "1" : "0";

            WhoMySafeNumberActivityVO sendVO = new WhoMySafeNumberActivityVO();
            sendVO.EMAILKEY = TARGET_USER_EMAIL_KEY;
            sendVO.SAFE_NUM = CommonUtil.chgNullToEmpStr(vo.SAFETY_TEL_NO);
            sendVO.DEL_REQ_FLAG = newFlag;

            mThreadRequestDelSafeNumServlet = new ThreadRequestDelSafeNumServlet(sendVO);
            mThreadRequestDelSafeNumServlet.start();
            showLoadDialog();

        } catch (Exception e) { }
    }

    /**
     * Main-thread outcome: only SU141 flips the local row; other answers toast a failure.
     */
    private void retThreadRequestDelSafeNumServlet(WhoMySafeNumberActivityVO vo) {
        try {
            hideLoadDialog();

            if(vo == null) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            String resCode = vo.RES_CODE;
            if(CommonUtil.isNullBlank(resCode)) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            if("SU141".equals(resCode)) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc774 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
                retThreadRequestDelSafeNumServletReSetList();
            } else {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
            }
        } catch (Exception e) { }
    }

    // 요청 성공 시 선택된 항목의 사용 상태를 뒤집어 목록을 갱신한다
    private void retThreadRequestDelSafeNumServletReSetList() {
        // Flips the row at SEL_POS the same way the request did, e.g. "0" becomes "1", and redraws
        // the list without a new fetch.
        try {

            if(arMySafeNubmerList == null || arMySafeNubmerList.size() == 0) {
                return;
            }

            WhoMySafeNumberListVO vo = arMySafeNubmerList.get(SEL_POS);
            if(vo == null) {
                return;
            }

            String delReqFlag = CommonUtil.chgNullToEmpStr(vo.DEL_REQ_FLAG);
            if(CommonUtil.isNullBlank(delReqFlag)) {
                return;
            }

            String newFlag = "0".equals(delReqFlag) ? "1" : "0";

            arMySafeNubmerList.get(SEL_POS).DEL_REQ_FLAG = newFlag;
            mWhoMySafeNubmerListAdapter.notifyDataSetChanged();

        } catch (Exception e) { }
    }

    /**
     * Shows the help for one page and logs the matching event; an unknown type still opens the
     * dialog but logs nothing.
     */
    private void callHelpDialog(String type) {
        try {
            commonDialog = new WhoUserPageHelpDialog.Builder(mActivity, type)
                    .createShow();
        } catch (Exception e) {
        }

        try {
            if ("NAYA".equals(type))
                CommFirebaseLogEvent.setLogEvent(mContext, "NAYAINFO_HELP_CLICK");
            else if ("LINETEL".equals(type))
                CommFirebaseLogEvent.setLogEvent(mContext, "LINEINFO_HELP_CLICK");
            else if ("MYINFO".equals(type))
                CommFirebaseLogEvent.setLogEvent(mContext, "TELINFO_HELP_CLICK");
            else if ("SAFE".equals(type))
                CommFirebaseLogEvent.setLogEvent(mContext, "SAFEINFO_HELP_CLICK");
        } catch (Exception e) {
        }
    }

    private void callSafeNumRegReqPage() {
        if (CommonUtil.chkDoubleClick())
            return;

        // Opens the web viewer with the safe-call page; the extras set its type, mode, address,
        // toast and title.
        Intent intent = new Intent(mContext, WhoWebViewerActivity.class);
        intent.putExtra("WEB_VIEWER_TYPE", "TYPE2");
        intent.putExtra("WEB_VIEW_FLG", "DEFAULT");
        intent.putExtra("URL", CommWhoDefine.URL_SAFECALL);
        intent.putExtra("TOAST_STR", res.getString(R.string.whomoremenu_safecall_toast));
        intent.putExtra("TITLE", res.getString(R.string.whomoremenu_safecall_web_title));
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Order matters: getAndrData sets ACC_FLG and tbAndrPRMstVO, which checkAccFlg and
     * setPRUserData then read; the wired page is reset on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        getAndrData();

        checkAccFlg();

        setPRUserData(tbAndrPRMstVO);

        // 유선번호 관련 UI 기본값 세팅하기
        resetWiredPhoneValues();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismisses every dialog still showing, clears the statics so late posts and static calls
        // no longer reach this fragment's views, and closes the database.
        super.onDestroy();

        try {

            if(dialog_addAccont != null && dialog_addAccont.isShowing()) {
                dialog_addAccont.dismiss();
            }

            if(nayaDialog != null && nayaDialog.isShowing()) {
                nayaDialog.dismiss();
            }
            if(authDialog != null && authDialog.isShowing()) {
                authDialog.dismiss();
            }
            if(commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()) {
                screenLoadProgressDialog.dismiss();
            }

            if(regEditDialog != null && regEditDialog.isShowing()) {
                regEditDialog.dismiss();
            }

            if(settingDialog != null && settingDialog.isShowing()) {
                settingDialog.dismiss();
            }

            // With sHandler null, a lookup thread still running skips its post; the static views
            // are released below.
            sHandler = null;
            sContext = null;
            CCODE = "";

            llWiredPhoneMainPhase1 =null;
            llWiredPhoneMainPhase2 =null;
            llWiredPhoneBtnPhase1 =null;
            llWiredPhoneBtnPhase2 =null;
            tvWiredPhoneNumber =null;
            tvWiredPhoneCnt =null;
            rlWiredPhoneLoading = null;
            rlWiredPhoneNoneData = null;
            llWiredPhoneViewRegTxt = null;
            llWiredPhoneViewRegComTxt = null;
            llWiredPhoneViewRegSmsTxt = null;
            llWiredPhoneViewWebTxt = null;
            tvWiredPhoneNoneDataTxt = null;
            tvWiredPhoneRegTxt = null;
            tvWiredPhoneRegComTxt = null;
            tvWiredPhoneRegSmsTxt = null;
            tvWiredPhoneWebTxt = null;
            authDialog = null;
            res_static = null;

            LINE_CALL_AUTH_NUMBER = "";
            CALL_AUTH_DIALOG_PASS_FLG = false;

            finishDB();
        } catch (Exception e){ }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Closes the database and DAO; controlDAO set to null makes a second call do nothing.
     */
    private void finishDB() {
        try {
            if(controlDAO != null) {
                if(db != null) { db.close(); }
                controlDAO.close();
                controlDAO = null;
            }
        }
        catch (Exception e) {
            DebugPrint.debugLog("WHO", "finshDB\n" + e.getMessage(), 3);
        }
    }

    /**
     * Deletes the checked wired texts; success needs the expected response id and SG1301, and the
     * finally block always posts the outcome to resultDelLineCallTelInfo.
     */
    class DelLineCallTelInfo extends Thread {
        boolean errFlg = false;
        WhoLineCallMentVO retVO = null;
        WhoLineCallMentVO delVO = null;

        public DelLineCallTelInfo(WhoLineCallMentVO inVo) {
            this.delVO = inVo;
        }

        @Override
        public void run() {
            WhoLineCallConnectHttpServletClass wlcchsc = new WhoLineCallConnectHttpServletClass();
            try {
                GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(CCODE);
                this.retVO = wlcchsc.requestDelLineCallTelInfo(delVO, globalParamVO);
                // A null answer throws here and counts as an error.
                if ("ResDelLineCallTelInfo".equals(retVO.RES_ID) && "SG1301".equals(retVO.RES_CODE)) {

                } else {
                    errFlg = true;
                }
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                errFlg = true;
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            resultDelLineCallTelInfo(retVO, errFlg);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }

    /**
     * Static so the static delay task can create it; it reads the static CCODE and posts through
     * sHandler.
     */
    static class GetLineCallNumberInfo extends Thread {
        boolean errFlg = false;
        String setREQ_TEL_NO = "";
        WhoLineCallMentVO getVO = null;

        public GetLineCallNumberInfo(String setREQ_TEL_NO) {
            this.setREQ_TEL_NO = setREQ_TEL_NO;
        }

        @Override
        public void run() {
            WhoLineCallConnectHttpServletClass wlcchsc = new WhoLineCallConnectHttpServletClass();
            try {
                GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(CCODE);
                this.getVO = wlcchsc.requestGetLineCallTelInfo(setREQ_TEL_NO, globalParamVO);
                // Success needs the expected response id and SG1101; anything else, including a
                // null answer, marks an error.
                if ("ResGetLineCallTelInfo".equals(getVO.RES_ID) && "SG1101".equals(getVO.RES_CODE)) {

                } else {
                    errFlg = true;
                }
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                errFlg = true;
            } finally {
                // Copies sHandler once, so onDestroy clearing it between the check and the post
                // does not matter.
                Handler h = sHandler;
                if (h != null) h.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errFlg) {
                            resultCallSchTelInfo(null, true);
                        } else {
                            resultCallSchTelInfo(getVO, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the wired auth request; the answer is kept in GET_AUTH_INFO_VO for the later deletion
     * steps, and the posted runnable opens the auth dialog on success.
     */
    class SetLineCallAuthInfo extends Thread {
        boolean errFlg = false;
        WhoLineCallMentVO inVO = null;

        public SetLineCallAuthInfo(WhoLineCallMentVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {
            WhoLineCallConnectHttpServletClass wlcchsc = new WhoLineCallConnectHttpServletClass();
            try {
                GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(CCODE);
                GET_AUTH_INFO_VO = wlcchsc.requestSetLineCallAuthInfo(inVO, globalParamVO);
                // Success needs the expected response id and SG8001; the answer stays stored in
                // both cases.
                if ("ResSetLineCallAuthInfo".equals(GET_AUTH_INFO_VO.RES_ID) && "SG8001".equals(GET_AUTH_INFO_VO.RES_CODE)) {

                } else {
                    errFlg = true;
                }
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                errFlg = true;
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errFlg) {
                            CommonUtil.showToastShort(mActivity,res.getString(R.string.whouserpagefragment_fragment_layout_SetLineCallAuthInfo_toast));
                        } else {
                            callAuthDailog(GET_AUTH_INFO_VO);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the own-number delete; the answer overwrites getMyInfoVO, and the posted runnable
     * always clears the busy state but handles the code only when an answer with the expected id
     * arrived.
     */
    class DelMyNumberInfo extends Thread {
        boolean errFlg = false;
        private WhoMyInfoDataVO inVO;
        private String retRES_CODE;

        public DelMyNumberInfo(WhoMyInfoDataVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {
            ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
            try {
                GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(CCODE);
                WhoUserPageNewFragment.this.getMyInfoVO = chsc.DelMyNumberInfo(inVO, globalParamVO);
                // Only the response id is checked here; callDelMyNumberInfoResult judges the
                // result code.
                if ("ResDelMyNumberInfo".equals(getMyInfoVO.RES_ID)) {
                    retRES_CODE = getMyInfoVO.RES_CODE;
                } else {
                    errFlg = true;
                }
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                errFlg = true;
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myInfofreshHandler(false);
                            flgMyInfoRefresh = false;
                        } catch (Exception e) {

                        }
                        if (!errFlg) {
                            callDelMyNumberInfoResult(retRES_CODE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 주차센터 이용안내 등록 통신
     */
    class ThreadRequestRegSafeNumServlet extends Thread {
        boolean errFlg = false;
        WhoMySafeNumberActivityVO inVO = null;
        WhoMySafeNumberActivityVO retVO = null;

        public ThreadRequestRegSafeNumServlet(WhoMySafeNumberActivityVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {

            // 통신조회한다.
            WhoMySafeNumConnectHttpSevletClass wmsnchsc = new WhoMySafeNumConnectHttpSevletClass();

            try {

                // On an exception retVO stays null, which the ret method reports as a failure.
                this.retVO = wmsnchsc.requestWhoBIZRegParking(inVO);

            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(),
                        3);

            } finally {
                // Always posted, so the progress dialog is hidden in every outcome.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            retmThreadRequestRegSafeNumServlet(retVO);
                        } catch (Exception e) {

                        }
                    }
                });
            }

        }
    }

    /**
     * 안심번호 조회 통신
     */
    class ThreadRequestGetSafeNumListServlet extends Thread {
        boolean errFlg = false;
        WhoMySafeNumberActivityVO inVO = null;
        WhoMySafeNumberActivityVO retVO = null;

        public ThreadRequestGetSafeNumListServlet(WhoMySafeNumberActivityVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {

            // 통신조회한다.
            WhoMySafeNumConnectHttpSevletClass wmsnchsc = new WhoMySafeNumConnectHttpSevletClass();

            try {

                // On an exception retVO stays null, and the list ret method shows the error view.
                this.retVO = wmsnchsc.requestWhoBIZSelParking(inVO);

            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(),
                        3);

            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            retThreadRequestGetSafeNumListServlet(retVO);
                        } catch (Exception e) {

                        }
                    }
                });
            }

        }
    }

    /**
     * 안심번호 수정 통신
     */
    class ThreadRequestEditSafeNumServlet extends Thread {
        boolean errFlg = false;
        WhoMySafeNumberActivityVO inVO = null;
        WhoMySafeNumberActivityVO retVO = null;

        public ThreadRequestEditSafeNumServlet(WhoMySafeNumberActivityVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {

            // 통신조회한다.
            WhoMySafeNumConnectHttpSevletClass wmsnchsc = new WhoMySafeNumConnectHttpSevletClass();

            try {

                // On an exception retVO stays null, which gives the edit-failure toast.
                this.retVO = wmsnchsc.requestWhoBIZModParking(inVO);

            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(),
                        3);

            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            retThreadRequestEditSafeNumServlet(retVO);
                        } catch (Exception e) {

                        }
                    }
                });
            }

        }
    }

    /**
     * 안심번호 삭제 통신
     */
    class ThreadRequestDelSafeNumServlet extends Thread {
        boolean errFlg = false;
        WhoMySafeNumberActivityVO inVO = null;
        WhoMySafeNumberActivityVO retVO = null;

        public ThreadRequestDelSafeNumServlet(WhoMySafeNumberActivityVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {

            // 통신조회한다.
            WhoMySafeNumConnectHttpSevletClass wmsnchsc = new WhoMySafeNumConnectHttpSevletClass();

            try {

                // On an exception retVO stays null, which gives the request-failure toast.
                this.retVO = wmsnchsc.requestWhoBIZDelParking(inVO);

            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(),
                        3);

            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            retThreadRequestDelSafeNumServlet(retVO);
                        } catch (Exception e) {

                        }
                    }
                });
            }

        }
    }

	/**
	 * 사용자 나야 정보 조회 
	 **/
	class GetNayaInfoApp extends Thread{
		/**
		 * Fetches the Naya text for the account e-mail or, without one, for the picked address.
		 */
		boolean errFlg = false;
		@Override
		public void run() {
			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
			GlobalParamVO globalParam = null;
			try {
				globalParam = ConnectInfoGlobal.getGlobalParam(CCODE);
				String email = CommonUtil.isNullBlank(accountVO.email) ? selectUserEmail : accountVO.email;
				getNayaInfoAppVO = chsc.getNayaInfoApp(email, user_tel_no, globalParam);
				// A wrong id or code also sets GET_NAYA_INFO, so the fetch is not retried; an
				// exception leaves it false, so the next registration tries again.
				if(!"ResNayaInfoApp".equals(getNayaInfoAppVO.RES_ID) || !"SG1001".equals(getNayaInfoAppVO.RES_CODE)){
					errFlg = true;
					GET_NAYA_INFO = true;
				}
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
				errFlg = true;
			}finally{
				handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							// The progress dialog is dismissed in every outcome; the fields are
							// filled only without error.
							if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()){
								screenLoadProgressDialog.dismiss();
							}
						} catch (Exception e) {}
						if(!errFlg){
							setViewNayaInfo();
						}
					}
				});
			}
		}
		
	}
	
	/**
	 * 진행 다이얼로그를 닫고 나야 정보를 다시 조회
	 * Registers selectUserEmail with the server (JoinEmailAccount) as the more menu does, then
	 * its BIZ account (request_regaccount); on success dialogSetAccountInfo stores the account.
	 */
	class SetAccountInfoClass extends Thread{
		boolean errFlg = false;

		@Override
		public void run() {
			try {
				// Registers the picked address first; only the expected response type with S2001
				// goes on to the BIZ registration.
				AccountResult result = new AccountCheckService().checkAccount(selectUserEmail,
						CommWhoUtil.getAccountUserKey(mActivity), user_dev_no, ServerConfig.buildRegionInfo(CCODE));
				if ("ResJoinEmailAccount".equals(result.resType) && "S2001".equals(result.resCode)) {
					WhoUserPageFragmentVO vo = new WhoUserPageFragmentVO();
					vo.EMAIL = result.email;
					vo.EMAILKEY = result.accountCode;
					RequestBIZAppAccountVO req = new RequestBIZAppAccountVO();
					req.DEVNO = user_dev_no;
					req.USER_TEL_NO = user_tel_no;
					req.USER_ID = vo.EMAIL;
					requestBIZAppAccountVO = req;
					// The BIZ answer is stored without checking its content; dialogSetAccountInfo
					// only needs it non-null.
					responseBIZAppAccountVO = new BIZConnectHttpSevletClass().connectBIZRegistAccount(req, ConnectInfoGlobal.getGlobalParam(CCODE));
					whoUserPageFragmentVO = vo;
				} else {
					errFlg = true;
				}
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
				errFlg = true;
			}
			// Posted after the try block; the catch takes every Exception, so this runs in every
			// such case and closes both dialogs.
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()){
							screenLoadProgressDialog.dismiss();
						}
						if(dialog_addAccont != null && dialog_addAccont.isShowing()){
							dialog_addAccont.dismiss();
						}
					} catch (Exception e) {}
					
					// errFlg is only read here. When true, a toast replaces the saving and the reload.
					if(errFlg){
						CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_SetAccountInfoClass_toast_reg_email_account_faile));
					}else{
						dialogSetAccountInfo();
						loadGetNayaInfoSet();
					}
				}
			});
		}
	}


	/**
	 * 나의 휴대폰 번호 정보 조회 
	 */
	class GetMyNumberInfo extends Thread{

		/**
		 * Fetches own-number info for the device number; success needs the expected id and SG5001.
		 */
		boolean errFlg = false;
		@Override
		public void run() {
			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
			GlobalParamVO globalParam = null;
			try {
				globalParam = ConnectInfoGlobal.getGlobalParam(CCODE);
				getMyInfoVO = chsc.GetMyNumberInfo(user_tel_no, globalParam);
				if(!"ResGetMyNumberInfo".equals(getMyInfoVO.RES_ID) || !"SG5001".equals(getMyInfoVO.RES_CODE)){
					errFlg = true;
				}

			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
				errFlg = true;
			}finally{
				// Always posted: the busy flag and progress bar are cleared even on failure, and
				// the answer is shown only on success.
				handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							myInfofreshHandler(false);
							flgMyInfoRefresh = false;
						} catch (Exception e) {	}
						
						if(!errFlg){
							callMyInfoRefreshResultSet();
						}
					}
				});
				
			}
			
		}
	}
	

	/**
	 * PR 나야정보 등록 클래스 
	 * */
	class UserPRRegistClass extends Thread {
		private String result = "";
		private String responseXML = "";
		private String errMsg = "";
		private WhoRequestRegistPRVO whoRequestRegistPRVO = null;
		
		@Override
		public void run() {
			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
			AndroidXMLparser lparser = new AndroidXMLparser();
			GlobalParamVO globalParam = null;
			// Without the device MD5 or number no request is made: a toast names the missing one
			// and both dialogs close.
			if(CommonUtil.isNullBlank(user_dev_no_md5) || CommonUtil.isNullBlank(user_tel_no) ){
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(CommonUtil.isNullBlank(user_dev_no_md5)){
							CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_toast_device_auth_faile));
						}else if(CommonUtil.isNullBlank(user_tel_no)){
							CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_toast_tel_no_auth_faile));
						}
						
						try {
							if(nayaDialog != null && nayaDialog.isShowing()){
								nayaDialog.dismiss();
							}
							if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()){
								screenLoadProgressDialog.dismiss();
							}
						} catch (Exception e) {}
					}
				});
				return;
			}
			//requst VO setting
			whoRequestRegistPRVO = new WhoRequestRegistPRVO();
			whoRequestRegistPRVO.action			= "pr_regist_info_who";
			whoRequestRegistPRVO.dev_no_encrypt = user_dev_no_md5;
			whoRequestRegistPRVO.user_telno  	= user_tel_no;
			whoRequestRegistPRVO.email 			= CommonUtil.isNullBlank(accountVO.email) ? selectUserEmail : accountVO.email;
			// Reads the switch and both fields on this worker thread and updates nayaToggleSaveFlg
			// before the answer arrives.
			if(scNayaSwitch.isChecked()){
				whoRequestRegistPRVO.pr_view_flg = "1";
				nayaToggleSaveFlg = true;
			}else{
				whoRequestRegistPRVO.pr_view_flg = "0";
				nayaToggleSaveFlg = false;
			}
			whoRequestRegistPRVO.pr_i			= etNayaTitle.getText().toString(); 
			whoRequestRegistPRVO.pr_comment     = etNayaContent.getText().toString(); 
			// The image values are the public static fields, null unless set from outside.
			whoRequestRegistPRVO.img_no			= WhoUserPageNewFragment.setNAYA_CHARACTER_IMG_NO;
			whoRequestRegistPRVO.img_url		= WhoUserPageNewFragment.setNAYA_CHARACTER_IMG_URL;
			
			// 등록 실패 여부 
			boolean errFlg = false;
			try {
				globalParam = ConnectInfoGlobal.getGlobalParam(CCODE);
				
				// nullToBlank turns a missing e-mail check result into a blank string before the
				// request.
				String chkEmail = CommonUtil.nullToBlank(CommWhoUtil.chkEmailAccount(mContext));
				
				responseXML = chsc.connectUserPRRegistURL(whoRequestRegistPRVO, globalParam, chkEmail);
				result = lparser.domParserUserPRRegist(responseXML);
				// Only SN0002 counts as success; the parsed code also picks the error message
				// below.
				if(!result.equals("SN0002")){
					errFlg = true;
				}
				
			} catch (Exception e) {
				errFlg = true;
				DebugPrint.debugLog("WHO", e.toString(), 3);
			}finally{
				if(!errFlg){
					 handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								if(nayaDialog != null && nayaDialog.isShowing()){
									nayaDialog.dismiss();
								}
								if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()){
									screenLoadProgressDialog.dismiss();
								}
								// On success the local row is saved, which also shows the success
								// toast.
								saveLocalPRData();
							} catch (Exception e) {}
						}
					 });
				}else{
					DebugPrint.debugLog("WHO", "Android Connection Error....", 3);
					
					// Known codes map to their own messages, other codes to a general one, and a
					// blank result to the process-failure message.
					if(CommonUtil.isNotNullBlank(result)){
						if(result.equals("EN0003")){
							errMsg = res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_string_errmsg_cominfo_reg_success);
						}else if(result.equals("EN9001")){
							errMsg = res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_string_errmsg_account_auth_faile);
						}else if(result.equals("EN9002")){
							errMsg = res.getString(R.string.whocalllogcommodifylogactivity_list_layout_id_tv_modify_admin_comment_text);
						}else{
							errMsg = res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_string_errmsg_naya_info_reg_faile);
						}
					}else{
						errMsg = res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_string_errmsg_reg_process_faile);
					}
					
					 // On failure only the progress dialog is closed here; nayaDialog is not
					 // touched.
					 handler.post(new Runnable() {
						
						@Override
						public void run() {
							
							try {
								if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()){
									screenLoadProgressDialog.dismiss();
								}
							} catch (Exception e) {}
							
							CommonUtil.showToastShort(mActivity, errMsg);
						}
					});
					
				}
				
			}
		}
	}
}
