/*
 * Shows a transparent lookup-result popup with more areas than the simpler screen: a Daum logo, a
 * company area, a spam-report/not-spam count line and a PR block. onCreate reads the shared extras
 * plus four PR_ extras and shows the logo when CommUtil.isDaumData accepts TEXT. It then renders
 * through showSearchResultDialog and, when search_flg is "SEARCH", saves through
 * saveSearchResultDB, which removes one history row at the limit before inserting. The spam-only
 * and nameless branches call viewSpamYesNoCount when AD_FLG is non-blank. When PR_INVISIBLE_FLG is
 * "1", a final pass replaces the company area with the PR block.
 */
package com.cyvelix.evine.who;

import java.util.List;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;
import com.cyvelix.evine.dao.ControlDAO;
import com.cyvelix.evine.dao.TelHistoryDAO;
import com.cyvelix.evine.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.vo.TelHistoryVO;

public class SearchResultActivity2 extends Activity implements OnClickListener{

	/**
	 * Set in onCreate to the instance being created, so this static holds the most recently
	 * created popup.
	 */
	public static SearchResultActivity2 SEARCHRESULTACTIVITY2 = null ;

	private ImageButton ib_okBtn = null ;
	private TextView et_resultText1 = null ;
	private TextView et_resultText2 = null ;
	private TextView et_resultText3 = null ;
	private TextView et_resultText4 = null ;
	private TextView et_resultText5 = null ;
	private ImageView iv_icon_comment = null ;
	/**
	 * Hidden in every branch except a hit that has a name, and hidden there too when the PR block
	 * takes over.
	 */
	private LinearLayout llResultCompanyPart = null ;
	private LinearLayout ll_WhoPR = null ;
	private TextView tvWhoPR_I = null ;
	private TextView tvWhoPR_Comment = null ;
	private TextView tvWhoPR_Notice = null ;

	/**
	 * Made visible only when CommUtil.isDaumData accepts the TEXT extra; otherwise it keeps the
	 * visibility set by the layout.
	 */
	private ImageView ivDaum;

