/*
 * Parses XML response strings into either a result code string or a spam-list value object. Each
 * public method creates a new DocumentBuilderFactory and applies disallowDoctype before building a
 * parser. It then parses the UTF-8 bytes of the given string and reads values from the root
 * element. Three methods return the text of the first CODE element, domParserSpamModify returns
 * the first SPAM_REPORT text, and domParserSpamRegList fills a WhoResultSpamRegListVO. The methods
 * keep no mutable state between calls, so each call stands alone.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net;

import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoArrSpamRegListVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoResultSpamRegListVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML파싱
 */
public class AndroidXMLparser {

    private final static String CLASS_NAME = "NayaAndroidXMLparser";


    /**
     * @Method 설명      사용자등록 XML파싱
     * @param xml
     * @return String
     * @throws Exception
     */
    public String domParserUserRegist(String xml) throws Exception {
        // Stays empty when CODE cannot be read, because the inner catch resets it instead of
        // failing.
        String result="";

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The feature is set before newDocumentBuilder so that the builder is created with it
            // in effect.
            disallowDoctype(factory);
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource is = new InputSource();
            // The string is turned into UTF-8 bytes and passed as a byte stream, so the parser
            // decodes the text itself.
            is.setByteStream(new ByteArrayInputStream(xml.getBytes("utf-8")));
            Document doc = db.parse(is);
            // getElementsByTagName searches every descendant in document order, so a CODE element
            // at any depth counts and only the first match is used.
            Element element = doc.getDocumentElement();
            // A missing CODE element makes item(0) null, and an empty <CODE/> has no first child;
            // either way a NullPointerException is raised here and becomes "". For example,
            // <R><CODE>0000</CODE></R> yields "0000" and <R/> yields "".
            try {
                NodeList nlList = element.getElementsByTagName("CODE");
                Node resultcode = (Node) nlList.item(0).getFirstChild();
                result = resultcode.getNodeValue();
            } catch (Exception e) {
                result="";
            }
        }catch (Exception e) {
            // Only malformed XML or parser-setup failures reach this point; they are logged and
            // rethrown, so the caller must handle them.
            DebugPrint.debugLog("WHO", "AndroidXMLparser.domParserUserRegist:XML파싱에러", 3);
            throw e;
        }
        return result;
    }

    /**
     * @Method 설명      저장번호등록 XML파싱
     * @param xml
     * @return String
     * @throws Exception
     */
    public String domParserUserPRRegist(String xml) throws Exception {
        // Reads CODE in the same way as domParserUserRegist, including the empty-string fallback
        // when CODE is missing.
        String result = "";

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disallowDoctype(factory);
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(xml.getBytes("utf-8")));
            Document doc = db.parse(is);
            Element element = doc.getDocumentElement();
            try {
                NodeList nlList = element.getElementsByTagName("CODE");
                Node resultcode = (Node) nlList.item(0).getFirstChild();
                result = resultcode.getNodeValue();
            } catch (Exception e) {
                result = "";
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "AndroidXMLparser.domParserUserRegist:XML파싱에러", 3);
            throw e;
        }
        return result;
    }



    /**
     * @Method 설명      저장번호삭제 XML파싱
     * @param xml
     * @return String
     * @throws Exception
     */
    public String domParserUserPRDel(String xml) throws Exception {
        // Same CODE extraction and fallback as the other registration parsers.
        String result = "";

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disallowDoctype(factory);
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(xml.getBytes("utf-8")));
            Document doc = db.parse(is);
            Element element = doc.getDocumentElement();
            try {
                NodeList nlList = element.getElementsByTagName("CODE");
                Node resultcode = (Node) nlList.item(0).getFirstChild();
                result = resultcode.getNodeValue();
            } catch (Exception e) {
                result = "";
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "AndroidXMLparser.domParserUserRegist:XML파싱에러", 3);
            throw e;
        }
        return result;
    }

    /**
     * @Method 설명      스팸등록정보시스템 서비스 목록 XML파싱
     * @param xml
     * @return WhoResultSpamRegListVO
     * @throws Exception
     */
    public WhoResultSpamRegListVO domParserSpamRegList(String xml) throws Exception {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disallowDoctype(factory);
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(xml.getBytes("utf-8")));
            Document doc = db.parse(is);
            // The object is created before the code is checked, so it is returned even when no
            // list data is read.
            WhoResultSpamRegListVO whoResultSpamRegListVO = new WhoResultSpamRegListVO();
            Element element = doc.getDocumentElement();
            // 리절트코드
            Node nResultCode = element.getElementsByTagName("CODE").item(0).getFirstChild();
            if (nResultCode != null) {
                whoResultSpamRegListVO.CODE = nResultCode.getNodeValue();
            }
            // Count, list number and entries are read only when CODE is exactly "S0008"; any other
            // code returns an object that holds just CODE.
            if(whoResultSpamRegListVO.CODE.equals("S0008")) {

                // 토탈 카운트
                Node nTotal = element.getElementsByTagName("TOTAL_COUNT").item(0).getFirstChild();
                if (nTotal != null) {
                    whoResultSpamRegListVO.TOTAL_COUNT = nTotal.getNodeValue();
                }
                // 리스트 번호
                Node nList = element.getElementsByTagName("LIST_NO").item(0).getFirstChild();
                if (nList != null) {
                    whoResultSpamRegListVO.LIST_NO = nList.getNodeValue();
                }

                // 스팸목록리스트 parse
                NodeList nlList = ((Element) element.getElementsByTagName("SPAM_LIST").item(0)).getElementsByTagName("SPAM");

                // 배열레이어 순회하면서 parse & ArrayList에 담아주기
                for (int i = 0; i < nlList.getLength(); i++) {
                    WhoArrSpamRegListVO whoArrSpamRegListVO = new WhoArrSpamRegListVO();
                    // Errors are handled per entry: if any of the five required children is
                    // missing or empty, that entry is logged and skipped, and the loop goes on.
                    // For example, three SPAM entries where the second lacks DATE produce a list
                    // of two.
                    try {
                        Element eSpamInfo = (Element) nlList.item(i);
                        // Fields are set one at a time, so a failure can leave the object half
                        // filled, but it is then never added because add comes last.
                        whoArrSpamRegListVO.TELNO = ((Element) eSpamInfo.getElementsByTagName("TELNO").item(0)).getFirstChild().getNodeValue();
                        whoArrSpamRegListVO.DATE = ((Element) eSpamInfo.getElementsByTagName("DATE").item(0)).getFirstChild().getNodeValue();
                        whoArrSpamRegListVO.SPAM_TXT = ((Element) eSpamInfo.getElementsByTagName("SPAM_TXT").item(0)).getFirstChild().getNodeValue();
                        whoArrSpamRegListVO.SPAM_YES = ((Element) eSpamInfo.getElementsByTagName("SPAM_YES").item(0)).getFirstChild().getNodeValue();
                        whoArrSpamRegListVO.SPAM_NO = ((Element) eSpamInfo.getElementsByTagName("SPAM_NO").item(0)).getFirstChild().getNodeValue();
                        // REG_FLG는 없을 수 있으므로 실패해도 무시한다
                        try{
                            // When REG_FLG is absent or empty, the field keeps whatever default
                            // the value object gives it.
                            whoArrSpamRegListVO.REG_FLG = ((Element) eSpamInfo.getElementsByTagName("REG_FLG").item(0)).getFirstChild().getNodeValue();
                        } catch (Exception e){}
                        // Entries are appended in document order.
                        whoResultSpamRegListVO.arrSpamRegListVO.add(whoArrSpamRegListVO);
                    } catch (Exception e) {
                        DebugPrint.debugLog("WHO", "domParserSpamRegList:XML(SPAM_LIST)파싱에러", 3);
                    }
                }
            }
            return whoResultSpamRegListVO;
        }
        catch (Exception e) {
            DebugPrint.debugLog("WHO", "domParserSpamRegList:XML파싱에러", 3);
            throw e;
        }
    }

    /**
     * @Method 설명      스팸정보 수정 XML파싱
     * @param xml
     * @return String
     * @throws Exception
     */
    public String domParserSpamModify(String xml) throws Exception {
        String result="";

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disallowDoctype(factory);
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(xml.getBytes("utf-8")));
            Document doc = db.parse(is);
            Element element = doc.getDocumentElement();
            // This method reads SPAM_REPORT rather than CODE and has no inner catch, so a missing
            // element or empty text throws, is logged, and is rethrown instead of returning "".
            NodeList nlList = element.getElementsByTagName("SPAM_REPORT");
            Node resultcode = (Node) nlList.item(0).getFirstChild();
            result=resultcode.getNodeValue();
        }catch (Exception e) {
            DebugPrint.debugLog("WHO", "domParserRegistSPAMTelNo:XML파싱에러", 3);
            throw e;
        }

        return result;
    }

    // 외부 엔티티(XXE)를 막기 위해 DOCTYPE 선언을 거부한다
    private static void disallowDoctype(DocumentBuilderFactory factory) {
        try {
            // When this Xerces feature is active, any document that contains a DOCTYPE fails in
            // parse, and the calling method logs and rethrows that error.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // 지원하지 않는 파서는 기본 설정을 그대로 사용한다
        }
    }

}
