/*
 * Parses XML text returned by the server into value objects, using the standard DOM parser. One
 * method reads the CODE element. Only when CODE equals S0072 does it also read TOTAL_COUNT,
 * LIST_NO and each REQUEST under the first REQUEST_LIST into list entries. The other method
 * returns the text of the first TELINFO_REQ element. Both log any failure and rethrow it, so
 * callers receive parse errors as exceptions.
 */
package com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.net;

import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.vo.WhoCallLogComModifyLogListVO;
import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.vo.WhoCallLogComModifyLogXmlVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AndroidXMLparser {


	/************************************************************************************
	 * @MethodName domParserComModifyList
	 * @Description XML parsing
	 * ************************************************************************************/
	public WhoCallLogComModifyLogXmlVO domParserComModifyList(String _sXML) throws Exception {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(_sXML.getBytes("utf-8")));

			WhoCallLogComModifyLogXmlVO callVO = new WhoCallLogComModifyLogXmlVO();

			Element root = doc.getDocumentElement();
			// item(0) is null when no CODE tag exists, so a missing tag throws a
			// NullPointerException, which the outer catch logs and rethrows; an empty CODE element
			// only leaves callVO.CODE as the VO set it.
			Node fChild = root.getElementsByTagName("CODE").item(0).getFirstChild();

			if (fChild != null) {
				callVO.CODE = fChild.getNodeValue();
			}

			// For any code other than S0072, the VO is returned with only CODE filled and no list
			// entries.
			if (callVO.CODE.equals("S0072")) {

				fChild = root.getElementsByTagName("TOTAL_COUNT").item(0).getFirstChild();
				if (fChild != null) {
					callVO.TOTAL_COUNT = fChild.getNodeValue();
				}

				fChild = root.getElementsByTagName("LIST_NO").item(0).getFirstChild();
				if (fChild != null) {
					callVO.LIST_NO = fChild.getNodeValue();
				}

				// Only the first REQUEST_LIST is searched, and getElementsByTagName matches
				// REQUEST elements at any depth beneath it.
				NodeList nlReqList = ((Element)root.getElementsByTagName("REQUEST_LIST").item(0)).getElementsByTagName("REQUEST");
				for(int i=0; i<nlReqList.getLength();i++) {

					WhoCallLogComModifyLogListVO listVO = new WhoCallLogComModifyLogListVO();

					// An exception in this block drops only the current REQUEST: it is logged, not
					// added, and the loop continues with the next one.
					try {
						Element eReq = (Element)nlReqList.item(i);

						// REQ_NAME, DATE, REG_USER and REG_FLG are required; if one is missing or
						// has no text, the resulting exception drops the whole entry.
						listVO.REQ_NAME      = ((Element)eReq.getElementsByTagName("REQ_NAME").item(0)).getFirstChild().getNodeValue();
						try {
							// Optional fields fall back when the element is missing or empty: an
							// empty string here and for group, reason, reply text and reply date.
							listVO.REQ_ADDRESS   = ((Element)eReq.getElementsByTagName("REQ_ADDRESS").item(0)).getFirstChild().getNodeValue();
						} catch (Exception e) {
							listVO.REQ_ADDRESS = "";
						}
						try {
							listVO.REQ_GROUP     = ((Element)eReq.getElementsByTagName("REQ_GROUP").item(0)).getFirstChild().getNodeValue();
						} catch (Exception e) {
							listVO.REQ_GROUP = "";
						}
						
						try {
							listVO.REQ_REASON      = ((Element)eReq.getElementsByTagName("REQ_REASON").item(0)).getFirstChild().getNodeValue();
						} catch (Exception e) {
							listVO.REQ_REASON = "";						
						}
						listVO.DATE  	     = ((Element)eReq.getElementsByTagName("DATE").item(0)).getFirstChild().getNodeValue();
						listVO.REG_USER      = ((Element)eReq.getElementsByTagName("REG_USER").item(0)).getFirstChild().getNodeValue();
						listVO.REG_FLG       = ((Element)eReq.getElementsByTagName("REG_FLG").item(0)).getFirstChild().getNodeValue();
						
						try {
							// The reply flag defaults to "0" rather than to an empty string.
							listVO.REQ_REPLY_FLG       = ((Element)eReq.getElementsByTagName("REQ_REPLY_FLG").item(0)).getFirstChild().getNodeValue();
						} catch (Exception e) {
							listVO.REQ_REPLY_FLG = "0";							
						}
						try {
							listVO.REQ_REPLY_TXT       = ((Element)eReq.getElementsByTagName("REQ_REPLY_TXT").item(0)).getFirstChild().getNodeValue();
						} catch (Exception e) {
							listVO.REQ_REPLY_TXT = "";							
						}
						try {
							listVO.REQ_REPLY_DATE       = ((Element)eReq.getElementsByTagName("REQ_REPLY_DATE").item(0)).getFirstChild().getNodeValue();
						} catch (Exception e) {
							listVO.REQ_REPLY_DATE = "";							
						}
 						
						callVO.LIST_VO.add(listVO);

					} catch(Exception e) {
						DebugPrint.debugLog("WHO", e.toString(), 3);
					}
				}
			}

			return callVO;
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
			throw e;
		}
	}
	
	public String domParserComModifyLogRegRequest(String _sXML) throws Exception {
		String sRetCode = "";
		
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(_sXML.getBytes("utf-8")));

			Element root = doc.getDocumentElement();
			
			Node fChild = root.getElementsByTagName("TELINFO_REQ").item(0).getFirstChild();
			// A missing or empty TELINFO_REQ throws here, and the exception is logged and
			// rethrown.
			sRetCode = fChild.getNodeValue();
			
			return sRetCode;
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
			throw e;
		}
	}
}
