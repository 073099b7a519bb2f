/*
 * Keeps the app's status record in TB_ANDR_STATUS_DATA through the _db handle from BaseDao: page
 * info, agreement and init flags, phone and device numbers, and the spam search flag. insert
 * replaces the whole table with one row by running delete inside its own transaction.
 * selectTB_ANDR_STATUS_DATA reads all rows back as StateVO objects, and delete can be called alone
 * to clear the table.
 */
package com.cyvelix.evine.dao;

import app.dao.BaseDao;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.StateVO;

import java.util.ArrayList;

public class StateDAO extends BaseDao {
    private static final String CLASS_NAME = "StateDAO";

    public StateDAO(SQLiteDatabase db) {
        super(db);
    }


    // TB_ANDR_STATUS_DATA 테이블에 Statue Cursor 추출
    public ArrayList<StateVO> selectTB_ANDR_STATUS_DATA() {
        ArrayList<StateVO> arList = new ArrayList<StateVO>();

        // Eight columns are read by position, from 0 for now_page_info to 7 for spam_search_flg. A
        // column added here must also be read and copied below at the matching index.
        String sql = "SELECT now_page_info, prev_page_info, user_agree_flg, tel_no, device_no, init_flg, init_adrdb_flg, spam_search_flg FROM TB_ANDR_STATUS_DATA";
        Cursor cursor = _db.rawQuery(sql, null);

        StateVO stateVO = null;

        while (cursor.moveToNext()) {
            stateVO = new StateVO();

            String now_page_info = cursor.getString(0);
            String prev_page_info = cursor.getString(1);
            String user_agree_flg = cursor.getString(2);
            String tel_no = cursor.getString(3);
            String device_no = cursor.getString(4);
            String init_flg = cursor.getString(5);
            String init_adrdb_flg = cursor.getString(6);
            String spam_search_flg = cursor.getString(7);

            stateVO.now_page_info = now_page_info;
            stateVO.prev_page_info = prev_page_info;
            stateVO.user_agree_flg = user_agree_flg;
            stateVO.tel_no = tel_no;
            stateVO.device_no = device_no;
            stateVO.init_flg = init_flg;
            stateVO.init_adrdb_flg = init_adrdb_flg;
            stateVO.spam_search_flg = spam_search_flg;


            arList.add(stateVO);
        }
        cursor.close();
        return arList;
    }

    // 테이블 전체삭제
    public void delete() {
        _db.beginTransaction();
        try {
            // Clears every row. Inside insert this is a nested transaction whose effect is kept
            // only when insert commits.
            _db.delete(ControlDAO.TABLE_T_STATE_NAME, null, null);
            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "delete error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }


    public void insert(StateVO stateVO) {
        ContentValues sqlmap = new ContentValues();
        // A null field in stateVO is stored as SQL NULL and read back as null by cursor.getString.
        sqlmap.put("now_page_info", stateVO.now_page_info);
        sqlmap.put("prev_page_info", stateVO.prev_page_info);
        sqlmap.put("user_agree_flg", stateVO.user_agree_flg);
        sqlmap.put("tel_no", stateVO.tel_no);
        sqlmap.put("device_no", stateVO.device_no);
        sqlmap.put("init_flg", stateVO.init_flg);
        sqlmap.put("init_adrdb_flg", stateVO.init_adrdb_flg);
        sqlmap.put("spam_search_flg", stateVO.spam_search_flg);

        _db.beginTransaction();
        try {
        	// Removing the old row first leaves a single status row after the insert. Because
        	// delete's transaction is nested in this one, a failed insert below also undoes the
        	// delete.
        	delete();
        	
            //table에 insert
            if (_db.insert(ControlDAO.TABLE_T_STATE_NAME, null, sqlmap) != -1) {
                _db.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "insert error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }
}
