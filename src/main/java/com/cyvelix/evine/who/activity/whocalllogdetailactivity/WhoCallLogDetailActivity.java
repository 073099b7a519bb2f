package com.cyvelix.evine.who.activity.whocalllogdetailactivity;

import android.app.Activity;

/**
 * Declares no members; behavior comes only from Activity.
 */
public class WhoCallLogDetailActivity extends Activity {
}
