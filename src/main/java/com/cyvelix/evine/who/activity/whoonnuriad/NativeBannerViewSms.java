/*
 * Runs a looping two-text banner for its own layout and view ids. Each text slides up from half
 * the view's height over one second, and each animator's end listener starts the other after a
 * one-second delay while the animating flag is set.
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

public class NativeBannerViewSms extends LinearLayout {

    private ImageView logo;
    private TextView firstText;
    private TextView secondText;
    private Button actionButton;

    /**
     * These are built on first use and then reused with only their float values refreshed. stop()
     * nulls them, so the next start() attaches new listeners.
     */
    private ObjectAnimator firstAnimator;
    private ObjectAnimator secondAnimator;
    private boolean animating = false;


    public NativeBannerViewSms(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), LayoutIds.smsBannerLayout, this);

        logo = findViewById(ResourceIds.logoImage);
        firstText = findViewById(ResourceIds.firstText);
        secondText = findViewById(ResourceIds.secondText);
        actionButton = findViewById(ResourceIds.actionButton);
    }

    private void animateSecond(int delay) {
        // The offset is getHeight() / 2 in whole pixels, so a view 80 px tall gives a 40 px slide.
        // This path has no zero-height guard because only the first animator's end listener calls
        // it.
        final int textHeight = getHeight() / 2;
        if (secondAnimator == null) {
            secondAnimator = ObjectAnimator.ofFloat(secondText,
                    "translationY",
                    textHeight, 0);
            secondAnimator.setDuration(1000);
            secondAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Visibility swaps when the slide starts, so only one text takes space in the
                    // layout while it moves.
                    firstText.setVisibility(GONE);
                    secondText.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The chain stops here once stop() has cleared the flag.
                    if (animating) animateFirst(1000);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            secondAnimator.setFloatValues(textHeight, 0);
        }
        secondAnimator.setStartDelay(delay);
        secondAnimator.start();


    }

    private void animateFirst(int delay) {
        // With no height yet there is nothing to slide. The flag stays true, so a later onLayout
        // with changed bounds calls start() again.
        if (getHeight() == 0) {
            return;
        }
        final int textHeight = getHeight() / 2;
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
                    if (animating) animateSecond(1000);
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
        // Any running pass is cancelled first, so calling start() twice does not leave two chains
        // of animators running.
        stop();
        animating = true;
        firstText.setVisibility(VISIBLE);
        secondText.setVisibility(VISIBLE);
        animateFirst(0);
    }

    public void stop() {
        // The flag is cleared before cancel(), which on Android also calls onAnimationEnd;
        // otherwise the end listeners would start the other animator again.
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
        // Changed bounds during a run restart the cycle so the offset matches the new height.
        if (changed && animating) {
            start();
        }
    }
}
