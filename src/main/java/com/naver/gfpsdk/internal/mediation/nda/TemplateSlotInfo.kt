package com.naver.gfpsdk.internal.mediation.nda

/**
 * A native template looked up by the visual key an ad's style names, with the layout it inflates.
 */
internal interface TemplateSlotInfo {
    val visualKey: String
    val layoutId: Int
}
