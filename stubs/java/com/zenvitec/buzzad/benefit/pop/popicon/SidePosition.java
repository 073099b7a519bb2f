// Stand-in for BuzzAdBenefit's pop icon position (Buzzvil's benefit ad SDK, not served by Maven
// Central): the screen side and the height share where the pop icon starts.
package com.zenvitec.buzzad.benefit.pop.popicon;

public final class SidePosition {
    public enum Side { LEFT, RIGHT }

    private final Side side;
    private final float heightRatio;

    public SidePosition(Side side, float heightRatio) {
        this.side = side;
        this.heightRatio = heightRatio;
    }

    public Side getSide() {
        return side;
    }

    public float getHeightRatio() {
        return heightRatio;
    }
}
