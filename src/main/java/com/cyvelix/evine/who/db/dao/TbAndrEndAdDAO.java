/*
 * Stores one record of reg_date and ad_view_cnt in TB_ANDR_END_AD, replacing the whole table on
 * each insert. insert wraps deleteData's transaction inside its own, so the old record is removed
 * only if the new one is written.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrEndAdVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

public class TbAndrEndAdDAO extends BaseDAO {
	private static final String CLASS_NAME = "TbAndrEndAdDAO";

	public TbAndrEndAdDAO(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Always returns a VO, never null; when the table is empty its fields keep the values
	 * TbAndrEndAdVO starts with. Both columns pass through CommonUtil.chgNullToZeroStr before
	 * being stored, and any error is only logged.
	 */
	public TbAndrEndAdVO selectData() {
		TbAndrEndAdVO vo = new TbAndrEndAdVO();
		Cursor cursor = null;
		try {

			String sql = "SELECT ";
			sql += " reg_date,";
			sql += " ad_view_cnt";
			sql += " FROM TB_ANDR_END_AD LIMIT 1";

			cursor = _db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				String reg_date = cursor.getString(0);
				reg_date = CommonUtil.chgNullToZeroStr(reg_date);
				String ad_view_cnt = cursor.getString(1);
				ad_view_cnt = CommonUtil.chgNullToZeroStr(ad_view_cnt);

				vo.reg_date = reg_date;
				vo.ad_view_cnt = ad_view_cnt;
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO",
					CLASS_NAME + " selectData error", 3);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return vo;
	}

	public void deleteData() {
		try {
			_db.beginTransaction();
			try {
				_db.delete("TB_ANDR_END_AD", null, null);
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

	public void insert(TbAndrEndAdVO vo) {
		try {
			CommWhoUtil.getNowTimeToLong();
			ContentValues values = new ContentValues();
			values.put("reg_date", vo.reg_date);
			values.put("ad_view_cnt", vo.ad_view_cnt);

			_db.beginTransaction();
			try {
				deleteData();

				// -1 means the insert failed; the outer transaction then ends unmarked, which also
				// rolls back the delete done above.
				if (_db.insert("TB_ANDR_END_AD", null, values) != -1) {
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
}
