/*
 * Stores the user's account record in TB_ANDR_USER_ACCOUNT: phone number, device number, email,
 * email key, point, registration date and account flag, all kept as strings. The select returns
 * every row as value objects. insert and insert_dropAccount replace the whole table with one row
 * by calling delete inside their own transaction, so the nested delete is rolled back whenever the
 * insert does not commit. updateT_ANDR_USER_ACCOUNT changes only point, and only for rows matching
 * an email. Failures are caught and logged; only insert_dropAccount tells the caller whether it
 * worked.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * TB_ANDR_USER_ACCOUNTにアクセスするDAO
 */
public class TbAndrUserAccountDAO extends BaseDAO {
    private static final String CLASS_NAME = "TbAndrUserAccountDAO";

    /**
     * コンストラクタ
     */
    public TbAndrUserAccountDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * <pre>
     * 概要:TB_ANDR_USER_ACCOUNTから全てのデータを取得する
     * 引数:なし
     * 戻り値:VOのリスト
     * ログ:処理名
     *      例)TbAndrUserAccountDAO selectTB_ANDR_USER_ACCOUNT error
     * </pre>
     * @return ArrayList<TbAndrUserAccountVO>
     */
    public ArrayList<TbAndrUserAccountVO> selectTB_ANDR_USER_ACCOUNT() {
        // 戻り値の作成
        ArrayList<TbAndrUserAccountVO> result = new ArrayList<TbAndrUserAccountVO>();
        TbAndrUserAccountVO vo = null;
        // try-catch-finally
        Cursor cursor = null;
        try {
            // The seven columns are read by position 0 to 6, so the select list order must stay
            // aligned with the getString calls.
            cursor = _db.rawQuery(
                "SELECT tel_no, device_no, email, emailkey, point, reg_date, acc_flg FROM TB_ANDR_USER_ACCOUNT",
                    null);
            // ループ
            while (cursor.moveToNext()) {
                vo = new TbAndrUserAccountVO();
                vo.tel_no = cursor.getString(0);
                vo.device_no = cursor.getString(1);
                vo.email = cursor.getString(2);
                vo.emailkey = cursor.getString(3);
                vo.point = cursor.getString(4);
                vo.reg_date = cursor.getString(5);
                vo.acc_flg = cursor.getString(6);
                // リストに格納
                result.add(vo);
            }
        } catch (Exception e) {
            // Rows read before the error remain in the returned list.
            DebugPrint.debugLog("WHO"
                    , "TbAndrUserAccountDAO selectTB_ANDR_USER_ACCOUNT error"
                    , 3);
        } finally {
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
                // Null arguments delete all rows. When nested in an insert, this delete is undone
                // if the outer transaction is not marked successful.
                _db.delete("TB_ANDR_USER_ACCOUNT", null, null);
                // コミット
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO"
                        , "TbAndrUserAccountDAO delete error"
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
    public void insert(TbAndrUserAccountVO vo) {
        // try-catch-finally
        try {
            // Values are collected before the transaction opens, so a null vo throws here and
            // lands in the outer catch without leaving a transaction open.
            ContentValues cv = new ContentValues();
            cv.put("tel_no", vo.tel_no);
            cv.put("device_no", vo.device_no);
            cv.put("email", vo.email);
            cv.put("emailkey", vo.emailkey);
            cv.put("point", vo.point);
            cv.put("reg_date", vo.reg_date);
            cv.put("acc_flg", vo.acc_flg);

            _db.beginTransaction();
            try {
                // Clearing first keeps the table at one account row once the transaction commits.
                delete();
                // insert reports failure by returning -1, not by throwing. Without the success
                // mark, the delete above is rolled back and the previous account stays.
                if (_db.insert("TB_ANDR_USER_ACCOUNT", null, cv) != -1) {
                    // コミット
                    _db.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO"
                        , "TbAndrUserAccountDAO insert error"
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
     * 更新処理(pointのみ変更用)
     * @return なし
     */
    public void updateT_ANDR_USER_ACCOUNT(String email, String point) {
        // try-catch-finally
        try {
            ContentValues cv = new ContentValues();
            cv.put("point", point);
            // The email is bound as a selection argument for the ? placeholder rather than joined
            // into the SQL text.
            String[] array_email = { email };
            _db.beginTransaction();
            try {
                // If no row has this email, zero rows change and the transaction still commits
                // with nothing updated.
                _db.update("TB_ANDR_USER_ACCOUNT", cv, "email=?", array_email);
                // コミット
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO"
                        , "TbAndrUserAccountDAO update error"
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
     * <pre>
     * 挿入処理
     * @param vo 値オブジェクト
     * @return insertの実行結果(1:成功、0:失敗)
     * </pre>
     */
    public int insert_dropAccount(TbAndrUserAccountVO vo) {
        // Stays 0 unless the insert gives a positive row id, so any caught exception also returns
        // 0.
        int ret = 0;
        // try-catch-finally
        try {
            ContentValues cv = new ContentValues();
            cv.put("tel_no", vo.tel_no);
            cv.put("device_no", vo.device_no);
            cv.put("email", vo.email);
            cv.put("emailkey", vo.emailkey);
            cv.put("point", vo.point);
            cv.put("reg_date", vo.reg_date);
            cv.put("acc_flg", vo.acc_flg);
            _db.beginTransaction();
            try {
                delete();
                long result = _db.insert("TB_ANDR_USER_ACCOUNT", null, cv);
                // For example, a new row id of 1 commits and returns 1. A row id of -1 skips the
                // commit, so endTransaction rolls back both the insert attempt and the nested
                // delete.
                if (result > 0) {
                    // コミット
                    _db.setTransactionSuccessful();
                    ret = 1;
                }
            } catch (SQLException e) {
                // Unlike the other handlers here, this one logs the exception message instead of a
                // fixed text.
                DebugPrint.debugLog("WHO", e.getMessage(), 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
        return ret;
    }
}
