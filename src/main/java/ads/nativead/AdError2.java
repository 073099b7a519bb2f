/*
 * Defines the fixed set of ad failure reasons, each pairing a numeric code with a user-facing
 * message, and is the error type passed to onAdFailed and onFailed.
 */
package ads.nativead;

public enum AdError2 {

    /**
     * NONE uses code 0, and several constants carry an empty message, so getMessage can return ""
     * and a caller that displays it shows blank text.
     */
    NONE(0, ""),
    CANCEL(9010, "네트워크 요청 취소"),
    NETWORK_EXCEPTION(9020, "네트워크 요청에 실패하였습니다."),
    NETWORK_DISCONNECTED(9030, "연결된 네트워크가 없습니다."),
    NETWORK_RESPONSE(9040, ""),
    WARMING_UP(9040, "현재 광고가 준비중에 있습니다."),
    NO_FILL(9050, "광고가 없습니다."),
    BAD_HEADER_DATA(9060, "네이티브 데이터가 올바르지 않습니다."),
    BAD_BODY(9070, ""),
    INLINE_LOAD_ERROR(9080, "Error loading INLINE ad."),
    FULLSCREEN_LOAD_ERROR(9090, "Error loading FULLSCREEN ad."),
    INLINE_SHOW_ERROR(9110, "Error showing INLINE ad."),
    FULLSCREEN_SHOW_ERROR(9120, "Error showing FULLSCREEN ad."),
    VIDEO_CACHE_ERROR(9130, "Error creating a cache to store downloaded videos."),
    VIDEO_DOWNLOAD_ERROR(9140, "Error downloading video."),
    VIDEO_EXO_IMPORT_ERROR(9150, "Error video - ExoPlayer Class not found."),
    VIDEO_ACTIVITY_ERROR(9160, "Error video - VideoPlayerActivity Class not found.");

    private int code;
    private String message;

    AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
