/*
 * Stores popup button texts, colours and behaviour flags, set from JSON by
 * AdOptions.Builder.applyJson, and resolves them for display. Colour getters parse the stored
 * strings with Color.parseColor and fall back to fixed default colours when a value is null or
 * empty. Text getters fall back to fixed default labels. The right button colour falls back to the
 * resolved left colour rather than to a default of its own.
 */
package com.mitetix.admixer.common.core;

import android.graphics.Color;

/**
 * Display style for popup ads
 */

public class PopupStyle {
    /**
     * Both flags default to false: the back key stays active and the right button is not used
     * unless JSON sets them.
     */
    private boolean backKeyDisabled;
    private String leftText;
    private String leftColor;
    private String rightText;
    private String rightColor;
    private String frameColor;
    private boolean useRightButton;


    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
     * exception is not caught here, so a bad colour from JSON fails at display time.
     */
    public int getFrameColor() {
        final String defaultColor = "#3d3d3d";

        if (frameColor != null && !frameColor.isEmpty())
            return Color.parseColor(frameColor);
        else
            return Color.parseColor(defaultColor);
    }

    public int getLeftColor() {
        final String defaultColor = "#575757";

        if (leftColor != null && !leftColor.isEmpty())
            return Color.parseColor(leftColor);
        else
            return Color.parseColor(defaultColor);
    }

    public String getLeftText() {
        if (leftText != null && !leftText.isEmpty())
            return leftText;
        else
            return "광고종료";
    }

    /**
     * With no right colour set, this returns whatever getLeftColor resolves. For example, left
     * "#ff0000" gives a red right button, and neither set gives the left default.
     */
    public int getRightColor() {
        if (rightColor != null && !rightColor.isEmpty())
            return Color.parseColor(rightColor);
        else
            return getLeftColor();
    }

    public String getRightText() {
        if (rightText != null && !rightText.isEmpty())
            return rightText;
        else
            return "앱종료";
    }

    public boolean isBackKeyDisabled() {
        return backKeyDisabled;
    }

    public boolean isUseRightButton() {
        return useRightButton;
    }


    public void setFrameColor(String frameColor) {
        this.frameColor = frameColor;
    }

    public void setLeftColor(String leftColor) {
        this.leftColor = leftColor;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightColor(String rightColor) {
        this.rightColor = rightColor;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setBackKeyDisabled(boolean backKeyDisabled) {
        this.backKeyDisabled = backKeyDisabled;
    }

    public void setUseRightButton(boolean useRightButton) {
        this.useRightButton = useRightButton;
    }
}
