/*
 * Stores free-text memos per target in TB_ANDR_MEMO and uses memo_date as the row key for later
 * edits and removals. insertMemo stamps each new row with the current time from CommWhoUtil, and
 * updateMemo and deleteMemo then find rows by that stamp. selectMemoList, chkMemo and
 * deleteAllMemo work by target instead. Each write runs in its own transaction, which is marked
 * successful only on a positive row ID or at least one affected row. Failures are logged rather
 * than thrown, so callers see an empty list or false.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrMemoVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrMemoDAO extends BaseDAO {
	private static final String CLASS_NAME = "TbAndrMemoDAO";

	public TbAndrMemoDAO(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * select
	 *
	 * @param target
	 * @return ArrayList<TbAndrMemoVO>
	 */
	public ArrayList<TbAndrMemoVO> selectMemoList(String target) {

		Cursor cursor = null;
		StringBuilder sql = new StringBuilder();

		ArrayList<TbAndrMemoVO> memoList = new ArrayList<TbAndrMemoVO>();

		try {

			sql.append("SELECT ");
			sql.append("memo_date, target, memo, memo_type ");
			sql.append("FROM TB_ANDR_MEMO ");
			sql.append("WHERE target = ? ");
			sql.append(" ORDER BY memo_date DESC");

			// String.valueOf turns a null target into the text null, so a null argument is bound
			// as that text and matches only rows stored with it, rather than failing.
			cursor = _db.rawQuery(sql.toString(), new String[] { String.valueOf(target) });

			while (cursor.moveToNext()) {
				TbAndrMemoVO tbAndrMemoVO = new TbAndrMemoVO();

				String memo_date = cursor.getString(0);
				String target_address = cursor.getString(1);
				String memo = cursor.getString(2);
				String memo_type = cursor.getString(3);

				tbAndrMemoVO.memo_date = memo_date;
				tbAndrMemoVO.target = target_address;
				tbAndrMemoVO.memo = memo;
				tbAndrMemoVO.memo_type = memo_type;

				memoList.add(tbAndrMemoVO);
			}

		} catch (Exception e) {
			DebugPrint.debugLog("WHO", CLASS_NAME + "selectMemoList error", 3);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return memoList;

	}


	/**
	 * select
	 *
	 * @param target
	 * @return boolean
	 */
	public boolean chkMemo(String target) {

		Cursor cursor = null;
		StringBuilder sql = new StringBuilder();

		boolean ret = false;

		try {

			sql.append("SELECT ");
			sql.append("memo ");
			sql.append("FROM TB_ANDR_MEMO ");
			sql.append("WHERE target = ? ");
			sql.append(" ORDER BY memo_date DESC");

			cursor = _db.rawQuery(sql.toString(), new String[] { String.valueOf(target) });

			// The first row that CommonUtil.isNotNullBlank accepts ends the scan with true. With
			// no such row, or on an error, the result stays false.
			while (cursor.moveToNext()) {

				if(CommonUtil.isNotNullBlank(cursor.getString(0))){
					ret = true;
					break;
				}
			}

		} catch (Exception e) {
			DebugPrint.debugLog("WHO", CLASS_NAME + "selectMemoList error", 3);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return ret;

	}

	/**
	 * delete
	 */
	public void delete() {
		try {
			_db.beginTransaction();

			// DBの操作
			try {
				// Clears the memos of every target at once, in one transaction.
				_db.delete("TB_ANDR_MEMO", null, null);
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

	/**
	 * insert
	 * @param aTbAndrMemoVO
	 *
	 * */
	public boolean insertMemo(TbAndrMemoVO aTbAndrMemoVO) {

		boolean ret = false;

		try {

			// This timestamp becomes the key that updateMemo and deleteMemo match on. Two memos
			// stored with the same value would therefore be edited or removed together.
			String nowTime = CommWhoUtil.getNowTimeToLong();

			ContentValues values = new ContentValues();

			values.put("memo_date", nowTime);
			values.put("target", aTbAndrMemoVO.target);
			values.put("memo", aTbAndrMemoVO.memo);
			values.put("memo_type", aTbAndrMemoVO.memo_type);

			_db.beginTransaction();

			// DBの操作
			try {
				// A positive row ID is required both to commit and to report true. Otherwise the
				// transaction ends unmarked and the insert is rolled back.
				if (_db.insert("TB_ANDR_MEMO", null, values) > 0) {
					_db.setTransactionSuccessful();

					ret = true;
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + "insertMemo", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}

		return ret;

	}

	public boolean updateMemo(String memo_date, String aMemo) {
		boolean ret = false;

		try {

			ContentValues values = new ContentValues();

			values.put("memo ", aMemo);

			String key = memo_date;
			String[] whereArgs = { key };

			_db.beginTransaction();

			// DBの操作
			try {
				// Every row sharing this memo_date is updated, whatever its target. Zero matches
				// leave the transaction unmarked and return false.
				int rows = _db.update("TB_ANDR_MEMO", values, " memo_date=?", whereArgs);
				if (rows >= 1) {
					_db.setTransactionSuccessful();
					ret = true;
				} else {
					DebugPrint.debugLog("WHO", CLASS_NAME + " updateMemo error", 3);
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " updateMemo error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}

		return ret;
	}

	/**
	 * delete
	 *
	 * @param memo_date
	 * @return boolean
	 */
	public boolean deleteMemo(String memo_date) {
		String[] selectionArgs = { memo_date };
		boolean ret = false;

		try {
			_db.beginTransaction();

			// DBの操作
			try {
				// Deletes every row with this memo_date. It returns false when nothing matched,
				// not only when an error occurred.
				int rows = _db.delete("TB_ANDR_MEMO", " memo_date=? ", selectionArgs);
				if (rows >= 1) {
					_db.setTransactionSuccessful();
					ret = true;
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " delete error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
		return ret;
	}

	public boolean deleteAllMemo(String aTarget) {
		String[] selectionArgs = { aTarget };
		boolean ret = false;

		try {

			_db.beginTransaction();

			// DBの操作
			try {
				// A target with no memos yields false even though nothing went wrong, so false
				// here does not by itself mean an error.
				int rows = _db.delete("TB_ANDR_MEMO", " target=? ", selectionArgs);
				if (rows >= 1) {
					_db.setTransactionSuccessful();
					ret = true;
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME + " deleteAllMemo error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}

		return ret;
	}
}
