/*
 * Holds a downloadable theme. It carries catalogue and licence data (number, name, descriptions,
 * content, version, period, download, price and required app version) along with colors and font
 * sizes for each popup element. Every value is a String, so callers must parse colors and sizes
 * themselves. The constructor fills the catalogue fields with empty strings and the display fields
 * with fixed defaults, so a theme that omits styling still carries those values.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrThemeDownlistVO {
	public String theme_no;
	public String theme_nm;
	public String description;
	public String description2;
	public String theme_preview;
	public String theme_type;
	public String theme_content;
	public String theme_ver;
	public String period_flg;
	public String period_of_use;
	public String download_date;
	public String period_end;
	public String download_dir;
	public String price_flg;
	public String price;
	public String app_req_ver;
	
	//테마종류(간소8,기본9,심플10,라운드11~Touch)
	public String background_color;
	public String telno_color;
	public String telno_fontsize;
	public String teltype_color;
	public String teltype_fontsize;
	public String telinfo_color;
	public String telinfo_fontsize;
	public String telsubinfo_color;
	public String telsubinfo_fontsize;
	public String like_color;
	public String like_fontsize;
	public String dislike_color;
	public String dislike_fontsize;
	public String likeb_color;
	public String likeb_fontsize;
	public String dislikeb_color;
	public String dislikeb_fontsize;
	public String linker_color;
	public String linker_fontsize;
	public String line_color;
	public String content_color;
	public String content_fontsize;
	public String contenttitle_color;
	public String contenttitle_fontsize;
	

	// default constructor
	public TbAndrThemeDownlistVO(){
		// Catalogue fields start as empty strings rather than null.
		this.theme_no = "";
		this.theme_nm = "";
		this.description = "";
		this.description2 = "";
		this.theme_preview = "";
		this.theme_type = "";
		this.theme_content = "";
		this.theme_ver = "";
		this.period_flg = "";
		this.period_of_use = "";
		this.download_date = "";
		this.period_end = "";	//유효기간경과
		this.download_dir = "";
		this.price_flg = "";
		this.price = "";
		this.app_req_ver = "";
		
		//테마종류(간소8,기본9,심플10,라운드11~Touch)
		this.background_color = "00FFFFFF";
		// Colors are eight hex digits with no leading '#'. background_color is the only default
		// that starts with 00; every other default starts with FF.
		this.telno_color = "FF757575";
		// Font sizes are decimal strings with no unit attached. The defaults range from 13 up to
		// 20, the largest being telinfo_fontsize.
		this.telno_fontsize = "16";
		this.teltype_color = "FF222222";
		this.teltype_fontsize = "13";
		this.telinfo_color = "FF222222";
		this.telinfo_fontsize = "20";
		this.telsubinfo_color = "FF999999";
		this.telsubinfo_fontsize = "13";
		this.like_color = "FF999999";
		this.like_fontsize = "13";
		this.dislike_color = "FF999999";
		this.dislike_fontsize = "13";
		this.likeb_color = "FF222222";
		this.likeb_fontsize = "13";
		this.dislikeb_color = "FF222222";
		this.dislikeb_fontsize = "13";
		this.linker_color = "FF999999";	//size=13로 고정(변수는 있으나 서비스하지 않음)
		this.linker_fontsize = "13";
		this.line_color = "FFE0E0E0";	//size=1로 고정(변수는 있으나 서비스하지 않음)
		this.content_color = "FF999999";
		this.content_fontsize = "13";
		this.contenttitle_color = "FF222222";
		this.contenttitle_fontsize = "15";
		
	}
	
}
