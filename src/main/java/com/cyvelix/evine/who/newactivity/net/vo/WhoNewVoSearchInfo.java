/*
 * Plain holder of public String fields with no logic. Every field starts as an empty string except
 * MSG_ID, which is preset to "SearchInfo".
 */
package com.cyvelix.evine.who.newactivity.net.vo;

public class WhoNewVoSearchInfo {

		public String MSG_ID = "SearchInfo";
		public String TARGET = "";
		public String TARGETU = "";
		public String CCODE = "";
		public String MAIN_INFO = "";
		public String MAIN_INFO_REG_FLG = "";
		public String LIKE = "";
		public String DISLIKE = "";
		public String SAW_FLG = "";
		public String SAW_BLOCK_FLG = "";
		public String SAW_MENT = "";
		public String SAW_MENT_DETAIL = "";
		public String SAW_CODE = "";


	
	
}
