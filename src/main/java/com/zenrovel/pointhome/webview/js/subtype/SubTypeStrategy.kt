package com.zenrovel.pointhome.webview.js.subtype

import org.json.JSONObject

/** Handles one message type from the point home page. */
interface SubTypeStrategy {
    suspend fun execute(jsonObject: JSONObject)
}
