/*
 * Manages the TB_ANDR_SMS_GOOD_LIST table, which has the same five text columns and follows the
 * same patterns as the block-list DAO. Cursor reads are closed in finally. Writes are wrapped in a
 * transaction that commits only if the statement did not throw. Errors are logged via DebugPrint
 * instead of thrown. Rows map to TbAndrSMSGoodListVO, and insert skips an address that is already
 * stored, so addresses added through it stay unique.
 */
package com.cyvelix.evine.who.db.dao.smsmms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.dao.BaseDAO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSGoodListVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrSMSGoodListDAO extends BaseDAO {
    private static final String CLASS_NAME = "TbAndrSMSGoodListDAO";
    public TbAndrSMSGoodListDAO(SQLiteDatabase dbc) {
        super(dbc);
    }

    /**
     * Returns all rows in unspecified order; a failure mid-read returns the rows mapped so far,
     * and an empty table yields an empty list rather than null.
     */
    public ArrayList<TbAndrSMSGoodListVO> selectTB_ANDR_SMS_GOOD_LIST(){
        String sql = "SELECT address, date, display_telnm, display_teltype, body" +
                " FROM TB_ANDR_SMS_GOOD_LIST";

        Cursor sCursor = null;
        TbAndrSMSGoodListVO vo = null;
        ArrayList<TbAndrSMSGoodListVO> arrayList = new ArrayList<TbAndrSMSGoodListVO>();
        try {
            sCursor = _db.rawQuery(sql, null);
            while(sCursor.moveToNext()){
                vo = new TbAndrSMSGoodListVO();
                String address 	= sCursor.getString(0);
                String date = sCursor.getString(1);
                String display_telnm = sCursor.getString(2);
                String display_teltype = sCursor.getString(3);
                String body = sCursor.getString(4);

                vo.address = address;
                vo.date = date;
                vo.display_telnm = display_telnm;
                vo.display_teltype = display_teltype;
                vo.body = body;

                arrayList.add(vo);
            }
        } catch(Exception e) {
            DebugPrint.debugLog("WHO","TbAndrSMSBlockListDAO selectTB_ANDR_SMS_GOOD_LIST error",3);

        } finally {
            if(sCursor!=null) sCursor.close();
        }

        return arrayList;
    }

    /**
     * Counts rows with exactly this address using getCount on a SELECT * cursor; it returns 0 on
     * error, and a null tel is bound as the text "null".
     */
    public int getTelCountTB_ANDR_SMS_GOOD_LIST(String tel){
        String sql = "SELECT * FROM TB_ANDR_SMS_GOOD_LIST where address=?";
        int cnt = 0;
        Cursor sCursor = null;

        try {
            sCursor = _db.rawQuery(sql, new String[]{String.valueOf(tel)});
            cnt = sCursor.getCount();

        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "TbAndrSMSBlockListDAO getTelCountTB_ANDR_SMS_GOOD_LIST error", 3);
        } finally {
            if (sCursor != null) sCursor.close();
        }
        return cnt;
    }

    /**
     * Clears the whole table, since a null where clause deletes every row; if an SQLException is
     * thrown, the transaction rolls back and the rows remain.
     */
    public void delete() {

        try{
            _db.beginTransaction();
            try {
                _db.delete("TB_ANDR_SMS_GOOD_LIST", null, null);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", "TbAndrSMSBlockListDAO delete error", 3);
            } finally {
                _db.endTransaction();
            }
        }catch(Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    public void insert(TbAndrSMSGoodListVO vo) {
        try{
            // If the address is already present, the existing row is kept and vo is ignored; a
            // null vo throws here and ends in the outer catch.
            if(getTelCountTB_ANDR_SMS_GOOD_LIST(vo.address)>0)return;
            ContentValues values = new ContentValues();
            values.put ("address",          vo.address);
            values.put ("date",             vo.date);
            values.put ("display_telnm",    vo.display_telnm);
            values.put ("display_teltype",  vo.display_teltype);
            values.put ("body",             vo.body);

            // The transaction covers only the insert, and it is committed only when insert did not
            // throw an SQLException.
            _db.beginTransaction();
            try {
                _db.insert("TB_ANDR_SMS_GOOD_LIST", null, values);
                _db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO", "TbAndrSMSBlockListDAO insert error", 3);
            }finally {
                _db.endTransaction();
            }
        }catch(Exception e) {
            DebugPrint.exceptionPrint("WHO", e);

        }
    }



    /**
     * Deletes the rows matching address in a transaction of their own; an address with no rows
     * leaves the table unchanged and logs nothing.
     */
    public void deleteAddress(String address){

        try{
            _db.beginTransaction();
            try {
                _db.delete("TB_ANDR_SMS_GOOD_LIST", "address=? ", new String[]{address});
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", "delete error", 3);
            } finally {
                _db.endTransaction();
            }
        }catch(Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }
}
