/*
 * Runs an onboarding screen that, on Android 10 and later, first asks for the call-screening role
 * and then asks for four runtime permission groups in a fixed order: phone state, call log, SMS
 * and contacts. onCreate runs initState, which reads the current grants and loads or resets the
 * single stored device record, before bindViews, which hides rows for anything already granted and
 * wires the continue button. Each role result or grant result re-enters the chain through
 * requestNextPermission or checkAndRequestPermissions. A denial opens a retry dialog or a settings
 * dialog, held in permDialog. Once everything is held, completePermissionSetup saves the record,
 * opens the main screen and finishes this one.
 */
package com.cyvelix.evine.who.activity.whopermagreeactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.core.DoubleBackExitHandler;
import app.core.PermissionUtil;
import app.core.WindowInsetsHelper;

import app.dialog.MessageDialog;

import app.db.WhoDatabaseHelper;

import app.dao.DeviceDao;

import app.model.CounterPair;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.util2.ActivityRegistry;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;

/**
 * 권한 동의 화면 - 온보딩.
 * 기본 발신번호 표시 앱 역할 요청 및 순차 권한 요청.
 */
public class WhoPermAgreeNewAcitivty extends Activity {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * onBackPressed hands every back press to this handler and never calls super, so the default
     * finish does not happen unless the handler itself ends the activity.
     */
    private DoubleBackExitHandler exitHandler;

    // ===== UI 요소 =====
    private LinearLayout continueButton;
    private TextView continueText;
    private ImageView headerImage;

    /**
     * These layouts are shown as a pair: roleDefaultLayout while the role is missing, and
     * roleCheckLayout once the role is held or on API levels below 29, where no role is requested.
     */
    private LinearLayout roleDefaultLayout;
    private LinearLayout roleCheckLayout;

    /**
     * One row per permission group. Each row is set GONE, together with its divider where it has
     * one, as soon as its group is granted, whether that is found in bindViews, in onResume or in
     * a grant result.
     */
    private LinearLayout phoneStateLayout;
    private LinearLayout callLogLayout;
    private LinearLayout smsLayout;
    private LinearLayout contactLayout;
    /**
     * Made visible, and the continue label switched to the start text, only when the role and all
     * four groups are held.
     */
    private LinearLayout agreeLayout;
    private View dividerPhonePermission;
    private View dividerCallLog;
    private View dividerSms;
    private LinearLayout bottomLayout;

    // Resources.
    private Resources resources = null;

    // ===== 권한 요청 코드 =====
    private int REQUEST_CODE_PHONE_STATE_PERMISSION = 9900;

    /**
     * Each code sends the result for one permission group to its own branch in
     * onRequestPermissionsResult. The four values differ from each other and from the request code
     * 1 that is used for the role prompt with startActivityForResult.
     */
    private int REQUEST_CODE_CALL_LOG_PERMISSION = 9901;

    private int REQUEST_CODE_SMS_PERMISSION = 9902;

    private int REQUEST_CODE_CONTACT_PERMISSION = 9903;

    // ===== 권한 목록 =====
    private static final String[] PERMISSION_SMS = new String[]{
            Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS
    };

    private static final String[] PERMISSION_CONTACTS = new String[]{
            Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS
    };

    private static final String[] PERMISSION_CALL_LOG = new String[]{
            Manifest.permission.READ_CALL_LOG
    };

    /**
     * This array is neither static nor final because initState replaces it with READ_PHONE_STATE
     * alone below API 26. ANSWER_PHONE_CALLS only exists from API 26.
     */
    private String[] PERMISSION_INCOMING = new String[]{
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS
    };

    // ===== 다이얼로그 상태 =====
    private Dialog permDialog = null;
    private Dialog permSettingDialog = null;

    // ===== 온보딩 상태 =====
    private boolean isCallScreeningRoleAlreadyHeld = false;
    /**
     * True when every permission in ActivityRegistry.requiredPermissions is held. In that case
     * requestNextPermission skips all prompts and goes straight to completePermissionSetup. The
     * flag is recomputed in initState and in onResume.
     */
    private boolean isGuideShow = true;

