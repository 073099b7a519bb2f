/*
 * Shows the menu popup for one phone-number search result and passes the chosen action back to the
 * search screen. showDialog must run first: it creates and shows the Dialog, fills the title with
 * the hyphenated searched number and the body with the text built from the result's number info,
 * and registers this object on the close button and twelve action buttons. onClick maps each
 * action button to a code from 0 to 11 and calls goUIMenuAction on the stored context. The body
 * TextView is kept in a field so getContentText and setSPAMName can read or replace it while the
 * popup is open.
 */
package com.cyvelix.evine.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.SearchResultListVO;
import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.TSN0003;

/**
 * 
 * @FileName : ：TSN0003_MenuDialog.java
 * @Description : 전화번호검색 결과 리스트 클릭시 출력되는 메뉴창 관리 클래스
 */
public class TSN0003_MenuDialog implements View.OnClickListener {

	/**
	 * Set by showDialog and cast to TSN0003 in every action case of onClick, so the dialog has to
	 * be opened with that screen as its context.
	 */
	private Context context = null;
	
	private Dialog mDialog = null;
	private ImageButton ib_close = null;
	private TextView tv_Title = null;
	private TextView tv_Content = null;
	

	// 버튼 이미지 객체변수
	private ImageButton ib_block_0 = null;
	private ImageButton ib_block_1 = null;
	private ImageButton ib_block_2 = null;
	private ImageButton ib_block_3 = null;
	private ImageButton ib_block_4 = null;
	private ImageButton ib_block_5 = null;
	private ImageButton ib_block_6 = null;
	private ImageButton ib_block_7 = null;
	private ImageButton ib_block_8 = null;
	private ImageButton ib_block_9 = null;
	private ImageButton ib_block_10 = null;
	private ImageButton ib_block_11 = null;
	
	// 버튼 클릭 처리 
	public static final int BLOCK_CODE_0 = 0;
	public static final int BLOCK_CODE_1 = 1;
	public static final int BLOCK_CODE_2 = 2;
	public static final int BLOCK_CODE_3 = 3;
	public static final int BLOCK_CODE_4 = 4;
	public static final int BLOCK_CODE_5 = 5;
	public static final int BLOCK_CODE_6 = 6;
	public static final int BLOCK_CODE_7 = 7;
	public static final int BLOCK_CODE_8 = 8;
	public static final int BLOCK_CODE_9 = 9;
	
	public static final int BLOCK_CODE_10 = 10;
	public static final int BLOCK_CODE_11 = 11;

	/**
	 * 화면에 불러올 객체선언
	 */
	public TSN0003_MenuDialog() {
		
	}
	
