/*
 * Measures how much of an AdManView is on screen and posts an ImpressionRunnable once at least
 * half of it is visible. start() attaches to a view, posts a CheckRunnable after remainingMillis
 * (or calls checkVisibility at once when that has reached zero) and adds a scroll listener.
 * checkVisibility compares the visible share with the previous state, reports changes to
 * visibilityListener and posts or cancels the impression on handler. stop() ends checking and
 * detaches the scroll listener; all state sits in public fields shared with the helper runnables
 * and listener.
 */
package ad.visibility;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mmc.man.view.AdManView;

import log.TraceLog;

public final class ImpressionTracker {
    public AdManView adView;
    public ViewTreeObserver viewTreeObserver;
    public final Context context;
    public final Handler handler;
    public ScrollChangeListener scrollListener;
    /**
     * Never assigned in this class, yet checkVisibility calls it without a null check, so it has
     * to be set before the first check runs.
     */
    public VisibilityListener visibilityListener;
    public boolean started;
    public ImpressionRunnable impressionRunnable;
    /**
     * delayMillis holds the impression delay and remainingMillis the wait before the first check;
     * both start at 1000 and the first qualifying check spends them: 1000 >= 1000 gives
     * delayMillis 0 and remainingMillis 0.
     */
    public long delayMillis = 1000L;
    public long remainingMillis = 1000L;
    public boolean impressionShown = false;
    /**
     * lastStatus and lastVisiblePercent are joined into the previous state string, e.g. "none_-1"
     * at first, "hide_-1" after hiding, "visible_62" after a check; checkVisibility acts only when
     * the new string differs.
     */
    public int lastVisiblePercent = -1;
    public String lastStatus = "none";
    public CheckRunnable delayedCheckRunnable = null;
    public Handler checkHandler = null;
    public boolean checkEnabled = true;

    public ImpressionTracker(Context context) {
        started = false;
        TraceLog.debug("va init");
        this.context = context;
        // Runs before handler is assigned; with adView and checkHandler still null it only clears
        // started and the delayed-check fields.
        stop();
        adView = null;
        // Handler() binds to the Looper of the constructing thread, so the tracker must be created
        // on a thread that has one.
        handler = new Handler();
    }

    public final void start(AdManView adManView) {
        TraceLog.debug("va request");
        this.adView = adManView;
        TraceLog.debug("va check");
        checkEnabled = true;
        // Cancels any delayed check from an earlier start and detaches the scroll listener before
        // started is set true; doing it afterwards would leave started false and every check would
        // return at once.
        stop();
        started = true;
        checkHandler = new Handler();
        if (adView != null) {
            // remainingMillis reaches zero once an impression has been scheduled, so later starts
            // check immediately instead of waiting.
            if (remainingMillis == 0L) {
                checkVisibility();
            } else {
                checkHandler.postDelayed(delayedCheckRunnable = new CheckRunnable(this), remainingMillis);
            }
        } else {
            TraceLog.trace("va visibleCheck if(checkView != null && checkView.getParent() != null){ else");
            stop();
        }
        // stop() above always nulls viewTreeObserver when adView is non-null, so every start with
        // a view registers a fresh ScrollChangeListener.
        if (viewTreeObserver == null && adView != null) {
            TraceLog.debug("va viewTreeObserver OnScrollChangedListener");
            viewTreeObserver = adView.getViewTreeObserver();
            viewTreeObserver.addOnScrollChangedListener(scrollListener = new ScrollChangeListener(this));
        }
    }

