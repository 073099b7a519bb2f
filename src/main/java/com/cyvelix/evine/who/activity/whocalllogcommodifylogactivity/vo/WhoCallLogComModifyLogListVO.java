/*
 * Holds one entry of a modify-log list as public string fields that callers fill and read
 * directly, with four view flags that start at "0" until something sets them otherwise.
 */
package com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.vo;

public class WhoCallLogComModifyLogListVO {
    public String modify_log_id;
    public String DATE; ;
    public String REG_USER;
    public String REG_FLG;
    public String REQ_GROUP;
    public String REQ_ADDRESS;
    public String REQ_NAME;
    public String REQ_REASON;
    public String REQ_REPLY_FLG;
    public String REQ_REPLY_TXT;
    public String REQ_REPLY_DATE;
    public String modify_group_view_flg = "0";
    public String modify_address_view_flg = "0";
    public String modify_reason_view_flg = "0";
    public String modify_comment_view_flg = "0";
}
