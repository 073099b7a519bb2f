/*
 * Manages the TB_ANDR_SCR_PASSWD table of passflg and passwd, carried in StatusPair as status and
 * message. insertPasswd and resetPasswd each call deleteAll inside an already open transaction.
 * The delete is therefore nested and is kept only when the following insert returns a positive row
 * ID; otherwise the old row survives. resetPasswd writes passflg "0" with an empty passwd, and
 * selectPasswdList returns whatever rows remain.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.model.StatusPair;
import app.util2.DebugLog;

import java.util.ArrayList;

public class ScrPasswdDao extends BaseDao {
    public ScrPasswdDao(SQLiteDatabase db) { super(db); }

    // TB_ANDR_SCR_PASSWD 테이블 데이타 삭제(all)
    public void deleteAll()
    {
	    /* where */
        String whereClause = null;
        // A null clause and null arguments delete every row. The transaction is marked successful
        // even when the table was already empty.
        String[] whereArgs = null;

        try {
            db.beginTransaction();

            try {
                db.delete("TB_ANDR_SCR_PASSWD", whereClause, whereArgs);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrScrPasswdDAO delete error", 3);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    // TB_ANDR_SCR_PASSWD 테이블 데이타 조회
    public ArrayList selectPasswdList()
    {
        Cursor c = null;

        ArrayList retList = new ArrayList();
        /* select */
        try {

            // There is no LIMIT or ORDER BY, so every row is returned. A query error yields an
            // empty or partial list.
            String sql = "SELECT passflg, passwd FROM TB_ANDR_SCR_PASSWD";

            c = db.rawQuery(sql, null);

            while (c.moveToNext()) {
                StatusPair data = new StatusPair();
                String flag1 = c.getString(0);
                String flag2 = c.getString(1);

                data.status = flag1;
                data.message = flag2;

                retList.add(data);
            }

        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrScrPasswdDAO selectTB_ANDR_SCR_PASSWD error", 3);
        } finally {
            if( c != null ) c.close();
        }

        return retList;
    }

    /**
     * Returns 1 when the new row replaced the old contents. Any failure returns 0, and the nested
     * deleteAll is then rolled back as well.
     */
    public int insertPasswd(StatusPair data)
    {
        ContentValues initialValues;
        long rowID = 0;
        int ret = 0;

	    /* data set */
        try {
            initialValues = new ContentValues();
            initialValues.put("passflg", data.status);
            initialValues.put("passwd", data.message);

            db.beginTransaction();
            try {
                //저장전에 삭제 한다
                deleteAll();

                rowID = db.insert("TB_ANDR_SCR_PASSWD", null, initialValues);
                if (rowID > 0) {
                    db.setTransactionSuccessful();
                    ret = 1;
                }
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrScrPasswdDAO insert error", 3);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }

        return ret;
    }

    /**
     * Uses the same replace sequence as insertPasswd, but with fixed values and no result. A
     * failed insert leaves the previous row unchanged.
     */
    public void resetPasswd() {
        ContentValues initialValues;
        long rowID = 0;

	    /* data set */
        try {

            initialValues = new ContentValues();
            initialValues.put("passflg", "0");
            initialValues.put("passwd", "");

            db.beginTransaction();
            try {
                //초기화 상태의 데이타를 넣기전에 삭제한다.
                deleteAll();

                rowID = db.insert("TB_ANDR_SCR_PASSWD", null, initialValues);
                if (rowID > 0) {
                    db.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrScrPasswdDAO insert error", 3);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }
}
