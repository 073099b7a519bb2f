/*
 * Cycles a one-line winner ticker: each entry of winnerList is bound into a title and a relative
 * time, slid in from above, held, then slid out below before the next one is bound. request()
 * fetches rankings, replaces winnerList and calls load(), which rebuilds the animation and
 * restarts from the first entry. An empty list is filled with two fixed placeholder entries.
 * isRepeatAnimation is read at the end of every cycle, so destroy() lets the running cycle finish
 * and then stops the loop.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRanking
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RankingEntity
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toFeedTime
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiRoulette
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtSpComponentWinnerDisplayBinding

class WinnerRollingView(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtSpComponentWinnerDisplayBinding>(context, attrs) {

    /*# AnimatorSet 애니메이션 세트 */
    var animatorSet: AnimatorSet? = null

    /*# winnerList 가 비어 기본 문구를 표시하는지 */
    private var isEmpty = false

    /*# 애니메이션 반복 여부 */
    var isRepeatAnimation: Boolean = true

    /*# 아이템 리스트 */
    var winnerList: MutableList<RankingEntity> = mutableListOf()

    init {
        load()
    }

    /**
     * An empty nickname gives a fixed title string. Otherwise the nickname and the reward's point
     * name fill one of two formats chosen by isEmpty, so placeholder entries get their own
     * wording. A missing context yields "-".
     */
    private fun bindItem(entity: RankingEntity) {
        this.binding.avtSuptLrwdlTvTitle.text = when {
            entity.nickname.isEmpty() -> {
                this.context?.getString(R.string.zenrovel_string_who_won_null)?.toHtml() ?: "-"
            }
            else -> {
                when (isEmpty) {
                    true -> {
                        this.context?.getString(R.string.zenrovel_string_who_won_null_display)?.let { format ->
                            String.format(format, entity.nickname, entity.rewardText.inAppPointName).toHtml()
                        } ?: "-"
                    }
                    else -> {
                        this.context?.getString(R.string.zenrovel_string_who_won_display)?.let { format ->
                            String.format(format, entity.nickname, entity.rewardText.inAppPointName).toHtml()
                        } ?: "-"
                    }
                }
            }
        }
        val createDateTime = entity.createDateTime
        // The time row shows only when a timestamp exists and the nickname is non-empty.
        // Placeholders have null timestamps, so it stays hidden for them.
        if (createDateTime != null) {
            this.binding.avtSuptLrwdlTvDatetime.text = createDateTime.toFeedTime()
            this.binding.avtSuptLrwdlTvDatetime.visibility = if (entity.nickname.isNotEmpty()) View.VISIBLE else View.GONE
        } else {
            this.binding.avtSuptLrwdlTvDatetime.text = ""
            this.binding.avtSuptLrwdlTvDatetime.visibility = View.GONE
        }
    }

    /*# html -> text 변경 */
    private fun String.toHtml(): Spanned {
        // Below API 24 only the one-argument fromHtml is available; from API 24 on, legacy mode is
        // passed explicitly.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Html.fromHtml(this)
        } else {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        }
    }

    private fun load() {
        // The placeholders are added to the list itself, so they stay in place until request()
        // assigns a new winnerList.
        if (winnerList.isEmpty()) {
            winnerList.add(
                RankingEntity(
                    nickname = "1시간에 2장씩",
                    rewardText = "티켓을 모아",
                    createDateTime = null
                )
            )
            // isEmpty is set before bindItem runs below, so even the first placeholder already
            // uses the empty-list format.
            isEmpty = true
            winnerList.add(
                RankingEntity(
                    nickname = "꽝 없는 캐시뽑기".inAppPointName,
                    rewardText = "에서 대박을 노려보세요!",
                    createDateTime = null
                )
            )
        } else {
            isEmpty = false
        }

        // The up animator moves the view from 120 px above into place, and the down animator moves
        // it from place to 120 px below. Played in sequence, they show one entry arriving and
        // later leaving.
        val slideUpFlipper = ObjectAnimator.ofFloat(this, "translationY", -120f, 0f)
        val slideDownFlipper = ObjectAnimator.ofFloat(this, "translationY", 0f, 120f)
        //애니메이션 플리퍼 변수
        var flipperNumber = 0
        // flipperNumber is captured by the listener, so each load() starts a fresh counter at 0,
        // independent of earlier sets.
        bindItem(winnerList[flipperNumber])
        //슬라이드링 타입에서 플리퍼 애니메이션
        slideDownFlipper.startDelay = 5000
        slideDownFlipper.duration = 500
        slideDownFlipper.interpolator = LinearInterpolator()
        slideUpFlipper.duration = 500
        slideUpFlipper.interpolator = LinearInterpolator()
        // Listeners are removed before cancel because cancelling ends the old set, and its end
        // callback would otherwise restart it alongside the new one.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
        animatorSet = AnimatorSet()
        animatorSet?.playSequentially(slideUpFlipper, slideDownFlipper)
        // The AnimatorSet duration is applied to each child, so both slides run 200 ms instead of
        // the 500 ms set above. The 5000 ms start delay on the down slide is kept, which holds
        // each entry for about five seconds.
        animatorSet?.duration = 200
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (isRepeatAnimation.not()) {
                    return
                }
                // 다음 항목으로 넘어가고, 마지막이면 처음으로 돌아가 반복
                if (flipperNumber == winnerList.lastIndex) {
                    // After the last index the counter wraps to the start; with 3 entries the
                    // indices run 0, 1, 2, 0.
                    flipperNumber = 0
                } else {
                    flipperNumber += 1
                }
                // The next entry is bound while the view is moved out of place, just before the
                // restarted up slide brings it back in.
                bindItem(winnerList[flipperNumber])
                // Restarting the same set is what forms the loop, and it repeats until
                // isRepeatAnimation is false.
                animation.start()
            }
        })
        animatorSet?.start()
    }

    fun destroy() {
        // The flag is only checked in the next onAnimationEnd, so the cycle already running
        // completes first.
        isRepeatAnimation = false
        clearAnimation()
    }

    fun request() {
        ApiRoulette.getRanking(
                object : IEnvelopeCallback<ResRanking> {
                    override fun onSuccess(success: ResRanking) {
                        try {
                            LogTracer.i { "WinnerRollingView -> ${success.rawValue}" }
                            // Assigning the new list and calling load() resets the index and
                            // rebuilds the animation. An empty ranking list falls back to the
                            // placeholders.
                            winnerList = success.rankingList.toMutableList()
                            load()
                        } catch (e: Exception) {
                            LogTracer.i { "WinnerRollingView -> ranking update error: $e" }
                        }
                    }

                    // On failure, the current list and animation keep running unchanged.
                    override fun onFailure(failure: EnvelopeFailure) {
                    }
                }
            )

    }

}
