/*
 * Posts JSON requests to the servlet URL chosen by the caller's REGION_CODE and turns the JSON
 * replies into WhoGCallAutoMationListActivityVO results. connectGetTelAutoMationList fetches a
 * list of user text entries with a total count, and connectSetUserTxtInfoVote sends a vote for one
 * entry identified by MST_NO. Both follow the same steps: open an HttpURLConnection with long
 * timeouts, write the body, read the whole reply only on HTTP 200, then copy fields into a fresh
 * VO. Exceptions from these steps are printed and caught rather than thrown, so callers must check
 * RES_CODE and any missing fields themselves.
 */
package com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity.net;

import com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity.vo.WhoGCallAutoMationListActivityVO;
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

	/**
	 * After a 200 reply, RES_ID and RES_CODE default to empty and UTXT_TOTAL to "0" when they are
	 * absent. UTXT_LIST is filled only when RES_CODE is SG7001 and the reply's UTXT_LIST array is
	 * non-empty.
	 */
	public WhoGCallAutoMationListActivityVO connectGetTelAutoMationList(WhoGCallAutoMationListActivityVO vo, GlobalParamVO param_VO) throws Exception{
		
		WhoGCallAutoMationListActivityVO vo_ret = new WhoGCallAutoMationListActivityVO();
		
		try{
			URL address = null;

			address = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(param_VO.REGION_CODE));

			InputStream is  = null;
	        OutputStream os = null;
	        ByteArrayOutputStream bos = null;

	        HttpURLConnection conn = null;
	        
	        try{
	        	conn = (HttpURLConnection)address.openConnection();
	    	    
	    	    conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
	    	    conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
	    	    
	    	    conn.setRequestMethod("POST");
	    	    conn.setRequestProperty("Cache-Control", "no-cache");
	    	    conn.setRequestProperty("Content-Type", "application/json");
	    	    conn.setRequestProperty("Accept", "application/json");
	    	    // Output must be enabled before getOutputStream can carry the JSON body.
	    	    conn.setDoOutput(true);
	    	    conn.setDoInput(true);
	    	    
	    	    JSONObject json = new JSONObject();
				json.put("MSG_ID",vo.MSG_ID);
				json.put("CCODE",vo.CCODE);
				json.put("TEL_NO",vo.TEL_NO);
				
				json.put("TRANS","TRUE");
				
				// Phone number and e-mail are encoded only when non-blank. A blank value is sent
				// as an empty string rather than an encoded one.
				json.put("UTEL_NO", CommonUtil.isNotNullBlank(vo.UTEL_NO) ? AES256Cipher_Transfer.AES_Encode(vo.UTEL_NO) : "");
				json.put("EMAIL",   CommonUtil.isNotNullBlank(vo.EMAIL) ? AES256Cipher_Transfer.AES_Encode(vo.EMAIL)  : "");
				json.put("EMAILKEY",vo.EMAILKEY);

				json.put("TYPE_FLG",vo.TYPE_FLG);

				json.put("LIST_FLG",vo.LIST_FLG);

				json.put("LIST_SIZE",vo.LIST_SIZE);
				
				os = conn.getOutputStream();
				// getBytes here and new String below both use the platform default charset, which
				// on Android is UTF-8.
				os.write(json.toString().getBytes());
				os.flush();
				
				// non-OK response: close resources and return the empty result
				if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) return vo_ret;
				is = conn.getInputStream();
				
				bos = new ByteArrayOutputStream(); 
				
				byte[] byteBuffer = new byte[1024];
				byte[] byteData = null;
				int nLength = 0;
				// Copies the body in 1024-byte chunks until read returns -1 at end of stream, so a
				// reply of any length is read whole.
				while((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1){
					bos.write(byteBuffer, 0, nLength);
				}
				byteData = bos.toByteArray();
				
				String res = new String(byteData);
				
				JSONObject  jObj = new JSONObject(res);
				
				try{ vo_ret.RES_ID  = jObj.getString("RES_ID");  }catch(Exception e){ vo_ret.RES_ID  = "";  }
				try{ vo_ret.RES_CODE  = jObj.getString("RES_CODE");  }catch(Exception e){ vo_ret.RES_CODE  = "";  }

                // A missing UTXT_TOTAL is reported as "0" rather than empty.
                try{ vo_ret.UTXT_TOTAL = jObj.getString("UTXT_TOTAL"); }catch(Exception e){ vo_ret.UTXT_TOTAL = "0"; }

				ArrayList<WhoGCallAutoMationListActivityVO> ar_list = new ArrayList<WhoGCallAutoMationListActivityVO>();
				
				JSONArray jList = null;
				
				String utxtCode = CommonUtil.nullToBlank(vo_ret.RES_CODE);
				if(CommonUtil.isNotNullBlank(utxtCode)){
					// Any other RES_CODE, or a blank one, leaves jList null and skips the list
					// entirely.
					if("SG7001".equals(utxtCode)){
						jList = jObj.getJSONArray("UTXT_LIST");
					}
				}

				if(jList != null) {

					int nListSize = jList.length();

					if (jList != null && nListSize > 0) {
						for (int i = 0; i < nListSize; i++) {

							WhoGCallAutoMationListActivityVO utxtVO = new WhoGCallAutoMationListActivityVO();

							// Each of the nine keys is required. A missing one throws and the
							// outer catch prints it, so UTXT_LIST is not assigned, although
							// RES_ID, RES_CODE and UTXT_TOTAL already are.
							utxtVO.MST_NO = jList.getJSONObject(i).getString("MST_NO");
							utxtVO.CCODE = jList.getJSONObject(i).getString("CCODE");
							utxtVO.TEL_NO = jList.getJSONObject(i).getString("TEL_NO");
							utxtVO.UTEL_NO = jList.getJSONObject(i).getString("UTEL_NO");
							utxtVO.USER_TXT = jList.getJSONObject(i).getString("USER_TXT");
							utxtVO.VOTE_CNT = jList.getJSONObject(i).getString("VOTE_CNT");
							utxtVO.VOTE_FLG = jList.getJSONObject(i).getString("VOTE_FLG");
							utxtVO.CMT_FLG = jList.getJSONObject(i).getString("CMT_FLG");
							utxtVO.REG_DATE = jList.getJSONObject(i).getString("REG_DATE");

							ar_list.add(utxtVO);
						}
						// An empty UTXT_LIST array never reaches this line, so UTXT_LIST keeps
						// whatever the new VO started with.
						vo_ret.UTXT_LIST = ar_list;
					}
				}


			}catch(Exception e){
				e.printStackTrace();
	    	}finally{
	    		// The finally block also runs on the early return for a non-OK status. A failing
	    		// close is caught by the outer try.
	    		if(bos != null) bos.close();
	    		if(is != null) is.close();
	    		if(os != null) os.close();
	    		if(conn != null) conn.disconnect();
	    	}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return vo_ret;
	}

	/**
	 * Sends one vote: MST_NO identifies the entry, VOTE_FLG carries the vote and DEV_NO goes
	 * unencoded. Only RES_ID and RES_CODE are read back, each empty when absent.
	 */
	public WhoGCallAutoMationListActivityVO connectSetUserTxtInfoVote(WhoGCallAutoMationListActivityVO vo, GlobalParamVO param_VO) throws Exception{
		
		WhoGCallAutoMationListActivityVO vo_ret = new WhoGCallAutoMationListActivityVO();
		
		try{
			URL address = null;

			address = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(param_VO.REGION_CODE));

			InputStream is  = null;
	        OutputStream os = null;
	        ByteArrayOutputStream bos = null;

	        HttpURLConnection conn = null;
	        
	        try{
	        	conn = (HttpURLConnection)address.openConnection();
	    	    
	    	    conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
	    	    conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
	    	    
	    	    conn.setRequestMethod("POST");
	    	    conn.setRequestProperty("Cache-Control", "no-cache");
	    	    conn.setRequestProperty("Content-Type", "application/json");
	    	    conn.setRequestProperty("Accept", "application/json");
	    	    conn.setDoOutput(true);
	    	    conn.setDoInput(true);
	    	    
	    	    JSONObject json = new JSONObject();
				json.put("MSG_ID",vo.MSG_ID);
				json.put("MST_NO",vo.MST_NO);
				json.put("CCODE",vo.CCODE);
				json.put("TEL_NO",vo.TEL_NO);

				json.put("TRANS","TRUE");

				// UTEL_NO follows the same encode-or-empty rule as the list request.
				json.put("UTEL_NO", CommonUtil.isNotNullBlank(vo.UTEL_NO) ? AES256Cipher_Transfer.AES_Encode(vo.UTEL_NO) : "");
				json.put("DEV_NO", vo.DEV_NO);
				// the encoded e-mail is computed but not sent
				if(CommonUtil.isNotNullBlank(vo.EMAIL)) AES256Cipher_Transfer.AES_Encode(vo.EMAIL);
				json.put("EMAILKEY",vo.EMAILKEY);

				json.put("TYPE_FLG",vo.TYPE_FLG);
				json.put("VOTE_FLG",vo.VOTE_FLG);
				
				os = conn.getOutputStream();
				os.write(json.toString().getBytes());
				os.flush();
				
				// non-OK response: close resources and return the empty result
				if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) return vo_ret;
				is = conn.getInputStream();
				
				bos = new ByteArrayOutputStream(); 
				
				byte[] byteBuffer = new byte[1024];
				byte[] byteData = null;
				int nLength = 0;
				while((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1){
					bos.write(byteBuffer, 0, nLength);
				}
				byteData = bos.toByteArray();
				
				String res = new String(byteData);
				
				// A reply that is not a JSON object throws here, so this method sets neither
				// result field.
				JSONObject  jObj = new JSONObject(res);
				
				try{ vo_ret.RES_ID  = jObj.getString("RES_ID");  }catch(Exception e){ vo_ret.RES_ID  = "";  }
				try{ vo_ret.RES_CODE  = jObj.getString("RES_CODE");  }catch(Exception e){ vo_ret.RES_CODE  = "";  }

			}catch(Exception e){
				e.printStackTrace();
	    	}finally{
	    		if(bos != null) bos.close();
	    		if(is != null) is.close();
	    		if(os != null) os.close();
	    		if(conn != null) conn.disconnect();
	    	}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return vo_ret;
	}

	
}
