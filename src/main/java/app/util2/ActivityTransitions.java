package app.util2;

import android.app.Activity;

import app.res.AttrIds;

/**
 * 화면 전환 애니메이션 유틸리티 클래스.
 */
public abstract class ActivityTransitions {

    /**
     * 슬라이드 인 전환 애니메이션.
     */
    public static void slideInTransition(Activity activity) {
        // Takes effect only when called right after startActivity or finish; both ids are used as
        // animation resources.
        activity.overridePendingTransition(AttrIds.attrAlpha, AttrIds.attrBeta);
    }

    /**
     * 페이드 아웃 전환 애니메이션.
     */
    public static void fadeOutTransition(Activity activity) {
        // The enter animation is shared with slideOutTransition; only the exit animation differs.
        activity.overridePendingTransition(AttrIds.attrGamma, android.R.anim.fade_out);
    }

    /**
     * 슬라이드 아웃 전환 애니메이션.
     */
    public static void slideOutTransition(Activity activity) {
        activity.overridePendingTransition(AttrIds.attrGamma, AttrIds.attrDelta);
    }
}
