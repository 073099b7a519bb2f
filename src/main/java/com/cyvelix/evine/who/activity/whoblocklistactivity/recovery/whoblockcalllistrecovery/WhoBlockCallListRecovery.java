/*
 * Thread that prepares state for recovering the blocked-call list. Each constructor keeps the
 * caller's activity, progress dialog and handler, and opens a TbAndrTelBlockListDAO over a
 * ControlDAO database. The constructors differ only in which activity backs that database and
 * whether a fragment is kept. arBlockCallListRecovery starts empty and retFlg starts true.
 */
package com.cyvelix.evine.who.activity.whoblocklistactivity.recovery.whoblockcalllistrecovery;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrTelBlockListDAO;
import com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

import java.util.ArrayList;

public class WhoBlockCallListRecovery extends Thread {

    private ScreenLoadProgressDialog progressDialog = null;
    private Activity mActivity = null;
    private Fragment mFragment = null;

    private Activity mActivity_target = null;
    private SQLiteDatabase db = null;
    private ControlDAO controlDAO = null;
    private TbAndrTelBlockListDAO tbAndrTelBlockListDAO = null;

    private Handler handler = null;
    public boolean retFlg = true;
    private boolean isOleVerFlg = false;
    private String evainWhoDir = "";

    /**
     * The list is created with the object, so it is non-null and empty from construction,
     * whichever constructor runs.
     */
    ArrayList<TbAndrTelBlockListVO> arBlockCallListRecovery = new ArrayList<TbAndrTelBlockListVO>();

    /**
     * Two-activity form: mActivity is stored, but the database is opened against mActivity_target,
     * and mFragment stays null.
     */
    public WhoBlockCallListRecovery(Activity mActivity, Activity mActivity_target, ScreenLoadProgressDialog progressDialog, Handler handler) {

        this.mActivity     = mActivity;
        this.mActivity_target = mActivity_target;
        this.progressDialog = progressDialog;

        this.handler = handler;

        controlDAO = new ControlDAO(this.mActivity_target, 0);
        db = controlDAO.getDBInstance();

        tbAndrTelBlockListDAO = new TbAndrTelBlockListDAO(db);
    }


    /**
     * Fragment form: keeps mFragment and opens the database with mActivity, while mActivity_target
     * stays null.
     */
    public WhoBlockCallListRecovery(Activity mActivity, Fragment mFragment, ScreenLoadProgressDialog progressDialog, Handler handler) {

        this.mActivity     = mActivity;
        this.mFragment     = mFragment;
        this.progressDialog = progressDialog;

        this.handler = handler;

        controlDAO = new ControlDAO(this.mActivity, 0);
        db = controlDAO.getDBInstance();

        tbAndrTelBlockListDAO = new TbAndrTelBlockListDAO(db);
    }

    /**
     * Activity-only form: both mFragment and mActivity_target stay null, and the database is
     * opened with mActivity.
     */
    public WhoBlockCallListRecovery(Activity mActivity, ScreenLoadProgressDialog progressDialog, Handler handler) {

        this.mActivity     = mActivity;
        this.progressDialog = progressDialog;

        this.handler = handler;

        controlDAO = new ControlDAO(this.mActivity, 0);
        db = controlDAO.getDBInstance();

        tbAndrTelBlockListDAO = new TbAndrTelBlockListDAO(db);
    }

    public void run() {

    }



}
