package com.cyvelix.evine.who.evainlib;

import java.text.NumberFormat;

public class CommonNumberUtil {

    /**
     * 숫자 포멧 String 리턴 Integer(int 혀용)
     *
     * @param number
     * @return
     */
    public static String numberFormat(int number) {
        // Widens to long so int and long share one formatting path.
        return numberFormat(new Integer(number).longValue());
    }

    /**
     * 숫자 포멧 취득(Long 혀용)
     *
     * @param number
     * @return
     */
    public static String numberFormat(long number) {
        // Grouping follows the default locale. For example, 1234567 gives "1,234,567" under an
        // English locale.
        return NumberFormat.getInstance().format(number);
    }

    /**
     * 숫자 포멧 취득(double 혀용)
     *
     * @param number
     * @return
     */
    public static String numberFormat(double number) {
        return NumberFormat.getInstance().format(number);
    }

    /**
     * 숫자 포멧 취득(문자 혀용)
     *
     * @param numStr 숫자 문자열
     * @return
     */
    public static String numberFormat(String numStr) {

        String rtnStr = "";

        long number = 0L;
        try {
            // Anything whose integer part Long.parseLong rejects, such as null, "" or "12a", is
            // returned exactly as given.
            number = Long.parseLong(numStr.indexOf(".") == -1 ? numStr : numStr.substring(0, numStr.indexOf(".")));
        } catch (Exception e) {
            return numStr;
        }

        // 소수점위치를 구한다.
        int point = numStr.indexOf(".");

        if (point == -1) {
            // 소수점이 없을때(정수일때)는 숫자포멧을 적용하여 리턴한다.
            rtnStr = numberFormat(number);
        } else {
            // 소수점이 있을때는 왼쪽부분만 숫자포멧에 적용한다.
            rtnStr = numberFormat(Long.parseLong(numStr.substring(0, point)));
            rtnStr += numStr.substring(point, numStr.length());
        }

        return rtnStr;
    }

    /**
     * 정수형(int) 숫자를 3자리 컴마표기로 반환
     *
     * @param n
     * @return
     */
    public static String convIntegerComma(int n) {
        // Stays "" if formatting throws.
        String comma = "";

        try {
            NumberFormat nf = NumberFormat.getInstance();
            // Ten digits covers every int value, so nothing is cut off.
            nf.setMaximumIntegerDigits(10);

            comma = nf.format(n);
        } catch (Exception e) {
        }
        return comma;
    }

    /**
     * 문자열이 숫자 형식인지 체크하는 메소드 Return boolean
     *
     * @param text
     * @return boolean
     */
    public static boolean isNumber(String text) {
        boolean flag = true;

        // Null and empty count as numbers here and return true.
        if (text == null || text.equals("")) {
            return flag;
        }

        char ch;
        for (int i = 0; i < text.length(); i++) {
            ch = text.charAt(i);
            // Only ASCII digits pass, so a sign or a decimal point gives false, as in "-5" or
            // "1.5".
            if ((ch < '0') || (ch > '9')) {
                flag = false;
                break;
            }
        }
        return flag;
    }
}
