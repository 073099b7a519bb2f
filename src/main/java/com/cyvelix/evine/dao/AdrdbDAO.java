/*
 * Stores phone numbers in TB_ANDR_PHONEBOOK_DATA through the _db handle inherited from BaseDao.
 * Reads either return every tel_no as an AdrdbVO or count the rows for one number. Writes either
 * empty the table or add one row, and each write runs in its own transaction.
 */
package com.cyvelix.evine.dao;

import app.dao.BaseDao;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.AdrdbVO;

import java.util.ArrayList;

public class AdrdbDAO extends BaseDao {
    private static final String CLASS_NAME = "AdrdbDAO";

    public AdrdbDAO(SQLiteDatabase db) {
        super(db);
    }


    // TB_ANDR_PHONEBOOK_DATA 테이블에 TelNo Cursor 추출
    public ArrayList<AdrdbVO> selectTB_ANDR_STATUS_DATA() {
        // Only the tel_no column is read, so each AdrdbVO carries just that field; an empty table
        // gives an empty list, never null.
        ArrayList<AdrdbVO> arList = new ArrayList<AdrdbVO>();

        String sql = "SELECT tel_no FROM TB_ANDR_PHONEBOOK_DATA";
        Cursor cursor = _db.rawQuery(sql, null);

        AdrdbVO adrdbVO = null;

        while (cursor.moveToNext()) {
            adrdbVO = new AdrdbVO();

            String tel_no = cursor.getString(0);
            adrdbVO.tel_no = tel_no;
            arList.add(adrdbVO);
        }
        cursor.close();
        return arList;
    }

    // TB_ANDR_PHONEBOOK_DATA 테이블에 TelNo 카운트
    public int getTelCountTB_ANDR_STATUS_DATA(String tel_no) {
        int cnt = 0;
        String sql = "SELECT * FROM TB_ANDR_PHONEBOOK_DATA where tel_no=?";
        // String.valueOf turns a null argument into the text "null", so a null number is bound as
        // that text instead of failing, and it counts rows whose tel_no is literally "null".
        Cursor cursor = _db.rawQuery(sql, new String[]{String.valueOf(tel_no)});

        // getCount is the number of matching rows, so a result of 2 means the number is stored
        // twice.
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // 테이블 전체삭제
    public void delete() {
        _db.beginTransaction();
        try {
            // A null where clause removes every row of TB_ANDR_PHONEBOOK_DATA.
            _db.delete(ControlDAO.TABLE_T_ADRDB_NAME, null, null);
            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "delete error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }


    public void insert(AdrdbVO adrdbVO) {
        ContentValues sqlmap = new ContentValues();

        sqlmap.put("tel_no", adrdbVO.tel_no);

        _db.beginTransaction();
        try {
            //table에 insert
            _db.insert(ControlDAO.TABLE_T_ADRDB_NAME, null, sqlmap);

            // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result is
            // not checked here, so the transaction is committed either way.
            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "insert error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }
}
