package app.adinfo;

/**
 * One ad setting of the after-call and SMS popups: the ad server's answer to PushADService
 * (serviceName, resultCode, and in result the waterfall "type&flag:type&flag..."), or one item of
 * that waterfall (adType and useFlag), or an image-link ad (adId, imageUrl, linkUrl).
 */
public class AdItem {
    public String serviceName = "";
    public String resultCode = "";
    public String result = "";
    public String adType = "";
    public String useFlag = "";
    public String adId = "";
    public String imageUrl = "";
    public String linkUrl = "";
}
