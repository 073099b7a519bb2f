package kr.co.dorlaro.coviad.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Shows the ad of adView across the whole screen: the player moves to a full-screen PlayerView
 * with the fullscreen controls and end screen, and moves back when the dialog closes. Built again
 * by the fragment manager (rotation, restore), it has no adView and closes at once.
 */
class FullscreenDialog(private val adView: CoviAdPlayerView? = null) :
    DialogFragment() {

    private var fullscreenPlayerView: PlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        if (adView == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        root.setBackgroundColor(Color.BLACK)
        val adView = adView ?: return root
        val playerView = adView.createPlayerView("fullscreen", root, requireContext())
        val endScreen = adView.createFullscreenEndScreen("fullscreen")
        endScreen.visibility = View.GONE
        adView.endScreenViewF = endScreen
        playerView.addView(endScreen)
        playerView.addView(adView.createPlayerLayout("fullscreen"))
        PlayerView.switchTargetView(adView.exoPlayer, adView.playerView, playerView)
        fullscreenPlayerView = playerView
        return root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val adView = adView ?: return
        fullscreenPlayerView?.let { PlayerView.switchTargetView(adView.exoPlayer, it, adView.playerView) }
        fullscreenPlayerView = null
        adView.playButtonF = null
        adView.volumeOnOffButtonF = null
        adView.videoDurationViewF = null
        adView.endScreenViewF = null
        adView.exitFullscreen()
    }
}
