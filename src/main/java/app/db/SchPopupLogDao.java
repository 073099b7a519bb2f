/*
 * Keeps a short rolling log of targets in TB_ANDR_SCH_LOG, one row per log_date string. insertLog
 * drives the flow: it asks getLogCount and selectLatestTarget whether to evict, removes the oldest
 * rows through selectOldestLogDate and deleteByLogDate, then inserts unless the target repeats the
 * newest row. selectRecentLogs reads the newest five rows back as ActionPair objects, with label
 * holding log_date and text holding target. Every method uses the db handle from BaseDao.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.dao.BaseDao;
import app.model.ActionPair;

import app.util2.AppUtils;
import app.util2.DebugLog;

public class SchPopupLogDao extends BaseDao {
   public SchPopupLogDao(SQLiteDatabase database) {
      super(database);
   }

   /**
    * Removes every row whose log_date equals the argument, so rows sharing the oldest date go
    * together. An SQLException ends the transaction unmarked, which rolls the delete back.
    */
   public void deleteByLogDate(String logDate) {
      String[] args = new String[]{logDate};

      try {
         this.db.beginTransaction();

         try {
            this.db.delete("TB_ANDR_SCH_LOG", " log_date = ?", args);
            this.db.setTransactionSuccessful();
         } catch (SQLException e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO deleteSchCallPopopLogTarget error", 3);
         } finally {
            this.db.endTransaction();
         }
      } catch (Exception e) {
         DebugLog.logException("WHO_LOG", e);
      }

   }

   public void insertLog(ActionPair pair) {
      // keep at most 10 entries by dropping the oldest one first
      try {
         // Example: with 10 rows and a target that differs from the newest row, the oldest date is
         // deleted and the insert below brings the count back to 10. An exception here is
         // swallowed and the insert still goes ahead.
         if(this.getLogCount() >= 10 && !AppUtils.nullToEmpty(pair.text).equals(this.selectLatestTarget())) {
            this.deleteByLogDate(this.selectOldestLogDate());
         }
      } catch (Exception e) {
      }

      // skip the insert when the target matches the latest entry
      try {
         // selectLatestTarget returns "" when the table is empty or the query fails.
         if(this.selectLatestTarget().equals(AppUtils.nullToEmpty(pair.text))) {
            return;
         }
      } catch (Exception e) {
      }

      try {
         ContentValues values = new ContentValues();
         // label supplies the date used for ordering and eviction, and text supplies the logged
         // target.
         values.put("log_date", pair.label);
         values.put("target", pair.text);
         this.db.beginTransaction();

         try {
            this.db.insert("TB_ANDR_SCH_LOG", null, values);
            this.db.setTransactionSuccessful();
         } catch (SQLException e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO insertSchCallPopupLog error", 3);
         } finally {
            this.db.endTransaction();
         }
      } catch (Exception e) {
      }
   }

   /**
    * Returns at most five pairs, newest log_date first. On a query error the list holds whatever
    * rows were read before it, possibly none.
    */
   public ArrayList selectRecentLogs() {
      ArrayList logs = new ArrayList();
      Cursor cursor = null;

      try {
         cursor = this.db.rawQuery("SELECT log_date, target FROM TB_ANDR_SCH_LOG ORDER BY log_date DESC LIMIT 5", null);

         while(cursor.moveToNext()) {
            ActionPair pair = new ActionPair();
            pair.label = cursor.getString(0);
            pair.text = cursor.getString(1);
            logs.add(pair);
         }
      } catch (Exception e) {
         DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO selectSchCallPopupLog error", 3);
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      return logs;
   }

   public int getLogCount() {
      Cursor cursor = null;

      try {
         cursor = this.db.rawQuery("SELECT * FROM TB_ANDR_SCH_LOG", null);
         // The count is taken before the finally block closes the cursor. The method returns 0
         // both for an empty table and for a failed query.
         return cursor.getCount();
      } catch (Exception e) {
         DebugLog.logWithLevel("WHO_LOG", "TbAndrBlockLogDAO getBlockTelCount error", 3);
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      return 0;
   }

   public String selectLatestTarget() {
      String target = "";
      new ArrayList();
      Cursor cursor = null;

      try {
         cursor = this.db.rawQuery("SELECT target FROM TB_ANDR_SCH_LOG ORDER BY log_date DESC", null);
         // Only the first row is read, the one with the greatest log_date.
         if(cursor.moveToNext()) {
            new ActionPair();
            target = cursor.getString(0);
         }
      } catch (Exception e) {
         DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO selectSchCallPopupLog error", 3);
         return "";
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      return target;
   }

   public String selectOldestLogDate() {
      String logDate = "";
      new ArrayList();
      Cursor cursor = null;

      try {
         cursor = this.db.rawQuery("SELECT log_date FROM TB_ANDR_SCH_LOG ORDER BY log_date ASC", null);
         // Only the first row is read, the one with the smallest log_date.
         if(cursor.moveToNext()) {
            new ActionPair();
            logDate = cursor.getString(0);
         }
      } catch (Exception e) {
         DebugLog.logWithLevel("WHO_LOG", "TbAndrSchPopupLogDAO selectSchCallPopupLog error", 3);
         return "";
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      return logDate;
   }
}
