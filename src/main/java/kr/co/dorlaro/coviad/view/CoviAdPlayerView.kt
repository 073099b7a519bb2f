/*
 * Plays one VAST linear ad video with ExoPlayer inside a RelativeLayout, builds all overlay
 * controls in code, and reports playback and tracking events. The caller supplies the ad with
 * setVastAd and, optionally, the play type, listener and playback flag before the view is
 * attached. onAttachedToWindow then builds and prepares a muted player, builds the views, and
 * starts a timer that polls on-screen visibility. It also schedules position-based player messages
 * that send tracking requests through OkHttp. isVisible gates every play path: "atp" starts
 * playback on its own once the view is fully shown, while other types wait for the play button.
 * Completion swaps in a companion end screen with CTA and replay; fullscreen is a dialog fragment
 * plus forced landscape, and detaching cancels messages and releases the player.
 */
package kr.co.dorlaro.coviad.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.video.VideoListener

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

import kr.co.dorlaro.coviad.R
import kr.co.dorlaro.coviad.vast.model.VastAd

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * vastAd is lateinit and is read during attach, so setVastAd must be called before the view joins
 * a window. onResume and onPause only run once some lifecycle owner has this observer added.
 */
class CoviAdPlayerView(context: Context) : RelativeLayout(context), DefaultLifecycleObserver {
    private var fullscreenTimeTextView: TextView? = null
    /**
     * Replaced on every attach by setupPlayerView. appCompatActivity reads its context, so
     * fullscreen and end-screen code needs this to be set first.
     */
    internal lateinit var playerView: PlayerView
    internal lateinit var videoPlayerViewLayout: FrameLayout
    private var skipButton: ImageButton? = null
    private lateinit var playButton: ViewGroup
    private lateinit var pauseButton: ViewGroup
    private lateinit var volumeOnOffButton: ImageButton
    /**
     * The fields ending in F belong to the fullscreen layout. They stay null until
     * createPlayerLayout is called with "fullscreen", so every use of them is null-guarded.
     */
    internal var playButtonF: ViewGroup? = null
    /**
     * Built fresh on each attach by initializePlayer and released in onDetachedFromWindow.
     */
    internal lateinit var exoPlayer: SimpleExoPlayer // ExoPlayer 인스턴스
    internal var volumeOnOffButtonF: ImageButton? = null
    private lateinit var videoDurationView: ViewGroup
    internal var videoDurationViewF: ViewGroup? = null
    private lateinit var videoTimeTextView: TextView
    private lateinit var endScreenView: View
    internal var endScreenViewF: ViewGroup? = null
    internal lateinit var vastAd: VastAd
    private lateinit var coviButton: ImageButton
    /**
     * Copied from the VAST linear duration in whole seconds. It seeds the countdown text and
     * decides whether the sec15 and sec30 messages are scheduled.
     */
    private var videoDurationSeconds = 0
    private var adListener: AdListener? = null
    private var isPlaying = false
    /**
     * Set when the player reaches STATE_ENDED and cleared by replay. Together with adCompleted, it
     * decides whether attach resumes playback or restores the end screen.
     */
    private var isEnded = false
    /**
     * True when checkVisibility finds the view fully on screen, or when it is forced true
     * (playback checks disabled, lifecycle resume, fullscreen "ctp"). playVideo is only reached
     * through paths that test it, except replay.
     */
    private var isVisible = false
    /**
     * Fires checkVisibility on the Timer's own background thread, not on the main thread.
     */
    private var progressTimer: Timer? = null
    private var fullscreenDialog: FullscreenDialog? = null
    private lateinit var videoPlayerListener: Player.EventListener
    private lateinit var videoEventListener: VideoListener
    private var hasSkipButton = false
    private var fixedAspectRatio = false
    private var impressionSent = false
    /**
     * These pixel sizes are all zero until onAttachedToWindow converts them from dp. Views built
     * before that would get zero-sized buttons.
     */
    private var smallMargin = 0
    private var paddingSize = 0
    private var marginSize = 0
    private var tinyMargin = 0
    private var smallIconSize = 0
    private var durationViewSize = 0
    private var largeButtonSize = 0
    private var cornerButtonSize = 0
    private var playOverlaySize = 0
    private var endButtonSize = 0
    private var playButtonSize = 0
    private var ctaSize = 0
    private var attached = false
    /**
     * Captured once at construction. It is not refreshed on rotation, so the vertical on-screen
     * test in checkVisibility keeps the first orientation's height.
     */
    private val screenSize = Point()
    /**
     * Never reset, even by replay, so onVideoStarted fires at most once per view instance.
     * updatePlayState also treats zero as "nothing has played yet".
     */
    private var videoStartedCount = 0
    /**
     * Starts true because initializePlayer zeroes the volume and attach calls mute().
     */
    private var isMuted = true
    private var savedVolume = 0f
    internal lateinit var backButtonF: ImageButton
    private var adCompleted = false
    /**
     * Blocks a second replay for 3 seconds after one starts, which absorbs double taps on the
     * replay overlay.
     */
    private var replayPending = false
    private var currentState = PlaybackState.NONE
    internal var enableCtaButton = false
    /**
     * "atp" plays automatically when the view is visible and the player is ready. Any other value,
     * "ctp" in the checks below, shows the play overlay and waits for a tap.
     */
    private var playType = "atp"
    /**
     * Reposted every 200 ms by updateTimeDisplay itself, which keeps the countdown moving while
     * the player is neither idle nor ended.
     */
    private var progressRunnable: Runnable = Runnable { updateTimeDisplay() }
    internal var useXmlLayout = true
    private var ctaButton: View? = null
    /**
     * Reset by replay so the next playVideo goes through the start branch again. videoStartedCount
     * still keeps onVideoStarted from repeating.
     */
    private var startedPlayback = false
    private var listenersRegistered = false
    private var playerInitialized = false
    private lateinit var fragmentTransaction: FragmentTransaction
    private val httpClient = OkHttpClient()
    private var isFullscreen = false
    /**
     * When false, checkVisibility stops measuring and treats the view as visible. Playback then no
     * longer depends on scroll position.
     */
    private var playbackEnabled = true
    /**
     * When false, tracking events are still counted on the ad but no HTTP request is made.
     */
    private val useNetwork = true
    private val debug_logging = false
    private val debug_playback = false
    private val debug_network = false
    private val debug_enableplay = false
    /**
     * Mirrors the last state reported by the player.
     */
    private var playerState = Player.STATE_IDLE
    /**
     * Limits onReadyToPlay to the first STATE_READY after each attach or error. Both attach and
     * onPlayerError reset it to 0.
     */
    private var playCount = 0
    /**
     * Holds the pending player message for each tracking event. Every key must also exist in
     * vastAd.linear.trackingEvents, because createTrackingMessage dereferences the lookup with !!.
     * An entry returns to null once its request completes or the messages are cleared.
     */
    private var exoPlayerMessageMap: MutableMap<String, PlayerMessage?> = mutableMapOf(
        "start" to null,
        "vimp" to null,
        "sec15" to null,   //  15초 재생
        "sec30" to null,   //  30초 재생
        "qtr1" to null,    //  25% 재생
        "qtr2" to null,    //  50% 재생
        "qtr3" to null,    //  75% 재생
        "qtr4" to null     //  100% 재생
    )

