/*
 * Records looked-up phone numbers in TB_ANDR_TEL_HISTORY through the _db handle from BaseDao, each
 * row holding sixteen text columns of lookup results. insert adds whole rows and
 * selectTB_ANDR_TEL_HISTORY reads them back whole. The update methods patch rows in place; each
 * matches on search_tel_no, so it can change every row for that number. The search column acts as
 * a state: update_spamtext changes only rows at "0" and sets them to "1", update_searchdaum sets
 * "1" on all of the number's rows, and update_spamtext2 touches only rows not at "0". Each write
 * is its own transaction, with SQL errors logged, not rethrown.
 */
package com.cyvelix.evine.dao;

import app.dao.BaseDao;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.vo.RegistDAUMTelNoVO;
import com.cyvelix.evine.vo.TelHistoryVO;

import java.util.ArrayList;

public class TelHistoryDAO extends BaseDao {
    private static final String CLASS_NAME = "TelHistoryDAO";

    public TelHistoryDAO(SQLiteDatabase db) {
        super(db);
    }

    // 해당 테이블 행 카운트
    public int getCountTB_ANDR_TEL_HISTORY() {
        int cnt = 0;
        // Counts by fetching all rows and reading the cursor size, so an empty table returns 0.
        String sql = "SELECT * from TB_ANDR_TEL_HISTORY";
        Cursor cursor = _db.rawQuery(sql, null);

        cnt = cursor.getCount();
        cursor.close();

        return cnt;
    }

    // 해당 테이블 Cursor 추출
    public ArrayList<TelHistoryVO> selectTB_ANDR_TEL_HISTORY() {
        ArrayList<TelHistoryVO> arList = new ArrayList<TelHistoryVO>();

        // The sixteen columns are read by position 0 to 15 in this order, so the select list, the
        // getString indexes and the field copies below must change together.
        String sql = "SELECT search_tel_no, search_date, search, ad_flg, name, address, grouptype, img_url, text, spam_search, spam_txt, result_code, pr_invisible_flg, pr_i, pr_comment, pr_server_msg FROM TB_ANDR_TEL_HISTORY";
        Cursor cursor = _db.rawQuery(sql, null);

        TelHistoryVO telHistoryVO = null;

        while (cursor.moveToNext()) {
            telHistoryVO = new TelHistoryVO();

            String search_tel_no = cursor.getString(0);
            String search_date = cursor.getString(1);
            String search = cursor.getString(2);
            String ad_flg = cursor.getString(3);
            String name = cursor.getString(4);
            String address = cursor.getString(5);
            String grouptype = cursor.getString(6);
            String img_url = cursor.getString(7);
            String text = cursor.getString(8);
            String spam_search = cursor.getString(9);
            String spam_txt = cursor.getString(10);
            String result_code = cursor.getString(11);
            String pr_invisible_flg = cursor.getString(12);
            String pr_i = cursor.getString(13);
            String pr_comment = cursor.getString(14);
            String pr_server_msg = cursor.getString(15);
            telHistoryVO.search_tel_no = search_tel_no;
            telHistoryVO.search_date = search_date;
            telHistoryVO.search = search;
            telHistoryVO.ad_flg = ad_flg;
            telHistoryVO.name = name;
            telHistoryVO.address = address;
            telHistoryVO.grouptype = grouptype;
            telHistoryVO.img_url = img_url;
            telHistoryVO.text = text;
            telHistoryVO.spam_search = spam_search;
            telHistoryVO.spam_txt = spam_txt;
            telHistoryVO.result_code = result_code;
            telHistoryVO.pr_invisible_flg = pr_invisible_flg;
            telHistoryVO.pr_i = pr_i;
            telHistoryVO.pr_comment = pr_comment;
            telHistoryVO.pr_server_msg = pr_server_msg;
            arList.add(telHistoryVO);
        }
        cursor.close();
        return arList;
    }

