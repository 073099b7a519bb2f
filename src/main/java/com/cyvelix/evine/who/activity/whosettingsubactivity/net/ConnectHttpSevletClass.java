/*
 * Sends an AES-encrypted JSON request for a banner image by HTTP POST, then turns the decrypted
 * JSON reply into a WhoBannerVO. One cipher object encrypts the request body and decrypts the
 * response, so both directions share one key. Every exception, from opening the connection to
 * parsing the reply, is logged and swallowed. The banner method therefore always returns a VO, and
 * any field that was not read keeps its empty-string default.
 */
package com.cyvelix.evine.who.activity.whosettingsubactivity.net;

import com.cyvelix.evine.who.activity.whosettingsubactivity.vo.WhoBannerVO;
import com.cyvelix.evine.who.activity.whosettingsubactivity.vo.WhoSettingSubVO;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import crypto.AesCipher;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ConnectHttpSevletClass {



	/**
	 * 배너 이미지를 요청하기 위해 웹서버에 연결 요청
	 */
	public WhoBannerVO requestGetBannerImg(GlobalParamVO gVo) {

		WhoBannerVO oVo = new WhoBannerVO();
		HttpURLConnection con = null;
		JSONObject obj = null;

		InputStream is = null;
		OutputStream os = null;
		URL url = null;

		try{
			// The servlet URL depends on gVo.REGION_CODE. A null gVo throws here and lands in the
			// outer catch, so the caller gets a blank VO.
			url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_CUSTOMPOPUP(gVo.REGION_CODE));

			con = (HttpURLConnection)url.openConnection();
			con.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
			con.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
			con.setRequestMethod("POST");
			con.setRequestProperty("Cache-Control", "no-cache");
			con.setRequestProperty("Content-Type", "application/json");// 서버에 전송 데이터 형식 설정
			con.setRequestProperty("Accept", "application/json"); // 서버로 부터 받을 데이터 형식
			// Output must be enabled before getOutputStream is called below, or writing the POST
			// body fails.
			con.setDoOutput(true);
			con.setDoInput(true);


			obj = new JSONObject();
			// MSG_ID selects the server operation, and IMG_NO is always sent as "0".
			obj.put("MSG_ID", "GetBannerImg");
			obj.put("IMG_NO", "0");
			obj.put("CCODE", gVo.CCODE);

			AesCipher cipher	= new AesCipher("YOUR_32_BYTE_AES256_SECRET_KEY__");

			// The whole JSON text is encrypted, and the resulting ciphertext string becomes the
			// request body.
			String inJsonObjectdata	= cipher.encrypt(obj.toString());

			os = con.getOutputStream();
			// getBytes() uses the platform default charset.
			os.write(inJsonObjectdata.getBytes());
			os.flush();
			// A body is read only on HTTP 200. Any other status returns oVo with its constructor
			// defaults.
			if(con.getResponseCode()==200){
				is = con.getInputStream();

				ByteArrayOutputStream byteArrayOutputStream = null;

				try {
					byteArrayOutputStream = new ByteArrayOutputStream();
					int read;
					byte[] buffer = new byte[1024];
					// The loop copies the body in chunks of up to 1024 bytes until read returns
					// -1, so decryption sees the complete response.
					while((read = is.read(buffer,0,buffer.length))!=-1){
						byteArrayOutputStream.write(buffer,0,read);
					}
					byte[] resultSet = byteArrayOutputStream.toByteArray();

					String decodeStr = cipher.decrypt(new String(resultSet));
					obj = new JSONObject(decodeStr);

					// Each field is read in its own try. A missing key makes getString throw, and
					// that field alone falls back to "" while the others are still read.
					try {
						oVo.RES_ID = obj.getString("RES_ID");
					}
					catch(Exception e){
						oVo.RES_ID = "";
					}
					try {
						oVo.RES_CODE = obj.getString("RES_CODE");

					}
					catch(Exception e){
						oVo.RES_CODE = "";
					}
					try {
						oVo.IMG_VER = obj.getString("IMG_VER");
					}
					catch(Exception e){
						oVo.IMG_VER = "";
					}
					try {
						oVo.IMG_URL = obj.getString("IMG_URL");
					}
					catch(Exception e){
						oVo.IMG_URL = "";
					}
					try {
						oVo.IMG_LINK_URL = obj.getString("IMG_LINK_URL");
					}
					catch(Exception e){
						oVo.IMG_LINK_URL = "";
					}


				} finally{
					if(byteArrayOutputStream != null) byteArrayOutputStream.close();

				}

			}

		}catch(Exception e){
			DebugPrint.debugLog("WHO",e.toString(),3);

		}finally{

			// Streams are closed before disconnect() is called.
			try{
				if(is != null) is.close();
				if(os != null) os.close();
				if(con != null) con.disconnect();
			}catch(Exception e){
				DebugPrint.debugLog("WHO",e.toString(),3);

			}

		}
		return oVo;
	}

	public WhoSettingSubVO requestDropoutEmailAccount(WhoSettingSubVO oVo, GlobalParamVO gVo)throws Exception {
		return new WhoSettingSubVO();

	}
}
