package ads.core

/** What a native ad's media shows, as its renderer reports it. */
enum class AdType {
    IMAGE,
    VIDEO,
    RICH_MEDIA,
}
