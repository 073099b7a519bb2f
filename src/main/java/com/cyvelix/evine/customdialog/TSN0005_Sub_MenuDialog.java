/*
 * Shows a dialog that lists the search-popup themes and saves the chosen one in the settings
 * table. showDialog opens the database and loads the single settings row, inflates and shows the
 * layout, builds four theme rows whose check marks follow the stored flag1, and binds them to the
 * ListView. A tap on a row moves the check and updates flag1 in memory only. The close button
 * inserts the settings and closes the connection. Back, or the window being detached, closes the
 * connection without saving. controlDAO being null marks the connection as already closed, so each
 * close path runs at most once.
 */
package com.cyvelix.evine.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.adapter.SubMenuThemeListAdapter;
import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;
import com.cyvelix.evine.dao.ControlDAO;
import com.cyvelix.evine.dao.SettingDAO;
import com.cyvelix.evine.vo.SettingVO;
import com.cyvelix.evine.vo.ThemeSubMenuListVO;
import com.cyvelix.evine.who.R;

import java.util.ArrayList;

/**
 * 
 * @FileName : ：TSN0005_Sub_MenuDialog.java
 * @Description : 테마리스트 서브메뉴 처리 클래스
 */
public class TSN0005_Sub_MenuDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private Context context = null;	// 사용중인 액티비티객체 (상위액티비티의 객체)
	
	private ImageButton ib_close = null;					// 종료버튼 이미지 변수
	private TextView tv_Title = null;						// 타이틀 텍스트 객체변수
	
	// DB 관련 처리 객체변수 
	private ControlDAO controlDAO = null;
	/**
	 * Obtained from controlDAO in init and closed together with it by saveDB or cancelDB.
	 */
	private SQLiteDatabase db = null;
	private SettingDAO settingDAO = null;
	
	/**
	 * The settings row being edited; flag1 holds the chosen theme ID, and saveDB writes it.
	 */
	private SettingVO settingVO = null;
	
	private ListView lvSubMenuList = null;
	/**
	 * createSubMenuData fills this in a fixed order: positions 0, 1, 2 and 3 hold IDs "0", "3",
	 * "1" and "2". onItemClick depends on that mapping.
	 */
	private ArrayList<ThemeSubMenuListVO> arThemeSubMenuList = null;
	
	private SubMenuThemeListAdapter subMenuThemeListAdapter = null;
	
	
	/**
	 * 화면에 불러올 객체선언
	 */
	public TSN0005_Sub_MenuDialog(Context mContext, int theme) {
		super(mContext, theme);
		context = mContext;
	}
	
	/**
	 * 팝업 다이얼로그를 화면에 띄우는 처리
	 */
	public void showDialog() {
		// The order of calls matters. init loads the settingVO that createSubMenuData reads, and
		// createUI assigns the lvSubMenuList that the adapter is set on.
		arThemeSubMenuList = new ArrayList<ThemeSubMenuListVO>();
		
		init(context);
		
		createUI(context);
		
		createSubMenuData();
		
		subMenuThemeListAdapter = new SubMenuThemeListAdapter(context, 
				R.layout.submenu_theme_list, arThemeSubMenuList);
		
		lvSubMenuList.setAdapter(subMenuThemeListAdapter);
	}
	
	/**
	 * DB 연결 후 설정값을 불러온다.
	 * @param mContext
	 */
	private void init(Context mContext) {
		
		controlDAO = new ControlDAO(mContext, ControlDAO.DB_WRITABLE_MODE);
		db = controlDAO.get_dbInfo();
		settingDAO = new SettingDAO(db);
		
		ArrayList<SettingVO> arrList = settingDAO.selectTB_ANDR_SETTING();
		
		// Exactly one row is reused. With zero or several rows, delete() is called and a new
		// SettingVO is used instead, so the next save inserts a single fresh row.
		if(arrList.size() == 1) {
			settingVO = arrList.get(0);
		}else {
			settingDAO.delete();
			
			settingVO = new SettingVO();
		}
		
	}
	
	/**
	 * 화면을 구성한다.
	 * @param mContext
	 */
	private void createUI(Context mContext) {
		LayoutInflater inflate = getLayoutInflater();
		View mView = inflate.inflate(R.layout.submenu_theme_menudialog, null);
		
		setContentView(mView);
		// show() runs before the views are looked up, so the dialog is on screen while the title,
		// list and close button are wired.
		show();
		
		tv_Title = (TextView) mView.findViewById(R.id.submenu_title);
		tv_Title.setText("전화검색창 테마 설정");
		
		lvSubMenuList = (ListView) mView.findViewById(R.id.theme_submenu_list);
		lvSubMenuList.setOnItemClickListener(this);
		
		ib_close = (ImageButton) mView.findViewById(R.id.btn_close);
		ib_close.setOnClickListener(this);
		
	}
	
	/**
	 * 테마 목록 데이터를 생성한다.
	 */
	private void createSubMenuData() {
		String strChkFlg = settingVO.flag1; 
		
		ThemeSubMenuListVO themeSubMenuListVO = new ThemeSubMenuListVO();
		themeSubMenuListVO.subMenuListID = "0";
		themeSubMenuListVO.subMenuTitle = "블랙앤화이트 투명 테마";
		themeSubMenuListVO.subMenuDescription = "블랙 색상의 투명 정보알림창";
		if("0".equals(strChkFlg)) {
		    themeSubMenuListVO.subMenuChkFlg = true;
		}else {
			themeSubMenuListVO.subMenuChkFlg = false;
		}
		// A missing or empty flag1 also checks the first theme, so a new SettingVO starts with
		// theme "0" marked.
		if(strChkFlg == null || "".equals(strChkFlg)) {
			themeSubMenuListVO.subMenuChkFlg = true;
		}
		arThemeSubMenuList.add(themeSubMenuListVO);
		
		themeSubMenuListVO = new ThemeSubMenuListVO();
		themeSubMenuListVO.subMenuListID = "3";
		themeSubMenuListVO.subMenuTitle = "블랙앤화이트 불투명 테마";
		themeSubMenuListVO.subMenuDescription = "블랙앤화이트 불투명 알림창";
		if("3".equals(strChkFlg)) {
		    themeSubMenuListVO.subMenuChkFlg = true;
		}else {
			themeSubMenuListVO.subMenuChkFlg = false;
		}
		arThemeSubMenuList.add(themeSubMenuListVO);
		
		themeSubMenuListVO = new ThemeSubMenuListVO();
		themeSubMenuListVO.subMenuListID = "1";
		themeSubMenuListVO.subMenuTitle = "노란 테마";
		themeSubMenuListVO.subMenuDescription = "프리미엄전용 정보알림창";
		if("1".equals(strChkFlg)) {
		    themeSubMenuListVO.subMenuChkFlg = true;
		}else {
			themeSubMenuListVO.subMenuChkFlg = false;
		}
		arThemeSubMenuList.add(themeSubMenuListVO);

		themeSubMenuListVO = new ThemeSubMenuListVO();
		themeSubMenuListVO.subMenuListID = "2";
		themeSubMenuListVO.subMenuTitle = "기본알림창 테마(Classic)";
		themeSubMenuListVO.subMenuDescription = "기존 뭐야이번호의 기본알림창";
		if("2".equals(strChkFlg)) {
		    themeSubMenuListVO.subMenuChkFlg = true;
		}else {
			themeSubMenuListVO.subMenuChkFlg = false;
		}
		arThemeSubMenuList.add(themeSubMenuListVO);
		
	}

	/**
	 * 다이얼로그 종료처리
	 */
	public void finishDialog() {
		cancel();
	}

	/**
	 * 다이얼로그 창이 제거될 때 DB 연결을 닫는다.
	 */
	@Override
	public void onDetachedFromWindow() {
		// Closes the database whenever the window goes away, whatever the route. If saveDB or
		// cancelDB has already set controlDAO to null, this does nothing.
		cancelDB();
		super.onDetachedFromWindow();
	}

	/**
	 * 백버튼 입력시 처리
	 */
	@Override
	public void onBackPressed() {
		// Back closes the connection without calling saveDB, so any theme picked in the list is
		// dropped.
		cancelDB();
		finishDialog();
	}

	/**
	 * 버튼 클릭 처리
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			// The close button is the only save path. It inserts settingVO and shows the
			// changed-theme toast even if the user picked nothing.
			saveDB();
			CommUtil.showToastShort(context, "전화검색창 테마가 변경되었습니다.");
			finishDialog();
			break;

		}
	}
	
	/**
	 * DB 저장처리
	 */
	private void saveDB() {
		if (controlDAO != null) {
			
			// The insert has to come before the closes below, because it writes through db.
			settingDAO.insert(settingVO);
			
			if (db != null) {
				db.close();
			}
			controlDAO.close();
			// Setting this to null makes later calls to saveDB or cancelDB skip, so the connection
			// is not closed twice.
			controlDAO = null;
		}
	}
	
	/**
	 * DB 취소처리  
	 */
	private void cancelDB() {
		if (controlDAO != null) {
			if (db != null) {
				db.close();
			}
			controlDAO.close();
			controlDAO = null;
		}
	}
	
	/**
	 * 로드된 리스트 전체에 대한 Check 상태를 기본값으로 해제처리한다. 
	 */
	private void resetCheckAll() {
		// Clears every row's check flag in place; each set call stores the same object back at its
		// index.
		int arSize = arThemeSubMenuList.size();
		for(int i=0; i<arSize; i++) {
			ThemeSubMenuListVO tmpVO = arThemeSubMenuList.get(i);
			tmpVO.subMenuChkFlg = false;
			arThemeSubMenuList.set(i, tmpVO);
		}
	}
	
	/**
	 * 리스트 선택 처리
	 */
	public void onItemClick(AdapterView<?> ar, View v, int pos, long id) {
		ThemeSubMenuListVO themeSubMenuListVO = arThemeSubMenuList.get(pos);
		String strID = themeSubMenuListVO.subMenuListID;
		
		// Each ID checks its fixed row after clearing the others. For example, tapping the second
		// row gives ID "3", so row 1 is checked and flag1 becomes "3"; the change stays in memory
		// until the close button saves it.
		if(strID.equals("0")) {
			resetCheckAll();
			ThemeSubMenuListVO tmpVO = arThemeSubMenuList.get(0);
			tmpVO.subMenuChkFlg = true;
			
			arThemeSubMenuList.set(0, tmpVO);
			settingVO.flag1 = "0";
		}else if(strID.equals("3")) {
			resetCheckAll();
			ThemeSubMenuListVO tmpVO = arThemeSubMenuList.get(1);
			tmpVO.subMenuChkFlg = true;
			
			arThemeSubMenuList.set(1, tmpVO);
			settingVO.flag1 = "3";
			
		}else if(strID.equals("1")) {
			// The theme with ID "1" can only be picked when PREMIUM_FLG is set. Otherwise a toast
			// is shown and both the check marks and flag1 stay as they were.
			if(CommonDefine.PREMIUM_FLG) {
				resetCheckAll();
				ThemeSubMenuListVO tmpVO = arThemeSubMenuList.get(2);
				tmpVO.subMenuChkFlg = true;
				
				arThemeSubMenuList.set(2, tmpVO);
				settingVO.flag1 = "1";
			}else {
				CommUtil.showToastShort(context, "프리미엄버전 전용 테마입니다.");
			}
		}else if(strID.equals("2")) {
			resetCheckAll();
			ThemeSubMenuListVO tmpVO = arThemeSubMenuList.get(3);
			tmpVO.subMenuChkFlg = true;
			
			arThemeSubMenuList.set(3, tmpVO);
			settingVO.flag1 = "2";
		}else {
			// Any other ID falls back to the first theme, checking row 0 and setting flag1 to "0".
			resetCheckAll();
			ThemeSubMenuListVO tmpVO = arThemeSubMenuList.get(0);
			tmpVO.subMenuChkFlg = true;
			
			arThemeSubMenuList.set(0, tmpVO);
			settingVO.flag1 = "0";
		}
		
		// 위에서 반드시 아답터와 연동되는 객체변수 값을 변환해야만 실행됨
		subMenuThemeListAdapter.notifyDataSetInvalidated();
	}
	
}
