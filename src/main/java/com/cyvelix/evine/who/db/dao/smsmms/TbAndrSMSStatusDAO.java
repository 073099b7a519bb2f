/*
 * Stores one init flag and ten flag strings in TB_ANDR_SMS_STATUS, using the database handle
 * inherited from BaseDAO. insert clears the table through delete and adds one row in the same
 * transaction, so a committed insert leaves a single row, which selectTB_ANDR_SMS_STATUS returns
 * inside a list. Failures are logged through DebugPrint and are never thrown to the caller.
 */
package com.cyvelix.evine.who.db.dao.smsmms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.dao.BaseDAO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStatusVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrSMSStatusDAO extends BaseDAO {
	private static final String CLASS_NAME = "SMSStatusDAO";
	
	public TbAndrSMSStatusDAO(SQLiteDatabase _db){
		super(_db);
	}
	
	// 전체 레코드 선택
	public ArrayList<TbAndrSMSStatusVO> selectTB_ANDR_SMS_STATUS(){
		// The result is never null. It is empty when the table has no rows or the query fails
		// first, and partial when a later row fails.
		ArrayList<TbAndrSMSStatusVO> arrList = new ArrayList<TbAndrSMSStatusVO>();
		TbAndrSMSStatusVO vo = null;
		Cursor cursor = null;
		
		String init_flg = "";
		String flag1 = "";
		String flag2 = "";
		String flag3 = "";
		String flag4 = "";
		String flag5 = "";
		String flag6 = "";
		String flag7 = "";
		String flag8 = "";
		String flag9 = "";
		String flag10 = "";

		try{
			cursor = _db.rawQuery("SELECT init_flg, " +
					"flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9, flag10" +
					" FROM TB_ANDR_SMS_STATUS", null);
			
			while(cursor.moveToNext()){
				vo = new TbAndrSMSStatusVO();
				
				// Index 0 is init_flg and indexes 1 to 10 are flag1 to flag10, in the order of the
				// SELECT list. Changing that list means shifting these indexes.
				init_flg = cursor.getString(0);
				flag1 = cursor.getString(1);
                flag2 = cursor.getString(2);
                flag3 = cursor.getString(3);
                flag4 = cursor.getString(4);
                flag5 = cursor.getString(5);
                flag6 = cursor.getString(6);
                flag7 = cursor.getString(7);
                flag8 = cursor.getString(8);
                flag9 = cursor.getString(9);
                flag10 = cursor.getString(10);

                vo.init_flg = init_flg;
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
          
                arrList.add(vo);
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", "TbAndrSMSStatusDAO selectTB_ANDR_SMS_STATUS error", 3);
		} finally {			
			// The cursor stays null if rawQuery threw before it could be assigned.
			if(cursor != null){
				cursor.close();
			}
		}
		return arrList;
	}	

	// 테이블 초기화
	public void delete(){
		try {
			// beginTransaction is kept outside the inner try, so endTransaction only ends a
			// transaction that really started.
			_db.beginTransaction();
			
			try {
				// A null where-clause deletes every row. When insert calls this method, the delete
				// is nested in the caller's transaction and is committed or undone with it.
				_db.delete("TB_ANDR_SMS_STATUS", null, null);
				
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrSMSStatusDAO delete error", 3);
			} finally {
				_db.endTransaction();
			}
			
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}	

	// 삽입
	public void insert(TbAndrSMSStatusVO vo){
		try {
			ContentValues val = new ContentValues();
			
			// A null vo fails here with a NullPointerException, which the outer handler catches
			// before any transaction starts.
			val.put("init_flg", vo.init_flg);
			val.put("flag1", vo.flag1);
			val.put("flag2", vo.flag2);
			val.put("flag3", vo.flag3);
			val.put("flag4", vo.flag4);
			val.put("flag5", vo.flag5);
			val.put("flag6", vo.flag6);
			val.put("flag7", vo.flag7);
			val.put("flag8", vo.flag8);
			val.put("flag9", vo.flag9);
			val.put("flag10", vo.flag10);
			
			// delete runs nested inside this transaction. If insert returns -1, no success mark is
			// set, so endTransaction rolls back the delete as well and the old row is kept.
			_db.beginTransaction();
			
			try {
				delete();	
				if (_db.insert("TB_ANDR_SMS_STATUS", null, val) != -1) {
					_db.setTransactionSuccessful();
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrSMSStatusDAO insert error", 3);
			} finally {
				_db.endTransaction();
			}
			
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}		
}
