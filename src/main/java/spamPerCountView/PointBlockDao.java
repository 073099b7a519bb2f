package spamPerCountView;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.dao.BaseDao;
import app.util2.AppUtils;
import app.util2.DebugLog;
import spamPerTextB.PointItem;

/**
 * The important ("point") SMS kept in TB_ANDR_SMS_POINT, and the per-number SMS block marks kept in
 * TB_ANDR_SMS_BLOCK_LIST that the block screen sets when a number's block type includes SMS.
 */
public class PointBlockDao extends BaseDao {

    public PointBlockDao(SQLiteDatabase database) {
        super(database);
    }

    public void insert(PointItem item) {
        item.memo = "";
        insertWithMemo(item);
    }

    public void insertWithMemo(PointItem item) {
        try {
            if (AppUtils.isEmpty(item.date)) {
                item.date = Long.toString(System.currentTimeMillis());
            }
            ContentValues values = new ContentValues();
            values.put("address", AppUtils.nullToEmpty(item.number));
            values.put("display_telnm", AppUtils.nullToEmpty(item.name));
            values.put("body", AppUtils.nullToEmpty(item.text));
            values.put("date", item.date);
            values.put("memo", AppUtils.nullToEmpty(item.memo));
            values.put("reg_date", Long.toString(System.currentTimeMillis()));
            database.delete("TB_ANDR_SMS_POINT", "address=? AND date=?", new String[]{values.getAsString("address"), item.date});
            database.insert("TB_ANDR_SMS_POINT", null, values);
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    /** Newest saved first. */
    public ArrayList getAll() {
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT address, display_telnm, body, date, memo, reg_date FROM TB_ANDR_SMS_POINT ORDER BY reg_date DESC", null);
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("a hh:mm", Locale.getDefault());
            while (cursor.moveToNext()) {
                PointItem item = new PointItem();
                item.number = cursor.getString(0);
                item.name = cursor.getString(1);
                item.text = cursor.getString(2);
                item.date = cursor.getString(3);
                item.memo = cursor.getString(4);
                item.regDate = cursor.getString(5);
                try {
                    Date date = new Date(Long.parseLong(item.date));
                    item.dateText = dayFormat.format(date);
                    item.timeText = timeFormat.format(date);
                } catch (Exception e) {
                }
                list.add(item);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "PointBlockDao select error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public boolean hasPoint(PointItem item) {
        return count("SELECT address FROM TB_ANDR_SMS_POINT WHERE address = ? AND date = ?",
                new String[]{AppUtils.nullToEmpty(item.number), AppUtils.nullToEmpty(item.date)}) > 0;
    }

    /** Whether an important SMS with this message time is kept. */
    public boolean existsKey(String date) {
        return count("SELECT address FROM TB_ANDR_SMS_POINT WHERE date = ?", new String[]{AppUtils.nullToEmpty(date)}) > 0;
    }

    public void delete(PointItem item) {
        try {
            database.delete("TB_ANDR_SMS_POINT", "address=? AND date=?",
                    new String[]{AppUtils.nullToEmpty(item.number), AppUtils.nullToEmpty(item.date)});
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    public void deleteAll() {
        try {
            database.delete("TB_ANDR_SMS_POINT", null, null);
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    /** flag "1" marks the number's SMS as blocked, "0" removes the mark. */
    public void updateSmsBlock(String number, String flag) {
        try {
            database.delete("TB_ANDR_SMS_BLOCK_LIST", "address=?", new String[]{number});
            if ("1".equals(flag)) {
                ContentValues values = new ContentValues();
                values.put("address", number);
                values.put("date", Long.toString(System.currentTimeMillis()));
                database.insert("TB_ANDR_SMS_BLOCK_LIST", null, values);
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    /** Removes every SMS block mark. */
    public void clearAll() {
        try {
            database.delete("TB_ANDR_SMS_BLOCK_LIST", null, null);
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
    }

    private int count(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            return cursor.getCount();
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "PointBlockDao count error", 3);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
