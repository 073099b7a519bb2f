/*
 * Names the asset kinds of a native ad, with toString giving the JSON key that NativeAd reads for
 * each.
 */
package ads.nativead;

public enum NativeAsset {

    TITLE("title"),
    ICON("icon"),
    MAINIMAGE("main"),
    VIDEO("video"),
    DESC("desc"),
    CTATEXT("ctatext"),
    RATING("rating");

    private String value;

    NativeAsset(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
