package data.store;

import java.io.IOException;

/**
 * The failure DataSerializer.readFrom reports when the stored bytes can't be read back; an
 * ActionRunner is handed it to decide what happens next.
 */
public class WrappedError extends IOException {
    public WrappedError(String message, Throwable cause) {
        super(message, cause);
    }
}
