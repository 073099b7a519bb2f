/*
 * Reads and writes the TB_ANDR_SMS_BLOCK_LIST table through the SQLiteDatabase held by BaseDAO as
 * _db, mapping each row's five text columns (address, date, display_telnm, display_teltype, body)
 * to a TbAndrSMSBlockListVO. Reads open a raw-query cursor and close it in finally. Writes run
 * inside a transaction that is marked successful only when the statement did not throw. Errors are
 * logged through DebugPrint and swallowed, so callers get 0, an empty or partial result, or an
 * unchanged table rather than an exception. insert counts matching rows first, so an address
 * already stored is not added again.
 */
package com.cyvelix.evine.who.db.dao.smsmms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.dao.BaseDAO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSBlockListVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;
import java.util.TreeMap;

public class TbAndrSMSBlockListDAO extends BaseDAO {

    public TbAndrSMSBlockListDAO(SQLiteDatabase dbc) {
        super(dbc);
    }
    /**
     * Counts rows by opening a SELECT * cursor and reading getCount, then returns 0 if the query
     * fails.
     */
    public int getCountTB_ANDR_SMS_BLOCK_LIST(){
        String sql = "SELECT * from TB_ANDR_SMS_BLOCK_LIST";
        int cntCnt = 0;		
        Cursor sCursor = null;
        try {
            sCursor = _db.rawQuery(sql, null);
            cntCnt = sCursor.getCount();
		} catch(Exception e) {
            DebugPrint.debugLog("WHO","TbAndrSMSBlockListDAO getCountTB_ANDR_SMS_BLOCK_LIST error",3);
		} finally {
			if(sCursor!=null) sCursor.close();
		}
        return cntCnt;
    }
	
