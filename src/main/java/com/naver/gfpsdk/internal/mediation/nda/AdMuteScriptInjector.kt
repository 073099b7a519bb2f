/*
 * Injects JavaScript into an attached web view so the page's ad-mute controller reports events by
 * navigating to URLs under this prefix, with the keys taken from AdMuteEvent.
 */
package com.naver.gfpsdk.internal.mediation.nda

import webview.ScriptInjector

internal class AdMuteScriptInjector : ScriptInjector() {
    override val prefix: String
        get() = "gladAdMute"

    /**
     * Registers one listener for each AdMuteEvent except NOT_SUPPORTED, each through a separate
     * injection call.
     */
    fun injectAdMuteListeners() {
        injectJavascriptIfAttached(
            """
         getAdMuteController().addEventListener('AD_MUTE_COMPLETED', () => {
             window.location = '$prefix://${AdMuteEvent.AD_MUTE_COMPLETED.key}';});
        """.trimIndent()
        )
        injectJavascriptIfAttached(
            """
           getAdMuteController().addEventListener('TOUCH_STARTED', () => {
               window.location = '$prefix://${AdMuteEvent.TOUCH_STARTED.key}';});
        """.trimIndent()
        )
        injectJavascriptIfAttached(
            """
           getAdMuteController().addEventListener('TOUCH_ENDED', () => {
               window.location = '$prefix://${AdMuteEvent.TOUCH_ENDED.key}';});
        """.trimIndent()
        )
    }

    fun setAdTheme(theme: String) {
        injectJavascriptIfAttached("""setAdTheme('$theme');""")
    }
}
