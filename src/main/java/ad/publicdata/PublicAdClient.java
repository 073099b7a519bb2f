/*
 * Sends four kinds of request, through five methods, to one public-data servlet URL and turns each
 * reply into a new PublicData: fetching an ad, requesting an edit of stored information, searching
 * information for a target, and logging an ad. Every method follows the same path. It builds a
 * JSON object whose MSG_ID names the operation, encrypts its text with an AesCipher keyed by
 * ServerHost.postKey() and POSTs it. On HTTP 200 it reads the whole body, decrypts it with the
 * same cipher and copies string fields out of it. Each call opens and closes its own connection
 * and keeps nothing between calls, and exceptions are caught and logged instead of reaching the
 * caller.
 */
package ad.publicdata;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.config.ServerConfig;
import app.config.ServerHost;
import app.core.AppDataStore2;
import app.core.NetConfig;
import app.core.CommonUtil;
import app.util2.AppUtils;
import app.util2.DebugLog;
import crypto.AesCipher;

import org.json.JSONObject;

import PhoneCodeData.RegionInfo;
import scoreIcon3.PublicData;

/**
 * Every public method reads its request values from pData and returns a separate PublicData for
 * the reply, so the caller's pData is only read, never written.
 */
public class PublicAdClient {
  
  /**
   * The class declares no fields, so construction sets nothing up and each method works only from
   * its arguments.
   */
  public PublicAdClient() {
	  
  }
  
