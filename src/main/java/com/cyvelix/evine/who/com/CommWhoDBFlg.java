/*
 * Groups string codes for message-type filters, block targets and start-screen themes. Codes in
 * different groups overlap: FLG_BLOCK_SMS and SEARCHVIEW_THEME_BLACK_AND_WHITE_SIMPLE are both
 * "6", and SMS_TYPE_BLOCK shares "1" with SEARCHVIEW_THEME_YELLOW. A value therefore means
 * something only together with the field it is stored in.
 */
package com.cyvelix.evine.who.com;

public class CommWhoDBFlg {
	
	public static final String SMS_TYPE_ALL = "0";
	public static final String SMS_TYPE_BLOCK = "1";
	public static final String SMS_TYPE_GOOD = "2";

	public static final String FLG_BLOCK_ALL = "7";
	public static final String FLG_BLOCK_SMS = "6";
	public static final String FLG_BLOCK_CALL = "5";
	
	
	// 시작화면 배경설정 테마 정보
	public static final String SEARCHVIEW_BIZTHEME_DEFAULT = "8";
	public static final String SEARCHVIEW_BIZTHEME_BLUESKY = "9";
	public static final String SEARCHVIEW_BIZTHEME_LOVELYPINK = "10";
	public static final String SEARCHVIEW_BIZTHEME_LIME = "11";
	public static final String SEARCHVIEW_BIZTHEME_ECOWOOD = "12";
	public static final String SEARCHVIEW_BIZTHEME_FALL = "13";
	
	public static final String SEARCHVIEW_CUSTOM_THEME_BLACK = "14";
	public static final String SEARCHVIEW_CUSTOM_THEME_BLACKALPHA = "15";
	public static final String SEARCHVIEW_CUSTOM_THEME_WHITE = "16";
	public static final String SEARCHVIEW_CUSTOM_THEME_DOWNLOAD = "99";
	
	public static final String SEARCHVIEW_CUSTOM_THEME_ANIMAL_RABBIT = "17";
	public static final String SEARCHVIEW_CUSTOM_THEME_ANIMAL_SILKIE = "18";
	public static final String SEARCHVIEW_CUSTOM_THEME_ANIMAL_GOAT = "19";
	
	/**
	 * The default is the rabbit code "17"; pointing it at another theme constant changes the
	 * fallback theme.
	 */
	public static final String DEFUALT_THEME_NUMBER = SEARCHVIEW_CUSTOM_THEME_ANIMAL_RABBIT;
	
	public static final String SEARCHVIEW_THEME_BLACK_AND_WHITE = "0";
	public static final String SEARCHVIEW_THEME_YELLOW = "1";
	public static final String SEARCHVIEW_THEME_CLASSIC = "2";
	public static final String SEARCHVIEW_THEME_BLACK_AND_WHITE_NOALPHA = "3";
	public static final String SEARCHVIEW_THEME_BLACK_AND_WHITE_LINE = "4";
	public static final String SEARCHVIEW_THEME_BLACK_AND_WHITE_MINI = "5";
	public static final String SEARCHVIEW_THEME_BLACK_AND_WHITE_SIMPLE = "6";
	public static final String SEARCHVIEW_THEME_BLACK_AND_WHITE_SIMPLE_NOALPHA = "7";
}
