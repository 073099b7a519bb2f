package app.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Subclasses share this handle; the base class never opens or closes it.
 */
public abstract class BaseDao {
  protected final SQLiteDatabase database;

  public BaseDao(SQLiteDatabase database) {
    this.database = database;
  }
}
