/*
 * Keeps an on-device cache of directory rows in table TB_ANDR_OFFLINE_CACHE_DATA, using the
 * database handle passed to BaseDAO and reached here as _db. The two select methods map the ten
 * selected columns of each row, by position, into a TbAndrOfflineCacheDataVO and return a list.
 * The write methods work inside transactions: delete clears the table, insert replaces the whole
 * table with one row, insertResult appends one row, and insertServerListResult replaces the table
 * with a server list. Failures are logged through DebugPrint and are not rethrown, so callers see
 * an empty or partial list, or a -1 or reduced count.
 */
package com.cyvelix.evine.who.db.dao.global;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.activity.global.whoofflinecachedbactivity.vo.WhoOfflineCacheDBActivityItemVO;
import com.cyvelix.evine.who.db.dao.BaseDAO;
import com.cyvelix.evine.who.db.vo.global.TbAndrOfflineCacheDataVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * <pre>
 * @DB : SQLITE (on device OR Internal SD )
 * @CALL:   global (Common)
 * </pre>
 * Merchant Offline DB DAO 
 * <p>TbAndrOfflineCacheDataDAO.java
 */
public class TbAndrOfflineCacheDataDAO extends BaseDAO {

	/**
	 * Prefix used in every log message of this DAO.
	 */
	private static final String CLASS_NAME = "TbAndrOfflineCacheDataDAO";
	
	/**
	 * constructor.
	 * @param db: SQLiteDatabase
	 */
	public TbAndrOfflineCacheDataDAO(SQLiteDatabase db) {
		// The superclass keeps this handle; every method here uses it as _db.
		super(db);		
	}	
	
	/**
	 * SELECT ALL
	 * @return ArrayList<TbAndrOfflineCacheDataVO> 
	 */
	public ArrayList<TbAndrOfflineCacheDataVO> selectTB_ANDR_OFFLINE_CACHE_DATA() {
	   
		Cursor c = null;
        ArrayList<TbAndrOfflineCacheDataVO> list = new ArrayList<TbAndrOfflineCacheDataVO>();
        TbAndrOfflineCacheDataVO vo = null;

        // The order of the columns in this SELECT fixes the cursor indices 0 to 9 read below, so
        // any change here must be matched in the getString calls.
        String sql = "SELECT mst_no, ccode, tel_no, com_nm, com_type, com_address, user_txt_enc, like_cnt, dislike_cnt, cache_version "
                   + " FROM TB_ANDR_OFFLINE_CACHE_DATA";
        
        try {
            c = _db.rawQuery(sql, null);
 
            // A new cursor sits before the first row, so this loop visits every row; an empty
            // table leaves the list empty.
            while (c.moveToNext()) {
                vo = new TbAndrOfflineCacheDataVO();
                
                // Each column is read as text whatever type it is stored as, so numeric counts
                // such as like_cnt come back as strings.
                String mst_no = c.getString(0);
                String ccode = c.getString(1);
                String tel_no = c.getString(2);
                String com_nm = c.getString(3);
                String com_type = c.getString(4);
                String com_address = c.getString(5);
                String user_txt_enc = c.getString(6);
                String like_cnt = c.getString(7);
                String dislike_cnt = c.getString(8);
                String cache_version = c.getString(9);
                
                vo.mst_no = mst_no;
                vo.ccode = ccode;
                vo.tel_no = tel_no;
                vo.com_nm = com_nm;
                vo.com_type = com_type;
                vo.com_address = com_address;
                vo.user_txt_enc = user_txt_enc;
                vo.like_cnt = like_cnt;
                vo.dislike_cnt = dislike_cnt;
                vo.cache_version = cache_version;
            
                list.add(vo); 
                vo = null;
            }
        } catch (Exception e) {
            // Rows added before the error stay in the list, so the caller gets a partial result
            // rather than an exception.
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_OFFLINE_CACHE_DATA error", 3);
        } finally {
            // The cursor is closed on both the normal and the error path.
            if (c != null)  c.close();
        }
	    
	    return list; 
	}
	