  /**
   * Posts GetPublicAd with pData.adNo and pData.adView and returns a new PublicData holding the
   * eight AD_* reply fields; regionInfo is not read here. If the URL can't be built, the status
   * isn't 200, or a step throws, fields not yet assigned keep whatever a freshly made PublicData
   * holds.
   */
  public PublicData getPublicAd(PublicData pData, RegionInfo regionInfo) {

    // Made before the URL is built so that every exit, including the early return below, hands
    // back a non-null object.
    PublicData retData = new PublicData();
    
    URL url = null;

    try {
		// A malformed configured URL returns at once; no connection or stream exists yet, so
		// nothing needs closing.
		url = new URL(ServerConfig.getServletUrlWho2Public());

    } catch (Exception ex) {
    	ex.printStackTrace();
    	return retData;
    }
    
    // Declared outside the try so the finally block can close whatever was opened before a
    // failure; each stays null until its step runs.
    HttpURLConnection conn 	= null;
    OutputStream os = null;
    InputStream is = null;
    ByteArrayOutputStream baos = null;
    JSONObject jsonObject = null;
    
    try {
      conn = (HttpURLConnection) url.openConnection();

      // HttpURLConnection defaults to a zero timeout, meaning wait forever, so these bound both
      // the connect and each read; an expiry throws and ends in the outer catch.
      conn.setConnectTimeout(NetConfig.connectTimeout);
      conn.setReadTimeout(NetConfig.readTimeout);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Cache-Control", "no-cache");
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Accept", "application/json");
      // Output must be enabled before getOutputStream is called, or the connection will not open a
      // request body.
      conn.setDoOutput(true);
      conn.setDoInput(true);

      String postParam = "";

      JSONObject jsonObj = new JSONObject();
      // One servlet URL serves every method here, so MSG_ID is what selects the operation; the
      // methods differ only in this value and the keys that follow.
      jsonObj.put("MSG_ID", "GetPublicAd");
      jsonObj.put("AD_NO", pData.adNo);
      jsonObj.put("AD_VIEW", pData.adView);

      // Request and response bodies are encrypted with a shared key
      AesCipher aesChiper = new AesCipher(ServerHost.postKey());
      // The whole JSON text is encrypted as one string, and the same cipher object is kept to
      // decrypt the reply, so both directions use one key.
      postParam = aesChiper.encrypt(jsonObj.toString());

      os = conn.getOutputStream();

      // getBytes() with no argument encodes with the platform default charset.
      byte[] input = postParam.getBytes();

      os.write(input);
      os.flush();

      // Asking for the response code completes the request, so the body must be fully written and
      // flushed first; after this the output stream can no longer be written.
      int responseCode = conn.getResponseCode();
      // Any other status, such as 404 or 500, skips reading and parsing, and retData is returned
      // without reply fields.
      if ( responseCode == HttpURLConnection.HTTP_OK) {

        is = conn.getInputStream();
        baos = new ByteArrayOutputStream();

        // Reads at most 1024 bytes per call until read returns -1 at end of stream; a 2500-byte
        // body might come back as 1024, 1024 and 452, all appended to baos in order.
        byte[] byteBuffer = new byte[1024];
        byte[] byteData = null;
        int nLength = 0;
        while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
          baos.write(byteBuffer, 0, nLength);
        }
        byteData = baos.toByteArray();
        // Decoded with the platform default charset into the encrypted text that decrypt takes.
        String response = new String(byteData);

        String realResponseData = aesChiper.decrypt(response);
        
        // When isNotEmpty reports false, jsonObject stays null; each getString below then throws,
        // is caught, and sets its field to the empty string.
        if ( AppUtils.isNotEmpty(realResponseData) ) {
          jsonObject = new JSONObject(realResponseData);
        }
        // Each key is read in its own try, so a missing key blanks only that one field to "" and
        // the remaining reads still run.
        try {
          retData.adUse = jsonObject.getString("AD_USE");
        }
        catch (Exception e) { retData.adUse = ""; }

        try {
          retData.adNo = jsonObject.getString("AD_NO");
        }
        catch (Exception e) { retData.adNo = ""; }
        
        try {
          retData.adType = jsonObject.getString("AD_TYPE");
        }
        catch (Exception e) { retData.adType = ""; }

        try {
          retData.adIcon = jsonObject.getString("AD_ICON");
        }
        catch (Exception e) { retData.adIcon = ""; }
        
        try {
          retData.adTitle = jsonObject.getString("AD_TITLE");
        }
        catch (Exception e) { retData.adTitle = ""; }
        
        try {
          retData.adContent = jsonObject.getString("AD_CONTENT");
        }
        catch (Exception e) { retData.adContent = ""; }
        
        try {
          retData.adBanner = jsonObject.getString("AD_BANNER");
        }
        catch (Exception e) { retData.adBanner = ""; }
        
        try {
          retData.adClUrl = jsonObject.getString("AD_CL_URL");
        }
        catch (Exception e) { retData.adClUrl = ""; }

      }
      
    }
    catch (Exception ex) {
      
      // Network, cipher and JSON construction failures end here. The tag and level 3 go to
      // DebugLog, and retData is still returned with any fields already assigned.
      DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
      ex.printStackTrace();
    }
    finally {
      
      try {

        // Each resource is closed only if its step was reached, and the connection is disconnected
        // after its streams.
        if( baos != null )
          baos.close();
        
        if( is != null )
          is.close();
        
        if( os != null )
          os.close();

        if( conn != null )
          conn.disconnect();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
    }

    // The same object is returned on success and on every failure path after the URL is built.
    return retData;
    
  }

