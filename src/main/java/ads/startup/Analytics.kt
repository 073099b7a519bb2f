package ads.startup

import android.content.Context
import info.AppInfo

/**
 * The app's name, version, package and installer as the package manager gives them; all null
 * until AdsSdk has a context.
 */
internal data class Analytics(
    private val name: String? = null,
    private val version: String? = null,
    private val packageName: String? = null,
    override val installerPackageName: String? = null,
) : AppInfo {
    override fun getName(): String? = name

    override fun getVersion(): String? = version

    override fun getPackageName(): String? = packageName

    companion object {
        @Suppress("DEPRECATION")
        fun fromContext(context: Context): Analytics {
            val packageManager = context.packageManager
            val packageName = context.packageName
            return Analytics(
                name = runCatching { context.applicationInfo.loadLabel(packageManager).toString() }.getOrNull(),
                version = runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull(),
                packageName = packageName,
                installerPackageName = runCatching { packageManager.getInstallerPackageName(packageName) }.getOrNull(),
            )
        }
    }
}
