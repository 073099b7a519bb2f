/*
 * Lifecycle observer contract with a required start and two no-op default hooks.
 */
package p0;

import androidx.lifecycle.DefaultLifecycleObserver;

public interface RequestDelegate extends DefaultLifecycleObserver {
    void start();

    default void f() {
    }

    default void complete() {
    }
}
