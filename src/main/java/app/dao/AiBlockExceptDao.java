/*
 * Stores phone numbers with a registration time in TB_ANDR_AI_BLOCK_EXCEPT and lets callers add
 * one, test for one, list all of them, or delete one or all. Each write runs in its own
 * transaction, and each read closes its cursor in a finally block. Exceptions are caught and
 * logged, so callers get false or a possibly empty list instead.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.core.CommonUtil;
import app.model.AiBlockExcept;
import app.util2.AppUtils;
import app.util2.DebugLog;

public class AiBlockExceptDao extends BaseDao {
  public AiBlockExceptDao(SQLiteDatabase database) {
    super(database);
  }

  /**
   * delete returns the count of removed rows, which is never below zero, so the result is true
   * whenever the statement ran, even on an empty table.
   */
  public boolean deleteAll() {
    boolean deleted = false;
    try {
      this.database.beginTransaction();
      try {
        if (this.database.delete("TB_ANDR_AI_BLOCK_EXCEPT", null, null) > -1) {
          this.database.setTransactionSuccessful();
          deleted = true;
        }
      } catch (SQLException e) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrAiBlockExcepttDAO deleteDate error", 3);
      } finally {
        // Commits if setTransactionSuccessful ran and rolls back otherwise, also when a non-SQL
        // exception is heading to the outer catch.
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
    return deleted;
  }

  /**
   * Removes every row whose tel_no equals telNo, duplicates included; true means the delete ran,
   * not that a row matched.
   */
  public boolean deleteByTelNo(String telNo) {
    boolean deleted = false;
    try {
      this.database.beginTransaction();
      try {
        if (this.database.delete("TB_ANDR_AI_BLOCK_EXCEPT", "tel_no=?", new String[]{telNo}) > -1) {
          this.database.setTransactionSuccessful();
          deleted = true;
        }
      } catch (SQLException e) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrAiBlockExcepttDAO deleteDate error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
    return deleted;
  }

  /**
   * True if any row holds exactly this number; the loop re-checks that each value is non-empty and
   * equal, stops at the first hit, and any exception gives false.
   */
  public boolean hasTelNo(String telNo) {
    Cursor rawQuery = null;
    boolean isEquals = false;
    try {
      try {
        rawQuery = this.database.rawQuery("SELECT tel_no FROM TB_ANDR_AI_BLOCK_EXCEPT WHERE tel_no = ? ORDER BY reg_date DESC", new String[]{telNo});
        while (rawQuery.moveToNext()) {
          new AiBlockExcept();
          String telNo2 = rawQuery.getString(0);
          if (AppUtils.isNotEmpty(telNo2) && telNo.equals(telNo2)) {
            isEquals = true;
            break;
          }
        }
      } finally {
        if (rawQuery != null) {
          rawQuery.close();
        }
      }
    } catch (Exception unused) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrAiBlockExcepttDAO selectData error", 3);
      return false;
    }
    return isEquals;
  }

  /**
   * Stamps the row with the current time as a string; insert returns the new row id or -1, so true
   * means an id above zero. Existing numbers are not checked first.
   */
  public boolean insertTelNo(String telno) {
    boolean inserted = false;
    try {
      String currentMillisString = CommonUtil.getCurrentMillisString();
      ContentValues contentValues = new ContentValues();
      contentValues.put("reg_date", currentMillisString);
      contentValues.put("tel_no", telno);
      this.database.beginTransaction();
      try {
        if (this.database.insert("TB_ANDR_AI_BLOCK_EXCEPT", null, contentValues) > 0) {
          this.database.setTransactionSuccessful();
          inserted = true;
        }
      } catch (SQLException e) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrTelBlockListDAO insert error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
    return inserted;
  }

  /**
   * Newest first by reg_date compared as stored text; an error mid-read returns the rows read so
   * far.
   */
  public ArrayList getAll() {
    Cursor rawQuery = null;
    ArrayList arrayList = new ArrayList();
    try {
      try {
        rawQuery = this.database.rawQuery("SELECT reg_date, tel_no FROM TB_ANDR_AI_BLOCK_EXCEPT ORDER BY reg_date DESC", null);
        while (rawQuery.moveToNext()) {
          AiBlockExcept aiBlockExcept2 = new AiBlockExcept();
          String regDate = rawQuery.getString(0);
          String telNo = rawQuery.getString(1);
          aiBlockExcept2.regDate = regDate;
          aiBlockExcept2.telNo = telNo;
          arrayList.add(aiBlockExcept2);
        }
      } finally {
        if (rawQuery != null) {
          rawQuery.close();
        }
      }
    } catch (Exception unused) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrAiBlockExcepttDAO selectData error", 3);
    }
    return arrayList;
  }
}
