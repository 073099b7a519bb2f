package app.util

import android.content.Context
import android.content.pm.ApplicationInfo

/** This app's ApplicationInfo with the given PackageManager flags (GET_META_DATA for its meta-data). */
fun Context.getPackageInfo(flags: Int): ApplicationInfo = packageManager.getApplicationInfo(packageName, flags)
