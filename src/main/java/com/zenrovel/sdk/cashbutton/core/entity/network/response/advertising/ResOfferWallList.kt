package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallProductType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/** The offerwall ads (GET advertising/offerwalls). */
class ResOfferWallList : EnvelopeSuccess() {
    var offerWalls: List<OfferWallItemEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<OfferWallItemEntity>()
        json(responseValue).optJSONArray("items")?.until {
            list.add(
                OfferWallItemEntity(
                    it.toStringValue("advertiseID"), it.toStringValue("title"), it.toStringValue("displayTitle"),
                    it.toStringValue("iconUrl"), it.toIntValue("reward"), OfferWallProductType.from(it.toStringValue("productID")),
                    OfferWallJourneyType.values().firstOrNull { type -> type.getValue() == it.toStringValue("journeyState") } ?: OfferWallJourneyType.NONE,
                    it.toStringValue("sectionID"),
                )
            )
        }
        offerWalls = list
    }

    /** After an action on one ad (OfferWallViewActivity's result), its step in the journey. */
    fun changeSection(entity: OfferWallItemEntity, journeyType: OfferWallJourneyType) {
        offerWalls = offerWalls.map { if (it.advertiseID == entity.advertiseID) it.copy(journeyState = journeyType) else it }
    }

    /** The ads one tab lists: those of its sections (all when it names none), less the ones the user hid. */
    fun makeOfferwallList(tab: OfferWallTabEntity): List<OfferWallItemEntity> {
        val sections = tab.sectionList.filter { it.isNotEmpty() }
        val hidden = PrefRepository.OfferWall.hiddenItems.toSet()
        return offerWalls.filter { (sections.isEmpty() || it.sectionID in sections) && it.advertiseID !in hidden }
    }
}
