/*
 * Stores one time window in TB_ANDR_TIMESET, a flag with a start and end hour and minute, and
 * reads it back as a StateRow. insert clears the table and inserts inside one outer transaction.
 * The delete and the insert each open a nested transaction, and Android commits the outer work
 * only if every nested one was marked successful.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.model.StateRow;
import app.util2.DebugLog;

/**
 * The Class TbAndrTimeSetDao.
 */
public class TimeSetDao extends BaseDao {


	public TimeSetDao(SQLiteDatabase db) {
		super(db);
	}


	/**
	 * TB_ANDR_TIMESET:Delete.
	 */
	public void deleteAll () {
		// トランザクション
		try {
			database.beginTransaction();
			try {
				// DELTE
				database.delete("TB_ANDR_TIMESET", null, null);
				// Reached only when delete returns. An SQLException leaves the transaction
				// unmarked, so the rows stay.
				database.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrTimeSetDAO delete error", 3);
			} finally {
				database.endTransaction();
			}
        } catch(Exception e) {
        	DebugLog.logException("WHO_LOG", e);
        }
        return ;
	}


	/**
	 * TB_ANDR_TIMESET:Insert.
	 *
	 * @param o the object
	 *
	 */
	public void insert(StateRow o) {

		// RESET
		database.beginTransaction();
		// The outer beginTransaction sits above this try, so if it throws, the exception goes
		// straight to the caller.
		try {
		try {
			// The delete runs in a nested transaction inside this one, so it is rolled back
			// together with the insert if the insert fails.
			this.deleteAll();
		} catch(Exception e) {
			DebugLog.logWithLevel("WHO_LOG", "TbAndrTimeSetDAO insert error", 3);
		}
		// INSERT
        try {
        	ContentValues values = new ContentValues();
            values.put("time_flg", o.status);
            values.put("start_hour", o.startHour);
            values.put("start_min", o.startMinute);
            values.put("end_hour", o.endHour);
            values.put("end_min", o.endMinute);
            // トランザクション
            database.beginTransaction();
            // The insert runs in a nested transaction.
            try {
    			// A -1 result leaves the nested transaction unmarked, so the outer endTransaction
    			// rolls back both the insert and the earlier delete.
    			if (database.insert("TB_ANDR_TIMESET", null, values) != -1) {
    				database.setTransactionSuccessful();
    			}
            } catch (SQLException e) {
    			DebugLog.logWithLevel("WHO_LOG", "TbAndrTimeSetDAO insert error", 3);
            } finally {
    			database.endTransaction();
            }
        } catch(Exception e) {
        	// If building the values fails, for example because o is null, no nested insert
        	// transaction starts. The next line then marks the outer transaction successful, so
        	// the delete commits and the table is left empty.
        	DebugLog.logException("WHO_LOG", e);
        }
		// Always marked; whether the work commits is decided by the marks on the nested
		// transactions.
		database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
        return ;

	}


	/**
	 * TB_ANDR_TIMESET:Select
	 *
	 * @return TB_ANDR_TIMESET:SELECT
	 */
	public StateRow select() {

		Cursor cursor = null;
    	StateRow tm = new StateRow();
	    try {
	        String strSQL = "SELECT time_flg, start_hour, start_min, end_hour, end_min FROM TB_ANDR_TIMESET";
	        cursor = database.rawQuery(strSQL, null);
	        // Each row overwrites all five fields, so with several rows the last one read wins.
	        // With no rows, or on error, the fresh StateRow is returned as created.
	        while (cursor.moveToNext()) {
	        	tm.status = cursor.getString(0);
	        	tm.startHour = cursor.getString(1);
	        	tm.startMinute = cursor.getString(2);
	        	tm.endHour = cursor.getString(3);
	        	tm.endMinute = cursor.getString(4);
	        }
	    } catch(Exception e) {
        	DebugLog.logWithLevel("WHO_LOG", "TbAndrTimeSetDAO selectTB_ANDR_TIMESET error", 3);
	    } finally {
        	if(cursor != null) {
        		cursor.close(); 
        	}
	    }
		return tm;

	}
}
