/*
 * Tells whether the calling thread is the one that runs the main Looper.
 */
package threading;

import android.os.Looper;

public abstract class MainThread {
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
