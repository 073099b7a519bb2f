/*
 * Runs one HTTP request off the main thread as an AsyncTask and reports the outcome through the
 * request object's handleResponse, passing a numeric result code. onPreExecute checks connectivity
 * on the UI thread and stores the answer in networkAvailable, which doInBackground then reads.
 * When the network is reported unavailable, the task cancels itself and notifies the request's
 * listener instead of connecting. A request whose method is POST is opened as an HTTPS connection
 * and set up by configurePostRequest; any other method goes through configureGetRequest. The
 * context, handler and callback flag given at construction are passed unchanged to every
 * handleResponse call.
 */
package app.network2;

import android.content.Context;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;

import ad.visibility.NetworkUtil;

import trace.TraceLog;

import request.RequestParams;

import response.ResponseHandler;

public final class HttpRequestTask extends AsyncTask<RequestParams, Integer, RequestParams> {
    /**
     * Set to true by the constructor and forwarded as-is to every handleResponse call.
     */
    public final boolean callbackEnabled;
    public final Context context;
    public final Handler handler;
    /**
     * Starts true; onPreExecute overwrites it on the UI thread before doInBackground reads it on
     * the worker thread.
     */
    public boolean networkAvailable;

    static {
        final String release = Build.VERSION.RELEASE;
        final String model = Build.MODEL;
    }

    public HttpRequestTask(final Context context, final Handler handler) {
        super();
        this.networkAvailable = true;
        this.handler = handler;
        this.context = context;
        this.callbackEnabled = true;
    }

    /**
     * Both timeouts are in milliseconds: 3 s to connect and 1.5 s of read inactivity, after which
     * reads throw SocketTimeoutException, which doInBackground reports as code 6. Redirects are
     * not followed, so a 3xx status arrives as the response code itself. requestParams is not read
     * here.
     */
    public static void configureGetRequest(final HttpURLConnection httpURLConnection, final RequestParams requestParams) throws ProtocolException {
        httpURLConnection.setConnectTimeout(3000);
        httpURLConnection.setReadTimeout(1500);
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setDoInput(true);
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Cache-Control", "no-cache");
        // Custom version header; the GET path sends 3.0.0 while the POST path sends 3.1.1.
        httpURLConnection.setRequestProperty("Meverage-ver", "3.0.0");
        // The logged values are literal text, not read back from the connection, so a change to
        // the settings above needs a matching change here.
        TraceLog.d("##########################################################");
        TraceLog.d("# ConnectTimeout : 3000");
        TraceLog.d("# ReadTimeout : 1500");
        TraceLog.d("# RequestMethod : GET");
        TraceLog.d("# Accept-Charset : UTF-8");
        TraceLog.d("# Content-Type : application/json");
        TraceLog.d("# Cache-Control : no-cache");
        TraceLog.d("##########################################################");
    }

    /**
     * Applies the same timeouts and headers as the GET path, plus setDoOutput(true), which lets
     * doInBackground call getOutputStream. The parameter type requires the connection to already
     * be an HTTPS one.
     */
    public static void configurePostRequest(final HttpsURLConnection httpsURLConnection, final RequestParams requestParams) throws ProtocolException {
        httpsURLConnection.setConnectTimeout(3000);
        httpsURLConnection.setReadTimeout(1500);
        httpsURLConnection.setRequestMethod("POST");
        httpsURLConnection.setDoOutput(true);
        httpsURLConnection.setDoInput(true);
        httpsURLConnection.setInstanceFollowRedirects(false);
        httpsURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
        httpsURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        httpsURLConnection.setRequestProperty("Content-Type", "application/json");
        httpsURLConnection.setRequestProperty("Cache-Control", "no-cache");
        httpsURLConnection.setRequestProperty("Meverage-ver", "3.1.1");
        TraceLog.d("##########################################################");
        TraceLog.d("# ConnectTimeout : 3000");
        TraceLog.d("# ReadTimeout : 1500");
        TraceLog.d("# RequestMethod : POST");
        TraceLog.d("# Accept-Charset : UTF-8");
        TraceLog.d("# Content-Type : application/json");
        TraceLog.d("# Cache-Control : no-cache");
        TraceLog.d("##########################################################");
    }

