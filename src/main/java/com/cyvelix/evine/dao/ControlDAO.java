/*
 * Opens the app's SQLite file and defines its five tables as the SQLiteOpenHelper, keeping one
 * open handle in _db. The constructor opens the database at once. That makes the helper run
 * onCreate for a new file, or onUpgrade when the stored version is below DB_VERSION. Both read
 * their SQL from string resources and run it through execSQL inside a transaction. The table-name
 * constants are what the DAOs pass to delete, insert and update.
 */
package com.cyvelix.evine.dao;

import android.content.Context;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.who.R;

public class ControlDAO extends SQLiteOpenHelper {
    public static final int DB_WRITABLE_MODE = 0;
    public static final int DB_READABLE = 1;
    public static final String TABLE_T_STATE_NAME = "TB_ANDR_STATUS_DATA";
    public static final String TABLE_T_ADRDB_NAME = "TB_ANDR_PHONEBOOK_DATA";
    public static final String TABLE_T_TELHISTORY_NAME = "TB_ANDR_TEL_HISTORY";
    public static final String TABLE_T_BLOCK_NAME = "TB_ANDR_TEL_BLOCK";
    public static final String TABLE_T_SETTING_NAME = "TB_ANDR_SETTING";
    private static final String CLASS_NAME = "ControlDAO";
    private static final String DB_NAME = "who.db";
    /**
     * Raising this number makes the next open call onUpgrade.
     */
    private static final int DB_VERSION = 5;
    private static final int DB_MODE = 0;
    private final Context _context;
    private final Resources _res;
    private SQLiteDatabase _db;


    public ControlDAO(Context context, int dbmode) {
        super(context, DB_NAME, null, DB_VERSION);
        this._context = context;
        // _res must be set before the database is opened below, because opening a new or outdated
        // file calls onCreate, which reads its CREATE statements through _res.
        this._res = _context.getResources();
        // Any dbmode other than DB_WRITABLE_MODE, not only DB_READABLE, opens the database
        // readable.
        if (dbmode == DB_WRITABLE_MODE)
            _db = getWritableDatabase();
        else
            _db = getReadableDatabase();
    }

    public SQLiteDatabase openOrCreateDB() {
        // Opens the same file directly through the Context with mode 0, Context.MODE_PRIVATE. This
        // bypasses the helper, so no version check, onCreate or onUpgrade runs, and the returned
        // handle is separate from _db.
        return _context.openOrCreateDatabase(DB_NAME, DB_MODE, null);
    }

    /**
     * execute sql function
     */
    public void execSQL(String sql, SQLiteDatabase db) {
        try {
            CommUtil.debugLog("execSQL:", sql, CommUtil.LOG_INFO);
            db.execSQL(sql);
        } catch (SQLException e) {
            // The caught exception is replaced by a new SQLException with no message, so callers
            // see the failure but not its original text.
            throw new SQLException();
        }
    }

    /**
     * create table for DB write
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //CREATE TABLE문장 가져오기
        String sqlCreateTable_state = _res.getString(R.string.CREATE_TABLE_TB_ANDR_STATUS_DATA);
        String sqlCreateTable_adrdb = _res.getString(R.string.CREATE_TABLE_TB_ANDR_PHONEBOOK_DATA);
        String sqlCreateTable_telhis = _res.getString(R.string.CREATE_TABLE_TB_ANDR_TEL_HISTORY);
        String sqlCreateTable_block = _res.getString(R.string.CREATE_TABLE_TB_ANDR_TEL_BLOCK);
        String sqlCreateTable_setting = _res.getString(R.string.CREATE_TABLE_TB_ANDR_SETTING);

        db.beginTransaction();
        try {
            execSQL(sqlCreateTable_state, db);        //테이블 생성
            execSQL(sqlCreateTable_adrdb, db);
            execSQL(sqlCreateTable_telhis, db);
            execSQL(sqlCreateTable_block, db);
            execSQL(sqlCreateTable_setting, db);
            // All five tables are created in one transaction. If any statement throws, the
            // transaction is not marked successful, endTransaction rolls back the earlier
            // statements, and the exception is rethrown to the helper.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CommUtil.debugLog(CLASS_NAME, "onCreate Exception", CommUtil.LOG_ERROR);
            throw e;
        } finally {
            db.endTransaction();
        }
        CommUtil.debugLog("execSQL:", "Table Create Sucessed", CommUtil.LOG_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Table별 Drop문장 가져오기
        String sqlDropTable = _res.getString(R.string.TABLE_DROP);

        db.beginTransaction();
        try {

            // Only the history table is dropped, by appending its name to the DROP text from
            // resources; the other tables keep their rows. The same steps run for any oldVersion.
            execSQL(sqlDropTable + " " + TABLE_T_TELHISTORY_NAME, db);        // 테이블 삭제

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failed drop is only logged, and onCreate still runs afterwards.
            CommUtil.debugLog(CLASS_NAME, "onUpgrade Exception", CommUtil.LOG_ERROR);
        } finally {
            db.endTransaction();
        }
        onCreate(db);

    }

    @Override
    public synchronized void close() {
        // Closes the handle opened in the constructor before the helper releases its own state.
        _db.close();
        super.close();
    }

    public SQLiteDatabase get_dbInfo() {
        return _db;
    }

}
