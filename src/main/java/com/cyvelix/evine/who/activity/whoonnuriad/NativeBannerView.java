/*
 * Loops two text lines by sliding each one up into place with its own ObjectAnimator. Each
 * animator's end listener starts the other after a one-second delay, so the cycle runs until the
 * animating flag is cleared. start() resets through stop() before it launches the first slide.
 * onLayout calls start() again when the bounds change mid-run, because animateFirst does nothing
 * until the view has a height.
 */
package com.cyvelix.evine.who.activity.whoonnuriad;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Shows firstText and secondText (the ad's title and description, as the popups' ViewBinders
 * bind them) in turn, each sliding up from half the view's height into place,
 * in an endless loop while animating is set.
 */
public class NativeBannerView extends LinearLayout {

    private ImageView logo;
    private TextView firstText;
    private TextView secondText;
    private Button   actionButton;

    /**
     * Each animator is created on its first pass and reused on later passes; stop() sets both back
     * to null, so the next start builds fresh animators and listeners.
     */
    private ObjectAnimator firstAnimator;
    private ObjectAnimator secondAnimator;
    private boolean animating = false;

    public NativeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), LayoutIds.bannerLayout, this);

        logo        = findViewById( ResourceIds.resIdLowerSl);
        firstText   = findViewById( ResourceIds.resIdOl);
        secondText  = findViewById( ResourceIds.resIdPl);
        actionButton = findViewById(ResourceIds.resIdLowerFe);
    }

    private void animateSecond(int delay) {
        // The start offset is half the current height, using integer division: a height of 121 px
        // gives a 60 px slide. There is no zero-height check here because only the first
        // animator's end listener calls this method.
        final int textHeight =  getHeight() / 2;
        if (secondAnimator == null) {
            secondAnimator = ObjectAnimator.ofFloat(secondText,
                    "translationY",
                    textHeight, 0);
            secondAnimator.setDuration(1000);
            secondAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The incoming text is shown and the other is removed from layout (GONE) only
                    // when this slide starts, so the first text stays on screen until then.
                    firstText.setVisibility(GONE);
                    secondText.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // 다시 첫번째 문구 애니메이션 실행
                    if (animating) {
                        animateFirst(1000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            // For a reused animator only the start offset is refreshed, so any height change since
            // the last pass is picked up.
            secondAnimator.setFloatValues(textHeight, 0);
        }
        secondAnimator.setStartDelay(delay);
        secondAnimator.start();
    }

    private void animateFirst(int delay) {
        // Before the first layout the height is 0 and there is nothing to slide. The flag stays
        // set, so onLayout calls start() again once the size is known.
        if (getHeight() == 0) {
            return;
        }
        final int textHeight =  getHeight() / 2;
        if (firstAnimator == null) {
            firstAnimator = ObjectAnimator.ofFloat(firstText,
                    "translationY",
                    textHeight, 0);
            firstAnimator.setDuration(1000);
            firstAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    secondText.setVisibility(GONE);
                    firstText.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // 두번째 문구 애니메이션 실행
                    if (animating) {
                        animateSecond(1000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            firstAnimator.setFloatValues(textHeight, 0);
        }
        firstAnimator.setStartDelay(delay);
        firstAnimator.start();
    }

    public void start() {
        stop();
        animating = true;
        firstText.setVisibility(VISIBLE);
        secondText.setVisibility(VISIBLE);
        // 첫번째 문구 애니메이션 실행
        animateFirst(0);
    }

    public void stop() {
        // The flag is cleared before cancel() because Android's cancel() also delivers
        // onAnimationEnd. If the flag were still set, the end listeners would start the other
        // animator again.
        animating = false;
        if (firstAnimator != null) {
            firstAnimator.cancel();
            firstAnimator = null;
        }
        if (secondAnimator != null) {
            secondAnimator.cancel();
            secondAnimator = null;
        }
        firstText.setTranslationY(0);
        secondText.setTranslationY(0);
        firstText.setVisibility(GONE);
        secondText.setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A bounds change while the loop runs rebuilds it through start(), so the slide offset
        // follows the new height.
        if (changed && animating) {
            // height 값을 가져올 수 있기때문에 다시한번 start
            start();
        }
    }
}
