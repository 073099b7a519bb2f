/*
 * Sends JSON POST requests to a servlet whose URL is chosen by the region code in GlobalParamVO,
 * and turns each JSON reply into a new WhoGSMSAutoMationListActivityVO.
 * connectGetTelAutoMationList asks for a page of user texts and reads the result code, the total
 * and, for code SG7001, the entry list. connectSetUserTxtInfoVote sends a vote for one entry and
 * reads only the result id and code. Neither method keeps state between calls. Errors are printed
 * and caught, so a failure returns the VO with only the fields set before it, often none.
 */
package com.cyvelix.evine.who.activity.global.whogsmsautomationlistactivity.net;

import com.cyvelix.evine.who.activity.global.whogsmsautomationlistactivity.vo.WhoGSMSAutoMationListActivityVO;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectHttpSevletClass {
	public ConnectHttpSevletClass() {
		;
	}
	
	/**
	 * Fetches the user-text list described by vo. The result carries RES_ID, RES_CODE, UTXT_TOTAL
	 * and, when entries arrived, UTXT_LIST.
	 */
	public WhoGSMSAutoMationListActivityVO connectGetTelAutoMationList(
				  WhoGSMSAutoMationListActivityVO vo
				, GlobalParamVO globalParamVO
			) throws Exception {
		
		WhoGSMSAutoMationListActivityVO r = new WhoGSMSAutoMationListActivityVO();
		
		try {
			URL connectUrl = new URL( ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2( globalParamVO.REGION_CODE ) );
			
			String responseStr = "";
			
			HttpURLConnection urlConn = null;
			OutputStream outStream = null;
			InputStream inStream = null;
			ByteArrayOutputStream baOutputStream = null;
			
			JSONObject reqOBJ = null;
			JSONObject resOBJ = null;
			JSONArray resOBJList = null;
			boolean isParseOK = false;
			
			try {
				urlConn = (HttpURLConnection) connectUrl.openConnection();
				
				// Both timeouts make a stalled server end in an exception, which the catch below
				// prints.
				urlConn.setConnectTimeout( CommWhoDefine.CONNECTION_TIMEOUT_LONG ); 
				urlConn.setReadTimeout( CommWhoDefine.SO_TIMEOUT_LONG );    
				urlConn.setRequestMethod("POST");
				urlConn.setRequestProperty("Cache-Control", "no-cache");  
				urlConn.setRequestProperty("Content-Type", "application/json");  
				urlConn.setRequestProperty("Accept", "application/json");  
				
				urlConn.setDoOutput(true);
				urlConn.setDoInput(true);
				
				reqOBJ = new JSONObject() ;
				
				reqOBJ.put("MSG_ID", vo.MSG_ID);
				reqOBJ.put("CCODE", vo.CCODE);
				reqOBJ.put("TEL_NO", vo.TEL_NO);
				reqOBJ.put("TRANS", "TRUE");
				// The phone number and e-mail are AES-encoded before sending. A blank value is
				// sent as "" instead of being encoded.
				reqOBJ.put("UTEL_NO" , CommonUtil.isNotNullBlank(vo.UTEL_NO) ? AES256Cipher_Transfer.AES_Encode(vo.UTEL_NO) : "");
				reqOBJ.put("EMAIL" , CommonUtil.isNotNullBlank(vo.EMAIL) ? AES256Cipher_Transfer.AES_Encode(vo.EMAIL) : "");
				reqOBJ.put("EMAILKEY", vo.EMAILKEY);
				reqOBJ.put("TYPE_FLG", vo.TYPE_FLG);
				reqOBJ.put("LIST_FLG", vo.LIST_FLG);
				reqOBJ.put("LIST_SIZE", vo.LIST_SIZE);
				
				// The body is written before getResponseCode, which completes the request and
				// reads the status.
				outStream = urlConn.getOutputStream();
				outStream.write(reqOBJ.toString().getBytes());
				outStream.flush();
				
				final int responseCode = urlConn.getResponseCode();
				
				// Any status other than 200 skips parsing, so every field of r stays null.
				if( HttpURLConnection.HTTP_OK == responseCode ) {
					inStream = urlConn.getInputStream();
					
					baOutputStream  = new ByteArrayOutputStream();
					
					byte[] byteBuffer = new byte[1024]; 
					int length; 
					// Reads in chunks of up to 1024 bytes until read returns -1 at the end of the
					// stream.
					while ( ( length = inStream.read(byteBuffer , 0 , byteBuffer.length) ) != -1 ){ 
						baOutputStream.write(byteBuffer, 0, length); 
					}
					
					byte[] bt = baOutputStream.toByteArray();
					// Decodes with the platform default charset, the same charset getBytes used
					// for the request.
					responseStr = new String(bt);
					
					isParseOK = true;				
				}
				
				if( true == isParseOK ){
					resOBJ = new JSONObject(responseStr);
					
					try {
						// A missing key yields "" for RES_ID and RES_CODE but "0" for UTXT_TOTAL,
						// so callers can rely on those three being non-null after a 200 reply.
						r.RES_ID = resOBJ.getString("RES_ID");
					} catch (Exception e) {
						r.RES_ID = "";
					}
					
					try {
						r.RES_CODE = resOBJ.getString("RES_CODE");
					} catch (Exception e) {
						r.RES_CODE = "";
					}
					
					try {
						r.UTXT_TOTAL = resOBJ.getString("UTXT_TOTAL");
					} catch (Exception e) {
						r.UTXT_TOTAL = "0";
					}
					
					WhoGSMSAutoMationListActivityVO subVO = null;
					ArrayList<WhoGSMSAutoMationListActivityVO> utxtList = new ArrayList<WhoGSMSAutoMationListActivityVO>();
					int utxtListSize = 0;
					
					final String restCode = CommonUtil.nullToBlank(r.RES_CODE),
							_restCode_7001 = "SG7001"
							;
					
					// the list is only sent with result code SG7001
					if( 
							CommonUtil.isNotNullBlank(restCode) 
							&&
							( _restCode_7001 ).equals(restCode)
					){
						// If the code is SG7001 but UTXT_LIST is absent, this throws. The outer
						// catch then leaves UTXT_LIST null while the three fields above stay set.
						resOBJList = resOBJ.getJSONArray( "UTXT_LIST" ) ;
					}
					
					// For any other code resOBJList stays null, which gives a size of 0 and no
					// loop.
					utxtListSize = null != resOBJList ? resOBJList.length() : 0;
					if( null != resOBJList && utxtListSize > 0 ) {
						for( int i = 0 ; i < utxtListSize ; i++ ) {
							subVO = new WhoGSMSAutoMationListActivityVO();
							
							// Each entry must have all nine keys. A missing one throws and
							// abandons the whole list, because utxtList is only assigned after the
							// loop finishes.
							subVO.MST_NO			= resOBJList.getJSONObject(i).getString("MST_NO");
							subVO.CCODE				= resOBJList.getJSONObject(i).getString("CCODE");
							subVO.TEL_NO			= resOBJList.getJSONObject(i).getString("TEL_NO");
							subVO.UTEL_NO			= resOBJList.getJSONObject(i).getString("UTEL_NO");
							subVO.USER_TXT			= resOBJList.getJSONObject(i).getString("USER_TXT");
							subVO.VOTE_CNT			= resOBJList.getJSONObject(i).getString("VOTE_CNT");
							subVO.VOTE_FLG			= resOBJList.getJSONObject(i).getString("VOTE_FLG");
							subVO.CMT_FLG			= resOBJList.getJSONObject(i).getString("CMT_FLG");
							subVO.REG_DATE			= resOBJList.getJSONObject(i).getString("REG_DATE");
							
							utxtList.add(subVO);
						}
						
						// An empty array leaves UTXT_LIST null rather than empty, so callers must
						// null-check it.
						r.UTXT_LIST = utxtList;
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			} finally {
				// Streams are closed and the connection dropped whether parsing succeeded, failed
				// or was skipped.
				if( null != baOutputStream ){
					baOutputStream.close();
					baOutputStream = null;
				}
				
				if( null != inStream ){
					inStream.close();
					inStream = null;
				}
				
				if( null != outStream ){
					outStream.close();
					outStream = null;
				}
				
				if( null != urlConn ){
					urlConn.disconnect();
				}
			}
		} catch ( Exception e ) { 
			// Catches errors from building the URL and from the close calls above, so this method
			// does not pass exceptions to its caller.
			e.printStackTrace();
		}
		
		return r;
	}
	
	/**
	 * Sends one vote, with the entry named by MST_NO and the choice in VOTE_FLG, and returns a VO
	 * holding only RES_ID and RES_CODE.
	 */
	public WhoGSMSAutoMationListActivityVO connectSetUserTxtInfoVote(
				  WhoGSMSAutoMationListActivityVO vo
				, GlobalParamVO globalParamVO
			) throws Exception {
		
		WhoGSMSAutoMationListActivityVO r = new WhoGSMSAutoMationListActivityVO();
		
		try {
			URL connectUrl = new URL( ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2( globalParamVO.REGION_CODE ) );
			
			String responseStr = "";
			
			HttpURLConnection urlConn = null;
			OutputStream outStream = null;
			InputStream inStream = null;
			ByteArrayOutputStream baOutputStream = null;
			
			JSONObject reqOBJ = null;
			JSONObject resOBJ = null;
			boolean isParseOK = false;
			
			try {
				urlConn = (HttpURLConnection) connectUrl.openConnection();
				
				urlConn.setConnectTimeout( CommWhoDefine.CONNECTION_TIMEOUT_LONG ); 
				urlConn.setReadTimeout( CommWhoDefine.SO_TIMEOUT_LONG );    
				urlConn.setRequestMethod("POST");
				urlConn.setRequestProperty("Cache-Control", "no-cache");  
				urlConn.setRequestProperty("Content-Type", "application/json");  
				urlConn.setRequestProperty("Accept", "application/json");  
				
				urlConn.setDoOutput(true);
				urlConn.setDoInput(true);
				
				reqOBJ = new JSONObject() ;
				
				reqOBJ.put("MSG_ID", vo.MSG_ID);
				// MST_NO comes from an entry that the list call returned.
				reqOBJ.put("MST_NO", vo.MST_NO);
				reqOBJ.put("CCODE", vo.CCODE);
				reqOBJ.put("TEL_NO", vo.TEL_NO);
				reqOBJ.put("TRANS", "TRUE");
				reqOBJ.put("UTEL_NO" , CommonUtil.isNotNullBlank(vo.UTEL_NO) ? AES256Cipher_Transfer.AES_Encode(vo.UTEL_NO) : "");
				reqOBJ.put("DEV_NO" , vo.DEV_NO);
				// the e-mail is encoded but not sent with this request
				if( CommonUtil.isNotNullBlank(vo.EMAIL) ) {
					AES256Cipher_Transfer.AES_Encode(vo.EMAIL);
				}
				reqOBJ.put("EMAILKEY", vo.EMAILKEY);
				reqOBJ.put("TYPE_FLG", vo.TYPE_FLG);
				reqOBJ.put("VOTE_FLG", vo.VOTE_FLG);
				
				outStream = urlConn.getOutputStream();
				outStream.write(reqOBJ.toString().getBytes());
				outStream.flush();
				
				final int responseCode = urlConn.getResponseCode();
				
				// A non-200 status leaves RES_ID and RES_CODE null. After a 200 reply they are at
				// least "".
				if( HttpURLConnection.HTTP_OK == responseCode ) {
					inStream = urlConn.getInputStream();
					
					baOutputStream  = new ByteArrayOutputStream();
					
					byte[] byteBuffer = new byte[1024]; 
					int length; 
					while ( ( length = inStream.read(byteBuffer , 0 , byteBuffer.length) ) != -1 ){ 
						baOutputStream.write(byteBuffer, 0, length); 
					}
					
					byte[] bt = baOutputStream.toByteArray();
					responseStr = new String(bt);
					
					isParseOK = true;
				}
				
				if( true == isParseOK ){
					resOBJ = new JSONObject(responseStr);
					
					try {
						r.RES_ID = resOBJ.getString("RES_ID");
					} catch (Exception e) {
						r.RES_ID = "";
					}
					
					try {
						r.RES_CODE = resOBJ.getString("RES_CODE");
					} catch (Exception e) {
						r.RES_CODE = "";
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			} finally {
				if( null != baOutputStream ){
					baOutputStream.close();
					baOutputStream = null;
				}
				
				if( null != inStream ){
					inStream.close();
					inStream = null;
				}
				
				if( null != outStream ){
					outStream.close();
					outStream = null;
				}
				
				if( null != urlConn ){
					urlConn.disconnect();
				}
			}
		} catch ( Exception e ) { 
			e.printStackTrace();
		}
		
		// r is a new object, and the vo passed in is never changed.
		return r;
	}
}
