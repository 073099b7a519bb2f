/*
 * Turns each tab JSON object into an OfferWallTabEntity and appends it to a list owned by the
 * caller, running once per object.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallListType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue

import java.util.ArrayList

import org.json.JSONObject

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal class OfferWallTabListParser(
    private val tabList: ArrayList<OfferWallTabEntity>,
) : (JSONObject) -> Unit {
    /**
     * Every call appends exactly one entry, and duplicates by tabID are not filtered.
     */
    override fun invoke(it: JSONObject) {
        // sectionList is split on commas with no trimming, so "a, b" gives ["a", " b"] and an
        // empty string gives one empty element.
        tabList.add(
            OfferWallTabEntity(
                it.toStringValue("tabID"),
                it.toStringValue("tabName"),
                OfferWallListType.from(it.toIntValue("listType")),
                it.toIntValue("sortOrder"),
                it.toStringValue("sectionList").split(",")
            )
        )
    }
}
