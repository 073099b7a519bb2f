package spamPerCountView;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.dao.BaseDao;
import app.util2.DebugLog;
import spamPerTextB.LabelRow;

/**
 * TB_ANDR_SMSPOPUP_SET, the one row holding where the SMS popup was last dragged to
 * (smspopup_pos_y as LabelRow.label; smspopup_pos_x stays "0").
 */
public class LabelTable extends BaseDao {
    public LabelTable(SQLiteDatabase database) {
        super(database);
    }

    public ArrayList<LabelRow> selectAll() {
        ArrayList<LabelRow> list = new ArrayList<LabelRow>();
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT smspopup_pos_y FROM TB_ANDR_SMSPOPUP_SET", null);
            while (c.moveToNext()) {
                LabelRow row = new LabelRow();
                row.label = c.getString(0);
                list.add(row);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "LabelTable select error", 3);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    public void insert(LabelRow row) {
        try {
            ContentValues values = new ContentValues();
            values.put("smspopup_pos_x", "0");
            values.put("smspopup_pos_y", row.label);
            database.insert("TB_ANDR_SMSPOPUP_SET", null, values);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "LabelTable insert error", 3);
        }
    }

    /** Keeps only this row: the SMS popup's last position. */
    public void save(LabelRow row) {
        try {
            database.delete("TB_ANDR_SMSPOPUP_SET", null, null);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "LabelTable delete error", 3);
        }
        insert(row);
    }
}
