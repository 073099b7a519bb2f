/*
 * Keeps one row of ten string flags in TB_ANDR_BLOCK_SET. Both writers clear the table and insert
 * the new row inside one outer transaction; clearBlockSet's own begin and end nest inside it, so
 * nothing is committed until the outer endTransaction. getBlockSet reads that row back as a
 * BlockSet in a list of zero or one element.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.model.BlockSet;
import app.util2.DebugLog;

public class BlockSetDao extends BaseDao {
  public BlockSetDao(SQLiteDatabase database) {
    super(database);
  }

  /**
   * Returns true only when insert yields a row id above zero. If insert returns -1,
   * setTransactionSuccessful is skipped and the outer rollback also undoes the clear, keeping the
   * previous row.
   */
  public boolean replaceBlockSet(BlockSet blockSet) {
    boolean inserted = false;
    try {
      ContentValues contentValues = new ContentValues();
      // Each field goes into the column of the same name; getBlockSet reads them back in column
      // order from flag1 to flag10.
      contentValues.put("flag1", blockSet.flag1);
      contentValues.put("flag2", blockSet.flag2);
      contentValues.put("flag3", blockSet.flag3);
      contentValues.put("flag4", blockSet.flag4);
      contentValues.put("flag5", blockSet.flag5);
      contentValues.put("flag6", blockSet.flag6);
      contentValues.put("flag7", blockSet.flag7);
      contentValues.put("flag8", blockSet.flag8);
      contentValues.put("flag9", blockSet.flag9);
      contentValues.put("flag10", blockSet.flag10);
      this.database.beginTransaction();
      try {
        // The nested call marks its part successful, so only the outer transaction decides whether
        // the delete is kept.
        clearBlockSet();
        if (this.database.insert("TB_ANDR_BLOCK_SET", null, contentValues) > 0.0f) {
          this.database.setTransactionSuccessful();
          inserted = true;
        }
      } catch (SQLException e) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockSetDAO insert error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
    return inserted;
  }

  /**
   * Deletes every row; called alone it commits at once, and inside another transaction it joins
   * that one.
   */
  public void clearBlockSet() {
    try {
      this.database.beginTransaction();
      try {
        this.database.delete("TB_ANDR_BLOCK_SET", null, null);
        this.database.setTransactionSuccessful();
      } catch (SQLException e) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockSetDAO delete error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
  }

  /**
   * Same write as replaceBlockSet without checking insert's result: the transaction is marked
   * successful unless an SQLException is thrown, so a -1 from insert still commits the clear.
   * Nothing is returned.
   */
  public void saveBlockSet(BlockSet blockSet) {
    try {
      ContentValues contentValues = new ContentValues();
      contentValues.put("flag1", blockSet.flag1);
      contentValues.put("flag2", blockSet.flag2);
      contentValues.put("flag3", blockSet.flag3);
      contentValues.put("flag4", blockSet.flag4);
      contentValues.put("flag5", blockSet.flag5);
      contentValues.put("flag6", blockSet.flag6);
      contentValues.put("flag7", blockSet.flag7);
      contentValues.put("flag8", blockSet.flag8);
      contentValues.put("flag9", blockSet.flag9);
      contentValues.put("flag10", blockSet.flag10);
      this.database.beginTransaction();
      try {
        clearBlockSet();
        this.database.insert("TB_ANDR_BLOCK_SET", null, contentValues);
        this.database.setTransactionSuccessful();
      } catch (SQLException e) {
        DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockSetDAO insert error", 3);
      } finally {
        this.database.endTransaction();
      }
    } catch (Exception e2) {
      DebugLog.logException("WHO_LOG", e2);
    }
  }

  public ArrayList getBlockSet() {
    Cursor rawQuery = null;
    ArrayList arrayList = new ArrayList();
    try {
      try {
        // LIMIT 1 bounds the list to one element even if several rows exist; with no row the list
        // is empty, so callers must check its size before get(0).
        rawQuery = this.database.rawQuery("SELECT flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9, flag10 FROM TB_ANDR_BLOCK_SET LIMIT 1", null);
        while (rawQuery.moveToNext()) {
          BlockSet blockSet2 = new BlockSet();
          String flag1 = rawQuery.getString(0);
          String flag2 = rawQuery.getString(1);
          String flag3 = rawQuery.getString(2);
          String flag4 = rawQuery.getString(3);
          String flag5 = rawQuery.getString(4);
          String flag6 = rawQuery.getString(5);
          String flag7 = rawQuery.getString(6);
          String flag8 = rawQuery.getString(7);
          String flag9 = rawQuery.getString(8);
          String flag10 = rawQuery.getString(9);
          blockSet2.flag1 = flag1;
          blockSet2.flag2 = flag2;
          blockSet2.flag3 = flag3;
          blockSet2.flag4 = flag4;
          blockSet2.flag5 = flag5;
          blockSet2.flag6 = flag6;
          blockSet2.flag7 = flag7;
          blockSet2.flag8 = flag8;
          blockSet2.flag9 = flag9;
          blockSet2.flag10 = flag10;
          arrayList.add(blockSet2);
        }
      } finally {
        if (rawQuery != null) {
          rawQuery.close();
        }
      }
    } catch (Exception unused) {
      DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockSetDAO selectTB_ANDR_BLOCK_SET error", 3);
    }
    return arrayList;
  }
}
