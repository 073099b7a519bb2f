package model;

/**
 * One row of TB_ANDR_OFFLINE_CACHE_DATA: a number's cached lookup result.
 */
public class CallRecordItem {
    public String mstNo = "";
    public String telNo = "";
    public String ccode = "";
    public String comNm = "";
    public String comType = "";
    public String comAddress = "";
    public String likeCnt = "0";
    public String dislikeCnt = "0";
    public String userTxtEnc = "";
    public String cacheVersion = "";
}
