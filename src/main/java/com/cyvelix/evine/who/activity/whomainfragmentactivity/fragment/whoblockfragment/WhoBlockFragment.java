package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whoblocklistactivity.adapter.WhoBlockSetActivityBlockListAdapter;
import com.cyvelix.evine.who.activity.whoblocklistactivity.fragment.adapter.WhoBlockFragmentItemListAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.customui.WhoAiBlockExcepChgDialog;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.customui.WhoAiBlockExceptDialog;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommWhoAiUtil;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrAiBlockExcepttDAO;
import com.cyvelix.evine.who.db.dao.TbAndrBlockLogDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSmartBlockDAO;
import com.cyvelix.evine.who.db.dao.TbAndrStBlockListDAO;
import com.cyvelix.evine.who.db.dao.TbAndrTelBlockListDAO;
import com.cyvelix.evine.who.db.vo.TbAndrSmartBlockVO;
import com.cyvelix.evine.who.db.vo.TbAndrStBlockListVO;
import com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Block page of WhoMainFragmentActivity (tab 4): blocked numbers (TB_ANDR_TEL_BLOCK_LIST), numbers
 * blocked by their start (TB_ANDR_ST_BLOCK_LIST), blocked keywords (smart block) and the AI block
 * settings with its exception list (WhoAiBlockExceptDialog).
 */
public class WhoBlockFragment extends Fragment {

	private static final String ARG_POSITION = "position";

	/** Set by WhoCallLogFragment before it shows this page: open at the number block / keywords. */
	public static boolean VIEW_SIMPLE = false;
	public static boolean VIEW_KEYWORD = false;

	/** The choices of WhoAiBlockExcepChgDialog for an excepted number. */
	public static final int CHG_TYPE_REG_BLOCK = 1;
	public static final int CHG_TYPE_DEL_EXCEPT = 2;

	private Activity mActivity = null;
	private ScrollView svMain = null;
	private EditText etBlockNumber = null;
	private EditText etStBlockNumber = null;
	private EditText etKeyword = null;
	private ListView lvBlockList = null;
	private ListView lvStBlockList = null;
	private LinearLayout llKeywordList = null;
	private View llKeywordPart = null;

	private final TreeMap<String, TbAndrTelBlockListVO> tmTelBlockList = new TreeMap<String, TbAndrTelBlockListVO>();
	private final TreeMap<String, TbAndrStBlockListVO> tmStBlockList = new TreeMap<String, TbAndrStBlockListVO>();
	private final ArrayList<TbAndrSmartBlockVO> arKeywordList = new ArrayList<TbAndrSmartBlockVO>();

	private Dialog aiBlockDialog = null;
	private Dialog aiChgDialog = null;
	private String aiChgTelNo = "";

	public static WhoBlockFragment newInstance(int position) {
		WhoBlockFragment f = new WhoBlockFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		svMain = new ScrollView(mActivity);
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		svMain.addView(layout);

		etBlockNumber = addInputRow(layout, "차단할 전화번호", "차단", v -> regBlockNumber());
		lvBlockList = new ListView(mActivity);
		lvBlockList.setAdapter(new WhoBlockFragmentItemListAdapter(mActivity, R.layout.item_block_f, tmTelBlockList));
		lvBlockList.setOnItemClickListener(oclBlockList);
		layout.addView(lvBlockList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(240)));

