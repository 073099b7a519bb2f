/*
 * Stores and edits two log tables, TB_ANDR_SCH_CALL_POPUP_LOG and TB_ANDR_SCH_SMS_POPUP_LOG,
 * through the SQLite handle inherited from BaseDAO as _db, copying rows to and from
 * TbAndrSchPopupLogVO objects. The list selects return every row in descending log_date order. The
 * single-row selects match one exact log_date. A row-count query and an oldest-log_date query
 * exist mainly for the insert methods: once a table holds 150 or more rows, they delete the rows
 * sharing the smallest log_date before adding the new one. Every write runs in its own
 * beginTransaction/endTransaction pair and commits only if setTransactionSuccessful is reached;
 * updates also require at least one affected row. Exceptions are caught inside each method, so
 * callers get an empty list, null, zero or an unchanged table instead of an exception.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * Stateless apart from the inherited database handle, so one instance can serve both tables; each
 * public method opens and closes its own cursor or transaction.
 */
public class TbAndrSchPopupLogDAO extends BaseDAO{
	/** 클래스명 */
    private static final String CLASS_NAME ="TbAndrSchPopupLogDAO";
    
    /**
     * Hands the open database to BaseDAO; every query and write below goes through that handle as
     * _db, and this class never opens or closes the database itself.
     */
    public TbAndrSchPopupLogDAO(SQLiteDatabase db){
    	super(db);
    }  
    
    /**
     * Loads the whole call log, newest log_date first, into a new list that is never null. An
     * empty table gives an empty list. A failure mid-read returns the rows already added before
     * the exception.
     */
    public ArrayList<TbAndrSchPopupLogVO> selectSchCallPopupLog(){
    	ArrayList<TbAndrSchPopupLogVO> result = new ArrayList<TbAndrSchPopupLogVO>();//결과
		Cursor rs = null;
		try{	
			// The column order in this SELECT fixes the getString indices used below (log_date is
			// 0, saw_ment_detail is 14), so adding or moving a column means changing both places
			// together.
			rs = _db.rawQuery("SELECT log_date, target, info, likee, dislike, type_flg, block_flg, r_flg" +
					       ", newsch_flg, main_info, main_info_reg_flg, saw_flg" +
					       ", saw_block_flg, saw_ment, saw_ment_detail" +
					          " FROM TB_ANDR_SCH_CALL_POPUP_LOG" +
							  " ORDER BY log_date DESC" 
							 ,null);		
			// A fresh cursor sits before the first row, so moveToNext visits each row once and
			// returns false at once on an empty table.
			while(rs.moveToNext()){
				TbAndrSchPopupLogVO vo = new TbAndrSchPopupLogVO();
				String log_date      = rs.getString(0);
				String target        = rs.getString(1);
				String info      	 = rs.getString(2);	
				String likee         = rs.getString(3);
				String dislike       = rs.getString(4);
				String type_flg      = rs.getString(5);	
				String block_flg     = rs.getString(6);
				String r_flg         = rs.getString(7);
				
				String newsch_flg    = rs.getString(8);
				String main_info     = rs.getString(9);
				String main_info_reg_flg = rs.getString(10);
				String saw_flg           = rs.getString(11);
				String saw_block_flg     = rs.getString(12);
				String saw_ment          = rs.getString(13);
				String saw_ment_detail   = rs.getString(14);
							
				vo.log_date = log_date;
				vo.target = target;	
				vo.info = info;	
				vo.likee = likee;	
				vo.dislike = dislike;
				vo.type_flg = type_flg;
				vo.block_flg = block_flg;
				vo.r_flg = r_flg;
				
				vo.newsch_flg = newsch_flg;
				vo.main_info = main_info;			
				vo.main_info_reg_flg = main_info_reg_flg;
				vo.saw_flg = saw_flg;			
				vo.saw_block_flg = saw_block_flg;
				vo.saw_ment = saw_ment;
				vo.saw_ment_detail = saw_ment_detail;
						
				result.add(vo);			    	
			}				
		}catch(Exception e){
			// The exception is logged and dropped; the caller cannot tell a failed read from a
			// short table.
			DebugPrint.debugLog("WHO", CLASS_NAME+" selectSchCallPopupLog error", 3);
		}finally{
			// Closing in finally releases the cursor even after an exception; the null check
			// covers a rawQuery that threw before assigning rs.
			if(rs != null)rs.close();
		}
		return result;    	   	
    }
    
