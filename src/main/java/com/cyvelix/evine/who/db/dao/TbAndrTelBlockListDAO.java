/*
 * Reads and writes rows of the TB_ANDR_TEL_BLOCK_LIST table (date, tel_no, name, blockflg) through
 * the SQLiteDatabase held in the inherited _db field. Each query method opens a raw cursor, then
 * copies rows into TbAndrTelBlockListVO objects or reads a count or a flag. It closes the cursor
 * in finally, and on any exception it logs and returns an empty or default result rather than
 * throwing. Each write method wraps its change in a transaction and marks it successful only after
 * the statement runs, so a caught SQLException rolls the change back. The two insert methods call
 * the delete method inside their own transaction, so the old rows for a number and the new row are
 * committed or discarded together.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;
import java.util.TreeMap;

public class TbAndrTelBlockListDAO extends BaseDAO{
    /** ログ出力文字列生成用 */
    private static final String CLASS_NAME = "TbAndrTelBlockListDAO";

    public TbAndrTelBlockListDAO(SQLiteDatabase db) {
        // Hands the connection to BaseDAO, which exposes it as _db to every method here.
        super(db);
    }

    /**
     * Selection
     * @param from
     * @param to
     * @param map
     */
    public void selectTB_ANDR_TEL_BLOCK_LIST(String from,String to,TreeMap<String, TbAndrTelBlockListVO> map){
        Cursor c = null;
        String sql;

        try {
            // SQLite reads "LIMIT from, to" as an offset and a row count, so to is a count, not an
            // end position. For example, from "20" and to "10" yield the 21st to 30th newest rows.
            sql = "SELECT date, tel_no, name, blockflg FROM TB_ANDR_TEL_BLOCK_LIST ORDER BY date DESC LIMIT " + from + ", " + to;
            c = _db.rawQuery(sql, null);

            while (c.moveToNext()) {

                TbAndrTelBlockListVO vo = new TbAndrTelBlockListVO();
                String date      = c.getString(0);
                String tel_no    = c.getString(1);
                String name    = c.getString(2);
                String blockflg  = c.getString(3);

                vo.date          = date;
                vo.tel_no        = tel_no;
                vo.name          = name;
                vo.blockflg       = blockflg;
                // The map is keyed by tel_no, so rows with a duplicate number replace the earlier
                // entry. Because rows arrive newest first, the older row for that number is the
                // one kept. The TreeMap then iterates by tel_no order, not by date.
                map.put(tel_no,vo);

            }
        } catch (Exception e) {
            // エラーメッセージをログに出力して継続
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_TEL_BLOCK_LIST error", 3);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Selection 件数取得
     */
    public int selectCountTB_ANDR_TEL_BLOCK_LIST(){
        Cursor c = null;
        String sql;

        try {
            sql = "SELECT date, tel_no, name, blockflg FROM TB_ANDR_TEL_BLOCK_LIST";
            c = _db.rawQuery(sql, null);
            // Counts by materialising every row of the table. If the query fails, the method falls
            // through to return 0 after the cursor is closed.
            return c.getCount();
        } catch (Exception e) {
            // エラーメッセージをログに出力して継続
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectCountTB_ANDR_TEL_BLOCK_LIST error", 3);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Selection 対象件数取得
     */
    public int selectIsTargetCountTB_ANDR_TEL_BLOCK_LIST(String telno){
        Cursor c = null;
        String sql;

        try {
            sql = "SELECT date, tel_no, name, blockflg FROM TB_ANDR_TEL_BLOCK_LIST WHERE tel_no=?";
            c = _db.rawQuery(sql, new String[]{telno});
            // Returns the number of rows for that tel_no, which is 0 when the number is not listed
            // or the query fails.
            return c.getCount();
        } catch (Exception e) {
            // エラーメッセージをログに出力して継続
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectIsTargetCountTB_ANDR_TEL_BLOCK_LIST error", 3);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Selection
     * @param telno
     */
    public TbAndrTelBlockListVO getBlockInfo(String telno){
        Cursor c = null;
        String sql;
        TbAndrTelBlockListVO vo = null;

        try {
            // LIMIT 1 has no ORDER BY here, so if several rows share the number, which one is
            // returned is not fixed by the query.
            sql = "SELECT date, tel_no, name, blockflg FROM TB_ANDR_TEL_BLOCK_LIST WHERE tel_no = ? LIMIT 1";
            c = _db.rawQuery(sql, new String[]{telno});

            while (c.moveToNext()) {
                vo = new TbAndrTelBlockListVO();
                String date      = c.getString(0);
                String tel_no    = c.getString(1);
                String name    = c.getString(2);
                String blockflg  = c.getString(3);

                vo.date          = date;
                vo.tel_no        = tel_no;
                vo.name          = name;
                vo.blockflg       = blockflg;

            }
        } catch (Exception e) {
            // エラーメッセージをログに出力して継続
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_TEL_BLOCK_LIST error", 3);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // The result stays null when no row matches or the query throws, so callers must check for
        // null.
        return vo;
    }


    /***************************************************************
     * 削除処理
     * @param telno
     ****************************************************************/
    public void deleteTB_ANDR_TEL_BLOCK_LIST(String telno ){
        try{
            // When this is called from insert or chkinsert, this begin nests inside their
            // transaction. The delete then commits or rolls back with the enclosing insert.
            _db.beginTransaction();
            String whereClause = "tel_no=?";
            String[] whereArgs = new String[]{telno};

            try {
              _db.delete("TB_ANDR_TEL_BLOCK_LIST", whereClause, whereArgs);
              // Without this call, endTransaction rolls back the delete.
              _db.setTransactionSuccessful();
            } catch (SQLException e) {
                // エラーメッセージをログに出力して継続
                DebugPrint.debugLog("WHO", CLASS_NAME + " deleteTB_ANDR_TEL_BLOCK_LIST error", 3);
            } finally {
                _db.endTransaction();
            }

        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /***************************************************************
     * 削除処理
     ****************************************************************/
    public void deleteAllCancelTB_ANDR_TEL_BLOCK_LIST(){
        try{
            _db.beginTransaction();

            try {
                // A null where clause deletes every row in the table.
                _db.delete("TB_ANDR_TEL_BLOCK_LIST", null, null);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                // エラーメッセージをログに出力して継続
                DebugPrint.debugLog("WHO", CLASS_NAME + " deleteAllCancelTB_ANDR_TEL_BLOCK_LIST error", 3);
            } finally {
                _db.endTransaction();
            }

        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }




    /**
     * INSERT
     * @param vo
     */
    public void insert(TbAndrTelBlockListVO vo ) {
        try {
            ContentValues insert_content = new ContentValues();
            insert_content.put("date", vo.date );
            insert_content.put("tel_no", vo.tel_no);
            insert_content.put("name", vo.name);
            insert_content.put("blockflg", vo.blockflg);
            _db.beginTransaction();

            try {
                // Removing existing rows for the number before inserting keeps at most one row per
                // tel_no through this path.
                deleteTB_ANDR_TEL_BLOCK_LIST(vo.tel_no);
                _db.insert("TB_ANDR_TEL_BLOCK_LIST", null, insert_content);
                // Reached only if insert did not throw. SQLiteDatabase.insert reports failure by
                // returning -1 rather than throwing, so a failed insert still commits the delete.
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                // エラーメッセージをログに出力して継続
                DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
            } finally {
                _db.endTransaction();
            }

        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }


    /**
     * INSERT
     * @param vo
     */
    public boolean chkinsert(TbAndrTelBlockListVO vo ) {
        boolean ret = false;
        try {
            ContentValues insert_content = new ContentValues();
            insert_content.put("date", vo.date );
            insert_content.put("tel_no", vo.tel_no);
            insert_content.put("name", vo.name);
            insert_content.put("blockflg", vo.blockflg);
            // The ContentValues are built before the transaction begins, so a null vo throws
            // outside it and is only logged by the outer catch.
            _db.beginTransaction();

            try {
                deleteTB_ANDR_TEL_BLOCK_LIST(vo.tel_no);
                // insert returns the new row id or -1 on failure. Only a positive id commits, so a
                // failed insert also rolls back the preceding delete and the method returns false.
                if(_db.insert("TB_ANDR_TEL_BLOCK_LIST", null, insert_content) > 0) {
                    _db.setTransactionSuccessful();
                    ret = true;
                }
            } catch (SQLException e) {
                // エラーメッセージをログに出力して継続
                DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
            } finally {
                _db.endTransaction();
            }

        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
        return ret;
    }

    /**
     * UPDATE
     * @param telno
     * @param blockflg
     */
    public void updateTB_ANDR_TEL_BLOCK_LIST(String telno, String blockflg ){
        try {
            ContentValues contentValues = new ContentValues();

            contentValues.put("blockflg", blockflg);
            String whereClause = "tel_no=?";
            String[] whereArgs = new String[]{telno};
            _db.beginTransaction();

            try {
                // Changes blockflg on every row with that tel_no. If no row matches, nothing
                // changes and no error is raised.
                _db.update("TB_ANDR_TEL_BLOCK_LIST", contentValues, whereClause, whereArgs);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                // エラーメッセージをログに出力して継続
                DebugPrint.debugLog("WHO", CLASS_NAME + " updateTB_ANDR_TEL_BLOCK_LIST error", 3);
            } finally {
                _db.endTransaction();
            }

        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * 電話番号の件数取得
     * @param telno
     */
    public int getTelCountTB_ANDR_TEL_BLOCK_LIST(String telno){
        Cursor c = null;
        String sql;

        try {
            sql = "SELECT * FROM TB_ANDR_TEL_BLOCK_LIST where tel_no=?";
            c = _db.rawQuery(sql, new String[]{telno});
            // Counts the same rows as selectIsTargetCountTB_ANDR_TEL_BLOCK_LIST. This version also
            // puts the exception text in the log message.
            return c.getCount();
        } catch (Exception e) {
            // エラーメッセージをログに出力して継続
            DebugPrint.debugLog("WHO", e.toString()+ CLASS_NAME + " getTelCountTB_ANDR_TEL_BLOCK_LIST error", 3);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Selection
     * @param telNo
     */
    public String selectTargetBlockFlg_TB_ANDR_ST_BLOCK_LIST(String telNo) {
        Cursor c = null;
        String sql;
        // Returns "" when no row matches or the query fails. It returns null when the newest row's
        // blockflg column is NULL.
        String ret = "";

        try {
            // ORDER BY date DESC with LIMIT 1 picks the most recent row for the number. The loop
            // therefore runs at most once.
            sql = "SELECT blockflg FROM TB_ANDR_TEL_BLOCK_LIST WHERE tel_no = ? ORDER BY date DESC LIMIT 1";
            c = _db.rawQuery(sql, new String[]{telNo});
            while (c.moveToNext()) {
                ret          = c.getString(0);
            }

        } catch (Exception e) {
            // エラーメッセージをログに出力して継続
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTargetBlockFlg_TB_ANDR_ST_BLOCK_LIST error", 3);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }


    /**
     * Reports whether the newest row for the number carries a block flag. The result is false when
     * there is no row, on error, or when the flag fails CommonUtil.isNotNullBlank.
     */
    public boolean chkDIRECT_BLOCK_NUMBER(String telNo) {
        Cursor c = null;
        String sql;
        boolean ret = false;

        try {
            sql = "SELECT blockflg FROM TB_ANDR_TEL_BLOCK_LIST WHERE tel_no = ? ORDER BY date DESC LIMIT 1";
            c = _db.rawQuery(sql, new String[]{telNo});
            while (c.moveToNext()){
                if(CommonUtil.isNotNullBlank(c.getString(0)))
                    ret= true;
            }

        } catch (Exception e) {
            // エラーメッセージをログに出力して継続
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTargetBlockFlg_TB_ANDR_ST_BLOCK_LIST error", 3);
    } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * Selection
     */
    public ArrayList<TbAndrTelBlockListVO> selectTB_ANDR_TEL_BLOCK_LIST(){
        Cursor c = null;
        TbAndrTelBlockListVO vo = null;
        String sql;
        ArrayList<TbAndrTelBlockListVO> rtnVos = new ArrayList<TbAndrTelBlockListVO>();

        try {
            // Reads all rows without ORDER BY, so list order follows whatever order SQLite
            // returns.
            sql = "SELECT date, tel_no, name, blockflg FROM TB_ANDR_TEL_BLOCK_LIST";
            c = _db.rawQuery(sql, null);

            while (c.moveToNext()) {
                vo = new TbAndrTelBlockListVO();
                String date      = c.getString(0);
                String tel_no    = c.getString(1);
                String name    = c.getString(2);
                String blockflg  = c.getString(3);

                vo.date          = date;
                vo.tel_no        = tel_no;
                vo.name          = name;
                vo.blockflg       = blockflg;
                rtnVos.add(vo);

            }
        } catch (Exception e) {
            // エラーメッセージをログに出力して継続
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_TEL_BLOCK_LIST error", 3);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Never null: the list is empty when the table is empty or the query fails at once. It
        // holds the rows read so far if the query fails midway.
        return rtnVos;
    }
}
