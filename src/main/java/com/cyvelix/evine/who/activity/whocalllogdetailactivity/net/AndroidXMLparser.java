/*
 * Turns XML replies for the call-log detail screen into value objects or a plain string. Each
 * method builds its own DOM parser that refuses DOCTYPE declarations, or turns off entity
 * expansion if that feature is unsupported. It then parses the UTF-8 bytes of the input and reads
 * the first element of each expected tag name. A failure that reaches a method's outer catch is
 * logged as a debug line and rethrown, so callers must handle the exception. In the two
 * comment-list parsers, a bad COMMENT entry is logged and skipped while the remaining entries are
 * still read.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.net;

import android.util.Log;

import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_RespSpamYesNoVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_UserCmtArrListVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_UserCmtListVO;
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
 * XML 유틸
 *
 */
public class AndroidXMLparser {

    /**
     * 사용자 한 마디 리스트 가져오기
     */
    public WhoCallLogDetail_UserCmtListVO domParserUserCommentList(String xml) throws Exception  {

        // Document-level failures are logged and rethrown: a parse error, or a missing CODE, count
        // or COMMENT_LIST element.
        try {
            // Document객체생성
            // XML문서를 파싱할 수 있는 DocumentBuilder생성
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // DTD 선언을 막아 외부 엔티티 참조를 차단
            try {
                // If the factory does not recognise this feature name, setFeature throws
                // ParserConfigurationException and the weaker setting below applies; parsing still
                // goes ahead either way.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // With expansion off, entity references stay as reference nodes instead of being
                // replaced by their text.
                factory.setExpandEntityReferences(false);
            }
            DocumentBuilder db = factory.newDocumentBuilder();

            // The string is encoded as UTF-8 before parsing, so the parser works from bytes; a
            // null xml throws here and is rethrown.
            ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = db.parse(bais);
            //*파싱한 데이타를 담을 객체
            WhoCallLogDetail_UserCmtListVO whoCallLogDetail_UserCmtListVO = new WhoCallLogDetail_UserCmtListVO();

            Element docEle = doc.getDocumentElement();

            // 코드 데이타 추출
            Node nodeCODE = docEle.getElementsByTagName("CODE").item(0);
            // An empty CODE element leaves CODE unset; a missing one makes item(0) null, and this
            // call throws.
            if (nodeCODE.getFirstChild() != null)
                whoCallLogDetail_UserCmtListVO.CODE = nodeCODE.getFirstChild().getNodeValue();

            // Only the success code S0020 leads to reading the counts and comments; any other code
            // returns a VO with just CODE filled in.
            if (whoCallLogDetail_UserCmtListVO.CODE.equals("S0020")) {

                // 총 레코드
                Node nodeTOTAL_COUNT = docEle.getElementsByTagName("TOTAL_COUNT").item(0);
                // Under S0020, TOTAL_COUNT, LIST_NO, USER_FLG and USER_TEXT must each exist. A
                // missing one ends the method with a rethrown exception, while an empty one only
                // leaves its field unset.
                if (nodeTOTAL_COUNT.getFirstChild() != null)
                    whoCallLogDetail_UserCmtListVO.TOTAL_COUNT = nodeTOTAL_COUNT.getFirstChild().getNodeValue();

                // 리스트 번호
                Node nodeLIST_NO = docEle.getElementsByTagName("LIST_NO").item(0);
                if (nodeLIST_NO.getFirstChild() != null)
                    whoCallLogDetail_UserCmtListVO.LIST_NO = nodeLIST_NO.getFirstChild().getNodeValue();

                // 사용자 구분
                Node nodeUSER_FLG = docEle.getElementsByTagName("USER_FLG").item(0);
                if (nodeUSER_FLG.getFirstChild() != null)
                    whoCallLogDetail_UserCmtListVO.USER_FLG = nodeUSER_FLG.getFirstChild().getNodeValue();

                // 사용자 메시지
                Node nodeUSER_TEXT = docEle.getElementsByTagName("USER_TEXT").item(0);
                if (nodeUSER_TEXT.getFirstChild() != null)
                    whoCallLogDetail_UserCmtListVO.USER_TEXT = nodeUSER_TEXT.getFirstChild().getNodeValue();

                // 한 마디 아이템 전체 리스트
                Element eCommentList = (Element) docEle.getElementsByTagName("COMMENT_LIST").item(0);

                // getElementsByTagName searches all descendants, so COMMENT elements at any depth
                // under COMMENT_LIST are collected in document order. A missing COMMENT_LIST makes
                // eCommentList null, and this line throws.
                NodeList nodes_userCommentArrayList_ITEM = eCommentList.getElementsByTagName("COMMENT");
                for (int i = 0; i < nodes_userCommentArrayList_ITEM.getLength(); i++) {

                    WhoCallLogDetail_UserCmtArrListVO whoCallLogDetail_UserCmtArrListVO_itme = new WhoCallLogDetail_UserCmtArrListVO();
                    // Each item has its own try, so an entry lacking DATE, REG_USER or MST_NO is
                    // logged and left out without stopping the loop.
                    try {
                        Element nodesUserCmtItemVO = (Element) nodes_userCommentArrayList_ITEM.item(i);

                        // 텍스트 데이타
                        try {
                            // Only TEXT is optional: a missing or empty TEXT element becomes an
                            // empty string instead of dropping the item.
                            whoCallLogDetail_UserCmtArrListVO_itme.TEXT = ((Element) nodesUserCmtItemVO.getElementsByTagName("TEXT").item(0)).getFirstChild().getNodeValue();
                        } catch (Exception ex) {
                            whoCallLogDetail_UserCmtArrListVO_itme.TEXT = "";
                        }

                        // 사용자 등록 일시
                        whoCallLogDetail_UserCmtArrListVO_itme.DATE = ((Element) nodesUserCmtItemVO.getElementsByTagName("DATE").item(0)).getFirstChild().getNodeValue();

                        // 등록 사용자
                        whoCallLogDetail_UserCmtArrListVO_itme.REG_USER = ((Element) nodesUserCmtItemVO.getElementsByTagName("REG_USER").item(0)).getFirstChild().getNodeValue();

                        // 한 마디 등록일련번호
                        whoCallLogDetail_UserCmtArrListVO_itme.MST_NO = ((Element) nodesUserCmtItemVO.getElementsByTagName("MST_NO").item(0)).getFirstChild().getNodeValue();


                        // 한번에 아이템 설정
                        whoCallLogDetail_UserCmtListVO.userCommentArrListVO.add(whoCallLogDetail_UserCmtArrListVO_itme);

                    } catch (Exception e) {
                        DebugPrint.debugLog("WHO", e.toString(), Log.DEBUG);
                    }

                } // for

            }

            // Returned even when the code was not S0020 or when no comments were added.
            return whoCallLogDetail_UserCmtListVO;
        } catch (Exception ex) {
            DebugPrint.debugLog("WHO","domParserUserCommentList:XML파싱에러",Log.DEBUG);
            throw ex;
        }
    }

