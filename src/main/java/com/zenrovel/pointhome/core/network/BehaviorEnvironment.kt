package com.zenrovel.pointhome.core.network

/** The server set the SDK talks to: *-dev, *-test, *-stage or the live hosts. */
enum class BehaviorEnvironmentType {
    DEV, QA, STAGE, LIVE;

    companion object {
        fun from(value: String): BehaviorEnvironmentType =
            entries.find { it.name.equals(value, ignoreCase = true) } ?: LIVE
    }
}

/** The host app's own meta-data keys that configure the SDK (AndroidManifest <meta-data>). */
enum class BuildType(val value: String) {
    CONFIG_APP_ID("com.zenrovel.pointhome.APP_ID"),
    CONFIG_APP_SECRET("com.zenrovel.pointhome.APP_SECRET"),
    CONFIG_ENVIRONMENT("com.zenrovel.pointhome.ENVIRONMENT"),
    CONFIG_LOG_TRACE("com.zenrovel.pointhome.LOG_TRACE"),
    CONFIG_NAM("com.zenrovel.pointhome.NAM"),
    CONFIG_DEVELOP("com.zenrovel.pointhome.DEVELOP"),
}

/** What Settings.retrieveProperties learned about the host app. */
class BehaviorProperty {
    var versionCode: Long = 0L
        private set
    var versionName: String = ""
        private set
    var packageName: String = ""
        private set
    var environmentType: BehaviorEnvironmentType = BehaviorEnvironmentType.LIVE
        private set

    fun updateProperty(versionCode: Long, versionName: String, packageName: String, environment: BehaviorEnvironmentType) {
        this.versionCode = versionCode
        this.versionName = versionName
        this.packageName = packageName
        this.environmentType = environment
    }
}
