/*
 * Parses XML reply strings into value objects: an SMS spam lookup, result codes of registration
 * requests, report lists for SMS texts and phone numbers, and spam yes/no counts. Every public
 * method gets a DocumentBuilder from newDocumentBuilderFactory, parses the UTF-8 bytes of its
 * input and reads the text of the first element with a given tag anywhere under the root. A parse
 * failure is logged and rethrown, while a missing field is handled per method: some fields fall
 * back to "" or a fixed code, others make the whole call throw. The two list parsers read their
 * REQUEST entries only when CODE equals one fixed value.
 */
package com.cyvelix.evine.who.net.smsmms;

import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.vo.UserTelComInfoRegArrListVO;
import com.cyvelix.evine.who.vo.UserTelComInfoRegXMLVO;
import com.cyvelix.evine.who.vo.smsmms.RespSMSInfoRegXMLVO;
import com.cyvelix.evine.who.vo.smsmms.RespSMS_RegistSpamYesNoVO;
import com.cyvelix.evine.who.vo.smsmms.RespSMS_SearchInfoVO;
import com.cyvelix.evine.who.vo.smsmms.UserSMSInfoRegArrListVO;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AndroidSMSXMLparser
{

	private static final String CLASS_NAME = "AndroidSMSXMLparser";
	
	/**
	 * Factory that does not resolve external entities; features the platform
	 * parser does not know are skipped.
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory(){
		// Turning off external general and parameter entities keeps the parser from loading entity
		// content named by outside URIs; a parser that rejects a feature throws, and the empty
		// catch leaves that feature at its default so the factory is still returned.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try{ dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); }catch(Exception e){ }
		try{ dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); }catch(Exception e){ }
		return dbf;
	}
	
	public RespSMS_SearchInfoVO domParserSearchInfo(String sXML_p) throws Exception{

		try{

			Document 				doc = null;
			DocumentBuilderFactory 	dbf = null;
			DocumentBuilder 		db = null;

			dbf = newDocumentBuilderFactory();
			db = dbf.newDocumentBuilder();
			// A null sXML_p throws here, and like any parse error it is logged and rethrown to the
			// caller.
			doc = db.parse(new ByteArrayInputStream(sXML_p.getBytes("utf-8")));

			RespSMS_SearchInfoVO resultInfoVO = new RespSMS_SearchInfoVO();
			
			Element element = doc.getDocumentElement();

			// Three outcomes per tag: <CODE>A1</CODE> gives "A1"; an empty <CODE/> has no first
			// child, so the field keeps the value object's initial value; a missing tag makes
			// item(0) null, the call throws and the field becomes "".
			try{ Node firstNode = element.getElementsByTagName("CODE").item(0).getFirstChild(); if(firstNode != null) resultInfoVO.CODE = firstNode.getNodeValue(); }catch(Exception e){ resultInfoVO.CODE = "";}
			try{ Node firstNode = element.getElementsByTagName("TEL_NO").item(0).getFirstChild(); if(firstNode != null) resultInfoVO.TEL_NO = firstNode.getNodeValue(); }catch(Exception e){ resultInfoVO.TEL_NO = ""; }
			try{ Node firstNode = element.getElementsByTagName("INVISIBLE_FLG").item(0).getFirstChild(); if(firstNode != null) resultInfoVO.INVISIBLE_FLG = firstNode.getNodeValue(); }catch(Exception e){ resultInfoVO.INVISIBLE_FLG = ""; }
			
			try{ Node firstNode = element.getElementsByTagName("SPAM_TXT").item(0).getFirstChild(); if(firstNode != null) resultInfoVO.SPAM_TXT = firstNode.getNodeValue(); }catch(Exception e){ resultInfoVO.SPAM_TXT = ""; }
			try{ Node firstNode = element.getElementsByTagName("SPAM_YES").item(0).getFirstChild(); if(firstNode != null) resultInfoVO.SPAM_YES = firstNode.getNodeValue(); }catch(Exception e){ resultInfoVO.SPAM_YES = ""; }
			try{ Node firstNode = element.getElementsByTagName("SPAM_NO").item(0).getFirstChild(); if(firstNode != null) resultInfoVO.SPAM_NO  = firstNode.getNodeValue();  }catch(Exception e){ resultInfoVO.SPAM_NO  = "";}

			// Returned only from inside the try; a parse failure before this point is logged and
			// rethrown instead.
			return resultInfoVO;
		}
		catch(Exception e){

			DebugPrint.debugLog("WHO", "domParserSearchInfo:XML파싱에러", 3);
			throw e;
		}
	}

	/**
	 * Returns the text of the first CODE element with no fallback: a missing or empty CODE throws,
	 * which is logged and rethrown.
	 */
	public String domParserRegistSMSSpamText(String sXML_p) throws Exception{

		String resultStr = null;

		try{

			Document 				doc = null;
			DocumentBuilderFactory 	dbf = null;
			DocumentBuilder 		db = null;

			dbf = newDocumentBuilderFactory();
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(sXML_p.getBytes("utf-8")));
			
			Element element = doc.getDocumentElement();
			
			resultStr =	element.getElementsByTagName("CODE").item(0).getFirstChild().getNodeValue();
			
		}
		catch(Exception e){

			DebugPrint.debugLog("WHO", "domParserRegistSMSSpamText:XML파싱에러", 3);
			throw e;
		}
		return resultStr;
	}
	
	public RespSMSInfoRegXMLVO domParserSMSInfoRegList(String sXML_p) throws Exception{

		RespSMSInfoRegXMLVO retResultXMLVO = null;

		try{

			Document 				doc = null;
			DocumentBuilderFactory 	dbf = null;
			DocumentBuilder 		db = null;

			dbf = newDocumentBuilderFactory();
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(sXML_p.getBytes("utf-8")));
			
			retResultXMLVO = new RespSMSInfoRegXMLVO();

			Element element = doc.getDocumentElement();

			// A missing CODE tag throws here and fails the whole parse; an empty one leaves CODE
			// at the value object's initial value.
			Node firstNode = element.getElementsByTagName("CODE").item(0).getFirstChild();
			if(firstNode != null)
			{
				retResultXMLVO.CODE =	element.getElementsByTagName("CODE").item(0).getFirstChild().getNodeValue();
			}
			
			// Only the code SS0021 leads to reading the count, list number and entries; any other
			// code returns an object with just CODE set.
			if(retResultXMLVO.CODE.equals("SS0021"))
			{
				firstNode = element.getElementsByTagName("TOTAL_COUNT").item(0).getFirstChild();
				if(firstNode != null)
				{
					retResultXMLVO.TOTAL_COUNT =	element.getElementsByTagName("TOTAL_COUNT").item(0).getFirstChild().getNodeValue();
				}
				
				firstNode = element.getElementsByTagName("LIST_NO").item(0).getFirstChild();
				if(firstNode != null)
				{
					retResultXMLVO.LIST_NO =		element.getElementsByTagName("LIST_NO").item(0).getFirstChild().getNodeValue();
				}
				
				// Without a REQUEST_LIST element reqList is null, the next line throws and the
				// whole call fails; REQUEST elements are found at any depth below it, in document
				// order.
				Element reqList = (Element)element.getElementsByTagName("REQUEST_LIST").item(0);
				NodeList req = reqList.getElementsByTagName("REQUEST");
	
				UserSMSInfoRegArrListVO arrReq;
				Element requElement;
				
				for(int i=0; i<req.getLength(); i++)
				{
					arrReq = new UserSMSInfoRegArrListVO();
					
					// Each entry has its own try, so one bad REQUEST is logged and skipped while
					// the loop goes on with the next.
					try{
						requElement = (Element)req.item(i);
						
						// These five fields are required: if any is missing or empty, the entry is
						// dropped.
						arrReq.TEXT_MODIFY = 		((Element)requElement.getElementsByTagName("TEXT_MODIFY").item(0)).getFirstChild().getNodeValue();//문자본문
						arrReq.TEXT_REASON = 			((Element)requElement.getElementsByTagName("TEXT_REASON").item(0)).getFirstChild().getNodeValue();//신고사유
						arrReq.DATE = 				((Element)requElement.getElementsByTagName("DATE").item(0)).getFirstChild().getNodeValue();//신고글등록일자
						arrReq.REG_USER = 			((Element)requElement.getElementsByTagName("REG_USER").item(0)).getFirstChild().getNodeValue();//요청자
						arrReq.REG_FLG = 			((Element)requElement.getElementsByTagName("REG_FLG").item(0)).getFirstChild().getNodeValue();//요청플래그
					
						// The reply fields are optional: a REQUEST without REQ_REPLY_FLG gets "0",
						// and one without reply text or date gets "".
						try{ arrReq.REQ_REPLY_FLG = 		((Element)requElement.getElementsByTagName("REQ_REPLY_FLG").item(0)).getFirstChild().getNodeValue(); }catch(Exception e){ arrReq.REQ_REPLY_FLG = "0";}//답변플래그
						try{ arrReq.REQ_REPLY_TXT = 		((Element)requElement.getElementsByTagName("REQ_REPLY_TXT").item(0)).getFirstChild().getNodeValue(); }catch(Exception e){ arrReq.REQ_REPLY_TXT = ""; }//답변
						try{ arrReq.REQ_REPLY_DATE = 		((Element)requElement.getElementsByTagName("REQ_REPLY_DATE").item(0)).getFirstChild().getNodeValue(); }catch(Exception e){ arrReq.REQ_REPLY_DATE = ""; }//답변일자
						
						// Added only after every field is read, so a partly filled entry never
						// reaches the list.
						retResultXMLVO.userSMSInfoRegArrListVO.add(arrReq);
					}
					catch(Exception e){
						DebugPrint.debugLog("WHO", "domParserTelInfoRegList(REQUEST_LIST)파싱에러", 3);
					}
				}
			}
			
		}
		catch(Exception e){
			DebugPrint.debugLog("WHO", "domParserSMSInfoRegList:XML파싱에러", 3);
			throw e;
		}
		
		return retResultXMLVO;
	}
	
	/**
	 * 문자 신고 요청 파싱
	 */
	public String domParserUserSMSInfoRegRequest(String sXML_p)  throws Exception{

		String		resultCode 	= null;

		try{

			Document 				doc = null;
			DocumentBuilderFactory 	dbf = null;
			DocumentBuilder 		db = null;

			dbf = newDocumentBuilderFactory();
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(sXML_p.getBytes("utf-8")));

			Element element = doc.getDocumentElement();

			// Same rule as domParserRegistSMSSpamText: the text of the first CODE element is
			// returned, and a missing or empty CODE throws.
			resultCode =	element.getElementsByTagName("CODE").item(0).getFirstChild().getNodeValue();

		}
		catch(Exception e){
			DebugPrint.debugLog("WHO", "domParserUserSMSInfoRegRequest", 3);
			throw e;
		}
		return resultCode;
	}
	
	/**
	 * 전화번호 신고내역 리스트
	 */
	public UserTelComInfoRegXMLVO domParserTelComInfoRegList(String sXML_p)  throws Exception{

		// Same flow as domParserSMSInfoRegList, but the entries are read only for code S0072 and
		// each needs seven fields.
		UserTelComInfoRegXMLVO retResultXMLVO = null;
		
		try{

			Document 				doc = null;
			DocumentBuilderFactory 	dbf = null;
			DocumentBuilder 		db = null;

			dbf = newDocumentBuilderFactory();
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(sXML_p.getBytes("utf-8")));

			retResultXMLVO = new UserTelComInfoRegXMLVO();
			
			Element element = doc.getDocumentElement();
			
			Node firstNode = element.getElementsByTagName("CODE").item(0).getFirstChild();
			if(firstNode != null)
			{
				retResultXMLVO.CODE =	element.getElementsByTagName("CODE").item(0).getFirstChild().getNodeValue();
			}
			
			if(retResultXMLVO.CODE.equals("S0072"))
			{
				firstNode =element.getElementsByTagName("TOTAL_COUNT").item(0).getFirstChild();
				if(firstNode != null)
				{
					retResultXMLVO.TOTAL_COUNT =	element.getElementsByTagName("TOTAL_COUNT").item(0).getFirstChild().getNodeValue();
				}
				
				firstNode =element.getElementsByTagName("LIST_NO").item(0).getFirstChild();
				if(firstNode != null)
				{
					retResultXMLVO.LIST_NO =	element.getElementsByTagName("LIST_NO").item(0).getFirstChild().getNodeValue();
				}
				
				
				// As in the SMS list, a missing REQUEST_LIST makes the whole call fail rather than
				// return an empty list.
				Element reqList = (Element)element.getElementsByTagName("REQUEST_LIST").item(0);
				NodeList req = reqList.getElementsByTagName("REQUEST");
	
				UserTelComInfoRegArrListVO arrReq;
				Element requElement;
				
				for(int i=0; i<req.getLength(); i++)
				{
					arrReq = new UserTelComInfoRegArrListVO();
					
					try{
						requElement = (Element)req.item(i);
						
						// Seven required fields; a missing or empty one drops this entry through
						// the catch below.
						arrReq.REQ_NAME = 			((Element)(requElement).getElementsByTagName("REQ_NAME").item(0)).getFirstChild().getNodeValue();//성명
						arrReq.REQ_ADDRESS = 			((Element)(requElement).getElementsByTagName("REQ_ADDRESS").item(0)).getFirstChild().getNodeValue();//주소
						arrReq.REQ_GROUP = 			((Element)(requElement).getElementsByTagName("REQ_GROUP").item(0)).getFirstChild().getNodeValue();//소속
						arrReq.REQ_REASON = 			((Element)(requElement).getElementsByTagName("REQ_REASON").item(0)).getFirstChild().getNodeValue();//요청사유
						arrReq.DATE = 				((Element)(requElement).getElementsByTagName("DATE").item(0)).getFirstChild().getNodeValue();//요청일자
						arrReq.REG_USER = 			((Element)(requElement).getElementsByTagName("REG_USER").item(0)).getFirstChild().getNodeValue();//요청자
						arrReq.REG_FLG = 			((Element)(requElement).getElementsByTagName("REG_FLG").item(0)).getFirstChild().getNodeValue();//요청플래그
						
						// Optional reply fields default as in the SMS list: flag "0", text and
						// date "".
						try{ arrReq.REQ_REPLY_FLG = 		((Element)(requElement).getElementsByTagName("REQ_REPLY_FLG").item(0)).getFirstChild().getNodeValue(); }catch(Exception e){ arrReq.REQ_REPLY_FLG = "0"; }//답변플래그
						try{ arrReq.REQ_REPLY_TXT = 		((Element)(requElement).getElementsByTagName("REQ_REPLY_TXT").item(0)).getFirstChild().getNodeValue(); }catch(Exception e){ arrReq.REQ_REPLY_TXT = ""; }//답변
						try{ arrReq.REQ_REPLY_DATE = 		((Element)(requElement).getElementsByTagName("REQ_REPLY_DATE").item(0)).getFirstChild().getNodeValue(); }catch(Exception e){ arrReq.REQ_REPLY_DATE = ""; }//답변일자
						
						retResultXMLVO.userTelComInfoRegArrListVO.add(arrReq);
					}
					catch(Exception e){
						DebugPrint.debugLog("WHO", "domParserTelComInfoRegList(REQUEST_LIST)파싱에러", 3);
					}
				}
			}
			
		}
		catch(Exception e){

			DebugPrint.debugLog("WHO", "domParserTelInfoRegList:XML파싱에러", 3);
			throw e;
		}
		return retResultXMLVO;
	}
	
