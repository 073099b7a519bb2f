/*
 * Keeps two single-row SQLite tables: TB_PAY_CHECK, holding a check_date and pay_flg, and
 * TB_ANDR_SUBSINFO, holding one subs_price string. Each insert method empties its table and adds
 * one row inside a single enclosing transaction, and each select method reads one row with LIMIT
 * 1. Every method catches and logs its own exceptions, so callers never see a failure and get
 * default values or an unchanged table instead.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrPayCheckVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

/**
 * Every method works through the _db connection inherited from BaseDAO, which the constructor
 * hands over, so callers must pass an open database.
 */
public class TbAndrPayCheckDAO extends BaseDAO {           
    private static final String CLASS_NAME = "TbAndrPayCheckDAO";

    public TbAndrPayCheckDAO(SQLiteDatabase db) {
        super(db);
    }
    
    /**
     * 最後の支払状態チェック日取得
     */  
    public TbAndrPayCheckVO selectData() {
    	
    	// This VO is returned even when no row exists or the query fails, with check_date left at
    	// the VO's initial value; only check_date is copied from the row.
    	TbAndrPayCheckVO vo = new TbAndrPayCheckVO();
        Cursor c = null;
        try {
        	c = _db.rawQuery("SELECT check_date, pay_flg FROM TB_PAY_CHECK LIMIT 1", null);
            
            // LIMIT 1 means this loop body runs at most once.
            while(c.moveToNext()) {
                vo.check_date = c.getString(0);
            }    

        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", "TbAndrEndAdDAO selectData error", 3);
        } finally{ 
            if (c != null) {
                c.close();
            }
        }
        return vo;
    }
    
    /**
     * 全データ削除
     */
    public void deleteData() {
    	try {
			_db.beginTransaction();
			
			try {  
				// A null where clause removes every row in the table.
				_db.delete("TB_PAY_CHECK", null, null);	
				_db.setTransactionSuccessful();
				
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrEndAdDAO delete error", 3);
			} finally {
				_db.endTransaction();
			}

		} catch(Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
			
		} 
    }
    
    /**
     * インサート
     *
     */
    public void insert(TbAndrPayCheckVO vo) {
    	try {

    		/* 現在のミリ秒 */
            CommWhoUtil.getNowTimeToLong();
            
            ContentValues values = new ContentValues();
            values.put("check_date", vo.check_date);
            values.put("pay_flg", vo.pay_flg);
            
            // deleteData opens a nested transaction inside this one; Android's SQLiteDatabase
            // rolls the whole outer transaction back if a nested one ends without being marked
            // successful, so a failed delete also discards this insert.
            _db.beginTransaction();
            try {
            	this.deleteData();                                             
                _db.insert("TB_PAY_CHECK", null, values);	
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
            	DebugPrint.debugLog("WHO", "TbAndrEndAdDAO insert error", 3);
            } finally {
            	_db.endTransaction();
            }
    		
    	} catch (Exception e) {
    		DebugPrint.exceptionPrint("WHO", e);
    		
    	} 
    }
    /**
     * 購入文言引渡書選択
     */
    public String selectSubPrice() {
    	
    	// An empty string is returned when TB_ANDR_SUBSINFO has no row or the query throws, so
    	// callers cannot tell those two cases apart.
    	String  str = "";
    	Cursor c = null;
    	try {
    		c = _db.rawQuery("SELECT subs_price FROM TB_ANDR_SUBSINFO LIMIT 1", null);

    		while(c.moveToNext()) {
    			str = c.getString(0);
    		}    
    		
    	} catch (Exception e) {
        	DebugPrint.debugLog("WHO", "TbAndrEndAdDAO selectData error", 3);
    	} finally{ 
    		if (c != null) {
    			c.close();
    		}
    	}
    	return str;
    }
    
    /**
     * 全データ削除
     */
    public void deleteSubPrice() {
    	try {
			_db.beginTransaction();
			
			try {  
				_db.delete("TB_ANDR_SUBSINFO", null, null);	
				_db.setTransactionSuccessful();
				
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrEndAdDAO delete error", 3);
			} finally {
				_db.endTransaction();
			}

		} catch(Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
			
		} 
    }
    
    /**
     * インサート
     *
     */
    public void insertSubPrice(String vo) {
    	try {
            
            ContentValues values = new ContentValues();
            // The parameter is the subs_price text itself, not a VO, and it is stored as given.
            values.put("subs_price", vo);
            
            // This follows the same delete-then-insert pattern as insert, so the delete and the
            // new subs_price row commit or roll back together.
            _db.beginTransaction();
            try {
            	this.deleteSubPrice();                                             
                _db.insert("TB_ANDR_SUBSINFO", null, values);	
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
            	DebugPrint.debugLog("WHO", "TbAndrEndAdDAO insert error", 3);
            } finally {
            	_db.endTransaction();
            }
    		
    	} catch (Exception e) {
    		DebugPrint.exceptionPrint("WHO", e);
    		
    	} 
    }
}
