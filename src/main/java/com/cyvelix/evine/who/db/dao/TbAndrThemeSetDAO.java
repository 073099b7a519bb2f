/*
 * Reads, replaces and edits rows of TB_ANDR_THEME_SET, each holding a theme number and x/y
 * position strings, through the database handle given to the constructor and kept by BaseDAO. The
 * select method copies every row into value objects. insert and insertResult open a transaction,
 * clear the table through delete, which nests its own transaction, and then add one row, so a
 * committed call leaves exactly one row. Errors are caught and logged rather than thrown, so
 * callers see failure only as an empty list or a 0 result.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrThemeSetVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * TB_ANDR_THEME_SETにアクセスするDAO
 */
public class TbAndrThemeSetDAO extends BaseDAO {
    private static final String CLASS_NAME = "TbAndrThemeSetDAO";

    /**
     * コンストラクタ
     */
    public TbAndrThemeSetDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * <pre>
     * 概要:TB_ANDR_THEME_SETから全てのデータを取得する
     * 引数:なし
     * 戻り値:VOのリスト
     * ログ:処理名
     *      例)TbAndrThemeSetDAO selectTB_ANDR_THEME_SET error
     * </pre>
     * @return ArrayList<TbAndrThemeSetVO>
     */
    public ArrayList<TbAndrThemeSetVO> selectTB_ANDR_THEME_SET() {
        // 戻り値の作成
        ArrayList<TbAndrThemeSetVO> result = new ArrayList<TbAndrThemeSetVO>();
        TbAndrThemeSetVO vo = null;
        // try-catch-finally
        Cursor cursor = null;
        try {
            // Columns are read by index 0 to 2, so this select list order must match the getString
            // calls below.
            cursor = _db.rawQuery("SELECT theme_no, theme_pos_x, theme_pos_y FROM TB_ANDR_THEME_SET", null);
            // ループ
            while (cursor.moveToNext()) {
                vo = new TbAndrThemeSetVO();
                vo.theme_no = cursor.getString(0);
                vo.theme_pos_x = cursor.getString(1);
                vo.theme_pos_y = cursor.getString(2);
                // リストに格納
                result.add(vo);
            }
        } catch (Exception e) {
            // Rows added before a failure stay in the list, so an error gives an empty or partial
            // list, never null.
            DebugPrint.debugLog("WHO"
                    , "TbAndrThemeSetDAO selectTB_ANDR_THEME_SET error"
                    , 3);
        } finally {
            // The cursor is still null here when rawQuery itself threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * <pre>
     * 削除
     * 引数:なし
     * 戻り値:なし
     * ログ:処理名
     * </pre>
     */
    public void delete() {
        // try-catch-finally
        try {
            _db.beginTransaction();
            try {
                // A null where clause removes every row. When called from insert, this transaction
                // nests inside the caller's, so the delete is kept only if the outer transaction
                // also commits.
                _db.delete("TB_ANDR_THEME_SET", null, null);
                // コミット
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO"
                        , "TbAndrThemeSetDAO delete error"
                        , 3);
            } finally {
                // トランザクションの終了処理
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * 挿入処理
     * @param vo 値オブジェクト
     * @return なし
     */
    public void insert(TbAndrThemeSetVO vo) {
        // try-catch-finally
        try {
            // Values are built before beginTransaction, so a null vo throws here and reaches the
            // outer catch with no transaction left open.
            ContentValues cv = new ContentValues();
            cv.put("theme_no", vo.theme_no);
            cv.put("theme_pos_x", vo.theme_pos_x);
            cv.put("theme_pos_y", vo.theme_pos_y);

            _db.beginTransaction();
            try {
                // Runs inside this transaction, so if the insert below fails, the outer
                // transaction is not marked successful and the delete is rolled back too, keeping
                // the old row.
                delete();
                // SQLiteDatabase.insert returns -1 on failure instead of throwing, hence the
                // explicit check.
                if (_db.insert("TB_ANDR_THEME_SET", null, cv) != -1) {
                    // コミット
                    _db.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO"
                        , "TbAndrThemeSetDAO insert error"
                        , 3);
            } finally {
                // トランザクションの終了処理
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * Does the same delete-then-insert as insert but reports the outcome: 1 when the new row id is
     * positive and the transaction is marked to commit, otherwise 0, including when an exception
     * was caught.
     */
    public int insertResult(TbAndrThemeSetVO vo){
        int result = 0;

        // try-catch-finally
        try {
            ContentValues cv = new ContentValues();
            cv.put("theme_no", vo.theme_no);
            cv.put("theme_pos_x", vo.theme_pos_x);
            cv.put("theme_pos_y", vo.theme_pos_y);

            _db.beginTransaction();
            try {
                delete();
                long lResult = _db.insert("TB_ANDR_THEME_SET", null, cv);
                // A row id of 5 sets result to 1. A row id of -1 leaves 0, and endTransaction
                // rolls back the nested delete.
                if (lResult > 0) {
                    // コミット
                    _db.setTransactionSuccessful();
                    result = 1;
                }
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO"
                        , "TbAndrThemeSetDAO insert error"
                        , 3);
            } finally {
                // トランザクションの終了処理
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
        return result;
    }

    /**
     * 更新処理(pos_yのみ変更用)
     * @return なし
     */
    public void updateTB_ANDR_THEME_SET_PosY(String pos_y) {
        // try-catch-finally
        try {
            ContentValues cv = new ContentValues();
            cv.put("theme_pos_y", pos_y);

            _db.beginTransaction();
            try {
                // With no where clause, every row gets the new theme_pos_y. While insert keeps the
                // table at one row, that single stored setting is what changes.
                _db.update("TB_ANDR_THEME_SET", cv, null, null);
                // コミット
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO"
                        , "TbAndrThemeSetDAO updateTB_ANDR_THEME_SET_PosY error"
                        , 3);
            } finally {
                // トランザクションの終了処理
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }
}
