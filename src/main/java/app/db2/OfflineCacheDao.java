/*
 * Stores an offline copy of cached entries and reads them back as CallRecordItem objects.
 * insertAll replaces the whole table in one transaction, tagging each row with its 1-based
 * position as mst_no and with the given cache version. selectAll returns every row, and
 * selectByTelNo returns only rows whose tel_no equals the argument. Both readers map the same ten
 * columns by position. When an Exception interrupts them, they return the rows read so far.
 */
package app.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.dao.BaseDao;
import app.util2.DebugLog;
import cache.CacheItem;
import model.CallRecordItem;

public class OfflineCacheDao extends BaseDao {
    public OfflineCacheDao(SQLiteDatabase database) {
        super(database);
    }

    // Replaces the table contents; returns the item count on success, one less after a failed insert, -1 on error.
    public int insertAll(ArrayList cacheItems, String cacheVersion) {
        try {
            // A null list counts as empty. The table is then cleared and committed, and 0 is
            // returned.
            int size = cacheItems != null ? cacheItems.size() : 0;
            this.database.beginTransaction();
            // The delete shares the transaction with the inserts, so if any insert fails, the
            // rollback brings the old rows back.
            this.database.delete("TB_ANDR_OFFLINE_CACHE_DATA", null, null);
            int result = size;
            for (int i = 0; i < size; i++) {
                CacheItem cacheItem = (CacheItem) cacheItems.get(i);
                String ccode = cacheItem.ccode;
                String telNo = cacheItem.telNo;
                String comNm = cacheItem.comNm;
                String comType = cacheItem.comType;
                String comAddress = cacheItem.comAddress;
                String userTxtEnc = cacheItem.userTxtEnc;
                String likeCnt = cacheItem.likeCnt;
                String dislikeCnt = cacheItem.dislikeCnt;
                ContentValues contentValues = new ContentValues();
                // mst_no is the item's 1-based position stored as text; for example, the third
                // item gets "3".
                contentValues.put("mst_no", Integer.toString(i + 1));
                contentValues.put("ccode", ccode);
                contentValues.put("tel_no", telNo);
                contentValues.put("com_nm", comNm);
                contentValues.put("com_type", comType);
                contentValues.put("com_address", comAddress);
                contentValues.put("user_txt_enc", userTxtEnc);
                contentValues.put("like_cnt", likeCnt);
                contentValues.put("dislike_cnt", dislikeCnt);
                contentValues.put("cache_version", cacheVersion);
                try {
                    // SQLiteDatabase.insert reports failure by returning -1 rather than throwing,
                    // so a negative row id is handled the same way as a SQLException.
                    if (this.database.insert("TB_ANDR_OFFLINE_CACHE_DATA", null, contentValues) < 0) {
                        // Example: with 5 items and the third insert failing, the loop stops with
                        // result 4. Nothing is committed, and 4 is returned.
                        result = size - 1;
                        break;
                    }
                } catch (SQLException e) {
                    result = size - 1;
                    DebugLog.logWithLevel("WHO_LOG", "TbAndrOfflineCacheDataDAO insert error", 3);
                    break;
                }
            }
            // Only a full run marks the transaction successful. On any shortfall, endTransaction
            // in the finally block rolls back the delete and the earlier inserts.
            if (result == size) {
                this.database.setTransactionSuccessful();
            }
            return result;
        } catch (Exception e) {
            // Reached, for example, when an element is not a CacheItem. The transaction was never
            // marked successful, so endTransaction rolls it back.
            DebugLog.logException("WHO_LOG", e);
            return -1;
        } finally {
            this.database.endTransaction();
        }
    }

