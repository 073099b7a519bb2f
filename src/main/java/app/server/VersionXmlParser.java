/*
 * Parses an XML response into a VersionUpdateInfo, taking the text of the first UPDATE and NEWVER
 * elements found under the root. DOCTYPE declarations are refused where the parser supports that
 * feature. Any failure is logged and rethrown.
 */
package app.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import app.model.VersionUpdateInfo;
import app.util2.DebugLog;

public class VersionXmlParser {
    /**
     * Example: "<R><UPDATE>Y</UPDATE><NEWVER>2.1</NEWVER></R>" yields update "Y" and newVersion
     * "2.1". A missing element makes item(0) null, and the NullPointerException is logged and
     * rethrown.
     */
    public VersionUpdateInfo parseVersionUpdate(String xmlString) throws IOException, ParserConfigurationException, SAXException {
        VersionUpdateInfo ret = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // refuse DTDs so the response cannot pull in external entities
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // not every parser supports this feature
            }
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
            Document doc = docBuilder.parse(bais);
            ret = new VersionUpdateInfo();
            Element root = doc.getDocumentElement();
            // An empty element such as <UPDATE/> has no first child, so the field is left unset.
            // getFirstChild takes only the first text node.
            Node node = root.getElementsByTagName("UPDATE").item(0).getFirstChild();
            if (node != null) {
                ret.update = node.getNodeValue();
            }
            Node node2 = root.getElementsByTagName("NEWVER").item(0).getFirstChild();
            if (node2 != null) {
                ret.newVersion = node2.getNodeValue();
            }
            return ret;
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "domParserVersionUpdate", 3);
            throw e;
        }
    }
}
