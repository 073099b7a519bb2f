/*
 * Keeps the TB_ANDR_APP_MARK_MST table down to one row holding the setting_new and theme_new
 * flags. insert replaces whatever rows exist, and selectTB_ANDR_APP_MARK_MST reads all rows back
 * as value objects. Errors are logged rather than thrown, so callers see an empty list or an
 * unchanged table.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrAppMarkMstVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrAppMarkMstDAO extends BaseDAO {

    private static final String CLASS_NAME="TbAndrAppMarkMstDAO";

	public TbAndrAppMarkMstDAO(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Returns one value object per row, copying both columns as strings in SELECT order. On a
	 * query error it returns the rows read so far, possibly none, and finally still closes the
	 * cursor.
	 */
	public ArrayList<TbAndrAppMarkMstVO> selectTB_ANDR_APP_MARK_MST() {

		ArrayList<TbAndrAppMarkMstVO> list = new ArrayList<TbAndrAppMarkMstVO>();
		Cursor c = null;
		try {
            c = _db.rawQuery("SELECT setting_new, theme_new FROM TB_ANDR_APP_MARK_MST", null);

            while (c.moveToNext()) {
                TbAndrAppMarkMstVO vo = new TbAndrAppMarkMstVO();
                String settingNew = c.getString(0);
                String themeNew = c.getString(1);
                vo.setting_new = settingNew;
                vo.theme_new = themeNew;
                list.add(vo);
            }
        } catch(Exception e){
            DebugPrint.debugLog("WHO", "TbAndrAppMarkMstDAO selectTB_ANDR_APP_MARK_MST error", 3);
        }finally {
            if(c!=null) c.close();
        }
		return list;
	}

	public void delete()  {
		try {
			_db.beginTransaction();
			try {
				_db.delete("TB_ANDR_APP_MARK_MST", null, null);
                _db.setTransactionSuccessful();
			}
			catch(SQLException e) {
				DebugPrint.debugLog("WHO","TbAndrAppMarkMstDAO delete error", 3);
			}
			finally {
		    	_db.endTransaction();
		    }
			return;
		}catch(Exception e){
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	public void insert(TbAndrAppMarkMstVO vo)  {

		try {
			ContentValues values = new ContentValues();
			values.put("setting_new", vo.setting_new);
			values.put("theme_new", vo.theme_new);

			_db.beginTransaction();
			try {
				// delete() opens a transaction nested inside this one. If insert returns -1, the
				// outer transaction is never marked successful, so endTransaction rolls back the
				// delete as well and the old row stays.
				delete();//delete existing data
				if (_db.insert("TB_ANDR_APP_MARK_MST", null, values) != -1) {
					_db.setTransactionSuccessful();
				}
			}catch(SQLException ex){
				DebugPrint.debugLog("WHO", "TbAndrAppMarkMstDAO insert error", 3);
			}finally{
		    	_db.endTransaction();
		    }
		}catch(Exception e2){
			DebugPrint.exceptionPrint("WHO", e2);
		}
	}

}
