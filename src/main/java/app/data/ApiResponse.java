package app.data;

import java.util.ArrayList;

/** One page of SMS info-change requests as app.xml.XmlResponseParser reads it; items hold ReplyItem. */
public class ApiResponse {
    public String resultCode = "";
    public String totalCount;
    public String listNo;
    public ArrayList items = new ArrayList();
}
