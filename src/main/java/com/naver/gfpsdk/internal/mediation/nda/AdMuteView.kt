/*
 * Overlays an ad with a small mute flow: an idle state showing only the ad-choices icon, a confirm
 * panel, a feedback list and a blocked message. setAdChoicesView must run first. It takes an
 * AdMuteOptions and wires the icon, the confirm buttons and the feedback buttons. Clicks then
 * assign the private status property, whose setter swaps panel visibility, notifies registered
 * callbacks and repaints the background. The theme setter restyles the logo, titles, buttons and
 * feedback views, and onMeasure derives title, button and spacing sizes from the available height
 * before measuring each panel.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import ads.core.AdChoicesLayout
import ads.core.MuteFeedback
import ads.core.AdMuteOption
import ads.core.AdMuteOption.AdMute
import ads.core.AdMuteOption.OptOut
import ads.core.AdMuteOption.Privacy
import ads.core.AdMuteSource
import ads.core.Theme
import ads.core.ThemeUtils.isDarkTheme
import app.ads3.ViewLayoutHelper
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.internal.mediation.nda.admute.AdMuteButtonsLayout
import com.naver.gfpsdk.mediation.nda.R
import resize.DrawableSpan
import util.measureExactly
import util.measureUnspecified

/**
 * Touches are consumed by a plain OnTouchListener set in init rather than through a click handler,
 * so the lint check that expects performClick is suppressed for the whole class.
 */
@SuppressLint("ClickableViewAccessibility")
internal class AdMuteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AdChoicesLayout(context, attrs, defStyleAttr), ViewLayoutHelper {
    /**
     * Receives onPrivacyClicked with the option's privacyUrl and onAdMuted with the chosen
     * feedback. When it is null, privacy clicks do nothing and feedback clicks only switch to
     * BLOCKED.
     */
    var listener: AdChoicesLayout.Listener? = null

    /**
     * Icon placed inside the current GfpAdChoicesView. setAdChoicesView detaches the previous one
     * from its parent and creates a fresh one on every call, and updateAdChoicesIcon does nothing
     * while this is null.
     */
    var adChoicesIconView: ImageView? = null
    /**
     * Mirrors the feedback buttons added to feedbackButtonsLayout so that updateThemeColors and
     * onMeasure can restyle and resize them. It is cleared together with that layout's children.
     */
    private val feedbackTextViews: MutableList<TextView> = ArrayList()
    private val confirmContainer: RelativeLayout

    /** 확인 영역 제목 **/
    private val confirmTitleView: TextView
    private val confirmSpaceView: View
    private val confirmButtonsLayout: AdMuteButtonsLayout
    private val confirmPositiveButton: TextView
    private val confirmNegativeButton: TextView
    private val confirmBackButton: ImageView
    /**
     * Captured once in init from the inflated layout, so a non-OptOut configuration can restore
     * the text and description after an earlier OptOut call replaced them.
     */
    private val defaultPositiveText: CharSequence
    private val defaultNegativeText: CharSequence
    private val defaultNegativeDescription: CharSequence?

    private val feedbackContainer: LinearLayout

    /** 피드백 영역 제목 **/
    private val feedbackTitleView: TextView
    private val feedbackSpaceView: View
    private val feedbackButtonsLayout: AdMuteButtonsLayout

    private val naverLogo: ImageView

    /** 차단 영역 제목 **/
    private val blockTitleView: TextView
    /**
     * Any assignment, even of the same value, reruns updateThemeColors, which also repaints the
     * background for the current status.
     */
    var theme = Theme.LIGHT
        set(value) {
            field = value
            updateThemeColors()
        }

