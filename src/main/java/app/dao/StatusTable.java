package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.model.TenSlotDefaults;
import app.util2.DebugLog;

/**
 * TB_ANDR_SETTING_SUB_ON, the one row of ten on/off switches (flag1 to flag10 as slotA to slotJ,
 * all "1" by default), shared with the v2 TbAndrSettingSubOnDAO.
 */
public class StatusTable extends BaseDao {
    private static final String TABLE = "TB_ANDR_SETTING_SUB_ON";

    public StatusTable(SQLiteDatabase database) {
        super(database);
    }

    public ArrayList<TenSlotDefaults> selectAll() {
        ArrayList<TenSlotDefaults> list = new ArrayList<TenSlotDefaults>();
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9, flag10 FROM " + TABLE, null);
            while (c.moveToNext()) {
                TenSlotDefaults row = new TenSlotDefaults();
                row.slotA = c.getString(0);
                row.slotB = c.getString(1);
                row.slotC = c.getString(2);
                row.slotD = c.getString(3);
                row.slotE = c.getString(4);
                row.slotF = c.getString(5);
                row.slotG = c.getString(6);
                row.slotH = c.getString(7);
                row.slotI = c.getString(8);
                row.slotJ = c.getString(9);
                list.add(row);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "StatusTable select error", 3);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    public void deleteAll() {
        try {
            database.delete(TABLE, null, null);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "StatusTable delete error", 3);
        }
    }

    public void insert(TenSlotDefaults row) {
        try {
            ContentValues values = new ContentValues();
            values.put("flag1", row.slotA);
            values.put("flag2", row.slotB);
            values.put("flag3", row.slotC);
            values.put("flag4", row.slotD);
            values.put("flag5", row.slotE);
            values.put("flag6", row.slotF);
            values.put("flag7", row.slotG);
            values.put("flag8", row.slotH);
            values.put("flag9", row.slotI);
            values.put("flag10", row.slotJ);
            database.insert(TABLE, null, values);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "StatusTable insert error", 3);
        }
    }
}
