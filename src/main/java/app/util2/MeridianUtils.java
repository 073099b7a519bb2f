package app.util2;

/**
 * 시간대(AM/PM) 표기 유틸리티 클래스.
 */
public abstract class MeridianUtils {

    /**
     * AM/PM 여부 확인.
     */
    public static boolean isAmPm(String str) {
        // Case-insensitive match with no trimming, so " am" is false; a null str throws
        // NullPointerException.
        String upperCase = str.toUpperCase();
        return "AM".equals(upperCase) || "PM".equals(upperCase);
    }
}
