/*
 * Client calls to a remote service over HTTPS. Each public method builds a JSON request from
 * fields of its argument, encrypts the JSON text with AesCipher and POSTs it. When the status is
 * exactly 200, it decrypts the reply and copies named string fields into a fresh result object.
 * Most calls pick their endpoint through ServerConfig using a region code, while the two AI calls
 * use fixed addresses passed through ServerHost.at. The class holds no state, and every call opens
 * and closes its own connection and cipher, so calls need no order. Failures are logged and
 * swallowed, so callers judge the outcome only from the returned object.
 */
package ad.publicdata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.config.ServerHost;
import app.config.ServerConfig;
import app.core.CommonUtil;
import app.core.NetConfig;
import app.util2.AppUtils;
import app.util2.DebugLog;
import crypto.AesCipher;

import org.json.JSONObject;

/**
 * Declares no fields, so every method stands alone and blocks the calling thread for the whole
 * exchange, bounded only by the connect and read timeouts each method sets on its own connection.
 */
public class ServerApi {
    /**
     * Fetches the stored backup for request.backupUser. Only RES_CODE and BACK_NLIST are read
     * back, both as plain strings. Only backupUser is taken from the request, and
     * regionInfo.regionCode picks the endpoint.
     */
    public scoreIcon3.SpamRequest loadBlockBackup(scoreIcon3.SpamRequest request, PhoneCodeData.RegionInfo regionInfo) {
        // The result starts empty and gets resCode and backupList only on a 200 reply, so a
        // non-200 status or any exception hands the caller this object with both fields still at
        // their defaults.
        scoreIcon3.SpamRequest spamRequest = new scoreIcon3.SpamRequest();
        try {
            // A malformed URL throws here, outside the inner try, so it skips the WHO_LOG entry
            // and goes straight to the outer catch, which only prints the stack trace.
            URL url = new URL(ServerConfig.getServletUrlWho2EncAlt(regionInfo.regionCode));
            // Declared before the inner try so the finally block can reach whichever of them were
            // created; a null means that step was never reached and there is nothing to close.
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                // connectTimeout bounds opening the connection and readTimeout bounds each
                // blocking read; when either expires, the SocketTimeoutException is logged,
                // rethrown and swallowed by the outer catch.
                connection.setConnectTimeout(NetConfig.connectTimeout);
                connection.setReadTimeout(NetConfig.readTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                // setDoOutput(true) must come before getOutputStream, which otherwise throws; it
                // is what lets the encrypted body go out as the POST payload.
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject requestJson = new JSONObject();
                // MSG_ID names the operation for the shared region endpoint; loadBlockBackup and
                // saveBlockBackup differ on the wire only in this value and in whether BACK_NLIST
                // is sent.
                requestJson.put("MSG_ID", "BlockInfoBackUpLoad");
                requestJson.put("BACK_U", request.backupUser);
                // A new cipher is built on every call and used for both directions, so the reply
                // must be encrypted with the same key as the request or the decrypt below fails.
                AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_KEY_HERE__");
                // The payload is the cipher's String output rather than the JSON itself, so the
                // headers above describe the plaintext the server recovers after decrypting.
                String body = aesCipher.encrypt(requestJson.toString());
                outputStream = connection.getOutputStream();
                // getBytes here and new String on the reply both use the platform default charset,
                // so non-ASCII text survives only when both ends agree on that charset.
                outputStream.write(body.getBytes());
                outputStream.flush();
                // getResponseCode sends the request and waits for the status line; only exactly
                // 200 is read, so any other 2xx or an error status leaves the result fields unset
                // without raising anything.
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    // Copies the body in 1024-byte chunks until read returns -1; for a 2500-byte
                    // reply the reads might return 1024, 1024 and 452, leaving all 2500 bytes in
                    // the buffer before decrypting.
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    // The whole buffered text is decrypted at once, so a truncated or corrupt body
                    // fails here and jumps to the catch below, leaving both fields unset rather
                    // than empty.
                    String response = aesCipher.decrypt(new String(byteArrayOutputStream.toByteArray()));
                    JSONObject responseJson = null;
                    // An empty decrypted string leaves responseJson null, so each getString below
                    // throws NullPointerException, and its own catch turns that into an empty
                    // string.
                    if (AppUtils.isNotEmpty(response)) {
                        responseJson = new JSONObject(response);
                    }
                    // Each field has its own try so a missing key affects only that field: a reply
                    // holding RES_CODE but no BACK_NLIST yields resCode set and backupList equal
                    // to the empty string.
                    try {
                        spamRequest.resCode = responseJson.getString("RES_CODE");
                    } catch (Exception exception) {
                        spamRequest.resCode = "";
                    }
                    try {
                        spamRequest.backupList = responseJson.getString("BACK_NLIST");
                    } catch (Exception exception) {
                        spamRequest.backupList = "";
                    }
                }
            } catch (Exception exception) {
                // Logs and rethrows so the finally block still closes the streams before the outer
                // catch swallows the error.
                DebugLog.d("WHO_LOG", exception.toString(), 3);
                throw exception;
            } finally {
                // Closes the buffer, then the input, then the output, then disconnects; a close
                // that throws IOException aborts the remaining steps here and lands in the outer
                // catch.
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception exception) {
            // Because everything after the constructor call sits inside this try, no Exception
            // from the network, the cipher or JSON parsing leaves the method; the returned object
            // is the only outcome signal.
            exception.printStackTrace();
        }
        return spamRequest;
    }