  /**
   * Posts ReqEditPublicData with callerTel, oriMainInfo, oriSubInfo, reqInfo and adView from
   * pData, and returns a PublicData whose only reply field set is resultCode; regionInfo is not
   * read.
   */
  public PublicData reqEditPublicData(PublicData pData, RegionInfo regionInfo) {

    PublicData retData = new PublicData();
    
    URL url = null;

    try {
		url = new URL(ServerConfig.getServletUrlWho2Public());

    } catch (Exception ex) {
    	ex.printStackTrace();
    	return retData;
    }
    
    HttpURLConnection conn 	= null;
    OutputStream os = null;
    InputStream is = null;
    ByteArrayOutputStream baos = null;
    JSONObject jsonObject = null;
    
    try {
      conn = (HttpURLConnection) url.openConnection();

      conn.setConnectTimeout(NetConfig.connectTimeout);
      conn.setReadTimeout(NetConfig.readTimeout);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Cache-Control", "no-cache");
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Accept", "application/json");
      conn.setDoOutput(true);
      conn.setDoInput(true);

      String postParam = "";

      JSONObject jsonObj = new JSONObject();
      jsonObj.put("MSG_ID", "ReqEditPublicData");
      jsonObj.put("CALLER_TEL", pData.callerTel);
      jsonObj.put("ORI_MAIN_INFO", pData.oriMainInfo);
      jsonObj.put("ORI_SUB_INFO", pData.oriSubInfo);
      jsonObj.put("REQ_INFO", pData.reqInfo);
      jsonObj.put("AD_VIEW", pData.adView);

      AesCipher aesChiper = new AesCipher(ServerHost.postKey());
      postParam = aesChiper.encrypt(jsonObj.toString());

      os = conn.getOutputStream();

      byte[] input = postParam.getBytes();

      os.write(input);
      os.flush();

      // Everything from opening the connection to this status check follows the same order as
      // getPublicAd: headers, encrypted body, flush, then the response code.
      int responseCode = conn.getResponseCode();
      if ( responseCode == HttpURLConnection.HTTP_OK) {

        is = conn.getInputStream();
        baos = new ByteArrayOutputStream();

        byte[] byteBuffer = new byte[1024];
        byte[] byteData = null;
        int nLength = 0;
        while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
          baos.write(byteBuffer, 0, nLength);
        }
        byteData = baos.toByteArray();
        String response = new String(byteData);

        String realResponseData = aesChiper.decrypt(response);
        
        // An empty reply leaves jsonObject null, so the RES_CODE read below throws and resultCode
        // becomes "".
        if ( AppUtils.isNotEmpty(realResponseData) ) {
          jsonObject = new JSONObject(realResponseData);
        }

        try {
          // RES_CODE goes into resultCode here, while both search methods put the same key into
          // resCode.
          retData.resultCode = jsonObject.getString("RES_CODE");
        }
        catch (Exception e) { retData.resultCode = ""; }

      }
      
    }
    catch (Exception ex) {
      
      DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
      ex.printStackTrace();
    }
    finally {
      
      try {

        if( baos != null )
          baos.close();
        
        if( is != null )
          is.close();
        
        if( os != null )
          os.close();

        if( conn != null )
          conn.disconnect();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
    }

    return retData;
    
  }

