package p0;

import android.view.View;

import y7.T_2;

public final class s_2 implements d_2 {
    private final View view;
    /**
     * Volatile, so a value replaced through setJob() is seen by other threads.
     */
    private volatile T_2 job;

    public s_2(View view, T_2 deferred) {
        this.view = view;
        this.job = deferred;
    }

    public void setJob(T_2 deferred) {
        this.job = deferred;
    }
}
