package com.cyvelix.evine.who;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvelix.evine.adapter.MySearchResultListAdapter;
import com.cyvelix.evine.customdialog.TSN0003_MenuDialog;
import com.cyvelix.evine.dao.BlockDAO;
import com.cyvelix.evine.dao.ControlDAO;
import com.cyvelix.evine.dao.TelHistoryDAO;
import com.cyvelix.evine.vo.BlockVO;
import com.cyvelix.evine.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.vo.SearchResultListVO;
import com.cyvelix.evine.vo.TelHistoryVO;

import java.util.ArrayList;

/**
 * Tab 2 of TabMenu: the numbers looked up so far (TB_ANDR_TEL_HISTORY, filled by
 * SearchResultActivity1/2); a tap opens TSN0003_MenuDialog, whose buttons come back through
 * goUIMenuAction.
 */
public class TSN0003 extends Activity implements AdapterView.OnItemClickListener {

	private ListView lvHistory = null;
	private final ArrayList<SearchResultListVO> arHistory = new ArrayList<SearchResultListVO>();
	private final TSN0003_MenuDialog menuDialog = new TSN0003_MenuDialog();
	private SearchResultListVO selected = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lvHistory = new ListView(this);
		setContentView(lvHistory);
		lvHistory.setAdapter(new MySearchResultListAdapter(this, R.layout.tsn0003_list_row, arHistory));
		lvHistory.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadHistory();
	}

	private void loadHistory() {
		ControlDAO controlDAO = new ControlDAO(this, ControlDAO.DB_WRITABLE_MODE);
		SQLiteDatabase db = controlDAO.get_dbInfo();
		ArrayList<TelHistoryVO> rows = new TelHistoryDAO(db).selectTB_ANDR_TEL_HISTORY();
		controlDAO.close();
		arHistory.clear();
		for (int i = 0; i < rows.size(); i++) {
			TelHistoryVO h = rows.get(i);
			ResultSearchTelNoVO vo = new ResultSearchTelNoVO();
			vo.SEARCH = h.search;
			vo.AD_FLG = h.ad_flg;
			vo.NAME = h.name;
			vo.ADDRESS = h.address;
			vo.GROUPTYPE = h.grouptype;
			vo.IMG_URL = h.img_url;
			vo.TEXT = h.text;
			vo.SPAM_SEARCH = h.spam_search;
			vo.SPAM_TXT = h.spam_txt;
			vo.RESULT_CODE = h.result_code;
			vo.PR_I = h.pr_i;
			vo.PR_COMMENT = h.pr_comment;
			vo.PR_SERVER_MSG = h.pr_server_msg;
			vo.PR_INVISIBLE_FLG = h.pr_invisible_flg;
			arHistory.add(new SearchResultListVO(Integer.toString(i), h.search_tel_no, h.search_date, vo));
		}
		((MySearchResultListAdapter) lvHistory.getAdapter()).notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected = arHistory.get(position);
		menuDialog.showDialog(this, selected);
	}

	/**
	 * The menu's buttons: 0 detail, 1 web search, 2 comments, 3 info-change requests, 4 block,
	 * 5 delete from the history, 6 call, 7 message; the others only close the menu.
	 */
	public void goUIMenuAction(int which) {
		menuDialog.finishDialog();
		if (selected == null) {
			return;
		}
		String telNo = selected.search_tel_no;
		ResultSearchTelNoVO vo = selected.resultSearchTelNoVO;
		Intent intent = null;
		switch (which) {
		case TSN0003_MenuDialog.BLOCK_CODE_0:
			intent = new Intent(this, SearchResultActivity2.class);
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
			intent.putExtra("search_tel_no", telNo);
			intent.putExtra("search_flg", "");
			break;
		case TSN0003_MenuDialog.BLOCK_CODE_1:
			intent = new Intent(this, SearchWebViewActivity.class);
			intent.putExtra("SEARCH_TELNO", telNo);
			break;
		case TSN0003_MenuDialog.BLOCK_CODE_2:
		case TSN0003_MenuDialog.BLOCK_CODE_3:
			intent = new Intent(this, which == TSN0003_MenuDialog.BLOCK_CODE_2 ? TelCommentActivity.class : TelInfoModifyActivity.class);
			intent.putExtra("SEARCH_TELNO", telNo);
			intent.putExtra("SEARCH", vo.SEARCH);
			intent.putExtra("NAME", vo.NAME);
			intent.putExtra("SPAM_TXT", vo.SPAM_TXT);
			intent.putExtra("AD_FLG", vo.AD_FLG);
			break;
		case TSN0003_MenuDialog.BLOCK_CODE_4: {
			ControlDAO controlDAO = new ControlDAO(this, ControlDAO.DB_WRITABLE_MODE);
			BlockDAO blockDAO = new BlockDAO(controlDAO.get_dbInfo());
			if (blockDAO.getTelCountTB_ANDR_TEL_BLOCK(telNo) == 0) {
				BlockVO blockVO = new BlockVO();
				blockVO.search_tel_no = telNo;
				blockVO.name = vo.NAME;
				blockDAO.insert(blockVO);
			}
			controlDAO.close();
			break;
		}
		case TSN0003_MenuDialog.BLOCK_CODE_5: {
			ControlDAO controlDAO = new ControlDAO(this, ControlDAO.DB_WRITABLE_MODE);
			new TelHistoryDAO(controlDAO.get_dbInfo()).delete(telNo, selected.search_date);
			controlDAO.close();
			loadHistory();
			break;
		}
		case TSN0003_MenuDialog.BLOCK_CODE_6:
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNo));
			break;
		case TSN0003_MenuDialog.BLOCK_CODE_7:
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + telNo));
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
