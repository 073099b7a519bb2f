/*
 * Contract for fetching a lottery ticket and for drawing one by lottery id.
 */
package com.zenvitec.lottery.domain

import com.zenvitec.lottery.LotteryTicket
import n.b.y

interface LotteryRepository {

    fun getLotteryTicket(): y<LotteryTicket>

    fun draw(lotteryId: Long): y<LotteryTicket>
}
