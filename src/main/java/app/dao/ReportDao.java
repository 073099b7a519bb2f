/*
 * Keeps one view date in TB_ANDR_AIREPORT: insertViewDate replaces it, clear empties the table and
 * getViewDate reads it back. Writes are transactional and log errors rather than throw, and
 * getViewDate falls back to an empty string.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.util2.DebugLog;

public class ReportDao extends BaseDao {
  public ReportDao(SQLiteDatabase database) {
    super(database);
  }

  /**
   * Called on its own, this commits immediately.
   */
  public void clear() {
    try {
      this.database.beginTransaction();
      try {
        this.database.delete("TB_ANDR_AIREPORT", null, null);
        this.database.setTransactionSuccessful();
      } catch (SQLException unused) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrAiReportDAO delete error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e) {
      DebugLog.logException("WHO_LOG", e);
    }
  }

  /**
   * clear() runs inside this method's transaction. If the insert then fails, the whole transaction
   * is rolled back and the old date is kept.
   */
  public void insertViewDate(String viewDate) {
    try {
      ContentValues contentValues = new ContentValues();
      contentValues.put("view_date", viewDate);
      this.database.beginTransaction();
      try {
        clear();
        // insertOrThrow is what lets a failed insert reach the catch; plain insert would return -1
        // and the cleared table would be committed.
        this.database.insertOrThrow("TB_ANDR_AIREPORT", null, contentValues);
        this.database.setTransactionSuccessful();
      } catch (SQLException unused) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrAiReportDAO insertViewDate error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e) {
      DebugLog.logException("WHO_LOG", e);
    }
  }

  /**
   * Reads every row and keeps the last one returned, with no ORDER BY; with no rows or on error
   * the result is an empty string.
   */
  public String getViewDate() {
    Cursor rawQuery = null;
    String str = "";
    try {
      try {
        rawQuery = this.database.rawQuery("SELECT view_date from TB_ANDR_AIREPORT", null);
        while (rawQuery.moveToNext()) {
          str = rawQuery.getString(0);
        }
      } finally {
        if (rawQuery != null) {
          rawQuery.close();
        }
      }
    } catch (Exception unused) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrAiReportDAO selectViewDate error", 3);
    }
    return str;
  }
}
