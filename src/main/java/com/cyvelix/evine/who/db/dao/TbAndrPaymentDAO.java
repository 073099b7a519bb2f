/*
 * Stores one purchase order record in TB_PAYMENT (order_date, order_id, order_no, order_dev) and
 * reads it back. insert replaces whatever rows exist with the given VO inside one transaction. The
 * three select methods run the same LIMIT 1 query: selectData returns the whole row as a VO, while
 * selectOrderId and selectOrderDate each return one column as a String. All methods log exceptions
 * instead of throwing them.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrPaymentVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

public class TbAndrPaymentDAO extends BaseDAO {           
    private static final String CLASS_NAME = "TbAndrPaymentDAO";

    public TbAndrPaymentDAO(SQLiteDatabase db) {
        super(db);
    }
	    
    /**
     * 全データ検索
     */  
    public TbAndrPaymentVO selectData() {
    	
    	// If the table is empty or the query throws, this VO comes back with every field at its
    	// initial value.
    	TbAndrPaymentVO vo = new TbAndrPaymentVO();
        Cursor c = null;
        try {
        	c = _db.rawQuery("SELECT order_date, order_id, order_no, order_dev FROM TB_PAYMENT LIMIT 1", null);
            
            // Column indexes 0 to 3 follow the order of the SELECT list, so changing the query
            // means changing these indexes too.
            while(c.moveToNext()) {
            	vo.order_date = c.getString(0);
    			vo.order_id = c.getString(1);
    			vo.order_no = c.getString(2);
    			vo.order_dev = c.getString(3);
            }    

        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", "TbAndrPayemntDAO selectData error", 3);
        } finally{ 
            if (c != null) {
                c.close();
            }
        }
        return vo;
    }
    /**
     * 選択オペレーション  orderId
     */  
    public String selectOrderId() {
    	
    	// This stays "" when no row exists or the query fails, so callers must read "" as "no
    	// order stored".
    	String orderId = "";
    	TbAndrPaymentVO vo = new TbAndrPaymentVO();
        Cursor c = null;
        try {
        	c = _db.rawQuery("SELECT order_date, order_id, order_no, order_dev FROM TB_PAYMENT LIMIT 1", null);
            
            while(c.moveToNext()) {
            	vo.order_date = c.getString(0);
    			vo.order_id = c.getString(1);
    			vo.order_no = c.getString(2);
    			vo.order_dev = c.getString(3);
    			// Only order_id leaves this method; the other columns fill a local VO that is
    			// never returned.
    			orderId = vo.order_id;
            }    

        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", "TbAndrPayemntDAO selectData error", 3);
        } finally{ 
            if (c != null) {
                c.close();
            }
        }
        return orderId;
    }
    /**
     * 選択オペレーション  orderDate
     */  
    public String selectOrderDate() {
    	
    	String orderDate = "";
    	TbAndrPaymentVO vo = new TbAndrPaymentVO();
        Cursor c = null;
        try {
        	c = _db.rawQuery("SELECT order_date, order_id, order_no, order_dev FROM TB_PAYMENT LIMIT 1", null);
            
            while(c.moveToNext()) {
            	vo.order_date = c.getString(0);
    			vo.order_id = c.getString(1);
    			vo.order_no = c.getString(2);
    			vo.order_dev = c.getString(3);
    			// Only order_date leaves this method; the other columns fill a local VO that is
    			// never returned.
    			orderDate = vo.order_date;
            }    

        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", "TbAndrPayemntDAO selectData error", 3);
        } finally{ 
            if (c != null) {
                c.close();
            }
        }
        return orderDate;
    }
    /**
     * 全データ削除
     */
    public void deleteData() {
    	try {
			_db.beginTransaction();
			
			try {  
				// A null where clause removes every row.
				_db.delete("TB_PAYMENT", null, null);	
				_db.setTransactionSuccessful();
				
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrPayemntDAO delete error", 3);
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
    public void insert(TbAndrPaymentVO vo) {
    	try { 
            
            // All four VO fields are written, and a null field is stored as SQL NULL by
            // ContentValues.
            ContentValues values = new ContentValues();
            values.put("order_date", vo.order_date);
            values.put("order_id", vo.order_id);
            values.put("order_no", vo.order_no);
            values.put("order_dev", vo.order_dev);
            
            // deleteData runs as a nested transaction; if it ends unsuccessful, Android rolls back
            // this outer transaction as well, so the insert is discarded with it.
            _db.beginTransaction();
            try {
            	this.deleteData();                                             
                _db.insert("TB_PAYMENT", null, values);	
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
            	DebugPrint.debugLog("WHO", "TbAndrPayemntDAO insert error", 3);
            } finally {
            	_db.endTransaction();
            }
    		
    	} catch (Exception e) {
    		DebugPrint.exceptionPrint("WHO", e);
    		
    	} 
    }  
}
