package com.cyvelix.evine.who.db.vo.global;

/**
 * One row of cached lookup data. Every field is a string and starts empty, not null.
 */
public class TbAndrOfflineCacheDataVO {
	public String mst_no = "";// 고유값
	public String ccode = "";// 국가코드
	public String tel_no = "";// 전화번호
	public String com_nm = "";// 업체명
	public String com_type = "";// 업체 타입
	public String com_address = "";// 업체 주소
	public String user_txt_enc = "";// 사용자 의견 (암호화)
	public String like_cnt = "";// 좋아요 누적수
	public String dislike_cnt = "";// 싫어요 누적수
	public String cache_version = "";// 캐쉬 버전

}
