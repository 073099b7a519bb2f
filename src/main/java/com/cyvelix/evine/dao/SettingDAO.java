/*
 * Stores the settings record, ten text columns flag1 to flag10, in TB_ANDR_SETTING through the _db
 * handle from BaseDao. insert replaces the table's contents by calling delete inside its own
 * transaction, so after a successful insert the table holds just that row. selectTB_ANDR_SETTING
 * returns whatever rows exist as SettingVO objects, and delete can also be called alone to clear
 * the table.
 */
package com.cyvelix.evine.dao;

import app.dao.BaseDao;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.SettingVO;

import java.util.ArrayList;

public class SettingDAO extends BaseDao {
    private static final String CLASS_NAME = "SettingDAO";

    public SettingDAO(SQLiteDatabase db) {
        super(db);
    }


    // TB_ANDR_SETTING 테이블에 Setting Cursor 추출
    public ArrayList<SettingVO> selectTB_ANDR_SETTING() {
        ArrayList<SettingVO> arList = new ArrayList<SettingVO>();

        // The column order sets the cursor indexes below, from index 0 for flag1 to index 9 for
        // flag10. An empty table yields an empty list.
        String sql = "SELECT flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9, flag10 FROM TB_ANDR_SETTING";
        Cursor cursor = _db.rawQuery(sql, null);

        SettingVO settingVO = null;

        while (cursor.moveToNext()) {
            settingVO = new SettingVO();

            String flag1 = cursor.getString(0);
            String flag2 = cursor.getString(1);
            String flag3 = cursor.getString(2);
            String flag4 = cursor.getString(3);
            String flag5 = cursor.getString(4);
            String flag6 = cursor.getString(5);
            String flag7 = cursor.getString(6);
            String flag8 = cursor.getString(7);
            String flag9 = cursor.getString(8);
            String flag10 = cursor.getString(9);

            settingVO.flag1 = flag1;
            settingVO.flag2 = flag2;
            settingVO.flag3 = flag3;
            settingVO.flag4 = flag4;
            settingVO.flag5 = flag5;
            settingVO.flag6 = flag6;
            settingVO.flag7 = flag7;
            settingVO.flag8 = flag8;
            settingVO.flag9 = flag9;
            settingVO.flag10 = flag10;

            arList.add(settingVO);
        }
        cursor.close();
        return arList;
    }

    // 테이블 전체삭제
    public void delete() {
        _db.beginTransaction();
        try {
            // A null where clause deletes every row. Called from insert, this runs as a nested
            // transaction, so the removal is kept only if insert's outer transaction commits.
            _db.delete(ControlDAO.TABLE_T_SETTING_NAME, null, null);
            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "delete error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }


    public void insert(SettingVO settingVO) {
        ContentValues sqlmap = new ContentValues();
        // A null flag is stored as SQL NULL and comes back as null from cursor.getString in the
        // select.
        sqlmap.put("flag1", settingVO.flag1);
        sqlmap.put("flag2", settingVO.flag2);
        sqlmap.put("flag3", settingVO.flag3);
        sqlmap.put("flag4", settingVO.flag4);
        sqlmap.put("flag5", settingVO.flag5);
        sqlmap.put("flag6", settingVO.flag6);
        sqlmap.put("flag7", settingVO.flag7);
        sqlmap.put("flag8", settingVO.flag8);
        sqlmap.put("flag9", settingVO.flag9);
        sqlmap.put("flag10", settingVO.flag10);
        _db.beginTransaction();
        try {
            // delete opens a nested transaction. Its setTransactionSuccessful only lets the outer
            // transaction continue; the rows stay deleted only if the insert below succeeds.
            delete();   // 기존내용 삭제

            //table에 insert
            if (_db.insert(ControlDAO.TABLE_T_SETTING_NAME, null, sqlmap) != -1) {
                _db.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "insert error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }
}
