/*
 * Stores a single push-agreement setting made of an agree value and an agree flag. insert replaces
 * any existing row by clearing the table inside its own transaction and then inserting. selectAll
 * returns every stored row as GcmSetting objects. Exceptions are logged through DebugLog rather
 * than thrown to callers.
 */
package app.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.dao.BaseDao;
import app.util2.DebugLog;
import model.GcmSetting;

public class GcmSettingDao extends BaseDao {
    public GcmSettingDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Removes every row in a standalone transaction. If delete raises a SQLException, the error is
     * logged and the transaction is never marked successful, so the rows stay.
     */
    public void clearTable() {
        try {
            this.database.beginTransaction();
            try {
                this.database.delete("TB_ANDR_GCM_SETTING", null, null);
                this.database.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrGCMSettingDAO delete error", 3);
            } finally {
                this.database.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    public void insert(GcmSetting gcmSetting) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("gcm_agree", gcmSetting.gcmAgree);
            contentValues.put("gcm_agree_flg", gcmSetting.gcmAgreeFlg);
            this.database.beginTransaction();
            try {
                // clearTable's transaction nests inside this one, so the table is emptied and
                // refilled in a single commit. An unmarked nested transaction makes the whole one
                // roll back.
                clearTable();
                this.database.insert("TB_ANDR_GCM_SETTING", null, contentValues);
                this.database.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrGCMSettingDAO insert error", 3);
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
                // Positions 0 and 1 read below follow this column list; reordering it would swap
                // the two fields.
                cursor = this.database.rawQuery("SELECT gcm_agree, gcm_agree_flg FROM TB_ANDR_GCM_SETTING", null);
                while (cursor.moveToNext()) {
                    GcmSetting gcmSetting = new GcmSetting();
                    String gcmAgree = cursor.getString(0);
                    String gcmAgreeFlg = cursor.getString(1);
                    gcmSetting.gcmAgree = gcmAgree;
                    gcmSetting.gcmAgreeFlg = gcmAgreeFlg;
                    arrayList.add(gcmSetting);
                }
            } catch (Exception e) {
                // Returns whatever was read before the Exception, or an empty list when rawQuery
                // failed. Non-Exception throwables instead close the cursor and propagate.
                DebugLog.logWithLevel("WHO_LOG", "TbAndrGCMSettingDAO selectTB_ANDR_GCM_SETTING error", 3);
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
