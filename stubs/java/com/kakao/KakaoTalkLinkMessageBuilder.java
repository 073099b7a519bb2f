/*
 * Stand-in for the Kakao Link SDK (com.kakao:kakaolink, not served by Maven Central): collects the
 * parts of a KakaoTalk link message and builds it as a kakaolink:// query string.
 */
package com.kakao;

import android.net.Uri;

public class KakaoTalkLinkMessageBuilder {
    private final StringBuilder query = new StringBuilder();

    private KakaoTalkLinkMessageBuilder add(String key, String value) throws KakaoParameterException {
        if (value == null || value.length() == 0) {
            throw new KakaoParameterException(key + " is empty");
        }
        query.append(query.length() == 0 ? "" : "&").append(key).append('=').append(Uri.encode(value));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
        return add("text", text);
    }

    public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) throws KakaoParameterException {
        return add("image", src + "," + width + "," + height);
    }

    public KakaoTalkLinkMessageBuilder addWebLink(String text, String url) throws KakaoParameterException {
        add("weblinktext", text);
        return add("weblink", url);
    }

    public KakaoTalkLinkMessageBuilder addAppButton(String text) throws KakaoParameterException {
        return add("appbutton", text);
    }

    public String build() throws KakaoParameterException {
        if (query.length() == 0) {
            throw new KakaoParameterException("empty message");
        }
        return query.toString();
    }
}
