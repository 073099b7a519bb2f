/*
 * Reads and writes rows of the SQLite table TB_ANDR_THEME_DOWNLIST through the _db handle that
 * BaseDAO holds, turning each row into a TbAndrThemeDownlistVO and each VO back into a row. The
 * three readers run the same 38-column SELECT and copy every column by position into the VO. They
 * differ only in filtering by theme_no or sorting by download_date. Each write runs inside a
 * transaction, and insertResult opens its own transaction around deleteBeforeInsertThemeSet and
 * the insert, so replacing a theme's row either fully commits or fully rolls back. No error
 * reaches the caller: failures are logged through DebugPrint and become an empty or partial list,
 * false, or 0.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvelix.evine.who.db.vo.TbAndrThemeDownlistVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * 다운받은 테마 목록에 대한 데이터 베이스 처리
 * 
 */
public class TbAndrThemeDownListDAO extends BaseDAO {

    /* 클래스명 */
    private static final String CLASS_NAME = "TbAndrThemeDownListDAO";

    // Methods
    /**
     * 생성자
     * 
     * @param db
     */
    public TbAndrThemeDownListDAO(SQLiteDatabase db) {
        // Every method below sends its statements through the inherited _db; none of them opens or
        // closes the database.
        super(db);
    }

    /**
     * 다운받은 테마 전체 목록을 가져온다.
     * 
     */
    public ArrayList<TbAndrThemeDownlistVO> selectTB_ANDR_THEME_DOWNLIST() {
        // The list is created before the query, so an empty table or a failure at any point still
        // returns a non-null list, and rows read before a failure stay in it.
        ArrayList<TbAndrThemeDownlistVO> list = new ArrayList<TbAndrThemeDownlistVO>();
        // Declared outside the try so the finally block can close the cursor even when a later
        // read throws; it stays null if rawQuery itself fails.
        Cursor mCursor = null;

        try {
            // The column order in this SELECT fixes the indexes 0 to 37 read below. Adding,
            // removing or moving a column here without shifting every getString index would put
            // values into the wrong VO fields. The query has no placeholders, so null is passed as
            // its arguments.
            mCursor = _db.rawQuery("SELECT theme_no, theme_nm, description, theme_type, theme_content, theme_ver, period_flg, period_of_use, download_date, period_end, download_dir, price_flg, price, app_req_ver,background_color, telno_color, telno_fontsize, teltype_color, teltype_fontsize, telinfo_color, telinfo_fontsize, telsubinfo_color, telsubinfo_fontsize, like_color, like_fontsize, dislike_color, dislike_fontsize, likeb_color, likeb_fontsize, dislikeb_color, dislikeb_fontsize,linker_color, linker_fontsize, line_color, content_color, content_fontsize, contenttitle_color, contenttitle_fontsize  FROM TB_ANDR_THEME_DOWNLIST",
                    null);

            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the call returns false after the last row; an empty result skips the loop.
            while (mCursor.moveToNext()) {
                // A fresh object is made for each row, because every one is kept in the list.
                TbAndrThemeDownlistVO vo = new TbAndrThemeDownlistVO();

                // Every column is read as text, and a SQL NULL comes back as null.
                String theme_no = mCursor.getString(0); /* 테마번호 */
                String theme_nm = mCursor.getString(1); /* 테마명 */
                String description = mCursor.getString(2); /* 테마설명 */
                String theme_type = mCursor.getString(3); /* 테마타입 */
                String theme_content = mCursor.getString(4); /* 테마종류 */
                String theme_ver = mCursor.getString(5); /* 테마버전 */
                String period_flg = mCursor.getString(6); /* 기간사용유무 */
                String period_of_use = mCursor.getString(7); /* 사용기간 */
                String download_date = mCursor.getString(8); /* 다운로드일시 */
                String period_end = mCursor.getString(9); /* 사용기간종료일시 */
                String download_dir = mCursor.getString(10); /* 테마경로 */
                String price_flg = mCursor.getString(11); /* 가격유무 */
                String price = mCursor.getString(12); /* 가격 */
                String app_req_ver = mCursor.getString(13); /*  최소 요구 폰아이 버전 */

                // Indexes 14 to 37 are copied as stored strings, with no parsing or range check
                // here.
                String backgroundColor = mCursor.getString(14); /* 배경 이미지 컬러_색 */
                String telnoColor = mCursor.getString(15); /* 전화번호_색 */
                String telnoSize = mCursor.getString(16); /* 전화번호_크기 */
                String teltypeColor = mCursor.getString(17); /* 타입표시(휴대전화 vs 자택 등)_색 */
                String teltypeSize = mCursor.getString(18); /* 타입표시(휴대전화 vs 자택 등)_크기 */
                String telinfoColor = mCursor.getString(19); /* 이름_색 */
                String telinfoSize = mCursor.getString(20); /* 이름_크기 */
                String telsubinfoColor = mCursor.getString(21); /* 전화번호두번째표시_색 */
                String telsubinfoSize = mCursor.getString(22); /* 전화번호두번째표시_크기 */

                String likeColor = mCursor.getString(23); /* 엄지손가락(찬성)_색 */
                String likeSize = mCursor.getString(24); /* 엄지손가락(찬성)_크기 */
                String dislikeColor = mCursor.getString(25); /* 새끼손가락(반대)_색 */
                String dislikeSize = mCursor.getString(26); /* 새끼손가락(반대)_크기 */
                String likeBColor = mCursor.getString(27); /* 엄지손가락 클릭시_색 */
                String likeBSize = mCursor.getString(28); /* 엄지손가락 클릭시_크기 */
                String dislikeBColor = mCursor.getString(29); /* 새끼손가락 클릭시_색 */
                String dislikeBSize = mCursor.getString(30); /* 새끼손가락 클릭시_크기 */

                String linkerColor = mCursor.getString(31); /* 카톡링커등 링크_색 */
                String linkerSize = mCursor.getString(32); /* 카톡링커등 링크_크기 */
                String lineColor = mCursor.getString(33); /* 엄지,새끼손의 중앙의 라인_색 */
                String contentColor = mCursor.getString(34); /* 내용_색 */
                String contentSize = mCursor.getString(35); /* 내용_크기 */
                String contenttitleColor = mCursor.getString(36); /* 내용타이틀_색 */
                String contenttitleSize = mCursor.getString(37); /* 내용타이틀_크기 */

                // The VO fields carry the same names as the table columns. This copy must stay in
                // step with the SELECT above and with the ContentValues keys in insert and
                // insertResult.
                vo.theme_no = theme_no;
                vo.theme_nm = theme_nm;
                vo.description = description;
                vo.theme_type = theme_type;
                vo.theme_content = theme_content;
                vo.theme_ver = theme_ver;
                vo.period_flg = period_flg;
                vo.period_of_use = period_of_use;
                vo.download_date = download_date;
                vo.period_end = period_end;
                vo.download_dir = download_dir;
                vo.price_flg = price_flg;
                vo.price = price;
                vo.app_req_ver = app_req_ver;

                vo.background_color = backgroundColor;
                vo.telno_color = telnoColor;
                vo.telno_fontsize = telnoSize;
                vo.teltype_color = teltypeColor;
                vo.teltype_fontsize = teltypeSize;
                vo.telinfo_color = telinfoColor;
                vo.telinfo_fontsize = telinfoSize;
                vo.telsubinfo_color = telsubinfoColor;
                vo.telsubinfo_fontsize = telsubinfoSize;

                vo.like_color = likeColor;
                vo.like_fontsize = likeSize;
                vo.dislike_color = dislikeColor;
                vo.dislike_fontsize = dislikeSize;
                vo.likeb_color = likeBColor;
                vo.likeb_fontsize = likeBSize;
                vo.dislikeb_color = dislikeBColor;
                vo.dislikeb_fontsize = dislikeBSize;

                vo.linker_color = linkerColor;
                vo.linker_fontsize = linkerSize;
                vo.line_color = lineColor;
                vo.content_color = contentColor;
                vo.content_fontsize = contentSize;
                vo.contenttitle_color = contenttitleColor;
                vo.contenttitle_fontsize = contenttitleSize;

                // A row is added only after all 38 reads have succeeded, so a row that fails
                // partway is not added.
                list.add(vo);
            }
        } catch (Exception e) {
            // Any exception, including a missing table or column, is logged at debug level and
            // swallowed, so the caller cannot tell a failure from an empty table.
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_THEME_DOWNLIST error", Log.DEBUG);
        } finally {
            // Closing in finally releases the cursor on both the normal and the error path; the
            // null check covers a failure inside rawQuery.
            if (mCursor != null)
                mCursor.close();
        }
        // Zero or more VOs in the order SQLite returned them; this query has no ORDER BY, so that
        // order is not fixed.
        return list;
    }

