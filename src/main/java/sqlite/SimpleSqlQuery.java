/*
 * Holds SQL text and an optional array of arguments, and binds the arguments to a SqlProgram by
 * position. Each argument's Java type selects the bind call. Parameter indices start at 1.
 */
package sqlite;

/**
 * A sql query with an array of bind arguments.
 */
public final class SimpleSqlQuery implements SqlQuery {
    private final String sql;
    /**
     * May be null, in which case bindTo binds nothing.
     */
    private final Object[] bindArgsList;

    public SimpleSqlQuery(String sql) {
        this(sql, null);
    }

    public SimpleSqlQuery(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgsList = bindArgs;
    }

    /**
     * Float is widened to double, and Integer, Short and Byte are widened to long. Boolean is
     * bound as 1 or 0. Any other type throws IllegalArgumentException naming the value and its
     * index. For example, {"a", 5, true} binds bindString(1, "a"), bindLong(2, 5) and bindLong(3,
     * 1).
     */
    private static void bindArg(SqlProgram program, int index, Object arg) {
        if (arg == null) {
            program.bindNull(index);
        } else if (arg instanceof byte[]) {
            program.bindBlob(index, (byte[]) arg);
        } else if (arg instanceof Float) {
            program.bindDouble(index, (Float) arg);
        } else if (arg instanceof Double) {
            program.bindDouble(index, (Double) arg);
        } else if (arg instanceof Long) {
            program.bindLong(index, (Long) arg);
        } else if (arg instanceof Integer) {
            program.bindLong(index, (Integer) arg);
        } else if (arg instanceof Short) {
            program.bindLong(index, (Short) arg);
        } else if (arg instanceof Byte) {
            program.bindLong(index, (Byte) arg);
        } else if (arg instanceof String) {
            program.bindString(index, (String) arg);
        } else if (arg instanceof Boolean) {
            Boolean bool = (Boolean) arg;
            program.bindLong(index, bool ? 1 : 0);
        } else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index
                    + " Supported types: null, byte[], float, double, long, int, short, byte,"
                    + " string");
        }
    }

    /**
     * A null array binds nothing, and an empty array makes no calls.
     */
    public static void bindArgs(SqlProgram program, Object[] bindArgs) {
        // Bind the arguments, indices start at 1
        if (bindArgs != null) {
            final int count = bindArgs.length;
            for (int i = 0; i < count; i++) {
                Object arg = bindArgs[i];
                bindArg(program, i + 1, arg);
            }
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SqlProgram program) {
        bindArgs(program, bindArgsList);
    }
}
