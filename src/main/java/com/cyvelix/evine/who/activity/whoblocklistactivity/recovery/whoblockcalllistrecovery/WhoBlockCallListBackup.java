/*
 * Thread that, when constructed, gathers what a block-list backup works with: the calling
 * activity, a progress dialog, a handler, and a TbAndrTelBlockListDAO over the database that
 * ControlDAO opens for that activity. The public retFlg starts true and can be read by whoever
 * holds the thread.
 */
package com.cyvelix.evine.who.activity.whoblocklistactivity.recovery.whoblockcalllistrecovery;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrTelBlockListDAO;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

public class WhoBlockCallListBackup extends Thread {

    private ScreenLoadProgressDialog progressDialog = null;
    private Activity mActivity = null;
    private SQLiteDatabase db = null;
    private ControlDAO controlDAO = null;
    private TbAndrTelBlockListDAO tbAndrTelBlockListDAO = null;

    private Handler handler = null;
    public boolean retFlg = true;

    public WhoBlockCallListBackup(Activity mActivity, ScreenLoadProgressDialog progressDialog, Handler handler) {

        this.mActivity     = mActivity;
        this.progressDialog = progressDialog;
        this.handler = handler;

        // The database is opened in the constructor, so this happens on the creating thread before
        // start is called.
        controlDAO = new ControlDAO(this.mActivity, 0);
        db = controlDAO.getDBInstance();

        tbAndrTelBlockListDAO = new TbAndrTelBlockListDAO(db);
    }


    public void run() {

    }
}
