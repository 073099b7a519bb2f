/*
 * Holds a caller country code, a receiving region code and a country, all starting empty.
 */
package com.cyvelix.evine.who.vo.global;

public class GlobalParamVO 
{
	public String CCODE;			//발신국가코드
	public String REGION_CODE;		//수신국가코드
	public String COUNTRY;			//국가
	
	public GlobalParamVO()
	{
		CCODE 			= "";
		REGION_CODE 	= "";
		COUNTRY 		= "";
	}
	
}
