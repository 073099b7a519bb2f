package app.validate;

import android.content.Context;

import com.cyvelix.evine.who.evainlib.filter.FilterUtil;

/**
 * The current screens' name for the input checks of the v2 screens (FilterUtil): strip special
 * characters, refuse digits-only text, refuse slang.
 */
public abstract class NumberValidator {
    public static String normalize(String text) {
        return FilterUtil.specialCharFilter(text);
    }

    public static String cleanText(String text) {
        return FilterUtil.specialCharFilter(text);
    }

    public static boolean isInvalid(String text) {
        return FilterUtil.isNumberChk(text);
    }

    public static boolean hasBadPattern(String text) {
        return FilterUtil.isNumberChk(text);
    }

    public static boolean isAllowed(Context context, String text) {
        return FilterUtil.chkfilterText(context, text);
    }

    public static boolean isAllowedText(Context context, String text) {
        return FilterUtil.chkfilterText(context, text);
    }
}