  /**
   * Posts SearchInfoPublic with target, targetU, the country code, sawBlockFlg and adView, and
   * returns a PublicData holding the lookup fields plus the same eight AD_* fields getPublicAd
   * reads. This overload never sends INAPP_SCH.
   */
  public PublicData searchInfoPublic(PublicData pData, RegionInfo regionInfo) {

    PublicData retData = new PublicData();
    
    URL url = null;

    try {
  		url = new URL(ServerConfig.getServletUrlWho2Public());

    } catch (Exception ex) {
    	ex.printStackTrace();
    	return retData;
    }
    
    HttpURLConnection conn 	= null;
    OutputStream os = null;
    InputStream is = null;
    ByteArrayOutputStream baos = null;
    JSONObject jsonObject = null;
    
    try {
      conn = (HttpURLConnection) url.openConnection();

      conn.setConnectTimeout(NetConfig.connectTimeout);
      conn.setReadTimeout(NetConfig.readTimeout);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Cache-Control", "no-cache");
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Accept", "application/json");
      conn.setDoOutput(true);
      conn.setDoInput(true);

      String postParam = "";

      JSONObject jsonObj = new JSONObject();
      jsonObj.put("MSG_ID", "SearchInfoPublic");
	  jsonObj.put("TARGET", pData.target);
	  jsonObj.put("TARGETU", pData.targetU);
	  // The country code comes from regionInfo, not from pData. The search methods are the only
	  // ones here that read regionInfo.
	  jsonObj.put("CCODE", regionInfo.countryCode);
	  // The caller's sawBlockFlg goes out in the request, and the reply's SAW_BLOCK_FLG later
	  // lands in retData.sawBlockFlg, leaving pData unchanged.
	  jsonObj.put("SAW_BLOCK_FLG", pData.sawBlockFlg);
      jsonObj.put("AD_VIEW", pData.adView);

      AesCipher aesChiper = new AesCipher(ServerHost.postKey());
      postParam = aesChiper.encrypt(jsonObj.toString());

      os = conn.getOutputStream();

      byte[] input = postParam.getBytes();

      os.write(input);
      os.flush();

      int responseCode = conn.getResponseCode();
      
      if ( responseCode == HttpURLConnection.HTTP_OK) {

        is = conn.getInputStream();
        baos = new ByteArrayOutputStream();

        byte[] byteBuffer = new byte[1024];
        byte[] byteData = null;
        int nLength = 0;
        while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
          baos.write(byteBuffer, 0, nLength);
        }
        byteData = baos.toByteArray();
        String response = new String(byteData);

        String realResponseData = aesChiper.decrypt(response);
        
        // The decrypted text is passed to CommonUtil.noOp with the tag; unlike the Context
        // overload, this one does not pass the reply to DebugLog.
        CommonUtil.noOp("WHO_LOG", "connectSearchInfo jsonObject " + realResponseData);
        
        if ( AppUtils.isNotEmpty(realResponseData) ) {
          jsonObject = new JSONObject(realResponseData);
        }
  		
		// With a null jsonObject every read from here down to AD_CL_URL fails, so all 27 fields of
		// the reply become "".
		try {
		  retData.mainInfo = jsonObject.getString("MAIN_INFO");
		}
		catch (Exception e) { retData.mainInfo = ""; }
		
		try {
		  retData.mainInfoRegFlg = jsonObject.getString("MAIN_INFO_REG_FLG");
		}
		catch (Exception e) { retData.mainInfoRegFlg = ""; }
		
		try {
		  retData.like = jsonObject.getString("LIKE");
		}
		catch (Exception e) { retData.like = ""; }
		
		try {
		  retData.dislike = jsonObject.getString("DISLIKE");
		}
		catch (Exception e) { retData.dislike = ""; }
		
		try {
		  retData.sawFlg = jsonObject.getString("SAW_FLG");
		}
		catch (Exception e) { retData.sawFlg = ""; }
		
		try {
		  retData.sawBlockFlg = jsonObject.getString("SAW_BLOCK_FLG");
		}
		catch (Exception e) { retData.sawBlockFlg = ""; }
		
		try {
		  retData.sawMent = jsonObject.getString("SAW_MENT");
		}
		catch (Exception e) { retData.sawMent = ""; }
		
		try {
		  retData.sawMentDetail = jsonObject.getString("SAW_MENT_DETAIL");
		}
		catch (Exception e) { retData.sawMentDetail = ""; }
		
		try {
		  retData.sawCode = jsonObject.getString("SAW_CODE");
		}
		catch (Exception e) { retData.sawCode = ""; }
		
		try {
		  retData.resCode = jsonObject.getString("RES_CODE");
		}
		catch (Exception e) { retData.resCode = ""; }
		
		try {
		  retData.starFlg = jsonObject.getString("STAR_FLG");
		}
		catch (Exception e) { retData.starFlg = ""; }
		
		try {
		  retData.respVal = jsonObject.getString("RESP_VAL");
		}
		catch (Exception e) { retData.respVal = ""; }
		
		try {
		  retData.aveactVal = jsonObject.getString("AVEACT_VAL");
		}
		catch (Exception e) { retData.aveactVal = ""; }
		
		try {
		  retData.recerateVal = jsonObject.getString("RECERATE_VAL");
		}
		catch (Exception e) { retData.recerateVal = ""; }
		
		try {
		  retData.spPredIndx = jsonObject.getString("SP_PRED_INDX");
		}
		catch (Exception e) { retData.spPredIndx = ""; }
		
		try {
		  retData.blockPosFlg = jsonObject.getString("BLOCK_POS_FLG");
		}
		catch (Exception e) { retData.blockPosFlg = ""; }
		
		try {
		  retData.subInfo = jsonObject.getString("SUB_INFO");
		}
		catch (Exception e) { retData.subInfo = ""; }

		try {
		  retData.src = jsonObject.getString("SRC");
		}
		catch (Exception e) { retData.src = ""; }
		
		try {
		  retData.srcIcon = jsonObject.getString("SRC_ICON");
		}
		catch (Exception e) { retData.srcIcon = ""; }
        
        // From here the eight AD_* reads match getPublicAd, so one search reply can fill the
        // lookup fields and the ad fields together.
        try {
          retData.adUse = jsonObject.getString("AD_USE");
        }
        catch (Exception e) { retData.adUse = ""; }

        try {
          retData.adNo = jsonObject.getString("AD_NO");
        }
        catch (Exception e) { retData.adNo = ""; }
        
        try {
          retData.adType = jsonObject.getString("AD_TYPE");
        }
        catch (Exception e) { retData.adType = ""; }

        try {
          retData.adIcon = jsonObject.getString("AD_ICON");
        }
        catch (Exception e) { retData.adIcon = ""; }
        
        try {
          retData.adTitle = jsonObject.getString("AD_TITLE");
        }
        catch (Exception e) { retData.adTitle = ""; }
        
        try {
          retData.adContent = jsonObject.getString("AD_CONTENT");
        }
        catch (Exception e) { retData.adContent = ""; }
        
        try {
          retData.adBanner = jsonObject.getString("AD_BANNER");
        }
        catch (Exception e) { retData.adBanner = ""; }
        
        try {
          retData.adClUrl = jsonObject.getString("AD_CL_URL");
        }
        catch (Exception e) { retData.adClUrl = ""; }

      }
      
    }
    catch (Exception ex) {
      
      // A failure here may come partway through the 27 reads only if it is thrown outside their
      // own try blocks, such as while reading or decrypting; then none of them have run.
      DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
      ex.printStackTrace();
    }
    finally {
      
      try {

        if( baos != null )
          baos.close();
        
        if( is != null )
          is.close();
        
        if( os != null )
          os.close();

        if( conn != null )
          conn.disconnect();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
    }

    return retData;
    
  }

