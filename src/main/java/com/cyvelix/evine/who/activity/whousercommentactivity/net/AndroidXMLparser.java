/*
 * Parses XML responses into value objects: a user comment list, and the result of registering a
 * comment. Each parse method gets its builder from a shared factory helper that turns off external
 * general and parameter entities and external DTD loading. It encodes the response string as UTF-8
 * bytes, builds a DOM tree and reads values by tag name. The list parser reads the totals and
 * comments only for one result code, and skips any single comment it cannot read. The registration
 * parser treats COMMENT_REPORT as required and MST_NO as optional.
 */
package com.cyvelix.evine.who.activity.whousercommentactivity.net;

import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoUserCommentListVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoUserCommentResVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoUserCommentXmlVO;
import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML 파서
 */
public class AndroidXMLparser {

    public AndroidXMLparser() {

    }

    /**
     * 외부 엔티티를 읽지 않는 팩토리 생성
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        // Both parse methods get their factory from here, so they share the same entity and DTD
        // settings.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
        setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
        setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return factory;
    }

    /**
     * A parser that does not recognise a feature name throws ParserConfigurationException. That is
     * logged and ignored, so the factory is still returned with the other settings applied.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String name, boolean value) {
        try {
            factory.setFeature(name, value);
        } catch (ParserConfigurationException e) {
            DebugPrint.debugLog("WHO", "unsupported feature: " + name, 3);
        }
    }

    /**
     * 사용자 등록한 생각 추출
     */
    public WhoUserCommentXmlVO domParserUserCommentList(String response) throws Exception {

        // 엘리먼트
        Element element = null;
        // 엘리먼트의 첫 자식 노드
        Node node = null;

        // 바이트 어레이
        ByteArrayInputStream bais = null;

        // 팩토리 생성
        DocumentBuilderFactory documentbuilderfactory = null;

        // document 생성
        DocumentBuilder documentbuilder = null;

        // Document 트리 생성
        Document document = null;

        // VO 생성
        WhoUserCommentXmlVO vo = null;


        // Parse errors, a null response and missing tags inside this block are logged by the outer
        // catch and rethrown to the caller.
        try {
            // 팩토리 생성
            documentbuilderfactory = newDocumentBuilderFactory();
            // document 생성
            documentbuilder = documentbuilderfactory.newDocumentBuilder();
            // xml 정보 가져옴
            bais = new ByteArrayInputStream(response.getBytes("utf-8"));
            // document 트리 생성
            document = documentbuilder.parse(bais);
            // VO 생성
            vo = new WhoUserCommentXmlVO();

            // 엘리먼트로 가져옴
            element = document.getDocumentElement();


            // CODE
            node = element.getElementsByTagName("CODE").item(0).getFirstChild();
            // getFirstChild is null for an empty element, which leaves the field unset. A missing
            // CODE tag makes item(0) null and throws to the outer catch.
            if (node != null) {
                vo.CODE = node.getNodeValue();
            }


            // Only a CODE of S0020 leads to reading TOTAL_COUNT, LIST_NO, USER_FLG, USER_TEXT and
            // the comments. Any other code returns the VO without reading them.
            if (vo.CODE.equals("S0020")) {
                // TOTAL_COUNT
                node = element.getElementsByTagName("TOTAL_COUNT").item(0).getFirstChild();
                if (node != null) {
                    vo.TOTAL_COUNT = node.getNodeValue();
                }

                // LIST_NO
                node = element.getElementsByTagName("LIST_NO").item(0).getFirstChild();
                if (node != null) {
                    vo.LIST_NO = node.getNodeValue();
                }


                // USER_FLG
                node = element.getElementsByTagName("USER_FLG").item(0).getFirstChild();
                if (node != null) {
                    vo.USER_FLG = node.getNodeValue();
                }

                // USER_TEXT
                node = element.getElementsByTagName("USER_TEXT").item(0).getFirstChild();
                if (node != null) {
                    vo.USER_TEXT = node.getNodeValue();
                }

                Element elementComt = null;

                // Only the first COMMENT_LIST is used, and getElementsByTagName returns COMMENT
                // elements at any depth beneath it. A missing COMMENT_LIST throws to the outer
                // catch.
                NodeList nodeListList = (NodeList) element.getElementsByTagName("COMMENT_LIST");
                elementComt = (Element) nodeListList.item(0);
                NodeList nodeListListItems = elementComt.getElementsByTagName("COMMENT");

                // Each COMMENT has its own try, so one with a missing or empty TEXT, DATE,
                // REG_USER, REG_FLG or MST_NO is logged and skipped. With three comments where the
                // second lacks MST_NO, the list ends with two entries.
                for (int j = 0; j < nodeListListItems.getLength(); j++) {
                    try {
                        WhoUserCommentListVO voWUCLV = new WhoUserCommentListVO();
                        Element elementCommentList = (Element) nodeListListItems.item(j);
                        // TEXT
                        Element elementCommentListText = (Element) elementCommentList.getElementsByTagName("TEXT").item(0);
                        voWUCLV.TEXT = elementCommentListText.getFirstChild().getNodeValue();
                        // DATE
                        Element elementCommentListDate = (Element) elementCommentList.getElementsByTagName("DATE").item(0);
                        voWUCLV.DATE = elementCommentListDate.getFirstChild().getNodeValue();
                        // REG_USER
                        Element elementCommentListUser = (Element) elementCommentList.getElementsByTagName("REG_USER").item(0);
                        voWUCLV.REG_USER = elementCommentListUser.getFirstChild().getNodeValue();

                        Element elementCommentListFlg = (Element) elementCommentList.getElementsByTagName("REG_FLG").item(0);
                        voWUCLV.REG_FLG = elementCommentListFlg.getFirstChild().getNodeValue();

                        Element elementCommentListMstNo = (Element) elementCommentList.getElementsByTagName("MST_NO").item(0);
                        voWUCLV.MST_NO = elementCommentListMstNo.getFirstChild().getNodeValue();


                        // Added only after all five fields are read, so the list never holds a
                        // partly filled item.
                        vo.whoUserCommentListVO.add(voWUCLV);

                    } catch (Exception ex) {
                        DebugPrint.debugLog("WHO", ex.toString(), 3);
                    }
                }
            }


        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "domParserUserCommentList:XML파싱에러", 3);
            throw e;
        }

