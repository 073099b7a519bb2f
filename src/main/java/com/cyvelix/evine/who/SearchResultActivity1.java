/*
 * Shows a transparent popup with the result of a phone-number lookup and, for a fresh search,
 * saves that result to the local history table. onCreate copies the intent extras into a
 * ResultSearchTelNoVO and passes it to showSearchResultDialog, which decides which result rows to
 * fill and which to hide. It then passes the same object to saveSearchResultDB, but only when the
 * search_flg extra equals "SEARCH". The save path removes one history row once the table has
 * reached CommonDefine.TEL_HISTORY_LIST_MAX, then inserts the new row. The OK button, the Home key
 * and the Back key all close the screen.
 */
package com.cyvelix.evine.who;

import java.util.List;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;
import com.cyvelix.evine.dao.ControlDAO;
import com.cyvelix.evine.dao.TelHistoryDAO;
import com.cyvelix.evine.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.vo.TelHistoryVO;

public class SearchResultActivity1 extends Activity implements OnClickListener{
	
	/**
	 * Set in onCreate to the instance being created, so this static holds the most recently
	 * created popup for code outside the class.
	 */
	public static SearchResultActivity1 SEARCHRESULTACTIVITY1 = null ;
	
	private ImageButton ib_okBtn = null ;
	private TextView et_resultText1 = null ;
	private TextView et_resultText2 = null ;
	private TextView et_resultText3 = null ;
	private TextView et_resultText4 = null ;
	private TextView et_resultText5 = null ; 
	private ImageView iv_icon_comment = null ;
	