  /**
   * Sends the same request and parses the same 27 fields as the overload without Context. It
   * differs in two ways: it adds INAPP_SCH only when the paid check fails, and it sends the
   * decrypted reply to DebugLog.
   */
  public PublicData searchInfoPublic(Context context, PublicData pData, RegionInfo regionInfo) {

    PublicData retData = new PublicData();

    URL url = null;

    try {
      url = new URL(ServerConfig.getServletUrlWho2Public());

    } catch (Exception ex) {
    	ex.printStackTrace();
    	return retData;
    }

    HttpURLConnection conn 	= null;
    OutputStream os = null;
    InputStream is = null;
    ByteArrayOutputStream baos = null;
    JSONObject jsonObject = null;

    try {
      conn = (HttpURLConnection) url.openConnection();

      conn.setConnectTimeout(NetConfig.connectTimeout);
      conn.setReadTimeout(NetConfig.readTimeout);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Cache-Control", "no-cache");
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Accept", "application/json");
      conn.setDoOutput(true);
      conn.setDoInput(true);

      String postParam = "";

      JSONObject jsonObj = new JSONObject();
      jsonObj.put("MSG_ID", "SearchInfoPublic");
	  jsonObj.put("TARGET", pData.target);
	  jsonObj.put("TARGETU", pData.targetU);
	  jsonObj.put("CCODE", regionInfo.countryCode);
	  jsonObj.put("SAW_BLOCK_FLG", pData.sawBlockFlg);
      jsonObj.put("AD_VIEW", pData.adView);

      // isPaid is looked up from context on every call, so a change in paid state applies to the
      // next request. When it returns true the INAPP_SCH key is left out entirely rather than sent
      // with another value.
      boolean paid = AppDataStore2.isPaid(context);
      if (!paid) {
        jsonObj.put("INAPP_SCH", "T");
      }

      AesCipher aesChiper = new AesCipher(ServerHost.postKey());
      postParam = aesChiper.encrypt(jsonObj.toString());

      os = conn.getOutputStream();

      byte[] input = postParam.getBytes();

      os.write(input);
      os.flush();

      int responseCode = conn.getResponseCode();

      if ( responseCode == HttpURLConnection.HTTP_OK) {

        is = conn.getInputStream();
        baos = new ByteArrayOutputStream();

        byte[] byteBuffer = new byte[1024];
        byte[] byteData = null;
        int nLength = 0;
        while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
          baos.write(byteBuffer, 0, nLength);
        }
        byteData = baos.toByteArray();
        String response = new String(byteData);

        String realResponseData = aesChiper.decrypt(response);

        // Logged at level 1 before the emptiness check, so an empty reply is passed to DebugLog as
        // well.
        DebugLog.logWithLevel("WHO_LOG", realResponseData, 1);

        if ( AppUtils.isNotEmpty(realResponseData) ) {
          jsonObject = new JSONObject(realResponseData);
        }

		// Each of the 27 keys is read in its own try and becomes "" when absent or when jsonObject
		// is null, the same as in the other overload.
		try {
		  retData.mainInfo = jsonObject.getString("MAIN_INFO");
		}
		catch (Exception e) { retData.mainInfo = ""; }

		try {
		  retData.mainInfoRegFlg = jsonObject.getString("MAIN_INFO_REG_FLG");
		}
		catch (Exception e) { retData.mainInfoRegFlg = ""; }

		try {
		  retData.like = jsonObject.getString("LIKE");
		}
		catch (Exception e) { retData.like = ""; }

		try {
		  retData.dislike = jsonObject.getString("DISLIKE");
		}
		catch (Exception e) { retData.dislike = ""; }

		try {
		  retData.sawFlg = jsonObject.getString("SAW_FLG");
		}
		catch (Exception e) { retData.sawFlg = ""; }

		try {
		  retData.sawBlockFlg = jsonObject.getString("SAW_BLOCK_FLG");
		}
		catch (Exception e) { retData.sawBlockFlg = ""; }

		try {
		  retData.sawMent = jsonObject.getString("SAW_MENT");
		}
		catch (Exception e) { retData.sawMent = ""; }

		try {
		  retData.sawMentDetail = jsonObject.getString("SAW_MENT_DETAIL");
		}
		catch (Exception e) { retData.sawMentDetail = ""; }

		try {
		  retData.sawCode = jsonObject.getString("SAW_CODE");
		}
		catch (Exception e) { retData.sawCode = ""; }

		try {
		  retData.resCode = jsonObject.getString("RES_CODE");
		}
		catch (Exception e) { retData.resCode = ""; }

		try {
		  retData.starFlg = jsonObject.getString("STAR_FLG");
		}
		catch (Exception e) { retData.starFlg = ""; }

		try {
		  retData.respVal = jsonObject.getString("RESP_VAL");
		}
		catch (Exception e) { retData.respVal = ""; }

		try {
		  retData.aveactVal = jsonObject.getString("AVEACT_VAL");
		}
		catch (Exception e) { retData.aveactVal = ""; }

		try {
		  retData.recerateVal = jsonObject.getString("RECERATE_VAL");
		}
		catch (Exception e) { retData.recerateVal = ""; }

		try {
		  retData.spPredIndx = jsonObject.getString("SP_PRED_INDX");
		}
		catch (Exception e) { retData.spPredIndx = ""; }

		try {
		  retData.blockPosFlg = jsonObject.getString("BLOCK_POS_FLG");
		}
		catch (Exception e) { retData.blockPosFlg = ""; }

		try {
		  retData.subInfo = jsonObject.getString("SUB_INFO");
		}
		catch (Exception e) { retData.subInfo = ""; }

		try {
		  retData.src = jsonObject.getString("SRC");
		}
		catch (Exception e) { retData.src = ""; }

		try {
		  retData.srcIcon = jsonObject.getString("SRC_ICON");
		}
		catch (Exception e) { retData.srcIcon = ""; }

        try {
          retData.adUse = jsonObject.getString("AD_USE");
        }
        catch (Exception e) { retData.adUse = ""; }

        try {
          retData.adNo = jsonObject.getString("AD_NO");
        }
        catch (Exception e) { retData.adNo = ""; }

        try {
          retData.adType = jsonObject.getString("AD_TYPE");
        }
        catch (Exception e) { retData.adType = ""; }

        try {
          retData.adIcon = jsonObject.getString("AD_ICON");
        }
        catch (Exception e) { retData.adIcon = ""; }

        try {
          retData.adTitle = jsonObject.getString("AD_TITLE");
        }
        catch (Exception e) { retData.adTitle = ""; }

        try {
          retData.adContent = jsonObject.getString("AD_CONTENT");
        }
        catch (Exception e) { retData.adContent = ""; }

        try {
          retData.adBanner = jsonObject.getString("AD_BANNER");
        }
        catch (Exception e) { retData.adBanner = ""; }

        try {
          retData.adClUrl = jsonObject.getString("AD_CL_URL");
        }
        catch (Exception e) { retData.adClUrl = ""; }

      }

    }
    catch (Exception ex) {

      // As in the other methods, a caught exception leaves retData with whatever was assigned
      // before it and is logged at level 3.
      DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
      ex.printStackTrace();
    }
    finally {

      try {

        if( baos != null )
          baos.close();

        if( is != null )
          is.close();

        if( os != null )
          os.close();

        if( conn != null )
          conn.disconnect();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
    }

    return retData;

  }

