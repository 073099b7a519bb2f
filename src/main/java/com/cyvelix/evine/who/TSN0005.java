package com.cyvelix.evine.who;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyvelix.evine.customdialog.TSN0005_Sub_MenuDialog;

/**
 * Tab 4 of TabMenu: settings; its one setting is the theme of the lookup window, chosen in
 * TSN0005_Sub_MenuDialog (stored as TB_ANDR_SETTING flag1).
 */
public class TSN0005 extends Activity implements View.OnClickListener {

	private Button btnTheme = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btnTheme = new Button(this);
		btnTheme.setText("전화검색창 테마 설정");
		setContentView(btnTheme);
		btnTheme.setOnClickListener(this);
	}

	public void onClick(View v) {
		new TSN0005_Sub_MenuDialog(this, R.style.Theme_Dialog).showDialog();
	}
}