    public final void checkVisibility() {
        if (!started) {
            TraceLog.trace("va ---> isStart is false");
            return;
        }
        // When NetworkUtil.isFlagged reports true for "1" or checkEnabled is false, hide() is
        // called on every check, even if already hidden, unlike the later branches that call it
        // only on a change.
        if (NetworkUtil.isFlagged(context, "1") || !checkEnabled) {
            TraceLog.trace("va ---> HIDE");
            visibilityListener.hide();
            lastStatus = "hide";
            lastVisiblePercent = -1;
            return;
        }
        if (adView == null) {
            TraceLog.trace("va ---> checkview is null");
            return;
        }
        if (adView.getParent() == null) {
            TraceLog.trace("va ---> checkviewParent is null");
            return;
        }
        View view = (View) adView.getParent();
        Rect viewRect = new Rect();
        view.getHitRect(viewRect);
        // A view with no locally visible part counts as hidden; hide() fires once per transition
        // because lastStatus "hide" suppresses repeats.
        if (!adView.getLocalVisibleRect(viewRect)) {
            if (!"hide".equals(lastStatus)) {
                visibilityListener.hide();
            }
            lastStatus = "hide";
            lastVisiblePercent = -1;
            return;
        }
        if (!adView.isShown()) {
            TraceLog.trace("va ---> checkView no show");
            if (!"hide".equals(lastStatus)) {
                TraceLog.trace("va ---> HIDE");
                visibilityListener.hide();
            }
            lastStatus = "hide";
            lastVisiblePercent = -1;
            return;
        }
        Rect rect = new Rect();
        adView.getGlobalVisibleRect(rect);
        int viewWidth = rect.width();
        int viewHeight = rect.height();
        // Example: a 300x125 global visible rect on a 300x250 view gives 37500 * 100 / 75000 = 50,
        // which qualifies; 300x124 gives 49.6, truncated to 49, which does not. A zero-size view
        // gives 0/0 = NaN, which the int cast turns into 0.
        double viewArea = viewWidth * viewHeight;
        int totalWidth = adView.getWidth();
        int totalHeight = adView.getHeight();
        double totalArea = totalWidth * totalHeight;
        int visiblePercent = (int) ((viewArea * 100.0) / totalArea);

        TraceLog.trace("va -> SHOW!!! [ VIEW : " + viewArea + " / TOTAL" + totalArea + " ] / ( PER : " + visiblePercent + "% )");

        String oldStatus = lastStatus + "_" + lastVisiblePercent;
        String status = "visible_" + visiblePercent;
        TraceLog.trace("va status---> " + status);

        TraceLog.trace("va oldstatus---> " + oldStatus);
        // Same state and percent as the previous check means no listener call and no rescheduling,
        // only the bookkeeping at the end.
        if (!status.equals(oldStatus)) {
            visibilityListener.visible(visiblePercent);
            // At least half of the view is visible: schedule the impression
            if (visiblePercent >= 50L) {
                impressionShown = true;
                // cancelImpression always leaves impressionRunnable null, so the branch below
                // always posts a new runnable and each percent change at or above 50 restarts the
                // wait; the "hide" it writes is overwritten at the end of this method.
                cancelImpression();
                if (impressionRunnable == null) {
                    impressionRunnable = new ImpressionRunnable(this);
                    // With defaults 1000 and 1000, delayMillis becomes 0 and remainingMillis 0, so
                    // the runnable posts with no delay; with delayMillis 500 and remainingMillis
                    // 1000, delayMillis drops to 0 and remainingMillis stays 1000.
                    if (delayMillis >= remainingMillis) {
                        delayMillis -= remainingMillis;
                        remainingMillis = 0L;
                    } else {
                        delayMillis = 0L;
                    }
                    handler.postDelayed(impressionRunnable, delayMillis);
                }
            } else {
                if (impressionShown) {
                    TraceLog.trace("va ---------------------------------------> IMPRESSION CANCEL! ");
                }
                // Dropping below 50 percent removes any pending impression, so it only runs if the
                // view stays at or above half visible until it fires.
                impressionShown = false;
                cancelImpression();
            }
        }

        lastStatus = "visible";
        lastVisiblePercent = visiblePercent;
    }

    public final void cancelImpression() {
        if (impressionRunnable != null) {
            TraceLog.trace("va IMPRESSION DESTROY");
            handler.removeCallbacks(impressionRunnable);
            impressionRunnable = null;
        }
        // Called from outside checkVisibility, this makes the next visible check compare against
        // "hide_N" and so report visible and reschedule even when the percent has not changed.
        lastStatus = "hide";
    }

    /**
     * Leaves any posted impressionRunnable on handler in place; only cancelImpression removes it.
     */
    public final void stop() {
        TraceLog.debug("va stop");
        started = false;
        if (checkHandler != null) {
            checkHandler.removeCallbacks(delayedCheckRunnable);
        }
        delayedCheckRunnable = null;
        checkHandler = null;
        TraceLog.trace("checkView : " + adView);
        if (adView != null) {
            // Fetches the observer from adView again rather than using the stored one, then nulls
            // both fields so the next start registers a new listener.
            viewTreeObserver = adView.getViewTreeObserver();
            viewTreeObserver.removeOnScrollChangedListener(scrollListener);
            TraceLog.debug("va viewTreeObserver removeOnScrollChangedListener");
            viewTreeObserver = null;
            scrollListener = null;
        }
    }
}