    /**
     * Uploads request.backupList as BACK_NLIST for request.backupUser to the same region endpoint
     * that loadBlockBackup uses, and returns a fresh object where only resCode comes from the
     * reply. An empty resCode means the reply was empty or lacked that key, while an unset one
     * means the exchange failed or the status was not 200.
     */
    public scoreIcon3.SpamRequest saveBlockBackup(scoreIcon3.SpamRequest request, PhoneCodeData.RegionInfo regionInfo) {
        scoreIcon3.SpamRequest spamRequest = new scoreIcon3.SpamRequest();
        try {
            // The endpoint depends only on regionInfo.regionCode; a null regionInfo throws here
            // and is swallowed, so the method returns an empty result without sending anything.
            URL url = new URL(ServerConfig.getServletUrlWho2EncAlt(regionInfo.regionCode));
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(NetConfig.connectTimeout);
                connection.setReadTimeout(NetConfig.readTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject requestJson = new JSONObject();
                requestJson.put("MSG_ID", "BlockInfoBackUpSave");
                requestJson.put("BACK_U", request.backupUser);
                // org.json's put removes the key when the value is null, so a null backupList
                // sends a request with no BACK_NLIST at all rather than an explicit null.
                requestJson.put("BACK_NLIST", request.backupList);
                AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_KEY_HERE__");
                String body = aesCipher.encrypt(requestJson.toString());
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
                // Until this call returns, nothing has been read back; the connection write above
                // only buffers the body, and the exchange happens here.
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    String response = aesCipher.decrypt(new String(byteArrayOutputStream.toByteArray()));
                    JSONObject responseJson = null;
                    if (AppUtils.isNotEmpty(response)) {
                        responseJson = new JSONObject(response);
                    }
                    // Only RES_CODE is read back; this method sets no success flag of its own, so
                    // the caller must interpret the code's value.
                    try {
                        spamRequest.resCode = responseJson.getString("RES_CODE");
                    } catch (Exception exception) {
                        spamRequest.resCode = "";
                    }
                }
            } catch (Exception exception) {
                DebugLog.d("WHO_LOG", exception.toString(), 3);
                throw exception;
            } finally {
                // Same cleanup order as every other method here; if this block is changed in one
                // method, the copies in the others stay as they are.
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return spamRequest;
    }

    /**
     * Files a doubt report on the target. It uses the getServletUrlEncAlt2 endpoint and the search
     * connect timeout, like searchInfo. CCODE is taken from regionInfo, and only RES_CODE is
     * read back.
     */
    public scoreIcon3.PublicData reportDoubt(scoreIcon3.PublicData request, PhoneCodeData.RegionInfo regionInfo) {
        // Takes and returns PublicData rather than SpamRequest, and only resCode is filled, so
        // every other PublicData field stays at the new object's defaults.
        scoreIcon3.PublicData publicData = new scoreIcon3.PublicData();
        try {
            // Uses getServletUrlWho2EncAlt2, the same builder searchInfo uses, instead of the
            // getServletUrlWho2EncAlt used by the backup, edit, register and vote calls.
            URL url = new URL(ServerConfig.getServletUrlWho2EncAlt2(regionInfo.regionCode));
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(NetConfig.searchConnectTimeout);
                connection.setReadTimeout(NetConfig.readTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject requestJson = new JSONObject();
                requestJson.put("MSG_ID", "DoubtReport");
                requestJson.put("TARGET", request.target);
                requestJson.put("TARGETU", request.targetU);
                // CCODE is read from regionInfo here, so the request object needs no country code
                // of its own; target, targetU and doubtType are the only request fields sent.
                requestJson.put("CCODE", regionInfo.countryCode);
                requestJson.put("DOUBT_TYPE", request.doubtType);
                AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_KEY_HERE__");
                String body = aesCipher.encrypt(requestJson.toString());
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    // If decryption or parsing fails, the rethrow path skips the RES_CODE step, so
                    // resCode stays at its default instead of becoming the empty string.
                    String response = aesCipher.decrypt(new String(byteArrayOutputStream.toByteArray()));
                    JSONObject responseJson = null;
                    if (AppUtils.isNotEmpty(response)) {
                        responseJson = new JSONObject(response);
                    }
                    try {
                        publicData.resCode = responseJson.getString("RES_CODE");
                    } catch (Exception exception) {
                        publicData.resCode = "";
                    }
                }
            } catch (Exception exception) {
                DebugLog.d("WHO_LOG", exception.toString(), 3);
                throw exception;
            } finally {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return publicData;
    }

    /**
     * Sends an EditComInfo message carrying the original value, the requested value and a reason
     * for the target, with ACT_TYPE and CCODE taken from the request. It returns a fresh object
     * holding only resCode, which is empty when the reply lacked it and unset when the exchange
     * failed.
     */
    public scoreIcon3.SpamRequest editComInfo(scoreIcon3.SpamRequest request, PhoneCodeData.RegionInfo regionInfo) {
        scoreIcon3.SpamRequest spamRequest = new scoreIcon3.SpamRequest();
        try {
            URL url = new URL(ServerConfig.getServletUrlWho2EncAlt(regionInfo.regionCode));
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(NetConfig.connectTimeout);
                connection.setReadTimeout(NetConfig.readTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject requestJson = new JSONObject();
                // editComInfo and editUserInfo send identical keys to the same endpoint with the
                // same timeouts and differ only in this MSG_ID, so a key added to one is not
                // carried by the other unless added there too.
                requestJson.put("MSG_ID", "EditComInfo");
                requestJson.put("TARGET", request.target);
                requestJson.put("TARGETU", request.targetU);
                requestJson.put("ORI_INFO", request.oriInfo);
                requestJson.put("REQ_INFO", request.reqInfo);
                requestJson.put("REQ_REASON", request.reqReason);
                // CCODE comes from request.ccode, so regionInfo only picks the endpoint; a region
                // code and a country code that disagree are sent as given without any check.
                requestJson.put("CCODE", request.ccode);
                requestJson.put("ACT_TYPE", request.actType);
                AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_KEY_HERE__");
                String body = aesCipher.encrypt(requestJson.toString());
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    // The reply is decrypted with the same cipher instance that encrypted the
                    // request, so both directions share the one key.
                    String response = aesCipher.decrypt(new String(byteArrayOutputStream.toByteArray()));
                    JSONObject responseJson = null;
                    if (AppUtils.isNotEmpty(response)) {
                        responseJson = new JSONObject(response);
                    }
                    try {
                        spamRequest.resCode = responseJson.getString("RES_CODE");
                    } catch (Exception exception) {
                        spamRequest.resCode = "";
                    }
                }
            } catch (Exception exception) {
                DebugLog.d("WHO_LOG", exception.toString(), 3);
                throw exception;
            } finally {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return spamRequest;
    }

    /**
     * Same request shape, endpoint and timeouts as editComInfo, but tagged EditUserInfo; the reply
     * is reduced to resCode on a fresh SpamRequest.
     */
    public scoreIcon3.SpamRequest editUserInfo(scoreIcon3.SpamRequest request, PhoneCodeData.RegionInfo regionInfo) {
        scoreIcon3.SpamRequest spamRequest = new scoreIcon3.SpamRequest();
        try {
            URL url = new URL(ServerConfig.getServletUrlWho2EncAlt(regionInfo.regionCode));
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(NetConfig.connectTimeout);
                connection.setReadTimeout(NetConfig.readTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject requestJson = new JSONObject();
                // Any of the seven request fields that is null is dropped from the JSON by put, so
                // the server sees that key missing rather than holding a null.
                requestJson.put("MSG_ID", "EditUserInfo");
                requestJson.put("TARGET", request.target);
                requestJson.put("TARGETU", request.targetU);
                requestJson.put("ORI_INFO", request.oriInfo);
                requestJson.put("REQ_INFO", request.reqInfo);
                requestJson.put("REQ_REASON", request.reqReason);
                requestJson.put("CCODE", request.ccode);
                requestJson.put("ACT_TYPE", request.actType);
                AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_KEY_HERE__");
                String body = aesCipher.encrypt(requestJson.toString());
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    String response = aesCipher.decrypt(new String(byteArrayOutputStream.toByteArray()));
                    JSONObject responseJson = null;
                    if (AppUtils.isNotEmpty(response)) {
                        responseJson = new JSONObject(response);
                    }
                    try {
                        // A reply that decodes to JSON without RES_CODE throws JSONException here,
                        // which is caught so resCode becomes the empty string instead of ending
                        // the call.
                        spamRequest.resCode = responseJson.getString("RES_CODE");
                    } catch (Exception exception) {
                        spamRequest.resCode = "";
                    }
                }
            } catch (Exception exception) {
                DebugLog.d("WHO_LOG", exception.toString(), 3);
                throw exception;
            } finally {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return spamRequest;
    }

    /**
     * Sends an EvalInfo message with a log time and evaluation text for the target, and returns a
     * fresh object with only resCode read back. It takes no RegionInfo, so neither the endpoint
     * region nor a country code comes from the caller.
     */
    public scoreIcon3.SpamRequest sendEvalInfo(scoreIcon3.SpamRequest request) {
        scoreIcon3.SpamRequest spamRequest = new scoreIcon3.SpamRequest();
        try {
            // The region argument is an empty string; which address that yields is decided inside
            // ServerConfig, not here.
            URL url = new URL(ServerConfig.getServletUrlWho2EncAlt2(""));
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(NetConfig.connectTimeout);
                connection.setReadTimeout(NetConfig.readTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject requestJson = new JSONObject();
                requestJson.put("MSG_ID", "EvalInfo");
                requestJson.put("TARGET", request.target);
                // The second target field goes out under the key TARGET_U here, while the other
                // calls in this class send it as TARGETU.
                requestJson.put("TARGET_U", request.targetU);
                requestJson.put("LOG_TIME", request.logTime);
                requestJson.put("EVAL_INFO", request.evalInfo);
                AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_KEY_HERE__");
                String body = aesCipher.encrypt(requestJson.toString());
                // Hands the plaintext request JSON, not the encrypted body, to CommonUtil.noOp
                // under the WHO_CALLP tag before anything is written to the connection.
                CommonUtil.noOp("WHO_CALLP", "connectEvalInfo : " + requestJson.toString());
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    String response = aesCipher.decrypt(new String(byteArrayOutputStream.toByteArray()));
                    JSONObject responseJson = null;
                    if (AppUtils.isNotEmpty(response)) {
                        responseJson = new JSONObject(response);
                    }
                    // The decrypted reply text is passed the same way before RES_CODE is
                    // extracted, so it is handed over even when that key is missing.
                    CommonUtil.noOp("WHO_CALLP", "connectEvalInfo : " + response);
                    try {
                        spamRequest.resCode = responseJson.getString("RES_CODE");
                    } catch (Exception exception) {
                        spamRequest.resCode = "";
                    }
                }
            } catch (Exception exception) {
                DebugLog.d("WHO_LOG", exception.toString(), 3);
                throw exception;
            } finally {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return spamRequest;
    }

    /**
     * Registers INFO text for the target, with ACT_TYPE and CCODE from the request, on the region
     * endpoint chosen by regionInfo.regionCode. Only resCode comes back; it is empty when the
     * reply lacked it and unset when the status was not 200 or the exchange threw.
     */
    public scoreIcon3.SpamRequest regInfo(scoreIcon3.SpamRequest request, PhoneCodeData.RegionInfo regionInfo) {
        scoreIcon3.SpamRequest spamRequest = new scoreIcon3.SpamRequest();
        try {
            URL url = new URL(ServerConfig.getServletUrlWho2EncAlt(regionInfo.regionCode));
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(NetConfig.connectTimeout);
                connection.setReadTimeout(NetConfig.readTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject requestJson = new JSONObject();
                requestJson.put("MSG_ID", "RegInfo");
                requestJson.put("TARGET", request.target);
                requestJson.put("TARGETU", request.targetU);
                // A single INFO field is sent here, whereas the edit calls send an ORI_INFO and
                // REQ_INFO pair together with a REQ_REASON.
                requestJson.put("INFO", request.info);
                requestJson.put("CCODE", request.ccode);
                requestJson.put("ACT_TYPE", request.actType);
                AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_KEY_HERE__");
                String body = aesCipher.encrypt(requestJson.toString());
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    String response = aesCipher.decrypt(new String(byteArrayOutputStream.toByteArray()));
                    JSONObject responseJson = null;
                    if (AppUtils.isNotEmpty(response)) {
                        // Malformed decrypted text makes the JSONObject constructor throw
                        // JSONException, which is logged, rethrown and swallowed, so resCode is
                        // left unset rather than set to the empty string.
                        responseJson = new JSONObject(response);
                    }
                    try {
                        spamRequest.resCode = responseJson.getString("RES_CODE");
                    } catch (Exception exception) {
                        spamRequest.resCode = "";
                    }
                }
            } catch (Exception exception) {
                DebugLog.d("WHO_LOG", exception.toString(), 3);
                throw exception;
            } finally {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return spamRequest;
    }

    /**
     * Fetches AI detail figures for request.target and request.userId from a fixed servlet address
     * passed through ServerHost.at, and copies eleven string fields into a fresh AiDetail. loaded
     * is set true when the exchange throws, whether by timeout or any other error. A non-200
     * status leaves it false with no fields set. Afterwards, one exact target value forces
     * noviewFlg to "1" whatever the server sent.
     */
    public scoreIcon16.AiDetail fetchAiDetail(scoreIcon16.AiDetail request) {
        scoreIcon16.AiDetail aiDetail = new scoreIcon16.AiDetail();
        try {
            URL url = new URL(ServerHost.at("https://main.example/Server/AIDetailAndrServletEnc"));
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                // Connect uses searchConnectTimeout, like the search call, instead of the
                // connectTimeout of the write calls.
                connection.setConnectTimeout(NetConfig.searchConnectTimeout);
                // The read timeout is a literal 3000 ms instead of NetConfig.readTimeout, so any
                // single read that waits longer than 3 seconds raises SocketTimeoutException and
                // takes the timeout branch below.
                connection.setReadTimeout(3000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject requestJson = new JSONObject();
                // Keys are lower-case and no MSG_ID is sent; this servlet is selected by its URL
                // alone.
                requestJson.put("target", request.target);
                requestJson.put("user_id", request.userId);
                AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_KEY_HERE__");
                String body = aesCipher.encrypt(requestJson.toString());
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    String response = aesCipher.decrypt(new String(byteArrayOutputStream.toByteArray()));
                    // The decrypted text is passed to CommonUtil.noOp before parsing, so even an
                    // empty or unparsable reply is handed over.
                    CommonUtil.noOp("WHO_LOG", "connectSchAiInfo jsonObject " + response);
                    JSONObject responseJson = null;
                    if (AppUtils.isNotEmpty(response)) {
                        responseJson = new JSONObject(response);
                    }
                    // Each of the eleven fields falls back to the empty string on its own, so a
                    // partial reply still fills what it has; an empty reply makes all eleven empty
                    // while loaded stays false.
                    try {
                        aiDetail.dayAct = responseJson.getString("day_act");
                    } catch (Exception exception) {
                        aiDetail.dayAct = "";
                    }
                    try {
                        aiDetail.dayRectCallRate = responseJson.getString("day_rect_call_rate");
                    } catch (Exception exception) {
                        aiDetail.dayRectCallRate = "";
                    }
                    try {
                        aiDetail.cntCallDay = responseJson.getString("cnt_call_day");
                    } catch (Exception exception) {
                        aiDetail.cntCallDay = "";
                    }
                    try {
                        aiDetail.perRec = responseJson.getString("per_rec");
                    } catch (Exception exception) {
                        aiDetail.perRec = "";
                    }
                    try {
                        aiDetail.cntUsrDay = responseJson.getString("cnt_usr_day");
                    } catch (Exception exception) {
                        aiDetail.cntUsrDay = "";
                    }
                    try {
                        aiDetail.perUkn = responseJson.getString("per_ukn");
                    } catch (Exception exception) {
                        aiDetail.perUkn = "";
                    }
                    try {
                        aiDetail.monthIdx = responseJson.getString("month_idx");
                    } catch (Exception exception) {
                        aiDetail.monthIdx = "";
                    }
                    try {
                        aiDetail.weekIdx = responseJson.getString("week_idx");
                    } catch (Exception exception) {
                        aiDetail.weekIdx = "";
                    }
                    try {
                        aiDetail.timeIdx = responseJson.getString("time_idx");
                    } catch (Exception exception) {
                        aiDetail.timeIdx = "";
                    }
                    try {
                        aiDetail.noviewFlg = responseJson.getString("noview_flg");
                    } catch (Exception exception) {
                        aiDetail.noviewFlg = "";
                    }
                    try {
                        aiDetail.noviewMsg = responseJson.getString("noview_msg");
                    } catch (Exception exception) {
                        aiDetail.noviewMsg = "";
                    }
                }
            } catch (SocketTimeoutException exception) {
                CommonUtil.noOp("WHO_LOG", "Timeout occurred: " + exception.getMessage());
                // set only when the request did not complete
                aiDetail.loaded = true;
            } catch (IOException exception) {
                // Other I/O failures are rethrown, so after the finally block closes the streams,
                // the outer catch sets loaded as well.
                CommonUtil.noOp("WHO_LOG", "IO 예외 발생: " + exception.getMessage());
                throw exception;
            } catch (Exception exception) {
                // Anything else, such as a JSONException from a malformed reply or a failed
                // decrypt, takes the same rethrow path to the outer catch.
                CommonUtil.noOp("WHO_LOG", "기타 예외 발생: " + exception.getMessage());
                throw exception;
            } finally {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception exception) {
            // Also catches the URL constructor's exception and any IOException from a close in the
            // finally block, so loaded ends up true for those cases too.
            CommonUtil.noOp("WHO_LOG", "기타 예외 발생: " + exception.getMessage());
            exception.printStackTrace();
            aiDetail.loaded = true;
        }
        // Runs after every path, failures included, so for this exact target noviewFlg is "1" even
        // when the request timed out; request.target is dereferenced here outside any try, so a
        // null target throws out of the method.
        if (request.target.equals("00099990000")) {
            aiDetail.noviewFlg = "1";
        }
        return aiDetail;
    }

    /**
     * Fetches an AI report for one target from a fixed servlet address and copies thirty-two
     * string fields into a fresh AiReport. loaded is set true on every path except one where the
     * return inside the try completes. That normal return also covers a non-200 status, which
     * leaves every field unset and loaded false.
     */
    public scoreIcon16.AiReport fetchAiReport(String target) {
        scoreIcon16.AiReport aiReport = new scoreIcon16.AiReport();
        try {
            URL url = new URL(ServerHost.at("https://main.example/Server/AIReportAndrServletEnc"));
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                // Same connect and read timeouts as fetchAiDetail: searchConnectTimeout to connect
                // and a literal 3000 ms per read.
                connection.setConnectTimeout(NetConfig.searchConnectTimeout);
                connection.setReadTimeout(3000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject requestJson = new JSONObject();
                // Only target is sent; unlike fetchAiDetail there is no user_id, so the report
                // depends on the target alone.
                requestJson.put("target", target);
                AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_KEY_HERE__");
                String body = aesCipher.encrypt(requestJson.toString());
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    String response = aesCipher.decrypt(new String(byteArrayOutputStream.toByteArray()));
                    CommonUtil.noOp("WHO_LOG", "connectSchAiInfo jsonObject " + response);
                    JSONObject responseJson = null;
                    if (AppUtils.isNotEmpty(response)) {
                        responseJson = new JSONObject(response);
                    }
                    // A missing key yields the empty string for that field only; a 200 reply with
                    // an empty body yields the empty string for all thirty-two while loaded stays
                    // false, because the return below is still reached.
                    try {
                        aiReport.dataType = responseJson.getString("data_type");
                    } catch (Exception exception) {
                        aiReport.dataType = "";
                    }
                    try {
                        aiReport.headlineType = responseJson.getString("headline_type");
                    } catch (Exception exception) {
                        aiReport.headlineType = "";
                    }
                    try {
                        aiReport.headlineMsg = responseJson.getString("headline_msg");
                    } catch (Exception exception) {
                        aiReport.headlineMsg = "";
                    }
                    try {
                        aiReport.headlineVal = responseJson.getString("headline_val");
                    } catch (Exception exception) {
                        aiReport.headlineVal = "";
                    }
                    try {
                        aiReport.cntUkn = responseJson.getString("cnt_ukn");
                    } catch (Exception exception) {
                        aiReport.cntUkn = "";
                    }
                    try {
                        aiReport.avgCntUkn = responseJson.getString("avg_cnt_ukn");
                    } catch (Exception exception) {
                        aiReport.avgCntUkn = "";
                    }
                    try {
                        aiReport.cmpCntUkn = responseJson.getString("cmp_cnt_ukn");
                    } catch (Exception exception) {
                        aiReport.cmpCntUkn = "";
                    }
                    try {
                        aiReport.rankCntUkn = responseJson.getString("rank_cnt_ukn");
                    } catch (Exception exception) {
                        aiReport.rankCntUkn = "";
                    }
                    try {
                        aiReport.cntSpam = responseJson.getString("cnt_spam");
                    } catch (Exception exception) {
                        aiReport.cntSpam = "";
                    }
                    try {
                        aiReport.avgCntSpam = responseJson.getString("avg_cnt_spam");
                    } catch (Exception exception) {
                        aiReport.avgCntSpam = "";
                    }
                    try {
                        aiReport.perSpam = responseJson.getString("per_spam");
                    } catch (Exception exception) {
                        aiReport.perSpam = "";
                    }
                    try {
                        aiReport.avgPerSpam = responseJson.getString("avg_per_spam");
                    } catch (Exception exception) {
                        aiReport.avgPerSpam = "";
                    }
                    try {
                        aiReport.rankCntSpam = responseJson.getString("rank_cnt_spam");
                    } catch (Exception exception) {
                        aiReport.rankCntSpam = "";
                    }
                    try {
                        aiReport.meanSpix = responseJson.getString("mean_spix");
                    } catch (Exception exception) {
                        aiReport.meanSpix = "";
                    }
                    try {
                        aiReport.avgMeanSpix = responseJson.getString("avg_mean_spix");
                    } catch (Exception exception) {
                        aiReport.avgMeanSpix = "";
                    }
                    try {
                        aiReport.rankMeanSpix = responseJson.getString("rank_mean_spix");
                    } catch (Exception exception) {
                        aiReport.rankMeanSpix = "";
                    }
                    try {
                        aiReport.curCntUkn = responseJson.getString("cur_cnt_ukn");
                    } catch (Exception exception) {
                        aiReport.curCntUkn = "";
                    }
                    try {
                        aiReport.curCntSpam = responseJson.getString("cur_cnt_spam");
                    } catch (Exception exception) {
                        aiReport.curCntSpam = "";
                    }
                    try {
                        aiReport.spamWMsg = responseJson.getString("spam_w_msg");
                    } catch (Exception exception) {
                        aiReport.spamWMsg = "";
                    }
                    try {
                        aiReport.cntUknW = responseJson.getString("cnt_ukn_w");
                    } catch (Exception exception) {
                        aiReport.cntUknW = "";
                    }
                    try {
                        aiReport.cntSpamW = responseJson.getString("cnt_spam_w");
                    } catch (Exception exception) {
                        aiReport.cntSpamW = "";
                    }
                    try {
                        aiReport.spamTMsg = responseJson.getString("spam_t_msg");
                    } catch (Exception exception) {
                        aiReport.spamTMsg = "";
                    }
                    try {
                        aiReport.cntUknT = responseJson.getString("cnt_ukn_t");
                    } catch (Exception exception) {
                        aiReport.cntUknT = "";
                    }
                    try {
                        aiReport.cntSpamT = responseJson.getString("cnt_spam_t");
                    } catch (Exception exception) {
                        aiReport.cntSpamT = "";
                    }
                    try {
                        aiReport.blkMsg = responseJson.getString("blk_msg");
                    } catch (Exception exception) {
                        aiReport.blkMsg = "";
                    }
                    try {
                        aiReport.cntBlkAuto = responseJson.getString("cnt_blk_auto");
                    } catch (Exception exception) {
                        aiReport.cntBlkAuto = "";
                    }
                    try {
                        aiReport.cntBlkSimple = responseJson.getString("cnt_blk_simple");
                    } catch (Exception exception) {
                        aiReport.cntBlkSimple = "";
                    }
                    try {
                        aiReport.cntBlkDirect = responseJson.getString("cnt_blk_direct");
                    } catch (Exception exception) {
                        aiReport.cntBlkDirect = "";
                    }
                    try {
                        // The four cntBlk fields differ only by the numeric suffix in their keys,
                        // copied as strings with no parsing.
                        aiReport.cntBlk80 = responseJson.getString("cnt_blk80");
                    } catch (Exception exception) {
                        aiReport.cntBlk80 = "";
                    }
                    try {
                        aiReport.cntBlk85 = responseJson.getString("cnt_blk85");
                    } catch (Exception exception) {
                        aiReport.cntBlk85 = "";
                    }
                    try {
                        aiReport.cntBlk90 = responseJson.getString("cnt_blk90");
                    } catch (Exception exception) {
                        aiReport.cntBlk90 = "";
                    }
                    try {
                        aiReport.cntBlk95 = responseJson.getString("cnt_blk95");
                    } catch (Exception exception) {
                        aiReport.cntBlk95 = "";
                    }
                }
                // Returning here, inside the try, is what keeps loaded false; finally still runs
                // before the value goes back, and a close that throws there replaces this return
                // with the outer catch path.
                return aiReport;
            } catch (SocketTimeoutException exception) {
                // The timeout is logged but not rethrown, so after finally, control leaves both
                // try blocks and reaches the loaded assignment at the end.
                CommonUtil.noOp("WHO_LOG", "Timeout occurred: " + exception.getMessage());
            } catch (IOException exception) {
                CommonUtil.noOp("WHO_LOG", "IO 예외 발생: " + exception.getMessage());
                // Rethrown so that after cleanup the outer catch logs it and control then reaches
                // the loaded assignment.
                throw exception;
            } catch (Exception exception) {
                CommonUtil.noOp("WHO_LOG", "기타 예외 발생: " + exception.getMessage());
                throw exception;
            } finally {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception exception) {
            // Covers the URL constructor, rethrown errors and failing close calls; once it
            // finishes, control falls through to the final lines like the timeout case does.
            CommonUtil.noOp("WHO_LOG", "기타 예외 발생: " + exception.getMessage());
            exception.printStackTrace();
        }
        // reached only when the request did not complete
        aiReport.loaded = true;
        return aiReport;
    }

    /**
     * Looks up public information on a target using the operation name from request.msgId, sending
     * TARGET, TARGETU, CCODE and SAW_BLOCK_FLG. It copies twenty-six reply fields into a fresh
     * PublicData, each falling back to the empty string when absent. A later block can overwrite
     * five of those fields for one exact target regardless of the server's reply.
     */
    public scoreIcon3.PublicData searchInfo(scoreIcon3.PublicData request, PhoneCodeData.RegionInfo regionInfo) {
        scoreIcon3.PublicData publicData = new scoreIcon3.PublicData();
        try {
            URL url = new URL(ServerConfig.getServletUrlWho2EncAlt2(regionInfo.regionCode));
            // The URL is passed to noOp before connecting, so it is handed over even when the
            // connection later fails.
            CommonUtil.noOp("WHO_LOG", "connectSearchInfo url " + url);
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                // searchConnectTimeout bounds the connect here, while reads use the shared
                // NetConfig.readTimeout rather than the AI calls' 3000 ms.
                connection.setConnectTimeout(NetConfig.searchConnectTimeout);
                connection.setReadTimeout(NetConfig.readTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject requestJson = new JSONObject();
                // The operation name comes from the caller; a null msgId drops MSG_ID from the
                // JSON entirely, because put removes null-valued keys.
                requestJson.put("MSG_ID", request.msgId);
                requestJson.put("TARGET", request.target);
                requestJson.put("TARGETU", request.targetU);
                // CCODE comes from regionInfo.countryCode, as in reportDoubt. editComInfo,
                // editUserInfo, regInfo and voteInfo send request.ccode instead.
                requestJson.put("CCODE", regionInfo.countryCode);
                // The request's sawBlockFlg goes out here, and a SAW_BLOCK_FLG value also comes
                // back below into the separate result object, leaving the request untouched.
                requestJson.put("SAW_BLOCK_FLG", request.sawBlockFlg);
                AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_KEY_HERE__");
                String body = aesCipher.encrypt(requestJson.toString());
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
                // Kept in a local so the same status is both logged and tested.
                int responseCode = connection.getResponseCode();
                CommonUtil.noOp("WHO_LOG", "connectSearchInfo responseCode " + responseCode);
                if (responseCode == 200) {
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    // Failure to decrypt or parse here skips every field copy, so all twenty-six
                    // fields stay at their defaults rather than becoming empty strings.
                    String response = aesCipher.decrypt(new String(byteArrayOutputStream.toByteArray()));
                    CommonUtil.noOp("WHO_LOG", "connectSearchInfo jsonObject " + response);
                    JSONObject responseJson = null;
                    if (AppUtils.isNotEmpty(response)) {
                        responseJson = new JSONObject(response);
                    }
                    // With an empty decrypted reply every field below becomes the empty string, so
                    // these fields alone cannot tell an empty reply from one whose keys are all
                    // empty strings.
                    try {
                        publicData.mainInfo = responseJson.getString("MAIN_INFO");
                    } catch (Exception exception) {
                        publicData.mainInfo = "";
                    }
                    try {
                        publicData.mainInfoRegFlg = responseJson.getString("MAIN_INFO_REG_FLG");
                    } catch (Exception exception) {
                        publicData.mainInfoRegFlg = "";
                    }
                    try {
                        publicData.like = responseJson.getString("LIKE");
                    } catch (Exception exception) {
                        publicData.like = "";
                    }
                    try {
                        publicData.dislike = responseJson.getString("DISLIKE");
                    } catch (Exception exception) {
                        publicData.dislike = "";
                    }
                    try {
                        publicData.sawFlg = responseJson.getString("SAW_FLG");
                    } catch (Exception exception) {
                        publicData.sawFlg = "";
                    }
                    try {
                        publicData.sawBlockFlg = responseJson.getString("SAW_BLOCK_FLG");
                    } catch (Exception exception) {
                        publicData.sawBlockFlg = "";
                    }
                    try {
                        publicData.sawMent = responseJson.getString("SAW_MENT");
                    } catch (Exception exception) {
                        publicData.sawMent = "";
                    }
                    try {
                        publicData.sawMentDetail = responseJson.getString("SAW_MENT_DETAIL");
                    } catch (Exception exception) {
                        publicData.sawMentDetail = "";
                    }
                    try {
                        publicData.sawCode = responseJson.getString("SAW_CODE");
                    } catch (Exception exception) {
                        publicData.sawCode = "";
                    }
                    try {
                        publicData.resCode = responseJson.getString("RES_CODE");
                    } catch (Exception exception) {
                        publicData.resCode = "";
                    }
                    try {
                        publicData.starFlg = responseJson.getString("STAR_FLG");
                    } catch (Exception exception) {
                        publicData.starFlg = "";
                    }
                    try {
                        publicData.respVal = responseJson.getString("RESP_VAL");
                    } catch (Exception exception) {
                        publicData.respVal = "";
                    }
                    try {
                        publicData.aveactVal = responseJson.getString("AVEACT_VAL");
                    } catch (Exception exception) {
                        publicData.aveactVal = "";
                    }
                    try {
                        publicData.recerateVal = responseJson.getString("RECERATE_VAL");
                    } catch (Exception exception) {
                        publicData.recerateVal = "";
                    }
                    try {
                        publicData.spPredIndx = responseJson.getString("SP_PRED_INDX");
                    } catch (Exception exception) {
                        publicData.spPredIndx = "";
                    }
                    try {
                        publicData.blockPosFlg = responseJson.getString("BLOCK_POS_FLG");
                    } catch (Exception exception) {
                        publicData.blockPosFlg = "";
                    }
                    try {
                        publicData.subInfo = responseJson.getString("SUB_INFO");
                    } catch (Exception exception) {
                        publicData.subInfo = "";
                    }
                    try {
                        publicData.src = responseJson.getString("SRC");
                    } catch (Exception exception) {
                        publicData.src = "";
                    }
                    try {
                        publicData.srcIcon = responseJson.getString("SRC_ICON");
                    } catch (Exception exception) {
                        publicData.srcIcon = "";
                    }
                    try {
                        publicData.adUse = responseJson.getString("AD_USE");
                    } catch (Exception exception) {
                        publicData.adUse = "";
                    }
                    try {
                        publicData.adNo = responseJson.getString("AD_NO");
                    } catch (Exception exception) {
                        publicData.adNo = "";
                    }
                    try {
                        publicData.adType = responseJson.getString("AD_TYPE");
                    } catch (Exception exception) {
                        publicData.adType = "";
                    }
                    try {
                        publicData.adIcon = responseJson.getString("AD_ICON");
                    } catch (Exception exception) {
                        publicData.adIcon = "";
                    }
                    try {
                        publicData.adTitle = responseJson.getString("AD_TITLE");
                    } catch (Exception exception) {
                        publicData.adTitle = "";
                    }
                    try {
                        publicData.adContent = responseJson.getString("AD_CONTENT");
                    } catch (Exception exception) {
                        publicData.adContent = "";
                    }
                    try {
                        publicData.adBanner = responseJson.getString("AD_BANNER");
                    } catch (Exception exception) {
                        publicData.adBanner = "";
                    }
                }
            } catch (Exception exception) {
                DebugLog.d("WHO_LOG", exception.toString(), 3);
                throw exception;
            } finally {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Runs whether or not the exchange succeeded, so the entry below appears even when the
        // server was unreachable; the isNotEmpty check comes first, so equals is only reached when
        // it passes, and the empty catch swallows anything raised here.
        try {
            // fixed sample entry for the test number
            if (AppUtils.isNotEmpty(request.target) && request.target.equals("01000000000")) {
                // The first four assignments replace mainInfo, subInfo, src and srcIcon outright,
                // discarding any values the server sent for them.
                publicData.mainInfo = "샘플회사 공공테스트";
                publicData.subInfo = "#테스트 #공공데이터";
                publicData.src = "샘플회사";
                // The icon address goes through ServerHost.at in the same way as the fixed AI
                // servlet addresses.
                publicData.srcIcon = ServerHost.at("http://notice.example/popupicon/01-001.png");
                // Only these five fields are overwritten; resCode, the ad fields and the rest keep
                // what the server returned or their defaults.
                publicData.mainInfoRegFlg = "SET_P";
            }
        } catch (Exception exception) {
        }
        return publicData;
    }

    /**
     * Sends a vote of the given INFO_TYPE on the target. CCODE comes from the request, not from
     * regionInfo. Only RES_CODE is read back.
     */
    public scoreIcon3.SpamRequest voteInfo(scoreIcon3.SpamRequest request, PhoneCodeData.RegionInfo regionInfo) {
        // The result follows the other SpamRequest writes: a fresh object whose resCode is set
        // only on a 200 status, empty when the reply lacked it and unset otherwise.
        scoreIcon3.SpamRequest spamRequest = new scoreIcon3.SpamRequest();
        try {
            // The endpoint comes from regionInfo.regionCode and CCODE from request.ccode, so both
            // objects must be filled; a null regionInfo fails here and is swallowed, returning an
            // empty result.
            URL url = new URL(ServerConfig.getServletUrlWho2EncAlt(regionInfo.regionCode));
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(NetConfig.connectTimeout);
                connection.setReadTimeout(NetConfig.readTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject requestJson = new JSONObject();
                requestJson.put("MSG_ID", "VoteInfo");
                requestJson.put("TARGET", request.target);
                requestJson.put("TARGETU", request.targetU);
                // A null infoType leaves INFO_TYPE out of the request, since put removes
                // null-valued keys, and the server receives the vote without it.
                requestJson.put("INFO_TYPE", request.infoType);
                requestJson.put("CCODE", request.ccode);
                AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_KEY_HERE__");
                String body = aesCipher.encrypt(requestJson.toString());
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    String response = aesCipher.decrypt(new String(byteArrayOutputStream.toByteArray()));
                    JSONObject responseJson = null;
                    if (AppUtils.isNotEmpty(response)) {
                        responseJson = new JSONObject(response);
                    }
                    try {
                        // An empty or key-less reply turns into an empty resCode here, never an
                        // exception, so the caller always gets the object back.
                        spamRequest.resCode = responseJson.getString("RES_CODE");
                    } catch (Exception exception) {
                        spamRequest.resCode = "";
                    }
                }
            } catch (Exception exception) {
                DebugLog.d("WHO_LOG", exception.toString(), 3);
                throw exception;
            } finally {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return spamRequest;
    }
}
