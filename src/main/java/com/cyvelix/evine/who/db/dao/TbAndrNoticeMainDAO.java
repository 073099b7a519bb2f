/*
 * Holds TB_ANDR_NOTICE_MAIN, which is read back as a list of notice_no and sp_notice_new pairs and
 * written as a single-row replacement. insert clears the table through delete and adds the new row
 * inside one outer transaction. After a successful insert, the table holds only that row.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrNoticeMainVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrNoticeMainDAO extends BaseDAO {
	private static final String CLASS_NAME = "TbAndrNoticeMainDAO";

	public TbAndrNoticeMainDAO(SQLiteDatabase db) {
		super(db);
	}
	/**
	 * select
	 *
	 * @return ArrayList<TbAndrNoticeMainVO>
	 */
	public ArrayList<TbAndrNoticeMainVO> selectTB_ANDR_NOTICE_MAIN() {

		Cursor cursor = null;
		StringBuilder sql  = new StringBuilder();

		ArrayList<TbAndrNoticeMainVO> tbAndrNoticeMainVOList = new ArrayList<TbAndrNoticeMainVO>();

		try {

			sql.append(" SELECT ");
    		sql.append(" notice_no, sp_notice_new ");
    		sql.append(" FROM TB_ANDR_NOTICE_MAIN");

    		// There is no ORDER BY, so the list order follows SQLite's scan order. An error
    		// partway through the read returns the rows collected so far.
    		cursor = _db.rawQuery(sql.toString(), null);

    		while (cursor.moveToNext()) {

    			TbAndrNoticeMainVO tbAndrNoticeMainVO = new TbAndrNoticeMainVO();

	        	String notice_no = cursor.getString( 0 );
	        	String sp_notice_new = cursor.getString( 1 );

	        	tbAndrNoticeMainVO.notice_no = notice_no;
	        	tbAndrNoticeMainVO.sp_notice_new = sp_notice_new;

	        	tbAndrNoticeMainVOList.add(tbAndrNoticeMainVO);
	        }

		} catch (Exception e) {
			DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_NOTICE_MAIN error", 3);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tbAndrNoticeMainVOList;

	}

	public void delete() {
		try {
			_db.beginTransaction();

			// DBの操作
			try {
				_db.delete("TB_ANDR_NOTICE_MAIN", null, null);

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
	 * @param aTbAndrNoticeMainVO
	 *
	 * */
	public void insert(TbAndrNoticeMainVO aTbAndrNoticeMainVO) {
		try {

			ContentValues values = new ContentValues();

			values.put("notice_no", aTbAndrNoticeMainVO.notice_no);
			values.put("sp_notice_new", aTbAndrNoticeMainVO.sp_notice_new);

			_db.beginTransaction();

			// DBの操作
			try {
				// delete's transaction nests inside the one begun above, so its wipe commits only
				// together with the insert. An insert returning -1 leaves the outer transaction
				// unmarked and restores the old rows.
				delete();
				if (_db.insert("TB_ANDR_NOTICE_MAIN", null, values) != -1) {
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
