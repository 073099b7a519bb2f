/*
 * Keeps a capped log of block events in TB_ANDR_BLOCK_DATA_LOG, split by block_type: each insert
 * method first evicts the oldest row of its type once 30 exist, then adds the new one. Reads map
 * each row onto ValueBlock with first as reg_date, second as block_type, third as block_flg and
 * fourth as tel_no, and the insert methods read first, third and fourth back the same way.
 * insertType0Log calls countType0Logs, getType0LogsAsc and deleteLog before its own insert, and
 * insertType1Log does the same for type '1'. Failures are logged and give empty lists, zero counts
 * or no change.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.model.ValueBlock;
import app.util2.DebugLog;

public class BlockLogDao extends BaseDao {
  public BlockLogDao(SQLiteDatabase database) {
    super(database);
  }

  /**
   * Removes every row matching all three values, so identical entries sharing a timestamp, number
   * and type go together. Nothing is returned, and no match is not an error.
   */
  public void deleteLog(String regdate, String telno, String type) {
    try {
      this.database.beginTransaction();
      try {
        this.database.delete("TB_ANDR_BLOCK_DATA_LOG", "reg_date=? AND tel_no=? AND block_type=?", new String[]{regdate, telno, type});
        this.database.setTransactionSuccessful();
      } catch (SQLException e) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO delete error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
  }

  /**
   * Type '0' rows oldest first; insertType0Log takes element 0 of this list as the row to evict.
   */
  public ArrayList getType0LogsAsc() {
    Cursor rawQuery = null;
    ArrayList arrayList = new ArrayList();
    try {
      try {
        rawQuery = this.database.rawQuery("SELECT reg_date, block_type, block_flg, tel_no FROM TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '0' ORDER BY reg_date ASC", null);
        while (rawQuery.moveToNext()) {
          ValueBlock valueBlock2 = new ValueBlock();
          String regdate = rawQuery.getString(0);
          String type = rawQuery.getString(1);
          String flg = rawQuery.getString(2);
          String telno = rawQuery.getString(3);
          valueBlock2.first = regdate;
          valueBlock2.second = type;
          valueBlock2.third = flg;
          valueBlock2.fourth = telno;
          arrayList.add(valueBlock2);
        }
      } finally {
        if (rawQuery != null) {
          rawQuery.close();
        }
      }
    } catch (Exception unused) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO selectTB_ANDR_SEARCH_RESULT_LOG error", 3);
    }
    return arrayList;
  }

  /**
   * Type '1' rows newest first, each as a fresh ValueBlock; an error returns whatever was read
   * before it.
   */
  public ArrayList getType1LogsDesc() {
    Cursor rawQuery = null;
    ArrayList arrayList = new ArrayList();
    try {
      try {
        rawQuery = this.database.rawQuery("SELECT reg_date, block_type, block_flg, tel_no FROM TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '1' ORDER BY reg_date DESC", null);
        while (rawQuery.moveToNext()) {
          ValueBlock valueBlock2 = new ValueBlock();
          String regdate = rawQuery.getString(0);
          String type = rawQuery.getString(1);
          String flg = rawQuery.getString(2);
          String telno = rawQuery.getString(3);
          valueBlock2.first = regdate;
          valueBlock2.second = type;
          valueBlock2.third = flg;
          valueBlock2.fourth = telno;
          arrayList.add(valueBlock2);
        }
      } finally {
        if (rawQuery != null) {
          rawQuery.close();
        }
      }
    } catch (Exception unused) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO selectTB_ANDR_SEARCH_RESULT_LOG error", 3);
    }
    return arrayList;
  }

  /**
   * Same rows as getType1LogsDesc in the opposite order, so element 0 is the oldest, as
   * insertType1Log needs.
   */
  public ArrayList getType1LogsAsc() {
    Cursor rawQuery = null;
    ArrayList arrayList = new ArrayList();
    try {
      try {
        rawQuery = this.database.rawQuery("SELECT reg_date, block_type, block_flg, tel_no FROM TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '1' ORDER BY reg_date ASC", null);
        while (rawQuery.moveToNext()) {
          ValueBlock valueBlock2 = new ValueBlock();
          String regdate = rawQuery.getString(0);
          String type = rawQuery.getString(1);
          String flg = rawQuery.getString(2);
          String telno = rawQuery.getString(3);
          valueBlock2.first = regdate;
          valueBlock2.second = type;
          valueBlock2.third = flg;
          valueBlock2.fourth = telno;
          arrayList.add(valueBlock2);
        }
      } finally {
        if (rawQuery != null) {
          rawQuery.close();
        }
      }
    } catch (Exception unused) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO selectTB_ANDR_SEARCH_RESULT_LOG error", 3);
    }
    return arrayList;
  }

  /**
   * Counts by loading every matching row into a cursor and reading getCount; an error returns 0,
   * which makes the next insert skip eviction.
   */
  public int countType1Logs() {
    Cursor cursor = null;
    int count = 0;
    try {
      try {
        cursor = this.database.rawQuery("SELECT * from TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '1'", null);
        count = cursor.getCount();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    } catch (Exception unused) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO getBlockTelCount error", 3);
    }
    return count;
  }

  /**
   * Same count for block_type '0', used by insertType0Log to decide whether to evict.
   */
  public int countType0Logs() {
    Cursor cursor = null;
    int count = 0;
    try {
      try {
        cursor = this.database.rawQuery("SELECT * from TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '0'", null);
        count = cursor.getCount();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    } catch (Exception unused) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO getBlockTelCount error", 3);
    }
    return count;
  }

  /**
   * Example: with 30 type '0' rows the check passes, the oldest is deleted leaving 29, and the
   * insert brings the count back to 30; with 12 rows nothing is deleted and the count becomes 13.
   * Eviction and insert run in separate transactions, so a failed insert still leaves the eviction
   * in place.
   */
  public void insertType0Log(ValueBlock valueBlock) {
    // Keep at most 30 entries: drop the oldest one first
    try {
      if (countType0Logs() >= 30) {
        // If the list comes back empty, get(0) throws; the catch below logs it and the insert
        // still runs.
        ValueBlock valueBlock2 = (ValueBlock) getType0LogsAsc().get(0);
        deleteLog(valueBlock2.first, valueBlock2.fourth, "0");
      }
    } catch (Exception e) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO max data delete error", 3);
    }

    try {
      ContentValues contentValues = new ContentValues();
      contentValues.put("reg_date", valueBlock.first);
      // The type is fixed here, so valueBlock.second is ignored when writing.
      contentValues.put("block_type", "0");
      contentValues.put("block_flg", valueBlock.third);
      contentValues.put("tel_no", valueBlock.fourth);
      this.database.beginTransaction();
      try {
        this.database.insert("TB_ANDR_BLOCK_DATA_LOG", null, contentValues);
        this.database.setTransactionSuccessful();
      } catch (SQLException e2) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO insert error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
  }

  /**
   * Mirror of insertType0Log for block_type '1', with the same 30-row cap and oldest-first
   * eviction through getType1LogsAsc and deleteLog.
   */
  public void insertType1Log(ValueBlock valueBlock) {
    // Keep at most 30 entries: drop the oldest one first
    try {
      if (countType1Logs() >= 30) {
        ValueBlock valueBlock2 = (ValueBlock) getType1LogsAsc().get(0);
        deleteLog(valueBlock2.first, valueBlock2.fourth, "1");
      }
    } catch (Exception e) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO max data delete error", 3);
    }

    try {
      ContentValues contentValues = new ContentValues();
      contentValues.put("reg_date", valueBlock.first);
      contentValues.put("block_type", "1");
      contentValues.put("block_flg", valueBlock.third);
      contentValues.put("tel_no", valueBlock.fourth);
      this.database.beginTransaction();
      try {
        this.database.insert("TB_ANDR_BLOCK_DATA_LOG", null, contentValues);
        this.database.setTransactionSuccessful();
      } catch (SQLException e2) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO insert error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
  }

  /**
   * Clears all type '1' entries in one transaction; rows of other types are untouched.
   */
  public void deleteType1Logs() {
    try {
      this.database.beginTransaction();
      try {
        this.database.delete("TB_ANDR_BLOCK_DATA_LOG", "block_type = ?", new String[]{"1"});
        this.database.setTransactionSuccessful();
      } catch (SQLException e) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO delete error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
  }

  /**
   * Returns types '0' and '5' together in one list, newest first; none of the insert methods in
   * this class writes type '5'.
   */
  public ArrayList getType05Logs() {
    Cursor rawQuery = null;
    ArrayList arrayList = new ArrayList();
    try {
      try {
        rawQuery = this.database.rawQuery("SELECT reg_date, block_type, block_flg, tel_no FROM TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '0' OR block_type = '5' ORDER BY reg_date DESC", null);
        while (rawQuery.moveToNext()) {
          ValueBlock valueBlock2 = new ValueBlock();
          String regdate = rawQuery.getString(0);
          String type = rawQuery.getString(1);
          String flg = rawQuery.getString(2);
          String telno = rawQuery.getString(3);
          valueBlock2.first = regdate;
          valueBlock2.second = type;
          valueBlock2.third = flg;
          valueBlock2.fourth = telno;
          arrayList.add(valueBlock2);
        }
      } finally {
        if (rawQuery != null) {
          rawQuery.close();
        }
      }
    } catch (Exception unused) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO selectTB_ANDR_SEARCH_RESULT_LOG error", 3);
    }
    return arrayList;
  }

  /**
   * Deletes types '0' and '5' in one statement, so either both go or neither does.
   */
  public void deleteType05Logs() {
    try {
      this.database.beginTransaction();
      try {
        this.database.delete("TB_ANDR_BLOCK_DATA_LOG", "block_type = ? OR block_type = ?", new String[]{"0", "5"});
        this.database.setTransactionSuccessful();
      } catch (SQLException e) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO delete error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
  }
}
