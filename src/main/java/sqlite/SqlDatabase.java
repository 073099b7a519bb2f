/*
 * A closeable database interface covering transactions, plain and argument-bound SQL execution,
 * statement compilation, and queries that return Cursor, one of which can be cancelled.
 */
package sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqlDatabase extends Closeable {
    void beginTransaction();

    List getAttachedDbs();

    void execSQL(String sql);

    void endTransaction();

    void execSQLWithArgs(String sql, Object[] objects);

    void setTransactionSuccessful();

    String getPath();

    Cursor queryWithSignal(SqlQuery sqlQuery, CancellationSignal cancellationSignal);

    SqlStatement compileStatement(String sql);

    Cursor query(SqlQuery sqlQuery);

    Cursor rawQuery(String sql);

    boolean inTransaction();

    boolean isOpen();
}
