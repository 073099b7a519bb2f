/*
 * Opens the app's SQLite database at schema version 28 and caches one handle, writable or readable
 * depending on the constructor's mode. On a fresh install onCreate loads 49 schema statements from
 * string resources and runs them in one transaction through execSql. An upgrade adds columns to
 * the call and sms popup log tables according to the old version, runs two statements built from a
 * resource prefix, and then calls onCreate so the full schema script runs again. close releases
 * the cached handle before the helper itself.
 */
package app.db;

import android.content.Context;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.res.ResourceIds2;

import app.util2.DebugLog;

public class WhoDatabaseHelper extends SQLiteOpenHelper {
   private final Context context;
   /**
    * Null when the open attempt in the constructor failed; getDatabase then returns null and close
    * skips it.
    */
   private SQLiteDatabase database;
   private final Resources resources;

   public WhoDatabaseHelper(Context context, int mode) {
      // With version 28, SQLiteOpenHelper calls onCreate for a new file, or onUpgrade when the
      // stored version is lower, during the open below.
      super(context, "who2.db", null, 28);
      this.context = context;
      this.resources = context.getResources();

      try {
         // mode 0 requests a writable database, any other value a readable one
         if(mode == 0) {
            this.database = this.getWritableDatabase();
         } else {
            this.database = this.getReadableDatabase();
         }
      } catch (Exception e) {
         // A failed open is only logged, so the object is still built without a cached database.
         DebugLog.logException("WHO_LOG", e);
      }

   }

   /**
    * Each statement is logged at level 1 before it runs. An SQLException comes out as a new
    * SQLException, so the caller's transaction handling sees the failure.
    */
   public void execSql(String sql, SQLiteDatabase db) {
      try {
         DebugLog.logWithLevel("WHO_LOG", sql, 1);
         db.execSQL(sql);
      } catch (SQLException e) {
         throw new SQLException();
      }
   }

   @Override
   public synchronized void close() {
      // The cached handle is closed first, then the helper's own close runs.
      if(this.database != null) {
         this.database.close();
      }
      super.close();
   }

