package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.TreeMap;

import app.model.TextPair;
import app.util2.DebugLog;

/**
 * TB_ANDR_ST_BLOCK_LIST: the start numbers (prefixes) of the simple block. Each row is a TextPair
 * whose first is the start number and second its registration time in milliseconds.
 */
public class BlockListTable extends BaseDao {

    public BlockListTable(SQLiteDatabase database) {
        super(database);
    }

    public ArrayList<TextPair> selectAll() {
        ArrayList<TextPair> list = new ArrayList<TextPair>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT start_tel_no, reg_date FROM TB_ANDR_ST_BLOCK_LIST ORDER BY reg_date DESC", null);
            while (cursor.moveToNext()) {
                list.add(new TextPair(cursor.getString(0), cursor.getString(1)));
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "BlockListTable select error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** Fills the map keyed by registration time, as the list screens show it. */
    public void loadAll(TreeMap map) {
        for (TextPair pair : selectAll()) {
            map.put(pair.second, pair);
        }
    }

    public void insert(TextPair pair) {
        try {
            ContentValues values = new ContentValues();
            values.put("start_tel_no", pair.first);
            values.put("reg_date", pair.second);
            database.beginTransaction();
            try {
                database.insert("TB_ANDR_ST_BLOCK_LIST", null, values);
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "BlockListTable insert error", 3);
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    public void delete(String startTelNo) {
        try {
            database.delete("TB_ANDR_ST_BLOCK_LIST", "start_tel_no=?", new String[]{startTelNo});
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    public void deleteAll() {
        try {
            database.delete("TB_ANDR_ST_BLOCK_LIST", null, null);
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }
}
