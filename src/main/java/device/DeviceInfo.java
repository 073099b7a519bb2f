/*
 * Gathers device, app, telephony and network facts into a process-wide singleton. The constructor
 * fixes build data, the package version and label, operator codes, the country, the Android ID,
 * the location permission state and the font scale. Density, screen size, orientation and network
 * type are read fresh on each call. The advertising ID starts as the encoded Android ID and is
 * replaced once setAdvertisingId runs; after construction, those mutable fields are touched only
 * through synchronized methods.
 */
package device;

import common.AdIdProvider;
import common.AppFlags;
import common.Logger;
import common.ScreenUtil;
import common.ViewableImpConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import sdk.AdSdkImpl;

public class DeviceInfo {

    /**
     * It holds the application context rather than the passed one, so the long-lived singleton
     * references no activity.
     */
    private final Context appContext;
    private final ConnectivityManager connectivityManager;

    private final String manufacturer;
    private final String model;
    private final String product;
    private final String osVersion;
    private final String sdkVersion;
    private final String appVersion;
    private final String packageName;

    private String appLabel;

    /**
     * Holds the MCC and MNC digits from the network or, on a CDMA phone with a ready SIM, from the
     * SIM.
     */
    private String networkOperator;
    private String simOperator;
    private String mobileCountryCode;
    private String mobileNetworkCode;
    private final String simCountryIso;
    /**
     * Two lowercase letters, never null; it is "kr" when no source yields a two-letter code.
     */
    private final String countryCode;
    private String networkOperatorName;
    private String simOperatorName;

    /**
     * Starts as the encoded Android ID with idType "android_id". setAdvertisingId swaps both and
     * sets the two flags below.
     */
    private String advertisingId;
    private String idType;
    private boolean adTrackingEnabled = false;
    private boolean adInfoSet = false;
    private boolean locationPermitted = false;

    /**
     * Captured once at construction from the configuration of the passed context.
     */
    private float fontScale = 0.0f;

    /**
     * Volatile, so the unlocked reads in getInstance and peekInstance see a fully built instance.
     */
    private static volatile DeviceInfo instance;

