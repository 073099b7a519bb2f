/*
 * Stores and reads the log of blocked calls and messages in TB_ANDR_BLOCK_DATA_LOG, where
 * block_type tells the kinds apart: the call methods use '0' (the call list and call wipe also
 * take '5') and the SMS methods use '1'. Both insert methods hold each kind near a cap of 30 rows.
 * They count that kind, fetch it oldest-first and delete the first entry through the three-key
 * delete before adding the new row. Every query closes its cursor in finally and on error logs and
 * returns 0 or the rows read so far. Every write runs in its own transaction and logs instead of
 * throwing.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrBlockLogVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrBlockLogDAO extends BaseDAO {

    private static final String CLASS_NAME="TbAndrBlockLogDAO";

    public TbAndrBlockLogDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Counts only block_type '0' rows, not the '5' rows that selectBlockCallLog also lists, and
     * this count drives the 30-row cap in insertBlockCallData. On any error it logs and returns 0,
     * so that cap check then evicts nothing.
     */
    public int selectBlockCallCount()  {
        Cursor c = null;
        try {
            c = _db.rawQuery("SELECT * from TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '0'" , null);

            // getCount is evaluated before finally closes the cursor, so the returned number is
            // already fixed when the cursor goes away.
            return c.getCount();
            } catch(Exception e){
                DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO getBlockTelCount error", 3);
            } finally{
            if(c!=null) c.close();
        }
        return 0;
    }

    /**
     * Same as selectBlockCallCount but for block_type '1', feeding the cap in insertBlockSmsData;
     * an error also yields 0.
     */
    public int selectBlockSmsCount()  {
        Cursor c = null;
        try {
            c = _db.rawQuery("SELECT * from TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '1'" , null);

            return c.getCount();
        } catch(Exception e){
            DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO getBlockTelCount error", 3);
        } finally{
            if(c!=null) c.close();
        }
        return 0;
    }

    /**
     * Newest-first list of call entries of both block_type '0' and '5'. Each row's four columns
     * are copied as strings in SELECT order.
     */
    public ArrayList<TbAndrBlockLogVO> selectBlockCallLog() {

        ArrayList<TbAndrBlockLogVO> list = new ArrayList<TbAndrBlockLogVO>();
        Cursor c = null;
        try {
            c = _db.rawQuery("SELECT reg_date, block_type, block_flg, tel_no FROM TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '0' OR block_type = '5'" +
                    " ORDER BY reg_date DESC", null);

            while (c.moveToNext()) {
                TbAndrBlockLogVO vo = new TbAndrBlockLogVO();
                String regDate = c.getString(0);
                String blockType = c.getString(1);
                String blockFlg = c.getString(2);
                String telNo = c.getString(3);
                vo.reg_date = regDate;
                vo.block_type = blockType;
                vo.block_flg = blockFlg;
                vo.tel_no = telNo;
                list.add(vo);
            }
            } catch(Exception e){
                DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO selectTB_ANDR_SEARCH_RESULT_LOG error", 3);
            } finally{
                if(c!=null) c.close();
            }
        return list;
    }

    /**
     * Oldest-first list of block_type '0' rows only, and insertBlockCallData evicts element 0 of
     * it. An error leaves the list empty, so the get(0) there throws and is caught in that method.
     */
    public ArrayList<TbAndrBlockLogVO> selectBlockCallLogPast() {

        ArrayList<TbAndrBlockLogVO> list = new ArrayList<TbAndrBlockLogVO>();
        Cursor c = null;
        try {
            c = _db.rawQuery("SELECT reg_date, block_type, block_flg, tel_no FROM TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '0'" +
                    " ORDER BY reg_date ASC", null);

            while (c.moveToNext()) {
                TbAndrBlockLogVO vo = new TbAndrBlockLogVO();
                String regDate = c.getString(0);
                String blockType = c.getString(1);
                String blockFlg = c.getString(2);
                String telNo = c.getString(3);
                vo.reg_date = regDate;
                vo.block_type = blockType;
                vo.block_flg = blockFlg;
                vo.tel_no = telNo;
                list.add(vo);
            }
            } catch(Exception e){
                DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO selectTB_ANDR_SEARCH_RESULT_LOG error", 3);
            } finally{
                if(c!=null) c.close();
            }
        return list;
    }

    /**
     * Newest-first list of SMS entries, block_type '1', filled the same way as the call list.
     */
    public ArrayList<TbAndrBlockLogVO> selectBlockSmsLog() {

        ArrayList<TbAndrBlockLogVO> list = new ArrayList<TbAndrBlockLogVO>();
        Cursor c = null;
        try {
            c = _db.rawQuery("SELECT reg_date, block_type, block_flg, tel_no FROM TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '1'" +
                    " ORDER BY reg_date DESC", null);

            while (c.moveToNext()) {
                TbAndrBlockLogVO vo = new TbAndrBlockLogVO();
                String regDate = c.getString(0);
                String blockType = c.getString(1);
                String blockFlg = c.getString(2);
                String telNo = c.getString(3);
                vo.reg_date = regDate;
                vo.block_type = blockType;
                vo.block_flg = blockFlg;
                vo.tel_no = telNo;
                list.add(vo);
            }
            } catch(Exception e){
                DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO selectTB_ANDR_SEARCH_RESULT_LOG error", 3);
            } finally{
                if(c!=null) c.close();
            }
        return list;
    }

    /**
     * Oldest-first SMS list, whose first element insertBlockSmsData deletes once the cap is
     * reached.
     */
    public ArrayList<TbAndrBlockLogVO> selectBlockSmsLogPast() {

        ArrayList<TbAndrBlockLogVO> list = new ArrayList<TbAndrBlockLogVO>();
        Cursor c = null;
        try {
            c = _db.rawQuery("SELECT reg_date, block_type, block_flg, tel_no FROM TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '1'" +
                    " ORDER BY reg_date ASC", null);

            while (c.moveToNext()) {
                TbAndrBlockLogVO vo = new TbAndrBlockLogVO();
                String regDate = c.getString(0);
                String blockType = c.getString(1);
                String blockFlg = c.getString(2);
                String telNo = c.getString(3);
                vo.reg_date = regDate;
                vo.block_type = blockType;
                vo.block_flg = blockFlg;
                vo.tel_no = telNo;
                list.add(vo);
            }
            } catch(Exception e){
                DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO selectTB_ANDR_SEARCH_RESULT_LOG error", 3);
            } finally{
                if(c!=null) c.close();
            }
        return list;
    }

    /**
     * Clears rows of every block_type. If delete throws SQLException, setTransactionSuccessful is
     * skipped, so endTransaction rolls back and the table stays as it was.
     */
    public void delete()  {
        try {
            _db.beginTransaction();
            try {
                _db.delete("TB_ANDR_BLOCK_DATA_LOG", null, null);
                _db.setTransactionSuccessful();
            }
            catch(SQLException e) {
                DebugPrint.debugLog("WHO","TbAndrBlockLogDAO delete error", 3);
            }
            finally {
                _db.endTransaction();
            }
            return;
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * Removes both '0' and '5' rows, matching what selectBlockCallLog shows. The types are bound
     * as arguments instead of being written into the SQL text.
     */
    public void deleteCallBlockLogAll()   {
        try {
            _db.beginTransaction();
            try {
                String[] args = new String[] {"0","5"};
                _db.delete("TB_ANDR_BLOCK_DATA_LOG", "block_type = ? OR block_type = ?", args);
                _db.setTransactionSuccessful();
            }
            catch(SQLException e) {
                DebugPrint.debugLog("WHO","TbAndrBlockLogDAO delete error", 3);
            }
            finally {
                _db.endTransaction();
            }
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * Removes every SMS row, block_type '1', leaving call rows untouched.
     */
    public void deleteSmsBlockLogAll()  {
        try {
            _db.beginTransaction();
            try {
                String[] args = new String[] {"1"};
                _db.delete("TB_ANDR_BLOCK_DATA_LOG", "block_type = ?", args);
                _db.setTransactionSuccessful();
            }
            catch(SQLException e) {
                DebugPrint.debugLog("WHO","TbAndrBlockLogDAO delete error", 3);
            }
            finally {
                _db.endTransaction();
            }
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * Deletes every row that matches all three values. Two entries sharing the same reg_date,
     * tel_no and type go together, so one eviction can remove more than one row.
     */
    public void delete(String reg_date, String tel_no, String block_type)  {
        String[] args = new String[] {reg_date, tel_no, block_type};
        try {
            _db.beginTransaction();
            try {
                _db.delete("TB_ANDR_BLOCK_DATA_LOG", "reg_date=? AND tel_no=? AND block_type=?", args);
                _db.setTransactionSuccessful();
            }
            catch(SQLException e) {
                DebugPrint.debugLog("WHO","TbAndrBlockLogDAO delete error", 3);
            }
            finally {
                _db.endTransaction();
            }
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * Eviction and insert sit in separate try blocks. A failure while evicting, such as get(0) on
     * an empty list, is logged and the new row is still inserted.
     */
    public void insertBlockCallData(TbAndrBlockLogVO vo) {
        try {
            // Worked case: with 30 '0' rows stored, the oldest is deleted (29 left) and the insert
            // below brings the count back to 30. With 29 stored, nothing is deleted and the insert
            // makes 30.
            if (selectBlockCallCount() >= 30) {
                TbAndrBlockLogVO data = selectBlockCallLogPast().get(0);
                delete(data.reg_date, data.tel_no, "0");
            }
        } catch(Exception e2){
            DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO max data delete error", 3);
        }
        try {
            ContentValues values = new ContentValues();
            values.put("reg_date", vo.reg_date);
            // block_type is always written as '0', whatever vo.block_type holds.
            values.put("block_type", "0");
            values.put("block_flg", vo.block_flg);
            values.put("tel_no", vo.tel_no);

            // The eviction above ran in its own committed transaction, so it stays done even if
            // this insert is rolled back.
            _db.beginTransaction();
            try {
                _db.insert("TB_ANDR_BLOCK_DATA_LOG", null, values);
                _db.setTransactionSuccessful();
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO insert error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e2) {
            DebugPrint.exceptionPrint("WHO", e2);
        }
    }

    /**
     * Mirror of insertBlockCallData for SMS: it counts '1' rows, deletes the oldest '1' entry at
     * 30 or more and then inserts.
     */
    public void insertBlockSmsData(TbAndrBlockLogVO vo) {
        try {
            if (selectBlockSmsCount() >= 30) {
                TbAndrBlockLogVO data = selectBlockSmsLogPast().get(0);
                delete(data.reg_date, data.tel_no, "1");
            }
        } catch(Exception e2){
            DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO max data delete error", 3);
        }
        try {
            ContentValues values = new ContentValues();
            values.put("reg_date", vo.reg_date);
            // block_type is always written as '1', whatever vo.block_type holds.
            values.put("block_type", "1");
            values.put("block_flg", vo.block_flg);
            values.put("tel_no", vo.tel_no);

            _db.beginTransaction();
            try {
                _db.insert("TB_ANDR_BLOCK_DATA_LOG", null, values);
                _db.setTransactionSuccessful();
            } catch (SQLException ex) {
                DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO insert error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e2) {
            DebugPrint.exceptionPrint("WHO", e2);
        }
    }

    /**
     * Newest-first call entries whose block_type is '0' and block_flg is '0'. Rows of type '5' and
     * other block_flg values are left out.
     */
    public ArrayList<TbAndrBlockLogVO> selectAiBlockLog() {

        ArrayList<TbAndrBlockLogVO> list = new ArrayList<TbAndrBlockLogVO>();
        Cursor c = null;
        try {
            c = _db.rawQuery("SELECT reg_date, block_type, block_flg, tel_no FROM TB_ANDR_BLOCK_DATA_LOG WHERE block_type = '0' AND block_flg = '0'" +
                    " ORDER BY reg_date DESC", null);

            while (c.moveToNext()) {
                TbAndrBlockLogVO vo = new TbAndrBlockLogVO();
                String regDate = c.getString(0);
                String blockType = c.getString(1);
                String blockFlg = c.getString(2);
                String telNo = c.getString(3);
                vo.reg_date = regDate;
                vo.block_type = blockType;
                vo.block_flg = blockFlg;
                vo.tel_no = telNo;
                list.add(vo);
            }
            } catch(Exception e){
                DebugPrint.debugLog("WHO", "TbAndrBlockLogDAO selectTB_ANDR_SEARCH_RESULT_LOG error", 3);
            } finally{
                if(c!=null) c.close();
            }
        return list;
    }
}
