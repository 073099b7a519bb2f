/*
 * Shows two switchable lists read from the local database: popup call log records and block log
 * records. onAttach runs init, which opens the database and builds the DAOs, so it must finish
 * before onCreateView loads and binds the popup log. A control row swaps the visible panel, and
 * delete actions reload the current list after a confirm dialog. Tapping a block log row opens a
 * dialog picked by its block flag; the direct-block dialog writes the chosen type to the block
 * list and SMS storage tables and marks rows in the static lists shared with the call and SMS log
 * screens. Static state is reset by clearStaticVal, and onDetach closes the database.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whoblocklistactivity.customdialog.WhoBlockListBlockTypeDialog;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.WhoCallLogDetailActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.WhoMainFragmentActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.WhoBlockFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.adapter.WhoCallBlockLogAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.adapter.Whocalllogfragment_CallPopupLogAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.RetListInfoVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.WhoCallLogFragmentDetailVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.WhoCallLogFragmentVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.WhoSMSLogFragment;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrAiBlockExcepttDAO;
import com.cyvelix.evine.who.db.dao.TbAndrBlockLogDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSchPopupLogDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSearchTelLogDAO;
import com.cyvelix.evine.who.db.dao.TbAndrTelBlockListDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSStorageDAO;
import com.cyvelix.evine.who.db.vo.TbAndrBlockLogVO;
import com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO;
import com.cyvelix.evine.who.db.vo.TbAndrSearchTelLogVO;
import com.cyvelix.evine.who.db.vo.TbAndrSettingVO;
import com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStorageVO;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.cyvelix.evine.who.evainlib.drawable.RoundedAvatarDrawable;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Both scroll callbacks at the end of the class have empty bodies, so the whole popup log is
 * loaded in one pass and scrolling triggers no further loading.
 */
public class WhoCallLogFragment extends Fragment implements AbsListView.OnScrollListener {
	private static final String CLASS_NAME   = "WhoCallLogFragment";
	/**
	 * Set in onAttach and used as the context for the DAOs, dialogs, toasts and settings lookups;
	 * it stays null until the fragment is attached.
	 */
	private Activity mActivity = null;
		
	/**
	 * Arguments key written by newInstance and read back in onCreate.
	 */
	private static final String ARG_POSITION = "position";
	
	/**
	 * Static, so it is shared by every instance; within this class it is only cleared, in
	 * clearStaticVal.
	 */
	public static HashMap<String, TbAndrSearchTelLogVO> hmSearchResultLog = new HashMap<String, TbAndrSearchTelLogVO>();

	/**
	 * Static list shared with other screens; chgTelLogFragmentList scans it and rewrites blockflg
	 * on every entry whose callLog_number matches a changed number.
	 */
	public  static ArrayList<WhoCallLogFragmentVO>      	arCallLogListData      = new ArrayList<WhoCallLogFragmentVO>();
	/**
	 * Reset to 0 by clearStaticVal and chkChgViewLogType together with the paging counters below.
	 */
	public  static int                                  	LISTVIEW_IDX    = 0;
	public  static int                                  	LIST_VIEW_CNT   = 0;

	/**
	 * reloadList sets this to true and back to false within one call.
	 */
	public  static boolean 									RELOAD_FLG = false;
	/**
	 * When true, chkChgViewLogType rereads the view setting, rebuilds the popup list and then sets
	 * it back to false; this class never sets it to true.
	 */
	public  static boolean 									CHG_VIEW_LOG_TYPE_FLG   = false;

	/**
	 * Static, so all instances share it; getCallPopupLog replaces it with a new list on every
	 * call, and the popup adapter is built over that list.
	 */
	public  static ArrayList<TbAndrSchPopupLogVO>      mPopupLogList = null;	

	/**
	 * reLoadListData detaches and reattaches the fragment only when FLG_SCHFRAGMENT_SCH and
	 * FLG_SCHFRAGMENT_SCH_RE are both true, and it clears each flag it consumes.
	 */
	public  static boolean FLG_SCHFRAGMENT_SCH_RE      = false;
	public  static boolean FLG_SCHFRAGMENT_SCH         = false;
	/**
	 * onResume checks FLG_CHG_INFO and FLG_CHG_VIEW_TYPE separately; each one that is set causes a
	 * reload and is then cleared.
	 */
	public  static boolean FLG_CHG_INFO                = false;
	public  static boolean FLG_CHG_VIEW_TYPE           = false;

	/**
	 * A new adapter is built on each load that finds records; an empty load leaves the previous
	 * adapter in place behind the hidden panel.
	 */
	private Whocalllogfragment_CallPopupLogAdapter      mWhocalllogfragment_CallPopupLogAdapter  = null;
	
	
	private HashMap<String,RoundedAvatarDrawable>  hmAddressPhoto = new HashMap<String,RoundedAvatarDrawable>();
	/**
	 * Created in init.
	 */
	private Handler                                handler        = null;
        /**
         * Holds at most one dialog; every method that shows one first dismisses any dialog still
         * showing and replaces the reference.
         */
        private Dialog	                    	   commonDialog    = null;
    /**
     * Within this class it is only checked and dismissed, in onDestroy.
     */
    private ScreenLoadProgressDialog   progressDialog  = null;	
	/**
	 * Opened in init; every DAO below is built on the SQLiteDatabase taken from it, and finshDB
	 * closes both on detach.
	 */
	private ControlDAO					 			controlDAO     = null;
	private SQLiteDatabase 					 		db             = null;
	private TbAndrSearchTelLogDAO          			mTbAndrSearchTelLogDAO = null;
	private TbAndrTelBlockListDAO          			mTbAndrTelBlockListDAO = null;
	private TbAndrSMSStorageDAO            			mTbAndrSMSStorageDAO = null;
	private TbAndrAiBlockExcepttDAO 				mTbAndrAiBlockExcepttDAO = null;
	
	/**
	 * Paging counters; clearStaticVal and chkChgViewLogType reset them to these starting values,
	 * including a limit of 10.
	 */
	private int                                    LIST_GET_START_NO = 0;
	private int                                    LIST_LIMIT_FROM   = 0;
	private int                                    LIST_LIMIT_CNT    = 10;
	
	/**
	 * Reset to 0 and false together with the counters above.
	 */
	private int                                    LIST_ALL_CNT      = 0;
	private int                                    LIST_VIEW_PRC_CNT = 0;
	private int                                    LIST_VIEW_MAX_CNT = 200;
	private boolean                                LIST_VIEW_MAX_RE_FLG = false;
	
	/**
	 * Reset to false together with the paging counters.
	 */
	private boolean                                LIST_CONTINUE_FLG = false;
	private boolean                                mLockListView     = false;

	private ArrayList<HashMap<String, Object>>     AR_RE_SEARCH      = new ArrayList<HashMap<String, Object>>();
	/**
	 * init stamps the current time only while this is still 0, so a later attach keeps the first
	 * value; onCreateView copies it to CHK_SEACH_CALL_LOG_DATE and then stamps a new time.
	 */
	private long 									SEACH_CALL_LOG_DATE = 0;
	/**
	 * Holds the previous search time, copied in onCreateView just before SEACH_CALL_LOG_DATE is
	 * overwritten.
	 */
	private long 									CHK_SEACH_CALL_LOG_DATE = 0;
	private TbAndrSettingVO 						settingAppVO    = null; 
	/**
	 * Filter taken from settingAppVO.flag4. With "0" getCallPopupLog keeps every record, with "1"
	 * it drops POPUP_LOG_TYPE_FLG_3 records, and any other value keeps none.
	 */
	private String 									flgCallViewSetVal = "0";
	private Resources 								res = null;
	/**
	 * Country ISO code from the SIM; REGION_CODE is derived from it in init.
	 */
	private String 									CCODE = "";
	private String 									REGION_CODE = "";


	// RESULT
	private ListView                                lvGetCallLog                  = null;
	private LinearLayout                            llGetCallLog               = null;
	private LinearLayout                            llNoGetCallLog             = null;

