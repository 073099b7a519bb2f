/*
 * Wraps Activity.overridePendingTransition in static helpers. Each helper fixes one enter
 * animation for the incoming screen and one exit animation for the outgoing screen, mixing
 * framework fade resources with app resources from R.anim. The override only affects a transition
 * when it is called right after startActivity or finish on the same activity. No state is kept.
 */
package com.cyvelix.evine.who.evainlib;

import android.app.Activity;

import com.cyvelix.evine.who.R;

public class CommonActivityAniUtil {

    /**
     * 주석FADE IN & OUT
     *
     * @param activity
     */
    public static void moveActFade(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in
                , android.R.anim.fade_out);
    }

    /**
     * 주석SLIDE IN RIGHT & FADE OUT
     *
     * @param activity
     */
    public static void moveActSlideRight(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_ani_slide_in_right
                , android.R.anim.fade_out);
    }

    /**
     * Uses the same slide-in-right entry as moveActSlideRight, but the outgoing screen plays the
     * app zoom-in resource instead of a fade.
     */
    public static void moveActSlideRightZoomIn(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_ani_slide_in_right
                , R.anim.activity_ani_zoom_in);
    }

    /**
     * Enters with the push-in-up resource and exits with the zoom-in resource.
     */
    public static void moveActSlideUpZoomIn(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_ani_push_in_up
                , R.anim.activity_ani_zoom_in);
    }

    /**
     * 주석BOUNCE UP IN & ZOOM
     *
     * @param activity
     */
    public static void moveActSlideUpBounceZoomIn(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_ani_push_in_up_bounce
                , R.anim.activity_ani_zoom_in);
    }

    /**
     * 주석ZOOM IN & DOWN OUT
     *
     * @param activity
     */
    public static void moveActSlideDownZoomIn(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_ani_zoom_in
                , R.anim.activity_ani_push_in_down);
    }

    /**
     * 주석FADE IN & SLIDE OUT RIGHT
     *
     * @param activity
     */
    public static void moveActSlideOutRight(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in
                , R.anim.activity_ani_slide_out_right);
    }

}
