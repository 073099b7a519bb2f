/*
 * Manages TB_ANDR_USER_ACCOUNT as a single-row table of account details. insert clears the table
 * and writes one AccountInfo row, and selectAll reads every row back. insert runs deleteAll as a
 * transaction nested inside its own and marks the outer one successful only when the new row gets
 * a positive row id, so a failed insert restores the previous account row. Failures are logged,
 * never thrown.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.model.AccountInfo;
import app.util2.DebugLog;

import java.util.ArrayList;

public class UserAccountDao extends BaseDao {

    public UserAccountDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * TB_ANDR_USER_ACCOUNT:Delete.
     */
    public void deleteAll() {

        // トランザクション
        try {
            // An SQLException from delete skips setTransactionSuccessful, so endTransaction rolls
            // back and every row stays.
            database.beginTransaction();
            try {
                // DELTE
                database.delete("TB_ANDR_USER_ACCOUNT", null, null);
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                DebugLog.logWithLevel("WHO_LOG", "TbAndrUserAccountDAO delete error", 3);
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
        return;
    }

    /**
     * TB_ANDR_USER_ACCOUNT:Insert, replacing all existing rows.
     * 
     * @param o the object
     * @return the count(1:successful,0:failure)
     */
    public int insert(AccountInfo o) {
        // Returned as 0 unless the insert below yields a positive row id. Exceptions before or
        // during the transaction also leave it at 0.
        int retval = 0;

        try {
            ContentValues values = new ContentValues();
            values.put("tel_no", o.telNo);

            values.put("device_no", o.deviceNo);
            values.put("email", o.email);
            values.put("emailkey", o.emailKey);
            values.put("point", o.point);
            values.put("reg_date", o.regDate);
            values.put("acc_flg", o.accFlag);

            // トランザクション
            database.beginTransaction();
            try {
                // If this nested delete ends unmarked, Android rolls back the outer transaction
                // too, even when it is marked successful below.
                this.deleteAll();
                // commit only when the row was inserted
                if (database.insert("TB_ANDR_USER_ACCOUNT", null, values) > 0L) {
                    database.setTransactionSuccessful();
                    retval = 1;
                }
            } catch (SQLException e) {
                // Logs the exception's own message rather than a fixed text like the other
                // handlers.
                DebugLog.logWithLevel("WHO_LOG", e.getMessage(), 3);
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
        }
        return retval;
    }

    /**
     * TB_ANDR_USER_ACCOUNT:SELECT
     * 
     * @return the list of AccountInfo
     */
    public ArrayList selectAll() {

        Cursor cursor = null;
        ArrayList tbAndrTkkComTableList = new ArrayList();
        try {
            String strSQL = "SELECT tel_no, device_no, email, emailkey"
                    + ", point, reg_date, acc_flg"
                    + " FROM TB_ANDR_USER_ACCOUNT";
            // All seven columns, point and reg_date included, come back as strings through
            // getString. The list is empty when the table is empty or the query fails; otherwise
            // it holds what insert left, normally one row.
            cursor = database.rawQuery(strSQL, null);
            while (cursor.moveToNext()) {
                AccountInfo m =
                        new AccountInfo();
                m.telNo = cursor.getString(0);

                m.deviceNo = cursor.getString(1);
                m.email = cursor.getString(2);
                m.emailKey = cursor.getString(3);
                m.point = cursor.getString(4);
                m.regDate = cursor.getString(5);
                m.accFlag = cursor.getString(6);
                tbAndrTkkComTableList.add(m);
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "TbAndrUserAccountDAO selectTB_ANDR_USER_ACCOUNT error", 3);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tbAndrTkkComTableList;
    }
}