    // 테이블 전체삭제
    public void delete() {
        _db.beginTransaction();
        try {
            // A null where clause removes every history row.
            _db.delete(ControlDAO.TABLE_T_TELHISTORY_NAME, null, null);
            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "delete error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }


    // 해당 TelNo, 검색일자 삭제
    public void delete(String search_tel_no, String search_date) {
        // Both values must match, so only the entry for that number at that exact search_date
        // string goes, and other dates for the same number stay. Neither value may be null, since
        // Android refuses null bind arguments.
        String whereClause = "search_tel_no=? AND search_date=? ";
        String[] whereArgs = {search_tel_no, search_date};

        _db.beginTransaction();
        try {
            _db.delete(ControlDAO.TABLE_T_TELHISTORY_NAME, whereClause, whereArgs);
            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "delete error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }


    public void insert(TelHistoryVO telHistoryVO) {
        ContentValues sqlmap = new ContentValues();

        sqlmap.put("search_tel_no", telHistoryVO.search_tel_no);
        sqlmap.put("search_date", telHistoryVO.search_date);
        sqlmap.put("search", telHistoryVO.search);
        sqlmap.put("ad_flg", telHistoryVO.ad_flg);
        sqlmap.put("name", telHistoryVO.name);
        sqlmap.put("address", telHistoryVO.address);
        sqlmap.put("grouptype", telHistoryVO.grouptype);
        sqlmap.put("img_url", telHistoryVO.img_url);
        sqlmap.put("text", telHistoryVO.text);
        sqlmap.put("spam_search", telHistoryVO.spam_search);
        sqlmap.put("spam_txt", telHistoryVO.spam_txt);
        sqlmap.put("result_code", telHistoryVO.result_code);
        sqlmap.put("pr_invisible_flg", telHistoryVO.pr_invisible_flg);
        sqlmap.put("pr_i", telHistoryVO.pr_i);
        sqlmap.put("pr_comment", telHistoryVO.pr_comment);
        sqlmap.put("pr_server_msg", telHistoryVO.pr_server_msg);

        _db.beginTransaction();
        try {
            //table에 insert
            _db.insert(ControlDAO.TABLE_T_TELHISTORY_NAME, null, sqlmap);

            // The -1 that insert returns on failure is not checked, so the transaction is
            // committed even when no row was added.
            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "insert error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }

    // TelHistory Update
    public void update_spamtext(String search_tel_no, String spam_txt) {

        ContentValues sqlmap = new ContentValues();

        sqlmap.put("search", "1");
        sqlmap.put("name", "SPAM");
        sqlmap.put("spam_txt", spam_txt);

        // Only rows still at search "0" change; each becomes search "1" with name "SPAM" and the
        // given spam_txt. Example: if a number has one row at "0" and one at "1", only the first
        // is rewritten.
        String whereClause = "search_tel_no=? AND search=?";
        String[] whereArgs = {search_tel_no, "0"};

        _db.beginTransaction();
        try {
            _db.update(ControlDAO.TABLE_T_TELHISTORY_NAME, sqlmap, whereClause, whereArgs);

            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "update error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }

    public void update_spamtext2(String search_tel_no, String spam_txt) {

        ContentValues sqlmap = new ContentValues();

        sqlmap.put("spam_txt", spam_txt);

        // Changes spam_txt only, on rows whose search is not "0". In SQL a NULL search makes the
        // comparison NULL, so such rows are skipped too. Run after update_spamtext for the same
        // number, it also reaches the rows that call just set to "1".
        String whereClause = "search_tel_no=? AND search !=?";
        String[] whereArgs = {search_tel_no, "0"};

        _db.beginTransaction();
        try {
            _db.update(ControlDAO.TABLE_T_TELHISTORY_NAME, sqlmap, whereClause, whereArgs);

            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "update error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }

    public void update_spamcount(String search_tel_no, String spamCount, String nospamCount, String strUserCmdCnt) {

        ContentValues sqlmap = new ContentValues();

        // Joins the three counts with colons into ad_flg, so "5", "2", "1" is stored as "5:2:1". A
        // null argument appears as the text "null".
        String strSpamCnt = spamCount + ":" + nospamCount + ":" + strUserCmdCnt;

        sqlmap.put("ad_flg", strSpamCnt);

        // Every row for the number gets the same counts, whatever its search value or date.
        String whereClause = "search_tel_no=?";
        String[] whereArgs = {search_tel_no};

        _db.beginTransaction();
        try {
            _db.update(ControlDAO.TABLE_T_TELHISTORY_NAME, sqlmap, whereClause, whereArgs);

            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            CommUtil.debugLog(CLASS_NAME, "update error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }

    /**
     * A null registDAUMTelNoVO throws NullPointerException while the values are built, before any
     * transaction starts.
     */
    public void update_searchdaum(String search_tel_no, RegistDAUMTelNoVO registDAUMTelNoVO) {
        ContentValues sqlmap = new ContentValues();

        sqlmap.put("search", "1");
        sqlmap.put("name", registDAUMTelNoVO.tel_name);
        sqlmap.put("address", registDAUMTelNoVO.tel_addr);
        sqlmap.put("grouptype", registDAUMTelNoVO.tel_group);
        sqlmap.put("text", "DAUM:");
        sqlmap.put("result_code", "S0001");

        // Every row for the number is marked searched and filled with the VO's name, address and
        // grouptype plus fixed text and result_code values. Rows already at search "1" are
        // overwritten too.
        String whereClause = "search_tel_no=?";
        String[] whereArgs = {search_tel_no};

        _db.beginTransaction();
        try {
            _db.update(ControlDAO.TABLE_T_TELHISTORY_NAME, sqlmap, whereClause, whereArgs);

            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            CommUtil.debugLog(CLASS_NAME, "update error", CommUtil.LOG_ERROR);
        } finally {
            _db.endTransaction();
        }
    }
}
