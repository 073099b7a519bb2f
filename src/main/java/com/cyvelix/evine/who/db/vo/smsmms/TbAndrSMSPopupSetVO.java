/*
 * Holds the SMS popup x and y position as strings, both starting at "0".
 */
package com.cyvelix.evine.who.db.vo.smsmms;

public class TbAndrSMSPopupSetVO {

	public String smspopup_pos_x = "0"; // x/y좌표 지정

	public String smspopup_pos_y = "0";

}