  /**
   * Posts SetPublicAdLog with eight ad fields from pData: adNo, adView, adType, adIcon, adTitle,
   * adContent, adBanner and adClUrl. No reply field is copied into retData, and regionInfo is not
   * read.
   */
  public PublicData setPublicAdLog(PublicData pData, RegionInfo regionInfo) {

    PublicData retData = new PublicData();
    
    URL url = null;

    try {
  		url = new URL(ServerConfig.getServletUrlWho2Public());

    } catch (Exception ex) {
    	ex.printStackTrace();
    	return retData;
    }
    
    HttpURLConnection conn 	= null;
    OutputStream os = null;
    InputStream is = null;
    ByteArrayOutputStream baos = null;
    JSONObject jsonObject = null;
    
    try {
      conn = (HttpURLConnection) url.openConnection();

      conn.setConnectTimeout(NetConfig.connectTimeout);
      conn.setReadTimeout(NetConfig.readTimeout);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Cache-Control", "no-cache");
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Accept", "application/json");
      conn.setDoOutput(true);
      conn.setDoInput(true);

      String postParam = "";

      JSONObject jsonObj = new JSONObject();
      jsonObj.put("MSG_ID", "SetPublicAdLog");
	  jsonObj.put("AD_NO", pData.adNo);
      jsonObj.put("AD_VIEW", pData.adView);
	  jsonObj.put("AD_TYPE", pData.adType);
      jsonObj.put("AD_ICON", pData.adIcon);
	  jsonObj.put("AD_TITLE", pData.adTitle);
	  jsonObj.put("AD_CONTENT", pData.adContent);
	  jsonObj.put("AD_BANNER", pData.adBanner);
	  // AD_USE is not among the keys sent, although getPublicAd and both search methods read it
	  // from replies.
	  jsonObj.put("AD_CL_URL", pData.adClUrl);

      AesCipher aesChiper = new AesCipher(ServerHost.postKey());
      postParam = aesChiper.encrypt(jsonObj.toString());

      os = conn.getOutputStream();

      byte[] input = postParam.getBytes();

      os.write(input);
      os.flush();

      int responseCode = conn.getResponseCode();
      
      if ( responseCode == HttpURLConnection.HTTP_OK) {

        is = conn.getInputStream();
        baos = new ByteArrayOutputStream();

        byte[] byteBuffer = new byte[1024];
        byte[] byteData = null;
        int nLength = 0;
        while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
          baos.write(byteBuffer, 0, nLength);
        }
        byteData = baos.toByteArray();
        String response = new String(byteData);

        String realResponseData = aesChiper.decrypt(response);

        // A reply that decrypts to text which is not valid JSON makes this constructor throw,
        // which ends in the catch below and is logged at level 3.
        if ( AppUtils.isNotEmpty(realResponseData) ) {
          jsonObject = new JSONObject(realResponseData);
        }
      }
      
    }
    catch (Exception ex) {
      
      DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
      ex.printStackTrace();
    }
    finally {
      
      try {

        if( baos != null )
          baos.close();
        
        if( is != null )
          is.close();
        
        if( os != null )
          os.close();

        if( conn != null )
          conn.disconnect();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
    }

    // Nothing in this method assigns to retData, so the object returned is the PublicData created
    // at the start, on every path.
    return retData;
    
  }

}
