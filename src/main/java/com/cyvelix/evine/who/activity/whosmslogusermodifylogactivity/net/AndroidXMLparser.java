/*
 * Turns XML response text into value objects with the standard DOM parser, decoding the input as
 * UTF-8. The list method reads the first CODE element, and only when it equals SS0021 does it read
 * TOTAL_COUNT, LIST_NO and each REQUEST under REQUEST_LIST. Each REQUEST becomes a
 * WhoSMSLogUserModifyLogActivityVO that is appended to modifyLogList. The other method returns
 * just the CODE text. Both log any failure through DebugPrint and rethrow it.
 */
package com.cyvelix.evine.who.activity.whosmslogusermodifylogactivity.net;

import com.cyvelix.evine.who.activity.whosmslogusermodifylogactivity.vo.WhoSMSLogUserModifyLogActivityVO;
import com.cyvelix.evine.who.activity.whosmslogusermodifylogactivity.vo.WhoSMSLogUserModifyLogActivityXMLVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AndroidXMLparser {

	/**
	 * If the document has no CODE element, item(0) is null and the next dereference throws, which
	 * is logged and rethrown. A CODE element with no text node leaves xmlvo.CODE unchanged.
	 */
	public WhoSMSLogUserModifyLogActivityXMLVO domParserSmsModifyList(String source) throws Exception {

		NodeList events = null;
		Node child = null;  

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations where the parser supports it
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new ByteArrayInputStream(source.getBytes("utf-8")));

			WhoSMSLogUserModifyLogActivityXMLVO xmlvo = new WhoSMSLogUserModifyLogActivityXMLVO();

			
			Element docElement = doc.getDocumentElement();
			// getElementsByTagName searches every descendant, not only direct children, so the
			// first CODE in document order is taken wherever it sits.
			Element reqSmsModifyListResultCode = (Element)docElement.getElementsByTagName("CODE").item(0);

			child = reqSmsModifyListResultCode.getFirstChild();
			if (child != null){
				xmlvo.CODE = child.getNodeValue();
			}
			
			// Any other code returns xmlvo with only CODE read and no list entries added.
			if(xmlvo.CODE.equals("SS0021")){
				
				
				Element reqTotalCount = (Element) docElement.getElementsByTagName("TOTAL_COUNT").item(0);
				child = reqTotalCount.getFirstChild();
				if (child != null){
					xmlvo.TOTAL_COUNT = child.getNodeValue();
				}

				Element reqListNO = (Element) docElement.getElementsByTagName("LIST_NO").item(0);
				child = reqListNO.getFirstChild();
				if (child != null){
					xmlvo.LIST_NO = child.getNodeValue();
				}

				Element Request_List = (Element) docElement.getElementsByTagName("REQUEST_LIST").item(0);
				events = Request_List.getElementsByTagName("REQUEST");
				// If a REQUEST lacks TEXT_MODIFY, DATE, REG_USER or REG_FLG, or one of them is
				// empty, the code throws inside the per-item try. That entry is logged and
				// dropped, and the loop goes on with the next REQUEST.
				for(int i=0; i<events.getLength(); i++){
					WhoSMSLogUserModifyLogActivityVO vo = new WhoSMSLogUserModifyLogActivityVO();
					try {
						
						Element elem_SMS = (Element) events.item(i);
						Element modify_main_name = (Element) elem_SMS.getElementsByTagName("TEXT_MODIFY").item(0);
						vo.modify_main_name = modify_main_name.getFirstChild().getNodeValue();

						// For the optional fields, a missing element makes item(0) null and an
						// empty one has no first child, so the exception falls back to a default.
						// For example, a REQUEST without REQ_REPLY_FLG gets modify_comment_flg
						// "0", while the missing text fields get "".
						try{
							Element modifyReason = (Element) elem_SMS.getElementsByTagName("TEXT_REASON").item(0);
							vo.modify_reason = modifyReason.getFirstChild().getNodeValue();							
						}catch(Exception e){
							vo.modify_reason = "";
						}

						Element modify_reg_date = (Element) elem_SMS.getElementsByTagName("DATE").item(0);
						vo.modify_reg_date = modify_reg_date.getFirstChild().getNodeValue();

						Element modifyRegUser = (Element) elem_SMS.getElementsByTagName("REG_USER").item(0);
						vo.modify_reg_user = modifyRegUser.getFirstChild().getNodeValue();

						Element modifyRegFlg = (Element) elem_SMS.getElementsByTagName("REG_FLG").item(0);
						vo.modify_view_flg = modifyRegFlg.getFirstChild().getNodeValue();

						try{
							Element modifyCommentFlg = (Element) elem_SMS.getElementsByTagName("REQ_REPLY_FLG").item(0);
							vo.modify_comment_flg = modifyCommentFlg.getFirstChild().getNodeValue();
						}catch(Exception e){
							vo.modify_comment_flg = "0";
						}

						try{
							Element modifyComment = (Element) elem_SMS.getElementsByTagName("REQ_REPLY_TXT").item(0);
							vo.modify_comment = modifyComment.getFirstChild().getNodeValue();							
						}catch(Exception e){
							vo.modify_comment = "";
						}

						try{
							Element modify_comment_date = (Element) elem_SMS.getElementsByTagName("REQ_REPLY_DATE").item(0);
							vo.modify_comment_date = modify_comment_date.getFirstChild().getNodeValue();							
						}catch(Exception e){
							vo.modify_comment_date = "";
						}

						// This line is reached only after every required field was read, so the
						// list holds only entries that have all four of them.
						xmlvo.modifyLogList.add(vo);
					}catch (Exception e) {
						DebugPrint.ExceptionLog("WHO", e);
					}
				}

			}

			return xmlvo;
		}catch (Exception e) {
			DebugPrint.ExceptionLog("WHO", e);

			throw e;
		}
	}
	
	/**
	 * Returns the text of the first CODE element. Unlike the list parser it does not check the
	 * text node for null, so an empty or missing CODE throws and is rethrown.
	 */
	public String domParserRegEditModify(String source) throws Exception {

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations where the parser supports it
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new ByteArrayInputStream(source.getBytes("utf-8")));

			String modRes = "";

			Element docElement = doc.getDocumentElement();
			Element reqSmsModifyListResultCode = (Element)docElement.getElementsByTagName("CODE").item(0);

			modRes= reqSmsModifyListResultCode.getFirstChild().getNodeValue();

			return modRes;
		}catch (Exception e) {
			DebugPrint.ExceptionLog("WHO", e);

			throw e;
		}
	}
}