    /**
     * Reads android.os.SystemProperties by reflection to get the CDMA home operator number. It
     * takes the first three digits as a mobile country code and maps the listed codes to
     * upper-case country letters. A missing or short value, an unlisted code, or any failure,
     * including non-numeric digits, returns null. For example, "45005" gives 450 and so "KR".
     */
    private static String detectCdmaCountry() {
        try {
            Class<?> systemProps = Class.forName("android.os.SystemProperties");
            String propName = "ro.cdma.home.operator.numeric";
            String operator = (String) systemProps.getMethod("get", String.class).invoke(systemProps,
                    propName);
            if (TextUtils.isEmpty(operator) || operator.length() < 3) {
                return null;
            }

            String mcc = operator.substring(0, 3);
            switch (Integer.parseInt(mcc)) {
                case 310:
                case 311:
                case 312:
                case 316:
                    return "US";
                case 330:
                    return "PR";
                case 262:
                    return "DE";
                case 204:
                    return "NL";
                case 232:
                    return "AT";
                case 455:
                    return "MO";
                case 414:
                    return "MM";
                case 434:
                    return "UZ";
                case 634:
                    return "SD";
                case 255:
                    return "UA";
                case 283:
                    return "AM";
                case 247:
                    return "LV";
                case 460:
                    return "CN";
                case 450:
                    return "KR";
                case 619:
                    return "SL";
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns this package's versionName, or logs and returns null if the lookup fails.
     */
    private static String getAppVersionName(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (Exception e) {
            Logger.log("Failed to retrieve PackageInfo#versionName.");
        }
        return null;
    }

    /**
     * Returns "" when the secure setting holds no Android ID; otherwise returns the value passed
     * through AdIdProvider.encode.
     */
    private static String getAndroidId(Context context) {
        @SuppressLint("HardwareIds") String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null)
            return "";

        return AdIdProvider.encode(androidId);
    }

    public DeviceInfo(Context context) {
        this.appContext = context.getApplicationContext();
        this.connectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.product = Build.PRODUCT;
        this.osVersion = Build.VERSION.RELEASE;
        this.sdkVersion = "1.9.3";
        this.appVersion = getAppVersionName(appContext);
        final PackageManager pm = appContext.getPackageManager();
        // The package name comes from the passed context, while the version and label lookups use
        // the application context; both name the same package.
        this.packageName = context.getPackageName();
        ApplicationInfo info = null;
        // If the package is not found, info stays null and appLabel stays null.
        try {
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }

        if (info != null) {
            this.appLabel = (String) pm.getApplicationLabel(info);
        }

        final TelephonyManager telephonyManager = (TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        this.networkOperator = telephonyManager.getNetworkOperator();
        // On a CDMA phone with a ready SIM, the SIM operator replaces the network operator.
        // simOperator is set only in this case and stays null otherwise.
        if ((telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
                && (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)) {
            this.networkOperator = telephonyManager.getSimOperator();
            this.simOperator = telephonyManager.getSimOperator();
        }
        // The first three characters, or fewer if the string is shorter, become the MCC and the
        // rest become the MNC. "45005" gives "450" and "05", "45" gives "45" and "", and a null
        // operator gives "" for both.
        this.mobileCountryCode = (this.networkOperator == null) ? "" : this.networkOperator
                .substring(0, Math.min(3, this.networkOperator.length()));
        this.mobileNetworkCode = (this.networkOperator == null) ? "" : this.networkOperator
                .substring(Math.min(3, this.networkOperator.length()));

        // Test mode pins the codes to "450" and "05", whatever the device reports.
        if(AdSdkImpl.isTestMode()) {
            this.mobileCountryCode = "450";
            this.mobileNetworkCode = "05";
        }
        this.simCountryIso = telephonyManager.getSimCountryIso();
        String country = null;
        String simCountry = telephonyManager.getSimCountryIso();
        // Sources are tried in order: the SIM ISO code if it has exactly two letters, then the
        // CDMA property lookup on CDMA phones, then a two-letter network ISO code. An empty SIM
        // code on a non-CDMA phone therefore falls through to the network code.
        if (simCountry != null && simCountry.length() == 2) {
            country = simCountry.toLowerCase();
        } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            // CDMA 대응 코드
            country = detectCdmaCountry();
        } else {
            String networkCountry = telephonyManager.getNetworkCountryIso();
            if (networkCountry != null && networkCountry.length() == 2) {
                country = networkCountry.toLowerCase();
            }
        }

        // Anything other than two letters, including a null from detectCdmaCountry, ends as "kr".
        // The CDMA result is lower-cased here, so "KR" becomes "kr".
        if(country != null && country.length() == 2) {
            countryCode = country.toLowerCase();
        } else {
            countryCode = "kr";
        }

        // A SecurityException from either name lookup leaves both operator names null.
        // simOperatorName is also null when the SIM is not ready.
        try {
            this.networkOperatorName = telephonyManager.getNetworkOperatorName();
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                this.simOperatorName = telephonyManager.getSimOperatorName();
            }
        } catch (SecurityException e) {
            this.networkOperatorName = null;
            this.simOperatorName = null;
        }

        this.advertisingId = getAndroidId(appContext);
        this.idType = "android_id";

        // Location counts as permitted only when both the fine location and the Wi-Fi state
        // permissions are held.
        this.locationPermitted = ViewableImpConfig.hasPermission(context,
                "android.permission.ACCESS_FINE_LOCATION")
                && ViewableImpConfig.hasPermission(context, "android.permission.ACCESS_WIFI_STATE");
        this.fontScale = context.getResources().getConfiguration().fontScale;
    }

    /**
     * A coarse connection kind with a numeric code. toString yields the code as text, so WIFI
     * prints "2" rather than its name.
     */
    public enum NetworkType {
        UNKNOWN(0),
        ETHERNET(1),
        WIFI(2),
        MOBILE(3);

        private final int code;

        NetworkType(int code) {
            this.code = code;
        }

        /**
         * All five mobile variants become MOBILE, and any other value, including -1, becomes
         * UNKNOWN.
         */
        private static NetworkType fromConnectivityType(int connectivityType) {
            switch (connectivityType) {
                case ConnectivityManager.TYPE_ETHERNET:
                    return ETHERNET;
                case ConnectivityManager.TYPE_WIFI:
                    return WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    return MOBILE;
                default:
                    return UNKNOWN;
            }
        }

        @Override
        public String toString() {
            return Integer.toString(code);
        }
    }

    /**
     * Returns the singleton without creating it, so the result is null until getInstance has run
     * once. When the unlocked read sees null, it reads again under the lock.
     */
    public static DeviceInfo peekInstance() {
        DeviceInfo _instance = instance;
        if (_instance == null) {
            synchronized (DeviceInfo.class) {
                return instance;
            }
        }
        return _instance;
    }

    /**
     * Uses double-checked locking: the lock is taken only while no instance exists, and the second
     * check inside stops two threads from both constructing one. Only the first caller's context
     * is used; later contexts are ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        DeviceInfo _instance = instance;
        if (_instance == null) {
            synchronized (DeviceInfo.class) {
                _instance = instance;
                if (_instance == null) {
                    instance = _instance = new DeviceInfo(context);
                }
            }
        }
        return _instance;
    }

    /**
     * Replaces the Android ID with the given advertising ID, switches idType to "ad_uid" and marks
     * ad info as set. Nothing resets these, so later calls only overwrite the ID and the tracking
     * flag.
     */
    public synchronized void setAdvertisingId(String advertisingId, boolean adTrackingEnabled) {
        this.advertisingId = advertisingId;
        this.idType = "ad_uid";
        this.adTrackingEnabled = adTrackingEnabled;
        this.adInfoSet = true;
    }

    /**
     * Evaluated on every call. Without ACCESS_NETWORK_STATE, or with no active network, the type
     * stays -1 and maps to UNKNOWN.
     */
    public NetworkType getNetworkType() {
        boolean permitted = ViewableImpConfig.hasPermission(appContext,
                "android.permission.ACCESS_NETWORK_STATE");

        // -1: no active network known
        int connectivityType = -1;
        if (permitted) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                connectivityType = networkInfo.getType();
            }
        }
        return NetworkType.fromConnectivityType(connectivityType);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Read live from the current display metrics, not cached.
     */
    public float getDensity() {
        return appContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the real display size only when the ScreenSize flag is enabled for this context;
     * otherwise returns a 0 by 0 point.
     */
    public Point getScreenSize() {
        if (AppFlags.ScreenSize.isEnabled(appContext)) {
            return ScreenUtil.getDisplaySize(appContext);
        } else {
            return new Point(0, 0);
        }
    }

    public synchronized String getAdvertisingId() {
        return advertisingId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getProduct() {
        return product;
    }

    public float getFontScale() {
        return fontScale;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public String getMobileNetworkCode() {
        return mobileNetworkCode;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    /**
     * Encodes the current orientation as one letter: "p" for portrait, "l" for landscape, "s" for
     * square, and "u" for anything else, including undefined.
     */
    public String getOrientation() {
        int orientation = appContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return "p";
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "l";
        }
        if (orientation == Configuration.ORIENTATION_SQUARE) {
            return "s";
        }
        return "u";
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public synchronized String getIdType() {
        return idType;
    }

    public boolean isLocationPermitted() {
        return locationPermitted;
    }

    /**
     * True once setAdvertisingId has run; until then getAdvertisingId returns the encoded Android
     * ID.
     */
    public synchronized boolean isAdInfoSet() {
        return adInfoSet;
    }

    public synchronized boolean isAdTrackingEnabled() {
        return adTrackingEnabled;
    }
}
