/*
 * Shows a rotating feed of winner rows in a RecyclerView and moves through them on a timer.
 * setWinners replaces the data. When it gets null or an empty list, it falls back to two fixed
 * placeholder rows, and it starts the loop through NoneLeakHandler when no step is pending.
 * startAutoScroll posts one step every scrollLoopInterval milliseconds; each step scrolls the
 * shared layoutManager to currentPosition, advances that index and posts the next step.
 * destroyed() clears every queued step and the context, after which startAutoScroll posts nothing.
 * ItemViewHolder builds each row from string resources, and isEmpty decides whether the
 * placeholder or the winner template is used.
 */
package com.zenrovel.sdk.cashbutton.ui.common.roulette

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item.WinnerEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RankingEntity
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toFeedTime
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowWinnerDisplayBinding
import java.lang.ref.WeakReference

class WinnerDisplayAdapter(
    private var context: Context?,
    private val layoutManager: RecyclerView.LayoutManager,
) : RecyclerView.Adapter<WinnerDisplayAdapter.ItemViewHolder>() {

    /**
     * Milliseconds a smooth scroll takes per inch; makeScroller divides this by screen density, so
     * at 440 dpi one pixel takes about 1.14 ms.
     */
    private val millisPerInch = 500f
    /**
     * Once setWinners gets a non-empty list, this field holds that list itself, not a copy.
     */
    private var winners: MutableList<RankingEntity> = mutableListOf()

    /**
     * Index the next loop step scrolls to; it runs 0, 1, and so on up to the last row, then wraps
     * back to 0.
     */
    private var currentPosition = 0
    private var noneHandler: NoneLeakHandler? = null
    /**
     * True while the placeholder rows are shown; bindView also uses it to pick the placeholder
     * string template.
     */
    private var isEmpty = false

    init {
        setWinners(null)
    }

    private val scrollLoopInterval: Long = 5000

    private fun makeScroller(position: Int): LinearSmoothScroller {
        val scroller: LinearSmoothScroller = object : LinearSmoothScroller(ZenrovelSDK.appContext) {
            // Returns milliseconds per pixel, which sets how fast the scroll toward targetPosition
            // moves.
            override fun calculateSpeedPerPixel(dm: DisplayMetrics): Float {
                return millisPerInch / dm.densityDpi
            }
        }
        scroller.targetPosition = position
        return scroller
    }

    fun destroyed() {
        try {
            // A null token removes every pending callback and message, which stops the scroll
            // loop.
            noneHandler?.removeCallbacksAndMessages(null)
            context = null
            noneHandler = null
        } catch (e: Exception) {
            LogTracer.i { "WinnerDisplayAdapter -> destroyed -> Exception { ${e.message} }" }
        }
    }

    override fun getItemCount(): Int = winners.count()

    fun setWinners(_winners: MutableList<RankingEntity>? = null) {
        // Placeholders are put into a new list only once. The isEmpty guard stops repeated
        // empty calls from adding them again.
        if (_winners.isNullOrEmpty()) {
            if (isEmpty) {
                return
            }
            winners = mutableListOf()
            winners.add(RankingEntity("1시간에 2장씩", "티켓을 모아", null))
            winners.add(RankingEntity(("꽝 없는 캐시뽑기").inAppPointName, "에서 대박을 노려보세요!", null))
            isEmpty = true
        } else {
            isEmpty = false
            winners = _winners
        }

        notifyDataSetChanged()
        // The handler is created only once. Later calls refresh the rows and restart the loop only
        // if it has stopped. After destroyed() clears the handler, the next call starts a new loop.
        if (noneHandler == null) {
            currentPosition = 0
            noneHandler = NoneLeakHandler(context)
            startAutoScroll()
        } else if (noneHandler?.hasMessages(0) == false) {
            currentPosition = 0
            startAutoScroll()
        }
    }

    fun startAutoScroll() {
        // This is also true after destroyed(), so no step is posted once the adapter has been torn
        // down.
        if (context == null) {
            return
        }
        if (noneHandler == null) {
            return
        }
        // With zero or one row there is nothing to cycle. The loop also ends here when a step
        // finds the list has shrunk, and stays stopped until setWinners restarts it.
        if (winners.count() <= 1) {
            return
        }

        noneHandler?.postDelayed({
            // When the index wraps to the first row, the list jumps there at once instead of
            // smooth-scrolling backward across every row.
            if (currentPosition == 0) {
                layoutManager.scrollToPosition(0)
            } else {
                val scroller = makeScroller(currentPosition) // 위에서 정의한 makeScroller() 호출
                layoutManager.startSmoothScroll(scroller)
            }
            val itemCount = winners.count()
            // With three rows the steps go 0 (jump), 1, 2; then 3 > 3 fails, so the index resets
            // to 0.
            currentPosition = if (itemCount > currentPosition + 1) currentPosition + 1 else 0
            startAutoScroll() // 재귀 호출을 통해 자동 스크롤을 무한 반복
        }, scrollLoopInterval)
    }


    @SuppressLint("HandlerLeak")
    inner class NoneLeakHandler(val context: Context?) : Handler(Looper.getMainLooper()) {
        private val weakReference: WeakReference<Context?> = WeakReference(context)
        override fun handleMessage(msg: Message) {
            // Posted runnables are run by Handler directly and never reach handleMessage, which
            // only reads the reference.
            weakReference.get()
        }

        override fun sendMessageAtTime(msg: Message, uptimeMillis: Long): Boolean {
            // postDelayed routes through here, so once the referenced context has been collected,
            // new steps are refused and the loop ends.
            return if (weakReference.get() != null) super.sendMessageAtTime(msg, uptimeMillis) else false
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bindView(winners[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = AvtcbLyListRowWinnerDisplayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowWinnerDisplayBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bindView(entity: RankingEntity) {
            itemBinding.avtCpLrwdlTvTitle.text = run {
                // An empty nickname shows the fixed no-winner text, or "-" when the context is
                // gone.
                if (entity.nickname.isEmpty()) {
                    this@WinnerDisplayAdapter.context?.getString(R.string.zenrovel_string_who_won_null)?.let { text ->
                        text.toHtml
                    } ?: "-"
                } else {
                    // Placeholder rows fill the same two format slots as real winners: nickname
                    // first, then rewardText passed through inAppPointName.
                    val messageId = if (isEmpty) {
                        R.string.zenrovel_string_who_won_null_display
                    } else {
                        R.string.zenrovel_string_who_won_display
                    }
                    this@WinnerDisplayAdapter.context?.getString(messageId)?.let { text ->
                        String.format(text, entity.nickname, (entity.rewardText).inAppPointName).toHtml
                    } ?: "-"
                }
            }
            // Placeholder rows carry no createDateTime, so their time view stays hidden; a dated
            // row with an empty nickname also hides it.
            if (entity.createDateTime != null) {
                itemBinding.avtCpLrwdlTvDatetime.text = entity.createDateTime.toFeedTime()
                itemBinding.avtCpLrwdlTvDatetime.visibility = if (entity.nickname.isEmpty()) View.GONE else View.VISIBLE
            } else {
                itemBinding.avtCpLrwdlTvDatetime.text = ""
                itemBinding.avtCpLrwdlTvDatetime.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Copies nickname, rewardText and createDateTime for each winner and keeps the order; an
         * empty input gives an empty list, which setWinners shows as placeholders.
         */
        fun convertWinnerToRanking(winners: ArrayList<WinnerEntity>): MutableList<RankingEntity> {
            val result = mutableListOf<RankingEntity>()
            winners.forEach { winner ->
                result.add(RankingEntity(winner.nickname, winner.rewardText, winner.createDateTime))
            }
            return result
        }
    }
}
