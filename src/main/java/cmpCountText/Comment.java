package cmpCountText;

/**
 * One comment on a number: read from a COMMENT element by comment.CommentXmlParser and shown by
 * WhoUserCommentActivity (no is the row number the screen gives it).
 */
public class Comment {
    public String no;
    public String commentText;
    public String regDate;
    public String regUser;
    public String ownerFlag;
    public String mstNo;
}
