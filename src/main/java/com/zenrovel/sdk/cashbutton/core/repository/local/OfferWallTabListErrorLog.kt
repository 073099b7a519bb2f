/*
 * Formats the message of an exception raised while handling the offer wall tab list and builds the
 * text on demand.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal class OfferWallTabListErrorLog(
    private val e: Exception,
) : Lambda<String>(0), Function0<String> {
    /**
     * The exception itself is kept, so its message is read only when invoke runs.
     */
    override fun invoke(): String {
        // Only e.message is logged; Function0 null message shows as error:null.
        return "PrefRepository -> OfferWall -> tabList -> Exception -> { error:${e.message} }"
    }
}
