/*
 * Abstract ConstraintLayout declaring nested-scroll parent support; its constructor passes a null
 * context, and the static enabled flag starts false.
 */
package ui.widget;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

public abstract class NestedConstraintLayout extends ConstraintLayout implements NestedScrollingParent3 {
    public static boolean enabled = false;

    protected NestedConstraintLayout() {
        super(null);
    }
}
