package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment.vo;

/**
 * One call log row; callLog_date is a boxed Long, so it can be null.
 */
public class WhoSearchFragmentCallLogVO {
    // 통화기록 ID
    public String callLog_id;
    // 통화기록 유형
    public String callLog_type;
    // 통화기록 수신번호
    public String callLog_number;
    /** 통화기록 캐시된_이름 **/
    public String callLog_cached_name;
    // 통화기록 일자
    public Long callLog_date;
    // 통화기록 통화시간
    public String callLog_duration;
    // 통화기록 최근통화기록
    public String callLog_new;
}
