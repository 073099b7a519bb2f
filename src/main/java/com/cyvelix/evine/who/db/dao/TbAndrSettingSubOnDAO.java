/*
 * Reads and writes the TB_ANDR_SETTING_SUB_ON table, a settings record of ten string flag columns,
 * through the SQLiteDatabase held by BaseDAO. The two insert methods clear the table and add the
 * new row inside one transaction, so after a committed insert the table holds exactly that row.
 * The flag1 update only changes rows that already exist. getAiBlockViewFlg reads the table through
 * the full select and turns the first row's flag1 into a boolean, which a debug constant in
 * CommWhoAiUtil can override. Every data method catches its own exceptions and logs them through
 * DebugPrint instead of throwing.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.com.CommWhoAiUtil;
import com.cyvelix.evine.who.db.vo.TbAndrSettingSubOnVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * TB_ANDR_SETTING_SUB_ONのDBAccessObject
 *
 */
public class TbAndrSettingSubOnDAO extends BaseDAO {
    /**
     * Prefix for this class's log messages.
     */
    private static final String CLASS_NAME = "TbAndrSettingSubOnDAO";

    /**
     * コンストラクタ.
     *
     * @param db DB接続
     */
    public TbAndrSettingSubOnDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * データを全件取得するメソッド.
     *
     * @return the array list
     */
    public ArrayList<TbAndrSettingSubOnVO> selectTB_ANDR_SETTING_SUB() {
        // Returned even when the query fails, so callers get an empty list both for an empty table
        // and for an error, plus any rows read before an exception.
        ArrayList<TbAndrSettingSubOnVO> list = new ArrayList<TbAndrSettingSubOnVO>();
        Cursor cursor = null;
        try {
            final StringBuilder sb = new StringBuilder();
            // The column order here fixes the cursor indices below: index 0 is flag1 through index
            // 9 is flag10.
            sb.append("SELECT flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9, flag10 FROM TB_ANDR_SETTING_SUB_ON");
            cursor = _db.rawQuery(sb.toString(), null);
            while (cursor.moveToNext()) {
                TbAndrSettingSubOnVO vo = new TbAndrSettingSubOnVO();
                String flag1 = cursor.getString(0);
                String flag2 = cursor.getString(1);
                String flag3 = cursor.getString(2);
                String flag4 = cursor.getString(3);
                String flag5 = cursor.getString(4);
                String flag6 = cursor.getString(5);
                String flag7 = cursor.getString(6);
                String flag8 = cursor.getString(7);
                String flag9 = cursor.getString(8);
                String flag10 = cursor.getString(9);
                vo.flag1 = flag1;
                vo.flag2 = flag2;
                vo.flag3 = flag3;
                vo.flag4 = flag4;
                vo.flag5 = flag5;
                vo.flag6 = flag6;
                vo.flag7 = flag7;
                vo.flag8 = flag8;
                vo.flag9 = flag9;
                vo.flag10 = flag10;
                list.add(vo);
            }
        } catch (Exception e) {
            // The error is only logged, so the caller cannot tell a failed read from an empty
            // table.
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_SETTING_SUB error", 3);
        } finally {
            // The cursor stays null when rawQuery itself threw, so there is nothing to close.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * データを削除する.
     *
     */
    public void delete() {
        try {
            // When called from insert or insertResult, this becomes a nested transaction inside
            // the caller's. The rows it removes are then committed only if the outer transaction
            // is marked successful.
            _db.beginTransaction();
            try {
                _db.delete("TB_ANDR_SETTING_SUB_ON", null, null);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", CLASS_NAME + " delete error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * データを追加する.
     *
     * @param vo the vo
     */
    public void insert(TbAndrSettingSubOnVO vo) {
        // The values are built before any transaction opens, so a null vo throws here, is caught
        // by the outer handler, and leaves the table untouched.
        try {
            ContentValues values = new ContentValues();
            values.put("flag1", vo.flag1);
            values.put("flag2", vo.flag2);
            values.put("flag3", vo.flag3);
            values.put("flag4", vo.flag4);
            values.put("flag5", vo.flag5);
            values.put("flag6", vo.flag6);
            values.put("flag7", vo.flag7);
            values.put("flag8", vo.flag8);
            values.put("flag9", vo.flag9);
            values.put("flag10", vo.flag10);
            _db.beginTransaction();
            try {
                // Clears the table first so that only the new row remains. This runs inside the
                // transaction opened above.
                delete();
                // SQLiteDatabase.insert returns -1 on failure. In that case the transaction is not
                // marked successful, and endTransaction rolls back the delete as well, so the
                // previous row is kept.
                if (_db.insert("TB_ANDR_SETTING_SUB_ON", null, values) != -1) {
                    _db.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * データを追加する.
     *
     * @param vo the vo
     * @return 0:失敗, 1:成功
     */
    public int insertResult(TbAndrSettingSubOnVO vo) {
        // Stays 0 unless the commit path below is reached, including when an exception is caught.
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("flag1", vo.flag1);
            values.put("flag2", vo.flag2);
            values.put("flag3", vo.flag3);
            values.put("flag4", vo.flag4);
            values.put("flag5", vo.flag5);
            values.put("flag6", vo.flag6);
            values.put("flag7", vo.flag7);
            values.put("flag8", vo.flag8);
            values.put("flag9", vo.flag9);
            values.put("flag10", vo.flag10);
            _db.beginTransaction();
            try {
                delete();
                // Only a positive row ID marks success. Any other value leaves result at 0, and
                // endTransaction rolls back the preceding delete.
                if (_db.insert("TB_ANDR_SETTING_SUB_ON", null, values) > 0) {
                    _db.setTransactionSuccessful();
                    result = 1;
                }
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
        return result;
    }

    /**
     * AIブロック画面表示フラグを変更する.
     * 
     * @param viewFlg 表示フラグ
     */
    public void updateAIBlockViewFlg(String viewFlg) {
        try {
            ContentValues values = new ContentValues();
            // Only flag1 is written; the other nine columns keep their stored values.
            values.put("flag1", viewFlg);
            _db.beginTransaction();
            try {
                // A null where clause updates every row. On an empty table nothing changes and no
                // row is created, so insert must have run first for the flag to stick.
                _db.update("TB_ANDR_SETTING_SUB_ON", values, null, null);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", CLASS_NAME + " updateAIBlockSetType error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * AIブロック画面表示フラグを取得する.
     */
    public boolean getAiBlockViewFlg() {
        // Stays false when the table is empty, flag1 is null or blank, flag1 holds any value other
        // than FLG_AI_PAY_ON, or the read throws.
        boolean viewFlg = false;

        try {
            ArrayList<TbAndrSettingSubOnVO> list = selectTB_ANDR_SETTING_SUB();
            String flag = "";
            if (list.size() > 0) {
                // Only the first row returned by the select is consulted.
                flag = list.get(0).flag1;
                if (CommonUtil.isNotNullBlank(flag)) {
                    if (CommWhoAiUtil.FLG_AI_PAY_ON.equals(flag)) {
                        viewFlg = true;
                    }
                }
            }
        } catch (Exception e) {
            //何もしない
        }
        
        //デバッグモード時、ＯＮ/ＯＦＦ強制
        if (CommWhoAiUtil.FLG_AI_DEBUG) {
            // With the debug constant set, the stored flag is ignored and FLG_AI_PAY_DEBUG is
            // returned as is.
            viewFlg = CommWhoAiUtil.FLG_AI_PAY_DEBUG;
        }

        return viewFlg;
    }
}
