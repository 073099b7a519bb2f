/*
 * Keeps blocked phone numbers, each with a name, in TB_ANDR_TEL_BLOCK through the _db handle from
 * BaseDao. Callers can count all rows or the rows for one number, read every entry as BlockVO
 * objects, add an entry, and remove one number's rows or the whole table. Each write runs in its
 * own transaction that is ended in finally, and SQL errors there are logged under CLASS_NAME
 * rather than rethrown.
 */
package com.cyvelix.evine.dao;

import app.dao.BaseDao;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.BlockVO;

import java.util.ArrayList;

public class BlockDAO extends BaseDao {
    private static final String CLASS_NAME = "BlockVO";

    public BlockDAO(SQLiteDatabase db) {
        super(db);
    }

    // 해당 테이블 행 카운트
    public int getCountTB_ANDR_TEL_BLOCK() {
        int cnt = 0;
        // Counts by loading every row and reading the cursor's size, so an empty table returns 0.
        String sql = "SELECT * from TB_ANDR_TEL_BLOCK";
        Cursor cursor = _db.rawQuery(sql, null);

        cnt = cursor.getCount();
        cursor.close();

        return cnt;
    }

    public ArrayList<BlockVO> selectTB_ANDR_TEL_BLOCK() {
        ArrayList<BlockVO> arList = new ArrayList<BlockVO>();

        // The column order fixes the indexes read below: 0 is search_tel_no and 1 is name.
        String sql = "SELECT search_tel_no, name  FROM TB_ANDR_TEL_BLOCK";
        Cursor cursor = _db.rawQuery(sql, null);

        BlockVO blockVO = null;

        while (cursor.moveToNext()) {
            blockVO = new BlockVO();

            String search_tel_no = cursor.getString(0);
            String name = cursor.getString(1);

            blockVO.search_tel_no = search_tel_no;
            blockVO.name = name;
            arList.add(blockVO);
        }
        cursor.close();
        return arList;
    }

    // TB_ANDR_TEL_BLOCK 테이블에 TelNo 카운트
    public int getTelCountTB_ANDR_TEL_BLOCK(String search_tel_no) {
        int cnt = 0;
        String sql = "SELECT * FROM TB_ANDR_TEL_BLOCK where search_tel_no=?";
        // String.valueOf binds a null number as the text "null" rather than throwing.
        Cursor cursor = _db.rawQuery(sql, new String[]{String.valueOf(search_tel_no)});

        cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // 테이블 전체삭제
    public void delete() {
        _db.beginTransaction();
        try {
            _db.delete(ControlDAO.TABLE_T_BLOCK_NAME, null, null);
            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "delete error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }

    // 해당 TelNo 삭제
    public void delete(String search_tel_no) {
        String whereClause = "search_tel_no=? ";
        // The number is bound as is. Android rejects a null bind argument with
        // IllegalArgumentException, which the SQLException catch does not handle, although finally
        // still ends the transaction without committing it.
        String[] whereArgs = {search_tel_no};

        _db.beginTransaction();
        try {
            // Every row with this number is removed, so stored duplicates all go in one call.
            _db.delete(ControlDAO.TABLE_T_BLOCK_NAME, whereClause, whereArgs);
            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "delete error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }

    /**
     * No check is made here for an existing row with the same search_tel_no;
     * getTelCountTB_ANDR_TEL_BLOCK reports how many exist.
     */
    public void insert(BlockVO blockVO) {
        ContentValues sqlmap = new ContentValues();

        sqlmap.put("search_tel_no", blockVO.search_tel_no);
        sqlmap.put("name", blockVO.name);

        _db.beginTransaction();
        try {
            //table에 insert
            _db.insert(ControlDAO.TABLE_T_BLOCK_NAME, null, sqlmap);

            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "insert error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }
}
