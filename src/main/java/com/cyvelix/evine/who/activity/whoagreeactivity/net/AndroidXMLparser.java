/*
 * Parses a registration response XML string into a ResultRegistUserVO. It reads the first text
 * child of the first REGIST element and of the first USER_KEY element. A missing element yields a
 * fallback value, while a document that fails to parse is logged and rethrown.
 */
package com.cyvelix.evine.who.activity.whoagreeactivity.net;

import com.cyvelix.evine.who.activity.whoagreeactivity.vo.ResultRegistUserVO;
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
		

    public AndroidXMLparser() {
    }
    
    /**
     * 회원가입데이터 XML 파싱.
     */
    public ResultRegistUserVO domParserRegist(String xmlString) throws Exception {
    	
		ResultRegistUserVO domROV = new ResultRegistUserVO();
        try {
        	DocumentBuilderFactory dbf;
			DocumentBuilder db;
			Document doc;
			
        	dbf = DocumentBuilderFactory.newInstance();
			try {//DOCTYPE 선언 차단(외부 엔티티 방지)
				// Rejects any DOCTYPE declaration; if the parser does not support this feature,
				// the exception is ignored and parsing goes ahead.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
			}
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(xmlString.getBytes("utf-8")));
			
			Element element = doc.getDocumentElement();
			
			try{//REGIST
				// If REGIST is absent, item(0) is null and getChildNodes throws, which sets
				// "E0001". If REGIST is present but empty, REGIST keeps its default "".
				NodeList NL_ia = element.getElementsByTagName("REGIST");
				Element E_ia = (Element) NL_ia.item(0);
				NodeList NL_ia_value = E_ia.getChildNodes();
				Node NodeValue = (Node) NL_ia_value.item(0);
				if(NodeValue!=null){
					domROV.REGIST =  NodeValue.getNodeValue();
				}
			}catch(Exception e){
				domROV.REGIST = "E0001";
			}
			try{//USER_KEY
				// USER_KEY follows the same lookup; an absent element gives "0", and an empty one
				// leaves "".
				NodeList NL_ia = element.getElementsByTagName("USER_KEY");
				Element E_ia = (Element) NL_ia.item(0);
				NodeList NL_ia_value = E_ia.getChildNodes();
				Node NodeValue = (Node) NL_ia_value.item(0);
				if(NodeValue!=null){
					domROV.USER_KEY =  NodeValue.getNodeValue();
				}
			}catch(Exception e){
				domROV.USER_KEY = "0";
			}

        } catch (Exception e) {
        	DebugPrint.debugLog("WHO", "domParserRegist:XML파싱에러", 3);
        	throw e;
        }
        return domROV;
    }
    

}
