/*
 * Stand-in for the Kakao Link SDK (com.kakao:kakaolink, not served by Maven Central): hands a built
 * message to KakaoTalk through a kakaolink://send intent.
 */
package com.kakao;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class KakaoLink {
    private KakaoLink() {
    }

    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        if (context == null) {
            throw new KakaoParameterException("context is null");
        }
        return new KakaoLink();
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder();
    }

    public void sendMessage(String message, Context context) throws KakaoParameterException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://send?" + message));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new KakaoParameterException("KakaoTalk is not installed");
        }
    }
}
