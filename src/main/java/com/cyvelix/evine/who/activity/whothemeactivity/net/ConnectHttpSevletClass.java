/*
 * Fetches theme store data from the region's custom-popup servlet over HTTP POST. Each method
 * builds a JSON request, encrypts its text with an AesCipher and writes it as the body. On a 200
 * response it reads the whole body, decrypts it with the same cipher and copies the JSON fields
 * into a new WhoThemeShopVO. connectGetThemeList fills the paging fields and THEME_LIST, and
 * requestServerBannerVersion fills the banner image fields. Any Exception is logged and swallowed,
 * so callers receive a VO, possibly with fields unset, rather than an exception.
 */
package com.cyvelix.evine.who.activity.whothemeactivity.net;

import com.cyvelix.evine.who.activity.whothemeactivity.vo.WhoThemeShopItemVO;
import com.cyvelix.evine.who.activity.whothemeactivity.vo.WhoThemeShopVO;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import crypto.AesCipher;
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

/**
 * <p>
 *  테마스토어 정보  JSON 방식으로 조회 
 * </p>
 *
 */
public class ConnectHttpSevletClass {
	
	/**
	 * Requests one page of the theme list. list_no is sent unchanged as LIST_NO, and a null or
	 * blank szEmail is sent as an empty EMAIL. Exceptions raised inside are caught by the outer
	 * catch despite the throws clause.
	 */
	public WhoThemeShopVO connectGetThemeList( String list_no , String  szEmail , GlobalParamVO  globalParamVO ) throws Exception {

		URL url = null;
		
		ByteArrayOutputStream baos = null;
		InputStream is = null;
		OutputStream os = null;  
		HttpURLConnection conn = null;
		
		/*  JSON 응답 결과를 객체로 설정하기  */
		WhoThemeShopVO  whoThemeShopVO  = new WhoThemeShopVO();

		try {
			// Both methods post to the same endpoint chosen by region code. A null globalParamVO
			// throws here and ends in the outer catch, which returns the empty VO.
			url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_CUSTOMPOPUP( globalParamVO.REGION_CODE ));

			try {
				conn = (HttpURLConnection) url.openConnection();
				
				// The long timeouts from CommWhoDefine bound how long this blocking call can
				// stall. Because it does network I/O, it must run off the Android main thread.
				conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);

				conn.setRequestMethod("POST");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept", "application/json");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				
				JSONObject   jsonObj = new JSONObject();
				jsonObj.put("MSG_ID" , "GetThemeList");   				/*  테마리스트 목록 조회  */
				jsonObj.put("TRANS"  , "TRUE");
				// The email is encrypted on its own with AES256Cipher_Transfer, and the whole
				// request is then encrypted again below.
				jsonObj.put("EMAIL"  , CommonUtil.isNotNullBlank(szEmail) ? AES256Cipher_Transfer.AES_Encode(szEmail) : "");
				jsonObj.put("LIST_NO"  , list_no);
				jsonObj.put("APP_VER"  , "2.02");
				// FREE_FLG is "0" when GOOGLE_THEME_FLG is set and "1" otherwise.
				if( CommWhoDefine.GOOGLE_THEME_FLG ) {
					jsonObj.put("FREE_FLG"  , "0");
				}else {
					jsonObj.put("FREE_FLG"  , "1");
				}

				jsonObj.put("CCODE"  , globalParamVO.CCODE );	/*  국가코드 */	
				jsonObj.put("NEW_VERSION"  , "TRUE");
		
				// The same cipher instance encrypts the request and decrypts the reply, so both
				// directions use this one key.
				AesCipher cipher = new AesCipher("YOUR_AES256_TRANSFER_KEY_HERE_32");
			    String cipher_data = cipher.encrypt(jsonObj.toString() );
				os = conn.getOutputStream();
				// getBytes here and new String on the reply both use the platform default charset.
				os.write(cipher_data.getBytes());
				os.flush();

				// Any other status skips parsing, so the returned VO keeps only its default field
				// values.
				if (conn.getResponseCode() == 200) {

					is = conn.getInputStream();
					baos = new ByteArrayOutputStream();

					byte[] byteBuffer = new byte[1024];
					byte[] byteData = null;
					int nLength = 0;

					// Reads in 1024-byte chunks until end of stream and writes only the nLength
					// bytes actually read each time.
					while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
						baos.write(byteBuffer, 0, nLength);
					}

					byteData = baos.toByteArray();

					/*  AES 디코딩 수행  */

					String  szDecRead  = cipher.decrypt(new String(byteData));
					
					JSONObject jsonObject = new JSONObject(szDecRead);

					// Each top-level field is optional: a missing key makes getString throw, and
					// the field falls back to an empty string.
					try{
						whoThemeShopVO.RES_ID   = jsonObject.getString("RES_ID");
					}catch(Exception ex){
						whoThemeShopVO.RES_ID   = "";
					}
					
					try{
						whoThemeShopVO.RES_CODE   = jsonObject.getString("RES_CODE");
					}catch(Exception ex){
						whoThemeShopVO.RES_CODE   = "";
					}
					
					try{
						whoThemeShopVO.TOTAL_CNT   = jsonObject.getString("TOTAL_CNT");
					}catch(Exception ex){
						whoThemeShopVO.TOTAL_CNT   = "";
					}
					
					try{
						whoThemeShopVO.LIST_NO   = jsonObject.getString("LIST_NO");
					}catch(Exception ex){
						whoThemeShopVO.LIST_NO   = "";
					}

					/*  리스트 항목처리 정보 */
					ArrayList<WhoThemeShopItemVO>  tmpList  = new ArrayList<WhoThemeShopItemVO>();

					// Unlike the fields above, THEME_LIST is required. If it is absent,
					// getJSONArray throws, the error is logged and rethrown to the outer catch,
					// and THEME_LIST is never assigned.
					JSONArray jsonArr = jsonObject.getJSONArray("THEME_LIST");

					// Every item key is read with getString, so one item missing any key aborts
					// the loop, and none of the items parsed so far reach the VO.
					for(int i=0 ;i<jsonArr.length();i++){
						WhoThemeShopItemVO  tmNode = new WhoThemeShopItemVO();
						tmNode.THEME_NO = jsonArr.getJSONObject(i).getString("THEME_NO");  /*  테마no  */
						tmNode.THEME_NM = jsonArr.getJSONObject(i).getString("THEME_NM");  /*  테마명 */
						tmNode.THEME_TYPE    = jsonArr.getJSONObject(i).getString("THEME_TYPE");  /*  테마타입  */
						tmNode.THEME_CONTENT   = jsonArr.getJSONObject(i).getString("THEME_CONTENT");  /*  테마설명  */
					    tmNode.SKU   = jsonArr.getJSONObject(i).getString("SKU");  /*  상품 SKU아이디 */
						tmNode.THEME_VER   = jsonArr.getJSONObject(i).getString("THEME_VER");  /*  테마버전 */
						tmNode.PERIOD_FLG    = jsonArr.getJSONObject(i).getString("PERIOD_FLG");  /*  사용기간 구분  */
 						
						tmNode.PERIOD_OF_USE = jsonArr.getJSONObject(i).getString("PERIOD_OF_USE");  /*  사용기간 */
						tmNode.PAY_FLG    = jsonArr.getJSONObject(i).getString("PAY_FLG");  /*  결제 필요 구분  */
						tmNode.PERIOD_END = jsonArr.getJSONObject(i).getString("PERIOD_END");  /*  남은기간처리  */
 					   
						tmNode.PRICE_FLG = jsonArr.getJSONObject(i).getString("PRICE_FLG");  /*  가격  구분  */
					    tmNode.PRICE    = jsonArr.getJSONObject(i).getString("PRICE");  /*  가격   */
						
					    tmNode.THUMBNAIL_URL = jsonArr.getJSONObject(i).getString("THUMBNAIL_URL");  /*  섬네일 이미지 URL */
						tmNode.DOWN_URL  = jsonArr.getJSONObject(i).getString("DOWN_URL");  /* 다운로드  URL   */
					    
						tmNode.DESCRIPTION = jsonArr.getJSONObject(i).getString("DESCRIPTION");  /* 상세설명   */
						tmNode.APP_REQ_VER  = jsonArr.getJSONObject(i).getString("APP_REQ_VER");  /* 요구 앱 버전 */
						
						tmNode.NEW_FLG  = jsonArr.getJSONObject(i).getString("NEW_FLG");  /* 신규여부  */
						tmNode.REG_DATE  = jsonArr.getJSONObject(i).getString("REG_DATE");  /* 등록일 */
					       
					    tmpList.add(tmNode);
					}
					// Assigned only after every item parses, so THEME_LIST is either the complete
					// list or left at its default.
					whoThemeShopVO.THEME_LIST   = tmpList;

				}			
			} catch (Exception e) {
				DebugPrint.debugLog("WHO" , e.toString() ,3);
				// Rethrowing sends the error to the outer catch, which prints it and falls through
				// to return the partly filled VO.
				throw e;			
			}finally{		
				// Runs after both success and failure. Each resource is null-checked because an
				// early failure leaves the later ones unopened.
				if (baos != null) baos.close();
				if(is != null) is.close();			
				if(os != null) os.close();			
				if(conn != null) conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return whoThemeShopVO;

	}
		
	
	/**
	 * 서버에서  배너정보  조회하기 
	 * 
	 * @param globalParamVO
	 * @throws Exception
	 */
	public WhoThemeShopVO requestServerBannerVersion( GlobalParamVO  globalParamVO ) throws Exception {

		URL url = null;

		HttpURLConnection conn = null;
		
		ByteArrayOutputStream baos = null;
		OutputStream os = null;
		InputStream is = null;
		
		/*  JSON 응답 결과를 객체로 설정하기  */
		WhoThemeShopVO  whoThemeShopVO  = new WhoThemeShopVO();

		try {
			url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_CUSTOMPOPUP( globalParamVO.REGION_CODE ));

			try {
				conn = (HttpURLConnection) url.openConnection();
				
				conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept", "application/json");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				

				JSONObject   jsonObj = new JSONObject();
				jsonObj.put("MSG_ID" , "GetBannerImg");   /*   URL 요청방식 데이터 */
				
				// The image number is fixed, so this method can only request banner 1.
				jsonObj.put("IMG_NO" , "1");   /*   배너이미지 번호 */

				AesCipher cipher = new AesCipher("YOUR_AES256_TRANSFER_KEY_HERE_32");
			    String cipher_data = cipher.encrypt(jsonObj.toString() );
			    

				os = conn.getOutputStream();
				os.write(cipher_data.getBytes());
				os.flush();

				// On a non-200 status the VO is returned with none of the banner fields set.
				if (conn.getResponseCode() == 200) {

					is = conn.getInputStream();
					baos = new ByteArrayOutputStream();

					byte[] byteBuffer = new byte[1024];
					byte[] byteData = null;
					int nLength = 0;

					while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
						baos.write(byteBuffer, 0, nLength);
					}

					byteData = baos.toByteArray();

					/*  AES 디코딩 수행  */

					String  szDecRead  = cipher.decrypt(new String(byteData));
					JSONObject jsonObject = new JSONObject(szDecRead);

					// Same optional-field rule as the theme list: each missing key yields an empty
					// string, so a reply containing only RES_CODE still parses.
					try{
						whoThemeShopVO.RES_ID   = jsonObject.getString("RES_ID");
					}catch(Exception ex){
						whoThemeShopVO.RES_ID   = "";
					}
					
					try{
						whoThemeShopVO.RES_CODE   = jsonObject.getString("RES_CODE");
					}catch(Exception ex){
						whoThemeShopVO.RES_CODE   = "";
					}

					
					try{
						whoThemeShopVO.IMG_VER   = jsonObject.getString("IMG_VER");
					}catch(Exception ex){
						whoThemeShopVO.IMG_VER   = "";
					}
					
					try{
						whoThemeShopVO.IMG_URL   = jsonObject.getString("IMG_URL");
					}catch(Exception ex){
						whoThemeShopVO.IMG_URL   = "";
					}
					

					try{
						whoThemeShopVO.IMG_LINK_URL   = jsonObject.getString("IMG_LINK_URL");
					}catch(Exception ex){
						whoThemeShopVO.IMG_LINK_URL   = "";
					}

				}			
			} catch (Exception e) {
				// Logged, then rethrown to the outer catch, which prints the trace and returns the
				// VO built so far.
				DebugPrint.debugLog("WHO" , e.toString() ,3);
				throw e;
			}finally{
				if (baos != null) baos.close();

				if(is != null) is.close();
				if(os != null) os.close();
				
				if(conn != null) conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Also returned after an exception, so callers can detect a failure only from unset or
		// empty fields.
		return whoThemeShopVO;
	}

}
