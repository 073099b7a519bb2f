/*
 * Gate that always reports open and whose shutdown does nothing.
 */
package net.lorralin;

public final class OpenGate implements Gate {
    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void shutdown() {
    }
}
