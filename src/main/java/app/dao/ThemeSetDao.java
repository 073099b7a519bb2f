/*
 * Keeps TB_ANDR_THEME_SET as theme_no with theme_pos_x and theme_pos_y. Each insert first clears
 * the table, so a successful write leaves one row. Both insert methods run deleteAll as a
 * transaction nested inside their own. They mark the outer transaction successful only when the
 * insert returns an accepted row id, so a failed insert also undoes the delete and the previous
 * row survives. tryInsert differs from insert only in returning 1 or 0 and in requiring a positive
 * row id.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.model.SizeDefaults;
import app.util2.DebugLog;

import java.util.ArrayList;

/**
 * The Class TbAndrThemeSetDao.
 */
public class ThemeSetDao extends BaseDao {

    public ThemeSetDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * TB_ANDR_THEME_SET:Delete.
     */
    public void deleteAll() {
        // トランザクション
        try {
            // The delete commits only if setTransactionSuccessful is reached; an SQLException
            // rolls it back.
            database.beginTransaction();
            try {
                // DELTE
                database.delete("TB_ANDR_THEME_SET", null, null);
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrThemeSetDAO delete error", 3);
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
        return;
    }

    /**
     * TB_ANDR_THEME_SET:Insert, replacing all existing rows.
     * 
     * @param o the object
     */
    public void insert(SizeDefaults o) {
        try {
            ContentValues values = new ContentValues();
            values.put("theme_no", o.themeNo);

            values.put("theme_pos_x", o.posX);
            values.put("theme_pos_y", o.posY);

            // トランザクション
            database.beginTransaction();
            try {
                // deleteAll's own beginTransaction nests inside this one, so its delete is
                // committed only when this outer transaction commits.
                this.deleteAll();
                // insert reports failure by returning -1 instead of throwing, so the result is
                // tested. Without the success mark, the outer endTransaction discards the delete
                // too.
                if (database.insert("TB_ANDR_THEME_SET", null, values) != -1L) {
                    database.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrThemeSetDAO insert error", 3);
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
        return;
    }
    /**
     * TB_ANDR_THEME_SET:Insert, replacing all existing rows.
     * 
     * @param o the object
     * @return the count(1:successful,0:failure)
     */
    public int tryInsert(SizeDefaults o) {
        // Stays 0 unless the insert returns a positive row id. This includes the cases where
        // building the values or opening the transaction throws.
        int retval = 0;

        try {
            ContentValues values = new ContentValues();
            values.put("theme_no", o.themeNo);

            values.put("theme_pos_x", o.posX);
            values.put("theme_pos_y", o.posY);

            // トランザクション
            database.beginTransaction();
            try {
                this.deleteAll();
                // commit only when the row was inserted
                if (database.insert("TB_ANDR_THEME_SET", null, values) > 0L) {
                    database.setTransactionSuccessful();
                    retval = 1;
                }
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrThemeSetDAO insert error", 3);
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }

        return retval;
    }
    
    

    /**
     * TB_ANDR_THEME_SET:SELECT
     * 
     * @return TB_ANDR_THEME_SET:SELECT
     */
    public ArrayList selectAll() {
        Cursor cursor = null;
        ArrayList tbAndrSkkTableList = new ArrayList();
        try {
            String strSQL = "SELECT theme_no, theme_pos_x, theme_pos_y"
                    + " FROM TB_ANDR_THEME_SET";
            cursor = database.rawQuery(strSQL, null);
            while (cursor.moveToNext()) {
                // All three columns are read as text into one SizeDefaults per row. The list is
                // empty when the table is empty or the query fails.
                SizeDefaults m = new SizeDefaults();
                m.themeNo = cursor.getString(0);

                m.posX = cursor.getString(1);
                m.posY = cursor.getString(2);
                tbAndrSkkTableList.add(m);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrThemeSetDAO selectTB_ANDR_THEME_SET error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tbAndrSkkTableList;
    }
}
