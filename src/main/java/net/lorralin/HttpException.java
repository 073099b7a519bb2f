package net.lorralin;

import retrofit2.Response;

public final class HttpException extends RuntimeException {
    private final Response response;

    public HttpException(Response response) {
        // Message reads "HTTP <code>: <message>", taken from the response.
        super("HTTP " + response.code() + ": " + response.message());
        this.response = response;
    }
}
