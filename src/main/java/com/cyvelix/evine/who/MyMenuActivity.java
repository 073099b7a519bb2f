/*
 * Shows the device owner's own registered phone-number entries, loaded page by page from an HTTP
 * server, and lets the user act on a chosen entry. Each network call runs on its own Thread
 * subclass. The thread fills a request VO, sends it through ConnectHttpSevletClass, parses the XML
 * reply with AndroidXMLparser, and posts UI changes back through the shared Handler, which also
 * dismisses the ProgressDialog shown by the method that started the thread. Tapping a row stores
 * it in spamHistoryListVO and opens a menu dialog, whose choice comes back through goUIMenuAction.
 * Scrolling to the bottom asks for the next page while mLockListView is false.
 */
package com.cyvelix.evine.who;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.adapter.MySpamHistoryListAdapter;
import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;
import com.cyvelix.evine.com.FilterUtil;
import com.cyvelix.evine.customdialog.MyMenuActivity_MenuDialog;
import com.cyvelix.evine.dao.ControlDAO;
import com.cyvelix.evine.dao.StateDAO;
import com.cyvelix.evine.server.AndroidXMLparser;
import com.cyvelix.evine.server.ConnectHttpSevletClass;
import com.cyvelix.evine.vo.ArrSpamRegListVO;
import com.cyvelix.evine.vo.GetSPAMCountVO;
import com.cyvelix.evine.vo.RegistSPAMCountVO;
import com.cyvelix.evine.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.vo.ResultSpamRegListVO;
import com.cyvelix.evine.vo.SPAMCountVO;
import com.cyvelix.evine.vo.SearchTelNoVO;
import com.cyvelix.evine.vo.SpamHistoryListVO;
import com.cyvelix.evine.vo.SpamModifyVO;
import com.cyvelix.evine.vo.SpamRegListVO;
import com.cyvelix.evine.vo.StateVO;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

/**
 * The activity is its own listener for the close button, list scrolling, row taps and touches on
 * the edit field of the modify dialog.
 */
