package com.cyvelix.evine.who.activity.remanentserviceactivity.vo;

import android.graphics.Bitmap;

/**
 * Mutable holder for one call's display data. All fields are public, Strings start as null unless
 * set here, and rs_icon starts at 0.
 */
public class RemanentServiceDetailVO {



	public String rs_call_type;		    // send, receive, missed
	public String rs_call_date;
	public String rs_call_number;		// 원번호
	public String rs_call_view_number;	// 보여지는 번호
	public String rs_call_number_type;  // phone, yellow

	public String rs_view_type;
	public String rs_web_url;
	public String rs_img_no;
	public String rs_img_url;

	public String rs_pr_i;				// yellow id-phone
	public String rs_view_nodata_type;	// 미설정, 인증문구 타입, 업체정보 타입, 기본

	public String rs_main_msg1;			// color
	public String rs_main_msg2;
	public String rs_sub_msg;

	public String rs_plus_callermsg = null;	// 윈폰 + 멘트
	public String rs_plus_basicnm = null;
	/**
	 * The Bitmap is held directly, so any instance kept alive also keeps the image in memory.
	 */
	public Bitmap rs_bitmap_icon = null;

	// 각종 카운팅
	public String rs_pr_comment; 		// 평가한사람수
	public String rs_like_cnt;	 	// 좋아요 수 공감
	public String rs_dislike_cnt;		// 싫어요 수

	public String RECIVE_FLAG;    //평문-키워드
	public String RECIVE_FLAG_MSG;    //평문-키워드
	public String KEYWORD_CODE;
	public String KEYWORD_VALUE;
	public String KEYWORD_TEXT;

	public String BLOCK_FLG; // 무음 플래그 (101, 102 : Off, 103, 104 : 무음)
	public String BLOCK_SET_FLG; // 무음 여부 (Y, N)

	public String SMART_BLOCK_FLG;// 스마트 차단 플래그
	public String SMART_FLAG; // 스마트 차단 플래그

	public String SAFE_NUM_FLG;// 금융권 대표번호 보호
	public int rs_icon;
}
