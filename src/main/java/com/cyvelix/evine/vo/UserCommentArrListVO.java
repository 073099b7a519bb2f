/*
 * One user comment row: ID, registering user, date and text.
 */
package com.cyvelix.evine.vo;

public class UserCommentArrListVO {
	
    public String USERCOMMENT_ID;
    public String REG_USER;
    public String DATE ;
    public String TEXT;	
	
}
