/*
 * Reads and writes TB_ANDR_ST_BLOCK_LIST, whose rows pair a start_tel_no string with a reg_date
 * string. Rows can be read either into a new list in cursor order or into a caller-supplied
 * TreeMap ordered by its string keys. The writes are a single-row insert, a delete of all rows, a
 * delete of rows matching one start_tel_no, and an update that rewrites every row. Each write runs
 * in its own transaction, and each method logs and swallows failures, so callers get no error
 * signal.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrStBlockListVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * TB_ANDR_ST_BLOCK_LISTのDBAccessObject
 *
 */
public class TbAndrStBlockListDAO extends BaseDAO {

    private static final String CLASS_NAME = "TbAndrStBlockListDAO";

    /**
     * コンストラクタ.
     *
     * @param db DB接続
     */
    public TbAndrStBlockListDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * データを全件取得するメソッド.
     *
     * @return stBlockListVOs
     */
    public ArrayList<TbAndrStBlockListVO> selectTB_ANDR_ST_BLOCK_LIST() {
        // The list is returned even after an error: it is empty, or holds the rows read before the
        // failure.
        ArrayList<TbAndrStBlockListVO> list = new ArrayList<TbAndrStBlockListVO>();
        Cursor c = null;
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("SELECT start_tel_no, reg_date FROM TB_ANDR_ST_BLOCK_LIST");

            c = _db.rawQuery(sb.toString(), null);
            while (c.moveToNext()) {
                TbAndrStBlockListVO vo = new TbAndrStBlockListVO();
                String startTelNo = c.getString(0);
                String regDate = c.getString(1);
                vo.start_tel_no = startTelNo;
                vo.reg_date = regDate;
                list.add(vo);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_ST_BLOCK_LIST error", 3);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * データを全件取得するメソッド.
     * 
     * @param resultTrees 結果を格納するツリーＭａｐ
     */
    public void selectTB_ANDR_ST_BLOCK_LIST(TreeMap<String, TbAndrStBlockListVO> resultTrees) {
        // The caller's map is filled in place and nothing is returned. Entries already in it are
        // kept, and an entry with the same key is overwritten.
        TreeMap<String, TbAndrStBlockListVO> list = resultTrees;
        Cursor c = null;
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("SELECT start_tel_no, reg_date FROM TB_ANDR_ST_BLOCK_LIST");

            c = _db.rawQuery(sb.toString(), null);
            while (c.moveToNext()) {
                TbAndrStBlockListVO vo = new TbAndrStBlockListVO();
                String startTelNo = c.getString(0);
                String regDate = c.getString(1);
                vo.start_tel_no = startTelNo;
                vo.reg_date = regDate;
                // Keyed by reg_date followed by start_tel_no, so rows sharing a reg_date are all
                // kept. Iteration follows the map's key order, not table order.
                list.put(regDate + startTelNo, vo);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_ST_BLOCK_LIST error", 3);
        } finally {
            if (c != null) {
                c.close();
            }
        }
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
                _db.delete("TB_ANDR_ST_BLOCK_LIST", null, null);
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
     * Removes only the rows whose start_tel_no equals the argument, passed as a bound parameter.
     * If no row matches, nothing is removed and the transaction still commits.
     */
    @Override
    public void delete(String startTelNo) {
        try {
            _db.beginTransaction();
            try {
                _db.delete("TB_ANDR_ST_BLOCK_LIST", "start_tel_no=?", new String[]{startTelNo});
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
    public void insert(TbAndrStBlockListVO vo) {
        // Nothing is cleared before inserting, so each call adds a row alongside the existing
        // ones, even for a start_tel_no already present.
        try {
            ContentValues values = new ContentValues();
            values.put("start_tel_no", vo.start_tel_no);
            values.put("reg_date", vo.reg_date);

            _db.beginTransaction();
            try {
                _db.insert("TB_ANDR_ST_BLOCK_LIST", null, values);
                _db.setTransactionSuccessful();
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
     * データを更新する.
     *
     * @param vo the vo
     */
    public void update(TbAndrStBlockListVO vo) {
        try {
            ContentValues values = new ContentValues();
            values.put("start_tel_no", vo.start_tel_no);
            values.put("reg_date", vo.reg_date);

            _db.beginTransaction();
            try {
                // With a null where clause, every row receives these same two values, so a table
                // of several rows ends up with identical rows. An empty table stays empty.
                _db.update("TB_ANDR_ST_BLOCK_LIST", values, null, null);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", CLASS_NAME + " update error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }
}
