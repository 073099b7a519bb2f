/*
 * Reads and writes rows of the SQLite table TB_ANDR_SEARCH_TEL_LOG through the _db handle
 * inherited from BaseDAO, mapping each row to and from a TbAndrSearchTelLogVO with sixteen string
 * columns. insert holds the table near 1000 rows by first counting the rows and, once that count
 * is reached, deleting the first row of a full select before it adds the new row. Reads return a
 * list, a map keyed by phone number or a single value object, and each write runs in its own
 * transaction begun and ended on _db. Most failures are logged through DebugPrint and swallowed,
 * so callers get empty results, zero counts or silent no-ops instead of exceptions.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrSearchTelLogVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Needs an already open SQLiteDatabase; every method works straight on that one handle, so nothing
 * is cached here between calls and methods may be called in any order.
 */
public class TbAndrSearchTelLogDAO extends BaseDAO {
    private final static String CLASS_NAME = TbAndrSearchTelLogDAO.class
            .getSimpleName();

   /**
    * The handle is passed up to BaseDAO, and every method below reads it back as _db.
    */
   public TbAndrSearchTelLogDAO(SQLiteDatabase db) {
        super(db);
    }

    /*************************************************************************
     * CRUD
     *************************************************************************/
//Create
    public void insert(TbAndrSearchTelLogVO i_vo) {
        // The outer catch logs any other exception, such as a null i_vo failing at the first put,
        // so insert never throws to its caller.
        try {
            //인서트 하기전에 DB가 1000건진상인지 count해서 검증
            try {
                // Counting loads every row, and a failed count returns 0, so on error the cap
                // check below is skipped and the row is simply added.
                int tmpCount = this.getCountTB_ANDR_SEARCH_TEL_LOG();

                // Example: with 1000 rows stored, one row is removed here and the insert below
                // brings the total back to 1000; the cap holds only for rows added through this
                // method.
                if (tmpCount >= 1000) {
                    //1000건 이상 걸경우
                    //가장 오래된 데이터 삭제하기
                    ArrayList<TbAndrSearchTelLogVO> tmpVO = this.selectTB_ANDR_SEARCH_TEL_LOG();
                    //조회 결과의 첫 번째 데이터를 삭제
                    TbAndrSearchTelLogVO delLastVO =  tmpVO.get(0);
                    // Deletes every row that shares both this number and this date, which can be
                    // more than one; the row picked is whichever the full select, which has no
                    // ORDER BY, returns first.
                    this.delete(delLastVO.search_tel_no, delLastVO.search_date );
                }
            } catch (Exception e) {
                // If the select came back empty, get(0) throws and ends up here; the failure is
                // only logged and the insert still goes ahead.
                DebugPrint
                        .debugLog("WHO", "TbAndrSearchTelLogDAO max data delete error",3);
            }

            // All sixteen columns are taken from the value object; a null field is stored as SQL
            // NULL by ContentValues.
            ContentValues values = new ContentValues();
            values.put("search_tel_no", i_vo.search_tel_no);
            values.put("search_date", i_vo.search_date);
            values.put("search", i_vo.search);
            values.put("ad_flg", i_vo.ad_flg);
            values.put("name", i_vo.name);
            values.put("address", i_vo.address);
            values.put("grouptype", i_vo.grouptype);
            values.put("img_url", i_vo.img_url);
            values.put("text", i_vo.text);
            values.put("spam_search", i_vo.spam_search);
            values.put("spam_txt", i_vo.spam_txt);
            values.put("result_code", i_vo.result_code);
            values.put("pr_invisible_flg", i_vo.pr_invisible_flg);
            values.put("pr_i", i_vo.pr_i);
            values.put("pr_comment", i_vo.pr_comment);
            values.put("pr_server_msg", i_vo.pr_server_msg);


            // setTransactionSuccessful is reached only if insert does not throw, and
            // endTransaction in finally then commits, or rolls back when it was skipped.
            _db.beginTransaction();
            try {
                _db.insert("TB_ANDR_SEARCH_TEL_LOG", null, values);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint
                        .debugLog("WHO", "TbAndrSearchTelLogDAO insert error",3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }


//Read
    public int getCountTB_ANDR_SEARCH_TEL_LOG() {
        int result = 0;
        Cursor cursor = null;
        try {
            // The count comes from Cursor.getCount on a SELECT *, which walks the whole result; 0
            // comes back both for an empty table and on any error.
            cursor = _db.rawQuery("SELECT * from TB_ANDR_SEARCH_TEL_LOG",
                    null);
            result = cursor.getCount();
        } catch (Exception e) {
            DebugPrint.debugLog("WHO",
                    "TbAndrSearchTelLogDAO getCountTB_ANDR_SEARCH_TEL_LOG error",3);
        } finally {
            // Closing in finally frees the cursor whether or not the query or getCount threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public int getCheckCountTB_ANDR_SEARCH_TEL_LOG(String tel_no) {
        int result = 0;
        Cursor cursor = null;
        try {
            // tel_no is bound as a parameter, so it is matched literally as a string; the result
            // is the number of rows for that number, or 0 for no match or on error.
            String query = "SELECT * from TB_ANDR_SEARCH_TEL_LOG WHERE search_tel_no = ?";
            cursor = _db.rawQuery(query,
                    new String[] { tel_no });
            result = cursor.getCount();
        } catch (Exception e) {
            DebugPrint.debugLog("WHO",
                    "TbAndrSearchTelLogDAO getCheckCountTB_ANDR_SEARCH_TEL_LOG error",3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Builds one value object per row, reading columns by position, so the order of names in the
     * SELECT must match the getString indexes 0 to 15.
     */
    public ArrayList<TbAndrSearchTelLogVO> selectTB_ANDR_SEARCH_TEL_LOG() {
        // The list is created before the query, so an empty table or a failed query yields an
        // empty list and never null.
        ArrayList<TbAndrSearchTelLogVO> listItem = new ArrayList<TbAndrSearchTelLogVO>();
        Cursor cursor = null;
        try {
            cursor = _db.rawQuery(
                    "SELECT "
                            + "search_tel_no, "
                            + "search_date, "
                            + "search, " + "ad_flg, " + "name, "
                            + "address, " + "grouptype, " + "img_url, "
                            + "text, " + "spam_search, "
                            + "spam_txt, "
                            + "result_code, "
                            + "pr_invisible_flg, "
                            + "pr_i, "
                            + "pr_comment, " + "pr_server_msg FROM TB_ANDR_SEARCH_TEL_LOG",
                    null);
            // moveToNext starts before the first row, so the first call lands on row one and the
            // loop ends after the last row.
            while (cursor.moveToNext()) {
                TbAndrSearchTelLogVO vo = new TbAndrSearchTelLogVO();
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
                vo.search_tel_no = search_tel_no;
                vo.search_date = search_date;
                vo.search = search;
                vo.ad_flg = ad_flg;
                vo.name = name;
                vo.address = address;
                vo.grouptype = grouptype;
                vo.img_url = img_url;
                vo.text = text;
                vo.spam_search = spam_search;
                vo.spam_txt = spam_txt;
                vo.result_code = result_code;
                vo.pr_invisible_flg = pr_invisible_flg;
                vo.pr_i = pr_i;
                vo.pr_comment = pr_comment;
                vo.pr_server_msg = pr_server_msg;
                listItem.add(vo);
            }
        } catch (Exception e) {
            DebugPrint
                    .debugLog("WHO",
                            "TbAndrSearchTelLogDAO selectTB_ANDR_SEARCH_TEL_LOG error",3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listItem;
    }

    /**
     * Uses the same query and column mapping as selectTB_ANDR_SEARCH_TEL_LOG but keys the result
     * by search_tel_no.
     */
    public HashMap<String, TbAndrSearchTelLogVO> selectTB_ANDR_SEARCH_TEL_LOG_MAP() {
        HashMap<String, TbAndrSearchTelLogVO> listItem = new HashMap<String, TbAndrSearchTelLogVO>();
        Cursor cursor = null;
        try {
            cursor = _db.rawQuery(
                    "SELECT "
                            + "search_tel_no, "
                            + "search_date, "
                            + "search, " + "ad_flg, " + "name, "
                            + "address, " + "grouptype, " + "img_url, "
                            + "text, " + "spam_search, "
                            + "spam_txt, "
                            + "result_code, "
                            + "pr_invisible_flg, "
                            + "pr_i, "
                            + "pr_comment, " + "pr_server_msg FROM TB_ANDR_SEARCH_TEL_LOG",
                    null);
            while (cursor.moveToNext()) {
                TbAndrSearchTelLogVO vo = new TbAndrSearchTelLogVO();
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
                vo.search_tel_no = search_tel_no;
                vo.search_date = search_date;
                vo.search = search;
                vo.ad_flg = ad_flg;
                vo.name = name;
                vo.address = address;
                vo.grouptype = grouptype;
                vo.img_url = img_url;
                vo.text = text;
                vo.spam_search = spam_search;
                vo.spam_txt = spam_txt;
                vo.result_code = result_code;
                vo.pr_invisible_flg = pr_invisible_flg;
                vo.pr_i = pr_i;
                vo.pr_comment = pr_comment;
                vo.pr_server_msg = pr_server_msg;
                // When a number appears in several rows, the row read last replaces the earlier
                // ones, so the map can hold fewer entries than the table has rows; rows with a
                // null number share the single null key.
                listItem.put(search_tel_no, vo);
            }
        } catch (Exception e) {
            // Logs the message of the list method, so the log alone cannot tell which of the two
            // selects failed.
            DebugPrint
                    .debugLog("WHO",
                            "TbAndrSearchTelLogDAO selectTB_ANDR_SEARCH_TEL_LOG error",3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listItem;
    }

    /**
     * Always returns a non-null object: with no matching row, or on error, its fields keep
     * whatever the value object starts with, so callers must test a field to detect a miss.
     */
    public TbAndrSearchTelLogVO selectTB_ANDR_SEARCH_TEL_LOG_INFO(String tel_no) {
        TbAndrSearchTelLogVO vo = new TbAndrSearchTelLogVO();
        Cursor cursor = null;
        try {
            String query = "SELECT " +
                    "search_tel_no, search_date, search, ad_flg, name," +
                    " address, grouptype, img_url, text, spam_search," +
                    " spam_txt, result_code, pr_invisible_flg, pr_i, pr_comment," +
                    " pr_server_msg FROM TB_ANDR_SEARCH_TEL_LOG WHERE search_tel_no = ?";
            cursor = _db.rawQuery(
                    query,
                    new String[] { tel_no });
            // If several rows share the number, each pass overwrites the same object, so the last
            // row read wins.
            while (cursor.moveToNext()) {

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

                vo.search_tel_no = search_tel_no;
                vo.search_date = search_date;
                vo.search = search;
                vo.ad_flg = ad_flg;
                vo.name = name;
                vo.address = address;
                vo.grouptype = grouptype;
                vo.img_url = img_url;
                vo.text = text;
                vo.spam_search = spam_search;
                vo.spam_txt = spam_txt;
                vo.result_code = result_code;
                vo.pr_invisible_flg = pr_invisible_flg;
                vo.pr_i = pr_i;
                vo.pr_comment = pr_comment;
                vo.pr_server_msg = pr_server_msg;

            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO",
                    "selectTB_ANDR_SEARCH_TEL_LOG_INFO", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return vo;
    }

//Update
    public void update_searchtellog(String search_tel_no, // WHERE 조건 search_tel_no
                    TbAndrSearchTelLogVO vo) {
        // Overwrites all sixteen columns of every row whose search_tel_no equals the first
        // argument; because search_tel_no is also among the new values, the rows can be moved to a
        // different number.
        try {
            ContentValues values = new ContentValues();
            values.put("search_tel_no", vo.search_tel_no);
            values.put("search_date", vo.search_date);
            values.put("search", vo.search);
            values.put("ad_flg", vo.ad_flg);
            values.put("name", vo.name);
            values.put("address", vo.address);
            values.put("grouptype", vo.grouptype);
            values.put("img_url", vo.img_url);
            values.put("text", vo.text);
            values.put("spam_search", vo.spam_search);
            values.put("spam_txt", vo.spam_txt);
            values.put("result_code", vo.result_code);
            values.put("pr_invisible_flg", vo.pr_invisible_flg);
            values.put("pr_i", vo.pr_i);
            values.put("pr_comment", vo.pr_comment);
            values.put("pr_server_msg", vo.pr_server_msg);


            String[] bind = { search_tel_no };// sql param
            _db.beginTransaction();
            try {
                _db.update("TB_ANDR_SEARCH_TEL_LOG", values,
                        "search_tel_no=?", bind);
                // The transaction is marked successful whatever row count update returns, so a
                // number with no rows goes unreported.
                _db.setTransactionSuccessful();

            } catch (SQLException e) {
                e.printStackTrace();
                DebugPrint
                        .debugLog("WHO",
                                "TbAndrSearchTelLogDAO update_searchtellog error",3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    public void updateSpamCountTB_ANDR_SEARCH_TEL_LOG(String tel_no, String spam_info) {
        try {
            ContentValues values = new ContentValues();
            // Only ad_flg is written; all other columns of the matching rows keep their values.
            values.put("ad_flg", spam_info);

            String[] bind = {tel_no};// sql param
            _db.beginTransaction();
            try {
                // Commits only when at least one row matched; with zero rows the case is logged
                // and endTransaction rolls back, which changes nothing since no row was touched.
                if (_db.update("TB_ANDR_SEARCH_TEL_LOG", values, "search_tel_no=?",
                        bind) >= 1) {
                    _db.setTransactionSuccessful();
                } else {
                    DebugPrint.debugLog("WHO",
                            "TbAndrSearchTelLogDAO updateSpamCountTB_ANDR_SEARCH_TEL_LOG error",3);
                }
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO",
                        "TbAndrSearchTelLogDAO updateSpamCountTB_ANDR_SEARCH_TEL_LOG error",3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }

    }

    public void updateSpamTxtTB_ANDR_SEARCH_TEL_LOG(String tel_no, String spam_info) {
        try {
            ContentValues values = new ContentValues();
            values.put("spam_txt", spam_info);
            //스팸문자 정보 업데이트 시 결과값 조작
            values.put("search", "1");
            // Besides spam_txt, every matching row gets search set to "1", name set to "SPAM" and
            // ad_flg set to "0:0:0", replacing any name stored before.
            values.put("name", "SPAM");
            values.put("ad_flg", "0:0:0");

            String[] bind = {tel_no};// sql param
            _db.beginTransaction();
            try {
                if (_db.update("TB_ANDR_SEARCH_TEL_LOG", values, "search_tel_no=?",
                        bind) >= 1) {
                    // As in the method above, zero matched rows means no commit and only a log
                    // line.
                    _db.setTransactionSuccessful();
                } else {
                    DebugPrint.debugLog("WHO",
                            "TbAndrSearchTelLogDAO updateSpamTxtTB_ANDR_SEARCH_TEL_LOG error",3);
                }
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO",
                        "TbAndrSearchTelLogDAO updateSpamTxtTB_ANDR_SEARCH_TEL_LOG error",3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }

    }

//Delete
    public void delete() {
        // A null where clause matches every row, so this empties the whole table; it catches only
        // SQLException, so any other runtime exception reaches the caller.
        _db.beginTransaction();
        try {
            _db.delete("TB_ANDR_SEARCH_TEL_LOG", null, null);
            _db.setTransactionSuccessful();
        } catch (SQLException e) {
            DebugPrint.debugLog("WHO",
                    "TbAndrSearchTelLogDAO delete error",3);
        } finally {
            _db.endTransaction();
        }
    }

    public void delete(String search_tel_no,
                       String search_date // WHERE 조건
    ) {
        try {
            // Both values must match exactly; no match deletes nothing and is not reported.
            String[] bind = { search_tel_no, search_date };// sql param
            _db.beginTransaction();
            try {
                _db.delete("TB_ANDR_SEARCH_TEL_LOG",
                        "search_tel_no=? AND search_date=? ", bind);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO",
                        "TbAndrSearchTelLogDAO delete error",3);
            } finally {

                _db.endTransaction();

            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }

    }

//Delete
    public void delete_log(String search_tel_no
                       // WHERE 조건
    ) {
        try {
            // Removes every log row for the number, whatever its date.
            String[] bind = { search_tel_no };// sql param
            _db.beginTransaction();
            try {
                _db.delete("TB_ANDR_SEARCH_TEL_LOG",
                        "search_tel_no=? ", bind);
                // Marked successful whatever number of rows was deleted, including zero.
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO",
                        "TbAndrSearchTelLogDAO delete error",3);
            } finally {

                _db.endTransaction();

            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }

    }
}
