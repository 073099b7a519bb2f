package model;

import java.util.ArrayList;

/** One page of info-change requests as app.net2.ResponseParser reads it; items hold CallLogItem. */
public class CallLogListResponse {
    public String resultCode = "";
    public String totalCount;
    public String pageNo;
    public ArrayList items = new ArrayList();
}
