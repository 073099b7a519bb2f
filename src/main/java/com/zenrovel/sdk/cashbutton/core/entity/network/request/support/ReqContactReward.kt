package com.zenrovel.sdk.cashbutton.core.entity.network.request.support

/** A reward inquiry about one ad: who asks (name, phone, device GAID) and what. */
data class ReqContactReward(
    val deviceGAID: String,
    val contactID: String,
    val title: String,
    val content: String,
    val joinType: String?,
    val state: Int,
    val phoneNum: String,
    val name: String,
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "deviceGAID" to deviceGAID,
        "contactID" to contactID,
        "title" to title,
        "content" to content,
        "joinType" to joinType,
        "state" to state,
        "phoneNum" to phoneNum,
        "name" to name,
    )
}
