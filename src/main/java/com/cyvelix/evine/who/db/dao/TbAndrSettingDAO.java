/*
 * Keeps one row of ten string flags in TB_ANDR_SETTING and offers readers for single flags. insert
 * and insertResult replace the whole row by deleting all rows inside an outer transaction and then
 * inserting. updateCallEndPopupSetType changes only flag10 on the rows already there. Every reader
 * goes through selectTB_ANDR_SETTING, which returns at most one value object, and takes element 0
 * or falls back to a default when the table is empty. Database errors are logged, not rethrown.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrSettingVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

/**
 * TB_ANDR_SETTINGテーブル用のDAO
 *
 */

public class TbAndrSettingDAO extends BaseDAO{

    private static final String	CLASS_NAME = "TbAndrSettingDAO";


    public TbAndrSettingDAO(SQLiteDatabase db) {
        super(db);

    }

    /**
     * 取得処理
     */
    public ArrayList<TbAndrSettingVO> selectTB_ANDR_SETTING() {

        ArrayList<TbAndrSettingVO> list = new ArrayList<TbAndrSettingVO>();

        Cursor cursor = null;

        // SQLの実行結果を格納するquery文
        StringBuilder  query = new StringBuilder();

        try {
            // SQL文の作成
            query.append(" SELECT ");

            query.append(" flag1, ");
            query.append(" flag2, ");
            query.append(" flag3, ");
            query.append(" flag4, ");
            query.append(" flag5, ");
            query.append(" flag6, ");
            query.append(" flag7, ");
            query.append(" flag8, ");
            query.append(" flag9, ");
            query.append(" flag10 ");
            query.append(" FROM TB_ANDR_SETTING ");
            // LIMIT 1 makes the returned list hold zero or one element, which is why the getters
            // below only look at index 0.
            query.append(" LIMIT 1 ");

            cursor = _db.rawQuery(query.toString(), null);

            TbAndrSettingVO vo = null;
            while(cursor.moveToNext()) {
                vo = new TbAndrSettingVO();

                // Column indexes follow the SELECT order, from index 0 for flag1 to index 9 for
                // flag10; reordering the query means renumbering these reads.
                vo.flag1 = cursor.getString(0);
                vo.flag2 = cursor.getString(1);
                vo.flag3 = cursor.getString(2);
                vo.flag4 = cursor.getString(3);
                vo.flag5 = cursor.getString(4);
                vo.flag6 = cursor.getString(5);
                vo.flag7 = cursor.getString(6);
                vo.flag8 = cursor.getString(7);
                vo.flag9 = cursor.getString(8);
                vo.flag10 = cursor.getString(9);

                list.add(vo);
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", CLASS_NAME + " selectTB_ANDR_SETTING error", 3);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 全レコード削除
     */
    public void delete(){
        try{
            _db.beginTransaction();
            try{
                // A null where clause removes every row. When insert calls this method, it runs as
                // a nested transaction, and its success is needed for the outer transaction to
                // commit.
                _db.delete("TB_ANDR_SETTING", null, null);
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
     * 登録処理
     * @param vo TbAndrSettingVO
     */
    public void insert(TbAndrSettingVO vo){
        try{
            // 一括でレコード追加用の変数初期化
            ContentValues values = new ContentValues();

            values.put("flag1", vo.flag1);
            values.put("flag2", vo.flag2);
            values.put("flag3", vo.flag3);
            values.put("flag4", vo.flag4);
            values.put("flag5", vo.flag5);
            values.put("flag6", vo.flag6);
            values.put("flag7", vo.flag7);
            values.put("flag8", vo.flag8);
            values.put("flag9", vo.flag9);
            values.put("flag10", vo.flag10);

            _db.beginTransaction();
            try {
                // The delete joins the outer transaction, so if the insert below returns -1 the
                // outer transaction ends unmarked and the rollback restores the old settings row.
                delete();

                // Success is tested only against -1, the failure value of SQLiteDatabase.insert.
                if(_db.insert("TB_ANDR_SETTING", null, values) != -1){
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
     * 登録処理
     * @param vo TbAndrSettingVO
     * @return 1:成功 0:失敗
     */
    public int insertResult(TbAndrSettingVO vo){
        // ret stays 0 on every path except a committed insert. This includes a null vo, which
        // throws before the transaction begins and lands in the outer catch.
        int ret = 0;
        try{
            // 一括でレコード追加用の変数初期化
            ContentValues values = new ContentValues();

            values.put("flag1", vo.flag1);
            values.put("flag2", vo.flag2);
            values.put("flag3", vo.flag3);
            values.put("flag4", vo.flag4);
            values.put("flag5", vo.flag5);
            values.put("flag6", vo.flag6);
            values.put("flag7", vo.flag7);
            values.put("flag8", vo.flag8);
            values.put("flag9", vo.flag9);
            values.put("flag10", vo.flag10);

            _db.beginTransaction();
            try {
                delete();

                // Unlike insert, success here needs a row id above zero, and only then is 1
                // returned; any failure leaves ret at 0 and the previous row in place.
                if(_db.insert("TB_ANDR_SETTING", null, values) > 0){
                    _db.setTransactionSuccessful();
                    ret = 1;
                }
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", CLASS_NAME + " insert error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
        return ret;
    }

    /**
     * オフラインかどうか判定する
     * @return true:オフライン
     */
    public boolean isOfflineDB() {
        boolean ret = false;
        try {
            ArrayList<TbAndrSettingVO> list = this.selectTB_ANDR_SETTING();
            // The result is offline only when a row exists and flag7 is exactly the string "1"; a
            // missing row or a null flag7 gives false.
            if (list.size() > 0)
                ret = "1".equals(list.get(0).flag7);
        } catch(Exception e) {
            ret = false;
        }

        return ret;
    }

    /**
     * 通話終了ポップアップ設定を取得する
     */
    public String getCallEndPopupSetType() {
        String ret = "0";
        try {
            ArrayList<TbAndrSettingVO> list = this.selectTB_ANDR_SETTING();
            // The "0" default covers only an empty table; if the row exists but flag10 is null,
            // null is returned.
            ret = (list.size() > 0) ? list.get(0).flag10 : "0";
        } catch (Exception e) {
            ret = "0";
        }

        return ret;
    }

    /**
     * 通話終了ポップアップ設定を更新する
     * @param value 保存する通話終了ポップアップ設定値
     */
    public void updateCallEndPopupSetType(String value) {
        try {
            // 一括でレコード追加用の変数初期化
            ContentValues values = new ContentValues();
            values.put("flag10", value);

            // "1=1" matches every row, so all rows get the new flag10. With an empty table nothing
            // is written, because no row is inserted here.
            String whereClause = "1=1";
            // 条件にプレースホルダがないためバインド引数なし
            String[] whereArgs = null;

            _db.beginTransaction();
            try {
                _db.update("TB_ANDR_SETTING", values, whereClause, whereArgs);
                _db.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugPrint.debugLog("WHO", "TbAndrBadgeMSTDAO" + " updateCallEndPopupSetType error", 3);
            } finally {
                _db.endTransaction();
            }
        } catch (Exception e) {
            DebugPrint.exceptionPrint("WHO", e);
        }
    }

    /**
     * 完了ポップアップオープンフラグ(flag6)を取得する<br>
     * 取得できない場合は"1"
     */
    public String getFinishPopOpenFlg() {
        String ret = "1";
        try {
            ArrayList<TbAndrSettingVO> list = this.selectTB_ANDR_SETTING();
            // Defaults to "1" when no row exists; a stored null flag6 is returned as null.
            ret = (list.size() > 0) ? list.get(0).flag6 : "1";
        } catch (Exception e) {
            ret = "1";
        }

        return ret;
    }

    /** 着信許否区分 */
    public String getRecieveCallFlag() {

        String ret = "1";
        try {
            ArrayList<TbAndrSettingVO> list = this.selectTB_ANDR_SETTING();
            // Reads flag2 with the same "1" default when the table is empty; a null flag2 is
            // returned unchanged.
            ret = (list.size() > 0) ? list.get(0).flag2 : "1";
        } catch (Exception e) {
            ret = "1";
        }

        return ret;
    }

}
