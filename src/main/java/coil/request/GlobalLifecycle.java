/*
 * Provides a shared Lifecycle that stays in RESUMED and never stores observers: each added
 * observer is driven straight to resumed, and removal does nothing.
 */
package coil.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/* A lifecycle that is always resumed. */
public final class GlobalLifecycle extends Lifecycle {
    public static final GlobalLifecycle b = new GlobalLifecycle();
    /**
     * Owner handed to observer callbacks; it reports the singleton b as its lifecycle.
     */
    private static final LifecycleOwner c = new LifecycleOwner() {
        @Override
        public GlobalLifecycle getLifecycle() {
            return GlobalLifecycle.b;
        }
    };

    private GlobalLifecycle() {
    }

    /**
     * Observers that are not DefaultLifecycleObserver are rejected with IllegalArgumentException;
     * accepted ones receive onCreate, onStart and onResume in that order before this returns.
     */
    @Override
    public void addObserver(LifecycleObserver owner) {
        if (!(owner instanceof DefaultLifecycleObserver)) {
            StringBuilder message = new StringBuilder().append(owner);
            throw new IllegalArgumentException(message.append(" must implement androidx.lifecycle.DefaultLifecycleObserver.").toString());
        }
        DefaultLifecycleObserver defaultObserver = (DefaultLifecycleObserver) owner;
        LifecycleOwner lifecycleOwner = c;
        defaultObserver.onCreate(lifecycleOwner);
        defaultObserver.onStart(lifecycleOwner);
        defaultObserver.onResume(lifecycleOwner);
    }

    @Override
    public Lifecycle.State getCurrentState() {
        return Lifecycle.State.RESUMED;
    }

    /**
     * Nothing to remove, since addObserver keeps no reference.
     */
    @Override
    public void removeObserver(LifecycleObserver owner) {
    }

    public String toString() {
        return "coil.request.GlobalLifecycle";
    }
}
