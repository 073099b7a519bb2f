/*
 * Keeps two SQLite popup logs, one for calls and one for SMS, and maps their rows to and from
 * CallRecord objects. Inserts first check the row count; at 150 or more they delete every row
 * sharing the earliest log_date, then add the new row. Reads return rows newest first by log_date,
 * or a single row matched by log_date. Updates pick rows by log_date or by target. Every write
 * runs in its own transaction on the inherited dbConnect, committed only when marked successful.
 * Each method catches its own errors, so callers get an empty list, null, zero or an unchanged
 * table rather than an exception.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.CallRecord;
import app.util2.DebugLog;

import java.util.ArrayList;

public class PopupLogDao extends BaseDao {

	/**
	 * Passes the database to the base class; every method below works only through the inherited
	 * dbConnect.
	 */
	public PopupLogDao(SQLiteDatabase db) {
		super(db);
	}
	
	/**
	 * TbAndrSchCallPopupLogテーブルから全てのデータを削除する
	 */
	public void deleteAllCallPopupLogs() {
		// The outer try catches failures outside the delete itself, such as beginTransaction
		// throwing, and only logs them, so nothing reaches the caller.
		try {
			// Running the delete inside a transaction means endTransaction commits it only if
			// setTransactionSuccessful was reached; a delete that throws leaves the table as it
			// was.
			dbConnect.beginTransaction();
			try {
				// TbAndrSchCallPopupLog全てを削除
				dbConnect.delete("TB_ANDR_SCH_CALL_POPUP_LOG", null, null);
			
				// 処理の確定
				dbConnect.setTransactionSuccessful();
				
			} catch (SQLException ex) {
				// An SQLException from the delete is logged at debug level and swallowed, so the
				// success mark is never set and the transaction rolls back.
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO deleteSchCallPopopLogAll error", Log.DEBUG);
			} finally {				
				
				// endTransaction must run on every path, or the connection stays inside an open
				// transaction; it commits or rolls back depending on the success mark.
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			// Exceptions other than those caught inside, or thrown by beginTransaction or
			// endTransaction, end up here and are only logged.
			DebugLog.logException("WHO_LOG", ex);
		}
	}

	/**
	 * TbAndrSchCallPopupLogテーブルからlog_dateで指定のデータを削除する
	 * @param serverRequestDate log_date
	 */
	public void deleteCallPopupLogByDate(String serverRequestDate) {
		// The date is passed as a bound argument, so its text is compared literally with log_date
		// and needs no quoting. Every row with exactly that log_date is removed, not just one.
		String [] whereArgs = {serverRequestDate};
		try {
			// Same transaction pattern as deleteAllCallPopupLogs: the delete commits only if no
			// SQLException interrupts it.
			dbConnect.beginTransaction();
			try {
				// TbAndrSchCallPopupLogから指定のデータを削除
				dbConnect.delete("TB_ANDR_SCH_CALL_POPUP_LOG", " log_date = ?", whereArgs);
			
				// 処理の確定
				dbConnect.setTransactionSuccessful();
				
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO deleteSchCallPopopLogTarget error", Log.DEBUG);
			} finally {				
				
				// Closes the transaction on every path; insertCallPopupLog calls this method and
				// relies on it finishing before its own transaction starts.
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}
	
	/**
	 * TbAndrSchSmsPopupLogテーブルから全てのデータを削除する
	 */
	public void deleteAllSmsPopupLogs() {
		// Same pattern as deleteAllCallPopupLogs, applied to the SMS table.
		try {
			// With a null where clause and null arguments, the delete below removes every row of
			// the SMS table.
			dbConnect.beginTransaction();
			try {
				// TbAndrSchSmsPopupLog全てを削除
				dbConnect.delete("TB_ANDR_SCH_SMS_POPUP_LOG", null, null);
			
				// 処理の確定
				dbConnect.setTransactionSuccessful();
				
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO deleteSchCallPopopLogAll error", Log.DEBUG);
			} finally {				
				
				// Closes the transaction on every path; without the success mark the delete is
				// rolled back.
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}

	/**
	 * TbAndrSchSmsPopupLogテーブルからlog_dateで指定のデータを削除する
	 * @param serverRequestDate log_date
	 */
	public void deleteSmsPopupLogByDate(String serverRequestDate) {
		// Bound argument as in deleteCallPopupLogByDate; all SMS rows sharing this log_date are
		// deleted together.
		String [] whereArgs = {serverRequestDate};
		try {
			// insertSmsPopupLog uses this to trim the SMS table, and it commits on its own before
			// that insert's transaction begins.
			dbConnect.beginTransaction();
			try {
				// TbAndrSchSmsPopupLogから指定のデータを削除
				dbConnect.delete("TB_ANDR_SCH_SMS_POPUP_LOG", " log_date = ?", whereArgs);
			
				// 処理の確定
				dbConnect.setTransactionSuccessful();
				
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO deleteSchCallPopopLogTarget error", Log.DEBUG);
			} finally {				
				
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}
	
	/**
	 * TbAndrSchCallPopupLogテーブルにデータを追加する　※１５０件以上になったら古いのを消す
	 * @param r 行動ログ
	 */
	public void insertCallPopupLog(CallRecord r) {
		// データ登録数制限（150件）
		try {
			// The cap is checked before inserting. For example, 150 rows with one earliest-dated
			// row become 149 after the trim and 150 again after the insert. If three rows share
			// the earliest log_date, all three go, and the table ends at 148.
			int maxNum = 150;
			// countCallPopupLogs returns 0 when its query fails, which skips trimming and lets the
			// insert go ahead.
			int cnt = countCallPopupLogs();
			// Using >= means a table already holding 150 rows is trimmed before a 151st row can be
			// added.
			if (cnt >= maxNum) {
				// 最古のデータのlog_dateを取得、それを削除
				String earlistDate = selectEarliestCallLogDate();
				// Deletes by date rather than by row, and commits in its own transaction, so the
				// trim stays in place even if the insert below fails.
				deleteCallPopupLogByDate(earlistDate);
			}
		} catch (Exception ex) {
			// 処理なし
		}

		// Any failure in the trimming step above is swallowed, so the insert is attempted
		// regardless.
		try {
			// Only these thirteen columns are written. block_flg, r_flg, star_flg and the other
			// columns that selectCallPopupLogs reads get whatever value the table gives columns
			// left out of an insert.
			ContentValues values = new ContentValues();
			values.put("log_date", r.logDate);
			values.put("target", r.target);
			values.put("info", r.info);
			values.put("likee", r.likee);
			values.put("dislike", r.dislike);
			values.put("type_flg", r.typeFlg);
			values.put("newsch_flg", r.newschFlg);
			values.put("main_info", r.mainInfo);
			values.put("main_info_reg_flg", r.mainInfoRegFlg);
			values.put("saw_flg", r.sawFlg);
			values.put("saw_block_flg", r.sawBlockFlg);
			values.put("saw_ment", r.sawMent);
			values.put("saw_ment_detail", r.sawMentDetail);

			// The ContentValues are built before the transaction opens, so a failure while reading
			// the record never leaves a transaction open.
			dbConnect.beginTransaction();
			try{
				// SQLiteDatabase.insert returns the new row id, or -1 on an error; the value is
				// not used here.
				dbConnect.insert("TB_ANDR_SCH_CALL_POPUP_LOG", null, values);
				dbConnect.setTransactionSuccessful();
			} catch(SQLException e) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO insertSchCallPopupLog error", Log.DEBUG);
			} finally {
				// Commits the insert when the success mark was set and rolls it back otherwise.
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			// 処理なし
		}
	}

	/**
	 * TbAndrSchSmsPopupLogテーブルにデータを追加する　※TbAndrSchSmsPopupLogが１５０件以上になったら古いのを消す
	 * @param r 行動ログ
	 */
	public void insertSmsPopupLog(CallRecord r) {
		// データ登録数制限（150件）
		try {
			// Same 150-row cap as the call table, using the same eviction rule.
			int maxNum = 150;
			// Counts with DatabaseUtils.queryNumEntries, a COUNT query, and narrows the long to
			// int. If it throws, the catch below skips trimming and the insert still runs.
			int cnt = (int) DatabaseUtils.queryNumEntries(dbConnect, "TB_ANDR_SCH_SMS_POPUP_LOG");
			if (cnt >= maxNum) {
				// 最古のデータのlog_dateを取得、それを削除
				String earlistDate = selectEarliestSmsLogDate();
				// Removes every SMS row that shares the earliest log_date, in its own committed
				// transaction.
				deleteSmsPopupLogByDate(earlistDate);
			}
		} catch (Exception ex) {
			// 処理なし
		}

		try {
			// Writes the same columns as insertCallPopupLog plus target_msg, fourteen in all.
			ContentValues values = new ContentValues();
			values.put("log_date", r.logDate);
			values.put("target", r.target);
			values.put("target_msg", r.targetMsg);
			values.put("info", r.info);
			values.put("likee", r.likee);
			values.put("dislike", r.dislike);
			values.put("type_flg", r.typeFlg);
			values.put("newsch_flg", r.newschFlg);
			values.put("main_info", r.mainInfo);
			values.put("main_info_reg_flg", r.mainInfoRegFlg);
			values.put("saw_flg", r.sawFlg);
			values.put("saw_block_flg", r.sawBlockFlg);
			values.put("saw_ment", r.sawMent);
			values.put("saw_ment_detail", r.sawMentDetail);

			dbConnect.beginTransaction();
			try{
				// Returns the new row id, or -1 on an error; the value is not checked before the
				// success mark.
				dbConnect.insert("TB_ANDR_SCH_SMS_POPUP_LOG", null, values);
				dbConnect.setTransactionSuccessful();
			} catch(SQLException e) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO insertSchSmsPopupLog error", Log.DEBUG);
			} finally {
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			// 処理なし
		}
	}
	
	/**
	 * TbAndrSchCallPopupLogテーブルからデータを取得する
	 * @return 行動ログのArrayList
	 */
	public ArrayList selectCallPopupLogs() {
		Cursor cur = null;
		ArrayList logArray = new ArrayList();
		
		try {
			
			// The column order in this SELECT fixes the cursor indexes below: log_date is 0 and
			// src_icon is 23. Adding or reordering a column means shifting every getString index
			// after it.
			String sql = "SELECT log_date, target, info, likee, dislike, type_flg, block_flg, r_flg, newsch_flg, main_info, main_info_reg_flg, saw_flg, saw_block_flg, saw_ment, saw_ment_detail,star_flg,  resp_val, aveact_val, recerate_val, sp_pred_indx, block_pos_flg ,ad_no, sub_info, src_icon FROM TB_ANDR_SCH_CALL_POPUP_LOG ORDER BY log_date DESC";
				
			// No selection arguments; the whole table is read and ordered newest log_date first.
			cur = dbConnect.rawQuery(sql, null);
			// moveToNext returns false at once on an empty result, so an empty table yields an
			// empty list, not null.
			while(cur.moveToNext()) {
				// A new CallRecord is created for each row so that list entries never share state.
				CallRecord r = new CallRecord();
				String logDate = cur.getString(0);
				String target = cur.getString(1);
				String info = cur.getString(2);
				String likee = cur.getString(3);
				String dislike = cur.getString(4);
				String typeFlg = cur.getString(5);
				String blockFlg = cur.getString(6);
				String rFlg = cur.getString(7);
				String newschFlg = cur.getString(8);
				String mainInfo = cur.getString(9);
				String mainInfoRegFlg = cur.getString(10);
				String sawFlg = cur.getString(11);
				String sawBlockFlg = cur.getString(12);
				String sawMent = cur.getString(13);
				String sawMentDetail = cur.getString(14);
				String starFlg = cur.getString(15);
				String respVal = cur.getString(16);
				String aveactVal = cur.getString(17);
				String recerateVal = cur.getString(18);
				String spPredIndx = cur.getString(19);
				String blockPosFlg = cur.getString(20);
				String adNo = cur.getString(21);
				String subInfo = cur.getString(22);
				String srcIcon = cur.getString(23);
				
				r.logDate = logDate;
				r.target = target;
				r.info = info;
				r.likee = likee;
				r.dislike = dislike;
				r.typeFlg = typeFlg;
				r.blockFlg = blockFlg;
				r.rFlg = rFlg;
				r.newschFlg = newschFlg;
				r.mainInfo = mainInfo;
				r.mainInfoRegFlg = mainInfoRegFlg;
				r.sawFlg = sawFlg;
				r.sawBlockFlg = sawBlockFlg;
				r.sawMent = sawMent;
				r.sawMentDetail = sawMentDetail;
				r.starFlg = starFlg;
				r.respVal = respVal;
				r.aveactVal = aveactVal;
				r.recerateVal = recerateVal;
				r.spPredIndx = spPredIndx;
				r.blockPosFlg = blockPosFlg;
				r.adNo = adNo;
				r.subInfo = subInfo;
				r.srcIcon = srcIcon;

				logArray.add(r);
			}
			
		} catch (Exception ex) {
			// Rows added before an error stay in the list, so a failure partway through returns a
			// partial result rather than throwing.
			DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO selectSchCallPopupLog error", Log.DEBUG);
		} finally {
			// Closing in finally releases the cursor even when reading fails partway.
			if (cur != null) cur.close();
		}
		
		// A raw ArrayList whose elements are all CallRecord objects, never null.
		return logArray;
	}

	/**
	 * TbAndrSchCallPopupLogテーブルのデータ数を取得
	 */
	public int countCallPopupLogs() {
		Cursor cur = null;
		int cnt = 0;
		
		try {
			
			// Counts by fetching every row and asking the cursor for getCount, which steps through
			// the whole result to find its size.
			String sql = "SELECT * FROM TB_ANDR_SCH_CALL_POPUP_LOG";
			cur = dbConnect.rawQuery(sql, null);
			// If the query throws, cnt keeps its initial 0, which insertCallPopupLog reads as room
			// to spare.
			cnt = cur.getCount();
			
		} catch(Exception ex) {
			DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO getBlockTelCount error", Log.DEBUG);
		} finally {
			// The cursor is closed on every path, including after a failed getCount.
			if ( cur != null) cur.close();
		}
		
		return cnt;
	}
	
	/**
	 * 最古のTbAndrSchCallPopupLogテーブルデータのlog_dateを取得
	 */
	public String selectEarliestCallLogDate() {
		Cursor cur = null;
		ArrayList logArray = new ArrayList();
		String lodDate = null;
		
		try {
			
			// Ascending order puts the earliest log_date first, and only that first row is read.
			String sql = "SELECT log_date FROM TB_ANDR_SCH_CALL_POPUP_LOG ORDER BY log_date ASC";
			cur = dbConnect.rawQuery(sql, null);
			
			while(cur.moveToNext()) {
				CallRecord r = new CallRecord();
				String logDate = cur.getString(0);
				lodDate = logDate;
				// Leaving the loop after the first row means at most one value is taken. An empty
				// table leaves the result null.
				break;
			}
			
		} catch (Exception ex) {
			DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO selectSchCallPopupLog error", Log.DEBUG);
		} finally {
			if (cur != null) cur.close();
		}
		// null means an empty table or a failed query; deleteCallPopupLogByDate would then be
		// handed a null date.
		return lodDate;
	}
	
	/**
	 * TbAndrSchCallPopupLogテーブルから指定log_dateのデータを取得する
	 */
	public CallRecord selectCallPopupLogByDate(String logDate) {
		// Stays null unless a row matches, so callers must check for null.
		Cursor cur = null;
		CallRecord r = null;
		
		try {
			// ログを取得
			String sql = "SELECT log_date, target, info, likee, dislike, type_flg, block_flg, r_flg, newsch_flg, main_info, main_info_reg_flg, saw_flg, saw_block_flg, saw_ment, saw_ment_detail,star_flg,  resp_val, aveact_val, recerate_val, sp_pred_indx, block_pos_flg ,ad_no, sub_info, src_icon FROM TB_ANDR_SCH_CALL_POPUP_LOG WHERE log_date = ? ORDER BY log_date DESC LIMIT 1";
			// LIMIT 1 means the loop body runs at most once. When several rows share the date they
			// tie in the ORDER BY, so which one comes back is left to SQLite.
			cur = dbConnect.rawQuery(sql, new String[] {logDate});
			
			// With no matching row the loop never runs, and null is returned.
			while(cur.moveToNext()) {
				r = new CallRecord();
				String logDat = cur.getString(0);
				String target = cur.getString(1);
				String info = cur.getString(2);
				String likee = cur.getString(3);
				String dislike = cur.getString(4);
				String typeFlg = cur.getString(5);
				String blockFlg = cur.getString(6);
				String rFlg = cur.getString(7);
				String newschFlg = cur.getString(8);
				String mainInfo = cur.getString(9);
				String mainInfoRegFlg = cur.getString(10);
				String sawFlg = cur.getString(11);
				String sawBlockFlg = cur.getString(12);
				String sawMent = cur.getString(13);
				String sawMentDetail = cur.getString(14);
				String starFlg = cur.getString(15);
				String respVal = cur.getString(16);
				String aveactVal = cur.getString(17);
				String recerateVal = cur.getString(18);
				String spPredIndx = cur.getString(19);
				String blockPosFlg = cur.getString(20);
				String adNo = cur.getString(21);
				String subInfo = cur.getString(22);
				String srcIcon = cur.getString(23);
				
				// Fields are filled in the same order as the SELECT list, so the indexes 0 to 23
				// map to the same columns as in selectCallPopupLogs.
				r.logDate = logDat;
				r.target = target;
				r.info = info;
				r.likee = likee;
				r.dislike = dislike;
				r.typeFlg = typeFlg;
				r.blockFlg = blockFlg;
				r.rFlg = rFlg;
				r.newschFlg = newschFlg;
				r.mainInfo = mainInfo;
				r.mainInfoRegFlg = mainInfoRegFlg;
				r.sawFlg = sawFlg;
				r.sawBlockFlg = sawBlockFlg;
				r.sawMent = sawMent;
				r.sawMentDetail = sawMentDetail;

				r.starFlg = starFlg;
				r.respVal = respVal;
				r.aveactVal = aveactVal;
				r.recerateVal = recerateVal;
				r.spPredIndx = spPredIndx;
				r.blockPosFlg = blockPosFlg;
				r.adNo = adNo;
				r.subInfo = subInfo;
				r.srcIcon = srcIcon;
			}
			
			
		} catch (Exception ex) {
			// On error r may be null, or a record already filled in before the failure.
			DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO selectSchCallPopupLog error", Log.DEBUG);
		} finally {
			if (cur != null) cur.close();
		}
		
		return r;
	}

	/**
	 * TbAndrSchSmsPopupLogテーブルからデータを取得する
	 * @return 行動ログのArrayList
	 */
	public ArrayList selectSmsPopupLogs() {
		Cursor cur = null;
		ArrayList logArray = new ArrayList();
		
		try {
			// Seventeen columns are read. target_msg sits at index 2, which moves info through
			// block_flg up by one compared with the call query. There is no r_flg, so newsch_flg
			// is at index 8 in both queries.
			String sql = "SELECT log_date, target, target_msg, info, likee, dislike, type_flg, block_flg, newsch_flg, main_info, main_info_reg_flg, saw_flg, saw_block_flg, saw_ment, saw_ment_detail,sub_info, src_icon  FROM TB_ANDR_SCH_SMS_POPUP_LOG ORDER BY log_date DESC";
				
			// Reads the whole SMS table, newest log_date first.
			cur = dbConnect.rawQuery(sql, null);
			// An empty table returns an empty list.
			while(cur.moveToNext()) {
				CallRecord r = new CallRecord();
				String logDate = cur.getString(0);
				String target = cur.getString(1);
				String targetMsg = cur.getString(2);
				String info = cur.getString(3);
				String likee = cur.getString(4);
				String dislike = cur.getString(5);
				String typeFlg = cur.getString(6);
				String blockFlg = cur.getString(7);
				String newschFlg = cur.getString(8);
				String mainInfo = cur.getString(9);
				String mainInfoRegFlg = cur.getString(10);
				String sawFlg = cur.getString(11);
				String sawBlockFlg = cur.getString(12);
				String sawMent = cur.getString(13);
				String sawMentDetail = cur.getString(14);
				String subInfo = cur.getString(15);
				String srcIcon = cur.getString(16);
				
				r.logDate = logDate;
				r.target = target;
				r.targetMsg = targetMsg;
				r.info = info;
				r.likee = likee;
				r.dislike = dislike;
				r.typeFlg = typeFlg;
				r.blockFlg = blockFlg;
				r.newschFlg = newschFlg;
				r.mainInfo = mainInfo;
				r.mainInfoRegFlg = mainInfoRegFlg;
				r.sawFlg = sawFlg;
				r.sawBlockFlg = sawBlockFlg;
				r.sawMent = sawMent;
				r.sawMentDetail = sawMentDetail;
				r.subInfo = subInfo;
				r.srcIcon = srcIcon;

				logArray.add(r);
			}
			
		} catch (Exception ex) {
			// As with the call list, rows read before an error are kept in the result.
			DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO selectSchSmsPopupLog error", Log.DEBUG);
		} finally {
			// The cursor is released even if building a record fails.
			if (cur != null) cur.close();
		}
		
		return logArray;
	}

	/**
	 * 最古のTbAndrSchSmsPopupLogテーブルデータのlog_dateを取得
	 */
	public String selectEarliestSmsLogDate() {
		Cursor cur = null;
		ArrayList logArray = new ArrayList();
		String lodDate = null;
		
		try {
			
			// Ascending order makes the first row the earliest SMS log_date.
			String sql = "SELECT log_date FROM TB_ANDR_SCH_SMS_POPUP_LOG ORDER BY log_date ASC";
			cur = dbConnect.rawQuery(sql, null);
			
			while(cur.moveToNext()) {
				CallRecord r = new CallRecord();
				String logDate = cur.getString(0);
				lodDate = logDate;
				// Only the first row is taken; an empty table or a failed query returns null.
				break;
			}
			
		} catch (Exception ex) {
			DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO selectSchCallPopupLog error", Log.DEBUG);
		} finally {
			if (cur != null) cur.close();
		}
		// insertSmsPopupLog calls this only when the count is at least 150, so in that path a row
		// exists.
		return lodDate;
	}
	
	/**
	 * TbAndrSchSmsPopupLogテーブルから指定log_dateのデータを取得する
	 */
	public CallRecord selectSmsPopupLogByDate(String logDate) {
		Cursor cur = null;
		// Stays null when no SMS row has the given log_date.
		CallRecord r = null;
		
		try {
			// ログを取得
			String sql = "SELECT log_date, target, target_msg, info, likee, dislike, type_flg, block_flg, newsch_flg, main_info, main_info_reg_flg, saw_flg, saw_block_flg, saw_ment, saw_ment_detail FROM TB_ANDR_SCH_SMS_POPUP_LOG WHERE log_date = ? ORDER BY log_date DESC LIMIT 1";
			// The date is bound as an argument, and LIMIT 1 means at most one record is built.
			cur = dbConnect.rawQuery(sql, new String[] {logDate});
			
			while(cur.moveToNext()) {
				r = new CallRecord();
				String logDat = cur.getString(0);
				String target = cur.getString(1);
				String targetMsg = cur.getString(2);
				String info = cur.getString(3);
				String likee = cur.getString(4);
				String dislike = cur.getString(5);
				String typeFlg = cur.getString(6);
				String blockFlg = cur.getString(7);
				String newschFlg = cur.getString(8);
				String mainInfo = cur.getString(9);
				String mainInfoRegFlg = cur.getString(10);
				String sawFlg = cur.getString(11);
				String sawBlockFlg = cur.getString(12);
				String sawMent = cur.getString(13);
				String sawMentDetail = cur.getString(14);
				
				r.logDate = logDat;
				r.target = target;
				r.targetMsg = targetMsg;
				r.info = info;
				r.likee = likee;
				r.dislike = dislike;
				r.typeFlg = typeFlg;
				r.blockFlg = blockFlg;
				r.newschFlg = newschFlg;
				r.mainInfo = mainInfo;
				r.mainInfoRegFlg = mainInfoRegFlg;
				r.sawFlg = sawFlg;
				r.sawBlockFlg = sawBlockFlg;
				r.sawMent = sawMent;
				r.sawMentDetail = sawMentDetail;

			}
			
			
		} catch (Exception ex) {
			DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO selectSchCallPopupLog error", Log.DEBUG);
		} finally {
			if (cur != null) cur.close();
		}
		
		// null means no match or a failed query.
		return r;
	}

	/**
	 * TbAndrSchCallPopupLogテーブルのlog_dateが指定のデータを更新する
	 * @param r 行動ログ
	 */
	public void updateCallPopupLogByDate(CallRecord r) {
		try {
			// Rows are chosen by r.logDate. log_date is not among the values, so the matched rows
			// keep their date. Every listed column is overwritten, and a null field in the record
			// writes NULL.
			String[] whereArgs = {r.logDate};
			String info = r.info;
			String likee = r.likee;
			String dislike = r.dislike;
			String type_flg = r.typeFlg;
		
			// Twenty columns are set here; target and r_flg are not among them and keep their
			// stored values.
			ContentValues values = new ContentValues();
			values.put("info ", info);
			values.put("likee ", likee);
			values.put("dislike ", dislike);
			values.put("type_flg ", type_flg);
			values.put("newsch_flg", r.newschFlg);
			values.put("main_info", r.mainInfo);
			values.put("main_info_reg_flg", r.mainInfoRegFlg);
			values.put("saw_flg", r.sawFlg);
			values.put("saw_block_flg", r.sawBlockFlg);
			values.put("saw_ment", r.sawMent);
			values.put("saw_ment_detail", r.sawMentDetail);

			values.put("star_flg", r.starFlg);
			values.put("resp_val", r.respVal);
			values.put("aveact_val", r.aveactVal);
			values.put("recerate_val", r.recerateVal);
			values.put("sp_pred_indx", r.spPredIndx);
			values.put("block_pos_flg", r.blockPosFlg);
			values.put("ad_no", r.adNo);
			values.put("sub_info", r.subInfo);
			values.put("src_icon", r.srcIcon);

			dbConnect.beginTransaction();
			try {
				int ret = 0;
				// update returns the number of changed rows, which is 0 when no row has r.logDate.
				ret = dbConnect.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "log_date=?", whereArgs);
				// With zero matching rows the success mark is skipped, so endTransaction rolls
				// back, which changes nothing, and a debug line is written.
				if(ret >= 1) {
					dbConnect.setTransactionSuccessful();
				} else {
					DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
				}
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
			} finally {
				
				// Closes the transaction; without the mark, a partly applied update is undone.
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}

	/**
	 * TbAndrSchCallPopupLogテーブルのtargetがlog_dateの値に一致するデータを更新する
	 * @param r 行動ログ
	 */
	public void updateCallPopupLogByTarget(CallRecord r) {
		try {
			String target = r.target;
			// The where value is r.logDate, while the clause below tests target. Rows are
			// therefore picked whose target equals r.logDate, and their target is then set to
			// r.target.
			String[] whereArgs = {r.logDate};
			String info = r.info;
			String likee = r.likee;
			String dislike = r.dislike;
			String type_flg = r.typeFlg;
		
			// Only the core columns are written; star_flg, the score fields, ad_no, sub_info and
			// src_icon keep their stored values.
			ContentValues values = new ContentValues();
			values.put("target ", target);
			values.put("info ", info);
			values.put("likee ", likee);
			values.put("dislike ", dislike);
			values.put("type_flg ", type_flg);
			values.put("newsch_flg", r.newschFlg);
			values.put("main_info", r.mainInfo);
			values.put("main_info_reg_flg", r.mainInfoRegFlg);
			values.put("saw_flg", r.sawFlg);
			values.put("saw_block_flg", r.sawBlockFlg);
			values.put("saw_ment", r.sawMent);
			values.put("saw_ment_detail", r.sawMentDetail);


			dbConnect.beginTransaction();
			try {
				int ret = 0;
				// Matching on target can change many rows at once; ret counts all of them.
				ret = dbConnect.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "target=?", whereArgs);
				if(ret >= 1) {
					dbConnect.setTransactionSuccessful();
				} else {
					DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
				}
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
			} finally {
				
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}

	/**
	 * TbAndrSchCallPopupLogテーブルのtargetが指定のデータのタイプ詳細等を更新する
	 * @param r 行動ログ
	 */
	public void updateCallPopupLogDetailsByTarget(CallRecord r) {
		try {
			// Every row whose target matches is updated at once.
			String [] whereArgs = {r.target};
			String info = r.info;
			String likee = r.likee;
			String dislike = r.dislike;
			String type_flg = r.typeFlg;
		
			// newsch_flg, saw_block_flg, saw_ment and block_pos_flg are not written here, unlike
			// in updateCallPopupLogByDate, so they keep their stored values.
			ContentValues values = new ContentValues();
			values.put("info ", info);
			values.put("likee ", likee);
			values.put("dislike ", dislike);
			values.put("type_flg ", type_flg);
			values.put("type_flg ", type_flg);
			values.put("main_info_reg_flg", r.mainInfoRegFlg);
			values.put("main_info", r.mainInfo);

			values.put("saw_flg", r.sawFlg);
			values.put("saw_ment_detail", r.sawMentDetail);

			values.put("star_flg", r.starFlg);
			values.put("resp_val", r.respVal);
			values.put("aveact_val", r.aveactVal);
			values.put("recerate_val", r.recerateVal);
			values.put("sp_pred_indx", r.spPredIndx);
			values.put("ad_no", r.adNo);
			values.put("sub_info", r.subInfo);
			values.put("src_icon", r.srcIcon);

			dbConnect.beginTransaction();
			try {
				int ret = 0;
				// The commit below depends only on at least one row matching, not on how many.
				ret = dbConnect.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "target=?", whereArgs);
				if(ret >= 1) {
					dbConnect.setTransactionSuccessful();
				} else {
					DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
				}
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
			} finally {
				
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}
	
	/**
	 * TbAndrSchCallPopupLogテーブルのtargetが指定のデータのinfo, main_info等を更新する
	 * @param r 行動ログ
	 */
	public void updateCallPopupLogMainInfo(CallRecord r) {
		try {
			String target = r.target;
			// Rows are matched on r.target; the record's logDate plays no part.
			String[] whereArgs = {target};
			String info = r.info;
			String type_flg = r.typeFlg;
		
			ContentValues values = new ContentValues();
			// The record's info is written to both the info and main_info columns, and r.mainInfo
			// is not used.
			values.put("info ", info);
			values.put("main_info ", info);
			values.put("main_info_reg_flg ", r.mainInfoRegFlg);
			values.put("type_flg ", type_flg);

			dbConnect.beginTransaction();
			try {
				int ret = 0;
				// Zero matches roll back and log, as in the other update methods.
				ret = dbConnect.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "target=?", whereArgs);
				if(ret >= 1) {
					dbConnect.setTransactionSuccessful();
				} else {
					DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
				}
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
			} finally {
				
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}

	/**
	 * TbAndrSchCallPopupLogテーブルのtargetが指定のデータのlikeeとdislikeを更新する
	 * @param r 行動ログ
	 */
	public void updateCallPopupLogLikes(CallRecord r) {
		try {
			// Only likee and dislike change, on every row whose target matches.
			String [] whereArgs = {r.target};
			String likee = r.likee;
			String dislike = r.dislike;
		
			ContentValues values = new ContentValues();
			// A null likee or dislike in the record writes NULL to that column.
			values.put("likee ", likee);
			values.put("dislike ", dislike);
			dbConnect.beginTransaction();
			try {
				int ret = 0;
				// The commit depends on at least one row having this target.
				ret = dbConnect.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "target=?", whereArgs);
				if(ret >= 1) {
					dbConnect.setTransactionSuccessful();
				} else {
					DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
				}
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
			} finally {
				
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}

	/**
	 * TbAndrSchCallPopupLogテーブルのlog_dateが指定のデータのr_flgを更新する
	 * @param log_date log_date
	 * @param flg r_flg
	 */
	public void updateCallPopupLogTypeFlg(String log_date, String flg) {
		try{
			ContentValues values = new ContentValues();
			// Only r_flg is written, on rows whose log_date equals the given log_date.
			values.put("r_flg ", flg);
			String[] whereArgs = {log_date};
			dbConnect.beginTransaction();
			try {
				int ret = 0;
				// Zero matching rows leaves the success mark unset, so nothing is committed.
				ret = dbConnect.update("TB_ANDR_SCH_CALL_POPUP_LOG", values, "log_date=?", whereArgs);
				if(ret >= 1) {
					dbConnect.setTransactionSuccessful();
				} else {
					DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogTypeFlg error", Log.DEBUG);
				}
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogTypeFlg error", Log.DEBUG);
			} finally {
				// The transaction is closed even when the update throws.
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}

	/**
	 * TbAndrSchSmsPopupLogテーブルのlog_dateが指定のデータを更新する
	 * @param r 行動ログ
	 */
	public void updateSmsPopupLogByDate(CallRecord r) {
		try {
			// Rows are chosen by r.logDate in the SMS table; log_date and target_msg are not
			// written.
			String [] whereArgs = {r.logDate};
			String info = r.info;
			String likee = r.likee;
			String dislike = r.dislike;
			String typeFlg = r.typeFlg;
		
			// Writes the same twenty columns as updateCallPopupLogByDate, applied to the SMS
			// table.
			ContentValues values = new ContentValues();
			values.put("info", info);
			values.put("likee", likee);
			values.put("dislike", dislike);
			values.put("type_flg", typeFlg);
			values.put("newsch_flg", r.newschFlg);
			values.put("main_info", r.mainInfo);
			values.put("main_info_reg_flg", r.mainInfoRegFlg);
			values.put("saw_flg", r.sawFlg);
			values.put("saw_block_flg", r.sawBlockFlg);
			values.put("saw_ment", r.sawMent);
			values.put("saw_ment_detail", r.sawMentDetail);

			values.put("star_flg", r.starFlg);
			values.put("resp_val", r.respVal);
			values.put("aveact_val", r.aveactVal);
			values.put("recerate_val", r.recerateVal);
			values.put("sp_pred_indx", r.spPredIndx);
			values.put("block_pos_flg", r.blockPosFlg);
			values.put("ad_no", r.adNo);
			values.put("sub_info", r.subInfo);
			values.put("src_icon", r.srcIcon);

			dbConnect.beginTransaction();
			try {
				int ret = 0;
				// ret is the number of SMS rows changed; 0 leads to a rollback and a debug line.
				ret = dbConnect.update("TB_ANDR_SCH_SMS_POPUP_LOG", values, "log_date=?", whereArgs);
				if(ret >= 1) {
					dbConnect.setTransactionSuccessful();
				} else {
					DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
				}
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
			} finally {
				
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}	

	/**
	 * TbAndrSchSmsPopupLogテーブルのtargetがlog_dateの値に一致するデータを更新する
	 * @param r 行動ログ
	 */
	public void updateSmsPopupLogByTarget(CallRecord r) {
		try {
			String target = r.target;
			// As in updateCallPopupLogByTarget, the where value is r.logDate, tested against
			// target, and matched rows receive r.target as their new target.
			String[] whereArgs = {r.logDate};
			String info = r.info;
			String likee = r.likee;
			String dislike = r.dislike;
			String type_flg = r.typeFlg;
		
			ContentValues values = new ContentValues();
			// target_msg, star_flg and the score columns are not written, so they keep their
			// stored values.
			values.put("target ", target);
			values.put("info", info);
			values.put("likee", likee);
			values.put("dislike", dislike);
			values.put("type_flg", type_flg);
			values.put("newsch_flg", r.newschFlg);
			values.put("main_info", r.mainInfo);
			values.put("main_info_reg_flg", r.mainInfoRegFlg);
			values.put("saw_flg", r.sawFlg);
			values.put("saw_block_flg", r.sawBlockFlg);
			values.put("saw_ment", r.sawMent);
			values.put("saw_ment_detail", r.sawMentDetail);


			dbConnect.beginTransaction();
			try {
				int ret = 0;
				// All rows whose target equals r.logDate change together.
				ret = dbConnect.update("TB_ANDR_SCH_SMS_POPUP_LOG", values, "target=?", whereArgs);
				if(ret >= 1) {
					dbConnect.setTransactionSuccessful();
				} else {
					DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
				}
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
			} finally {
				
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}

	/**
	 * TbAndrSchSmsPopupLogテーブルのtargetが指定のデータのタイプ詳細等を更新する
	 * @param r 行動ログ
	 */
	public void updateSmsPopupLogDetailsByTarget(CallRecord r) {
		try {
			// Every SMS row whose target equals r.target is updated.
			String[] whereArgs = {r.target};
			String info = r.info;
			String likee = r.likee;
			String dislike = r.dislike;
			String type_flg = r.typeFlg;
		
			// Compared with the call version, star_flg, resp_val, aveact_val, recerate_val and
			// sp_pred_indx are not written here.
			ContentValues values = new ContentValues();

			values.put("info", info);
			values.put("likee", likee);
			values.put("dislike", dislike);
			values.put("type_flg", type_flg);
			values.put("main_info_reg_flg", r.mainInfoRegFlg);
			values.put("main_info", r.mainInfo);

			values.put("saw_flg", r.sawFlg);
			values.put("saw_ment_detail", r.sawMentDetail);

			values.put("ad_no", r.adNo);
			values.put("sub_info", r.subInfo);
			values.put("src_icon", r.srcIcon);


			dbConnect.beginTransaction();
			try {
				int ret = 0;
				// Zero matches roll back and log, as in the other update methods.
				ret = dbConnect.update("TB_ANDR_SCH_SMS_POPUP_LOG", values, "target=?", whereArgs);
				if(ret >= 1) {
					dbConnect.setTransactionSuccessful();
				} else {
					DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
				}
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
			} finally {
				
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}

	/**
	 * TbAndrSchSmsPopupLogテーブルのtargetが指定のデータのinfoとtype_flgを更新する
	 * @param r 行動ログデータ
	 */
	public void updateSmsPopupLogType(CallRecord r) {
		try {
			// Updates info and type_flg on every row whose target matches. main_info is left
			// alone, unlike in updateCallPopupLogMainInfo.
			String [] whereArgs = {r.target};
			String info = r.info;
			String typeFlg = r.typeFlg;
		
			ContentValues values = new ContentValues();
			values.put("info", info);
			values.put("type_flg", typeFlg);
			dbConnect.beginTransaction();
			try {
				int ret = 0;
				// ret of 0 means no SMS row has this target, and the transaction is not marked
				// successful.
				ret = dbConnect.update("TB_ANDR_SCH_SMS_POPUP_LOG", values, "target=?", whereArgs);
				if(ret >= 1) {
					dbConnect.setTransactionSuccessful();
				} else {
					DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
				}
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
			} finally {
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}

	/**
	 * TbAndrSchSmsPopupLogテーブルのtargetが指定のデータのlikeeとdislikeを更新する
	 * @param r 行動ログ
	 */
	public void updateSmsPopupLogLikes(CallRecord r) {
		try {
			// Only likee and dislike change, on every SMS row whose target matches r.target.
			String [] whereArgs = {r.target};
			String likee = r.likee;
			String dislike = r.dislike;
		
			ContentValues values = new ContentValues();
			values.put("likee", likee);
			values.put("dislike", dislike);
			dbConnect.beginTransaction();
			try {
				int ret = 0;
				// The commit depends on at least one row having this target.
				ret = dbConnect.update("TB_ANDR_SCH_SMS_POPUP_LOG", values, "target=?", whereArgs);
				if(ret >= 1) {
					dbConnect.setTransactionSuccessful();
				} else {
					DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
				}
			} catch (SQLException ex) {
				DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO updateSchCallPopupLogInfoSet error", Log.DEBUG);
			} finally {
				
				// Closes the transaction on every path, committing only when at least one row was
				// updated without error.
				dbConnect.endTransaction();
			}
		} catch (Exception ex) {
			DebugLog.logException("WHO_LOG", ex);
		}
	}
}
