/*
 * Carries one parsed modify-log reply: a result code, list number, total count and a list of
 * entries that starts out empty.
 */
package com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.vo;

import java.util.ArrayList;

public class WhoCallLogComModifyLogXmlVO {
    public String CODE;
    public String LIST_NO;
    public String TOTAL_COUNT;

    public ArrayList<WhoCallLogComModifyLogListVO> LIST_VO = new ArrayList<WhoCallLogComModifyLogListVO>();
}
