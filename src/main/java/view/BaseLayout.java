/*
 * An abstract ViewGroup base whose only constructor passes a null Context to ViewGroup.
 */
package view;

import android.view.ViewGroup;

public abstract class BaseLayout extends ViewGroup {
    protected BaseLayout() {
        super(null);
    }

}