	/**
	 * Built once in onCreate from the intent extras; both the display step and the save step read
	 * from it.
	 */
	private ResultSearchTelNoVO resultSearchTelNoVO = null ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.search_result_activity1) ;
		
		SEARCHRESULTACTIVITY1 = SearchResultActivity1.this ; 
		
		//팝업창를 투명하게 만든다.  
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		
		ib_okBtn = (ImageButton)findViewById(R.id.btn_result) ;
		et_resultText1 = (TextView)findViewById(R.id.result_text1) ;
		et_resultText2 = (TextView)findViewById(R.id.result_text2) ;
		et_resultText3 = (TextView)findViewById(R.id.result_text3) ;
		et_resultText4 = (TextView)findViewById(R.id.result_text4) ;
		et_resultText5 = (TextView)findViewById(R.id.result_text5) ;
		iv_icon_comment = (ImageView)findViewById(R.id.id_icon_comment) ;
		
		ib_okBtn.setOnClickListener(this) ;
		
		
		// The extra "GROUP" fills GROUPTYPE, and every other key matches its field name, so a
		// sender must use exactly these keys. Any extra that is absent leaves its field null.
		resultSearchTelNoVO = new ResultSearchTelNoVO()  ;
		resultSearchTelNoVO.SEARCH = getIntent().getStringExtra("SEARCH") ;
		resultSearchTelNoVO.AD_FLG = getIntent().getStringExtra("AD_FLG") ;
		resultSearchTelNoVO.NAME = getIntent().getStringExtra("NAME") ;
		resultSearchTelNoVO.ADDRESS = getIntent().getStringExtra("ADDRESS") ;
		resultSearchTelNoVO.GROUPTYPE = getIntent().getStringExtra("GROUP") ;
		resultSearchTelNoVO.IMG_URL = getIntent().getStringExtra("IMG_URL") ;
		resultSearchTelNoVO.TEXT = getIntent().getStringExtra("TEXT") ;
		resultSearchTelNoVO.SPAM_SEARCH = getIntent().getStringExtra("SPAM_SEARCH") ;
		resultSearchTelNoVO.SPAM_TXT = getIntent().getStringExtra("SPAM_TXT") ;
		resultSearchTelNoVO.RESULT_CODE = getIntent().getStringExtra("RESULT_CODE") ;
		String search_tel_no = getIntent().getStringExtra("search_tel_no") ;
		String search_flg = getIntent().getStringExtra("search_flg") ;
				
		// The popup is filled before the save. Only a search_flg of "SEARCH" also writes a history
		// row; any other flag only displays the result.
		showSearchResultDialog(resultSearchTelNoVO, search_tel_no) ;
		
		if(search_flg.equals("SEARCH")){
			saveSearchResultDB(resultSearchTelNoVO, search_tel_no) ;
		}
	}
	
	/**
	 * 서치 결과값을 DB에 저장한다.
	 */
	private void saveSearchResultDB(ResultSearchTelNoVO resultSearchTelNoVO, String search_tel_no){

	    // Opens the database in writable mode. The DAO wraps the handle, and controlDAO.close() at
	    // the end of this method releases it.
	    ControlDAO controlDAO = new ControlDAO(this, ControlDAO.DB_WRITABLE_MODE);
	    SQLiteDatabase db = controlDAO.get_dbInfo();
	    TelHistoryDAO telHistoryDAO = new TelHistoryDAO(db);

	    TelHistoryVO telHistoryVO = new TelHistoryVO();

	    telHistoryVO.search_tel_no = search_tel_no;
	    // This timestamp, together with search_tel_no, is the pair that delete uses later to find
	    // a row.
	    telHistoryVO.search_date = CommUtil.todayDateyyyyMMddHHmmss();
	    telHistoryVO.search = resultSearchTelNoVO.SEARCH;
	    telHistoryVO.ad_flg = resultSearchTelNoVO.AD_FLG;
	    telHistoryVO.name = resultSearchTelNoVO.NAME;
	    telHistoryVO.address = resultSearchTelNoVO.ADDRESS;
	    telHistoryVO.grouptype = resultSearchTelNoVO.GROUPTYPE;
	    telHistoryVO.img_url = resultSearchTelNoVO.IMG_URL;
	    telHistoryVO.text = resultSearchTelNoVO.TEXT;
	    telHistoryVO.spam_search = resultSearchTelNoVO.SPAM_SEARCH;
	    telHistoryVO.spam_txt = resultSearchTelNoVO.SPAM_TXT;
	    telHistoryVO.result_code = resultSearchTelNoVO.RESULT_CODE;
	    telHistoryVO.pr_invisible_flg = resultSearchTelNoVO.PR_INVISIBLE_FLG;
		telHistoryVO.pr_i = resultSearchTelNoVO.PR_I;
		telHistoryVO.pr_comment = resultSearchTelNoVO.PR_COMMENT;
		telHistoryVO.pr_server_msg = resultSearchTelNoVO.PR_SERVER_MSG;

		try {

	        // Trimming before the insert keeps the table size at the limit. With a limit of N and
	        // N rows stored, one row is deleted and the insert brings the count back to N.
	        int telHistoryCount = telHistoryDAO.getCountTB_ANDR_TEL_HISTORY() ;

	        // 저장된 조회 이력이 200개 이상인 경우 목록의 첫 데이터를 지운다.
	        if(telHistoryCount >= CommonDefine.TEL_HISTORY_LIST_MAX){

	        	// delete
	        	List<TelHistoryVO> telHistoryVOList = telHistoryDAO.selectTB_ANDR_TEL_HISTORY();
	    		// The deleted row is whichever the select returns first. If the list is empty,
	    		// get(0) throws IndexOutOfBoundsException, and the catch below shows an error
	    		// dialog instead.
	    		TelHistoryVO telHisVO = telHistoryVOList.get(0);

	    		telHistoryDAO.delete(telHisVO.search_tel_no, telHisVO.search_date);

	        }
	        
		} catch (IndexOutOfBoundsException e) {
	    	
	    	CommUtil.showDialog(SearchResultActivity1.this, "에러", "데이터 처리중 에러가 발생했습니다. ") ;
		}
		
	    // This runs after the try block, so a failed trim still leads to the new row being
	    // inserted.
	    telHistoryDAO.insert(telHistoryVO);
	    controlDAO.close() ;
 
	} 

	
	/**
	 * 질의 결과를 출력한다.
	 * 
	 */
	private void showSearchResultDialog(ResultSearchTelNoVO resultSearchTelNoVO, String search_tel_no){
		
		// The prefix is empty and is concatenated before SPAM_TXT in every branch, so the spam
		// text appears unchanged.
		String spamHeader = "" ;
		
		et_resultText1.setText(CommUtil.toTELHyphen(search_tel_no)) ; // 조회 번호
		
		// SEARCH must not be null here, or equals throws. Any value other than "0" counts as a
		// phonebook hit.
		if(!resultSearchTelNoVO.SEARCH.equals("0")){	// 전화번호부 제공업체에서 정보를 찾은경우
		
			// A hit whose NAME is "SPAM" shows only the fifth row and hides the name, group and
			// address rows.
			if("SPAM".equals(resultSearchTelNoVO.NAME)){
				
				et_resultText2.setVisibility(View.GONE) ;
				et_resultText3.setVisibility(View.GONE) ;
				et_resultText4.setVisibility(View.GONE) ;
				
				// When there is no spam text, the fifth row shows the fixed not-found message and
				// the comment icon is hidden.
				if(CommUtil.isNullBlank(resultSearchTelNoVO.SPAM_TXT)){
					et_resultText5.setText("검색된 정보가 없습니다.") ;
					iv_icon_comment.setVisibility(View.GONE);
				}else{
					et_resultText5.setFocusable(true);
					et_resultText5.setSelected(true);
					et_resultText5.setText(spamHeader+resultSearchTelNoVO.SPAM_TXT) ;
				}
				
			}else{
				et_resultText2.setText(resultSearchTelNoVO.NAME) ;
				et_resultText3.setText(resultSearchTelNoVO.GROUPTYPE) ;
				et_resultText4.setText(resultSearchTelNoVO.ADDRESS) ;
				
				// For a named hit, the fifth row and the comment icon stay visible only when spam
				// text exists; otherwise both are hidden.
				if(!CommUtil.isNullBlank(resultSearchTelNoVO.SPAM_TXT)){
					et_resultText5.setFocusable(true);
					et_resultText5.setSelected(true);
					et_resultText5.setText(spamHeader+resultSearchTelNoVO.SPAM_TXT) ;
				}else{
					iv_icon_comment.setVisibility(View.GONE);
					et_resultText5.setVisibility(View.GONE) ;

				}
				
			}
			
		}else{	// 전화번호부에서 정보를 찾지 못한경우
			
			// SPAM_SEARCH must not be null here. For a reported number with blank SPAM_TXT, the
			// fifth row keeps whatever text the layout gave it.
			if(resultSearchTelNoVO.SPAM_SEARCH.equals("1")){ // 스팸으로 신고된 번호인 경우
				
				et_resultText2.setVisibility(View.GONE) ;
				et_resultText3.setVisibility(View.GONE) ;
				et_resultText4.setVisibility(View.GONE) ;
				
				if(!CommUtil.isNullBlank(resultSearchTelNoVO.SPAM_TXT)){
					et_resultText5.setFocusable(true);
					et_resultText5.setSelected(true);
					et_resultText5.setText(spamHeader+resultSearchTelNoVO.SPAM_TXT) ;
				}
			}else{
				
				// No hit and no spam report: every detail row and the icon are hidden, and only
				// the not-found message remains.
				et_resultText2.setVisibility(View.GONE) ;
				et_resultText3.setVisibility(View.GONE) ;
				et_resultText4.setVisibility(View.GONE) ;
				iv_icon_comment.setVisibility(View.GONE);
				et_resultText5.setText("검색된 정보가 없습니다.") ;
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		// Only the OK button registers this listener, so it is the single case handled.
		switch (v.getId()) {
			case R.id.btn_result:
				finish() ;
				break ;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning false leaves the key unconsumed, so the system's default handling still runs
		// after finish(). Other keys pass through with no action.
		if(keyCode == 3){ // 홈버튼  
			
			finish() ;
			
		}else if(keyCode == 4){ // 백키버튼
			finish() ;
		}
		return false;
	}
}
