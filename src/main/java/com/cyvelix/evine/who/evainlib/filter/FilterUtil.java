/*
 * Checks and masks text against one case-insensitive regular expression read from the
 * filterWordGroup string resource, and adds two separate string helpers. chkfilterText only
 * reports whether any match exists. filterText rewrites every match through maskWord, so each
 * matched character becomes one strMaskWord. isNumberChk tests for an all-digit string, and
 * specialCharFilter strips a fixed set of punctuation and symbol characters. All methods are
 * static, and the only shared state is strMaskWord.
 */
package com.cyvelix.evine.who.evainlib.filter;

import android.content.Context;
import android.content.res.Resources;

import com.cyvelix.evine.who.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterUtil {

    /**
     * Appended once per character of a matched word by maskWord. It holds no regex replacement
     * metacharacter, so appendReplacement in filterText copies it literally.
     */
    private static String strMaskWord = "*"; // 자동치환 스트링

    /**
     * 욕설 필터 결과 리턴
     */
    public static boolean chkfilterText(Context ctx, String str)
    {
        // The pattern is read and compiled again on every call; nothing is cached between calls.
        Resources res = ctx.getResources();

        // Starts as true, meaning no match. Any exception from the resource lookup, the compile or
        // the matcher, including one from a null str, is swallowed and leaves it true.
        boolean bChk = true;

        try {

            String filterPattrn = res.getString(R.string.filterWordGroup);

            Pattern p = Pattern.compile(filterPattrn, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(str);

            // One match anywhere, even inside a longer word, is enough to fail the check, because
            // find() scans for substrings rather than matching the whole string.
            if (m.find()) {
                bChk = false;
            }
        }
        catch (Exception e) {}

        return bChk;
    }

    /**
     * 욕설 필터 효과 및 결과 리턴
     */
    public static String filterText(Context ctx, String str)
    {
        Resources res = ctx.getResources();

        // Falls back to the unmodified input if anything below throws, so callers get either fully
        // masked text or the original.
        String rstStr = str;

        try {

            String filterPattrn = res.getString(R.string.filterWordGroup);

            Pattern p = Pattern.compile(filterPattrn, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(str);

            // appendReplacement copies the text between matches and then the mask, so a match
            // "abc" in "xabcx" gives "x***x".
            StringBuffer sb = new StringBuffer();
            while(m.find()) {
                m.appendReplacement(sb, maskWord( m.group() ));
            }
            // Copies the text after the last match; without this step the tail of the string would
            // be lost.
            m.appendTail(sb);

            rstStr = sb.toString();
        }
        catch (Exception e) {}

        return rstStr;
    }

    /**
     * 마스킹 치환 로직
     */
    public static String maskWord(String srcWord)
    {
        // A null srcWord throws on toCharArray inside the try, and that null is returned as is.
        String rstWord = srcWord;

        try {
            StringBuffer sb = new StringBuffer();

            char[] chs = srcWord.toCharArray();
            // Adds one mask per UTF-16 char, so "bad" yields "***" and a character outside the BMP
            // yields two masks.
            for (int i = 0; i < chs.length; i++) {
                sb.append(strMaskWord);
            }
            rstWord = sb.toString();
        }
        catch (Exception e) {}

        return rstWord;
    }

    /**
     * 문자열이 숫자로만 이루어졌는지 체크
     * @param pStr
     * @return boolean
     */
    public static boolean isNumberChk(String pStr){
        // Null and empty input both return false, so an empty string never counts as a number.
        if(pStr == null || pStr.equals("")){
            return false;
        }

        for(int i = 0; i < pStr.length(); i++){
            // Character.isDigit accepts any Unicode decimal digit, not just 0-9. A sign or a
            // decimal point makes the result false, as in "-12" or "1.5".
            if(!Character.isDigit(pStr.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }


    /**
     * Removes every listed character and keeps everything else, including spaces and letters, so
     * "Hi! (ok)" becomes "Hi ok". value must be non-null, because replaceAll on null throws
     * NullPointerException and nothing here catches it.
     */
    public static String specialCharFilter(String value) {
        String replaceStr = value;

        // Each entry is a backslash-escaped single character, so it is matched literally as a
        // regex, even metacharacters such as . * ( and |.
        String[] remove_string = {
                "\\.",
                "\\,",
                "\\~",
                "\\!",
                "\\?",
                "\\^",
                "\\♥",
                "\\*",
                "\\#",
                "\\_",
                "\\;",
                "\\(",
                "\\)",
                "\\-",
                "\\@",
                "\\/",
                "\\=",
                "\\'",
                "\\\"",
                "\\|",
                "\\\\",
                "\\☆",
                "\\⊙",
                "\\&",
                "\\♬",
                "\\○",
                "\\●",
                "\\•",
                "\\{",
                "\\}",
                "\\>",
                "\\[",
                "\\]",
                "\\<",
                "\\「",
                "\\」",
                "\\:",
                "\\“",
                "\\”",
                "\\◐",
                "\\‘",
                "\\’",
                "\\◑",
                "\\♩",
                "\\♪",
                "\\♨",
                "\\♀",
                "\\♂",
                "\\☎",
                "\\☞",
                "\\☜",
                "\\￦",
                "\\©",
                "\\%",
                "\\≠",
                "\\※",
                "\\€",
                "\\≒",
                "\\°",
                "\\$",
                "\\£",
                "\\¥",
                "\\¢",
                "\\♤",
                "\\♠",
                "\\★",
                "\\◇",
                "\\◆",
                "\\□",
                "\\■",
                "\\△",
                "\\◁",
                "\\◀",
                "\\▲",
                "\\▷",
                "\\▶",
                "\\▼",
                "\\♧",
                "\\♣",
                "\\∇",
                "\\♡",
                "\\±",
                "\\+",
                "\\×",
                "\\÷",
        };

        // Makes one full pass over the string per entry. The order doesn't change the result,
        // since each entry removes a single character.
        for(int i=0; i<remove_string.length; i++) {
            replaceStr = replaceStr.replaceAll(remove_string[i], "");
        }

        return replaceStr;
    }
}
