/*
 * Static helpers shared across the app: string defaults and number formatting, calendar-based
 * labels and day counts, clipboard access, a double-click guard and toast display. The date
 * helpers read the current time from Calendar.getInstance and format month and month.day labels
 * with two shared static SimpleDateFormat instances. Toasts come in unthrottled and throttled
 * forms. Both throttled methods share the static toast, handler, runnable and toastShowing fields,
 * so a toast from either one suppresses the other for two seconds. Custom toasts inflate a layout
 * through the calling Activity and fall back to a plain throttled toast when that fails.
 */
package app.util2;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class AppUtils {
    /**
     * These formatters are shared by every caller, and SimpleDateFormat keeps mutable state, so
     * the date label methods should be called from one thread.
     */
    private static final SimpleDateFormat monthDayFormat;
    private static final SimpleDateFormat monthFormat;
    /**
     * The handler, runnable, toast and toastShowing fields form the throttle state of the two
     * throttled toast methods.
     */
    private static Handler handler;
    private static Runnable resetRunnable;
    private static Toast toast;
    private static boolean toastShowing;

    static {
        monthDayFormat = new SimpleDateFormat("M.d");
        monthFormat = new SimpleDateFormat("M");
    }

    public static int dpToPx(final Context context, final int dp) {
         // The added 0.5 rounds a positive product to the nearest pixel; for example, density 2.75
         // and dp 10 give 27.5 + 0.5 = 28.
         return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static String emptyIfNull(final String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Null, empty or "null" input becomes "0" before parsing. Input that does not parse as an int,
     * including numbers beyond int range, is returned unchanged; "1234567" becomes "1,234,567".
     */
    public static String formatNumber(final String number) {

        String formatted;
        try {
            final int n = Integer.parseInt(zeroIfEmpty(number));
            final DecimalFormat f = new DecimalFormat("#,###");
            formatted = f.format(n);
        } catch (Exception ex) {
            formatted = number;
        }
        return formatted;
    }

    /**
     * Unlike formatNumber, unparseable input returns "0" rather than the original text. Grouping
     * follows the default locale, because String.format is called without one.
     */
    public static String formatWithCommas(final String number) {
        try {
            String format;
            if (isNotEmpty(number)) {
                format = String.format("%,d", Integer.parseInt(number));
            } else {
                format = "0";
            }
            return format;

        } catch (Exception ex) {}
        return "0";
    }

    public static Spanned fromHtml(String htmlString) {
        return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Plain-text clips are read with getText; other clip types are converted with coerceToText.
     * Any exception, such as a null item text, shows a long toast and returns an empty string.
     */
    public static String getClipboardText(final Context context) {
        String text = "";
        try {
            final ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService("clipboard");
            if (clipboardManager.hasPrimaryClip()) {
                final ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip.getDescription().hasMimeType("text/plain")) {
                    text = primaryClip.getItemAt(0).getText().toString();
                } else {
                    text = primaryClip.getItemAt(0).coerceToText(context).toString();
                }
            }
            return text;
        }
        catch (Exception ex) {
            showLongToast(context, context.getResources().getString(ResourceIds2.clipboardReadFailed));
            return "";
        }
    }

    public static int getDayOfWeek() {
        // Calendar numbers Sunday as 1 and Saturday as 7, so the result runs from 0 for Sunday to
        // 6 for Saturday.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Today counts as one of the days: on day 28 of a 30-day month the result is 30 - 28 + 1 = 3.
     */
    public static String getDaysLeftInMonth() {
        final Calendar instance = Calendar.getInstance();
        final int value = instance.get(Calendar.DAY_OF_MONTH);
        return Integer.toString(instance.getActualMaximum(Calendar.DAY_OF_MONTH) - value + 1);
    }

    /**
     * Calendar.add rolls the year back as needed, so in January this yields the label for month
     * 12; the "M" pattern gives no leading zero.
     */
    public static String getLastMonthLabel() {
        final Calendar instance = Calendar.getInstance();
        instance.add(Calendar.MONTH, -1);
        return AppUtils.monthFormat.format(instance.getTime());
    }

    /**
     * The month is moved back before reading getActualMaximum, so the end day is the last day of
     * the previous month. Both ends are formatted as month.day without padding, joined by "~" and
     * followed by a fixed suffix.
     */
    public static String getLastMonthRange() {
        final Calendar instance = Calendar.getInstance();
        instance.add(Calendar.MONTH, -1);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        final String format = AppUtils.monthDayFormat.format(instance.getTime());
        instance.set(Calendar.DAY_OF_MONTH, instance.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format + "~" + AppUtils.monthDayFormat.format(instance.getTime()) + " 기준";
    }

    /**
     * The date is parsed strictly as yyyyMMdd, and n is the number of whole days from that date to
     * today's midnight, truncated toward zero. Fewer than 7 days returns 7 - n; for example, two
     * days ago gives 5, and a date three days ahead gives n = -3 and so 10. Seven or more days
     * returns 0, and a parse failure returns -1.
     */
    public static int getRemainingDays(final String s) {
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            simpleDateFormat.setLenient(false);
            final Date parse = simpleDateFormat.parse(s);
            final Calendar instance = Calendar.getInstance();
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            instance.set(Calendar.MILLISECOND, 0);
            final long n = (instance.getTime().getTime() - parse.getTime()) / 24L / 60L / 60L / 1000;
            if (n < 7L) {
                return (int)(7L - n);
            }
            return 0;
        }
        catch (ParseException ex) {
            return -1;
        }
    }

    /**
     * Formats the first day of the current month as month.day, followed by a fixed suffix.
     */
    public static String getThisMonthRange() {
        final Calendar instance = Calendar.getInstance();
        instance.set(Calendar.DAY_OF_MONTH, 1);
        final String format = AppUtils.monthDayFormat.format(instance.getTime());
        AppUtils.monthDayFormat.format(Calendar.getInstance().getTime());
        return format + "~어제까지";
    }

    /**
     * Minutes since midnight are mapped to four-hour slots starting at 01:00: 0 covers
     * 01:00–04:59, 1 covers 05:00–08:59, and so on up to 4 for 17:00–20:59. Slot 5 covers 21:00
     * through 00:59 across midnight. For example, 14:30 is 870 minutes, which falls in slot 3.
     */
    public static int getTimeSlot() {
        final Calendar instance = Calendar.getInstance();
        final int value = instance.get(Calendar.HOUR_OF_DAY) * 60 + instance.get(Calendar.MINUTE);
        if (value >= 60 && value <= 299) {
            return 0;
        }
        if (value >= 300 && value <= 539) {
            return 1;
        }
        if (value >= 540 && value <= 779) {
            return 2;
        }
        if (value >= 780 && value <= 1019) {
            return 3;
        }
        if (value >= 1020 && value <= 1259) {
            return 4;
        }
        return 5;
    }

    /**
     * Returns false below Android Q, when the role is not held, and on any exception.
     */
    public static boolean isCallScreeningRoleHeld(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                RoleManager rm = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);

                if (rm.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * A tap within 500 ms of the last recorded time returns true without updating the timestamp,
     * so rapid taps are measured from the last accepted one. For example, with a tap accepted at
     * 1000 ms, a tap at 1300 returns true, and a tap at 1600 returns false and records 1600.
     */
    public static boolean isDoubleClick() {
        try {
            if (SystemClock.elapsedRealtime() - ActivityRegistry.lastUpdateTime < 500L) {
                return true;
            }
            ActivityRegistry.lastUpdateTime = SystemClock.elapsedRealtime();
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean isEmpty(final String anObject) {
        // A whitespace-only string is not treated as empty here; trimToEmpty handles that case.
        return anObject == null || "".equals(anObject);
    }

    public static boolean isNotEmpty(final String anObject) {
        return anObject != null && !"".equals(anObject);
    }

    /**
     * The condition is strictly more than 7 whole days, so a date exactly 7 days ago returns
     * false, even though getRemainingDays already returns 0 for it. A parse failure returns false.
     */
    public static boolean isOlderThanWeek(final String s) {
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            simpleDateFormat.setLenient(false);
            final Date parse = simpleDateFormat.parse(s);
            final Calendar instance = Calendar.getInstance();
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            instance.set(Calendar.MILLISECOND, 0);
            return (instance.getTime().getTime() - parse.getTime()) / 24L / 60L / 60L / 1000L > 7L;
        }
        catch (ParseException ex) {
            return false;
        }
    }

    public static String intToString(final int value) {
        return String.valueOf(value);
    }

    public static String nullToEmpty(final String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

    public static int pxToDp(final Context context, final int px) {
        return (int)(px / context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static void showCustomToast(final Context context, final String message, final int duration) {
        try {
            // The cast requires context to be an Activity; any failure, including that cast, falls
            // back to showThrottledToast. The toast itself is not throttled.
            final View inflate = ((Activity)context).getLayoutInflater().inflate(LayoutIds.customToast, (ViewGroup)((Activity)context).findViewById(ResourceIds.customToastRoot));
            ((TextView)inflate.findViewById(ResourceIds.customToastText)).setText(message);
            final Toast toast = new Toast(context);
            // Anchors the toast 100 px above the bottom of the screen.
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.setDuration(duration);
            toast.setView(inflate);
            toast.show();
        }
        catch (Exception ex) {
            showThrottledToast(context, message, duration);
        }
    }

    public static void showLongToast(final Object context, final String message) {
        // Unlike showToast, this goes through the throttled path, so it is dropped while another
        // throttled toast is within its two-second window.
        showThrottledCustomToast((Context)context, message, Toast.LENGTH_LONG);
    }

    /**
     * Not throttled.
     */
    public static void showShortToast(final Object context, final String message) {
        showCustomToast((Context)context, message, Toast.LENGTH_SHORT);
    }

    // While a throttled toast is showing, further ones are dropped for two seconds.
    public static void showThrottledCustomToast(final Context context, final CharSequence text, final int duration) {
        try {
            // The layout is inflated and its text set before the throttle flag is checked, so this
            // work also happens for a toast that is then dropped.
            final View inflate = ((Activity)context).getLayoutInflater().inflate(LayoutIds.customToast, (ViewGroup)((Activity)context).findViewById(ResourceIds.customToastRoot));
            ((TextView)inflate.findViewById(ResourceIds.customToastText)).setText(text);
            if (!AppUtils.toastShowing) {
                (AppUtils.toast = new Toast(context)).setGravity(Gravity.BOTTOM, 0, 100);
                AppUtils.toast.setDuration(duration);
                AppUtils.toast.setView(inflate);
                AppUtils.toast.show();
                AppUtils.toastShowing = true;
                // new Handler() binds to the calling thread's Looper, so the reset runs on that
                // thread and the caller must be on a thread that has one, such as the main thread.
                AppUtils.handler = new Handler();
                AppUtils.resetRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.toastShowing = false;
                    }
                };
                AppUtils.handler.postDelayed(AppUtils.resetRunnable, 2000L);
            }
        }
        catch (Exception ex) {
            showThrottledToast(context, text, duration);
        }
    }

    /**
     * Uses the same toastShowing flag as showThrottledCustomToast, so a toast from either method
     * blocks both for two seconds. Exceptions are swallowed, so nothing is shown on failure.
     */
    public static void showThrottledToast(final Context context, final CharSequence text, final int duration) {
        try {
            if (!AppUtils.toastShowing) {
                (AppUtils.toast = Toast.makeText(context, text, duration)).show();
                AppUtils.toastShowing = true;
                AppUtils.handler = new Handler();
                AppUtils.resetRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.toastShowing = false;
                    }
                };
                AppUtils.handler.postDelayed(AppUtils.resetRunnable, 2000L);
            }
        }
        catch (Exception ex) {}
    }

    public static void showToast(final Object context, final String message) {
        // A long custom toast that, unlike showLongToast, is not throttled.
        showCustomToast((Context)context, message, Toast.LENGTH_LONG);
    }

    public static String stripSpaces(String text) {
        if (text == null || text.equals("")) {
            return "";
        }
        // Removes every whitespace character, not only those at the ends; for example, " a b c "
        // becomes "abc".
        text = text.trim().replaceAll("\\s", "");
        return text;
    }

    public static void copyToClipboard(Context context, String label) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The string passed in as label becomes the clip's text, while the clip's own label is
            // a fixed string. On failure a long toast is shown instead.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("evain label", label));
        } catch (Exception ex) {
            showLongToast(context, context.getResources().getString(ResourceIds2.clipboardCopyFailed));
        }
    }

    public static String trimToEmpty(final String value) {
        // A whitespace-only input also returns an empty string.
        if (value == null || value.trim().equals("")) {
            return "";
        }
        return value.trim();
    }

    public static String zeroIfEmpty(final String value) {
        if (value == null) {
            return "0";
        }
        if (value.equals("")) {
            return "0";
        }
        // The literal text "null" is also treated as missing and mapped to "0".
        if (value.equals("null")) {
            return "0";
        }
        return value;
    }

    public static String zeroIfInvalid(final String value) {
        if (value == null) {
            return "0";
        }
        if (value.equals("")) {
            return "0";
        }
        if (value.equals("null")) {
            return "0";
        }
        // Same as zeroIfEmpty, except that a lone "." is also mapped to "0".
        if (value.equals(".")) {
            return "0";
        }
        return value;
    }
}
