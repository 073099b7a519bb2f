package cmpCountText;

/**
 * A comment list or write request (comment.CommentApiClient): device id, the user's own number
 * (imei), the number commented on (telNo), page ("1:10"), account, comment text and flag.
 */
public class CommentRequest {
    public String action;
    public String deviceId;
    public String imei;
    public String telNo;
    public String pageInfo;
    public String emailId;
    public String emailToken;
    public String comment;
    public String modifyFlag;
}
