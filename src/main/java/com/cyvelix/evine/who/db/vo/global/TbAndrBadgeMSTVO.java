package com.cyvelix.evine.who.db.vo.global;

/***
 * 내부값을 관리하는 컬럼 TABLE
 *
 ***/
public class TbAndrBadgeMSTVO {

    /**
     * All values are strings. The counts start at "0" and the flag starts at "1".
     */
    public String badge_cnt             = "0"; // 배지 카운트
    public String badge_flg             = "1"; // 배지 알림 활용 유무 플래그
    public String call_badge_cnt        = "0"; // "배지 카운트" 전화 수신차단 누적 개수
    public String sms_badge_cnt         = "0"; // "배지 카운트"SMS 수신차단 누적 개수

}
