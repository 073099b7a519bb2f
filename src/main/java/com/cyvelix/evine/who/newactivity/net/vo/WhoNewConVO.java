package com.cyvelix.evine.who.newactivity.net.vo;

/**
 * A vote on a number (MSG_ID VoteInfo): who votes (TARGETU) on which number (TARGET) and how
 * (INFO_TYPE), and the server's answer code. Every field starts as "" rather than null.
 */
public class WhoNewConVO {

		public String MSG_ID = "VoteInfo";
		public String TARGET = "";
		public String TARGETU = "";
		public String INFO_TYPE = "";
		public String CCODE = "";
		public String RES_CODE = "";
}