	/**
	 * Loads every row in the order SQLite returns them, one new VO per row; if a read fails
	 * partway, the rows mapped so far are still returned, and an empty table gives an empty list
	 * rather than null.
	 */
	public ArrayList<TbAndrSMSBlockListVO> selectTB_ANDR_SMS_BLOCK_LIST(){
        String sql = "SELECT address, date, display_telnm, display_teltype, body" +
                " FROM TB_ANDR_SMS_BLOCK_LIST";

		Cursor sCursor = null;
        TbAndrSMSBlockListVO vo = null;
		ArrayList<TbAndrSMSBlockListVO> arrayList = new ArrayList<TbAndrSMSBlockListVO>();
		try {
			sCursor = _db.rawQuery(sql, null);
			while(sCursor.moveToNext()){
				vo = new TbAndrSMSBlockListVO();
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
			DebugPrint.debugLog("WHO","TbAndrSMSBlockListDAO selectTB_ANDR_SMS_BLOCK_LIST error",3);
			
		} finally {
			if(sCursor!=null) sCursor.close();
		}
		
		return arrayList;
	}

    // Fills the tree with one page of entries, keyed by date
    public void selectTB_ANDR_SMS_BLOCK_LIST(String idx, String countPerPage, TreeMap<String, TbAndrSMSBlockListVO> tree){
        // idx is the row offset and countPerPage the page size, both inserted into the LIMIT
        // clause as text; for example idx "20" with countPerPage "10" selects the 21st to 30th
        // newest rows.
        String sql = "SELECT address, date, display_telnm, display_teltype, body" +
                " FROM TB_ANDR_SMS_BLOCK_LIST" +
                " ORDER BY date DESC" +
                " LIMIT " + idx + ", " + countPerPage;

        Cursor sCursor = null;
        TbAndrSMSBlockListVO vo = null;
        try {
            sCursor = _db.rawQuery(sql, null);
            while(sCursor.moveToNext()){
                vo = new TbAndrSMSBlockListVO();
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

                // The tree sorts by the date string in ascending order, whatever order the query
                // used, and a row whose date equals an existing key replaces that entry; entries
                // put in by earlier pages stay in the tree.
                tree.put(date,vo);
            }
        } catch(Exception e) {
            DebugPrint.debugLog("WHO","TbAndrSMSBlockListDAO selectTB_ANDR_SMS_BLOCK_LIST error",3);

        } finally {
            if(sCursor!=null) sCursor.close();
        }
    }

    /**
     * Gives the same count as getCountTB_ANDR_SMS_BLOCK_LIST but selects only the five mapped
     * columns.
     */
    public int selectCountTB_ANDR_SMS_BLOCK_LIST(){
        String sql = "SELECT address, date, display_telnm, display_teltype, body" +
                " FROM TB_ANDR_SMS_BLOCK_LIST";

		Cursor sCursor = null;
        int cnt = 0;
		try {
			sCursor = _db.rawQuery(sql, null);
            cnt = sCursor.getCount();
		} catch(Exception e) {
			DebugPrint.debugLog("WHO","TbAndrSMSBlockListDAO selectCountTB_ANDR_SMS_BLOCK_LIST error",3);
			
		} finally {
			if(sCursor!=null) sCursor.close();
		}
		
		return cnt;
	}

    /**
     * Counts rows whose address equals addr exactly; String.valueOf turns a null addr into the
     * text "null", so only a row holding that literal would match.
     */
    public int selectIsTargetCountTB_ANDR_SMS_BLOCK_LIST(String addr){
        String sql = "SELECT address, date, display_telnm, display_teltype, body" +
                " FROM TB_ANDR_SMS_BLOCK_LIST WHERE address=?";

		Cursor sCursor = null;
        int cnt = 0;
		try {
			sCursor = _db.rawQuery(sql, new String[]{String.valueOf(addr)});
            cnt = sCursor.getCount();
		} catch(Exception e) {
			DebugPrint.debugLog("WHO","TbAndrSMSBlockListDAO selectIsTargetCountTB_ANDR_SMS_BLOCK_LIST error",3);
			
		} finally {
			if(sCursor!=null) sCursor.close();
		}
		
		return cnt;
	}

    /**
     * Removes the rows whose address equals the argument. The inner catch logs SQL errors, and
     * endTransaction then rolls back because setTransactionSuccessful was skipped; the outer catch
     * covers a failing beginTransaction.
     */
    public void deleteTABLE_T_SMS_BLOCKLIST(String idx){
        try{
            _db.beginTransaction();
            try {
                
                _db.delete("TB_ANDR_SMS_BLOCK_LIST", "address=?", new String[] {idx});
                 _db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO","TbAndrSMSBlockListDAO deleteTABLE_T_SMS_BLOCKLIST error",3);
            }finally {
                 _db.endTransaction();
            }
        }catch(Exception e) {

            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * A null where clause makes delete remove every row; on an SQLException the transaction rolls
     * back and the table keeps its rows.
     */
    public void deleteAllCancelTABLE_T_SMS_BLOCKLIST(){
        try{
            _db.beginTransaction();
            try {

                _db.delete("TB_ANDR_SMS_BLOCK_LIST", null, null);
                _db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO","TbAndrSMSBlockListDAO deleteAllCancelTABLE_T_SMS_BLOCKLIST error",3);
            }finally {
                _db.endTransaction();
            }
        }catch(Exception e) {

            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * Gives the same count as selectIsTargetCountTB_ANDR_SMS_BLOCK_LIST; insert relies on it to
     * decide whether the address is already stored.
     */
    public int getTelCountTB_ANDR_SMS_BLOCK_LIST(String tel){
        String sql = "SELECT * FROM TB_ANDR_SMS_BLOCK_LIST where address=?";
        int cnt = 0;
        Cursor sCursor = null;

        try {
            sCursor = _db.rawQuery(sql, new String[]{String.valueOf(tel)});
            cnt = sCursor.getCount();

        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "TbAndrSMSBlockListDAO getTelCountTB_ANDR_SMS_BLOCK_LIST error", 3);
        } finally {
            if (sCursor != null) sCursor.close();
        }
        return cnt;
    }

    public void insert(TbAndrSMSBlockListVO vo) {
        try{
            // If the address is already present, the call returns without touching the existing
            // row; a null vo throws here and is logged by the outer catch.
            if(getTelCountTB_ANDR_SMS_BLOCK_LIST(vo.address)>0)return;
            ContentValues values = new ContentValues();
            values.put ("address",          vo.address);
            values.put ("date",             vo.date);
            values.put ("display_telnm",    vo.display_telnm);
            values.put ("display_teltype",  vo.display_teltype);
            values.put ("body",             vo.body);

            // The ContentValues are built before the transaction opens, so only the insert itself
            // runs inside it.
            _db.beginTransaction();
            try {
                _db.insert("TB_ANDR_SMS_BLOCK_LIST", null, values);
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
     * Has the same effect as deleteTABLE_T_SMS_BLOCKLIST; zero matching rows is not treated as an
     * error.
     */
    public void deleteAddress(String address){

        try{
            _db.beginTransaction();
            try {
                _db.delete("TB_ANDR_SMS_BLOCK_LIST", "address=? ", new String[]{address});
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
