package app.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Subclasses share this handle; the base class never opens or closes it.
 */
public abstract class BaseDao {
  protected final SQLiteDatabase database;
  // the same handle under the names the subclasses read it by
  protected final SQLiteDatabase db;
  protected final SQLiteDatabase dbConnect;
  protected final SQLiteDatabase _db;

  public BaseDao(SQLiteDatabase database) {
    this.database = database;
    this.db = database;
    this.dbConnect = database;
    this._db = database;
  }
}
