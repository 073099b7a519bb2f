/*
 * Describes one country's dialing data: area code, international prefix, region code and country
 * name, plus a boolean flag.
 */
package com.cyvelix.evine.who.vo.global;

public class GlobalCCodeVO 
{
	public String AreaCode;
	public String InterTelPrefix;
	public String RegionCode;
	public String Country;
	public boolean zeroFlg;
	
	/**
	 * This constructor always leaves zeroFlg false; only the five-argument form below can set it
	 * true.
	 */
	public GlobalCCodeVO(String AreaCode, String InterTelPrefix, String RegionCode, String Country)
	{
		this.AreaCode = AreaCode;
		this.InterTelPrefix = InterTelPrefix;
		this.RegionCode = RegionCode;
		this.Country = Country;
		this.zeroFlg = false;
	}
	
	public GlobalCCodeVO(String AreaCode, String InterTelPrefix, String RegionCode, String Country, boolean zeroFlg)
	{
		this.AreaCode = AreaCode;
		this.InterTelPrefix = InterTelPrefix;
		this.RegionCode = RegionCode;
		this.Country = Country;
		this.zeroFlg = zeroFlg;
	}

}
