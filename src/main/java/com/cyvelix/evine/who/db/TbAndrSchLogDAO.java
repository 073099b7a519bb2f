/*
 * Stores a short history of search targets in the TB_ANDR_SCH_LOG table and reads it back for
 * display. Callers add entries through insertSchCallPopupLog, which first trims the table and then
 * skips a repeat of the newest target. The other queries back that flow: a row count, the oldest
 * log_date and the newest target. Each method uses the SQLiteDatabase handle held by BaseDAO. Each
 * catches and logs its own errors, so callers get an empty list, zero or an empty string instead
 * of an exception.
 */
package com.cyvelix.evine.who.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.dao.BaseDAO;
import com.cyvelix.evine.who.db.vo.TbAndrSchLogVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrSchLogDAO extends BaseDAO {

    private static final String CLASS_NAME = "TbAndrSchLogDAO"; //로그를 위한 임시 Class Name필드

    /* 생성자 ********************************************************/
    public TbAndrSchLogDAO(SQLiteDatabase db) {
        super(db);

    }


    /**
     ****************************************************************************************************
     * TbAndrSchLog - 최근 검색 히스토리 5건 조회
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public ArrayList<TbAndrSchLogVO> selectSchCLog(){
        // The list is created before the query, so an empty table or a failed query both return an
        // empty list, never null.
        ArrayList<TbAndrSchLogVO> schArr = new ArrayList<TbAndrSchLogVO>();
        TbAndrSchLogVO tbAndrSchLogVO = null;

        // Only the five newest rows are listed, although insertSchCallPopupLog lets the table hold
        // up to ten.
        String sql = "SELECT log_date, target FROM TB_ANDR_SCH_LOG "
                + "ORDER BY log_date DESC LIMIT 5";

        Cursor cs = null;
        try {
            cs = this._db.rawQuery(sql, null);
            while(cs.moveToNext()){
                tbAndrSchLogVO = new TbAndrSchLogVO();
                tbAndrSchLogVO.log_date = cs.getString(0);
                tbAndrSchLogVO.target = cs.getString(1);
                schArr.add(tbAndrSchLogVO);
            }

        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the list may hold only the rows read before
            // a failure.
            DebugPrint.debugLog("WHO", "TbAndrSchPopupLogDAO selectSchCallPopupLog error",3);
        }finally{
            // The cursor is closed in finally so it is released on both the normal and the error
            // path.
            if(cs != null){
                cs.close();
            }
        }
        return schArr;
    }


    /**
     ****************************************************************************************************
     * TbAndrSchLog - 모든 행 삭제, 검색어 로그 저장 날짜 모두삭제
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public void deleteSchLog(){
        try{
            // endTransaction commits only if setTransactionSuccessful was reached; on an
            // SQLException the delete is rolled back.
            _db.beginTransaction();
            try{
                // A null where clause and null arguments remove every row in the table.
                _db.delete("TB_ANDR_SCH_LOG", null, null);
                _db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO", "TbAndrSchPopupLogDAO deleteSchCallPopopLogAll error", 3);
            }finally{
                _db.endTransaction();
            }
        }catch(Exception e){
            // The outer catch covers failures of beginTransaction or endTransaction themselves,
            // which the inner catch does not see.
            DebugPrint.exceptionPrint("WHO", e);
        }
    }



    /**
     ****************************************************************************************************
     * TbAndrSchLog - 검색어 로그에 해당 날짜 선택후 삭제하기(날짜 전화번호 타겟)
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public void deleteSchLogTarget(String logDate){
        String[] w_args = {logDate};
        try{
            _db.beginTransaction();
            try{
                // Every row whose log_date equals the argument is removed, so rows sharing one
                // timestamp all go together.
                _db.delete("TB_ANDR_SCH_LOG",
                        " log_date = ?",
                        w_args);
                _db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO", "TbAndrSchPopupLogDAO deleteSchCallPopopLogTarget error", 3);
            }finally{
                _db.endTransaction();
            }
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }
    }


    /**
     ****************************************************************************************************
     * TbAndrSchLog - 저장된 검색 히스토리 건수 가져오기
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public int selectSchLogCnt(){
        Cursor cs = null;
        int telCnt = 0;
        try{
            // The count is taken from the cursor over all rows, and 0 is returned if the query
            // fails.
            cs = this._db.rawQuery("SELECT * FROM TB_ANDR_SCH_LOG",
                      null);
            telCnt = cs.getCount();
        }catch (Exception e){
            DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO getBlockTelCount error", 3);
        }finally{
            if(cs != null){
                cs.close();
            }
        }
        return telCnt;
    }




    /**
     ****************************************************************************************************
     * TbAndrSchLog - 저장된 검색 히스토리 건수를 확인해서 지울 날짜를 선택
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public String selectSchLogPastOneViewDate(){
        String ret = "";
        ArrayList<TbAndrSchLogVO> schArr = new ArrayList<TbAndrSchLogVO>();
        TbAndrSchLogVO tbAndrSchLogVO = null;

        // Ascending order puts the oldest log_date first; only that first row is read, and ""
        // comes back when the table is empty.
        String sql = "SELECT log_date FROM TB_ANDR_SCH_LOG "
                + "ORDER BY log_date ASC";

        Cursor cs = null;
        try {
            cs = this._db.rawQuery(sql, null);
            if(cs.moveToNext()){
                tbAndrSchLogVO = new TbAndrSchLogVO();
                ret = cs.getString(0);
            }

        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "TbAndrSchPopupLogDAO selectSchCallPopupLog error",3);
        }finally{
            if(cs != null){
                cs.close();
            }
        }
        return ret;

    }






    /**
     ****************************************************************************************************
     * TbAndrSchLog - 최후의 검색 히스토리 조회
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public String selectSchLogLastOneTatget(){
        String ret = "";
        ArrayList<TbAndrSchLogVO> schArr = new ArrayList<TbAndrSchLogVO>();
        TbAndrSchLogVO tbAndrSchLogVO = null;

        // Descending order makes the first row the newest entry, and only its target is returned.
        String sql = "SELECT target FROM TB_ANDR_SCH_LOG "
                + "ORDER BY log_date DESC";

        Cursor cs = null;
        try {
            cs = this._db.rawQuery(sql, null);
            if(cs.moveToNext()){
                tbAndrSchLogVO = new TbAndrSchLogVO();
                ret = cs.getString(0);
            }

        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "TbAndrSchPopupLogDAO selectSchCallPopupLog error",3);
        }finally{
            if(cs != null){
                cs.close();
            }
        }
        return ret;

    }




    /**
     ****************************************************************************************************
     * TbAndrSchLog 데이터 추가(검색 결과에 대한 히스토리에 추가하는 처리)
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public void insertSchCallPopupLog(TbAndrSchLogVO tbAndrSchLogVO){
        try {
            // This trim runs before the duplicate check, so it happens even when the new entry is
            // later skipped.
            int schLogCnt = selectSchLogCnt();
            // For example, with 10 rows stored, the rows with the oldest log_date are deleted and
            // then one is inserted, so the table holds 10 again if only one row had that date.
            if(schLogCnt >= 10){
                deleteSchLogTarget(selectSchLogPastOneViewDate());
            }
        }catch (Exception e){
            //pass
        }

        try {
            // The new target is compared, after CommonUtil.chgNullToEmpStr, only with the newest
            // stored target, so a repeat is skipped only when it comes straight after itself.
            String nowSchLogLastVal = selectSchLogLastOneTatget();
            String insplitNowSchLogLastVal = CommonUtil.chgNullToEmpStr(tbAndrSchLogVO.target);
            if(nowSchLogLastVal.equals(insplitNowSchLogLastVal)){
                return;
            }
        }catch (Exception e){
            //pass
        }

        try {
            // The caller's log_date is stored unchanged, and every ORDER BY in this class relies
            // on these values sorting in time order.
            ContentValues values = new ContentValues();
            values.put("log_date", tbAndrSchLogVO.log_date);
            values.put("target", tbAndrSchLogVO.target);
            _db.beginTransaction();

            try{
                _db.insert("TB_ANDR_SCH_LOG", null, values);
                // setTransactionSuccessful runs whatever insert returns, because the row id is not
                // checked.
                _db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO", "TbAndrSchPopupLogDAO insertSchCallPopupLog error", 3);
            }finally{
                _db.endTransaction();
            }
        }catch (Exception e){
            //pass
        }
    }
    /* 사용자 함수끝 ********************************************************/
}
