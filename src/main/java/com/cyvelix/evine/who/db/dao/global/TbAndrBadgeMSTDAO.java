/*
 * Stores badge counters and a badge flag in the SQLite table TB_ANDR_BADGE_MST, reading and
 * writing every value as a string. insert replaces the table contents with one row, and each of
 * the three update methods rewrites one column on every row. Because insert keeps the table to
 * that single row, the updates act on it. Each write runs in a transaction on the inherited _db,
 * and failures go to DebugPrint rather than being thrown, so callers get no signal that a write
 * failed.
 */
package com.cyvelix.evine.who.db.dao.global;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvelix.evine.who.db.dao.BaseDAO;
import com.cyvelix.evine.who.db.vo.global.TbAndrBadgeMSTVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrBadgeMSTDAO extends BaseDAO {
	
	private static final String CLASS_NAME = "TbAndrBadgeMSTDAO";
	
	public TbAndrBadgeMSTDAO(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Returns one VO per row in cursor order. An empty table yields an empty list, and an
	 * exception mid-read yields only the rows read before it.
	 */
	public ArrayList<TbAndrBadgeMSTVO> selectTB_ANDR_BADGE_MST() {
		ArrayList<TbAndrBadgeMSTVO> vos = new ArrayList<TbAndrBadgeMSTVO>();
		
		StringBuilder sbQ = new StringBuilder()
		.append("SELECT badge_cnt, badge_flg, call_badge_cnt, sms_badge_cnt FROM TB_ANDR_BADGE_MST");
		
		String query = sbQ.toString();
		
		Cursor cursor = null;
		
		try {
			cursor = _db.rawQuery(query, null);
			while(cursor.moveToNext()) {
				TbAndrBadgeMSTVO vo = new TbAndrBadgeMSTVO();
				
				// The index walks the columns in the order of the SELECT list, so changing the
				// query's columns means changing these reads to match.
				int index = 0;
				
				vo.badge_cnt = cursor.getString(index++);
				vo.badge_flg = cursor.getString(index++);
				vo.call_badge_cnt = cursor.getString(index++);
				vo.sms_badge_cnt = cursor.getString(index++);
				
				vos.add(vo);
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", "TbAndrBadgeMSTDAO selectTB_ANDR_BADGE_MST error", Log.DEBUG);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return vos;
	}
	
	/**
	 * A null where clause removes every row. When insert calls this, the transaction nests inside
	 * the caller's, and on Android an inner transaction that ends without being marked successful
	 * makes the outer one roll back.
	 */
	public void delete() {
		try {
			String whereClause = null;
			String whereArgs[] = null;
			
			_db.beginTransaction();
			
			try {
				_db.delete("TB_ANDR_BADGE_MST", whereClause, whereArgs);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrBadgeMSTDAO delete error", Log.DEBUG);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	public void insert(TbAndrBadgeMSTVO vo) {
		try {
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("badge_cnt", vo.badge_cnt);
			contentValues.put("badge_flg", vo.badge_flg);
			contentValues.put("call_badge_cnt", vo.call_badge_cnt);
			contentValues.put("sms_badge_cnt", vo.sms_badge_cnt);
			
			// delete and insert share this transaction so the table is replaced as a unit. If
			// insert returns -1, the transaction is never marked successful, and endTransaction
			// rolls back the delete too, leaving the old row in place.
			_db.beginTransaction();
			
			try {
				delete();
				
				if (_db.insert("TB_ANDR_BADGE_MST", null, contentValues) != -1) {
					_db.setTransactionSuccessful();
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrBadgeMSTDAO insert error", Log.DEBUG);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}
	
	/**
	 * With no where clause this sets badge_cnt on all rows. On an empty table it changes nothing
	 * and reports nothing.
	 */
	public void updateBadgeCNT_TB_ANDR_BADGE_MST(String badge_cnt) {
		try {
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("badge_cnt", badge_cnt);
			
			String whereClause = null;
			String whereArgs[] = null;
			
			_db.beginTransaction();
			
			try {
				_db.update("TB_ANDR_BADGE_MST", contentValues, whereClause, whereArgs);
				_db.setTransactionSuccessful();
			} catch (SQLException sqle) {
				DebugPrint.debugLog("WHO", "TbAndrBadgeMSTDAO updateBadgeCNT_TB_ANDR_BADGE_MST error", Log.DEBUG);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	/**
	 * Only call_badge_cnt is put, so the other columns keep their values.
	 */
	public void updateCallBadgeCNT_TB_ANDR_BADGE_MST(String call_badge_cnt) {
		try {
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("call_badge_cnt", call_badge_cnt);
			
			String whereClause = null;
			String whereArgs[] = null;
			
			_db.beginTransaction();
			
			try {
				_db.update("TB_ANDR_BADGE_MST", contentValues, whereClause, whereArgs);
				_db.setTransactionSuccessful();
			} catch (SQLException sqle) {
				DebugPrint.debugLog("WHO", "TbAndrBadgeMSTDAO updateCallBadgeCNT_TB_ANDR_BADGE_MST error", Log.DEBUG);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}
	
	public void updateSMSBadgeCNT_TB_ANDR_BADGE_MST(String sms_badge_cnt) {
		try {
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("sms_badge_cnt", sms_badge_cnt);
			
			String whereClause = null;
			String whereArgs[] = null;
			
			_db.beginTransaction();
			
			try {
				_db.update("TB_ANDR_BADGE_MST", contentValues, whereClause, whereArgs);
				_db.setTransactionSuccessful();
			} catch (SQLException sqle) {
				DebugPrint.debugLog("WHO", "TbAndrBadgeMSTDAO updateSMSBadgeCNT_TB_ANDR_BADGE_MST error", Log.DEBUG);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

}
