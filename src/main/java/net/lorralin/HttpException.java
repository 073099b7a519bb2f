package net.lorralin;

import retrofit2.Response;

public final class HttpException extends RuntimeException {
    private final Response response;

    public HttpException(Response eventTracking) {
        // Message reads "HTTP <code>: <message>", taken from the tracked response.
        super("HTTP " + eventTracking.code() + ": " + eventTracking.message());
        this.response = eventTracking;
    }
}
