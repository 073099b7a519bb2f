package com.zenvitec.buzzad.benefit.presentation.video.domain.repository

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo

import n.b.b_2
import n.b.y

/**
 * Repository interface for managing local storage of VideoRewardInfo objects.
 * This interface defines the contract for caching and retrieving video reward information locally.
 *
 * @param T Type of VideoRewardInfo, must extend from VideoRewardInfo
 */
interface VideoRewardInfoLocalRepository<T : VideoRewardInfo> {
    /**
     * Loads cached VideoRewardInfo for a specific campaign.
     *
     * @param campaignId ID of the campaign to load the reward info for
     * @return Single emitting the cached reward info
     */
    fun load(campaignId: Int): y<T>

    /**
     * Saves VideoRewardInfo to local storage.
     *
     * @param campaignId ID of the campaign this reward info belongs to
     * @param videoRewardInfo The reward info to be cached
     * @return Completable that completes when the save operation is done
     */
    fun save(campaignId: Int, videoRewardInfo: T): b_2
}
