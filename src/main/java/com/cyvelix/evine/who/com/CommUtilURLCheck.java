/*
 * Decides whether a URL leads to an Android package download. checkUrl first looks for ".apk" in
 * the string itself. It then opens a connection with one-second timeouts and inspects the Location
 * header, the path, the content type, the Content-Disposition header and, for text or HTML
 * responses, the body. An absolute Location is followed recursively up to a depth limit. The
 * meta-refresh and script scanners take page text and pass any target they find through
 * checkRedirectLocation back into checkUrl, while getUrlFromUrlStr, readStream and closeConnection
 * support that flow.
 */
package com.cyvelix.evine.who.com;

import android.content.Context;
import android.util.Patterns;

import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CommUtilURLCheck {

	@SuppressWarnings("unused")
	private static String TAG = "CommUtilURLCheck";
	private Context mContext;

	public boolean mCanNetworkInMainThread = false;

	public CommUtilURLCheck(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns true when the URL or its response points at an apk, and false if any exception is
	 * printed along the way. nestCheck counts recursion depth: a call starting at 0 makes at most
	 * four requests along a redirect chain (depths 0 to 3), and a fifth hop at depth 4 returns
	 * false.
	 */
	public boolean checkUrl(String url, String from, String fromType, int nestCheck){
		
		// 호출 stack 초과 방지를 위한 nestCheck
		if(nestCheck > 3) return false;

		// 1. 넘어온 URL만으로 해당 URL에 apk 포함하였는지 테스트
		if(url.contains(".apk")){
			DebugPrint.debugLog("WHO", "checkUrl : apk searched", 1);
			return true;
		}

		// true when the link leads to an apk
		boolean apkFound = false;

		HttpURLConnection conn = null;
		try {
			URL conUrl = getUrlFromUrlStr(url);
			// 2. check redirect
			
			if (conUrl.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) conUrl.openConnection();
				conn = https;
			} else {
				conn = (HttpURLConnection) conUrl.openConnection();
			}

			// Both timeouts are in milliseconds, so a server slower than one second makes connect
			// or read throw and the check returns false.
			conn.setReadTimeout(1000);
			conn.setConnectTimeout(1000);
			
			conn.connect();

			String contentType = "";
			String contentDisposition = "";
			String redirectLocation = "";
			String file = "";

			// getContentType is null when the header is absent; toLowerCase then throws and the
			// catch stores the raw null, which the null checks below expect.
			try {
				contentType = conn.getContentType().toLowerCase();
			} catch(Exception e){
				contentType = conn.getContentType();
			}

			try {
				contentDisposition = conn.getHeaderField("Content-Disposition").toLowerCase();
			} catch(Exception e){
				contentDisposition = conn.getHeaderField("Content-Disposition");
			}

			try {
				redirectLocation = conn.getHeaderField("Location");
			} catch(Exception e){
				redirectLocation = conn.getHeaderField("Location");
			}

			// getFile returns the path plus the query, so a query such as "?f=x.apk" also counts;
			// any exception leaves it empty.
			try {
				file = conn.getURL().getFile().toLowerCase();
			} catch(Exception e){
				file = "";
			}

			DebugPrint.debugLog("WHO", "contentType: " + contentType, 1);
			DebugPrint.debugLog("WHO", "contentDisposition: " + contentDisposition, 1);
			DebugPrint.debugLog("WHO", "redirectLocation: " + redirectLocation, 1);
			DebugPrint.debugLog("WHO", "fileName: " + file, 1);

			// Order matters: a Location header alone decides the result, even when other headers
			// name an apk, and a relative Location such as "/next" yields false.
			if(redirectLocation != null ) {
				// an absolute redirect target is checked and its result is returned here
				apkFound = redirectLocation.contains("://") && checkUrl(redirectLocation, from, fromType, (nestCheck+1));
			} else if(file != null && file.contains(".apk")){

				apkFound = true;
				DebugPrint.debugLog("WHO", "block by fileName: " + file, 1);
			} else if(contentType != null && contentType.contains("vnd.android.package-archive")) {

				apkFound = true;
				DebugPrint.debugLog("WHO", "block by contentType: " + contentType, 1);
			} else if(contentDisposition != null && contentDisposition.contains(".apk")) {

				apkFound = true;
				DebugPrint.debugLog("WHO", "block by contentDisposition: " + contentDisposition, 1);
			} else if(
							(contentType != null && contentType.contains("text")) ||
							(file != null && (file.contains(".htm") || file.contains(".html")))
					) {
				String result = "";
				result = readStream(conn);
				// readStream joins lines without separators, so .* can span the whole body, and
				// any body containing "apk" in any case, e.g. "downloadAPK", matches.
				if(result.matches("(?i).*apk.*")){
					apkFound = true;
					DebugPrint.debugLog("WHO", "check text: searched apk", 1);
				}
				
			}



		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn);
		}

		return apkFound;

	}

	/**
	 * Passing null key and trust managers makes the context use the platform defaults. The factory
	 * then applies to every HttpsURLConnection created later in the process. A failure only prints
	 * the stack trace.
	 */
	public void installDefaultSocketFactory() {
	    // Install a socket factory that uses the platform's default trust managers
	    try {
	        SSLContext sc = SSLContext.getInstance("TLS");
	        sc.init(null, null, new java.security.SecureRandom());
	        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	// checks host names with the platform's default verifier
	final static HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
	  public boolean verify(String hostname, SSLSession session) {
	    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	  }
	};

	/**
	 * Ignores null and swallows any exception from disconnect, so it can run from finally blocks
	 * without masking the result.
	 */
	public void closeConnection(HttpURLConnection conn){
		if(conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e){
			}
		}
	}

	/**
	 * Targets containing "://" are checked at one level deeper; relative targets are only logged.
	 */
	public void checkRedirectLocation(String redirectLocation, String from, String fromType, int nestCheck) {

		if(redirectLocation.contains("://")) {
			checkUrl(redirectLocation, from, fromType, (nestCheck+1));
			DebugPrint.debugLog("WHO", "checkRedirectLocation: " + "redirectLocation Absolute", 1);
		}else {
			DebugPrint.debugLog("WHO", "checkRedirectLocation: " + "redirectLocation Relative", 1);
		}

	}

	/**
	 * Takes the first url= value in each meta tag that mentions refresh, quoted or not, stopping
	 * at a quote, semicolon, space or '>', so content="0; url=/next" yields "/next". Depth rises
	 * by two per hop from here, one here and one in checkRedirectLocation.
	 */
	public void checkMetaPattern(String checkText, String from, String fromType, int nestCheck) {
		String meta = "<meta[^>]+refresh[^>]*>";
		Pattern metaPattern = Pattern.compile(meta, Pattern.CASE_INSENSITIVE);
		Matcher metaParser = metaPattern.matcher(checkText);

		while (metaParser.find()) {
			String url = "url=['\"]?([^'\";\\s>]+)";
			Pattern urlPattern = Pattern.compile(url, Pattern.CASE_INSENSITIVE);
			Matcher urlParser = urlPattern.matcher(metaParser.group());

			if (urlParser.find()) {
				DebugPrint.debugLog("WHO", "checkMetaPattern: " + urlParser.group(1), 1);
				checkRedirectLocation(urlParser.group(1), from, fromType, (nestCheck+1));
			}
		}
	}

	/**
	 * Only the first assignment of a quoted literal is followed; the unescaped dot in the pattern
	 * matches any character.
	 */
	public void checkScriptPattern(String checkText, String from, String fromType, int nestCheck) {
		String script = "location.href\\s*=\\s*['\"]([^'\"]+)['\"]";
		Pattern scriptPattern = Pattern.compile(script, Pattern.CASE_INSENSITIVE);
		Matcher scriptParser = scriptPattern.matcher(checkText);

		if (scriptParser.find()) {
			DebugPrint.debugLog("WHO", "checkScriptPattern: " + scriptParser.group(1), 1);
			checkRedirectLocation(scriptParser.group(1), from, fromType, (nestCheck+1));
		}
	}

	public void checkURLPattern(String checkText, String from, String fromType, int nestCheck) {
		Pattern urlPattern = Patterns.WEB_URL;
		Matcher urlMatcher = urlPattern.matcher(checkText);
		String urlString = "";

		while(urlMatcher.find()) {
			urlString = urlMatcher.group();

			if(!urlString.contains("www.w3.org"))
				DebugPrint.debugLog("WHO", "checkURLPattern: " + urlString, 1);
		}
	}

	/**
	 * Decodes with the platform default charset and drops line terminators, so "a\nb" becomes
	 * "ab". Exceptions from getInputStream, such as on an HTTP error status, reach the caller.
	 */
	public String readStream(HttpURLConnection con) throws Exception{
		String rtn = "";

		InputStream is = new BufferedInputStream(con.getInputStream());
		StringBuilder sb = new StringBuilder();

		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = "";
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}

		rtn = sb.toString();

		return rtn;
	}

	public URL getUrlFromUrlStr(String url) throws MalformedURLException{

		URL rtn = null;

		try {
			rtn = new URL(url);
		} catch(MalformedURLException e) {
			url = "http://" + url;
			rtn = new URL(url);
		}

		return rtn;
	}
}
