/*
 * Keeps ten string columns, flag1 through flag10, in TB_ANDR_SETTING and maps them to the
 * same-named MemberRow fields. Both insert methods replace the table by calling deleteAll inside
 * their own transaction. The nested delete commits only when the insert succeeds, so a failure
 * leaves the old row in place. selectSettingList reads at most one row; selectSettingValue and
 * isEnabled derive a single value from it, falling back to a default when the table is empty.
 * insertSetting reports nothing, while insertSettingCounted returns 1 or 0.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.model.MemberRow;
import app.util2.DebugLog;

import java.util.ArrayList;

public class SettingDao extends BaseDao {
    public SettingDao(SQLiteDatabase db) { super(db); }

    // TB_ANDR_SETTING 테이블 데이타 삭제(all)
    public void deleteAll()
    {
	    /* where */
        String whereClause = null;
        // A null clause and null arguments remove every row. The transaction is marked successful
        // whatever the deleted count.
        String[] whereArgs = null;

        try {
            db.beginTransaction();

            try {
                db.delete("TB_ANDR_SETTING", whereClause, whereArgs);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrSettingDAO delete error", 3);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    // TB_ANDR_SETTING 테이블 데이타 조회(flag10만)
    public String selectSettingValue() {
        // This default is returned when the table is empty or reading fails. Otherwise flag10 of
        // the first row is returned as stored.
        String memberType = "0";
        try {

            ArrayList arr = selectSettingList();
            if (arr.size() > 0) {
                MemberRow data = (MemberRow) arr.get(0);
                memberType = data.flag10;
            }
        } catch (Exception e) {
        }

        return memberType;
    }
    // TB_ANDR_SETTING 테이블 데이타 삭제 후 신규 입력
    public void insertSetting(MemberRow data)
    {
        ContentValues initialValues;

	    /* data set */
        try {

            initialValues = new ContentValues();
            initialValues.put("flag1", data.flag1);
            initialValues.put("flag2", data.flag2);
            initialValues.put("flag3", data.flag3);
            initialValues.put("flag4", data.flag4);
            initialValues.put("flag5", data.flag5);
            initialValues.put("flag6", data.flag6);
            initialValues.put("flag7", data.flag7);
            initialValues.put("flag8", data.flag8);
            initialValues.put("flag9", data.flag9);
            initialValues.put("flag10", data.flag10);

            db.beginTransaction();
            try {
                //저장전에 삭제한다.
                deleteAll();

                // Any result other than -1 commits. insertSettingCounted uses the stricter rowID >
                // 0 test.
                if (db.insert("TB_ANDR_SETTING", null, initialValues) != -1) {
                    db.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrSettingDAO insert error", 3);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }

    }

    // TB_ANDR_SETTING 테이블 데이타 삭제 후 신규 입력
    public int insertSettingCounted(MemberRow data)
    {
        ContentValues initialValues;
        long rowID = 0;
        int ret = 0;

	    /* data set */
        try {

            initialValues = new ContentValues();
            initialValues.put("flag1", data.flag1);
            initialValues.put("flag2", data.flag2);
            initialValues.put("flag3", data.flag3);
            initialValues.put("flag4", data.flag4);
            initialValues.put("flag5", data.flag5);
            initialValues.put("flag6", data.flag6);
            initialValues.put("flag7", data.flag7);
            initialValues.put("flag8", data.flag8);
            initialValues.put("flag9", data.flag9);
            initialValues.put("flag10", data.flag10);

            db.beginTransaction();
            try {
                //저장전에 삭제 한다
                deleteAll();

                rowID = db.insert("TB_ANDR_SETTING", null, initialValues);
                // Only a positive row ID commits the delete and insert together and makes the
                // method return 1. Anything else returns 0 and restores the previous row.
                if (rowID > 0) {
                    db.setTransactionSuccessful();
                    ret = 1;
                }
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrSettingDAO insert error", 3);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }

        return ret;
    }

    // TB_ANDR_SETTING 테이블 데이타 조회(flag7만)
    public boolean isEnabled() {
        boolean isSettingEnabled = false;
        try {

            ArrayList arr = selectSettingList();
            if (arr.size() > 0) {
                MemberRow data = (MemberRow) arr.get(0);
                // True only when flag7 is exactly the string "1". Calling equals on the literal
                // keeps a null flag7 from throwing and gives false. For example, "1" gives true,
                // while "0", " 1" or null give false.
                isSettingEnabled = ("1".equals(data.flag7));
            }
        } catch (Exception e) {
        }

        return isSettingEnabled;
    }

    public ArrayList selectSettingList()
    {
        Cursor c = null;

        ArrayList retList = new ArrayList();
        /* select */
        try {

            // LIMIT 1 caps the list at one MemberRow, which is why both accessors read index 0.
            // Without an ORDER BY, SQLite decides which row is returned when several exist.
            String sql = "SELECT flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9, flag10 FROM TB_ANDR_SETTING LIMIT 1";

            c = db.rawQuery(sql, null);

            while (c.moveToNext()) {
                MemberRow data = new MemberRow();
                // Column positions 0 to 9 follow the SELECT order flag1 to flag10, so changing the
                // column list means changing these indexes too.
                String flag1 = c.getString(0);
                String flag2 = c.getString(1);
                String flag3 = c.getString(2);
                String flag4 = c.getString(3);
                String flag5 = c.getString(4);
                String flag6 = c.getString(5);
                String flag7 = c.getString(6);
                String flag8 = c.getString(7);
                String flag9 = c.getString(8);
                String flag10 = c.getString(9);

                data.flag1 = flag1;
                data.flag2 = flag2;
                data.flag3 = flag3;
                data.flag4 = flag4;
                data.flag5 = flag5;
                data.flag6 = flag6;
                data.flag7 = flag7;
                data.flag8 = flag8;
                data.flag9 = flag9;
                data.flag10 = flag10;

                retList.add(data);
            }

        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrSettingDAO selectTB_ANDR_SETTING error", 3);
        } finally {
            if( c != null ) c.close();
        }

        return retList;
    }
}
