package com.cyvelix.evine.who;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvelix.evine.adapter.MyBlockListAdapter;
import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;
import com.cyvelix.evine.dao.BlockDAO;
import com.cyvelix.evine.dao.ControlDAO;
import com.cyvelix.evine.vo.BlockResultListVO;
import com.cyvelix.evine.vo.BlockVO;

import java.util.ArrayList;

/**
 * Tab 3 of TabMenu: the blocked numbers (TB_ANDR_TEL_BLOCK, whose calls PhoneStateReceiver
 * silences). A number is added by hand, up to BLOCK_LIST_MAX; a tap offers to remove it.
 */
public class TSN0004 extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText etTelNo = null;
	private Button btnAdd = null;
	private ListView lvBlock = null;
	private final ArrayList<BlockResultListVO> arBlock = new ArrayList<BlockResultListVO>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		etTelNo = new EditText(this);
		etTelNo.setHint("차단할 전화번호");
		btnAdd = new Button(this);
		btnAdd.setText("차단등록");
		lvBlock = new ListView(this);
		layout.addView(etTelNo);
		layout.addView(btnAdd);
		layout.addView(lvBlock);
		setContentView(layout);
		lvBlock.setAdapter(new MyBlockListAdapter(this, R.layout.tsn0004_list_row, arBlock));
		lvBlock.setOnItemClickListener(this);
		btnAdd.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBlockList();
	}

	private void loadBlockList() {
		ControlDAO controlDAO = new ControlDAO(this, ControlDAO.DB_WRITABLE_MODE);
		ArrayList<BlockVO> rows = new BlockDAO(controlDAO.get_dbInfo()).selectTB_ANDR_TEL_BLOCK();
		controlDAO.close();
		arBlock.clear();
		for (int i = 0; i < rows.size(); i++) {
			arBlock.add(new BlockResultListVO(Integer.toString(i), rows.get(i).search_tel_no, rows.get(i).name));
		}
		((MyBlockListAdapter) lvBlock.getAdapter()).notifyDataSetChanged();
	}

	public void onClick(View v) {
		String telNo = CommUtil.clearHyphen(CommUtil.clearBlank(etTelNo.getText().toString()));
		if (CommUtil.isNullBlank(telNo)) {
			return;
		}
		ControlDAO controlDAO = new ControlDAO(this, ControlDAO.DB_WRITABLE_MODE);
		BlockDAO blockDAO = new BlockDAO(controlDAO.get_dbInfo());
		if (blockDAO.getCountTB_ANDR_TEL_BLOCK() >= CommonDefine.BLOCK_LIST_MAX) {
			CommUtil.showDialog(this, "확인", "차단목록은 최대 " + CommonDefine.BLOCK_LIST_MAX + "건까지 등록할 수 있습니다.");
		} else if (blockDAO.getTelCountTB_ANDR_TEL_BLOCK(telNo) == 0) {
			BlockVO blockVO = new BlockVO();
			blockVO.search_tel_no = telNo;
			blockVO.name = "";
			blockDAO.insert(blockVO);
		}
		controlDAO.close();
		etTelNo.setText("");
		loadBlockList();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final String telNo = arBlock.get(position).search_tel_no;
		new AlertDialog.Builder(this)
				.setMessage(CommUtil.toTELHyphen(telNo) + "\n차단을 해제하시겠습니까?")
				.setPositiveButton("해제", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ControlDAO controlDAO = new ControlDAO(TSN0004.this, ControlDAO.DB_WRITABLE_MODE);
						new BlockDAO(controlDAO.get_dbInfo()).delete(telNo);
						controlDAO.close();
						loadBlockList();
					}
				})
				.setNegativeButton("취소", null)
				.show();
	}
}
