/*
 * Turns XML text into model objects: a CommentReport holding a result code and an optional MST_NO,
 * or a CommentList holding paging data and comments. Both methods parse the whole string as UTF-8
 * with a DOM builder from newDocumentBuilderFactory. They then look elements up by tag name among
 * the descendants and take the first match. A missing required element causes a
 * NullPointerException, which is logged with a fixed message and rethrown.
 */
package comment;

import cmpCountText.Comment;
import cmpCountText.CommentList;
import cmpCountText.CommentReport;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.util2.DebugLog;

public class CommentXmlParser {
    /**
     * Reads the text of the first COMMENT_REPORT element into resultCode. An empty element leaves
     * resultCode unset, and a missing one throws.
     */
    public CommentReport parseCommentReport(String xml) throws IOException, ParserConfigurationException, SAXException {
        CommentReport commentReport = new CommentReport();
        try {
            Document document = newDocumentBuilderFactory().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("utf-8")));
            Element root = document.getDocumentElement();
            NodeList items = root.getElementsByTagName("COMMENT_REPORT");
            Node result = items.item(0).getFirstChild();
            if (result != null) {
                commentReport.resultCode = result.getNodeValue();
            }
            // MST_NO is optional: if it is absent, mstNo keeps its default. The search covers the
            // whole document, so <R><COMMENT_REPORT>S</COMMENT_REPORT><MST_NO>42</MST_NO></R>
            // gives resultCode S and mstNo 42.
            try {
                Node nMstNo = root.getElementsByTagName("MST_NO").item(0).getFirstChild();
                if (nMstNo != null) {
                    commentReport.mstNo = nMstNo.getNodeValue();
                }
            } catch (Exception e) {
            }


        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "domParserRegUserComment:XML\ud30c\uc2f1\uc5d0\ub7ec", 3);
            throw e;
        }
        return commentReport;
    }

    /**
     * Returns a CommentList whose resultCode comes from the first CODE element. The remaining
     * fields and the comments are filled in only when that code is S0020, so any other code
     * returns a list with only resultCode set.
     */
    public CommentList parseCommentList(String xml) throws IOException, ParserConfigurationException, SAXException {
        try {
            Document document = newDocumentBuilderFactory().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("utf-8")));
            CommentList commentList = new CommentList();
            Element root = document.getDocumentElement();
            NodeList items = root.getElementsByTagName("CODE");
            Node result = items.item(0).getFirstChild();
            if (result != null) {
                commentList.resultCode = result.getNodeValue();
            }
            if (commentList.resultCode.equals("S0020")) {
                items = root.getElementsByTagName("TOTAL_COUNT");
                result = items.item(0).getFirstChild();
                if (result != null) {
                    commentList.totalCount = result.getNodeValue();
                }
                items = root.getElementsByTagName("LIST_NO");
                result = items.item(0).getFirstChild();
                if (result != null) {
                    commentList.listNo = result.getNodeValue();
                }
                // USER_FLG is stored as summary and USER_TEXT as detail.
                items = root.getElementsByTagName("USER_FLG");
                result = items.item(0).getFirstChild();
                if (result != null) {
                    commentList.summary = result.getNodeValue();
                }
                items = root.getElementsByTagName("USER_TEXT");
                result = items.item(0).getFirstChild();
                if (result != null) {
                    commentList.detail = result.getNodeValue();
                }
                // Only the COMMENT elements inside the first COMMENT_LIST are read; a missing
                // COMMENT_LIST throws and fails the whole parse.
                items = ((Element) root.getElementsByTagName("COMMENT_LIST").item(0)).getElementsByTagName("COMMENT");
                for (int i = 0; i < items.getLength(); i++) {
                    Comment comment = new Comment();
                    // Each comment needs TEXT, DATE, REG_USER, REG_FLG and MST_NO, each with text
                    // content. If any is missing or empty, the comment is logged and skipped and
                    // the loop goes on, so three COMMENT elements where one lacks DATE give two
                    // entries.
                    try {
                        Element commentElement = (Element) items.item(i);
                        comment.commentText = ((Element) commentElement.getElementsByTagName("TEXT").item(0)).getFirstChild().getNodeValue();
                        comment.regDate = ((Element) commentElement.getElementsByTagName("DATE").item(0)).getFirstChild().getNodeValue();
                        comment.regUser = ((Element) commentElement.getElementsByTagName("REG_USER").item(0)).getFirstChild().getNodeValue();
                        comment.ownerFlag = ((Element) commentElement.getElementsByTagName("REG_FLG").item(0)).getFirstChild().getNodeValue();
                        comment.mstNo = ((Element) commentElement.getElementsByTagName("MST_NO").item(0)).getFirstChild().getNodeValue();
                        commentList.comments.add(comment);
                    } catch (Exception e) {
                        DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                    }
                }
            }
            return commentList;
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "domParserUserCommentList:XML\ud30c\uc2f1\uc5d0\ub7ec", 3);
            throw e;
        }
    }

    /**
     * Builds a new factory for each parse call. If the feature cannot be set, parsing still goes
     * ahead with the factory's default settings.
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Refuse DOCTYPE declarations so that no external entities are resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // The parser does not support this feature
        }
        return factory;
    }
}
