/*
 * Sends a POST to a servlet URL chosen by region and turns its reply into a
 * ResponseThemeContentVO. The request body is a JSON object with MSG_ID, THEME_CONTENT and CCODE,
 * passed through AesCipher.encrypt. The reply body is passed through decrypt on the same AesCipher
 * instance and parsed as JSON. Any exception inside is printed, not thrown, so a failure and a
 * non-200 status both yield the response object as first constructed.
 */
package com.cyvelix.evine.who.net;

import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import crypto.AesCipher;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.cyvelix.evine.who.vo.theme.RequestThemeContentVO;
import com.cyvelix.evine.who.vo.theme.ResponseThemeContentVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ThemeConnectHttpSevletClass {

	public ResponseThemeContentVO connectGetThemeContent(RequestThemeContentVO reqThemeContentVO_p,GlobalParamVO globalParamVO_p) throws Exception{

		// Built before any I/O so every exit path returns a non-null object, even when nothing in
		// it is filled in.
		ResponseThemeContentVO 	resultThemeContentVO	= new ResponseThemeContentVO(); 
		
		URL						url	=	null;
		HttpURLConnection		conn=null;
		
		OutputStream			out=null;
		String					encryptParam = 	null;
		
		InputStream				in=null;
		ByteArrayOutputStream 	baos = null;
		
		String				_dataString =	null;
		AesCipher		aes			= 	null;

		try{
			
			JSONObject paramJsonObject  = new JSONObject();
			
			try {
				
				// A null globalParamVO_p fails here; the exception is printed by the inner catch
				// and the empty result is returned.
				url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_CUSTOMPOPUP(globalParamVO_p.REGION_CODE));
				
				// 호스트 연결
				conn = (HttpURLConnection)url.openConnection();
				conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept","application/json"); 
				// Without setDoOutput(true), getOutputStream below throws instead of opening a
				// request body.
				conn.setDoOutput(true);
				conn.setDoInput(true);

				// JSON Format
				paramJsonObject.put("MSG_ID", reqThemeContentVO_p.MSG_ID);
				paramJsonObject.put("THEME_CONTENT", reqThemeContentVO_p.THEME_CONTENT);
				paramJsonObject.put("CCODE", globalParamVO_p.CCODE);
				
				// The reply is decrypted with this same instance, so both directions use one fixed
				// key string.
				aes = new AesCipher("AES256_KEY_PLACEHOLDER_32_CHARS_");
				encryptParam =  aes.encrypt(paramJsonObject.toString());

				out = conn.getOutputStream();
				// getBytes() with no argument encodes with the platform default charset.
				out.write(encryptParam.getBytes());
				out.flush();


				if(conn.getResponseCode() != HttpURLConnection.HTTP_OK){
					// non-200 response: return the empty result
				} else {
					
					in = conn.getInputStream();
					
					baos = new ByteArrayOutputStream();
					byte[] byteBuffer = new byte[1024];
					byte[] byteData = null;

					int nLength = 0;
					// Reads in 1024-byte chunks until read returns -1; a 2500-byte body arrives as
					// 1024, 1024 and 452 bytes.
					while((nLength = in.read(byteBuffer, 0, byteBuffer.length)) != -1) {
						baos.write(byteBuffer, 0, nLength);
					}
					byteData = baos.toByteArray();

					_dataString = new String(byteData);
					_dataString = aes.decrypt(_dataString);
					paramJsonObject = new JSONObject(_dataString);
					
					DebugPrint.debugConsolePrint ("-------------------------------------------------------------");
					DebugPrint.debugConsolePrint ("android client response json");
					DebugPrint.debugConsolePrint (paramJsonObject.toString());
					
					// Each field has its own try, so a key missing from the reply becomes ""
					// without losing the others.
					try{ resultThemeContentVO.RES_ID = paramJsonObject.getString("RES_ID"); }catch(Exception e){ resultThemeContentVO.RES_ID = ""; }
					try{ resultThemeContentVO.RES_CODE = paramJsonObject.getString("RES_CODE"); }catch(Exception e){ resultThemeContentVO.RES_CODE = ""; }
					try{ resultThemeContentVO.THEME_CONTENT = paramJsonObject.getString("THEME_CONTENT"); }catch(Exception e){ resultThemeContentVO.THEME_CONTENT = ""; }
					try{ resultThemeContentVO.CONTENT_NO = paramJsonObject.getString("CONTENT_NO"); }catch(Exception e){ resultThemeContentVO.CONTENT_NO = ""; }
					try{ resultThemeContentVO.CONTENT = paramJsonObject.getString("CONTENT"); }catch(Exception e){ resultThemeContentVO.CONTENT = ""; }
					try{ resultThemeContentVO.CONTENT_TITLE = paramJsonObject.getString("CONTENT_TITLE"); }catch(Exception e){ resultThemeContentVO.CONTENT_TITLE = ""; }
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			
			finally {
				// Closes in reverse order of opening; an exception from close reaches the outer
				// catch, which only prints it.
				if(baos != null) baos.close();
				if(in != null)in.close();
				if(out != null)out.close();
				if(conn != null)conn.disconnect();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return resultThemeContentVO;
	}
}