    /**
     * Only this class can change it. The setter first hides all five views it controls, then shows
     * the ones for the new state and moves accessibility focus to that state's title. Callbacks
     * run before the backing field is written, so a callback reading status still sees the
     * previous value. The background is repainted last because updateBackgroundColor reads the new
     * field.
     */
    var status = AdMuteStatus.IDLE
        private set(value) {
            adChoicesContainer.visibility = View.GONE
            naverLogo.visibility = View.GONE
            confirmContainer.visibility = View.GONE
            feedbackContainer.visibility = View.GONE
            blockTitleView.visibility = View.GONE
            when (value) {
                AdMuteStatus.IDLE -> adChoicesContainer.visibility = View.VISIBLE
                AdMuteStatus.CONFIRM -> {
                    naverLogo.visibility = View.VISIBLE
                    confirmContainer.visibility = View.VISIBLE

                    confirmTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }

                AdMuteStatus.FEEDBACK -> {
                    naverLogo.visibility = View.VISIBLE
                    feedbackContainer.visibility = View.VISIBLE

                    feedbackTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }

                AdMuteStatus.BLOCKED -> {
                    naverLogo.visibility = View.VISIBLE
                    blockTitleView.visibility = View.VISIBLE

                    blockTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }

                else -> {}
            }
            statusChangeCallbacks.forEach { it.onStatusChanged(value) }
            field = value
            updateBackgroundColor()
        }
    /**
     * Declared before the init block so it already exists when init's status self-assignment
     * iterates it. Duplicates are allowed and each copy is called, while remove drops only the
     * first matching entry.
     */
    private val statusChangeCallbacks: MutableList<AdMuteStatusListener> = mutableListOf()

