/*
 * Keeps image banner records of img_no, img_ver and img_path in TB_ANDR_IMAGE_BANNER_MST, one row
 * per img_no when written through insert. insert deletes any row with the same img_no and adds the
 * new one in one transaction, nesting deleteByImgNo's transaction, so a failed insert keeps the
 * earlier row. Three readers map rows to TbAndrImageBannerMstVO by column index: one returns every
 * row, the other two filter on img_no '0' or '1'. Errors are logged and swallowed, so readers
 * return what they collected and writers change nothing.
 */
package com.cyvelix.evine.who.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.db.vo.TbAndrImageBannerMstVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.ArrayList;

public class TbAndrImageBannerMstDAO extends BaseDAO {
	private static final String CLASS_NAME = "TbAndrImageBannerMstDAO";

	public TbAndrImageBannerMstDAO(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Returns every row in whatever order SQLite yields, as there is no ORDER BY; an empty table
	 * or an error gives an empty or partial list, never null.
	 */
	public ArrayList<TbAndrImageBannerMstVO> selectTB_ANDR_IMAGE_BANNER_MST() {
		ArrayList<TbAndrImageBannerMstVO> list = new ArrayList<TbAndrImageBannerMstVO>();
		Cursor cursor = null;
		try {
			TbAndrImageBannerMstVO vo = null;

			String sql = "SELECT ";
			sql += " img_no,";
			sql += " img_ver,";
			sql += " img_path";
			sql += " FROM TB_ANDR_IMAGE_BANNER_MST";

			cursor = _db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				vo = new TbAndrImageBannerMstVO();

				String img_no = cursor.getString(0);
				String img_ver = cursor.getString(1);
				String img_path = cursor.getString(2);
				vo.img_no = img_no;
				vo.img_ver = img_ver;
				vo.img_path = img_path;
				list.add(vo);
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO",	CLASS_NAME + " selectTB_ANDR_IMAGE_BANNER_MST error", 3);
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	public void delete() {
		try {
			_db.beginTransaction();
			try {
				_db.delete("TB_ANDR_IMAGE_BANNER_MST", null, null);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME
						+ " delete error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	/**
	 * img_no is bound as a ? argument rather than spliced into the SQL, so quotes in it cannot
	 * break the statement.
	 */
	public void deleteByImgNo(String img_no) {
		String[] arg = { img_no };
		try {
			_db.beginTransaction();
			try {
				_db.delete("TB_ANDR_IMAGE_BANNER_MST", "img_no=? ", arg);
				_db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME
						+ " delete error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	/**
	 * Acts as a replace keyed on img_no. A null vo fails before the transaction opens and is only
	 * logged.
	 */
	public void insert(TbAndrImageBannerMstVO vo) {
		try {
			ContentValues values = new ContentValues();
			values.put("img_no", vo.img_no);
			values.put("img_ver", vo.img_ver);
			values.put("img_path", vo.img_path);

			_db.beginTransaction();
			try {
				deleteByImgNo(vo.img_no);

				// On -1 the transaction is left unmarked, so endTransaction rolls back the earlier
				// delete as well.
				if (_db.insert("TB_ANDR_IMAGE_BANNER_MST", null, values) != -1) {
					_db.setTransactionSuccessful();
				}
			} catch (SQLException e) {
				DebugPrint.debugLog("WHO", CLASS_NAME
						+ " insert error", 3);
			} finally {
				_db.endTransaction();
			}
		} catch (Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}

	/**
	 * Same mapping as the full select, but the literal filter returns only rows whose img_no is
	 * '0'; more than one comes back only if rows were added outside insert.
	 */
	public ArrayList<TbAndrImageBannerMstVO> selectTB_ANDR_IMAGE_BANNER_MST_SETTING() {
		ArrayList<TbAndrImageBannerMstVO> list = new ArrayList<TbAndrImageBannerMstVO>();
		Cursor cursor = null;
		try {
			TbAndrImageBannerMstVO vo = null;

			String sql = "SELECT ";
			sql += " img_no,";
			sql += " img_ver,";
			sql += " img_path";
			sql += " FROM TB_ANDR_IMAGE_BANNER_MST WHERE img_no = '0'";

			cursor = _db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				vo = new TbAndrImageBannerMstVO();

				String img_no = cursor.getString(0);
				String img_ver = cursor.getString(1);
				String img_path = cursor.getString(2);
				vo.img_no = img_no;
				vo.img_ver = img_ver;
				vo.img_path = img_path;
				list.add(vo);
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO",	CLASS_NAME + " selectTB_ANDR_IMAGE_BANNER_MST_SETTING error", 3);
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	/**
	 * Mirror of the '0' query for img_no '1'; a change to the column list must be made in all
	 * three selects, since each reads by index.
	 */
	public ArrayList<TbAndrImageBannerMstVO> selectTB_ANDR_IMAGE_BANNER_MST_THEMESHOP() {
		ArrayList<TbAndrImageBannerMstVO> list = new ArrayList<TbAndrImageBannerMstVO>();
		Cursor cursor = null;
		try {
			TbAndrImageBannerMstVO vo = null;

			String sql = "SELECT ";
			sql += " img_no,";
			sql += " img_ver,";
			sql += " img_path";
			sql += " FROM TB_ANDR_IMAGE_BANNER_MST WHERE img_no = '1'";

			cursor = _db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				vo = new TbAndrImageBannerMstVO();

				String img_no = cursor.getString(0);
				String img_ver = cursor.getString(1);
				String img_path = cursor.getString(2);
				vo.img_no = img_no;
				vo.img_ver = img_ver;
				vo.img_path = img_path;
				list.add(vo);
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO",	CLASS_NAME + " selectTB_ANDR_IMAGE_BANNER_MST_THEMESHOP error", 3);
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}
}
