/*
 * Keeps a single link code in TB_LINK_CODE on the database handle passed to BaseDAO. Reads return
 * the first row's link_code, either wrapped in a TbAndrLinkCodeVO or as a bare string. insert
 * replaces whatever is stored by clearing the table and adding the new row inside one transaction.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrLinkCodeVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

public class TbAndrLinkCodeDAO extends BaseDAO {
	private static final String CLASS_NAME = "TbAndrLinkCodeDAO";

	public TbAndrLinkCodeDAO(SQLiteDatabase db) {
		super(db);
	}
	/**
	 * select
	 *
	 * @return TbAndrLinkCodeVO
	 */
	public TbAndrLinkCodeVO selectData() {

		Cursor cursor = null;
		StringBuilder sql  = new StringBuilder();

		TbAndrLinkCodeVO tbAndrLinkCodeVO = new TbAndrLinkCodeVO();

		try {

			sql.append(" SELECT ");
    		sql.append(" link_code ");
    		sql.append(" FROM TB_LINK_CODE LIMIT 1");

    		// LIMIT 1 means the loop body runs at most once, so the last row read is also the
    		// first. On an empty table or an exception the VO is still returned, with link_code
    		// left as the VO sets it.
    		cursor = _db.rawQuery(sql.toString(), null);

    		while (cursor.moveToNext()) {

    			String link_code = cursor.getString(0);

    			tbAndrLinkCodeVO.link_code = link_code;
    		}

		} catch (Exception e) {
			DebugPrint.debugLog("WHO", CLASS_NAME + " selectData error", 3);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tbAndrLinkCodeVO;

	}

	/**
	 * select
	 *
	 * @return String
	 */
	public String selectLinkCode() {

		Cursor cursor = null;
		StringBuilder sql  = new StringBuilder();

		// This value is returned as-is when the table is empty or the query throws. A stored NULL
		// column comes back as null, not as this value.
		String ret = "";

		try {

			sql.append(" SELECT ");
    		sql.append(" link_code ");
    		sql.append(" FROM TB_LINK_CODE LIMIT 1");

    		cursor = _db.rawQuery(sql.toString(), null);

    		while (cursor.moveToNext()) {

    			String link_code = cursor.getString(0);

    			ret = link_code;
    		}

		} catch (Exception e) {
			DebugPrint.debugLog("WHO", CLASS_NAME + " selectData error", 3);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return ret;

	}


	public void deleteData() {
		try {
			_db.beginTransaction();

			// DBの操作
			try {
				_db.delete("TB_LINK_CODE", null, null);

				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " delete error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	/**
	 * insert
	 * @param aTbAndrLinkCodeVO
	 *
	 * */
	public void insert(TbAndrLinkCodeVO aTbAndrLinkCodeVO) {
		try {

			ContentValues values = new ContentValues();

			values.put("link_code", aTbAndrLinkCodeVO.link_code);

			_db.beginTransaction();

			// DBの操作
			try {
				// deleteData begins a transaction nested inside this one, so the wipe commits only
				// together with the new row. If insert returns -1, the outer transaction is never
				// marked successful and the delete is rolled back as well, keeping the old code.
				deleteData();
				if (_db.insert("TB_LINK_CODE", null, values) != -1) {
					_db.setTransactionSuccessful();
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}
}
