/*
 * Static helpers shared by the app's screens: they read the stored account, settings and codes
 * from the local database, format dates, durations and phone numbers, mask contact data, validate
 * numbers with toast feedback, and launch support mail, store pages and badge broadcasts. Each
 * database reader opens a new WhoDatabaseHelper, reads through a DAO and closes the database and
 * helper before returning, so callers hold no connection between calls. Several account readers
 * accept the table only when it holds exactly one row. The time formatters share one pattern: they
 * split the hour into a 12-hour value and a localized AM/PM resource string, and
 * MeridianUtils.isAmPm decides whether that marker follows or precedes the clock text. Many
 * helpers catch exceptions and return "", null or a default instead of throwing.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvelix.evine.who.activity.whointroactivity.WhoIntroActivity;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.db.WhoDatabaseHelper;
import app.db2.GcmSettingDao;
import app.dao.LegacyTable;
import app.dao.SettingDao;
import app.dao.SettingTable;
import app.dao.UserAccountDao;
import app.dialog.MessageDialog;
import model.GcmSetting;
import app.login.LoginResult;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity;
import app.model.AccountInfo;
import app.model.MemberRow;
import app.res.ResourceIds2;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.EmailHelper;
import app.util2.MeridianUtils;
import app.util2.PhoneUtils;
import app.validate.NumberValidator;
import app.config.ServerConfig;
import crypto.AesCipher;

/**
 * 공통 유틸리티 클래스.
 */
public abstract class CommonUtil {

    /**
     * Maps the string keys "1" through "7" to increasing integer amounts, from 500 up to 5000. The
     * puts run in the instance initializer of an anonymous HashMap subclass. The map is raw-typed
     * and publicly mutable, so readers get Object values that they must cast to Integer.
     */
    public static final HashMap tierValues = new HashMap() {
        {
            put("1", 500);
            put("2", 1000);
            put("3", 1500);
            put("4", 2000);
            put("5", 3000);
            put("6", 4000);
            put("7", 5000);
        }
    };