    /**
     * 스팸신고 건수 응답 파싱
     */
    public WhoCallLogDetail_RespSpamYesNoVO domParserRegistSpamCount(String xml) throws Exception   {

        // Each of the four values below has its own try, so only document-level failures reach the
        // outer catch and are rethrown.
        try {
            // Document객체생성
            // XML문서를 파싱할 수 있는 DocumentBuilder생성
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // DTD 선언을 막아 외부 엔티티 참조를 차단
            try {
                // Same DOCTYPE guard and fallback as in domParserUserCommentList.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                factory.setExpandEntityReferences(false);
            }
            DocumentBuilder db = factory.newDocumentBuilder();

            ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = db.parse(bais);
            //*파싱한 데이타를 담을 객체
            WhoCallLogDetail_RespSpamYesNoVO whoCallLogDetail_RespSpamYesNoVO = new WhoCallLogDetail_RespSpamYesNoVO();

            Element docEle = doc.getDocumentElement();

            // 스팸신고 건수
            Node nodeSPAM_COUNT = null;
            // A missing SPAM_COUNT element throws inside this try, and the field becomes "E0009".
            // An element with no text leaves the field untouched instead.
            try {
                nodeSPAM_COUNT = docEle.getElementsByTagName("SPAM_COUNT").item(0);
                if (nodeSPAM_COUNT.getFirstChild() != null)
                    whoCallLogDetail_RespSpamYesNoVO.SPAM_COUNT = nodeSPAM_COUNT.getFirstChild().getNodeValue();
            } catch (Exception ex) {
                whoCallLogDetail_RespSpamYesNoVO.SPAM_COUNT = "E0009";
            }

            // 스팸신고 여부 회신 YES 카운트
            Node nodeSPAM_YES = null;
            try {
                nodeSPAM_YES = docEle.getElementsByTagName("SPAM_YES").item(0);
                if (nodeSPAM_YES.getFirstChild() != null)
                    whoCallLogDetail_RespSpamYesNoVO.SPAM_YES = nodeSPAM_YES.getFirstChild().getNodeValue();

            } catch (Exception ex) {
                // SPAM_YES, SPAM_NO and SPAM_FLG fall back to an empty string on the same kind of
                // failure, never to "E0009".
                whoCallLogDetail_RespSpamYesNoVO.SPAM_YES = "";
            }

            // 스팸신고 여부 회신 NO 카운트
            Node nodeSPAM_NO = null;
            try {
                nodeSPAM_NO = docEle.getElementsByTagName("SPAM_NO").item(0);
                if (nodeSPAM_NO.getFirstChild() != null)
                    whoCallLogDetail_RespSpamYesNoVO.SPAM_NO = nodeSPAM_NO.getFirstChild().getNodeValue();

            } catch (Exception ex) {
                whoCallLogDetail_RespSpamYesNoVO.SPAM_NO = "";
            }


            // 스팸신고 했나 여부
            Node nodeSPAM_FLG = null;
            try {
                nodeSPAM_FLG = docEle.getElementsByTagName("SPAM_FLG").item(0);
                if (nodeSPAM_FLG.getFirstChild() != null)
                    whoCallLogDetail_RespSpamYesNoVO.SPAM_FLG = nodeSPAM_FLG.getFirstChild().getNodeValue();
            } catch (Exception ex) {
                whoCallLogDetail_RespSpamYesNoVO.SPAM_FLG = "";
            }



            // Returned whenever the document itself parsed; a SPAM_COUNT of "E0009" marks a count
            // element that was absent.
            return whoCallLogDetail_RespSpamYesNoVO;
        } catch (Exception ex) {
            DebugPrint.debugLog("WHO","domParserRegistSpamCount:XML파싱에러",Log.DEBUG);
            throw ex;
        }
    }

