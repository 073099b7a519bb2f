/*
 * Turns a version-check XML reply into a ResultVerUpdateVO by reading the text of the first UPDATE
 * element and the first NEWVER element found anywhere under the root. Any parse or lookup failure
 * is logged and rethrown to the caller.
 */
package com.cyvelix.evine.who.activity.whointroactivity.net;

import com.cyvelix.evine.who.activity.whointroactivity.vo.ResultVerUpdateVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AndroidXMLparser {
	
	/**
	 * 앱 버전 정보 분석
	 * 
	 * @param p_xml 버전 정보 XML 문자열
	 * @return 버전 업데이트 정보
	 * @throws Exception 분석 오류
	 */
	public ResultVerUpdateVO domParserVersionUpdate(String p_xml) throws Exception { 
 	
		try {  	
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			
			// 외부 엔티티 처리 차단 (지원하지 않는 파서는 무시)
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(p_xml.getBytes("utf-8")));	
	       
			ResultVerUpdateVO xmlVO = new ResultVerUpdateVO();
			
	        Element tempEle = null;
	        Element deepEle = null;
	        
	        NodeList nodeList = null;
	        
	        Node tempNode = null;
	        
	        tempEle = (Element) doc.getDocumentElement();
	        
	        // getElementsByTagName searches every descendant, so an UPDATE at any depth counts. If
	        // there is none, item(0) is null and the getFirstChild call throws, which ends in the
	        // catch below.
	        nodeList = tempEle.getElementsByTagName("UPDATE");
	        
	        deepEle = (Element) nodeList.item(0);
	        
	        // An empty element such as <UPDATE/> has no child node, so the field keeps its default
	        // value.
	        tempNode = deepEle.getFirstChild();
	 
	        //업데이트 여부.
	        if (tempNode != null)
	        	xmlVO.UPDATE = tempNode.getNodeValue();
	        
	        nodeList = tempEle.getElementsByTagName("NEWVER");
	        
	        deepEle = (Element) nodeList.item(0);
	        
	        tempNode = deepEle.getFirstChild();
	 
	        if (tempNode != null)
	        	xmlVO.NEWVER = tempNode.getNodeValue();
	        
	        return xmlVO;
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", "domParserVersionUpdate", 3);
			throw e;
		}
		
	}
}
