/*
 * Bundles the request values for the modify-log screen as public strings; paired fields such as
 * req_group and req_ori_group hold a new value next to its original one.
 */
package com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.vo;

public class WhoCallLogComModifyLogParamVO {
    public String action;
    public String emailkey;
    public String email;
    public String tel_no;
    public String req_group;
    public String req_ori_group;
    public String req_address;
    public String req_ori_address;
    public String req_name;
    public String req_ori_name;
    public String req_reason;
    public String list_no;
    public String search_tel_no;
    public String dev_no;
}
