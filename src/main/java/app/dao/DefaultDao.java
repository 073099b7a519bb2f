/*
 * Concrete BaseDao adding no queries, only inheriting the shared database handle.
 */
package app.dao;

import android.database.sqlite.SQLiteDatabase;

public class DefaultDao extends BaseDao {
  public DefaultDao(SQLiteDatabase database) {
    super(database);
  }
}
