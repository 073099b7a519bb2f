package app.banner;

/**
 * A banner the popups show without network: its name (sent with analytics) and its image.
 */
public class BannerInfo {
    public String name = "";
    public int imageRes = 0;

    public BannerInfo(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }
}
