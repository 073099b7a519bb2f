package com.cyvelix.evine.who.db.dao;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.evainlib.DebugPrint;

/**
 * Base class for DAOs that share one SQLiteDatabase. This class never opens or closes it.
 */
public abstract class BaseDAO {

	/**
	 * ======DAO에서 사용할 전역변수Class======*
	 * db                     : DB 참조 변수
	 */
	protected final SQLiteDatabase _db;

	/**
	 * ======DAO의 사용자함수Class======*
	 * @param db : DB
	 */
	public BaseDAO(final SQLiteDatabase db) {
		_db = db;
	}


	/**
	 * ======CRUD======*
	 */
	/**
	 * 인서트 함수
	 * @param sql : 실행할 SQL
	 */
	public void insert(String sql) {
		execSQL(sql, _db);
	}

	/**
	 * 업데이트 함수
	 * @param sql : 실행할 SQL
	 */
	public void update(String sql) {
		execSQL(sql, _db);
	}

	/**
	 * 딜리트 함수
	 * @param sql : 실행할 SQL
	 */
	public void delete(String sql) {
		execSQL(sql, _db);
	}


	/**
	 * SQL실행 함수
	 * @param sql : 실행할 SQL
	 * @param db : sql을 실행할 객체
	 */
	public void execSQL(String sql, SQLiteDatabase db) {
		try {
			DebugPrint.debugLog("WHO", sql, 1);
			db.execSQL(sql);
		}catch (SQLException e) {
			// The new exception carries neither the original message nor its cause.
			throw new SQLException();
		}
	}
}
