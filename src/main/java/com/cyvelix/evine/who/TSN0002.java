package com.cyvelix.evine.who;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;
import com.cyvelix.evine.server.AndroidXMLparser;
import com.cyvelix.evine.server.ConnectHttpSevletClass;
import com.cyvelix.evine.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.vo.SearchTelNoVO;

/**
 * Tab 1 of TabMenu: looks a number up (typed, or picked from the call log by CallLogActivity) and
 * shows the answer in SearchResultActivity2.
 */
public class TSN0002 extends Activity implements View.OnClickListener {

	private EditText etTelNo = null;
	private Button btnSearch = null;
	private Button btnCallLog = null;
	private TextView tvMessage = null;
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		etTelNo = new EditText(this);
		etTelNo.setHint("전화번호");
		btnSearch = new Button(this);
		btnSearch.setText("검색");
		btnCallLog = new Button(this);
		btnCallLog.setText("통화목록");
		tvMessage = new TextView(this);
		layout.addView(etTelNo);
		layout.addView(btnSearch);
		layout.addView(btnCallLog);
		layout.addView(tvMessage);
		setContentView(layout);
		btnSearch.setOnClickListener(this);
		btnCallLog.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == btnCallLog) {
			startActivityForResult(new Intent(this, CallLogActivity.class), CommonDefine.RESQUEST_CODE_TSN0002);
		} else if (v == btnSearch) {
			String telNo = CommUtil.clearHyphen(CommUtil.clearBlank(etTelNo.getText().toString()));
			if (CommUtil.isNullBlank(telNo)) {
				tvMessage.setText("전화번호를 입력해주세요.");
			} else if (!CommUtil.isNetworkConnected(this)) {
				CommUtil.showDialog(this, "확인", "전화번호 검색에는 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
			} else {
				new SearchTelNoThread(telNo).start();
			}
		}
	}

	/** CallLogActivity answers RESULT_OK_TSN0002 with the picked number as the intent's action. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CommonDefine.RESQUEST_CODE_TSN0002 && resultCode == CommonDefine.RESULT_OK_TSN0002 && data != null) {
			etTelNo.setText(data.getAction());
		}
	}

	class SearchTelNoThread extends Thread {
		private final String search_tel_no;

		SearchTelNoThread(String search_tel_no) {
			this.search_tel_no = search_tel_no;
		}

		@Override
		public void run() {
			String msg = "";
			try {
				SearchTelNoVO searchTelNoVO = new SearchTelNoVO();
				searchTelNoVO.action = "search_telno";
				searchTelNoVO.dev_no = CommUtil.getDeviceID(TSN0002.this);
				searchTelNoVO.tel_no = CommUtil.getDeviceTelNo(TSN0002.this);
				searchTelNoVO.search_tel_no = search_tel_no;
				searchTelNoVO.option = "0";
				String responseXML = new ConnectHttpSevletClass().connectSearchTelNoURL(searchTelNoVO);
				ResultSearchTelNoVO vo = new AndroidXMLparser().domParserSearchTelNo(responseXML);
				if ("S0001".equals(vo.RESULT_CODE)) {
					Intent intent = new Intent(TSN0002.this, SearchResultActivity2.class);
					intent.putExtra("SEARCH", vo.SEARCH);
					intent.putExtra("AD_FLG", vo.AD_FLG);
					intent.putExtra("NAME", vo.NAME);
					intent.putExtra("ADDRESS", vo.ADDRESS);
					intent.putExtra("GROUP", vo.GROUPTYPE);
					intent.putExtra("IMG_URL", vo.IMG_URL);
					intent.putExtra("TEXT", vo.TEXT);
					intent.putExtra("SPAM_SEARCH", vo.SPAM_SEARCH);
					intent.putExtra("SPAM_TXT", vo.SPAM_TXT);
					intent.putExtra("RESULT_CODE", vo.RESULT_CODE);
					intent.putExtra("PR_INVISIBLE_FLG", vo.PR_INVISIBLE_FLG);
					intent.putExtra("PR_I", vo.PR_I);
					intent.putExtra("PR_COMMENT", vo.PR_COMMENT);
					intent.putExtra("PR_SERVER_MSG", vo.PR_SERVER_MSG);
					intent.putExtra("search_tel_no", search_tel_no);
					intent.putExtra("search_flg", "SEARCH");
					startActivity(intent);
				} else if ("E0003".equals(vo.RESULT_CODE)) {
					msg = "전화번호 형식을 확인해 주세요.";
				} else {
					msg = "전화번호 검색에 실패했습니다.";
				}
			} catch (Exception e) {
				CommUtil.debugLog("TSN0002", e.toString(), CommUtil.LOG_ERROR);
				msg = "전화번호 검색에 실패했습니다.\n네트워크 상태를 확인해주세요.";
			}
			final String shown = msg;
			handler.post(new Runnable() {
				public void run() {
					tvMessage.setText(shown);
				}
			});
		}
	}
}
