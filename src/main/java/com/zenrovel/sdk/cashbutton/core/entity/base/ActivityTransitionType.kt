package com.zenrovel.sdk.cashbutton.core.entity.base

import com.zenrovel.sdk.cashbutton.R

/** How an SDK screen animates in and out: the enter and exit animations (0 for none). */
enum class ActivityTransitionType(val value: Pair<Int, Int>) {
    NONE(Pair(0, 0)),
    SLIDE(Pair(R.anim.avtcb_tst_slide_from_right, R.anim.avtcb_tst_slide_to_left)),
    FADE(Pair(android.R.anim.fade_in, android.R.anim.fade_out));
}
