package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.model.SettingRow;
import app.util2.DebugLog;

/**
 * TB_ANDR_SETTING_SUB, the one row of service flags shared with the v2 screens
 * (com.cyvelix.evine.who.db.dao.TbAndrSettingSubDAO): flag1 end-view flag (SettingRow.authKey),
 * flag2 label, flag4 plan code, flag6 status value, flag7 and
 * flag8 the primary and secondary codes, flag18 end-ad flag, flag19 pay flag ("1" paid, CommDbUtil
 * .chkPAY_FLG), flag20 automatic block in use ("1", CommDbUtil.chkAI_BLOCK_USE; SettingRow.specialMark), flag15 the automatic block level
 * (SettingRow.mode).
 */
public class SettingTable extends BaseDao {
    private static final String TABLE = "TB_ANDR_SETTING_SUB";

    public SettingTable(SQLiteDatabase database) {
        super(database);
    }

    public ArrayList<SettingRow> selectAll() {
        ArrayList<SettingRow> list = new ArrayList<SettingRow>();
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT flag1, flag2, flag20, flag18, flag19, flag15, flag14, flag16 FROM " + TABLE, null);
            while (c.moveToNext()) {
                SettingRow row = new SettingRow();
                row.authKey = c.getString(0);
                row.label = c.getString(1);
                row.specialMark = c.getString(2);
                row.endAdFlag = c.getString(3);
                row.payFlag = c.getString(4);
                row.mode = c.getString(5);
                row.endPopupValue = c.getString(6);
                row.offlinePopupValue = c.getString(7);
                list.add(row);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "SettingTable select error", 3);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    public void clear() {
        try {
            database.delete(TABLE, null, null);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "SettingTable delete error", 3);
        }
    }

    /** Inserts a row with these fields; the other flags keep the value of the row it replaces, else "0". */
    public void insert(SettingRow row) {
        try {
            ContentValues values = new ContentValues();
            values.put("flag1", row.authKey);
            values.put("flag2", row.label);
            values.put("flag20", row.specialMark);
            values.put("flag18", row.endAdFlag);
            values.put("flag19", row.payFlag);
            values.put("flag15", row.mode);
            values.put("flag14", row.endPopupValue);
            values.put("flag16", row.offlinePopupValue);
            database.insert(TABLE, null, values);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "SettingTable insert error", 3);
        }
    }

    /** Writes the app-settings popup modes of the one row (the row is made if missing). */
    public void updateSetting(SettingRow row) {
        updateFlag("flag14", row.endPopupValue);
        updateFlag("flag16", row.offlinePopupValue);
    }

    private String selectFlag(String column) {
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT " + column + " FROM " + TABLE + " LIMIT 1", null);
            if (c.moveToNext()) {
                String value = c.getString(0);
                return value == null ? "" : value;
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "SettingTable select error", 3);
        } finally {
            if (c != null) c.close();
        }
        return "";
    }

    /** Writes one flag, making the row first when the table is empty. */
    private void updateFlag(String column, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put(column, value);
            if (database.update(TABLE, values, null, null) == 0) {
                database.insert(TABLE, null, values);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "SettingTable update error", 3);
        }
    }

    public String getPlanCode() {
        return selectFlag("flag4");
    }

    public void saveToken(String token) {
        updateFlag("flag19", token);
    }

    public String getStatusValue() {
        return selectFlag("flag6");
    }

    public String selectPrimaryCode() {
        return selectFlag("flag7");
    }

    public String selectSecondaryCode() {
        return selectFlag("flag8");
    }

    public boolean isEnabled() {
        return "1".equals(selectFlag("flag20"));
    }

    /** Stores the automatic block level (flag15). */
    public void updateMode(String level) {
        updateFlag("flag15", level);
    }

    /** Turns the automatic block on ("1") or off ("0") (flag20). */
    public void updateStatus(String status) {
        updateFlag("flag20", status);
    }
}
