/*
 * Holds one user account's phone, device, email, point and registration values as strings; all
 * start empty except the account flag, which starts at "0".
 */
package com.cyvelix.evine.who.vo;

public class UserAccountVO 
{
	
	public String tel_no;				//전화번호	
	public String device_no;			//단말번호	
	public String email;				//이메일	
	public String point;				//포인트	
	public String reg_date;				//등록일시	
	public String acc_flg;				//계정 플래그	
	
	public UserAccountVO()
	{
		tel_no 		= "";
		device_no 	= "";
		email 		= "";
		point 		= "";
		reg_date 	= "";
		acc_flg 	= "0";
	
	}
	
}
