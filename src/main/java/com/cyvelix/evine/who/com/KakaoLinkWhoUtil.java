/*
 * Builds and sends KakaoTalk link messages through the KakaoLink library. The constructor gets the
 * link client and one message builder, and both send methods reuse that builder. If the
 * constructor's lookup fails, the error is only logged and both fields stay null.
 */
package com.cyvelix.evine.who.com;

import android.content.Context;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

public class KakaoLinkWhoUtil {

	private Context mContext;
	private KakaoLink kakaoLink;
	private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;
	private final String imageSrc="http://images.example/kakaotalk300_300.png";
	private final String weblink = "http://homepage.example";
	
	public KakaoLinkWhoUtil(Context context) {
		mContext = context;
		
		try{
			kakaoLink = KakaoLink.getKakaoLink(context);
			kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
		}catch(Exception e){
			DebugPrint.debugLog("WHO", e.getMessage(), 3);
		}
	}

	/**
	 * Adds text, a 300x300 image, a web link and an app button, then sends. Only
	 * KakaoParameterException is caught, so a null builder from a failed constructor throws
	 * NullPointerException to the caller.
	 */
	public void sendKakaoTalkLink() {

		try {
			
			kakaoTalkLinkMessageBuilder.addText(mContext.getResources().getString(R.string.KakaoLinkWhoUtil_sendKakaoTalkLink_text));
			kakaoTalkLinkMessageBuilder.addImage(imageSrc, 300, 300);
			kakaoTalkLinkMessageBuilder.addWebLink(mContext.getResources().getString(R.string.KakaoLinkWhoUtil_sendKakaoTalkLink_link), weblink);
			kakaoTalkLinkMessageBuilder.addAppButton(mContext.getResources().getString(R.string.KakaoLinkWhoUtil_sendKakaoTalkLink_button)).build();
			kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), mContext);
			
		} catch (KakaoParameterException e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}
	
	/**
	 * Sends str as text, built with the same builder that sendKakaoTalkLink uses.
	 */
	public void sendKakaoTalkText(String str){
		
		try {
			kakaoTalkLinkMessageBuilder.addText(str);
			kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), mContext);
		} catch (KakaoParameterException e) {
			DebugPrint.exceptionPrint("WHO", e);
		}
	}
}