    public static AccountInfo getUserInfo(Context context) {
        AccountInfo ai = null;
        SQLiteDatabase sqLiteDatabase = null;
        WhoDatabaseHelper whoDatabaseHelper = null;
        try {
            try {
                whoDatabaseHelper = new WhoDatabaseHelper(context, 1);
                sqLiteDatabase = whoDatabaseHelper.getDatabase();
                UserAccountDao uaDao = new UserAccountDao(sqLiteDatabase);
                ArrayList<AccountInfo> aiArr = uaDao.selectAll();
                // Only a table with exactly one row counts. Zero or several rows leave ai null,
                // and the fallback below turns that into an empty AccountInfo.
                if (aiArr.size() == 1) {
                    ai = aiArr.get(0);
                }
                // On the success path the database and helper are closed right after the read.
                // Each close is wrapped separately so that a failing close cannot replace the
                // result.
                if (sqLiteDatabase != null) {
                    try {
                        sqLiteDatabase.close();
                    } catch (Exception e) {
                    }
                }
                if (whoDatabaseHelper != null) {
                    try {
                        whoDatabaseHelper.close();
                    } catch (Exception e2) {
                    }
                }
            } catch (Exception e3) {
                // A failed read is logged and both resources are closed. The method then still
                // returns an empty AccountInfo rather than null.
                DebugLog.logException("WHO_LOG", e3);
                if (sqLiteDatabase != null) {
                    try {
                        sqLiteDatabase.close();
                    } catch (Exception e4) {
                    }
                }
                if (whoDatabaseHelper != null) {
                    try {
                        whoDatabaseHelper.close();
                    } catch (Exception e5) {
                    }
                }
            }
            // This method never returns null: missing, duplicate and unreadable rows all yield a
            // new empty AccountInfo.
            if (ai == null) {
                return new AccountInfo();
            }
            return ai;
        } catch (Throwable th) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e6) {
                }
            }
            if (whoDatabaseHelper != null) {
                try {
                    whoDatabaseHelper.close();
                } catch (Exception e7) {
                }
            }
            throw th;
        }
    }

    /**
     * createDate must match "yyyy/MM/dd HH:mm". If parsing fails, the input comes back unchanged.
     * A date other than today returns only the yyyy/MM/dd part; today returns relative or clock
     * text.
     */
    public static String getRelativeTimeText(Context context, String createDate) {
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            DateFormat sdate = new SimpleDateFormat("yyyy/MM/dd");
            Date calcDate = sdf.parse(createDate);
            // Reparsing with the date-only pattern drops the time, so tempDate can be compared
            // with today's date string.
            String tempDate = sdate.format(sdate.parse(createDate));
            Calendar calBefore = new GregorianCalendar();
            calBefore.setTime(calcDate);
            int nHour = 0;
            int nMinu = 0;
            String ampm = "";
            // Calendar field 11 is HOUR_OF_DAY (0–23) and field 12 is MINUTE.
            int beforeHour = calBefore.get(11);
            int beforeMinu = calBefore.get(12);
            // Hours 13–23 become 1–11 with the PM resource, hour 12 stays 12 with PM, and hours
            // 0–11 keep their value with AM. Example: 14:05 gives nHour 2 and nMinu 5.
            if (beforeHour >= 12) {
                ampm = context.getResources().getString(ResourceIds2.relativePm);
                if (beforeHour > 12) {
                    nHour = beforeHour - 12;
                    nMinu = beforeMinu;
                } else {
                    nHour = beforeHour;
                    nMinu = beforeMinu;
                }
            } else {
                ampm = context.getResources().getString(ResourceIds2.relativeAm);
                nHour = beforeHour;
                nMinu = beforeMinu;
            }
            // Hour 0 is shown as 12, so 00:30 reads as 12:30 with the AM marker.
            if (nHour == 0) {
                nHour = 12;
            }
            Date nowTime = new Date(System.currentTimeMillis());
            String tempNow = sdate.format(nowTime);
            // The relative wording applies only when the created date string equals today's. Any
            // other day returns the yyyy/MM/dd string.
            if (tempDate.equals(tempNow)) {
                Calendar calNow = new GregorianCalendar();
                calNow.setTime(nowTime);
                int nowHour = calNow.get(11);
                // The gap compares only the minute fields, so it is meaningful only inside the
                // same clock hour. Example: created at 10:20 and read at 10:45 gives a gap of 25.
                int gapMinu = calNow.get(12) - nMinu;
                // The hour difference uses 24-hour values. Within the same hour, a gap above 1
                // returns the number followed by the minutes-ago resource (25 in the example
                // above), and a gap of 0 or 1 returns the just-now text. From the next hour on,
                // the clock time is shown: created 10:50 and read 11:05 shows 10:50 with the AM
                // marker.
                if (nowHour - beforeHour < 1) {
                    if (gapMinu > 1) {
                        return gapMinu + context.getResources().getString(ResourceIds2.relativeMinutesAgo);
                    }
                    return context.getResources().getString(ResourceIds2.relativeJustNow);
                }
                // MeridianUtils.isAmPm on the localized marker picks the layout. True puts the
                // marker after the padded time (02:05 then the marker); false puts it before the
                // time.
                if (MeridianUtils.isAmPm(ampm)) {
                    return padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + " " + ampm;
                }
                return ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu);
            }
            return tempDate;
        } catch (Exception e) {
            return createDate;
        }
    }

    /**
     * Rather than showing a dialog, this composes a support email that carries the phone number,
     * model, OS release and a packed version string. Any failure is swallowed, so the caller gets
     * no signal.
     */
    public static void showDeviceInfoDialog(Activity activity) {
        try {
            // emptyIfNull covers the null that getMyPhoneNumber returns when there is no single
            // active account with a number.
            String myPhoneNumber = AppUtils.emptyIfNull(getMyPhoneNumber(activity));
            String model = Build.MODEL;
            String osVersion = "";
            // The OS release read is guarded on its own, so a failure there still sends the mail,
            // with an empty version.
            try {
                osVersion = Build.VERSION.RELEASE;
            } catch (Exception e) {
            }
            // The first format argument is always an empty string in this method.
            String usrKey = "";
            String version = activity.getResources().getString(ResourceIds2.appVersion);
            // The last argument packs flags into a slash-separated string: the app version, G or E
            // for AppFlags.isGoogleBuild, T or F for SdkContext.isEnabled and for isActive, then
            // SdkContext.getState and the user-key suffix. Example: version v, a Google build,
            // enabled, inactive, state s and stored key abc give v/G/T/F/s/_abc.
            Object[] mailArgs = {usrKey, myPhoneNumber, model, osVersion, version + "/" + (AppFlags.isGoogleBuild.booleanValue() ? "G" : "E") + "/" + (SdkContext.isEnabled(activity) ? "T" : "F") + "/" + (SdkContext.isActive(activity) ? "T" : "F") + "/" + SdkContext.getState(activity) + "/" + getUserKeySuffix(activity)};
            // The body template comes from resources and is filled with String.format, so its
            // placeholders must match these five arguments in this order.
            EmailHelper.sendEmail(activity, activity.getResources().getString(ResourceIds2.supportMailSubject), String.format(activity.getResources().getString(ResourceIds2.supportMailBody), mailArgs), getSupportEmail(activity));
            // The slide-out transition runs after the mail intent has been started.
            ActivityTransitions.slideOutTransition(activity);
        } catch (Exception e2) {
        }
    }

    /**
     * Follows the same mail flow as showDeviceInfoDialog, with the account-inquiry subject and
     * body. Failures are swallowed here too.
     */
    public static void sendAccountInquiryEmail(Activity activity) {
        try {
            String model = Build.MODEL;
            String osVersion = "";
            try {
                osVersion = Build.VERSION.RELEASE;
            } catch (Exception e) {
            }
            String version = activity.getResources().getString(ResourceIds2.appVersion);
            // Builds the same packed version/flags string as the device mail, ending with the
            // user-key suffix.
            String deviceInfo = version + "/" + (AppFlags.isGoogleBuild.booleanValue() ? "G" : "E") + "/" + (SdkContext.isEnabled(activity) ? "T" : "F") + "/" + (SdkContext.isActive(activity) ? "T" : "F") + "/" + SdkContext.getState(activity) + "/" + getUserKeySuffix(activity);
            // Seven format arguments in template order: two empty strings, the SDK user key, the
            // SDK user name, the packed string, the model and the OS release.
            Object[] mailArgs = {"", "", SdkContext.getUserKey(activity), SdkContext.getUserName(activity), deviceInfo, model, osVersion};
            EmailHelper.sendEmail(activity, activity.getResources().getString(ResourceIds2.accountMailSubject), String.format(activity.getResources().getString(ResourceIds2.accountMailBody), mailArgs), getSupportEmail(activity));
            ActivityTransitions.slideOutTransition(activity);
        } catch (Exception e2) {
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which shows a long toast
     * and returns false. True means every check passed. mLimitMobileCharLength is the minimum
     * length and is also inserted into two of the messages.
     */
    public static boolean validatePhoneNumber(Context context, String phoneNumber, int mLimitMobileCharLength) {
        // Normalization happens up front. The empty and length checks still look at the raw input;
        // the later checks use the normalized value.
        String cleanNumber = NumberValidator.normalize(phoneNumber);
        if (AppUtils.isEmpty(phoneNumber) || phoneNumber.trim().length() == 0) {
            AppUtils.showLongToast(context, context.getResources().getString(ResourceIds2.phoneNumberEmpty));
            return false;
        }
        // The length counts the raw text, separators included. Example with a limit of 10:
        // "010-123" has 7 characters and fails here, while "010-123-4567" passes this step.
        if (AppUtils.isEmpty(phoneNumber) || phoneNumber.length() < mLimitMobileCharLength) {
            AppUtils.showLongToast(context, context.getResources().getString(ResourceIds2.phoneNumberTooShortPrefix) + mLimitMobileCharLength + context.getResources().getString(ResourceIds2.phoneNumberTooShortSuffix));
            return false;
        }
        // A non-empty input that normalizes to nothing fails here, with its own message.
        if (AppUtils.isEmpty(cleanNumber)) {
            AppUtils.showLongToast(context, context.getResources().getString(ResourceIds2.phoneNumberNoDigits));
            return false;
        }
        // The remaining decisions belong to NumberValidator.isInvalid and
        // NumberValidator.isAllowed; the latter also receives the context.
        if (NumberValidator.isInvalid(cleanNumber)) {
            AppUtils.showLongToast(context, context.getResources().getString(ResourceIds2.phoneNumberInvalidPrefix) + mLimitMobileCharLength + context.getResources().getString(ResourceIds2.phoneNumberInvalidSuffix));
            return false;
        }
        if (!NumberValidator.isAllowed(context, cleanNumber)) {
            AppUtils.showLongToast(context, context.getResources().getString(ResourceIds2.phoneNumberNotAllowed));
            return false;
        }
        return true;
    }

    /**
     * Returns null for a null context instead of throwing. Otherwise it returns the dialog built
     * by buildMessage from the title and content.
     */
    public static Dialog createDialog(Context ctx, String title, String content) {
        if (ctx == null) {
            return null;
        }
        return new MessageDialog.MessageBuilder(ctx, title, content).buildMessage();
    }

    /**
     * Uses the same null guard but builds through buildTitled.
     */
    public static Dialog showSimpleDialog(Context ctx, String title, String content) {
        if (ctx == null) {
            return null;
        }
        return new MessageDialog.MessageBuilder(ctx, title, content).buildTitled();
    }

    /**
     * Passes buttonText to the builder as well and builds through buildMessage.
     */
    public static Dialog showDialogWithButtons(Context ctx, String title, String content, String buttonText) {
        if (ctx == null) {
            return null;
        }
        return new MessageDialog.MessageBuilder(ctx, title, content, buttonText).buildMessage();
    }

    /**
     * Formats the current moment as the yyyy/MM/dd date followed by a 12-hour clock with seconds
     * and the AM/PM marker, ordered by MeridianUtils.isAmPm. The context is used only for the two
     * marker strings.
     */
    public static String getCurrentTimeWithSeconds(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.KOREA);
        Date date = new Date();
        String curTime = sdf.format(date);
        Calendar calBefore = new GregorianCalendar();
        int nHour = 0;
        int nMinu = 0;
        int nSecond = 0;
        // Field 13 is SECOND. Unlike the minute formatters, hour 0 is not turned into 12: 00:30:15
        // prints as 00:30:15 with the AM marker, while 15:04:09 becomes 03:04:09 with PM.
        int beforeHour = calBefore.get(11);
        int beforeMinu = calBefore.get(12);
        int beforeSecond = calBefore.get(13);
        String ampm = "";
        if (beforeHour >= 12) {
            ampm = context.getResources().getString(ResourceIds2.secondsPm);
            if (beforeHour > 12) {
                nHour = beforeHour - 12;
                nMinu = beforeMinu;
                nSecond = beforeSecond;
            } else {
                nHour = beforeHour;
                nMinu = beforeMinu;
                nSecond = beforeSecond;
            }
        } else {
            ampm = context.getResources().getString(ResourceIds2.secondsAm);
            nHour = beforeHour;
            nMinu = beforeMinu;
            nSecond = beforeSecond;
        }
        if (MeridianUtils.isAmPm(ampm)) {
            return curTime + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + ":" + padTwoDigits(nSecond) + " " + ampm;
        }
        return curTime + " " + ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + ":" + padTwoDigits(nSecond);
    }

    /**
     * Values below 10 get a leading zero (7 becomes "07"). Larger values are returned as they are,
     * so 123 stays "123".
     */
    public static String padTwoDigits(int nData) {
        String sData = "";
        if (nData < 10) {
            sData = "0" + nData;
        } else {
            sData = Integer.toString(nData);
        }
        return sData;
    }

    /**
     * Uses the device's default locale and time zone to produce today as eight digits in yyyyMMdd
     * order.
     */
    public static String getTodayCompact() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * The context is ignored and the code is fixed. As a result, formatPhoneNumber always takes
     * its Korean branch.
     */
    public static String getCountryCode(Context ctx) {
        return "KR";
    }

    /**
     * Today's date in dotted yyyy.MM.dd form, formatted with the Korean locale.
     */
    public static String getTodayDotted() {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(new Date());
    }

    /**
     * Returns the full display width, or 90% of it when the shorter screen side measures 3 whole
     * inches or more. Any exception returns 0.
     */
    public static int getDialogWidth(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService("window");
            Display disp = wm.getDefaultDisplay();
            // Display.getWidth gives the pixel width on which the returned value is based.
            int originalDialogWidth = disp.getWidth();
            int dialogWidth = 0;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int pixelSize = Math.min(metrics.widthPixels, metrics.heightPixels);
            // Both operands are ints, so the division truncates before the value becomes a float.
            // Example: 1080 px at 420 dpi gives 2 (2.57 truncated) and keeps the full width; 1440
            // px at 320 dpi gives 4 and takes the 90% path.
            float floatDensity = pixelSize / metrics.densityDpi;
            if (floatDensity <= 2.0f) {
                dialogWidth = originalDialogWidth;
            } else {
                BigDecimal f = new BigDecimal(originalDialogWidth);
                // MathContext(0) means unlimited precision, and intValue then truncates. Example:
                // a width of 1440 gives 1296.
                dialogWidth = f.multiply(new BigDecimal(0.9d), new MathContext(0)).intValue();
                if (dialogWidth > originalDialogWidth) {
                    dialogWidth = originalDialogWidth;
                }
            }
            return dialogWidth;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Shows the network-unavailable toast when PhoneUtils reports no connection. The boolean is
     * returned either way, so callers can stop their request.
     */
    public static boolean checkConnectionAndNotify(Context context) {
        boolean result = PhoneUtils.isNetworkConnected(context);
        if (!result) {
            AppUtils.showLongToast(context, context.getResources().getString(ResourceIds2.networkUnavailable));
        }
        return result;
    }

    /**
     * For an email, the first two characters of the local part are kept and the rest are starred.
     * For any other value, the last seven characters are starred and the result goes through
     * formatPhoneNumber. Null or the empty literal returns "", and so does any exception.
     */
    public static String maskPhoneOrEmail(Context mContext, String phoneOrEmail) {
        String resultNumber = "";
        if (phoneOrEmail == null || phoneOrEmail == "") {
            return "";
        }
        try {
            boolean bEmail = false;
            if (phoneOrEmail.indexOf("@") > -1) {
                bEmail = true;
            }
            if (bEmail) {
                // Splitting on "@" makes the first piece the id and the second the domain; any
                // text after a second "@" is dropped.
                String[] parts = phoneOrEmail.split("@");
                String id = "";
                String domain = "";
                if (phoneOrEmail != null) {
                    id = parts[0];
                }
                if (phoneOrEmail != null) {
                    domain = parts[1];
                }
                int nCount = 0;
                if (id != null && id != "") {
                    nCount = id.length();
                }
                // A local part shorter than two characters makes substring throw, so the catch
                // returns "". Example: "abcdef@mail" becomes "ab****@mail".
                String maskId = id.substring(0, 2);
                for (int k = 0; k < nCount - 2; k++) {
                    maskId = maskId + "*";
                }
                return maskId + "@" + domain;
            }
            // Inputs shorter than seven characters throw here and return "". Example:
            // "01012345678" becomes "0101*******", which formatPhoneNumber then renders as
            // "010-1***-****".
            String maskedNumber = phoneOrEmail.substring(0, phoneOrEmail.length() - 7) + "*******";
            if (maskedNumber.indexOf("@") > -1) {
                return maskedNumber;
            }
            return formatPhoneNumber(mContext, maskedNumber);
        } catch (Exception e) {
            return resultNumber;
        }
    }

    /**
     * Masks the same way as maskPhoneOrEmail, but a value without "@" comes back with its last
     * seven characters starred and no dash formatting.
     */
    public static String maskEmail(String email) {
        String resultNumber = "";
        if (email == null || email == "") {
            return "";
        }
        try {
            boolean bEmail = false;
            if (email.indexOf("@") > -1) {
                bEmail = true;
            }
            if (bEmail) {
                String[] parts = email.split("@");
                String id = "";
                String domain = "";
                if (email != null) {
                    id = parts[0];
                }
                if (email != null) {
                    domain = parts[1];
                }
                int nCount = 0;
                if (id != null && id != "") {
                    nCount = id.length();
                }
                // Example: "ab@x" keeps "ab" and adds no stars, while "a@x" throws and returns "".
                String maskId = id.substring(0, 2);
                for (int k = 0; k < nCount - 2; k++) {
                    maskId = maskId + "*";
                }
                return maskId + "@" + domain;
            }
            return email.substring(0, email.length() - 7) + "*******";
        } catch (Exception e) {
            return resultNumber;
        }
    }

    /**
     * Compares only yyyy/MM/dd strings, so the time of day is ignored. Any moment of the current
     * date gives the today resource and any moment of the previous date gives the yesterday
     * resource. Other dates return the date string.
     */
    public static String getDayLabel(Context mContext, long dateTimeMili) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(dateTimeMili);
        String targetDate = sdf.format(date);
        Date curDate = new Date();
        String curTime = sdf.format(curDate);
        // Yesterday is found by stepping back 86,400,000 ms (24 hours) from now and formatting
        // that moment's date.
        Date beforeTime = new Date(curDate.getTime() - 86400000L);
        String strBeforeTime = sdf.format(beforeTime);
        if (targetDate.equals(curTime)) {
            return mContext.getResources().getString(ResourceIds2.today);
        }
        if (targetDate.equals(strBeforeTime)) {
            return mContext.getResources().getString(ResourceIds2.yesterday);
        }
        return targetDate;
    }

    /**
     * Applies the same today rules as getRelativeTimeText to epoch milliseconds. Within the same
     * clock hour it returns minutes-ago or just-now text; later in the day it returns a 12-hour
     * clock time.
     */
    public static String getFormattedDateTime(Context mContext, long dateTimeMili) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(dateTimeMili);
        String targetDate = sdf.format(date);
        Calendar calBefore = new GregorianCalendar();
        calBefore.setTime(date);
        int nHour = 0;
        int nMinu = 0;
        String ampm = "";
        int beforeHour = calBefore.get(11);
        int beforeMinu = calBefore.get(12);
        if (beforeHour >= 12) {
            ampm = mContext.getResources().getString(ResourceIds2.dateTimePm);
            if (beforeHour > 12) {
                nHour = beforeHour - 12;
                nMinu = beforeMinu;
            } else {
                nHour = beforeHour;
                nMinu = beforeMinu;
            }
        } else {
            ampm = mContext.getResources().getString(ResourceIds2.dateTimeAm);
            nHour = beforeHour;
            nMinu = beforeMinu;
        }
        if (nHour == 0) {
            nHour = 12;
        }
        Date nowTime = new Date(System.currentTimeMillis());
        String tempNow = sdf.format(nowTime);
        if (targetDate.equals(tempNow)) {
            Calendar calNow = new GregorianCalendar();
            calNow.setTime(nowTime);
            int nowHour = calNow.get(11);
            int gapMinu = calNow.get(12) - nMinu;
            if (nowHour - beforeHour < 1) {
                if (gapMinu > 1) {
                    return gapMinu + mContext.getResources().getString(ResourceIds2.dateTimeMinutesAgo);
                }
                return mContext.getResources().getString(ResourceIds2.dateTimeJustNow);
            }
            if (MeridianUtils.isAmPm(ampm)) {
                return padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + " " + ampm;
            }
            return ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu);
        }
        // For a day other than today no date is added, so 09:15 on another day reads exactly like
        // 09:15 earlier today.
        if (MeridianUtils.isAmPm(ampm)) {
            return padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + " " + ampm;
        }
        return ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu);
    }

    /**
     * Same as getFormattedDateTime, except that times on other days are prefixed with the
     * yyyy/MM/dd date.
     */
    public static String getFormattedDateTimeWithDate(Context mContext, long dateTimeMili) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(dateTimeMili);
        String targetDate = sdf.format(date);
        Calendar calBefore = new GregorianCalendar();
        calBefore.setTime(date);
        int nHour = 0;
        int nMinu = 0;
        String ampm = "";
        int beforeHour = calBefore.get(11);
        int beforeMinu = calBefore.get(12);
        if (beforeHour >= 12) {
            ampm = mContext.getResources().getString(ResourceIds2.dateTimePm);
            if (beforeHour > 12) {
                nHour = beforeHour - 12;
                nMinu = beforeMinu;
            } else {
                nHour = beforeHour;
                nMinu = beforeMinu;
            }
        } else {
            ampm = mContext.getResources().getString(ResourceIds2.dateTimeAm);
            nHour = beforeHour;
            nMinu = beforeMinu;
        }
        if (nHour == 0) {
            nHour = 12;
        }
        Date nowTime = new Date(System.currentTimeMillis());
        String tempNow = sdf.format(nowTime);
        if (targetDate.equals(tempNow)) {
            Calendar calNow = new GregorianCalendar();
            calNow.setTime(nowTime);
            int nowHour = calNow.get(11);
            int gapMinu = calNow.get(12) - nMinu;
            if (nowHour - beforeHour < 1) {
                if (gapMinu > 1) {
                    return gapMinu + mContext.getResources().getString(ResourceIds2.dateTimeMinutesAgo);
                }
                return mContext.getResources().getString(ResourceIds2.dateTimeJustNow);
            }
            if (MeridianUtils.isAmPm(ampm)) {
                return padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + " " + ampm;
            }
            return ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu);
        }
        // The date comes first, then a space, then the clock text in the order
        // MeridianUtils.isAmPm selects.
        if (MeridianUtils.isAmPm(ampm)) {
            return targetDate + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + " " + ampm;
        }
        return targetDate + " " + ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu);
    }

    /**
     * A null, empty or "0" type returns the intro screen intent. Any other value returns the
     * main screen intent.
     */
    public static Intent getIntroIntent(Context mContext, String iType) {
        // The intro intent is built first so that the catch can fall back to it.
        Intent intent = new Intent(mContext, WhoIntroActivity.class);
        try {
            if (AppUtils.isNotEmpty(iType) && !iType.equals("0")) {
                return new Intent(mContext, WhoNewMainActivity.class);
            }
            return intent;
        } catch (Exception e) {
            return intent;
        }
    }

    /**
     * Has no minutes-ago or just-now wording. Today gives only the 12-hour clock time; other days
     * give the date plus the clock time.
     */
    public static String getFormattedDateTimeAmPm(Context mContext, long dateTimeMili) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(dateTimeMili);
        String targetDate = sdf.format(date);
        Calendar calBefore = new GregorianCalendar();
        calBefore.setTime(date);
        int nHour = 0;
        int nMinu = 0;
        String ampm = "";
        int beforeHour = calBefore.get(11);
        int beforeMinu = calBefore.get(12);
        if (beforeHour >= 12) {
            ampm = mContext.getResources().getString(ResourceIds2.dateTimePm);
            if (beforeHour > 12) {
                nHour = beforeHour - 12;
                nMinu = beforeMinu;
            } else {
                nHour = beforeHour;
                nMinu = beforeMinu;
            }
        } else {
            ampm = mContext.getResources().getString(ResourceIds2.dateTimeAm);
            nHour = beforeHour;
            nMinu = beforeMinu;
        }
        if (nHour == 0) {
            nHour = 12;
        }
        Date nowTime = new Date(System.currentTimeMillis());
        String tempNow = sdf.format(nowTime);
        if (targetDate.equals(tempNow)) {
            Calendar calNow = new GregorianCalendar();
            calNow.setTime(nowTime);
            calNow.get(11);
            calNow.get(12);
            if (MeridianUtils.isAmPm(ampm)) {
                return padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + " " + ampm;
            }
            return ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu);
        }
        if (MeridianUtils.isAmPm(ampm)) {
            return targetDate + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + " " + ampm;
        }
        return targetDate + " " + ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu);
    }

    /**
     * Formats the current moment rather than a supplied one, since the date and the comparison
     * time both come from the clock. Today's result is the 12-hour clock with its marker. The
     * MM/dd-prefixed form is chosen only if the date changes between the two clock reads, that is,
     * across midnight.
     */
    public static String getCurrentDateTimeKorean(Context mContext) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.KOREA);
        SimpleDateFormat anotherSdf = new SimpleDateFormat("MM/dd", Locale.KOREA);
        Date date = new Date();
        String curDate = sdf.format(date);
        Calendar calBefore = new GregorianCalendar();
        calBefore.setTime(date);
        int nHour = 0;
        int nMinu = 0;
        String ampm = "";
        int beforeHour = calBefore.get(11);
        int beforeMinu = calBefore.get(12);
        if (beforeHour >= 12) {
            ampm = mContext.getResources().getString(ResourceIds2.currentPm);
            if (beforeHour > 12) {
                nHour = beforeHour - 12;
                nMinu = beforeMinu;
            } else {
                nHour = beforeHour;
                nMinu = beforeMinu;
            }
        } else {
            ampm = mContext.getResources().getString(ResourceIds2.currentAm);
            nHour = beforeHour;
            nMinu = beforeMinu;
        }
        if (nHour == 0) {
            nHour = 12;
        }
        Date nowTime = new Date(System.currentTimeMillis());
        String tempNow = sdf.format(nowTime);
        if (curDate.equals(tempNow)) {
            Calendar calNow = new GregorianCalendar();
            calNow.setTime(nowTime);
            calNow.get(11);
            calNow.get(12);
            if (MeridianUtils.isAmPm(ampm)) {
                return padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + " " + ampm;
            }
            return ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu);
        }
        if (MeridianUtils.isAmPm(ampm)) {
            return anotherSdf.format(date) + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + " " + ampm;
        }
        return anotherSdf.format(date) + " " + ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu);
    }

    /**
     * Shows the current time in 24-hour form after the date, with no AM/PM marker; for example,
     * 15:04 stays 15:04.
     */
    public static String getCurrentDateTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.KOREA);
        Date date = new Date();
        String curTime = sdf.format(date);
        Calendar calBefore = new GregorianCalendar();
        int beforeHour = calBefore.get(11);
        int beforeMinu = calBefore.get(12);
        return curTime + " " + padTwoDigits(beforeHour) + ":" + padTwoDigits(beforeMinu);
    }

    /**
     * Maps the leading characters of a Korean number to a region or service label and returns it
     * as a space plus the label in parentheses. Returns "" for null or empty input, for a
     * non-Korea ServerConfig, for unmatched prefixes, and for inputs shorter than three
     * characters, where substring throws into the catch.
     */
    public static String getPhoneRegionName(Context mContext, String sPhoneNumber) {
        String sRegionName = "";
        if (sPhoneNumber == null || sPhoneNumber.equals("")) {
            return "";
        }
        if (ServerConfig.isNotKorea(mContext)) {
            return "";
        }
        try {
            // The checks run in order: the "+" or "00" international markers, then the 02 prefix,
            // then the three-digit prefixes, then the two-digit 14, 15, 16 and 18 prefixes. The
            // first match wins. Example: "0212345678" matches 02 and gets the Seoul label, and
            // "16001234" reaches the last group.
            String firstChar = sPhoneNumber.substring(0, 1);
            String sCodeTemp2 = sPhoneNumber.substring(0, 2);
            String sCodeTemp3 = sPhoneNumber.substring(0, 3);
            if (firstChar.equals("+") || sCodeTemp2.equals("00")) {
                sRegionName = "국제전화";
            } else if (sCodeTemp2.equals("02")) {
                sRegionName = "서울";
            } else if (sCodeTemp3.equals("031")) {
                sRegionName = "경기도";
            } else if (sCodeTemp3.equals("032")) {
                sRegionName = "인천";
            } else if (sCodeTemp3.equals("041")) {
                sRegionName = "충청남도";
            } else if (sCodeTemp3.equals("042")) {
                sRegionName = "대전";
            } else if (sCodeTemp3.equals("043")) {
                sRegionName = "충청북도";
            } else if (sCodeTemp3.equals("044")) {
                sRegionName = "세종시";
            } else if (sCodeTemp3.equals("051")) {
                sRegionName = "부산";
            } else if (sCodeTemp3.equals("052")) {
                sRegionName = "울산";
            } else if (sCodeTemp3.equals("053")) {
                sRegionName = "대구";
            } else if (sCodeTemp3.equals("054")) {
                sRegionName = "경상북도";
            } else if (sCodeTemp3.equals("055")) {
                sRegionName = "경상남도";
            } else if (sCodeTemp3.equals("061")) {
                sRegionName = "전라남도";
            } else if (sCodeTemp3.equals("062")) {
                sRegionName = "광주";
            } else if (sCodeTemp3.equals("063")) {
                sRegionName = "전라북도";
            } else if (sCodeTemp3.equals("064")) {
                sRegionName = "제주도";
            } else if (sCodeTemp3.equals("010")) {
                sRegionName = "이동통신";
            } else if (sCodeTemp3.equals("011")) {
                sRegionName = "이동통신";
            } else if (sCodeTemp3.equals("016")) {
                sRegionName = "이동통신";
            } else if (sCodeTemp3.equals("019")) {
                sRegionName = "이동통신";
            } else if (sCodeTemp3.equals("017")) {
                sRegionName = "이동통신";
            } else if (sCodeTemp3.equals("018")) {
                sRegionName = "이동통신";
            } else if (sCodeTemp3.equals("030")) {
                sRegionName = "메시징서비스";
            } else if (sCodeTemp3.equals("050")) {
                sRegionName = "개인번호";
            } else if (sCodeTemp3.equals("060")) {
                sRegionName = "정보요금부과";
            } else if (sCodeTemp3.equals("070")) {
                sRegionName = "인터넷전화";
            } else if (sCodeTemp3.equals("080")) {
                sRegionName = "무료통화";
            } else if (sCodeTemp3.equals("114")) {
                sRegionName = "통신사고객센터";
            } else if (sCodeTemp2.equals("14") || sCodeTemp2.equals("15") || sCodeTemp2.equals("16") || sCodeTemp2.equals("18")) {
                sRegionName = "대표번호";
            } else {
                sRegionName = "";
            }
            // An unmatched prefix leaves the label empty, and no parentheses are added.
            if (AppUtils.isEmpty(sRegionName)) {
                return "";
            }
            return " (" + sRegionName + ")";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Maps the exact strings "0" through "13" to their resource strings. Null, empty or any other
     * value, such as "01" or "14", returns "".
     */
    public static String getCodeDescription(Context mContext, String mPublicCode) {
        String sPublicCodeResName = "";
        if (!AppUtils.isNotEmpty(mPublicCode)) {
            return "";
        }
        if ("0".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode0);
        } else if ("1".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode1);
        } else if ("2".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode2);
        } else if ("3".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode3);
        } else if ("4".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode4);
        } else if ("5".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode5);
        } else if ("6".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode6);
        } else if ("7".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode7);
        } else if ("8".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode8);
        } else if ("9".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode9);
        } else if ("10".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode10);
        } else if ("11".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode11);
        } else if ("12".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode12);
        } else if ("13".equals(mPublicCode)) {
            sPublicCodeResName = mContext.getResources().getString(ResourceIds2.publicCode13);
        }
        return sPublicCodeResName;
    }

    /**
     * Values containing "@" are returned unchanged; everything else goes through
     * formatPhoneNumber. Null or the empty literal returns "".
     */
    public static String formatPhoneOrEmail(Context mContext, String phoneNumberString) {
        if (phoneNumberString == null || phoneNumberString == "") {
            return "";
        }
        try {
            boolean bEmail = false;
            if (phoneNumberString.indexOf("@") > -1) {
                bEmail = true;
            }
            if (bEmail) {
                return phoneNumberString;
            }
            return formatPhoneNumber(mContext, phoneNumberString);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * In the Korean branch, a "*23#" marker anywhere in the input is removed, the rest is dashed
     * by length and prefix, and the marker is put back in front.
     */
    public static String formatPhoneNumber(Context mContext, String phoneNumberString) {
        if (phoneNumberString == null || phoneNumberString.equals("")) {
            return "";
        }
        if ("KR".equals(getCountryCode(mContext))) {
            boolean bWithCallWaiting = false;
            String tempNumberString = phoneNumberString;
            if (tempNumberString.indexOf("*23#") > -1) {
                tempNumberString = tempNumberString.replace("*23#", "");
                bWithCallWaiting = true;
            }
            try {
                int iLen = tempNumberString.length();
                // Seven characters split 3-4 and eight split 4-4. Shorter strings skip the
                // dashing.
                if (iLen == 7) {
                    tempNumberString = tempNumberString.substring(0, 3) + "-" + tempNumberString.substring(3, iLen);
                } else if (iLen == 8) {
                    tempNumberString = tempNumberString.substring(0, 4) + "-" + tempNumberString.substring(4, iLen);
                } else if (iLen <= 8) {
                    // Short strings return unchanged, with the marker restored when one was
                    // removed.
                    return bWithCallWaiting ? "*23#" + tempNumberString : tempNumberString;
                } else {
                    // Longer strings have the last four characters split off, and the head depends
                    // on the prefix. Examples: "0212345678" becomes "02-1234-5678",
                    // "+821012345678" becomes "+8210-1234-5678", and "*23#01012345678" becomes
                    // "*23#010-1234-5678".
                    if (tempNumberString.substring(0, 2).equals("02")) {
                        tempNumberString = tempNumberString.substring(0, 2) + "-" + tempNumberString.substring(2, iLen - 4) + "-" + tempNumberString.substring(iLen - 4, iLen);
                    } else if (tempNumberString.substring(0, 1).equals("+")) {
                        tempNumberString = tempNumberString.substring(0, 5) + "-" + tempNumberString.substring(5, iLen - 4) + "-" + tempNumberString.substring(iLen - 4, iLen);
                    } else {
                        tempNumberString = tempNumberString.substring(0, 3) + "-" + tempNumberString.substring(3, iLen - 4) + "-" + tempNumberString.substring(iLen - 4, iLen);
                    }
                }
                if (bWithCallWaiting) {
                    tempNumberString = "*23#" + tempNumberString;
                }
            } catch (Exception e) {
            }
            return tempNumberString;
        }
        // For a country code other than KR, formatting goes to formatPhoneDisplay and the
        // platform's locale-based formatter.
        return formatPhoneDisplay(mContext, phoneNumberString);
    }

    /**
     * Turns a count of seconds into hour/minute/second text using unit resources. Null, the empty
     * literal, "0" or a non-numeric string returns "", the last through the catch.
     */
    public static String formatDurationSeconds(Context mContext, String sSecond) {
        String sResult = "";
        if (sSecond == null || sSecond == "" || sSecond.equals("0")) {
            return "";
        }
        try {
            // Integer division splits the count; the float variables only ever hold whole numbers.
            // Example: 3725 gives 1 hour, 2 minutes and 5 seconds.
            int nSecond = Integer.parseInt(sSecond);
            float fHour = nSecond / 3600;
            float fMinu = (nSecond % 3600) / 60;
            float fSecond = (nSecond % 3600) % 60;
            String sHour2 = Integer.toString((int) fHour);
            String sMinu2 = Integer.toString((int) fMinu);
            String sSecond3 = Integer.toString((int) fSecond);
            boolean bViewHour = false;
            boolean bViewMinu = false;
            // Minutes are shown whenever hours are, even when zero: 3605 gives 1 hour, 0 minutes
            // and 5 seconds. 125 gives 2 minutes and 5 seconds with no hour part.
            if (fMinu > 0.0f || fHour > 0.0f) {
                bViewMinu = true;
                if (fHour > 0.0f) {
                    bViewHour = true;
                }
            }
            if (bViewHour) {
                sResult = sHour2 + mContext.getResources().getString(ResourceIds2.hourUnit);
            }
            if (bViewMinu) {
                sResult = sResult + sMinu2 + mContext.getResources().getString(ResourceIds2.minuteUnit);
            }
            if (bViewHour || bViewMinu) {
                return sResult + sSecond3 + mContext.getResources().getString(ResourceIds2.secondUnit);
            }
            // Below one minute the input string itself is reused with the seconds-only unit, so
            // "45" becomes 45 plus that unit.
            return sSecond + mContext.getResources().getString(ResourceIds2.secondsOnlyUnit);
        } catch (Exception e) {
            return sResult;
        }
    }

    /**
     * Returns the phone number only when a single account row exists, its accFlag is "1" and
     * the number is not empty. In every other case it returns null, not "".
     */
    public static String getMyPhoneNumber(Context mContext) {
        String userTel = null;
        SQLiteDatabase sqLiteDatabase = null;
        WhoDatabaseHelper whoDatabaseHelper = null;
        try {
            whoDatabaseHelper = new WhoDatabaseHelper(mContext, 0);
            sqLiteDatabase = whoDatabaseHelper.getDatabase();
            UserAccountDao uaDao = new UserAccountDao(sqLiteDatabase);
            AccountInfo ai = null;
            ArrayList<AccountInfo> aiArr = uaDao.selectAll();
            if (aiArr.size() == 1) {
                ai = aiArr.get(0);
            }
            if (ai != null) {
                String userTel2 = ai.telNo;
                if ("1".equals(ai.accFlag) && AppUtils.isNotEmpty(userTel2)) {
                    userTel = userTel2;
                }
            }
            // Resources are closed after a successful read and after an Exception. A failed read
            // leaves the result null.
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e) {
                }
            }
            if (whoDatabaseHelper != null) {
                try {
                    whoDatabaseHelper.close();
                } catch (Exception e2) {
                }
            }
        } catch (Exception e3) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e4) {
                }
            }
            if (whoDatabaseHelper != null) {
                try {
                    whoDatabaseHelper.close();
                } catch (Exception e5) {
                }
            }
        } catch (Throwable th) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e6) {
                }
            }
            if (whoDatabaseHelper != null) {
                try {
                    whoDatabaseHelper.close();
                } catch (Exception e7) {
                }
            }
            throw th;
        }
        return userTel;
    }

    /**
     * Returns the current epoch milliseconds as a decimal string, or "" on failure.
     */
    public static String getCurrentMillisString() {
        try {
            long time = new Date().getTime();
            return Long.toString(time);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Asks the PackageManager for every MAIN/LAUNCHER activity on the device. Returns the class
     * name of the first one whose package matches this app's package name, ignoring case, or null
     * when none matches or an error occurs.
     */
    public static String getLauncherActivityName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 0);
            Iterator<ResolveInfo> iterator = resolveInfo.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                ResolveInfo info = iterator.next();
                boolean packageNameEquals = info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName());
                if (packageNameEquals) {
                    return info.activityInfo.name;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Inserts the given GcmSetting through GcmSettingDao when it is non-null, then logs; errors
     * are swallowed. With a null setting, the method only opens and closes the database.
     */
    public static void updateBadgeCount(Context mContext, GcmSetting gcmSetting) {
        WhoDatabaseHelper whoDatabaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            whoDatabaseHelper = new WhoDatabaseHelper(mContext, 0);
            sqLiteDatabase = whoDatabaseHelper.getDatabase();
            GcmSettingDao gDao = new GcmSettingDao(sqLiteDatabase);
            if (gcmSetting != null) {
                gDao.insert(gcmSetting);
            }
            DebugLog.logWithLevel("WHO_LOG", "resetBadgeCnt", 1);
        } catch (Exception e) {
        }
        // Closing happens only when the helper was created, and the database is closed before its
        // helper.
        if (whoDatabaseHelper != null) {
            try {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
                whoDatabaseHelper.close();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Broadcasts BADGE_COUNT_UPDATE with the count, this app's package name and its launcher
     * activity name. The class-name extra is null when getLauncherActivityName finds nothing.
     * Failures are ignored.
     */
    public static void sendBadgeCount(Context mContext, int imageNum) {
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", imageNum);
            intent.putExtra("badge_count_package_name", mContext.getPackageName());
            intent.putExtra("badge_count_class_name", getLauncherActivityName(mContext));
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a two-item store chooser whose cancelability follows isCancelable. Item 0 opens the
     * market details page for the package-name resource; item 1 opens the second store's product
     * view for the product-id resource.
     */
    public static void showUpdateDialog(final Activity activity, final boolean isFinish, boolean isCancelable) {
        String[] items = new String[2];
        final String googleAppId = activity.getResources().getString(ResourceIds2.googlePackageName);
        String tStoreAppId = activity.getResources().getString(ResourceIds2.tStoreProductId);
        final String tStoreProductId = tStoreAppId;
        items[0] = activity.getResources().getString(ResourceIds2.updateGooglePlay);
        items[1] = activity.getResources().getString(ResourceIds2.updateTStore);
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        try {
                            // If no app can handle the URI, startActivity throws and a toast
                            // reports it. The activity is still finished afterwards when isFinish
                            // is true.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + googleAppId));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            AppUtils.showLongToast(activity, activity.getResources().getString(ResourceIds2.googlePlayOpenFailed));
                        }
                        if (isFinish) {
                            activity.finish();
                            return;
                        }
                        return;
                    case 1:
                        try {
                            // Handled the same way as item 0, using a product-view URI built from
                            // the product id and a trailing "/0".
                            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("tstore://PRODUCT_VIEW/" + tStoreProductId + "/0"));
                            activity.startActivity(intent2);
                        } catch (Exception e2) {
                            AppUtils.showLongToast(activity, activity.getResources().getString(ResourceIds2.tStoreOpenFailed));
                        }
                        if (isFinish) {
                            activity.finish();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }).setCancelable(isCancelable).show();
    }

    /**
     * sType selects one of ten patterns; "6" and "8" share yyyyMMddHH. An unknown type leaves the
     * pattern empty, which formats to "", and a null sType throws NullPointerException.
     */
    public static String formatNow(String sType) {
        String format = "";
        if (sType.equals("1")) {
            format = "yyyyMMddHHmmss";
        } else if (sType.equals("2")) {
            format = "yyyy-MM-dd HH:mm:ss";
        } else if (sType.equals("3")) {
            format = "yyyy-MM-dd";
        } else if (sType.equals("4")) {
            format = "yyyy/MM/dd";
        } else if (sType.equals("5")) {
            format = "HH:mm:ss";
        } else if (sType.equals("6")) {
            format = "yyyyMMddHH";
        } else if (sType.equals("7")) {
            format = "yyyyMM";
        } else if (sType.equals("8")) {
            format = "yyyyMMddHH";
        } else if (sType.equals("9")) {
            format = "yyyy-MM-dd HH:mm";
        } else if (sType.equals("10")) {
            format = "yyyyMMdd";
        }
        long now = System.currentTimeMillis();
        SimpleDateFormat simpleDate = new SimpleDateFormat(format);
        return simpleDate.format(new Date(now));
    }

    /**
     * Reads the single account's stored email and, when it is non-empty, decrypts it with
     * AesCipher and returns it prefixed with "@". An empty stored email is returned as it is.
     */
    public static String getEncryptedEmail(Context mContext) {
        String email = "";
        SQLiteDatabase sqLiteDatabase = null;
        WhoDatabaseHelper whoDatabaseHelper = null;
        try {
            whoDatabaseHelper = new WhoDatabaseHelper(mContext, 1);
            sqLiteDatabase = whoDatabaseHelper.getDatabase();
            UserAccountDao uDao = new UserAccountDao(sqLiteDatabase);
            AccountInfo ai = new AccountInfo();
            ArrayList<AccountInfo> aiArr = uDao.selectAll();
            if (aiArr.size() == 1) {
                ai = aiArr.get(0);
            } else {
                // When the table does not hold exactly one row, every row is deleted as a side
                // effect, and the email is taken from a new empty AccountInfo.
                uDao.deleteAll();
            }
            email = ai.email;
            if (AppUtils.isNotEmpty(email)) {
                AesCipher aesCipher = new AesCipher("REPLACE_WITH_32_CHARACTER_AESKEY");
                email = "@" + aesCipher.decrypt(email);
            }
        } catch (Exception e2) {
        } finally {
            if (whoDatabaseHelper != null) {
                try {
                    if (sqLiteDatabase != null) {
                        sqLiteDatabase.close();
                    }
                    whoDatabaseHelper.close();
                } catch (Exception e3) {
                }
            }
        }
        return email;
    }

    /**
     * Returns "_" plus the stored LegacyTable value, or "" when that value is null or empty; for
     * example, "abc" gives "_abc". Both support-mail methods put this at the end of their version
     * string.
     */
    public static String getUserKeySuffix(Context mContext) {
        String usrKey = "";
        SQLiteDatabase sqLiteDatabase = null;
        WhoDatabaseHelper whoDatabaseHelper = null;
        try {
            whoDatabaseHelper = new WhoDatabaseHelper(mContext, 1);
            sqLiteDatabase = whoDatabaseHelper.getDatabase();
            LegacyTable dao = new LegacyTable(sqLiteDatabase);
            String usrKey2 = AppUtils.emptyIfNull(dao.selectValue());
            if (!AppUtils.isNotEmpty(usrKey2)) {
                usrKey = usrKey2;
            } else {
                usrKey = "_" + usrKey2;
            }
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e) {
                }
            }
            // On this path the helper's close is not individually guarded. An exception from it
            // falls into the catch below, which closes both resources again.
            if (whoDatabaseHelper != null) {
                whoDatabaseHelper.close();
            }
        } catch (Exception e2) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e3) {
                }
            }
            if (whoDatabaseHelper != null) {
                try {
                    whoDatabaseHelper.close();
                } catch (Exception e4) {
                }
            }
        } catch (Throwable th) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e5) {
                }
            }
            if (whoDatabaseHelper != null) {
                try {
                    whoDatabaseHelper.close();
                } catch (Exception e6) {
                }
            }
            throw th;
        }
        return usrKey;
    }

    public static void noOp(String msg, String msg2) {
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device time zone. A timestamp of 0
     * returns "".
     */
    public static String formatTimestamp(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * True only for strings longer than three characters that start with 010, 011, 016, 017, 018
     * or 019, and only when ServerConfig does not report a non-Korea setup. Dashed input such as
     * "010-1234-5678" still matches, because only the first three characters are examined.
     */
    public static boolean isMobileNumber(Context mContext, String phoneNumber) {
        if (phoneNumber == null || phoneNumber.equals("")) {
            return false;
        }
        if (ServerConfig.isNotKorea(mContext)) {
            return false;
        }
        try {
            String sCodeTemp3 = "";
            if (phoneNumber.length() > 3) {
                sCodeTemp3 = phoneNumber.substring(0, 3);
            }
            if (sCodeTemp3 == null || sCodeTemp3.equals("")) {
            } else {
                if (sCodeTemp3.equals("010") || sCodeTemp3.equals("011") || sCodeTemp3.equals("016") || sCodeTemp3.equals("019") || sCodeTemp3.equals("017")) {
                    return true;
                }
                if (sCodeTemp3.equals("018")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Formats like formatTimestamp but as yyyyMMdd; 0 returns "".
     */
    public static String formatDateCompact(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Status "1" is set, without any database access, when PhoneUtils returns a device id that is
     * neither empty nor fifteen zeros. Otherwise the single stored account is read, and status "2"
     * plus that account are set when it has both a phone number and an email. Any exception sets
     * "0", and only that status shows the failure toast. If no branch sets a status, LoginResult's
     * own default is returned.
     */
    public static LoginResult checkLoginInfo(Context mContext) {
        LoginResult loginResult = new LoginResult();
        WhoDatabaseHelper whoDatabaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            String sUserId = PhoneUtils.getNullDeviceId(mContext);
            if (AppUtils.isNotEmpty(sUserId) && !sUserId.equals("000000000000000")) {
                loginResult.status = "1";
            } else {
                whoDatabaseHelper = new WhoDatabaseHelper(mContext, 1);
                sqLiteDatabase = whoDatabaseHelper.getDatabase();
                UserAccountDao uaDao = new UserAccountDao(sqLiteDatabase);
                AccountInfo ai = null;
                ArrayList<AccountInfo> aiArr = uaDao.selectAll();
                if (aiArr.size() == 1) {
                    ai = aiArr.get(0);
                }
                if (AppUtils.isNotEmpty(ai.telNo) && AppUtils.isNotEmpty(ai.email)) {
                    loginResult.status = "2";
                    loginResult.accountInfo = ai;
                }
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
                whoDatabaseHelper.close();
            }
        } catch (Exception e) {
            DebugLog.logException("WHO_LOG", e);
            loginResult.status = "0";
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e2) {
                }
            }
            if (whoDatabaseHelper != null) {
                try {
                    whoDatabaseHelper.close();
                } catch (Exception e3) {
                }
            }
        }
        if ("0".equals(loginResult.status)) {
            AppUtils.showLongToast(mContext, mContext.getResources().getString(ResourceIds2.loginCheckFailed));
        }
        return loginResult;
    }

    /**
     * Keeps everything but the last seven characters and appends seven asterisks, so "01012345678"
     * becomes "0101*******". Null or shorter inputs throw inside and return "".
     */
    public static String maskLastSevenDigits(String phoneNumber) {
        String sResult = "";
        try {
            return phoneNumber.substring(0, phoneNumber.length() - 7) + "*******";
        } catch (Exception e) {
            return sResult;
        }
    }

    /**
     * Validates an optional number, so empty input passes. Otherwise the normalized value must be
     * non-empty and not flagged by NumberValidator.isInvalid, and each failure shows its own
     * toast. Unlike validatePhoneNumber, there is no length or allow-list check.
     */
    public static boolean checkPhoneNumberValid(Context context, String phoneNumber) {
        if (AppUtils.isEmpty(phoneNumber)) {
            return true;
        }
        String cleanNumber = NumberValidator.normalize(phoneNumber);
        if (AppUtils.isEmpty(cleanNumber)) {
            AppUtils.showLongToast(context, context.getResources().getString(ResourceIds2.optionalNumberNoDigits));
            return false;
        }
        if (!NumberValidator.isInvalid(cleanNumber)) {
            return true;
        }
        AppUtils.showLongToast(context, context.getResources().getString(ResourceIds2.optionalNumberInvalid));
        return false;
    }

    /**
     * Removes every "(" and ")"; null or empty input returns "".
     */
    public static String removeParentheses(String phoneNumber) {
        String result = "";
        if (phoneNumber == null || phoneNumber.equals("")) {
            return "";
        }
        try {
            return phoneNumber.replace("(", "").replace(")", "");
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Removes every "-" and space, so "010-1234 5678" becomes "01012345678".
     */
    public static String removeDashesAndSpaces(String phoneNumber) {
        String result = "";
        if (phoneNumber == null || phoneNumber.equals("")) {
            return "";
        }
        try {
            return phoneNumber.replace("-", "").replace(" ", "");
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Replaces every "+" plus the code, with "0" when bZero is true and with nothing otherwise.
     * Example: "+821012345678" with "82" gives "01012345678" for true and "1012345678" for false.
     */
    public static String removeCountryCode(String phoneNumber, String sCountryCode, boolean bZero) {
        String strCountry = "+" + sCountryCode;
        String result = "";
        if (phoneNumber == null || phoneNumber.equals("")) {
            return "";
        }
        try {
            if (bZero) {
                return phoneNumber.replace(strCountry, "0");
            }
            return phoneNumber.replace(strCountry, "");
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * For "KR" every "+" is removed; for any other code the input is returned unchanged.
     */
    public static String removePlusPrefix(String phoneNumber, String countryCode) {
        String result = "";
        if (phoneNumber == null || phoneNumber.equals("")) {
            return "";
        }
        try {
            if ("KR".equals(countryCode)) {
                return phoneNumber.replace("+", "");
            }
            return phoneNumber;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Removes every "#". Then, if the result starts with "*281" (or else "281"), every occurrence
     * of that sequence is removed, and finally every "*". Example: "*281#0101234" becomes
     * "*2810101234" and then "0101234".
     */
    public static String cleanReceiverNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.equals("")) {
            return "";
        }
        String result = phoneNumber.replace("#", "");
        DebugLog.logWithLevel("WHO_LOG", "수신번호 체크 : " + result, 1);
        if (result.startsWith("*281")) {
            result = result.replace("*281", "");
        } else if (result.startsWith("281")) {
            result = result.replace("281", "");
        }
        return result.replace("*", "");
    }

    /**
     * Puts the number into a temporary TextView that carries a PhoneNumberFormattingTextWatcher,
     * so the platform formatter for the current locale inserts the separators; returns "" on
     * error.
     */
    public static String formatPhoneDisplay(Context context, String phoneNumber) {
        String result = "";
        try {
            TextView textView = new TextView(context);
            textView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            textView.setText(phoneNumber);
            result = textView.getText().toString();
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    public static String getContactNameByPhone(Context context, String phoneNumber) {
        return lookupContactName(context, phoneNumber);
    }

    /**
     * True while orgDate, parsed as yyyy/MM/dd HH:mm, plus afterDay whole days is now or later.
     * Example: with afterDay 3 it stays true until 72 hours after orgDate. Unparseable input
     * returns false.
     */
    public static boolean isWithinDays(String orgDate, int afterDay) {
        try {
            Date orgTimeDate = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").parse(orgDate);
            // Multiplying by the long 86400000L promotes afterDay to long, so large day counts do
            // not overflow int.
            Date afterTimeDate = new Date(orgTimeDate.getTime() + (afterDay * 86400000L));
            Date nowTime = new Date();
            if (afterTimeDate.after(nowTime)) {
                return true;
            }
            if (afterTimeDate.equals(nowTime)) {
                return true;
            }
            return afterTimeDate.before(nowTime) ? false : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks up the display name of the first contact that matches the number through
     * ContactsContract.PhoneLookup. Without READ_CONTACTS the resolver is null, the query throws,
     * and the outer catch returns null. The result is also null when the cursor is null or has no
     * rows.
     */
    public static String lookupContactName(Context context, String phoneNumber) {
        String result = null;
        try {
            ContentResolver resolver = (context.checkSelfPermission("android.permission.READ_CONTACTS") == 0) ? context.getContentResolver() : null;
            Cursor c = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)), new String[]{"display_name"}, null, null, null);
            if (c == null) {
                return null;
            }
            try {
                if (c.moveToFirst()) {
                    int index = c.getColumnIndex("display_name");
                    result = c.getString(index);
                }
                if (!c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
            }
            return result;
        } catch (Exception e2) {
            return result;
        }
    }

    /**
     * Chooses between two support addresses using ServerConfig.isNotKorea. The result is the
     * recipient for both support-mail methods.
     */
    public static String getSupportEmail(Context context) {
        if (ServerConfig.isNotKorea(context)) {
            return "help@global-support.example";
        }
        return "contact@support.example";
    }

    /**
     * Returns the single settings row from SettingDao. Zero rows, several rows or a failed read
     * (which is logged) return null.
     */
    public static MemberRow getSettingsInfo(Context context) {
        MemberRow mMemberRow = null;
        SQLiteDatabase sqLiteDatabase = null;
        WhoDatabaseHelper whoDatabaseHelper = null;
        try {
            whoDatabaseHelper = new WhoDatabaseHelper(context, 1);
            sqLiteDatabase = whoDatabaseHelper.getDatabase();
            SettingDao sDao = new SettingDao(sqLiteDatabase);
            ArrayList<MemberRow> mData = sDao.selectSettingList();
            if (mData.size() == 1) {
                mMemberRow = mData.get(0);
            }
        } catch (Exception e2) {
            DebugLog.logException("WHO_LOG", e2);
        } finally {
            if (whoDatabaseHelper != null) {
                try {
                    if (sqLiteDatabase != null) {
                        sqLiteDatabase.close();
                    }
                    whoDatabaseHelper.close();
                } catch (Exception e3) {
                }
            }
        }
        return mMemberRow;
    }

    /**
     * Returns SettingTable's primary code as it is, null included. "999" survives only when
     * opening or reading fails before the assignment.
     */
    public static String getPrimaryCode(Context mContext) {
        String primaryCode = "999";
        SQLiteDatabase sqLiteDatabase = null;
        WhoDatabaseHelper whoDatabaseHelper = null;
        try {
            whoDatabaseHelper = new WhoDatabaseHelper(mContext, 1);
            sqLiteDatabase = whoDatabaseHelper.getDatabase();
            SettingTable sTable = new SettingTable(sqLiteDatabase);
            primaryCode = sTable.selectPrimaryCode();
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e) {
                }
            }
            if (whoDatabaseHelper != null) {
                whoDatabaseHelper.close();
            }
        } catch (Exception e2) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e3) {
                }
            }
            if (whoDatabaseHelper != null) {
                try {
                    whoDatabaseHelper.close();
                } catch (Exception e4) {
                }
            }
        } catch (Throwable th) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e5) {
                }
            }
            if (whoDatabaseHelper != null) {
                try {
                    whoDatabaseHelper.close();
                } catch (Exception e6) {
                }
            }
            throw th;
        }
        return primaryCode;
    }

    /**
     * Works like getPrimaryCode but reads selectSecondaryCode, with the same "999" default on
     * failure.
     */
    public static String getSecondaryCode(Context mContext) {
        String primaryCode = "999";
        SQLiteDatabase sqLiteDatabase = null;
        WhoDatabaseHelper whoDatabaseHelper = null;
        try {
            whoDatabaseHelper = new WhoDatabaseHelper(mContext, 1);
            sqLiteDatabase = whoDatabaseHelper.getDatabase();
            SettingTable sTable = new SettingTable(sqLiteDatabase);
            primaryCode = sTable.selectSecondaryCode();
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e) {
                }
            }
            if (whoDatabaseHelper != null) {
                whoDatabaseHelper.close();
            }
        } catch (Exception e2) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e3) {
                }
            }
            if (whoDatabaseHelper != null) {
                try {
                    whoDatabaseHelper.close();
                } catch (Exception e4) {
                }
            }
        } catch (Throwable th) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e5) {
                }
            }
            if (whoDatabaseHelper != null) {
                try {
                    whoDatabaseHelper.close();
                } catch (Exception e6) {
                }
            }
            throw th;
        }
        return primaryCode;
    }

    /**
     * Returns the country of the configuration locale in upper case, or "" when reading it fails.
     */
    public static String getLocaleCountry(Context context) {
        String country = "";
        try {
            country = context.getResources().getConfiguration().locale.getCountry();
        } catch (Exception e) {
        }
        return country.toUpperCase();
    }

    /**
     * Works like getFormattedDateTime, but the date strings use the Korean locale and the texts
     * come from the display resources. Other days also show only the clock time.
     */
    public static String getDisplayDateTime(Context mContext, long dateTimeMili) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.KOREA);
        new SimpleDateFormat("yyyy/MM/dd", Locale.KOREA);
        Date date = new Date(dateTimeMili);
        String targetDate = simpleDateFormat.format(date);
        Calendar calBefore = new GregorianCalendar();
        calBefore.setTime(date);
        int nHour = 0;
        int nMinu = 0;
        String ampm = "";
        int beforeHour = calBefore.get(11);
        int beforeMinu = calBefore.get(12);
        if (beforeHour >= 12) {
            ampm = mContext.getResources().getString(ResourceIds2.displayPm);
            if (beforeHour > 12) {
                nHour = beforeHour - 12;
                nMinu = beforeMinu;
            } else {
                nHour = beforeHour;
                nMinu = beforeMinu;
            }
        } else {
            ampm = mContext.getResources().getString(ResourceIds2.displayAm);
            nHour = beforeHour;
            nMinu = beforeMinu;
        }
        if (nHour == 0) {
            nHour = 12;
        }
        Date nowTime = new Date(System.currentTimeMillis());
        String tempNow = simpleDateFormat.format(nowTime);
        if (targetDate.equals(tempNow)) {
            Calendar calNow = new GregorianCalendar();
            calNow.setTime(nowTime);
            int nowHour = calNow.get(11);
            int gapMinu = calNow.get(12) - nMinu;
            if (nowHour - beforeHour < 1) {
                if (gapMinu > 1) {
                    return gapMinu + mContext.getResources().getString(ResourceIds2.displayMinutesAgo);
                }
                return mContext.getResources().getString(ResourceIds2.displayJustNow);
            }
            if (MeridianUtils.isAmPm(ampm)) {
                return padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + " " + ampm;
            }
            return ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu);
        }
        if (MeridianUtils.isAmPm(ampm)) {
            return padTwoDigits(nHour) + ":" + padTwoDigits(nMinu) + " " + ampm;
        }
        return ampm + " " + padTwoDigits(nHour) + ":" + padTwoDigits(nMinu);
    }

    /**
     * Returns the current time moved by amount days as epoch milliseconds in a string; Calendar
     * field 5 is DATE, and a negative amount moves backwards. The readable date is logged, and any
     * failure returns "".
     */
    public static String getEvalRequestDate(int amount) {
        String sReturn = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.add(5, amount);
            long dateEval = calendar.getTimeInMillis();
            sReturn = Long.toString(dateEval);
            DebugLog.logWithLevel("WHO_LOG", "구글플레이 리뷰요청날짜 getDateGPlayEval : " + sdf.format(calendar.getTime()), 1);
        } catch (Exception e) {
        }
        return sReturn;
    }

}
