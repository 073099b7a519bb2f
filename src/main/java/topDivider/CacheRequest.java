package topDivider;

import java.util.ArrayList;

/**
 * GetOfflineCacheDB: what app.cache.WhoCacheClient sends (msgId ... emailKey) and what it reads
 * back (resId ... cacheList) for the offline number cache.
 */
public class CacheRequest {
    public String msgId = "";
    public String countryCode = "";
    public String userTelNo = "";
    public String cacheKey = "";
    /** CACHE_VER: the version (date) of the cache already stored. */
    public String cacheVer = "";
    public String email = "";
    public String emailKey = "";

    public String resId = "";
    public String resCode = "";
    public String cacheCount = "";
    /** cache.CacheItem entries, null when the server sent none. */
    public ArrayList cacheList = null;
}