    // ===== 데이터 및 데이터베이스 =====
    private WhoDatabaseHelper whoDBHelper = null;
    private SQLiteDatabase db = null;
    private DeviceDao statusDataDao = null;
    private CounterPair statusData = null;

    // 권한 부여 상태.
    private boolean isGrantedIncoming = false;
    /**
     * These are cached grant flags. The continue button reads them to choose between finishing and
     * requesting more, so they are refreshed in initState, in onResume and in
     * checkAndRequestPermissions before that logic relies on them.
     */
    private boolean isGrantedCallLog = false;
    private boolean isGrantedSms = false;
    private boolean isGrantedContacts = false;

    // 기본전화 부여 시도 갯수.
    int role_access_try_count = 0;

    @Override
    public void onBackPressed() {
        // super is not called here, so the activity closes only if DoubleBackExitHandler ends it.
        exitHandler.handleBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initState and bindViews run, because bindViews and the
        // insets helper look up views inside it.
        setContentView(LayoutIds.activityPermAgreeNew);

        // Firebase.
        try {
            // Any exception here is swallowed. The field is then left null and onboarding carries
            // on.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {

        }

        // Setup edge-to-edge for Android 15+ (SDK 35)
        if (android.os.Build.VERSION.SDK_INT >= 35) {

            // Enable edge-to-edge
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

            // Apply window insets
            WindowInsetsHelper.applyWindowInsets(
                    findViewById(ResourceIds.insetsTop),
                    findViewById(ResourceIds.insetsBottom),
                    findViewById(ResourceIds.insetsOverlay)
            );
        }

        // 초기화.
        initState();

        // 뷰 초기화.
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog from outliving the activity's window when the activity is
        // destroyed with the dialog open. Clearing the field drops the reference.
        if (permDialog != null && permDialog.isShowing()) {
            permDialog.dismiss();
            permDialog = null;
        }

        if (permSettingDialog != null && permSettingDialog.isShowing()) {
            permSettingDialog.dismiss();
            permSettingDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // 예외처리.
        try {
            // 권한 체크.
            if (requestCode == REQUEST_CODE_PHONE_STATE_PERMISSION) {
                // Only grantResults[0] is tested. For a two-permission group,
                // checkAndRequestPermissions rechecks the whole group with hasPermissions and asks
                // again if the second permission was refused. The length check keeps an empty
                // result array out of the grant path.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 순차적으로 부여하는 권한 부여.
                    checkAndRequestPermissions();
                    phoneStateLayout.setVisibility(View.GONE);
                    dividerPhonePermission.setVisibility(View.GONE);
                } else {
                    // 권한거절시 재요청.
                    if (PermissionUtil.shouldShowRationale(this, permissions[0])) {
                        // The retry dialog re-requests the same group with the same request code,
                        // so its result comes back into this same branch.
                        showMessageDialog(REQUEST_CODE_PHONE_STATE_PERMISSION, PERMISSION_INCOMING);
                    }
                    // 권한 동의 안묻고 거절하는 경우 설정 들어가도록 함.
                    else {
                        // The settings dialog lists every group that is still missing, not only
                        // this one. A newly added group must therefore also be added to
                        // showPermissionSettingDialog.
                        showPermissionSettingDialog();
                    }
                }
            }
            // 통화기록 권한 부여.
            else if (requestCode == REQUEST_CODE_CALL_LOG_PERMISSION) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 권한 부여 및 작업.
                    checkAndRequestPermissions();
                    callLogLayout.setVisibility(View.GONE);
                    dividerCallLog.setVisibility(View.GONE);
                } else {
                    // 권한거절시 재요청.
                    if (PermissionUtil.shouldShowRationale(this, permissions[0])) {
                        showMessageDialog(REQUEST_CODE_CALL_LOG_PERMISSION, PERMISSION_CALL_LOG);
                    }
                    // 권한 동의 안묻고 거절하는 경우 설정 들어가도록 함.
                    else {
                        showPermissionSettingDialog();
                    }
                }
            } else if (requestCode == REQUEST_CODE_SMS_PERMISSION) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 권한 부여 및 작업.
                    checkAndRequestPermissions();
                    smsLayout.setVisibility(View.GONE);
                    dividerSms.setVisibility(View.GONE);
                } else {
                    // 권한거절시 재요청.
                    if (PermissionUtil.shouldShowRationale(this, permissions[0])) {
                        showMessageDialog(REQUEST_CODE_SMS_PERMISSION, PERMISSION_SMS);
                    }
                    // 권한 동의 안묻고 거절하는 경우 설정 들어가도록 함.
                    else {
                        showPermissionSettingDialog();
                    }
                }
            } else if (requestCode == REQUEST_CODE_CONTACT_PERMISSION) {
                // Contacts is the last group in the chain. If the earlier groups are held,
                // checkAndRequestPermissions reaches completePermissionSetup and the screen
                // finishes, which is why this branch does not hide contactLayout.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 권한 부여 및 작업.
                    checkAndRequestPermissions();
                } else {
                    // 권한거절시 재요청.
                    if (PermissionUtil.shouldShowRationale(this, permissions[0])) {
                        showMessageDialog(REQUEST_CODE_CONTACT_PERMISSION, PERMISSION_CONTACTS);
                    }
                    // 권한 동의 안묻고 거절하는 경우 설정 들어가도록 함.
                    else {
                        showPermissionSettingDialog();
                    }
                }
            }
        } catch (Exception e) {
            // An exception from any branch is caught here and only its message is read, so a
            // failure leaves the screen in whatever state it had reached.
            String error = e.getMessage();
        }
    }

    @Override
    protected void onResume() {
        // Everything below is recomputed on each resume, since grants and the role may have
        // changed in system settings or in the role prompt while this screen was in the
        // background.
        super.onResume();

        // 기본 전화 앱 상태 확인.
        isCallScreeningRoleAlreadyHeld = AppUtils.isCallScreeningRoleHeld(this);

        // 런타임 권한 체크.
        isGuideShow = PermissionUtil.hasPermissions(this, ActivityRegistry.requiredPermissions);

        // 권한 체크.
        isGrantedIncoming = PermissionUtil.hasPermissions(this, PERMISSION_INCOMING);
        isGrantedCallLog = PermissionUtil.hasPermissions(this, PERMISSION_CALL_LOG);
        isGrantedSms = PermissionUtil.hasPermissions(this, PERMISSION_SMS);
        isGrantedContacts = PermissionUtil.hasPermissions(this, PERMISSION_CONTACTS);

        // 기본앱 상태 표시.
        if (isCallScreeningRoleAlreadyHeld) {
            // This only moves the role UI forward. Nothing here switches the UI back if the role
            // has since been removed.
            roleDefaultLayout.setVisibility(View.GONE);
            roleCheckLayout.setVisibility(View.VISIBLE);
            headerImage.setImageResource(DrawableIds.roleGrantedHeader);
        }

        // 권한 확인.
        if (PermissionUtil.hasPermissions(this, PERMISSION_INCOMING)) {
            phoneStateLayout.setVisibility(View.GONE);
            dividerPhonePermission.setVisibility(View.GONE);
        }

        if (PermissionUtil.hasPermissions(this, PERMISSION_CALL_LOG)) {
            callLogLayout.setVisibility(View.GONE);
            dividerCallLog.setVisibility(View.GONE);
        }

        if (PermissionUtil.hasPermissions(this, PERMISSION_SMS)) {
            smsLayout.setVisibility(View.GONE);
            dividerSms.setVisibility(View.GONE);
        }

        if (PermissionUtil.hasPermissions(this, PERMISSION_CONTACTS)) {
            contactLayout.setVisibility(View.GONE);
        }

        // 기본 전화, 권한 설정 명이 모두 부여된 상태인 경우.
        if (isCallScreeningRoleAlreadyHeld && isGrantedIncoming && isGrantedCallLog
                && isGrantedSms && isGrantedContacts) {
            // With the role and all four groups held, a tap on the button goes straight to
            // completePermissionSetup.
            agreeLayout.setVisibility(View.VISIBLE);
            continueText.setText("시작하기");
        }


        // 시작하기버튼.
        continueButton.setOnClickListener(new View.OnClickListener() {
            // Registering here replaces the listener set in bindViews. Both listeners hold the
            // same decision logic, so the button behaves the same either way.
            @Override
            public void onClick(View view) {
                //  버튼 더블클릭 처리.
                if (AppUtils.isDoubleClick()) {
                    // When AppUtils.isDoubleClick returns true, the tap is dropped before any
                    // prompt or navigation can start.
                    return;
                }

                // 모든 설정이 완료된 경우.
                if (isCallScreeningRoleAlreadyHeld && isGrantedIncoming && isGrantedCallLog
                        && isGrantedSms && isGrantedContacts) {
                    // 완료처리.
                    completePermissionSetup();
                }
                // 권한 설정 요청.
                else {
                    // 전화앱 전용시만 권한체크 부여권한 부여.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // 권한설정값 부여.
                        if (!isCallScreeningRoleAlreadyHeld) {
                            // On Android 10 and later the role comes first. startNewInitialSetup
                            // queries the role again because the cached flag may be stale.
                            startNewInitialSetup();
                        }
                        // 롤 설정이 되어 있는 경우 권한요청 시작.
                        else {
                            requestNextPermission();
                        }
                    }
                    // 권한설정값 부여.
                    else {
                        // Below Android 10 no call-screening role is requested, so only the
                        // permission chain runs.
                        requestNextPermission();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 롤 체크 활성화 설정.
    private void startNewInitialSetup() {
        // The role is queried live here rather than read from isCallScreeningRoleAlreadyHeld. If
        // it is held, the permission chain starts; otherwise the system role prompt opens and
        // onActivityResult continues the flow.
        if (AppUtils.isCallScreeningRoleHeld(this)) {
            requestNextPermission();
        } else {
            requestCallScreeningRole();
        }
    }

    // 다음 권한 요청.
    private void requestNextPermission() {
        // 예외처리.
        try {
            // When isGuideShow is false, the first missing group in the order phone state, call
            // log, SMS, contacts is requested, one group per call. The result lands in
            // onRequestPermissionsResult, which moves the chain on. If all four groups are already
            // held while isGuideShow is false, the method returns without doing anything.
            if (!isGuideShow) {
                if (!PermissionUtil.hasPermissions(this, PERMISSION_INCOMING)) {
                    PermissionUtil.requestPermissions(this, REQUEST_CODE_PHONE_STATE_PERMISSION, PERMISSION_INCOMING);
                    return;
                } else if (!PermissionUtil.hasPermissions(this, PERMISSION_CALL_LOG)) {
                    PermissionUtil.requestPermissions(this, REQUEST_CODE_CALL_LOG_PERMISSION, PERMISSION_CALL_LOG);
                    return;
                } else if (!PermissionUtil.hasPermissions(this, PERMISSION_SMS)) {
                    PermissionUtil.requestPermissions(this, REQUEST_CODE_SMS_PERMISSION, PERMISSION_SMS);
                    return;
                } else if (!PermissionUtil.hasPermissions(this, PERMISSION_CONTACTS)) {
                    PermissionUtil.requestPermissions(this, REQUEST_CODE_CONTACT_PERMISSION, PERMISSION_CONTACTS);
                    return;
                }

            } else {
                // 완료 처리.
                completePermissionSetup();
            }
        }
        // 예외처리.
        catch (Exception e) {

        }
    }

    // 권한 체크 및 요청.
    private void checkAndRequestPermissions() {
        // The cached flags are refreshed first, because this runs right after a grant and the
        // click handler reads them. Like requestNextPermission, but without the isGuideShow
        // shortcut, it asks for the first missing group and returns, and it completes setup only
        // when all four groups are held. Example: phone state and call log are granted and SMS is
        // missing, so the SMS group is requested with REQUEST_CODE_SMS_PERMISSION and contacts
        // waits for the next round.
        isGrantedIncoming = PermissionUtil.hasPermissions(this, PERMISSION_INCOMING);
        isGrantedCallLog = PermissionUtil.hasPermissions(this, PERMISSION_CALL_LOG);
        isGrantedSms = PermissionUtil.hasPermissions(this, PERMISSION_SMS);
        isGrantedContacts = PermissionUtil.hasPermissions(this, PERMISSION_CONTACTS);

        // 각각에 대해 권한이 없을때 요청하도록 함.
        if (!isGrantedIncoming) {
            PermissionUtil.requestPermissions(this, REQUEST_CODE_PHONE_STATE_PERMISSION, PERMISSION_INCOMING);
            return;
        }

        if (!isGrantedCallLog) {
            PermissionUtil.requestPermissions(this, REQUEST_CODE_CALL_LOG_PERMISSION, PERMISSION_CALL_LOG);
            return;
        }

        if (!isGrantedSms) {
            PermissionUtil.requestPermissions(this, REQUEST_CODE_SMS_PERMISSION, PERMISSION_SMS);
            return;
        }

        if (!isGrantedContacts) {
            PermissionUtil.requestPermissions(this, REQUEST_CODE_CONTACT_PERMISSION, PERMISSION_CONTACTS);
            return;
        }

        // 권한 설정 완료시.
        completePermissionSetup();
    }

    // 앱 설정 화면 열기.
    private void openAppSettings() {
        // 예외처리.
        try {
            // Opens this app's details page in system settings. The package URI is built from
            // getPackageName, so it points at the running package. Any failure is swallowed and
            // the user stays on this screen, where onResume picks up any change on return.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            ActivityTransitions.slideOutTransition(this);
        } catch (Exception e) {

        }
    }

    // 활성화 코드 저장 후 메인 화면으로 이동.
    private void completePermissionSetup() {
        // 활성화 코드 설정.
        statusData.agreeFlag = "1";
        // These flags and the fixed telNo and deviceNo literals overwrite whatever the loaded row
        // held, so a reused row loses its earlier values for these four fields.
        statusData.agreeOfferFlag = "0";
        statusData.telNo = "000000000000000";
        statusData.deviceNo = "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";
        // statusData is either the single row loaded in initState or the new object created
        // after deleteAll. It is saved before moving to the main screen.
        statusDataDao.save(statusData);

        // 다음 단계로 이동.
        Intent nextPage = new Intent(this, WhoNewMainActivity.class);
        // finish follows, so pressing back on the main screen does not return to onboarding.
        startActivity(nextPage);
        ActivityTransitions.fadeOutTransition(this);

        // 현재 화면 종료.
        finish();
    }

    /**
     * Must run before bindViews. It sets PERMISSION_INCOMING for the API level and sets the role
     * and grant flags that bindViews reads. It also makes statusData non-null for
     * completePermissionSetup. The database helper, the DAO and the device record are each created
     * here once per activity instance.
     */
    private void initState() {
        // Resources.
        this.resources = getResources();

        // 백버튼 핸들러.
        this.exitHandler = new DoubleBackExitHandler(this);

        // 기본 전화 앱 상태 확인.
        isCallScreeningRoleAlreadyHeld = AppUtils.isCallScreeningRoleHeld(this);

        // 26 미만의 경우 수신권한으로 READ_PHONE_STATE 만 사용하도록 함.
        if (android.os.Build.VERSION.SDK_INT < 26) {
            // Every later check on PERMISSION_INCOMING, including dialog text, row hiding and
            // requests, uses this replaced array.
            PERMISSION_INCOMING = new String[]{Manifest.permission.READ_PHONE_STATE};
        }

        // 런타임 권한 체크.
        isGuideShow = PermissionUtil.hasPermissions(this, ActivityRegistry.requiredPermissions);

        // 권한 체크.
        isGrantedIncoming = PermissionUtil.hasPermissions(this, PERMISSION_INCOMING);
        isGrantedCallLog = PermissionUtil.hasPermissions(this, PERMISSION_CALL_LOG);
        isGrantedSms = PermissionUtil.hasPermissions(this, PERMISSION_SMS);
        isGrantedContacts = PermissionUtil.hasPermissions(this, PERMISSION_CONTACTS);

        // 데이터베이스 초기화.
        this.whoDBHelper = new WhoDatabaseHelper(this, 0);
        this.db = whoDBHelper.getDatabase();
        this.statusDataDao = new DeviceDao(db);

        // 저장된 정보 확인.
        ArrayList<CounterPair> statusList = statusDataDao.selectAll();
        // Exactly one stored row is reused. With zero rows or two or more, the table is emptied
        // and a fresh record is built, so completePermissionSetup always has a non-null
        // statusData.
        if (statusList.size() == 1) {
            statusData = statusList.get(0);
        }
        // 데이터 없는 경우, 데이터 초기화 시킴.
        else {
            statusDataDao.deleteAll();
            statusData = new CounterPair();
        }
    }

    /**
     * 종료 다이얼로그용 클릭 리스너 - 공통.
     */
    private DialogInterface.OnClickListener exitListener() {
        // Shared by the negative button of every dialog. It cancels the dialog and finishes this
        // activity, which ends onboarding without calling completePermissionSetup.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 예외 처리.
                try {
                    dialog.cancel();

                    // 액티비티 종료.
                    WhoPermAgreeNewAcitivty.this.finish();
                }
                // 예외처리.
                catch (Exception e) {

                }
            }
        };
    }

    /**
     * 다시하기 다이얼로그용 클릭 리스너.
     */
    private DialogInterface.OnClickListener reTryListener(final boolean tryAccess, final int reTryID, final String... permission) {
        // tryAccess decides the action. When true, the given permissions are re-requested with
        // reTryID, which routes the result back into the matching branch of
        // onRequestPermissionsResult. When false, reTryID and permission are ignored and app
        // settings open instead.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 예외 처리.
                try {
                    dialog.cancel();

                    // 권한 재요청.
                    if (tryAccess) {
                        PermissionUtil.requestPermissions(WhoPermAgreeNewAcitivty.this, reTryID, permission);
                    }
                    // 권한 설정앱.
                    else {
                        // 권한설정으로 이동.
                        openAppSettings();
                    }
                }
                // 예외처리.
                catch (Exception e) {

                }
            }
        };
    }

    /**
     * 기본전화 다시하기 다이얼로그용 클릭 리스너.
     */
    private DialogInterface.OnClickListener roletryListener() {
        // Cancels the dialog and opens the role prompt again, so each further attempt comes back
        // through onActivityResult and raises role_access_try_count.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 예외 처리.
                try {
                    dialog.cancel();

                    // 롤 권한 요청시작.
                    requestCallScreeningRole();
                }
                // 예외처리.
                catch (Exception e) {

                }
            }
        };
    }

    /**
     * 발신번호 표시 및 스팸 앱 역할 요청.
     */
    private void requestCallScreeningRole() {
        // 예외처리.
        try {
            // RoleManager exists only from API 29, so below that level nothing happens. Request
            // code 1 is the one onActivityResult checks. Exceptions are swallowed, leaving the
            // user on this screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                RoleManager roleAccess = (RoleManager) getSystemService(Context.ROLE_SERVICE);
                Intent roleIntent = roleAccess.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
                startActivityForResult(roleIntent, 1);
            }
        }
        // 예외처리.
        catch (Exception e) {

        }
    }

    /**
     * 권한 재요청 다이얼로그.
     */
    private void showMessageDialog(final int requestCode, final String... permissions) {
        // The dialog is stored in permDialog so that onDestroy can dismiss it. Building a newer
        // dialog replaces the reference to any older one.
        permDialog = new MessageDialog.MessageBuilder(this, "",
                "발신자 번호 식별 기능에 접근하기 위해 필요한 권한입니다. 권한을 허용해주세요.",
                "앱 종료하기", "다시 하기", exitListener(), reTryListener(true, requestCode, permissions)).buildMessage();
    }

    /**
     * 권한 수동 설정 안내 다이얼로그 보여주기.
     */
    private void showPermissionSettingDialog() {
        // 권환 체크.
        String strPermission = "";

        // 권환 체크 (전화 - 수신, 발신).
        if (!PermissionUtil.hasPermissions(this, PERMISSION_INCOMING)) {
            // Only the groups still missing are listed, each on its own line. Example: with phone
            // and call log granted, the message ends with the SMS and contacts lines. The positive
            // button uses reTryListener with tryAccess false, so it opens app settings and the
            // code and empty permission arguments play no part.
            strPermission += "\n-전화";
        }

        // 권환 체크 (통화 기록).
        if (!PermissionUtil.hasPermissions(this, PERMISSION_CALL_LOG)) {
            strPermission += "\n-통화 기록";
        }

        // 권환 체크 (SMS).
        if (!PermissionUtil.hasPermissions(this, PERMISSION_SMS)) {
            strPermission += "\n-SMS";
        }

        // 권환 체크 (연락처).
        if (!PermissionUtil.hasPermissions(this, PERMISSION_CONTACTS)) {
            strPermission += "\n-연락처";
        }

        // 다이얼로그 표시.
        permDialog = new MessageDialog.MessageBuilder(this, "",
                "발신자 번호 식별 기능에 접근하기 위해 필요한 권한입니다."
                        + "설정으로 이동하여 권한을 허용해주세요.\n\n"
                        + "설정화면으로 이동 후 '권한'을 클릭해 주세요.\n\n"
                        + "발산자 표시 기능을 위해 아래의 권한을 허용해주세요." + strPermission,
                "앱 종료하기", "설정화면 이동하기", exitListener(), reTryListener(false, 0, "")).buildMessage();

    }

    /**
     * Only request code 1, the role prompt, is handled here. Any other code passes through with no
     * action.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 기본전화 관련.
        if (requestCode == 1) {
            // 기본전화로 설정됨, 권한이 없는 경우 권한체크 새로 실시.
            if (resultCode == Activity.RESULT_OK) {
                // 기본전화 완료 처리.
                roleDefaultLayout.setVisibility(View.GONE);
                // isCallScreeningRoleAlreadyHeld is not set here. onResume, which runs after the
                // return from the role prompt, refreshes it from AppUtils.
                roleCheckLayout.setVisibility(View.VISIBLE);
                headerImage.setImageResource(DrawableIds.roleGrantedHeader);

                // 기본전화로 설정시 바로 권한요청 작업.
                requestNextPermission();
                return;
            }
            // 기본전화 설정이 안됨.
            else {
                // Counts refused role prompts for this activity instance. Example: the first
                // refusal takes the count from 0 to 1, which is not above 1, so the shorter
                // message below is shown. The second refusal makes it 2, so the policy message is
                // shown, and every later refusal keeps showing it.
                role_access_try_count++;

                // 기본전화 권한을 2번 아상 시도.
                if (role_access_try_count > 1) {
                    String strMesssage = "Google정책을 준수하기 위해 기본 발신번호 표시 및 스팸 앱 설정이 필요합니다.\n\n"
                            + "뭐야이번호 앱을 선택 후 기본 발신번호 표시 및 스팸 앱으로 설정해주세요.";


                    // 기본전화 다시 하기 다이이얼로그 표시시.
                    permDialog = new MessageDialog.MessageBuilder(this, "",
                            strMesssage, "앱 종료하기", "다시 하기", exitListener(), roletryListener()).buildMessage();
                }
                // 최초 한번 시도한 경우.
                else {
                    permDialog = new MessageDialog.MessageBuilder(this, "",
                            "발신자 번호 식별 및 차단 기능에 필요한 설정입니다.\n\n"

                                    + "뭐야이번호 앱을 선택 후 기본 발신번호 표시 및 스팸 앱으로 설정해주세요.",
                            "앱 종료하기", "다시 하기", exitListener(), roletryListener()).buildMessage();
                }
            }
        }
    }

    /**
     * View 바인딩 등.
     */
    private void bindViews() {
        // 버튼.
        this.continueButton = findViewById(ResourceIds.continueButton);
        this.continueText = findViewById(ResourceIds.continueText);

        // 이미지.
        this.headerImage = findViewById(ResourceIds.headerImage);

        // 서브 레이아웃.
        this.roleDefaultLayout = findViewById(ResourceIds.roleDefaultLayout);
        this.roleCheckLayout = findViewById(ResourceIds.roleCheckLayout);

        this.phoneStateLayout = findViewById(ResourceIds.phoneStateLayout);
        this.callLogLayout = findViewById(ResourceIds.callLogLayout);
        this.smsLayout = findViewById(ResourceIds.smsLayout);
        this.contactLayout = findViewById(ResourceIds.contactLayout);

        // 분리선.
        this.dividerPhonePermission = findViewById(ResourceIds.dividerPhonePermission);
        this.dividerCallLog = findViewById(ResourceIds.dividerCallLog);
        this.dividerSms = findViewById(ResourceIds.dividerSms);

        // 동의.
        this.agreeLayout = findViewById(ResourceIds.agreeLayout);

        this.bottomLayout = findViewById(ResourceIds.bottomLayout);

        // 초기 상태 설정.
        if (isCallScreeningRoleAlreadyHeld) {
            // These checks use the flags that initState computed, which is why initState must run
            // before this method.
            roleDefaultLayout.setVisibility(View.GONE);
            roleCheckLayout.setVisibility(View.VISIBLE);
            headerImage.setImageResource(DrawableIds.roleGrantedHeader);
        }

        // 역할 요청이 없는 버전은 완료 상태로 표시.
        if (android.os.Build.VERSION.SDK_INT < 29) {
            // Below API 29 the role row is shown as done even though no role was requested, which
            // matches the click handler skipping the role step on those versions.
            roleDefaultLayout.setVisibility(View.GONE);
            roleCheckLayout.setVisibility(View.VISIBLE);
            headerImage.setImageResource(DrawableIds.roleGrantedHeader);
        }

        // 권한 체크.
        if (PermissionUtil.hasPermissions(this, PERMISSION_INCOMING)) {
            phoneStateLayout.setVisibility(View.GONE);
            dividerPhonePermission.setVisibility(View.GONE);
        }

        if (PermissionUtil.hasPermissions(this, PERMISSION_CALL_LOG)) {
            callLogLayout.setVisibility(View.GONE);
            dividerCallLog.setVisibility(View.GONE);
        }

        if (PermissionUtil.hasPermissions(this, PERMISSION_SMS)) {
            smsLayout.setVisibility(View.GONE);
            dividerSms.setVisibility(View.GONE);
        }

        if (PermissionUtil.hasPermissions(this, PERMISSION_CONTACTS)) {
            // Contacts is the last row and has no divider to hide.
            contactLayout.setVisibility(View.GONE);
        }

        // 기본 전화, 권한 설정 명이 모두 부여된 상태인 경우.
        if (isCallScreeningRoleAlreadyHeld && isGrantedIncoming && isGrantedCallLog
                && isGrantedSms && isGrantedContacts) {
            agreeLayout.setVisibility(View.VISIBLE);
            continueText.setText("시작하기");
        }

        // ===== 이벤트 핸들러 =====
        continueButton.setOnClickListener(new View.OnClickListener() {
            // This holds the same decision logic as the listener set in onResume, which replaces
            // this one once the activity resumes.
            @Override
            public void onClick(View view) {
                //  버튼 더블클릭 처리.
                if (AppUtils.isDoubleClick()) {
                    return;
                }


                // 모든 설정이 완료된 경우.
                if (isCallScreeningRoleAlreadyHeld && isGrantedIncoming && isGrantedCallLog
                        && isGrantedSms && isGrantedContacts) {
                    // 완료처리.
                    completePermissionSetup();
                }
                // 권한 설정 요청.
                else {
                    // 전화앱 전용시만 권한체크 부여권한 부여.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // 권한설정값 부여.
                        if (!isCallScreeningRoleAlreadyHeld) {
                            startNewInitialSetup();
                        }
                        // 롤 설정이 되어 있는 경우 권한요청 시작.
                        else {
                            requestNextPermission();
                        }
                    }
                    // 권한설정값 부여.
                    else {
                        requestNextPermission();
                    }
                }
            }
        });
    }
}
