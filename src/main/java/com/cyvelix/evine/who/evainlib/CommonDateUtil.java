package com.cyvelix.evine.who.evainlib;

import android.content.Context;

import com.cyvelix.evine.who.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/*****
 * 주석 DATE UTIL
 * *****/
public class CommonDateUtil {

    /*****
     * 주석 0. 오늘 날짜 가져오는 부분 ( format 형태로 가져와야 하는 부분 )
     *
     * @param strFormat
     * @return
     ****/
    public static String getDateNow(String strFormat) {
        // A null format gives "". An invalid pattern makes SimpleDateFormat throw
        // IllegalArgumentException.
        if (strFormat != null) {
            Calendar cal = Calendar.getInstance();
            cal.setLenient(true);
            return new java.text.SimpleDateFormat(strFormat).format(cal.getTime());
        } else {
            return "";
        }

    }

    /*****
     * 주석 0. 오늘 날짜 가져오는 부분 ( TODAY DATE 형태로 가져와야 하는 부분 )
     *
     * @return
     ****/
    public static Date getDateNow_toDateFormat() {
        return new Date();
    }

    /*****
     * 주석 1. 현재시간을 가져오도록 하기 위한 SETTING
     *
     * @param context
     * @return
     ****/
    public static String todayDateyyyyMMddHHmmss(Context context) {

        // The date part uses Locale.KOREA, but the AM/PM label comes from string resources and so
        // follows the app's language.
        long todayMillis = System.currentTimeMillis(); // 오늘 날짜를 알아오기

        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.KOREA); // 원하는 데이터 포맷으로 만들기

        String todayString = mDateFormat.format(new Date(todayMillis)); // string 문자열로 변환
        Calendar cal = new GregorianCalendar();
        String AM_PM;
        String hour;
        String min;
        String sec;

        int IntHour = cal.get(Calendar.HOUR_OF_DAY);
        int IntMin = cal.get(Calendar.MINUTE); // 분 구하기
        int IntSec = cal.get(Calendar.SECOND); // 초 구하기

        // Hour 13 becomes 01 with PM, hour 12 stays 12 with PM, and hour 0 stays 00 with AM.
        if (IntHour >= 12) { // 24시간 표기를 12시간 표기로 변환
            AM_PM = context.getResources().getString(R.string.CommonDateUtil_msg_pm);
            if (IntHour > 12) {
                IntHour -= 12;
            }
        } else {
            AM_PM = context.getResources().getString(R.string.CommonDateUtil_msg_am);
        }

        hour = rtn2lenFormat(IntHour);
        min = rtn2lenFormat(IntMin);
        sec = rtn2lenFormat(IntSec);