    public ArrayList selectAll() {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                // Column indexes 0 to 9 below follow this SELECT list, so adding or reordering
                // columns means updating both.
                cursor = this.database.rawQuery("SELECT mst_no, ccode, tel_no, com_nm, com_type, com_address, user_txt_enc, like_cnt, dislike_cnt, cache_version  FROM TB_ANDR_OFFLINE_CACHE_DATA", null);
                while (cursor.moveToNext()) {
                    CallRecordItem callRecordItem = new CallRecordItem();
                    String mstNo = cursor.getString(0);
                    String ccode = cursor.getString(1);
                    String telNo = cursor.getString(2);
                    String comNm = cursor.getString(3);
                    String comType = cursor.getString(4);
                    String comAddress = cursor.getString(5);
                    String userTxtEnc = cursor.getString(6);
                    String likeCnt = cursor.getString(7);
                    String dislikeCnt = cursor.getString(8);
                    String cacheVersion = cursor.getString(9);
                    callRecordItem.mstNo = mstNo;
                    callRecordItem.ccode = ccode;
                    callRecordItem.telNo = telNo;
                    callRecordItem.comNm = comNm;
                    callRecordItem.comType = comType;
                    callRecordItem.comAddress = comAddress;
                    callRecordItem.userTxtEnc = userTxtEnc;
                    callRecordItem.likeCnt = likeCnt;
                    callRecordItem.dislikeCnt = dislikeCnt;
                    callRecordItem.cacheVersion = cacheVersion;
                    arrayList.add(callRecordItem);
                }
            } catch (Exception e) {
                // The cursor is closed and the partial list returned. Non-Exception throwables are
                // caught further out, where the cursor is closed before they are rethrown.
                DebugLog.logWithLevel("WHO_LOG", "TbAndrOfflineCacheDataDAO selectTB_ANDR_OFFLINE_CACHE_DATA error", 3);
                if (cursor != null) {
                    cursor.close();
                }
                return arrayList;
            }
            cursor.close();
            return arrayList;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }

    public ArrayList selectByTelNo(String telNo) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                // telNo is bound as a query argument, so only rows whose stored text equals it
                // match. Several rows come back if the table holds duplicates.
                cursor = this.database.rawQuery("SELECT mst_no, ccode, tel_no, com_nm, com_type, com_address, user_txt_enc, like_cnt, dislike_cnt, cache_version  FROM TB_ANDR_OFFLINE_CACHE_DATA WHERE tel_no=?", new String[]{String.valueOf(telNo)});
                while (cursor.moveToNext()) {
                    CallRecordItem callRecordItem = new CallRecordItem();
                    String mstNo = cursor.getString(0);
                    String ccode = cursor.getString(1);
                    String rowTelNo = cursor.getString(2);
                    String comNm = cursor.getString(3);
                    String comType = cursor.getString(4);
                    String comAddress = cursor.getString(5);
                    String userTxtEnc = cursor.getString(6);
                    String likeCnt = cursor.getString(7);
                    String dislikeCnt = cursor.getString(8);
                    String cacheVersion = cursor.getString(9);
                    callRecordItem.mstNo = mstNo;
                    callRecordItem.ccode = ccode;
                    callRecordItem.telNo = rowTelNo;
                    callRecordItem.comNm = comNm;
                    callRecordItem.comType = comType;
                    callRecordItem.comAddress = comAddress;
                    callRecordItem.userTxtEnc = userTxtEnc;
                    callRecordItem.likeCnt = likeCnt;
                    callRecordItem.dislikeCnt = dislikeCnt;
                    callRecordItem.cacheVersion = cacheVersion;
                    arrayList.add(callRecordItem);
                }
            } catch (Exception e) {
                // Same recovery as selectAll: close the cursor and return the matches gathered so
                // far.
                DebugLog.logWithLevel("WHO_LOG", "TbAndrOfflineCacheDataDAO selectTargetTelNo_TB_ANDR_OFFLINE_CACHE_DATA error", 3);
                if (cursor != null) {
                    cursor.close();
                }
                return arrayList;
            }
            cursor.close();
            return arrayList;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }
}
