package viewdao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.dao.BaseDao;
import app.util2.DebugLog;
import viewsetting.ViewSetting;

/**
 * TB_ANDR_SMS_STATUS holds one row; flag1 is the SMS popup mode, flag2 the MMS popup mode.
 */
public class ViewSettingDao extends BaseDao {

    public ViewSettingDao(SQLiteDatabase database) {
        super(database);
    }

    public ArrayList selectAll() {
        ArrayList list = new ArrayList();
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT flag1, flag2 FROM TB_ANDR_SMS_STATUS", null);
            while (c.moveToNext()) {
                ViewSetting row = new ViewSetting();
                row.smsPopup = c.getString(0);
                row.mmsPopup = c.getString(1);
                list.add(row);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "ViewSettingDao select error", 3);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    public void deleteAll() {
        try {
            database.delete("TB_ANDR_SMS_STATUS", null, null);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "ViewSettingDao delete error", 3);
        }
    }

    /** Replaces the one row. */
    public void insert(ViewSetting row) {
        try {
            ContentValues values = new ContentValues();
            values.put("flag1", row.smsPopup);
            values.put("flag2", row.mmsPopup);
            database.beginTransaction();
            try {
                database.delete("TB_ANDR_SMS_STATUS", null, null);
                database.insert("TB_ANDR_SMS_STATUS", null, values);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "ViewSettingDao insert error", 3);
        }
    }
}