   public SQLiteDatabase getDatabase() {
      return this.database;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // schema statements, executed in this order
      int[] statementIds = new int[]{
         ResourceIds2.schema_sql_01, ResourceIds2.schema_sql_02, ResourceIds2.schema_sql_03,
         ResourceIds2.schema_sql_04, ResourceIds2.schema_sql_05, ResourceIds2.schema_sql_06,
         ResourceIds2.schema_sql_07, ResourceIds2.schema_sql_08, ResourceIds2.schema_sql_09,
         ResourceIds2.schema_sql_10, ResourceIds2.schema_sql_11, ResourceIds2.schema_sql_12,
         ResourceIds2.schema_sql_13, ResourceIds2.schema_sql_14, ResourceIds2.schema_sql_15,
         ResourceIds2.schema_sql_16, ResourceIds2.schema_sql_17, ResourceIds2.schema_sql_18,
         ResourceIds2.schema_sql_19, ResourceIds2.schema_sql_20, ResourceIds2.schema_sql_21,
         ResourceIds2.schema_sql_22, ResourceIds2.schema_sql_23, ResourceIds2.schema_sql_24,
         ResourceIds2.schema_sql_25, ResourceIds2.schema_sql_26, ResourceIds2.schema_sql_27,
         ResourceIds2.schema_sql_28, ResourceIds2.schema_sql_29, ResourceIds2.schema_sql_30,
         ResourceIds2.schema_sql_31, ResourceIds2.schema_sql_32, ResourceIds2.schema_sql_33,
         ResourceIds2.schema_sql_34, ResourceIds2.schema_sql_35, ResourceIds2.schema_sql_36,
         ResourceIds2.schema_sql_37, ResourceIds2.schema_sql_38, ResourceIds2.schema_sql_39,
         ResourceIds2.schema_sql_40, ResourceIds2.schema_sql_41, ResourceIds2.schema_sql_42,
         ResourceIds2.schema_sql_43, ResourceIds2.schema_sql_44, ResourceIds2.schema_sql_45,
         ResourceIds2.schema_sql_46, ResourceIds2.schema_sql_47, ResourceIds2.schema_sql_48,
         ResourceIds2.schema_sql_49
      };
      // All 49 strings are read before the transaction begins, so a missing resource throws out of
      // onCreate before the database is touched.
      String[] statements = new String[statementIds.length];
      for(int i = 0; i < statementIds.length; i++) {
         statements[i] = this.resources.getString(statementIds[i]);
      }

      db.beginTransaction();

      try {
         // The first failing statement stops the loop and the transaction ends uncommitted, so
         // none of the 49 statements take effect.
         for(String statement : statements) {
            this.execSql(statement, db);
         }
         db.setTransactionSuccessful();
      } catch (Exception e) {
         DebugLog.logWithLevel("WHO_LOG", "onCreate Exception" + e.getMessage(), 3);
      } finally {
         db.endTransaction();
      }

      DebugLog.logWithLevel("WHO_LOG", "Table Create Sucessed", 1);
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // The prefix is read before the transaction starts and is joined to each table name with a
      // space.
      String prefix = this.resources.getString(ResourceIds2.upgrade_sql_prefix);
      db.beginTransaction();

      try {
         // Each block covers its old version and every later block runs as well, so an upgrade
         // from 22 adds all three sets of columns, and versions 25 to 27 add none.
         if(oldVersion == 22) {
            // Each column is added to both the call and the sms popup log tables with the same
            // type and default, so rows already stored take the default value.
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN newsch_flg VARCHAR(1) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN main_info VARCHAR(1024) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN main_info_reg_flg VARCHAR(10) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN saw_flg VARCHAR(10) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN saw_block_flg VARCHAR(10) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN saw_ment VARCHAR(1024) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN saw_ment_detail VARCHAR(1024) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN newsch_flg VARCHAR(1) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN main_info VARCHAR(1024) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN main_info_reg_flg VARCHAR(10) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN saw_flg VARCHAR(10) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN saw_block_flg VARCHAR(10) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN saw_ment VARCHAR(1024) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN saw_ment_detail VARCHAR(1024) DEFAULT \'\'", db);
         }

         // Reached from 22 and 23, so an upgrade from 23 adds these six columns per table plus the
         // next block.
         if(oldVersion >= 22 && oldVersion <= 23) {
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN star_flg VARCHAR(2) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN resp_val VARCHAR(6) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN aveact_val VARCHAR(6) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN recerate_val VARCHAR(3) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN sp_pred_indx VARCHAR(3) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN block_pos_flg VARCHAR(1) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN star_flg VARCHAR(2) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN resp_val VARCHAR(6) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN aveact_val VARCHAR(6) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN recerate_val VARCHAR(3) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN sp_pred_indx VARCHAR(3) DEFAULT \'0\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN block_pos_flg VARCHAR(1) DEFAULT \'0\'", db);
         }

         // Reached from 22, 23 and 24; an upgrade from 24 adds only these three columns per table.
         if(oldVersion >= 22 && oldVersion <= 24) {
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN ad_no VARCHAR(10) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN sub_info VARCHAR(1024) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_CALL_POPUP_LOG ADD COLUMN src_icon VARCHAR(1024) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN ad_no VARCHAR(10) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN sub_info VARCHAR(1024) DEFAULT \'\'", db);
            this.execSql("ALTER TABLE TB_ANDR_SCH_SMS_POPUP_LOG ADD COLUMN src_icon VARCHAR(1024) DEFAULT \'\'", db);
         }
      } catch (Exception e) {
         // a failed column migration ends the upgrade without committing; the database still
         // opens at its old version, and the next open tries the upgrade again
         DebugLog.logWithLevel("WHO_LOG", "onUpgrade Exception" + e.getMessage(), 3);
         db.endTransaction();
         return;
      }

      // This shares the transaction with the ALTER statements above, so marking success here also
      // commits them.
      try {
         // Versions below 22 skip every ALTER block and start here. If either statement fails, the
         // transaction is not marked successful and the ALTER changes roll back with it, yet
         // onCreate below still runs.
         this.execSql(prefix + " TB_ANDR_NOTICE_MAIN", db);
         this.execSql(prefix + " TB_ANDR_BADGE_MST", db);
         db.setTransactionSuccessful();
      } catch (Exception e) {
         DebugLog.logWithLevel("WHO_LOG", "onUpgrade Exception" + e.getMessage(), 3);
      } finally {
         db.endTransaction();
      }

      // Runs the full schema script in the transaction onCreate opens, after the upgrade
      // transaction has ended, on every path that gets past the ALTER blocks.
      this.onCreate(db);
   }
}
