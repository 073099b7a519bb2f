/*
 * Sends a phone-number search request as a form-encoded HTTP POST to a servlet chosen by region,
 * and returns the response body as a string. Fields come from SearchTelNoVO and GlobalParamVO,
 * with tel_no AES-encoded. The streams and the connection are closed in a finally block on every
 * path.
 */
package com.cyvelix.evine.who.net;

import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.vo.SearchTelNoVO;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ConnectHttpSevletClass {
	
	/**
	 * Returns the body on HTTP 200 and "" for any other status, and logs and rethrows on network
	 * or I/O failure.
	 */
	public String connectSearchTelNoURL(SearchTelNoVO searchTelNoVo, GlobalParamVO globalparamVo) throws Exception {
		String strReuslt = "";
		URL url = null;
		HttpURLConnection urlConnection = null;
		OutputStream out = null;
		InputStream in = null;
		ByteArrayOutputStream bout = null;
		try{
			// A malformed URL string throws here, straight into the outer catch.
			url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL(globalparamVo.REGION_CODE));
			
		try{
			urlConnection = (HttpURLConnection) url.openConnection();

		       urlConnection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
			   urlConnection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
		       urlConnection.setRequestMethod("POST"); //전송 방식은 POST
		       urlConnection.setRequestProperty("Cache-Control", "no-cache");
		       urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		       urlConnection.setRequestProperty("Accept", "application/xml");
		       urlConnection.setDoOutput(true);
		       urlConnection.setDoInput(true);
		       
			// HashMap iteration order is not defined, so the order of fields in the body can vary.
			// A null value is appended as the text "null".
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", searchTelNoVo.action);
			params.put("dev_no", searchTelNoVo.dev_no);//단말키
			params.put("TRANS", "TRUE");//암호화
			// tel_no is encrypted only when it is non-blank; a null or blank tel_no is sent as "".
			params.put("tel_no", CommonUtil.isNotNullBlank(searchTelNoVo.tel_no) ? AES256Cipher_Transfer.AES_Encode(searchTelNoVo.tel_no) : "");
			params.put("search_tel_no", searchTelNoVo.search_tel_no);//조희 전화번호(대표번호)
			params.put("option", searchTelNoVo.option);
			params.put("CCODE", globalparamVo.CCODE);//국가코드
			params.put("emailkey", searchTelNoVo.emailkey);

			String result = "";
      StringBuffer sbParams = new StringBuffer();
        for (String key : params.keySet()) {
            String value = params.get(key);
            // An empty buffer marks the first pair, which gets no leading '&', giving for example
            // action=x&dev_no=y.
            if (sbParams.toString().equals("")) {
                sbParams.append(key).append("=").append(value);
            } else {
                sbParams.append("&").append(key).append("=").append(value);
            }
        }
        result = sbParams.toString();
        
        //sbParams 안에 '+' 가 들어가 있으면서버에서 ' ' 공백으로 처리 함.   
        //-> '%2B' 으로 인코딩 시키면 문제 없음
		try {
			// For example, "tel=010+1" becomes "tel=010%2B1".
			if (CommonUtil.isNotNullBlank(result))
				result = result.replace("+", "%2B");

		} catch (Exception e) {
		}

			       	
			out = urlConnection.getOutputStream();
			// getBytes() with no argument uses the platform default charset.
			out.write(result.getBytes());
			out.flush();
			
			 // getResponseCode sends the request and reads the status. The early return of ""
			 // still runs the finally block.
			 if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = urlConnection.getInputStream();
				bout = new ByteArrayOutputStream();
				byte[] byteBuf = new byte[1024];
				int bytesRead = -1;
				while ((bytesRead = in.read(byteBuf, 0, byteBuf.length)) != -1) {
					bout.write(byteBuf, 0, bytesRead);
				}
				// The bytes are decoded with the platform default charset.
				strReuslt = new String(bout.toByteArray());
			}else{
				  return "";
			 }
			 
		}catch(Exception e){
			DebugPrint.debugLog("WHO",e.toString(),3);
			throw e;
		}finally{
			 if(bout!=null) bout.close();
			 if(in!=null) in.close();
			 if(out!=null) out .close();
			 if(urlConnection != null) urlConnection.disconnect();
		}
		}catch(Exception e){
			// An exception from the inner block has already been logged there, so it is logged a
			// second time here.
			DebugPrint.debugLog("WHO",e.toString(),3);
			throw e;
		}
		
		return strReuslt;
	}
	
}
