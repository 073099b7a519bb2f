/*
 * Wraps the TB_ANDR_TEL_BLOCK_LIST table of a caller-supplied SQLiteDatabase, reached through the
 * inherited database field. It offers a delete per number, a replace-style insert, a block-flag
 * lookup and update, a row count and a paged read into a TreeMap. Each write runs in its own
 * transaction, which is marked successful only after the statement returns, so an SQLException is
 * logged and the change is rolled back. No method throws to its caller. When a query fails, reads
 * return 0 or an empty string, or leave the map as filled so far.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.model.QuadRecord;
import app.util2.DebugLog;

import java.util.TreeMap;

/**
 * The Class TbAndrTelBlockListDAO.
 */
public class TelBlockListDao extends BaseDao {
	
	
	/**
	 * Only hands the database to BaseDao; every method below works through the inherited database
	 * field.
	 */
	public TelBlockListDao(SQLiteDatabase db) {
		super(db);
	}


	/**
	 * TB_ANDR_TEL_BLOCK_LIST:Delete.
	 */
	public void deleteAll () {
		// トランザクション
		try {
			// If the delete throws, setTransactionSuccessful is never reached, so endTransaction
			// rolls the delete back and every row stays in place.
			database.beginTransaction();
			try {
				// DELTE
				database.delete("TB_ANDR_TEL_BLOCK_LIST", null, null);
				database.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrTelBlockListDAO deleteAllCancelTB_ANDR_TEL_BLOCK_LIST error", 3);
			} finally {
				database.endTransaction();
			}
        } catch(Exception e) {
        	// Catches failures outside the inner block, such as beginTransaction itself throwing,
        	// so the caller never sees an exception.
        	DebugLog.logException("WHO_LOG", e);
        }
        return ;
	}


	/**
	 * TbAndrTelBlockListDao:Delete.
	 * 
	 * @param telno the tel_no
	 * 
	 */
	public void deleteByTelNo(String telno) {
		// トランザクション
		try {
			database.beginTransaction();
			try {
				// DELTE
				database.delete("TB_ANDR_TEL_BLOCK_LIST", "tel_no=?", new String[]{telno});
				database.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrTelBlockListDAO deleteTB_ANDR_TEL_BLOCK_LIST error", 3);
			} finally {
				database.endTransaction();
			}
        } catch(Exception e) {
        	DebugLog.logException("WHO_LOG", e);
        }
        return ;
	}


	/**
	 * TB_ANDR_TEL_BLOCK_LIST:Insert, replacing any row with the same tel_no.
	 * 
	 * @param o the object
	 * 
	 */
	public void insert(QuadRecord o) {

        try {
        	ContentValues values = new ContentValues();
            values.put("date", o.first);
            values.put("tel_no", o.second);
            values.put("name", o.third);
            values.put("blockflg", o.fourth);
            // トランザクション
            database.beginTransaction();
            try {
    			// deleteByTelNo opens a transaction nested inside this one. Under Android's
    			// nesting rules, if that inner transaction ends unmarked, the outer endTransaction
    			// also rolls back the insert. Deleting first means a number written only through
    			// this method has one row.
    			this.deleteByTelNo(o.second);
    			database.insert("TB_ANDR_TEL_BLOCK_LIST", null, values);
    			database.setTransactionSuccessful();
            } catch (SQLException e) {
            	DebugLog.logWithLevel("WHO_LOG", "TbAndrTelBlockListDAO insert error", 3);
            } finally {
    			database.endTransaction();
            }
        } catch(Exception e) {
        	DebugLog.logException("WHO_LOG", e);
        }
	}


	/**
	 * TB_ANDR_TEL_BLOCK_LIST:SELECT COUNT
	 * 
	 * @return the number of rows in TB_ANDR_TEL_BLOCK_LIST, 0 on error
	 */
	public int countAll() {

		Cursor cursor = null;
	    int inCount = 0;
        try {
            cursor = database.rawQuery(
            		"SELECT date, tel_no, name, blockflg"
            		+ " FROM TB_ANDR_TEL_BLOCK_LIST"
                    , null);
            // getCount counts the rows of the full four-column select rather than running
            // COUNT(*). On any exception, inCount stays 0.
            inCount = cursor.getCount();
        } catch(Exception e) {
        	DebugLog.logWithLevel("WHO_LOG", "TbAndrTelBlockListDAO selectCountTB_ANDR_TEL_BLOCK_LIST error", 3);
        } finally {
        	if(cursor != null) {
        		cursor.close(); 
        	}
        }
		return inCount;
	}


