/*
 * Static helpers for Android screens: toasts, null and blank string handling, stripping markup
 * characters, dp/px conversion, clipboard access, click throttling and comma number formatting.
 * The toast methods share the static mToast, toastShowing, handler and runnable.
 * showToast(Context, CharSequence, int) and showToastOri show a toast only when toastShowing is
 * false, then block further toasts for 2000 ms. showCustomToast ignores that gate and falls back
 * to the gated showToastOri only when its custom layout cannot be built. The click checks read and
 * write CommonDefine.LAST_CLICK_TIME, so a click accepted by one of them starts the wait for the
 * other as well.
 */
package com.cyvelix.evine.who.evainlib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.evainlib.filter.FilterUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class CommonUtil {

    /**
     * toastShowing stays true for 2000 ms after a gated toast is shown. While it is true,
     * showToast(Context, CharSequence, int) and showToastOri drop new messages. showCustomToast
     * never checks it.
     */
    private static Toast mToast;
    private static boolean toastShowing = false;
    private static Runnable runnable;
    /**
     * new Handler() binds to the Looper of the calling thread, so the gated toast methods must run
     * on a thread that has one, normally the UI thread.
     */
    private static Handler handler;

    /**
     * 시스템 토스트 메시지 정의
     * @param context
     * @param msg
     */
    public static void showToast(Object context, String msg) {

        // 시스템토스트 메시지가 표출되지 않도록 공통토스트메시지 적용
        showCustomToast((Context)context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Goes straight to showCustomToast, so the 2000 ms gate does not apply and every call shows a
     * toast with short duration.
     */
    public static void showToastShortOnce(Object context,String msg){
        showCustomToast((Context)context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 시스템 토스트 시간연장
     * @param context
     * @param msg
     */
    public static void showToastShort(Object context, String msg){
        // 시스템토스트 메시지가 표출되지 않도록 공통토스트메시지 적용
        showToast((Context)context, msg, 2500);
    }

    /**
     * 시스템 토스트 메시지를 공통토스트메시지로 변환
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        // The context must be an Activity. Any other Context makes the casts below throw, and the
        // catch hands the message to showToastOri as a plain system toast.
        try {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // The layout is inflated and filled in before the gate is checked, so a message that
            // gets dropped still costs one inflate.
            View layout = inflater.inflate(R.layout.evain_toast_layout, (ViewGroup) ((Activity) context).findViewById(R.id.toast_layout_root));
            TextView text_toast = (TextView) layout.findViewById(R.id.toastMessage);
            text_toast.setText(text);


            // Example: a toast shown at t=0 sets the flag, a call at t=1500 is dropped, and a call
            // at t=2100 is shown once the runnable has cleared the flag.
            if( !toastShowing ){
                mToast = new Toast(context);
                mToast.setGravity(Gravity.BOTTOM, 0, 100);
                mToast.setDuration(duration);
                mToast.setView(layout);
                mToast.show();
                toastShowing = true;
                handler = new Handler();
                runnable = new Runnable() {
                    public void run() {
                        toastShowing = false;
                    }
                };
                // Each accepted toast posts a fresh runnable on a fresh handler; earlier ones are
                // not cancelled, and each only sets the flag back to false.
                handler.postDelayed(runnable, 2000);
            }

        } catch (Exception e) {
            // If the failure happened after toastShowing was set, this fallback is gated too and
            // shows nothing.
            showToastOri(context, text, duration);
        }

    }

    /**
     * 일반토스트 메시지 정의
     * 실제 메시지 표출에 사용되는 클래스
     */
    public static void showToastOri(Context context, CharSequence text, int duration) {
        try {
            // Same 2000 ms gate as the custom path. Every exception is swallowed, so a toast
            // failure never reaches the caller.
            if( !toastShowing ){
                mToast = Toast.makeText(context, text, duration);
                mToast.show();
                toastShowing = true;
                handler = new Handler();
                runnable = new Runnable() {
                    public void run() {
                        toastShowing = false;
                    }
                };
                handler.postDelayed(runnable, 2000);
            }
        } catch (Exception e) { }

    }

    /**
     * 일반토스트 메시지를 공통토스트 메시지로 재정의
     * Returning void
     */
    public static void showCustomToast(Context context ,  String msg ,  int duration){
        // Builds a new Toast on each call and never reads or sets toastShowing or mToast, so calls
        // in a row can queue several toasts.
        try{
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            View layout = inflater.inflate(R.layout.evain_toast_layout, (ViewGroup)((Activity)context).findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.toastMessage);
            text.setText(msg);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.setDuration(duration);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {

            // The fallback is gated, so it can drop a message while the custom path above never
            // does.
            showToastOri(context, msg, duration);

        }
    }

    /**
     * null 과 Empty 체크
     *
     * @param str
     * @return
     */
    public static boolean isNullBlank(String str) {
        // Only null and "" count as blank; " " returns false.
        if (str == null || "".equals(str)) return true;

        return false;
    }

    /**
     * null 이거나 Empty 아닌지 체크 하여 true false 반환
     *
     * @param str
     * @return
     */
    public static boolean isNotNullBlank(String str) {
        if (str != null && !"".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * 문자열의 공백제거
     *
     * @param str
     * @return String
     */
    public static String clearBlank(String str) {
        // trim() runs first because it also strips leading and trailing control characters that
        // the ASCII \s class misses. For example, " a b\tc " becomes "abc".
        if (str == null || str.equals(""))
            return "";
        return str.trim().replaceAll("\\s", "");
    }

    /**
     * 숫자형을 String으로 반환
     *
     * @param value
     * @return String
     */
    public static String chgNullToEmpStr(int value) {
        return String.valueOf(value);
    }

    /**
     * 숫자형을 String으로 반환
     *
     * @param value
     * @return String
     */
    public static String chgNullToEmpStr(double value) {
        // Never returns ""; for example, 1.0 becomes "1.0".
        return String.valueOf(value);
    }

    /**
     * null & empty 0 으로 치환 처리
     *
     * @param s
     * @return
     */
    public static String chgNullToZeroStr(String s) {

        // The literal text "null" is treated as missing too, while " " is returned unchanged.
        if (s == null) {
            return "0";
        } else if (s.equals("")) {
            return "0";
        } else if (s.equals("null")) {
            return "0";
        }
        return s;
    }

    /**
     * null 에서 empty로 변환
     *
     * @param str
     * @return
     */
    public static String chgNullToEmpStr(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    /**
     * trimString
     *
     * @param str
     * @return
     */
    public static String trim(String str) {
        // Whitespace-only input gives "", and otherwise the trimmed text.
        if (str == null || str.trim().equals("")) return "";
        return str.trim();
    }

    /**
     * null to blank
     *
     * @param str
     * @return
     */
    public static String nullToBlank(String str) {
        // Same result as chgNullToEmpStr(String).
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * clear enter
     *
     * @param str
     * @return
     */
    public static String clearEnter(String str) {
        if (str == null || str.equals(""))
            return "";
        // Only '\n' is removed, so "a\r\nb" becomes "a\rb".
        return str.replace("\n", "");
    }

    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds positive results: dp 15 at density 1.5 gives 22.5
        // + 0.5 = 23. For negative results the cast truncates toward zero, so -15 gives -22.
        return (int) (dp * scale + 0.5);
    }

    public static int pxToDp(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Rounds the same way: px 45 at density 2.0 gives 22.5 + 0.5 = 23.
        return (int) (px / scale + 0.5);
    }

    /**
     * weblview decode
     *
     * @param str
     * @return
     */
    public static String decodeDelStr(String str) {
        // Drops every &, >, <, " and ' outright and unescapes nothing, so "a&amp;b" becomes
        // "aamp;b".
        if (str == null || "".equals(str)) {
            return "";
        }

        StringBuffer strBuf = new StringBuffer();
        int length = str.length();
        char oneChar = ' ';
        for (int i = 0; i < length; i++) {
            oneChar = str.charAt(i);
            // Each listed case appends nothing, so that character is deleted; every other
            // character is copied as it is.
            switch (oneChar) {
                case '&':
                    strBuf.append("");
                    break;
                case '>':
                    strBuf.append("");
                    break;
                case '<':
                    strBuf.append("");
                    break;
                case '"':
                    strBuf.append("");
                    break;
                case '\'':
                    strBuf.append("");
                    break;
                default:
                    strBuf.append(oneChar);
            }
        }
        return new String(strBuf);
    }

    /**
     * weblview special character decode
     *
     * @param str1
     * @return
     */
    public static String decodeSpecialChar(String str1) {

        if (str1 == null || "".equals(str1)) {
            return "";
        }

        // None of these five patterns is a regex metacharacter, so the result matches decodeDelStr
        // for the same input.
        return str1.replaceAll("&", "").replaceAll("\"", "").replaceAll("'","").replaceAll("<","").replaceAll(">","");
    }

    /**
     * weblview deocede2
     *
     * @param str
     * @return
     */
    public static String decodeDelStrFinal(String str) {

        if (str == null || "".equals(str)) {
            return "";
        }

        StringBuffer strBuf = new StringBuffer();
        int length = str.length();
        char oneChar = ' ';
        for (int i = 0; i < length; i++) {
            oneChar = str.charAt(i);
            switch (oneChar) {
                case '&':
                    strBuf.append("");
                    break;
                case '>':
                    strBuf.append("");
                    break;
                case '<':
                    strBuf.append("");
                    break;
                case '"':
                    strBuf.append("");
                    break;
                case '\'':
                    strBuf.append("");
                    break;
                // Besides the five markup characters, '@', '%' and '$' are removed as well; for
                // example, "a@b%c$d&e" becomes "abcde".
                case '@':
                    strBuf.append("");
                    break;
                case '%':
                    strBuf.append("");
                    break;
                case '$':
                    strBuf.append("");
                    break;
                default:
                    strBuf.append(oneChar);
            }
        }
        return new String(strBuf);
    }

    public static CharSequence setUnderLine(String text) {
        CharSequence cs = "";

        try {
            // The text is not escaped, so any tags in it are parsed as well; null text becomes the
            // word "null" underlined. On any exception the result is "".
            String content = "<u>" + text + "</u>";

            cs = Html.fromHtml(content);
        } catch (Exception e) {
        }

        return cs;
    }

    public static void putClipBoard(Context context, String str) {
        try {
            int sdk = android.os.Build.VERSION.SDK_INT;
            // Before HONEYCOMB only the older text clipboard class exists; from then on a
            // plain-text ClipData with a fixed label is stored.
            if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(str);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("clip label", str);
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            // Reports the failure through the gated showToast path, so it can be dropped within
            // 2000 ms of another toast.
            showToastShort(context, context.getResources().getString(R.string.CommonUtil_putClipBoard_error_toast_msg));
        }
    }

    public static String getClipBoard(Context context) {
        String returnStr = "";
        try {
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                returnStr = clipboard.getText().toString();
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                // An empty clipboard leaves returnStr as "".
                if (!(clipboard.hasPrimaryClip())) {

                } else {
                    ClipData clip = clipboard.getPrimaryClip();

                    if (clip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        // Only the first item is read; items that are not plain text are converted
                        // with coerceToText. A null text throws and is caught, giving "".
                        returnStr = clip.getItemAt(0).getText().toString();
                    } else {
                        returnStr = clip.getItemAt(0).coerceToText(context).toString();
                    }
                }
            }
        } catch (Exception e) {
            showToastShort(context, context.getResources().getString(R.string.CommonUtil_getClipBoard_error_toast_msg));
            returnStr = "";
        }

        return returnStr;
    }

    public static String urlEncode(String value) throws UnsupportedEncodingException {
        try {
            // URLEncoder turns spaces into '+', so "a b&c" becomes "a+b%26c". The failure is
            // rethrown unchecked, even though the method declares the checked exception.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("URLEncoder.encode() failed for " + value);
        }
    }

    /**
     * true means the click should be ignored. The timestamp moves only when a click is accepted,
     * so taps at 10000, 10300 and 10600 ms give accepted, ignored (300 < 500), accepted (600).
     */
    public static boolean chkDoubleClick() {
        try {
            if (SystemClock.elapsedRealtime() - CommonDefine.LAST_CLICK_TIME < CommonDefine.MIN_CLICK_INTERVAL) {
                return true;
            } else {
                CommonDefine.LAST_CLICK_TIME = SystemClock.elapsedRealtime();
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same check with a 1000 ms window, using the same timestamp as chkDoubleClick.
     */
    public static boolean chkDoubleClickForAnimation() {
        try {
            if (SystemClock.elapsedRealtime() - CommonDefine.LAST_CLICK_TIME < CommonDefine.MIN_CLICK_INTERVAL_ANI) {
                return true;
            } else {
                CommonDefine.LAST_CLICK_TIME = SystemClock.elapsedRealtime();
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean chkInputText(Activity activity, String inputText) {
        // 특수문자 필터링
        if (!FilterUtil.chkfilterText(activity, FilterUtil.specialCharFilter(inputText))) {

            return false;
        }

        return true;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        try {
            // A BitmapDrawable hands back the bitmap it holds, with no drawing.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                return bitmapDrawable.getBitmap();
            }

            // Other drawables are drawn at their intrinsic size. A size of -1 or 0 makes
            // createBitmap throw, and the catch returns null; setBounds also leaves the drawable's
            // bounds changed.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
        }

        return bitmap;
    }

    public static String num3Coma(String str) {
        String rtnVal = "0";

        try {
            if (isNotNullBlank(str)) {
                // Groups digits for the default locale, so "1234567" becomes "1,234,567". Blank,
                // non-numeric or out-of-int-range input gives "0".
                rtnVal = String.format("%,d", Integer.parseInt(str));
            }

        } catch (Exception e) {
        }

        return rtnVal;
    }

    /**
     * null or "" give "", and any exception gives null.
     */
    public static String delSpaceAll(String str) {
        String res = "";
        try {
            if (isNotNullBlank(str)) {
                res = str.replaceAll("\\s", "");        // 공백
            }

        }catch (Exception e) {
            res = null;
        }
        return res;
    }

    /**
     * Unlike num3Coma, input that fails to parse is returned unchanged ("12a" stays "12a", null
     * stays null). "1234" becomes "1,234".
     */
    public static String strConvNumComa(String str){
        try{
            if (isNotNullBlank(str)) {
                int n = Integer.parseInt(str);
                DecimalFormat df = new DecimalFormat("#,###");
                str = df.format(n);
            }
        }catch ( Exception e ){

        }

        return str;
    }

    public static boolean isEllipsis(TextView mTv){
        boolean result = false;
        try{
            // Only the last line is checked. A TextView with no layout yet, before its first
            // layout pass, reports false.
            if(mTv.getLayout() != null && mTv.getLayout().getEllipsisCount(mTv.getLineCount()-1) > 0){
                result = true;
            }
        }catch ( Exception e){}

        return result;
    }

    /**
     * 문자(SMS)에 인증번호 문구가 있는 경우 TRUE 반환
     * @param chkTxt
     * @return
     */
    public static boolean chkAtCodeTxt(String chkTxt){
        boolean result = false;

        try{
            // null or "" give false. The second keyword is tried only when the first one is
            // absent.
            if(!isNotNullBlank(chkTxt) ){
                return result;
            }

            result = chkTxt.contains("인증번호");
        }catch ( Exception e ) {
            return result;
        }

        if(!result) {
            try{
                result = chkTxt.contains("승인번호");
            }catch ( Exception e ){}
        }

        return result;
    }

    /**
     * null to String
     * @param str
     * @return
     */
    public static String NVL(String str){
        // Same result as nullToBlank: null gives "", and anything else is returned as it is.
        String ret = "";
        try{
            if( str == null ) {
                return ret;
            }else{
                ret = str;
            }
        }catch ( Exception e ){}

        return ret;
    }

}
