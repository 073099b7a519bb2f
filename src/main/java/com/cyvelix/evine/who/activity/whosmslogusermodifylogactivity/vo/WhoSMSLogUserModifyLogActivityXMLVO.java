/*
 * Carries one paged modification-log result: code, total count and page number as strings, plus an
 * entry list that starts empty rather than null.
 */
package com.cyvelix.evine.who.activity.whosmslogusermodifylogactivity.vo;

import java.util.ArrayList;

public class WhoSMSLogUserModifyLogActivityXMLVO {
	
	public String   CODE;
	public String	TOTAL_COUNT; /*  조회 총 갯수 */
	public String   LIST_NO; /*  리스트 페이지no */
	
	public ArrayList<WhoSMSLogUserModifyLogActivityVO> modifyLogList = new ArrayList<WhoSMSLogUserModifyLogActivityVO>();
		
	

}
