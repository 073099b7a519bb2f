/*
 * Reads and rewrites TB_ANDR_BLOCK_SET, whose ten text columns flag1 to flag10 map one-to-one onto
 * a TbAndrBlockSetVO. Through this class the table holds at most one row. Both write paths first
 * wipe the table through delete() and then insert inside an outer transaction, so delete's own
 * transaction nests in it and the wipe is kept only when the insert succeeds. Errors are logged
 * through DebugPrint and never rethrown, so callers see an empty list, no effect or false instead.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrBlockSetVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrBlockSetDAO extends BaseDAO {
	private static final String CLASS_NAME = "TbAndrBlockSetDAO";

	public TbAndrBlockSetDAO(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Column indexes 0 to 9 follow the SELECT order, so adding or reordering a column means
	 * changing both lists. Because of LIMIT 1 the list holds zero or one VO; an exception is
	 * logged, the list built so far is returned, and the cursor is closed in every case.
	 */
	public ArrayList<TbAndrBlockSetVO> selectTB_ANDR_BLOCK_SET() {
		ArrayList<TbAndrBlockSetVO> list = new ArrayList<TbAndrBlockSetVO>();
		Cursor cursor = null;

		try {

			TbAndrBlockSetVO vo = null;

			String sql = "SELECT ";
			sql += " flag1,";
			sql += " flag2,";
			sql += " flag3,";
			sql += " flag4,";
			sql += " flag5,";
			sql += " flag6,";
			sql += " flag7,";
			sql += " flag8,";
			sql += " flag9,";
			sql += " flag10";
			sql += " FROM TB_ANDR_BLOCK_SET LIMIT 1";

			cursor = _db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				vo = new TbAndrBlockSetVO();

				String flag1 = cursor.getString(0);
				String flag2 = cursor.getString(1);
				String flag3 = cursor.getString(2);
				String flag4 = cursor.getString(3);
				String flag5 = cursor.getString(4);
				String flag6 = cursor.getString(5);
				String flag7 = cursor.getString(6);
				String flag8 = cursor.getString(7);
				String flag9 = cursor.getString(8);
				String flag10 = cursor.getString(9);
				vo.flag1 = flag1;
				vo.flag2 = flag2;
				vo.flag3 = flag3;
				vo.flag4 = flag4;
				vo.flag5 = flag5;
				vo.flag6 = flag6;
				vo.flag7 = flag7;
				vo.flag8 = flag8;
				vo.flag9 = flag9;
				vo.flag10 = flag10;
				list.add(vo);
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO",	CLASS_NAME + " selectTB_ANDR_BLOCK_SET error", 3);
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	/**
	 * Removes every row, since a null where-clause and null arguments mean no filter. When called
	 * from insert or chkinsert its transaction is nested, so marking it successful does not commit
	 * on its own.
	 */
	public void delete() {
		try {
			_db.beginTransaction();
			try {
				_db.delete("TB_ANDR_BLOCK_SET", null, null);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME
						+ " delete error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	/**
	 * A null vo throws before the transaction opens and is only logged. If the insert returns -1
	 * the outer transaction ends unmarked and Android rolls back the nested delete too, leaving
	 * the old row in place.
	 */
	public void insert(TbAndrBlockSetVO vo) {
		try {
			ContentValues values = new ContentValues();
			values.put("flag1", vo.flag1);
			values.put("flag2", vo.flag2);
			values.put("flag3", vo.flag3);
			values.put("flag4", vo.flag4);
			values.put("flag5", vo.flag5);
			values.put("flag6", vo.flag6);
			values.put("flag7", vo.flag7);
			values.put("flag8", vo.flag8);
			values.put("flag9", vo.flag9);
			values.put("flag10", vo.flag10);

			_db.beginTransaction();
			try {
				delete();

				if (_db.insert("TB_ANDR_BLOCK_SET", null, values) != -1) {
					_db.setTransactionSuccessful();
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME
						+ " insert error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	public boolean chkinsert(TbAndrBlockSetVO vo) {
		boolean ret = false;
		try {
			ContentValues values = new ContentValues();
			values.put("flag1", vo.flag1);
			values.put("flag2", vo.flag2);
			values.put("flag3", vo.flag3);
			values.put("flag4", vo.flag4);
			values.put("flag5", vo.flag5);
			values.put("flag6", vo.flag6);
			values.put("flag7", vo.flag7);
			values.put("flag8", vo.flag8);
			values.put("flag9", vo.flag9);
			values.put("flag10", vo.flag10);

			_db.beginTransaction();
			try {
				delete();

				// insert returns the new row ID; only a positive value commits and sets the result
				// to true, otherwise the wipe is undone and false is returned.
				float resCode = _db.insert("TB_ANDR_BLOCK_SET", null, values);
				if (resCode > 0) {
					_db.setTransactionSuccessful();
					ret = true;
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME
						+ " insert error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
		return ret;
	}
}
