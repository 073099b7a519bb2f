/*
 * Keeps notices in TB_ANDR_NOTICE_MAIN as pairs of notice_no and sp_notice_new, mapped to
 * LabelPair label and text. insertNotice calls deleteAll inside its own open transaction, so the
 * delete runs as a nested transaction and is committed only if the insert also succeeds. A failed
 * insert rolls the delete back and leaves the old rows in place. After a successful insertNotice
 * the table holds only the one new row.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.model.LabelPair;
import app.util2.DebugLog;

import java.util.ArrayList;

public class NoticeMainDao extends BaseDao {
    public NoticeMainDao(SQLiteDatabase db) { super(db); }

    // TB_ANDR_NOTICE_MAIN 테이블 데이타 삭제(all)
    public void deleteAll()
    {
	    /* where */
        String whereClause = null;
        // A null where clause and null arguments make delete remove every row.
        String[] whereArgs = null;

        try {
            db.beginTransaction();

            try {
                db.delete("TB_ANDR_NOTICE_MAIN", whereClause, whereArgs);
                // Marked successful regardless of how many rows were deleted, including none.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrNoticeMainDAO delete error", 3);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    // TB_ANDR_NOTICE_MAIN 테이블 데이타 삭제 후 신규 입력
    public void insertNotice(LabelPair data)
    {
        ContentValues initialValues;

	    /* data set */
        try {
            initialValues = new ContentValues();
            initialValues.put("notice_no", data.label);
            initialValues.put("sp_notice_new", data.text);

            db.beginTransaction();
            try {
                //저장전에 삭제 한다
                deleteAll();

                // Only a result other than -1 commits both the nested delete and this insert.
                if (db.insert("TB_ANDR_NOTICE_MAIN", null, initialValues) != -1) {
                    db.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrNoticeMainDAO insert error", 3);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }

    }

    // TB_ANDR_NOTICE_MAIN 테이블 데이타 조회
    public ArrayList selectNoticeList()
    {
        Cursor c = null;

        ArrayList retList = new ArrayList();
        /* select */
        try {

            // There is no ORDER BY, so row order is whatever SQLite returns. An error yields an
            // empty or partly filled list.
            String sql = "SELECT notice_no, sp_notice_new FROM TB_ANDR_NOTICE_MAIN";

            c = db.rawQuery(sql, null);

            while (c.moveToNext()) {
                LabelPair data = new LabelPair();
                String flag1 = c.getString(0);
                String flag2 = c.getString(1);

                data.label = flag1;
                data.text = flag2;

                retList.add(data);
            }

        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrNoticeMainDAO selectTB_ANDR_NOTICE_MAIN error", 3);
        } finally {
            if( c != null ) c.close();
        }

        return retList;
    }
}
