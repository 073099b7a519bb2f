package cache;

/**
 * One cached number lookup sent to or read from the offline cache (TB_ANDR_OFFLINE_CACHE_DATA).
 */
public class CacheItem {
    public String telNo = "";
    public String ccode = "";
    public String comNm = "";
    public String comType = "";
    public String comAddress = "";
    public String likeCnt = "0";
    public String dislikeCnt = "0";
    public String userTxtEnc = "";
}