public class MyMenuActivity extends Activity implements View.OnTouchListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private static final String CLASS_NAME = "MyMenuActivity";
	
	//WebView banner_webview
	private WebView bannerWebView;

	//Banner Image View
	private ImageView ivBanner = null;

	/**
	 * The backing list for the adapter. SpamRegClass posts each page's rows through handler,
	 * which appends them on the main thread and calls notifyDataSetInvalidated.
	 */
	private ArrayList<SpamHistoryListVO> arSpamHistroyList = null;
	
	/**
	 * Paging guard. It is set before a page request starts and while the modify dialog is open,
	 * and cleared on the main thread when the load ends or the dialog closes; onScroll starts no
	 * request while it is true.
	 */
	private boolean mLockListView = false;  
	private MySpamHistoryListAdapter mySpamHistoryListAdapter = null;
	/**
	 * The row last tapped, set in onItemClick. Every menu action and every count dialog reads its
	 * number and text.
	 */
	private SpamHistoryListVO spamHistoryListVO;
	
	//화면
	private ImageButton ib_close = null;
	private LinearLayout llMyMenuText = null;
	private LinearLayout llMyMenuList = null;
	private ListView lvSpamHistoryList = null;
	private EditText etSpamModifyTxt = null;
	private TextView tvTotalCountTxt = null;
	/**
	 * Holds the raw text typed in the modify dialog, so reopening the dialog after a failed text
	 * check shows it again. Confirming or cancelling empties it.
	 */
	private String mStrRollbackSpamText = "";//스팸정보등록텍스트 에러시 롤백
	
	//Thread
	private SpamRegClass spamRegThread = null;
	private SearchTelNoClass searchTelNoThread = null;
	private GetSPAMCountClass getSPAMCountClass = null;
	private RegistSPAMCountClass registSPAMCountClass = null;
	private SpamModifyClass spamModifyClass = null;

	//Progress
	private ProgressDialog progressDialog = null;
	private ProgressDialog progressSpamDialog = null;
	private ProgressDialog progressSpamRegDialog = null;
	private ProgressDialog progressSpamModifyDialog = null;

	/**
	 * Created on the main thread in init, so every Runnable the worker threads post runs on the UI
	 * thread. All view and adapter changes go through it.
	 */
	private Handler handler = null;

	private ControlDAO controlDAO = null;
	/**
	 * Stays open for the life of the activity and is closed in onDestroy.
	 */
	private SQLiteDatabase db = null;
	private StateVO stateVO = null;
	private StateDAO stateDAO = null;

	//본인스팸등록부분
	private int SPAM_TOTAL_COUNT = 0;
	/**
	 * Page size. Each follow-up request asks for this many rows, and the post-load jump multiplies
	 * it by the page counter.
	 */
	private int SPAM_REQUEST_CNT = 10;
	/**
	 * Counts successful page loads since the last reload, starting at 0. It sets the row the list
	 * jumps to after each load.
	 */
	private int SPAM_PAGE_POSTION = 0;
	/**
	 * Request string for the first page, in the same "from:count" shape that onScroll builds for
	 * later pages.
	 */
	private String SPAM_INIT_LOAD_LIST = "1:10";
	
	/**
	 * Static, so a saved position outlives this instance within the process until
	 * initListSelPostion resets it. -1 means nothing is saved.
	 */
	private static int LIST_SEL_POSTION = -1;
	private static int LIST_SEL_Y = 0;
	
	//dialog
	private MyMenuActivity_MenuDialog myMenuActivity_MenuDialog = null;
	
	//나의 장치정보
	private String mDeviceID = "";
	private String mDeviceTelNo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up its views by id.
		setContentView(R.layout.mymenu_activity);
		init();
	}

	private void init(){
		
		// reloadSpamList replaces this list with a fresh one straight away. The adapter built at
		// the end of init wraps whichever list is current at that point.
		arSpamHistroyList = new ArrayList<SpamHistoryListVO>();
		
		//위젯정의
		lvSpamHistoryList = (ListView)findViewById(R.id.mymenu_listview);
		lvSpamHistoryList.setOnScrollListener(this);
		handler = new Handler();
		
		//State
		controlDAO = new ControlDAO(MyMenuActivity.this, ControlDAO.DB_READABLE);
		db = controlDAO.get_dbInfo();
		stateDAO = new StateDAO(db);
		stateVO = new StateVO();
		
		// The status table is expected to hold exactly one row. Zero rows or several rows clear
		// the table and fall back to an empty StateVO, which makes the blank checks below fetch
		// the id and number from the device.
		ArrayList<StateVO> arrList = stateDAO.selectTB_ANDR_STATUS_DATA();
		if(arrList.size()==1){
			stateVO = arrList.get(0);
		}else{
			//Data가 꼬여있
			stateDAO.delete();
			stateVO = new StateVO();
		}
		
		//장치아이디
		this.mDeviceID = stateVO.device_no;
		// A blank stored device id is replaced by the one CommUtil reads from the device. The
		// worker threads refuse to call the server while it is still blank.
		if(CommUtil.isNullBlank(this.mDeviceID)){
			//장치아이디 정보 가져오기
			this.mDeviceID = CommUtil.getDeviceID(MyMenuActivity.this);
		}
		
		//전화번호
		this.mDeviceTelNo = stateVO.tel_no;
		// Same fallback for the phone number, which every request also sends.
		if(CommUtil.isNullBlank(this.mDeviceTelNo)){
			//전화번호 정보 가져오기
			this.mDeviceTelNo = CommUtil.getDeviceTelNo(MyMenuActivity.this);
		}
		
		/*************************** Banner View *****************************************************/
		if (CommUtil.isNetworkConnected(MyMenuActivity.this)) {

			// The banner web view is only switched on and loaded while connected. Offline, both
			// banner views keep their layout defaults.
			bannerWebView = (WebView)findViewById(R.id.banner_webview_mymenu);
			ivBanner = (ImageView)findViewById(R.id.banner_img_mymenu);
			ivBanner.setVisibility(View.GONE);
			bannerWebView.setVisibility(View.VISIBLE);
			bannerWebView.getSettings().setJavaScriptEnabled(true);
			bannerWebView.loadUrl(CommonDefine.BANNER_WEB_ADRESS09);
			bannerWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		}
		/*********************************************************************************************/

		//Activity Close
		ib_close = (ImageButton)findViewById(R.id.btn_close);
		ib_close.setOnClickListener(this);

		// Same view as lvSpamHistoryList (same id), looked up again only to attach the row-click
		// listener.
		ListView search_result_list = (ListView)findViewById(R.id.mymenu_listview);
		search_result_list.setOnItemClickListener(this);

		//View
		llMyMenuText = (LinearLayout)findViewById(R.id.mymenu_text_layout);
		llMyMenuList = (LinearLayout)findViewById(R.id.mymenu_list_layout);
		tvTotalCountTxt = (TextView)findViewById(R.id.total_cnt);
		// Stays empty until the first page loads successfully and the count text is filled.
		tvTotalCountTxt.setText("");
		
		//본인스팸등록
		if(CommUtil.isNetworkConnected(MyMenuActivity.this)){
			// Offline, only a notice is shown. The list stays empty and the adapter is still
			// attached below.
			reloadSpamList();
		}else{
			//ERROR
			CommUtil.showDialog(MyMenuActivity.this, "알림", "전화등록정보 확인에는 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
		}
		
		//List포지션 저장변수초기화
		initListSelPostion();
		
		//Data Set
		mySpamHistoryListAdapter = new MySpamHistoryListAdapter(MyMenuActivity.this, R.layout.spam_history_list, arSpamHistroyList);
		// The loader thread adds rows only through Runnables posted to the main looper. Those run
		// after onCreate returns, so the adapter already exists when they use it.
		lvSpamHistoryList.setAdapter(mySpamHistoryListAdapter);
		
	}
	
	/**
	 * Starts over from the first page with an empty list, then restores the saved scroll position.
	 */
	private void reloadSpamList(){
		//초기화
		arSpamHistroyList = new ArrayList<SpamHistoryListVO>();
		//리스트 리로딩
		if(mySpamHistoryListAdapter!=null){
			// During init the adapter does not exist yet, so this notify is skipped on the first
			// load.
			handler.post(new Runnable() {
				public void run() {
					mySpamHistoryListAdapter.notifyDataSetInvalidated();
				}
			});
		}
		//초기데이터 가져오기
		SPAM_PAGE_POSTION = 0;
		// The page counter is reset together with the request, so the first successful load jumps
		// to row 0.
		String list_no = SPAM_INIT_LOAD_LIST;
		httpSpamRegList(list_no);
		//백그라운드 List포지션 리로드
		reloadListSelPostion();
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    protected void onDestroy() {
    	super.onDestroy();
    	// Closes the database opened through ControlDAO in init.
    	if(db!=null) db.close();
    }

    /*********************************************************************************
     * List Position
     *********************************************************************************/
    private void initListSelPostion(){
    	LIST_SEL_POSTION = -1;
    	LIST_SEL_Y = 0;
    }
    
    /**
     * Records the first visible row and the list's scrollY before the menu dialog opens.
     * reloadListSelPostion later restores them after an edit or delete. If reading fails, the
     * saved values go back to "nothing saved".
     */
    private void saveListSelPostion(){
    	try{
	    	if(lvSpamHistoryList!=null){
	    		LIST_SEL_POSTION = lvSpamHistoryList.getFirstVisiblePosition();
	    		LIST_SEL_Y = lvSpamHistoryList.getScrollY();
	    		CommUtil.debugConsolePrint("SAVE POSION:"+LIST_SEL_POSTION + " Y:" + LIST_SEL_Y);
	    	}
    	}catch(Exception e){
    		LIST_SEL_POSTION = -1;
    		LIST_SEL_Y = 0;
    	}
    }

    private void reloadListSelPostion(){
    	try{
	    	if(lvSpamHistoryList!=null){
	    		// Right after init the saved position is -1 and the offset is 0.
	    		lvSpamHistoryList.setSelectionFromTop(LIST_SEL_POSTION, LIST_SEL_Y);
	    		CommUtil.debugConsolePrint("RELOAD POSION:"+LIST_SEL_POSTION + " Y:" + LIST_SEL_Y);
	    	}
    	}catch(Exception e){
    		// Fallback when restoring the position throws.
    		lvSpamHistoryList.setSelection(-1);
    	}
    }

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.btn_close:
			// The close button and the back key (below) both go through activityFinish, which also
			// resets the page counter.
			activityFinish();
			break;
		}
	}
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			// Returning true consumes the back key, so the default handler does not finish the
			// activity a second time.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void activityFinish(){
		SPAM_PAGE_POSTION = 0;
		finish();
	}
	
	
	/**
	 * Locks paging before the thread starts, so scroll callbacks during the load cannot start a
	 * second request. The progress dialog is assigned after start(), but the thread dismisses it
	 * only from posted Runnables, and those run on the main thread after this method returns.
	 */
	private void httpSpamRegList(String list_no){
		if(CommUtil.isNetworkConnected(MyMenuActivity.this)){
			mLockListView = true;
			spamRegThread = new SpamRegClass(list_no);
			spamRegThread.start();
			progressDialog = new ProgressDialog(MyMenuActivity.this);
			progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("전화(스팸, 업체)정보\n등록리스트 가져오기...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}else{
			//ERROR
			CommUtil.showDialog(MyMenuActivity.this, "확인", "서비스 이용에는 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
		}
	}
	
	/**
	 * Fetches one page of the owner's entries. On success it adds the rows to the shared list and
	 * switches between the list layout and the no-history text. Its finally block always posts the
	 * unlock.
	 */
	class SpamRegClass extends Thread{
		
		/**
		 * These are copied from the activity when the thread object is constructed. Later changes
		 * to the activity fields do not reach a running request.
		 */
		private String dev_no = mDeviceID;
		private String tel_no = mDeviceTelNo;
		private String list_no = "";
		private ResultSpamRegListVO resultSpamRegListVO = null;
		private String action = "";
		private String responseXML = "";
		private String errMsg = "네트워크상태를 확인해주세요.";
		
		public SpamRegClass(String list_no){
			this.list_no = list_no;
		}
		
		@Override
		public void run() {
			
			boolean httpErrFlg = false;
			ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
			AndroidXMLparser parser = new AndroidXMLparser();
			
			if(!CommUtil.isNullBlank(dev_no) && !CommUtil.isNullBlank(tel_no) && !CommUtil.isNullBlank(list_no)){
				
				//--------- 본인이 스팸등록한 텔번호정보 가져오기--------------//
				action = "get_spam_list";
				try{
					SpamRegListVO spamRegListVO = new SpamRegListVO();
					spamRegListVO.action = action;
					spamRegListVO.dev_no = dev_no;
					spamRegListVO.tel_no = tel_no;
					spamRegListVO.list_no = list_no;
					//HTTP 서버로 전송패킷과 결과를 받음(결과는 XML포맷입니다.)
					responseXML = connect.connectGetSpamRegListURL(spamRegListVO);
					//Parser XML
					resultSpamRegListVO = parser.domParserSpamRegList(responseXML);
					// S0008 is the only success code. Any other code, including the two mapped to
					// specific messages, is treated as a failure.
					if(resultSpamRegListVO.CODE.equals("S0008")){
						//SUCCESS
						//이력있으면 화면전환(리스트형)
						MyMenuActivity.this.SPAM_TOTAL_COUNT = Integer.parseInt(resultSpamRegListVO.TOTAL_COUNT);
						ArrayList<ArrSpamRegListVO> arrSpamRegListVO = resultSpamRegListVO.arrSpamRegListVO;
						int listCnt = arrSpamRegListVO.size();
						if(listCnt > 0){
							
							handler.post(new Runnable() {
								public void run() {
									//화면전환
									llMyMenuText.setVisibility(View.GONE);
									llMyMenuList.setVisibility(View.VISIBLE);
								}
							});
							
							// Rows are built off the main thread into a local list. The shared
							// list is only changed inside the post below, on the main thread,
							// where the adapter reads it.
							final ArrayList<SpamHistoryListVO> pageList = new ArrayList<SpamHistoryListVO>();
							for(int i=0; i<arrSpamRegListVO.size(); i++){
								
								SpamHistoryListVO spamHistoryListVO = new SpamHistoryListVO();
								try{
	            					// The id is the 1-based index within this page. A second page
	            					// of 10 rows is numbered "1" to "10" again, not 11 to 20.
	            					spamHistoryListVO.spamHistoryID = Integer.toString(i+1);
	            					spamHistoryListVO.spamHistory_telno = arrSpamRegListVO.get(i).TELNO;
	            					spamHistoryListVO.reg_date = arrSpamRegListVO.get(i).DATE;
	            					spamHistoryListVO.spam_txt = arrSpamRegListVO.get(i).SPAM_TXT;
	            					spamHistoryListVO.spam_yes = arrSpamRegListVO.get(i).SPAM_YES;
	            					spamHistoryListVO.spam_no = arrSpamRegListVO.get(i).SPAM_NO;
	            					pageList.add(spamHistoryListVO);
								}catch(Exception e){
									
								}
							}
							
							handler.post(new Runnable() {
								public void run() {
									arSpamHistroyList.addAll(pageList);
									mySpamHistoryListAdapter.notifyDataSetInvalidated();
								}
							});
						}else{
							// A successful reply with no rows shows the text layout instead of the
							// list.
							handler.post(new Runnable() {
								public void run() {
									//화면전환
									llMyMenuText.setVisibility(View.VISIBLE);
									llMyMenuList.setVisibility(View.GONE);
								}
							});
						}
					}else{
						//ERROR
						httpErrFlg = true;
						// Codes other than these two keep the default network message.
						if(resultSpamRegListVO.CODE.equals("E0050")){
							errMsg = "전화정보(스팸, 업체) 등록이력이 없습니다.";
						}else if(resultSpamRegListVO.CODE.equals("E0002")){
							errMsg = "유저인증에 실패했습니다.";
						}
					}
				} catch (ClientProtocolException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} catch (IOException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} catch (Exception e){
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} finally {
					if(httpErrFlg){
						CommUtil.debugLog(CLASS_NAME, "Android:Http Connection Error...", CommUtil.LOG_ERROR);
						handler.post(new Runnable() {
							public void run() {
								try{if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();}catch(Exception e){}
								CommUtil.showDialog(MyMenuActivity.this, "알림", "전화정보(스팸, 업체) 등록이력취득에 실패했습니다.\n"+"[상세]:"+errMsg);
							}
						});
					}else{
						handler.post(new Runnable() {
							public void run() {
								try{
									if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
									// Shows loaded against server total. With 10 rows loaded out
									// of 23 it reads 10/23, and the same figures go to a toast.
									tvTotalCountTxt.setText("총등록건수: "+Integer.toString(arSpamHistroyList.size())+"/"+Integer.toString(SPAM_TOTAL_COUNT)+"건");
									CommUtil.showToast(MyMenuActivity.this, Integer.toString(arSpamHistroyList.size())+"/"+Integer.toString(SPAM_TOTAL_COUNT)+"건");
								}catch(Exception e){}
							}
						});
					}
					// Runs after success and after failure. It unlocks paging; after a success it jumps
					// to the first row of the page just requested, then advances the page. Page 0
					// selects row 0, and the next call selects row 10.
					final boolean loadFailed = httpErrFlg;
					handler.post(new Runnable() {
						public void run() {
							mLockListView = false;
							if(!loadFailed){
								lvSpamHistoryList.setSelection(SPAM_PAGE_POSTION*SPAM_REQUEST_CNT);
								SPAM_PAGE_POSTION++;
							}
						}
					});
				}
				//--------- 본인이 스팸등록한 텔번호정보 가져오기--------------//
				
			}else{
				// Reached when the device id, phone number or request string is blank. No request
				// is made.
				handler.post(new Runnable() {
					public void run() {
						CommUtil.showDialog(MyMenuActivity.this, "에러", "에러가 발생했습니다.\n문제가 해결되지 않을경우 앱을 재기동해주세요.");
						try{if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();}catch(Exception e){}
					}
				});
			}
		}
	}
	
	/**
	 * Called back by the menu dialog with the chosen item, 0 to 5. Every case works on
	 * spamHistoryListVO, the row tapped last.
	 */
	public void goUIMenuAction(int which) {
		switch(which) {
		case 0:
			if(CommUtil.isNetworkConnected(MyMenuActivity.this)){
				// Case 0 runs a full server search on the row's number and opens the result screen
				// on success.
				httpSearchTelNo(spamHistoryListVO.spamHistory_telno);
			}else{
				//ERROR
				CommUtil.showDialog(MyMenuActivity.this, "확인", "상세결과표시에는 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
			}
			break;
		case 1:
			//웹검색
			Intent intentInterSearch = new Intent(MyMenuActivity.this, SearchWebViewActivity.class);
			// The web search and comment screens are started with NEW_TASK, and both take the
			// number in SEARCH_TELNO.
			intentInterSearch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentInterSearch.putExtra("SEARCH_TELNO" ,spamHistoryListVO.spamHistory_telno);
			startActivity(intentInterSearch);
			break;
		case 2:
			//사용자코멘트
			Intent userCommentIntent = new Intent(MyMenuActivity.this, TelCommentActivity.class);
			userCommentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			userCommentIntent.putExtra("SEARCH_TELNO" ,spamHistoryListVO.spamHistory_telno);
			userCommentIntent.putExtra("SEARCH", "1");
			userCommentIntent.putExtra("NAME", "SPAM");
			userCommentIntent.putExtra("SPAM_TXT", spamHistoryListVO.spam_txt);
			startActivity(userCommentIntent);
			break;
		case 3:
			//스팸신고등록
			if(CommUtil.isNetworkConnected(MyMenuActivity.this)){
				// Case 3 fetches the current report counts first. The report choice itself is
				// offered in the dialog GetSPAMCountClass builds.
				httpgetSpamCount(spamHistoryListVO.spamHistory_telno);
			}else{
				//ERROR
				CommUtil.showDialog(MyMenuActivity.this, "확인", "스팸을 신고하실려면 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
			}
			break;
		case 4:
			//본인코멘트수정
			if(CommUtil.isNetworkConnected(MyMenuActivity.this)){
				LinearLayout linear = (LinearLayout) View.inflate(MyMenuActivity.this, R.layout.spam_modify, null);
				// Paging stays locked while the dialog is open. Confirm, cancel and the cancel
				// listener below unlock it again.
				mLockListView = true;
				// The field is looked up from the freshly inflated layout each time the dialog
				// opens. The confirm dialog reads the same reference later.
				etSpamModifyTxt = (EditText)linear.findViewById(R.id.spam_modifytext);
				if(mStrRollbackSpamText != null || mStrRollbackSpamText.equals("")){
					etSpamModifyTxt.setText(mStrRollbackSpamText);
				}
				etSpamModifyTxt.setOnTouchListener(this);

				AlertDialog.Builder adBuild = new AlertDialog.Builder(MyMenuActivity.this);
				adBuild.setTitle("전화(스팸,업체정보)수정");
				adBuild.setMessage(CommUtil.toTELHyphen(spamHistoryListVO.spamHistory_telno)+"\n"+spamHistoryListVO.spam_txt);
				adBuild.setView(linear);

				adBuild.setPositiveButton("수정", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						String strSpamText = etSpamModifyTxt.getText().toString();
						mStrRollbackSpamText = strSpamText;
						// The raw text is kept for rollback before newlines are removed and the
						// result trimmed, so a reopened dialog shows what was typed.
						strSpamText = strSpamText.replace("\n", "").trim();

						// When FilterUtil rejects the text, the whole modify dialog is opened
						// again through case 4 with the typed text restored. Paging stays locked.
						boolean chkSpamText = FilterUtil.chkTelInfoText(MyMenuActivity.this, strSpamText);
						if(!chkSpamText){
							//에러
							goUIMenuAction(4);
						}else{
							//확인창
							new AlertDialog.Builder(MyMenuActivity.this)
							.setTitle(CommUtil.toTELHyphen(spamHistoryListVO.spamHistory_telno))
							.setMessage("해당 전화번호정보를 수정하시겠습니까? 잘못된 정보 수정으로 선의의 피해가 없도록 다시 한번 확인을 부탁드립니다.\n\n[수정내용]\n"+strSpamText)
							.setCancelable(false)
							.setPositiveButton("수정", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Reads the edit field again rather than reusing the outer
									// value. It applies the same newline removal and trim, so the
									// result matches the text shown in the confirmation.
									String strSpamText = etSpamModifyTxt.getText().toString().replace("\n", "").trim();
									// Flag "0" means modify. The row's text is updated only after
									// the server answers S0009.
									httpSpamModify(spamHistoryListVO.spamHistory_telno, strSpamText, "0");
									mLockListView = false;
									mStrRollbackSpamText = "";
								}
							})
							.setNegativeButton("취소", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									mLockListView = false;
									mStrRollbackSpamText = "";
								}
							}).show();							
						}
					}
				});

				adBuild.setNegativeButton("취소",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						mLockListView = false;
						mStrRollbackSpamText = "";
					}
				});
				// The back key or a touch outside cancels the dialog without a button: unlock paging.
				adBuild.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						mLockListView = false;
					}
				});
				adBuild.show();
			}else{
				//ERROR
				CommUtil.showDialog(MyMenuActivity.this, "확인", "전화(스팸, 업체)정보수정에는 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
			}
			break;
		case 5:
			//본인스팸삭제
			if(CommUtil.isNetworkConnected(MyMenuActivity.this)){
				// Case 5 asks for confirmation twice. It then sends flag "1" with the row's
				// current text, and the row is removed from the list on S0010.
				LinearLayout linear = (LinearLayout) View.inflate(MyMenuActivity.this, R.layout.spam_delete, null);
				TextView spam_deltext = (TextView)linear.findViewById(R.id.spam_deltext);
				spam_deltext.setText(spamHistoryListVO.spam_txt);
				AlertDialog.Builder adBuild = new AlertDialog.Builder(MyMenuActivity.this);
				adBuild.setTitle("전화(스팸,업체정보)삭제");
				adBuild.setMessage(CommUtil.toTELHyphen(spamHistoryListVO.spamHistory_telno));
				adBuild.setView(linear);
				adBuild.setPositiveButton("삭제",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						//확인창
						new AlertDialog.Builder(MyMenuActivity.this)
							.setTitle(CommUtil.toTELHyphen(spamHistoryListVO.spamHistory_telno))
							.setMessage("해당 전화번호정보를 삭제하시겠습니까? 잘못된 정보 삭제로 선의의 피해가 없도록 다시 한번 확인을 부탁드립니다.\n\n[삭제내용]\n"+spamHistoryListVO.spam_txt)
							.setCancelable(false)
							.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									httpSpamModify(spamHistoryListVO.spamHistory_telno, spamHistoryListVO.spam_txt, "1");
								}
							})
							.setNegativeButton("취소", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							}).show();
						}
				});
				adBuild.setNegativeButton("취소",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				adBuild.show();
			}else{
				//ERROR
				CommUtil.showDialog(MyMenuActivity.this, "확인", "전화(스팸, 업체)정보삭제에는 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
			}
			break;
		}
	}
	
	/**
	 * "Bottom" means the first visible row has reached total minus visible. With 10 rows and 6 on
	 * screen, count is 4, and a first visible row of 4 or more triggers a load, but only while
	 * unlocked and while the server total exceeds the rows loaded.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int count = totalItemCount - visibleItemCount;
		
		if((firstVisibleItem >= count) && (totalItemCount != 0)){
			if(!mLockListView){
				//Total List Size
				int total_cnt = this.SPAM_TOTAL_COUNT;
				//Existing List Size
				int list_size = arSpamHistroyList.size();
				if(lvSpamHistoryList==null || (total_cnt > list_size)){
					//Next List Getting(전화정보(스팸, 업체) 등록이력 리스트를 받아와 리스트에 붙인다.)
					if(lvSpamHistoryList==null || (total_cnt > list_size)){
						if(lvSpamHistoryList!=null){
							// Requests start right after the last loaded row. With 10 rows loaded
							// the request is "11:10".
							int fromIndex = list_size + 1;
							String strFromIndex = Integer.toString(fromIndex);
							int toIndex = this.SPAM_REQUEST_CNT;
							String strToIndex = Integer.toString(toIndex);
							String reqSpamListNo = strFromIndex +":"+strToIndex;
							httpSpamRegList(reqSpamListNo);
						}
					}
				}
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> ar, View v, int pos, long id) {
		// The tapped position indexes the shared list directly, with no header offset.
		spamHistoryListVO = arSpamHistroyList.get(pos);
		// Saves the scroll position before the dialog opens, so the list can return to it after a
		// modify or delete.
		saveListSelPostion();
		myMenuActivity_MenuDialog = new MyMenuActivity_MenuDialog();
		myMenuActivity_MenuDialog.showDialog(MyMenuActivity.this, spamHistoryListVO);
	}
	
	/**
	 * Starts the number search and shows a cancellable spinner. Its cancel button dismisses the
	 * spinner and calls interrupt() on the search thread.
	 */
	private void httpSearchTelNo(String searchTelNo){
		if(CommUtil.isNetworkConnected(MyMenuActivity.this)){
			searchTelNoThread = new SearchTelNoClass(searchTelNo);
			searchTelNoThread.start();
			progressDialog = new ProgressDialog(MyMenuActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("전화번호 검색중...");
			progressDialog.setCancelable(false);
			progressDialog.setButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try{if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();}catch(Exception e){}
					searchTelNoThread.interrupt();
					// created but never started
					new Thread(new Runnable() {
						public void run() {
							while(true){
								if(!SearchTelNoClass.interrupted()){
									try { Thread.sleep(1); } catch (InterruptedException e) {}
								}else{
									break;
								}
							}
						}
					});
				}
			});
			progressDialog.show();
		}else{
			//ERROR
			CommUtil.showDialog(MyMenuActivity.this, "확인", "서비스 이용에는 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
		}
	}
	
	/**
	 * Looks up a single number on the server and, on S0001, opens SearchResultActivity2 with the
	 * reply fields as extras. The search option comes from the stored status row.
	 */
	class SearchTelNoClass extends Thread{
		
		private String dev_no = mDeviceID;
		private String tel_no = mDeviceTelNo;
		private String search_tel_no = "";
		private String option = stateVO.spam_search_flg;
		private ResultSearchTelNoVO resultSearchTelNoVO = null;
		private String action = "";
		private String responseXML = "";
		private String errMsg = "네트워크 상태를 확인해주세요.";
		
		public SearchTelNoClass(String searchTelNo){
			this.search_tel_no = searchTelNo;
		}
		
		@Override
		public void run() {

			boolean httpErrFlg = false;
			ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
			AndroidXMLparser parser = new AndroidXMLparser();

			if(!CommUtil.isNullBlank(dev_no) && !CommUtil.isNullBlank(tel_no) && !CommUtil.isNullBlank(search_tel_no)){
				action = "search_telno";
				try{
					SearchTelNoVO searchTelNoVO = new SearchTelNoVO();
					searchTelNoVO.action = action;
					searchTelNoVO.dev_no = dev_no;
					searchTelNoVO.tel_no = tel_no;
					searchTelNoVO.search_tel_no = search_tel_no;
					searchTelNoVO.option = option;
					//HTTP 서버로 전송패킷과 결과를 받음(결과는 XML포맷입니다.)
					responseXML = connect.connectSearchTelNoURL(searchTelNoVO);
					//Parser XML
					resultSearchTelNoVO = parser.domParserSearchTelNo(responseXML);
					// S0001 is the only success code. E0003 gets a format message, and any other
					// code falls back to the default network message.
					if(resultSearchTelNoVO.RESULT_CODE.equals("S0001")){
						//SUCCESS
						//화면전환
						Intent intent = new Intent(MyMenuActivity.this, SearchResultActivity2.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("SEARCH" ,resultSearchTelNoVO.SEARCH);
						intent.putExtra("AD_FLG" ,resultSearchTelNoVO.AD_FLG);
						intent.putExtra("NAME" ,resultSearchTelNoVO.NAME);
						intent.putExtra("ADDRESS" ,resultSearchTelNoVO.ADDRESS);
						intent.putExtra("GROUP" ,resultSearchTelNoVO.GROUPTYPE);
						intent.putExtra("IMG_URL" ,resultSearchTelNoVO.IMG_URL);
						intent.putExtra("TEXT" ,resultSearchTelNoVO.TEXT);
						intent.putExtra("SPAM_SEARCH" ,resultSearchTelNoVO.SPAM_SEARCH);
						intent.putExtra("SPAM_TXT", resultSearchTelNoVO.SPAM_TXT);
						intent.putExtra("RESULT_CODE" ,resultSearchTelNoVO.RESULT_CODE);
						intent.putExtra("PR_INVISIBLE_FLG", resultSearchTelNoVO.PR_INVISIBLE_FLG);
						intent.putExtra("PR_I", resultSearchTelNoVO.PR_I);
						intent.putExtra("PR_COMMENT", resultSearchTelNoVO.PR_COMMENT);
						intent.putExtra("PR_SERVER_MSG", resultSearchTelNoVO.PR_SERVER_MSG);
						// The searched number is passed on, with an empty search_flg.
						intent.putExtra("search_tel_no", search_tel_no);
						intent.putExtra("search_flg", "");
						startActivity(intent);	
					}else{
						//ERROR
						httpErrFlg = true;
						if(resultSearchTelNoVO.RESULT_CODE.equals("E0003")){
							errMsg = "전화번호 형식을 확인해 주세요.";
						}
					}
				} catch (ClientProtocolException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} catch (IOException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} catch (Exception e){
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} finally {
					if(httpErrFlg){
						CommUtil.debugLog(CLASS_NAME, "Android:Http Connection Error...", CommUtil.LOG_ERROR);
						handler.post(new Runnable() {
							public void run() {
								try{if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();}catch(Exception e){}
								CommUtil.showDialog(MyMenuActivity.this, "에러", "전화번호검색에 실패했습니다.\n"+errMsg);
							}
						});
					}else{
						handler.post(new Runnable() {
							public void run() {
								try{if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();}catch(Exception e){}
							}
						});
					}
				}
			}else{
				handler.post(new Runnable() {
					public void run() {
						CommUtil.showDialog(MyMenuActivity.this, "에러", "에러가 발생했습니다.\n문제가 해결되지 않을경우 앱을 재기동해주세요.");
						try{if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();}catch(Exception e){}
					}
				});
			}
		}
	}
	
	/**
	 * Makes no network check of its own; the caller, case 3 of goUIMenuAction, does that. The
	 * spinner is shown before the thread starts.
	 */
	private void httpgetSpamCount(String search_tel_no){
		progressSpamDialog = new ProgressDialog(MyMenuActivity.this);
		progressSpamDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressSpamDialog.setMessage("스팸정보로딩중...");
		progressSpamDialog.setCancelable(false);
		progressSpamDialog.show();
		getSPAMCountClass = new GetSPAMCountClass(search_tel_no);
		getSPAMCountClass.start();
	}
	
	class GetSPAMCountClass extends Thread{
		
		/**
		 * Default "0" counts. The report dialog shows these when the reply carries no counts.
		 */
		private String spamCount = "0";
		private String nospamCount = "0";
		
		private String dev_no = mDeviceID;
		private String tel_no = mDeviceTelNo;
		private String search_tel_no = "";
		private String action = "";
		private String responseXML = "";

		public GetSPAMCountClass(String searchTelNo){
			this.search_tel_no = searchTelNo;
		}
		
		@Override
		public void run() {

			boolean httpErrFlg = false;
			ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
			AndroidXMLparser parser = new AndroidXMLparser();

			if(!CommUtil.isNullBlank(dev_no) && !CommUtil.isNullBlank(tel_no) && !CommUtil.isNullBlank(search_tel_no)){
				action = "get_spam_count";
				try{
					GetSPAMCountVO getSPAMCountVO = new GetSPAMCountVO();
					getSPAMCountVO.action = action;
					getSPAMCountVO.dev_no = dev_no;
					getSPAMCountVO.tel_no = tel_no;
					getSPAMCountVO.search_tel_no = search_tel_no;
					//HTTP 서버로 전송패킷과 결과를 받음(결과는 XML포맷입니다.)
					responseXML = connect.connectGetSPAMCountURL(getSPAMCountVO);
					//Parser XML
					SPAMCountVO resultSPAMCountVO = parser.domParserGetSPAMCount(responseXML);
					String result_spam_count = resultSPAMCountVO.spam_count;
					// A null or blank code becomes "", so the equals checks below cannot hit null.
					if(CommUtil.isNullBlank(result_spam_count)) result_spam_count = "";
					// The parsed spam_count field carries the result code; S0003 means the yes/no
					// counts are filled.
					if(result_spam_count.equals("S0003")){
						//SUCCESS
						if(resultSPAMCountVO!=null){
							spamCount = resultSPAMCountVO.spam_yes;
							nospamCount = resultSPAMCountVO.spam_no;
						}
					}else if(result_spam_count.equals("E0008")){
						//ERROR:스팸정보취득에 실패했습니다.
						handler.post(new Runnable() {
							public void run() {
								CommUtil.showDialog(MyMenuActivity.this, "에러", "스팸정보 취득에 실패했습니다.");
							}
						});
					}else{
						//ERROR:CLIENT ERR
						httpErrFlg = true;
					}
				} catch (ClientProtocolException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} catch (IOException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} catch (Exception e){
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} finally {
					if(httpErrFlg){
						CommUtil.debugLog(CLASS_NAME, "Android:Http Connection Error...", CommUtil.LOG_ERROR);
						handler.post(new Runnable() {
							public void run() {
								if(progressSpamDialog!=null && progressSpamDialog.isShowing()) progressSpamDialog.dismiss();
								CommUtil.showDialog(MyMenuActivity.this, "에러", "스팸정보취득에 실패했습니다.\n네트워크 상태를 확인해주세요.");
							}
						});
					}else{
						//작업결과 화면전환
						handler.post(new Runnable() {
							public void run() {
								if(progressSpamDialog!=null && progressSpamDialog.isShowing()) progressSpamDialog.dismiss();
								
								AlertDialog.Builder adBuild = new AlertDialog.Builder(MyMenuActivity.this);
								adBuild.setTitle("스팸신고하기");
								adBuild.setMessage(CommUtil.toTELHyphen(spamHistoryListVO.spamHistory_telno)+"\n"+spamHistoryListVO.spam_txt+"\n\n"+"스팸신고건수:"+spamCount+"\n"+"스팸아님건수:"+nospamCount+"\n\n"+"해당 전화번호를 스팸으로 신고하시겠습니까?");
								// "0" reports the number as spam and the neutral button's "1" as
								// not spam, matching the flag values in RegistSPAMCountClass.
								adBuild.setPositiveButton("스팸신고",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										httpSpamCountRegist(spamHistoryListVO.spamHistory_telno, "0");
									}
								});
								adBuild.setNeutralButton("스팸아님",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										httpSpamCountRegist(spamHistoryListVO.spamHistory_telno, "1");
									}
								});
								adBuild.setNegativeButton("취소",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.cancel();
									}
								});
								adBuild.show();
							}
						});
					}
				}
			}else{
				handler.post(new Runnable() {
					public void run() {
						CommUtil.showDialog(MyMenuActivity.this, "에러", "에러가 발생했습니다.\n문제가 해결되지 않을경우 앱을 재기동해주세요.");
						if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
					}
				});
			}
		}
	}
	
	/**
	 * Shows the spinner, then sends the spam or not-spam report for the number on a worker thread.
	 */
	private void httpSpamCountRegist(String search_tel_no, String spam_flg){
		progressSpamRegDialog = new ProgressDialog(MyMenuActivity.this);
		progressSpamRegDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressSpamRegDialog.setMessage("스팸신고접수중...");
		progressSpamRegDialog.setCancelable(false);
		progressSpamRegDialog.show();
		registSPAMCountClass = new RegistSPAMCountClass(search_tel_no, spam_flg);
		registSPAMCountClass.start();
	}

	class RegistSPAMCountClass extends Thread{
		
		private String spamCount = "0";
		private String nospamCount = "0";
		/**
		 * Set on the main thread by the E0009/E0010 posts. The finally post is queued on the same
		 * handler after them, so it sees the flag and skips the result dialog and the list update.
		 */
		private boolean spamRegChkFlg = false;

		private String dev_no = mDeviceID;
		private String tel_no = mDeviceTelNo;
		private String search_tel_no = "";
		private String spam_flg = "";//0:스팸, 1: 스팸 아님
		private String action = "";
		private String responseXML = "";

		public RegistSPAMCountClass(String searchTelNo, String spam_flg){
			this.search_tel_no = searchTelNo;
			this.spam_flg = spam_flg;
		}
		
		@Override
		public void run() {

			boolean httpErrFlg = false;
			ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
			AndroidXMLparser parser = new AndroidXMLparser();

			// Same gate as the other threads: a blank device id, phone number or searched number
			// skips the request.
			if(!CommUtil.isNullBlank(dev_no) && !CommUtil.isNullBlank(tel_no) && !CommUtil.isNullBlank(search_tel_no)){
				action = "regist_spam_yesno";
				try{
					RegistSPAMCountVO registSPAMCountVO = new RegistSPAMCountVO();
					registSPAMCountVO.action = action;
					registSPAMCountVO.dev_no = dev_no;
					registSPAMCountVO.tel_no = tel_no;
					registSPAMCountVO.search_tel_no = search_tel_no;
					registSPAMCountVO.spam_flg = spam_flg;
					//HTTP 서버로 전송패킷과 결과를 받음(결과는 XML포맷입니다.)
					responseXML = connect.connectRegistSPAMCountURL(registSPAMCountVO);
					//Parser XML
					SPAMCountVO resultSPAMCountVO = parser.domParserRegisttSPAMCount(responseXML);
					String result_spam_count = resultSPAMCountVO.spam_count;
					if(CommUtil.isNullBlank(result_spam_count)) result_spam_count = "";
					// S0004 means the report was stored, and the reply carries the new counts
					// shown in the result dialog.
					if(result_spam_count.equals("S0004")){
						//SUCCESS
						//스팸신고,비신고등록
						if(resultSPAMCountVO!=null){
							spamCount = resultSPAMCountVO.spam_yes;
							nospamCount = resultSPAMCountVO.spam_no;
						}
					}else if(result_spam_count.equals("E0009")){
						//ERROR:스팸정보 등록에 실패했습니다.
						handler.post(new Runnable() {
							public void run() {
								CommUtil.showDialog(MyMenuActivity.this, "에러", "스팸정보 등록에 실패했습니다.");
								spamRegChkFlg = true;
							}
						});
					}else if(result_spam_count.equals("E0010")){
						//ERROR:이미스팸신고를 하신전화번호입니다.(경고:중복 스팸신고를 하실 수 없습니다.) 
						handler.post(new Runnable() {
							public void run() {
								CommUtil.showDialog(MyMenuActivity.this, "에러", "이미 스팸신고를 하신 전화번호입니다.(경고:중복 스팸신고를 하실 수 없습니다.) ");
								spamRegChkFlg = true;
							}
						});
					}else{
						//ERROR:CLIENT ERR
						httpErrFlg = true;
					}
				} catch (ClientProtocolException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} catch (IOException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} catch (Exception e){
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} finally {
					if(httpErrFlg){
						CommUtil.debugLog(CLASS_NAME, "Android:Http Connection Error...", CommUtil.LOG_ERROR);
						handler.post(new Runnable() {
							public void run() {
								if(progressSpamRegDialog!=null && progressSpamRegDialog.isShowing()) progressSpamRegDialog.dismiss();
								CommUtil.showDialog(MyMenuActivity.this, "에러", "스팸정보등록에 실패했습니다.\n네트워크 상태를 확인해주세요.");
							}
						});
					}else{
						//작업결과 화면전환
						handler.post(new Runnable() {
							public void run() {
								if(progressSpamRegDialog!=null && progressSpamRegDialog.isShowing()) progressSpamRegDialog.dismiss();
								if(!spamRegChkFlg){
									//정상
									AlertDialog.Builder adBuild = new AlertDialog.Builder(MyMenuActivity.this);
									adBuild.setTitle("스팸신고결과");
									adBuild.setMessage(CommUtil.toTELHyphen(spamHistoryListVO.spamHistory_telno)+"\n"+spamHistoryListVO.spam_txt+"\n\n"+"스팸신고건수:"+spamCount+"\n"+"스팸아님건수:"+nospamCount+"\n\n"+"스팸정보를 입력해 주셔서 감사합니다.");
									adBuild.setNegativeButton("취소",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.cancel();
										}
									});
									// After the result dialog opens, the new counts are copied
									// into the matching row of the list.
									adBuild.show();
									/**
									 * Reload List
									 */
									menualReloadSpamList_SpamCount(search_tel_no, spamCount, nospamCount);
								}
							}
						});
					}
				}
			}else{
				handler.post(new Runnable() {
					public void run() {
						CommUtil.showDialog(MyMenuActivity.this, "에러", "에러가 발생했습니다.\n문제가 해결되지 않을경우 앱을 재기동해주세요.");
						if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
					}
				});
			}
		}
	}
	
	/********************************************************
	 * 스팸신고건수
	 ********************************************************/
	private void menualReloadSpamList_SpamCount(String search_tel_no, String spamCount, String nospamCount){
		//본인이력
		for(int i=0; i<arSpamHistroyList.size(); i++){
			// Only the first row with the same number is updated, because the loop breaks on the
			// first match. A number missing from the list leaves the list unchanged, but the
			// adapter is still notified.
			SpamHistoryListVO tmpSpamHistoryListVO = arSpamHistroyList.get(i);
			if(tmpSpamHistoryListVO.spamHistory_telno.equals(search_tel_no)){
				tmpSpamHistoryListVO.spam_yes = spamCount;
				tmpSpamHistoryListVO.spam_no = nospamCount;
				arSpamHistroyList.set(i, tmpSpamHistoryListVO);
				break;
			}
		}
		// It already runs on the main thread from the result post; posting again just queues the
		// notify behind the current Runnable.
		handler.post(new Runnable() {
			public void run() {
				mySpamHistoryListAdapter.notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * Flag "1" deletes and any other value edits. The flag picks the spinner message, and the
	 * thread uses it again to pick the success code it expects.
	 */
	private void httpSpamModify(String search_tel_no, String spam_txt, String spam_flg){
		progressSpamModifyDialog = new ProgressDialog(MyMenuActivity.this);
		progressSpamModifyDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(spam_flg.equals("1")) progressSpamModifyDialog.setMessage("스팸정보 삭제중...");
		else progressSpamModifyDialog.setMessage("스팸정보 수정중...");
		progressSpamModifyDialog.setCancelable(false);
		progressSpamModifyDialog.show();
		spamModifyClass = new SpamModifyClass(search_tel_no, spam_txt, spam_flg);
		spamModifyClass.start();
	}

	class SpamModifyClass extends Thread{

		private String dev_no = mDeviceID;
		private String tel_no = mDeviceTelNo;
		private String search_tel_no = "";
		private String spam_txt = "";
		private String spam_flg = "0";//스팸수정:0, 1:스팸삭제
		/**
		 * Works like spamRegChkFlg in RegistSPAMCountClass: posted error handlers set it before
		 * the queued finally post checks it.
		 */
		private boolean spamModifyErrFlg = false;
		
		private String spamStr = "";
		
		private String action = "";
		private String responseXML = "";

		public SpamModifyClass(String searchTelNo, String spam_txt, String spam_flg){
			this.search_tel_no = searchTelNo;
			this.spam_txt = spam_txt;
			this.spam_flg = spam_flg;
			
			// The word for "delete" or "modify", reused in both the failure and the success
			// messages.
			if(spam_flg.equals("1")) spamStr = "삭제";
			else spamStr = "수정";
		}
		
		@Override
		public void run() {

			boolean httpErrFlg = false;
			ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
			AndroidXMLparser parser = new AndroidXMLparser();

			if(!CommUtil.isNullBlank(dev_no) && !CommUtil.isNullBlank(tel_no) && !CommUtil.isNullBlank(search_tel_no)){
				action = "telno_modify";
				try{
					SpamModifyVO spamModifyVO = new SpamModifyVO();
					spamModifyVO.action = action;
					spamModifyVO.dev_no = dev_no;
					spamModifyVO.tel_no = tel_no;
					spamModifyVO.search_tel_no = search_tel_no;
					spamModifyVO.spam_txt = spam_txt;
					spamModifyVO.spam_flg = spam_flg;
					//HTTP 서버로 전송패킷과 결과를 받음(결과는 XML포맷입니다.)
					responseXML = connect.connectSpamModifyURL(spamModifyVO);
					//Parser XML
					String retCode = parser.domParserSpamModify(responseXML);
					// A flag other than "0" or "1" checks no code and leaves httpErrFlg false, so
					// the success path runs. The callers shown only pass "0" or "1".
					if(spam_flg.equals("0")){
						//모디파이잉
						if(retCode.equals("S0009")){
							//SUCCESS
						}else if(retCode.equals("E0060")){
							//ERROR:스팸정보 수정에 실패했습니다.
							handler.post(new Runnable() {
								public void run() {
									CommUtil.showDialog(MyMenuActivity.this, "에러", "스팸정보 수정에 실패했습니다.");
									spamModifyErrFlg = true;
								}
							});
						}else{
							//ERROR:CLIENT ERR
							httpErrFlg = true;
						}
					}else if(spam_flg.equals("1")){
						//DEL
						if(retCode.equals("S0010")){
							//SUCCESS
						}else if(retCode.equals("E0061")){
							//ERROR:스팸정보 삭제에 실패했습니다.
							handler.post(new Runnable() {
								public void run() {
									CommUtil.showDialog(MyMenuActivity.this, "에러", "스팸정보 삭제에 실패했습니다.");
									spamModifyErrFlg = true;
								}
							});
						}else{
							//ERROR:CLIENT ERR
							httpErrFlg = true;
						}
					}
				} catch (ClientProtocolException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} catch (IOException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} catch (Exception e){
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				} finally {
					if(httpErrFlg){
						CommUtil.debugLog(CLASS_NAME, "Android:Http Connection Error...", CommUtil.LOG_ERROR);
						handler.post(new Runnable() {
							public void run() {
								if(progressSpamModifyDialog!=null && progressSpamModifyDialog.isShowing()) progressSpamModifyDialog.dismiss();
								CommUtil.showDialog(MyMenuActivity.this, "에러", "스팸정보"+spamStr+"에 실패했습니다.\n네트워크 상태를 확인해주세요.");
							}
						});
					}else{
						//작업결과 화면전환
						handler.post(new Runnable() {
							public void run() {
								if(progressSpamModifyDialog!=null && progressSpamModifyDialog.isShowing()) progressSpamModifyDialog.dismiss();
								// The server's E0060/E0061 already showed its error: the list stays as it was.
								if(spamModifyErrFlg) return;
								// Reached only when neither the network step nor the server
								// reported an error.
								CommUtil.showDialog(MyMenuActivity.this, "확인", "스팸정보가 "+spamStr+"되었습니다.");
								/**
								 * Reload List
								 */
								menualReloadSpamList_SpamModify(search_tel_no, spam_txt, spam_flg);
								//삭제일경우 하나도없으면 화면표시 수정 ...
								if(arSpamHistroyList.size() <= 0){
									// Tests only the rows loaded so far. Deleting the last loaded
									// row shows the no-history text even if the server total is
									// still above zero.
									llMyMenuText.setVisibility(View.VISIBLE);
									llMyMenuList.setVisibility(View.GONE);
								}
							}
						});
					}
				}
			}else{
				handler.post(new Runnable() {
					public void run() {
						CommUtil.showDialog(MyMenuActivity.this, "에러", "에러가 발생했습니다.\n문제가 해결되지 않을 경우 앱을 재기동해주세요.");
						if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
					}
				});
			}
		}
	}
	
	/**
	 * Applies a confirmed edit or delete to the local list so no reload is needed. An edit changes
	 * the text of the first matching row and refreshes the open menu dialog. A delete removes that
	 * row, lowers the total and closes the menu dialog.
	 */
	private void menualReloadSpamList_SpamModify(String search_tel_no, String spam_txt, String spam_flg){
		
		if(spam_flg .equals("0")){
			//본인이력 모디파이잉
			for(int i=0; i<arSpamHistroyList.size(); i++){
				SpamHistoryListVO tmpSpamHistoryListVO = arSpamHistroyList.get(i);
				if(tmpSpamHistoryListVO.spamHistory_telno.equals(search_tel_no)){
					tmpSpamHistoryListVO.spam_txt = spam_txt;
					arSpamHistroyList.set(i, tmpSpamHistoryListVO);
					break;
				}
			}
			//다이얼로그수정내역반영
			if(myMenuActivity_MenuDialog!=null) myMenuActivity_MenuDialog.setSPAMName(spam_txt);
		}else if(spam_flg .equals("1")){
			//삭제
			for(int i=0; i<arSpamHistroyList.size(); i++){
				SpamHistoryListVO tmpSpamHistoryListVO = arSpamHistroyList.get(i);
				if(tmpSpamHistoryListVO.spamHistory_telno.equals(search_tel_no)){
					arSpamHistroyList.remove(i);//삭제
					//총갯수변경
					SPAM_TOTAL_COUNT = SPAM_TOTAL_COUNT-1;
					tvTotalCountTxt.setText("총등록건수: "+Integer.toString(arSpamHistroyList.size())+"/"+Integer.toString(SPAM_TOTAL_COUNT)+"건");					
					break;
				}
			}
			//다이얼로그수정내역반영
			if(myMenuActivity_MenuDialog!=null) myMenuActivity_MenuDialog.finishDialog();
		}
		
		// After the adapter is invalidated, the position saved when the row was tapped is
		// restored.
		handler.post(new Runnable() {
			public void run() { mySpamHistoryListAdapter.notifyDataSetInvalidated(); }
		});
		
		/**
		 * List Reloading Postion
		 */
		reloadListSelPostion();
	}

	//OnTouchListener
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Touching the edit field in the modify dialog reselects the list's current selection.
		// Returning false lets the EditText still handle the touch itself.
		switch(v.getId()){
		case R.id.spam_modifytext:
			lvSpamHistoryList.setSelection(lvSpamHistoryList.getSelectedItemPosition());
			break;
		}
		
		return false;
	}

	
}
