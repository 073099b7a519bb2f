/*
 * Keeps a single link code in TB_LINK_CODE: insertLinkCode clears the table and inserts
 * pairBlock.first inside one transaction with clearLinkCodes nested in it, while clearLinkCodes
 * alone empties the table.
 */
package app.dao;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.model.PairBlock;
import app.util2.DebugLog;

public class LinkCodeDao extends BaseDao {
  public LinkCodeDao(SQLiteDatabase database) {
    super(database);
  }

  /**
   * Runs both on its own and nested inside insertLinkCode's transaction.
   */
  public void clearLinkCodes() {
    try {
      this.database.beginTransaction();
      try {
        this.database.delete("TB_LINK_CODE", null, null);
        this.database.setTransactionSuccessful();
      } catch (SQLException e) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrLinkCodeDAO delete error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
  }

  public void insertLinkCode(PairBlock pairBlock) {
    try {
      ContentValues contentValues = new ContentValues();
      contentValues.put("link_code", pairBlock.first);
      this.database.beginTransaction();
      try {
        // insert reports failure as -1 rather than throwing, and the result is not checked here,
        // so such a failure still commits the clear.
        clearLinkCodes();
        this.database.insert("TB_LINK_CODE", null, contentValues);
        this.database.setTransactionSuccessful();
      } catch (SQLException e) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrLinkCodeDAO insert error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
  }
}
