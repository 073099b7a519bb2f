/*
 * Shows the comment board for one searched phone number and lets the device user add or edit their
 * own comment on it. onCreate reads the number from the intent and calls init, which sets up the
 * Handler, device identifiers and views; it then requests the first page. LoadUserCommentClass and
 * AddUserCommentClass run the server calls on their own threads and pass every view or list change
 * back to the UI thread through handler. Those posts share arUserCommentArrList,
 * USER_FLG/USER_TXT, COMMENT_TOTAL_COUNT and mLockListView with the UI callbacks. Other code can
 * reset the header or close the screen through the static llHeaderPart and ib_close.
 */
package com.cyvelix.evine.who;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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

import com.cyvelix.evine.adapter.UserCommentListAdapter;
import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;
import com.cyvelix.evine.dao.ControlDAO;
import com.cyvelix.evine.dao.StateDAO;
import com.cyvelix.evine.server.AndroidXMLparser;
import com.cyvelix.evine.server.ConnectHttpSevletClass;
import com.cyvelix.evine.service.SearchResultTopService;
import com.cyvelix.evine.vo.StateVO;
import com.cyvelix.evine.vo.UserCommentArrListVO;
import com.cyvelix.evine.vo.UserCommentListParamVO;
import com.cyvelix.evine.vo.UserCommentListVO;
import com.cyvelix.evine.vo.UserCommentModifyVO;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

/**
 * The activity is its own click, row-click and scroll listener. onClick handles the close and add
 * buttons, onItemClick opens a row's full text, and onScroll asks for the next page when the list
 * reaches its end.
 */
