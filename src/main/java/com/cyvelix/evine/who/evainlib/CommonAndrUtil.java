/*
 * Stateless static helpers over Android system services: connectivity, process and package
 * queries, device identifiers, a settings flag, status bar height, intents for dialing, SMS and
 * contacts, and cancelling the app notification. Many methods catch exceptions and fall back to
 * false, 0, an empty string or a toast instead of throwing, so callers get a value either way. The
 * identifier methods start from ANDROID_ID or CommonDefine constants, and some hash the value with
 * Md5Hash. No fields are shared, so the methods can be called in any order.
 */
package com.cyvelix.evine.who.evainlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommReleaseDefine;
import com.cyvelix.evine.who.com.CommWhoUtil;
import crypto.Md5Hash;

import java.util.List;

public class CommonAndrUtil {

    /*****
     * 주석 0. 온라인 상태 체크
     *
     * @param context
     * @return boolean
     ******/
    public static boolean isNetworkConnected(Context context) {

        // Starts false, so any path that finds no connected network returns false, as does any
        // exception, for example a null ConnectivityManager.
        boolean isNetworkConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network is checked first. If it is absent or not connected, the code
            // queries Wi-Fi, then mobile, then WiMAX by type, and the first connected one yields
            // true.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()
                    && activeNetwork.isConnected()) {
                isNetworkConnected = true;
            } else {
                NetworkInfo netWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netWifi != null && netWifi.isConnected()) {
                    isNetworkConnected = true;
                } else {
                    NetworkInfo netMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (netMobile != null && netMobile.isConnected()) {
                        isNetworkConnected = true;
                    } else {
                        NetworkInfo netWimax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
                        if (netWimax != null && netWimax.isConnected()) {
                            isNetworkConnected = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            isNetworkConnected = false;
        }
        return isNetworkConnected;
    }

    /*****
     * 주석 1. getCurrentSDKVersion
     *
     * @return int
     ******/
    public static int getCurrentSDKVersion() {
        // Returns 0 instead of throwing if reading the version fails, so a check such as "greater
        // than a level" is false on failure.
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception ex) {
            return 0;
        }
    }

    /*****
     * 주석 2. getModel
     *
     * @return String
     ******/
    public static String getModel() {
        String model;
        // If reading the model fails, an empty string is returned; otherwise the value passes
        // through CommonUtil.nullToBlank.
        try {
            model = Build.MODEL;
        } catch (Exception ex) {
            return "";
        }
        return CommonUtil.nullToBlank(model);
    }