    /**
     * 테마번호 만을 가지고(themeNo) 테마 목록을 가져온다. selectThemeNo_TB_ANDR_THEME_DOWNLIST
     * 
     */
    public ArrayList<TbAndrThemeDownlistVO> selectThemeNo_TB_ANDR_THEME_DOWNLIST(String themeNo) {
        // Same reading steps as selectTB_ANDR_THEME_DOWNLIST, but only rows whose theme_no equals
        // themeNo are returned. With no match the list is empty, and if several rows share that
        // theme_no, each of them is returned.
        ArrayList<TbAndrThemeDownlistVO> list = new ArrayList<TbAndrThemeDownlistVO>();
        Cursor mCursor = null;

        try {
            // The ? placeholder is filled from themeNo when the query is bound, so the value is
            // compared as data rather than spliced into the SQL text. The column list must match
            // the other two readers and the indexes below.
            String sql = "SELECT theme_no, theme_nm, description, theme_type, theme_content, theme_ver, period_flg, period_of_use, download_date, period_end, download_dir, price_flg, price, app_req_ver,background_color, telno_color, telno_fontsize, teltype_color, teltype_fontsize, telinfo_color, telinfo_fontsize, telsubinfo_color, telsubinfo_fontsize, like_color, like_fontsize, dislike_color, dislike_fontsize, likeb_color, likeb_fontsize, dislikeb_color, dislikeb_fontsize,linker_color, linker_fontsize, line_color, content_color, content_fontsize, contenttitle_color, contenttitle_fontsize  FROM TB_ANDR_THEME_DOWNLIST WHERE theme_no=?";
            // The argument array must hold exactly one entry per ? in the SQL; here that is one.
            mCursor = _db.rawQuery(sql, new String[] { themeNo });

            while (mCursor.moveToNext()) {
                TbAndrThemeDownlistVO vo = new TbAndrThemeDownlistVO();

                String theme_no = mCursor.getString(0); /* 테마번호 */
                String theme_nm = mCursor.getString(1); /* 테마명 */
                String description = mCursor.getString(2); /* 테마설명 */
                String theme_type = mCursor.getString(3); /* 테마타입 */
                String theme_content = mCursor.getString(4); /* 테마종류 */
                String theme_ver = mCursor.getString(5); /* 테마버전 */
                String period_flg = mCursor.getString(6); /* 기간사용유무 */
                String period_of_use = mCursor.getString(7); /* 사용기간 */
                String download_date = mCursor.getString(8); /* 다운로드일시 */
                String period_end = mCursor.getString(9); /* 사용기간종료일시 */
                String download_dir = mCursor.getString(10); /* 테마경로 */
                String price_flg = mCursor.getString(11); /* 가격유무 */
                String price = mCursor.getString(12); /* 가격 */
                String app_req_ver = mCursor.getString(13); /*  최소 요구 폰아이 버전 */

                String backgroundColor = mCursor.getString(14); /* 배경 이미지 컬러_색 */
                String telnoColor = mCursor.getString(15); /* 전화번호_색 */
                String telnoSize = mCursor.getString(16); /* 전화번호_크기 */
                String teltypeColor = mCursor.getString(17); /* 타입표시(휴대전화 vs 자택 등)_색 */
                String teltypeSize = mCursor.getString(18); /* 타입표시(휴대전화 vs 자택 등)_크기 */
                String telinfoColor = mCursor.getString(19); /* 이름_색 */
                String telinfoSize = mCursor.getString(20); /* 이름_크기 */
                String telsubinfoColor = mCursor.getString(21); /* 전화번호두번째표시_색 */
                String telsubinfoSize = mCursor.getString(22); /* 전화번호두번째표시_크기 */

                String likeColor = mCursor.getString(23); /* 엄지손가락(찬성)_색 */
                String likeSize = mCursor.getString(24); /* 엄지손가락(찬성)_크기 */
                String dislikeColor = mCursor.getString(25); /* 새끼손가락(반대)_색 */
                String dislikeSize = mCursor.getString(26); /* 새끼손가락(반대)_크기 */
                String likeBColor = mCursor.getString(27); /* 엄지손가락 클릭시_색 */
                String likeBSize = mCursor.getString(28); /* 엄지손가락 클릭시_크기 */
                String dislikeBColor = mCursor.getString(29); /* 새끼손가락 클릭시_색 */
                String dislikeBSize = mCursor.getString(30); /* 새끼손가락 클릭시_크기 */

                String linkerColor = mCursor.getString(31); /* 카톡링커등 링크_색 */
                String linkerSize = mCursor.getString(32); /* 카톡링커등 링크_크기 */
                String lineColor = mCursor.getString(33); /* 엄지,새끼손의 중앙의 라인_색 */
                String contentColor = mCursor.getString(34); /* 내용_색 */
                String contentSize = mCursor.getString(35); /* 내용_크기 */
                String contenttitleColor = mCursor.getString(36); /* 내용타이틀_색 */
                String contenttitleSize = mCursor.getString(37); /* 내용타이틀_크기 */

                vo.theme_no = theme_no;
                vo.theme_nm = theme_nm;
                vo.description = description;
                vo.theme_type = theme_type;
                vo.theme_content = theme_content;
                vo.theme_ver = theme_ver;
                vo.period_flg = period_flg;
                vo.period_of_use = period_of_use;
                vo.download_date = download_date;
                vo.period_end = period_end;
                vo.download_dir = download_dir;
                vo.price_flg = price_flg;
                vo.price = price;
                vo.app_req_ver = app_req_ver;

                vo.background_color = backgroundColor;
                vo.telno_color = telnoColor;
                vo.telno_fontsize = telnoSize;
                vo.teltype_color = teltypeColor;
                vo.teltype_fontsize = teltypeSize;
                vo.telinfo_color = telinfoColor;
                vo.telinfo_fontsize = telinfoSize;
                vo.telsubinfo_color = telsubinfoColor;
                vo.telsubinfo_fontsize = telsubinfoSize;

                vo.like_color = likeColor;
                vo.like_fontsize = likeSize;
                vo.dislike_color = dislikeColor;
                vo.dislike_fontsize = dislikeSize;
                vo.likeb_color = likeBColor;
                vo.likeb_fontsize = likeBSize;
                vo.dislikeb_color = dislikeBColor;
                vo.dislikeb_fontsize = dislikeBSize;

                vo.linker_color = linkerColor;
                vo.linker_fontsize = linkerSize;
                vo.line_color = lineColor;
                vo.content_color = contentColor;
                vo.content_fontsize = contentSize;
                vo.contenttitle_color = contenttitleColor;
                vo.contenttitle_fontsize = contenttitleSize;

                // Appended in cursor order, after all 38 fields of the row are set.
                list.add(vo);
            }
        } catch (Exception e) {
            // The error is logged under this method's own name and swallowed, leaving whatever
            // rows were already read.
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectThemeNo_TB_ANDR_THEME_DOWNLIST error",
                    Log.DEBUG);
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        // An empty list means either that no row had this theme_no or that an error occurred, and
        // the caller cannot distinguish the two.
        return list;
    }

