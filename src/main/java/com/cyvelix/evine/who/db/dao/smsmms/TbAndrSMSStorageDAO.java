/*
 * Reads and writes SMS rows in two SQLite tables: TB_ANDR_SMS_STORAGE, which insert trims once it
 * holds 150 rows, and TB_ANDR_SMS_POINT, which has the same columns plus memo and reg_date. Most
 * queries build one TbAndrSMSStorageVO per row by reading the selected columns by index, close the
 * cursor in finally, and on an exception log it and return what they had so far: 0, an empty or
 * partial list, or false. Each write wraps one statement in a transaction that commits only if
 * setTransactionSuccessful ran before endTransaction. Several updates commit only when at least
 * one row changed, and roll back otherwise. The two Context overloads open and close their own
 * writable database through ControlDAO instead of using the shared _db handle, and exceptions are
 * logged rather than rethrown.
 */
package com.cyvelix.evine.who.db.dao.smsmms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.WhoSMSLogFragment;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.BaseDAO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStorageVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;
import java.util.TreeMap;

public class TbAndrSMSStorageDAO extends BaseDAO {
	private static final String CLASS_NAME = "TbAndrSMSStorageDAO";
	
	/**
	 * コンストラクタ
	 * @param database データーベース
	 */
	public TbAndrSMSStorageDAO(SQLiteDatabase database){
		super(database);
	}
	
