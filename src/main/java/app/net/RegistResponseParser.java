/*
 * Parses the XML reply to a registration request into a RegistResponse holding the REGIST code and
 * the USER_KEY. DOCTYPE declarations are refused when the parser supports that feature. Each tag
 * is read on its own, so a missing tag gets a fallback value, while malformed XML is logged and
 * rethrown.
 */
package app.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import app.util2.DebugLog;

public class RegistResponseParser {

	public response.RegistResponse parseRegistResponse(String str) throws IOException, ParserConfigurationException, SAXException {
        try {
            response.RegistResponse registResponse = new response.RegistResponse();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // If the parser does not support this feature, parsing goes ahead with the factory
                // defaults.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // Not every parser supports this feature
            }
            Element documentElement = factory.newDocumentBuilder().parse(new ByteArrayInputStream(str.getBytes("utf-8"))).getDocumentElement();
            try {
                // A missing REGIST tag makes item(0) null and the chained call throws, which gives
                // E0001; an empty tag leaves regist unchanged.
                Node firstChild = documentElement.getElementsByTagName("REGIST").item(0).getFirstChild();
                if (firstChild != null) {
                    registResponse.regist = firstChild.getNodeValue();
                }
            } catch (Exception e) {
                registResponse.regist = "E0001";
            }
            try {
                Node firstChild2 = documentElement.getElementsByTagName("USER_KEY").item(0).getFirstChild();
                if (firstChild2 != null) {
                    registResponse.userKey = firstChild2.getNodeValue();
                }
            } catch (Exception e2) {
                // A missing USER_KEY tag falls back to "0".
                registResponse.userKey = "0";
            }
            return registResponse;
        } catch (Exception e3) {
            DebugLog.logWithLevel("WHO_LOG", "domParserRegist:XML파싱에러", 3);
            throw e3;
        }
    }
}
