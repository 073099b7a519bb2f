package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util2.DebugLog;

/**
 * TB_PAY_CHECK, the one row of the legacy payment check: when it was last checked (check_date,
 * yyyyMMdd) and its flag (pay_flg, "1" paid).
 */
public class ConfigTable extends BaseDao {
    private static final String TABLE = "TB_PAY_CHECK";

    public ConfigTable(SQLiteDatabase database) {
        super(database);
    }

    private String select(String column) {
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT " + column + " FROM " + TABLE + " LIMIT 1", null);
            if (c.moveToNext()) {
                String value = c.getString(0);
                return value == null ? "" : value;
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "ConfigTable select error", 3);
        } finally {
            if (c != null) c.close();
        }
        return "";
    }

    public String getDate() {
        return select("check_date");
    }

    public String getFlag() {
        return select("pay_flg");
    }

    public void saveDate(String date) {
        try {
            ContentValues values = new ContentValues();
            values.put("check_date", date);
            if (database.update(TABLE, values, null, null) == 0) {
                database.insert(TABLE, null, values);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "ConfigTable update error", 3);
        }
    }

    public void deleteAll() {
        try {
            database.delete(TABLE, null, null);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "ConfigTable delete error", 3);
        }
    }
}