	/**
	 * 保持データ件数を取得する
	 * @return int 保持データ件数
	 */
	public int getCountTB_ANDR_SMS_STORAGE(){
		Cursor cursor = null;
		int count = 0;
		// Counts rows by running the full select and reading the cursor's row count. insert relies
		// on this number to decide whether to trim the table. If the query fails, 0 is returned,
		// the same value as for an empty table, so a caller cannot tell the two apart.
		final String sql = "SELECT * from TB_ANDR_SMS_STORAGE";
		try {
			cursor = this._db.rawQuery(sql, null);
			count  = cursor.getCount();
			
        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", CLASS_NAME + " getCountTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 保持データ件数を取得する("1"の場合は電話帳登録分を除く)
	 * @param callOnlyFlg
	 * @return int 保持データ件数
	 */
	public int getCountCondionTB_ANDR_SMS_STORAGE(String callOnlyFlg){
		Cursor cursor = null;
		int count = 0;
		String sql = "SELECT * from TB_ANDR_SMS_STORAGE";
		// The filter applies only when the flag is exactly the string "1". Null or any other value
		// counts every row. Example: with 5 stored rows, 2 of them with the address-book type, "1"
		// gives 3 and "0" or null gives 5.
		if("1".equals(callOnlyFlg)){
			// The WHERE clause is added only here, so the base string must not already hold a
			// WHERE.
			sql += " WHERE display_teltype != '" + WhoSMSLogFragment.TEL_TYPE_ADDRESS_BOOK + "' " ;
		}
		try {
			cursor = this._db.rawQuery(sql, null);
			count  = cursor.getCount();
			
        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", CLASS_NAME + " getCountCondionTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * SMSタイプを保持データ件数を取得する
	 * @return int 保持SMSタイプデータ件数
	 */
	public int getCountSMSTypeTB_ANDR_SMS_STORAGE(String type){
		Cursor cursor = null;
		int count = 0;
		// type is pasted into the SQL text without quotes, so the caller must pass it exactly as
		// it should appear in the statement, for example "1" to match rows whose type is 1.
		String sql = "SELECT * from TB_ANDR_SMS_STORAGE WHERE type = " + type;
		try {
			cursor = this._db.rawQuery(sql, null);
			count  = cursor.getCount();
			
        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", CLASS_NAME + " getCountSMSTypeTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * SMSデータを全件取得する
	 * @return ArrayList<TbAndrSMSStorageVO>
	 */
	public ArrayList<TbAndrSMSStorageVO> selectTB_ANDR_SMS_STORAGE(){
		Cursor cursor = null;
		ArrayList<TbAndrSMSStorageVO> list = new ArrayList<TbAndrSMSStorageVO>();
		
		try {
			// The column order in this select fixes the getString indexes below. id is 0 and type
			// is 13, so adding, removing or reordering a column means renumbering every read in
			// the loop.
			cursor = this._db.rawQuery(		"SELECT " +
												 "id, " +
												 "thread_id, " +
												 "address, " + 
												 "address_ori, " + 
												 "body, " + 
												 "date, " + 
												 "display_telnm, " + 
												 "display_teltype, " + 
												 "url_flg, " + 
												 "search_flg, " + 
												 "spam_txt, " + 
												 "spam_yes, " + 
												 "spam_no, " + 
												 "type " + 
											"FROM TB_ANDR_SMS_STORAGE",null);
             // moveToNext starts before the first row and returns false once the rows run out, so
             // an empty table yields an empty list.
             while (cursor.moveToNext()) {
            	 TbAndrSMSStorageVO tbSMS = new TbAndrSMSStorageVO();
            	 tbSMS.id               = cursor.getString(0);
            	 tbSMS.thread_id        = cursor.getString(1);
            	 tbSMS.address          = cursor.getString(2);
            	 tbSMS.address_ori      = cursor.getString(3);
            	 tbSMS.body             = cursor.getString(4);
            	 tbSMS.date             = cursor.getString(5);
            	 tbSMS.display_telnm    = cursor.getString(6);
            	 tbSMS.display_teltype  = cursor.getString(7);
            	 tbSMS.url_flg          = cursor.getString(8);
            	 tbSMS.search_flg       = cursor.getString(9);
            	 tbSMS.spam_txt         = cursor.getString(10);
            	 tbSMS.spam_yes         = cursor.getString(11);
            	 tbSMS.spam_no          = cursor.getString(12);
            	 tbSMS.type             = cursor.getString(13);
            	 
            	 list.add(tbSMS);
             }

        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * SMSデータを日付昇順で全件取得する
	 * @return ArrayList<TbAndrSMSStorageVO>
	 */
	public ArrayList<TbAndrSMSStorageVO> selectOrderByDateTB_ANDR_SMS_STORAGE(){
		Cursor cursor = null;
		ArrayList<TbAndrSMSStorageVO> list = new ArrayList<TbAndrSMSStorageVO>();
		
		try {
			// Ascending date order puts the oldest message at index 0, which insert takes as the
			// row to remove when the table is full.
			cursor = this._db.rawQuery(		"SELECT " +
												 "id, " +
												 "thread_id, " +
												 "address, " + 
												 "address_ori, " + 
												 "body, " + 
												 "date, " + 
												 "display_telnm, " + 
												 "display_teltype, " + 
												 "url_flg, " + 
												 "search_flg, " + 
												 "spam_txt, " + 
												 "spam_yes, " + 
												 "spam_no, " + 
												 "type " + 
											"FROM TB_ANDR_SMS_STORAGE " +
											"ORDER BY date ASC",
											null);
             while (cursor.moveToNext()) {
            	 TbAndrSMSStorageVO tbSMS = new TbAndrSMSStorageVO();
            	 tbSMS.id               = cursor.getString(0);
            	 tbSMS.thread_id        = cursor.getString(1);
            	 tbSMS.address          = cursor.getString(2);
            	 tbSMS.address_ori      = cursor.getString(3);
            	 tbSMS.body             = cursor.getString(4);
            	 tbSMS.date             = cursor.getString(5);
            	 tbSMS.display_telnm    = cursor.getString(6);
            	 tbSMS.display_teltype  = cursor.getString(7);
            	 tbSMS.url_flg          = cursor.getString(8);
            	 tbSMS.search_flg       = cursor.getString(9);
            	 tbSMS.spam_txt         = cursor.getString(10);
            	 tbSMS.spam_yes         = cursor.getString(11);
            	 tbSMS.spam_no          = cursor.getString(12);
            	 tbSMS.type             = cursor.getString(13);
            	 
            	 list.add(tbSMS);
             }

        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", CLASS_NAME + " selectOrderByDateTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 電話番号単位でSMSを検索する
	 * @param address
	 * @return ArrayList<TbAndrSMSStorageVO>
	 */
	public ArrayList<TbAndrSMSStorageVO> selectAddressTB_ANDR_SMS_STORAGE(String address){
		Cursor cursor = null;
		ArrayList<TbAndrSMSStorageVO> list = new ArrayList<TbAndrSMSStorageVO>();
		
		try {
			String sql = 	"SELECT " +
					 			 "id, " +
					 			 "thread_id, " +
					 			 "address, " + 
					 			 "address_ori, " + 
					 			 "body, " + 
					 			 "date, " + 
					 			 "display_telnm, " + 
					 			 "display_teltype, " + 
					 			 "url_flg, " + 
					 			 "search_flg, " + 
					 			 "spam_txt, " + 
					 			 "spam_yes, " + 
					 			 "spam_no, " + 
					 			 "type " + 
							"FROM TB_ANDR_SMS_STORAGE " +
							"WHERE address=?";
		  // The address is bound as a parameter and compared exactly against the address column,
		  // not address_ori. A number stored in another format will not match.
		  cursor = this._db.rawQuery(sql, new String[]{address});
		  while (cursor.moveToNext()) {
			  TbAndrSMSStorageVO tbSMS = new TbAndrSMSStorageVO();
			  tbSMS.id               = cursor.getString(0);
			  tbSMS.thread_id        = cursor.getString(1);
			  tbSMS.address          = cursor.getString(2);
			  tbSMS.address_ori      = cursor.getString(3);
			  tbSMS.body             = cursor.getString(4);
			  tbSMS.date             = cursor.getString(5);
			  tbSMS.display_telnm    = cursor.getString(6);
			  tbSMS.display_teltype  = cursor.getString(7);
			  tbSMS.url_flg          = cursor.getString(8);
			  tbSMS.search_flg       = cursor.getString(9);
			  tbSMS.spam_txt         = cursor.getString(10);
			  tbSMS.spam_yes         = cursor.getString(11);
			  tbSMS.spam_no          = cursor.getString(12);
			  tbSMS.type             = cursor.getString(13);

			  list.add(tbSMS);
		  }
        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", CLASS_NAME + " selectAddressTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 指定日時より新しいSMSを取得する
	 * @param date
	 * @param callOnlyFlg
	 * @return ArrayList<TbAndrSMSStorageVO>
	 */
	public ArrayList<TbAndrSMSStorageVO> selectNewSMSDataTB_ANDR_SMS_STORAGE(String date, String callOnlyFlg){
		Cursor cursor = null;
		ArrayList<TbAndrSMSStorageVO> list = new ArrayList<TbAndrSMSStorageVO>();
		
		try {
			// Only rows whose date is strictly greater than the given value are returned, so a row
			// whose date equals the last one seen is not fetched again.
			String sql = 	"SELECT " +
					 			 "id, " +
					 			 "thread_id, " +
					 			 "address, " + 
					 			 "address_ori, " + 
					 			 "body, " + 
					 			 "date, " + 
					 			 "display_telnm, " + 
					 			 "display_teltype, " + 
					 			 "url_flg, " + 
					 			 "search_flg, " + 
					 			 "spam_txt, " + 
					 			 "spam_yes, " + 
					 			 "spam_no, " + 
					 			 "type " + 
							"FROM TB_ANDR_SMS_STORAGE " +
							"WHERE date >?";
			// The filter is joined with AND because the base statement already has a WHERE on
			// date. As elsewhere, only the exact flag "1" hides address-book entries.
			if("1".equals(callOnlyFlg)){
				sql += " AND display_teltype != '" + WhoSMSLogFragment.TEL_TYPE_ADDRESS_BOOK + "' " ;
			}
		  cursor = this._db.rawQuery(sql, new String[]{date});
		  while (cursor.moveToNext()) {
			  TbAndrSMSStorageVO tbSMS = new TbAndrSMSStorageVO();
			  tbSMS.id               = cursor.getString(0);
			  tbSMS.thread_id        = cursor.getString(1);
			  tbSMS.address          = cursor.getString(2);
			  tbSMS.address_ori      = cursor.getString(3);
			  tbSMS.body             = cursor.getString(4);
			  tbSMS.date             = cursor.getString(5);
			  tbSMS.display_telnm    = cursor.getString(6);
			  tbSMS.display_teltype  = cursor.getString(7);
			  tbSMS.url_flg          = cursor.getString(8);
			  tbSMS.search_flg       = cursor.getString(9);
			  tbSMS.spam_txt         = cursor.getString(10);
			  tbSMS.spam_yes         = cursor.getString(11);
			  tbSMS.spam_no          = cursor.getString(12);
			  tbSMS.type             = cursor.getString(13);

			  list.add(tbSMS);
		  }
        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", CLASS_NAME + " selectAddressTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 日付降順で指定範囲のSMSを取得し、日時をキーにマップへ格納する
	 * @return ArrayList<String> 取得した日時の一覧
	 */
	public ArrayList<String> selectRangeTB_ANDR_SMS_STORAGE(TreeMap<String,TbAndrSMSStorageVO> smsMap, String lastPosition, String addCnt, String callOnlyFlg){
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
		
		// The LIMIT clause is SQLite's "offset, count" form on the date-descending order, with
		// both parts pasted in as text. Example: lastPosition "20" and addCnt "10" skip the 20
		// newest rows and return the next 10, the 21st to the 30th newest. The address-book filter
		// is inserted before ORDER BY only when callOnlyFlg is exactly "1".
		String sql = 	"SELECT " +
				 			 "id, " +
				 			 "thread_id, " +
				 			 "address, " + 
				 			 "address_ori, " + 
				 			 "body, " + 
				 			 "date, " + 
				 			 "display_telnm, " + 
				 			 "display_teltype, " + 
				 			 "url_flg, " + 
				 			 "search_flg, " + 
				 			 "spam_txt, " + 
				 			 "spam_yes, " + 
				 			 "spam_no, " + 
				 			 "type " + 
						"FROM TB_ANDR_SMS_STORAGE" +
						((!"1".equals(callOnlyFlg))? "": " WHERE display_teltype != '" + WhoSMSLogFragment.TEL_TYPE_ADDRESS_BOOK + "' ") +
						" ORDER BY date DESC " +
						"LIMIT " + lastPosition + ", " + addCnt;
		
		try {
		  cursor = this._db.rawQuery(sql,null);
          while (cursor.moveToNext()) {
        	  String dateTime = null;
        	  TbAndrSMSStorageVO tbSMS = new TbAndrSMSStorageVO();
        	  tbSMS.id               = cursor.getString(0);
        	  tbSMS.thread_id        = cursor.getString(1);
        	  tbSMS.address          = cursor.getString(2);
        	  tbSMS.address_ori      = cursor.getString(3);
        	  tbSMS.body             = cursor.getString(4);
        	  tbSMS.date             = cursor.getString(5);
        	  tbSMS.display_telnm    = cursor.getString(6);
        	  tbSMS.display_teltype  = cursor.getString(7);
        	  tbSMS.url_flg          = cursor.getString(8);
        	  tbSMS.search_flg       = cursor.getString(9);
        	  tbSMS.spam_txt         = cursor.getString(10);
        	  tbSMS.spam_yes         = cursor.getString(11);
        	  tbSMS.spam_no          = cursor.getString(12);
        	  tbSMS.type             = cursor.getString(13);
        	  
        	  // The date string serves as the key that links the returned list to smsMap. If two
        	  // rows share a date, the later row overwrites the earlier VO in the map, while the
        	  // list still holds that date twice. The TreeMap also keeps its keys in ascending
        	  // string order, whatever order the rows arrived in, so the list is the only place
        	  // the date-descending order is kept.
        	  dateTime = tbSMS.date;
        	  smsMap.put(dateTime, tbSMS);
        	  list.add(dateTime);
          }

        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", CLASS_NAME + " selectRangeTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		
        return list;
    
	}

	/**
	 * 指定タイプのSMSを日付降順で指定範囲取得する
	 * @return ArrayList<TbAndrSMSStorageVO>
	 */
	public ArrayList<TbAndrSMSStorageVO> selectTypeRangeTB_ANDR_SMS_STORAGE(String lastPosition, String addCnt, String type){
		Cursor cursor = null;
		ArrayList<TbAndrSMSStorageVO> array = new ArrayList<TbAndrSMSStorageVO>();
		
		// Both the type and the LIMIT values are pasted into the statement unquoted, so they must
		// be valid SQL literals. Example: type "1", lastPosition "0" and addCnt "30" return the 30
		// newest rows of type 1.
		String sql = 	"SELECT " +
				 			 "id, " +
				 			 "thread_id, " +
				 			 "address, " + 
				 			 "address_ori, " + 
				 			 "body, " + 
				 			 "date, " + 
				 			 "display_telnm, " + 
				 			 "display_teltype, " + 
				 			 "url_flg, " + 
				 			 "search_flg, " + 
				 			 "spam_txt, " + 
				 			 "spam_yes, " + 
				 			 "spam_no, " + 
				 			 "type " + 
						"FROM TB_ANDR_SMS_STORAGE " +
						"WHERE type = " + type + " " +
						"ORDER BY date DESC " +
						"LIMIT " + lastPosition + ", " + addCnt;
		
		try {
			cursor = this._db.rawQuery(sql,null);
          while (cursor.moveToNext()) {
        	  TbAndrSMSStorageVO tbSMS = new TbAndrSMSStorageVO();
        	  tbSMS.id               = cursor.getString(0);
        	  tbSMS.thread_id        = cursor.getString(1);
        	  tbSMS.address          = cursor.getString(2);
        	  tbSMS.address_ori      = cursor.getString(3);
        	  tbSMS.body             = cursor.getString(4);
        	  tbSMS.date             = cursor.getString(5);
        	  tbSMS.display_telnm    = cursor.getString(6);
        	  tbSMS.display_teltype  = cursor.getString(7);
        	  tbSMS.url_flg          = cursor.getString(8);
        	  tbSMS.search_flg       = cursor.getString(9);
        	  tbSMS.spam_txt         = cursor.getString(10);
        	  tbSMS.spam_yes         = cursor.getString(11);
        	  tbSMS.spam_no          = cursor.getString(12);
        	  tbSMS.type             = cursor.getString(13);
        	  array.add(tbSMS);
          }

        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", CLASS_NAME + " selectTypeRangeTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
        return array;
    
	}

	
	/**
	 * 拒否状態を変更する
	 * @param address 電話番号
	 * @param type タイプ
	 */
	public void updateTypeTB_ANDR_SMS_STORAGE(String address, String type){
		// Every row with this address gets the new type, not just one message.
		try {
		    //SMSのタイプを更新する.
		    ContentValues updateVal = new ContentValues();
		    updateVal.put("type"        ,type);
		    String[] args = new String[]{address};
		    
			
			this._db.beginTransaction();
            try{
                int cnt = _db.update("TB_ANDR_SMS_STORAGE" , updateVal, "address=?", args);
                // The change is committed only when at least one row matched. If no row has this
                // address, endTransaction runs without a successful mark and rolls back, and the
                // only sign is the debug log.
                if(cnt  >= 1){
                	this._db.setTransactionSuccessful();
                }else{
                	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateTypeTB_ANDR_SMS_STORAGE error", 3);
                }
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateTypeTB_ANDR_SMS_STORAGE error", 3);
            }finally{
                // endTransaction sits in finally so the transaction opened above is always closed,
                // whether the update succeeded, matched nothing or threw an SQLException.
                this._db.endTransaction();
            }
		    
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}
	
	/**
	 * 全件の拒否状態を解除する
	 */
	public void updateTypeTB_ANDR_SMS_STORAGE_AllBlockCancle(){
		try {
		    //SMSのタイプを更新する.
			ContentValues updateVal = new ContentValues();
		    // Sets type to "0" on every row, because the null where clause below matches the whole
		    // table. On an empty table the count is 0, so the method logs an error and commits
		    // nothing.
		    updateVal.put("type"        ,"0");
		    
		    this._db.beginTransaction();
            try{
                int cnt = _db.update("TB_ANDR_SMS_STORAGE" , updateVal, null, null);
                if(cnt  >= 1){
                	this._db.setTransactionSuccessful();
                }else{
                	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateTypeTB_ANDR_SMS_STORAGE_AllBlockCancle error", 3);
                }
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateTypeTB_ANDR_SMS_STORAGE_AllBlockCancle error", 3);
            }finally{
                this._db.endTransaction();
            }
		    
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}
	
	/**
	 * スパム件数を更新する
	 * @param address 電話番号
	 * @param spam_yes
	 * @param spam_no
	 */
	public void updateSpamCountTB_ANDR_SMS_STORAGE(String address, 
													String spam_yes, 
													String spam_no){
		try {
		    //スパム件数を更新する.
		    ContentValues updateVal = new ContentValues();
		    // Both counters replace the stored values outright for every row with this address.
		    // They are not added to the old values.
		    updateVal.put("spam_yes"        ,spam_yes);
		    updateVal.put("spam_no"        ,spam_no);
		    String[] args = new String[]{address};
		    
			
			this._db.beginTransaction();
            try{
                int cnt = _db.update("TB_ANDR_SMS_STORAGE" , updateVal, "address=?", args);
                if(cnt  >= 1){
                	this._db.setTransactionSuccessful();
                }else{
                	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateSpamCountTB_ANDR_SMS_STORAGE error", 3);
                }
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateSpamCountTB_ANDR_SMS_STORAGE error", 3);
            }finally{
                this._db.endTransaction();
            }
		    
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}
	/**
	 * 検索結果を更新する
	 * @param tbSMS
	 */
	public void updateSearchResultTB_ANDR_SMS_STORAGE(TbAndrSMSStorageVO tbSMS){
		try {
		    //検索結果を更新する.
		    ContentValues updateVal = new ContentValues();
		    // Copies four result columns from the VO onto every stored row whose address equals
		    // tbSMS.address, so all messages from one number share the same search result. Other
		    // fields of tbSMS, including date, play no part in choosing rows.
		    updateVal.put("search_flg"  ,tbSMS.search_flg);
		    updateVal.put("spam_txt"    ,tbSMS.spam_txt);
		    updateVal.put("spam_yes"    ,tbSMS.spam_yes);
		    updateVal.put("spam_no"     ,tbSMS.spam_no);
		    String[] args = new String[]{tbSMS.address};
		    
			this._db.beginTransaction();
            try{
                // The where clause binds tbSMS.address. The update commits only if one or more
                // rows matched, the same rule as the other updates.
                int cnt = _db.update("TB_ANDR_SMS_STORAGE" , updateVal, " address=?", args);
                if(cnt  >= 1){
                	this._db.setTransactionSuccessful();
                }else{
                	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateSearchResultTB_ANDR_SMS_STORAGE error", 3);
                }
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateSearchResultTB_ANDR_SMS_STORAGE error", 3);
            }finally{
                // endTransaction is wrapped in its own try so that any exception there is dropped
                // here and never reaches the outer catch.
                try{
                    this._db.endTransaction();
                }catch(Exception e){
                }
            }
		    
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}
	
	/**
	 * 検索結果を更新する
	 * @param context
	 * @param tbSMS
	 */
	public void updateSearchResultTB_ANDR_SMS_STORAGE(Context context, TbAndrSMSStorageVO tbSMS){
		// This overload does not use _db. It opens a separate writable connection through
		// ControlDAO and closes both before returning, so it can be called from code that holds a
		// Context but not an open database.
		SQLiteDatabase dbInstance = null;

		ControlDAO controlDAO = null;
		try {
		    //検索結果を更新する.
		    ContentValues updateVal = new ContentValues();
		    updateVal.put("search_flg"  ,tbSMS.search_flg);
		    updateVal.put("spam_txt"    ,tbSMS.spam_txt);
		    updateVal.put("spam_yes"    ,tbSMS.spam_yes);
		    updateVal.put("spam_no"     ,tbSMS.spam_no);
		    String[] args = new String[]{tbSMS.address};
		    
		    // The ControlDAO and its database must be created before beginTransaction. The finally
		    // block below relies on both being set to end the transaction and close them.
		    controlDAO  = new ControlDAO(context, ControlDAO.DB_WRITABLE_MODE);
			dbInstance = controlDAO.getDBInstance();
		    dbInstance.beginTransaction();
            try{
                int cnt = dbInstance.update("TB_ANDR_SMS_STORAGE" , updateVal, " address=?", args);
                if(cnt  >= 1){
                	dbInstance.setTransactionSuccessful();
                }else{
                	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateSearchResultTB_ANDR_SMS_STORAGE error", 3);
                }
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateSearchResultTB_ANDR_SMS_STORAGE error", 3);
            }
		    
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		} finally{
			// Cleanup order is endTransaction, then closing the database, then closing the
			// ControlDAO. Any exception raised during cleanup is swallowed so that it cannot
			// escape the method.
			try{
				dbInstance.endTransaction();
				if(dbInstance != null){
            		dbInstance.close();
                }
                controlDAO.close();
            }catch(Exception e){
            }
        }
	}
	
	/**
	 * 検索結果(検索フラグ・スパムテキスト)を更新する
	 * @param context
	 * @param tbSMS
	 */
	public void updateSearchResultTB_ANDR_SMS_STORAGE_SPAM_TXT(Context context, TbAndrSMSStorageVO tbSMS){
		SQLiteDatabase dbInstance = null;

		ControlDAO controlDAO = null;
		try {
		    //検索結果を更新する.
		    ContentValues updateVal = new ContentValues();
		    // Unlike the overload above, only search_flg and spam_txt are written. The spam_yes
		    // and spam_no counts already stored for this address stay unchanged.
		    updateVal.put("search_flg"  ,tbSMS.search_flg);
		    updateVal.put("spam_txt"    ,tbSMS.spam_txt);
		    String[] args = new String[]{tbSMS.address};
		    
		    controlDAO  = new ControlDAO(context, ControlDAO.DB_WRITABLE_MODE);
			dbInstance = controlDAO.getDBInstance();
		    dbInstance.beginTransaction();
            try{
                int cnt = dbInstance.update("TB_ANDR_SMS_STORAGE" , updateVal, " address=?", args);
                if(cnt  >= 1){
                	dbInstance.setTransactionSuccessful();
                }else{
                	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateSearchResultTB_ANDR_SMS_STORAGE error", 3);
                }
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateSearchResultTB_ANDR_SMS_STORAGE error", 3);
            }
		    
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		} finally{
			try{
				dbInstance.endTransaction();
				if(dbInstance != null){
            		dbInstance.close();
                }
                controlDAO.close();
            }catch(Exception e){
            }
        }
	}

	/**
	 * SMSテーブルを全件削除する
	 */
	public void delete(){
		try{
			this._db.beginTransaction();
            try{
                // A null where clause deletes every row. The transaction commits whether or not
                // any rows existed, unlike the update methods, which commit only when a row
                // changed.
                this._db.delete("TB_ANDR_SMS_STORAGE",null ,null);
                this._db.setTransactionSuccessful();
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " delete error", 3);
            }finally{
                this._db.endTransaction();
            }
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}

	/**
	 * 指定電話番号のSMSを削除する
	 * @param deleteAddress
	 */
	public void deleteAddress(String deleteAddress){
		try{
			String[] args  = new String[]{deleteAddress};
			this._db.beginTransaction();
            try{
                // Removes all messages from this number in one statement and commits even if none
                // matched.
                this._db.delete("TB_ANDR_SMS_STORAGE","address=? " ,args);
                this._db.setTransactionSuccessful();
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " deleteAddress error", 3);
            }finally{
                this._db.endTransaction();
            }
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}

	/**
	 * 指定電話番号・日時のSMSを削除する
	 * @param tbSMS
	 */
	public void deleteAddressDate(TbAndrSMSStorageVO tbSMS){
		try{
			// Both address and date must match. Every row with that pair is deleted, so two stored
			// messages that share both values go together.
			String[] args  = new String[]{tbSMS.address, tbSMS.date};
			this._db.beginTransaction();
            try{
                this._db.delete("TB_ANDR_SMS_STORAGE","address=? AND date=? " ,args);
                this._db.setTransactionSuccessful();
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " deleteAddressDate error", 3);
            }finally{
                this._db.endTransaction();
            }
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}

	/**
	 * SMSをSQLライト内に保持する
	 * @param tbSMS
	 */
	public void insert(TbAndrSMSStorageVO tbSMS){
		try{
			// Keeps the table from growing past 150 rows. When the count is 150 or more, the first
			// row of the date-ascending list, the oldest, is deleted before adding the new one.
			// Example: 150 rows present, the oldest is removed leaving 149, and the insert below
			// brings it back to 150. Any exception in this trimming step is ignored so the insert
			// still runs.
			if(getCountTB_ANDR_SMS_STORAGE() >= 150){
				deleteAddressDate(selectOrderByDateTB_ANDR_SMS_STORAGE().get(0));// 一番古い物を削除する
			}
		}catch(Exception e){}
		
		
		try{
		    // Every column of the VO is copied, including id. Fields left null in the VO are
		    // stored as NULL.
		    ContentValues insertVal = new ContentValues();
		    insertVal.put("id"                 ,tbSMS.id);
		    insertVal.put("thread_id"          ,tbSMS.thread_id);
		    insertVal.put("address"            ,tbSMS.address);
		    insertVal.put("address_ori"        ,tbSMS.address_ori);
		    insertVal.put("body"               ,tbSMS.body);
		    insertVal.put("date"               ,tbSMS.date);
		    insertVal.put("display_telnm"      ,tbSMS.display_telnm);
		    insertVal.put("display_teltype"    ,tbSMS.display_teltype);
		    insertVal.put("url_flg"            ,tbSMS.url_flg);
		    insertVal.put("search_flg"         ,tbSMS.search_flg);
		    insertVal.put("spam_txt"           ,tbSMS.spam_txt);
		    insertVal.put("spam_yes"           ,tbSMS.spam_yes);
		    insertVal.put("spam_no"            ,tbSMS.spam_no);
		    insertVal.put("type"               ,tbSMS.type);
		    this._db.beginTransaction();
            try{
                // The new row is committed unless this call throws an SQLException, which is
                // logged and leaves the transaction uncommitted.
                this._db.insert("TB_ANDR_SMS_STORAGE",null,insertVal);
                this._db.setTransactionSuccessful();
            }catch (SQLException e) {
            	DebugPrint.debugLog("WHO", "insert error", 3);
            }finally{
                this._db.endTransaction();
            }
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}
	
	
	/**
	 * ポイントテーブルにあるかをチェックする
	 * @param tbSMS
	 */
	public boolean chkTB_ANDR_SMS_POINT(TbAndrSMSStorageVO tbSMS){
		boolean result = false;
		Cursor cursor = null;
		
		try {
			// Looks up the point table, not the storage table, by the address and date pair that
			// identifies a message. It returns true when at least one such row exists, and false
			// when none exists or the query fails.
			String[] args  = new String[] {tbSMS.address, tbSMS.date};
			String   sql = 	"SELECT " +
				 			 "id, " +
				 			 "thread_id, " +
				 			 "address, " + 
				 			 "address_ori, " + 
				 			 "body, " + 
				 			 "date, " + 
				 			 "display_telnm, " + 
				 			 "display_teltype, " + 
				 			 "url_flg, " + 
				 			 "search_flg, " + 
				 			 "spam_txt, " + 
				 			 "spam_yes, " + 
				 			 "spam_no, " + 
				 			 "type " + 
						"FROM TB_ANDR_SMS_POINT " +
						"WHERE address = ? " +
						"AND date = ?";
			cursor = this._db.rawQuery(sql, args);
			if(cursor.getCount() > 0){
				result = true;
			}
        } catch (Exception e) {
        	 DebugPrint.debugLog("WHO", CLASS_NAME + " getCountTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * ポイントメッセージ件数を取得する
	 * @return int ポイントメッセージ件数
	 */
	public int getCountTB_ANDR_SMS_POINT(){
		Cursor cursor = null;
		int count = 0;
		// Counts every row in the point table by reading the full result set's size. A query
		// failure gives 0.
		String sql = "SELECT * from TB_ANDR_SMS_POINT";
		try {
			cursor = this._db.rawQuery(sql, null);
			count  = cursor.getCount();
			
        } catch (Exception e) {
        	 DebugPrint.debugLog("WHO", CLASS_NAME + " getCountTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * ポイントメッセージを登録日時降順で全件取得する
	 * @return ArrayList<TbAndrSMSStorageVO>
	 */
	public ArrayList<TbAndrSMSStorageVO> selectOrderByDateTB_ANDR_SMS_POINT(){
		Cursor cursor = null;
		ArrayList<TbAndrSMSStorageVO> array = new ArrayList<TbAndrSMSStorageVO>();
		try {
			// Reads the same 14 columns as the storage queries plus memo at index 14. Rows are
			// ordered by reg_date descending, so the most recently saved point message comes
			// first.
			String sql = 	"SELECT " +
				 			 "id, " +
				 			 "thread_id, " +
				 			 "address, " + 
				 			 "address_ori, " + 
				 			 "body, " + 
				 			 "date, " + 
				 			 "display_telnm, " + 
				 			 "display_teltype, " + 
				 			 "url_flg, " + 
				 			 "search_flg, " + 
				 			 "spam_txt, " + 
				 			 "spam_yes, " + 
				 			 "spam_no, " + 
				 			 "type, " + 
				 			 "memo, " + 
				 			 "reg_date " + 
							"FROM TB_ANDR_SMS_POINT " +
							"ORDER BY reg_date DESC";
			cursor = this._db.rawQuery(sql,null);
          while (cursor.moveToNext()) {
        	  TbAndrSMSStorageVO tbSMS = new TbAndrSMSStorageVO();
        	  tbSMS.id               = cursor.getString(0);
        	  tbSMS.thread_id        = cursor.getString(1);
        	  tbSMS.address          = cursor.getString(2);
        	  tbSMS.address_ori      = cursor.getString(3);
        	  tbSMS.body             = cursor.getString(4);
        	  tbSMS.date             = cursor.getString(5);
        	  tbSMS.display_telnm    = cursor.getString(6);
        	  tbSMS.display_teltype  = cursor.getString(7);
        	  tbSMS.url_flg          = cursor.getString(8);
        	  tbSMS.search_flg       = cursor.getString(9);
        	  tbSMS.spam_txt         = cursor.getString(10);
        	  tbSMS.spam_yes         = cursor.getString(11);
        	  tbSMS.spam_no          = cursor.getString(12);
        	  tbSMS.type             = cursor.getString(13);
        	  tbSMS.memo             = cursor.getString(14);
        	  array.add(tbSMS);
          }

        } catch (Exception e) {
        	 DebugPrint.debugLog("WHO", CLASS_NAME + " selectOrderByDateTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
        return array;
    
	}

	/**
	 * 指定日時のポイントメッセージがあるかをチェックする
	 * @param target_date
	 */
	public boolean chkPointMsg(String target_date){
		ArrayList<TbAndrSMSStorageVO> array = new ArrayList<TbAndrSMSStorageVO>();
		Cursor cursor = null;
		
		boolean memoSt = false;
		try {
			// Returns true as soon as it finds a point row with the given date whose address
			// passes CommonUtil.isNotNullBlank. It returns false when no row has that date, when
			// every such address is rejected, or when the query fails.
			String sql = 	"SELECT address FROM TB_ANDR_SMS_POINT WHERE date = ? " +
							"ORDER BY reg_date DESC";

			cursor = this._db.rawQuery(sql, new String[]{target_date});
          while (cursor.moveToNext()) {
        	  String address = cursor.getString(0);
        	  // The break stops at the first accepted address, so the remaining rows are not read.
        	  if(CommonUtil.isNotNullBlank(address)){
        		  memoSt = true;
        		  break;
        	  }
          }

        } catch (Exception e) {
        	 DebugPrint.debugLog("WHO", CLASS_NAME + " selectOrderByDateTB_ANDR_SMS_STORAGE error", 3);
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
        return memoSt;
    
	}
	
	/**
	 * ポイントメッセージを保存する
	 * @param tbSMS
	 */
	public void insert_SMS_POINT(TbAndrSMSStorageVO tbSMS){
		try{
		    ContentValues insertVal = new ContentValues();
		    // Copies all storage columns plus memo from the VO. Unlike insert, this method does
		    // not cap the point table or trim old rows.
		    insertVal.put("id"                 ,tbSMS.id);
		    insertVal.put("thread_id"          ,tbSMS.thread_id);
		    insertVal.put("address"            ,tbSMS.address);
		    insertVal.put("address_ori"        ,tbSMS.address_ori);
		    insertVal.put("body"               ,tbSMS.body);
		    insertVal.put("date"               ,tbSMS.date);
		    insertVal.put("display_telnm"      ,tbSMS.display_telnm);
		    insertVal.put("display_teltype"    ,tbSMS.display_teltype);
		    insertVal.put("url_flg"            ,tbSMS.url_flg);
		    insertVal.put("search_flg"         ,tbSMS.search_flg);
		    insertVal.put("spam_txt"           ,tbSMS.spam_txt);
		    insertVal.put("spam_yes"           ,tbSMS.spam_yes);
		    insertVal.put("spam_no"            ,tbSMS.spam_no);
		    insertVal.put("type"               ,tbSMS.type);
		    insertVal.put("memo"               ,tbSMS.memo);
		    // reg_date is set at insert time from CommWhoUtil.getNowTimeToLong rather than taken
		    // from the VO. selectOrderByDateTB_ANDR_SMS_POINT sorts on this value.
		    insertVal.put("reg_date"           ,CommWhoUtil.getNowTimeToLong());
		    
		    this._db.beginTransaction();
            try{
                this._db.insert("TB_ANDR_SMS_POINT",null,insertVal);
                this._db.setTransactionSuccessful();
            }catch (SQLException e) {
            	DebugPrint.debugLog("WHO", "insert error", 3);
            }finally{
                this._db.endTransaction();
            }
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}
	
	/**
	 * ポイントメッセージのメモを更新する
	 * @param tbSMS
	 */
	public void update_SMS_POINT(TbAndrSMSStorageVO tbSMS){
		try {
		    ContentValues updateVal = new ContentValues();
		    // Only memo is changed. The row is chosen by both address and date, and the change
		    // commits only if at least one row matched.
		    updateVal.put("memo"        ,tbSMS.memo);
		    String[] args = new String[]{tbSMS.address, tbSMS.date};
		    
			this._db.beginTransaction();
            try{
                int cnt = _db.update("TB_ANDR_SMS_POINT" , updateVal, " address=? AND date=? ", args);
                if(cnt  >= 1){
                	this._db.setTransactionSuccessful();
                }else{
                	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateSearchResultTB_ANDR_SMS_STORAGE error", 3);
                }
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " updateSearchResultTB_ANDR_SMS_STORAGE error", 3);
            }finally{
                try{
                    this._db.endTransaction();
                }catch(Exception e){
                }
            }
		    
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}

	/**
	 * 指定電話番号・日時のポイントメッセージを削除する
	 * @param tbSMS
	 */
	public void deleteAddressDate_SMS_POINT(TbAndrSMSStorageVO tbSMS){
		try{
			// Deletes the point row or rows matching both address and date, and commits even when
			// nothing matched.
			String[] args  = new String[]{tbSMS.address, tbSMS.date};
			this._db.beginTransaction();
            try{
                this._db.delete("TB_ANDR_SMS_POINT","address=? AND date=? " ,args);
                this._db.setTransactionSuccessful();
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " deleteAddressDate error", 3);
            }finally{
                this._db.endTransaction();
            }
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}
	
	/**
	 * ポイントメッセージを全件削除する
	 */
	public void deleteAllPointMsg(){
		try{
			this._db.beginTransaction();
            try{
                // A null where clause clears the whole point table. The storage table is left
                // untouched.
                this._db.delete("TB_ANDR_SMS_POINT",null ,null);
                this._db.setTransactionSuccessful();
            }catch (SQLException e) {
            	 DebugPrint.debugLog("WHO", CLASS_NAME + " deleteAddressDate error", 3);
            }finally{
                this._db.endTransaction();
            }
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO",e);
		}
	}
}
