/*
 * Holds the fixed settings for one ad request and how it is shown: identifiers, ad URL, size in
 * dp, close delay, mode, popup style, interstitial type, back-key and close flags, native view
 * binder, and free-text tag, subtitle and extra. A caller creates a Builder with the five required
 * values, chains optional setters, then calls build, which copies every builder field into a new
 * AdOptions. applyJson fills a PopupStyle from a JSON object. The controllers in this package read
 * these values to build request URLs, size injected HTML and clamp view rectangles.
 */
package com.mitetix.admixer.common.core;

import android.text.TextUtils;

import com.mitetix.admixer.common.AdMixerLog;
import com.mitetix.admixer.common.nativeads.NativeAdViewBinder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdOptions can only be made through Builder.build because the constructor is private, and every
 * field is final with no setter, so a built instance never changes.
 */
public class AdOptions implements Serializable{
    private final String slotId;            // 광고 요청시에 사용
    private final String placementId;
    private final String adUrl;
    /**
     * width and height are in dp, and controllers convert them to pixels with dpToPx to get the
     * smallest allowed view size.
     */
    private final int width;
    private final int height;
    /**
     * Controllers compare this value with 0 and with 1 to choose code paths: whether an HTML size
     * script is injected, whether a beacon is enabled, whether the view rectangle is clamped, and
     * whether a video view is created. The builder defaults it to 0.
     */
    private final int closeDelay;
    private final int adMode;
    /**
     * Stays null unless applyJson was called on the builder, so callers of getPopupStyle must
     * allow for null.
     */
    private final PopupStyle popupStyle;
    private final InterstitialType interstitialType;
    private final boolean backKeyEnabled;
    private final NativeAdViewBinder nativeBinder;
    private final String adTag;
    private final String subtitle;
    /**
     * Null unless setExtra was called, because setExtra stores an empty string in place of null or
     * empty input.
     */
    private final String extra;
    private final boolean closable;

    public enum InterstitialType {Basic, Popup}
    public enum VideoPosition {NONE, InStream, OutStream, Reward}

    private AdOptions(Builder builder) {
        slotId = builder.slotId;
        placementId = builder.placementId;
        adUrl = builder.adUrl;
        width = builder.width;
        height = builder.height;
        closeDelay = builder.closeDelay;
        adMode = builder.adMode;
        popupStyle = builder.popupStyle;
        interstitialType = builder.interstitialType;
        backKeyEnabled = builder.backKeyEnabled;
        nativeBinder = builder.nativeBinder;
        adTag = builder.adTag;
        subtitle= builder.subtitle;
        extra = builder.extra;
        closable = builder.closable;
    }

    public String getAdUrl() {
        return adUrl;
    }

    /** getter for popup style */
    public PopupStyle getPopupStyle() {
        return popupStyle;
    }

    public String getPlacementId() {
        return placementId;
    }

    public NativeAdViewBinder getNativeBinder() {
        return nativeBinder;
    }

    public int getAdMode() {
        return adMode;
    }

    public String getExtra() {
        return extra;
    }

    public int getHeight() {
        return height;
    }

    /** type of interstitial ad */
    public InterstitialType getInterstitialType() {
        return interstitialType;
    }

    /** slotId */
    public String getSlotId() {
        return slotId;
    }

    public boolean isClosable() {
        return closable;
    }


    public String getAdTag() {
        return adTag;
    }

    public int getWidth() {
        return width;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    public boolean isBackKeyEnabled() {
        return backKeyEnabled;
    }


    /**
     * Required values are final and set only in the constructor. Optional values start at their
     * defaults: closeDelay 0, interstitial type Basic and back key enabled, with adMode 0,
     * closable false and the reference fields null.
     */
    public static class Builder {
        private final String slotId;
        private final String placementId;
        private final String adUrl;
        private final int width;
        private final int height;
        private int adMode;
        private int closeDelay = 0;
        private PopupStyle popupStyle;
        private InterstitialType interstitialType = InterstitialType.Basic;
        private boolean backKeyEnabled = true;
        private NativeAdViewBinder nativeBinder;
        private String adTag;
        private String subtitle;
        private String extra;
        private boolean closable;

        /**
         * None of the five values is checked here, so null ids or a zero size pass straight into
         * the built options.
         */
        public Builder(final String slotId, final String placementId, final String adUrl, final int width, final int height) {
            this.slotId = slotId;
            this.placementId = placementId;
            this.adUrl = adUrl;
            this.width = width;
            this.height = height;
        }

        /** Applying popup option */
        public Builder applyJson(JSONObject option) {
            popupStyle = new PopupStyle();
            try {
                if (option.has("disable_backKey"))
                    popupStyle.setBackKeyDisabled(option.getBoolean("disable_backKey"));
                if (option.has("left_button_text"))
                    popupStyle.setLeftText(option.getString("left_button_text"));
                if (option.has("left_button_color"))
                    popupStyle.setLeftColor(option.getString("left_button_color"));
                if (option.has("right_button_text"))
                    popupStyle.setRightText(option.getString("right_button_text"));
                if (option.has("right_button_color"))
                    popupStyle.setRightColor(option.getString("right_button_color"));
                if (option.has("button_frame_color"))
                    popupStyle.setFrameColor(option.getString("button_frame_color"));
                if (option.has("use_right_button"))
                    popupStyle.setUseRightButton(option.getBoolean("use_right_button"));
                AdMixerLog.d("AdMixer Popup Option Set");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return this;
        }

        public Builder setCloseDelay(int closeDelay) {
            this.closeDelay = closeDelay;
            return this;
        }

        public Builder setAdTag(String adTag) {
            this.adTag = adTag;
            return this;
        }

        public Builder setBackKeyEnabled(boolean backKeyEnabled) {
            this.backKeyEnabled = backKeyEnabled;

            return this;
        }

        /**
         * Unlike the other setters this returns nothing, so it cannot be chained and must be
         * called as its own statement before build.
         */
        public void setClosable(boolean closable) {
            this.closable = closable;
        }

        /**
         * Each call takes a snapshot of the builder's current values, so one builder can produce
         * several AdOptions, and later setter calls do not affect options that were already built.
         */
        public AdOptions build() {
            return new AdOptions(this);
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;

            return this;
        }

        public Builder setAdMode(int adMode) {
            this.adMode = adMode;
            return this;
        }

        /** Interstitial ad type */
        public Builder setInterstitialType(InterstitialType type) {
            this.interstitialType = type;
            AdMixerLog.d("AdMixer Interstitial Ad Type Set : " + type);
            return this;
        }

        /** Native ad bind to view */
        public Builder setNativeBinder(NativeAdViewBinder binder) {
            nativeBinder = binder;
            return this;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so setExtra(null) and setExtra("") both
         * store "", and any other string is stored as given.
         */
        public Builder setExtra(String extra) {
            if (!TextUtils.isEmpty(extra))
                this.extra = extra;
            else
                this.extra = "";

            return this;
        }

    }
}