		etStBlockNumber = addInputRow(layout, "이 번호로 시작하는 전화 차단", "차단", v -> regStBlockNumber());
		lvStBlockList = new ListView(mActivity);
		lvStBlockList.setAdapter(new WhoBlockSetActivityBlockListAdapter(mActivity, this, R.layout.whoblocksetactivity_blocklistview_layout, tmStBlockList));
		layout.addView(lvStBlockList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(160)));

		etKeyword = addInputRow(layout, "차단할 키워드", "등록", v -> regKeyword());
		llKeywordPart = etKeyword;
		llKeywordList = new LinearLayout(mActivity);
		llKeywordList.setOrientation(LinearLayout.VERTICAL);
		layout.addView(llKeywordList);

		Button btnAiBlock = new Button(mActivity);
		btnAiBlock.setText("AI 자동차단 설정");
		btnAiBlock.setOnClickListener(v -> showAiBlockDialog());
		layout.addView(btnAiBlock);
		return svMain;
	}

	private EditText addInputRow(LinearLayout parent, String hint, String button, View.OnClickListener listener) {
		LinearLayout row = new LinearLayout(mActivity);
		EditText input = new EditText(mActivity);
		input.setHint(hint);
		Button btn = new Button(mActivity);
		btn.setText(button);
		btn.setOnClickListener(listener);
		row.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		row.addView(btn);
		parent.addView(row);
		return input;
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
		if (VIEW_KEYWORD && llKeywordPart != null) {
			svMain.post(() -> svMain.smoothScrollTo(0, ((View) llKeywordPart.getParent()).getTop()));
		} else if (VIEW_SIMPLE && svMain != null) {
			svMain.post(() -> svMain.smoothScrollTo(0, 0));
		}
		VIEW_SIMPLE = false;
		VIEW_KEYWORD = false;
	}

	/** A tab change shows the page without onResume: the lists are read again each time it is shown. */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			loadData();
		}
	}

	/** Reads the three lists from the database. */
	private void loadData() {
		if (mActivity == null || lvBlockList == null) {
			return;
		}
		ControlDAO controlDAO = new ControlDAO(mActivity, 0);
		SQLiteDatabase db = controlDAO.getDBInstance();
		try {
			tmTelBlockList.clear();
			TbAndrTelBlockListDAO telBlockDAO = new TbAndrTelBlockListDAO(db);
			telBlockDAO.selectTB_ANDR_TEL_BLOCK_LIST("0", Integer.toString(Math.max(1, telBlockDAO.selectCountTB_ANDR_TEL_BLOCK_LIST())), tmTelBlockList);
			tmStBlockList.clear();
			new TbAndrStBlockListDAO(db).selectTB_ANDR_ST_BLOCK_LIST(tmStBlockList);
			arKeywordList.clear();
			arKeywordList.addAll(new TbAndrSmartBlockDAO(db).selectTB_ANDR_SMARTBLOCK_SETTING_MST_BLOCKKEYWORD());
		} finally {
			controlDAO.close();
		}
		((android.widget.BaseAdapter) lvBlockList.getAdapter()).notifyDataSetChanged();
		((android.widget.BaseAdapter) lvStBlockList.getAdapter()).notifyDataSetChanged();
		llKeywordList.removeAllViews();
		for (int i = 0; i < arKeywordList.size(); i++) {
			final int pos = i;
			final TbAndrSmartBlockVO vo = arKeywordList.get(i);
			TextView tv = new TextView(mActivity);
			tv.setText(vo.code_name);
			tv.setOnClickListener(v -> callSmartBlock_ListClickDialog(pos, "1", CommonUtil.chgNullToEmpStr(vo.code), CommonUtil.chgNullToEmpStr(vo.code_name)));
			llKeywordList.addView(tv);
		}
	}

	private static String inputNumber(EditText et) {
		return et.getText().toString().replace("-", "").replace(" ", "").trim();
	}

	private void regBlockNumber() {
		String telNo = inputNumber(etBlockNumber);
		if (telNo.isEmpty()) {
			return;
		}
		addBlockNumber(telNo);
		etBlockNumber.setText("");
		loadData();
	}

	private void addBlockNumber(String telNo) {
		ControlDAO controlDAO = new ControlDAO(mActivity, 0);
		try {
			TbAndrTelBlockListVO vo = new TbAndrTelBlockListVO();
			vo.tel_no = telNo;
			vo.name = "";
			vo.date = Long.toString(System.currentTimeMillis());
			vo.blockflg = "1";
			new TbAndrTelBlockListDAO(controlDAO.getDBInstance()).chkinsert(vo);
		} finally {
			controlDAO.close();
		}
	}

	private final AdapterView.OnItemClickListener oclBlockList = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			final String telNo = tmTelBlockList.keySet().toArray(new String[0])[pos];
			new AlertDialog.Builder(mActivity)
					.setMessage(telNo + "\n차단을 해제하시겠습니까?")
					.setPositiveButton("해제", (dialog, which) -> {
						ControlDAO controlDAO = new ControlDAO(mActivity, 0);
						try {
							new TbAndrTelBlockListDAO(controlDAO.getDBInstance()).deleteTB_ANDR_TEL_BLOCK_LIST(telNo);
						} finally {
							controlDAO.close();
						}
						loadData();
					})
					.setNegativeButton("취소", null)
					.show();
		}
	};

	private void regStBlockNumber() {
		String startNo = inputNumber(etStBlockNumber);
		if (startNo.isEmpty()) {
			return;
		}
		ControlDAO controlDAO = new ControlDAO(mActivity, 0);
		try {
			TbAndrStBlockListVO vo = new TbAndrStBlockListVO();
			vo.start_tel_no = startNo;
			vo.reg_date = Long.toString(System.currentTimeMillis());
			new TbAndrStBlockListDAO(controlDAO.getDBInstance()).insert(vo);
		} finally {
			controlDAO.close();
		}
		etStBlockNumber.setText("");
		loadData();
	}

	/** Delete button of a row of WhoBlockSetActivityBlockListAdapter (the list's key order). */
	public void delStBlockNo(int pos) {
		String[] keys = tmStBlockList.keySet().toArray(new String[0]);
		if (pos < 0 || pos >= keys.length) {
			return;
		}
		ControlDAO controlDAO = new ControlDAO(mActivity, 0);
		try {
			new TbAndrStBlockListDAO(controlDAO.getDBInstance()).delete(tmStBlockList.get(keys[pos]).start_tel_no);
		} finally {
			controlDAO.close();
		}
		loadData();
	}

	private void regKeyword() {
		String keyword = etKeyword.getText().toString().trim();
		if (keyword.isEmpty()) {
			return;
		}
		setKeywordBlock(keyword, keyword, true);
		etKeyword.setText("");
		loadData();
	}

	private void setKeywordBlock(String code, String codeName, boolean block) {
		ControlDAO controlDAO = new ControlDAO(mActivity, 0);
		try {
			TbAndrSmartBlockDAO dao = new TbAndrSmartBlockDAO(controlDAO.getDBInstance());
			if (block) {
				if (!dao.selectTB_ANDR_SMARTBLOCK_BLOCK_CHK(codeName)) {
					TbAndrSmartBlockVO vo = new TbAndrSmartBlockVO();
					vo.code = code;
					vo.code_name = codeName;
					vo.reg_date = Long.toString(System.currentTimeMillis());
					dao.insert_BLOCK_KEYOWRD(vo);
				}
			} else {
				dao.delete_BLOCK_KEYWORD(codeName);
			}
		} finally {
			controlDAO.close();
		}
	}

	/** A keyword row (here, or WhoSmartBlockRecomAdapter's): BLOCK_STATUS "1" = blocked now; asks to change it. */
	public void callSmartBlock_ListClickDialog(int pos, final String BLOCK_STATUS, final String CODE, final String CODE_NAME) {
		final boolean blocked = "1".equals(BLOCK_STATUS);
		new AlertDialog.Builder(mActivity)
				.setMessage(CODE_NAME + (blocked ? "\n키워드 차단을 해제하시겠습니까?" : "\n키워드를 차단하시겠습니까?"))
				.setPositiveButton("확인", (dialog, which) -> {
					setKeywordBlock(CODE, CODE_NAME, !blocked);
					loadData();
				})
				.setNegativeButton("취소", null)
				.show();
	}

	private void showAiBlockDialog() {
		ControlDAO controlDAO = new ControlDAO(mActivity, 0);
		ArrayList<com.cyvelix.evine.who.db.vo.TbAndrBlockLogVO> blockList;
		ArrayList<com.cyvelix.evine.who.db.vo.TbAndrAiBlockExceptVO> exceptList;
		try {
			SQLiteDatabase db = controlDAO.getDBInstance();
			blockList = new TbAndrBlockLogDAO(db).selectAiBlockLog();
			exceptList = new TbAndrAiBlockExcepttDAO(db).selectData();
		} finally {
			controlDAO.close();
		}
		aiBlockDialog = new WhoAiBlockExceptDialog.Builder(mActivity, this, blockList, exceptList, CommDbUtil.chkAI_BLOCK_USE(mActivity)).createShow();
	}

	/** The AI block switch of WhoAiBlockExceptDialog. */
	public void aiBlockUseSetHandler(String value) {
		CommDbUtil.regFLG_BLOCK_AI_AUTO(mActivity, CommWhoAiUtil.FLG_AI_BLOCK_ON.equals(value));
	}

	/** A number the AI blocked: offers to except it from AI blocking. */
	public void showAiRegExceptDialog(final String telNo) {
		new AlertDialog.Builder(mActivity)
				.setMessage(telNo + "\nAI 자동차단에서 제외하시겠습니까?")
				.setPositiveButton("제외", (dialog, which) -> {
					CommDbUtil.regAiBlockExcept(mActivity, telNo);
					refreshAiBlockDialog();
				})
				.setNegativeButton("취소", null)
				.show();
	}

	/** An excepted number: WhoAiBlockExcepChgDialog offers to block it or to end the exception. */
	public void showAiExceptControlDialog(String telNo) {
		aiChgTelNo = telNo;
		aiChgDialog = new WhoAiBlockExcepChgDialog.Builder(mActivity, this).createShow();
	}

	public void showAiExceptControlDialogControl(int chgType) {
		if (aiChgDialog != null && aiChgDialog.isShowing()) {
			aiChgDialog.dismiss();
		}
		ControlDAO controlDAO = new ControlDAO(mActivity, 0);
		try {
			new TbAndrAiBlockExcepttDAO(controlDAO.getDBInstance()).deleteData(aiChgTelNo);
		} finally {
			controlDAO.close();
		}
		if (chgType == CHG_TYPE_REG_BLOCK) {
			addBlockNumber(aiChgTelNo);
			loadData();
		}
		refreshAiBlockDialog();
	}

	private void refreshAiBlockDialog() {
		if (aiBlockDialog != null && aiBlockDialog.isShowing()) {
			aiBlockDialog.dismiss();
			showAiBlockDialog();
		}
	}
}
