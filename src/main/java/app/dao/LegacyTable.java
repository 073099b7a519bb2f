package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.model.ZeroDefault;
import app.util2.DebugLog;

/**
 * TB_ANDR_USER_KEY, the one row holding the user key the server gave at registration.
 */
public class LegacyTable extends BaseDao {
    public LegacyTable(SQLiteDatabase database) {
        super(database);
    }

    public ArrayList<ZeroDefault> selectAll() {
        ArrayList<ZeroDefault> list = new ArrayList<ZeroDefault>();
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT user_key FROM TB_ANDR_USER_KEY", null);
            while (c.moveToNext()) {
                ZeroDefault row = new ZeroDefault();
                row.userKey = c.getString(0);
                list.add(row);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "LegacyTable select error", 3);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    /** The stored user key, or "" when there is not exactly one row. */
    public String selectValue() {
        ArrayList<ZeroDefault> list = selectAll();
        return list.size() == 1 ? list.get(0).userKey : "";
    }

    public void deleteAll() {
        try {
            database.delete("TB_ANDR_USER_KEY", null, null);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "LegacyTable delete error", 3);
        }
    }

    public void insert(ZeroDefault row) {
        try {
            ContentValues values = new ContentValues();
            values.put("user_key", row.userKey);
            database.insert("TB_ANDR_USER_KEY", null, values);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "LegacyTable insert error", 3);
        }
    }
}
