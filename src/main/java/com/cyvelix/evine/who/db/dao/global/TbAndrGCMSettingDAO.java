/*
 * Stores gcm_agree and gcm_agree_flg in TB_ANDR_GCM_SETTING as strings. Reads return every row.
 * Both insert variants clear the table and add one row in a single transaction, so a failed insert
 * keeps the old contents. insertResult differs from insert in its success test and in reporting
 * the outcome as 1 or 0.
 */
package com.cyvelix.evine.who.db.dao.global;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvelix.evine.who.db.dao.BaseDAO;
import com.cyvelix.evine.who.db.vo.global.TbAndrGCMSettingVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrGCMSettingDAO extends BaseDAO {
	
	private static final String CLASS_NAME = "TbAndrGCMSettingDAO";
	
	public TbAndrGCMSettingDAO(SQLiteDatabase db) {
		super(db);
	}
	
	/**
	 * An empty table gives an empty list. On an error, the failure is logged and the rows read
	 * before it are returned.
	 */
	public ArrayList<TbAndrGCMSettingVO> selectTB_ANDR_GCM_SETTING() {
		ArrayList<TbAndrGCMSettingVO> vos = new ArrayList<TbAndrGCMSettingVO>();
		
		StringBuilder sbQ = new StringBuilder()
		.append("SELECT gcm_agree, gcm_agree_flg FROM TB_ANDR_GCM_SETTING");
		
		String query = sbQ.toString();
		
		Cursor cursor = null;
		
		try {
			cursor = _db.rawQuery(query, null);
			while(cursor.moveToNext()) {
				TbAndrGCMSettingVO vo = new TbAndrGCMSettingVO();
				
				int index = 0;
				
				vo.gcm_agree = cursor.getString(index++);
				vo.gcm_agree_flg = cursor.getString(index++);
				
				vos.add(vo);
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", "TbAndrGCMSettingDAO selectTB_ANDR_GCM_SETTING error", Log.DEBUG);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return vos;
	}
	

	/**
	 * Clears the whole table, because the where clause and arguments are null. Inside insert's
	 * transaction, failing here without marking success makes the outer transaction roll back.
	 */
	public void delete() {
		try {
			String whereClause = null;
			String whereArgs[] = null;
			
			_db.beginTransaction();
			
			try {
				_db.delete("TB_ANDR_GCM_SETTING", whereClause, whereArgs);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrGCMSettingDAO delete error", Log.DEBUG);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	public void insert(TbAndrGCMSettingVO vo) {
		try {
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("gcm_agree", vo.gcm_agree);
			contentValues.put("gcm_agree_flg", vo.gcm_agree_flg);
			
			_db.beginTransaction();
			
			try {
				delete();
				
				if (_db.insert("TB_ANDR_GCM_SETTING", null, contentValues) != -1) {
					_db.setTransactionSuccessful();
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrGCMSettingDAO insert error", Log.DEBUG);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	/**
	 * Returns 1 only when the new row id is greater than 0, the same case that marks the
	 * transaction successful. Any other id, a caught exception or a null vo returns 0 with nothing
	 * committed. For example, an insert that returns -1 leaves result at 0 and rolls back the
	 * earlier delete.
	 */
	public int insertResult(TbAndrGCMSettingVO vo) {
		int result = 0;
		
		try {
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("gcm_agree", vo.gcm_agree);
			contentValues.put("gcm_agree_flg", vo.gcm_agree_flg);
			
			_db.beginTransaction();
			
			try {
				delete();
				
				if (_db.insert("TB_ANDR_GCM_SETTING", null, contentValues) > 0) {
					_db.setTransactionSuccessful();
					result = 1;
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrGCMSettingDAO insert error", Log.DEBUG);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
		
		return result;
	}
	
}
