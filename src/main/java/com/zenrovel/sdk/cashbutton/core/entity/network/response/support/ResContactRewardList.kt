package com.zenrovel.sdk.cashbutton.core.entity.network.response.support

import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The user's reward inquiries: the inquiry, the ad it is about, and its state (0 waiting, else answered). */
class ResContactRewardList : EnvelopeSuccess() {
    data class ContactItem(val contactID: String, val advertiseID: String, val title: String, val state: Int)

    var contacts: List<ContactItem> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<ContactItem>()
        json(responseValue).optJSONArray("contacts")?.until {
            list.add(ContactItem(it.toStringValue("contactID"), it.toStringValue("advertiseID"), it.toStringValue("title"), it.toIntValue("state")))
        }
        contacts = list
    }
}
