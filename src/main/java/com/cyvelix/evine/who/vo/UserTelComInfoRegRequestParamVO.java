package com.cyvelix.evine.who.vo;

/**
 * Carries the requested values (req_*) beside the existing ones (req_ori_*) for the same number;
 * with no constructor, every field starts null.
 */
public class UserTelComInfoRegRequestParamVO 
{
	public String dev_no;               //- dev_no           : 단말번호
	public String tel_no;               //- tel_no           : 사용자 전화번호
	public String req_name;             //- req_name         : 요청상호명
	public String req_group;            //- req_group        : 요청그룹정보
	public String req_address;          //- req_address      : 요청주소
	public String req_ori_name;             //- req_ori_name         : 기존상호명
	public String req_ori_group;            //- req_ori_group        : 기존그룹정보
	public String req_ori_address;          //- req_ori_address      : 기존주소
	public String search_tel_no;        //- search_tel_no    : 검색전화번호
	public String req_reason;           //- req_reason       : 요청사유
	public String action;               //- action           : 작업코드
}
