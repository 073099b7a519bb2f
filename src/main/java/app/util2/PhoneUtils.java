/*
 * Static helpers for dialing, messaging, SIM and network checks, notification cancelling and
 * device-id strings. Each guarded helper wraps its work in try/catch and turns failures into a
 * toast, false, 0 or a fixed string instead of throwing. The dial and SMS helpers build intents
 * from a tel: or smsto: URI. One network check uses NetworkCapabilities and the other uses the
 * older per-type NetworkInfo queries. The device-id helpers ignore their context and return
 * constants.
 */
package app.util2;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.euicc.EuiccManager;

import app.res.ResourceIds2;
import crypto.Md5Hash;

/**
 * 전화기 정보 용도 유틸리티 클래스.
 */
public abstract class PhoneUtils {

    /**
     * 전화 걸기 (Activity 컨텍스트).
     */
    public static void dialFromActivity(Activity activity, String telNo) {
        try {
            if (activity != null && AppUtils.isNotEmpty(telNo)) {
                activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telNo)));
            } else {
                // Throwing here sends a null activity or an empty number into the same catch as a
                // failed startActivity, so every failure shows the same toast.
                throw new Exception();
            }
        } catch (Exception e) {
            // The catch also runs when the activity is null, so this check is needed before
            // reading resources. With a null activity nothing is shown.
            if (activity != null) {
                AppUtils.showLongToast(activity, activity.getResources().getString(ResourceIds2.dialFailedMessage));
            }
        }
    }

    /**
     * 전화 걸기 (Context).
     */
    public static void dialFromContext(Context context, String telNo) {
        try {
            if (context != null && AppUtils.isNotEmpty(telNo)) {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telNo));
                // NEW_TASK is required when starting an activity from a non-Activity context.
                // Combined with CLEAR_TASK, the dial screen starts a fresh task, and any existing
                // task for it is cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            if (context != null) {
                AppUtils.showLongToast(context, context.getResources().getString(ResourceIds2.dialFailedMessage));
            }
        }
    }

    /**
     * eSIM 사용 가능 여부와 준비된 SIM 이 둘 이상인지 조회.
     */
    public static boolean hasEsimAndMultiSim(Context context) {
        boolean hasEsim;
        try {
            // The eSIM check runs only on API 31 and above. Earlier versions always count as
            // having no eSIM.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                EuiccManager euiccManager =
                        (EuiccManager) context.getSystemService(Context.EUICC_SERVICE);
                hasEsim = (euiccManager != null) && euiccManager.isEnabled();
            } else {
                hasEsim = false;
            }
        } catch (Exception e) {
            hasEsim = false;
        }

        // 예외가 나도 그때까지 센 SIM 수로 판단한다
        int activeSimCount = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Slots 0 to 4 are probed in order. If a slot index throws, counting stops with
                // the SIMs already found.
                if (tm.getSimState(0) == TelephonyManager.SIM_STATE_READY) activeSimCount++;
                if (tm.getSimState(1) == TelephonyManager.SIM_STATE_READY) activeSimCount++;
                if (tm.getSimState(2) == TelephonyManager.SIM_STATE_READY) activeSimCount++;
                if (tm.getSimState(3) == TelephonyManager.SIM_STATE_READY) activeSimCount++;
                if (tm.getSimState(4) == TelephonyManager.SIM_STATE_READY) activeSimCount++;
            }
        } catch (Exception ignored) {
        }
        // Both conditions must hold. For example, slots 0 and 1 ready with eSIM enabled gives 2 >
        // 1, so the result is true. One ready SIM gives false even when eSIM is enabled.
        return (activeSimCount > 1) && hasEsim;
    }

    /**
     * 활성 네트워크가 인터넷을 지원하고, Wi-Fi 이거나 일시 중단되지 않은 셀룰러인지 조회.
     */
    public static boolean hasInternetTransport(Context context) {
        boolean result;
        try {
            // 1) Active 네트워크 확인
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null capabilities object means there is no usable active network, and the check
            // below returns false.
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // 2) 네트워크 능력 조회
            boolean hasInternet = (nc != null)
                    ? nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    : false;
            if (nc == null || !hasInternet) {
                return false;
            }
            // 3) 네트워크 수단 조회 - Wifi 또는 일시 중단되지 않은 셀룰러
            boolean hasAnyTransport =
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            (
                                    nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                                            nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)
                            );
            // Only Wi-Fi, or cellular that is not suspended, qualifies. For example, a suspended
            // cellular network with internet capability gives false, and so does an Ethernet-only
            // network.
            result = hasAnyTransport;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 등록된 노티피케이션 해제.
     */
    public static void cancelNotification(Context context) {
        // Cancels this app's notification with id 9890. Any exception, such as a null context, is
        // ignored.
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(9890);
        } catch (Exception ignored) {
        }
    }

    /**
     * SDK 버전 조회.
     */
    public static int getSdkVersion() {
        // If the lookup throws, the method reports 0. sendSms compares this value to choose its
        // intent.
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 고정된 디바이스 ID 대체 문자열 반환.
     */
    public static String getDeviceId(Context context) {
        // The context is never read. Every call returns the same fixed string.
        return "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";
    }

    /**
     * 고정된 디바이스 ID 대체 문자열의 MD5 해시 반환.
     */
    public static String getDeviceIdMd5(Context context) {
        try {
            // Hashes the same fixed string that getDeviceId returns. If hashing fails, the
            // unhashed string is returned, so callers may receive either form.
            return Md5Hash.md5Hex("DEVICE_ID_NULL_EVAWhoSettingFragmentIN");
        } catch (Exception e) {
            DebugLog.logDebug("getDeviceIDMD5 is failed");
            return "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";
        }
    }

    /**
     * 0 으로 채운 고정 디바이스 ID 반환.
     */
    public static String getNullDeviceId(Context context) {
        // Returns fifteen zeros without reading the context.
        return "000000000000000";
    }

    /**
     * 네트워크 연결 상태 확인.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // The active network is checked first. If it is not both available and connected, the
            // Wi-Fi, mobile and WiMAX types are tried in turn, and the first connected one returns
            // true.
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
                return true;
            }

            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnected()) {
                return true;
            }

            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && mobile.isConnected()) {
                return true;
            }

            NetworkInfo wimax = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            return wimax != null && wimax.isConnected();

        } catch (Exception e) {
            // Any exception, such as a null context or a missing service, counts as not connected.
            return false;
        }
    }

    /**
     * 문자 보내기.
     */
    public static void sendSms(Context context, String telNo) {
        try {
            // API 17 and above opens a conversation for the given number via smsto:, and a null
            // telNo becomes "smsto:null"; older versions open the messaging app without a number.
            if (getSdkVersion() > 16) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("smsto:" + telNo));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
            // On API 16 and below, the messaging app is opened by its MIME type, and the number is
            // not passed to it.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setType("vnd.android-dir/mms-sms");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start either intent shows the SMS-failed toast.
            AppUtils.showLongToast(context, context.getResources().getString(ResourceIds2.smsFailedMessage));
        }
    }
}
