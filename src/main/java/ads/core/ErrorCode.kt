package ads.core

/**
 * What kind of failure an [AdError2] reports; [code] is the number sent with error events and logs.
 * Codes group by stage: 1xxx start-up, 2xxx loading, 3xxx rendering, 9xxx internal.
 */
enum class ErrorCode(val code: Int) {
    INIT_ERROR(1000),
    LOAD_ERROR(2000),
    LOAD_PARAM_ERROR(2001),
    LOAD_NO_FILL_ERROR(2002),
    LOAD_REQUEST_WF_ERROR(2003),
    LOAD_PARSE_WF_ERROR(2004),
    LOAD_REQUEST_TIMEOUT_ERROR(2005),
    NATIVE_RENDERING_ERROR(3001),
    REWARDED_RENDERING_ERROR(3002),
    INTERNAL_ERROR(9000)
}
