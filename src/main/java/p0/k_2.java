/*
 * Implements d_2 by holding one T_2 passed in through the constructor.
 */
package p0;

import y7.T_2;

public final class k_2 implements d_2 {
    private final T_2 job;

    public k_2(T_2 deferred) {
        this.job = deferred;
    }
}