	/**
	 * SELECT BY tel_no
	 * @param tel_no String
	 * @return ArrayList<TbAndrOfflineCacheDataVO> 
	 */
	public ArrayList<TbAndrOfflineCacheDataVO> selectTargetTelNo_TB_ANDR_OFFLINE_CACHE_DATA(String tel_no) {
	   
		Cursor c = null;
        ArrayList<TbAndrOfflineCacheDataVO> list = new ArrayList<TbAndrOfflineCacheDataVO>();
        TbAndrOfflineCacheDataVO vo = null;

        String sql = "SELECT mst_no, ccode, tel_no, com_nm, com_type, com_address, user_txt_enc, like_cnt, dislike_cnt, cache_version "
                   + " FROM TB_ANDR_OFFLINE_CACHE_DATA WHERE tel_no=?";
        
        try {
            // tel_no is bound as a parameter rather than joined into the SQL, so quotes in the
            // number cannot change the statement.
            c = _db.rawQuery(sql, new String[] { tel_no });
 
            while (c.moveToNext()) {
                vo = new TbAndrOfflineCacheDataVO();
                
                String mst_no = c.getString(0);
                String ccode = c.getString(1);
                // This gets its own name so it does not shadow the method parameter tel_no. Its
                // value equals the parameter, because the WHERE clause filtered on it.
                String tel_no_pram = c.getString(2);
                String com_nm = c.getString(3);
                String com_type = c.getString(4);
                String com_address = c.getString(5);
                String user_txt_enc = c.getString(6);
                String like_cnt = c.getString(7);
                String dislike_cnt = c.getString(8);
                String cache_version = c.getString(9);
                
                vo.mst_no = mst_no;
                vo.ccode = ccode;
                vo.tel_no = tel_no_pram;
                vo.com_nm = com_nm;
                vo.com_type = com_type;
                vo.com_address = com_address;
                vo.user_txt_enc = user_txt_enc;
                vo.like_cnt = like_cnt;
                vo.dislike_cnt = dislike_cnt;
                vo.cache_version = cache_version;
            
                list.add(vo); 
                vo = null;
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTargetTelNo_TB_ANDR_OFFLINE_CACHE_DATA error", 3);
        } finally {
            if (c != null)  c.close();
        }
	    
	    return list;
	}
	
	/**
	 * ALL DELETE
	 */
    public void delete() {
        try {
            _db.beginTransaction();
            try {
                // A null where clause deletes every row.
                _db.delete("TB_ANDR_OFFLINE_CACHE_DATA", null, null);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", CLASS_NAME + " delete error", 3);
            } finally {
                // Changes are committed only if setTransactionSuccessful was reached, so a failed
                // delete leaves the table unchanged.
                _db.endTransaction();
            }
        } catch (Exception e) {
            // This catches failures outside the inner try, such as beginTransaction throwing.
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * INSERT ALL
     * @param vo TbAndrOfflineCacheDataVO
     */
    public void insert(TbAndrOfflineCacheDataVO vo) {
        
        try {
            ContentValues values = new ContentValues();
            
            values.put("mst_no", vo.mst_no);
            values.put("ccode", vo.ccode);
            values.put("tel_no", vo.tel_no);
            values.put("com_nm", vo.com_nm);
            values.put("com_type", vo.com_type);
            values.put("com_address", vo.com_address);
            values.put("user_txt_enc", vo.user_txt_enc);
            values.put("like_cnt", vo.like_cnt);
            values.put("dislike_cnt", vo.dislike_cnt);
            values.put("cache_version", vo.cache_version);
            
            // The delete() call below opens a transaction nested inside this one. Its changes
            // become permanent only when this outer transaction commits. So clearing the table and
            // writing the new row succeed or fail together.
            _db.beginTransaction();
            try {
                delete();
                // insert returns -1 on failure. In that case the transaction is not marked
                // successful, and the earlier delete is rolled back with it.
                if (_db.insert("TB_ANDR_OFFLINE_CACHE_DATA", null, values) != -1) {
                    _db.setTransactionSuccessful();
                }
                
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }
    
    /**
     * INSERT ALL
     * @param vo TbAndrOfflineCacheDataVO
     * @return int <방법1> [ 성공  :  =1->1(단건)    =N(복수개)->N ] / [ 실패  : -1 ]
     */
    public int insertResult(TbAndrOfflineCacheDataVO vo) {
        
        // Stays -1 unless the insert returns a row id.
        int count = -1; //default
        try {
            ContentValues values = new ContentValues();
            
            values.put("mst_no", vo.mst_no);
            values.put("ccode", vo.ccode);
            values.put("tel_no", vo.tel_no);
            values.put("com_nm", vo.com_nm);
            values.put("com_type", vo.com_type);
            values.put("com_address", vo.com_address);
            values.put("user_txt_enc", vo.user_txt_enc);
            values.put("like_cnt", vo.like_cnt);
            values.put("dislike_cnt", vo.dislike_cnt);
            values.put("cache_version", vo.cache_version);
            
            _db.beginTransaction();
            try {
                long rst = _db.insert("TB_ANDR_OFFLINE_CACHE_DATA", null, values);
                // Any row id of 0 or more is reported as 1, because only one row is inserted.
                if(rst < 0)  count = -1;
                else         count = 1;
                
                // This is reached even when rst is negative. The outcome is still given by count,
                // since a failed insert wrote no row.
                _db.setTransactionSuccessful();            
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
                count = -1;
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
            count = -1;
        }
        
        return count;
    }
    
    /**
     * INSERT AFTER DELETE ALL
     * @param whoOfflineCacheDBActivityItemVoList_p ArrayList<WhoOfflineCacheDBActivityItemVO>
     * @param cache_version String
     * @return int number of inserted rows on success / size - 1 if an insert fails / -1 on error
     */
    public int insertServerListResult(ArrayList<WhoOfflineCacheDBActivityItemVO> whoOfflineCacheDBActivityItemVoList_p, String cache_version) {
        
        int count = -1; //default
        
        try {
            // A null list counts as size 0. The table is then cleared, the commit check still
            // passes, and the method returns 0.
            int size = (whoOfflineCacheDBActivityItemVoList_p != null ? whoOfflineCacheDBActivityItemVoList_p.size() : 0);
            
            _db.beginTransaction();
            // This delete runs inside the transaction, so the old rows come back if the new list
            // is not fully written.
            _db.delete("TB_ANDR_OFFLINE_CACHE_DATA", null, null);
                                
            count = size;
            // mst_no is not taken from the items. Rows are renumbered from 1 in list order and
            // stored as decimal strings.
            int mst_no = 0;
            String ccode    = "";
            String tel_no   = "";
            String com_nm   = "";
            String com_type = "";
            String com_address    = "";
            String user_txt_enc   = "";
            String like_cnt       = "";
            String dislike_cnt    = "";
            
            for(int loop=0; loop < size; loop++) {
            
                WhoOfflineCacheDBActivityItemVO item = whoOfflineCacheDBActivityItemVoList_p.get(loop);
                
                ccode        = item.CCODE;    
                tel_no       = item.TEL_NO;  
                com_nm       = item.COM_NM;  
                com_type     = item.COM_TYPE;
                com_address  = item.COM_ADDRESS;
                user_txt_enc = item.USER_TXT_ENC; 
                like_cnt     = item.LIKE_CNT;   
                dislike_cnt  = item.DISLIKE_CNT; 
                
                ContentValues values = new ContentValues();
                
                // Pre-increment gives the first row "1". For a list of 3, the rows get "1", "2"
                // and "3".
                values.put("mst_no", Integer.toString(++mst_no));                
                values.put("ccode", ccode);
                values.put("tel_no", tel_no);
                values.put("com_nm", com_nm);
                values.put("com_type", com_type);
                values.put("com_address", com_address);
                values.put("user_txt_enc", user_txt_enc);
                values.put("like_cnt", like_cnt);
                values.put("dislike_cnt", dislike_cnt);
                // Every row gets the same cache_version argument, which tags the whole batch.
                values.put("cache_version", cache_version);
                
                try {
                    long result = _db.insert("TB_ANDR_OFFLINE_CACHE_DATA", null, values);                
                    if(result < 0) { //failed
                        // Any failure makes count differ from size. For example, with 5 items and
                        // a failure on the third, the method returns 4, and none of the 5 rows or
                        // the delete are committed.
                        count = size - 1;
                        break;
                    }
                } catch (SQLException e) {
                    count = size - 1;
                    DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
                    break;
                }
            }
            
            // The commit happens only when every item was inserted. Otherwise endTransaction rolls
            // back both the inserts and the delete.
            if(size == count) _db.setTransactionSuccessful(); //success
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
            // An exception outside the per-row try, for example from beginTransaction or delete,
            // makes the method report -1.
            count = -1;
        } finally {
            // endTransaction runs on every path, so the changes either commit or roll back here.
            _db.endTransaction();
        }
        
        return count;
    }
}
