package app.view;

import android.view.View;

public abstract class ViewTargets {
    /**
     * Each call builds a new AppState from view and flag.
     */
    public static final ResourceRequestCallback create(View view, boolean flag) {
        return new AppState(view, flag);
    }

    // Bit 1 of defaultsMask marks flag as omitted; it then defaults to true.
    public static ResourceRequestCallback createWithDefaults(View view, boolean flag, int defaultsMask, Object unused) {
        // Other mask bits and the trailing Object are ignored.
        if ((defaultsMask & 2) != 0) {
            flag = true;
        }
        return create(view, flag);
    }
}
