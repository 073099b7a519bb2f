package cmpCountText;

/**
 * A DelUserComment request (comment.CommentApiClient.requestCommentDelete).
 */
public class DeleteCommentRequest {
    public String action;
    public String emailId;
    public String emailToken;
    public String imei;
    public String deviceId;
    public String mstNo;
    public String telNo;
}