    init {
        // Every findViewById below depends on ids from this layout and must run before either
        // setter touches the views.
        inflate(context, R.layout.gfp__ad__ad_mute, this)
        confirmContainer = findViewById(R.id.gfp__ad__ad_mute_confirm_container)
        confirmTitleView = findViewById(R.id.gfp__ad__ad_mute_confirm_title_view)
        confirmSpaceView = findViewById(R.id.gfp__ad__ad_mute_confirm_space_view)
        confirmButtonsLayout = findViewById(R.id.gfp__ad__ad_mute_confirm_buttons_view)
        confirmPositiveButton = findViewById(R.id.gfp__ad__ad_mute_confirm_positive_btn)
        confirmNegativeButton = findViewById(R.id.gfp__ad__ad_mute_confirm_negative_btn)
        confirmBackButton = findViewById<ImageView>(R.id.gfp__ad__ad_mute_confirm_back_btn)
        defaultPositiveText = confirmPositiveButton.text
        defaultNegativeText = confirmNegativeButton.text
        defaultNegativeDescription = confirmNegativeButton.contentDescription
        feedbackContainer = findViewById(R.id.gfp__ad__ad_mute_feedback_container)
        feedbackTitleView = findViewById(R.id.gfp__ad__ad_mute_feedback_title_view)
        feedbackSpaceView = findViewById(R.id.gfp__ad__ad_mute_feedback_space_view)
        feedbackButtonsLayout = findViewById(R.id.gfp__ad__ad_mute_feedback_buttons_view)
        naverLogo = findViewById(R.id.gfp__ad__ad_mute_naver_logo)
        blockTitleView = findViewById(R.id.gfp__ad__ad_mute_block_title_view)

        // While any panel other than IDLE is shown, touches are consumed so they don't fall
        // through to views behind the overlay. In IDLE the touch is left unhandled.
        setOnTouchListener { _, _ -> status != AdMuteStatus.IDLE }
        // Both self-assignments run their setters once, applying the initial colors and the IDLE
        // visibility, where only the ad-choices container is shown.
        theme = theme
        status = status

        // From API 26, this view and all of its descendants are excluded from autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS)
        }
    }

    /**
     * Configures the view for one ad and may be called again for another. It resets the confirm
     * buttons, rebuilds the feedback buttons and the icon, and wires the ad-choices click.
     * RtlHardcoded is suppressed because the placement gravity uses LEFT and RIGHT.
     */
    @SuppressLint("RtlHardcoded")
    fun setAdChoicesView(adOptions: AdMuteOptions) {
        val adChoicesData = adOptions.adChoicesData
        // OptOut gets a back button that returns to IDLE, and a negative button that opens the
        // privacy URL instead of dismissing.
        if (adChoicesData is OptOut) {
            confirmBackButton.visibility = View.VISIBLE
            confirmBackButton.setOnClickListener {
                status = AdMuteStatus.IDLE
            }

            confirmPositiveButton.text =
                getString(R.string.gfp__ad__ad_mute_positive_text_with_privacy)
            val privacyFullText =
                getString(R.string.gfp__ad__ad_mute_negative_text_with_privacy)
            // The span covers only the last character, so the DrawableSpan icon is drawn over that
            // character's range. For a 10-character string, the span runs from index 9 to 10.
            val privacyPointText =
                SpannableString(privacyFullText).apply {
                    val drawableSpan = DrawableSpan(
                        context,
                        R.drawable.gfp__ad__icon_privacy_beside_text
                    )
                    setSpan(
                        drawableSpan,
                        length - 1,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            confirmNegativeButton.text = privacyPointText
            confirmNegativeButton.contentDescription =
                getString(R.string.gfp__ad__ad_mute_negative_text_with_privacy_desc)
            confirmNegativeButton.setOnClickListener {
                listener?.onPrivacyClicked(adChoicesData.privacyUrl)
            }
        } else {
            // Every other option restores the defaults captured in init, so reusing the view after
            // an OptOut ad leaves no privacy text or back button behind. Here the negative button
            // just returns to IDLE.
            confirmBackButton.visibility = View.GONE
            confirmPositiveButton.text = defaultPositiveText
            confirmNegativeButton.text = defaultNegativeText
            confirmNegativeButton.contentDescription = defaultNegativeDescription
            confirmNegativeButton.setOnClickListener { status = AdMuteStatus.IDLE }
        }

        confirmPositiveButton.setOnClickListener { status = AdMuteStatus.FEEDBACK }

        // Feedback buttons are rebuilt from scratch on each call. An option that isn't an
        // AdMuteSource leaves the feedback list empty.
        feedbackTextViews.clear()
        feedbackButtonsLayout.removeAllViews()
        if (adChoicesData is AdMuteSource) {
            adChoicesData.adMuteFeedbacks.forEach { feedback: MuteFeedback ->
                val textView = NasTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    // Each button starts with light colors. The theme assignment below restyles it
                    // for dark mode, which is why that assignment comes after this loop.
                    setTextColor(getColor(R.color.gfp__ad__ad_mute_font_color_light))
                    text = feedback.description
                    gravity = Gravity.CENTER
                    background =
                        getDrawable(R.drawable.gfp__ad__ad_mute_negative_button_light)
                    // Switches to BLOCKED before notifying the listener, so status callbacks fire
                    // before onAdMuted.
                    setOnClickListener {
                        status = AdMuteStatus.BLOCKED
                        listener?.onAdMuted(feedback)
                    }

                    setPadding(buttonHorizontalSpace, 0, buttonHorizontalSpace, 0)
                }
                feedbackTextViews.add(textView)
                feedbackButtonsLayout.addView(textView)
            }
        }

        // Applied after the feedback views exist so that updateThemeColors reaches them, and
        // before the icon is chosen because the fallback icon ids depend on the theme.
        theme = adOptions.resolvedTheme

        // Detaches the previous icon so that a reused GfpAdChoicesView doesn't end up holding two
        // icons.
        adChoicesIconView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        val imageView = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            contentDescription = resources.getString(R.string.gfp__ad__ad_mute_icon_desc)
        }
        adChoicesIconView = imageView

        // Only NativeAd can request the single-icon variant; NativeSimpleAd leaves this false.
        var renderAdChoicesSingleIcon = false
        val adChoicesView: GfpAdChoicesView = when (adOptions) {
            is AdMuteOptions.NativeAd -> {
                renderAdChoicesSingleIcon = adOptions.renderAdChoicesSingleIcon
                // The caller supplies and places this view; it is not added to adChoicesContainer
                // here.
                adOptions.adChoicesView
            }

            is AdMuteOptions.NativeSimpleAd -> {
                val adChoicePlacement: Int = adOptions.adChoicePlacement
                // NativeSimpleAd builds its own GfpAdChoicesView and puts it in
                // adChoicesContainer, replacing whatever the container held.
                val adChoicesView = GfpAdChoicesView(context).apply {
                    val lp = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    // The right-margin dimension is used for both horizontal sides, and the
                    // top-margin dimension for both top and bottom.
                    val margin = getDimensionPixelSize(R.dimen.gfp__ad__ad_choice_right_margin)
                    val topMargin =
                        getDimensionPixelSize(R.dimen.gfp__ad__ad_choice_top_margin)
                    lp.setMargins(margin, topMargin, margin, topMargin)

                    // Sets the property on this AdMuteView, not on the new GfpAdChoicesView, even
                    // though it runs inside that view's apply block.
                    this@AdMuteView.isPlaceInAdViewCorner = adOptions.placeInAdViewCorner
                    // Placement 0 is top-left, 2 is bottom-left and 3 is bottom-right. Placement 1
                    // and any other value fall back to top-right.
                    lp.gravity = when (adChoicePlacement) {
                        0 -> Gravity.TOP or Gravity.LEFT

                        2 -> Gravity.BOTTOM or Gravity.LEFT

                        3 -> Gravity.BOTTOM or Gravity.RIGHT

                        else -> Gravity.TOP or Gravity.RIGHT
                    }
                    layoutParams = lp
                }

                adChoicesContainer.apply {
                    removeAllViews()
                    addView(adChoicesView)
                }
                adChoicesView
            }
        }
        // Runs before the icon is added to adChoicesView. It only sets the image on
        // adChoicesIconView, which is already assigned.
        updateAdChoicesIcon(
            adChoicesView,
            renderAdChoicesSingleIcon,
            adChoicesData
        )
        adChoicesView.addView(imageView)

        // A Privacy option goes straight to the listener without leaving IDLE; every other option
        // opens the confirm panel.
        adChoicesView.setOnClickListener {
            if (adChoicesData is Privacy) {
                listener?.onPrivacyClicked(adChoicesData.privacyUrl)
            } else {
                status = AdMuteStatus.CONFIRM
            }
        }
    }

    /**
     * An icon id from the GfpAdChoicesView for the current dark or light mode takes precedence.
     * Only when that returns null is the fallback chosen by option kind and the single-icon flag.
     * This is called only from setAdChoicesView.
     */
    private fun updateAdChoicesIcon(
        view: GfpAdChoicesView,
        renderAdChoicesSingleIcon: Boolean,
        adChoicesData: AdMuteOption
    ) {
        adChoicesIconView?.let {
            val resolvedResId = view.getIconResId(isDarkTheme(theme, view.context))
                ?: when (adChoicesData) {
                    is AdMute -> getAdCloseIconResId(renderAdChoicesSingleIcon)
                    is Privacy -> privacyIconResId
                    is OptOut -> getOptOutCloseIconResId(renderAdChoicesSingleIcon)
                }
            it.setImageResource(resolvedResId)
        }
    }

    /**
     * IDLE is transparent so that only the icon shows over what lies behind; every other status
     * gets the theme's background color. It is called from both the status setter and
     * updateThemeColors.
     */
    private fun updateBackgroundColor() {
        val bgColor = when {
            status == AdMuteStatus.IDLE -> Color.TRANSPARENT

            isDarkTheme(theme, context) -> {
                getColor(R.color.gfp__ad__ad_mute_background_color_dark)
            }

            else -> getColor(R.color.gfp__ad__ad_mute_background_color_light)
        }
        setBackgroundColor(bgColor)
    }

    /**
     * Picks dark or light resources for the logo, back button, titles, confirm buttons, each
     * feedback button and the block title, then repaints the background.
     */
    private fun updateThemeColors() {
        if (isDarkTheme(theme, context)) {
            naverLogo.setImageDrawable(
                getDrawable(R.drawable.gfp__ad__naver_text_logo_dark)
            )
            confirmBackButton.setImageDrawable(
                getDrawable(R.drawable.gfp__ad__ad_mute_back_dark)
            )
            confirmTitleView.setTextColor(getColor(R.color.gfp__ad__ad_mute_font_color_dark))
            confirmPositiveButton.background =
                getDrawable(R.drawable.gfp__ad__ad_mute_positive_button_dark)
            confirmNegativeButton.background =
                getDrawable(R.drawable.gfp__ad__ad_mute_negative_button_dark)
            confirmNegativeButton.setTextColor(
                getColor(
                    R.color.gfp__ad__ad_mute_font_color_dark
                )
            )
            feedbackTitleView.setTextColor(getColor(R.color.gfp__ad__ad_mute_font_color_dark))
            feedbackTextViews.forEach {
                with(it) {
                    background =
                        this@AdMuteView.getDrawable(R.drawable.gfp__ad__ad_mute_negative_button_dark)
                    setTextColor(this@AdMuteView.getColor(R.color.gfp__ad__ad_mute_font_color_dark))
                }
            }
            blockTitleView.setTextColor(
                getColor(R.color.gfp__ad__ad_mute_block_title_color_dark)
            )
        } else {
            naverLogo.setImageDrawable(
                getDrawable(R.drawable.gfp__ad__naver_text_logo_light)
            )
            confirmBackButton.setImageDrawable(
                getDrawable(R.drawable.gfp__ad__ad_mute_back_light)
            )
            confirmTitleView.setTextColor(
                getColor(
                    R.color.gfp__ad__ad_mute_font_color_light
                )
            )
            confirmPositiveButton.background =
                getDrawable(R.drawable.gfp__ad__ad_mute_positive_button_light)
            confirmNegativeButton.background =
                getDrawable(R.drawable.gfp__ad__ad_mute_negative_button_light)
            confirmNegativeButton.setTextColor(
                getColor(
                    R.color.gfp__ad__ad_mute_font_color_light
                )
            )
            feedbackTitleView.setTextColor(getColor(R.color.gfp__ad__ad_mute_font_color_light))
            feedbackTextViews.forEach {
                with(it) {
                    background =
                        this@AdMuteView.getDrawable(R.drawable.gfp__ad__ad_mute_negative_button_light)
                    setTextColor(this@AdMuteView.getColor(R.color.gfp__ad__ad_mute_font_color_light))
                }
            }
            blockTitleView.setTextColor(
                getColor(R.color.gfp__ad__ad_mute_block_title_color_light)
            )
        }
        updateBackgroundColor()
    }

    /**
     * Fallback for an AdMute option. Single-icon mode uses the ad_close drawable and otherwise
     * ad_and_close, each in its dark or light variant.
     */
    @MainThread
    @DrawableRes
    private fun getAdCloseIconResId(renderAdChoicesSingleIcon: Boolean): Int {
        return when {
            renderAdChoicesSingleIcon -> {
                if (isDarkTheme(theme, context)) R.drawable.gfp__ad__ad_mute_ad_close_dark
                else R.drawable.gfp__ad__ad_mute_ad_close_light
            }

            else -> {
                if (isDarkTheme(theme, context)) R.drawable.gfp__ad__ad_mute_ad_and_close_dark
                else R.drawable.gfp__ad__ad_mute_ad_and_close_light
            }
        }
    }

    /**
     * Fallback for OptOut. Single-icon mode shows the privacy icon alone; otherwise it uses the
     * optout_close drawable for the theme.
     */
    @MainThread
    @DrawableRes
    private fun getOptOutCloseIconResId(renderAdChoicesSingleIcon: Boolean): Int {
        return when {
            renderAdChoicesSingleIcon -> privacyIconResId

            else -> {
                if (isDarkTheme(theme, context)) R.drawable.gfp__ad__optout_close_dark
                else R.drawable.gfp__ad__optout_close_light
            }
        }
    }

    /**
     * Dark or light privacy icon, shared by Privacy options and by single-icon OptOut.
     */
    private val privacyIconResId: Int
        get() {
            return if (isDarkTheme(theme, context)) R.drawable.gfp__ad__icon_privacy_dark
            else R.drawable.gfp__ad__icon_privacy_light
        }

    /**
     * Each registered callback is called on every status assignment, even when the value doesn't
     * change.
     */
    fun addStatusChangeCallback(statusChangeCallback: AdMuteStatusListener) {
        statusChangeCallbacks.add(statusChangeCallback)
    }

    fun removeStatusChangeCallback(statusChangeCallback: AdMuteStatusListener) {
        statusChangeCallbacks.remove(statusChangeCallback)
    }

    /**
     * This and the dimension getters below read resources on every access instead of caching;
     * onMeasure reads verticalSpace three times per pass.
     */
    private val verticalSpace: Int
        get() = getDimensionPixelSize(
            R.dimen.gfp__ad__ad_mute_vertical_space
        )

    private val baseHeight: Int
        get() = getDimensionPixelSize(
            R.dimen.gfp__ad__ad_mute_base_height
        )

    private val smallBaseHeight: Int
        get() = getDimensionPixelSize(
            R.dimen.gfp__ad__ad_mute_small_base_height
        )

    private val baseTitleTextSize: Int
        get() = getDimensionPixelSize(
            R.dimen.gfp__ad__ad_mute_base_title_text_size
        )

    private val baseButtonTextSize: Int
        get() = getDimensionPixelSize(
            R.dimen.gfp__ad__ad_mute_base_button_text_size
        )

    private val baseTitleHeight: Int
        get() = getDimensionPixelSize(
            R.dimen.gfp__ad__ad_mute_base_title_height
        )

    private val baseButtonHeight: Int
        get() = getDimensionPixelSize(
            R.dimen.gfp__ad__ad_mute_base_button_height
        )

    private val buttonHorizontalSpace: Int
        get() = getDimensionPixelSize(
            R.dimen.gfp__ad__ad_mute_button_horizontal_space
        )

    private val feedbackMinVerticalMargin: Int
        get() = getDimensionPixelSize(
            R.dimen.gfp__ad__ad_mute_feedback_list_min_vertical_margin
        )

    /**
     * Resolves this view's size from the specs, then derives title, button and spacing sizes from
     * the height left after subtracting verticalSpace twice. It applies those sizes to both panels
     * and measures each child directly instead of calling super.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecSize1 = View.resolveSize(suggestedMinimumWidth, widthMeasureSpec)
        val heightSpecSize1 = View.resolveSize(suggestedMinimumHeight, heightMeasureSpec)

        var heightSpecSize = heightSpecSize1
        // There are three bands. Below the small height, everything scales with the available
        // height. Between small and large, base sizes are kept and the content height is clamped
        // to the small height; above that, it is clamped to the large height. For example,
        // verticalSpace 10, smallBaseHeight 120 and baseHeight 200 give limits of 100 and 180, so
        // a resolved height of 150 yields enabledHeight 130 and a content height of 100.
        val adMuteSmallHeight = smallBaseHeight - verticalSpace * 2
        val adMuteLargeHeight = baseHeight - verticalSpace * 2
        val enabledHeight = heightSpecSize - verticalSpace * 2
        var titleViewHeight = baseTitleHeight.toFloat()
        var buttonHeight = baseButtonHeight.toFloat()
        var titleTextSize = baseTitleTextSize.toFloat()
        var buttonsTextSize = baseButtonTextSize.toFloat()

        when {
            // For example, enabledHeight 80 gives a title height of 22.4 and a button height of
            // about 45.33. The title text is 22.4 minus 2 dp and the button text 1 dp less, which
            // leaves about 12.27 px of space.
            enabledHeight < adMuteSmallHeight -> {
                titleViewHeight = enabledHeight * 0.28f
                buttonHeight = enabledHeight * 0.566667f
                titleTextSize = titleViewHeight - dpToPx(2f)
                buttonsTextSize = titleTextSize - dpToPx(1f)
                heightSpecSize = enabledHeight
            }

            enabledHeight < adMuteLargeHeight -> {
                heightSpecSize = adMuteSmallHeight
            }

            else -> {
                heightSpecSize = adMuteLargeHeight
            }
        }
        // In the scaled band this is about 15.3% of enabledHeight; in the other bands it depends
        // on the dimension values.
        val contentSpaceHeight = heightSpecSize - (titleViewHeight + buttonHeight)

        // The ad-choices container is measured at its own layout-param width and height,
        // independent of the incoming specs.
        adChoicesContainer.measureExactly(
            adChoicesContainer.layoutParams.width,
            adChoicesContainer.layoutParams.height
        )
        measureChild(naverLogo, widthMeasureSpec, heightMeasureSpec)
        measureChild(blockTitleView, widthMeasureSpec, heightMeasureSpec)

        // Layout-param heights are set during measure so that the panels measured below pick them
        // up in this same pass.
        feedbackTitleView.layoutParams.height = titleViewHeight.toInt()
        feedbackTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        feedbackSpaceView.layoutParams.height = contentSpaceHeight.toInt()

        feedbackTextViews.forEach {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsTextSize)
        }

        feedbackButtonsLayout.apply {
            childHeight = buttonHeight

            // Use one line or two lines of buttons if they still leave the minimum margin, else no limit
            val titleAndSpaceHeight = titleViewHeight + contentSpaceHeight
            // The check uses the full resolved height, not the clamped heightSpecSize. -1 is
            // stored when neither one nor two lines fit with the margin on both sides.
            columnSize = when {
                heightSpecSize1 - (calculateHeight(1) + titleAndSpaceHeight) > feedbackMinVerticalMargin * 2 -> 1
                heightSpecSize1 - (titleAndSpaceHeight + calculateHeight(2)) > feedbackMinVerticalMargin * 2 -> 2
                else -> -1
            }
        }

        // The feedback panel is measured with measureUnspecified, while the confirm panel below
        // uses measureExactly with the same resolved sizes.
        feedbackContainer.measureUnspecified(widthSpecSize1, heightSpecSize1)

        confirmSpaceView.layoutParams.height = contentSpaceHeight.toInt()

        confirmTitleView.layoutParams.height = titleViewHeight.toInt()
        confirmTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        confirmPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsTextSize)
        confirmNegativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsTextSize)

        confirmButtonsLayout.apply {
            childHeight = buttonHeight
            // Copies the column count just computed for the feedback buttons so both panels use
            // the same arrangement, which relies on the feedback block running first.
            columnSize = feedbackButtonsLayout.columnSize
        }

        confirmContainer.measureExactly(widthSpecSize1, heightSpecSize1)

        // Reports the resolved size, not the clamped content height, which only drives the inner
        // title, button and space sizes.
        setMeasuredDimension(widthSpecSize1, heightSpecSize1)
    }

    /**
     * Being a fun interface, it lets callers register a lambda.
     */
    fun interface AdMuteStatusListener {
        fun onStatusChanged(status: AdMuteStatus)
    }

    /**
     * Input to setAdChoicesView; the subtype decides who creates and places the GfpAdChoicesView.
     */
    sealed class AdMuteOptions(
        open val adChoicesData: AdMuteOption,
        open val resolvedTheme: Theme
    ) {
        /**
         * This view creates the GfpAdChoicesView, places it in adChoicesContainer by
         * adChoicePlacement, and sets isPlaceInAdViewCorner from placeInAdViewCorner.
         */
        data class NativeSimpleAd(
            override val adChoicesData: AdMuteOption,
            override val resolvedTheme: Theme,
            val adChoicePlacement: Int,
            val placeInAdViewCorner: Boolean
        ) : AdMuteOptions(adChoicesData, resolvedTheme)

        /**
         * The caller provides an existing GfpAdChoicesView, which only receives the icon and click
         * handler. renderAdChoicesSingleIcon selects the single-icon fallbacks.
         */
        data class NativeAd(
            override val adChoicesData: AdMuteOption,
            override val resolvedTheme: Theme,
            val adChoicesView: GfpAdChoicesView,
            val renderAdChoicesSingleIcon: Boolean
        ) : AdMuteOptions(adChoicesData, resolvedTheme)
    }
}
