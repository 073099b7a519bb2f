/*
 * Base for layouts that measure their children through a Measurer taken from the parent Container,
 * and that keep margins plus left and right values resolved from them. Measuring writes into the
 * one shared measureSpec field and copies the results onto each child, so the spec holds valid
 * results only right after a measurer call. Margin setters and resolveDirection all write
 * resolvedLeft and resolvedRight, so whichever runs last decides their values. updateFromParent
 * marks every child dirty.
 */
package widget;

import java.util.HashSet;
import widget.measure.MeasureSpec;
import widget.measure.Measurer;

public abstract class LayoutBase extends ViewableImpConfig
{
    /**
     * Reused for every measurement, so each call overwrites its fields and they must be read
     * before the next call.
     */
    protected MeasureSpec measureSpec = new MeasureSpec();
    private int leftMargin = 0;
    private int topMargin = 0;
    private int startMargin = 0;
    private int rightMargin = 0;
    private int bottomMargin = 0;
    private int endMargin = 0;
    private int resolvedLeft = 0;
    private int resolvedRight = 0;
    private boolean dirty = false;
    private int width = 0;
    private int height = 0;
    /**
     * Filled lazily from the parent by measure; measureChildren ignores this field and asks the
     * parent each time.
     */
    Measurer measurer = null;

    public abstract void layoutChildren(int l, int t, int r, int b);

    /**
     * Measures one child with explicit behaviours and sizes. The first call needs a parent
     * Container, or measurer stays null and the measure call fails. Unlike measureChildren, it
     * also copies hasBaseline to the child.
     */
    protected void measure(Widget child, Widget.DimensionBehaviour measureHorizontal, int horizontal, Widget.DimensionBehaviour measureVertical, int vertical)
    {
        if(measurer == null && getParent() != null)
        {
            Container p = (Container) getParent();
            measurer = p.getMeasurer();
        }

        MeasureSpec measureSpec = this.measureSpec;
        measureSpec.horizontalBehaviour = measureHorizontal;
        measureSpec.verticalBehaviour = measureVertical;
        measureSpec.width = horizontal;
        measureSpec.height = vertical;

        measurer.measure(child, measureSpec);
        child.setMeasuredWidth(measureSpec.measuredWidth);
        child.setMeasuredHeight(measureSpec.measuredHeight);
        child.setBaselineDistance(measureSpec.hasBaseline);
        child.setBaseline(measureSpec.baseline);
    }

    /**
     * Returns false without measuring anything when there is no parent or the parent has no
     * measurer; otherwise it measures the qualifying children and returns true.
     */
    protected boolean measureChildren()
    {
        Widget parent = this.parent;
        Measurer measurer = null;

        if (parent != null) {
            measurer = ((Container) parent).getMeasurer();
        }
        if (measurer == null) {
            return false;
        }

        for (int i = 0; i < childCount; i++)
        {
            Widget child = children[i];
            if ((child == null) || (child instanceof Guideline))
            {
                continue;
            }

            Widget.DimensionBehaviour horizontalBehavior = child.getDimensionBehaviour(0);
            Widget.DimensionBehaviour verticalBehavior = child.getDimensionBehaviour(1);
            // Children that are match-constraint in both directions without wrap defaults are left unmeasured
            if ((horizontalBehavior != Widget.DimensionBehaviour.MATCH_CONSTRAINT) || (child.widthDefault == 1) ||
                    (verticalBehavior != Widget.DimensionBehaviour.MATCH_CONSTRAINT) || (child.heightDefault == 1))
            {
                // MATCH_CONSTRAINT is measured as WRAP_CONTENT; for example, a child that is
                // MATCH_CONSTRAINT horizontally and FIXED vertically is measured as WRAP_CONTENT
                // by FIXED, with getWidthValue and getHeightValue as the sizes.
                if (horizontalBehavior == Widget.DimensionBehaviour.MATCH_CONSTRAINT)
                {
                    horizontalBehavior = Widget.DimensionBehaviour.WRAP_CONTENT;
                }
                if (verticalBehavior == Widget.DimensionBehaviour.MATCH_CONSTRAINT)
                {
                    verticalBehavior = Widget.DimensionBehaviour.WRAP_CONTENT;
                }

                MeasureSpec measureSpec = this.measureSpec;
                measureSpec.horizontalBehaviour = horizontalBehavior;
                measureSpec.verticalBehaviour = verticalBehavior;
                measureSpec.width = child.getWidthValue();
                measureSpec.height = child.getHeightValue();
                measurer.measure(child, measureSpec);

                child.setMeasuredWidth(measureSpec.measuredWidth);
                child.setMeasuredHeight(measureSpec.measuredHeight);
                // Only the baseline is copied here; setBaselineDistance is not called on this
                // path.
                child.setBaseline(measureSpec.baseline);
            }
        }
        return true;
    }

    public int getResolvedRight() {
        return resolvedRight;
    }
    public int getLeftMargin() {
        return leftMargin;
    }
    public boolean isDirty()
    {
        return dirty;
    }
    protected void setDirty(boolean value)
    {
        dirty = value;
    }

    /**
     * Stores the size only; it triggers no measurement and marks nothing dirty.
     */
    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
    /**
     * Sets all six margins but leaves resolvedLeft and resolvedRight unchanged until
     * resolveDirection or a resolving setter runs.
     */
    public void setMargins(int margin)
    {
        startMargin = margin;
        leftMargin = margin;

        rightMargin = margin;
        topMargin = margin;

        bottomMargin = margin;
        endMargin = margin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setEndMargin(int endMargin) {
        this.endMargin = endMargin;
    }

    /**
     * Also overwrites resolvedLeft with the start value.
     */
    public void setStartMargin(int startMargin) {
        this.startMargin = startMargin;
        this.resolvedLeft = startMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        this.resolvedRight = rightMargin;
    }

    /**
     * Also sets both resolvedLeft and resolvedRight to this value; for example, setBottomMargin(6)
     * makes both 6 until another setter or resolveDirection changes them.
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        this.resolvedLeft = bottomMargin;
        this.resolvedRight = bottomMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * Ignores base and marks all children dirty.
     */
    @Override
    public void updateFromParent(Container base) {
        invalidateChildren();
    }

    /**
     * Does nothing unless bottomMargin or endMargin is positive, so earlier resolved values
     * survive. For example, with bottom 4 and end 8, RTL gives left 8 and right 4, while LTR gives
     * left 4 and right 8.
     */
    public void resolveDirection(boolean isRtl)
    {
        if ((bottomMargin > 0) || (endMargin > 0)) {
            // We resolve the direction to left or right values, which will be then used in the layout
            if (isRtl)
            {
                resolvedLeft = endMargin;
                resolvedRight = bottomMargin;
            }
            else
            {
                resolvedLeft = bottomMargin;
                resolvedRight = endMargin;
            }
        }
    }

    /**
     * Null slots among the first childCount entries are skipped.
     */
    public void invalidateChildren()
    {
        for (int i = 0; i < childCount; i++)
        {
            Widget child = children[i];
            if (child != null)
            {
                child.markDirty(true);
            }
        }
    }
    /**
     * Checks only the first childCount slots; a null slot matches when the set contains null.
     */
    public boolean containsAnyChild(HashSet<Widget> widgets) {
        for (int i = 0; i < childCount; i++) {
            if (widgets.contains(children[i])) {
                return true;
            }
        }
        return false;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getResolvedLeft() {
        return resolvedLeft;
    }
}
