/*
 * Shows SMS-related logs in three switchable views: a date-grouped list of popup log entries, a
 * date-grouped list of blocked-message entries, and a grid of stored point messages. onAttach runs
 * init, which opens the database and builds the DAOs. onCreateView inflates the layout, wires the
 * toggle and reload buttons, and loads the popup log. onDestroy dismisses dialogs and closes the
 * database. FLG_VIEW_LOG and FLG_VIEW_POINT_LOG choose which view reLoadListData refreshes. Public
 * static flags and collections are shared with other screens, which set them so that onResume or
 * callOnResumSet reloads the list. Tapping a block log entry opens a dialog, and the choice is
 * written to the tel block list and copied into the cached call and SMS log data.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whoblocklistactivity.customdialog.WhoBlockListBlockTypeDialog;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.WhoCallLogDetailActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.WhoMainFragmentActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.WhoCallLogFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.RetListInfoVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.WhoCallLogFragmentDetailVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.WhoCallLogFragmentVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.adapter.WhoSMSLogFragment_SmsPopupLogAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.adapter.WhoSmsBlockLogAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.adapter.WhoSmsPointLogAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.dialog.WhoPointMsgDialog;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrBlockLogDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSchPopupLogDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSettingDAO;
import com.cyvelix.evine.who.db.dao.TbAndrTelBlockListDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSBlockListDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSGoodListDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSStatusDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSStorageDAO;
import com.cyvelix.evine.who.db.vo.TbAndrBlockLogVO;
import com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO;
import com.cyvelix.evine.who.db.vo.TbAndrSettingVO;
import com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStatusVO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStorageVO;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public class WhoSMSLogFragment extends Fragment {
	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static WhoSMSLogFragment newInstance(int position) {
		// Stores the position in the fragment's argument bundle, which survives re-creation.
		// onCreate reads it back under the same ARG_POSITION key.
		WhoSMSLogFragment fragment = new WhoSMSLogFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mActivity must be set before init runs, because init opens the database with it.
		// onCreate's analytics lookup also uses this field, and onAttach comes before onCreate in
		// the fragment lifecycle.
		mActivity = activity;

		init();
	}

	private static final String ARG_POSITION = "position";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			// A failure to get the analytics instance is swallowed, which leaves
			// mFirebaseAnalytics null.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
		}catch(Exception e){

		}

		// Assumes the fragment was built through newInstance, which sets the argument bundle.
		// Without it, getArguments() returns null and this line throws.
		position = getArguments().getInt(ARG_POSITION);
	}

	private int position;
	private FirebaseAnalytics mFirebaseAnalytics;

	private Activity mActivity = null;
	/**
	 * Paging constants for the SMS list. The trailing comments give the initial fetch size and
	 * offset.
	 */
	private static int	INIT_LIST_LENGTH	= 150;			// 초기 sms list 검색 개수
	private static int	INIT_LIST_FROM		= 0;			// 초기 sms list 검색 offset
	/**
	 * Static, so it outlives any one instance. onDestroy resets it to 0 so the next instance
	 * starts clean.
	 */
	public static int	SPAM_TOTAL_COUNT	= 0;

	private int SPAM_REQUEST_CNT = 10;
	/**
	 * Built once at construction as "0:" followed by SPAM_REQUEST_CNT, which gives "0:10" with the
	 * default count of 10.
	 */
	private String SPAM_INIT_LOAD_LIST = "0:"+SPAM_REQUEST_CNT;
	private int SMS_PAGE = 0;
	private int SPAM_VIEW_LIMIT = 100;

	/**
	 * Static map shared with other classes. Its keys are compared in reverse natural order, so
	 * iteration runs from the greatest key down. chgSmsLogFragmentList rewrites entries here after
	 * a block change, and onDestroy clears it.
	 */
	public  static TreeMap<String, TbAndrSMSStorageVO> tmTbAndrSMSStorageLog = new TreeMap<String, TbAndrSMSStorageVO>(Collections.reverseOrder());		// 역순 정렬
	
	private static boolean LIMIT_MSG_FLG = true;
	private boolean mLockListView = false;

	private ListView lvSMStorageList = null;
	private LinearLayout llSMSLog = null;
	private LinearLayout llNoSMSLog = null;
	
	private ScreenLoadProgressDialog progressDialog = null;
	/**
	 * callOnResumSet checks this flag before bAppSettingFlg and clears it after reloading the
	 * popup log.
	 */
	public static boolean bDetailShowBackFlg = false;				// sms log 상세 보고 왔을시 true

	public static boolean bAppSettingFlg = false;					// Application 설정값 변경시 true
	public static boolean FLG_CHG_BLOCK = false;

	/**
	 * A single slot shared by the delete-confirm, point-message and block-type dialogs. Each
	 * opener dismisses a showing dialog before putting a new one here, and onDestroy dismisses
	 * whatever is left.
	 */
	private Dialog commonDialog = null;

	private Handler handler = null;
	/**
	 * Opened in init and closed in finshDB during onDestroy. Every DAO built in init uses the
	 * database handle taken from it.
	 */
	private ControlDAO controlDAO = null;

	private SQLiteDatabase db = null;

	private TbAndrSMSStatusDAO mTbAndrSMSStatusDAO = null;
	private TbAndrSMSStatusVO mTbAndrSMSStatusVO = null;

	private TbAndrSMSStorageDAO mTbAndrSMSStorageDAO = null;
	private TbAndrSMSGoodListDAO mTbAndrSMSGoodListDAO = null;
	private TbAndrSMSBlockListDAO mTbAndrSMSBlockListDAO = null;			// 문자 차단리스트 dao

	private TbAndrTelBlockListDAO mTbAndrTelBlockListDAO = null;			// 단말 BLOCK LIST DAO

	private TbAndrSettingDAO mTbAndrSettingDAO = null;

	private WhoSMSLogFragment_SmsPopupLogAdapter mSMSLogAdapter = null;
	private Resources res = null;
	/**
	 * Filled in init with the SIM country ISO code from CommWhoUtil.
	 */
	private String CCODE = "";

	// 뷰 형태 변경 버튼 컨트롤
	private LinearLayout llViewLogControl;
	private LinearLayout llViewLogBtn;
	private TextView tvViewLogBtnNm;
	/**
	 * The reload button and the point toggle are visible only while this is true. handlerViewLog
	 * hides both when it switches to the block list.
	 */
	private boolean FLG_VIEW_LOG = true;			// 로그 리스트 true / 차단 리스트 false

	// 리스트 새로고침 버튼
	private LinearLayout llReLoadListData = null;

	// SMS 포인트 list 버튼
	private LinearLayout llViewPointControl;
	private LinearLayout llViewPointBtn;
	private TextView tvViewPointBtnNm;

	// 차단 리스트 show layout
	private LinearLayout llViewLogMain;
	private LinearLayout llViewBlockLogMain;


	public static String TEL_TYPE_ADDRESS_BOOK				= "TEL_TYPE_ADDRESS_BOOK";											// 주소록
	public static String TEL_TYPE_FIRE_STATION				= "TEL_TYPE_FIRE_STATION";											// 관공서
	public static String TEL_TYPE_ETC						= "TEL_TYPE_ETC";													// 기타 전화번호

	private LinearLayout llBlockLogTitle;
	private LinearLayout llPointLogTitle;

	private LinearLayout llBlockLogMain;
	private LinearLayout llBlockLogNone;
	private ListView lvBlockLog;

	private TbAndrBlockLogDAO mTbAndrBlockLogDAO = null;
	private WhoSmsBlockLogAdapter mWhoCallBlockLogAdapter = null;
	private LinearLayout llPointLogMain;
	private LinearLayout llPointLogNone;
	private GridView gdPointLog;
	/**
	 * Rebuilt by showBlockList on every load. The previous list is cleared first so the old
	 * adapter sees no stale rows.
	 */
	private ArrayList<TbAndrBlockLogVO> LIST_BLOCK_LOG = null;
	private ArrayList<TbAndrSMSStorageVO> LIST_POINT_LOG = null;
	private Animation fadeOutAni	= null;
	private Animation fadeInAni		= null;
	private View viPointBtnTop;
	private LinearLayout llViewPointLogMain;
	/**
	 * True while the point grid replaces the log view. Only handlerViewPointLog flips it, and
	 * reLoadListData consults it only after finding FLG_VIEW_LOG false.
	 */
	private boolean FLG_VIEW_POINT_LOG = false;
	private TbAndrSchPopupLogDAO mTbAndrSchPopupLogDAO = null;
	/**
	 * Static, so every instance sees the same reference. getSmsPopupLog replaces it with a new
	 * list on each load, and onDestroy clears it.
	 */
	public static ArrayList<TbAndrSchPopupLogVO> mPopupLogList = null;					// AppWhoLog 팝업 로그
	/**
	 * Both flags are set by other screens. onResume reloads the current view and then resets each
	 * flag it found true.
	 */
	public static boolean FLG_CHG_INFO = false;
	public static boolean FLG_CHG_VIEW_TYPE = false;



	/******************************************************************************************************/
	// AppWhoLog popup 로그 리스트 클릭 이벤트
	/******************************************************************************************************/
	private AdapterView.OnItemClickListener itemClickListenerOfSMSMMSLogList	= new AdapterView.OnItemClickListener() {

		// Turns a tapped popup log row into a WhoCallLogFragmentDetailVO and opens the detail
		// screen. A string code in real_data_type decides which name, text and icon are used.
		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int e_position, long id) {
			// 헤더 클릭은 무시
			if(e_position == 0)
				return;

			// ListView positions count the header view at 0, so the adapter index is one less. For
			// example, a tap at position 3 reads adapter item 2.
			TbAndrSchPopupLogVO vo = mSMSLogAdapter.getItem(e_position-1);

			WhoCallLogFragmentDetailVO mLogDetailVO = new WhoCallLogFragmentDetailVO();

			if(vo != null){
				String callLog_type		= vo.type_flg;					// 타입
				// real_data_type starts at "0" and becomes "1" for popup types FLG_1 and FLG_2. A
				// blank number then forces "5" and a phonebook match forces "4", so the later
				// assignments win.
				String real_data_type	= "0";

				if(callLog_type.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_1) || callLog_type.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_2))
					real_data_type	= "1";	// 문자 수신

				String in_address	= CommonUtil.chgNullToEmpStr(vo.target);

				// An empty target overrides any type set above. It leads to the no-number text and
				// the default icon.
				if(CommonUtil.isNullBlank(in_address))
					real_data_type	= "5";

				// 주소록 이름 조회
				String displayNameByPhonebook = "";
				if(CommonUtil.isNotNullBlank(in_address)){																	// 번호가 있을경우
					// Looked up only when a number exists. A non-blank phonebook name sets type
					// "4", which takes precedence over the popup types.
					displayNameByPhonebook = CommWhoUtil.getAddressBookName(mActivity, in_address);						// 이름값 조회

					if(CommonUtil.isNotNullBlank(displayNameByPhonebook))
						real_data_type = "4";
				}

				RetListInfoVO retListInfoVO = null;

				// getTelNameAndSetIcon runs only for type "1", so retListInfoVO stays null for
				// every other type. The icon choice below reads RES_ICON only in its "1" branch,
				// so the null is never dereferenced.
				if("1".equals(real_data_type))															// 문자 수신 번호
					retListInfoVO = getTelNameAndSetIcon(vo);

				// 0. 전화번호 값 조회시 / 1. 통신 조회 결과 / 2. 내부 처리 결과 에 따라서 출력값이 달라진다
				String	real_name_num = "";
				// The mapping is "4" to the phonebook name, "5" to the no-number text, "1" to the
				// name from getTelNameAndSetIcon, and anything else (in practice "0") to the
				// no-result text.
				if("4".equals(real_data_type))				// 0. 전화번호 값 조회시
					real_name_num =	displayNameByPhonebook;
				else if("5".equals(real_data_type))			// 0. 전화번호 값 조회시
					real_name_num =	res.getString(R.string.CommWhoDefine_STR_NO_TEL_NO_DATA);
				else if("6".equals(real_data_type))			// 0. 전화번호 값 조회시
					real_name_num =	res.getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT_WHOPR);
				else if("1".equals(real_data_type)){		// 1. 통신 조회 결과
					if(retListInfoVO != null)
						real_name_num =	retListInfoVO.DISPLAY_NAME;
				} else {											// 2. 내부 처리 결과

					real_name_num =	res.getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT_WHOPR);
				}

				//goWhoSMSLogDetailActivity함수에 담아보낼 객체값 셋팅
				if("4".equals(real_data_type)){		// 0. 전화번호 값 조회 경우

					// In the phonebook case the company name and the main line both show the
					// contact name, and the sub line is left empty.
					mLogDetailVO.display_telnm								= displayNameByPhonebook;				// 업체명
					mLogDetailVO.main_display_nm							= displayNameByPhonebook;				// 메인 표시용
					mLogDetailVO.sub_display_nm								= "";			// 서브 표시용
				}else if("5".equals(real_data_type)){	// sms 번호가 없을경우

					mLogDetailVO.display_telnm								= res.getString(R.string.CommWhoDefine_STR_NO_TEL_NO_DATA);	// 업체명
					mLogDetailVO.main_display_nm							= res.getString(R.string.CommWhoDefine_STR_NO_TEL_NO_DATA);				// 메인 표시용
					mLogDetailVO.sub_display_nm								= "";					// 서브 표시용
				} else if("6".equals(real_data_type)){
					mLogDetailVO.display_telnm								= res.getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT_WHOPR);					// 업체명
					mLogDetailVO.main_display_nm							= res.getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT_WHOPR);											// 메인 표시용
					mLogDetailVO.sub_display_nm								= "";			// 서브 표시용
				} else {													// 기본 정보

					mLogDetailVO.display_telnm								= real_name_num;							// 업체명
					// When the row has info text, the main line shows it under the name resolved
					// above. Otherwise the name and main line fall back to the no-result text and
					// the sub line shows the registration prompt, overwriting real_name_num.
					if(CommonUtil.isNotNullBlank(vo.info)){			// 등록된 정보가 있을경우
						mLogDetailVO.main_display_nm						= vo.info;												// 메인 표시용
					}else{											// Default

						mLogDetailVO.main_display_nm						= res.getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT);							// 메인 표시용
						mLogDetailVO.display_telnm							= res.getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT);	// 업체명
						mLogDetailVO.sub_display_nm							= res.getString(R.string.regist_recommend);									// 서브 표시용
					}
				}

				/************************************************************************************************/
				// 4. 주소록 -> PHONEBOOK ICON
				int icon_res;
				// "4" gets the phonebook icon, "1" gets the icon chosen by getTelNameAndSetIcon
				// (possibly the spam icon), and "0" gets the unknown icon. "5" and any other code
				// get the default icon.
				if("4".equals(real_data_type))
					icon_res		= R.drawable.com_list_icon_phonebk;
				else if("1".equals(real_data_type))													// 1. 통신 조회 결과
					icon_res		= retListInfoVO.RES_ICON;
				else if("0".equals(real_data_type))												// 2. 정보 없음 -> UNKNOWN ICON
					icon_res		= R.drawable.com_list_icon_unknown;
				else																				// 3. 그 외 -> DEFAULT ICON
					icon_res		= R.drawable.com_list_icon_default;

				// The icon goes to the detail screen as a bitmap inside the VO rather than as a
				// resource id.
				mLogDetailVO.bitmapIcon									= CommonUtil.drawableToBitmap(getResources().getDrawable(icon_res));
				/************************************************************************************************/

				long longCallLogDate									= Long.parseLong(CommonUtil.chgNullToZeroStr(vo.log_date)); 	// 메세지 날자
				mLogDetailVO.callLog_view_date							= CommWhoUtil.getDateSearchResultListYYYYMMddHHmm(mActivity, longCallLogDate);						// 등록일자
				mLogDetailVO.callLog_number								= in_address;																						// call log no
				// A blank number shows the no-number text. Otherwise the number is formatted with
				// hyphens for display, while callLog_number keeps the raw value.
				mLogDetailVO.callLog_view_number						= CommonUtil.isNullBlank(in_address) ? res.getString(R.string.CommWhoDefine_STR_NO_TEL_NO) : CommWhoUtil.toTELHyphen2(mActivity, in_address);			// 전화번호
				String badCount											= CommonUtil.chgNullToZeroStr(vo.dislike);
				String goodCount										= CommonUtil.chgNullToZeroStr(vo.likee);
				mLogDetailVO.good_cnt									= goodCount;
				mLogDetailVO.bad_cnt									= badCount;
				// ad_flg packs the counts as bad:good. For example, dislike 3 and likee 12 give
				// "3:12", and null counts become "0".
				mLogDetailVO.ad_flg										= 	badCount+":"		// bad
				+goodCount;			// good
				mLogDetailVO.address									= in_address;			// 번호
				mLogDetailVO.name										= "";			// 이름
				mLogDetailVO.grouptype									= "";			// 그룹타입
				mLogDetailVO.img_url									= "";			// 이미지
				mLogDetailVO.text										= "2";

				mLogDetailVO.spam_search								= "";
				mLogDetailVO.spam_txt									= vo.info;// 문구
				mLogDetailVO.result_code								= "";			// result code
				mLogDetailVO.pr_i										= "";
				mLogDetailVO.pr_comment									= "";			// 전화번호 코멘트

				mLogDetailVO.real_data_type								= real_data_type;		// Read Type
				// The detail screen is shared with the call log, and this marker tells it that the
				// VO came from the SMS side.
				mLogDetailVO.page_type									= "SMSLOG";				// SMSLOG / CALLLOG
				mLogDetailVO.callLog_date								= vo.log_date;		// call date
				// list_idx keeps the raw ListView position, header included, not the adapter
				// index.
				mLogDetailVO.list_idx = e_position;
				mLogDetailVO.callog_id = "";			// 통화기록중 처리
				mLogDetailVO.sms_body = vo.target_msg;									// 메세지 본문중 처리
				mLogDetailVO.date = vo.log_date;			// 메세지 리시브 날자값

				goWhoSMSLogDetailActivity(mLogDetailVO);
				// The analytics event is logged after navigation starts, and any failure is
				// swallowed so it cannot affect the click.
				try {
					CommFirebaseLogEvent.setLogEvent(mActivity, "SMSLIST_CLICK_VIEW");
				} catch (Exception e) {
				}
			}
		}
	};

	/******************************************************************************************************/
	// SMS 포인트 리스트 클릭시 팝업 메세지 출력하기 이벤트
	/******************************************************************************************************/
	private AdapterView.OnItemClickListener itemClickListenerOfSMSPointList	= new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
			// The point grid has no header view, so, unlike the popup log list, the position is
			// used directly as the adapter index.
			TbAndrSMSStorageVO vo			= mWhoSmsPointLogAdapter.getItem(position);

			// dialog call
			String PADDRESS					= vo.address;
			// Only these five fields go to the dialog. PADDRESS and PDATE later identify the
			// stored row for the memo update and the delete.
			String PDATE					= vo.date;
			String BODY						= vo.body;
			String DISPLAY_TELNM			= vo.display_telnm;
			String MEMO						= vo.memo;
			showPointMsgDialog(PADDRESS, PDATE, BODY, DISPLAY_TELNM, MEMO);
		}
	};

	private WhoSmsPointLogAdapter mWhoSmsPointLogAdapter = null;
	private Dialog pointMsgDelChkDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// All view construction and the first data load live in setViewWhoSMSLogFragment.
		return setViewWhoSMSLogFragment(inflater, container, savedInstanceState);
	}

	/*************************************************************************/
	// @ handler / init
	/*************************************************************************/
	public void init() {
		// Runs from onAttach, so getResources() works here even though no view exists yet.
		res = getResources();
		handler = new Handler();

		// db
		controlDAO								= new ControlDAO(mActivity, 0);
		// Every DAO created below shares this one SQLiteDatabase handle, which stays open until
		// finshDB runs in onDestroy.
		db										= controlDAO.getDBInstance();
		mTbAndrSMSStatusDAO						= new TbAndrSMSStatusDAO(db);
		mTbAndrSMSStatusVO						= new TbAndrSMSStatusVO();

		ArrayList<TbAndrSMSStatusVO> list		= mTbAndrSMSStatusDAO.selectTB_ANDR_SMS_STATUS();

		// The status table is expected to hold exactly one row. With zero rows or several,
		// delete() is called and a blank VO is used instead.
		if(list.size() == 1){
			mTbAndrSMSStatusVO					= list.get(0);
		}else{
			mTbAndrSMSStatusDAO.delete();
			mTbAndrSMSStatusVO					= new TbAndrSMSStatusVO();
		}

		mTbAndrSMSStorageDAO					= new TbAndrSMSStorageDAO(db);
		mTbAndrSMSGoodListDAO					= new TbAndrSMSGoodListDAO(db);
		mTbAndrTelBlockListDAO                  = new TbAndrTelBlockListDAO(db);
		mTbAndrSettingDAO						= new TbAndrSettingDAO(db);

		mTbAndrBlockLogDAO						= new TbAndrBlockLogDAO(db);				// 차단 로그 dao
		mTbAndrSchPopupLogDAO                   = new TbAndrSchPopupLogDAO(db);

		// Read once at attach time, so a SIM change while the fragment lives is not picked up.
		CCODE									= CommWhoUtil.getDeviceSimCountryISO(mActivity);
	}

	private View setViewWhoSMSLogFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		DebugPrint.debugLog("WHO", "setViewWhoSMSLogFragment", 1);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.whosmslogfragment_fragment_layout, container, false);

		lvSMStorageList					= (ListView)v.findViewById(R.id.id_lv_sms_log);
		// Friction is set to 30 times the system default, so a fling stops much sooner than in a
		// plain ListView.
		lvSMStorageList.setFriction(ViewConfiguration.getScrollFriction() * 30);			// 리스트 스크롤 부드럽게 처리

		lvSMStorageList.setOnItemClickListener(itemClickListenerOfSMSMMSLogList);
		// With transcript mode disabled, the list does not jump to the bottom when the adapter is
		// replaced or new rows arrive.
		lvSMStorageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

		llSMSLog						= (LinearLayout)v.findViewById(R.id.id_ll_sms_log);				// sms log 있을시
		llNoSMSLog						= (LinearLayout)v.findViewById(R.id.id_ll_no_sms_log);			// sms log 없을시

		// 리스트 헤더 / 푸터
		LinearLayout llListHeaderFooter = (LinearLayout) ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.com_list_headerfooter_layout, null);
		llListHeaderFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Do nothing
			}
		});

		// The header takes position 0, which the item click handler relies on. A second padding
		// view of the same layout is added at the end of the list.
		lvSMStorageList.addHeaderView(llListHeaderFooter);
		// A second inflation is needed because one view object cannot be added both as header and
		// as footer.
		LinearLayout llListFooter = (LinearLayout) ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.com_list_headerfooter_layout, null);
		llListFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Do nothing
			}
		});
		// The footer sits after the last row and is not an adapter item, so the header-offset
		// arithmetic in the click listener is unaffected.
		lvSMStorageList.addFooterView(llListFooter);

		// 페이드인 / 아웃 애니매이션
		fadeOutAni = AnimationUtils.loadAnimation(mActivity, R.anim.activity_ani_fade_out);
		// Both animations are loaded once here and reused by every view switch in handlerViewLog
		// and handlerViewPointLog.
		fadeInAni = AnimationUtils.loadAnimation(mActivity, R.anim.activity_ani_fade_in);

		// 로그 타입 보기 컨트롤
		llViewLogControl = (LinearLayout)v.findViewById(R.id.id_ll_view_log_control);
		llViewLogBtn = (LinearLayout)v.findViewById(R.id.id_ll_view_log);
		tvViewLogBtnNm = (TextView)v.findViewById(R.id.id_tv_view_log_name);

		// 포인트 로그 버튼
		viPointBtnTop = (View)v.findViewById(R.id.id_vi_pointct_btn_top);
		llViewPointControl = (LinearLayout)v.findViewById(R.id.id_ll_view_point_log_control);
		llViewPointBtn = (LinearLayout)v.findViewById(R.id.id_ll_view_point_log);
		tvViewPointBtnNm = (TextView)v.findViewById(R.id.id_tv_view_point_log_name);

		// 차단 번호 리스트 타이틀 레이아웃
		llBlockLogTitle = (LinearLayout)v.findViewById(R.id.id_ll_block_log_title);
		// 포인트 로그 타이틀
		llPointLogTitle = (LinearLayout)v.findViewById(R.id.id_ll_point_log_title);

		// 로그 메인 레이아웃
		llViewLogMain = (LinearLayout)v.findViewById(R.id.id_ll_log_main);
		// 차단 리스트 메인 레이아웃
		llViewBlockLogMain = (LinearLayout)v.findViewById(R.id.id_ll_block_log_main);
		// 포인트 로그 메인
		llViewPointLogMain = (LinearLayout)v.findViewById(R.id.id_ll_point_log_main);

		llBlockLogMain = (LinearLayout)v.findViewById(R.id.id_ll_get_block_log);						// 차단 리스트가 있을시 레이아웃
		llBlockLogNone = (LinearLayout)v.findViewById(R.id.id_ll_no_get_block_log);						// 차단 리트스가 없을시
		lvBlockLog = (ListView)v.findViewById(R.id.id_lv_get_block_log);									// 차단 리스트

		// 포인트 로그
		llPointLogMain = (LinearLayout)v.findViewById(R.id.id_ll_get_point_log);
		llPointLogNone = (LinearLayout)v.findViewById(R.id.id_ll_no_get_point_log);
		gdPointLog = (GridView)v.findViewById(R.id.id_lv_get_point_log);

		// Switches between the popup log and the block list.
		llViewLogControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handlerViewLog();
			}
		});

		// 포인트 로그 보기 버튼 리스너
		llViewPointControl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches between the log view and the point grid.
				handlerViewPointLog();
			}
		});

		// 리스트 새로고침 버튼
		llReLoadListData = (LinearLayout)v.findViewById(R.id.id_ll_btn_reload_list_data);
		llReLoadListData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Reloads whichever view is active, following the flags in reLoadListData.
				reLoadListData();
			}
		});

		try{

				// Mirrors the FLG_VIEW_LOG branch of reLoadListData. An empty result shows the
				// no-log layout instead of the list, and the adapter is only created when there
				// are rows.
				getSmsPopupLog();

				if(mPopupLogList != null){
					if(mPopupLogList.size() <= 0){

						llSMSLog.setVisibility(View.GONE);
						llNoSMSLog.setVisibility(View.VISIBLE);
					}else{
						llSMSLog.setVisibility(View.VISIBLE);
						llNoSMSLog.setVisibility(View.GONE);

						mSMSLogAdapter = new WhoSMSLogFragment_SmsPopupLogAdapter(mActivity, R.layout.whosmslogfragment_sms_list_layout, mPopupLogList, this);
						lvSMStorageList.setAdapter(mSMSLogAdapter);
						lvSMStorageList.setOnItemClickListener(itemClickListenerOfSMSMMSLogList);
					}
				}
		}catch(Exception e){

		}

		return v;
	}

	/**
	 * Holds the row chosen in delLogData until the confirm listener from ocl_delLogData reads it.
	 */
	private TbAndrSchPopupLogVO delLogTargetVO = null;

	/**
	 * Remembers the row and asks for confirmation. The delete itself happens only when the
	 * dialog's positive listener runs, keyed by the row's log_date.
	 */
	public void delLogData(TbAndrSchPopupLogVO vo){
		try{
			delLogTargetVO = vo;

			if(commonDialog != null && commonDialog.isShowing()){
				commonDialog.dismiss();
				commonDialog		= null;
			}

			// Any dialog already in commonDialog was dismissed above, so only this confirm dialog
			// occupies the slot.
			commonDialog		= new CommonDialog.Builder(mActivity, "", res.getString(R.string.whocalllogfragment_del_smspopuplog_txt), res.getString(R.string.whoblock_del_btn_yes), res.getString(R.string.whoblock_direct_all_del_btn_no), ocl_delLogData()).createNoTitleShow();
		}catch(Exception e){

		}
	}

	private DialogInterface.OnClickListener ocl_delLogData(){
		return (new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{
					if(delLogTargetVO != null){

						// The delete is keyed only by log_date, not by the whole row.
						CommDbUtil.deleteSmsPopupLogData(mActivity, delLogTargetVO.log_date);
					}

					dialog.cancel();
					// Reloading afterwards rebuilds mPopupLogList and a new adapter, so the
					// deleted row disappears from the list.
					reLoadListData();
				}catch(Exception e){

				}
			}
		});
	}

	/*************************************************************************/
	/* sms popup log 조회 함수																					*/
	/*************************************************************************/
	public void getSmsPopupLog(){

		// Rebuilds mPopupLogList from the popup log table. It marks the first row of each day with
		// div_date and drops rows that the address book setting hides.
		try{

			// The old list is emptied before the field is replaced, so an adapter still holding
			// the old reference sees it empty rather than stale.
			if(mPopupLogList != null)
				mPopupLogList.clear();

			mPopupLogList						= new ArrayList<TbAndrSchPopupLogVO>();

			ArrayList<TbAndrSchPopupLogVO>	list_temp	= new ArrayList<TbAndrSchPopupLogVO>();
			// The DAO's row order decides the grouping below, because each row is compared only
			// with the row directly before it.
			ArrayList<TbAndrSchPopupLogVO> list		= mTbAndrSchPopupLogDAO.selectSchSmsPopupLog();

			for(int i=0; i< list.size(); i++){
				TbAndrSchPopupLogVO vo				= list.get(i);

				/*******************************************************************************************************************************************/
				/*													날자별 그룹화 부분															*/
				/*******************************************************************************************************************************************/
				Long dateDataTime					= Long.parseLong(CommonUtil.chgNullToZeroStr(vo.log_date));
				String daydate						= CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(mActivity, dateDataTime);
				// daydate is the heading text and cpDate the comparison key. For example, three
				// rows on one day followed by one on the next give headings on rows 0 and 3 only.
				String cpDate						= CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(dateDataTime);

				if(i == 0){
					vo.div_date						= daydate;
				}else{
					TbAndrSchPopupLogVO callVoBefore	= list.get(i-1);
					Long dateDataTimeBefore				= Long.parseLong(CommonUtil.chgNullToZeroStr(callVoBefore.log_date));
					String cpDateBefore					= CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(dateDataTimeBefore);

					if(!cpDate.equals(cpDateBefore)){
						vo.div_date					= daydate;
					}
				}

				/*******************************************************************************************************************************************/
				/*						설정값에 따라 출력할 로그 필터링								*/
				/*******************************************************************************************************************************************/
				String out_type						= vo.type_flg;
				// flag4 decides filtering: "0" keeps every row, "1" drops POPUP_LOG_TYPE_FLG_3
				// rows, and any other value keeps none. A null flag4 makes equals throw, and the
				// catch then leaves mPopupLogList empty.
				String conditionAddressBookFlg		= getConditionAddressBookFlg();				// 셋팅값 조회

				if(conditionAddressBookFlg.equals("0")){

					list_temp.add(vo);
				}else if(conditionAddressBookFlg.equals("1")){

					if(!out_type.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_3))
						list_temp.add(vo);
				}
			}

			// Rows are added only after the loop finishes, so a failure part way through leaves
			// mPopupLogList empty rather than partly filled.
			mPopupLogList.addAll(list_temp);

		}catch(Exception e){

		}
	}

	// 현재 보기 모드의 리스트 새로고침
	private void reLoadListData(){

		try{
			// FLG_VIEW_LOG is checked first, so the point branch runs only when the log flag is
			// false and the point flag is true. Otherwise the block list is reloaded.
			if(FLG_VIEW_LOG){															// 상세 보기 /  SMS 로그 리스트 데이터 담기
				getSmsPopupLog();

				if(mPopupLogList != null){
					if(mPopupLogList.size() <= 0){

						llSMSLog.setVisibility(View.GONE);
						llNoSMSLog.setVisibility(View.VISIBLE);
					}else{

						llSMSLog.setVisibility(View.VISIBLE);
						llNoSMSLog.setVisibility(View.GONE);

						// A new adapter is built on every reload instead of notifying the old one,
						// because getSmsPopupLog has replaced the list object.
						mSMSLogAdapter = new WhoSMSLogFragment_SmsPopupLogAdapter(mActivity, R.layout.whosmslogfragment_sms_list_layout, mPopupLogList, this);
						lvSMStorageList.setAdapter(mSMSLogAdapter);
						lvSMStorageList.setOnItemClickListener(itemClickListenerOfSMSMMSLogList);
					}
				}
			}else if(FLG_VIEW_POINT_LOG)												// 포인트 리스트 검색
				showPointList();
			else {
				showBlockList();
			}
		}catch(Exception e){
		}
	}

	private void reFreshFragment(){
		try{
			// Detaching and re-attaching in one transaction destroys and rebuilds this fragment's
			// view, which runs onCreateView again.
			getFragmentManager().beginTransaction().detach(this).attach(this).commit();
		}catch(Exception e){

		}
	}

	/*************************************************************************/
	/* 로그 보기 핸들러
	/*************************************************************************/
	private void handlerViewLog(){
		// 더블클릭 chk
		if(CommonUtil.chkDoubleClick())
			return;

		// Each branch flips FLG_VIEW_LOG, swaps the button icon and label, and fades one main
		// layout out and the other in. The early return above stops a quick second tap from
		// switching straight back.
		try{
			if(FLG_VIEW_LOG){													// 차단 리스트 변환
				// 새로고침 버튼
				llReLoadListData.setVisibility(View.GONE);

				llViewPointControl.setVisibility(View.GONE);

				llViewLogBtn.setBackgroundResource(R.drawable.com_log_list_view_icon);
				tvViewLogBtnNm.setText(res.getString(R.string.wholog_view_btn_sms_txt1));		// 변경할 로그 텍스트 변경 처리

				// Going to the block view hides the reload and point buttons, so neither can act
				// while the block list is shown.
				FLG_VIEW_LOG = false;

				llBlockLogTitle.setVisibility(View.VISIBLE);
				llPointLogTitle.setVisibility(View.GONE);

				llViewLogMain.startAnimation(fadeOutAni);
				llViewLogMain.setVisibility(View.GONE);

				llViewBlockLogMain.startAnimation(fadeInAni);
				llViewBlockLogMain.setVisibility(View.VISIBLE);

				// The block list is queried again every time it is opened, while the popup log
				// list is left as it was when switching back.
				showBlockList();

				CommFirebaseLogEvent.setLogEvent(mActivity, "SMSBLOCKLIST_VIEW");
			}
			else{ 																// 전체 리스트 변환

				// 새로고침 버튼
				llReLoadListData.setVisibility(View.VISIBLE);

				llViewPointControl.setVisibility(View.VISIBLE);

				llViewLogBtn.setBackgroundResource(R.drawable.com_block_list_view_icon);
				tvViewLogBtnNm.setText(res.getString(R.string.wholog_view_btn_txt1));			// 변경할 로그 텍스트 변경 처리

				llBlockLogTitle.setVisibility(View.GONE);
				llPointLogTitle.setVisibility(View.GONE);

				// Returning to the log view shows the reload and point buttons again and hides
				// both title bars.
				FLG_VIEW_LOG = true;

				llViewLogMain.startAnimation(fadeInAni);
				llViewLogMain.setVisibility(View.VISIBLE);

				llViewBlockLogMain.startAnimation(fadeOutAni);
				llViewBlockLogMain.setVisibility(View.GONE);

				CommFirebaseLogEvent.setLogEvent(mActivity, "SMSLIST_VIEW");
			}
		}catch(Exception e){
		}
	}

	/*************************************************************************/
	/* 로그 포인트 핸들러
	/*************************************************************************/
	private void handlerViewPointLog(){
		// 더블클릭 chk
		if(CommonUtil.chkDoubleClick())
			return;

		try{
			// This mirrors handlerViewLog for the point grid. Entering the grid hides the reload
			// button and the log/block toggle, which leaves this button as the only way back.
			if(FLG_VIEW_POINT_LOG){													// 로그 리스트 변환

				llReLoadListData.setVisibility(View.VISIBLE);

				viPointBtnTop.setVisibility(View.VISIBLE);
				llViewLogControl.setVisibility(View.VISIBLE);

				llViewPointBtn.setBackgroundResource(R.drawable.com_point_list_view_icon);
				tvViewPointBtnNm.setText(res.getString(R.string.wholog_view_point_btn_txt1));		// 변경할 로그 텍스트 변경 처리

				llBlockLogTitle.setVisibility(View.GONE);
				llPointLogTitle.setVisibility(View.GONE);

				// Going back shows the log layout again but does not reload it, so it keeps the
				// rows from its last load.
				FLG_VIEW_POINT_LOG = false;

				llViewLogMain.startAnimation(fadeInAni);
				llViewLogMain.setVisibility(View.VISIBLE);

				llViewPointLogMain.startAnimation(fadeOutAni);
				llViewPointLogMain.setVisibility(View.GONE);

				CommFirebaseLogEvent.setLogEvent(mActivity, "SMSLIST_VIEW");
			}
			else{ 																// 포인트 리스트 변환

				llReLoadListData.setVisibility(View.GONE);

				viPointBtnTop.setVisibility(View.GONE);
				llViewLogControl.setVisibility(View.GONE);

				llViewPointBtn.setBackgroundResource(R.drawable.com_log_list_view_icon);
				tvViewPointBtnNm.setText(res.getString(R.string.wholog_view_btn_sms_txt1));			// 변경할 로그 텍스트 변경 처리

				llBlockLogTitle.setVisibility(View.GONE);
				llPointLogTitle.setVisibility(View.VISIBLE);

				FLG_VIEW_POINT_LOG = true;

				llViewLogMain.startAnimation(fadeOutAni);
				llViewLogMain.setVisibility(View.GONE);

				llViewPointLogMain.startAnimation(fadeInAni);
				llViewPointLogMain.setVisibility(View.VISIBLE);

				// The grid is queried again each time it is opened, after its layout has been made
				// visible.
				showPointList();

				CommFirebaseLogEvent.setLogEvent(mActivity, "SMSPOINTLIST_VIEW");
			}
		}catch(Exception e){
		}
	}

	/**
	 * Show block list
	 */
	private void showBlockList(){

		try {

			// Same day-grouping approach as getSmsPopupLog, keyed on reg_date instead of log_date.
			ArrayList<TbAndrBlockLogVO> arr_list = mTbAndrBlockLogDAO.selectBlockSmsLog();

			//검색결과에 차단로그가 없을때			
			if (arr_list == null || arr_list.size() <= 0){

				llBlockLogMain.setVisibility(View.GONE);
				llBlockLogNone.setVisibility(View.VISIBLE);

				return;
			}

			// The old list is cleared and the old adapter told its data is invalid before a fresh
			// list and adapter replace them.
			if(LIST_BLOCK_LOG != null){
				LIST_BLOCK_LOG.clear();

				if(mWhoCallBlockLogAdapter != null)
					mWhoCallBlockLogAdapter.notifyDataSetInvalidated();
			}

			LIST_BLOCK_LOG = new ArrayList<TbAndrBlockLogVO>();

			for(int i=0; i < arr_list.size(); i++){

				TbAndrBlockLogVO vo = arr_list.get(i);

				/*******************************************************************************************************************************************/
				/*													날자별 그룹화 부분															*/
				/*******************************************************************************************************************************************/
				Long dateDataTime						= Long.parseLong(CommonUtil.chgNullToZeroStr(vo.reg_date));
				String daydate							= CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(mActivity, dateDataTime);
				// A row gets div_date only when its day key differs from the previous row's. Two
				// rows on the same day keep a single heading on the first one.
				String cpDate							= CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(dateDataTime);

				if(i == 0){
					vo.div_date							= daydate;
				}else{
					TbAndrBlockLogVO callVoBefore	= arr_list.get(i-1);
					Long dateDataTimeBefore				= Long.parseLong(CommonUtil.chgNullToZeroStr(callVoBefore.reg_date));
					String cpDateBefore					= CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(dateDataTimeBefore);

					if(!cpDate.equals(cpDateBefore)){
						vo.div_date						= daydate;
					}
				}

				LIST_BLOCK_LOG.add(vo);
			}

			// The adapter gets the fragment so that rows can call back into public methods such as
			// callBlockLogClickHandler.
			mWhoCallBlockLogAdapter = new WhoSmsBlockLogAdapter(mActivity, LIST_BLOCK_LOG, this);
			lvBlockLog.setAdapter(mWhoCallBlockLogAdapter);
			mWhoCallBlockLogAdapter.notifyDataSetChanged();													// 이제 사용자 화면갱신
			
			llBlockLogMain.setVisibility(View.VISIBLE);
			llBlockLogNone.setVisibility(View.GONE);


		} catch (Exception e) {

		}
	}

	/**
	 * Show point list
	 */
	private void showPointList(){

		try {

			ArrayList<TbAndrSMSStorageVO> arr_list = mTbAndrSMSStorageDAO.selectOrderByDateTB_ANDR_SMS_POINT();

			//검색결과에 포인트 로그가 없을때
			if (arr_list == null || arr_list.size() <= 0){

				llPointLogMain.setVisibility(View.GONE);
				llPointLogNone.setVisibility(View.VISIBLE);

				return;
			}

			if(LIST_POINT_LOG != null){
				LIST_POINT_LOG.clear();

				if(mWhoSmsPointLogAdapter != null)
					mWhoSmsPointLogAdapter.notifyDataSetInvalidated();
			}

			LIST_POINT_LOG = new ArrayList<TbAndrSMSStorageVO>();

			for(int i=0; i < arr_list.size(); i++){

				TbAndrSMSStorageVO vo = arr_list.get(i);

				LIST_POINT_LOG.add(vo);
			}

			// The new adapter is given arr_list rather than LIST_POINT_LOG. Both hold the same VOs
			// in the same order.
			mWhoSmsPointLogAdapter = new WhoSmsPointLogAdapter(mActivity, arr_list, this);
			gdPointLog.setAdapter(mWhoSmsPointLogAdapter);
			// The click listener is set here rather than in setViewWhoSMSLogFragment, so grid taps
			// work only after the grid has been loaded once.
			gdPointLog.setOnItemClickListener(itemClickListenerOfSMSPointList);
			mWhoSmsPointLogAdapter.notifyDataSetChanged();													// 이제 사용자 화면갱신

			llPointLogMain.setVisibility(View.VISIBLE);
			llPointLogNone.setVisibility(View.GONE);

		} catch (Exception e) {

		}
	}

	/**
	 *
	 * Show point msg dialog
	 *
	 * @param PADDRESS
	 * @param PDATE
	 * @param BODY
	 * @param DISPLAY_TELNM
	 * @param MEMO
	 */
	private void showPointMsgDialog(final String PADDRESS, final String PDATE, final String BODY, String DISPLAY_TELNM, String MEMO){

		// Shows one stored point message with its memo. The delete button goes through a second
		// confirm dialog, and the close button saves the memo before closing.
		try {

			// 메모 다이얼로그 종료
			if(commonDialog != null && commonDialog.isShowing()){
				commonDialog.dismiss();
			}

			// This dialog takes over the shared commonDialog slot, and delPointMsg later cancels
			// it through that field.
			commonDialog	= new WhoPointMsgDialog.Builder(mActivity, mActivity, PADDRESS, PDATE, BODY, DISPLAY_TELNM, MEMO).createShow();

			// 삭제 버튼
			commonDialog.findViewById(R.id.id_ll_pointdialog_del).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The confirm dialog is kept in pointMsgDelChkDialog, so commonDialog stays
					// open behind it until the delete completes.
					chkDelPointMsg(PADDRESS, PDATE);
				}
			});

			// 닫기 버튼
			commonDialog.findViewById(R.id.id_ll_pointdialog_close).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The close button saves the current memo text even if it is unchanged, then
					// closes. updateMemo also reloads the grid.
					String memo	= ((EditText)commonDialog.findViewById(R.id.id_et_pointmsgdialog_memo)).getText().toString();
					updateMemo(PADDRESS, PDATE, memo);
					commonDialog.cancel();
				}
			});

		} catch (Exception e) {

		}
	}

	/**
	 * The pending delete key. chkDelPointMsg sets it, delPointMsg reads it and then resets both
	 * fields to empty strings.
	 */
	private String delAddress;
	private String delDate;



	/**
	 *
	 * 포인트 문자 삭제 체크
	 *
	 * @param ADDRESS
	 * @param DATE
	 */
	private void chkDelPointMsg(String ADDRESS, String DATE){

		try {

			delAddress	= ADDRESS;
			delDate		= DATE;
			// The confirm dialog stays in its own field, separate from commonDialog, so opening it
			// does not dismiss the point message dialog underneath.
			pointMsgDelChkDialog = new CommonDialog.Builder(mActivity, "", res.getString(R.string.whodelpointmsg_chk_txt1), res.getString(R.string.whodelpointmsg_chk_txt2), res.getString(R.string.whodelpointmsg_chk_txt3), onClickListner_chkDelPointMsg()).createNoTitleShow();
		} catch (Exception e) {

		}
	}

	/**
	 *
	 * 포인트 문자 삭제 체크 리스너
	 *
	 * @return
	 */
	private DialogInterface.OnClickListener onClickListner_chkDelPointMsg(){
		return (new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {

					// The confirm dialog is closed before the delete, so it is gone even if
					// delPointMsg fails.
					dialog.cancel();

					delPointMsg();

				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * 
	 * 포인트 문자 삭제
	 * 
	 */
	private void delPointMsg(){

		// Deletes the stored point message by address and date, closes the point dialog, then
		// reloads the grid. If the last row was removed, showPointList shows the empty layout.
		try {
			TbAndrSMSStorageVO vo	= new TbAndrSMSStorageVO();
			vo.address	= delAddress;
			vo.date		= delDate;

			mTbAndrSMSStorageDAO.deleteAddressDate_SMS_POINT(vo);

			delAddress	= "";
			delDate		= "";

			commonDialog.cancel();

			showPointList();

		} catch (Exception e) {

		}
	}

	/**
	 *
	 * 포인트 문자 메모 업데이트
	 *
	 * @param PADDRESS
	 * @param PDATE
	 * @param MEMO
	 */
	private void updateMemo(String PADDRESS, String PDATE, String MEMO){
		try {

			TbAndrSMSStorageVO vo	= new TbAndrSMSStorageVO();
			vo.address	= PADDRESS;
			vo.date		= PDATE;
			vo.memo		= MEMO;

			// The VO carries only address, date and memo, which the DAO uses to locate and update
			// the stored point row.
			mTbAndrSMSStorageDAO.update_SMS_POINT(vo);

			showPointList();

		} catch (Exception e) {

		}
	}

	/*************************************************************************/
	/* 차단 설정 변경 대상
	/*************************************************************************/
	private String SEL_BLOCK_TARGET_NUMBER	= "";
	/**
	 * The block type last applied. chgTelLogFragmentList and chgSmsLogFragmentList copy it into
	 * cached rows, so setBlockTypeChange sets it before calling them.
	 */
	private String SET_BLOCK_CHG_TYPE		= "";

	/*************************************************************************/
	/* 차단 로그 클릭 처리
	/*************************************************************************/
	public void callBlockLogClickHandler(TbAndrBlockLogVO vo){
		try{
			// The number is kept in SEL_BLOCK_TARGET_NUMBER for setBlockTypeChange. Only the
			// DIRECT_DEFUALT, DIRECT_CALL and DIRECT_ALL flags open the dialog, and any other flag
			// does nothing.
			SEL_BLOCK_TARGET_NUMBER		= CommonUtil.chgNullToEmpStr(vo.tel_no);
			String sel_block_set_flg	= CommonUtil.chgNullToEmpStr(vo.block_flg);

			if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_DEFUALT.equals(sel_block_set_flg)){

				showDirectBlockTypeChangeDialog(sel_block_set_flg);
			}else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_CALL.equals(sel_block_set_flg)){

				showDirectBlockTypeChangeDialog(sel_block_set_flg);
			}else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_ALL.equals(sel_block_set_flg)){

				showDirectBlockTypeChangeDialog(sel_block_set_flg);
			}

		}catch(Exception e){

		}
	}

	/**
	 * 메세지 차단 셋팅
	 *
	 */
	private void showDirectBlockTypeChangeDialog(String block_flg){

		try {

			// blockType preselects the dialog option: DIRECT_CALL gives "5", DIRECT_SMS "6",
			// DIRECT_ALL "7". DIRECT_DEFUALT matches none of these, so it stays empty.
			String blockType	= "";						// 디폴트 값

			if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_CALL.equals(block_flg)){			// direct call

				blockType	= "5";
			} else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_SMS.equals(block_flg)){			// direct sms

				blockType	= "6";
			} else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_ALL.equals(block_flg)){			// direct all

				blockType	= "7";
			}

			// 다이얼로그 오픈
			if(commonDialog != null && commonDialog.isShowing()){
				commonDialog.dismiss();
				commonDialog		= null;
			}

			// Each option below applies its code through setBlockTypeChange and then cancels this
			// dialog.
			commonDialog	= new WhoBlockListBlockTypeDialog.Builder(mActivity, res.getString(R.string.WhoCallLogDetailActivity_showBlockSetDialog_dialog_title), blockType).createShow();
			// a. call blocking
			commonDialog.findViewById(R.id.id_ll_blocklist_dialog_blocktype_a).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The codes passed on are "5" for call, "6" for SMS, "7" for all and "8" for
					// release, matching options a to d.
					setBlockTypeChange("5");
					commonDialog.cancel();
				}
			});

			// b. sms blocking
			commonDialog.findViewById(R.id.id_ll_blocklist_dialog_blocktype_b).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setBlockTypeChange("6");
					commonDialog.cancel();
				}
			});

			// c. all blocking
			commonDialog.findViewById(R.id.id_ll_blocklist_dialog_blocktype_c).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setBlockTypeChange("7");
					commonDialog.cancel();
				}
			});

			// d. blocking release
			commonDialog.findViewById(R.id.id_ll_blocklist_dialog_blocktype_d).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setBlockTypeChange("8");
					commonDialog.cancel();
				}
			});

		} catch (Exception e) {

		}
	}

	/*************************************************************************/
	/* 차단 설정 변경 방법
	/*************************************************************************/
	public void setBlockTypeChange(String blockType){
		// retMsg starts as the default text and is replaced in each branch. It is shown as a toast
		// at the end, or right away if the number already has the requested setting.
		String retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_default);

		try{

			// 이미 같은 차단 설정인 경우
			if(CommDbUtil.chkBlockFlg(mActivity, SEL_BLOCK_TARGET_NUMBER, blockType)){
				if("5".equals(blockType) ){
					// 중복 등록
					retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_call_already);
				}else if("6".equals(blockType)){
					// 중복 등록
					retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_sms_already);
				}else if("7".equals(blockType)){
					// 중복 등록
					retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_all_already);
				}else if("8".equals(blockType)){
					// 중복 등록
					retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_del_already);
				}

				// Returning here skips every database write and cache update for the unchanged
				// setting.
				CommonUtil.showToastShort(mActivity, retMsg);
				return;
			}

			SET_BLOCK_CHG_TYPE			= blockType;
			boolean INIT_REG			= false;
			/******************************************************************/
			// 없을시 신규 등록 / 기등록 업데이트
			/******************************************************************/
			try{
				// A count of zero or less means the number has no row yet, so codes "5" to "7"
				// insert one. A failing count query leaves INIT_REG false, which leads to the
				// update path.
				if(mTbAndrTelBlockListDAO.selectIsTargetCountTB_ANDR_TEL_BLOCK_LIST(SEL_BLOCK_TARGET_NUMBER) <= 0)
					INIT_REG = true;
			}catch(Exception e){

			}

			/******************************************************************/
			// 5. call block
			/******************************************************************/
			if("5".equals(blockType) ){
				if(INIT_REG){
					TbAndrTelBlockListVO vo = new TbAndrTelBlockListVO();
					// A new row takes the block code, the current timestamp and an empty name.
					// Later changes to the same number go through the update branch.
					vo.tel_no			= SEL_BLOCK_TARGET_NUMBER;
					vo.blockflg			= "5";
					vo.date				= CommWhoUtil.todayDateyyyyMMddHHmmss(mActivity);
					vo.name				= "";

					// 최초 1회 등록
					mTbAndrTelBlockListDAO.insert(vo);

					retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_call_reg);
				}else{
					mTbAndrTelBlockListDAO.updateTB_ANDR_TEL_BLOCK_LIST(SEL_BLOCK_TARGET_NUMBER, blockType);

					retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_call);
				}			// 6. sms block

			}else if("6".equals(blockType)){
				if(INIT_REG){
					TbAndrTelBlockListVO vo = new TbAndrTelBlockListVO();
					vo.tel_no			= SEL_BLOCK_TARGET_NUMBER;
					vo.blockflg			= "6";
					vo.date				= CommWhoUtil.todayDateyyyyMMddHHmmss(mActivity);
					vo.name				= "";

					// 최초 1회 등록
					mTbAndrTelBlockListDAO.insert(vo);
					retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_sms_reg);
				}else{
					mTbAndrTelBlockListDAO.updateTB_ANDR_TEL_BLOCK_LIST(SEL_BLOCK_TARGET_NUMBER, blockType);

					retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_sms);
				}			// 7. all block

			}else if("7".equals(blockType)){
				if(INIT_REG){
					TbAndrTelBlockListVO vo = new TbAndrTelBlockListVO();
					vo.tel_no			= SEL_BLOCK_TARGET_NUMBER;
					vo.blockflg			= "7";
					vo.date				= CommWhoUtil.todayDateyyyyMMddHHmmss(mActivity);
					vo.name				= "";

					// 최초 1회 등록
					mTbAndrTelBlockListDAO.insert(vo);
					retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_all_reg);
				}else{
					mTbAndrTelBlockListDAO.updateTB_ANDR_TEL_BLOCK_LIST(SEL_BLOCK_TARGET_NUMBER, blockType);

					retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_all);
				}			// 8. 차단 해제

			}else if("8".equals(blockType)){
				// Release deletes the number's row directly, so INIT_REG is not consulted for "8".
				mTbAndrTelBlockListDAO.deleteTB_ANDR_TEL_BLOCK_LIST(SEL_BLOCK_TARGET_NUMBER);

				retMsg	=  res.getString(R.string.whoblock_type_change_result_msg_del);

			}

			/******************************************************************/
			// 차단 설정 변경에 따른 로그 데이터 업데이트 처리
			/******************************************************************/
			if("5".equals(blockType)
					|| "7".equals(blockType)){

				// 콜 로그 업데이트 처리
				chgTelLogFragmentList(SEL_BLOCK_TARGET_NUMBER);

				// Call-only blocking resets this number's SMS storage type to "0". Code "7"
				// instead falls into the next block, which sets "1" for SMS.
				if("5".equals(blockType)){
					// SMS 로그 업데이트 처리
					mTbAndrSMSStorageDAO.updateTypeTB_ANDR_SMS_STORAGE(SEL_BLOCK_TARGET_NUMBER, "0");
					chgSmsLogFragmentList(SEL_BLOCK_TARGET_NUMBER);
				}
			}

			// For "7" both blocks run: the call log update above and this SMS update with type
			// "1". For "6" the call log list is refreshed as well.
			if("6".equals(blockType)
					|| "7".equals(blockType)) {
				// SMS 로그 업데이트 처리
				mTbAndrSMSStorageDAO.updateTypeTB_ANDR_SMS_STORAGE(SEL_BLOCK_TARGET_NUMBER, "1");
				chgSmsLogFragmentList(SEL_BLOCK_TARGET_NUMBER);

				if("6".equals(blockType)) {
					chgTelLogFragmentList(SEL_BLOCK_TARGET_NUMBER);
				}
			}

			// Release refreshes the call log and resets the SMS storage type to "0", the same
			// value used for call-only blocking.
			if("8".equals(blockType)){

				chgTelLogFragmentList(SEL_BLOCK_TARGET_NUMBER);
				mTbAndrSMSStorageDAO.updateTypeTB_ANDR_SMS_STORAGE(SEL_BLOCK_TARGET_NUMBER, "0");
				chgSmsLogFragmentList(SEL_BLOCK_TARGET_NUMBER);
			}

			CommonUtil.showToastShort(mActivity, retMsg);

		}catch(Exception e){
			// Any exception in the steps above reports only this generic failure toast, even if
			// some writes already completed.
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoBlockCallListFragment_setBlockTypeChange_block_faile));
		}
	}

	/**
	 * call 로그 프래그먼트 리스트 타입 변경 처리
	 *
	 * @param PHONES
	 */
	private void chgTelLogFragmentList(String PHONES){
		// Walks the static call log list of WhoCallLogFragment and stamps SET_BLOCK_CHG_TYPE onto
		// rows whose number exactly equals PHONES.
		try{
			boolean isChange			= false;

			/******************************************************************/
			// 등록한 차단 번호와 이전 등록된 콜 로그 번호가 있을경우 타입 변경 셋팅
			/******************************************************************/
			ArrayList<WhoCallLogFragmentVO> array		= WhoCallLogFragment.arCallLogListData;
			// A null list counts as 0 rows, which skips the loop and leaves isChange false.
			int CHG_CALL_LOG_CNT	= array != null ? WhoCallLogFragment.arCallLogListData.size() : 0;

			if (CHG_CALL_LOG_CNT > 0) {
				for (int i = 0; i < CHG_CALL_LOG_CNT; i++) {
					String log_num		= WhoCallLogFragment.arCallLogListData.get(i).callLog_number;

					if(PHONES != null && PHONES.equals(log_num)){

						WhoCallLogFragment.arCallLogListData.get(i).blockflg 			= SET_BLOCK_CHG_TYPE;
						isChange		= true;
					}
				}
			}

			// 타입값 변경이 있을 경우에만 리스트 리프레쉬 해준다
			if(isChange){
				// The reload flag and the activity's onResume hook for the call log run only when
				// at least one row changed.
				WhoCallLogFragment.RELOAD_FLG								= true;
				WhoMainFragmentActivity.setCallLogOnResume();
			}

		}catch(Exception e){

		}
	}

	/**
	 * sms / mms 로그 프래그먼트 리스트 타입 변경 처리
	 *
	 * @param PHONES
	 */
	private void chgSmsLogFragmentList(String PHONES){
		try{
			/******************************************************************/
			// 등록한 차단 번호와 이전 등록된 SMS / MMS 로그 번호가 있을경우 타입 변경 셋팅
			/******************************************************************/
			String[] KEY_SMS_LOG = tmTbAndrSMSStorageLog  != null ? tmTbAndrSMSStorageLog.keySet().toArray(new String[tmTbAndrSMSStorageLog.size()]) : new String[]{};
			boolean isChange			= false;

			for (int i = 0; i < KEY_SMS_LOG.length; i++) {
				TbAndrSMSStorageVO vo = tmTbAndrSMSStorageLog.get(KEY_SMS_LOG[i]);

				if(PHONES.equals(vo.address)){
					vo.type			= SET_BLOCK_CHG_TYPE;

					// The VO is put back under vo.date. When that equals the original key, this
					// only replaces the value.
					tmTbAndrSMSStorageLog.put(vo.date, vo);

					isChange		= true;
				}
			}

			// callOnResumSet does anything only if bDetailShowBackFlg or bAppSettingFlg is already
			// set.
			if(isChange)
				callOnResumSet();
		}catch(Exception e){

		}
	}

	/*************************************************************************/
	/* on Activity created
	/*************************************************************************/
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/*************************************************************************/
	/* onResume override
	/*************************************************************************/
	@Override
	public void onResume() {

		super.onResume();

		// Each flag triggers its own reload, so with both set the current view is reloaded twice.
		if(FLG_CHG_INFO){
			reLoadListData();
			FLG_CHG_INFO = false;
		}

		// 뷰 타입 변경시 로그 다시 로딩
		if(FLG_CHG_VIEW_TYPE){

			reLoadListData();
			

			FLG_CHG_VIEW_TYPE = false;
		}
	}

	/**
	 * Acts only when one of the two static flags is set. bDetailShowBackFlg wins and is the only
	 * flag cleared in that case, so bAppSettingFlg stays set for a later call.
	 */
	private void callOnResumSet(){
		try{

			/*******************************************************************************************************************************/
			// 상세 화면 보고온경우 화면 갱신
			/*******************************************************************************************************************************/
			if(bDetailShowBackFlg){												// sms log 상세 화면 처리
				getSmsPopupLog();					// sms / mms log 다시 가져옴

				if(mSMSLogAdapter!= null)
					mSMSLogAdapter.notifyDataSetChanged();

				// After getSmsPopupLog, mPopupLogList is a new non-null list, so this size check
				// cannot hit a null.
				if(mPopupLogList.size() <= 0){

					llSMSLog.setVisibility(View.GONE);
					llNoSMSLog.setVisibility(View.VISIBLE);
				}else{
					llSMSLog.setVisibility(View.VISIBLE);
					llNoSMSLog.setVisibility(View.GONE);
				}

				bDetailShowBackFlg = false;
				return;
			}

			/*******************************************************************************************************************************/
			// 설정값 변경시 화면 갱신
			/*******************************************************************************************************************************/
			if(bAppSettingFlg){
				getSmsPopupLog();													// sms / mms log 다시 가져옴

				if(mSMSLogAdapter!= null)
					mSMSLogAdapter.notifyDataSetChanged();

				if(mPopupLogList.size() <= 0){

					llSMSLog.setVisibility(View.GONE);
					llNoSMSLog.setVisibility(View.VISIBLE);
				}else{
					llSMSLog.setVisibility(View.VISIBLE);
					llNoSMSLog.setVisibility(View.GONE);
				}

				bAppSettingFlg = false;
				return;
			}
		}catch(Exception e){

		}
	}

	/*************************************************************************/
	/* onPause override
	/*************************************************************************/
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
		super.onDestroy();

		// SPAM_TOTAL_COUNT is static, so resetting it here keeps the next instance from starting
		// with this instance's count.
		SPAM_TOTAL_COUNT		= 0;
		SMS_PAGE				= 0;

		// 메모리 해재
		if(tmTbAndrSMSStorageLog != null)
			tmTbAndrSMSStorageLog.clear();
		// mPopupLogList is static too, so clearing it empties the list seen by any other holder of
		// this reference.
		if(mPopupLogList != null)
			mPopupLogList.clear();

		// disable dialog
		try{
			if(commonDialog != null && commonDialog.isShowing()){
				commonDialog.dismiss();
			}

			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			if(pointMsgDelChkDialog != null && pointMsgDelChkDialog.isShowing()){
				pointMsgDelChkDialog.dismiss();
			}

		}catch(Exception e){

		}

		// Closes the connection opened in init. A later onAttach would run init again and open a
		// new one.
		finshDB();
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
	 * Closes the ControlDAO first and then the raw handle taken from it. Both fields are nulled so
	 * a repeated call does nothing.
	 */
	private void finshDB(){
		try{
			if(controlDAO != null){
				controlDAO.close();
				controlDAO		= null;
			}

			if(db != null){
				db.close();
				db	= null;
			}
		}catch(Exception e){
		}
	}

	private RetListInfoVO getTelNameAndSetIcon(TbAndrSchPopupLogVO vo){

		res.getString(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT_WHOPR);
		String out_phone_nm		= "";
		int ICON_RES			= R.drawable.com_list_icon_unknown;
		String real_data_type	= vo.type_flg;			// 구분

		// Only POPUP_LOG_TYPE_FLG_1 and POPUP_LOG_TYPE_FLG_2 give the registered name and user
		// icon; every other type gets an empty name and the unknown icon.
		if(real_data_type.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_1)){
			out_phone_nm				= vo.info;
			ICON_RES						= R.drawable.com_list_icon_user;
		}else if(real_data_type.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_2)){
			out_phone_nm				= vo.info;
			ICON_RES						= R.drawable.com_list_icon_user;
		}else{
			out_phone_nm				= "";
			ICON_RES					= R.drawable.com_list_icon_unknown;
		}

		// Null counts become "0" before parsing. A spam verdict from chkSpamOrNot replaces the
		// user or unknown icon but not the name.
		String BAD_STR						= CommonUtil.chgNullToZeroStr(vo.dislike);
		String GOOD_STR						= CommonUtil.chgNullToZeroStr(vo.likee);

		// 스팸 판정시 스팸 아이콘
		if(CommWhoUtil.chkSpamOrNot(Integer.parseInt(BAD_STR), Integer.parseInt(GOOD_STR))){

			ICON_RES									= R.drawable.com_list_icon_spam;
		}

		RetListInfoVO retListInfoVO						= new RetListInfoVO();
		retListInfoVO.DISPLAY_NAME						= out_phone_nm;
		retListInfoVO.RES_ICON							= ICON_RES;

		return retListInfoVO;
	}

	/************************************************************************************************************************/
	/* sms log 상세 화면 이동																																				*/
	/************************************************************************************************************************/
	public void goWhoSMSLogDetailActivity(WhoCallLogFragmentDetailVO detailVO){

		// The VO travels as an extra under the key "WhoCallLogFragmentDetailVO", and the detail
		// activity must read the same key. A null VO shows a failure toast instead of navigating.
		if(detailVO != null){

			try{
				Intent intent	= new Intent(mActivity, WhoCallLogDetailActivity.class);
				intent.putExtra("WhoCallLogFragmentDetailVO", detailVO);
				startActivity(intent);

				// 애니매이션 셋팅
				CommonActivityAniUtil.moveActSlideRightZoomIn(mActivity);

			}catch(Exception e){
				// A failed start is only written to the debug log, and the user gets no toast.
				DebugPrint.debugLog("WHO", e.toString(), 3);
			}

		}else{
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoSMSLogFragment_goWhoSMSLogDetailActivity_toast_detail_view_load_faile));
		}
	}

	/*************************************************************************/
	/* sms / mms 로그 다시 갱신
	/*************************************************************************/
	public void	setAdapterSMSLogList(){
		// Rebuilds the adapter on the current mPopupLogList and resets SMS_PAGE to 0. The method
		// is public so that other code can force a full redraw.
		mSMSLogAdapter = new WhoSMSLogFragment_SmsPopupLogAdapter(mActivity, R.layout.whosmslogfragment_sms_list_layout, mPopupLogList, this);
		lvSMStorageList.setAdapter(mSMSLogAdapter);
		mSMSLogAdapter.notifyDataSetInvalidated();
		mSMSLogAdapter.notifyDataSetChanged();

		SMS_PAGE									= 0;
	}

	/*************************************************************************/
	/* 주소록 관련 설정값(flag4) 조회                                  																		*/
	/*************************************************************************/
	private String getConditionAddressBookFlg(){

		// "0" is returned only if reading fails before flag4 is assigned. In getSmsPopupLog, "0"
		// means no filtering.
		String flag		= "0";
		try{
			ArrayList<TbAndrSettingVO> array 	= mTbAndrSettingDAO.selectTB_ANDR_SETTING();		//사용자 설정 정보

			TbAndrSettingVO vo;

			// More or fewer than one settings row counts as broken: delete() is called and a new
			// TbAndrSettingVO supplies whatever flag4 it starts with.
			if(array.size() == 1){

				vo = array.get(0);
			}else{		//있어야 정상이였으나 설정 db가 없거나 2개 이상 넣어진경우

				mTbAndrSettingDAO.delete();
				vo = new TbAndrSettingVO();
			}

			flag				= vo.flag4;

		}catch(Exception e){

		}

		return flag;
	}
}
