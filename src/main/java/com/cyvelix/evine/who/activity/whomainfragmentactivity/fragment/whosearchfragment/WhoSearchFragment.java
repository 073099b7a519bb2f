/*
 * Runs a phone-number lookup screen with a history list, a slide-in search bar and a call-log
 * picker. A number typed into the field, or picked from recent call-log entries that have no
 * cached contact name, is sent to a server by a background thread. Each successful result is
 * stored in the static TreeMap, keyed by search time with the newest first, and written through
 * the DAO, with at most 50 kept. The list adapter reads that same map, and reloadList switches
 * between the list and the empty-state view. init runs from onAttach, so the database, map and
 * handler exist before onCreateView. Background code changes the UI only through that handler, and
 * onDetach closes the database and clears the static state.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.WhoCallLogDetailActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.WhoCallLogFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.WhoCallLogFragmentDetailVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment.adapter.WhoSearchFragment_CallLogAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment.adapter.WhoSearchFragment_SearchResultAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.RetListInfoVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment.vo.WhoSearchFragmentCallLogVO;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.com.PermissionUtil;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSearchResultLogDAO;
import com.cyvelix.evine.who.db.vo.TbAndrSearchResultLogVO;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.cyvelix.evine.who.net.AndroidXMLparser;
import com.cyvelix.evine.who.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.who.vo.SearchTelNoVO;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public class WhoSearchFragment extends Fragment implements OnTouchListener, OnClickListener, OnScrollListener {
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_POSITION = "position";
	/**
	 * Maximum number of characters the search field accepts, enforced by the LengthFilter in
	 * setViewWhoSearchFragment.
	 */
	private static final int SEARCH_TEXT_LEN = 30;
	/**
	 * Keys are search_date strings in milliseconds, and the reverse comparator puts the largest
	 * key first. For keys of equal length, for example "1700000000005" before "1700000000001", the
	 * newest search is firstKey and the oldest is lastKey. addListItem relies on this to trim, and
	 * the header relies on it to show the newest date.
	 */
	public static TreeMap<String, TbAndrSearchResultLogVO> tmTbAndrSearchResultLog = new TreeMap<String, TbAndrSearchResultLogVO>(Collections.reverseOrder());
	/**
	 * When true, the next onResume redraws the list through checkReloadList and resets it to
	 * false. clearStaticVal also resets it on detach.
	 */
	public static boolean RELOAD_FLG = false;
	
	private int position;
	private Activity mActivity = null;
	private Handler handler = null;
	private Resources res = null;
	private String CCODE = "";  // 국가코드

	private ControlDAO controlDAO = null;
	private SQLiteDatabase db = null;
	
	private TbAndrSearchResultLogDAO mTbAndrSearchResultLogDAO = null;
	private TbAndrSearchResultLogVO mTbAndrSearchResultLogVO = null;
	
	private LinearLayout llSearchBarCallLog = null;     // 통화내역줄력리스트
	private LinearLayout llNoCallLogMsg = null;   
	private LinearLayout llSearchResultLog = null;      // 검색결과 리스트
	private RelativeLayout rlNoSearchResultLog = null;    // 검색결과없을때 
	private ListView lvSearchResultLog = null;       // 검색결과 리스트뷰
	private ListView lvCallLog = null;		           // 통화내역 리스트뷰
	private EditText etSearchTelNo = null;
	private ImageView lvSearchBarCallLogBtn = null;     // 전화아이콘 버튼
	private TextView tvDeleteAll = null;                // 전부삭제버튼
	private View vListHeader = null;
	private TextView tvListHeaderDivDate = null;
	private TextView tvNoSearchResultTxt = null;
	
	private WhoSearchFragment_SearchResultAdapter mSearchResultAdapter = null;
	private WhoSearchFragment_CallLogAdapter mCallLogAdapter = null;	
	
	private LinearLayout llSearchTelNoBar;
	/**
	 * Slide durations in milliseconds for hideSearchTelBar and showSearchTelBar.
	 */
	private int hideDuration = 300;
	private int showDuration = 300;
	/**
	 * Tracks the bar's logical state and is set when an animation starts, not when it ends.
	 * Repeated onScroll calls therefore do not restart an animation that is already running. It
	 * starts false, so the first top-of-list scroll or empty reload slides the bar in.
	 */
	private boolean SEARCHBAR_SHOW_FLG = false;
	/**
	 * True while the call-log panel is visible. showCallLog and hideCallLog check it so the
	 * keyboard and visibility changes happen only on a real state change.
	 */
	private boolean bCallLogList = false;
	private InputMethodManager immKeyboard = null;
	/**
	 * Negative height of the switcher, recomputed before each slide so the bar moves exactly its
	 * own height.
	 */
	private int aniHeight = 0;
	private Dialog commonDialog = null;
	private ScreenLoadProgressDialog progressDialog = null;
	/**
	 * Holds the most recently started search thread and is replaced on every search.
	 */
	private SearchTelNoClass searchTelNoThread = null;
	/**
	 * Number of rows loaded in init. In this code it is only written to the debug log.
	 */
	private int LIST_TOTAL_COUNT = 0;
	/**
	 * Used both as the row limit when init loads from the database and as the in-memory cap that
	 * addListItem enforces.
	 */
	private int LIST_LIMIT_CNT = 50;
	private int CALLLOG_LIST_MAX = 10;  //  전화번호 클릭시 통화내역뷰에 보여주는 최근 등록된 통화내역리스트 수
	private ViewAnimator mSearchTelSwitcher;
	
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Returns a new instance of this fragment for the given section
	 * number.
	 */
	public static WhoSearchFragment newInstance(int sectionNumber) {
		// The section number travels in the arguments Bundle, and onCreate reads it back.
		// Instances therefore need these arguments, which this factory provides.
		WhoSearchFragment fragment = new WhoSearchFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public WhoSearchFragment() {
	}

	
	/**
	 * Calls init here, before onCreate and onCreateView, so the database handle, DAO, shared map
	 * and handler are ready before the view binds its adapter.
	 */
	public void onAttach (Activity activity) {	
		super.onAttach(activity);
		mActivity = activity;		
		init();
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
		}catch(Exception e){
		}
		// getArguments() must contain the "position" key. newInstance sets it.
		position = getArguments().getInt(ARG_POSITION);
	}
	
	
	/**
	 * Opens the database, builds the DAO over it, loads saved search results into the shared map
	 * and caches the SIM country code. displayCallLog and the server request use that country
	 * code.
	 */
	public void init() {
		res = getResources(); // 리소스선언
		handler = new Handler();
		// 디비 개방
		controlDAO = new ControlDAO(mActivity, 1);
		// This single handle is shared by the DAO for every insert and delete in this fragment,
		// until finshDB closes it.
		db = controlDAO.getDBInstance();
		
		mTbAndrSearchResultLogDAO = new TbAndrSearchResultLogDAO(db);
		mTbAndrSearchResultLogVO = new TbAndrSearchResultLogVO();
		
		// The DAO fills the shared static map in place, up to LIST_LIMIT_CNT rows, and the adapter
		// later reads that same map.
		mTbAndrSearchResultLogDAO.selectTmTB_ANDR_SEARCH_RESULT_LOG(tmTbAndrSearchResultLog, LIST_LIMIT_CNT);
		
		LIST_TOTAL_COUNT = tmTbAndrSearchResultLog.size();
		DebugPrint.debugLog("WHO", "리스트카운트:"+LIST_TOTAL_COUNT, 1);
		// Country code passed to convUnivTelNo for call-log numbers and to
		// ConnectInfoGlobal.getGlobalParam for the request.
		CCODE = CommWhoUtil.getDeviceSimCountryISO(mActivity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setViewWhoSearchFragment(inflater, container, savedInstanceState);
	}
		
	private View setViewWhoSearchFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		DebugPrint.debugLog("WHO", "setViewWhoSearchFragment", 1);
		// Inflates the layout, wires the search bar, the result list with its header and footer,
		// the call-log panel and the delete-all dialog, then binds the adapter and runs
		// reloadList.
		View view = inflater.inflate(R.layout.whosearchfragment_fragment_layout, container, false);
		
		tvNoSearchResultTxt = (TextView) view.findViewById(R.id.id_tv_no_search_result_txt);
		// The empty-state text is chosen by CommWhoUtil each time the view is built, including
		// after reFreshFragment recreates it.
		String text = CommWhoUtil.randomSearchFragmentMsg(mActivity);
		tvNoSearchResultTxt.setText(text);
		
		immKeyboard = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// 검색바 시작
		mSearchTelSwitcher = (ViewAnimator) view.findViewById(R.id.id_va_searchtel_switcher);
		llSearchTelNoBar = (LinearLayout)view.findViewById(R.id.id_ll_search_tel_no);
		// An empty click listener makes the bar clickable, so taps on it are consumed and do not
		// reach views underneath.
		llSearchTelNoBar.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
			}
		});		
		llSearchTelNoBar.setVisibility(View.VISIBLE);
		
		etSearchTelNo = (EditText)view.findViewById(R.id.id_et_search_tel_no);
		etSearchTelNo.setFilters(new InputFilter[] {new InputFilter.LengthFilter(SEARCH_TEXT_LEN)});  // 전화번호입력풀길이
		// Asks the keyboard for numeric input. Keyboards that do not understand this private
		// option ignore it.
		etSearchTelNo.setPrivateImeOptions("defaultInputmode=numeric");
		etSearchTelNo.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a real ENTER key event starts a search. An editor action delivered with a
				// null event does nothing here. Returning false leaves the default editor handling
				// in place.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					searchTelNoAction();
				}
				return false;
			}
		});
		// 검색바 끝
		
		// 리스트뷰 시작
		lvSearchResultLog = (ListView)view.findViewById(R.id.id_lv_search_result_log);
		lvSearchResultLog.setOnScrollListener(this);
		lvSearchResultLog.setOnItemClickListener(itemClickListenerOfSearchResultList);
		// Transcript mode is disabled, so adding a result does not auto-scroll the list to the
		// bottom.
		lvSearchResultLog.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		
		LayoutInflater lInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 리스트 토글 게시판줄
		vListHeader = lInflater.inflate(R.layout.whosearchfragment_listheader_layout, null);
		// The header carries the date label and the delete-all button. It takes list position 0,
		// which the item click listener accounts for.
		if(vListHeader != null){
			tvListHeaderDivDate = (TextView) vListHeader.findViewById(R.id.id_tv_divide_date);
		}
		
		// The footer's empty click listener makes it clickable, so taps on it are handled by the
		// footer view itself rather than reported as a list item click.
		View vListFooter = lInflater.inflate(R.layout.com_list_headerfooter_layout, null);
		vListFooter.setOnClickListener(new OnClickListener(){  //리스트 풋터는 클릭하지 못하도록...
			public void onClick(View v) {
			}
		});
		
		lvSearchResultLog.addHeaderView(vListHeader);
		lvSearchResultLog.addFooterView(vListFooter);
				
		// The first key is the newest search, so the header initially shows that entry's date.
		// With an empty map the label keeps its layout text.
		String[] key = tmTbAndrSearchResultLog.keySet().toArray(new String[tmTbAndrSearchResultLog.size()]);
		if(tmTbAndrSearchResultLog.size() > 0 ){
			TbAndrSearchResultLogVO retTbAndrSearchResultLogVO = tmTbAndrSearchResultLog.get(key[0]);
			// search_date is stored as a decimal millisecond string and parsed back to long for
			// formatting.
			String DividDate = CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(mActivity, Long.parseLong(retTbAndrSearchResultLogVO.search_date));
			if(tvListHeaderDivDate != null){
				tvListHeaderDivDate.setText(DividDate);
			}	
		}
				
		LinearLayout mListHeaderdateLinearLayout = (LinearLayout)vListHeader.findViewById(R.id.id_ll_listheader);
		// measure(0, 0) uses UNSPECIFIED specs and yields the bar's natural height before any
		// layout pass. The header row is then sized to that height, so list content starts one
		// bar-height down.
		llSearchTelNoBar.measure(0, 0); 
		int height = llSearchTelNoBar.getMeasuredHeight();
		mListHeaderdateLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , height ));
	
		// 리스트뷰 끝
		
		llSearchBarCallLog = (LinearLayout)view.findViewById(R.id.id_ll_searchbar_calllog);
		lvCallLog = (ListView) view.findViewById(R.id.id_lv_searchbar_calllog);
		llNoCallLogMsg = (LinearLayout)view.findViewById(R.id.id_ll_no_call_log);
		lvSearchBarCallLogBtn = (ImageView)view.findViewById(R.id.id_iv_searchbar_r_calllog);
		lvSearchBarCallLogBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// The icon toggles the panel according to bCallLogList.
				if(bCallLogList){
					hideCallLog();
				}else{
					showCallLog();
				}
			}
		});
		
		tvDeleteAll = (TextView)vListHeader.findViewById(R.id.id_tv_delete_all_inlist);
		tvDeleteAll.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Ignores a second tap that falls inside CommonUtil's double-click window.
				if(CommonUtil.chkDoubleClick())return;  //더블클릭 방지
				// The call-log panel is closed before the confirmation dialog opens.
				hideCallLog();
				// 팝업 오픈
				CommonDialog.Builder builder = new CommonDialog.Builder(mActivity, 
						res.getString(R.string.WhoSearchFragment_setViewWhoSearchFragment_tvDeleteAll_dialog_title),
						res.getString(R.string.WhoSearchFragment_setViewWhoSearchFragment_tvDeleteAll_dialog_content), 
						res.getString(R.string.WhoSearchFragment_setViewWhoSearchFragment_tvDeleteAll_dialog_btn_confirm),
						res.getString(R.string.WhoSearchFragment_setViewWhoSearchFragment_tvDeleteAll_dialog_btn_cancle),
						onClickListnerOK(), onClickListnerCancel());				
				// Kept in commonDialog so onStop can dismiss it.
				commonDialog = builder.createNoTitleShow();
			}
			
			private DialogInterface.OnClickListener onClickListnerOK(){
				return new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						if(CommonUtil.chkDoubleClick())return;  //더블클릭 방지
						// A new task is created on each confirm because an AsyncTask instance can
						// execute only once.
						DeleteAllListItemTask mDeleteAllListItemTask = new DeleteAllListItemTask();
						mDeleteAllListItemTask.execute();
						// The dialog is closed right after the delete task starts. The task shows
						// its own progress dialog.
						dialog.cancel();
					}
				};
			}
			
			private DialogInterface.OnClickListener onClickListnerCancel(){
				return new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						if(CommonUtil.chkDoubleClick())return;  //더블클릭 방지
						dialog.cancel(); 
					}
				};
			}
		});
				
		//리스트 드래그시 통화내역창 닫아주는 용도리스너
		OnTouchListener touchListnerListListener = new OnTouchListener(){
			// Per-gesture state: the Y position of the first MOVE, the Y position at UP, and
			// whether any MOVE happened.
			float startYPosition = 0;
			float endYPosition = 0;
			boolean firstDragFlag = true;
			boolean dragFlag = false; 
			
			// A vertical drag of more than 10 px in either direction closes the call-log panel.
			// For example, start 200 and end 185 gives 15 and hides it, while start 200 and end
			// 195 gives 5 and leaves it open. Returning false lets the ListView still scroll and
			// handle clicks.
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					dragFlag = true;
					if(firstDragFlag){						
						startYPosition = event.getY();		// 처음 드래그 시작 위치
						firstDragFlag = false;
					}
					break;
				case MotionEvent.ACTION_UP:
					// firstDragFlag is re-armed here so the next gesture records a fresh start
					// position.
					endYPosition = event.getY();
					firstDragFlag = true;
					if(dragFlag){
						if 		(startYPosition > endYPosition){
							if(startYPosition - endYPosition >10f)
							hideCallLog();
						}else if(startYPosition < endYPosition){
							if(endYPosition - startYPosition >10f)
							hideCallLog();
						}
					}				
					// Positions are zeroed at the end of every gesture.
					startYPosition = 0;
					endYPosition = 0;
						break;
				}
				return false;
			}		
		};
		lvSearchResultLog.setOnTouchListener(touchListnerListListener);
				
		llSearchResultLog = (LinearLayout)view.findViewById(R.id.id_ll_search_result_log);
		rlNoSearchResultLog = (RelativeLayout)view.findViewById(R.id.id_rl_no_search_result_log);  // 검색결과없을때...
		
		// The adapter must exist before reloadList, which calls notifyDataSetChanged on it.
		setAdapterSearchResultLogList();		
		reloadList();
		
		return view;
	}
		
	private void reloadList(){		
		// The adapter reads the shared map directly, so this notification is what makes map
		// changes appear on screen.
		mSearchResultAdapter.notifyDataSetChanged();
		int cnt = 0;
		try{ 
			cnt = tmTbAndrSearchResultLog.size();
		} catch(Exception e){
		}
		
		// With no saved results, the list is hidden, the empty-state view is shown and the search
		// bar is forced into view, since no scrolling can reveal it.
		if(cnt <= 0){
			if(SEARCHBAR_SHOW_FLG == false){
				showSearchTelBar();
			}		
			llSearchResultLog.setVisibility(View.GONE);
			rlNoSearchResultLog.setVisibility(View.VISIBLE);
		}else{
			llSearchResultLog.setVisibility(View.VISIBLE);
			rlNoSearchResultLog.setVisibility(View.GONE);
		}
	}
	
	private void checkReloadList(){
		// Consumes the flag once: redraw, then reset.
		if(RELOAD_FLG){
			reloadList();
			RELOAD_FLG = false;
		}
	}	
	/**
	 * 엑티비티 생성
	 */
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Picks up a reload requested through RELOAD_FLG while this fragment was not resumed.
		checkReloadList();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Closes an open confirm or error dialog when the fragment stops, and drops the
			// reference so it is not dismissed twice.
			if(commonDialog != null && commonDialog.isShowing()) {
				commonDialog.dismiss();		
				commonDialog = null;
			}
		}catch (Exception e){
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void onDetach() {
		super.onDetach();
		// Closes the database and empties the static map and flag, so the next attach reloads the
		// history from the database in init.
		finshDB();
		clearStaticVal();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
		
	private void setAdapterSearchResultLogList() {
		// The adapter is built over the shared static map, not over a copy of it, and also
		// receives this fragment.
		mSearchResultAdapter = new WhoSearchFragment_SearchResultAdapter(mActivity, R.layout.whosearchfragment_searchresult_list_layout, tmTbAndrSearchResultLog, this);	
		lvSearchResultLog.setAdapter(mSearchResultAdapter); 		
	}

	private void showCallLog() {
		// Posted through the handler so it runs on the main thread even when called from a
		// background callback. The panel is re-queried on every call, even if it is already open.
		handler.post(new Runnable() {
			public void run() {
				try {
					if(!bCallLogList){
						// Focus is removed and the keyboard hidden so the panel is not covered by
						// the keyboard.
						etSearchTelNo.clearFocus();   //포커스 제거
						immKeyboard.hideSoftInputFromWindow(etSearchTelNo.getWindowToken(), 0);	//키보드 제거			
						llSearchBarCallLog.setVisibility(View.VISIBLE);
						bCallLogList = true;
					}				
					displayCallLog();   //업데이트					
				} catch(Exception e) {
					DebugPrint.exceptionPrint("WHO", e);
				}
			}
		});
	}
	
	private void hideCallLog() {
		handler.post(new Runnable() {
			public void run() {
				try {
					if(bCallLogList){
						// Closing the panel brings the keyboard back with SHOW_FORCED so the user
						// can keep typing.
						immKeyboard.showSoftInput(etSearchTelNo, InputMethodManager.SHOW_FORCED);  // 키보드 보이기
						llSearchBarCallLog.setVisibility(View.GONE);
						bCallLogList = false;
					}				
				} catch(Exception e) {
					DebugPrint.exceptionPrint("WHO", e);
				}
			}
		});
	}
		
	private void displayCallLog() {
		try{
			// Builds the call-log panel: it reads the most recent calls with a non-empty number,
			// newest first, and keeps only those whose cached contact name is blank. It stops
			// after CALLLOG_LIST_MAX kept rows, and always installs a new adapter, even when the
			// list is empty.
			ArrayList<WhoSearchFragmentCallLogVO> retWhoSearchFragmentCallLogList = new ArrayList<WhoSearchFragmentCallLogVO>();	
			ContentResolver cr = mActivity.getContentResolver();
			
			Cursor cur = null;
			try{
				if(CommonAndrUtil.getCurrentSDKVersion() >= 23) {
					// From API 23 the provider is queried only when READ_CALL_LOG is granted.
					// Otherwise cur stays null and the panel shows the no-call-log message. A
					// SecurityException from the query is swallowed with the same result.
					if (PermissionUtil.checkSelfPermissions(mActivity, new String[]{Manifest.permission.READ_CALL_LOG})) {
						// READ_CALL_LOG 권한을 가지고 있다면,
						cur = cr.query(CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("limit", "50").build(), null, CallLog.Calls.NUMBER + " != ''", null, CallLog.Calls.DATE + " DESC");
					}
				} else {
					//READ_CALL_LOG 권한이 부여되어 있음.
					cur = cr.query(CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("limit", "50").build(), null, CallLog.Calls.NUMBER + " != ''", null, CallLog.Calls.DATE + " DESC");
				}
			}catch(SecurityException e){
			}
			
			// A null cursor, from no permission or a failed query, skips the loop and leaves the
			// result list empty.
			if(cur != null){
				int cnt = cur.getCount();
				// moveToFirst is false on an empty cursor, so the do-while body never runs on zero
				// rows.
				if (cur.moveToFirst() && cnt > 0) {
					int cnt_count = 0;
					do {
						WhoSearchFragmentCallLogVO mWhoSearchFragmentCallLogVO = new WhoSearchFragmentCallLogVO();
						mWhoSearchFragmentCallLogVO.callLog_type = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.TYPE));
						// A null or blank number becomes "", and convUnivTelNo then adds the SIM
						// country code to the number.
						mWhoSearchFragmentCallLogVO.callLog_number = CommonUtil.isNotNullBlank(cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.NUMBER))) ? cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.NUMBER)) : "";
						// 국가코드 추가
						mWhoSearchFragmentCallLogVO.callLog_number = CommWhoUtil.convUnivTelNo(mWhoSearchFragmentCallLogVO.callLog_number, CCODE);
						
						mWhoSearchFragmentCallLogVO.callLog_cached_name = cur.getString(cur.getColumnIndex(CallLog.Calls.CACHED_NAME));    // 전화등록명
						mWhoSearchFragmentCallLogVO.callLog_duration = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.DURATION));
						mWhoSearchFragmentCallLogVO.callLog_new = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.NEW));
						mWhoSearchFragmentCallLogVO.callLog_date = cur.getLong(cur.getColumnIndex(android.provider.CallLog.Calls.DATE));
						// Only rows without a cached contact name are listed. If, for example, 3
						// of the first 50 calls come from unsaved numbers, the panel shows 3 rows.
						if(!CommonUtil.isNotNullBlank(mWhoSearchFragmentCallLogVO.callLog_cached_name)) {
							retWhoSearchFragmentCallLogList.add(mWhoSearchFragmentCallLogVO);
							cnt_count++;
						}
						// Stops after CALLLOG_LIST_MAX (10) kept rows, even if the cursor has
						// more.
						if(cnt_count >= CALLLOG_LIST_MAX) break; //최근 10개 만
					} while (cur.moveToNext());
				}
				
				if(cur != null){
					cur.close();
				}
			}
			
			// Chooses between the list and the no-call-log message.
			if(retWhoSearchFragmentCallLogList.size() <= 0){
				lvCallLog.setVisibility(View.GONE);
				llNoCallLogMsg.setVisibility(View.VISIBLE);
			}else{
				lvCallLog.setVisibility(View.VISIBLE);
				llNoCallLogMsg.setVisibility(View.GONE);
			}		
			// The adapter receives this fragment along with the call-log rows.
			mCallLogAdapter = new WhoSearchFragment_CallLogAdapter(mActivity, R.layout.whosearchfragment_calllog_list_layout, retWhoSearchFragmentCallLogList, this);	
			lvCallLog.setAdapter(mCallLogAdapter); 
			
		}catch(Exception e){
		}
	}
		
	public void showSearchTelBar(){
		// No-op if the bar is already in its shown state, which keeps frequent onScroll calls from
		// restarting the slide.
		if(SEARCHBAR_SHOW_FLG)return;
		try {
			// For example, a 120 px tall switcher slides from -120 to 0.
			aniHeight = -mSearchTelSwitcher.getHeight();  //animation size get
			TranslateAnimation ani = new TranslateAnimation(0, 0, aniHeight, 0); // 검색바 drop down		
			ani.setDuration(showDuration);		
			ani.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					llSearchTelNoBar.setVisibility(View.VISIBLE); // 애니가 시작할때 보이게 하기
				}				
				public void onAnimationRepeat(Animation animation) {
				}				
				public void onAnimationEnd(Animation animation) {				
				}
			});		
			mSearchTelSwitcher.startAnimation(ani);
			// Set at animation start rather than in onAnimationEnd, so a hide requested during the
			// slide is accepted at once.
			SEARCHBAR_SHOW_FLG = true;
		} catch(Exception e) {
		}
	}
		
	public void hideSearchTelBar(){
		// No-op if the bar is already hidden.
		if(!SEARCHBAR_SHOW_FLG)return;
		try {
			aniHeight = -mSearchTelSwitcher.getHeight(); //animation size get
			TranslateAnimation ani = new TranslateAnimation(0, 0, 0, aniHeight);
			ani.setDuration(hideDuration);
			// After sliding up by its own height, the bar is made GONE in onAnimationEnd so it
			// does not reappear at its layout position.
			ani.setFillEnabled(true);    // false 주면 돌아온다
			ani.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}			
				public void onAnimationEnd(Animation animation) {
					llSearchTelNoBar.setVisibility(View.GONE); // 애니가 끝날때 사라지게 하기
				}				
				public void onAnimationRepeat(Animation animation) {
				}
			});		
			mSearchTelSwitcher.startAnimation(ani);
			SEARCHBAR_SHOW_FLG = false;
		} catch(Exception e) {
		}
	}
	
	
	private void searchTelNoAction(){
		// Spaces are removed first, and a blank or non-phone string is silently ignored.
		String SearchTelNoSt = CommonUtil.clearBlank(etSearchTelNo.getText().toString());
		if(!(CommonUtil.isNotNullBlank(SearchTelNoSt) && CommWhoUtil.isPhoneNumber(SearchTelNoSt))){
			//안함 빈스트링 인경우
		}else{
			// Hyphens are stripped and the number is re-checked, with a toast if it no longer
			// qualifies. Numbers shorter than 3 characters get a separate toast. For example, "02"
			// is rejected and "0212" is sent.
			SearchTelNoSt = CommWhoUtil.clearHyphen(SearchTelNoSt);
			if (CommWhoUtil.isPhoneNumber(SearchTelNoSt) == false) {
				CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoSearchFragment_searchTelNoAction_toast_input_number_hyphen));
			} else {
				if(CommonUtil.isNullBlank(SearchTelNoSt))return;
				if (SearchTelNoSt.length() < 3) {
					CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoSearchFragment_searchTelNoAction_toast_input_number_minum_check));
				} else {
					// 서버통신
					httpSearchTelNo(SearchTelNoSt);
				}
			}
		}
		
		// The SCH_NUMBER analytics event is logged on every enter press, including input ignored
		// above.
		try{
			CommFirebaseLogEvent.setLogEvent(mActivity, "SCH_NUMBER");
		} catch(Exception e){
		}
	}
	
	@Override
	public void onClick(View v) {
		// No view ids are handled, so clicks routed to this listener do nothing.
		switch(v.getId()){
			default : break;
		}
	}
	
		
	// <TelNo 상세정보 엑티비티 이동>
	public void goWhoTelLogDetailActivity(WhoCallLogFragmentDetailVO WhoCallLogFragmentDetailVO_param) {
		// Opens the detail screen with the VO under the "WhoCallLogFragmentDetailVO" extra, then
		// applies the slide-in transition. A null VO shows a load-failure toast instead.
		if(WhoCallLogFragmentDetailVO_param != null){
			try {
				Intent intent = new Intent(mActivity, WhoCallLogDetailActivity.class);
				intent.putExtra("WhoCallLogFragmentDetailVO", WhoCallLogFragmentDetailVO_param);
				startActivity(intent);
				CommonActivityAniUtil.moveActSlideRightZoomIn(mActivity);  //slide
			} catch(Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
			}
		}else{
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoSearchFragment_goWhoTelLogDetailActivity_toast_detail_view_load_faile));
		}
		
	}
	
	/**
	 * Turns a tapped history row into a WhoCallLogFragmentDetailVO and opens the detail screen.
	 * Every field of the saved result is copied, plus display text chosen by priority.
	 */
	private OnItemClickListener itemClickListenerOfSearchResultList = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int itemPosition, long id) {

			// Position 0 is the header view, so row indexes in the adapter are itemPosition - 1.
			// For example, the first result row is tapped as position 1 and read as adapter item
			// 0.
			if(itemPosition == 0) return;
			//<값 셋팅>
			hideCallLog();			
			// The raw adapter is indexed here, not the header-wrapped one, hence the -1.
			TbAndrSearchResultLogVO retTbAndrSearchResultLogVO = (TbAndrSearchResultLogVO)mSearchResultAdapter.getItem(itemPosition-1);
			WhoCallLogFragmentDetailVO WhoCallLogFragmentDetailVO_param = new WhoCallLogFragmentDetailVO();			
			// Supplies the list display name and icon resource. display_telnm keeps that name
			// except in the final fallback branch.
			RetListInfoVO TelNoInfo = getTelNameAndSetIcon(retTbAndrSearchResultLogVO);
			WhoCallLogFragmentDetailVO_param.display_telnm = TelNoInfo.DISPLAY_NAME;
			// Main text priority is pr_i first, then name unless it is "SPAM", then spam_txt, then
			// the generic unknown strings. The subtitle follows the chosen branch: for pr_i it is
			// spam_txt, or pr_comment when spam_txt is blank; for name it is spam_txt, with
			// grouptype as the secondary main text; otherwise it is a registration hint.
			if(CommonUtil.isNotNullBlank(retTbAndrSearchResultLogVO.pr_i)){
				WhoCallLogFragmentDetailVO_param.main_display_nm = retTbAndrSearchResultLogVO.pr_i;
				if(CommonUtil.isNotNullBlank(retTbAndrSearchResultLogVO.spam_txt)) {
					WhoCallLogFragmentDetailVO_param.sub_display_nm = retTbAndrSearchResultLogVO.spam_txt;
				} else {
					WhoCallLogFragmentDetailVO_param.sub_display_nm = retTbAndrSearchResultLogVO.pr_comment;
				}
			} else if(CommonUtil.isNotNullBlank(retTbAndrSearchResultLogVO.name) && !"SPAM".equals(retTbAndrSearchResultLogVO.name)) {
				WhoCallLogFragmentDetailVO_param.main_display_nm = retTbAndrSearchResultLogVO.name;
				if(CommonUtil.isNotNullBlank(retTbAndrSearchResultLogVO.grouptype)){
					WhoCallLogFragmentDetailVO_param.main_sub_display_nm = retTbAndrSearchResultLogVO.grouptype;
				}
				if(CommonUtil.isNotNullBlank(retTbAndrSearchResultLogVO.spam_txt)) {
					WhoCallLogFragmentDetailVO_param.sub_display_nm = retTbAndrSearchResultLogVO.spam_txt;
				}
			} else if(CommonUtil.isNotNullBlank(retTbAndrSearchResultLogVO.spam_txt)){
				WhoCallLogFragmentDetailVO_param.main_display_nm = retTbAndrSearchResultLogVO.spam_txt;
			} else {
				WhoCallLogFragmentDetailVO_param.main_display_nm = res.getString(R.string.who_tt_src_common_008);
				WhoCallLogFragmentDetailVO_param.display_telnm = res.getString(R.string.who_tt_src_common_008);
				WhoCallLogFragmentDetailVO_param.sub_display_nm = res.getString(R.string.regist_recommend);
			}
			
			// The icon chosen by getTelNameAndSetIcon, which may be the spam icon, is converted to
			// a bitmap for the detail screen.
			WhoCallLogFragmentDetailVO_param.bitmapIcon = CommonUtil.drawableToBitmap(getResources().getDrawable(TelNoInfo.RES_ICON));		 
			// search_date is a millisecond string and is formatted for display.
			WhoCallLogFragmentDetailVO_param.callLog_view_date = CommWhoUtil.getDateSearchResultListYYYYMMddHHmm (mActivity, Long.parseLong(retTbAndrSearchResultLogVO.search_date));
			WhoCallLogFragmentDetailVO_param.callLog_number = retTbAndrSearchResultLogVO.search_tel_no;
			WhoCallLogFragmentDetailVO_param.callLog_view_number = CommWhoUtil.toTELHyphen2(mActivity, retTbAndrSearchResultLogVO.search_tel_no);
						
			// Both counts are derived from ad_flg by CommWhoUtil and passed along with the raw
			// ad_flg.
			String bad_cnt = CommWhoUtil.getSpamYesCnt(retTbAndrSearchResultLogVO.ad_flg);
			String good_cnt = CommWhoUtil.getSpamNoCnt(retTbAndrSearchResultLogVO.ad_flg);
			
			WhoCallLogFragmentDetailVO_param.good_cnt = good_cnt;
			WhoCallLogFragmentDetailVO_param.bad_cnt = bad_cnt;
			WhoCallLogFragmentDetailVO_param.ad_flg = retTbAndrSearchResultLogVO.ad_flg;
			WhoCallLogFragmentDetailVO_param.address = retTbAndrSearchResultLogVO.address;
			WhoCallLogFragmentDetailVO_param.name = retTbAndrSearchResultLogVO.name;
			WhoCallLogFragmentDetailVO_param.grouptype = retTbAndrSearchResultLogVO.grouptype;
			WhoCallLogFragmentDetailVO_param.img_url = retTbAndrSearchResultLogVO.img_url;
			WhoCallLogFragmentDetailVO_param.text = retTbAndrSearchResultLogVO.text;
			WhoCallLogFragmentDetailVO_param.spam_search = retTbAndrSearchResultLogVO.spam_search;
			WhoCallLogFragmentDetailVO_param.spam_txt = retTbAndrSearchResultLogVO.spam_txt;
			WhoCallLogFragmentDetailVO_param.result_code = retTbAndrSearchResultLogVO.result_code;
			
			WhoCallLogFragmentDetailVO_param.pr_i = retTbAndrSearchResultLogVO.pr_i;
			WhoCallLogFragmentDetailVO_param.pr_comment = retTbAndrSearchResultLogVO.pr_comment;
			WhoCallLogFragmentDetailVO_param.sms_body = retTbAndrSearchResultLogVO.sms_body;			
			// Lets the detail screen tell that the data came from the search history.
			WhoCallLogFragmentDetailVO_param.page_type = "SEARCH";  //검색결과리스트에서온 정보라는 표시
			
			goWhoTelLogDetailActivity(WhoCallLogFragmentDetailVO_param);
			try{
				CommFirebaseLogEvent.setLogEvent(mActivity, "SCH_NUMBER_CLICK_VIEW");
			} catch(Exception e){
			}

		}
	};
	
	// <리스트항목에서 표시이름, 아이콘 추출>
	private RetListInfoVO getTelNameAndSetIcon(TbAndrSearchResultLogVO TbAndrSearchResultLogVO_param){
		// Picks the display name and icon for one saved result. A visible PR entry with pr_i and
		// pr_comment gets pr_i and the naya icon. When search is "1", a name of "SPAM" shows
		// spam_txt, or "" with the unknown icon. Otherwise a blank spam_txt shows the name with
		// the company icon, and a non-blank spam_txt shows the name with the company icon unless
		// name, grouptype and address are all blank, in which case spam_txt is shown with the
		// default user icon. Any other search value gives "" with the unknown icon.
		String result = "";
		int resID_icon = R.drawable.com_list_icon_user;

		// pr_invisible_flg equal to "1" takes precedence over every other rule, as long as both
		// pr_i and pr_comment are non-blank.
		if("1".equals(TbAndrSearchResultLogVO_param.pr_invisible_flg) 
				&& CommonUtil.isNotNullBlank(TbAndrSearchResultLogVO_param.pr_i) && CommonUtil.isNotNullBlank(TbAndrSearchResultLogVO_param.pr_comment)){
			result = TbAndrSearchResultLogVO_param.pr_i;
			resID_icon = R.drawable.com_list_icon_naya;
		} else if(TbAndrSearchResultLogVO_param.search.equals("1")){
			// In this branch a non-blank spam_txt keeps the default user icon, and only a blank
			// spam_txt switches to the unknown icon.
			if(CommonUtil.isNotNullBlank(TbAndrSearchResultLogVO_param.name) && TbAndrSearchResultLogVO_param.name.equals("SPAM")){
				if (!CommonUtil.isNullBlank(TbAndrSearchResultLogVO_param.spam_txt)) {
					result = TbAndrSearchResultLogVO_param.spam_txt;
				} else {
					result = "";
					resID_icon = R.drawable.com_list_icon_unknown;	
				}
			}else{
				// A blank spam_txt means the name is shown with the company icon.
				if(CommonUtil.isNullBlank(TbAndrSearchResultLogVO_param.spam_txt)){
					result = TbAndrSearchResultLogVO_param.name;
					resID_icon = R.drawable.com_list_icon_company;
				}else{				
					// spam_txt is shown only when name, grouptype and address are all blank.
					// Otherwise the name wins.
					if(CommonUtil.isNullBlank(TbAndrSearchResultLogVO_param.name)
							&& CommonUtil.isNullBlank(TbAndrSearchResultLogVO_param.grouptype)
							&& CommonUtil.isNullBlank(TbAndrSearchResultLogVO_param.address)){							
						result = TbAndrSearchResultLogVO_param.spam_txt;
					}else{
						result = TbAndrSearchResultLogVO_param.name;
						resID_icon = R.drawable.com_list_icon_company;
					}
				}
			}
			
		} else {
			result = "";
			resID_icon = R.drawable.com_list_icon_unknown;
		}
		
		// The spam verdict is derived from the yes and no counts encoded in ad_flg.
		String ad_flg = TbAndrSearchResultLogVO_param.ad_flg;		
		String spam_yes_cnt = CommWhoUtil.getSpamYesCnt(ad_flg);
		String spam_no_cnt = CommWhoUtil.getSpamNoCnt(ad_flg);
		
		int spam_yes = Integer.parseInt(spam_yes_cnt);
		int spam_no = Integer.parseInt(spam_no_cnt);
		// The spam check runs after the name rules, so a spam verdict replaces whatever icon was
		// chosen above, while the display name stays.
		boolean bCheckSpamOrNot = CommWhoUtil.chkSpamOrNot(spam_yes, spam_no); 
		
		// Only the icon changes here.
		if(bCheckSpamOrNot)resID_icon = R.drawable.com_list_icon_spam;  //스팸
		
		RetListInfoVO retListInfoVO = new RetListInfoVO(); 
		retListInfoVO.DISPLAY_NAME = result;
		retListInfoVO.RES_ICON = resID_icon;
		return retListInfoVO;
	}

	
	// <통화내역 리스트 클릭했을때 처리>
	public void clickCallLogItem(String TelNo_param){
		// Closes the panel, puts the picked number in the field and searches at once. Unlike the
		// enter-key path, it skips the phone-number, hyphen and length checks in
		// searchTelNoAction. Blank input does nothing.
		try{
			hideCallLog();
			if(CommonUtil.isNotNullBlank(TelNo_param)){
				// The field is filled only for display. A successful search clears it again on the
				// main thread.
				etSearchTelNo.setText(TelNo_param);
				httpSearchTelNo(TelNo_param);
			}
		} catch(Exception e){
		}
	}
	
	
	
	// <리스트 상단 일자 변경처리>
	private void schChangedListHeaderDivDate(String search_date){
		// Sets the header date from a millisecond string. The label view is looked up again if the
		// cached reference is null.
		String DividDate = CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(mActivity, Long.parseLong(search_date));
		if(vListHeader != null){
			if(tvListHeaderDivDate != null){
				tvListHeaderDivDate.setText(DividDate);
			}else{
				// Lazy lookup of the label when the cached reference is missing.
				tvListHeaderDivDate = (TextView) vListHeader.findViewById(R.id.id_tv_divide_date);
				tvListHeaderDivDate.setText(DividDate);
			}
		}
	}
	
	private void delChangedListHeaderDivDate(){
		// 리스트 토글 게시판정보 변경
		String[] key = tmTbAndrSearchResultLog.keySet().toArray(new String[tmTbAndrSearchResultLog.size()]);
		// After a delete, the header shows the date of the newest remaining entry. With an empty
		// map the old date stays, but reloadList has already hidden the list.
		if(tmTbAndrSearchResultLog.size() > 0){
			// key[0] is the newest entry because of the reverse-ordered map.
			TbAndrSearchResultLogVO retTbAndrSearchResultLogVO = tmTbAndrSearchResultLog.get(key[0]);
			String DividDate = CommWhoUtil.chgDivideTimeMillisToyyyyMMdd(mActivity, Long.parseLong(retTbAndrSearchResultLogVO.search_date));
			if(vListHeader != null){
				if(tvListHeaderDivDate != null){
					tvListHeaderDivDate.setText(DividDate);
				}else{
					tvListHeaderDivDate = (TextView) vListHeader.findViewById(R.id.id_tv_divide_date);
					tvListHeaderDivDate.setText(DividDate);
				}
			}			
		}
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem 0 means the header is on screen, so the bar is shown. Any deeper scroll
		// hides it. The flags make repeated calls no-ops.
		if(firstVisibleItem == 0) {
			showSearchTelBar();
		} else {
			hideSearchTelBar();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns false, so no touch is consumed here.
		return false;
	}

	private void finshDB(){
		// Both the DAO controller and the raw handle are closed and nulled, so a second call does
		// nothing.
		if (controlDAO != null) {
			controlDAO.close();
			controlDAO = null;
		}
		if (db != null) {
			db.close();
			db = null;
		}
	}
	
	private void clearStaticVal(){
		// The map and flag are static, so they outlive this instance unless they are reset here.
		RELOAD_FLG = false;
		if(tmTbAndrSearchResultLog != null){
			tmTbAndrSearchResultLog.clear();
		}
	}
	
	// ListView Item Add와 검색 결과 값 셋팅을 위한 메서드
	private void addListItem(final TbAndrSearchResultLogVO retTbAndrSearchResultLogVO) {
		// The map update, database write and trimming run on the main thread through the handler,
		// in the same order as the other posted UI work.
		handler.post(new Runnable() {
			public void run() {
				// Keys are the search time in milliseconds, so two results with the same
				// millisecond string share one map slot.
				tmTbAndrSearchResultLog.put(retTbAndrSearchResultLogVO.search_date, retTbAndrSearchResultLogVO);
				mTbAndrSearchResultLogDAO.insert(retTbAndrSearchResultLogVO);
				
				// Past 50 entries, the lastKey, which is the oldest, is removed from both the map
				// and the table. For example, the 51st search drops the oldest and leaves 50.
				if(tmTbAndrSearchResultLog.size() > LIST_LIMIT_CNT){
					String key = tmTbAndrSearchResultLog.lastKey(); 					
					TbAndrSearchResultLogVO item = tmTbAndrSearchResultLog.get(key);
					tmTbAndrSearchResultLog.remove(key);
					mTbAndrSearchResultLogDAO.delete(item.search_tel_no, item.search_date);
				}
				
				// Redraws before animating, so the new row already exists as a child view.
				reloadList();
				
				//애니메이션
				if (CommonAndrUtil.getCurrentSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
					// From API 16, the push-in animation plays on the new row.
					Animation addItemAni = AnimationUtils.loadAnimation(mActivity, R.anim.list_ani_push_in_up_bounce);
					addItemAni.setDuration(700);
					addItemAni.setFillEnabled(true);    // false 주면 돌아온다
					try{
						// The animated row is hidden at start and shown again at end, then the
						// adapter is set again to rebuild the list's rows.
						addItemAni.setAnimationListener(new Animation.AnimationListener() {  
							public void onAnimationStart(Animation animation) {
								//애니시작안보이게...								
								lvSearchResultLog.getChildAt(1).setVisibility(View.GONE);		
							} 
							public void onAnimationEnd(Animation animation) {
								lvSearchResultLog.getChildAt(1).setVisibility(View.VISIBLE);
								try{
									// Setting the same adapter again rebuilds all visible rows
									// after the animation.
									lvSearchResultLog.setAdapter(mSearchResultAdapter);
								}catch(Exception e){
								}
							} 
							public void onAnimationRepeat(Animation animation) {
							}
						});
						
						// When the new result is the only one, the whole list view is animated instead of a row.
						if(tmTbAndrSearchResultLog.size() <= 1){
							lvSearchResultLog.startAnimation(addItemAni); 
						}else{
							lvSearchResultLog.getChildAt(1).startAnimation(addItemAni);
						}							

					}catch(Exception e){ 						
					}
				}
			}
		});
		
		// reFreshFragment is called directly on the caller's thread, not from the posted Runnable
		// above.
		reFreshFragment();
	}
	
	private void reFreshFragment(){
		try{
			WhoSearchFragment tempFrag = this;
			// A detach followed by attach in one transaction destroys and re-creates this
			// fragment's view through onCreateView, without calling onDetach. The static map and
			// the database therefore stay intact. Any exception is swallowed.
			getFragmentManager().beginTransaction().detach(tempFrag).attach(tempFrag).commit();
		}catch(Exception e){
			String errMsg = e.getMessage();
		}
	}
	
	public void deleteListItem(String search_date){
		try{
			// A key that is not in the map gives a null item. The resulting exception is caught
			// and nothing is removed.
			TbAndrSearchResultLogVO item = tmTbAndrSearchResultLog.get(search_date);
			mTbAndrSearchResultLogDAO.delete(item.search_tel_no, item.search_date);
			
			// The table row is deleted first, then the map entry, then the list is redrawn and the
			// header date recalculated.
			tmTbAndrSearchResultLog.remove(search_date);
			reloadList();
			// The header moves to the newest remaining entry's date.
			delChangedListHeaderDivDate();
		}catch(Exception e){
		}
	}
		
	private void httpSearchTelNo(String search_tel_no_param){
		// 네트워크 연결이 되어있는 경우
		if(CommonAndrUtil.isNetworkConnected(mActivity)){			
			// Without a network connection, only a toast is shown. Otherwise the thread starts
			// before the progress dialog opens, and the thread's posted callbacks dismiss that
			// dialog.
			searchTelNoThread = new SearchTelNoClass(search_tel_no_param);
			searchTelNoThread.start();
			
			try {
				// A failure to show the dialog is only logged, and the search continues.
				progressDialog = ScreenLoadProgressDialog.show(mActivity, true, R.drawable.com_who_screen_progressbar_custom_style);
			} catch(Exception e) {
				DebugPrint.debugLog("WHO", "requestVersionUpdateInfo ScreenLoadProgressDialog error", 3);
			}
			
		}else{
			CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoSearchFragment_httpSearchTelNo_toast_error_network));
		}		
	}
	
	// Thread 에서 처리 해야하는 것들은 Runnable 안에다가 정의해 둔다.
	private class SearchTelNoClass extends Thread {
		/**
		 * Background thread for one number lookup. It sends the request, parses the XML reply and
		 * posts every result back through the handler. It is created on the main thread, where
		 * errMsg reads its default network-error text.
		 */
		private String dev_no = null;
		private String tel_no = null;
		private String search_tel_no = null;		
		private String option = "1";
		private ResultSearchTelNoVO resultSearchTelNoVO = null;
		private String action = null;
		private String responseXML = null;
		/**
		 * The default failure text is replaced only for the E0003 and E0002 result codes.
		 */
		private String errMsg = res.getString(R.string.WhoSearchFragment_SearchTelNoClass_string_errmsg_network);
		
		public SearchTelNoClass(String search_tel_no){	
			this.search_tel_no = search_tel_no;
		}
		
		public void run(){
			// Every occurrence of "*23#" is removed from the number before it is sent.
			if(search_tel_no.indexOf("*23#") > -1){
				search_tel_no = search_tel_no.replace("*23#","");
			}
			// A device identifier from CommonAndrUtil, sent as dev_no.
			dev_no = CommonAndrUtil.getDeviceIDMD5(mActivity);
			// Sent as tel_no in the request.
			tel_no = "000000000000000";
			
			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
			AndroidXMLparser lparser = new AndroidXMLparser();
			
			boolean connectionFailed = false;
			// If any required value is blank, an error dialog is posted and the progress dialog
			// dismissed, and no request is made. This branch does not reach the finally block
			// below, so hideCallLog is not posted.
			if(CommonUtil.isNullBlank(dev_no) || CommonUtil.isNullBlank(tel_no)
					|| CommonUtil.isNullBlank(search_tel_no) ){
				// Dialogs must be shown from the main thread, so the work goes through the
				// handler.
				handler.post(new Runnable() {
	               public void run() {
	            	   commonDialog = CommWhoUtil.showDialog(mActivity ,
								res.getString(R.string.WhoSearchFragment_SearchTelNoClass_error_dialog_title), 
								res.getString(R.string.WhoSearchFragment_SearchTelNoClass_error_dialog_content));					     				
	            	   try {
	            		   if(progressDialog != null && progressDialog.isShowing()) {
	            			   progressDialog.dismiss();									
	            		   }
	            	   } catch(Exception e) {
	            		   
	            	   }
		           }
	           });
			}else{
				try{
					// Request action name read by the server side.
					this.action = "search_telno";
					
					String email = "";
					String emailkey = "";
					// Each field is read in its own try, so a null account leaves email and
					// emailkey as "". Only emailkey goes into the request.
					TbAndrUserAccountVO retTbAndrUserAccountVO = CommWhoUtil.getEmailAccountInfo(mActivity);
					try{					
						email = retTbAndrUserAccountVO.email;
					}catch(Exception e){
						
					}
					try{
						emailkey = retTbAndrUserAccountVO.emailkey;
					}catch(Exception e){
						
					}	
					
					SearchTelNoVO mSearchTelNoVO = new SearchTelNoVO();
					mSearchTelNoVO.action = this.action;
					mSearchTelNoVO.dev_no = dev_no;
					mSearchTelNoVO.tel_no = tel_no;
					mSearchTelNoVO.search_tel_no = search_tel_no;
					mSearchTelNoVO.option = option;
					// option stays "1" for every search made by this class.
					mSearchTelNoVO.emailkey = emailkey;					
					
					// The request also carries global parameters built from the SIM country code
					// and the searched number.
					responseXML = chsc.connectSearchTelNoURL(mSearchTelNoVO, ConnectInfoGlobal.getGlobalParam(CCODE, search_tel_no));
					resultSearchTelNoVO = lparser.domParserSearchTelNo(responseXML);
					DebugPrint.debugLog("WHO", responseXML, 1);
					
					// "S0001" is the only success code here. Any other code, or an exception, sets
					// connectionFailed.
					if(resultSearchTelNoVO.RESULT_CODE.equals("S0001")){						
						
						TbAndrSearchResultLogVO retTbAndrSearchResultLogVO = new TbAndrSearchResultLogVO();
						retTbAndrSearchResultLogVO.search_tel_no = search_tel_no;
						// The search time in milliseconds becomes both the map key and the stored
						// date.
						retTbAndrSearchResultLogVO.search_date = Long.toString(System.currentTimeMillis());
						retTbAndrSearchResultLogVO.search = resultSearchTelNoVO.SEARCH;
						retTbAndrSearchResultLogVO.ad_flg = resultSearchTelNoVO.AD_FLG;
						retTbAndrSearchResultLogVO.name = resultSearchTelNoVO.NAME;
						retTbAndrSearchResultLogVO.address = resultSearchTelNoVO.ADDRESS;
						retTbAndrSearchResultLogVO.grouptype = resultSearchTelNoVO.GROUPTYPE;
						retTbAndrSearchResultLogVO.img_url = resultSearchTelNoVO.IMG_URL;
						// text is always saved as "0" for new search results.
						retTbAndrSearchResultLogVO.text = "0";						
						retTbAndrSearchResultLogVO.spam_search = resultSearchTelNoVO.SPAM_SEARCH;
						retTbAndrSearchResultLogVO.spam_txt = resultSearchTelNoVO.SPAM_TXT;
						retTbAndrSearchResultLogVO.result_code = resultSearchTelNoVO.RESULT_CODE;		
						
						retTbAndrSearchResultLogVO.pr_invisible_flg = resultSearchTelNoVO.PR_INVISIBLE_FLG;
						retTbAndrSearchResultLogVO.pr_i = resultSearchTelNoVO.PR_I;
						retTbAndrSearchResultLogVO.pr_comment = resultSearchTelNoVO.PR_COMMENT;
						retTbAndrSearchResultLogVO.pr_server_msg = resultSearchTelNoVO.PR_SERVER_MSG;
						
						// Posts the map update and database insert. Because the handler runs posts
						// in order, that work runs before the success Runnable posted in finally.
						addListItem(retTbAndrSearchResultLogVO);																		
					}else{						
						// Two codes get specific messages: E0003 for number format and E0002 for
						// the user account. Other codes keep the network message.
						if(resultSearchTelNoVO.RESULT_CODE.equals("E0003")){
							errMsg = res.getString(R.string.WhoSearchFragment_SearchTelNoClass_string_errmsg_check_tel_no_format);
						}else if(resultSearchTelNoVO.RESULT_CODE.equals("E0002")){
							errMsg = res.getString(R.string.WhoSearchFragment_SearchTelNoClass_string_errmsg_user_account);
						}
						
						// Also reached for non-success codes, not only for connection errors.
						connectionFailed = true;
					}
				}catch(Exception e){
					DebugPrint.ExceptionLog("WHO", e);
					// Network and parsing exceptions, including a null parse result, end up in the
					// failure dialog.
					connectionFailed = true;
				}finally{
					// Exactly one of the failure or success Runnables is posted. hideCallLog is
					// then posted in both cases.
					if(connectionFailed){
						// Android to http 연결을 실패 한 상태
						DebugPrint.debugLog("WHO", "Android:Http Connection Error...", 3);											
						// On failure, the list is redrawn, the progress dialog dismissed and an
						// error dialog shown, with errMsg appended to the content text.
						handler.post(new Runnable() {
			               public void run() {	
			            	   try{
			            		   reloadList();
			            		   if(progressDialog != null && progressDialog.isShowing()){
			            			   progressDialog.dismiss();
			            		   }
			            	   } catch(Exception e) {
			            		   
			            	   }			            	   
		            		   // Kept in commonDialog so onStop can close it.
		            		   commonDialog = CommWhoUtil.showDialog(mActivity ,
		            				   res.getString(R.string.WhoSearchFragment_SearchTelNoClass_search_faile_dialog_title), 
		            				   res.getString(R.string.WhoSearchFragment_SearchTelNoClass_search_faile_dialog_content) + errMsg);			           				     				
			           }
			        });
					}else{					
						// 서버 검색 성공했을 때
						handler.post(new Runnable() {
			               // On success, the field is cleared, the spam text is written into the
			               // call popup log data, and the header date is set to the current time.
			               public void run() {
			            	   // Cleared only here, so a failed search leaves the typed number in
			            	   // the field.
			            	   etSearchTelNo.setText("");
			            	   try{
			            		   //통화내역스팸업데이트 시작
				            	   if(CommonUtil.isNotNullBlank(resultSearchTelNoVO.SPAM_TXT)){
				            		   // The update call differs depending on whether SPAM_TXT is
				            		   // non-blank. Both branches set the same two
				            		   // WhoCallLogFragment flags.
				            		   CommDbUtil.updateCallPopupLogData(mActivity, search_tel_no, resultSearchTelNoVO.SPAM_TXT);
				            		   // These static flags are read outside this fragment.
				            		   WhoCallLogFragment.FLG_SCHFRAGMENT_SCH_RE = true;
				            		   WhoCallLogFragment.FLG_SCHFRAGMENT_SCH = true;
				            	   } else {
				            		   CommDbUtil.updateCallPopupLogDataNone(mActivity, search_tel_no, resultSearchTelNoVO.SPAM_TXT);
				            		   WhoCallLogFragment.FLG_SCHFRAGMENT_SCH_RE = true;
				            		   WhoCallLogFragment.FLG_SCHFRAGMENT_SCH = true;
				            	   }
				            	   //통화내역스팸업데이트  끝
			            	   } catch(Exception e) {
			            		   
			            	   }			            	   
			            	   // Uses the current time rather than the stored search_date, so the
			            	   // label matches the new entry's day.
			            	   schChangedListHeaderDivDate(Long.toString(System.currentTimeMillis())); // 리스트 토글 게시판 정보 변경
			            	   try {
			            		   if(progressDialog != null && progressDialog.isShowing()){
			            			   progressDialog.dismiss();
			            		   }
			            	   } catch(Exception e) {
			            		   
			            	   }
			           }
			        });
					}					
					// Runs after either outcome to close the call-log panel.
					handler.post(new Runnable() {
			               public void run() {
			            	   hideCallLog();
				           }
			        });
				}	
			}
		}
	}
	
	// 로딩 Dialog 사용
	class DeleteAllListItemTask extends AsyncTask<Void, Void, Void>{
	   /**
	    * Deletes every saved result behind a progress dialog. The dialog is shown in onPreExecute
	    * on the main thread, the table is cleared in doInBackground, and the shared map is cleared
	    * and redrawn in onPostExecute.
	    */
	   @Override
	   protected void onPreExecute(){
	       super.onPreExecute();
	       try {
	    	   progressDialog = ScreenLoadProgressDialog.show(mActivity, true, R.drawable.com_who_screen_progressbar_custom_style);
	       } catch(Exception e) {
	    	   DebugPrint.debugLog("WHO", "DeleteAllListItemTask onPreExecute error", 3);
	       }		      
	   }
	      
	   /**
	    * The 500 ms pause keeps the progress dialog on screen briefly before the table delete.
	    * Failures are only logged.
	    */
	   @Override
	   protected Void doInBackground(Void... params){
		   try {
			   // Runs on the AsyncTask worker thread, so this pause does not block the UI.
			   Thread.sleep(500);
			   // Clears the table on the background thread. The shared map is cleared and the
			   // list redrawn only in onPostExecute on the main thread.
			   mTbAndrSearchResultLogDAO.delete();
		   } catch(Exception e) {
			   DebugPrint.debugLog("WHO", "DeleteAllListItemTask doInBackground error", 3);
		   }	      
	       return null;  //return가 null이면 이함수가 종료되고나서 onPostExecute(Void result)의 파라미터로 전달
	   }
	    
	   /**
	    * Runs on the main thread after doInBackground, even if the delete failed. The map is
	    * emptied whether or not the table was.
	    */
	   @Override
	   protected void onPostExecute(Void result){
	       super.onPostExecute(result);
	       
	       // With an empty map, reloadList shows the empty-state view and forces the search bar
	       // into view.
	       tmTbAndrSearchResultLog.clear();
	       reloadList();
	       try {
	    	   if(progressDialog != null && progressDialog.isShowing()) {
	    		   progressDialog.dismiss();
	    	   }	
	       } catch(Exception e) {
	    	   
	       }
	   }
	}
	
}
