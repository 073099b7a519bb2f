package ads.core

/**
 * Every occurrence of the placeholder in the url is replaced; a url without one is kept unchanged.
 */
class MuteFeedback(muteUrl: String, code: String, description: String, reasonId: Int) {
    val url: String

    val description: String

    val reasonId: Int

    companion object {}

    init {
        // the reason code is put in place of the url's placeholder
        url = muteUrl.replace("\${ADMUTE_REASON}", code)
        this.reasonId = reasonId
        this.description = description
    }
}
