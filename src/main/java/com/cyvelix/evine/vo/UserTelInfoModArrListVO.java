/*
 * One number-info modification row: ID, user, date, reason, modified text and registration flag.
 */
package com.cyvelix.evine.vo;

public class UserTelInfoModArrListVO {
	
    public String USER_TELINFOMOD_ID;
    public String REG_USER;
    public String DATE ;	
    public String TEXT_REASON ;	
    public String TEXT_MODIFY;
    public String REG_FLG ;
	
}
