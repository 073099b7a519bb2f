/*
 * Reads and writes TB_ANDR_PR_MST rows carrying trans_flg, pr_text1, pr_text2, reg_date, img_no
 * and img_url. selectTB_ANDR_PR_MST returns every row as a VO, insert appends one row without
 * clearing the table, update overwrites every row with the given values, and delete empties the
 * table. Each write uses its own transaction and logs errors instead of throwing them.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrPRMstVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrPRMstDAO extends BaseDAO {
	private static final String CLASS_NAME = "TbAndrPRMstDAO";

	public TbAndrPRMstDAO(SQLiteDatabase db) {
		super(db);
	}
	/**
	 * select
	 *
	 * @return ArrayList<TbAndrPRMstVO>
	 */
	public ArrayList<TbAndrPRMstVO> selectTB_ANDR_PR_MST() {

		Cursor cursor = null;
		StringBuilder sql  = new StringBuilder();

		ArrayList<TbAndrPRMstVO> tbAndrPRMstVOList = new ArrayList<TbAndrPRMstVO>();

		try {

			sql.append(" SELECT ");
    		sql.append(" trans_flg, pr_text1, pr_text2, reg_date, img_no, img_url ");
    		sql.append(" FROM TB_ANDR_PR_MST");

    		// Columns are read by position, so the getString indexes below must follow the order
    		// of the SELECT list above.
    		cursor = _db.rawQuery(sql.toString(), null);

    		while (cursor.moveToNext()) {

    			TbAndrPRMstVO tbAndrPRMstVO = new TbAndrPRMstVO();

	        	String trans_flg = cursor.getString( 0 );
	        	String pr_text1 = cursor.getString( 1 );
	        	String pr_text2 = cursor.getString( 2 );
	        	String reg_date = cursor.getString( 3 );
	        	String img_no = cursor.getString( 4 );
	        	String img_url = cursor.getString( 5 );

	        	tbAndrPRMstVO.trans_flg = trans_flg;
	        	tbAndrPRMstVO.pr_text1 = pr_text1;
	        	tbAndrPRMstVO.pr_text2 = pr_text2;
	        	tbAndrPRMstVO.reg_date = reg_date;
	        	tbAndrPRMstVO.img_no = img_no;
	        	tbAndrPRMstVO.img_url = img_url;

	        	tbAndrPRMstVOList.add(tbAndrPRMstVO);
	        }

		} catch (Exception e) {
			DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_PR_MST error", 3);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tbAndrPRMstVOList;

	}

	public void delete() {
		try {
			_db.beginTransaction();

			// DBの操作
			try {
				// Removes all rows. Errors are only logged, so callers cannot tell whether the
				// table was actually cleared.
				_db.delete("TB_ANDR_PR_MST", null, null);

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
	 * @param aTbAndrPRMstVO
	 *
	 * */
	public int insert(TbAndrPRMstVO aTbAndrPRMstVO) {

		int rcnt = 0;

		try {

			ContentValues values = new ContentValues();

			values.put("trans_flg", aTbAndrPRMstVO.trans_flg);
			values.put("pr_text1", aTbAndrPRMstVO.pr_text1);
			values.put("pr_text2", aTbAndrPRMstVO.pr_text2);
			values.put("reg_date", aTbAndrPRMstVO.reg_date);
			values.put("img_no", aTbAndrPRMstVO.img_no);
			values.put("img_url", aTbAndrPRMstVO.img_url);

			_db.beginTransaction();

			// DBの操作
			try {
				// Nothing is deleted first, so repeated calls add more rows. The returned 1 counts
				// the row only when a positive row ID came back, and 0 covers both a failed insert
				// and an exception.
				if (_db.insert("TB_ANDR_PR_MST", null, values) > 0) {
					_db.setTransactionSuccessful();

					rcnt = 1;
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			// Any other exception lands here and leaves rcnt at 0, for example a null
			// aTbAndrPRMstVO when its fields are read.
			DebugPrint.exceptionPrint("WHO", e);
		}

		return rcnt;
	}

	/**
	 * update
	 * @param aTbAndrPRMstVO
	 *
	 * */
	public void update(TbAndrPRMstVO aTbAndrPRMstVO) {
		try {

			ContentValues values = new ContentValues();

			values.put("trans_flg", aTbAndrPRMstVO.trans_flg);
			values.put("pr_text1", aTbAndrPRMstVO.pr_text1);
			values.put("pr_text2", aTbAndrPRMstVO.pr_text2);
			values.put("reg_date", aTbAndrPRMstVO.reg_date);
			values.put("img_no", aTbAndrPRMstVO.img_no);
			values.put("img_url", aTbAndrPRMstVO.img_url);

			_db.beginTransaction();

			// DBの操作
			try {
				// With no where clause, every row is overwritten with the same values. The
				// transaction is marked successful even when the table is empty and no rows
				// change.
				_db.update("TB_ANDR_PR_MST", values, null, null);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " update error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}
}