public class TelCommentActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private static final String	CLASS_NAME					= "TelCommentActivity";
		
    /**
     * Wraps arUserCommentArrList by reference. It is created in onCreate only when a search number
     * is present, and later notify calls assume that branch ran.
     */
    private UserCommentListAdapter userCommentListAdapter = null;
    /**
     * Set while a page request is in flight so onScroll does not start another one. The load
     * thread clears it on the UI thread once the request ends, whatever the outcome.
     */
    private boolean mLockListView = false;
    
	/**
	 * Rows come from the server pages and from local edits; every change is made on the UI thread,
	 * either directly or through handler posts.
	 */
	private ArrayList<UserCommentArrListVO> arUserCommentArrList = null;
	private UserCommentArrListVO userCommentArrListVO_ClickSel = null;
	
	/**
	 * Holds the OPEN_FLG extra; "SearchResultTopService" pushes the header down and makes closing
	 * call SearchResultTopService.showButtons.
	 */
	public String strOpenFlg;
	private String baSEARCH_TEL_NO		= "";	
	/**
	 * "0" hides the second header line and makes the add/modify dialog refuse to open.
	 */
	private String baSEARCH		= "";
	private String baNAME			= "";
	private String baSPAM_TXT		= "";	
	private String baAD_FLG			= "";
	
	/**
	 * The total reported by the last successful load; onScroll compares it with the list size to
	 * decide whether more pages remain.
	 */
	private int COMMENT_TOTAL_COUNT = 0;
	private int COMMENT_REQUEST_CNT = 10; 
	/**
	 * Counts successful page loads; the load thread multiplies it by the page size to pick the row
	 * to scroll to.
	 */
	private int COMMENT_PAGE_POSTION = 0;
	/**
	 * list_no uses "first:count" with a 1-based first row, so the first request is "1:10".
	 */
	private String COMMENT_INIT_LOAD_LIST = "1:"+Integer.toString(COMMENT_REQUEST_CNT);
	
    /**
     * These flags travel to the server as comment_flg. USER_FLG "1" also means the user already
     * has a comment, which switches the dialog to edit mode.
     */
    private static final String USER_FLG_ADD 	= "0";
    private static final String USER_FLG_MODIFY	= "1";
    /**
     * Filled by each page load from the server response, then overwritten after a successful add
     * or modify so the next dialog opens in edit mode with the new text.
     */
    private String USER_FLG = "";
    private String USER_TXT = "";
	
    /* UI for Handler */
    private Handler				handler 					= null;
	
	/* Thread for loadUserComment */
	private LoadUserCommentClass		loadUserCommentThread 		= null;

	/* Thread for addUserComment */
	private AddUserCommentClass		addUserCommentThread 		= null;
	
	/* Dialog for progressLoadUserCommentDialog */
	private ProgressDialog 		progressLoadUserCommentDialog 		= null;
	
	/* Dialog for progressAddUserCommentDialog */
	private ProgressDialog 		progressAddUserCommentDialog 		= null;
	
	/* DB Object*/
	private ControlDAO 			controlDAO 				= null;
	private SQLiteDatabase 		db 						= null;
	
	private StateVO stateVO = null;
	private StateDAO stateDAO = null;
	private WebView bannerWebView;   
	private ImageView ivBanner = null;
	
	
    private TextView tvTelCommentTop1 = null;
    private TextView tvTelCommentTop2 = null;
    
    /**
     * Static so resetHeaderLayout can reach it without an instance; onDestroy clears it only while
     * it still belongs to this instance.
     */
    public static LinearLayout llHeaderPart = null;
    private ImageView iv_AddComment = null;
	private LinearLayout llUserCommentText = null;
    private LinearLayout llUserCommentList = null;
    
	private ListView lvUserCommentList = null;
	/**
	 * Static so finishPublicAct can close the screen from outside by clicking it.
	 */
	public static ImageButton ib_close = null;
	/**
	 * Starts true, is cleared by a successful list load and set again by a failed one, so comments
	 * can only be added after the board loaded.
	 */
	private boolean bBlockAddUserCommentBtn = true;
	/**
	 * Both identifiers come from the stored state row, falling back to CommUtil lookups. The
	 * worker threads copy them into their own fields when constructed.
	 */
	private String mDeviceID = "";
	private String mDeviceTelNo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must precede init, which looks up views in this layout.
		setContentView(R.layout.telcomment_activity);
		
		
		// Setup handler, DB and views
		init();
		
        strOpenFlg = getIntent().getStringExtra("OPEN_FLG");
        if("SearchResultTopService".equals(strOpenFlg)){

        	// Top padding becomes 70dp in pixels, with 10 px at the sides and 7 px at the bottom;
        	// resetHeaderLayout sets the top back to 7.
        	int pxDp70 = CommUtil.dpToPx(this, 70);
        	llHeaderPart = (LinearLayout)findViewById(R.id.id_ll_header_part);
        	llHeaderPart.setPadding(10, pxDp70, 10, 7);
        }		
		
		try{
			// getStringExtra returns null for a missing key, so an absent extra leaves the field
			// null rather than reaching the catch.
			baSEARCH_TEL_NO		= getIntent().getStringExtra("SEARCH_TELNO");
			baSEARCH			= getIntent().getStringExtra("SEARCH");
			baNAME				= getIntent().getStringExtra("NAME");
			baSPAM_TXT			= getIntent().getStringExtra("SPAM_TXT");			
			baAD_FLG			= getIntent().getStringExtra("AD_FLG");
					
		}catch(Exception e){
			baSEARCH_TEL_NO		= "";
			baSEARCH			= "";
			baNAME				= "";
			baSPAM_TXT			= "";
			baAD_FLG			= "";
		}
		
		
        // Without a number an error dialog is shown and neither the load nor the adapter is set
        // up.
        if(CommUtil.isNullBlank(baSEARCH_TEL_NO)){
        	CommUtil.showDialog(TelCommentActivity.this, "에러", "나도한마디(번호게시판) 초기화중에 에러가 발생했습니다.");
        	
        }else{
        	tvTelCommentTop1 = (TextView)findViewById(R.id.tv_telcomment_1);
            tvTelCommentTop2 = (TextView)findViewById(R.id.tv_telcomment_2);        
            tvTelCommentTop2.setSelected(true);
            
	        tvTelCommentTop1.setText(CommUtil.toTELHyphen2(baSEARCH_TEL_NO));
	        if("0".equals(baSEARCH)){
	        	tvTelCommentTop2.setVisibility(View.GONE);
	        }else{
	        	String settingText = baNAME;
	        	// A name of exactly "SPAM" is replaced by the spam text in the second header line.
	        	if("SPAM".equals(settingText)){
	        		settingText = baSPAM_TXT;
	        	}
	        	tvTelCommentTop2.setText(settingText);
	        }
        	
        
            String list_no = COMMENT_INIT_LOAD_LIST;
            // The thread's results arrive as handler posts, which run on this UI thread only after
            // onCreate returns, so the adapter below exists by then.
            httpLoadUserCommentList(list_no);   
            
            userCommentListAdapter = new UserCommentListAdapter(TelCommentActivity.this, R.layout.user_comment_list, arUserCommentArrList);
        	lvUserCommentList.setAdapter(userCommentListAdapter);
        }	
	}
	
	
    /**
     * Restores the header's normal top padding and drops the static reference, whether or not it
     * was set.
     */
    public static void resetHeaderLayout(){
    	if(llHeaderPart!=null){
        	llHeaderPart.setPadding(10, 7, 10, 7);
    	}
    	llHeaderPart = null;
    	
    }
    
    /**
     * Simulates a tap on the close button, which runs activityFinish through onClick. The
     * reference is cleared afterwards, so a second call does nothing.
     */
    public static void finishPublicAct(){
    	if(ib_close!=null){
    		ib_close.performClick();
    	}

    	ib_close = null;
    }
    
    
	/**
	 * Reads the stored device state from a readable database and closes it before returning, so
	 * the DAO objects are unusable afterwards. It then wires the banner, buttons and list to their
	 * listeners.
	 */
	private void init() {
		
		/* Handler */
		handler = new Handler();
		
	    /* DB Object */
		controlDAO 	= new ControlDAO(this, ControlDAO.DB_READABLE);
		db			= controlDAO.get_dbInfo();

		stateDAO		= new StateDAO(db);
	  	stateVO = new StateVO();
  		ArrayList<StateVO> arrList = stateDAO.selectTB_ANDR_STATUS_DATA();
	  	// Exactly one state row is expected. Zero or several rows clear the table and leave an
	  	// empty StateVO, so both identifiers fall back to CommUtil lookups.
	  	if(arrList.size() == 1){
	  		stateVO = arrList.get(0);
		}else{
			stateDAO.delete();
			stateVO = new StateVO();
		}	  
		mDeviceID = stateVO.device_no;
		if(CommUtil.isNullBlank(mDeviceID)){
			mDeviceID = CommUtil.getDeviceID(this);
		}
		
		mDeviceTelNo = stateVO.tel_no;
		if(CommUtil.isNullBlank(mDeviceTelNo)){
			mDeviceTelNo = CommUtil.getDeviceTelNo(this);
		}
	

	    db.close();
	    controlDAO.close();	
		
	    /* ArrayList */
		arUserCommentArrList = new ArrayList<UserCommentArrListVO>();
		

		// The banner web page loads only with a network connection; otherwise both banner views
		// keep the visibility the layout gives them.
		if(CommUtil.isNetworkConnected(this))
		{
			bannerWebView = (WebView)findViewById(R.id.banner_webview_telcomment);
	        ivBanner = (ImageView)findViewById(R.id.banner_img_telcomment);
	        
			ivBanner.setVisibility(ImageView.GONE);
			bannerWebView.setVisibility(WebView.VISIBLE);

			bannerWebView.getSettings().setJavaScriptEnabled(true);
			bannerWebView.loadUrl(CommonDefine.BANNER_WEB_ADRESS10);
			bannerWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);			
		}

    	ib_close = (ImageButton)findViewById(R.id.btn_close);
		ib_close.setOnClickListener(this);
		
		iv_AddComment = (ImageView)findViewById(R.id.id_addcomment);
		iv_AddComment.setOnClickListener(this);
		
		llUserCommentText = (LinearLayout)findViewById(R.id.telcomment_text_layout);
		llUserCommentList = (LinearLayout)findViewById(R.id.telcomment_list_layout);
		
		
		lvUserCommentList = (ListView)findViewById(R.id.telcomment_listview);		
        lvUserCommentList.setOnItemClickListener(this);
        lvUserCommentList.setOnScrollListener(this);
	}
	
	
	/**
	 * Back is consumed and routed through activityFinish so that the opener's buttons come back,
	 * as with the close button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	/**
	 * Restores SearchResultTopService's buttons only when that service opened this screen, then
	 * finishes.
	 */
	private void activityFinish() {
		
		if(strOpenFlg!=null){
			if(strOpenFlg.equals("SearchResultTopService")){
				SearchResultTopService.showButtons();
			}
			
		}
		
		finish();
	}

	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	
	@Override
	protected void onPause() {
	    super.onPause();	
	}
		
	
	@Override
	protected void onDestroy() {
	    // Comparing the context keeps an older instance being destroyed from clearing views that a
	    // newer instance has just stored.
	    if(llHeaderPart!=null && llHeaderPart.getContext()==this){
	    	llHeaderPart = null;
	    }
	    if(ib_close!=null && ib_close.getContext()==this){
	    	ib_close = null;
	    }
	    super.onDestroy();	
	}
	
	
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_close:
				activityFinish();
				break;
				
			case R.id.id_addcomment:
				// The add button only shows a notice until a page load has succeeded.
				if(bBlockAddUserCommentBtn){
					CommUtil.showDialog(TelCommentActivity.this, "알림", "게시판 로딩에 실패한 경우에는 나도한마디 기능을 사용하실 수 없습니다.");
					
				}else{
					addUserCommentDialog();
				}
				
				break;
		}
	}


	/**
	 * Runs in two steps: an edit dialog, then a confirmation dialog whose positive button sends
	 * the text with the current USER_FLG. It requires a network connection and a search result
	 * other than "0".
	 */
	private void addUserCommentDialog() {
		// Remains empty when either error message at the bottom is built, because it is only set
		// inside the dialog branch.
		String strFlgStr = "";
		if(CommUtil.isNetworkConnected(TelCommentActivity.this)){
			if(!baSEARCH.equals("0")){
				lvUserCommentList.setScrollbarFadingEnabled(false);
				
				final LinearLayout linear = (LinearLayout)View.inflate(this, R.layout.add_user_comment, null);
				
				String strTitle;
				String strMessage;
				// Edit mode prefills the box with USER_TXT; otherwise the add wording is used.
				if(USER_FLG!=null && USER_FLG.equals("1")){
					if(USER_TXT!=null && !USER_TXT.equals("")){
						final EditText userComment_edittext = (EditText)linear.findViewById(R.id.add_comment_txt);
						userComment_edittext.setText(USER_TXT);
					}
					strTitle = "나도한마디 수정";
					strMessage = "이미 등록하신 내용이 존재합니다.\n해당 전화번호에 대한 한마디를 수정하시겠습니까?";
					strFlgStr = "수정";
				}else{
					strTitle = "나도한마디 등록";
					strMessage = "해당 전화번호에 대한 한마디를 남겨주세요.\n욕설, 허위사실, 광고 등을 올리시면 뭐야이번호 사용권한이 영구 박탈될 수 있습니다.";
					strFlgStr = "등록";
				}
					
		    	AlertDialog.Builder adBuild = new AlertDialog.Builder(TelCommentActivity.this);
		    			    	
		    	adBuild.setTitle(strTitle);
		    	adBuild.setMessage(strMessage);
		    	adBuild.setView(linear);
				adBuild.setPositiveButton(strFlgStr, new DialogInterface.OnClickListener() {

			    	public void onClick(DialogInterface dialog, int which) {
			    		final EditText userComment_edittext = (EditText)linear.findViewById(R.id.add_comment_txt);
		    			// Newlines are removed and the ends trimmed before checking, so " ab\ncd "
		    			// becomes "abcd", whose length of 4 passes the minimum.
		    			String strCommentText = userComment_edittext.getText().toString().replace("\n", "").trim();
		    			// Text equal to USER_TXT is refused before the length check, in either
		    			// mode.
		    			if(strCommentText.equals(USER_TXT)){
		    				CommUtil.showDialog(TelCommentActivity.this, "알림", "같은 내용으로 수정하실 수 없습니다.");
		    			}else{
			    			if(CommUtil.isNullBlank(strCommentText)||strCommentText.length()<4){
			    				CommUtil.showDialog(TelCommentActivity.this, "알림", "나도한마디는 최소4자 이상으로 입력해주세요.");
			    			}else{
			    				String strFlgStr = "";
			    				if(USER_FLG!=null && USER_FLG.equals("1")){
			    		    		strFlgStr = "수정";
			    		    	}else{
			    		    		strFlgStr = "등록";
			    		    	}
							   	new AlertDialog.Builder(TelCommentActivity.this)
							   									.setTitle(CommUtil.toTELHyphen(baSEARCH_TEL_NO))
							   									.setMessage("나도한마디를 "+strFlgStr+"하시겠습니까?\n\n["+strFlgStr+"내용]\n"+strCommentText)
							   									.setCancelable(false)
							   									
							   									.setPositiveButton(strFlgStr,  new DialogInterface.OnClickListener() {
							   											public void onClick(DialogInterface dialog, int which) {
							   												// The box is read again when the user confirms, with
							   												// the same normalisation as the first step.
							   												final EditText comment_edittext = (EditText)linear.findViewById(R.id.add_comment_txt);
							   								    			String strComment = comment_edittext.getText().toString().replace("\n", "").trim();
							   								    			
							   								    			httpUserCommentModify(baSEARCH_TEL_NO, strComment, USER_FLG);
																		}
																})
										   						.setNegativeButton("취소", new DialogInterface.OnClickListener() {
																		public void onClick(DialogInterface dialog, int which) {
																				dialog.cancel();
																		}
																})
																.show();
			    			}
			    		}
		    		}
				});
						
				
				adBuild.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int which) {
			    				dialog.cancel();
			    		}
				});		
				adBuild.show();
				
			}else{
				CommUtil.showDialog(TelCommentActivity.this, "에러", "검색결과가 없는 번호에 대해서는 나도한마디를 "+strFlgStr+"할 수 없습니다.");
			}
			
		}else{
			CommUtil.showDialog(TelCommentActivity.this, "확인", "나도한마디"+strFlgStr+"에는 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
		}
	}
	
	
	/**
	 * Sets the lock and starts the thread before showing the spinner. The thread's dismissal is
	 * posted to the UI thread and runs after this method returns, so the dialog field is already
	 * assigned. Without a network the lock stays clear and only a notice appears.
	 */
	private void httpLoadUserCommentList(String list_no) {
		if(CommUtil.isNetworkConnected(TelCommentActivity.this)) {
			mLockListView = true;
			loadUserCommentThread = new LoadUserCommentClass(list_no, baSEARCH_TEL_NO);
			loadUserCommentThread.start();
			
			progressLoadUserCommentDialog = new ProgressDialog(TelCommentActivity.this);
			progressLoadUserCommentDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressLoadUserCommentDialog.setMessage("나도한마디(번호게시판)\n리스트 가져오기...");
			progressLoadUserCommentDialog.setCancelable(false);
			progressLoadUserCommentDialog.show();
		}
		else {
			CommUtil.showDialog(TelCommentActivity.this, "확인", "서비스 이용에는 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
		}
		
	}
	
	
	/**
	 * The spinner cannot be cancelled; only the add thread's posted runnables dismiss it.
	 */
	private void httpUserCommentModify(String search_tel_no, String comment_txt, String comment_flg) {
		progressAddUserCommentDialog = new ProgressDialog(TelCommentActivity.this);
		progressAddUserCommentDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(comment_flg.equals(USER_FLG_ADD)){
			progressAddUserCommentDialog.setMessage("나도한마디 남기는중...");
	    }else{
	    	progressAddUserCommentDialog.setMessage("나도한마디 수정중...");
	    }
		progressAddUserCommentDialog.setCancelable(false);
		progressAddUserCommentDialog.show();
		
		addUserCommentThread = new AddUserCommentClass(search_tel_no, comment_txt, comment_flg);
		addUserCommentThread.start();
	}
	
    
	/**
	 * Mirrors a successful add or modify in the local list without reloading from the server.
	 * Callers must run it before USER_TXT is replaced, because the modify branch searches for the
	 * old text.
	 */
	private void menualCommentListModify(String tel_no, String comment_txt, String comment_flg) {
		// The caller passes the device's own number; the masked form becomes REG_USER for a new
		// row and is matched against REG_USER when editing.
		String tmpTelNo = CommUtil.convTelNoHidden(tel_no);
		
		
		if(comment_flg.equals(USER_FLG_ADD)){
		    	UserCommentArrListVO tmpUserCommentArrListVO = new UserCommentArrListVO();
			tmpUserCommentArrListVO.USERCOMMENT_ID = "0";
			tmpUserCommentArrListVO.TEXT = comment_txt;
			tmpUserCommentArrListVO.DATE = CommUtil.todayDateyyyyMMddHHmmss_comment();
			tmpUserCommentArrListVO.REG_USER = tmpTelNo;
			// A new comment goes to the top with id "0" and the current time, and the text view is
			// swapped for the list in case the board was empty.
			arUserCommentArrList.add(0, tmpUserCommentArrListVO);
		    	
	        try{
				llUserCommentText.setVisibility(LinearLayout.GONE);
				llUserCommentList.setVisibility(LinearLayout.VISIBLE);
	        }catch(Exception e1){
	        	CommUtil.showDialog(TelCommentActivity.this, "에러", "알 수 없는 에러가 발생했습니다. 나도한마디화면을 다시 열어주세요.");
	        }
			
	    }else if(comment_flg.equals(USER_FLG_MODIFY)){
			// Only the first row whose text equals the old USER_TXT and whose masked owner matches
			// is updated; if none matches, the list is unchanged.
			for(int i=0; i<arUserCommentArrList.size(); i++){
				UserCommentArrListVO tmpUserCommentArrListVO = arUserCommentArrList.get(i);
				if((tmpUserCommentArrListVO.TEXT).equals(USER_TXT) && tmpUserCommentArrListVO.REG_USER.equals(tmpTelNo)){
					tmpUserCommentArrListVO.TEXT = comment_txt;
					arUserCommentArrList.set(i, tmpUserCommentArrListVO);
					break;
				}
			}
	     }
					
		// Posting defers the adapter refresh until after the current UI work.
		handler.post(new Runnable() { public void run() { userCommentListAdapter.notifyDataSetInvalidated();}});
	}
	
	
	
    public void onItemClick(AdapterView<?> ar, View v, int pos, long id) {	
		// pos indexes the backing list directly; the list has no header rows.
		userCommentArrListVO_ClickSel = arUserCommentArrList.get(pos);
		
		CommUtil.showDialog(TelCommentActivity.this, "내용보기", userCommentArrListVO_ClickSel.TEXT);
	}
	
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Example: 10 rows with 6 visible gives count 4, so firstVisibleItem 4 means the last row
		// is on screen.
		int count = totalItemCount - visibleItemCount; 

		if(firstVisibleItem >= count && totalItemCount != 0 &&
				mLockListView == false){
			
			int total_cnt = COMMENT_TOTAL_COUNT;
			int list_size = arUserCommentArrList.size();
			// When all rows reported by the server are loaded, nothing is requested; with a total
			// of 25 and 10 rows held, the next request is "11:10".
			if((lvUserCommentList != null) && (total_cnt <= list_size)){
			}else if (lvUserCommentList != null && (total_cnt > list_size)) {
				String reqSpamListNo = Integer.toString(list_size+1) + ":" + Integer.toString(COMMENT_REQUEST_CNT);
				httpLoadUserCommentList(reqSpamListNo);
			}
		}
	}
	
	
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
	}
	
	
	/**
	 * Sends one add or modify request. It posts either a rejection, a connection error or a
	 * success message, and on success updates the local list and user state.
	 */
	class AddUserCommentClass extends Thread
	{
		/**
		 * Copied from the activity when the thread object is built, not when it runs.
		 */
		private String dev_no 									= mDeviceID;
		private String tel_no 									= mDeviceTelNo;
		private String search_tel_no = "";
		private String comment_txt = "";
		private String comment_flg = "0";
		private String userCmtStr = "";
		/**
		 * Marks a rejection whose own message has already been posted, so the finally block posts
		 * nothing more.
		 */
		private boolean rejectFlg = false;
		
		
		// variable for connection		
		private String action = "";
		private String responseXML = "";
		
		public AddUserCommentClass(String searchTelNo, String comment_txt, String comment_flg){
			this.search_tel_no = searchTelNo;
			this.comment_txt = comment_txt;
			this.comment_flg = comment_flg;
			if(comment_flg.equals(USER_FLG_ADD)){
				this.userCmtStr = "추가";
		    }else{
		    	this.userCmtStr = "수정";
		    }
		}
	
		
		public void run(){
			ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
			final AndroidXMLparser parser = new AndroidXMLparser();
			boolean httpErrFlg = false;
			
			// Missing device id, device number or search number posts an error and dismisses the
			// spinner without contacting the server.
			if(CommUtil.isNullBlank(dev_no) || CommUtil.isNullBlank(tel_no) || CommUtil.isNullBlank(search_tel_no) ){
				handler.post(new Runnable() { public void run() { 
					CommUtil.showDialog(TelCommentActivity.this, "에러", "에러가 발생했습니다.\n문제가 해결되지 않을 경우 앱을 재기동해주세요.");
					
					if(progressAddUserCommentDialog!=null && progressAddUserCommentDialog.isShowing()){
						progressAddUserCommentDialog.dismiss();
					}
					}});
				
		    }else{
		    	action = "usercomment_modify";
		    	try {
		    		UserCommentModifyVO userCommentModifyVO = new UserCommentModifyVO();
		    		userCommentModifyVO.action = action;
		    		userCommentModifyVO.dev_no = dev_no;
		    		userCommentModifyVO.tel_no = tel_no;
		    		userCommentModifyVO.search_tel_no = search_tel_no;
		    		userCommentModifyVO.comment_txt = comment_txt;
					userCommentModifyVO.comment_flg = comment_flg;
		            
		    		responseXML = connect.connectUserCommentModifyURL(userCommentModifyVO);
		    		String retCode = parser.domParserUserCommentModify(responseXML);
		            // For an add, S0021 counts as success and E0081 as a rejection; any other code
		            // is handled as a connection error. Modify uses S0022 and E0082 the same way.
		            if(comment_flg.equals(USER_FLG_ADD)){
		            	if(!retCode.equals("S0021")){
			            	if(retCode.equals("E0081")){
			            		handler.post(new Runnable() { public void run() { if(progressAddUserCommentDialog!=null && progressAddUserCommentDialog.isShowing()){ progressAddUserCommentDialog.dismiss(); } CommUtil.showDialog(TelCommentActivity.this, "에러", "나도한마디 추가에 실패했습니다."); }});
			            		rejectFlg = true;
			            	}else{
			            		httpErrFlg = true;
			            	}
			            }
		            }else if(comment_flg.equals(USER_FLG_MODIFY)){
		            	if(!retCode.equals("S0022")){
			            	if(retCode.equals("E0082")){
			            		handler.post(new Runnable() { public void run() { if(progressAddUserCommentDialog!=null && progressAddUserCommentDialog.isShowing()){ progressAddUserCommentDialog.dismiss(); } CommUtil.showDialog(TelCommentActivity.this, "에러", "나도한마디 수정에 실패했습니다."); }});
			            		rejectFlg = true;
			            	}else{
			            		httpErrFlg = true;
			            	}
			            }
		            }
					
		        }catch (ClientProtocolException e) {
		        	httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				}catch (IOException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				}catch (Exception e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				}finally{
		            // At most one outcome is posted here, and both branches dismiss the progress
		            // dialog on the UI thread; a rejection has already posted its own message.
		            if(httpErrFlg){
		            	CommUtil.debugLog(CLASS_NAME, "Android:Http Connection Error...", CommUtil.LOG_ERROR);
		            	handler.post(new Runnable() { public void run() {
					            					if(progressAddUserCommentDialog!=null && progressAddUserCommentDialog.isShowing()){
					            						progressAddUserCommentDialog.dismiss();
					        	      				}
		              								CommUtil.showDialog(TelCommentActivity.this, "에러", "나도한마디"+userCmtStr+"에 실패했습니다.\n네트워크 상태를 확인해주세요."); 
		              							}});
		            	
		            }else if(!rejectFlg){
		            	// Neither an error nor a rejection counts as success.
		            	handler.post(new Runnable() { public void run() {
  													if(progressAddUserCommentDialog!=null && progressAddUserCommentDialog.isShowing()){
  														progressAddUserCommentDialog.dismiss();
            										}
							              			CommUtil.showDialog(TelCommentActivity.this, "확인", "나도한마디가 "+userCmtStr+"되었습니다.");
							              			// Runs before USER_FLG and USER_TXT change, so the
							              			// modify branch still finds the old text; the new
							              			// values then make the next dialog open in edit
							              			// mode.
							              			menualCommentListModify(tel_no, comment_txt, comment_flg);	
							              			USER_FLG = "1";
							              			USER_TXT = comment_txt;
		            							}});
		            }
		         }
		    }
		}
	}
	
	
	/**
	 * Fetches one page of comments. It appends the page on the UI thread, updates the total and
	 * the user's own comment state, and always releases the scroll lock when done.
	 */
	class LoadUserCommentClass extends Thread
	{
		private String dev_no 									= mDeviceID;
		private String tel_no 									= mDeviceTelNo;
		
		private String list_no = "";
		private String search_tel_no = "";
		
		private UserCommentListVO userCommentListVO = null;
		
		
		// variable for connection		
		private String action = "";
		private String responseXML = "";
		/**
		 * Default tail of the failure message, replaced for the E0050 and E0002 codes.
		 */
		private String errMsg = "네트워크상태를 확인해주세요.";
		
		public LoadUserCommentClass(String list_no, String search_tel_no){
			this.list_no = list_no;
			this.search_tel_no = search_tel_no;
		}
	
		
		public void run(){
			ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
			final AndroidXMLparser parser = new AndroidXMLparser();
			boolean httpErrFlg = false;
			
			// Checks the page range rather than the search number; missing values post an error
			// and dismiss the spinner without a request.
			if(CommUtil.isNullBlank(dev_no) || CommUtil.isNullBlank(tel_no) || CommUtil.isNullBlank(list_no) ){
				handler.post(new Runnable() { public void run() { 
					CommUtil.showDialog(TelCommentActivity.this, "에러", "에러가 발생했습니다.\n문제가 해결되지 않을경우 앱을 재기동해주세요."); 
					try{
						if(progressLoadUserCommentDialog!=null && progressLoadUserCommentDialog.isShowing()){
							progressLoadUserCommentDialog.dismiss();
			        	}
						
					}catch(Exception e){}
					
					}});
				
		    }else{
		    	action = "get_usercomment_list";
		    	
				try
		        {
		    		UserCommentListParamVO userCommentListParamVO = new UserCommentListParamVO();
		    		userCommentListParamVO.action = action;
		    		userCommentListParamVO.dev_no = dev_no;
		    		userCommentListParamVO.tel_no = tel_no;
					userCommentListParamVO.search_tel_no = search_tel_no;
					userCommentListParamVO.list_no = list_no;
		            
		    		responseXML = connect.connectGetUserCommentListURL(userCommentListParamVO);
		    		userCommentListVO = parser.domParserUserCommentList(responseXML);
		            // Only S0020 is success. A TOTAL_COUNT that does not parse as an int throws
		            // and falls into the error path.
		            if(userCommentListVO.CODE.equals("S0020")){
		            	COMMENT_TOTAL_COUNT = Integer.parseInt(userCommentListVO.TOTAL_COUNT);
		            	
		            	USER_FLG = userCommentListVO.USER_FLG;
		            	USER_TXT = userCommentListVO.USER_TEXT;
		            	
		            	ArrayList<UserCommentArrListVO> userCommentArrList = userCommentListVO.userCommentArrListVO;
		            
		            	int listCnt = userCommentArrList.size();
		            	// An empty page shows the no-comments text and hides the list, even if
		            	// earlier pages had rows.
		            	if(listCnt > 0){
		            		handler.post(new Runnable() { public void run() { 
                                llUserCommentText.setVisibility(LinearLayout.GONE);
                                llUserCommentList.setVisibility(LinearLayout.VISIBLE);
	            				}});
		            		
		            		// Rows are copied into new objects, and USERCOMMENT_ID restarts at 1
		            		// on every page; a row whose copy throws is skipped.
		            		final ArrayList<UserCommentArrListVO> pageList = new ArrayList<UserCommentArrListVO>();
		            		for(int i = 0; i < userCommentArrList.size(); i++)
		            	    {
			            		UserCommentArrListVO userCommentArrListVO = new UserCommentArrListVO();
			        			
			            		try{
				            		userCommentArrListVO.USERCOMMENT_ID = Integer.toString(i+1);
				            		userCommentArrListVO.TEXT = userCommentArrList.get(i).TEXT;
				            		userCommentArrListVO.REG_USER = userCommentArrList.get(i).REG_USER;
				            		userCommentArrListVO.DATE = userCommentArrList.get(i).DATE;
				            		pageList.add(userCommentArrListVO);
			        			
			            		}catch(Exception e){
			            			
			            			
			            		}
		            	    }
		            		
		            		// The list is extended on the UI thread because the adapter reads it
		            		// there.
		            		handler.post(new Runnable() { public void run() { arUserCommentArrList.addAll(pageList); userCommentListAdapter.notifyDataSetInvalidated();}});
		            	}else{
		            		handler.post(new Runnable() { public void run() { 
		            									llUserCommentText.setVisibility(LinearLayout.VISIBLE);
				            							llUserCommentList.setVisibility(LinearLayout.GONE);
		            									}});
		            		
		            	}
		            }else{
		            	// Any code other than S0020 is a failure, including the E0050 and E0002
		            	// codes that only change the message.
		            	httpErrFlg = true;
		            	if(userCommentListVO.CODE.equals("E0050")){
		            		errMsg = "해당 전화번호에 등록된 한마디가 없습니다.";
		            	}else if(userCommentListVO.CODE.equals("E0002")){
		            		errMsg = "유저인증에 실패했습니다.";
		            	}
		            	
		            }
		           
		        }catch (ClientProtocolException e) {
		        	httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				}catch (IOException e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				}catch (Exception e) {
					httpErrFlg = true;
					CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
				}finally{
		            if(httpErrFlg){
		            	CommUtil.debugLog(CLASS_NAME, "Android:Http Connection Error...", CommUtil.LOG_ERROR);
		            	handler.post(new Runnable() { public void run() { 
		            									
		            									try{
		            										if(progressLoadUserCommentDialog!=null && progressLoadUserCommentDialog.isShowing()){
					            								progressLoadUserCommentDialog.dismiss();
					        	      						}
		            										// A failed load blocks the add button again, even
		            										// after an earlier success.
		            										bBlockAddUserCommentBtn = true;
		            										
		            									}catch(Exception e){}
					            						CommUtil.showDialog(TelCommentActivity.this, "에러", "나도한마디 리스트취득에 실패했습니다.\n"+errMsg); 
		              									
		              								}});
		            	
		            }else{
		            	handler.post(new Runnable() { public void run() {
												    	try{
													       if(progressLoadUserCommentDialog!=null && progressLoadUserCommentDialog.isShowing()){
													           progressLoadUserCommentDialog.dismiss();
													       }
													       bBlockAddUserCommentBtn = false;
													       // The page's addAll was posted earlier on the same
													       // handler, so the count includes it, e.g. "10 / 25".
													       CommUtil.showToast(TelCommentActivity.this, arUserCommentArrList.size()+" / "+COMMENT_TOTAL_COUNT+"건");
												    		
												    	}catch(Exception e){}
		            									}});
		            }
		            
		            // Copied into a final local so the posted runnable can read it.
		            final boolean loadFailed = httpErrFlg;
		            handler.post(new Runnable() { public void run() {
											    	mLockListView = false;
		            								// Scrolls to the first row of the page just loaded:
		            								// page 0 goes to row 0, and page 1 goes to row 10.
		            								// The counter advances only when the load succeeded.
		            								if(!loadFailed){
		            									lvUserCommentList.setSelection(COMMENT_PAGE_POSTION*COMMENT_REQUEST_CNT);
	      												COMMENT_PAGE_POSTION++;
		            								}
              									}});	
		        }
		    }	    
		}
	}
}
