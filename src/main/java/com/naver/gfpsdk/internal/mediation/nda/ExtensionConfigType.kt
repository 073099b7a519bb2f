/*
 * Maps the numeric extension types 102 to 107 to the class names of their configurations.
 */
package com.naver.gfpsdk.internal.mediation.nda

/**
 * Native extension renderer type.
 */
internal enum class ExtensionConfigType(
    val extensionType: Int,
    val className: String
) {
    EXPAND_VIDEO(102, "com.naver.gfpsdk.mediation.expandvideo.ExpandVideoConfiguration"),
    COUNTDOWN(103, "com.naver.gfpsdk.mediation.countdown.CountDownConfiguration"),
    EXPAND_IMAGE(104, "com.naver.gfpsdk.mediation.expandimage.ExpandImageConfiguration"),
    EXPAND_VIDEO_PLUS(105, "com.naver.gfpsdk.mediation.expandvideoplus.ExpandVideoPlusConfiguration"),
    DRAG_EXPAND_IMAGE(106, "com.naver.gfpsdk.mediation.dragexpandimage.DragExpandImageConfiguration"),
    EXPAND_VIDEO_PLUS_V2(107, "com.naver.gfpsdk.mediation.expandvideoplusv2.ExpandVideoPlusV2Configuration");

    companion object {
        /**
         * Linear search over all constants; a null or unmatched type such as 101 returns null,
         * while 104 returns EXPAND_IMAGE.
         */
        @JvmStatic
        fun fromExtensionType(extensionType: Int?) = values().find { it.extensionType == extensionType }
    }
}
