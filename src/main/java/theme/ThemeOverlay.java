/*
 * Wraps a view's context in a theme built from the styleOverlay attribute, read from the XML
 * attributes or the default style attr and resource. If the layout also sets android:theme, or
 * failing that themeOverlay, that theme is applied on top with force so its values win. The
 * context is returned unchanged when no overlay style is set.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import material.R;

public abstract class ThemeOverlay {
        private static final int[] themeAttrs = {android.R.attr.theme, R.attr.themeOverlay};
        private static final int[] styleAttrs = {R.attr.styleOverlay};

        private static int readThemeResId(Context context, AttributeSet attributeSet) {
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, themeAttrs);
            int themeId = attributes.getResourceId(0, 0);
            int themeOverlayId = attributes.getResourceId(1, 0);
            // Recycling returns the TypedArray for reuse, so it must come only after both ids are
            // read.
            attributes.recycle();
            return themeId != 0 ? themeId : themeOverlayId;
        }

        private static int readStyleResId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, styleAttrs, defStyleAttr, defStyleRes);
            int resourceId = attributes.getResourceId(0, 0);
            attributes.recycle();
            return resourceId;
        }

        public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            int styleResId = readStyleResId(context, attributeSet, defStyleAttr, defStyleRes);
            // Comparing the wrapper's theme id stops the same overlay from being stacked again
            // when an already wrapped context comes back.
            boolean alreadyWrapped = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == styleResId;
            if (styleResId == 0 || alreadyWrapped) {
                return context;
            }
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, styleResId);
            int themeResId = readThemeResId(context, attributeSet);
            if (themeResId != 0) {
                contextThemeWrapper.getTheme().applyStyle(themeResId, true);
            }
            return contextThemeWrapper;
        }
    }
