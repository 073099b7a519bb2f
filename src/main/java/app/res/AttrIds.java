/*
 * Holds animation resource ids in mutable public static int fields. attrAlpha to attrDelta and the
 * last three fields read R.anim, while attrEpsilon, attrZeta and attrEta are fixed literals that
 * stay the same when R is regenerated.
 */
package app.res;

import com.cyvelix.evine.who.R;

public abstract class AttrIds {
    public static int attrAlpha = R.anim.attr_alpha;
    public static int attrBeta = R.anim.attr_beta;
    public static int attrGamma = R.anim.attr_gamma;
    public static int attrDelta = R.anim.attr_delta;
    public static int attrEpsilon = 2130772036;
    public static int attrZeta = 2130772041;
    public static int attrEta = 2130772068;

    public static int gridItemAnim = R.anim.grid_item_anim;
    public static int popupExit = R.anim.popup_exit;
    public static int warningAnimation = R.anim.warning_animation;
}