        // English labels go after the time, as in "03:05:09 PM". Other labels go before it.
        if (checkAMPMGlobal(AM_PM)) {
            return todayString + " " + hour + ":" + min + ":" + sec + " " + AM_PM;
        } else {
            return todayString + " " + AM_PM + " " + hour + ":" + min + ":" + sec;
        }

    }

    /*****
     * 주석 1. 현재시간을 가져오도록 하기 위한 SETTING _ COMMENT
     *
     * @param context
     * @return
     ****/
    public static String todayDateyyyyMMddHHmmss_comment(Context context) {
        // Drops the seconds and the AM/PM label, so 15:07 shows as "03:07" after the date.
        long todayMillis = System.currentTimeMillis(); // 오늘 날짜를 알아오기
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.KOREA); // 원하는 데이터 포맷으로 만들기
        String todayString = sdFormat.format(new Date(todayMillis)); // string 문자열로 변환
        Calendar cal = new GregorianCalendar();
        String AM_PM;
        String hour;
        String min;
        int IntHour = cal.get(Calendar.HOUR_OF_DAY);
        int IntMin = cal.get(Calendar.MINUTE); // 분 구하기
        cal.get(Calendar.SECOND);

        if (IntHour >= 12) { // 24시간 표기를 12시간 표기로 변환
            AM_PM = context.getResources().getString(R.string.CommonDateUtil_msg_pm);
            if (IntHour > 12) {
                IntHour -= 12;
            }
        } else {
            AM_PM = context.getResources().getString(R.string.CommonDateUtil_msg_am);
        }

        hour = rtn2lenFormat(IntHour);
        min = rtn2lenFormat(IntMin);

        return todayString + " " + hour + ":" + min;
    }

    /*****
     * 주석 1. 해당 시간을 yyyy/MM/dd 오전/오후 hh:mm:ss 형태로 가져오는 부분
     *
     * @param context
     * @param milis
     * @return
     ****/
    public static String getDateyyyyMMddHHmmss(Context context, long milis) {
        // milis is read in the default time zone. For example, 13:05:09 gives "01:05:09 PM" after
        // the date when the label is "PM".
        long longTime = milis;
        Date dateTime;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        dateTime = new Date(longTime);
        String strDateTime = formatter.format(dateTime);
        Calendar cal = new GregorianCalendar();
        cal.setTime(dateTime); // 시간 구하기

        int IntHour = cal.get(Calendar.HOUR_OF_DAY);
        int IntMin = cal.get(Calendar.MINUTE); // 분 구하기
        int IntSec = cal.get(Calendar.SECOND); // 초 구하기

        String AM_PM;
        String hour;
        String min;
        String sec;

        if (IntHour >= 12) { // 24시간 표기를 12시간 표기로 변환
            AM_PM = context.getResources().getString(R.string.CommonDateUtil_msg_pm);
            if (IntHour > 12) {
                IntHour -= 12;
            }
        } else {
            AM_PM = context.getResources().getString(R.string.CommonDateUtil_msg_am);
        }

        hour = rtn2lenFormat(IntHour);
        min = rtn2lenFormat(IntMin);
        sec = rtn2lenFormat(IntSec);

        if (checkAMPMGlobal(AM_PM)) {
            return strDateTime + " " + hour + ":" + min + ":" + sec + " " + AM_PM;
        } else {
            return strDateTime + " " + AM_PM + " " + hour + ":" + min + ":" + sec;
        }

    }

    /*****
     * 주석 1. 해당 시간을 yyyy/MM/dd 오전/오후 hh:mm 형태로 가져오는 부분 ( 초 제외 )
     *
     * @param context
     * @param milis
     * @return
     ****/
    public static String getDateyyyyMMddHHmm(Context context, long milis) {
        // Same result as getDateyyyyMMddHHmmss, but without the seconds.
        long longTime = milis;
        Date dateTime;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        dateTime = new Date(longTime);
        String strDateTime = formatter.format(dateTime);
        Calendar cal = new GregorianCalendar();
        cal.setTime(dateTime); // 시간 구하기

        int IntHour = cal.get(Calendar.HOUR_OF_DAY);
        int IntMin = cal.get(Calendar.MINUTE); // 분 구하기

        String AM_PM;
        String hour;
        String min;

        if (IntHour >= 12) { // 24시간 표기를 12시간 표기로 변환
            AM_PM = context.getResources().getString(R.string.CommonDateUtil_msg_pm);
            if (IntHour > 12) {
                IntHour -= 12;
            }
        } else {
            AM_PM = context.getResources().getString(R.string.CommonDateUtil_msg_am);
        }

        hour = rtn2lenFormat(IntHour);
        min = rtn2lenFormat(IntMin);

        if (checkAMPMGlobal(AM_PM)) {
            return strDateTime + " " + hour + ":" + min + " " + AM_PM;
        } else {
            return strDateTime + " " + AM_PM + " " + hour + ":" + min;
        }

    }

    /*****
     * 주석 2. sms list time 표시하는 부분 구현 ( 오늘이면 시간, 아니면 yyyy/MM/dd )
     *
     * @param context
     * @param milis
     * @return
     ****/
    public static String getDateSMSList(Context context, long milis) {
        // Only a message from the same calendar day as now shows a time. Any other message shows
        // just yyyy/MM/dd.
        long longTime = milis;
        Date dateTime;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        dateTime = new Date(longTime);
        String strDateTime = formatter.format(dateTime);
        Calendar cal = new GregorianCalendar();
        cal.setTime(dateTime);

        int IntHour = cal.get(Calendar.HOUR_OF_DAY);
        int IntMin = cal.get(Calendar.MINUTE); // 분 구하기

        String AM_PM;
        String hour;
        String min;
        String return_str_datetime = strDateTime;

        if (IntHour >= 12) { // 24시간 표기를 12시간 표기로 변환
            AM_PM = context.getResources().getString(R.string.CommonDateUtil_msg_pm);
            if (IntHour > 12) {
                IntHour -= 12;
            }
        } else {
            AM_PM = context.getResources().getString(R.string.CommonDateUtil_msg_am);
        }

        // Unlike the other methods, hour 0 becomes 12 here, so 00:30 shows as 12:30 with the AM
        // label.
        if (IntHour == 0) {
            IntHour = 12;
        }

        String str = formatter.format(new Date());

        if (strDateTime.equals(str)) {

            hour = rtn2lenFormat(IntHour);
            min = rtn2lenFormat(IntMin);

            if (checkAMPMGlobal(AM_PM)) {
                return_str_datetime = hour + ":" + min + " " + AM_PM;
            } else {
                return_str_datetime = AM_PM + " " + hour + ":" + min;
            }

        }
        return return_str_datetime;
    }

    /*****
     * 주석 3. 10 미만은 앞에 0을 붙여주는 부분 구현
     *
     * @param time
     * @return
     ****/
    public static String rtn2lenFormat(int time) {
        // Values 0 to 9 become "00" to "09". Values of 10 and above are returned unchanged.
        if (time < 10) {
            return "0" + time;
        } else {
            return Integer.toString(time);
        }
    }

    /*****
     * 주석 4. 오늘 DATE 날짜를 가져오는 부분 ( yyyy/MM/dd)
     *
     * @return
     ****/
    public static String todayDateyyyyMMdd() {
        long todayMillis = System.currentTimeMillis(); // 오늘 날짜를 알아오기
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.KOREA); // 원하는 데이터 포맷으로 만들기
        return sdFormat.format(new Date(todayMillis)); // string 문자열로 변환
    }

    /*****
     * 주석 5. currentTime() 부분 유지보수를 위해서 해당 부분으로 넣어줌
     *
     * @return
     ****/
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /*****
     * 주석 6. longTimeMillis값을 yyyy-MM-dd HH:mm:ss 시간 형태로 변경해주는 공통 메소드 구현
     *
     * @param longTimeMillis
     * @return
     ****/
    public static String longTimeMillisToyyyyMMddHHmmss(long longTimeMillis) {
        // 0 is treated as unset and returns "". Any other value is shown with a 24-hour HH.
        if (longTimeMillis == 0) {
            return "";
        } else {
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(longTimeMillis);
            return sdFormat.format(calendar.getTime());
        }

    }

    /*****
     * 주석 7. longTimeMillis값을 MM월 dd일 HH시 mm분 형태로 변경해주는 공통 메소드 구현
     *
     * @param longTimeMillis
     * @return
     ****/
    public static String longTimeMillisToyyyyMMddHHmmsschar(long longTimeMillis) {
        if (longTimeMillis == 0) {
            return "";
        } else {
            // Month and day keep their leading zeros, and the hour uses the 24-hour clock.
            SimpleDateFormat sdFormat = new SimpleDateFormat("MM월 dd일 HH시 mm분", Locale.KOREA);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(longTimeMillis);
            return sdFormat.format(calendar.getTime());
        }

    }

    /*****
     * 주석 8. 현재 yyyy-MM-dd HH:mm:ss 시간 가져오는 메소드 구현
     *
     * @return
     ****/
    public static String getNowyyyyMMddHHmmss() {
        long longTimeMillis = System.currentTimeMillis();
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(longTimeMillis);
        return sdFormat.format(calendar.getTime());

    }

    /*****
     * 주석 9. AM/PM 문자열이 영문 표기인지 체크 ( 영문이면 시간 뒤에 붙인다 )
     *
     * @param strForm : AM PM FORMAT
     * @return
     ****/
    public static boolean checkAMPMGlobal(String strForm) {
        // Matches only "AM" or "PM", in any case. A null strForm throws NullPointerException.
        String tmpStrCap = strForm.toUpperCase();
        return "AM".equals(tmpStrCap) || "PM".equals(tmpStrCap);
    }

}
