package net.lorralin;

import tracking.EventTracking;

public final class HttpException extends RuntimeException {
    private final EventTracking response;

    public HttpException(EventTracking eventTracking) {
        // Message reads "HTTP <code>: <message>", taken from the tracked response.
        super("HTTP " + eventTracking.code() + ": " + eventTracking.message());
        this.response = eventTracking;
    }
}
