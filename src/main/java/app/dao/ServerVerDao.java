/*
 * Reads every server_ver value in TB_ANDR_SERVER_VER into a list of SingleText, one per row. The
 * list is empty when the table is empty, and partly filled if reading fails midway.
 */
package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.SingleText;
import app.util2.DebugLog;

import java.util.ArrayList;

public class ServerVerDao extends BaseDao {
    public ServerVerDao(SQLiteDatabase db) { super(db); }

    public ArrayList selectServerVerList()
    {
        Cursor c = null;

        ArrayList retList = new ArrayList();
        /* select */
        try {

            // There is no LIMIT or ORDER BY, so all rows come back in SQLite's order.
            String sql = "SELECT server_ver FROM TB_ANDR_SERVER_VER";

            c = db.rawQuery(sql, null);

            while (c.moveToNext()) {
                SingleText data = new SingleText();
                String flag1 = c.getString(0);

                data.text = flag1;

                retList.add(data);
            }

        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrServerVerDAO selectTB_ANDR_SERVER_VER error", 3);
        } finally {
            if( c != null ) c.close();
        }

        return retList;
    }
}
