/*
 * Stores and reads the smart-block settings in three SQLite tables through the inherited _db
 * handle: a master table holding one main flag and three sub flags, a keyword table where code_flg
 * "0" marks block entries and "1" marks except entries, and a recent-keyword table kept to about
 * ten rows. Each write runs in its own transaction, and the single-row writers delete the master
 * table before inserting, so the master table is left with one row. Failures are caught and
 * logged, never thrown: reads fall back to null, an empty value, 0 or true, and writes return 0.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrSmartBlockVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrSmartBlockDAO extends BaseDAO {
    private static final String CLASS_NAME = "TbAndrSmartBlockDAO";

    /**
     * The handle goes to the base class and is used through the inherited _db field; no method
     * here opens or closes the database itself.
     */
    public TbAndrSmartBlockDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Returns main_flg from the first master row, or null when the table is empty or the query
     * fails.
     */
    public String selectTB_ANDR_SMARTBLOCK_MST() {
        ArrayList arrayList = new ArrayList();
        TbAndrSmartBlockVO vo = null;
        Cursor cursor = null;
        String main_flg = null;

        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SELECT main_flg FROM TB_ANDR_SMARTBLOCK_MST");

            cursor = _db.rawQuery(stringBuilder.toString(), null);

            // Only the first row is read, which is enough because the insert methods below delete
            // the table before adding their one row.
            if (cursor.moveToNext()) {
                vo = new TbAndrSmartBlockVO();
                main_flg = cursor.getString(0);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "selectTB_ANDR_SMARTBLOCK_MST  error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return main_flg;
    }

    /**
     * Returns the main and three sub flags of the first master row in one object.
     */
    public TbAndrSmartBlockVO selectTB_ANDR_SMARTBLOCK_MST_VO() {
        ArrayList arrayList = new ArrayList();
        // The object is built before the query, so callers get a non-null object even when the
        // table is empty or the read fails; its flag fields then stay at whatever the value
        // object's constructor leaves.
        TbAndrSmartBlockVO vo = new TbAndrSmartBlockVO();
        Cursor cursor = null;
        String main_flg = null;
        String sub_flg1 = null;
        String sub_flg2 = null;
        String sub_flg3 = null;

        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SELECT main_flg, sub_flg1, sub_flg2, sub_flg3 FROM TB_ANDR_SMARTBLOCK_MST");

            cursor = _db.rawQuery(stringBuilder.toString(), null);

            if (cursor.moveToNext()) {
                main_flg = cursor.getString(0);
                sub_flg1 = cursor.getString(1);
                sub_flg2 = cursor.getString(2);
                sub_flg3 = cursor.getString(3);
                vo.main_flg = main_flg;
                vo.sub_flg1 = sub_flg1;
                vo.sub_flg2 = sub_flg2;
                vo.sub_flg3 = sub_flg3;
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "selectTB_ANDR_SMARTBLOCK_MST_VO  error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return vo;
    }

    /**
     * Tells whether the main flag is switched on, returning true only when the first master row
     * holds exactly "1"; an empty table, a null value, any other string or a query error all give
     * false.
     */
    public boolean selectTB_ANDR_SMARTBLOCK_MST_CHKUSE() {
        ArrayList arrayList = new ArrayList();
        TbAndrSmartBlockVO vo = new TbAndrSmartBlockVO();
        Cursor cursor = null;
        boolean isUse = false;
        String main_flg = null;

        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SELECT main_flg, sub_flg1, sub_flg2, sub_flg3 FROM TB_ANDR_SMARTBLOCK_MST");

            cursor = _db.rawQuery(stringBuilder.toString(), null);

            if (cursor.moveToNext()) {
                main_flg = cursor.getString(0);
                // "1".equals is false for null and for values like "0" or " 1", so for example a
                // stored "0" returns false.
                if (CommonUtil.isNotNullBlank(main_flg) && "1".equals(main_flg)) {
                    isUse = true;
                }
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "selectTB_ANDR_SMARTBLOCK_MST_VO  error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isUse;
    }

    /**
     * Replaces the whole master table with one row built from the object's four flags and returns
     * 1 on success, 0 otherwise.
     */
    public int insert_SMARTBLOCK_MAIN_VO(TbAndrSmartBlockVO tbAndrSmartBlockVO) {
        int insertFlag = 0;

        try {
            ContentValues cv = new ContentValues();
            // Each flag passes through CommonUtil.chgNullToEmpStr before it is stored, unlike
            // insert_SMARTBLOCK_MAIN_FLG, which writes its value unchanged.
            cv.put("main_flg", CommonUtil.chgNullToEmpStr(tbAndrSmartBlockVO.main_flg));
            cv.put("sub_flg1", CommonUtil.chgNullToEmpStr(tbAndrSmartBlockVO.sub_flg1));
            cv.put("sub_flg2", CommonUtil.chgNullToEmpStr(tbAndrSmartBlockVO.sub_flg2));
            cv.put("sub_flg3", CommonUtil.chgNullToEmpStr(tbAndrSmartBlockVO.sub_flg3));

            _db.beginTransaction();

            try {
                // delete_SMARTBLOCK_MST opens a nested transaction inside this one; SQLite on
                // Android commits nested work only when the outer transaction is marked
                // successful, so the old row is kept if this insert fails.
                delete_SMARTBLOCK_MST();
                // insert returns the new row id or -1 on failure, so only a positive id marks the
                // transaction successful.
                if (_db.insert("TB_ANDR_SMARTBLOCK_MST", null, cv) > 0L) {
                    _db.setTransactionSuccessful();
                    insertFlag = 1;
                }
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "insert_SMARTBLOCK_MAIN_FLG error", 3);
            } finally {
                // Ending without setTransactionSuccessful rolls back both the delete and the
                // insert, leaving the previous settings in place.
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }

        return insertFlag;
    }

    /**
     * Replaces the master table with a row that sets only main_flg and returns 1 on success, 0
     * otherwise.
     */
    public int insert_SMARTBLOCK_MAIN_FLG(String main_flg) {
        int insertFlag = 0;

        try {
            ContentValues cv = new ContentValues();
            // The sub flag columns are left out, so the new row gets whatever the table gives
            // unset columns and earlier sub flags are lost with the deleted row.
            cv.put("main_flg", main_flg);

            _db.beginTransaction();

            try {
                delete_SMARTBLOCK_MST();
                if (_db.insert("TB_ANDR_SMARTBLOCK_MST", null, cv) > 0L) {
                    _db.setTransactionSuccessful();
                    insertFlag = 1;
                }
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "insert_SMARTBLOCK_MAIN_FLG error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }

        return insertFlag;
    }

    /**
     * Removes every master row; when called from the insert methods its transaction is nested and
     * takes effect only if the outer one commits.
     */
    public void delete_SMARTBLOCK_MST() {
        try {
            _db.beginTransaction();
            try {
                _db.delete("TB_ANDR_SMARTBLOCK_MST", null, null);
                // A null where clause deletes all rows; success is marked even when the table was
                // already empty.
                _db.setTransactionSuccessful();
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "delete_SMARTBLOCK_MST error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }
    }

    /**
     * Returns false when the keyword exists in the keyword table under either flag and true
     * otherwise, so true means the keyword is in neither the block nor the except list.
     */
    public boolean selectTB_ANDR_SMARTBLOCK_SETTING_MST_CHK(String keyword) {
        ArrayList arrayList = new ArrayList();
        String code = null;
        boolean isSmartBlockUse = true;

        Cursor cursor = null;

        try {
            String sql = "SELECT code, code_name, code_flg, reg_date FROM TB_ANDR_SMARTBLOCK_SETTING_MST WHERE code = ?";
            // The keyword is bound as a parameter rather than concatenated into the SQL text.
            cursor = _db.rawQuery(sql, new String[] {keyword});

            // The first row whose code equals the keyword ends the loop; further duplicates do not
            // change the result.
            while (cursor.moveToNext()) {
                code = cursor.getString(0);

                if (CommonUtil.isNotNullBlank(code) && keyword.equals(code)){
                    isSmartBlockUse = false;
                    break;
                }
            }
        } catch (Exception ex) {
            // Any failure, including one from a null keyword, is logged and leaves the default
            // true.
            DebugPrint.debugLog("WHO", "selectTB_ANDR_SMARTBLOCK_SETTING_MST_BLOCKKEYWORD  error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isSmartBlockUse;
    }

    /**
     * Returns false only when a recent-keyword row has code equal to the keyword and also
     * code_name equal to it; otherwise, and on any error, it returns true.
     */
    public boolean selectTB_ANDR_SMARTBLOCK_RECENT_CHK(String keyword) {
        ArrayList arrayList = new ArrayList();
        String code_name = null;
        boolean isSmartBlockUse = true;

        Cursor cursor = null;

        try {
            String sql = "SELECT code, code_name, reg_date FROM TB_ANDR_SMARTBLOCK_RECENT_KEYWORD WHERE code = ?";
            cursor = _db.rawQuery(sql, new String[] {keyword});

            while (cursor.moveToNext()) {
                code_name = cursor.getString(1);

                // The query filters on code but this test reads column 1, code_name, so a row
                // whose code matches but whose code_name differs still leaves the result true.
                if (CommonUtil.isNotNullBlank(code_name) && keyword.equals(code_name)){
                    isSmartBlockUse = false;
                    break;
                }
            }
        } catch (Exception ex) {
            DebugPrint.debugLog("WHO", "selectTB_ANDR_SMARTBLOCK_RECENT_CHK  error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isSmartBlockUse;
    }

    /**
     * Same test as selectTB_ANDR_SMARTBLOCK_SETTING_MST_CHK but limited to code_flg "0" rows:
     * false when the keyword is a block entry, true otherwise or on error.
     */
    public boolean selectTB_ANDR_SMARTBLOCK_BLOCK_CHK(String keyword) {
        ArrayList arrayList = new ArrayList();
        String code = null;
        boolean isSmartBlockUse = true;

        Cursor cursor = null;

        try {
            String sql = "SELECT code, code_name, code_flg, reg_date FROM TB_ANDR_SMARTBLOCK_SETTING_MST WHERE code_flg = '0' AND code = ?";
            cursor = _db.rawQuery(sql, new String[] {keyword});

            while (cursor.moveToNext()) {
                code = cursor.getString(0);

                if (CommonUtil.isNotNullBlank(code) && keyword.equals(code)){
                    isSmartBlockUse = false;
                    break;
                }
            }
        } catch (Exception ex) {
            DebugPrint.debugLog("WHO", "selectTB_ANDR_SMARTBLOCK_BLOCK_CHK  error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isSmartBlockUse;
    }

    /**
     * Same test limited to code_flg "1" rows: false when the keyword is an except entry, true
     * otherwise or on error.
     */
    public boolean selectTB_ANDR_SMARTBLOCK_EXCEPT_CHK(String keyword) {
        ArrayList arrayList = new ArrayList();
        String code = null;
        boolean isSmartBlockUse = true;

        Cursor cursor = null;

        try {
            String sql = "SELECT code, code_name, code_flg, reg_date FROM TB_ANDR_SMARTBLOCK_SETTING_MST WHERE code_flg = '1' AND code = ?";
            cursor = _db.rawQuery(sql, new String[] {keyword});

            while (cursor.moveToNext()) {
                code = cursor.getString(0);

                if (CommonUtil.isNotNullBlank(code) && keyword.equals(code)){
                    isSmartBlockUse = false;
                    break;
                }
            }
        } catch (Exception ex) {
            DebugPrint.debugLog("WHO", "selectTB_ANDR_SMARTBLOCK_BLOCK_CHK  error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isSmartBlockUse;
    }

    /**
     * Lists all block entries (code_flg "0"), newest reg_date first, copying only code and
     * code_name into each object; returns an empty list on error or when none exist.
     */
    public ArrayList<TbAndrSmartBlockVO> selectTB_ANDR_SMARTBLOCK_SETTING_MST_BLOCKKEYWORD() {
        ArrayList arrayList = new ArrayList();
        TbAndrSmartBlockVO tbAndrSmartBlockVO = null;
        String code = null;
        String code_name = null;

        Cursor cursor = null;

        try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT code, code_name, code_flg, reg_date FROM TB_ANDR_SMARTBLOCK_SETTING_MST WHERE code_flg = '0' ORDER BY reg_date DESC");

            cursor = _db.rawQuery(sql.toString(), null);

            // A new object is made for every row so the list entries do not share state.
            while (cursor.moveToNext()) {
                tbAndrSmartBlockVO = new TbAndrSmartBlockVO();
                code = cursor.getString(0);
                code_name = cursor.getString(1);

                tbAndrSmartBlockVO.code = code;
                tbAndrSmartBlockVO.code_name = code_name;

                arrayList.add(tbAndrSmartBlockVO);
            }
        } catch (Exception ex) {
            DebugPrint.debugLog("WHO", "selectTB_ANDR_SMARTBLOCK_SETTING_MST_BLOCKKEYWORD  error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Lists all except entries (code_flg "1") in the same form and order as the block list, or an
     * empty list on error.
     */
    public ArrayList<TbAndrSmartBlockVO> selectTB_ANDR_SMARTBLOCK_SETTING_MST_EXCEPTEYWORD() {
        ArrayList arrayList = new ArrayList();
        TbAndrSmartBlockVO tbAndrSmartBlockVO = null;
        String code = null;
        String code_name = null;

        Cursor cursor = null;

        try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT code, code_name, code_flg, reg_date FROM TB_ANDR_SMARTBLOCK_SETTING_MST WHERE code_flg = '1' ORDER BY reg_date DESC");

            cursor = _db.rawQuery(sql.toString(), null);

            while (cursor.moveToNext()) {
                tbAndrSmartBlockVO = new TbAndrSmartBlockVO();
                code = cursor.getString(0);
                code_name = cursor.getString(1);

                tbAndrSmartBlockVO.code = code;
                tbAndrSmartBlockVO.code_name = code_name;

                arrayList.add(tbAndrSmartBlockVO);
            }
        } catch (Exception ex) {
            DebugPrint.debugLog("WHO", "selectTB_ANDR_SMARTBLOCK_SETTING_MST_EXCEPTEYWORD  error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Lists at most ten recent keywords, newest reg_date first, with code and code_name set;
     * insert_RECENT_KEYWROD relies on the last element being the oldest of these ten.
     */
    public ArrayList<TbAndrSmartBlockVO> selectTB_ANDR_SMARTBLOCK_RECENT_KEYWORD() {
        ArrayList arrayList = new ArrayList();
        TbAndrSmartBlockVO tbAndrSmartBlockVO = null;
        String code = null;
        String code_name = null;

        Cursor cursor = null;

        try {
            // The order follows the stored reg_date values, so it is chronological only if those
            // values sort that way.
            String sql = "SELECT code, code_name, reg_date FROM TB_ANDR_SMARTBLOCK_RECENT_KEYWORD ORDER BY reg_date DESC LIMIT 10";

            cursor = _db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                tbAndrSmartBlockVO = new TbAndrSmartBlockVO();
                code = cursor.getString(0);
                code_name = cursor.getString(1);

                tbAndrSmartBlockVO.code = code;
                tbAndrSmartBlockVO.code_name = code_name;

                arrayList.add(tbAndrSmartBlockVO);
            }
        } catch (Exception ex) {
            DebugPrint.debugLog("WHO", "selectTB_ANDR_SMARTBLOCK_RECENT_KEYWORD  error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Deletes every block entry and returns 1 only if at least one row was removed.
     */
    public int delete_BLOCK_KEYWORD_ALL() {
        int updateFlag = 0;

        try {
            _db.beginTransaction();

            try {
                String [] args = {"0"};

                // With zero rows deleted the transaction is not marked successful and 0 is
                // returned, although nothing failed.
                if (_db.delete("TB_ANDR_SMARTBLOCK_SETTING_MST", "code_flg=?", args) > 0L) {
                    _db.setTransactionSuccessful();
                    updateFlag = 1;
                }
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "delete_BLOCK_KEYWORD error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }
        return updateFlag;
    }

    /**
     * Deletes the block entries whose code equals the keyword; except entries with the same code
     * are untouched.
     */
    public int delete_BLOCK_KEYWORD(String keyword) {
        int updateFlag = 0;

        try {
            _db.beginTransaction();

            try {
                // Arguments bind in order: "0" to code_flg and the keyword to code.
                String [] args = {"0", keyword};

                if (_db.delete("TB_ANDR_SMARTBLOCK_SETTING_MST", "code_flg=? AND code=?", args) > 0L) {
                    _db.setTransactionSuccessful();
                    updateFlag = 1;
                }
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "delete_BLOCK_KEYWORD error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }
        return updateFlag;
    }

    /**
     * Deletes every recent-keyword row with this code and returns 1 if any was removed, 0 if none
     * or on error.
     */
    public int delete_RECENT_KEYWORD(String keyword) {
        int updateFlag = 0;

        try {
            _db.beginTransaction();

            try {
                String [] args = {keyword};

                if (_db.delete("TB_ANDR_SMARTBLOCK_RECENT_KEYWORD", "code=?", args) > 0L) {
                    _db.setTransactionSuccessful();
                    updateFlag = 1;
                }
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "delete_RECENT_KEYWORD error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }
        return updateFlag;
    }

    /**
     * Deletes every except entry (code_flg "1") and returns 1 only if at least one row went.
     */
    public int delete_EXCEPT_KEYWORD_ALL() {
        int updateFlag = 0;

        try {
            _db.beginTransaction();

            try {
                String [] args = {"1"};

                if (_db.delete("TB_ANDR_SMARTBLOCK_SETTING_MST", "code_flg=?", args) > 0L) {
                    _db.setTransactionSuccessful();
                    updateFlag = 1;
                }
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "delete_EXCEPT_KEYWORD error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }
        return updateFlag;
    }

    /**
     * Deletes the except entries matching the keyword, leaving block entries with the same code in
     * place.
     */
    public int delete_EXCEPT_KEYWORD(String keyword) {
        int updateFlag = 0;

        try {
            _db.beginTransaction();

            try {
                String [] args = {"1", keyword};

                if (_db.delete("TB_ANDR_SMARTBLOCK_SETTING_MST", "code_flg=? AND code=?", args) > 0L) {
                    _db.setTransactionSuccessful();
                    updateFlag = 1;
                }
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "delete_EXCEPT_KEYWORD error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }
        return updateFlag;
    }

    /**
     * Deletes recent rows by code without reporting how many went; used to trim the list before a
     * new insert.
     */
    public void delete_LAST_RECENT_KEYWORD(String keyword) {
        String [] args = {keyword};

        try {
            _db.beginTransaction();

            try {
                _db.delete("TB_ANDR_SMARTBLOCK_RECENT_KEYWORD", "code=?", args);
                // Success is marked even when no row matched, so an unknown code simply commits an
                // empty delete.
                _db.setTransactionSuccessful();
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "delete_LAST_RECENT_KEYWORD error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }
    }

    /**
     * Counts recent-keyword rows by loading the whole table into a cursor; returns 0 on error.
     */
    public int selectCOUNT_RECENT_KEYWORD() {
        int cnt = 0;
        Cursor cursor = null;
        try {
            cursor = _db.rawQuery("SELECT * from TB_ANDR_SMARTBLOCK_RECENT_KEYWORD", null);
            // getCount makes the cursor run the query and count its rows, so the cost grows with
            // the table size.
            cnt = cursor.getCount();
        } catch (Exception ex) {
            DebugPrint.debugLog("WHO", "selectCOUNT_RECENT_KEYWORD error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cnt;
    }

    /**
     * Counts all keyword-table rows of both flags the same way; returns 0 on error.
     */
    public int selectCOUNT_SETTING_KEYWORD() {
        int cnt = 0;
        Cursor cursor = null;
        try {
            cursor = _db.rawQuery("SELECT * from TB_ANDR_SMARTBLOCK_SETTING_MST", null);
            cnt = cursor.getCount();
        } catch (Exception ex) {
            DebugPrint.debugLog("WHO", "selectCOUNT_RECENT_KEYWORD error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cnt;
    }

    /**
     * Adds a recent keyword, first trimming the table when it already holds ten or more rows; the
     * insert result is not returned.
     */
    public void insert_RECENT_KEYWROD(TbAndrSmartBlockVO vo) {
        try {
            int cnt = selectCOUNT_RECENT_KEYWORD();
            // Example: with 10 stored rows cnt is 10, the limited list holds 10 entries, index 9
            // is the oldest, and deleting it before the insert keeps the count at 10.
            if (cnt >= 10) {
                ArrayList<TbAndrSmartBlockVO> list = selectTB_ANDR_SMARTBLOCK_RECENT_KEYWORD();
                TbAndrSmartBlockVO tmpVo = list.get(list.size() - 1);

                // Takes the last row of the reg_date-descending list and deletes every row
                // sharing its code, so more than one row may go.
                delete_LAST_RECENT_KEYWORD(tmpVo.code);
            }

        }  catch (Exception ex) {
            // A pruning failure is only logged; the insert below still runs, so the table can grow
            // past ten.
            DebugPrint.debugLog("WHO", "TbAndrSearchTelLogDAO max data delete error", 3);
        }

        // The insert runs in a separate try so it is attempted whether or not pruning succeeded.
        try {
            ContentValues cv = new ContentValues();
            cv.put("code", vo.code);
            cv.put("code_name", vo.code_name);
            cv.put("reg_date", vo.reg_date);

            _db.beginTransaction();

            try {
                // The returned row id is ignored and success is marked unconditionally, so a
                // failed insert is only visible through the log.
                _db.insert("TB_ANDR_SMARTBLOCK_RECENT_KEYWORD", null, cv);
                _db.setTransactionSuccessful();
            } catch(SQLException ex) {
                DebugPrint.debugLog("WHO", "insert_RECENT_KEYWROD error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }
    }

    /**
     * Adds a block entry and returns 1 when the insert yields a row id, 0 otherwise.
     */
    public int insert_BLOCK_KEYOWRD(TbAndrSmartBlockVO vo) {
        int insertFlag = 0;

        try {
            ContentValues cv = new ContentValues();
            cv.put("code", vo.code);
            cv.put("code_name", vo.code_name);
            // The flag is forced to "0" whatever the object holds, which places the row in the
            // block list the queries above read.
            cv.put("code_flg", "0");
            cv.put("reg_date", vo.reg_date);

            _db.beginTransaction();

            try {
                if (_db.insert("TB_ANDR_SMARTBLOCK_SETTING_MST", null, cv) > 0L) {
                    _db.setTransactionSuccessful();
                    insertFlag = 1;
                }
            } catch(SQLException ex) {
                DebugPrint.debugLog("WHO", "insert_BLOCK_KEYOWRD error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }
        return insertFlag;
    }

    /**
     * Adds an except entry, forcing code_flg to "1"; returns 1 on success, 0 otherwise.
     */
    public int insert_EXCEPT_KEYOWRD(TbAndrSmartBlockVO vo) {
        int insertFlag = 0;

        try {
            ContentValues cv = new ContentValues();
            cv.put("code", vo.code);
            cv.put("code_name", vo.code_name);
            cv.put("code_flg", "1");
            cv.put("reg_date", vo.reg_date);

            _db.beginTransaction();

            try {
                if (_db.insert("TB_ANDR_SMARTBLOCK_SETTING_MST", null, cv) > 0L) {
                    _db.setTransactionSuccessful();
                    insertFlag = 1;
                }
            } catch(SQLException ex) {
                DebugPrint.debugLog("WHO", "insert_BLOCK_KEYOWRD error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }
        return insertFlag;
    }

    /**
     * Moves every keyword-table row with this code into the list named by type_Flg, returning 1 if
     * any row changed and 0 otherwise.
     */
    public int update_KEYWORD_TYPE_INFO(String keyword, String type_Flg) {
        int updatedFlag = 0;

        try {
            _db.beginTransaction();

            try {
                ContentValues cv = new ContentValues();
                // The flag is stored as given; only "0" and "1" are read back by the block and
                // except queries, so other values leave the row in neither list.
                cv.put("code_flg", type_Flg);
                String [] args = {keyword};

                // update returns the number of rows changed, so a keyword not in the table gives 0
                // and the empty transaction is not committed.
                if (_db.update("TB_ANDR_SMARTBLOCK_SETTING_MST", cv, "code=?", args) > 0L) {
                    _db.setTransactionSuccessful();
                    updatedFlag = 1;
                }
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "update_KEYWORD_TYPE_INFO error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception ex) {
            DebugPrint.exceptionPrint("WHO", ex);
        }

        return updatedFlag;
    }
}
