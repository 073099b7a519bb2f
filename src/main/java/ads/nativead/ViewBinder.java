/*
 * Collects the ids of the views that show each part of a native ad, together with the root View
 * holding them, into an immutable object. Callers create a Builder around a View, call any of its
 * chained setters, and finish with build(), which copies every field across in the private
 * constructor. Any slot left unset stays -1, and layoutId is always -1 because the only Builder
 * constructor sets it so.
 */
package ads.nativead;

import android.view.View;

import java.io.Serializable;

public class ViewBinder  implements Serializable {
    /**
     * These fields are package-private, so same-package code can read them directly; mediaViewId,
     * adChoicesViewId and layoutId have no getter and are reachable only that way.
     */
    final int titleId;
    final int textId;
    final int mainImageId;
    final int iconId;
    final int callToActionId;
    final int ratingId;
    final int advertiserId;
    final int mediaViewId;
    final int adViewId;
    final int adMarkViewId;
    final int adChoicesViewId;

    final int layoutId;
    final View view;


    /**
     * Only build() reaches this constructor, so every ViewBinder is a snapshot of a Builder, and
     * later setter calls on that Builder don't change binders already built.
     */
    private ViewBinder(ViewBinder.Builder builder) {
        this.layoutId = builder.layoutId;
        this.view = builder.view;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.mainImageId = builder.mainImageId;
        this.iconId = builder.iconId;
        this.callToActionId = builder.callToActionId;
        this.ratingId = builder.ratingId;
        this.advertiserId = builder.advertiserId;
        this.mediaViewId = builder.mediaViewId;
        this.adViewId = builder.adViewId;
        this.adMarkViewId = builder.adMarkViewId;
        this.adChoicesViewId = builder.adChoicesViewId;
    }

    public View getView() { return view; }

    public int getTitleId() { return titleId; }

    public int getTextId() { return textId; }

    public int getMainImageId() { return mainImageId; }

    public int getIconId() { return iconId; }

    public int getCallToActionId() { return callToActionId; }

    public int getRatingId() { return ratingId; }

    public int getAdvertiserId() { return advertiserId; }

    public int getAdViewId() { return adViewId; }

    public int getAdMarkViewId() { return adMarkViewId; }

    public static final class Builder implements Serializable {
        private final int layoutId;
        private final View view;
        /**
         * A slot holds -1 when its setter was never called: a Builder given only setTitleId(5)
         * builds a binder whose getIconId() returns -1.
         */
        private int titleId = -1;
        private int textId = -1;
        private int mainImageId = -1;
        private int iconId = -1;
        private int callToActionId = -1;
        private int ratingId = -1;
        private int advertiserId = -1;
        private int mediaViewId = -1;
        private int adViewId = -1;
        private int adMarkViewId = -1;
        private int adChoicesViewId = -1;

        /**
         * This is the only constructor, and it fixes layoutId at -1, so a ViewBinder never carries
         * a layout resource, only the given View.
         */
        public Builder(View view) {
            this.layoutId = -1;
            this.view = view;
        }

        /**
         * Each setter overwrites its slot and returns the Builder for chaining, so setting the
         * same slot twice keeps the last value.
         */
        public final ViewBinder.Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final ViewBinder.Builder setTextId(int textId) {
            this.textId = textId;
            return this;
        }

        public final ViewBinder.Builder setMainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public final ViewBinder.Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public final ViewBinder.Builder setRatingId(int ratingId) {
            this.ratingId = ratingId;
            return this;
        }

        public final ViewBinder.Builder setAdvertiserId(int advertiserId) {
            this.advertiserId = advertiserId;
            return this;
        }

        public final ViewBinder.Builder setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        // The popups name the slots in this second form: the ad's root view, the ad mark and
        // AdChoices, and the same title, text, icon, image and button slots as the setters above.
        public final ViewBinder.Builder adViewId(int adViewId) {
            this.adViewId = adViewId;
            return this;
        }

        public final ViewBinder.Builder adMarkViewId(int adMarkViewId) {
            this.adMarkViewId = adMarkViewId;
            return this;
        }

        public final ViewBinder.Builder adChoicesViewId(int adChoicesViewId) {
            this.adChoicesViewId = adChoicesViewId;
            return this;
        }

        /**
         * These aliases delegate to the setters above, so titleViewId(5) and setTitleId(5) leave
         * identical state, and whichever is called last wins.
         */
        public final ViewBinder.Builder titleViewId(int titleId) {
            return setTitleId(titleId);
        }

        public final ViewBinder.Builder descViewId(int textId) {
            return setTextId(textId);
        }

        public final ViewBinder.Builder iconViewId(int iconId) {
            return setIconId(iconId);
        }

        public final ViewBinder.Builder mainImageViewId(int mainImageId) {
            return setMainImageId(mainImageId);
        }

        /**
         * Unlike the other aliases, this writes the field directly; with no setCallToActionId, it
         * is the only way to set the call-to-action slot.
         */
        public final ViewBinder.Builder ctaViewId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new, independent ViewBinder from the
         * current values.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }

}
