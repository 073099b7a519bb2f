package cmpCountText;

import java.util.ArrayList;

/**
 * The reply to get_usercomment_list (comment.CommentXmlParser): result code, total, page, the
 * user's own flag (summary) and text (detail), and the comments of the page.
 */
public class CommentList {
    public String resultCode;
    public String totalCount;
    public String listNo;
    public String summary;
    public String detail;
    public ArrayList<Comment> comments = new ArrayList<Comment>();
}
