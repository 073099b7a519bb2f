/*
 * A compiled statement that adds update/delete and insert execution to parameter binding.
 */
package sqlite;

public interface SqlStatement extends SqlProgram {
    int executeUpdateDelete();

    long executeInsert();
}
