/*
 * Keeps the user key in TB_ANDR_USER_KEY, a single-column table. One reader returns every row as
 * value objects; the other returns only the last user_key the cursor yields, or an empty string
 * when there is none. insert clears the table through a nested delete and adds one row inside one
 * transaction, while update overwrites user_key in every existing row. Database errors are caught
 * and logged with the exception message appended, never rethrown.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrUserKeyVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * TB_ANDR_USER_KEYにアクセスするDAO
 */
public class TbAndrUserKeyDAO extends BaseDAO {
    private static final String CLASS_NAME = "TbAndrUserKeyDAO";

    /**
     * コンストラクタ
     */
    public TbAndrUserKeyDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * <pre>
     * 概要:TB_ANDR_USER_KEYから全てのデータを取得する
     * 引数:なし
     * 戻り値:VOのリスト
     * ログ:SQLエラーメッセージ
     *      例)select errorTable is empty.
     * </pre>
     * @return ArrayList<TbAndrUserKeyVO>
     */
    public ArrayList<TbAndrUserKeyVO> selectTB_ANDR_USER_KEY() {
        // 戻り値の作成
        ArrayList<TbAndrUserKeyVO> result = new ArrayList<TbAndrUserKeyVO>();
        // try-catch-finally
        Cursor cursor = null;
        try {
            // This is the same unordered query as selectUserKeyTB_ANDR_USER_KEY, and the list
            // keeps rows read before any error.
            cursor = _db.rawQuery("SELECT user_key FROM TB_ANDR_USER_KEY", null);
            // ループ
            while (cursor.moveToNext()) {
                TbAndrUserKeyVO vo = new TbAndrUserKeyVO();
                vo.user_key = cursor.getString(0);
                // リストに格納
                result.add(vo);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO"
                                , "select error" + e.getMessage()
                                , 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 概要:TB_ANDR_USER_KEYからuser_keyを取得する(複数行ある場合は最後の行)
     * @return UserKey 無ければ空文字
     */
    public String selectUserKeyTB_ANDR_USER_KEY() {
        // 戻り値の作成
        String user_key = "";
        // try-catch-finally
        Cursor cursor = null;
        try {
            // There is no ORDER BY, so with several rows "last" means whichever row SQLite returns
            // last.
            cursor = _db.rawQuery("SELECT user_key FROM TB_ANDR_USER_KEY", null);
            // ループ
            while (cursor.moveToNext()) {
                // Each row overwrites the previous value: with rows "a" then "b" the method
                // returns "b". With no rows, or an error before the first row, "" is returned.
                user_key = cursor.getString(0);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO"
                                , "select error" + e.getMessage()
                                , 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user_key;
    }

    /**
     * <pre>
     * 削除
     * 引数:なし
     * 戻り値:なし
     * ログ:SQLエラーメッセージ
     * </pre>
     */
    public void delete() {
        // try-catch-finally
        try {
            _db.beginTransaction();
            try {
                // Removes all rows. When called from insert, the outer transaction decides whether
                // this delete survives.
                _db.delete("TB_ANDR_USER_KEY", null, null);
                // コミット
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO"
                            , "delete error" + e.getMessage()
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
    public void insert(TbAndrUserKeyVO vo) {
        // try-catch-finally
        try {
            // A null vo fails here before any transaction begins and reaches the outer catch.
            ContentValues cv = new ContentValues();
            cv.put("user_key", vo.user_key);

            _db.beginTransaction();
            try {
                // The delete is nested in this transaction, so a failed insert leaves the old key
                // in place.
                delete();
                // A return of -1 signals failure without an exception, so the commit is skipped
                // and both steps roll back.
                long rowId = _db.insert("TB_ANDR_USER_KEY", null, cv);
                // コミット
                if (rowId != -1) {
                    _db.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO"
                            , "insert error" + e.getMessage()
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
     * 更新処理
     * @param vo 値オブジェクト
     * @return なし
     */
    public void update(TbAndrUserKeyVO vo) {
        // try-catch-finally
        try {
            ContentValues cv = new ContentValues();
            cv.put("user_key", vo.user_key);

            // "1=1" matches every row, so all stored keys get the same value. An empty table stays
            // empty, because update adds no rows.
            String whereBy = "1=1";
            // 条件にプレースホルダが無いため引数は渡さない
            String whereParams[] = null;

            _db.beginTransaction();
            try {
                _db.update("TB_ANDR_USER_KEY", cv, whereBy, whereParams);
                // コミット
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO"
                            , "update error" + e.getMessage()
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