	/**
	 * 팝업 다이얼로그를 화면에 띄우는 처리
	 * @param mContext
	 * @param searchResultListVO
	 */
	public void showDialog(Context mContext, SearchResultListVO searchResultListVO) {
		context = mContext;
		mDialog = new Dialog(mContext, R.style.Theme_Dialog);

		LayoutInflater inflate = mDialog.getLayoutInflater();
		View mView = inflate.inflate(R.layout.search_list_menudialog, null);
		mDialog.setContentView(mView);
		mDialog.show();
		
		
		String strTel_no = CommUtil.toTELHyphen(searchResultListVO.search_tel_no);
		tv_Title = (TextView) mView.findViewById(R.id.search_menu_title);
		tv_Title.setText(strTel_no);
		
		// The body text is built by getTelNoInfoString from the result VO, not taken from a single
		// field. getContentText later returns whatever is shown here.
		String strContent = CommUtil.getTelNoInfoString(searchResultListVO.resultSearchTelNoVO);
		tv_Content = (TextView) mView.findViewById(R.id.search_menu_cont);
		tv_Content.setText(strContent);
		// Selecting the view starts marquee scrolling when the layout gives it marquee
		// ellipsizing, so long info text can scroll in place.
		tv_Content.setSelected(true);
		
		ib_close = (ImageButton) mView.findViewById(R.id.btn_close);
		
		ib_block_0 = (ImageButton) mView.findViewById(R.id.btn_block1_11);
		ib_block_1 = (ImageButton) mView.findViewById(R.id.btn_block1_21);
		ib_block_2 = (ImageButton) mView.findViewById(R.id.btn_block1_31);
		ib_block_3 = (ImageButton) mView.findViewById(R.id.btn_block1_41);
		ib_block_4 = (ImageButton) mView.findViewById(R.id.btn_block1_51);
		ib_block_5 = (ImageButton) mView.findViewById(R.id.btn_block1_61);
		ib_block_6 = (ImageButton) mView.findViewById(R.id.btn_block1_71);
		ib_block_7 = (ImageButton) mView.findViewById(R.id.btn_block1_81);
		ib_block_8 = (ImageButton) mView.findViewById(R.id.btn_block1_91);
		ib_block_9 = (ImageButton) mView.findViewById(R.id.btn_block1_101);
		
		ib_block_10 = (ImageButton) mView.findViewById(R.id.btn_block1_111);
		ib_block_11 = (ImageButton) mView.findViewById(R.id.btn_block1_121);
		
		// Only the close button and the twelve action buttons get this listener; the title is not
		// clickable in this dialog.
		ib_close.setOnClickListener(this);
		ib_block_0.setOnClickListener(this);
		ib_block_1.setOnClickListener(this);
		ib_block_2.setOnClickListener(this);
		ib_block_3.setOnClickListener(this);
		ib_block_4.setOnClickListener(this);
		ib_block_5.setOnClickListener(this);
		ib_block_6.setOnClickListener(this);
		ib_block_7.setOnClickListener(this);
		ib_block_8.setOnClickListener(this);
		ib_block_9.setOnClickListener(this);
		ib_block_10.setOnClickListener(this);
		ib_block_11.setOnClickListener(this);
	}

	/**
	 * 다이얼로그 객체를 반환한다.
	 * @return	Dialog
	 */
	public Dialog getDialogObj() {
		return mDialog;
	}

	/**
	 * 다이얼로그 종료처리
	 */
	public void finishDialog() {
		// Safe to call before showDialog or after the dialog has already closed: a null or hidden
		// dialog is left alone.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	/**
	 * 버튼 클릭 처리
	 */
	public void onClick(View v) {
		// Each action button id maps to a fixed code by its order in the layout; for example
		// btn_block1_101 sends 9 and btn_block1_111 sends 10.
		switch (v.getId()) {
		case R.id.btn_close:
			finishDialog();
			break;
		case R.id.btn_block1_11:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_0);
			break;
		case R.id.btn_block1_21:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_1);
			break;
		case R.id.btn_block1_31:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_2);
			break;
		case R.id.btn_block1_41:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_3);
			break;
		case R.id.btn_block1_51:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_4);
			break;
		case R.id.btn_block1_61:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_5);
			break;
		case R.id.btn_block1_71:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_6);
			break;
		case R.id.btn_block1_81:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_7);
			break;
		case R.id.btn_block1_91:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_8);
			// This is the only action case that also cancels the dialog, and it does so after the
			// activity has handled code 8. Every other code leaves the dialog open.
			finishDialog();
			break;
		case R.id.btn_block1_101:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_9);
			break;
			
		case R.id.btn_block1_111:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_10);
			break;
		case R.id.btn_block1_121:
			((TSN0003)context).goUIMenuAction(BLOCK_CODE_11);
			break;

		}
	}
	
	/**
	 * 입력된 텍스트를 그대로 획득한다. 
	 * @return	String	화면상에 노출된 텍스트
	 */
	public String getContentText() {
		// Returns an empty string if showDialog has not run yet. Otherwise it returns the body
		// text now on screen, including any text set by setSPAMName.
		String retStr = "";
		if(tv_Content != null) {
			retStr = (String) tv_Content.getText();
		}
		return retStr;
	}
	
	/**
	 * 스팸 문자를 세팅한다.
	 * @param spam_txt
	 */
	public void setSPAMName(String spam_txt) {
		// Has no effect before showDialog; afterwards it overwrites the body text in the open
		// dialog.
		if(tv_Content != null) {
			tv_Content.setText(spam_txt);
		}
	}

}
