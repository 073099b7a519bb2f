/*
 * Holds a country code, area code, region code and country name for one phone number.
 */
package com.cyvelix.evine.who.vo.global;

public class GlobalTelVO 
{
	public String CCode;
	public String AreaCode;
	public String RegionCode;
	public String Country;
	
	/**
	 * Sets every field to an empty string, while the four-argument form stores its arguments as
	 * given, null included.
	 */
	public GlobalTelVO()
	{
		CCode = "";
		AreaCode = "";
		RegionCode = "";
		Country = "";
	}
	
	public GlobalTelVO(String CCode, String AreaCode, String RegionCode, String Country)
	{
		this.CCode = CCode;
		this.AreaCode = AreaCode;
		this.RegionCode = RegionCode;
		this.Country = Country;
	}

}