public RespSMS_RegistSpamYesNoVO domParserRegistSMSSpamCount(String sXML_p) throws Exception{

		
		// Unlike the other parsers, a missing CODE does not fail the call: each of the four fields
		// has its own try.
		try{

			Document 				doc = null;
			DocumentBuilderFactory 	dbf = null;
			DocumentBuilder 		db = null;

			dbf = newDocumentBuilderFactory();
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(sXML_p.getBytes("utf-8")));
			
			RespSMS_RegistSpamYesNoVO	retResultInfoVO = new RespSMS_RegistSpamYesNoVO();
			
			Element element = doc.getDocumentElement();

			try{
				Node firstNode = element.getElementsByTagName("CODE").item(0).getFirstChild();
				if(firstNode != null)
				{
					retResultInfoVO.CODE =	element.getElementsByTagName("CODE").item(0).getFirstChild().getNodeValue();
				}
			}
			catch(Exception e)
			{
				// A missing CODE tag becomes the fixed code ES0051, while SPAM_YES, SPAM_NO and
				// SPAM_FLG fall back to ""; an empty element leaves its field at the initial
				// value.
				retResultInfoVO.CODE = "ES0051";
			}
			try{
				Node firstNode = element.getElementsByTagName("SPAM_YES").item(0).getFirstChild();
				if(firstNode != null)
				{
					retResultInfoVO.SPAM_YES =	element.getElementsByTagName("SPAM_YES").item(0).getFirstChild().getNodeValue();
				}
			}
			catch(Exception e)
			{
				retResultInfoVO.SPAM_YES = "";
			}
			
			try{
				Node firstNode = element.getElementsByTagName("SPAM_NO").item(0).getFirstChild();
				if(firstNode != null)
				{
					retResultInfoVO.SPAM_NO =	element.getElementsByTagName("SPAM_NO").item(0).getFirstChild().getNodeValue();
				}
			}
			catch(Exception e)
			{
				retResultInfoVO.SPAM_NO = "";
			}

			try{
				Node firstNode = element.getElementsByTagName("SPAM_FLG").item(0).getFirstChild();
				if(firstNode != null)
				{
					retResultInfoVO.SPAM_FLG =	element.getElementsByTagName("SPAM_FLG").item(0).getFirstChild().getNodeValue();
				}
			}
			catch(Exception e)
			{
				retResultInfoVO.SPAM_FLG = "";
			}
			
			
			// Reached only when parsing succeeded; a malformed document is logged and rethrown by
			// the catch below.
			return retResultInfoVO;
		}
		catch(Exception e){
			DebugPrint.debugLog("WHO", "domParserRegistSMSSpamCount:XML파싱에러", 3);
			throw e;
		}
	}
}
