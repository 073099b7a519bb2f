package ads.companion

import android.view.ViewGroup

/**
 * Where a video ad is shown: the view group its controls go into, the player that plays it and,
 * if the app gives one, the slot for its companion.
 */
class AdDisplayContainer(
    val adContainer: ViewGroup,
    val adPlayer: AdPlayback,
    val companionContainer: CompanionAdSlot?
)
