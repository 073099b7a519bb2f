package util

/**
 * The click-through URLs of an asset link, in the order they are tried: the click URL, then the
 * fallback URL. Null or blank ones are left out.
 */
object ClickThroughUtils {
    @JvmStatic
    fun buildClickThroughs(vararg urls: String?): List<String> = urls.filterNotNull().filter { it.isNotBlank() }
}
