/*
 * Parses XML response strings with DOM. domParserTelModifyList turns a modify-list reply into a
 * WhoCallLogUserModifyLogActivityXMLVO holding a code, a count, a list number and one record per
 * REQUEST element. domParserRegEditModify returns the text of one TELINFO_REQ element. Both
 * methods encode the input as UTF-8, parse it with a factory from newDocumentBuilderFactory, then
 * log any failure and rethrow it.
 */
package com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.net;

import com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.vo.WhoCallLogUserModifyLogActivityVO;
import com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.vo.WhoCallLogUserModifyLogActivityXMLVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AndroidXMLparser{

	/**
	 * 전화번호 정정리스트 String to XML
	 * @param adminResultStr
	 * @throws Exception
	 */
	public WhoCallLogUserModifyLogActivityXMLVO domParserTelModifyList(String adminResultStr) throws Exception {
		WhoCallLogUserModifyLogActivityXMLVO vo = null;
		
		try {
		
			DocumentBuilderFactory dbf 	= newDocumentBuilderFactory();
			DocumentBuilder builder 	= dbf.newDocumentBuilder();
			// A null string fails at getBytes and an empty one fails in parse; either exception is
			// logged and rethrown.
			Document doc 			= builder.parse(new ByteArrayInputStream(adminResultStr.getBytes("utf-8")));
			Element root 				= doc.getDocumentElement();
		
			vo = new WhoCallLogUserModifyLogActivityXMLVO();
			Element item 	= null;
			Node node 		= null;
			
			// Takes the first CODE element at any depth; if none exists, item is null and the
			// resulting exception ends the whole parse.
			item 	= (Element)root.getElementsByTagName("CODE").item(0);
			// getFirstChild returns only the first text node, so text split by a comment or CDATA
			// section is cut at that point.
			node 	= item.getFirstChild();
			if(node != null){
				vo.CODE = node.getNodeValue();
			}
		
			// Only the code S0070 leads to reading the count, the list number and the rows; any
			// other code returns a VO holding just CODE.
			if(vo.CODE.equals("S0070")){
				//totalCnt
				item 	= (Element)root.getElementsByTagName("TOTAL_COUNT").item(0);
				node 	= item.getFirstChild();
				if(node != null){
					vo.TOTAL_COUNT = node.getNodeValue();
				}
				
				//리스트 번호
				item 	= (Element)root.getElementsByTagName("LIST_NO").item(0);
				node 	= item.getFirstChild();
				if(node != null){
					vo.LIST_NO = node.getNodeValue();
				}
				
				////////////데이터 다시 쪼개기 ↓
				Element element2 = (Element)root.getElementsByTagName("REQUEST_LIST").item(0);
				
				// REQUEST elements are searched at any depth, but only inside the first
				// REQUEST_LIST.
				NodeList nl2 = element2.getElementsByTagName("REQUEST");
				
				Element element;
				Node nodeTmp;
				for(int i = 0; i < nl2.getLength(); i++){
					WhoCallLogUserModifyLogActivityVO listVo = new WhoCallLogUserModifyLogActivityVO();
					// Each row has its own try, so a bad row is logged and skipped while the
					// remaining rows are still added.
					try{
						element = (Element)nl2.item(i);
						// 정정 내용, 등록자, 날짜, 구분이 없으면 해당 항목은 추가하지 않는다
						nodeTmp = ((Element)element.getElementsByTagName("TEXT_MODIFY").item(0)).getFirstChild();
						// An element that exists but is empty also drops the row, because
						// getFirstChild then returns null.
						listVo.modify_main_name = nodeTmp.getNodeValue();
						
						// A missing or empty optional field gets a default instead of dropping the
						// row. The defaults are empty text for the reason, comment and comment
						// date, and "0" for the comment flag.
						try{
							nodeTmp = ((Element)element.getElementsByTagName("TEXT_REASON").item(0)).getFirstChild();
							listVo.modify_reason = nodeTmp.getNodeValue();
						}catch (Exception e) {
							listVo.modify_reason = "";
						}
						
						nodeTmp = ((Element)element.getElementsByTagName("REG_USER").item(0)).getFirstChild();
						listVo.modify_reg_user = nodeTmp.getNodeValue();
						
						nodeTmp = ((Element)element.getElementsByTagName("DATE").item(0)).getFirstChild();
						listVo.modify_reg_date = nodeTmp.getNodeValue();
						
						nodeTmp = ((Element)element.getElementsByTagName("REG_FLG").item(0)).getFirstChild();
						listVo.modify_view_flg = nodeTmp.getNodeValue();
						
						try{
							nodeTmp = ((Element)element.getElementsByTagName("REQ_REPLY_FLG").item(0)).getFirstChild();
							listVo.modify_comment_flg = nodeTmp.getNodeValue();
						}catch (Exception e) {
							listVo.modify_comment_flg = "0";
						}
						
						try{
							nodeTmp = ((Element)element.getElementsByTagName("REQ_REPLY_TXT").item(0)).getFirstChild();
							listVo.modify_comment = nodeTmp.getNodeValue();
						}catch (Exception e) {
							listVo.modify_comment = "";
						}
						
						try{
							nodeTmp = ((Element)element.getElementsByTagName("REQ_REPLY_DATE").item(0)).getFirstChild();
							listVo.modify_comment_date = nodeTmp.getNodeValue();
						}catch (Exception e) {
							listVo.modify_comment_date = "";
						}
						
						// Reached only after the four required fields have all been read.
						vo.modifyLogList.add(listVo);
					}catch(Exception e){
						DebugPrint.ExceptionLog("WHO", e);
					}
					
				}
				////////////데이터 다시 쪼개기 ↑
				
			}
			
	
		}catch (Exception e) {
			DebugPrint.ExceptionLog("WHO", e);
			throw e;
		}
	
		return vo;
	}

	
	
	
	
	/**
	 * 전화번호 정보수정 수행 String to XML
	 * @param adminResultStr
	 * @throws Exception
	 */
	public String domParserRegEditModify(String adminResultStr) throws Exception {
		String result = "";
		
		try {
		
			DocumentBuilderFactory dbf 	= newDocumentBuilderFactory();
			DocumentBuilder builder 	= dbf.newDocumentBuilder();
			Document doc 			= builder.parse(new ByteArrayInputStream(adminResultStr.getBytes("utf-8")));
			Element root 				= doc.getDocumentElement();
		
			Element item 	= null;
			Node node 		= null;
			
			// A missing or empty TELINFO_REQ raises an exception, which is logged and rethrown.
			item 	= (Element)root.getElementsByTagName("TELINFO_REQ").item(0);
			node 	= item.getFirstChild();
			result = node.getNodeValue();

			
		}catch (Exception e) {
			DebugPrint.ExceptionLog("WHO", e);
			
			throw e;
		}
	
		return result;
	}

	/**
	 * Turns off external entities and external DTD loading where the parser supports those
	 * features, so the parser reads only the given string. Both parse methods build their factory here.
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory() throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		trySetFeature(dbf, "http://xml.org/sax/features/external-general-entities", false);
		trySetFeature(dbf, "http://xml.org/sax/features/external-parameter-entities", false);
		trySetFeature(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Entity references stay in the tree as reference nodes instead of being replaced by their
		// text.
		dbf.setExpandEntityReferences(false);
		return dbf;
	}

	/**
	 * Each feature is requested on its own, so one unsupported feature does not stop the others
	 * from being set.
	 */
	private static void trySetFeature(DocumentBuilderFactory dbf, String feature, boolean value) {
		try {
			dbf.setFeature(feature, value);
		} catch (ParserConfigurationException e) {
			// Feature not supported by this parser; it keeps its default behaviour.
		}
	}

	
	
	
}