	//BUTTON - MENU - RELOAD
	private LinearLayout                            llReLoadListData          = null;
	private LinearLayout                            llViewLogControl          = null;
	private LinearLayout                            llViewLogBtn          = null;
	private TextView                                tvViewLogBtnNm            = null;
	private LinearLayout                            llViewLogMain          = null;
	private LinearLayout                            llViewBlockLogMain          = null;
	// 차단 연락처 목록의 차단기록 보기
    private LinearLayout                            llBlockLogMain          = null;
	private LinearLayout                            llBlockLogNone          = null;
	private ListView                                lvBlockLog              = null;
	// 차단 목록 어댑터
	private WhoCallBlockLogAdapter						mWhoCallBlockLogAdapter = null;
	/**
	 * True while the call log panel is visible; handlerViewLog flips it, and reLoadListData uses
	 * it to pick which list to reload.
	 */
	private boolean				FLG_VIEW_LOG            = true;
	// 차단기록 내역
	private TbAndrBlockLogDAO           				mTbAndrBlockLogDAO     = null;
	/**
	 * Rebuilt by showBlockList from the block log table and handed to the block adapter.
	 */
	private ArrayList<TbAndrBlockLogVO> 				LIST_BLOCK_LOG         = null;

	/**
	 * Both animations are loaded in onCreateView and reused on every panel switch.
	 */
	private Animation 								fadeOutAni    = null;
	private Animation 								fadeInAni     = null;
	
	private FirebaseAnalytics 							mFirebaseAnalytics;
	
	/**
	 * Reads the popup log records that getCallPopupLog turns into the call list.
	 */
	private TbAndrSchPopupLogDAO       					mTbAndrSchPopupLogDAO = null;

