package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.model.CounterPair;
import app.util2.DebugLog;

/**
 * TB_ANDR_STATUS_DATA, the one-row set-up state: agree_flg ("1" once registered and set up, "2"
 * when only the permission step is left), agree_offer_flg, tel_no and device_no.
 */
public class DeviceDao extends BaseDao {
    public DeviceDao(SQLiteDatabase database) {
        super(database);
    }

    public ArrayList<CounterPair> selectAll() {
        ArrayList<CounterPair> list = new ArrayList<CounterPair>();
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT agree_flg, agree_offer_flg, tel_no, device_no FROM TB_ANDR_STATUS_DATA", null);
            while (c.moveToNext()) {
                CounterPair row = new CounterPair();
                row.agreeFlag = c.getString(0);
                row.agreeOfferFlag = c.getString(1);
                row.telNo = c.getString(2);
                row.deviceNo = c.getString(3);
                list.add(row);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "DeviceDao select error", 3);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    public void deleteAll() {
        try {
            database.delete("TB_ANDR_STATUS_DATA", null, null);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "DeviceDao delete error", 3);
        }
    }

    public void insert(CounterPair row) {
        try {
            ContentValues values = new ContentValues();
            values.put("agree_flg", row.agreeFlag);
            values.put("agree_offer_flg", row.agreeOfferFlag);
            values.put("tel_no", row.telNo);
            values.put("device_no", row.deviceNo);
            database.insert("TB_ANDR_STATUS_DATA", null, values);
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "DeviceDao insert error", 3);
        }
    }

    /** Replaces the one row with this one. */
    public void save(CounterPair row) {
        database.beginTransaction();
        try {
            deleteAll();
            insert(row);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
