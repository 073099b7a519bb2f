/*
 * Manages TB_ANDR_MYSAFENUMBER_MST, where each row ties a safe_number to a car_no, safe_msg and
 * service_end_date, with mst_no and sn_number also read back. This table keeps many rows: insert
 * adds a row without clearing, and rows are removed either all at once or by safe_number. Lookups
 * return either every row as a list or the first row for a number that has both a car number and a
 * message. update rewrites those two fields for a given number. Each method uses its own cursor or
 * transaction and logs errors instead of throwing.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrSafeNumberVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * 안심번호의 DAO
 *
 */
public class TbAndrSafeNumberDAO extends BaseDAO {
    private static final String CLASS_NAME = "TbAndrSafeNumberDAO";


    public TbAndrSafeNumberDAO(SQLiteDatabase db) {
        super(db);
    }    
    
    /**
     * 안심번호 리스트 검색
     */
	public ArrayList<TbAndrSafeNumberVO> selectTB_ANDR_MYSAFENUMBER_MST() {
		// Rows are added in cursor order. An empty table or a failed query yields an empty list,
		// never null, and an error part way through returns the rows read so far.
		ArrayList<TbAndrSafeNumberVO> tbSafeArray = new ArrayList<TbAndrSafeNumberVO>();
        Cursor c = null;
        TbAndrSafeNumberVO tbAndrSafeVO;
        try {                           
            c = _db.rawQuery("SELECT mst_no, safe_number, sn_number, car_no, safe_msg, service_end_date "
            		+ "FROM TB_ANDR_MYSAFENUMBER_MST", null);
            
            while(c.moveToNext()) { 
            	// A fresh VO per row is needed because the list keeps references; reusing one
            	// object would make every entry show the last row.
            	tbAndrSafeVO = new TbAndrSafeNumberVO();
            	tbAndrSafeVO.mst_no = c.getString(0);
            	tbAndrSafeVO.safe_number = c.getString(1);
            	tbAndrSafeVO.sn_number = c.getString(2);
            	tbAndrSafeVO.car_no = c.getString(3);
            	tbAndrSafeVO.safe_msg = c.getString(4);
            	tbAndrSafeVO.service_end_date = c.getString(5);
            	
            	tbSafeArray.add(tbAndrSafeVO);
            }
            
        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", "TbAndrSafeNumberDAO selectTB_ANDR_MYSAFENUMBER_MST error", 3);
        } finally{
            if (c != null) {
                c.close();
            }
        }
        return tbSafeArray;
    }
    
    /*
     * deleted datas
     */
    public void delete() {
		try {
			_db.beginTransaction();
			
			try {  
				// A null where clause removes every row.
				_db.delete("TB_ANDR_MYSAFENUMBER_MST", null, null);	
				_db.setTransactionSuccessful();
				
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrSafeNumberDAO delete error", 3);
			} finally {
				_db.endTransaction();
			}

		} catch(Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
			
		}
    }
    
    /*
     * deleted datas
     */
    public void delete_target(String safeNumber) {
		try {
			// The number is bound as a parameter, so every row whose safe_number equals it is
			// removed; when nothing matches, nothing is deleted and no error occurs.
			String[] selectionArgs = new String[] {safeNumber};
			
			_db.beginTransaction();
			
			try {  
				_db.delete("TB_ANDR_MYSAFENUMBER_MST", "safe_number=? ", selectionArgs);	
				_db.setTransactionSuccessful();
				
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", "TbAndrSafeNumberDAO delete error", 3);
			} finally {
				_db.endTransaction();
			}
    		
    	} catch(Exception e) {
    		DebugPrint.exceptionPrint("WHO", e);
    		
    	}
  } 
	    
