package com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.vo;

import java.util.ArrayList;

/**
 * Parsed result holder. modifyLogList starts empty, never null, so callers can iterate it without
 * a check.
 */
public class WhoCallLogUserModifyLogActivityXMLVO {

	/** 결과 코드 */
	public String CODE; 
	
	/** 목록 순번 */ 
	public String LIST_NO;
	
	/** 전체 수량 */ 
	public String TOTAL_COUNT;
	
	/** 수정 로그 정보 리스트 */
	public ArrayList<WhoCallLogUserModifyLogActivityVO> modifyLogList = new ArrayList<WhoCallLogUserModifyLogActivityVO>();
}
