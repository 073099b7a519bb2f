package app.util;

import android.os.Looper;
import android.text.TextUtils;

/**
 * Argument and state checks of the ad SDK; each throws at once with the given message.
 */
public final class Preconditions {
    private Preconditions() {}

    public static <T> T checkNotNull(T reference) {
        return checkNotNull(reference, "Reference is null.");
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) throw new NullPointerException(message);
        return reference;
    }

    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException("Given String is empty or null.");
        return value;
    }

    public static <T extends java.util.Collection<?>> T checkNotEmpty(T value, String message) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException(message);
        return value;
    }

    public static <T extends java.util.Map<?, ?>> T checkNotEmpty(T value, String message) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException(message);
        return value;
    }

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) throw new IllegalStateException(message);
    }

    public static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main application thread");
        }
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main application thread");
        }
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) throw new IllegalArgumentException(message);
    }

    public static String checkNotBlank(String value, String message) {
        if (value == null || value.trim().isEmpty()) throw new IllegalArgumentException(message);
        return value;
    }

    /** Returns value when it is at least min, else throws IllegalArgumentException with the message. */
    public static int checkAtLeast(int value, int min, String message) {
        if (value < min) throw new IllegalArgumentException(message);
        return value;
    }
}
