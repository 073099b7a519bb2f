/*
 * Stand-in for the Kakao Link SDK (com.kakao:kakaolink, not served by Maven Central): the
 * exception its message building and sending throw.
 */
package com.kakao;

public class KakaoParameterException extends Exception {
    public KakaoParameterException(String message) {
        super(message);
    }
}
