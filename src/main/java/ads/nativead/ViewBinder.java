package ads.nativead;

import android.view.View;

import java.io.Serializable;

/**
 * Maps ad asset slots to view ids inside a given View. An id of -1 means that slot was never set.
 */
public class ViewBinder  implements Serializable {
    final int titleId;
    final int textId;
    final int mainImageId;
    final int iconId;
    final int callToActionId;
    final int ratingId;
    final int advertiserId;
    final int mediaViewId;

    final int layoutId;
    final View view;


    /**
     * Copies every field from the builder, so later builder changes do not affect a built binder.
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
    }

    public static final class Builder implements Serializable {
        private final int layoutId;
        private final View view;
        private int titleId = -1;
        private int textId = -1;
        private int mainImageId = -1;
        private int iconId = -1;
        private int callToActionId = -1;
        private int ratingId = -1;
        private int advertiserId = -1;
        private int mediaViewId = -1;

        /**
         * layoutId is always -1 here, because a binder built from a View carries no layout
         * resource.
         */
        public Builder(View view) {
            this.layoutId = -1;
            this.view = view;
        }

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

        /**
         * May be called repeatedly. Each call returns a new binder from the current settings.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }

}
