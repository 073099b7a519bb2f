package app.log;

import android.util.Log;

/**
 * 앱 로그 출력 유틸리티 (Singleton)
 */
public final class Logger {

    /** 전역 싱글톤 인스턴스 */
    public static final Logger INSTANCE = new Logger();

    /** 비공개 생성자 – 외부 인스턴스 생성 방지 */
    private Logger() {}

    /** 로그 태그 */
    private static String tag = "### 앱 로그 ";

    /** 로그 출력 여부 전역 토글 */
    private static boolean enabled = true;

    /**
     * key : value 형식으로 디버그 로그 출력
     *
     * @param key   로그 구분 문자열
     * @param value 로그 값
     */
    public void log(String key, Object value) {
        // tag and enabled are static, so one toggle silences every caller; a null value prints as
        // "null".
        if (enabled) {
            Log.d(tag, "### > " + key + " : " + value);
        }
    }
}
