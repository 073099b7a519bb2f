/*
 * Stores a single server_ver string in TB_ANDR_SERVER_VER, using the SQLiteDatabase held by
 * BaseDAO. insert replaces the stored value by calling delete inside its own transaction and then
 * inserting the new row. selectTB_ANDR_SERVER_VER reads every server_ver row back into value
 * objects. Errors are logged rather than thrown, so callers see an empty list or an unchanged
 * table instead of an exception.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrServerVerVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrServerVerDAO extends BaseDAO {

    private static final String	CLASS_NAME = "TbAndrServerVerDAO";

    public TbAndrServerVerDAO(SQLiteDatabase db) {
        super(db);

    }

    /**
     * server_ver取得
     */
    public ArrayList<TbAndrServerVerVO> selectTB_ANDR_SERVER_VER() {

        ArrayList<TbAndrServerVerVO> list = new ArrayList<TbAndrServerVerVO>();

        Cursor cursor = null;

        // SQLの実行結果を格納するquery文
        StringBuilder  query = new StringBuilder();

        try {
            // SQL文の作成
            query.append(" SELECT ");
            query.append(" server_ver ");
            query.append(" FROM ");
            query.append(" TB_ANDR_SERVER_VER ");


            // There is no LIMIT here, so the list holds every row; insert's delete-then-insert
            // keeps the table at one row. An empty table or a failed query gives an empty list.
            cursor = _db.rawQuery(query.toString(), null);

            TbAndrServerVerVO vo = null;
            while(cursor.moveToNext()) {
                vo = new TbAndrServerVerVO();
                vo.server_ver = cursor.getString(0);
                list.add(vo);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_SERVER_VER error", 3);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * server_ver全削除
     */
    public void delete(){
        try{
            _db.beginTransaction();
            try{
                _db.delete("TB_ANDR_SERVER_VER", null, null);
                _db.setTransactionSuccessful();
            }catch(SQLException e){
                DebugPrint.debugLog("WHO", CLASS_NAME + " delete error", 3);
            }finally{
                _db.endTransaction();
            }
        }catch(Exception e){
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * server_ver登録
     * @param vo
     */
    public void insert(TbAndrServerVerVO vo){
        try{
            // 一括でレコード追加用の変数初期化
            ContentValues values = new ContentValues();

            values.put("server_ver", vo.server_ver);

            _db.beginTransaction();
            try {

                //既存データ削除
                delete();

                // delete opens a nested transaction inside the one begun above. The outer
                // transaction is only marked successful when insert returns a row id other than
                // -1, so a failed insert rolls back the delete too and the old version survives.
                if (_db.insert("TB_ANDR_SERVER_VER", null, values) != -1) {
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
}