    /**
     * Looks up the call-log row whose log_date equals the argument and returns it, or null when
     * nothing matches or the query fails, so callers must null-check.
     */
    public TbAndrSchPopupLogVO selectSchCallPopupLogTarget(String log_date){
    	TbAndrSchPopupLogVO result = null;//결과
		Cursor rs = null;
		try{	
			StringBuffer qur = new StringBuffer();
			qur.append("SELECT log_date, target, info, likee, dislike, type_flg, block_flg, r_flg" +
				          ", newsch_flg, main_info, main_info_reg_flg, saw_flg" +
				          ", saw_block_flg, saw_ment, saw_ment_detail" +
						  " FROM TB_ANDR_SCH_CALL_POPUP_LOG" +
						  " WHERE log_date = ? ORDER BY log_date DESC LIMIT 1");

			// log_date is passed as a bind argument rather than spliced into the SQL, so quotes or
			// other SQL characters in it are treated as data.
			rs = _db.rawQuery(qur.toString()
							 ,new String[]{log_date});		
			// An if rather than a loop: LIMIT 1 yields at most one row. If several rows share the
			// same log_date, ORDER BY on that same column does not decide which of them comes
			// back.
			if(rs.moveToNext()){
				result = new TbAndrSchPopupLogVO();
				String logDate      = rs.getString(0);
				String target        = rs.getString(1);
				String info      	 = rs.getString(2);	
				String likee         = rs.getString(3);
				String dislike       = rs.getString(4);
				String type_flg      = rs.getString(5);	
				String block_flg     = rs.getString(6);
				String r_flg         = rs.getString(7);
				
				String newsch_flg    = rs.getString(8);
				String main_info     = rs.getString(9);
				String main_info_reg_flg = rs.getString(10);
				String saw_flg           = rs.getString(11);
				String saw_block_flg     = rs.getString(12);
				String saw_ment          = rs.getString(13);
				String saw_ment_detail   = rs.getString(14);
							
				result.log_date = logDate;
				result.target = target;	
				result.info = info;	
				result.likee = likee;	
				result.dislike = dislike;
				result.type_flg = type_flg;
				result.block_flg = block_flg;
				result.r_flg = r_flg;
				
				result.newsch_flg = newsch_flg;
				result.main_info = main_info;			
				result.main_info_reg_flg = main_info_reg_flg;
				result.saw_flg = saw_flg;			
				result.saw_block_flg = saw_block_flg;
				result.saw_ment = saw_ment;
				result.saw_ment_detail = saw_ment_detail;
			}				
		}catch(Exception e){
			DebugPrint.debugLog("WHO", CLASS_NAME+" selectSchCallPopupLog error", 3);
		}finally{
			if(rs != null)rs.close();
		}
		return result;    	   	
    }
    
    /**
     * Returns the first log_date in ascending order, which the call insert uses as the entry to
     * evict. It returns null when the table is empty or the query throws.
     */
    public String selectSchCallPopupLogPastOneViewDate(){
    	ArrayList<TbAndrSchPopupLogVO> result = new ArrayList<TbAndrSchPopupLogVO>();//결과
		TbAndrSchPopupLogVO vo = null;
		String logDate = null;
		Cursor rs = null;
		try{	
			rs = _db.rawQuery("SELECT log_date FROM TB_ANDR_SCH_CALL_POPUP_LOG" +
								" ORDER BY log_date ASC" 
								 ,null);		
				// Only the first row of the ascending result is read; the rest of the sorted
				// cursor is discarded when it is closed.
				if(rs.moveToNext()){
					vo = new TbAndrSchPopupLogVO();
					logDate = rs.getString(0);
				}			
			}catch(Exception e){
				DebugPrint.debugLog("WHO", CLASS_NAME+" selectSchCallPopupLog error", 3);	
			}finally{
				if(rs != null)rs.close();
			}
		return logDate;
    }
    
