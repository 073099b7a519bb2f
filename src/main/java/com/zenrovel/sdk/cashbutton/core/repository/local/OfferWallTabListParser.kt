package com.zenrovel.sdk.cashbutton.core.repository.local

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallListType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue

import java.util.ArrayList

import kotlin.g0.c.l_2
import kotlin.g0.d.m_2

import org.json.JSONObject

@Suppress("NonAsciiCharacters", "FunctionName", "PropertyName", "unused", "LocalVariableName", "SpellCheckingInspection")
internal class OfferWallTabListParser(
    private val tabList: ArrayList<OfferWallTabEntity>,
) : m_2<Unit>(1), l_2<JSONObject, Unit> {
    override fun invoke(it: JSONObject) {
        // Tabs are appended in input order; sortOrder is stored but not applied here.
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
