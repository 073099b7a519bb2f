/*
 * Interface for an open check and a shutdown, plus a boolean result callback.
 */
package net.lorralin;

public interface Gate {
    boolean isOpen();

    void shutdown();

    public interface ResultCallback {
        void onResult(boolean result);
    }
}
