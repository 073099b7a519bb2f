/*
 * Stores the screen-password setting as a passflg and passwd row in TB_ANDR_SCR_PASSWD. Each write
 * method opens its own transaction, calls delete() inside it and then inserts one row, so clearing
 * the old rows and adding the new one commit together or not at all. Exceptions are caught and
 * logged through DebugPrint; callers get a list or a status value instead of an exception.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrScrPasswdVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * TB_ANDR_SCR_PASSWDのDAO
 *
 */
public class TbAndrScrPasswdDAO extends BaseDAO {
    private static final String CLASS_NAME = "TbAndrScrPasswdDAO";

    /**
     * コンストラクタ
     *
     * @param db
     */
    public TbAndrScrPasswdDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * 全件取得
     *
     * @return 取得結果（エラー時は取得済みの分のみ）
     */
    public ArrayList<TbAndrScrPasswdVO> selectTB_ANDR_SCR_PASSWD() {
        // The list is created before the query, so a failure part-way through still returns the
        // rows already read, or an empty list if the query itself fails.
        ArrayList<TbAndrScrPasswdVO> arrayList = new ArrayList<TbAndrScrPasswdVO>();
        Cursor crsCss = null;
        try {
            TbAndrScrPasswdVO vo = null;
            crsCss = _db.rawQuery(
                    "SELECT passflg, passwd FROM TB_ANDR_SCR_PASSWD", null);

            while (crsCss.moveToNext()) {
                vo = new TbAndrScrPasswdVO();
                // Indexes 0 and 1 follow the SELECT order passflg, passwd; changing the SELECT
                // means changing these indexes too.
                String passflg = crsCss.getString(0);
                String passwd = crsCss.getString(1);

                vo.passflg = passflg;
                vo.passwd = passwd;

                arrayList.add(vo);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_SCR_PASSWD error", 3);
        } finally {
            if (crsCss != null) {
                crsCss.close();
            }
        }
        return arrayList;
    }

    /**
     * 全件削除
     */
    public void delete() {
        try {
            // When called from the write methods below, this begin nests inside their transaction,
            // so the delete commits only if the outer transaction is also marked successful.
            _db.beginTransaction();
            try {
                _db.delete("TB_ANDR_SCR_PASSWD", null, null);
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
     * 登録（既存データは全件削除してから登録）
     *
     * @param vo
     */
    public void insert(TbAndrScrPasswdVO vo) {
        try {
            // Values are built before the transaction opens, so a null vo throws here and the
            // outer catch logs it without touching the table.
            ContentValues contentValues = new ContentValues();
            contentValues.put("passflg", vo.passflg);
            contentValues.put("passwd", vo.passwd);

            _db.beginTransaction();
            try {
                // Clearing runs inside the outer transaction, so if the insert fails the deletion
                // is rolled back and the previous row survives.
                delete();

                long insertcnt = _db.insert(
                        "TB_ANDR_SCR_PASSWD",
                        null,
                        contentValues);
                // SQLiteDatabase.insert returns -1 on failure instead of throwing; without
                // setTransactionSuccessful, the endTransaction below rolls back both the delete
                // and the insert.
                if (insertcnt != -1) {
                    _db.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                DebugPrint.debugLog(
                        "WHO",
                        CLASS_NAME + " insert error",
                        3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * パスワード設定
     *
     * @param vo
     * @return 登録できた場合は1、それ以外は0
     */
    public int setPassword(TbAndrScrPasswdVO vo) {
        // Stays 0 unless a positive row id comes back, so any failure, caught or not, reports 0.
        int updatecount = 0;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("passflg", vo.passflg);
            contentValues.put("passwd", vo.passwd);

            _db.beginTransaction();
            try {

                delete();

                long insertcnt = _db.insert(
                        "TB_ANDR_SCR_PASSWD",
                        null,
                        contentValues);
                // A returned row id of 1 commits and sets the result to 1, while -1 leaves the
                // result at 0 and rolls back.
                if (insertcnt > 0) {
                    _db.setTransactionSuccessful();
                    updatecount = 1;
                }
            } catch (SQLException e) {
                DebugPrint.debugLog(
                        "WHO",
                        CLASS_NAME + " insert error",
                        3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
        return updatecount;
    }

    /**
     * パスワード無効化
     */
    public void setPasswordOff() {
        try {
            ContentValues contentValues = new ContentValues();
            // The flag "0" with an empty passwd is the off-state row; like the other writes, it
            // replaces every existing row.
            contentValues.put("passflg", "0");
            contentValues.put("passwd", "");

            _db.beginTransaction();
            try {
                delete();

                long count = _db.insert(
                        "TB_ANDR_SCR_PASSWD",
                        null,
                        contentValues);

                // Commits only when a row id came back, so a failed insert leaves the old password
                // row in place.
                if (count > 0) {
                    _db.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                DebugPrint.debugLog(
                        "WHO",
                        CLASS_NAME + " insert error",
                        3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }
}