    /**
     * 스팸신고 등록 결과 파싱
     */
    public String domParserRegistSPAMTelNo(String xml) throws Exception {

        String sSpamRegist = null;
        try {
            // Document객체생성
            // XML문서를 파싱할 수 있는 DocumentBuilder생성
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // DTD 선언을 막아 외부 엔티티 참조를 차단
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                factory.setExpandEntityReferences(false);
            }
            DocumentBuilder db = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = db.parse(bais);

            Element docEle = doc.getDocumentElement();


            // 스팸신고 여부
            Node nodeSPAM_REGIST = docEle.getElementsByTagName("SPAM_REGIST").item(0);
            // No fallback here: a missing or empty SPAM_REGIST makes this chain throw, which is
            // logged and rethrown. So the method either returns the element's text or throws.
            sSpamRegist = nodeSPAM_REGIST.getFirstChild().getNodeValue();

            return sSpamRegist;

        } catch (Exception ex) {
            DebugPrint.debugLog("WHO","domParserRegistSPAMTelNo:XML파싱에러",Log.DEBUG);
            throw ex;
        }
    }

    /**
     * 사용자 한 마디 등록 응답 파싱
     */
    public WhoUserCommentResVO domParserRegUserComment(String xml) throws Exception {

        // Created before parsing and returned after the try, so a successful parse returns it with
        // RES_CODE and, when present, MST_NO set.
        WhoUserCommentResVO whoUserCommentResVO = new WhoUserCommentResVO();

        try {
            // Document객체생성
            // XML문서를 파싱할 수 있는 DocumentBuilder생성
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // DTD 선언을 막아 외부 엔티티 참조를 차단
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                factory.setExpandEntityReferences(false);
            }
            DocumentBuilder db = factory.newDocumentBuilder();

            ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = db.parse(bais);


            Element docEle = doc.getDocumentElement();


            // 등록 결과 코드
            Node nodeCOMMENT_REPORT = docEle.getElementsByTagName("COMMENT_REPORT").item(0);
            // COMMENT_REPORT must exist; without it, item(0) is null, this call throws and the
            // exception is rethrown.
            if (nodeCOMMENT_REPORT.getFirstChild() != null)
                whoUserCommentResVO.RES_CODE = nodeCOMMENT_REPORT.getFirstChild().getNodeValue();


            // MST_NO is optional: any failure while reading it is ignored, and the field keeps
            // whatever value it already had.
            try {
                // 한 마디 일련번호
                Node nodeMST_NO = docEle.getElementsByTagName("MST_NO").item(0);
                if (nodeMST_NO.getFirstChild() != null)
                    whoUserCommentResVO.MST_NO = nodeMST_NO.getFirstChild().getNodeValue();
            } catch (Exception ex) {

            }


        } catch (Exception ex) {
            DebugPrint.debugLog("WHO","domParserRegUserComment:XML파싱에러",Log.DEBUG);
            throw ex;
        }

        return whoUserCommentResVO;
    }

    /**
     * Follows the same flow as domParserUserCommentList, but fills WhoUserCommentXmlVO with
     * WhoUserCommentListVO items that also carry REG_FLG, which the adapter's getView compares
     * with "1".
     */
    public WhoUserCommentXmlVO domParserUserCommentList_New(String xml)  throws Exception {

        try {
            // Document객체생성
            // XML문서를 파싱할 수 있는 DocumentBuilder생성
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // DTD 선언을 막아 외부 엔티티 참조를 차단
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                factory.setExpandEntityReferences(false);
            }
            DocumentBuilder db = factory.newDocumentBuilder();

            ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = db.parse(bais);
            //*파싱한 데이타를 담을 객체
            WhoUserCommentXmlVO whoUserCommentXmlVO = new WhoUserCommentXmlVO();

            Element docEle = doc.getDocumentElement();

            // 코드 데이타 추출
            Node nodeCODE = docEle.getElementsByTagName("CODE").item(0);
            if (nodeCODE.getFirstChild() != null)
                whoUserCommentXmlVO.CODE = nodeCODE.getFirstChild().getNodeValue();

            // Same success check as the other list parser; other codes return with only CODE read.
            if (whoUserCommentXmlVO.CODE.equals("S0020")) {

                // 총 레코드
                Node nodeTOTAL_COUNT = docEle.getElementsByTagName("TOTAL_COUNT").item(0);
                if (nodeTOTAL_COUNT.getFirstChild() != null)
                    whoUserCommentXmlVO.TOTAL_COUNT = nodeTOTAL_COUNT.getFirstChild().getNodeValue();

                // 리스트 번호
                Node nodeLIST_NO = docEle.getElementsByTagName("LIST_NO").item(0);
                if (nodeLIST_NO.getFirstChild() != null)
                    whoUserCommentXmlVO.LIST_NO = nodeLIST_NO.getFirstChild().getNodeValue();

                // 사용자 구분
                Node nodeUSER_FLG = docEle.getElementsByTagName("USER_FLG").item(0);
                if (nodeUSER_FLG.getFirstChild() != null)
                    whoUserCommentXmlVO.USER_FLG = nodeUSER_FLG.getFirstChild().getNodeValue();

                // 사용자 메시지
                Node nodeUSER_TEXT = docEle.getElementsByTagName("USER_TEXT").item(0);
                if (nodeUSER_TEXT.getFirstChild() != null)
                    whoUserCommentXmlVO.USER_TEXT = nodeUSER_TEXT.getFirstChild().getNodeValue();

                // 한 마디 아이템 전체 리스트
                Element eCommentList = (Element) docEle.getElementsByTagName("COMMENT_LIST").item(0);

                NodeList nodes_userCommentArrayList_ITEM = eCommentList.getElementsByTagName("COMMENT");
                for (int i = 0; i < nodes_userCommentArrayList_ITEM.getLength(); i++) {

                    WhoUserCommentListVO whoUserCommentListVO_item = new WhoUserCommentListVO();
                    try {
                        // Here TEXT has no fallback. An item missing TEXT, DATE, REG_USER, REG_FLG
                        // or MST_NO throws, is logged by the catch and dropped, while later items
                        // are still read.
                        Element nodesUserCmtItemVO = (Element) nodes_userCommentArrayList_ITEM.item(i);

                        // 텍스트 데이타
                        whoUserCommentListVO_item.TEXT = ((Element) nodesUserCmtItemVO.getElementsByTagName("TEXT").item(0)).getFirstChild().getNodeValue();

                        // 사용자 등록 일시
                        whoUserCommentListVO_item.DATE = ((Element) nodesUserCmtItemVO.getElementsByTagName("DATE").item(0)).getFirstChild().getNodeValue();

                        // 등록 사용자
                        whoUserCommentListVO_item.REG_USER = ((Element) nodesUserCmtItemVO.getElementsByTagName("REG_USER").item(0)).getFirstChild().getNodeValue();

                        // 등록 구분
                        whoUserCommentListVO_item.REG_FLG = ((Element) nodesUserCmtItemVO.getElementsByTagName("REG_FLG").item(0)).getFirstChild().getNodeValue();

                        // 한 마디 등록일련번호
                        whoUserCommentListVO_item.MST_NO = ((Element) nodesUserCmtItemVO.getElementsByTagName("MST_NO").item(0)).getFirstChild().getNodeValue();

                        // 한번에 아이템 설정
                        whoUserCommentXmlVO.whoUserCommentListVO.add(whoUserCommentListVO_item);

                    } catch (Exception e) {
                        DebugPrint.debugLog("WHO", e.toString(), Log.DEBUG);
                    }

                } // for

            }

            // The returned items keep the XML order, which the adapter depends on when it compares
            // each comment's day with the one before it.
            return whoUserCommentXmlVO;
        } catch (Exception ex) {
            DebugPrint.debugLog("WHO","domParserUserCommentList:XML파싱에러",Log.DEBUG);
            throw ex;
        }
    }
}
