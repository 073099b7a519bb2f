/*
 * Holds one static Activity reference shared by all code reading this class, null until assigned.
 */
package com.cyvelix.evine.who.activity.remanentserviceactivity;

import android.app.Activity;

public class RemenentAnimalServiceActivity {
    public static Activity mActivity = null;
}
