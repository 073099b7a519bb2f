package p0;

import android.view.View;

import y7.T_2;

public final class s_2 implements d_2 {
    private final View a;
    /**
     * Volatile, so a value replaced through a() is seen by other threads.
     */
    private volatile T_2 b;

    public s_2(View view, T_2 deferred) {
        this.a = view;
        this.b = deferred;
    }

    public void a(T_2 deferred) {
        this.b = deferred;
    }
}
