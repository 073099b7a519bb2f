/*
 * Gates entry to WhoAgreeActivity on a set of runtime permissions chosen by SDK level. A tap on
 * the agree button checks the set and either moves on at once or requests it under request code
 * 9999. onRequestPermissionsResult reads the grants and, on any denial, builds a message dialog:
 * its cancel button closes the activity, and its other button's action depends on the rationale
 * check. Exceptions in these paths are caught and dropped, so a failure leaves the user on this
 * screen. The back key goes to a DoubleBackExitHandler.
 */
package com.cyvelix.evine.who.activity.whopermagreeactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.activity.whoagreeactivity.WhoAgreeActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.DoubleBackExitHandler;
import app.core.PermissionUtil;

import app.dialog.MessageDialog;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.util2.ActivityTransitions;

/**
 * Asks for the phone, call log, SMS, contacts and account permissions before moving on to
 * WhoAgreeActivity; a denial offers either another request or the app's settings page.
 */
public class WhoPermAgreeAcitivty extends Activity {

    private DoubleBackExitHandler backPressHandler;

    private FirebaseAnalytics analytics;
    /**
     * Used below Android 9 (P).
     */
    private static final String[] basicPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
    };

    /**
     * Used on Android 9 and 10 (P up to but not including R); adds ANSWER_PHONE_CALLS to the basic
     * set.
     */
    private static final String[] api28Permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.ANSWER_PHONE_CALLS,
    };

    /**
     * Used from Android 11 (R); holds the same seven entries as api28Permissions.
     */
    private static final String[] api30Permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.ANSWER_PHONE_CALLS,
    };

    private Resources  resources = null;
    /**
     * Each check sets this value, and only the branch right after it in checkAndRequestPermissions
     * reads it.
     */
    private boolean    permissionsGranted = false;
    private Dialog     permissionDialog = null;
    private Dialog     extraDialog = null;

    private void setAgreeClickListener() {
        LinearLayout confirmButton = findViewById(ResourceIds.agreeButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndRequestPermissions();
            }
        });
    }

    private void checkAndRequestPermissions() {
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            // The highest matching SDK branch wins: SDK 29 fails the R test (30) and takes
            // api28Permissions.
            if (sdkVersion >= Build.VERSION_CODES.R) {
                permissionsGranted = PermissionUtil.hasPermissions(this, api30Permissions);

            } else if (sdkVersion >= Build.VERSION_CODES.P) {
                permissionsGranted = PermissionUtil.hasPermissions(this, api28Permissions);

            } else {
                permissionsGranted = PermissionUtil.hasPermissions(this, basicPermissions);
            }

            // The request uses the same list the check used. The answer arrives in
            // onRequestPermissionsResult under code 9999, so the code there must match.
            if (!permissionsGranted) {
                if (sdkVersion >= Build.VERSION_CODES.R) {
                    PermissionUtil.requestPermissions(this, 9999, api30Permissions);
                } else if (sdkVersion >= Build.VERSION_CODES.P) {
                    PermissionUtil.requestPermissions(this, 9999, api28Permissions);
                } else {
                    PermissionUtil.requestPermissions(this, 9999, basicPermissions);
                }
            } else {
                startNextActivity();
            }
        } catch (Exception e) {
            // exception intentionally ignored
        }
    }

    private void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI with this app's package name makes the details-settings action open
            // this app's own page.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            ActivityTransitions.slideOutTransition(this);
            // Because the activity finishes, returning from settings does not land back on this
            // screen.
            finish();
        } catch (Exception e) {
            // exception intentionally ignored
        }
    }

    private void startNextActivity() {
        // Reached when the check finds the whole list already held, or when the result callback
        // reports no denial.
        Intent intent = new Intent(this, WhoAgreeActivity.class);
        startActivity(intent);
        ActivityTransitions.fadeOutTransition(this);
        finish();
    }

    private void initHelpers() {
        resources = getResources();
        backPressHandler = new DoubleBackExitHandler(this);
    }

    // Listeners for the permission dialog buttons
    private DialogInterface.OnClickListener createCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Cancelling the dialog and then finishing ends the flow without moving on to
                    // WhoAgreeActivity.
                    dialog.cancel();
                    WhoPermAgreeAcitivty.this.finish();
                } catch (Exception e) {
                    // exception intentionally ignored
                }
            }
        };
    }

    /**
     * grantSettings is the canSkip value computed in the result callback.
     */
    private DialogInterface.OnClickListener createSettingsListener(final boolean grantSettings) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel();
                    if (grantSettings) {
                        openAppSettings();
                    } else {
                        // The re-request picks its list only by testing for P, so SDK 30 and up
                        // also get api28Permissions, which holds the same entries as
                        // api30Permissions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            PermissionUtil.requestPermissions(WhoPermAgreeAcitivty.this,
                                    9999, api28Permissions);
                        } else {
                            PermissionUtil.requestPermissions(WhoPermAgreeAcitivty.this,
                                    9999, basicPermissions);
                        }
                    }
                } catch (Exception e) {
                    // exception intentionally ignored
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // There is no super call here, so the default back action of finishing the activity is not
        // run; only the handler acts.
        backPressHandler.handleBack();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.permAgreeLayout);
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            // intentionally ignored
        }
        initHelpers();
        setAgreeClickListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it does not outlive the destroyed activity's
        // window.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (extraDialog != null && extraDialog.isShowing()) {
            extraDialog.dismiss();
            extraDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults) {
        // Only results for the request code used above are handled; any other code is ignored.
        if (requestCode == 9999) {
            boolean permissionGranted = true;
            // stays true only if no denied permission may be asked for again
            boolean canSkip = true;

            int i = 0;
            for (String permission : permissions) {
                // Storage permissions never count toward a denial.
                if (!permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        !permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // A negative result means denied: PERMISSION_DENIED is -1 and
                    // PERMISSION_GRANTED is 0.
                    if (grantResults[i] < 0) {
                        permissionGranted = false;
                    }
                }

                // This is checked for every returned permission, granted or not. One true result
                // makes the dialog's second button request again instead of opening settings.
                if (PermissionUtil.shouldShowRationale(this, permission)) {
                    canSkip = false;
                }
                i++;
            }

            try {
                if (!permissionGranted) {
                    // Dismissing the previous dialog keeps repeated denials from stacking dialogs.
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    resources = getResources();
                    // The built dialog is kept in permissionDialog so that the next denial and
                    // onDestroy can dismiss it.
                    permissionDialog = new MessageDialog.MessageBuilder(this,
                            "",
                            resources.getString(ResourceIds2.permissionDeniedMessage),
                            resources.getString(ResourceIds2.permissionDeniedCancel),
                            resources.getString(ResourceIds2.permissionDeniedConfirm),
                            createCancelListener(),
                            createSettingsListener(canSkip)).buildMessage();
                } else {
                    startNextActivity();
                }
            } catch (Exception e) {
                // exception intentionally ignored
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