        return vo;
    }

    /**
     * 사용자  리턴
     */
    public WhoUserCommentResVO domParserRegUserComment(String response) throws Exception {

        // 엘리먼트
        Element element = null;
        // 엘리먼트의 자식 노드들을 추출하기 위한 노드리스트
        NodeList nodelistLvl1 = null;

        // 바이트 어레이
        ByteArrayInputStream bais = null;

        // 팩토리 생성
        DocumentBuilderFactory documentbuilderfactory = null;

        // document 생성
        DocumentBuilder documentbuilder = null;

        // Document 트리 생성
        Document document = null;

        // VO 생성
        WhoUserCommentResVO voWCRV = new WhoUserCommentResVO();

        // A parse failure or a missing COMMENT_REPORT tag is logged and rethrown. An empty
        // COMMENT_REPORT leaves RES_CODE unset.
        try {
            // 팩토리 생성
            documentbuilderfactory = newDocumentBuilderFactory();
            // document 생성
            documentbuilder = documentbuilderfactory.newDocumentBuilder();
            // xml 정보 가져옴
            bais = new ByteArrayInputStream(response.getBytes("utf-8"));
            // document 트리 생성
            document = documentbuilder.parse(bais);

            // 엘리먼트로 가져옴
            element = document.getDocumentElement();
            // COMMENT_REPORT
            Node node = element.getElementsByTagName("COMMENT_REPORT").item(0).getFirstChild();
            if (node != null) {
                voWCRV.RES_CODE = node.getNodeValue();
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", "domParserRegUserComment:XML파싱에러", 3);
            throw e;
        }

        // MST_NO is optional: any exception in this block is dropped, and the VO is still returned
        // with RES_CODE.
        try {

            nodelistLvl1 = element.getElementsByTagName("MST_NO");
            if (nodelistLvl1 != null && nodelistLvl1.getLength() > 0) {
                // Only the first MST_NO element is used, and its child nodes are searched for a
                // value.
                nodelistLvl1 = nodelistLvl1.item(0).getChildNodes();
                if (nodelistLvl1 != null) {
                    // Stops at the first non-null child and stores its node value. For a text
                    // child this is the text; for an element child it is null.
                    for (int j = 0; j < nodelistLvl1.getLength(); j++) {
                        Node node = nodelistLvl1.item(j);
                        if (node != null) {
                            voWCRV.MST_NO = node.getNodeValue();
                            break;
                        }
                    }
                }
            }


        } catch (Exception e) {
        }


        return voWCRV;
    }


}
