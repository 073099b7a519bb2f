/*
 * Shows a popup for one spam-history entry and hands the user's choice back to the calling screen.
 * showDialog must run first: it builds the Dialog, puts the hyphenated phone number in the title
 * and the entry's text in the body, and registers this object as click listener on the close
 * button and six action buttons. onClick turns each action button into a code from 0 to 5 and
 * passes it to goUIMenuAction on the stored context. The close button cancels the dialog, and the
 * body TextView stays in a field so setSPAMName can change the open popup later.
 */
package com.cyvelix.evine.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.SpamHistoryListVO;
import com.cyvelix.evine.who.MyMenuActivity;
import com.cyvelix.evine.who.R;

/**
 * 
 * @FileName : ：MyMenuActivity_MenuDialog.java
 * @Description ：내번호 처리 다이얼로그 클래스
 */
public class MyMenuActivity_MenuDialog implements View.OnClickListener {

	/**
	 * Set by showDialog and cast to MyMenuActivity in onClick, so the action buttons only work
	 * when the dialog was opened with that activity as its context.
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
	
	// 버튼 클릭 처리 
	public static final int BLOCK_CODE_0 = 0;
	public static final int BLOCK_CODE_1 = 1;
	public static final int BLOCK_CODE_2 = 2;
	public static final int BLOCK_CODE_3 = 3;
	public static final int BLOCK_CODE_4 = 4;
	public static final int BLOCK_CODE_5 = 5;

	/**
	 * 화면에 불러올 객체선언
	 */
	public MyMenuActivity_MenuDialog() {
		
	}
	
	/**
	 * 팝업 다이얼로그를 화면에 띄우는 처리
	 * @param mContext
	 * @param spamHistoryListVO
	 */
	public void showDialog(Context mContext, SpamHistoryListVO spamHistoryListVO) {
		context = mContext;
		mDialog = new Dialog(mContext, R.style.Theme_Dialog);

		LayoutInflater inflate = mDialog.getLayoutInflater();
		View mView = inflate.inflate(R.layout.mymenu_menudialog, null);
		mDialog.setContentView(mView);
		mDialog.show();
		
		String strTel_no = CommUtil.toTELHyphen(spamHistoryListVO.spamHistory_telno);
		tv_Title = (TextView) mView.findViewById(R.id.mymenu_menu_title);
		tv_Title.setText(strTel_no);
		
		String strContent = spamHistoryListVO.spam_txt;
		tv_Content = (TextView) mView.findViewById(R.id.mymenu_menu_cont);
		tv_Content.setText(strContent);
		// setSelected(true) is what starts marquee scrolling when the layout gives this view
		// marquee ellipsizing, so long spam text can scroll inside the one-line body.
		tv_Content.setSelected(true);
		
		ib_close = (ImageButton) mView.findViewById(R.id.btn_close);
		
		ib_block_0 = (ImageButton) mView.findViewById(R.id.btn_block2_11);
		ib_block_1 = (ImageButton) mView.findViewById(R.id.btn_block2_21);
		ib_block_2 = (ImageButton) mView.findViewById(R.id.btn_block2_31);
		ib_block_3 = (ImageButton) mView.findViewById(R.id.btn_block2_41);
		ib_block_4 = (ImageButton) mView.findViewById(R.id.btn_block2_51);
		ib_block_5 = (ImageButton) mView.findViewById(R.id.btn_block2_61);

		tv_Title.setOnClickListener(this);
		ib_close.setOnClickListener(this);
		ib_block_0.setOnClickListener(this);
		ib_block_1.setOnClickListener(this);
		ib_block_2.setOnClickListener(this);
		ib_block_3.setOnClickListener(this);
		ib_block_4.setOnClickListener(this);
		ib_block_5.setOnClickListener(this);
		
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
		// The null check covers calls made before showDialog, and the isShowing check covers a
		// dialog that is already closed, so calling this more than once does no harm.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	/**
	 * 버튼 클릭 처리
	 */
	public void onClick(View v) {
		// Each action button sends its fixed code; for example btn_block2_41 sends BLOCK_CODE_3,
		// which is 3. These cases leave the dialog open, so closing it is left to the activity or
		// the close button.
		switch (v.getId()) {
		case R.id.btn_close:
			finishDialog();
			break;
			
		case R.id.btn_block2_11:
			((MyMenuActivity)context).goUIMenuAction(BLOCK_CODE_0);
			break;
		case R.id.btn_block2_21:
			((MyMenuActivity)context).goUIMenuAction(BLOCK_CODE_1);
			break;
		case R.id.btn_block2_31:
			((MyMenuActivity)context).goUIMenuAction(BLOCK_CODE_2);
			break;
		case R.id.btn_block2_41:
			((MyMenuActivity)context).goUIMenuAction(BLOCK_CODE_3);
			break;
		case R.id.btn_block2_51:
			((MyMenuActivity)context).goUIMenuAction(BLOCK_CODE_4);
			break;
		case R.id.btn_block2_61:
			((MyMenuActivity)context).goUIMenuAction(BLOCK_CODE_5);
			break;
		}
	}
	
	
	/**
	 * 스팸 문자를 세팅한다.
	 * @param spam_txt
	 */
	public void setSPAMName(String spam_txt) {
		// Does nothing until showDialog has set tv_Content; after that it replaces the body text
		// of the popup that is on screen.
		if(tv_Content != null) {
			tv_Content.setText(spam_txt);
		}
	}

}
