/*
 * Only passes the database to BaseDAO; it defines no queries of its own.
 */
package com.cyvelix.evine.who.db.dao;

import android.database.sqlite.SQLiteDatabase;

public class TbAndrCallAnswerDAO extends BaseDAO {
	private static final String CLASS_NAME = "TbAndrCallAnswerDAO";

	public TbAndrCallAnswerDAO(SQLiteDatabase db) {
		super(db);
	}
}
