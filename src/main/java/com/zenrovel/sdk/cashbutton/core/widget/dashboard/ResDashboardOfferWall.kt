/*
 * Parses a JSON response body into a list of offer-wall entries and can write that list back out
 * as JSON. makeBody hands the raw string to parser, which first records it through
 * setResponseValue and then builds one entity from six fields for each item that the until
 * extension yields from the "offerwalls" array. Parse errors are logged and swallowed. toString
 * rebuilds an object under the same key, so its output has the shape parser reads.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dashboard

import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import org.json.JSONArray
import org.json.JSONObject

internal class ResDashboardOfferWall : EnvelopeSuccess() {

    /**
     * The list only ever grows, because parser never clears it. Parsing twice on the same instance
     * appends a second copy of every item.
     */
    var dashboardOfferWallItems: MutableList<DashboardOfferWallItemEntity> = mutableListOf()

    override fun makeBody(responseValue: String) {
        this.parser(responseValue)
    }

    fun parser(responseValue: String) {
        this.setResponseValue(responseValue)
        try {
            val responseJson = JSONObject(responseValue)
            // If the key is absent, the list stays empty and no error is logged.
            if (responseJson.has(KEY_OFFER_WALL)) {
                responseJson.getJSONArray(KEY_OFFER_WALL).until { item ->
                    this.dashboardOfferWallItems.add(
                        DashboardOfferWallItemEntity(
                            item.toStringValue("itemID"),
                            item.toStringValue("title"),
                            item.toIntValue("amount"),
                            item.toStringValue("imageUrl"),
                            item.toStringValue("actionName"),
                            item.toStringValue("actionBGColor")
                        )
                    )
                }
            }
        } catch (callbackError: Exception) {
            // Any exception, such as malformed JSON or a non-array value, is logged at info level
            // and not rethrown. Items added before the failure stay in the list.
            LogTracer.i { "ResDashboardOfferWall -> parsing Error : ${callbackError.message}" }
        }
    }

    override fun toString(): String {
        val itemList = JSONArray()
        // map is used only for its side effect, and its result is discarded.
        dashboardOfferWallItems.map {
            itemList.put(
                JSONObject().apply {
                    put("itemID", it.itemID)
                    put("title", it.title)
                    put("amount", it.amount)
                    put("imageUrl", it.imageUrl)
                    put("actionName", it.actionName)
                    put("actionBGColor", it.actionBGColor)
                }
            )
        }
        return JSONObject().apply {
            put("offerwalls", itemList)
        }.toString()
    }

    companion object {
        const val KEY_OFFER_WALL = "offerwalls"
    }
}
