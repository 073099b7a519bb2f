/*
 * Keeps a one-row table holding an evaluation date and flag. insert wipes the table and writes a
 * single row inside one transaction, and clearTable does the wipe on its own. selectAll reads
 * every row back as GPlayEvalMst objects. Each method works on the database handle kept by BaseDao
 * and logs Exceptions through DebugLog instead of throwing them.
 */
package app.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.dao.BaseDao;
import app.util2.DebugLog;
import model.GPlayEvalMst;

public class GPlayEvalDao extends BaseDao {
    public GPlayEvalDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Deletes every row in its own transaction. A SQLException is logged at level 3, and the
     * transaction then ends without being marked successful, so the delete rolls back.
     */
    public void clearTable() {
        try {
            this.database.beginTransaction();
            try {
                this.database.delete("TB_ANDR_GPLAY_EVAL_MST", null, null);
                this.database.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrGPlayEvalMSTDAO delete error", 3);
            } finally {
                this.database.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    public void insert(GPlayEvalMst gPlayEvalMst) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("eval_date", gPlayEvalMst.evalDate);
            contentValues.put("eval_flg", gPlayEvalMst.evalFlg);
            this.database.beginTransaction();
            try {
                // This runs nested inside the outer transaction, so the wipe and the insert below
                // commit or roll back together. On Android, a nested transaction left unmarked
                // also rolls back the outer one.
                clearTable();
                this.database.insert("TB_ANDR_GPLAY_EVAL_MST", null, contentValues);
                this.database.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrGPlayEvalMSTDAO insert error", 3);
            } finally {
                this.database.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    public ArrayList selectAll() {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                // Columns are read by position, so indexes 0 and 1 below depend on this SELECT
                // order.
                cursor = this.database.rawQuery("SELECT eval_date, eval_flg FROM TB_ANDR_GPLAY_EVAL_MST", null);
                while (cursor.moveToNext()) {
                    GPlayEvalMst gPlayEvalMst = new GPlayEvalMst();
                    String evalDate = cursor.getString(0);
                    String evalFlg = cursor.getString(1);
                    gPlayEvalMst.evalDate = evalDate;
                    gPlayEvalMst.evalFlg = evalFlg;
                    arrayList.add(gPlayEvalMst);
                }
            } catch (Exception e) {
                // Returns the rows collected before the failure, after closing any open cursor. If
                // the query itself failed, the list is empty.
                DebugLog.logWithLevel("WHO_LOG", "TbAndrGPlayEvalMSTDAO selectTB_ANDR_GPLAY_EVAL_MST error", 3);
                if (cursor != null) {
                    cursor.close();
                }
                return arrayList;
            }
            cursor.close();
            return arrayList;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }
}