    /**
     * Counts call-log rows by running SELECT * and asking the cursor for its row count. Any
     * failure yields 0, which makes the 150-row trim check in the insert methods fall through.
     */
    public int selectSchCallPopupLogCnt(){
    	Cursor rs = null;
    	int result = 0;
		try {
			rs = _db.rawQuery("SELECT * " +
							 " FROM TB_ANDR_SCH_CALL_POPUP_LOG" ,null);		
			result = rs.getCount();		
		} catch(Exception e) {
			DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO getBlockTelCount error", 3);
		} finally {
			if(rs != null) rs.close();
		}
		return result;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////Sms////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////
    public ArrayList<TbAndrSchPopupLogVO> selectSchSmsPopupLog(){
    	// SMS counterpart of selectSchCallPopupLog. The table has an extra target_msg column at
    	// index 2, which shifts info through block_flg to indices 3 to 7. There is no r_flg
    	// column, so vo.r_flg is not set here.
    	ArrayList<TbAndrSchPopupLogVO> result = new ArrayList<TbAndrSchPopupLogVO>();//결과
		Cursor rs = null;
		try{	
			rs = _db.rawQuery("SELECT log_date, target, target_msg, info, likee, dislike, type_flg, block_flg" +
							", newsch_flg, main_info, main_info_reg_flg, saw_flg" +
							", saw_block_flg, saw_ment, saw_ment_detail " +
						         " FROM TB_ANDR_SCH_SMS_POPUP_LOG" +
								 " ORDER BY log_date DESC" 
								,null);		
			while(rs.moveToNext()){
				TbAndrSchPopupLogVO vo = new TbAndrSchPopupLogVO();
				String log_date    	 = rs.getString(0);
				String target        = rs.getString(1);						
				String target_msg    = rs.getString(2);
				String info      	 = rs.getString(3);	
				String likee         = rs.getString(4);			
				String dislike       = rs.getString(5);		
				String type_flg      = rs.getString(6);	
				String block_flg     = rs.getString(7);
				
				// The flag and ment columns go straight from the cursor into the VO; indices 8 to
				// 14 must stay in step with the SELECT list above.
				vo.newsch_flg = rs.getString(8);
				vo.main_info = rs.getString(9);
				vo.main_info_reg_flg = rs.getString(10);
				vo.saw_flg = rs.getString(11);
				vo.saw_block_flg = rs.getString(12);
				vo.saw_ment = rs.getString(13);
				vo.saw_ment_detail = rs.getString(14);
						
				vo.log_date = log_date;
				vo.target = target;	
				vo.target_msg = target_msg;
				vo.info = info;	
				vo.likee = likee;			
				vo.dislike = dislike;		
				vo.type_flg = type_flg;
				vo.block_flg = block_flg;		
				// Rows are appended in cursor order, so the list keeps the descending log_date
				// order of the query.
				result.add(vo);			    	
			}		
				
		}catch(Exception e){
			DebugPrint.debugLog("WHO", CLASS_NAME+" selectSchSmsPopupLog error", 3);
		}finally{
			if(rs != null)rs.close();
		}
		return result;    	   	
    }
    
    /**
     * Returns the SMS row with exactly this log_date, including target_msg, or null when there is
     * no match or the query fails; if several rows share the date, only one is returned.
     */
    public TbAndrSchPopupLogVO selectSchSmsPopupLogTarget(String log_date){
    	TbAndrSchPopupLogVO result = null;//결과
		Cursor rs = null;
		try{
			StringBuffer qur = new StringBuffer();
			qur.append("SELECT log_date, target, target_msg, info, likee, dislike, type_flg, block_flg" +
				            ", newsch_flg, main_info, main_info_reg_flg, saw_flg" +
							", saw_block_flg, saw_ment, saw_ment_detail" +
						     " FROM TB_ANDR_SCH_SMS_POPUP_LOG" +
						" WHERE log_date = ?" +
						" ORDER BY log_date DESC LIMIT 1");
			rs = _db.rawQuery(qur.toString()
							,new String[]{log_date});		
			// At most one row is read, matching the LIMIT 1 in the query.
			if(rs.moveToNext()){
				result = new TbAndrSchPopupLogVO();
				String logDate    	 = rs.getString(0);
				String target        = rs.getString(1);						
				String target_msg    = rs.getString(2);
				String info      	 = rs.getString(3);	
				String likee         = rs.getString(4);			
				String dislike       = rs.getString(5);		
				String type_flg      = rs.getString(6);	
				String block_flg     = rs.getString(7);
				
				String newsch_flg    = rs.getString(8);
				String main_info     = rs.getString(9);
				String main_info_reg_flg = rs.getString(10);
				String saw_flg           = rs.getString(11);
				String saw_block_flg     = rs.getString(12);
				String saw_ment          = rs.getString(13);
				String saw_ment_detail   = rs.getString(14);
						
				result.log_date = logDate;
				result.target = target;	
				result.target_msg = target_msg;
				result.info = info;	
				result.likee = likee;			
				result.dislike = dislike;		
				result.type_flg = type_flg;
				result.block_flg = block_flg;		
	
				result.newsch_flg = newsch_flg;
				result.main_info = main_info;			
				result.main_info_reg_flg = main_info_reg_flg;
				result.saw_flg = saw_flg;			
				result.saw_block_flg = saw_block_flg;
				result.saw_ment = saw_ment;
				result.saw_ment_detail = saw_ment_detail;
			}				
		}catch(Exception e){
			DebugPrint.debugLog("WHO", CLASS_NAME+" selectSchCallPopupLog error", 3);
		}finally{
			if(rs != null)rs.close();
		}
		return result;    	   	
    }
    
    /**
     * SMS counterpart of the oldest-date lookup: it returns the smallest log_date in ascending
     * order, or null on an empty table or error, and feeds the trim step of insertSchSmsPopupLog.
     */
    public String selectSchSmsPopupLogPastOneViewDate(){
    	ArrayList<TbAndrSchPopupLogVO> result = new ArrayList<TbAndrSchPopupLogVO>();//결과
		TbAndrSchPopupLogVO vo = null;
		String logDate = null;
		Cursor rs = null;
		try{	
			rs = _db.rawQuery("SELECT log_date FROM TB_ANDR_SCH_SMS_POPUP_LOG" +
								" ORDER BY log_date ASC" 
								 ,null);		
				if(rs.moveToNext()){
					vo = new TbAndrSchPopupLogVO();
					logDate = rs.getString(0);
				}			
			}catch(Exception e){
				DebugPrint.debugLog("WHO", CLASS_NAME+" selectSchCallPopupLog error", 3);
			}finally{
				if(rs != null)rs.close();
			}
		return logDate;
    }
    
    /**
     * Counts SMS-log rows by fetching all of them. It returns 0 on failure, which disables
     * trimming for that insert.
     */
    public int selectSchSmsPopupLogCnt(){
    	Cursor rs = null;
    	int result = 0;
		try {
			rs = _db.rawQuery("SELECT * " +
							 " FROM TB_ANDR_SCH_SMS_POPUP_LOG" ,null);		
			result = rs.getCount();		
		} catch(Exception e) {
			DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO getBlockTelCount error", 3);
		} finally {
			if(rs != null) rs.close();
		}
		return result;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////delete////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////    
    public void deleteSchCallPopopLogAll(){
    	// Empties the call-log table; a null where clause makes SQLiteDatabase.delete remove every
    	// row.
    	try{			
    		// beginTransaction sits outside the inner try: if it throws, endTransaction is not
    		// called and the outer catch handles the exception.
    		_db.beginTransaction();
            try {    
            	_db.delete("TB_ANDR_SCH_CALL_POPUP_LOG", null, null);
    			// Reached only when delete returned normally; without it, endTransaction in the
    			// finally rolls the delete back.
    			_db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO", CLASS_NAME+" deleteSchCallPopopLogAll error", 3);
            }finally{            	
            	// Runs on every path out of the inner try, so the transaction opened above is
            	// always closed. A runtime exception that is not an SQLException skips the inner
            	// catch, passes through here and then lands in the outer catch.
            	_db.endTransaction();
            }  	
    	}catch(Exception e){
			DebugPrint.exceptionPrint("WHO", e);
    	}       	
    } 
    
    /**
     * Deletes every call-log row whose log_date equals the argument. Duplicates of that date all
     * go, so one call can remove more than one row.
     */
    public void deleteSchCallPopopLogTarget(String log_date){
    	String[] id = new String[]{log_date};
    	try{			
    		_db.beginTransaction();
            try {    
            	// Bound parameter match on log_date; if no row matches, delete removes nothing and
            	// the transaction still commits.
            	_db.delete("TB_ANDR_SCH_CALL_POPUP_LOG", " log_date = ?", id);
    			_db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO", CLASS_NAME+" deleteSchCallPopopLogTarget error", 3);
            }finally{            	
            	_db.endTransaction();
            }  	
    	}catch(Exception e){
			DebugPrint.exceptionPrint("WHO", e);
    	}       	
    }   
   
    /**
     * Removes all rows from the SMS log table inside one transaction, with the same commit and
     * rollback rules as the call-table version.
     */
    public void deleteSchSmsPopopLogAll(){
    	try{			
    		_db.beginTransaction();
            try {    
            	_db.delete("TB_ANDR_SCH_SMS_POPUP_LOG", null, null);
    			_db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO", CLASS_NAME+" deleteSchCallPopopLogAll error", 3);
            }finally{            	
            	_db.endTransaction();
            }  	
    	}catch(Exception e){
			DebugPrint.exceptionPrint("WHO", e);
    	}       	
    }
    
    /**
     * Deletes every SMS-log row with the given log_date. This is the eviction step used by
     * insertSchSmsPopupLog.
     */
    public void deleteSchSmsPopopLogTarget(String log_date){
    	String[] id = new String[]{log_date};
    	try{			
    		_db.beginTransaction();
            try {    
            	_db.delete("TB_ANDR_SCH_SMS_POPUP_LOG", " log_date = ?", id);
    			_db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO", CLASS_NAME+" deleteSchCallPopopLogTarget error", 3);
            }finally{            	
            	_db.endTransaction();
            }  	
    	}catch(Exception e){
			DebugPrint.exceptionPrint("WHO", e);
    	}       	
    }    
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////insert////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////    
    public void insertSchCallPopupLog(TbAndrSchPopupLogVO vo){   
    	// Adds one call-log row after capping the table. Example: with 150 rows, the count check
    	// passes, the rows with the smallest log_date are deleted (149 remain if that date is
    	// unique), and the insert brings the table back to 150. At 160 rows, one eviction and one
    	// insert leave it at 160, so the cap only holds steady and does not shrink an oversized
    	// table.
    	try{
		    //로그에 150건 이상시 체크하여 과거 지운다.
			if(selectSchCallPopupLogCnt()>=150){
				// The trim and the insert below use separate transactions, so an insert that fails
				// afterwards still leaves the evicted row deleted.
				String pastDate = selectSchCallPopupLogPastOneViewDate();
				deleteSchCallPopopLogTarget(pastDate);
			}
    	}catch(Exception ex){ }
    	
		try{
			// Only the columns put here are written. block_flg, r_flg and target_msg are not
			// included, so the new row gets whatever the table definition gives unspecified
			// columns.
			ContentValues values = new ContentValues();
			values.put("log_date", vo.log_date);
			values.put("target", vo.target);	
			values.put("info", vo.info);	
			values.put("likee", vo.likee);	
			values.put("dislike", vo.dislike);
			values.put("type_flg", vo.type_flg);
			
			values.put("newsch_flg", vo.newsch_flg);
			values.put("main_info", vo.main_info);			
			values.put("main_info_reg_flg", vo.main_info_reg_flg);
			values.put("saw_flg", vo.saw_flg);			
			values.put("saw_block_flg", vo.saw_block_flg);
			values.put("saw_ment", vo.saw_ment);
			values.put("saw_ment_detail", vo.saw_ment_detail);
	        // The transaction opens only after the values are built, so an exception while reading
	        // vo, such as a null vo, never leaves an open transaction.
	        _db.beginTransaction();
	         try {    
	         	_db.insert("TB_ANDR_SCH_CALL_POPUP_LOG", null, values);
	 			_db.setTransactionSuccessful();
	         }catch(SQLException e){
	             DebugPrint.debugLog("WHO", CLASS_NAME+" insertSchCallPopupLog error", 3);
	         }finally{            	
	         	_db.endTransaction();
	         }  
		}catch(Exception ex){ }
    }
    
    /**
     * Writes the same table with the same steps and column set as insertSchCallPopupLog, including
     * the 150-row trim by oldest log_date.
     */
    public void insertSchCallPopupLogNewAi(TbAndrSchPopupLogVO vo){   
    	try{
		    //로그에 150건 이상시 체크하여 과거 지운다.
			if(selectSchCallPopupLogCnt()>=150){
				String pastDate = selectSchCallPopupLogPastOneViewDate();
				deleteSchCallPopopLogTarget(pastDate);
			}
    	}catch(Exception ex){ }
    	
		try{
			ContentValues values = new ContentValues();
			values.put("log_date", vo.log_date);
			values.put("target", vo.target);	
			values.put("info", vo.info);	
			values.put("likee", vo.likee);	
			values.put("dislike", vo.dislike);
			values.put("type_flg", vo.type_flg);
			
			values.put("newsch_flg", vo.newsch_flg);
			values.put("main_info", vo.main_info);			
			values.put("main_info_reg_flg", vo.main_info_reg_flg);
			values.put("saw_flg", vo.saw_flg);			
			values.put("saw_block_flg", vo.saw_block_flg);
			values.put("saw_ment", vo.saw_ment);
			values.put("saw_ment_detail", vo.saw_ment_detail);
	        _db.beginTransaction();
	         try {    
	         	_db.insert("TB_ANDR_SCH_CALL_POPUP_LOG", null, values);
	 			_db.setTransactionSuccessful();
	         }catch(SQLException e){
	             DebugPrint.debugLog("WHO", CLASS_NAME+" insertSchCallPopupLog error", 3);
	         }finally{            	
	         	_db.endTransaction();
	         }  
		}catch(Exception ex){ }
    }
    
    /**
     * SMS version of the capped insert. It trims against the SMS table with its own count,
     * oldest-date and delete methods, and it also stores target_msg.
     */
    public void insertSchSmsPopupLog(TbAndrSchPopupLogVO vo){   
    	 try{
			//로그에 150건 이상시 체크하여 과거 지운다.
			if(selectSchSmsPopupLogCnt()>=150){
				String pastDate = selectSchSmsPopupLogPastOneViewDate();
				deleteSchSmsPopopLogTarget(pastDate);
			}
    	 }catch(Exception ex){ }
	     
		 try{	
			// block_flg is not put here, so new SMS rows get the table definition's value for it.
			ContentValues values = new ContentValues();
			values.put("log_date", vo.log_date);
			values.put("target", vo.target);	
			values.put("target_msg", vo.target_msg);	
			values.put("info", vo.info);	
			values.put("likee", vo.likee);			
			values.put("dislike", vo.dislike);
			values.put("type_flg", vo.type_flg);
			
			values.put("newsch_flg", vo.newsch_flg);
			values.put("main_info", vo.main_info);			
			values.put("main_info_reg_flg", vo.main_info_reg_flg);
			values.put("saw_flg", vo.saw_flg);			
			values.put("saw_block_flg", vo.saw_block_flg);
			values.put("saw_ment", vo.saw_ment);
			values.put("saw_ment_detail", vo.saw_ment_detail);
			
	        _db.beginTransaction();
	         try {    
	         	_db.insert("TB_ANDR_SCH_SMS_POPUP_LOG", null, values);
	 			_db.setTransactionSuccessful();
	         }catch(SQLException e){
	             DebugPrint.debugLog("WHO", CLASS_NAME+" insertSchSmsPopupLog error", 3);
	         }finally{            	
	         	_db.endTransaction();
	         }
		}catch(Exception ex){ }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////update////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////    
    public void updateSchCallPopupLogTypeFlg(String log_date, String type_flg){
    	
		// Sets type_flg on every call-log row with this log_date.
		try {
			ContentValues values = new ContentValues();			
			values.put("type_flg ",      type_flg);		
			
			final String f_logDate = log_date;
			_db.beginTransaction();			
			try{							
				int updateCnt = _db.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "log_date=?", new String[]{f_logDate});
	    		// Zero updated rows means no log_date matched. The transaction is then ended
	    		// without the success mark and the miss only shows in the debug log, because the
	    		// method returns nothing.
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();
	    		}else{
	    			DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
	    		}					
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    public void updateSchCallPopupLogInfoSet(TbAndrSchPopupLogVO vo){   
    	
		// Rewrites only info, likee and dislike on the call rows matching vo.log_date. The other
		// columns keep their stored values.
		try {
			String log_date = vo.log_date;
			String info     = vo.info;
			String likee    = vo.likee;
			String dislike  = vo.dislike;
			
			ContentValues values = new ContentValues();			
			values.put("info ",      info);		
			values.put("likee ",     likee);
			values.put("dislike ",   dislike);
			
			final String f_logDate = log_date;
			_db.beginTransaction();			
			try{							
				int updateCnt = _db.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "log_date=?", new String[]{f_logDate});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();	    			
		    	}else{
		    		DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
		    	}						
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    public void updateSchCallPopupLog(TbAndrSchPopupLogVO vo){   
    	
		// Rewrites info, likee, dislike, type_flg and the seven newsch/main/saw columns of the
		// call rows matching vo.log_date. A null field in vo is written as NULL, so the caller
		// must pass a fully populated VO to avoid wiping columns.
		try {
			String log_date = vo.log_date;
			String info     = vo.info;
			String likee    = vo.likee;
			String dislike  = vo.dislike;
			String type_flg  = vo.type_flg;			
			ContentValues values = new ContentValues();			
			values.put("info ",      info);		
			values.put("likee ",     likee);
			values.put("dislike ",   dislike);
			values.put("type_flg ",  type_flg);
			
			values.put("newsch_flg", vo.newsch_flg);
			values.put("main_info", vo.main_info);			
			values.put("main_info_reg_flg", vo.main_info_reg_flg);
			values.put("saw_flg", vo.saw_flg);			
			values.put("saw_block_flg", vo.saw_block_flg);
			values.put("saw_ment", vo.saw_ment);
			values.put("saw_ment_detail", vo.saw_ment_detail);
			
			final String f_logDate = log_date;
			_db.beginTransaction();			
			try{							
				int updateCnt = _db.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "log_date=?", new String[]{f_logDate});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();	    			
		    	}else{
		    		DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
		    	}						
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    public void updateSchCallPopupLogTarget(TbAndrSchPopupLogVO vo){   
    	
		// Same column set as the log_date-keyed update, but matched on target. Every log entry for
		// that target gets identical values: for example, three past rows for one target are all
		// overwritten at once.
		try {
			String target = vo.target;
			String info     = vo.info;
			String likee    = vo.likee;
			String dislike  = vo.dislike;
			String type_flg  = vo.type_flg;			
			ContentValues values = new ContentValues();			
			values.put("info ",      info);		
			values.put("likee ",     likee);
			values.put("dislike ",   dislike);
			values.put("type_flg ",  type_flg);
			
			values.put("newsch_flg", vo.newsch_flg);
			values.put("main_info", vo.main_info);			
			values.put("main_info_reg_flg", vo.main_info_reg_flg);
			values.put("saw_flg", vo.saw_flg);			
			values.put("saw_block_flg", vo.saw_block_flg);
			values.put("saw_ment", vo.saw_ment);
			values.put("saw_ment_detail", vo.saw_ment_detail);
			
			final String f_target = target;
			_db.beginTransaction();			
			try{							
				// updateCnt counts all matching target rows; any value of at least 1 commits.
				int updateCnt = _db.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "target=?", new String[]{f_target});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();	    			
		    	}else{
		    		DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
		    	}						
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    public void updateSchSmsPopupLogTypeFlg(String log_date, String type_flg){
    	
		// SMS counterpart of the type_flg setter, keyed by log_date on the SMS table.
		try {
			ContentValues values = new ContentValues();			
			values.put("type_flg ",      type_flg);		
			
			final String f_logDate = log_date;
			_db.beginTransaction();			
			try{							
				int updateCnt = _db.update("TB_ANDR_SCH_SMS_POPUP_LOG", values, "log_date=?", new String[]{f_logDate});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();
	    		}else{
	    			DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
	    		}					
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    public void updateSchSmsPopupLogInfoSet(TbAndrSchPopupLogVO vo){   
    	
		// Sets info, likee and dislike on the SMS rows matching vo.log_date and leaves other
		// columns untouched.
		try {
			String log_date = vo.log_date;
			String info     = vo.info;
			String likee    = vo.likee;
			String dislike  = vo.dislike;
			
			ContentValues values = new ContentValues();			
			values.put("info ",      info);		
			values.put("likee ",     likee);
			values.put("dislike ",   dislike);
		
			final String f_logDate = log_date;
			_db.beginTransaction();			
			try{							
				int updateCnt = _db.update("TB_ANDR_SCH_SMS_POPUP_LOG", values, "log_date=?", new String[]{f_logDate});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();
		    	}else{
		    		DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
		    	}						
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    public void updateSchSmsPopupLog(TbAndrSchPopupLogVO vo){   
    	
		// Full rewrite of an SMS row keyed by log_date. target and target_msg are not among the
		// written columns, so they keep their stored values.
		try {
			String log_date = vo.log_date;
			String info     = vo.info;
			String likee    = vo.likee;
			String dislike  = vo.dislike;
			String type_flg  = vo.type_flg;			
			ContentValues values = new ContentValues();			
			values.put("info",      info);		
			values.put("likee",     likee);
			values.put("dislike",   dislike);
			values.put("type_flg",  type_flg);
			
			values.put("newsch_flg", vo.newsch_flg);
			values.put("main_info", vo.main_info);			
			values.put("main_info_reg_flg", vo.main_info_reg_flg);
			values.put("saw_flg", vo.saw_flg);			
			values.put("saw_block_flg", vo.saw_block_flg);
			values.put("saw_ment", vo.saw_ment);
			values.put("saw_ment_detail", vo.saw_ment_detail);
			
			final String f_logDate = log_date;
			_db.beginTransaction();			
			try{							
				int updateCnt = _db.update("TB_ANDR_SCH_SMS_POPUP_LOG", values, "log_date=?", new String[]{f_logDate});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();	    			
		    	}else{
		    		DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
		    	}						
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    public void updateSchSmsPopupLogTarget(TbAndrSchPopupLogVO vo){   
    	
		// Overwrites every SMS row for vo.target with the same values, across all of its log
		// dates.
		try {
			String target = vo.target;
			String info     = vo.info;
			String likee    = vo.likee;
			String dislike  = vo.dislike;
			String type_flg  = vo.type_flg;			
			ContentValues values = new ContentValues();			
			values.put("info",      info);		
			values.put("likee",     likee);
			values.put("dislike",   dislike);
			values.put("type_flg",  type_flg);
			
			values.put("newsch_flg", vo.newsch_flg);
			values.put("main_info", vo.main_info);			
			values.put("main_info_reg_flg", vo.main_info_reg_flg);
			values.put("saw_flg", vo.saw_flg);			
			values.put("saw_block_flg", vo.saw_block_flg);
			values.put("saw_ment", vo.saw_ment);
			values.put("saw_ment_detail", vo.saw_ment_detail);
			
			final String f_target = target;
			_db.beginTransaction();			
			try{							
				int updateCnt = _db.update("TB_ANDR_SCH_SMS_POPUP_LOG", values, "target=?", new String[]{f_target});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();	    			
		    	}else{
		    		DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
		    	}						
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
        
    public void updateSchCallPopupRTypeFlg(String log_date, String r_flg){
    	
		// Sets r_flg on call-log rows with this log_date. Among the selects here, r_flg is read
		// only from the call table.
		try {
			ContentValues values = new ContentValues();			
			values.put("r_flg ",      r_flg);		
			
			final String f_logDate = log_date;
			_db.beginTransaction();			
			try{							
				int updateCnt = _db.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "log_date=?", new String[]{f_logDate});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();
	    		}else{
	    			DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
	    		}					
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    /**
     * 콜로그 편집 
     * @param target     고유번호 
     * @param info       현재 정보  
     */
    public void updateSchCallPopupLog(String target, String info){   
    	
		// Sets type_flg to CommDbUtil.POPUP_LOG_TYPE_FLG_1 together with the new info, but skips
		// rows whose type_flg equals POPUP_LOG_TYPE_FLG_3.
		try {
			ContentValues values = new ContentValues();			
			values.put("info ", info);		
			values.put("type_flg", CommDbUtil.POPUP_LOG_TYPE_FLG_1);			
			
			_db.beginTransaction();			
			try{							
				// In SQL, type_flg != ? is not true for a NULL type_flg. Example: rows for one
				// target with type_flg FLG_0, FLG_3 and NULL; only the FLG_0 row is updated.
				int updateCnt = _db.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "target = ? AND type_flg != ?", new String[]{target, CommDbUtil.POPUP_LOG_TYPE_FLG_3});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();
	    		}else{
	    			DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
	    		}					
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    /**     
     * 대상의 정보를 비우고 type_flg를 0으로 되돌린다.
     * @param target     고유번호 
     */
    public void updateSchCallPopupLogNone(String target, String info){   
    	
		// Matches every row of the target with no FLG_3 exclusion, so even rows at FLG_3 are
		// reset. info is set to an empty string, not NULL.
		try {
			ContentValues values = new ContentValues();			
			values.put("info ", "");		
			values.put("type_flg", CommDbUtil.POPUP_LOG_TYPE_FLG_0);			
			
			final String f_target = target;
			_db.beginTransaction();			
			try{							
				int updateCnt = _db.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "target=?", new String[]{f_target});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();
	    		}else{
	    			DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
	    		}					
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    /**
     * SMS edit by target. Unlike the call-table version, the where clause has no FLG_3 guard, so
     * every SMS row for that target gets the new info and type_flg.
     */
    public void updateSchSmsPopupLog(String target, String info){   
    	
		try {
			ContentValues values = new ContentValues();			
			values.put("info ", info);		
			values.put("type_flg", CommDbUtil.POPUP_LOG_TYPE_FLG_1);			
			
			final String f_target = target;
			_db.beginTransaction();			
			try{							
				int updateCnt = _db.update("TB_ANDR_SCH_SMS_POPUP_LOG", values, "target=?", new String[]{f_target});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();
	    		}else{
	    			DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
	    		}					
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogTypeFlg error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    public void updateSchCallPopupLogAll(TbAndrSchPopupLogVO vo){   
    	
		// Keyed by vo.log_date but also writes target, so the matched call entry can be reassigned
		// to a different target along with the rest of its columns.
		try {
			String target = vo.target;
			String log_date = vo.log_date;
			String info     = vo.info;
			String likee    = vo.likee;
			String dislike  = vo.dislike;
			String type_flg  = vo.type_flg;			
			ContentValues values = new ContentValues();			
			values.put("target ",   target);
			values.put("info ",      info);		
			values.put("likee ",     likee);
			values.put("dislike ",   dislike);
			values.put("type_flg ",  type_flg);
			
			values.put("newsch_flg", vo.newsch_flg);
			values.put("main_info", vo.main_info);			
			values.put("main_info_reg_flg", vo.main_info_reg_flg);
			values.put("saw_flg", vo.saw_flg);			
			values.put("saw_block_flg", vo.saw_block_flg);
			values.put("saw_ment", vo.saw_ment);
			values.put("saw_ment_detail", vo.saw_ment_detail);
			
			_db.beginTransaction();			
			try{							
				// The row is found by log_date alone. Any row with that date is rewritten,
				// whatever its current target.
				int updateCnt = _db.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "log_date=?", new String[]{log_date});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();	    			
		    	}else{
		    		DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
		    	}						
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
    
    
    public void updateSchSmsPopupLogAll(TbAndrSchPopupLogVO vo){   
    	
		// SMS counterpart: it finds rows by vo.log_date and rewrites target and the remaining
		// columns. target_msg is not written, so it keeps its stored value.
		try {
			String target = vo.target;
			String log_date = vo.log_date;
			String info     = vo.info;
			String likee    = vo.likee;
			String dislike  = vo.dislike;
			String type_flg  = vo.type_flg;			
			ContentValues values = new ContentValues();			
			values.put("target ",   target);
			values.put("info",      info);		
			values.put("likee",     likee);
			values.put("dislike",   dislike);
			values.put("type_flg",  type_flg);
			
			values.put("newsch_flg", vo.newsch_flg);
			values.put("main_info", vo.main_info);			
			values.put("main_info_reg_flg", vo.main_info_reg_flg);
			values.put("saw_flg", vo.saw_flg);			
			values.put("saw_block_flg", vo.saw_block_flg);
			values.put("saw_ment", vo.saw_ment);
			values.put("saw_ment_detail", vo.saw_ment_detail);
			
			_db.beginTransaction();			
			try{							
				// As in the other updates, a log_date with no matching row ends the transaction
				// uncommitted and is only logged.
				int updateCnt = _db.update("TB_ANDR_SCH_SMS_POPUP_LOG", values, "log_date=?", new String[]{log_date});
	    		if(updateCnt >= 1){
	    			_db.setTransactionSuccessful();	    			
		    	}else{
		    		DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
		    	}						
			}catch(SQLException se){
				DebugPrint.debugLog("WHO", CLASS_NAME+" updateSchCallPopupLogInfoSet error", 3);
			}finally{
				_db.endTransaction();					
			}
		} catch(Exception e)	{			
			DebugPrint.exceptionPrint("WHO", e);
		}
    }
}
