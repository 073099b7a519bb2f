/*
 * Keeps eval_date and eval_flg in TB_ANDR_GPLAY_EVAL_MST as strings. select returns all rows and
 * delete empties the table. insert calls delete and then adds one row in the same transaction, so
 * the replacement either commits or rolls back as a whole. Errors are logged through DebugPrint
 * and never reach the caller.
 */
package com.cyvelix.evine.who.db.dao.global;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvelix.evine.who.db.dao.BaseDAO;
import com.cyvelix.evine.who.db.vo.global.TbAndrGPlayEvalMSTVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrGPlayEvalMSTDAO extends BaseDAO {
	
	private static final String CLASS_NAME = "TbAndrGPlayEvalMSTDAO";
	
	public TbAndrGPlayEvalMSTDAO(SQLiteDatabase db) {
		super(db);
	}
	
	public ArrayList<TbAndrGPlayEvalMSTVO> selectTB_ANDR_GPLAY_EVAL_MST() {
		ArrayList<TbAndrGPlayEvalMSTVO> vos = new ArrayList<TbAndrGPlayEvalMSTVO>();
		
		StringBuilder sbQ = new StringBuilder()
		.append("SELECT eval_date, eval_flg FROM TB_ANDR_GPLAY_EVAL_MST");
		
		String query = sbQ.toString();
		
		Cursor cursor = null;
		
		try {
			cursor = _db.rawQuery(query, null);
			while(cursor.moveToNext()) {
				TbAndrGPlayEvalMSTVO vo = new TbAndrGPlayEvalMSTVO();
				
				// Reads follow the SELECT column order, so index 0 is eval_date and 1 is eval_flg.
				int index = 0;
				
				vo.eval_date = cursor.getString(index++);
				vo.eval_flg = cursor.getString(index++);
				
				vos.add(vo);
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", "TbAndrGPlayEvalMSTDAO selectTB_ANDR_GPLAY_EVAL_MST error", Log.DEBUG);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return vos;
	}

	/**
	 * Null where clause and arguments delete every row. When insert calls this, the transaction
	 * nests inside insert's.
	 */
	public void delete() {
		try {
			String whereClause = null;
			String whereArgs[] = null;
			
			_db.beginTransaction();
			
			try {
				_db.delete("TB_ANDR_GPLAY_EVAL_MST", whereClause, whereArgs);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrGPlayEvalMSTDAO delete error", Log.DEBUG);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	public void insert(TbAndrGPlayEvalMSTVO vo) {
		try {
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("eval_date", vo.eval_date);
			contentValues.put("eval_flg", vo.eval_flg);
			
			_db.beginTransaction();
			
			try {
				delete();
				
				// Only a row id other than -1 marks the transaction successful. On -1,
				// endTransaction also undoes the delete, so the previous row survives.
				if (_db.insert("TB_ANDR_GPLAY_EVAL_MST", null, contentValues) != -1) {
					_db.setTransactionSuccessful();
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrGPlayEvalMSTDAO insert error", Log.DEBUG);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

}