    /*****
     * 주석 5. 프로세스 실행중인지 확인하는 메소드
     *
     * @param context
     * @param pkg
     * @return
     ******/
    public static boolean isRunningProcess(Context context, String pkg) {
        try {
            String packageName = pkg;
            boolean isRunning = false;
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Matches the exact process name, so a secondary process named pkg + ":remote" does
            // not count. If the list is null, the loop throws and the catch returns false.
            List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo rap : list) {
                if (rap.processName.equals(packageName)) {
                    isRunning = true;
                    break;
                }
            }
            return isRunning;
        } catch (Exception ex) {
            return false;
        }
    }

    /*****
     * 주석 현재 서비스 리스트를 조회하는 테스트용 코드
     *
     * @param context
     ******/
    public static void serviceList(Context context) {
        ActivityManager activitymanager = (ActivityManager) context.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        // Requests at most 50 running services.
        List<ActivityManager.RunningServiceInfo> arrayList = activitymanager.getRunningServices(50);

        for (int i = 0; i < arrayList.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = arrayList.get(i);
        }

    }

    /*****
     * 주석 3. 현재 프로세스 리스트를 로그로 출력하는 테스트용 코드
     *
     * @param context
     ******/
    public static void processList(Context context) {
        ActivityManager activitymanager = (ActivityManager) context.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> arrayList = activitymanager.getRunningAppProcesses();

        for (int i = 0; i < arrayList.size(); i++) {
            ActivityManager.RunningAppProcessInfo processInfo = arrayList.get(i);
            // Logs each running process name under the tag "run Process"; nothing is returned.
            Log.d("run Process", "Package Name : " + processInfo.processName);
        }

    }

    /*****
     * 주석 4. 패키지 설치되어 있는지 아닌지 확인 용도
     *
     * @param context
     * @param pkgName
     * @return true - install, false - Non install
     ******/
    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Only whether the lookup succeeds matters and the PackageInfo is discarded. An
            // uninstalled package throws NameNotFoundException, which is printed and leads to
            // false.
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /****************************************************************************************************************
     * 주석 6. device id와 유사한 정보를 가져오는 부분
     ****************************************************************************************************************/
    /*****
     * 주석 6-1. 기본 device id 값을 암호화 시켜서 가져오는 부분
     *
     * @param context
     * @return
     ****/
    public static String getDeviceIDMD5(Context context) {
        String deviceID = "";
        if (deviceID.equals("")) {
            deviceID = CommonDefine.COMMON_DEVICE_ID;
        }
        try {
            // Returns the MD5 hex of the COMMON_DEVICE_ID value. If hashing throws, the unhashed
            // value is returned and only a debug line is written.
            deviceID = Md5Hash.md5Hex(deviceID);
        } catch (Exception ex) {
            DebugPrint.debugConsolePrint("getDeviceIDMD5 is failed");
        }
        return deviceID;
    }

    /*****
     * 주석 6-1-1. ANDROID ID 정보를 암호화 시켜서 가져오는 부분 ( 없으면 platform + 현재시간 )
     *
     * @param context
     * @param platform
     * @return
     ****/
    public static String getLinkKeyDMD5(Context context, String platform) {
        String deviceID = "";
        if (deviceID.equals("")) {
            // Settings.Secure.getString can return null; the next check handles null together with
            // an empty value.
            deviceID = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if ((deviceID == null) || (deviceID.equals(""))) {
            // Fallback hash input is platform concatenated with CommWhoUtil.getNowTimeToLong().
            // For example, platform "A" and a return of 12345 give the string "A12345".
            deviceID = platform + CommWhoUtil.getNowTimeToLong();
        }
        try {
            // If hashing fails, the plain ANDROID_ID or fallback string is returned, so callers
            // can receive an unhashed value.
            deviceID = Md5Hash.md5Hex(deviceID);
        } catch (Exception ex) {
            DebugPrint.debugConsolePrint("getDeviceIDMD5 is failed");
        }
        return deviceID;
    }

    /*****
     * 주석 6-2. 기본 DEVICE ID 값을 가져오는 부분
     *
     * @param context
     * @return
     ****/
    public static String getDeviceID(Context context) {
        String deviceID = "";
        if (deviceID.equals("")) {
            // Returns the CommonDefine.COMMON_DEVICE_ID constant as is, without hashing and
            // without using the context.
            deviceID = CommonDefine.COMMON_DEVICE_ID;
        }
        return deviceID;
    }

    /*****
     * 주석 6-3. ANDROID ID 정보를 null 체크 하는 부분
     *
     * @param context
     * @return
     ****/
    public static String getDeviceIDAndr(Context context) {
        String androidIDR = "";
        if (androidIDR.equals("")) {
            // Unlike getLinkKeyDMD5, a missing ANDROID_ID falls back to the constant device id
            // rather than a platform-and-time value, and nothing is hashed.
            androidIDR = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if ((androidIDR == null) || (androidIDR.equals(""))) {
            androidIDR = CommonDefine.COMMON_DEVICE_ID;
        }

        return androidIDR;
    }

    /****************************************************************************************************************
     * 주석 7. Unknown sources 설정 부분 체크
     ****************************************************************************************************************/
    public static boolean isCheckUnknownSource(Context context) {
        int unknownSourcesEnabled; // 해당 변수가 1의 값일 경우 unknownSourcesEnabled 옵션은 체크되었음을 의미합니다.

        try {
            int apiVersion = Build.VERSION.SDK_INT;
            // Before CUPCAKE the flag is read from Settings.System, later from Settings.Secure.
            // Every branch reads INSTALL_NON_MARKET_APPS with default 0, so an unset key counts as
            // disabled.
            if (apiVersion < Build.VERSION_CODES.CUPCAKE) {
                unknownSourcesEnabled = Settings.System.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
            } else if (apiVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                unknownSourcesEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
            } else {
                unknownSourcesEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
            }
            // Only the value 1 counts as enabled. The state is also logged through DebugPrint with
            // a localized message, and any exception returns false.
            if (unknownSourcesEnabled == 1) {
                DebugPrint.debugConsolePrint(context.getResources().getString(R.string.CommonAndrUtil_isCheckUnknownSource_security_on));
            } else {
                DebugPrint.debugConsolePrint(context.getResources().getString(R.string.CommonAndrUtil_isCheckUnknownSource_security_off));
            }
            return (unknownSourcesEnabled == 1);
        } catch (Exception ex) {
            return false;
        }
    }

    /****************************************************************************************************************
     * 주석 8. StatusBar Height Operation Check ( XLARGE 화면은 0 )
     ****************************************************************************************************************/
    public static int getStatusBarHeight(Activity currentAct) {
        int result = 0;
        int resourceId = 0;
        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK keeps only the size bucket; XLARGE
        // screens skip the lookup and get 0.
        int screenSize = (currentAct.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK);

        if (screenSize != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Looks up the framework dimen status_bar_height by name. getIdentifier returns 0 when
            // it is not found, which leaves the result at 0 instead of calling
            // getDimensionPixelSize with an invalid id.
            resourceId = currentAct.getResources().getIdentifier(
                    "status_bar_height",
                    "dimen",
                    "android");
            if (resourceId > 0) {
                result = currentAct.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**************************************************************************************************************************
     * 주석 9. CALL Intent Move Function
     **************************************************************************************************************************/
    public static void callIntent(Activity activity, String smstelno) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call. A null activity or a blank number throws here, so the failure ends in the
            // catch.
            if ((activity != null) && (CommonUtil.isNotNullBlank(smstelno))) {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + smstelno)));
            } else {
                throw new Exception();
            }
        } catch (Exception ex) {
            // The toast needs the activity's resources, so with a null activity the failure
            // produces no message.
            if (activity != null) {
                CommonUtil.showToastShort(activity, activity.getResources().getString(R.string.CommonAndrUtil_callIntent_error_toast_msg));
            }
        }
    }

    /**************************************************************************************************************************
     * 주석 10. SMS Intent Move Function
     **************************************************************************************************************************/
    @SuppressLint("WrongConstant")
    public static void smsIntent(Context context, String phoneNumber) {
        try {
            // Above the SDK_VERSION_JELLY_BEAN constant, the number is passed in an smsto: URI. On
            // older levels the messaging app opens by MIME type without the number.
            // FLAG_ACTIVITY_NEW_TASK lets either start work from a non-Activity context.
            if (CommonAndrUtil.getCurrentSDKVersion() > CommonDefine.SDK_VERSION_JELLY_BEAN) { // JELLY BEAN MR1
                Intent smstoIntent = new Intent();
                smstoIntent.setAction(Intent.ACTION_VIEW);
                smstoIntent.setData(Uri.parse("smsto:" + phoneNumber));
                smstoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(smstoIntent);
            } else { // android 4.2 previous version
                Intent in = new Intent(Intent.ACTION_MAIN);
                in.setType("vnd.android-dir/mms-sms");
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
        } catch (Exception ex) {
            // A failure, such as no app handling the intent, shows a toast instead of propagating.
            CommonUtil.showToastShort(context, context.getResources().getString(R.string.CommonSendUtil_sendSMS_error_sms_toast_msg));
        }

    }

    /**************************************************************************************************************************
     * 주석 11. CONTACT SAVE Intent Move Function
     **************************************************************************************************************************/
    public static void saveContactIntent(Activity activity, String name, String telno) {
        try {
            // ACTION_INSERT_OR_EDIT lets the user pick an existing contact or create a new one,
            // with phone and name prefilled from the extras.
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            Bundle bundle = new Bundle();
            bundle.putString(ContactsContract.Intents.Insert.PHONE, telno);
            bundle.putString(ContactsContract.Intents.Insert.NAME, name);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (Exception ex) {
            CommonUtil.showToastShort(activity, activity.getResources().getString(R.string.CommonAndrUtil_saveContactIntent_error_toast_msg));
        }
    }

    /**
     * 주석 앱 Notification 제거
     *
     * @param context
     ****/
    public static void closeNotification(Context context) {
        try {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(ns);
            // Cancels only the notification posted under CommReleaseDefine.NOTI_ID. Any failure is
            // swallowed, so callers never see an exception.
            notificationManager.cancel(CommReleaseDefine.NOTI_ID);
        } catch (Exception ex) {

        }
    }

    /**
     * 주석 단말 전화번호 대신 고정값을 반환
     *
     * @param context
     * @return
     ****/
    public static String getDeviceTelNo(Context context) {
        // Ignores the context and always returns CommonDefine.COMMON_DEFAULT_TEL_NO.
        return (CommonDefine.COMMON_DEFAULT_TEL_NO);
    }

}