	/**
	 * onCreate reads the position back from the arguments Bundle set here, so creating the
	 * fragment this way supplies the value that onCreate expects.
	 */
	public static WhoCallLogFragment newInstance(int position) {
		WhoCallLogFragment f = new WhoCallLogFragment();
		Bundle b   = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	/**
	 * The framework recreates fragments through a public no-argument constructor, so this one has
	 * to stay.
	 */
	public WhoCallLogFragment(){
	};

	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);
		mActivity = activity;
		// init runs here, after super.onAttach, so resources and the database are ready before
		// onCreate and onCreateView use the DAOs.
		init();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtain the FirebaseAnalytics instance.
		try{
			this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
			Bundle b   = getArguments();
			// If no arguments were set, getArguments returns null and the call throws; the empty
			// catch then leaves position at 0.
			this.position = b.getInt(ARG_POSITION);
			
		} catch (Exception e) {	

		}
	}
	
    private int position = 0;
    @Override
    public void  setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are only logged; they trigger no reload.
        if(isVisibleToUser){
            // fragment is visible
        	boolean FLG = WhoCallLogFragment.FLG_SCHFRAGMENT_SCH_RE;
            Log.d("WHO_FRAGMENT", "CALL_LOG_FRAGMENT_VISIBLE");
        } else {
            // fragment is no longer visible
            Log.d("WHO_FRAGMENT", "CALL_LOG_FRAGMENT_INVISIBLE");
        }
    }
    
	/**
	 * The database handle must be taken from ControlDAO before any DAO is constructed, because
	 * every DAO is built on it.
	 */
	public void init(){
		this.res = this.getResources();
		handler = new Handler();		
		controlDAO        		= new ControlDAO(mActivity, 0);
		db                		= controlDAO.getDBInstance();	
		mTbAndrSearchTelLogDAO  = new TbAndrSearchTelLogDAO(db);
		mTbAndrTelBlockListDAO  = new TbAndrTelBlockListDAO(db);
		mTbAndrSMSStorageDAO 	= new TbAndrSMSStorageDAO(db);
		mTbAndrAiBlockExcepttDAO = new TbAndrAiBlockExcepttDAO(db);
		this.mTbAndrSchPopupLogDAO = new TbAndrSchPopupLogDAO(db);
		
		// 통화기록 보기 설정값
		this.settingAppVO = CommWhoUtil.getAndrSettingInfo(mActivity);
		// With no stored settings, flgCallViewSetVal keeps its default "0", which shows every
		// popup log record.
		if(settingAppVO!=null){
			flgCallViewSetVal = settingAppVO.flag4;
		}
		// 값이 없으면 초기 로딩
		Date nowDate   = new Date();
		// Runs on every attach, but the timestamp is only set the first time, while it is still 0.
		if(this.SEACH_CALL_LOG_DATE == 0){
			this.SEACH_CALL_LOG_DATE =  nowDate.getTime();
		}
		CCODE = CommWhoUtil.getDeviceSimCountryISO(mActivity);
		// REGION_CODE follows CCODE, so the SIM country lookup has to run first.
		REGION_CODE = ConnectInfoGlobal.getRegionCode(CCODE);
		
		this.mTbAndrBlockLogDAO	 = new 	TbAndrBlockLogDAO(db); // 차단된 목록 디비 접근 클래스		
	}
	
	/**
	 * 프라그먼트 화면 설정의뷰 생성
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// 통화기록 화면 설정		
		return setViewWhoCallLogFragment(inflater, container, savedInstanceState);
	}	
		
	/**
	 * 통화기록 화면 설정
	 */

	private View setViewWhoCallLogFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		DebugPrint.debugLog("WHO", "setViewWhoCallLogFragment", 1);
		View                             v             = inflater.inflate(R.layout.whocalllogfragment_fragment_layout, container, false);
	    LayoutInflater                   mInflater     = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    //BUTTON
	    llGetCallLog               = (LinearLayout)  v.findViewById(R.id.id_ll_get_call_log);
	    llNoGetCallLog             = (LinearLayout)  v.findViewById(R.id.id_ll_no_get_call_log);
		lvGetCallLog               = (ListView)      v.findViewById(R.id.id_lv_get_call_log);
		// Thirty times the default scroll friction makes a fling on the call list stop after a
		// much shorter distance.
		lvGetCallLog.setFriction(ViewConfiguration.getScrollFriction() * 30);
		
		//LIST_HEADER_FLASH
		// 리스트의 최상단과 최하단 빈 영역 처리
		LinearLayout                                  listHeaderTmp      = (LinearLayout)mInflater.inflate(R.layout.com_list_headerfooter_layout, null);
		// The header is the same padding layout as the footer and gives blank space at the top of
		// the list; an empty click listener is attached to it.
		listHeaderTmp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
			}
		});
		// The header takes list position 0, which is why the item click listener subtracts 1
		// before asking the adapter for a row.
		lvGetCallLog.addHeaderView(listHeaderTmp);
		// A second padding view of the same layout is added at the end of the list.
		LinearLayout                                  listFooterTmp      = (LinearLayout)mInflater.inflate(R.layout.com_list_headerfooter_layout, null);
		listFooterTmp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
			}
		});
		// The footer sits after the last adapter row, so it adds blank space at the end of the
		// list.
		lvGetCallLog.addFooterView(listFooterTmp);
		
		Date                                nowDate   = new Date();
		CHK_SEACH_CALL_LOG_DATE = SEACH_CALL_LOG_DATE;
		// Every view creation records a new search time, while the value it replaces is kept in
		// CHK_SEACH_CALL_LOG_DATE.
		SEACH_CALL_LOG_DATE =  nowDate.getTime();
		
		// Clears the shared popup list and resets the counters before the first load below, so a
		// recreated view starts from empty state.
		clearStaticVal();
		// 버튼 애니매이션 로드
		this.fadeOutAni = AnimationUtils.loadAnimation(mActivity, R.anim.activity_ani_fade_out);
		this.fadeInAni = AnimationUtils.loadAnimation(mActivity, R.anim.activity_ani_fade_in);	
		
		llViewLogControl          = (LinearLayout)  v.findViewById(R.id.id_ll_view_log_control);
		llViewLogBtn          = (LinearLayout)  v.findViewById(R.id.id_ll_view_log);
		tvViewLogBtnNm          = (TextView)  v.findViewById(R.id.id_tv_view_log_name);
		
		// 차단보기와 통화보기를 나누기
		llViewLogMain             = (LinearLayout)  v.findViewById(R.id.id_ll_log_main);
		llViewBlockLogMain         = (LinearLayout)  v.findViewById(R.id.id_ll_block_log_main);
		
		// 차단 보기 화면 설정
	    llBlockLogMain               = (LinearLayout)  v.findViewById(R.id.id_ll_get_block_log);
	    llBlockLogNone             = (LinearLayout)  v.findViewById(R.id.id_ll_no_get_block_log);
	    lvBlockLog               = (ListView)      v.findViewById(R.id.id_lv_get_block_log);
	    
		// Tapping the control row swaps between the call log panel and the block log panel.
		llViewLogControl.setOnClickListener
		(new View.OnClickListener() {
			public void onClick(View v) {			
				handlerViewLog();
			}
		});
		
		// 새로고침 버튼
		llReLoadListData         = (LinearLayout)  v.findViewById(R.id.id_ll_btn_reload_list_data);
		// The reload button only appears while the call log panel is shown, because handlerViewLog
		// hides it in block view.
		llReLoadListData.setOnClickListener
		(new View.OnClickListener() {
			public void onClick(View v) {
				reLoadListData();
			}
		});
		// 최초 로딩시 팝업 색인결과 조회
		try{
			// getCallPopupLog replaces mPopupLogList with a new list before it reads the database,
			// so after a normal return the list is not null, though it may be empty.
			this.getCallPopupLog();
			if(this.mPopupLogList!=null){
				// With no records, only the empty-state panel is shown and no adapter is built or
				// bound.
				if(this.mPopupLogList.size()<=0){
					
					llGetCallLog.setVisibility(LinearLayout.GONE);        // 없을때 숨기기
					llNoGetCallLog.setVisibility(LinearLayout.VISIBLE);   // 없을때 보이기
				}else{
					llGetCallLog.setVisibility(LinearLayout.VISIBLE);      // 있을때 보이기
					llNoGetCallLog.setVisibility(LinearLayout.GONE);       // 있을때 숨기기
					this.mWhocalllogfragment_CallPopupLogAdapter = new Whocalllogfragment_CallPopupLogAdapter(mActivity, 
						R.layout.whocalllogfragment_fragment_list_layout, this.mPopupLogList, WhoCallLogFragment.this);	
					lvGetCallLog.setAdapter( this.mWhocalllogfragment_CallPopupLogAdapter );
					// The click listener is set again with each new adapter; it reads rows from
					// whichever adapter is current.
					lvGetCallLog.setOnItemClickListener(itemClickListenerOfSearchResultList);
				}	
			}
			Log.d("WHO_FRAGMENT", "CALL_LOG_FRAGMENT_onStart");
		} catch (Exception e) {	}
		
		return v;
	}	
	
	/**
	 * Reloads whichever panel is visible. It is called by the reload button, after a call log
	 * delete, and from onResume when a change flag is set.
	 */
	private void reLoadListData(){
		try {
			if(FLG_VIEW_LOG){
				// 통화기록 새로고침
				this.getCallPopupLog();
				if(this.mPopupLogList!=null){
					if(this.mPopupLogList.size()<=0){					
						llGetCallLog.setVisibility(LinearLayout.GONE);        // 없을때 숨기기
						llNoGetCallLog.setVisibility(LinearLayout.VISIBLE);   // 없을때 보이기
					}else{
						llGetCallLog.setVisibility(LinearLayout.VISIBLE);      // 있을때 보이기
						llNoGetCallLog.setVisibility(LinearLayout.GONE);       // 있을때 숨기기
						// A fresh adapter is built over the newly loaded list instead of
						// refreshing the old one, because getCallPopupLog replaced the list
						// object.
						this.mWhocalllogfragment_CallPopupLogAdapter = new Whocalllogfragment_CallPopupLogAdapter(mActivity, 
								R.layout.whocalllogfragment_fragment_list_layout, this.mPopupLogList, WhoCallLogFragment.this);
						mWhocalllogfragment_CallPopupLogAdapter.notifyDataSetChanged();
						lvGetCallLog.setAdapter( this.mWhocalllogfragment_CallPopupLogAdapter );
						lvGetCallLog.setOnItemClickListener(itemClickListenerOfSearchResultList);
					}	
				}	
				
				// A pending search refresh needs both flags; the detach and attach below destroy
				// and recreate the view, so onCreateView loads the list again.
				if(FLG_SCHFRAGMENT_SCH){
					FLG_SCHFRAGMENT_SCH = false;
					if(this.FLG_SCHFRAGMENT_SCH_RE){
						this.FLG_SCHFRAGMENT_SCH_RE = false;
						this.reFreshFragment();
					}
				}
			
			}else{
				// 차단기록 새로고침
				this.showBlockList();
			}
		} catch (Exception e) {	}
	}
	
	
	/**
	 * 버튼 클릭시 통화기록 보기와 차단기록 보기를 전환한다
	 */

	private void handlerViewLog() {
		// 클릭방지
		boolean checkDoubleClickTime = CommonUtil.chkDoubleClick();
		// CommonUtil.chkDoubleClick returning true means the tap came too soon after the previous
		// one, so the tap is ignored and the panels stay as they are.
		if(checkDoubleClickTime) return; 
		try{
			if(FLG_VIEW_LOG){
				// When leaving call view, the button switches to the call-list icon and text so
				// that it offers the way back.
				llViewLogBtn.setBackgroundResource(R.drawable.com_log_list_view_icon);
				tvViewLogBtnNm.setText(this.res.getString(R.string.wholog_view_btn_call_txt1));
				FLG_VIEW_LOG = false;				
				// 차단보기와 통화보기를 나누기
				llViewLogMain.startAnimation(this.fadeOutAni);		
				llViewLogMain.setVisibility(LinearLayout.GONE);	    //숨기기
				llViewBlockLogMain.startAnimation(this.fadeInAni);	
				llViewBlockLogMain.setVisibility(LinearLayout.VISIBLE);	    //보이기
				// The block list is reread from the database on every switch into block view.
				showBlockList();
				// Reloading is not offered in block view, so the button is hidden here and shown
				// again when switching back.
				llReLoadListData.setVisibility(LinearLayout.GONE);
				CommFirebaseLogEvent.setLogEvent(mActivity, "CALLBLOCKLIST_VIEW");
			}else{
				llViewLogBtn.setBackgroundResource(R.drawable.com_block_list_view_icon);
				tvViewLogBtnNm.setText(this.res.getString(R.string.wholog_view_btn_txt1));
				FLG_VIEW_LOG = true;
				// 차단보기와 통화보기를 나누기
				llViewLogMain.startAnimation(this.fadeInAni);		
				llViewLogMain.setVisibility(LinearLayout.VISIBLE);	    //보이기
				llViewBlockLogMain.startAnimation(this.fadeOutAni);	
				llViewBlockLogMain.setVisibility(LinearLayout.GONE);	    //숨기기
				try{
					CommFirebaseLogEvent.setLogEvent(mActivity, "CALLLIST_VIEW");
				} catch (Exception e) {	}
				llReLoadListData.setVisibility(LinearLayout.VISIBLE);
			}
			
		} catch (Exception e) {	}
	}
	
	/**
	 * 차단 로그 목록 설정
	 */

	private void showBlockList() {
		// Any exception, such as a reg_date that is not numeric, is swallowed and leaves both
		// block panels as they were.
		try{	
			
			ArrayList<TbAndrBlockLogVO>     listLog = this.mTbAndrBlockLogDAO.selectBlockCallLog();
			if(listLog!=null){
				if(listLog.size()>0){	
					// The old list is emptied and its adapter invalidated before a new list
					// replaces it.
					if(this.LIST_BLOCK_LOG!=null){
						this.LIST_BLOCK_LOG.clear();
						if(this.mWhoCallBlockLogAdapter!=null){
							this.mWhoCallBlockLogAdapter.notifyDataSetInvalidated();
						}
					}
					this.LIST_BLOCK_LOG = new  ArrayList<TbAndrBlockLogVO>();
					for(int iNum =0 ; iNum < listLog.size() ; iNum ++ ){
						TbAndrBlockLogVO infoVO = listLog.get(iNum);
						// reg_date is read as epoch milliseconds; the same value feeds both the
						// display label and the calendar-day key used for grouping.
						Long  regTime = Long.parseLong(CommonUtil.chgNullToZeroStr( infoVO.reg_date ));
						// 나누어 출력한 날짜
						String divyyyyMMdd = CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(mActivity, regTime);
						// 비교하여 나누기
						String compareDate = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(regTime);
						// A date label is set on the first row and on each row whose calendar day
						// differs from the previous row. For rows at 10:00 and 15:00 on one day
						// and 09:00 on the next, only the first and third rows get a label.
						if(iNum==0){
							infoVO.div_date = divyyyyMMdd;
						}else{
							// The comparison is always against the row just before this one in DAO
							// order, so grouping only works when rows of the same day are next to
							// each other.
							Long chkPreviousDate  = Long.parseLong(CommonUtil.chgNullToZeroStr(listLog.get(iNum-1).reg_date));
							String comparePreviousDate = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(chkPreviousDate); // 비교 년월일
							if(! compareDate.equals(comparePreviousDate) ){
								infoVO.div_date = divyyyyMMdd;			
							}
						}
						LIST_BLOCK_LOG.add(infoVO);
					}
					// 리스트를 설정한다
					this.mWhoCallBlockLogAdapter = new WhoCallBlockLogAdapter(mActivity, LIST_BLOCK_LOG, WhoCallLogFragment.this);	
					this.mWhoCallBlockLogAdapter.notifyDataSetChanged();
					// Like the call list, the block list gets a new adapter on every load instead
					// of a refresh of the old one.
					lvBlockLog.setAdapter( this.mWhoCallBlockLogAdapter);	
					llBlockLogMain.setVisibility(LinearLayout.VISIBLE);      // 있을때 보이기
					llBlockLogNone.setVisibility(LinearLayout.GONE);       // 있을때 숨기기
				}else{
					// An empty result and a null result from the DAO both show the empty-state
					// panel.
					llBlockLogMain.setVisibility(LinearLayout.GONE);        // 없을때 숨기기
					llBlockLogNone.setVisibility(LinearLayout.VISIBLE);   // 없을때 보이기
				}				
			}else{
				llBlockLogMain.setVisibility(LinearLayout.GONE);        // 없을때 숨기기
				llBlockLogNone.setVisibility(LinearLayout.VISIBLE);   // 없을때 보이기
			}
		} catch (Exception e) {	}
	}
	
	/**
	 * fragment refresh
	 */

	private void reFreshFragment() {
		try {
			// Detaching and reattaching the same fragment destroys and rebuilds its view, which
			// runs onCreateView again and reloads the call list from scratch.
			getFragmentManager().beginTransaction().detach(this).attach(this).commit();
		} catch (Exception e) {	}
	}
	
	//차단기록 클릭 함수
	private String SEL_BLOCK_TARGET_NUMBER = "";
	/**
	 * Remembers the row's number for the follow-up actions, then opens a dialog that depends on
	 * block_flg: an AI exception prompt, a prompt to go to keyword or simple blocking, or the
	 * block type chooser. A flag that matches none of the branches does nothing.
	 */
	public void callBlockLogClickHandler(TbAndrBlockLogVO infoVO){
		try {
			// SEL_BLOCK_TARGET_NUMBER is read later by regAiBlockExcept and setBlockTypeChange, so
			// it must be set before either dialog can call back.
			SEL_BLOCK_TARGET_NUMBER = CommonUtil.chgNullToEmpStr( infoVO.tel_no );
			String block_flg = CommonUtil.chgNullToEmpStr(infoVO.block_flg);
			if(CommDbUtil.IN_VAL_BLOCK_FLG_AI.equals(block_flg)){
				if (commonDialog!=null && commonDialog.isShowing()) {
					commonDialog.dismiss();
					commonDialog = null;
				}
				// The confirm listener built below registers the number as an AI block exception.
				commonDialog = new CommonDialog.Builder(mActivity, "", res.getString(R.string.whoaiblockexcept_chg_dialog_except_reg_ment),
					res.getString(R.string.whoaiblockexcept_chg_dialog_except_reg_btn_yes), res.getString(R.string.whoaiblockexcept_chg_dialog_except_reg_btn_no), onClickListner_callBlockLogClickHandler_ai())
				.createNoTitleShow();
			}else if(CommDbUtil.IN_VAL_BLOCK_FLG_KEY.equals(block_flg)){
				showMentMoveKeyWordBlock();
			}else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_DEFUALT.equals(block_flg)){
				// The three direct flags each open the type chooser with their own flag, which
				// preselects the matching option.
				showDirectBlockTypeChangeDialog(block_flg);
			} else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_CALL.equals(block_flg)){
				showDirectBlockTypeChangeDialog(block_flg);
			}else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_ALL.equals(block_flg)){
				showDirectBlockTypeChangeDialog(block_flg);
			}else if(CommDbUtil.IN_VAL_BLOCK_FLG_SIMPLE_START.equals(block_flg)){
				showMentMoveSimpleBlock();
			}else if(CommDbUtil.IN_VAL_BLOCK_FLG_SIMPLE_GLOBAL.equals(block_flg)){
				showMentMoveSimpleBlock();
			}else if(CommDbUtil.IN_VAL_BLOCK_FLG_SIMPLE_UNKNOWN.equals(block_flg)){
				showMentMoveSimpleBlock();
			}
		} catch (Exception e) {	}
	}	

	// AI 리스너 처리 함수	
	private  DialogInterface.OnClickListener onClickListner_callBlockLogClickHandler_ai() {
		// Passed to the dialog builder; when called, it closes the dialog and then inserts the
		// remembered number into the AI exception table.
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.cancel();
					regAiBlockExcept();
				} catch (Exception e)  {		}
			}
		};
	}
	
	/**
     * showMentMoveSimpleBlock
     */

	private void showMentMoveSimpleBlock(){
		try {
			if (commonDialog!=null && commonDialog.isShowing()) {
				commonDialog.dismiss();
				commonDialog = null;
			}
			// On confirm, the listener below moves to the block tab with the simple blocking view
			// requested.
			commonDialog = new CommonDialog.Builder(mActivity, "", res.getString(R.string.whosimpleblock_dialog_ment),
				res.getString(R.string.whosimpleblock_dialog_ment_btn_yes), res.getString(R.string.whosimpleblock_dialog_ment_btn_no), ocl_showMentMoveSimpleBlock())
			.createNoTitleShow();
		} catch (Exception e) {	}
	}	
	
	/**
     * OnClickListener
     */

	// 리스너 처리 함수	
	private  DialogInterface.OnClickListener ocl_showMentMoveSimpleBlock() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.cancel();
					// 시간차단으로 이동
					WhoBlockFragment.VIEW_SIMPLE = true;
					// WhoBlockFragment.VIEW_SIMPLE is set before these calls so that the flag is
					// already in place when the block page resumes.
					WhoMainFragmentActivity.setBlockOnResume();
					WhoMainFragmentActivity.setTapBlockPage();
				} catch (Exception e){		}
			}
		};
	}
	/**
	 * Holds the row picked for deletion until the confirm listener runs, because the dialog
	 * callback has no other way to reach it.
	 */
	private TbAndrBlockLogVO delTargetVO = null;
	
	/**
     * 차단정보 삭제
     */
	public void delBlockData(TbAndrBlockLogVO infoVO ){
		try{
			// The target is stored before the dialog opens, so a second request overwrites the
			// first target.
			this.delTargetVO = infoVO;
			if (commonDialog!=null && commonDialog.isShowing()) {
				commonDialog.dismiss();
				commonDialog = null;
			}
			commonDialog = new CommonDialog.Builder(mActivity, "", res.getString(R.string.whoblock_del_msg),
				res.getString(R.string.whoblock_del_btn_yes), res.getString(R.string.whoblock_direct_all_del_btn_no), ocl_delBlockData())
			.createNoTitleShow();
		} catch (Exception e) {	}
	}
	
	// 다이아로그 클릭 설정
	private  DialogInterface.OnClickListener ocl_delBlockData() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				try {
					// A null target skips the delete, but the block list is still reloaded.
					if(WhoCallLogFragment.this.delTargetVO!=null ){												
						// The row is identified by the combination of reg_date, tel_no and
						// block_type passed to CommDbUtil.
						CommDbUtil.deleteBlockLogData(mActivity, WhoCallLogFragment.this.delTargetVO.reg_date	, WhoCallLogFragment.this.delTargetVO.tel_no, WhoCallLogFragment.this.delTargetVO.block_type  );
					}
					dialog.cancel();
					// 로그 새로고침
					WhoCallLogFragment.this.showBlockList();
					
				} catch (Exception e)  {		}
			}
		};
	}
	
	/**
	 * 통화기록 삭제
	 */	
	private TbAndrSchPopupLogVO delLogTargetVO = null;
	public void delLogData(TbAndrSchPopupLogVO infoVO ) {
		try{
			// Kept for ocl_delLogData, which runs after the user confirms.
			this.delLogTargetVO = infoVO;
			if (commonDialog!=null && commonDialog.isShowing()) {
				commonDialog.dismiss();
				commonDialog = null;
			}
			commonDialog = new CommonDialog.Builder(mActivity, "", res.getString(R.string.whocalllogfragment_del_callpopuplog_txt),
				res.getString(R.string.whoblock_del_btn_yes), res.getString(R.string.whoblock_direct_all_del_btn_no), ocl_delLogData())
			.createNoTitleShow();
		} catch (Exception e) {	}
	}
	
	/**
	 * 다이어로그 클릭 설정
	 */	
	private  DialogInterface.OnClickListener ocl_delLogData() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					if(WhoCallLogFragment.this.delLogTargetVO!=null ){												
						// Only log_date is passed, so the popup log row is identified by its
						// timestamp alone.
						CommDbUtil.deleteCallPopupLogData(mActivity, WhoCallLogFragment.this.delLogTargetVO.log_date);
					}
					// reLoadListData reloads whichever panel FLG_VIEW_LOG selects, which is the
					// call log while this delete is possible.
					dialog.cancel();
					// 로그 새로고침
					WhoCallLogFragment.this.reLoadListData();
					
				} catch (Exception e)  {		}
			}
		};
	}
	 
	/**
     * showMentMoveKeyWordBlock 
     */
	private void showMentMoveKeyWordBlock(){
		try {
			if (commonDialog!=null && commonDialog.isShowing()) {
				commonDialog.dismiss();
				commonDialog = null;
			}
			// On confirm, the listener below moves to the block tab with the keyword view
			// requested.
			commonDialog = new CommonDialog.Builder(mActivity, "", res.getString(R.string.whokeywordblcok_dialog_ment),
				res.getString(R.string.whokeywordblcok_dialog_ment_btn_yes), res.getString(R.string.whokeywordblcok_dialog_ment_btn_no), ocl_showMentMoveKeyWordBlock())
			.createNoTitleShow();
		} catch (Exception e) {	}
	}	
	
	// 리스너 처리 함수	
	private  DialogInterface.OnClickListener ocl_showMentMoveKeyWordBlock() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.cancel();
					// 키워드차단으로 이동
					WhoBlockFragment.VIEW_KEYWORD = true;
					// VIEW_KEYWORD was set just before, so the block page sees it when it resumes.
					WhoMainFragmentActivity.setBlockOnResume();
					WhoMainFragmentActivity.setTapBlockPage();
				} catch (Exception e)  {		
					
				}
			}
		};
	}

	/**
	 * Inserts the number saved by callBlockLogClickHandler into the AI exception table; on failure
	 * the catch swallows the error and no toast appears.
	 */
	private void regAiBlockExcept(){
		try {
			this.mTbAndrAiBlockExcepttDAO.insert(this.SEL_BLOCK_TARGET_NUMBER);
			CommonUtil.showToast(mActivity, this.res.getString(R.string.whoaiblockexcept_chg_dialog_except_reg_suc));
		} catch (Exception e) {		}
	}
		
	/**
	 *  다이렉트 블록 타입변경과 삭제 넣기
	 */
	private void showDirectBlockTypeChangeDialog(String block_flg){
		try {	
			// CMD_SET picks the preselected option: direct call gives "5", direct SMS gives "6"
			// and direct all gives "7"; any other flag leaves an empty string.
			String CMD_SET = "";
			if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_CALL.equals(block_flg)){
				CMD_SET = "5";
			}else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_SMS.equals(block_flg)){
				CMD_SET = "6";
			}else if(CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_ALL.equals(block_flg)){
				CMD_SET = "7";
			}
			if (commonDialog!=null && commonDialog.isShowing()) {
				commonDialog.dismiss();
				commonDialog = null;
			}
			// The chooser replaces commonDialog, and its option views are looked up on the dialog
			// right after createShow.
			commonDialog = new WhoBlockListBlockTypeDialog.Builder(mActivity, this.res.getString(R.string.WhoCallLogDetailActivity_showBlockSetDialog_dialog_title), CMD_SET).createShow();
			// Options a, b, c and d map to types "5", "6", "7" and "8". Each one runs
			// setBlockTypeChange before it cancels the dialog.
			commonDialog.findViewById(R.id.id_ll_blocklist_dialog_blocktype_a).setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {	
					setBlockTypeChange("5");
					commonDialog.cancel();
				}
			});	
			commonDialog.findViewById(R.id.id_ll_blocklist_dialog_blocktype_b).setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {	
					setBlockTypeChange("6");
					commonDialog.cancel();
				}
			});	
			commonDialog.findViewById(R.id.id_ll_blocklist_dialog_blocktype_c).setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {	
					
					setBlockTypeChange("7");
					commonDialog.cancel();
				}
			});	
			commonDialog.findViewById(R.id.id_ll_blocklist_dialog_blocktype_d).setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {	
					setBlockTypeChange("8");
					commonDialog.cancel();
				}
			});	
		} catch (Exception e) {			
		}
	}	
	
	/**
	 *  블록 타입 변경시 차단 목록 변경 기능
	 *  5: 전화차단, 6: 문자차단, 7: 전체차단, 8: 차단해제
	 */

	
	private String SET_BLOCK_CHG_TYPE = "";
	/**
	 * Acts on SEL_BLOCK_TARGET_NUMBER. If chkBlockFlg returns true, only the matching message is
	 * shown and nothing is written; otherwise the block list row is inserted, updated or deleted,
	 * and the SMS storage table and shared lists are updated to match.
	 */
	public void setBlockTypeChange( String type){
		// The default message is what gets shown when type is not one of the four codes.
		String TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_default);
		try{
			boolean flgAlready = CommDbUtil.chkBlockFlg(mActivity, this.SEL_BLOCK_TARGET_NUMBER, type);	
			if(flgAlready){
				if("5".equals(type)){
					TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_call_already );
				}else if("6".equals(type)){
					TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_sms_already );
				}else if("7".equals(type)){
					TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_all_already );
				}else if("8".equals(type)){
					TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_del_already );
				}			
				CommonUtil.showToastShort(mActivity, TOAST_MSG);
			}else{
				// Saved before any list update, because chgTelLogFragmentList and
				// chgSmsLogFragmentList copy this value into the shared rows.
				SET_BLOCK_CHG_TYPE = type;				
				boolean isNew = false;
				try {
					// A count of 0 or less means the number has no block list row yet. If the
					// count query throws, isNew stays false and the update path runs instead of an
					// insert.
					isNew = ( this.mTbAndrTelBlockListDAO.selectIsTargetCountTB_ANDR_TEL_BLOCK_LIST( this.SEL_BLOCK_TARGET_NUMBER )<=0);
				} catch (Exception e) {		}
				// 차단 타입이 변경되는 부분
				if("5".equals(type)){
					if(isNew){
						TbAndrTelBlockListVO tempBlock = new TbAndrTelBlockListVO();
						tempBlock.tel_no    =  this.SEL_BLOCK_TARGET_NUMBER;
						tempBlock.blockflg  =  "5";
						tempBlock.date      =  CommWhoUtil.todayDateyyyyMMddHHmmss(mActivity);
						tempBlock.name      =  "";
						// A new row stores the number with the type code, the current time from
						// todayDateyyyyMMddHHmmss and an empty name.
						this.mTbAndrTelBlockListDAO.insert(tempBlock);										
						TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_call_reg );
					}else{
						// An existing row keeps its other fields and only has its type changed.
						this.mTbAndrTelBlockListDAO.updateTB_ANDR_TEL_BLOCK_LIST( this.SEL_BLOCK_TARGET_NUMBER, type);
						TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_call );
					}
				}else if("6".equals(type)){
					if(isNew){
						TbAndrTelBlockListVO tempBlock = new TbAndrTelBlockListVO();
						tempBlock.tel_no    =  this.SEL_BLOCK_TARGET_NUMBER;
						tempBlock.blockflg  =  "6";
						tempBlock.date      =  CommWhoUtil.todayDateyyyyMMddHHmmss(mActivity);
						tempBlock.name      =  "";
						this.mTbAndrTelBlockListDAO.insert(tempBlock);										
						TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_sms_reg );
					}else{
						this.mTbAndrTelBlockListDAO.updateTB_ANDR_TEL_BLOCK_LIST( this.SEL_BLOCK_TARGET_NUMBER, type);
						TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_sms );
					}
				}else if("7".equals(type)){
					if(isNew){
						TbAndrTelBlockListVO tempBlock = new TbAndrTelBlockListVO();
						tempBlock.tel_no    =  this.SEL_BLOCK_TARGET_NUMBER;
						tempBlock.blockflg  =  "7";
						tempBlock.date      =  CommWhoUtil.todayDateyyyyMMddHHmmss(mActivity);
						tempBlock.name      =  "";
						this.mTbAndrTelBlockListDAO.insert(tempBlock);
						TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_all_reg );
					}else{		
						this.mTbAndrTelBlockListDAO.updateTB_ANDR_TEL_BLOCK_LIST( this.SEL_BLOCK_TARGET_NUMBER, type);
						TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_all );
					}
				}else if("8".equals(type)){
					// Release deletes the row whether or not it exists, so isNew is ignored here.
					this.mTbAndrTelBlockListDAO.deleteTB_ANDR_TEL_BLOCK_LIST( this.SEL_BLOCK_TARGET_NUMBER );
					TOAST_MSG = this.res.getString(R.string.whoblock_type_change_result_msg_del );
				}
				// 전화는 수정 보여주기
				if(  "5".equals(type) || "7".equals(type)){
					// For type "5" the call list is updated, SMS storage rows for the number are
					// set to "0", and the SMS list is updated. For "7" the call list is updated
					// here and the SMS side is handled by the block below.
					chgTelLogFragmentList(this.SEL_BLOCK_TARGET_NUMBER);
					if( "5".equals(type)){
						this.mTbAndrSMSStorageDAO.updateTypeTB_ANDR_SMS_STORAGE(this.SEL_BLOCK_TARGET_NUMBER, "0"); 	
						chgSmsLogFragmentList(this.SEL_BLOCK_TARGET_NUMBER);
					}
				}
				// 문자의 경우 수정 보여주기
				if( "6".equals(type) || "7".equals(type)){
					// For "6" and "7", SMS storage rows for the number are set to "1". For "6" the
					// call list is updated as well, so call rows that were blocked before show the
					// new type.
					this.mTbAndrSMSStorageDAO.updateTypeTB_ANDR_SMS_STORAGE(this.SEL_BLOCK_TARGET_NUMBER, "1");					
					chgSmsLogFragmentList(this.SEL_BLOCK_TARGET_NUMBER);
					if("6".equals(type)){
						chgTelLogFragmentList(this.SEL_BLOCK_TARGET_NUMBER);
					}
				}
				// Release updates the call list, resets SMS storage to "0" and updates the SMS
				// list.
				if( "8".equals(type)) {
					chgTelLogFragmentList(this.SEL_BLOCK_TARGET_NUMBER);
					this.mTbAndrSMSStorageDAO.updateTypeTB_ANDR_SMS_STORAGE(this.SEL_BLOCK_TARGET_NUMBER, "0"); 	
					chgSmsLogFragmentList(this.SEL_BLOCK_TARGET_NUMBER);
				}
				CommonUtil.showToastShort(mActivity, TOAST_MSG);
			}
		}catch(Exception e){
			// Any exception shows the failure toast, but writes that finished before it stay in
			// the database.
			CommonUtil.showToastShort(mActivity, this.res.getString(R.string.WhoBlockCallListFragment_setBlockTypeChange_block_faile));
		}
	}
	
	// 통화기록에서 차단 기능 처리
	private void chgTelLogFragmentList(String tel) {		
		// Sets blockflg to SET_BLOCK_CHG_TYPE on every shared call log entry whose number equals
		// tel; with 3 entries and 2 matches, both matches change.
		try {
			int cnt = 0;
			if(WhoCallLogFragment.arCallLogListData!=null){
				cnt = WhoCallLogFragment.arCallLogListData.size();
			}
			if(cnt>0){
				boolean isContinue = false;
				for(int iNum =0 ; iNum < cnt ; iNum++){
					String key = WhoCallLogFragment.arCallLogListData.get(iNum).callLog_number;
					// A null tel matches nothing, because the check fails before equals is called.
					if(tel!=null && tel.equals(key)){
						// 리스트형 변경
						WhoCallLogFragment.arCallLogListData.get(iNum).blockflg = WhoCallLogFragment.this.SET_BLOCK_CHG_TYPE;
						isContinue = true;
					}
				}					
				if(isContinue){		
					// After a match, chkChgViewLogType runs, but it only rebuilds when
					// CHG_VIEW_LOG_TYPE_FLG is set.
					this.callOnResumSet();
				}
			}
		} catch (Exception e)  { }
	}
	
	// 문자 블록건 처리
	private void chgSmsLogFragmentList(String tel) {		
		try {
			boolean isContinue = false;
			// The keys are copied into an array first, so the put below, which can add a new key
			// when an entry's date differs from its map key, does not disturb the loop.
			String[] keys = WhoSMSLogFragment.tmTbAndrSMSStorageLog.keySet().toArray( new String[WhoSMSLogFragment.tmTbAndrSMSStorageLog.size()] );
			for(int iNum =0 ; iNum < keys.length ; iNum++){
				TbAndrSMSStorageVO infoVO   = WhoSMSLogFragment.tmTbAndrSMSStorageLog.get( keys[iNum] );
				// A null tel throws here, and the empty catch leaves the SMS list unchanged.
				if( tel.equals(infoVO.address)){
					// The SMS entry's type is set to the block type code, for example "6" after an
					// SMS block.
					infoVO.type     = WhoCallLogFragment.this.SET_BLOCK_CHG_TYPE;
					WhoSMSLogFragment.tmTbAndrSMSStorageLog.put(infoVO.date, infoVO);	
					isContinue = true;
				}
			}	
			if(isContinue){
				// 문자 화면 변경 표시
				WhoSMSLogFragment.FLG_CHG_BLOCK  = true;
				// FLG_CHG_BLOCK is set before the SMS screen's resume is triggered, so that screen
				// sees the pending change when it resumes.
				WhoMainFragmentActivity.setSmslLogOnResume();
			}
		} catch (Exception e)  { }
	}
	
	/**
	 * 팝업 통화기록을 색인하여 조회한다.
	 */

	public void getCallPopupLog() {
		try {	
			// The previous shared list is emptied and its adapter invalidated, so the old adapter
			// shows nothing while the new list is built.
			if(this.mPopupLogList!=null){
				this.mPopupLogList.clear();
				if(this.mWhocalllogfragment_CallPopupLogAdapter!=null){
					this.mWhocalllogfragment_CallPopupLogAdapter.notifyDataSetInvalidated();
				}
			}
			this.mPopupLogList = new ArrayList<TbAndrSchPopupLogVO>();
			// Rows are gathered in tempList and copied into mPopupLogList only at the end, so a
			// failure partway leaves the new shared list empty rather than half filled.
			ArrayList<TbAndrSchPopupLogVO> tempList   = new ArrayList<TbAndrSchPopupLogVO>();
			ArrayList<TbAndrSchPopupLogVO> listLog = this.mTbAndrSchPopupLogDAO.selectSchCallPopupLog();
			if(listLog!=null){
				int Cnt = listLog.size();
				for(int iNum =0; iNum < Cnt ; iNum++){
					TbAndrSchPopupLogVO infoVO = listLog.get(iNum);	
					// log_date is read as epoch milliseconds; the label and grouping work the same
					// way as in showBlockList.
					Long  regTime = Long.parseLong(CommonUtil.chgNullToZeroStr( infoVO.log_date ));
					// 나누어 출력한 날짜
					String divyyyyMMdd = CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(mActivity, regTime);
					// 비교하여 나누기
					String compareDate = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(regTime);
					// The first row always gets a date label; later rows get one only when their
					// calendar day differs from the previous row's.
					if(iNum==0){
						infoVO.div_date = divyyyyMMdd;
					}else{
						Long chkTimeLong = Long.parseLong(CommonUtil.chgNullToZeroStr(listLog.get(iNum-1).log_date));
						String previousDate = CommWhoUtil.chgCompareTimeMillisToyyyyMMdd(chkTimeLong); // 비교 년월일
						if(! compareDate.equals(previousDate) ){
							infoVO.div_date = divyyyyMMdd;			
						}
					}
					String type_flg     = infoVO.type_flg;	
					// With setting "1", a POPUP_LOG_TYPE_FLG_3 record is skipped; with a value
					// other than "0" or "1", nothing is added and the empty panel will show.
					if(this.flgCallViewSetVal.equals("0")){
						tempList.add(infoVO);
					}else if(this.flgCallViewSetVal.equals("1")){
						// 설정값이 1이면 POPUP_LOG_TYPE_FLG_3 기록은 제외한다.						
						if(!type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_3)){
							tempList.add(infoVO);
						}
					}					
				}
			}
			this.mPopupLogList.addAll(tempList);					
			
		} catch (Exception e) {		}
	}
	
	

	//리스트형 클릭 설정
	private AdapterView.OnItemClickListener itemClickListenerOfSearchResultList = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long indexId) {	
			// Position 0 is the header view, so it opens nothing; other positions are shifted by
			// one to reach the adapter row.
			if(position==0 ) return; // header
			// getItem(position - 1) turns a list position into an adapter index; for example,
			// tapping position 3 reads adapter row 2.
			TbAndrSchPopupLogVO  callPopupInfoVO =  mWhocalllogfragment_CallPopupLogAdapter.getItem(position - 1);	
			WhoCallLogFragmentDetailVO callDetailInfoVO = new WhoCallLogFragmentDetailVO();		
			if(callPopupInfoVO!=null){
				String type_flg     = callPopupInfoVO.type_flg;	
				String dbtype = "";
				// dbtype is "1" for POPUP_LOG_TYPE_FLG_1 and FLG_2, "4" for FLG_3, and an empty
				// string for every other type.
				if(type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_1) || type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_2)){
					dbtype = "1";
				}else if(type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_3)){
					dbtype = "4";
				}					
				
				// Filled only when dbtype is "1".
				RetListInfoVO retListInfo  = null;
				
				if("1".equals(dbtype)){					
					retListInfo  = getTelNameAndSetIcon( callPopupInfoVO );						
				}			
				
				// Starts as the placeholder string and becomes the record's info when type_flg is
				// not blank and not POPUP_LOG_TYPE_FLG_0.
				String display_tel_no = res.getString(R.string.who_tt_src_common_008);	
				if (!CommonUtil.isNullBlank(type_flg) && !type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_0)) {
					display_tel_no = callPopupInfoVO.info;				
				}	
					
				// 1. 발신자 정보
				if("4".equals(dbtype)){
					callDetailInfoVO.display_telnm      = callPopupInfoVO.info;
					callDetailInfoVO.main_display_nm    = callPopupInfoVO.info;  
					callDetailInfoVO.sub_display_nm     = "";
				}else if("5".equals(dbtype)){	
					callDetailInfoVO.display_telnm      = res.getString(R.string.CommWhoDefine_STR_NO_TEL_NO_DATA);
					callDetailInfoVO.main_display_nm    = res.getString(R.string.CommWhoDefine_STR_NO_TEL_NO_DATA);  
					callDetailInfoVO.sub_display_nm     = "";
				} else if("6".equals(dbtype)) {	
					// 전화번호에 하이픈을 붙인다.					
					callDetailInfoVO.display_telnm      = CommWhoUtil.toTELHyphen2(mActivity, callPopupInfoVO.target);
					callDetailInfoVO.main_display_nm    = CommWhoUtil.toTELHyphen2(mActivity, callPopupInfoVO.target);  
					callDetailInfoVO.sub_display_nm     = "";
				}else{
					callDetailInfoVO.display_telnm   = display_tel_no;				
					// 추천일 경우
					if(type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_0)){							
						// A FLG_0 record shows the placeholder and uses the recommend text as its
						// subtitle.
						callDetailInfoVO.main_display_nm    =  res.getString(R.string.who_tt_src_common_008);
						callDetailInfoVO.display_telnm      =  res.getString(R.string.who_tt_src_common_008);	
						callDetailInfoVO.sub_display_nm     =  res.getString(R.string.regist_recommend);
					}else{
						callDetailInfoVO.main_display_nm  = display_tel_no;
						callDetailInfoVO.display_telnm    = display_tel_no;	
						callDetailInfoVO.sub_display_nm   = display_tel_no;
					}
				}
				
				// 아이콘 설정
				if(!"4".equals(dbtype)){
					if("1".equals(dbtype)){
						int iconImg = retListInfo.RES_ICON;				
					}
				}

				// 3. 날짜 설정			
				Long reg_date = Long.parseLong(callPopupInfoVO.log_date);
				callDetailInfoVO.callLog_view_date   = CommWhoUtil.getDateSearchResultListYYYYMMddHHmm(mActivity, reg_date);
				// The raw target is kept for lookups, while the displayed number is the hyphenated
				// form.
				callDetailInfoVO.callLog_number      = callPopupInfoVO.target;	
				if("5".equals(dbtype)){
					callDetailInfoVO.callLog_view_number = callPopupInfoVO.target;
				}else{
					callDetailInfoVO.callLog_view_number = CommWhoUtil.toTELHyphen2(mActivity, callPopupInfoVO.target);
				}							
		
				// 4. 추천 설정
				callDetailInfoVO.callLog_type    = "1";
				// The stored like and dislike values are converted by getCunvYesNoCnt before they
				// go into the good and bad counts.
				String recommend_dislike   = CommWhoUtil.getCunvYesNoCnt( callPopupInfoVO.dislike );
				String recommend_likee     = CommWhoUtil.getCunvYesNoCnt( callPopupInfoVO.likee );
				callDetailInfoVO.good_cnt        = recommend_likee;    // 추천
				callDetailInfoVO.bad_cnt         = recommend_dislike;    // 비추
				// 광고딱지 설정
				callDetailInfoVO.ad_flg          = "";                   // 광고여부 없음   
				callDetailInfoVO.address         = ""; 
				String display_nm = "";
				// 발신정보 등록이라고 나오는 때
				if(type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_2)){
					// Only FLG_2 fills the name field; FLG_1 puts its info into spam_txt below
					// instead.
					display_nm = callPopupInfoVO.info;				
				}				
				// 이름 설정 및 광고딱지 설정
				callDetailInfoVO.name            = display_nm;
				callDetailInfoVO.grouptype          = ""  ; 
				callDetailInfoVO.img_url         = ""; 
				callDetailInfoVO.text            = "1";
				// 신고건수 설정
				callDetailInfoVO.spam_search     = "";      // 신고건수
				callDetailInfoVO.spam_txt        = "";      // 신고명
				// 신고명 설정
				if(type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_1)){
					display_nm = callPopupInfoVO.info;				
					callDetailInfoVO.spam_txt        = display_nm;
				}	
				// 	팝업도움
				callDetailInfoVO.result_code        = "";     //result_code 발신 
				callDetailInfoVO.pr_i               = "";  
				callDetailInfoVO.pr_comment         = "";          // 상업용(코멘트) 	
				// A FLG_3 record is given real data type "4" for the detail screen.
				if(type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_3)){
					callDetailInfoVO.real_data_type     = "4";
				}else if(type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_3)){
					callDetailInfoVO.real_data_type     = "6";
				}		
		
				callDetailInfoVO.page_type    = "CALLLOG";
				callDetailInfoVO.callLog_date = callPopupInfoVO.log_date; // 발신날짜
				// list_idx is the raw list position, which includes the header offset, so it is
				// one more than the adapter index.
				callDetailInfoVO.list_idx     = position;
				callDetailInfoVO.callog_id          = "";
			}
			// 세부정보 보여주기		
			goWhoTelLogDetailActivity( callDetailInfoVO );		
			// FIREBASE ANALYTICS
			// 바로가기별 정보 확인시
			try{
				// The analytics event is sent after the detail screen has been started.
				CommFirebaseLogEvent.setLogEvent(mActivity, "CALLLIST_CLICK_VIEW");
			} catch (Exception e) {	}
		}
	};
	
	
	/**
	 * 상세보기 호출
	 */

	public void goWhoTelLogDetailActivity(WhoCallLogFragmentDetailVO infoVO ) {
		// callDetailInfoVO is created before any checks in the item listener, so it is never null
		// from there; a null row item reaches this method as an empty detail object.
		if (infoVO != null ) {	
			try {
				Intent tapAct = new Intent(mActivity, WhoCallLogDetailActivity.class);
				// NEW_TASK with CLEAR_TASK starts the detail activity in a cleared task, removing
				// the activities that were already in it.
				tapAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// The detail object travels as an Intent extra under its class name, so the detail
				// activity must read it back with that same key.
				tapAct.putExtra("WhoCallLogFragmentDetailVO" , infoVO );
				startActivity( tapAct );
				CommonActivityAniUtil.moveActSlideRightZoomIn(mActivity);
			} catch(Exception e) {
				try {
					DebugPrint.debugLog("WHO", e.toString(), 3);
				} catch(Exception e1) { }
			}
		}else{
			try {
				CommonUtil.showToastShort(mActivity, this.res.getString(R.string.WhoCallLogFragment_goWhoTelLogDetailActivity_toast_detail_load_faile) );
			} catch(Exception e) { }
		}
	}	


	/**
	 * 전화번호 색인해서 이름과 이미지 설정 처리
	 * @param infoVO
	 * @return
	 */
	
	private RetListInfoVO getTelNameAndSetIcon( TbAndrSchPopupLogVO infoVO ){	
		// The item listener calls this only when dbtype is "1", which covers FLG_1 and FLG_2, so
		// from there the result always carries the user icon.
		RetListInfoVO retListInfo = new RetListInfoVO();
		// POPUP_LOG_TYPE_FLG_1 and FLG_2 get the user icon and info as their name. Every other type
		// returns the unknown icon and an empty name.
		int iconImg  = R.drawable.com_list_icon_unknown;
		String type_flg     = infoVO.type_flg;	
		String display_tel_no = "";
		if(  type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_1)){
			iconImg  = R.drawable.com_list_icon_user ; // 사용자 아이콘
			display_tel_no = infoVO.info;	
		}else if( type_flg.equals(CommDbUtil.POPUP_LOG_TYPE_FLG_2)){
			iconImg  = R.drawable.com_list_icon_user ; // 사용자 아이콘
			display_tel_no = infoVO.info;	
		}	
		retListInfo.DISPLAY_NAME   = display_tel_no;
		retListInfo.RES_ICON       = iconImg;
		return retListInfo;
	}
	
	/**
	 * 통화기록 초기화 새로고침
	 */

	private void reloadList(){		
		// Because the flag is set just before it is tested, the block below always runs.
		WhoCallLogFragment.RELOAD_FLG = true;
		if(WhoCallLogFragment.RELOAD_FLG){
			this.refreshAdapter();
			WhoCallLogFragment.RELOAD_FLG = false;	
			// An empty or null list switches to the empty panel, but a non-empty list does not
			// switch the list panel back on.
			if(mPopupLogList==null || this.mPopupLogList.size()<=0){
				llGetCallLog.setVisibility(LinearLayout.GONE);        // 없을때 숨기기
				llNoGetCallLog.setVisibility(LinearLayout.VISIBLE);   // 없을때 보이기
			}
		}
	}
	
	/**
	 * 통화기록 보기 설정 변경시
	 * 통화기록 새로고침
	 */

	private void chkChgViewLogType(){
		try {
			// Does nothing until another part of the app sets CHG_VIEW_LOG_TYPE_FLG.
			if(WhoCallLogFragment.CHG_VIEW_LOG_TYPE_FLG){
				// The setting is read again so that getCallPopupLog filters with the current flag4
				// value.
				this.settingAppVO = CommWhoUtil.getAndrSettingInfo(mActivity);
				if(this.settingAppVO!=null){
					this.flgCallViewSetVal = this.settingAppVO.flag4;
				}
				
				if(this.mPopupLogList!=null){
					this.mPopupLogList.clear();
				}		
				// Counters return to the same starting values that clearStaticVal uses.
				LIST_GET_START_NO = 0;  
				LIST_LIMIT_FROM = 0;
				LIST_LIMIT_CNT  = 10;
				LIST_ALL_CNT      = 0;
				LIST_VIEW_CNT   = 0;
				LIST_VIEW_PRC_CNT = 0;
				LIST_VIEW_MAX_RE_FLG = false;
			
				LIST_CONTINUE_FLG = false;
				mLockListView     = false;
				LISTVIEW_IDX      = 0;
				LIST_VIEW_CNT     = 0;
				
				this.getCallPopupLog();
				// The existing adapter is notified in place rather than rebuilt as in
				// reLoadListData.
				if(mWhocalllogfragment_CallPopupLogAdapter!=null){
					this.mWhocalllogfragment_CallPopupLogAdapter.notifyDataSetChanged();
				}
				
				// An empty result shows the empty panel; a non-empty result leaves the visibility
				// as it was.
				if(this.mPopupLogList==null || this.mPopupLogList.size()<=0){
					llGetCallLog.setVisibility(LinearLayout.GONE);        // 없을때 숨기기
					llNoGetCallLog.setVisibility(LinearLayout.VISIBLE);   // 없을때 보이기
				}
				// Cleared only after the rebuild, so each request is handled once.
				WhoCallLogFragment.CHG_VIEW_LOG_TYPE_FLG = false;
			}
		} catch (Exception e) {		}
	}

	/**
	 * 안드로이드 생명주기 
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		Log.d("WHO_FRAGMENT", "CALL_LOG_FRAGMENT_onActivityCreated");
	}
	
	/**
	 * 안드로이드 생명주기 
	 */

	@Override
	public void onStart() {
		super.onStart();
		Log.d("WHO_FRAGMENT", "CALL_LOG_FRAGMENT_onStart");
	}
	/**
	 * 안드로이드 생명주기 
	 */

	@Override
	public void onResume() {
		super.onResume();
		// If FLG_CHG_INFO and FLG_CHG_VIEW_TYPE are both set, the list reloads twice in one
		// resume.
		if(FLG_CHG_INFO){	
			reLoadListData();
			FLG_CHG_INFO = false;	
		}
		
		if(FLG_CHG_VIEW_TYPE){	
			reLoadListData();
			FLG_CHG_VIEW_TYPE = false;	
		}	
		
		Log.d("WHO_FRAGMENT", "CALL_LOG_FRAGMENT_onResume");
	}	
	
	// 통화기록 보기 설정 변경 확인
	private void callOnResumSet(){
		try {
			// Any failure while applying a view setting change is swallowed here.
			chkChgViewLogType();
		} catch (Exception e) {			
		}
	}
	
	
	/**
	 * Pause
	 */

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Stop
	 */

	@Override
	public void onStop() {
		super.onStop();
	
	}	
	
	/**
	 * 안드로이드 생명주기 destory
	 */

	@Override
	public void onDestroy(){	
		// Static state is reset before the dialogs are dismissed and before super.onDestroy.
		this.clearStaticVal();
		try{
			// Only a dialog that is still showing is dismissed; the reference is not cleared.
			if(this.commonDialog!=null && this.commonDialog.isShowing()){
				this.commonDialog.dismiss();
			}
			if(this.progressDialog!=null && this.progressDialog.isShowing()){
				this.progressDialog.dismiss();
			}			
		} catch (Exception e) { }
		super.onDestroy();
	}	

	@Override
	public void onDetach(){
		// Closes the database that every DAO uses; a later attach runs init again, which opens a
		// new one.
		this.finshDB();		
		this.clearStaticVal();
		super.onDetach();
	}	
	
	/**
	 * Closes ControlDAO before the SQLiteDatabase and nulls each reference, so a second call does
	 * nothing.
	 */
	private void finshDB(){
		if(this.controlDAO != null) { 
			this.controlDAO.close();
			this.controlDAO = null;
		}
		if(this.db !=null) { 
			this.db.close();
			this.db = null;
		}
		
	}
	
	/**
	 * 안드로이드 스태틱 클리어
	 */

	private void clearStaticVal(){
		// These fields are static, so clearing them here also affects any other instance and the
		// screens that share these lists.
		RELOAD_FLG      = false;		
		if(hmSearchResultLog!=null)     hmSearchResultLog.clear();		
		// Empties the list object the current popup adapter was built on.
		if(this.mPopupLogList!=null)    this.mPopupLogList.clear();
		LIST_GET_START_NO = 0;      
		LIST_LIMIT_FROM = 0;
		LIST_LIMIT_CNT  = 10;
		LIST_ALL_CNT      = 0;
		LIST_VIEW_CNT   = 0;
		LIST_VIEW_PRC_CNT = 0;
		LIST_VIEW_MAX_RE_FLG = false;
	
		LIST_CONTINUE_FLG = false;
		mLockListView     = false;
		LISTVIEW_IDX      = 0;
		LIST_VIEW_CNT     = 0;			
	}
	
	/**
	 * 어댑터 설정
	 */

	private void  refreshAdapter(){
		// Does nothing before an adapter exists, which is the case until a load finds at least one
		// record.
		if(this.mWhocalllogfragment_CallPopupLogAdapter!=null) {
			this.mWhocalllogfragment_CallPopupLogAdapter.refreshAdapter();
		}
	}
	
	/**
	 * 어댑터 설정
	 */

	private void  refreshAdapterInvalidated(){
		// Null-guarded in the same way as refreshAdapter.
		if(this.mWhocalllogfragment_CallPopupLogAdapter!=null) {
			this.mWhocalllogfragment_CallPopupLogAdapter.refreshAdapterInvalidated();
		}
	}
	
	/**SaveInstanceState 저장로직 실행
	 *  @param outState
	 */

	@Override
	public void onSaveInstanceState(Bundle outState) {				
		// No list state is saved, because the lists are read again from the database each time the
		// view is created.
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * The scroll listener methods are empty, so scrolling never changes the data.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}	
	
	/**
	 *     void onScrollStateChanged ( AbsListView view,
	 * 	     int scrollState)
	 * Callback method to be invoked while the list view or grid view is being scrolled. If the view is being scrolled, this method will be called before the next frame of the scroll is rendered. In particular, it will be called before any calls to Adapter.getView(int, View, ViewGroup).
	 * `SCROLL_STATE_TOUCH_SCROLL` (value 1): The user is scrolling using touch, and their finger is still on the screen.
	 * `SCROLL_STATE_FLING` (value 2): The user had previously been scrolling using touch and had performed a fling.
	 * `SCROLL_STATE_IDLE` (value 0): The view is not scrolling.
	 */

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){		
	}	
}
