/*
 * Returns subs_price from the first row of TB_ANDR_SUBSINFO, or an empty string when there is no
 * row or the query fails.
 */
package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util2.DebugLog;

public class SubsInfoDao extends BaseDao {
    public SubsInfoDao(SQLiteDatabase db) { super(db); }

    public String selectSubsPrice()
    {
        Cursor c = null;
        String subs_price = "";

        /* select */
        try {

            String sql = "SELECT subs_price FROM TB_ANDR_SUBSINFO LIMIT 1";

            c = db.rawQuery(sql, null);

            while (c.moveToNext()) {
                // LIMIT 1 means this loop assigns at most once.
                subs_price = c.getString(0);
            }

        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrEndAdDAO selectData error", 3);
        } finally {
            if( c != null ) c.close();
        }

        return subs_price;
    }
}
