/*
 * Reads single fields from the first row of TB_PAYMENT, returning an empty string when the table
 * has no rows or the query fails.
 */
package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util2.DebugLog;

public class PaymentDao extends BaseDao {
    public PaymentDao(SQLiteDatabase db) { super(db); }

    public String selectOrderDate()
    {
        Cursor c = null;
        String order_date = "";

        /* select */
        try {

            // LIMIT 1 means the loop runs at most once. All four columns are read but only
            // order_date is returned.
            String sql = "SELECT order_date, order_id, order_no, order_dev FROM TB_PAYMENT LIMIT 1";
            c = db.rawQuery(sql, null);

            while (c.moveToNext()) {
                order_date = c.getString(0);
                String order_id = c.getString(1);
                String order_no = c.getString(2);
                String order_dev = c.getString(3);
            }

        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrPayemntDAO selectData error", 3);
        } finally {
            if( c != null ) c.close();
        }

        return order_date;
    }

    public String selectOrderId()
    {
        Cursor c = null;
        String order_id = "";

        /* select */
        try {

            // Same query as selectOrderDate. Here only order_id is kept, and it stays empty if no
            // row is found.
            String sql = "SELECT order_date, order_id, order_no, order_dev FROM TB_PAYMENT LIMIT 1";
            c = db.rawQuery(sql, null);

            while (c.moveToNext()) {
                String order_date = c.getString(0);
                order_id = c.getString(1);
                String order_no = c.getString(2);
                String order_dev = c.getString(3);
            }

        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrPayemntDAO selectData error", 3);
        } finally {
            if( c != null ) c.close();
        }

        return order_id;
    }

}
