package com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.item

/** One mission of the user: what it asks, whether it is done and its reward given. */
data class ResUserMissionStateEntity(
    val giveID: String,
    val itemName: String,
    val missionActionValue: Int,
    val isDone: Boolean,
    val isRewardGived: Boolean,
)
