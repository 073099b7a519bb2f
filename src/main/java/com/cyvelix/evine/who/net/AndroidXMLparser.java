/*
 * Turns the XML text of a phone-number search response into a ResultSearchTelNoVO. The string is
 * encoded as UTF-8 and parsed into a DOM. Then each of 22 fields is filled from the first element
 * with the matching tag name anywhere under the root. Each field is read in its own try block, so
 * a missing tag blanks only that field. A failure to build the parser or to parse the text is
 * logged and rethrown to the caller.
 */
package com.cyvelix.evine.who.net;

import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.vo.ResultSearchTelNoVO;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Has no fields, so one instance can be reused for any number of parses.
 */
public class AndroidXMLparser {
	
	public AndroidXMLparser(){}

	/**
	 * Each field ends in one of three ways: a missing tag gives "", an empty tag such as <NAME/>
	 * leaves the field at whatever ResultSearchTelNoVO starts it with, and <NAME>abc</NAME> gives
	 * "abc".
	 */
	public ResultSearchTelNoVO domParserSearchTelNo(String strXML) throws Exception {
		try{
			Document doc = null;
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			//외부 엔티티 차단 (지원하지 않는 파서는 무시)
			try{
				builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(Exception e){
			}
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			
			// A null strXML throws NullPointerException here; it reaches the outer catch, which
			// logs it and rethrows it.
			doc = builder.parse(new ByteArrayInputStream(strXML.getBytes("utf-8")));
			
			ResultSearchTelNoVO searchTelNoVo = new ResultSearchTelNoVO();
			
			Node root = doc.getDocumentElement();	//root element
			
			//SEARCH
			try{
				Element eElement = (Element)root;
				// getElementsByTagName searches every descendant in document order, so item(0) is
				// the first match at any depth, not only a direct child of root. When the tag is
				// absent, item(0) is null and the next line throws NullPointerException, which the
				// catch turns into "".
				Node profile = eElement.getElementsByTagName("SEARCH").item(0);
				// Only the first child node is read, so text split over several nodes, such as
				// text followed by a CDATA section, yields just the first piece. If that first
				// child is an element, getNodeValue returns null.
				Node info = profile.getFirstChild();
				// An element with no children gives a null first child, and the field is then left
				// unassigned rather than set to "".
				if (info != null) {
					searchTelNoVo.SEARCH = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.SEARCH = "";
			}
			
			//AD_FLG
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("AD_FLG").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.AD_FLG = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.AD_FLG = "";
			}
			
			//NAME
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("NAME").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.NAME = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.NAME = "";
			}
		
			//ADDRESS
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("ADDRESS").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.ADDRESS = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.ADDRESS = "";
			}
			
			//GROUPTYPE
			try{
				Element eElement = (Element)root;
				// The GROUPTYPE field is read from the tag GROUP, unlike the other fields, whose
				// tag names match the field names.
				Node profile = eElement.getElementsByTagName("GROUP").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.GROUPTYPE = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.GROUPTYPE = "";
			}
		
			//IMG_URL
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("IMG_URL").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.IMG_URL = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.IMG_URL = "";
			}
			
			//TEXT
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("TEXT").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.TEXT = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.TEXT = "";
			}
			
			//SPAM_SEARCH
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("SPAM_SEARCH").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.SPAM_SEARCH = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.SPAM_SEARCH = "";
			}
			
			//SPAM_TXT
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("SPAM_TXT").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.SPAM_TXT = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.SPAM_TXT = "";
			}
			
			//RESULT_CODE
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("RESULT_CODE").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.RESULT_CODE = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.RESULT_CODE = "";
			}
			
			//PR_INVISIBLE_FLG
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("PR_INVISIBLE_FLG").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.PR_INVISIBLE_FLG = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.PR_INVISIBLE_FLG = "";
			}
			
			//PR_I
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("PR_I").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.PR_I = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.PR_I = "";
			}
			
			//PR_COMMENT
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("PR_COMMENT").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.PR_COMMENT = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.PR_COMMENT = "";
			}
			
			//PR_SERVER_MSG
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("PR_SERVER_MSG").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.PR_SERVER_MSG = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.PR_SERVER_MSG = "";
			}
			
			//PR_TEL_IMAGE
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("PR_TEL_IMAGE").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.PR_TEL_IMAGE = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.PR_TEL_IMAGE = "";
			}
		
			//PR_IMG_NO
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("PR_IMG_NO").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.PR_IMG_NO = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.PR_IMG_NO = "";
			}
		
			//PR_IMG_URL
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("PR_IMG_URL").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.PR_IMG_URL = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.PR_IMG_URL = "";
			}
		
			//SMART_FLAG
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("SMART_FLAG").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.SMART_FLAG = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.SMART_FLAG = "";
			}
		
			//KEYWORD_VALUE
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("KEYWORD_VALUE").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.KEYWORD_VALUE = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.KEYWORD_VALUE = "";
			}
		
			//KEYWORD_CODE
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("KEYWORD_CODE").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.KEYWORD_CODE = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.KEYWORD_CODE = "";
			}
			
			//KEYWORD_TEXT
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("KEYWORD_TEXT").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.KEYWORD_TEXT = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.KEYWORD_TEXT = "";
			}
			//PATTERN_INFO
			try{
				Element eElement = (Element)root;
				Node profile = eElement.getElementsByTagName("PATTERN_INFO").item(0);
				Node info = profile.getFirstChild();
				if (info != null) {
					searchTelNoVo.PATTERN_INFO = info.getNodeValue();
				}
			}catch(Exception e){
				searchTelNoVo.PATTERN_INFO = "";
			}

		return searchTelNoVo;
		}catch(Exception e){
			// Only the factory, builder and parse steps can get here, because every field block
			// catches its own exceptions; the exception is rethrown unchanged after being logged
			// at level 3.
			DebugPrint.debugLog("WHO","domParserSearchTelNo:XML파싱에러",3);
			throw e;
		}
	}
	

}
