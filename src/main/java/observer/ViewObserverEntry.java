package observer;

import android.graphics.Rect;

/**
 * One snapshot of how much of a view is on screen: its visible rectangle (screen coordinates),
 * the visible share of its area and the visible pixels, whether it is attached and shown, whether
 * its window is in the background, and whether its vertical centre line is on screen.
 */
public final class ViewObserverEntry implements ObserverEntry {
    private final Rect visibleRect;
    private final double visibleRatio;
    private final int visiblePx;
    private final boolean attached;
    private final boolean shown;
    private final boolean inBackground;
    private final boolean centerVerticalLineMet;

    public ViewObserverEntry(Rect visibleRect, double visibleRatio, int visiblePx, boolean attached, boolean shown,
                             boolean inBackground, boolean centerVerticalLineMet) {
        this.visibleRect = visibleRect;
        this.visibleRatio = visibleRatio;
        this.visiblePx = visiblePx;
        this.attached = attached;
        this.shown = shown;
        this.inBackground = inBackground;
        this.centerVerticalLineMet = centerVerticalLineMet;
    }

    public static ViewObserverEntry empty() {
        return new ViewObserverEntry(null, 0.0, 0, false, false, false, false);
    }

    public Rect getVisibleRect() { return visibleRect; }
    public double getVisibleRatio() { return visibleRatio; }
    public double getIntersectingRatio() { return visibleRatio; }
    public int getVisiblePx() { return visiblePx; }
    public double visibleRatio() { return visibleRatio; }
    public int visibleAreaPx() { return visiblePx; }
    public boolean isAttached() { return attached; }
    public boolean isInBackground() { return inBackground; }
    public boolean isCenterVerticalLineMet() { return centerVerticalLineMet; }
    public boolean isIntersecting() { return visiblePx > 0; }

    /** Attached, shown and at least one pixel on screen. */
    public boolean isVisible() { return attached && shown && visiblePx > 0; }

    /** Visible while the app is in the foreground. */
    public boolean isActive() { return isVisible() && !inBackground; }

    /** The view is attached, so its numbers mean something. */
    public boolean isValid() { return attached; }
    public boolean isObservable() { return attached; }
    public boolean isSatisfied() { return attached; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ViewObserverEntry)) return false;
        ViewObserverEntry e = (ViewObserverEntry) o;
        return visibleRatio == e.visibleRatio && visiblePx == e.visiblePx && attached == e.attached && shown == e.shown
                && inBackground == e.inBackground && centerVerticalLineMet == e.centerVerticalLineMet
                && (visibleRect == null ? e.visibleRect == null : visibleRect.equals(e.visibleRect));
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(visibleRect, visibleRatio, visiblePx, attached, shown, inBackground, centerVerticalLineMet);
    }
}
