/*
 * Stores phone-number lookup results in TB_ANDR_SEARCH_RESULT_LOG as rows of 17 text columns and
 * reads them back as TbAndrSearchResultLogVO objects. Before adding a row, insert caps the table
 * by calling the count, the full select and the keyed delete in that order. selectTm fills a
 * caller's TreeMap with the newest rows by search_date. The update methods rewrite spam or lookup
 * columns for a number, and each write runs in its own transaction that commits only when it is
 * marked successful. Exceptions are caught and logged, so callers see zero counts, partial lists
 * or unchanged rows instead.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrSearchResultLogVO;
import com.cyvelix.evine.who.db.vo.TbAndrSearchTelLogVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * TB_ANDR_SEARCH_RESULT_LOGのDAO
 *
 */
public class TbAndrSearchResultLogDAO extends BaseDAO {
    /**
     * Rows are identified by search_tel_no together with search_date. The spam update methods match
     * on search_tel_no alone, so they change every row for that number. The search-info update
     * changes only the newest row for the number.
     */
    private static final String CLASS_NAME = "TbAndrSearchResultLogDAO";

    /**
     * コンストラクタ
     *
     * @param db
     */
    public TbAndrSearchResultLogDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * 件数取得
     *
     * @return 件数（エラー時は0）
     */
    public int getCountTB_ANDR_SEARCH_RESULT_LOG() {
        int retint = 0;

        Cursor crsCss = null;
        try {
            // Counts by loading every row into a cursor and reading getCount; 0 is returned both
            // for an empty table and on error, so callers cannot tell the two apart.
            crsCss = _db.rawQuery(
                    "SELECT * from TB_ANDR_SEARCH_RESULT_LOG",
                    null);
            retint = crsCss.getCount();
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " getCountTB_ANDR_SEARCH_RESULT_LOG error", 3);
        } finally {
            if (null != crsCss) {
                crsCss.close();
            }
        }
        return retint;
    }

    /**
     * 全件検索
     *
     * @return 検索結果（エラー時は取得済みの分のみ）
     */
    public ArrayList<TbAndrSearchResultLogVO> selectTB_ANDR_SEARCH_RESULT_LOG() {
        ArrayList<TbAndrSearchResultLogVO> arrayList = new ArrayList<TbAndrSearchResultLogVO>();
        Cursor crsCss = null;
        try {
            TbAndrSearchResultLogVO vo = null;
            // No ORDER BY is given, so the list order is whatever SQLite returns; insert relies on
            // element 0 of this list.
            crsCss = _db.rawQuery(
                    "SELECT search_tel_no, "
                            + "search_date, "
                            + "search, "
                            + "ad_flg, "
                            + "name, "
                            + "address, "
                            + "grouptype, "
                            + "img_url, "
                            + "text, "
                            + "spam_search, "
                            + "spam_txt, "
                            + "result_code, "
                            + "pr_invisible_flg, "
                            + "pr_i, "
                            + "pr_comment,"
                            + " pr_server_msg,"
                            + "sms_body "
                            + "FROM TB_ANDR_SEARCH_RESULT_LOG",
                    null);

            while (crsCss.moveToNext()) {
                vo = new TbAndrSearchResultLogVO();
                // Indexes 0 to 16 follow the SELECT column order exactly; adding or moving a
                // column in the query means shifting these reads.
                String searchTelNo = crsCss.getString(0);
                String searchDate = crsCss.getString(1);
                String search = crsCss.getString(2);
                String adFlg = crsCss.getString(3);
                String name = crsCss.getString(4);
                String address = crsCss.getString(5);
                String grouptype = crsCss.getString(6);
                String imgUrl = crsCss.getString(7);
                String text = crsCss.getString(8);
                String spamSearch = crsCss.getString(9);
                String spamTxt = crsCss.getString(10);
                String resultCode = crsCss.getString(11);
                String prInvisibleFlg = crsCss.getString(12);
                String prI = crsCss.getString(13);
                String prComment = crsCss.getString(14);
                String prServerMsg = crsCss.getString(15);
                String smsBody = crsCss.getString(16);

                vo.search_tel_no = searchTelNo;
                vo.search_date = searchDate;
                vo.search = search;
                vo.ad_flg = adFlg;
                vo.name = name;
                vo.address = address;
                vo.grouptype = grouptype;
                vo.img_url = imgUrl;
                vo.text = text;
                vo.spam_search = spamSearch;
                vo.spam_txt = spamTxt;
                vo.result_code = resultCode;
                vo.pr_invisible_flg = prInvisibleFlg;
                vo.pr_i = prI;
                vo.pr_comment = prComment;
                vo.pr_server_msg = prServerMsg;
                vo.sms_body = smsBody;

                arrayList.add(vo);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_SEARCH_RESULT_LOG error", 3);
        } finally {
            if (crsCss != null) {
                crsCss.close();
            }
        }
        return arrayList;
    }

    /**
     * 検索日時の新しい順に指定件数を検索し、検索日時をキーとしてマップに格納
     *
     * @param treemap 格納先
     * @param disp_kensu 取得件数
     */
    public void selectTmTB_ANDR_SEARCH_RESULT_LOG(TreeMap<String, TbAndrSearchResultLogVO> treemap, int disp_kensu) {
        Cursor crsCss = null;
        try {
            TbAndrSearchResultLogVO vo = null;
            // disp_kensu is joined into the SQL text as a number, so 20 gives LIMIT 20; in SQLite
            // a negative value gives no limit.
            String query = "SELECT search_tel_no, "
                    + "search_date, "
                    + "search, "
                    + "ad_flg, "
                    + "name, "
                    + "address, "
                    + "grouptype, "
                    + "img_url, "
                    + "text, "
                    + "spam_search, "
                    + "spam_txt, "
                    + "result_code, "
                    + "pr_invisible_flg, "
                    + "pr_i, "
                    + "pr_comment,"
                    + " pr_server_msg,"
                    + "sms_body "
                    + "FROM TB_ANDR_SEARCH_RESULT_LOG "
                    + "ORDER BY search_date DESC "
                    + "LIMIT " + disp_kensu;

            crsCss = _db.rawQuery(query, null);

            while (crsCss.moveToNext()) {
                vo = new TbAndrSearchResultLogVO();
                String searchTelNo = crsCss.getString(0);
                String searchDate = crsCss.getString(1);
                String search = crsCss.getString(2);
                String adFlg = crsCss.getString(3);
                String name = crsCss.getString(4);
                String address = crsCss.getString(5);
                String grouptype = crsCss.getString(6);
                String imgUrl = crsCss.getString(7);
                String text = crsCss.getString(8);
                String spamSearch = crsCss.getString(9);
                String spamTxt = crsCss.getString(10);
                String resultCode = crsCss.getString(11);
                String prInvisibleFlg = crsCss.getString(12);
                String prI = crsCss.getString(13);
                String prComment = crsCss.getString(14);
                String prServerMsg = crsCss.getString(15);
                String smsBody = crsCss.getString(16);

                vo.search_tel_no = searchTelNo;
                vo.search_date = searchDate;
                vo.search = search;
                vo.ad_flg = adFlg;
                vo.name = name;
                vo.address = address;
                vo.grouptype = grouptype;
                vo.img_url = imgUrl;
                vo.text = text;
                vo.spam_search = spamSearch;
                vo.spam_txt = spamTxt;
                vo.result_code = resultCode;
                vo.pr_invisible_flg = prInvisibleFlg;
                vo.pr_i = prI;
                vo.pr_comment = prComment;
                vo.pr_server_msg = prServerMsg;
                vo.sms_body = smsBody;

                // search_date is the key, so of two rows with the same date only the one read last
                // is kept. The TreeMap sorts keys ascending regardless of the DESC query. Entries
                // already in the map stay unless a key repeats.
                treemap.put(searchDate, vo);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTmTB_ANDR_SEARCH_RESULT_LOG error", 3);
        } finally {
            if (crsCss != null) {
                crsCss.close();
            }
        }
    }

    /**
     * 全件削除
     */
    public void delete() {
        try {
            _db.beginTransaction();
            try {
                // A null where clause removes every row.
                _db.delete("TB_ANDR_SEARCH_RESULT_LOG", null, null);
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
     * 電話番号と検索日時に該当する行を削除
     *
     * @param searchTelNo
     * @param searchDate
     */
    public void delete(String searchTelNo, String searchDate) {
        // Both values are bound as parameters; every row matching the pair is removed, so
        // duplicate rows for one number and date go together.
        String whereClause = "search_tel_no=? AND search_date=? ";
        String[] whereArgs = {searchTelNo, searchDate};
        try {
            _db.beginTransaction();
            try {
                _db.delete(
                        "TB_ANDR_SEARCH_RESULT_LOG",
                        whereClause,
                        whereArgs);

                // Marked successful even when no row matched, because the count returned by delete
                // is not checked here.
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog(
                        "WHO",
                        CLASS_NAME + " delete error",
                        3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * 登録
     *
     * @param vo
     */
    public void insert(TbAndrSearchResultLogVO vo) {
        // 件数が上限（100件）以上なら先頭の1件を削除
        try {
            // Each insert removes at most one row, so a table at 100 rows stays at 100 after the
            // insert, and one already at 105 stays at 105.
            if (getCountTB_ANDR_SEARCH_RESULT_LOG() >= 100) {
                ArrayList<TbAndrSearchResultLogVO> oldvoList = selectTB_ANDR_SEARCH_RESULT_LOG();
                // If the select failed and returned an empty list, get(0) throws; the catch below
                // logs it and the insert still goes ahead.
                TbAndrSearchResultLogVO oldvo = oldvoList.get(0);
                // Deletes by the number and date of the first row the unordered select returned;
                // this commits as its own transaction before the insert starts.
                delete(oldvo.search_tel_no, oldvo.search_date);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " max data delete error", 3);
        }

        try {
            // All 17 columns are written from vo; a null vo throws here and is logged without
            // opening a transaction.
            ContentValues cv = new ContentValues();
            cv.put("search_tel_no", vo.search_tel_no);
            cv.put("search_date", vo.search_date);
            cv.put("search", vo.search);
            cv.put("ad_flg", vo.ad_flg);
            cv.put("name", vo.name);
            cv.put("address", vo.address);
            cv.put("grouptype", vo.grouptype);
            cv.put("img_url", vo.img_url);
            cv.put("text", vo.text);
            cv.put("spam_search", vo.spam_search);
            cv.put("spam_txt", vo.spam_txt);
            cv.put("result_code", vo.result_code);
            cv.put("pr_invisible_flg", vo.pr_invisible_flg);
            cv.put("pr_i", vo.pr_i);
            cv.put("pr_comment", vo.pr_comment);
            cv.put("pr_server_msg", vo.pr_server_msg);
            cv.put("sms_body", vo.sms_body);

            _db.beginTransaction();
            try {
                // The row id is not read, and SQLiteDatabase.insert reports failure by returning
                // -1 rather than throwing, so the transaction is marked successful whether or not
                // a row was added.
                _db.insert(
                        "TB_ANDR_SEARCH_RESULT_LOG",
                        null,
                        cv);

                _db.setTransactionSuccessful();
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
     * 広告カウント更新
     *
     * @param searchTelNo
     * @param searchCount
     */
    public void updateSpamCountTB_ANDR_SEARCH_TEL_LOG(String searchTelNo, String searchCount) {
        try {
            ContentValues cv = new ContentValues();
            // searchCount goes into ad_flg and replaces the value on every row for this number.
            cv.put("ad_flg", searchCount);

            String whereClause = "search_tel_no=?";
            String[] whereArgs = {searchTelNo};

            _db.beginTransaction();
            try {
                int update_cnt = _db.update(
                        "TB_ANDR_SEARCH_RESULT_LOG",
                        cv,
                        whereClause,
                        whereArgs);

                // Commits only if at least one row matched; with no row for the number, the empty
                // transaction ends uncommitted and the log line is written.
                if (update_cnt >= 1) {
                    _db.setTransactionSuccessful();
                } else {
                    DebugPrint.debugLog(
                            "WHO",
                            "TbAndrSearchTelLogDAO updateSpamCountTB_ANDR_SEARCH_TEL_LOG error",
                            3);
                }
            } catch (SQLException e) {
                DebugPrint.debugLog(
                        "WHO",
                        "TbAndrSearchTelLogDAO updateSpamCountTB_ANDR_SEARCH_TEL_LOG error",
                        3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * スパム情報更新
     *
     * @param searchTelNo
     * @param spamTxt
     */
    public void updateSpamTxtTB_ANDR_SEARCH_TEL_LOG(String searchTelNo, String spamTxt) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("spam_txt", spamTxt);
            // Besides spam_txt, the fixed values search "1", name "SPAM" and ad_flg "0:0:0" are
            // written to every row with this number, overwriting any earlier lookup result.
            cv.put("search", "1");
            cv.put("name", "SPAM");
            cv.put("ad_flg", "0:0:0");

            String whereClause = "search_tel_no=?";
            String[] whereArgs = {searchTelNo};

            _db.beginTransaction();
            try {
                int update_cnt = _db.update(
                        "TB_ANDR_SEARCH_RESULT_LOG",
                        cv,
                        whereClause,
                        whereArgs);

                if (update_cnt >= 1) {
                    _db.setTransactionSuccessful();
                } else {
                    DebugPrint.debugLog(
                            "WHO",
                            "TbAndrSearchTelLogDAO updateSpamTxtTB_ANDR_SEARCH_TEL_LOG error",
                            3);
                }
            } catch (SQLException e) {
                DebugPrint.debugLog(
                        "WHO",
                        "TbAndrSearchTelLogDAO updateSpamTxtTB_ANDR_SEARCH_TEL_LOG error",
                        3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * 検索情報更新
     *
     * @param searchTelNo
     * @param vo
     */
    public void updateSchInfoTB_ANDR_SEARCH_TEL_LOG(String searchTelNo, TbAndrSearchTelLogVO vo) {
        try {
            // search_tel_no and sms_body are not written, so the newest row for the number keeps
            // its number and SMS text. All other result columns are replaced from vo, which is a
            // TbAndrSearchTelLogVO, not a result-log VO.
            ContentValues cv = new ContentValues();
            // search_date is rewritten too, so after the update the row carries vo's date rather
            // than the one that selected it.
            cv.put("search_date", vo.search_date);
            cv.put("search", vo.search);
            cv.put("ad_flg", vo.ad_flg);
            cv.put("name", vo.name);
            cv.put("address", vo.address);
            cv.put("grouptype", vo.grouptype);
            cv.put("img_url", vo.img_url);
            cv.put("text", vo.text);
            cv.put("spam_search", vo.spam_search);
            cv.put("spam_txt", vo.spam_txt);
            cv.put("result_code", vo.result_code);
            cv.put("pr_invisible_flg", vo.pr_invisible_flg);
            cv.put("pr_i", vo.pr_i);
            cv.put("pr_comment", vo.pr_comment);
            cv.put("pr_server_msg", vo.pr_server_msg);

            // The subquery picks the largest search_date stored for the number, compared as stored
            // values, so it is the newest only if the date strings sort in time order; all rows
            // sharing that maximum are updated.
            String whereClause = "search_tel_no=? AND search_date=(SELECT MAX(search_date) "
                    + "FROM TB_ANDR_SEARCH_RESULT_LOG WHERE search_tel_no=?)";
            // The number is passed twice because the clause has two placeholders, one in the outer
            // match and one in the subquery.
            String[] whereArgs = {searchTelNo, searchTelNo};

            _db.beginTransaction();
            try {
                int update_cnt = _db.update(
                        "TB_ANDR_SEARCH_RESULT_LOG",
                        cv,
                        whereClause,
                        whereArgs);

                // One or more updated rows commit the change; zero rows means no log entry exists
                // for the number, and the transaction ends uncommitted.
                if (update_cnt >= 1) {
                    _db.setTransactionSuccessful();
                } else {
                    DebugPrint.debugLog(
                            "WHO",
                            "TbAndrSearchTelLogDAO updateSpamTxtTB_ANDR_SEARCH_TEL_LOG error",
                            3);
                }
            } catch (SQLException e) {
                DebugPrint.debugLog(
                        "WHO",
                        "TbAndrSearchTelLogDAO updateSpamTxtTB_ANDR_SEARCH_TEL_LOG error",
                        3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }
}
