/*
 * Stores and reads memos in TB_ANDR_MEMO, each tied to a target string and stamped with a
 * memo_date taken from the clock at insert time. Every write runs one delete, insert or update
 * inside a transaction that is marked successful only when a row was affected, so a zero-row
 * outcome commits nothing and returns false. Reads bind the target as a query argument, list the
 * newest memo_date first and close the cursor in finally. Errors are logged and become false or an
 * empty list. memo_date, exposed as QuadBlock.first by selectMemoList, is the key that
 * deleteMemoByDate and updateMemo match on.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.core.CommonUtil;
import app.model.QuadBlock;
import app.util2.AppUtils;
import app.util2.DebugLog;

import java.util.ArrayList;

public class MemoDao extends BaseDao {
    public MemoDao(SQLiteDatabase db) { super(db); }

    /**
     * Returns true at the first row for this target whose memo passes AppUtils.isNotEmpty, so rows
     * with an empty memo are skipped. No matching rows, or a query error, yields false.
     */
    public boolean hasMemo(String target) {
        Cursor c = null;

        try {
            String sql =
                    "SELECT memo FROM TB_ANDR_MEMO " +
                            "WHERE target = ? " +
                            " ORDER BY memo_date DESC";

            // String.valueOf on a null String yields the text "null", so a null target is matched
            // as that literal text rather than as SQL NULL.
            c = db.rawQuery(sql, new String[]{String.valueOf(target)});

            while (c.moveToNext()) {
                if (AppUtils.isNotEmpty(c.getString(0))) {
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrMemoDAOselectMemoList error", 3);
        } finally {
            if (c != null) c.close();
        }
        return false;
    }

    //메모 전체 삭제
    public boolean deleteMemoByTarget(String target) {
        String whereClause = "target=? ";
        String[] whereArgs = new String[]{target};
        boolean ret = false;

        try {
            db.beginTransaction();

            try {
                // A count of zero leaves the transaction unmarked, so endTransaction commits
                // nothing and the method reports false even though no error occurred.
                int count = db.delete("TB_ANDR_MEMO", whereClause, whereArgs);
                if (count >= 1) {
                    db.setTransactionSuccessful();

                    ret = true;
                }
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrMemoDAO deleteAllMemo error", 3);
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }

        return ret;
    }

    //메모 삭제
    public boolean deleteMemoByDate(String targetDate) {
        String whereClause = "memo_date=? ";
        String[] whereArgs = new String[]{targetDate};
        boolean ret = false;

        try {
            db.beginTransaction();

            try {
                // Matches on memo_date alone, so every memo with this timestamp is removed
                // whatever its target.
                int count = db.delete("TB_ANDR_MEMO", whereClause, whereArgs);
                if (count >= 1) {
                    db.setTransactionSuccessful();

                    ret = true;
                }
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrMemoDAO delete error", 3);
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }

        return ret;
    }

    public boolean insertMemo(QuadBlock data)
    {
        ContentValues initialValues;
        long rowID = 0;

	    /* data set */
        boolean ret = false;
        try {

            // memo_date comes from the current time in milliseconds, so any value in data.first is
            // ignored. data.second, third and fourth fill target, memo and memo_type.
            String current = CommonUtil.getCurrentMillisString();
            initialValues = new ContentValues();
            initialValues.put("memo_date", current);
            initialValues.put("target", data.second);
            initialValues.put("memo", data.third);
            initialValues.put("memo_type", data.fourth);

            db.beginTransaction();
            try {
                rowID = db.insert("TB_ANDR_MEMO", null, initialValues);
                // insert returns -1 on failure. Only a positive row ID marks the transaction
                // successful and sets the result.
                if (rowID > 0) {
                    db.setTransactionSuccessful();

                    ret = true;
                }
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrMemoDAOinsertMemo", 3);
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }

        return ret;
    }


    /**
     * Builds one QuadBlock per row with first=memo_date, second=target, third=memo and
     * fourth=memo_type, newest first. If an exception occurs partway through, the rows read so far
     * are still returned. With no rows the list is empty.
     */
    public ArrayList selectMemoList(String target) {
        Cursor c = null;
        ArrayList retList = new ArrayList();

        try {
            String sql =
                    "SELECT memo_date, target, memo, memo_type FROM TB_ANDR_MEMO " +
                            "WHERE target = ? " +
                            " ORDER BY memo_date DESC";

            c = db.rawQuery(sql, new String[]{String.valueOf(target)});

            while (c.moveToNext()) {
                QuadBlock data = new QuadBlock();
                String flag1 = c.getString(0);
                String flag2 = c.getString(1);
                String flag3 = c.getString(2);
                String flag4 = c.getString(3);

                data.first = flag1;
                data.second = flag2;
                data.third = flag3;
                data.fourth = flag4;

                retList.add(data);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrMemoDAOselectMemoList error", 3);
        } finally {
            if( c != null ) c.close();
        }
        return retList;
    }

    public boolean updateMemo(String targetDate, String memo) {
        ContentValues values;
        String whereClause;
        String[] whereArgs;
        boolean ret = false;

        //변경 데이터
        try {
            values = new ContentValues();
            values.put("memo ", memo);

            // where 조건 데이터 생성
            whereClause = "memo_date=?";
            whereArgs = new String[]{targetDate};


            // 업데이트 쿼리 실행
            db.beginTransaction();
            try {
                // As in deleteMemoByDate, the row is found by memo_date only, without checking
                // target.
                int count = db.update("TB_ANDR_MEMO", values, whereClause, whereArgs);
                if (count >= 1) {
                    db.setTransactionSuccessful();
                    ret = true;
                } else {
                    // Zero updated rows is logged with the same message as an exception and leaves
                    // the result false.
                    DebugLog.logWithLevel("WHO_LOG", "TbAndrMemoDAO updateMemo error", 3);
                }
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrMemoDAO updateMemo error", 3);
            } finally {
                db.endTransaction();
            }


        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }

        return ret;
    }
}
