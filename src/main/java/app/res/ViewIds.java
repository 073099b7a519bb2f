/*
 * Holds ids for ad playback and overlay views as mutable public static int fields: two fixed
 * literals, the rest copied from R.id or R.dimen.
 */
package app.res;

import com.cyvelix.evine.who.R;

public abstract class ViewIds {
    public static int viewAlpha = 2131165442;
    public static int viewBravo = 2131165444;

    public static int ad_overlay_view = R.id.ad_overlay_view;
    public static int buffering_view = R.id.buffering_view;
    public static int close_button = R.id.close_button;
    public static int close_companion_button = R.id.close_companion_button;
    public static int cta_button = R.id.cta_button;
    /**
     * dimenSpaceBottom and dimenSpaceTop come from R.dimen rather than R.id, so they name
     * dimension resources, not views.
     */
    public static int dimenSpaceBottom = R.dimen.dimenSpaceBottom;
    public static int dimenSpaceTop = R.dimen.dimenSpaceTop;
    public static int dimmed_view = R.id.dimmed_view;
    public static int frame_view = R.id.frame_view;
    public static int mute_control_button = R.id.mute_control_button;
    public static int playback_control_button = R.id.playback_control_button;
    public static int texture_view = R.id.texture_view;
    public static int thumbnail_view = R.id.thumbnail_view;
    public static int time_bar = R.id.time_bar;
}