    /**
     * insert
     */
    public void insert(TbAndrSafeNumberVO vo) {
    	try {            
            // Only these four columns are written; mst_no and sn_number get whatever the table
            // defines for them, and nothing here checks for an existing row with the same
            // safe_number.
            ContentValues values = new ContentValues();
            values.put("safe_number", vo.safe_number);
            values.put("car_no", vo.car_no);
            values.put("safe_msg", vo.safe_msg);
            values.put("service_end_date", vo.service_end_date);
            
            // No delete comes before the insert, so each call adds another row.
            _db.beginTransaction();
            try {
                _db.insert("TB_ANDR_MYSAFENUMBER_MST", null, values);	
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
            	DebugPrint.debugLog("WHO", "TbAndrSafeNumberDAO insert error", 3);
            } finally {
            	_db.endTransaction();
            }
    		
    	} catch (Exception e) {
    		DebugPrint.exceptionPrint("WHO", e);
    		
    	} 
    }
    
    /*
     * find datas the same text of 안심번호
     */
   public TbAndrSafeNumberVO selectTB_ANDR_MYSAFENUMBER_MST_TARGET(String targetNumber) {
	   // This VO is returned as is when no row qualifies, so callers get an empty VO rather than
	   // null.
	   TbAndrSafeNumberVO vo = new TbAndrSafeNumberVO();
       Cursor c = null;
       try {                           
           StringBuffer sql = new StringBuffer();
           sql.append("SELECT ");
           sql.append("mst_no, ");
           sql.append("safe_number, ");
           sql.append("car_no, ");
           sql.append("safe_msg, service_end_date ");           
           sql.append("FROM TB_ANDR_MYSAFENUMBER_MST ");
           sql.append("WHERE safe_number = ?");
    

           // String.valueOf turns a null targetNumber into the text "null", so a null argument
           // searches for that literal instead of throwing.
           c = _db.rawQuery(sql.toString(), new String[] {String.valueOf(targetNumber)});
           
           // The loop takes the first row in cursor order that passes the check below. For
           // example, with rows (A, blank car, msg) and (A, car, msg) for safe_number A, the
           // second row is chosen.
           while(c.moveToNext()) {                	
        	   String mstNo = c.getString(0);
        	   String safeNumber = c.getString(1);
        	   String carNo = c.getString(2);
        	   String safeMsg = c.getString(3);
        	   String serviceEndDate = c.getString(4);
        	   
        	   // rows without both car number and message are skipped
        	   if (!CommonUtil.isNotNullBlank(carNo) || !CommonUtil.isNotNullBlank(safeMsg)) continue;
        	   
        	   // Fields are copied only after the check passes, so a rejected row leaves no
        	   // partial data in the VO.
        	   vo.mst_no = mstNo;
        	   vo.safe_number = safeNumber;
        	   vo.car_no = carNo;
        	   vo.safe_msg = safeMsg;
        	   vo.service_end_date = serviceEndDate;
        	   break;
           }
           
       } catch (Exception e) {
    	   DebugPrint.debugLog("WHO", "TbAndrSafeNumberDAO selectTB_ANDR_MYSAFENUMBER_MST error", 3);
       } finally{ 
           if (c != null) {
               c.close();
           }
       }

       return vo;
   }
   

    
	/**
	 * 업데이트
	 */
	public void update(String safeNumberFrom, TbAndrSafeNumberVO vo) {
    	try {      
    		// Only car_no and safe_msg change; safe_number and service_end_date keep their values.
    		// A safeNumberFrom that matches no row updates zero rows without error.
    		ContentValues values = new ContentValues();
    		values.put("car_no", vo.car_no);
    		values.put("safe_msg", vo.safe_msg);
    		String[] selectionArgs = new String[] {safeNumberFrom};
    		
    		_db.beginTransaction();
    		
    		try {  
    			_db.update("TB_ANDR_MYSAFENUMBER_MST", values, "safe_number=?", selectionArgs);	
    			_db.setTransactionSuccessful();
    			
    		} catch (SQLException e) {
    			// SQLException is printed and logged here, and the transaction then ends without
    			// being marked successful, so no rows change.
    			e.printStackTrace();
    			DebugPrint.debugLog("WHO", "TbAndrSafeNumberDAO update error", 3);
    		} finally {
    			_db.endTransaction();
    		}
    		
    	} catch(Exception e) {
    		DebugPrint.exceptionPrint("WHO", e);
    		
    	}    	
    }
}
