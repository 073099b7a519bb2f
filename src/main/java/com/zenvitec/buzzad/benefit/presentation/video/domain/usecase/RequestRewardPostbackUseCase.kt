package com.zenvitec.buzzad.benefit.presentation.video.domain.usecase

import android.text.TextUtils

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest

import java.util.HashMap

import n.b.b_2

import retrofit2.Response

/**
 * Use case for sending the reward postback of a video ad to the server.
 */
class RequestRewardPostbackUseCase(
    private val videoEventDispatcher: VideoEventDispatcher
) {

    /**
     * Executes the reward postback request to the provided URL.
     *
     * This method performs the following steps:
     * 1. Validates the provided URL
     * 2. Builds the postback parameters including session_id
     * 3. Sends a reward postback request to the server
     * 4. Returns a Completable that completes on success or error on failure
     *
     * @param postbackUrl The URL to send the postback request to. Must not be empty
     * @param sessionId The session ID to track the reward
     * @return A Completable that emits completion on success or error on failure
     */
    fun requestRewardPostback(postbackUrl: String, sessionId: String): b_2 {
        // TextUtils.isEmpty also treats null as empty. No postback is sent for an empty url.
        if (TextUtils.isEmpty(postbackUrl)) {
            return b_2.j(IllegalStateException("Postback url is empty"))
        }

        // The params and request are built inside the emitter lambda, so nothing is sent until
        // that lambda runs.
        return b_2.e { emitter ->
            val postbackParams = buildPostbackParams(sessionId)
            val videoPostbackRequest = VideoPostbackRequest(postbackUrl, postbackParams)
            videoEventDispatcher.sendPostback(
                videoPostbackRequest,
                object : VideoPostbackRequest.Listener {
                    // Any onSuccess completes, whatever the response code or body.
                    override fun onSuccess(response: Response<Void?>) {
                        emitter.onComplete()
                    }

                    // The RewardError from the dispatcher is passed on as the failure.
                    override fun onFailure(error: RewardError) {
                        emitter.a(error)
                    }
                }
            )
        }
    }

    /**
     * session_id is the only postback parameter. For example, sessionId "abc" gives
     * {session_id=abc}.
     */
    private fun buildPostbackParams(
        sessionId: String,
    ): Map<String, String> = HashMap<String, String>().apply {
                put("session_id", sessionId)
            }


}
