package info

/**
 * What the SDK reports of the app it runs in.
 */
interface AppInfo {
    fun getName(): String?
    fun getVersion(): String?
    fun getPackageName(): String?
    val installerPackageName: String?
}