    /**
     * 전체 테마 목록을 다운로드된 날짜별로 정렬하여 가져온다.
     * 
     */
    public ArrayList<TbAndrThemeDownlistVO> selectTB_ANDR_THEME_DOWNLIST_orderBy_downloadDate_desc() {
        // Reads the same 38 columns as the other two readers, sorted so that the largest
        // download_date comes first.
        ArrayList<TbAndrThemeDownlistVO> list = new ArrayList<TbAndrThemeDownlistVO>();
        Cursor mCursor = null;

        try {
            // ORDER BY download_date DESC compares the stored values by SQLite's rules for their
            // type. For text the comparison goes character by character, so newest-first holds
            // only if every value uses the same fixed-width layout. NULL sorts below every other
            // value, so rows without a download_date come last, and rows with equal values come
            // back in no set order.
            mCursor = _db.rawQuery("SELECT theme_no, theme_nm, description, theme_type, theme_content, theme_ver, period_flg, period_of_use, download_date, period_end, download_dir, price_flg, price, app_req_ver, background_color, telno_color, telno_fontsize, teltype_color, teltype_fontsize, telinfo_color, telinfo_fontsize, telsubinfo_color, telsubinfo_fontsize, like_color, like_fontsize, dislike_color, dislike_fontsize, likeb_color, likeb_fontsize, dislikeb_color, dislikeb_fontsize, linker_color, linker_fontsize, line_color, content_color, content_fontsize, contenttitle_color, contenttitle_fontsize FROM TB_ANDR_THEME_DOWNLIST ORDER BY download_date DESC",
                    null);

            // Walks the already sorted result from first to last.
            while (mCursor.moveToNext()) {
                TbAndrThemeDownlistVO vo = new TbAndrThemeDownlistVO();

                String theme_no = mCursor.getString(0); /* 테마번호 */
                String theme_nm = mCursor.getString(1); /* 테마명 */
                String description = mCursor.getString(2); /* 테마설명 */
                String theme_type = mCursor.getString(3); /* 테마타입 */
                String theme_content = mCursor.getString(4); /* 테마종류 */
                String theme_ver = mCursor.getString(5); /* 테마버전 */
                String period_flg = mCursor.getString(6); /* 기간사용유무 */
                String period_of_use = mCursor.getString(7); /* 사용기간 */
                String download_date = mCursor.getString(8); /* 다운로드일시 */
                String period_end = mCursor.getString(9); /* 사용기간종료일시 */
                String download_dir = mCursor.getString(10); /* 테마경로 */
                String price_flg = mCursor.getString(11); /* 가격유무 */
                String price = mCursor.getString(12); /* 가격 */
                String app_req_ver = mCursor.getString(13); /*  최소 요구 폰아이 버전 */

                String backgroundColor = mCursor.getString(14); /* 배경 이미지 컬러_색 */
                String telnoColor = mCursor.getString(15); /* 전화번호_색 */
                String telnoSize = mCursor.getString(16); /* 전화번호_크기 */
                String teltypeColor = mCursor.getString(17); /* 타입표시(휴대전화 vs 자택 등)_색 */
                String teltypeSize = mCursor.getString(18); /* 타입표시(휴대전화 vs 자택 등)_크기 */
                String telinfoColor = mCursor.getString(19); /* 이름_색 */
                String telinfoSize = mCursor.getString(20); /* 이름_크기 */
                String telsubinfoColor = mCursor.getString(21); /* 전화번호두번째표시_색 */
                String telsubinfoSize = mCursor.getString(22); /* 전화번호두번째표시_크기 */

                String likeColor = mCursor.getString(23); /* 엄지손가락(찬성)_색 */
                String likeSize = mCursor.getString(24); /* 엄지손가락(찬성)_크기 */
                String dislikeColor = mCursor.getString(25); /* 새끼손가락(반대)_색 */
                String dislikeSize = mCursor.getString(26); /* 새끼손가락(반대)_크기 */
                String likeBColor = mCursor.getString(27); /* 엄지손가락 클릭시_색 */
                String likeBSize = mCursor.getString(28); /* 엄지손가락 클릭시_크기 */
                String dislikeBColor = mCursor.getString(29); /* 새끼손가락 클릭시_색 */
                String dislikeBSize = mCursor.getString(30); /* 새끼손가락 클릭시_크기 */

                String linkerColor = mCursor.getString(31); /* 카톡링커등 링크_색 */
                String linkerSize = mCursor.getString(32); /* 카톡링커등 링크_크기 */
                String lineColor = mCursor.getString(33); /* 엄지,새끼손의 중앙의 라인_색 */
                String contentColor = mCursor.getString(34); /* 내용_색 */
                String contentSize = mCursor.getString(35); /* 내용_크기 */
                String contenttitleColor = mCursor.getString(36); /* 내용타이틀_색 */
                String contenttitleSize = mCursor.getString(37); /* 내용타이틀_크기 */

                vo.theme_no = theme_no;
                vo.theme_nm = theme_nm;
                vo.description = description;
                vo.theme_type = theme_type;
                vo.theme_content = theme_content;
                vo.theme_ver = theme_ver;
                vo.period_flg = period_flg;
                vo.period_of_use = period_of_use;
                vo.download_date = download_date;
                vo.period_end = period_end;
                vo.download_dir = download_dir;
                vo.price_flg = price_flg;
                vo.price = price;
                vo.app_req_ver = app_req_ver;

                vo.background_color = backgroundColor;
                vo.telno_color = telnoColor;
                vo.telno_fontsize = telnoSize;
                vo.teltype_color = teltypeColor;
                vo.teltype_fontsize = teltypeSize;
                vo.telinfo_color = telinfoColor;
                vo.telinfo_fontsize = telinfoSize;
                vo.telsubinfo_color = telsubinfoColor;
                vo.telsubinfo_fontsize = telsubinfoSize;

                vo.like_color = likeColor;
                vo.like_fontsize = likeSize;
                vo.dislike_color = dislikeColor;
                vo.dislike_fontsize = dislikeSize;
                vo.likeb_color = likeBColor;
                vo.likeb_fontsize = likeBSize;
                vo.dislikeb_color = dislikeBColor;
                vo.dislikeb_fontsize = dislikeBSize;

                vo.linker_color = linkerColor;
                vo.linker_fontsize = linkerSize;
                vo.line_color = lineColor;
                vo.content_color = contentColor;
                vo.content_fontsize = contentSize;
                vo.contenttitle_color = contenttitleColor;
                vo.contenttitle_fontsize = contenttitleSize;

                // Appending in cursor order keeps the sort, so index 0 holds the row with the
                // largest download_date.
                list.add(vo);
            }
        } catch (Exception e) {
            // The log message matches the one in selectTB_ANDR_THEME_DOWNLIST, so the log line
            // alone does not show which of the two readers failed.
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_THEME_DOWNLIST error", Log.DEBUG);
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return list;
    }

    /**
     * 다운받은 전체 테마 목록을 삭제한다.
     * 
     */
    public void delete() {
        // The outer catch handles anything thrown by beginTransaction or endTransaction, which the
        // inner catch does not cover.
        try {
            // If _db is already inside a transaction, this one nests within it, and its outcome
            // decides whether the outer one can commit.
            _db.beginTransaction();

            try {
                // A null where clause with null arguments matches every row, so the whole table is
                // emptied; an already empty table is not an error.
                _db.delete("TB_ANDR_THEME_DOWNLIST", null, null);
                // Without this mark, endTransaction would roll the delete back.
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                // A SQLException skips the mark above, so the rows stay in place and the failure
                // is only logged.
                DebugPrint.debugLog("WHO", CLASS_NAME + " delete error", Log.DEBUG);
            } finally {
                // Runs on every exit from the inner try, committing when marked and rolling back
                // otherwise.
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * 다운받은 테마 목록 중에서 themeNo와 일치하는 것을 삭제한다. deleteMyTheme
     * 
     */
    public boolean deleteMyTheme(String themeNo) {
        // Stays false unless at least one row is actually removed and the transaction is marked.
        boolean result = false;
        try {
            // When this runs inside an enclosing transaction, leaving it unmarked makes that outer
            // transaction roll back when it ends, even if the outer one is marked successful.
            _db.beginTransaction();

            try {
                // delete returns the number of rows removed, and only a count above zero marks
                // success. For example, two rows with theme_no equal to themeNo give 2, a commit
                // and true, while no match gives 0, no mark and false.
                if (_db.delete("TB_ANDR_THEME_DOWNLIST", "theme_no=?",
                        new String[] { themeNo }) > 0) {
                    _db.setTransactionSuccessful();
                    result = true;
                }
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", CLASS_NAME + " deleteMyTheme error", Log.DEBUG);
            } finally {
                // On the zero-match path nothing was changed, so ending without the mark has no
                // effect on this table unless an outer transaction is open.
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
        // true means at least one row was deleted and marked for commit; false covers both no
        // match and any caught error.
        return result;
    }

    /**
     * DB에 입력전에 같은 테마번호의 테마가 있을 경우 삭제한다. 테마세팅 저장 데이터 받을 때 작업 deleteBeforeInsertThemeSet
     * 
     */
    public boolean deleteBeforeInsertThemeSet(String themeNo) {
        // Returns true once the delete runs without throwing, whether it removed zero, one or
        // several rows, and false only after a caught exception.
        try {
            // insertResult calls this while its own transaction is open, so here it starts a
            // nested transaction.
            _db.beginTransaction();
            try {
                // The transaction is marked successful whether or not a row matched, so that an
                // enclosing transaction is not rolled back. With zero matches nothing is removed.
                _db.delete("TB_ANDR_THEME_DOWNLIST", "theme_no=?", new String[] { themeNo });
                _db.setTransactionSuccessful();
                // The return value is fixed here, but the finally block still ends the nested
                // transaction before the caller receives true.
                return true;
            } catch (SQLException e) {
                // The nested transaction is left unmarked, so in a call from insertResult the
                // enclosing transaction cannot commit either.
                DebugPrint.debugLog("WHO", CLASS_NAME + " deleteMyTheme error", Log.DEBUG);
            } finally {
                // Runs before either return, so the nested transaction is always closed before
                // control goes back to the caller.
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
        // Reached only after a caught exception, so false always means the delete did not
        // complete.
        return false;
    }

    /**
     * 받은 테마 세팅 값을 해당 테이블에 입력해 넣는다. insert
     * 
     */
    public void insert(TbAndrThemeDownlistVO vo) {
        // Builds one row from vo and writes it in its own transaction. Unlike insertResult, it
        // leaves in place any existing row with the same theme_no. A null vo throws at the first
        // field read and is caught by the outer handler before any transaction starts.
        try {
            ContentValues values = new ContentValues();

            // Keys must match the column names used in the SELECTs. A null field is stored as SQL
            // NULL, and a key naming a column the table lacks makes the insert fail.
            values.put("theme_no", vo.theme_no);
            values.put("theme_nm", vo.theme_nm);
            values.put("description", vo.description);
            values.put("theme_type", vo.theme_type);
            values.put("theme_content", vo.theme_content);
            values.put("theme_ver", vo.theme_ver);
            values.put("period_flg", vo.period_flg);
            values.put("period_of_use", vo.period_of_use);
            values.put("download_date", vo.download_date);
            values.put("period_end", vo.period_end);
            values.put("download_dir", vo.download_dir);
            values.put("price_flg", vo.price_flg);
            values.put("price", vo.price);
            values.put("app_req_ver", vo.app_req_ver);

            values.put("background_color", vo.background_color);
            values.put("telno_color", vo.telno_color);
            values.put("telno_fontsize", vo.telno_fontsize);
            values.put("teltype_color", vo.teltype_color);
            values.put("teltype_fontsize", vo.teltype_fontsize);
            values.put("telinfo_color", vo.telinfo_color);
            values.put("telinfo_fontsize", vo.telinfo_fontsize);
            values.put("telsubinfo_color", vo.telsubinfo_color);
            values.put("telsubinfo_fontsize", vo.telsubinfo_fontsize);

            values.put("like_color", vo.like_color);
            values.put("like_fontsize", vo.like_fontsize);
            values.put("dislike_color", vo.dislike_color);
            values.put("dislike_fontsize", vo.dislike_fontsize);
            values.put("likeb_color", vo.likeb_color);
            values.put("likeb_fontsize", vo.likeb_fontsize);
            values.put("dislikeb_color", vo.dislikeb_color);
            values.put("dislikeb_fontsize", vo.dislikeb_fontsize);

            values.put("linker_color", vo.linker_color);
            values.put("linker_fontsize", vo.linker_fontsize);
            values.put("line_color", vo.line_color);
            values.put("content_color", vo.content_color);
            values.put("content_fontsize", vo.content_fontsize);
            values.put("contenttitle_color", vo.contenttitle_color);
            values.put("contenttitle_fontsize", vo.contenttitle_fontsize);

            // The transaction starts only after the ContentValues is complete, so a failure while
            // building it leaves no transaction open.
            _db.beginTransaction();

            try {
                // The returned row id is not checked. SQLiteDatabase.insert returns -1 instead of
                // throwing on most SQL errors, so this method gives the caller no sign of whether
                // a row was written.
                _db.insert("TB_ANDR_THEME_DOWNLIST", null, values);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", "TbAndrThemeDownlistVO insert error", Log.DEBUG);
            } finally {
                // Closes the transaction on every path, committing only when the mark above was
                // reached.
                _db.endTransaction();
            }
        } catch (Exception e) {
            // Catches failures outside the inner try, such as a null vo or an error from
            // beginTransaction or endTransaction.
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * 받은 테마 세팅 값을 해당 테이블에 입력을 시도한다. 같은 테마번호는 먼저 삭제한다. insertResult
     * 
     */
    public int insertResult(TbAndrThemeDownlistVO vo) {
        // 0 means nothing was committed; 1 means every old row for vo.theme_no was replaced by the
        // new row. No other value is returned.
        int result = 0;
        try {
            // Same column mapping as insert, and the two lists must be kept identical.
            ContentValues values = new ContentValues();

            values.put("theme_no", vo.theme_no);
            values.put("theme_nm", vo.theme_nm);
            values.put("description", vo.description);
            values.put("theme_type", vo.theme_type);
            values.put("theme_content", vo.theme_content);
            values.put("theme_ver", vo.theme_ver);
            values.put("period_flg", vo.period_flg);
            values.put("period_of_use", vo.period_of_use);
            values.put("download_date", vo.download_date);
            values.put("period_end", vo.period_end);
            values.put("download_dir", vo.download_dir);
            values.put("price_flg", vo.price_flg);
            values.put("price", vo.price);
            values.put("app_req_ver", vo.app_req_ver);

            values.put("background_color", vo.background_color);
            values.put("telno_color", vo.telno_color);
            values.put("telno_fontsize", vo.telno_fontsize);
            values.put("teltype_color", vo.teltype_color);
            values.put("teltype_fontsize", vo.teltype_fontsize);
            values.put("telinfo_color", vo.telinfo_color);
            values.put("telinfo_fontsize", vo.telinfo_fontsize);
            values.put("telsubinfo_color", vo.telsubinfo_color);
            values.put("telsubinfo_fontsize", vo.telsubinfo_fontsize);

            values.put("like_color", vo.like_color);
            values.put("like_fontsize", vo.like_fontsize);
            values.put("dislike_color", vo.dislike_color);
            values.put("dislike_fontsize", vo.dislike_fontsize);
            values.put("likeb_color", vo.likeb_color);
            values.put("likeb_fontsize", vo.likeb_fontsize);
            values.put("dislikeb_color", vo.dislikeb_color);
            values.put("dislikeb_fontsize", vo.dislikeb_fontsize);

            values.put("linker_color", vo.linker_color);
            values.put("linker_fontsize", vo.linker_fontsize);
            values.put("line_color", vo.line_color);
            values.put("content_color", vo.content_color);
            values.put("content_fontsize", vo.content_fontsize);
            values.put("contenttitle_color", vo.contenttitle_color);
            values.put("contenttitle_fontsize", vo.contenttitle_fontsize);

            // The delete and the insert below run in one enclosing transaction. If the insert
            // fails or throws, the row removed by deleteBeforeInsertThemeSet is restored and the
            // method returns 0.
            _db.beginTransaction();
            try {
                // The && short-circuits, so if deleteBeforeInsertThemeSet returns false the insert
                // is never tried. insert returns the new row id or -1, and the > 0L test separates
                // the two. For example, with one existing row for the theme_no, the delete removes
                // it and insert returns a positive id such as 7, so result becomes 1; a return of
                // -1 leaves the transaction unmarked.
                if (deleteBeforeInsertThemeSet(vo.theme_no)
                        && _db.insert("TB_ANDR_THEME_DOWNLIST", null, values) > 0L) {
                    // The commit needs this outer mark as well as the nested delete's mark; the
                    // nested mark alone does not commit anything.
                    _db.setTransactionSuccessful();
                    result = 1;
                }
            } catch (SQLException e) {
                // Logged with the same text as insert. result stays 0 and the transaction is left
                // unmarked.
                DebugPrint.debugLog("WHO", "TbAndrThemeDownlistVO insert error", Log.DEBUG);
            } finally {
                // Ends the outer transaction, and only at this point does the nested delete become
                // permanent or get undone together with the insert.
                _db.endTransaction();
            }
        } catch (Exception e) {
            // Also reached for a null vo, which fails while the ContentValues is being built,
            // before any transaction or delete happens.
            DebugPrint.exceptionPrint("WHO", e);
        }
        // Stays 0 on every failure path and becomes 1 only after the mark at the successful
        // insert.
        return result;
    }
}