	/**
	 * TB_ANDR_TEL_BLOCK_LIST:Select List.
	 * 
	 * @param pagecnt the paging count
	 * @param listCnt     the list count
	 * @param outList receives the rows, keyed by tel_no
	 */
	public void selectPage(String pagecnt, String listCnt, TreeMap outList) {
		Cursor cursor = null;
        try {
            // pagecnt is the offset and listCnt the row count in SQLite's LIMIT offset, count
            // form, both spliced in as text. For example, "20" and "10" give the 21st to 30th
            // newest rows. Non-numeric text makes the query fail, which is logged and leaves
            // outList unchanged.
            String strSQL =
            		"SELECT date, tel_no, name, blockflg"
            		+ " FROM TB_ANDR_TEL_BLOCK_LIST"
            		+ " ORDER BY date DESC LIMIT " + pagecnt + ", " + listCnt;
            cursor = database.rawQuery(strSQL, null);
            while (cursor.moveToNext()) {
            	QuadRecord tkl = new QuadRecord();
            	String date = cursor.getString(0);
            	String tel = cursor.getString(1);
            	String name = cursor.getString(2);
            	String blockflg = cursor.getString(3);
                tkl.first = date;
                tkl.second = tel;
                tkl.third = name;
                tkl.fourth = blockflg;
                // Rows are keyed by tel, so the TreeMap iterates in tel_no string order rather
                // than by date. When a number repeats, the later row read, which has the older
                // date, overwrites the earlier one.
                outList.put(tel,tkl);
            }
        } catch(Exception e) {
        	DebugLog.logWithLevel("WHO_LOG", "TbAndrTelBlockListDAO selectTB_ANDR_TEL_BLOCK_LIST error", 3);
        } finally {
        	if(cursor != null) {
        		cursor.close(); 
        	}
        }
        return ;
	}


	/**
	 * TB_ANDR_TEL_BLOCK_LIST:SELECT Block Flag
	 * 
	 * @param telno call no
	 * @return BlockFlag
	 */
	public String selectBlockFlag(String telno) {
    	Cursor cursor = null;
		String BlkFlag = "";
        try {
            String strSQL =
            		"SELECT blockflg"
            		+ " FROM TB_ANDR_TEL_BLOCK_LIST"
                    + " WHERE tel_no = ?" 
            		+ " ORDER BY date DESC LIMIT 1";
            // String.valueOf turns a null telno into the text "null", which is then matched
            // literally against tel_no.
            cursor = database.rawQuery(strSQL, new String[]{String.valueOf(telno)});
        	// ORDER BY date DESC LIMIT 1 yields at most one row, the newest for the number. With
        	// no match or an error, BlkFlag stays "".
        	while (cursor.moveToNext()) {
        		BlkFlag = cursor.getString(0);
        	}
        } catch(Exception e) {
        	DebugLog.logWithLevel("WHO_LOG", "TbAndrTelBlockListDAO selectTargetBlockFlg_TB_ANDR_ST_BLOCK_LIST error", 3);
        } finally {
        	if(cursor != null) {
        		cursor.close(); 
        	}
        }
		return BlkFlag;
	}


	/**
	 * TbAndrTelBlockListDao:BlockFlgUpdate.
	 * 
	 * @param number the tel_no
	 * @param flg the block set criteria
	 * 
	 */
	public void updateBlockFlag(String number,String flg) {

        try {
            ContentValues values = new ContentValues();
            values.put("blockflg", flg);
            String[] whereArgs = { number };
            // トランザクション
            database.beginTransaction();
            try {
    			// Sets blockflg on every row with this tel_no. No match updates nothing, and the
    			// transaction still commits.
    			database.update("TB_ANDR_TEL_BLOCK_LIST", values, "tel_no=?", whereArgs);
    			database.setTransactionSuccessful();
            } catch (SQLException e) {
    			DebugLog.logWithLevel("WHO_LOG", "TbAndrTelBlockListDAO updateTB_ANDR_TEL_BLOCK_LIST error", 3);
            } finally {
    			database.endTransaction();
            }
        } catch(Exception e) {
        	DebugLog.logException("WHO_LOG", e);
        }
	}
}
