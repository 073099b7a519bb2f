/*
 * Declares the contract an HTTP codec implements: writing request headers, a request body sink
 * sized by contentLength, flush and finish, response headers (optionally expecting continue), body
 * length and body stream, and cancel.
 */
package net.jalvovia;

import transport.EventTracking;
import transport.HttpRequest;

import stream.EventFileStore;
import stream.TrackingUrl;

public interface HttpCodec {

	connection.HttpConnection getConnection();

	void writeRequestHeaders(HttpRequest request);

	TrackingUrl createRequestSink(HttpRequest request, long contentLength);

	void flushRequest();

	void finishRequest();

	EventTracking.Builder readResponseHeaders(boolean expectContinue);

	long responseBodyLength(EventTracking response);

	EventFileStore openResponseBody(EventTracking response);

	void cancel();

}