    // Result codes passed to the request: 1 success, 2 error, 3 I/O or HTTP failure, 6 socket timeout.
    @Override
    public final RequestParams doInBackground(final RequestParams... array) {
        // Only the first argument passed to execute is used; any others are ignored.
        final RequestParams requestParams = array[0];
        final boolean networkAvailable = this.networkAvailable;
        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        if (networkAvailable) {
            if (!this.isCancelled()) {
                try {
                try {
                    // Tags sockets opened on this worker thread so that their traffic is counted
                    // under this tag in TrafficStats.
                    TrafficStats.setThreadStatsTag(10000);
                    if (requestParams != null && requestParams.getUrl() != null) {
                        if ("POST".equals(requestParams.method)) {
                            // For a plain http URL this cast throws ClassCastException, which the
                            // generic Exception handler below reports as code 2.
                            final HttpsURLConnection httpsURLConnection = (HttpsURLConnection)requestParams.getUrl().openConnection();
                            httpURLConnection = httpsURLConnection;
                            configurePostRequest(httpsURLConnection, requestParams);
                            // The stream is opened before connect() and kept in outputStream so
                            // the finally block can close it.
                            outputStream = httpURLConnection.getOutputStream();
                        }
                        else {
                            httpURLConnection = (HttpURLConnection)requestParams.getUrl().openConnection();
                            configureGetRequest(httpURLConnection, requestParams);
                        }
                        httpURLConnection.connect();
                        final int responseCode = httpURLConnection.getResponseCode();
                        TraceLog.d("URL : " + requestParams.url);
                        TraceLog.d("HTTP statusCode : " + responseCode);
                        // Every status from 200 through 302 counts as success, including 301 and
                        // 302, because redirects are not followed. For example, 204 opens the body
                        // stream and reports code 1, while 404 reports code 3 without reading a
                        // body.
                        if (responseCode >= 200 && responseCode <= 302) {
                            // If the task was cancelled while the request was in flight, no result
                            // is delivered.
                            if (!this.isCancelled()) {
                                final InputStream inputStream = httpURLConnection.getInputStream();
                                try {
                                    TraceLog.d("HTTP_OK");
                                    requestParams.handleResponse(this.context, inputStream, this.handler, this.callbackEnabled, 1);
                                }
                                finally {
                                    // The stream is closed as soon as handleResponse returns, so
                                    // the handler must finish reading it before returning.
                                    inputStream.close();
                                }
                            }
                        }
                        else if (!this.isCancelled()) {
                            TraceLog.d("HTTP_FAIL");
                            requestParams.handleResponse(this.context, null, this.handler, this.callbackEnabled, 3);
                        }
                        httpURLConnection.disconnect();
                    }
                    else {
                        TraceLog.d("URL is Null");
                        if (!this.isCancelled()) {
                            // Cancelling before handleResponse means AsyncTask calls onCancelled
                            // instead of onPostExecute once this method returns; each failure
                            // branch below uses the same order.
                            this.cancel(true);
                            requestParams.handleResponse(this.context, null, this.handler, this.callbackEnabled, 2);
                        }
                    }
                }
                catch (SocketTimeoutException ex) {
                    // This handler must stay ahead of the IOException handler because
                    // SocketTimeoutException is a subclass of IOException; it reports code 6
                    // instead of 3.
                    TraceLog.d("SOCKETTIMEOUTEXCEPTION");
                    if (!this.isCancelled()) {
                        this.cancel(true);
                        requestParams.handleResponse(this.context, null, this.handler, this.callbackEnabled, 6);
                    }
                }
                catch (IOException ex) {
                    TraceLog.d("IOException");
                    ex.printStackTrace();
                    if (!this.isCancelled()) {
                        this.cancel(true);
                        requestParams.handleResponse(this.context, null, this.handler, this.callbackEnabled, 3);
                    }
                }
                catch (Exception ex) {
                    // Any other failure, such as a runtime exception thrown by the request object
                    // or the HTTPS cast above, is reported as code 2.
                    TraceLog.d("ETC Exception :");
                    ex.printStackTrace();
                    if (!this.isCancelled()) {
                        this.cancel(true);
                        requestParams.handleResponse(this.context, null, this.handler, this.callbackEnabled, 2);
                    }
                }
                }
                finally {
                    // The POST output stream is closed and the connection disconnected on every
                    // path.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        }
                        catch (IOException ex) {
                            TraceLog.d("HTTP_FAIL");
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }
        else if (!this.isCancelled()) {
            // The network was reported unavailable in onPreExecute. The task cancels itself and
            // calls the response handler's listener directly with 1, bypassing handleResponse and
            // the result codes listed above.
            this.cancel(true);
            final ResponseHandler responseHandler = requestParams.responseHandler;
            if (responseHandler != null) {
                responseHandler.listener.onResult(1);
            }
            TraceLog.d("INTERNET NOT SUPPORT!");
        }
        // The same request object is returned on every path; AsyncTask passes it to onPostExecute
        // only when the task was not cancelled.
        return requestParams;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(final RequestParams requestParams) {
        super.onPostExecute(requestParams);
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so connectivity is checked once per
        // execution and the result is visible to the worker through the field.
        this.networkAvailable = NetworkUtil.isNetworkAvailable(this.context);
        super.onPreExecute();
    }

    @Override
    public final void onProgressUpdate(final Integer... array) {
        super.onProgressUpdate(array);
    }
}
