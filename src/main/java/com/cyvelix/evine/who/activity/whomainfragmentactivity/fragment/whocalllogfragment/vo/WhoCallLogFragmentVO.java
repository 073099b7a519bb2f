/*
 * Plain mutable record for one call-log list row. It joins device call-log fields with looked-up
 * caller, spam and premium-display data, and with cached icons. It has no behaviour of its own, so
 * the code that fills it decides which fields are set.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo;

import android.graphics.Bitmap;

public class WhoCallLogFragmentVO {

	public String callLog_id;
	public String callLog_number;
	public String callLog_type;
	public String callLog_duration;
	public String callLog_view_number;
	public String callLog_cached_name;
	/**
	 * Boxed Long, so it can be null, and any code that unboxes it has to allow for that.
	 */
	public Long callLog_date;
	public String callLog_view_date;
	public String callLog_new;
	
	public String good_cnt;
	public String bad_cnt;
	
	public String ad_flg;
	public String search;
	
	public String data_type;
	public String name;
	public String address;
	public String grouptype;
	public String img_url;
	public String text;
	
	public String search_tel_no;
	public String search_date;
	
	public String pr_i;
	public String pr_comment;
	public String result_code;
	
	public String spam_search;
	public String spam_txt;
	public String blockflg;
	
	public String div_date; 			// 구분 날짜(ex YYYY-MM-DD)
	public String pr_invisible_flg;		// 프리미엄 시크릿 모드 작동 여부 
	public String pr_server_msg; 		// 통화기록 화면 표시 메시지

	
	public int list_idx;		// 콜로그 리스트 인덱스
	
	public Bitmap bitmapIcon = null;
	public Bitmap bitmapTelTypeIcon = null;
	public int resIcon = -1;
	
	public String real_data_type; 	// callLog_type 실제 데이터 값
	
	
	// 전처리
	public String sch_proc;
	
}
