package sqlite;

/**
 * A sql query with its bind arguments.
 */
public interface SqlQuery {
    /**
     * Returns the sql query string.
     */
    String getSql();

    /**
     * Binds this query's arguments to the given program.
     */
    void bindTo(SqlProgram frameworkProgram);
}