	private ResultSearchTelNoVO resultSearchTelNoVO = null ;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.search_result_activity2) ;

		SEARCHRESULTACTIVITY2 = SearchResultActivity2.this ;

		//팝업창를 투명하게 만든다.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ib_okBtn = (ImageButton)findViewById(R.id.btn_result) ;
		et_resultText1 = (TextView)findViewById(R.id.result_text1) ;
		et_resultText2 = (TextView)findViewById(R.id.result_text2) ;
		et_resultText3 = (TextView)findViewById(R.id.result_text3) ;
		et_resultText4 = (TextView)findViewById(R.id.result_text4) ;
		et_resultText5 = (TextView)findViewById(R.id.result_text5) ;
		iv_icon_comment = (ImageView)findViewById(R.id.id_icon_comment) ;
		llResultCompanyPart = (LinearLayout) findViewById(R.id.id_ll_result_companypart) ;
		ivDaum = (ImageView)findViewById(R.id.id_iv_daum) ;

		ll_WhoPR = (LinearLayout) findViewById(R.id.id_ll_whopr);
		tvWhoPR_I = (TextView) findViewById(R.id.id_tv_whopr_i);
		tvWhoPR_Comment = (TextView) findViewById(R.id.id_tv_whopr_comment);
		tvWhoPR_Notice = (TextView) findViewById(R.id.id_tv_whopr_notice);
		// The PR block starts hidden and is shown again only in the PR_INVISIBLE_FLG "1" pass at
		// the end of showSearchResultDialog.
		ll_WhoPR.setVisibility(View.GONE);


		ib_okBtn.setOnClickListener(this) ;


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
		// The PR fields are read only on this screen. Absent extras leave them null, and the save
		// step stores them as they are.
		resultSearchTelNoVO.PR_INVISIBLE_FLG = getIntent().getStringExtra("PR_INVISIBLE_FLG");
		resultSearchTelNoVO.PR_I = getIntent().getStringExtra("PR_I");
		resultSearchTelNoVO.PR_COMMENT = getIntent().getStringExtra("PR_COMMENT");
		resultSearchTelNoVO.PR_SERVER_MSG = getIntent().getStringExtra("PR_SERVER_MSG");


		String search_tel_no = getIntent().getStringExtra("search_tel_no") ;
		String search_flg = getIntent().getStringExtra("search_flg") ;

		// DAUM 데이터인 경우 로고를 보여준다.
		if (CommUtil.isDaumData(resultSearchTelNoVO.TEXT)) {
			ivDaum.setVisibility(View.VISIBLE);
		}

		// The popup is filled before the optional save. History is written only when search_flg is
		// "SEARCH".
		showSearchResultDialog(resultSearchTelNoVO, search_tel_no) ;

		if(search_flg.equals("SEARCH")){
			saveSearchResultDB(resultSearchTelNoVO, search_tel_no) ;
		}
	}

	/**
	 * 서치 결과값을 DB에 저장한다.
	 */
	private void saveSearchResultDB(ResultSearchTelNoVO resultSearchTelNoVO, String search_tel_no){

	    // Opens the database in writable mode; the DAO supplies the handle that is used for the
	    // trim and the insert.
	    ControlDAO controlDAO = new ControlDAO(this, ControlDAO.DB_WRITABLE_MODE);
	    SQLiteDatabase db = controlDAO.get_dbInfo();
	    TelHistoryDAO telHistoryDAO = new TelHistoryDAO(db);

	    TelHistoryVO telHistoryVO = new TelHistoryVO();

	    telHistoryVO.search_tel_no = search_tel_no;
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

	        int telHistoryCount = telHistoryDAO.getCountTB_ANDR_TEL_HISTORY() ;

	        // 저장된 조회 이력이 200개 이상인 경우 목록의 첫 데이터를 지운다.
	        if(telHistoryCount >= CommonDefine.TEL_HISTORY_LIST_MAX){

	        	// delete
	        	List<TelHistoryVO> telHistoryVOList = telHistoryDAO.selectTB_ANDR_TEL_HISTORY();
	    		// The deleted row is whichever the select returns first. An empty list makes
	    		// get(0) throw, and the catch shows an error dialog instead.
	    		TelHistoryVO telHisVO = telHistoryVOList.get(0);

	    		telHistoryDAO.delete(telHisVO.search_tel_no, telHisVO.search_date);

	        }

		} catch (IndexOutOfBoundsException e) {

	    	CommUtil.showDialog(SearchResultActivity2.this, "에러", "데이터 처리중 에러가 발생했습니다. ") ;
		}

	    // The insert runs even when the trim failed. Afterwards the DAO is closed, and so is the
	    // raw handle it returned.
	    telHistoryDAO.insert(telHistoryVO);
	    if(controlDAO != null){
	    	controlDAO.close();
	    }

	    if(db != null){
	    	db.close();
	    }

	}


	/**
	 * 질의 결과를 출력한다.
	 *
	 */
	private void showSearchResultDialog(ResultSearchTelNoVO resultSearchTelNoVO, String search_tel_no){

		// The prefix is empty, so SPAM_TXT appears unchanged wherever it is concatenated.
		String spamHeader = "" ;

		et_resultText1.setText(CommUtil.toTELHyphen(search_tel_no)) ; // 조회 번호

		if(!resultSearchTelNoVO.SEARCH.equals("0")){	// 전화번호부 제공업체에서 정보를 찾은경우

			// A NAME of "SPAM" hides the name, group and address rows and the company area,
			// leaving only the fifth row.
			if("SPAM".equals(resultSearchTelNoVO.NAME)){
				et_resultText2.setVisibility(View.GONE) ;
				et_resultText3.setVisibility(View.GONE) ;
				et_resultText4.setVisibility(View.GONE) ;
				llResultCompanyPart.setVisibility(View.GONE);

				if(CommUtil.isNullBlank(resultSearchTelNoVO.SPAM_TXT)){
					et_resultText5.setText("검색된 정보가 없습니다.") ;
					// The not-found message is centred. The PR pass below relies on this exact
					// message text.
					et_resultText5.setGravity(Gravity.CENTER);
					iv_icon_comment.setVisibility(View.GONE);

				}else{
					llResultCompanyPart.setVisibility(View.GONE);
					et_resultText5.setText(spamHeader+resultSearchTelNoVO.SPAM_TXT) ;
					// The report count line appears only when AD_FLG has content.
					if(!CommUtil.isNullBlank(resultSearchTelNoVO.AD_FLG)){
						viewSpamYesNoCount();
					}
				}
			}else{
				// 이름 정보가 없는 경우
				if(resultSearchTelNoVO.NAME == null || resultSearchTelNoVO.NAME.equals("")){
					llResultCompanyPart.setVisibility(View.GONE);
					if(!CommUtil.isNullBlank(resultSearchTelNoVO.SPAM_TXT)){
						et_resultText5.setText(spamHeader+resultSearchTelNoVO.SPAM_TXT) ;
						if(!CommUtil.isNullBlank(resultSearchTelNoVO.AD_FLG)){
							viewSpamYesNoCount();
						}
					}else{
						iv_icon_comment.setVisibility(View.GONE);
						et_resultText5.setVisibility(View.GONE) ;
					}

				}else{
					// A named hit is the only branch that leaves the company area visible. It
					// never shows the count line, even when AD_FLG is set.
					et_resultText2.setText(resultSearchTelNoVO.NAME) ;
					et_resultText3.setText(resultSearchTelNoVO.GROUPTYPE) ;
					et_resultText4.setText(resultSearchTelNoVO.ADDRESS) ;
					if(!CommUtil.isNullBlank(resultSearchTelNoVO.SPAM_TXT)){
						et_resultText5.setText(spamHeader+resultSearchTelNoVO.SPAM_TXT) ;
					}else{
						iv_icon_comment.setVisibility(View.GONE);
						et_resultText5.setVisibility(View.GONE) ;
					}

				}

			}

		}else{	// 전화번호부에서 정보를 찾지 못한경우

			// SPAM_SEARCH must not be null here. A "1" shows only the spam text and its counts;
			// with blank SPAM_TXT, the fifth row keeps the layout's text.
			if(resultSearchTelNoVO.SPAM_SEARCH.equals("1")){ // 스팸으로 신고된 번호인 경우

				et_resultText2.setVisibility(View.GONE) ;
				et_resultText3.setVisibility(View.GONE) ;
				et_resultText4.setVisibility(View.GONE) ;
				llResultCompanyPart.setVisibility(View.GONE);
				if(!CommUtil.isNullBlank(resultSearchTelNoVO.SPAM_TXT)){
					et_resultText5.setText(spamHeader+resultSearchTelNoVO.SPAM_TXT) ;
					if(!CommUtil.isNullBlank(resultSearchTelNoVO.AD_FLG)){
						viewSpamYesNoCount();
					}
				}
			}else{

				et_resultText2.setVisibility(View.GONE) ;
				et_resultText3.setVisibility(View.GONE) ;
				et_resultText4.setVisibility(View.GONE) ;
				llResultCompanyPart.setVisibility(View.GONE);
				iv_icon_comment.setVisibility(View.GONE);
				et_resultText5.setText("검색된 정보가 없습니다.") ;
				et_resultText5.setGravity(Gravity.CENTER);
			}

		}

		// Applied after every branch, so it affects whatever text the fifth row ended up with.
		et_resultText5.setSelected(true);

		// This runs after the branches and overrides them: the company area is hidden and the PR
		// texts are filled in.
		if("1".equals(resultSearchTelNoVO.PR_INVISIBLE_FLG)){

			// 홍보영역 처리
			llResultCompanyPart.setVisibility(View.GONE);
			ll_WhoPR.setVisibility(View.VISIBLE);

			tvWhoPR_I.setText(resultSearchTelNoVO.PR_I);
			tvWhoPR_Comment.setText(resultSearchTelNoVO.PR_COMMENT);
			if(CommUtil.isNotNullBlank(resultSearchTelNoVO.PR_SERVER_MSG)){
				tvWhoPR_Notice.setText(resultSearchTelNoVO.PR_SERVER_MSG);
			}else{
				// This fixed notice is used only when the server sent no PR message.
				tvWhoPR_Notice.setText("※나야이번호의 정보로 정확하지 않을 수 있습니다.");
			}
			tvWhoPR_Comment.setSelected(true);

			// PR 정보가 없는 경우
			if( (CommUtil.isNullBlank(resultSearchTelNoVO.PR_I)) && (CommUtil.isNullBlank(resultSearchTelNoVO.PR_COMMENT)) ){

				ll_WhoPR.setVisibility(View.GONE);			// 와PR영역을 닫아준다.
			}

			// 검색된 정보가 없는경우
			if(et_resultText5.getText().toString().equals("검색된 정보가 없습니다.")){
				et_resultText5.setText("뭐야이번호에 검색된 정보가 없습니다.");
				et_resultText5.setGravity(Gravity.CENTER);

			}
		}
	}

	/**
	 * AD_FLG의 스팸신고/스팸아님 건수를 표시한다.
	 */
	private void viewSpamYesNoCount(){
		// These views are looked up on every call rather than in onCreate; the count line is made
		// visible before the values are computed.
		LinearLayout ll_spamyesno = (LinearLayout)findViewById(R.id.result_spamyesno);
		TextView tv_SpamYes = (TextView)findViewById(R.id.result_spamyes_text);
		TextView tv_SpamNo = (TextView)findViewById(R.id.result_spamno_text);

		ll_spamyesno.setVisibility(View.VISIBLE);

		// Reads the field instead of a parameter, so this must run after onCreate has filled
		// resultSearchTelNoVO.
		String spamInfo = resultSearchTelNoVO.AD_FLG;
		String strSpamNo = "0";
		String strSpamYes = "0";

		if(CommUtil.isNullBlank(spamInfo)){
			strSpamYes = "0";
			strSpamNo = "0";
		}else{
			String[] tmpSpamCnt;

			try {
				// AD_FLG is split on the colon. "12:3" gives 12 reports and 3 not-spam. "5" has no
				// second part, so tmpSpamCnt[1] throws, the catch resets reports to "0", and the
				// line shows 0 and 0.
				tmpSpamCnt = spamInfo.split(":");
				strSpamYes = tmpSpamCnt[0];
				strSpamNo = tmpSpamCnt[1];
			} catch (Exception e) {
				strSpamYes = "0";
			}

			// Any part ending in "null" becomes "0". For example, "null:4" shows 0 reports and 4
			// not-spam.
			if(strSpamYes == null || strSpamYes.endsWith("null")){
				strSpamYes = "0";
			}

			if(strSpamNo == null || strSpamNo.endsWith("null")){
				strSpamNo = "0";
			}
		}

		// Both labels always receive a number, with "0" standing in for any missing or unusable
		// part.
		tv_SpamYes.setText("스팸신고: "+strSpamYes+"건");
		tv_SpamNo.setText("스팸아님: "+strSpamNo+"건");
	}

	@Override
	public void onClick(View v) {
		// Only the OK button registers this listener, so it is the single case handled.
		switch (v.getId()) {
			case R.id.btn_result:
				finish() ;
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Home and Back both close the popup. Returning false lets the system still apply its
		// default key handling.
		if(keyCode == 3){ // 홈버튼

			finish() ;

		}else if(keyCode == 4){ // 백키버튼

			finish() ;
		}
		return false;
	}
}
