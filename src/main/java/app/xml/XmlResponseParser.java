/*
 * Parses XML reply strings, encoded as UTF-8, into plain values with a fresh DOM builder on each
 * call. parseCode returns just the text of the first CODE element. parseResponse fills an
 * ApiResponse with that code and, only when the code is SS0021, with TOTAL_COUNT, LIST_NO and one
 * ReplyItem per REQUEST under the first REQUEST_LIST. Both methods log any failure under the
 * WHO_LOG tag and rethrow it unchanged, so callers see the original parse or lookup error.
 */
package app.xml;

import app.data.ApiResponse;
import app.data.ReplyItem;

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

public class XmlResponseParser {
    public String parseCode(String str) throws IOException, ParserConfigurationException, SAXException {
        try {
            Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(str.getBytes("utf-8"))).getDocumentElement();
            // A missing CODE element (item(0) is null) or an empty one (no first child) raises
            // NullPointerException here, which the catch below logs and rethrows.
            return element.getElementsByTagName("CODE").item(0).getFirstChild().getNodeValue();
        } catch (Exception e) {
            DebugLog.logError("WHO_LOG", e);
            throw e;
        }
    }

    public ApiResponse parseResponse(String str) throws IOException, ParserConfigurationException, SAXException {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(str.getBytes("utf-8")));
            ApiResponse apiResponse = new ApiResponse();
            Element element = document.getDocumentElement();
            Node node = element.getElementsByTagName("CODE").item(0).getFirstChild();
            // Only a CODE with a text child assigns resultCode.
            if (node != null) {
                apiResponse.resultCode = node.getNodeValue();
            }
            // SS0021 is the only code that leads to reading the count, list number and items; for
            // any other code the response carries just resultCode.
            if (apiResponse.resultCode.equals("SS0021")) {
                node = element.getElementsByTagName("TOTAL_COUNT").item(0).getFirstChild();
                if (node != null) {
                    apiResponse.totalCount = node.getNodeValue();
                }
                if ((node = element.getElementsByTagName("LIST_NO").item(0).getFirstChild()) != null) {
                    apiResponse.listNo = node.getNodeValue();
                }
                // getElementsByTagName searches all descendants, so REQUEST elements nested at any
                // depth under the first REQUEST_LIST are included.
                NodeList nodeList = ((Element)element.getElementsByTagName("REQUEST_LIST").item(0)).getElementsByTagName("REQUEST");
                int n = 0;
                while (n < nodeList.getLength()) {
                    ReplyItem replyItem = new ReplyItem();
                    // An item lacking TEXT_MODIFY, DATE, REG_USER or REG_FLG is logged and left out
                    try {
                        // From here element names the current REQUEST; the root is not read again
                        // in this method.
                        element = (Element)nodeList.item(n);
                        node = element.getElementsByTagName("TEXT_MODIFY").item(0).getFirstChild();
                        replyItem.modifyText = node.getNodeValue();
                        // Optional fields each get their own try so a missing or empty tag yields
                        // a default: an empty string for TEXT_REASON, REQ_REPLY_TXT and
                        // REQ_REPLY_DATE, and "0" for REQ_REPLY_FLG.
                        try {
                            node = element.getElementsByTagName("TEXT_REASON").item(0).getFirstChild();
                            replyItem.reason = node.getNodeValue();
                        }
                        catch (Exception exception) {
                            replyItem.reason = "";
                        }
                        node = element.getElementsByTagName("DATE").item(0).getFirstChild();
                        replyItem.regDate = node.getNodeValue();
                        node = element.getElementsByTagName("REG_USER").item(0).getFirstChild();
                        replyItem.regUser = node.getNodeValue();
                        node = element.getElementsByTagName("REG_FLG").item(0).getFirstChild();
                        replyItem.regFlag = node.getNodeValue();
                        try {
                            node = element.getElementsByTagName("REQ_REPLY_FLG").item(0).getFirstChild();
                            replyItem.replyFlag = node.getNodeValue();
                        }
                        catch (Exception exception) {
                            replyItem.replyFlag = "0";
                        }
                        try {
                            node = element.getElementsByTagName("REQ_REPLY_TXT").item(0).getFirstChild();
                            replyItem.replyText = node.getNodeValue();
                        }
                        catch (Exception exception) {
                            replyItem.replyText = "";
                        }
                        try {
                            node = element.getElementsByTagName("REQ_REPLY_DATE").item(0).getFirstChild();
                            replyItem.replyDate = node.getNodeValue();
                        }
                        catch (Exception exception) {
                            replyItem.replyDate = "";
                        }
                        // Items keep the order of the REQUEST elements minus skipped ones; for
                        // example, three requests where the second lacks DATE give two items,
                        // built from the first and third.
                        apiResponse.items.add(replyItem);
                    }
                    catch (Exception exception) {
                        // Logging here keeps one bad REQUEST from failing the whole response, and
                        // n still advances below.
                        DebugLog.logError("WHO_LOG", exception);
                    }
                    ++n;
                }
            }
            return apiResponse;
        } catch (Exception e) {
            DebugLog.logError("WHO_LOG", e);
            throw e;
        }
    }
}
