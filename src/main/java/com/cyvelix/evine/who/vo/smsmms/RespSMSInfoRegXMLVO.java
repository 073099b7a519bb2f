/*
 * Pairs a code, total count and list number with a list of rows; the list starts empty for
 * appends, and the strings start null.
 */
package com.cyvelix.evine.who.vo.smsmms;

import java.util.ArrayList;

public class RespSMSInfoRegXMLVO 
{
	public String CODE;            //-코드
	public String TOTAL_COUNT;     //-전체갯수
	public String LIST_NO;         //-전체번호
	public ArrayList<UserSMSInfoRegArrListVO> userSMSInfoRegArrListVO;
	public RespSMSInfoRegXMLVO()
	{
		userSMSInfoRegArrListVO = new ArrayList<UserSMSInfoRegArrListVO>(); 
	}
}
