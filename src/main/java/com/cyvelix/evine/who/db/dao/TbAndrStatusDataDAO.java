/*
 * Reads and writes TB_ANDR_STATUS_DATA, whose rows hold two agreement flags, a telephone number
 * and a device number as strings. insert replaces the whole table with one row inside a single
 * transaction. update rewrites those four columns on every existing row and never creates one.
 * Failures are logged with the exception message and swallowed, so select returns whatever rows
 * were read and the writes report nothing.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrStatusDataVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * TB_ANDR_STATUS_DATAのDBAccessObject
 * 
 *
 */
public class TbAndrStatusDataDAO extends BaseDAO {
    /** クラス名.*/
    private static final String CLASS_NAME = "TbAndrStatusDataDAO";
    
    /**
     * コンストラクタ.
     *
     * @param db DB接続
     */
    public TbAndrStatusDataDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * データを全件取得するメソッド.
     *
     * @return	VO
     */
    public ArrayList<TbAndrStatusDataVO> selectTB_ANDR_STATUS_DATA() {
        // Returned even when the query fails, so an error and an empty table look the same to the
        // caller.
        ArrayList<TbAndrStatusDataVO> list = new ArrayList<TbAndrStatusDataVO>();
        Cursor cursor = null;
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("SELECT agree_flg, agree_offer_flg, tel_no, device_no ");
            sb.append("FROM TB_ANDR_STATUS_DATA");
            // Cursor indices 0 to 3 follow the column order in the SELECT above: agree_flg,
            // agree_offer_flg, tel_no, device_no.
            cursor = _db.rawQuery(sb.toString(), null);
            while (cursor.moveToNext()) {
                TbAndrStatusDataVO vo = new TbAndrStatusDataVO();
                String agree_flg = cursor.getString(0);
                String agreeOfferFlg = cursor.getString(1);
                String telNo = cursor.getString(2);
                String deviceNo = cursor.getString(3);
                vo.agree_flg = agree_flg;
                vo.agree_offer_flg = agreeOfferFlg;
                vo.tel_no = telNo;
                vo.device_no = deviceNo;
                list.add(vo);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "select error" + e.getMessage(), 3);
        } finally {
            if (cursor != null) {
              // The cursor stays null when rawQuery threw, so there is nothing to close.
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
            _db.beginTransaction();
            try {
                // A null where clause removes every row.
                _db.delete("TB_ANDR_STATUS_DATA", null, null);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", "delete error" + e.getMessage(), 3);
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
    public void insert(TbAndrStatusDataVO vo) {
        try {
            ContentValues values = new ContentValues();
            values.put("agree_flg", vo.agree_flg);
            values.put("agree_offer_flg", vo.agree_offer_flg);
            values.put("tel_no", vo.tel_no);
            values.put("device_no", vo.device_no);
            _db.beginTransaction();
            try {
                // Runs as a nested transaction inside the one opened above, so its deletion
                // commits only together with the insert.
                delete();
                // If insert returns -1, the transaction is not marked successful and
                // endTransaction rolls back the delete as well, keeping the old row.
                if (_db.insert("TB_ANDR_STATUS_DATA", null, values) != -1) {
                    _db.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", "insert error" + e.getMessage(), 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * データを更新する.
     *
     * @param vo the vo
     */
    public void update(TbAndrStatusDataVO vo) {
        try {
            ContentValues values = new ContentValues();
            values.put("agree_flg", vo.agree_flg);
            values.put("agree_offer_flg", vo.agree_offer_flg);
            values.put("tel_no", vo.tel_no);
            values.put("device_no", vo.device_no);
            _db.beginTransaction();
            try {
                // The "1=1" clause matches every row. On an empty table nothing is written, so
                // insert must have created the row first.
                _db.update("TB_ANDR_STATUS_DATA", values, "1=1", null);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", "update error" + e.getMessage(), 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }
}
