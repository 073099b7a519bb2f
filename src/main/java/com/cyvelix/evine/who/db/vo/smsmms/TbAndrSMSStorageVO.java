package com.cyvelix.evine.who.db.vo.smsmms;

/**
 * One received message kept in TB_ANDR_SMS_STORAGE, with what the number lookup and the spam votes
 * said about its sender.
 */
public class TbAndrSMSStorageVO {
	public String id = "";
	public String thread_id = "";
	public String address = "";
	public String address_ori = "";
	public String body = "";
	public String date = "";
	public String display_telnm = "";
	public String display_teltype = "";
	public String url_flg = "0";
	public String search_flg = "0";
	public String spam_txt = "";
	public String spam_yes = "0";
	public String spam_no = "0";
	public String type = "0";
	public String memo = "";
	/** Row icon of the SMS log list, kept so a rebind does not look it up again. */
	public android.graphics.Bitmap bitmapIcon = null;
	public int resIcon = 0;
}
