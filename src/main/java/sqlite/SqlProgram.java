package sqlite;

import java.io.Closeable;

/**
 * Binds values to the parameters of a compiled sql program.
 */
public interface SqlProgram extends Closeable {
    /**
     * Indices are 1-based, matching how SimpleSqlQuery.bindArgs passes them.
     */
    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

    void bindNull(int index);
}
