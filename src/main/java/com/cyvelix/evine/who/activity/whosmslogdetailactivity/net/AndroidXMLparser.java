/*
 * Parses the XML reply to an SMS spam registration into a response object holding CODE, SPAM_YES
 * and SPAM_NO. The text is encoded as UTF-8 and parsed to a DOM, and the first element with each
 * tag name is read. A missing tag gets a fallback value, while any parse failure is logged and
 * rethrown.
 */
package com.cyvelix.evine.who.activity.whosmslogdetailactivity.net;

import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.vo.smsmms.RespSMS_RegistSpamYesNoVO;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * @ 프로그램 설명 : SMS 스팸글 등록 응답 XML 파싱
 */
public class AndroidXMLparser {
	
	/**
	 * @Method : domParserRegistSMSSpamCount
	 * @ 프로그램 설명 : SMS 스팸글 등록 응답 파싱
	 */
	public RespSMS_RegistSpamYesNoVO domParserRegistSMSSpamCount(String xml) throws Exception {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// DOCTYPE(외부 엔티티) 차단, 지원하지 않는 파서는 그대로 진행
			try {
				// If the parser rejects this feature, the exception is ignored and parsing
				// continues with its defaults.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch(ParserConfigurationException e) { ; }
	        DocumentBuilder builder;
	        builder = factory.newDocumentBuilder();
	        InputStream xmlSource = new ByteArrayInputStream(xml.getBytes("utf-8"));
	        Document doc = builder.parse(xmlSource);
	         
	        RespSMS_RegistSpamYesNoVO respSMS_RegistSpamYesNoVO = new RespSMS_RegistSpamYesNoVO();
	         
	        Element root = doc.getDocumentElement();
	        try {
	        	// With no CODE element, item(0) is null and this line throws, so CODE falls back
	        	// to ES0051; an empty element has no child and leaves CODE unset.
	        	Node node = root.getElementsByTagName("CODE").item(0).getFirstChild();
	        	if(node != null) respSMS_RegistSpamYesNoVO.CODE = node.getNodeValue();
	        } catch(Exception e) { respSMS_RegistSpamYesNoVO.CODE =	"ES0051"; }
	        try {
	        	// Same pattern as CODE: a missing SPAM_YES, like a missing SPAM_NO below, becomes
	        	// an empty string.
	        	Node node = root.getElementsByTagName("SPAM_YES").item(0).getFirstChild();
	        	if(node != null) respSMS_RegistSpamYesNoVO.SPAM_YES = node.getNodeValue();
	        } catch(Exception e) { respSMS_RegistSpamYesNoVO.SPAM_YES =	""; }
	        try {
	        	Node node = root.getElementsByTagName("SPAM_NO").item(0).getFirstChild();
	        	if(node != null) respSMS_RegistSpamYesNoVO.SPAM_NO = node.getNodeValue();
	        } catch(Exception e) { respSMS_RegistSpamYesNoVO.SPAM_NO =	""; }
	        return respSMS_RegistSpamYesNoVO;
		} catch(Exception e) {
			DebugPrint.debugLog("WHO", "domParserRegistSMSSpamCount:XML파싱에러", 3);
			throw e;
		}
	}
}
