/*
 * Keeps the SMS popup's x and y position strings in table TB_ANDR_SMSPOPUP_SET, using the database
 * handle that is passed to the constructor and inherited from BaseDAO. Both insert methods delete
 * every row and then add one row inside a single transaction, so a committed write leaves exactly
 * one row; the Y update rewrites that row and the select reads it back. Every method catches its
 * own exceptions and logs them through DebugPrint. Callers see a failure only as an empty list, a
 * 0 result or an unchanged table.
 */
package com.cyvelix.evine.who.db.dao.smsmms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.dao.BaseDAO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSPopupSetVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**** SMS 팝업 위치정보 저장 ****/
public class TbAndrSMSPopupSetDAO extends BaseDAO{
	private static final String CLASS_NAME = "TbAndrSMSPopupSetDAO";	
	
	public TbAndrSMSPopupSetDAO(SQLiteDatabase _db){
		super(_db);
	}
	
	// 전체 레코드 선택
	public ArrayList<TbAndrSMSPopupSetVO> selectTB_ANDR_SMSPOPUP_SET(){
		// Never returns null. The list is empty when the table has no rows or the query fails at
		// once, and it holds only the rows read so far when a later row fails.
		ArrayList<TbAndrSMSPopupSetVO> arrList = new ArrayList<TbAndrSMSPopupSetVO>();
		TbAndrSMSPopupSetVO vo = null;
		Cursor cursor = null;
		
		String smspopup_pos_x = "";
		String smspopup_pos_y = "";
		
		try{
			cursor = _db.rawQuery("SELECT smspopup_pos_x, smspopup_pos_y" +
					" FROM TB_ANDR_SMSPOPUP_SET", null);
			
			while(cursor.moveToNext()){
				vo = new TbAndrSMSPopupSetVO();
				
                // Columns are read by position, so indexes 0 and 1 must match the order of the
                // SELECT list. A NULL column comes back as null.
                smspopup_pos_x = cursor.getString(0);
                smspopup_pos_y = cursor.getString(1);
                
                vo.smspopup_pos_x = smspopup_pos_x;
                vo.smspopup_pos_y = smspopup_pos_y;
                
          
                arrList.add(vo);
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_SMSPOPUP_SET error", 3);
		} finally {
			// The cursor is still null here if rawQuery threw before it could be assigned.
			if(cursor != null){
				cursor.close();
			}
		}
		return arrList;
	}	

	// 테이블 초기화
	public void delete(){
		try {
			// beginTransaction sits outside the inner try, so endTransaction runs only for a
			// transaction that actually began.
			_db.beginTransaction();
			
			try {
				// A null where-clause removes every row. When insert calls this method, it runs as
				// a nested transaction inside the caller's, so it commits or rolls back together
				// with the caller's transaction.
				_db.delete("TB_ANDR_SMSPOPUP_SET", null, null);
				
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
	
	// 삽입
	public void insert(TbAndrSMSPopupSetVO vo){
		try {
			// A null vo throws on the next line, before any transaction opens, and the exception
			// lands in the outer catch.
			ContentValues val = new ContentValues();
			
			val.put("smspopup_pos_x", vo.smspopup_pos_x);
			val.put("smspopup_pos_y", vo.smspopup_pos_y);
			
			// The delete and the insert share this transaction. When insert returns -1, the
			// transaction is never marked successful, so endTransaction also rolls back the delete
			// and the previous row survives.
			_db.beginTransaction();
			
			try {
				delete();	
				if (_db.insert("TB_ANDR_SMSPOPUP_SET", null, val) != -1) {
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
	
	// 삽입
	public int insertResult(TbAndrSMSPopupSetVO vo){
		// Returns 1 only when the new row gets a positive row id and the transaction is marked to
		// commit. Returns 0 when insert gives -1, on any caught exception, or when vo is null.
		int iResult = 0;
		
		try {
			ContentValues val = new ContentValues();
			
			val.put("smspopup_pos_x", vo.smspopup_pos_x);
			val.put("smspopup_pos_y", vo.smspopup_pos_y);
			
			_db.beginTransaction();
			
			try {
				delete();	
				// Success here needs a row id above 0, whereas insert accepts any value other than
				// -1.
				if (_db.insert("TB_ANDR_SMSPOPUP_SET", null, val)>0){
					_db.setTransactionSuccessful();
					iResult = 1;
				}else{
					iResult = 0;
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
			} finally {
				_db.endTransaction();
			}
			
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
		
		return iResult;
	}
	
	// Y 좌표 업데이트
	public void updateTB_ANDR_SMSPopup_SET_PosY(String pos_y){
		try {
			ContentValues val = new ContentValues();
			
			val.put("smspopup_pos_y", pos_y);
			
			_db.beginTransaction();
			
			try {	
				// A null where-clause rewrites pos_y on every row, normally the single row left by
				// insert. On an empty table nothing is written and no row is created.
				_db.update("TB_ANDR_SMSPOPUP_SET", val, null, null);
				
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " updateTB_ANDR_SMSPopup_SET_PosY error", 3);
			} finally {
				_db.endTransaction();
			}
			
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}		
}
