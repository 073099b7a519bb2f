/*
 * Manages a list of phone numbers stored in TB_ANDR_AI_BLOCK_EXCEPT, each saved with a
 * registration value. Callers can list all entries, test whether a number is present, add a number
 * and remove one or all numbers. Every write runs in its own transaction on the SQLiteDatabase
 * held by BaseDAO. A write commits only when setTransactionSuccessful is reached before
 * endTransaction. Errors are logged and swallowed, so reads fall back to an empty list or false.
 * The boolean variants report success to the caller instead of only logging.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrAiBlockExceptVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrAiBlockExcepttDAO extends BaseDAO {

    private static final String CLASS_NAME = "TbAndrAiBlockExcepttDAO"; //로그를 위한 임시 Class Name필드
    /* 생성자 ********************************************************/
    public TbAndrAiBlockExcepttDAO(SQLiteDatabase db) {
        super(db);
    }

    /* 사용자 함수 ********************************************************/
    /**
     ****************************************************************************************************
     * TbAndrAiBlockExceptt 차단 예외 리스트 조회 함수 : selectData
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public ArrayList<TbAndrAiBlockExceptVO> selectData(){
        // Rows come back newest first by reg_date, each as a VO holding reg_date and tel_no. The
        // list is empty, not null, when the table is empty or the query fails.
        TbAndrAiBlockExceptVO tbAndrAiBlockExceptVO = null;
        ArrayList<TbAndrAiBlockExceptVO> dataList = new ArrayList<TbAndrAiBlockExceptVO>();
        StringBuffer sql = new StringBuffer();

        sql.append("SELECT reg_date, tel_no FROM TB_ANDR_AI_BLOCK_EXCEPT ");
        sql.append("ORDER BY reg_date DESC");
        Cursor cs = null;
        try {
            cs = this._db.rawQuery(sql.toString(), null);
            while(cs.moveToNext()){
                tbAndrAiBlockExceptVO = new TbAndrAiBlockExceptVO();
                tbAndrAiBlockExceptVO.reg_date = cs.getString(0);
                tbAndrAiBlockExceptVO.tel_no = cs.getString(1);
                dataList.add(tbAndrAiBlockExceptVO);
            }
        }catch(Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectData error", 3);
        }finally{
            if(cs != null){
                cs.close();
            }
        }
        return dataList;
    }
//=====================================================================


    /**
     ****************************************************************************************************
     * TbAndrAiBlockExceptt 차단 예외 리스트에 전화번호가 들어 있는지 확인하는 함수 : chkExceptNumber
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public boolean chkExceptNumber(String tel){
        // The result stays false on an empty table, on no match and on any exception.
        boolean ret = false;
        String exceptNum = "";

        // The WHERE clause already matches the number exactly; the loop below checks each returned
        // value again and requires it to be non-blank before setting true.
        String sql = "SELECT tel_no FROM TB_ANDR_AI_BLOCK_EXCEPT "
                + "WHERE tel_no = ? ORDER BY reg_date DESC";

        Cursor cs = null;
        try {
            cs = this._db.rawQuery(sql, new String[]{tel});
            while(cs.moveToNext()) {
                TbAndrAiBlockExceptVO tbAndrAiBlockExceptVO = null;
                tbAndrAiBlockExceptVO = new TbAndrAiBlockExceptVO();
                exceptNum = cs.getString(0);
                if(CommonUtil.isNotNullBlank(exceptNum)){
                    if(tel.equals(exceptNum)){
                        ret = true;
                        // One confirmed match is enough, so the loop stops at the first.
                        break;
                    }
                }
            }

        }catch(Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectData error", 3);
        }finally{
            if(cs!= null){
                cs.close();
            }
        }
        return ret;
    }

    /**
     ****************************************************************************************************
     * TbAndrAiBlockExceptt 차단 예외 리스트에 전화번호 중복 검색 함수 : chkDataDuplicate
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public boolean chkDataDuplicate(String tel) {
        // Any row with tel_no equal to the argument makes this true; the row count comes from the
        // cursor.
        boolean ret = false;
        Cursor cs = null;
        try {
            String sql = "SELECT * FROM TB_ANDR_AI_BLOCK_EXCEPT WHERE tel_no=?";
            cs = this._db.rawQuery(sql, new String[]{tel});
            if (cs.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "TbAndrTelBlockListDAO selectIsTargetCount" + "TB_ANDR_TEL_BLOCK_LIST" + " error", 3);
        } finally {
            if(cs != null){
                cs.close();
            }
        }

        return ret;
    }

    /**
     ****************************************************************************************************
     * TbAndrAiBlockExceptt 차단 예외 리스트 중 한개 해당 전화번호를 삭제 함수 : deleteData
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public void deleteData(String tel){
        // Removes every row holding this number and commits only when no SQLException occurs.
        try{ _db.beginTransaction();
            try{ _db.delete("TB_ANDR_AI_BLOCK_EXCEPT",
                    "tel_no"
                    +"=?",
                    new String[]{tel});
                _db.setTransactionSuccessful();

            }catch(SQLException e){
                DebugPrint.debugLog("WHO",
                        CLASS_NAME + " deleteDate error",
                        3);
            }
            finally{
                _db.endTransaction();
            }
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     ****************************************************************************************************
     * TbAndrAiBlockExceptt 차단 예외 리스트 중 한개 해당 전화번호를 삭제하고 성공 여부를 반환 : chkDeleteData
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public boolean chkDeleteData(String tel){
        boolean ret = false;
        try{ _db.beginTransaction();
            try{
                // delete returns the number of rows removed, so zero rows still passes the > -1
                // test and reports true.
                if(_db.delete("TB_ANDR_AI_BLOCK_EXCEPT",
                        "tel_no"
                        +"=?",
                        new String[]{tel}) > -1) {
                    _db.setTransactionSuccessful();
                    ret = true;
                }
            }catch(SQLException e){
                DebugPrint.debugLog("WHO",
                        CLASS_NAME + " deleteDate error",
                        3);
            }
            finally{
                _db.endTransaction();
            }
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }
        return ret;
    }

    /**
     ****************************************************************************************************
     * TbAndrAiBlockExceptt 차단 예외 리스트의 모든 데이터 삭제
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public boolean chkDeleteAllData(){
        boolean ret = false;
        try{ _db.beginTransaction();
            try{
                // A null where clause removes all rows; as with chkDeleteData, an empty table
                // still returns true.
                if(_db.delete("TB_ANDR_AI_BLOCK_EXCEPT",
                        null,
                        null) > -1) {
                    _db.setTransactionSuccessful();
                    ret = true;
                }
            }catch(SQLException e){
                DebugPrint.debugLog("WHO",
                        CLASS_NAME + " deleteDate error",
                        3);
            }
            finally{
                _db.endTransaction();
            }
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }
        return ret;
    }

    /**
     ****************************************************************************************************
     * TbAndrAiBlockExceptt 차단 예외 리스트 데이터 추가
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    @Override
    public void insert(String tel) {
        // Overrides BaseDAO.insert(String sql), so on this class the argument is a phone number,
        // not SQL. Calling insert here adds a row instead of running execSQL.
        try {

            // The duplicate check uses the number after CommonUtil.chgNullToEmpStr, but the row
            // below stores the original tel value.
            boolean isExistInDownFile = chkDataDuplicate(CommonUtil.chgNullToEmpStr(tel));
            if(isExistInDownFile){
                return;
            }

            // reg_date takes the value from CommWhoUtil.getNowTimeToLong(). selectData and
            // chkExceptNumber sort by this value.
            String nowTime = CommWhoUtil.getNowTimeToLong();
            ContentValues values = new ContentValues();
            values.put("reg_date", nowTime);
            values.put("tel_no", tel);

            _db.beginTransaction();

            try{
                _db.insert("TB_ANDR_AI_BLOCK_EXCEPT", null, values);
                _db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO", "TbAndrTelBlockListDAO insert error", 3);
            }finally{
                _db.endTransaction();
            }
        }catch(Exception e){
            // The outer catch also covers failures in the duplicate check setup and in
            // beginTransaction or endTransaction.
            DebugPrint.exceptionPrint("WHO", e);
        }

    }

    /**
     ****************************************************************************************************
     * TbAndrAiBlockExceptt 차단 예외 리스트 데이터 추가
     * @parameter
     * @returns
     *****************************************************************************************************
     */
    public boolean insertChkRet(String tel) {
        // Unlike insert, this method runs no duplicate check, so the same number can be stored
        // twice.
        boolean ret = false;
        try {
            String nowTime = CommWhoUtil.getNowTimeToLong();
            ContentValues values = new ContentValues();
            values.put("reg_date", nowTime);
            values.put("tel_no", tel);


            _db.beginTransaction();

            try{
                // insert returns the new row id, so only a positive id commits the transaction and
                // sets the result to true. Otherwise the transaction ends without being marked
                // successful and is rolled back.
                if(_db.insert("TB_ANDR_AI_BLOCK_EXCEPT", null, values) > 0) {
                    _db.setTransactionSuccessful();
                    ret = true;
                }
            }catch(SQLException e){
                DebugPrint.debugLog("WHO", "TbAndrTelBlockListDAO insert error", 3);
            }finally{
                _db.endTransaction();
            }
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }
        return ret;
    }
//=====================================================================
}
