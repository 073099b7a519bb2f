package cmpCountText;

/**
 * The reply to a comment write or delete: reply id, result code and the comment's MST_NO.
 */
public class CommentReport {
    public String resType;
    public String resultCode;
    public String mstNo;
}