    init {
        initialize(context)
    }

    /**
     * Always sets the volume to 1.0f and ignores savedVolume. It updates the fullscreen icon only
     * when that layout has been built.
     */
    private fun unmute() {
        isMuted = false
        exoPlayer.volume = 1.0f
        val icon = R.drawable.ic_volume_on
        volumeOnOffButton.setImageResource(icon)
        if (volumeOnOffButtonF != null) {
            volumeOnOffButtonF!!.setImageResource(icon)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun requestPortrait() {
        appCompatActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * commitAllowingStateLoss lets this run even after the activity has saved its state, where a
     * plain commit would throw. It then undoes openFullscreen's system-bar and orientation
     * changes.
     */
    fun exitFullscreen() { // 풀스크린 동영상 종료
        val activity = appCompatActivity
        val fragmentManager = activity.supportFragmentManager
        fragmentTransaction = fragmentManager.beginTransaction()
        var prev = fragmentManager.findFragmentByTag("covi_fullscreen")
        if (prev != null) {
            fragmentTransaction.remove(prev)
        }
        fragmentTransaction.commitAllowingStateLoss()
        showSystemUi()
        requestPortrait()
        isFullscreen = false
        pauseButton.visibility = View.GONE
    }

    private fun hideSystemUi() {
        if (debug_logging) println(">>>> hideSystemUi")
        val window = appCompatActivity.window
        val actionBar = appCompatActivity.supportActionBar
        // API 30 and later hide bars through the insets controller. Older versions use the
        // immersive-sticky flags, which let a swipe bring the bars back only briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller = WindowCompat.getInsetsController(window, window.decorView)

            if (controller != null) {
                controller.hide(WindowInsetsCompat.Type.systemBars())
            }
        } else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
        actionBar?.hide()
    }

    /**
     * Runs from init, before any player exists. The listener objects are only built here and are
     * attached later by registerListeners, once initializePlayer has created exoPlayer.
     */
    private fun initialize(context: Context) {
        if (debug_logging) println(">>> init() ")
        val displayMetrics = context.resources.displayMetrics
        screenSize.x = displayMetrics.widthPixels
        screenSize.y = displayMetrics.heightPixels
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        videoStartedCount = 0
        isEnded = false
        impressionSent = false

        videoPlayerListener = object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                if (debug_playback) println(">>>>>    onPlaybackStateChanged = $playbackState")
                // Each state change restarts the countdown loop. That loop keeps reposting itself
                // only while the player is neither idle nor ended.
                updateTimeDisplay()
                playerState = playbackState

                when (playbackState) {
                    Player.STATE_READY -> {
                        // playCount turns repeated READY transitions, for example after buffering
                        // or a seek, into a single onReadyToPlay per attach.
                        if (playCount == 0) {
                            adListener?.onReadyToPlay()
                            playCount++
                        }
                        // 자동재생이고, 화면에 보이는 상태면 재생 버튼 숨김
                        if (playType == "atp" && playbackEnabled) {
                            playButton.visibility = View.GONE
                            playButtonF?.visibility = View.GONE
                        }
                    }
                    // Reaching the end stops visibility polling for good, until replay restarts
                    // the timer.
                    Player.STATE_ENDED -> {
                        isEnded = true
                        adCompleted = true
                        showEndScreen()
                        stopProgressTimer()
                        adListener?.onVideoEnded()
                    }
                }
            }

            override fun onIsPlayingChanged(playing: Boolean) {
                super.onIsPlayingChanged(playing)
                isPlaying = playing
                if (debug_playback) println(">>>>>    isPlaying = $playing")
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                currentState = PlaybackState.ERROR
                adListener?.onError()
                // Resetting playCount means a later recovery to READY reports onReadyToPlay again.
                playCount = 0
                if (debug_playback) println(">>>>>    onPlayerError = $error")
            }
        }
        videoEventListener = object : VideoListener {
            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                if (debug_playback) println(">>>>>    onRenderedFirstFrame()")
                // The impression goes out on the first rendered frame only if the view is visible
                // at that moment. Otherwise the "start" tracking message sends it at 10 ms.
                if (isVisible && !impressionSent) {
                    sendImpression()
                }
            }
        }
    }

    private fun registerListeners() {
        // The guard stops the same listener objects from being added twice when attach runs again
        // without a matching unregister.
        if (!listenersRegistered) {
            exoPlayer.addListener(videoPlayerListener)
            exoPlayer.addVideoListener(videoEventListener)
            listenersRegistered = true
        }
    }

    /**
     * Remembers the current volume before silencing, unlike mute(). Only the normal-view icon is
     * updated, and it uses a different drawable from mute().
     */
    fun muteAndSaveVolume() {
        isMuted = true
        savedVolume = exoPlayer.volume
        exoPlayer.volume = 0.0f
        volumeOnOffButton.setImageResource(R.drawable.ic_volume_mute)
    }

    private val appCompatActivity: AppCompatActivity
        /**
         * Resolves the hosting activity from playerView's context, using the base context when a
         * wrapper holds the activity. Any other context type fails the cast and throws
         * ClassCastException.
         */
        private get() {
            val playerViewContext = playerView.context
            val wrapper = playerViewContext as ContextWrapper
            if (wrapper.baseContext is AppCompatActivity) {
                return wrapper.baseContext as AppCompatActivity
            }
            return playerViewContext as AppCompatActivity
        }

    private fun requestLandscape() {
        val activity = appCompatActivity
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun unregisterListeners() {
        exoPlayer.removeListener(videoPlayerListener)
        exoPlayer.removeVideoListener(videoEventListener)
        listenersRegistered = false
    }

    fun isPlayingNow(): Boolean {
        return isPlaying
    }

    /**
     * Only the first call after each detach builds a player. The media is prepared but not
     * started, and the volume is saved and then zeroed so the ad begins silent.
     */
    private fun initializePlayer() {
        if (playerInitialized) {
            return
        }

        exoPlayer = SimpleExoPlayer.Builder(context).build()

        var mediaUrl = vastAd.linear.mediaFile.url
        videoDurationSeconds = vastAd.linear.duration
        val uri = Uri.parse(mediaUrl)

        val mediaSource = createMediaSource(uri)
        exoPlayer.prepare(mediaSource)
        savedVolume = exoPlayer.volume
        exoPlayer.volume = 0.0f
        playerInitialized = true
    }

    private fun setupPlayerView() {
        val endScreenUrl = vastAd.companionAd.imageUrl
        // Each attach builds the player views anew, so the last attach's are removed first.
        removeAllViews()
        playerView = createPlayerView("normal", this, context)
        // A blank companion imageUrl selects the layout that loads fallbackImageUrl and adds a
        // replay overlay. Otherwise the plain companion image is used.
        endScreenView = if (endScreenUrl.isBlank()) createFullscreenEndScreen("normal") else createNormalEndScreen("normal")
        endScreenView.setVisibility(View.GONE)
        // The end screen is added before the control layout, so the controls draw above it, and it
        // starts hidden until playback ends.
        playerView.addView(endScreenView)
        playerView.addView(createPlayerLayout("normal"))
    }

    /**
     * Runs on the Timer thread every 300 ms. It only measures here; every view and player change
     * is posted to the main looper below.
     */
    private fun checkVisibility() {
        if (!playbackEnabled) {
            isVisible = true
            return
        }

        val location = getScreenLocation(this@CoviAdPlayerView)
        val drawingRect = Rect()
        getGlobalVisibleRect(drawingRect)
        drawingRect.top = location.y
        drawingRect.left = location.x
        // Vertical on-screen test. With top = -100 and height = 400, the check -100 + 400 >= 0
        // passes, so some part is still on screen.
        val isPlayerVisible = drawingRect.top + height >= 0 && drawingRect.top <= screenSize.y
        var surface = width * height
        // An unmeasured view has zero area, and 1 is used instead to avoid dividing by zero.
        if (surface == 0) {
            surface = 1
        }
        val visibleRect = Rect()
        getLocalVisibleRect(visibleRect)
        // Integer division makes this 100 only when the visible area equals the whole view. For a
        // 1000x500 view with 1000x499 visible, 499000 / 500000 is 0, so "fully visible" means
        // every pixel.
        val visibleAreaPercentage = visibleRect.width() * visibleRect.height() / surface * 100
        val percentageShown = drawingRect.width() * drawingRect.height() / surface
        val percentageShownFull = visibleAreaPercentage >= 100 && isPlayerVisible
        getDrawingRect(Rect())

        // 화면에 완전히 보이는지 여부가 바뀌었을 때만 처리
        if (percentageShownFull != isVisible) {
            isVisible = percentageShownFull
            Handler(Looper.getMainLooper()).post {
                // The player's state is read on the main thread at run time, and isVisible is also
                // read at run time, so the branch follows the latest value.
                val currentPlayerState = exoPlayer.playbackState
                if (isVisible) { // 현재 VISIBLE 된 상태이면
                    when (currentPlayerState) {
                        // Resetting isVisible while idle or buffering makes the next tick see a
                        // change again, so playback is retried every 300 ms until the player is
                        // READY.
                        Player.STATE_IDLE -> {
                            isVisible = false
                        }
                        Player.STATE_BUFFERING -> {
                            isVisible = false
                        }
                        Player.STATE_READY -> {
                            pauseButton.setVisibility(View.GONE)
                            if (playType == "atp") {
                                playVideo()
                            } else {
                                playButton.setVisibility(View.VISIBLE)
                            }
                        }
                        Player.STATE_ENDED -> {
                            playButton.setVisibility(View.GONE)
                            playButtonF?.setVisibility(View.GONE)
                            pauseButton.setVisibility(View.GONE)
                            isVisible = false
                        }
                    }
                } else { // 현재 VISIBLE 안 된 상태면
                    if (isFullscreen == true) {
                        pauseButton.setVisibility(View.GONE)
                    } else { // 일반 뷰에서 화면 밖으로 나가면
                        // Leaving the screen in the normal view pauses only if the ad is actually
                        // playing. The pause overlay is shown so the user can resume.
                        if (isPlaying == true) { // 현재 재생중 이면
                            currentState = PlaybackState.PAUSE
                            pausePlayback()
                            playButton.setVisibility(View.GONE)
                            playButtonF?.setVisibility(View.GONE)
                            pauseButton.setVisibility(View.VISIBLE)
                        }
                    }
                }
            }
        }

        // In fullscreen "ctp", isVisible is forced true after the measurement, so the fullscreen
        // play button can still start playback even though this view is covered.
        if (isFullscreen == true) {
            if (playType == "ctp") {
                isVisible = true
            }
            return
        }
    }

    private fun dismissFullscreenDialog() {
        fullscreenDialog?.dismiss()
    }

    private fun openPrivacyPolicy() {
        val policyUrl = "https://ads.example/info/privacy.html"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl))
        // Opens the fixed privacy page in whatever app handles ACTION_VIEW for it.
        ContextCompat.startActivity(context, intent, null)
    }

    private fun openLandingPage() {
        // The CTA button is only added when enableCtaButton is true, and this second check also
        // covers calls made any other way.
        if (!enableCtaButton) return  // CTA 버튼이 비활성화 상태면 동작 방지
        adListener?.onLanding()

        // 1. 서버에 Tracking 보내기
        val landingUrl = vastAd.linear.videoClicks.clickThrough
        val landingTrackingUrl = vastAd.linear.videoClicks.clickTracking

        val req = Request.Builder()
            .url(landingTrackingUrl)
            .build()

        // Fire-and-forget click tracking. Both callbacks ignore the outcome, and the browser or
        // deep link opens without waiting for the request.
        httpClient.newCall(req).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) {}
        })

        // 2. Landing 브라우저 / 딥 링크 이동
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl))
        ContextCompat.startActivity(context, intent, null)
    }

    private fun onFullscreenClick() {
        // 풀스크린으로 열기
        openFullscreen()
    }

    /**
     * The listener hears onPause before playback stops, and on every call, even if the player was
     * already paused.
     */
    private fun pausePlayback() {
        adListener?.onPause()
        exoPlayer.playWhenReady = false
    }

    private fun getScreenLocation(view: View): Point {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Point(location[0], location[1])
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (debug_logging) println(">>> LifecycleOwner onResume() ")

        // Lifecycle resume passes straight to resumeForLifecycle, which ignores it while detached.
        resumeForLifecycle()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (debug_logging) println(">>> LifecycleOwner onPause() ")

        pauseForLifecycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (debug_logging) println(">>> onAttachedToWindow() ")
        // Order matters below. Sizes come first because the view builders use them, and the player
        // must exist before setupPlayerView binds it. enableCtaButton must be known before the
        // layouts are built, and mute() needs volumeOnOffButton, which setupPlayerView creates.
        attached = true

        // 화면 밀도
        smallMargin = dpToPx(4)
        paddingSize = dpToPx(6)
        marginSize = dpToPx(8)
        tinyMargin = dpToPx(12)
        smallIconSize = dpToPx(24)
        durationViewSize = dpToPx(34)
        largeButtonSize = dpToPx(38)
        cornerButtonSize = dpToPx(42)
        playOverlaySize = dpToPx(45)
        endButtonSize = dpToPx(72)
        playButtonSize = dpToPx(96)
        ctaSize = dpToPx(120)

        playCount = 0

        initializePlayer()
        registerListeners()

        // 랜딩 URL과 랜딩 트래킹 URL이 모두 있으면 enableCtaButton을 true로 설정
        val landingUrl = vastAd.linear.videoClicks.clickThrough
        val landingTrackingUrl = vastAd.linear.videoClicks.clickTracking
        // The CTA is offered only when both the landing URL and its tracking URL are present. A
        // blank value in either one hides it.
        enableCtaButton = landingUrl.isNotBlank() && landingTrackingUrl.isNotBlank()

        setupPlayerView()
        mute()

        // A new dialog is created on each attach around this view, and detach drops it.
        fullscreenDialog = FullscreenDialog(this)

        if (!isEnded && !adCompleted) {
            // 광고가 플레이 중이면
            startProgressTimer()
            // Old entries point at the released player, so they are dropped before new messages
            // are scheduled on the new one. Any event whose sendCount is already above 0 on vastAd
            // still gets a message, but it sends nothing.
            clearTrackingMessages()
            scheduleTrackingMessages()
            // Autoplay fires here only if isVisible survived from before the detach. Otherwise the
            // visibility timer starts playback once the view is fully shown.
            if (playType == "atp" && isVisible) {
                playVideo()
            }
        } else {
            // 광고가 다 재생 완료 되었으면 마지막 화면으로 복귀
            val endScreenUrl = vastAd.companionAd.imageUrl
            if (endScreenUrl.isNotBlank()) {
                // Only the listeners are removed here; listenersRegistered stays true.
                exoPlayer.removeListener(videoPlayerListener)
                exoPlayer.removeVideoListener(videoEventListener)
            }
            playButton.setVisibility(View.GONE)
            pausePlayback()
            showEndScreen()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        stopProgressTimer()
        unregisterListeners()
        releaseTrackingMessages()
        // Timer, listeners and tracking messages are torn down before the player is released.
        // Clearing playerInitialized makes the next attach build a new player.
        exoPlayer.release()
        playerInitialized = false
        fullscreenDialog = null
        if (debug_logging) println(">>> onDetachedFromWindow()")
    }

    /**
     * Only "ctp" reacts to rotation, and it always pauses. Portrait shows the normal play button
     * and hides the fullscreen one. Landscape shows the fullscreen one.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (playType == "ctp") {
                pausePlayback()
                pauseButton.visibility = View.GONE
                playButton.visibility = View.VISIBLE
                playButtonF?.visibility = View.GONE
            }
        } else {
            if (playType == "ctp") {
                pausePlayback()
                playButtonF?.visibility = View.VISIBLE
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The height comes from the media aspect ratio. With a width of 1080 and 1920x1080 media,
        // 1080 / 1920 * 1080 gives 607. A media width of 0 gives infinity, which toInt() turns
        // into Int.MAX_VALUE. The new layoutParams height applies on the next layout pass, not to
        // this measurement.
        if (fixedAspectRatio) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val ratioWidth = vastAd.linear.mediaFile.width
            val ratioHeight = vastAd.linear.mediaFile.height
            val height = (width.toFloat() / ratioWidth * ratioHeight).toInt()

            layoutParams.height = height
        }
    }

    /**
     * Resumes only when visible and, unlike playVideo, leaves currentState unchanged. The
     * listener's onResume is called directly here.
     */
    private fun resumeVideo() {
        // 동영상 재생
        if (isVisible) {
            exoPlayer.playWhenReady = true // 플레이어 재생
            adListener?.onResume()
            pauseButton.visibility = View.GONE
        }
    }

    private fun startProgressTimer() {
        progressTimer = null
        progressTimer = Timer()
        // The first visibility check runs after 200 ms, then every 300 ms until stopProgressTimer
        // cancels it.
        progressTimer!!.schedule(object : TimerTask() {
            override fun run() {
                checkVisibility()
            }
        }, 200, 300)
    }

    private fun scheduleTrackingMessages() {
        exoPlayerMessageMap.put("start", createTrackingMessage("start"))
        exoPlayerMessageMap.put("vimp", createTrackingMessage("vimp"))
        // Time-based events are scheduled only when the ad is long enough. A 20-second ad gets
        // sec15 but not sec30.
        if (videoDurationSeconds >= 15) exoPlayerMessageMap.put("sec15", createTrackingMessage("sec15"))
        if (videoDurationSeconds >= 30) exoPlayerMessageMap.put("sec30", createTrackingMessage("sec30"))
        exoPlayerMessageMap.put("qtr1", createTrackingMessage("qtr1"))
        exoPlayerMessageMap.put("qtr2", createTrackingMessage("qtr2"))
        exoPlayerMessageMap.put("qtr3", createTrackingMessage("qtr3"))
        exoPlayerMessageMap.put("qtr4", createTrackingMessage("qtr4"))
    }

    /**
     * The ad must carry an "imp" tracking entry, otherwise the !! throws. sendCount lives on the
     * ad object, so once it is above 0, later calls on this view send nothing.
     */
    private fun sendImpression() {
        val impressionData = vastAd.linear.trackingEvents["imp"]
        val url = impressionData!!.url
        val triggerTimeSeconds = impressionData.offset
        val triggerTimeMS = (triggerTimeSeconds * 1000).toLong()
        val callCount = impressionData.sendCount

        if (callCount == 0) {
            impressionData.sendCount = callCount + 1
            // impressionSent is set before the request goes out. A failed request is not retried.
            impressionSent = true

            if (!useNetwork) {
                if (debug_network) {
                    Log.i("AdNetwork", ">>> 로그 전송 event = " + "imp")
                }
                return
            }

            val request = Request.Builder()
                .url(url)
                .build()

            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {}
                override fun onResponse(call: Call, response: Response) {
                    if (debug_network) Log.i("AdNetwork", ">>> 로그 전송 event = " + "imp" + ", positionMS = " + triggerTimeMS)
                }
            })
        }
    }

    fun isPlayerReady(): Boolean {
        return playerState == Player.STATE_READY
    }

    private fun stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer!!.cancel()
            progressTimer = null
        }
    }

    fun refreshPlayState() {
        updatePlayState()
    }

    /**
     * Resume is ignored while detached. Fullscreen needs the immersive bars applied again after
     * the activity comes back. Visibility is assumed here without measuring, and the next timer
     * tick measures it again.
     */
    private fun resumeForLifecycle() {
        if (!attached) return

        if (isFullscreen) hideSystemUi()

        if (isEnded) return

        isVisible = true

        showPlayState()
    }

    /**
     * Hides the pause overlay, then either autoplays or shows the play button, depending on play
     * type.
     */
    private fun showPlayState() {
        pauseButton.visibility = View.GONE
        if (isVisible) {
            if (playType == "atp") {
                playVideo()
            } else {
                playButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns null for an empty URL, so no message is scheduled. Otherwise the message fires at
     * the tracking offset converted to milliseconds, so an offset of 7.5 fires at 7500 ms.
     */
    private fun createTrackingMessage(event: String): PlayerMessage? {
        val tracking = vastAd.linear.trackingEvents[event]
        val url = tracking!!.url
        val triggerSeconds = tracking.offset
        var positionMS = (triggerSeconds * 1000).toLong()  // 원래는 트래킹 시간이지만, 시작은 10ms 설정
        var count = tracking.sendCount
        val firstMS: Long = 10

        if (event == "start") positionMS = firstMS

        if (url == "") return null

        // count is captured when the message is built. If the event was already sent, for example
        // before a re-attach, the message still fires but sends nothing.
        return exoPlayer.createMessage { _, _ ->
            if (count == 0) {
                tracking.sendCount++
                ++count
                if (event == "start") {
                    // The "start" message sends the impression if the first rendered frame didn't.
                    if (!impressionSent) sendImpression()
                }

                if (!useNetwork) {
                    if (debug_network) Log.i("AdNetwork", ">>> 로그 전송 event = $event")
                    return@createMessage
                }

                val request = Request.Builder()
                    .url(url)
                    .build()

                httpClient.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // Both outcomes clear the map entry, so a failed request is not retried.
                        // These callbacks run on an OkHttp thread.
                        exoPlayerMessageMap.put(event, null)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        exoPlayerMessageMap.put(event, null)
                        if (debug_network) Log.i("AdNetwork", ">>> 로그 전송 event = " + event + ", positionMS = " + positionMS)
                    }
                })
            }
        }.setHandler(Handler(Looper.getMainLooper())).setPosition(positionMS).setDeleteAfterDelivery(true).send()
    }

    private fun createMediaSource(uri: Uri): MediaSource {
        // Treats the media file as one progressive HTTP stream and sends the app's package name as
        // the user agent.
        var dataSourceFactory: DefaultHttpDataSourceFactory = DefaultHttpDataSourceFactory(
            context.packageName
        )
        val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        return mediaSource
    }

    /**
     * Cancels pending messages so they can't fire on a player that is about to be released, then
     * clears their entries.
     */
    private fun releaseTrackingMessages() {
        for (event in exoPlayerMessageMap.keys) {
            val trackingMessage = exoPlayerMessageMap[event]
            trackingMessage?.cancel()
            exoPlayerMessageMap.put(event, null)
        }
    }

    /**
     * Drops references without cancelling. It is used where the messages are already released, or
     * when they are about to be replaced on replay.
     */
    private fun clearTrackingMessages() {
        for (event in exoPlayerMessageMap.keys) {
            exoPlayerMessageMap.put(event, null)
        }
    }

    fun createNormalEndScreen(type: String): ViewGroup {
        val endLayout = FrameLayout(context)
        endLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val endImage = ImageView(context)
        endImage.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        endImage.scaleType = ScaleType.FIT_XY
        try {
            // Reading appCompatActivity throws if the host is not an activity. The catch then
            // skips the image load and leaves an empty end screen.
            appCompatActivity
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                val endScreenImage: String = vastAd.companionAd.imageUrl
                // Glide loads the companion image asynchronously into the FIT_XY image, which
                // stretches it to fill the player.
                Glide.with(context).load(endScreenImage).into(endImage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        endLayout.addView(endImage)
        if (enableCtaButton) endLayout.addView(createCtaButton())
        return endLayout
    }

    fun createFullscreenEndScreen(type: String): ViewGroup {
        val endLayout = FrameLayout(context)
        endLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val endImage = ImageView(context)
        endImage.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        endImage.scaleType = ScaleType.FIT_XY
        try {
            appCompatActivity

            val handler = Handler(Looper.getMainLooper())

            handler.post {
                // This variant loads fallbackImageUrl. It is chosen only when the companion
                // imageUrl is blank.
                val endScreenImage: String = vastAd.companionAd.fallbackImageUrl
                Glide.with(context).load(endScreenImage).into(endImage)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        endLayout.addView(endImage)
        // The replay overlay sits above the image and below the CTA.
        endLayout.addView(createReplayOverlay(type))
        if (enableCtaButton) endLayout.addView(createCtaButton(type))
        return endLayout
    }

    private fun replay() {
        // Returns at once during the 3-second cooldown, which the TimerTask clears on a background
        // thread.
        if (replayPending) return

        replayPending = true
        Timer().schedule(object : TimerTask() {
            override fun run() {
                replayPending = false
            }
        }, 3000)
        adListener?.onReplay()
        // Reset state
        startedPlayback = false
        impressionSent = false

        // Reset ad
        vastAd.reset()

        // Tracking messages are rescheduled on the same player before the seek, so the quartile
        // and time events can fire again during the new run.
        clearTrackingMessages()
        scheduleTrackingMessages()

        // Replay
        exoPlayer.seekTo(0)
        playVideo()
        // adCompleted stays true after replay, so onPlayRequested keeps using its ended branch.
        isEnded = false

        // Show controls
        startProgressTimer()
        showControls()
    }

    /**
     * Chooses the reported state. The first call after a reset gives STARTED. A call from PAUSE or
     * ERROR gives RESUME and calls onResume. A call from STARTED or RESUME only sets
     * playWhenReady.
     */
    private fun playVideo() {
        if (debug_playback) println(">>>>>    playVideo()")
        exoPlayer.playWhenReady = true
        if (!startedPlayback) {
            startedPlayback = true
            if (videoStartedCount == 0) {
                videoStartedCount++
                adListener?.onVideoStarted()
            }
            currentState = PlaybackState.STARTED
        } else if (currentState == PlaybackState.PAUSE || currentState == PlaybackState.ERROR) {
            currentState = PlaybackState.RESUME
            adListener?.onResume()
        }
    }

    /**
     * mute() and unmute() set isMuted again themselves, so the flag and the icon stay in step.
     */
    private fun toggleMute() {
        isMuted = !isMuted
        if (isMuted) mute() else unmute()
    }

    fun createCtaButton(type: String = "common"): android.widget.Button {
        val button: android.widget.Button = android.widget.Button(context)
        val txt = vastAd.companionAd.ctaText
        // A blank ctaText falls back to a fixed default label.
        button.text = if (txt.isBlank()) "더 알아보기" else txt
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        button.setTextColor(Color.WHITE)
        button.setBackgroundColor(Color.BLACK)
        // The drawable replaces the black background set on the line above.
        button.setBackground(ContextCompat.getDrawable(button.getContext(), R.drawable.bg_cta_button))
        button.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
        val layoutParams = FrameLayout.LayoutParams(dpToPx(80), dpToPx(32))
        layoutParams.bottomMargin = this.marginSize
        layoutParams.leftMargin = this.marginSize
        layoutParams.rightMargin = this.marginSize
        layoutParams.topMargin = this.marginSize
        layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        button.setLayoutParams(layoutParams)
        // Clicks go through openLandingPage, which checks enableCtaButton again.
        button.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                openLandingPage()
            }
        })
        return button
    }

    fun createVolumeButton(type: String): ImageButton {
        val button = ImageButton(context)

        // The icon reflects isMuted at the time the button is built. Later changes go through mute
        // and unmute.
        if (isMuted) {
            button.setImageResource(R.drawable.ic_volume_off)
        } else {
            button.setImageResource(R.drawable.ic_volume_on)
        }

        button.scaleType = ScaleType.CENTER_INSIDE
        button.setBackgroundColor(Color.TRANSPARENT)
        button.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)

        val params = FrameLayout.LayoutParams(
            largeButtonSize,
            largeButtonSize
        ).apply {
            bottomMargin = marginSize
            leftMargin = marginSize
            rightMargin = marginSize
            topMargin = marginSize
            gravity = Gravity.BOTTOM or Gravity.LEFT
        }

        button.layoutParams = params

        button.setOnClickListener {
            toggleMute() // 음소거 설정 이벤트
        }

        return button
    }

    fun createBackButton(type: String): ImageButton {
        val button = ImageButton(context)
        button.setImageResource(R.drawable.ic_back)
        button.scaleType = ScaleType.CENTER_INSIDE
        button.setBackgroundColor(Color.TRANSPARENT)
        button.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)

        val layoutParams = FrameLayout.LayoutParams(largeButtonSize, largeButtonSize)

        layoutParams.bottomMargin = marginSize
        layoutParams.leftMargin = marginSize
        layoutParams.rightMargin = marginSize
        layoutParams.topMargin = marginSize
        layoutParams.gravity = Gravity.TOP or Gravity.LEFT

        button.layoutParams = layoutParams
        // Only the dialog is closed here. Restoring the orientation and system bars is left to
        // exitFullscreen.
        button.setOnClickListener { dismissFullscreenDialog() } // 비디오 풀스크린 닫기

        return button
    }

    private fun createReplayOverlay(type: String): ViewGroup {
        val overlay = RelativeLayout(context)
        val params = FrameLayout.LayoutParams(playButtonSize, playButtonSize)

        params.gravity = Gravity.CENTER
        overlay.layoutParams = params
        val overlayBg = ImageView(context)
        overlayBg.setImageResource(R.drawable.bg_overlay)
        // The overlay image is tinted black at half opacity so the icon stays readable on any
        // video frame.
        overlayBg.setColorFilter(Color.parseColor("#ff000000"))
        overlayBg.alpha = 0.5f
        overlay.addView(overlayBg)
        val replayButton = ImageButton(context)
        replayButton.setImageResource(R.drawable.ic_replay)
        replayButton.scaleType = ScaleType.CENTER_INSIDE
        replayButton.setBackgroundColor(Color.TRANSPARENT)

        val replayParams = FrameLayout.LayoutParams(playButtonSize, playButtonSize).apply {
            gravity = Gravity.CENTER
        }

        replayButton.layoutParams = replayParams
        replayButton.setOnClickListener {
            replay()
        }
        overlay.addView(replayButton)
        return overlay
    }

    /**
     * Besides returning the layout, this assigns the lateinit control fields that mute,
     * showEndScreen and updatePlayState rely on. The "normal" call must therefore happen before
     * any of those run. Children added later draw on top.
     */
    fun createPlayerLayout(type: String): FrameLayout {

        val layout = FrameLayout(context)
        val params: LayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        layout.setLayoutParams(params)


        if (type == "normal") {  // 일반뷰
            // The play overlay starts visible. The READY handler hides it in "atp" when playback
            // is enabled.
            playButton = createPlayOverlay("common")       // 1. 재생버튼
            layout.addView(playButton)

            pauseButton = createPauseOverlay("common")    //  1.1 일시정지 버튼
            pauseButton.visibility = GONE
            layout.addView(pauseButton)

            volumeOnOffButton = createVolumeButton("common") // 볼륨버튼
            layout.addView(volumeOnOffButton)

            if (hasSkipButton) {                        // 스킵버튼
                skipButton = createSkipButton("normal")
                layout.addView(skipButton)
            }

            videoDurationView = createDurationView("normal")            // 재생시간
            layout.addView(videoDurationView)

            coviButton = createLogoButton("common")        // 로고
            layout.addView(coviButton)

            // The normal CTA starts hidden. updateTimeDisplay shows it once playback passes 3
            // seconds.
            if (enableCtaButton) {
                ctaButton = createCtaButton()
                ctaButton!!.setVisibility(GONE)
                layout.addView(ctaButton)
            }

        } else if (type == "fullscreen") {       // 풀스크린
            playButtonF = createPlayOverlay("common")
            // The fullscreen play overlay is hidden only when the player is READY and already
            // playing at build time.
            if (exoPlayer.playbackState == Player.STATE_READY) {
                if (isPlaying) {
                    playButtonF?.visibility = View.GONE
                }
            }
            layout.addView(playButtonF)


            volumeOnOffButtonF = createVolumeButton("common")
            layout.addView(volumeOnOffButtonF)

            backButtonF = createBackButton("fullscreen")
            layout.addView(backButtonF)

            videoDurationViewF = createDurationView("fullscreen")         // 재생시간
            layout.addView(videoDurationViewF)

            // The fullscreen CTA is visible at once and is not kept in ctaButton, so the 3-second
            // reveal doesn't apply to it.
            if (enableCtaButton) {
                layout.addView(createCtaButton())
            }
        }
        return layout
    }

    private fun updatePlayState() {
        // Does nothing until playback has started once. After that it always records PAUSE, so the
        // next playVideo reports onResume. The player itself is paused only while buffering or
        // ready.
        if (videoStartedCount == 0) return
        currentState = PlaybackState.PAUSE
        pauseButton.setVisibility(View.GONE)

        val state = exoPlayer.playbackState
        if (state == Player.STATE_BUFFERING || state == Player.STATE_READY) {
            this.pausePlayback()
            this.pauseButton.setVisibility(View.VISIBLE)
            this.playButton.setVisibility(View.GONE)
        }
    }

    private fun pauseForLifecycle() {
        if (!attached) return

        // Mutes even after the ad has ended, saving the current volume first.
        muteAndSaveVolume()
        if (isEnded) return
        updatePlayState()
    }

    /**
     * A public request to play. While the ad is unfinished, it plays only if the player is READY
     * and the view is visible, and otherwise does nothing. After the end the player is usually
     * ENDED, so the request becomes a replay.
     */
    fun onPlayRequested() {
        if (!this.playbackEnabled) this.isVisible = true

        if (!this.isEnded && !this.adCompleted) {
            if (this.isPlayerReady()) this.playIfEnabled()
        } else {
            if (this.isPlayerReady()) this.playIfEnabled() else this.replay()
        }
    }

    private fun playIfEnabled() {
        if (debug_enableplay) {
            println(">>> enablePlay = $isVisible")
        }
        // All visible play paths go through this check, so a tap on a view that isn't fully
        // visible does nothing.
        if (isVisible) {
            playVideo()
            playButton.setVisibility(View.GONE)
            playButtonF?.setVisibility(View.GONE)
            pauseButton.setVisibility(View.GONE)
        }
    }

    fun createPlayOverlay(type: String): ViewGroup {
        val overlay: RelativeLayout = RelativeLayout(context)
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            playButtonSize, playButtonSize
        )
        params.gravity = Gravity.CENTER
        overlay.setLayoutParams(params)

        val overlayBg: ImageView = ImageView(getContext())
        overlayBg.setImageResource(R.drawable.bg_overlay)
        overlayBg.setColorFilter(Color.parseColor("#ff000000"))
        overlayBg.alpha = 0.5f


        overlay.addView(overlayBg)

        val playButton: ImageButton = ImageButton(getContext())
        playButton.setImageResource(R.drawable.ic_play)
        playButton.scaleType = ScaleType.CENTER_INSIDE
        playButton.setBackgroundColor(Color.TRANSPARENT)

        val layoutParams = FrameLayout.LayoutParams(
            playButtonSize, playButtonSize
        )
        layoutParams.gravity = Gravity.CENTER
        playButton.setLayoutParams(layoutParams)
        playButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The play overlay starts or resumes through the visibility-checked path.
                playIfEnabled()
            }
        })
        overlay.addView(playButton)

        return overlay
    }

    private fun createPauseOverlay(type: String): ViewGroup {
        val overlay = RelativeLayout(context)
        val params = FrameLayout.LayoutParams(playButtonSize, playButtonSize)

        params.gravity = Gravity.CENTER
        overlay.layoutParams = params
        val overlayBg = ImageView(context)
        overlayBg.setImageResource(R.drawable.bg_overlay)
        overlayBg.setColorFilter(Color.parseColor("#ff000000"))
        overlayBg.alpha = 0.5f
        overlay.addView(overlayBg)
        val playButton = ImageButton(context)
        playButton.setImageResource(R.drawable.ic_resume)
        playButton.scaleType = ScaleType.CENTER_INSIDE
        playButton.setBackgroundColor(Color.TRANSPARENT)

        val playParams = FrameLayout.LayoutParams(playButtonSize, playButtonSize).apply {
            gravity = Gravity.CENTER
        }
        playButton.layoutParams = playParams
        playButton.setOnClickListener {
            // The pause overlay resumes through resumeVideo, which leaves currentState unchanged.
            resumeVideo() // 동영상 재생
        }
        overlay.addView(playButton)


        return overlay
    }

    fun setSkipEnabled(enabled: Boolean) {
        hasSkipButton = enabled
        hasSkipButton = false
    }

    /**
     * Takes effect on the next visibility tick.
     */
    fun setPlaybackEnabled(enabled: Boolean) {
        playbackEnabled = enabled
    }

    fun createDurationView(type: String): RelativeLayout {
        val durationView = RelativeLayout(context)
        val layoutParams = FrameLayout.LayoutParams(durationViewSize, durationViewSize)
        // The countdown sits top-left in the normal view and top-right in fullscreen, where the
        // logo is absent.
        if (type == "normal") {        // 일반뷰
            layoutParams.gravity = Gravity.TOP or Gravity.LEFT
        }
        else if (type == "fullscreen") {        // 풀스크린뷰
            layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
        }
        layoutParams.bottomMargin = marginSize
        layoutParams.leftMargin = marginSize
        layoutParams.rightMargin = marginSize
        layoutParams.topMargin = marginSize

        durationView.layoutParams = layoutParams
        val durationBg = ImageView(durationView.context)
        durationBg.setImageResource(R.drawable.bg_overlay)
        durationBg.setColorFilter(Color.parseColor("#ff000000"))
        durationBg.alpha = 0.5f
        durationView.addView(durationBg)
        val time: TextView
        time = TextView(durationView.context)
        time.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        time.text = videoDurationSeconds.toString()
        // The pixel value of 4 dp is used as the text size in sp. At density 3 that gives 12, so
        // 12 sp.
        time.textSize = smallMargin.toFloat()
        time.gravity = Gravity.CENTER
        time.setTextColor(Color.WHITE)
        durationView.addView(time)
        // The TextView is kept so updateTimeDisplay can rewrite it. The normal one must exist
        // before the first state change triggers that method.
        if (type == "normal") {         // 일반뷰
            videoTimeTextView = time
        }
        else if (type == "fullscreen") {        // 풀스크린뷰
            fullscreenTimeTextView = time
        }
        return durationView
    }

    fun createPlayerView(type: String, playerLayout: ViewGroup, context: Context): PlayerView {
        val playerView: PlayerView
        // With the XML layout, the inflated wrapper is added to the parent and the PlayerView is
        // found inside it. Otherwise a bare PlayerView is added.
        if (useXmlLayout) {
            val view = View.inflate(context, R.layout.exo_player_view, null)
            playerView = view.findViewById(R.id.player_view)
            playerLayout.addView(view)
        } else {
            playerView = PlayerView(context)
            playerLayout.addView(playerView)
        }
        // The built-in controller is turned off, since all controls are custom overlays.
        playerView.useController = false

        if (type == "normal") {     // 일반뷰
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            playerView.setBackgroundColor(Color.BLACK)
            playerView.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            // Only the normal variant binds exoPlayer here. The fullscreen variant returns with no
            // player attached.
            playerView.player = exoPlayer
        } else if (type == "fullscreen") {  // 풀스크린뷰
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            playerView.setBackgroundColor(Color.BLACK)
            playerView.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
        return playerView
    }

    fun setAdCompleted(completed: Boolean) {
        // Marking the ad completed before attach makes onAttachedToWindow restore the end screen
        // instead of resuming playback.
        adCompleted = completed
    }

    fun setAdListener(adListener: AdListener) {
        this.adListener = adListener
    }

    fun setPlaytype(playtype: String) {
        playType = playtype
    }

    fun setVastAd(vastAd: VastAd) {
        this.vastAd = vastAd
    }

    private fun showSystemUi() {
        if (debug_logging) println(">>>> showSystemUi")
        val activity = appCompatActivity
        val window = activity.window
        val actionBar = activity.supportActionBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Reverses hideSystemUi for the same two API paths and shows the action bar again.
            WindowCompat.setDecorFitsSystemWindows(window, true)
            val controller = WindowCompat.getInsetsController(window, window.decorView)

            if (controller != null) {
                controller.show(WindowInsetsCompat.Type.systemBars())
            }
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
        actionBar?.show()
    }

    private fun createSkipButton(type: String): ImageButton {
        val button = ImageButton(context)
        // This button uses the fullscreen icon and opens fullscreen when clicked.
        button.setImageResource(R.drawable.ic_fullscreen)
        button.scaleType = ScaleType.CENTER_INSIDE
        button.setBackgroundColor(Color.TRANSPARENT)
        button.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)

        val layoutParams = FrameLayout.LayoutParams(cornerButtonSize, cornerButtonSize)

        layoutParams.bottomMargin = marginSize
        layoutParams.leftMargin = marginSize
        layoutParams.rightMargin = marginSize
        layoutParams.topMargin = marginSize
        layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT

        button.layoutParams = layoutParams

        button.setOnClickListener { // 풀스크린 버튼 클릭
            onFullscreenClick()
        }

        return button
    }

    private fun createLogoButton(type: String): ImageButton {
        val button = ImageButton(context)
        button.setImageResource(R.drawable.ic_logo)
        button.scaleType = ScaleType.CENTER_INSIDE
        button.setBackgroundColor(Color.TRANSPARENT)
        button.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)

        // The logo sits top-right at 72x24 dp with no right margin, and a click opens the privacy
        // page.
        val layoutParams = FrameLayout.LayoutParams(endButtonSize, smallIconSize)
        layoutParams.bottomMargin = marginSize
        layoutParams.leftMargin = smallMargin
        layoutParams.rightMargin = 0
        layoutParams.topMargin = marginSize
        layoutParams.gravity = Gravity.TOP or Gravity.RIGHT

        button.layoutParams = layoutParams

        button.setOnClickListener {
            openPrivacyPolicy()
        }
        return button
    }

    /**
     * Hides the countdown, volume and skip controls on both layouts. The fullscreen ones may not
     * exist, hence the null checks.
     */
    private fun showEndScreen() {
        endScreenView.visibility = VISIBLE
        if (endScreenViewF != null) {
            endScreenViewF!!.visibility = VISIBLE
        }
        videoDurationView.visibility = GONE
        if (videoDurationViewF != null) {
            videoDurationViewF!!.visibility = GONE
        }
        volumeOnOffButton.visibility = GONE
        if (volumeOnOffButtonF != null) {
            volumeOnOffButtonF!!.visibility = GONE
        }
        if (skipButton != null) {
            skipButton!!.visibility = GONE
        }
    }

    /**
     * Unlike muteAndSaveVolume, this zeroes the volume without recording it.
     */
    private fun mute() {
        isMuted = true
        exoPlayer.volume = 0.0f

        val icon = R.drawable.ic_volume_off

        // 일반뷰 버튼
        volumeOnOffButton.setImageResource(icon)

        // 풀스크린 뷰 버튼
        if (volumeOnOffButtonF != null) {
            volumeOnOffButtonF!!.setImageResource(icon)
        }
    }

    /**
     * The reverse of showEndScreen, used by replay.
     */
    private fun showControls() {
        endScreenView.visibility = GONE
        endScreenViewF?.visibility = GONE
        videoDurationView.visibility = VISIBLE
        videoDurationViewF?.visibility = VISIBLE
        volumeOnOffButton.visibility = VISIBLE
        if (volumeOnOffButtonF != null) {
            volumeOnOffButtonF!!.visibility = VISIBLE
        }
        if (skipButton != null) {
            skipButton!!.visibility = VISIBLE
        }
    }

    private fun updateTimeDisplay() {
        val durationMS = videoDurationSeconds * 1000
        val currentMS = exoPlayer.getCurrentPosition()
        // Adding 999 rounds the remaining time up to whole seconds. With a 30-second ad at 12,400
        // ms, (30999 - 12400) / 1000 gives 18. At 29,001 ms it shows 1, and at 30,000 ms it gives
        // 0, which hides the countdown.
        val totalDuration = durationMS + 999
        var remainingSeconds: Long = (totalDuration - currentMS) / 1000

        videoTimeTextView.text = (remainingSeconds).toString()           // 기본 플레이어 시간표시
        fullscreenTimeTextView?.text = (remainingSeconds).toString()    // 풀스크린 플레이어 시간표시

        if (currentMS >= 3000) {
            if (ctaButton?.getVisibility() == GONE) {
                ctaButton?.setVisibility(VISIBLE)
            }
        }

        if (remainingSeconds < 1) {
            videoDurationView.visibility = GONE
            videoDurationViewF?.visibility = GONE
        }

        // Clearing the pending runnable first keeps a single loop running, since player state
        // changes also call this method.
        playerView.removeCallbacks(progressRunnable)

        // Currently playing? Keep updating progress
        val state = exoPlayer.playbackState
        if (state != Player.STATE_IDLE && state != Player.STATE_ENDED) {
            playerView.postDelayed(progressRunnable, 200)
        }
    }

    /**
     * The result is truncated. 4 dp at density 2.625 gives 10.5, so 10 px.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    private fun openFullscreen() { // VIDEO 풀스크린 넓게 보기
        val activity = appCompatActivity
        val fragmentManager = activity.supportFragmentManager
        fragmentTransaction = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("covi_fullscreen")
        if (prev != null) {
            fragmentTransaction.remove(prev)
        }
        // Adding to the back stack lets Back pop the dialog. Any previous dialog with the same tag
        // is removed in the same transaction.
        fragmentTransaction.addToBackStack(null)

        // show() with a transaction adds the dialog and commits that transaction.
        fullscreenDialog?.show(fragmentTransaction, "covi_fullscreen") // 풀 스크린으로 보여준다.

        hideSystemUi() // hide systemui
        requestLandscape()
        isFullscreen = true
    }

    /**
     * The values playVideo and updatePlayState use to decide whether a play counts as a start or a
     * resume.
     */
    enum class PlaybackState {
        NONE,
        STARTED,
        PAUSE,
        RESUME,
        ENDED,
        ERROR
    }

    companion object

    /**
     * Called from player listeners, click handlers and lifecycle hooks. onPause can arrive
     * repeatedly, because pausePlayback doesn't check whether playback was already paused.
     */
    interface AdListener {
        fun onError()

        fun onLanding()

        fun onPause()

        fun onReadyToPlay()

        fun onReplay()

        fun onResume()

        fun onVideoEnded()

        fun onVideoStarted()
    }
}
