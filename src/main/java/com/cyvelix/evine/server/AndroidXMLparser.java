package com.cyvelix.evine.server;

import com.cyvelix.evine.vo.ArrSpamRegListVO;
import com.cyvelix.evine.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.vo.ResultSpamRegListVO;
import com.cyvelix.evine.vo.SPAMCountVO;
import com.cyvelix.evine.vo.UserCommentArrListVO;
import com.cyvelix.evine.vo.UserCommentListVO;
import com.cyvelix.evine.vo.UserTelInfoModArrListVO;
import com.cyvelix.evine.vo.UserTelInfoModXMLVO;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * v1 XML answers of ConnectHttpSevletClass. A missing tag reads as "". The lookup answer is read by
 * the newer parser (who.net.AndroidXMLparser), which knows the same tags.
 */
public class AndroidXMLparser {

	public ResultSearchTelNoVO domParserSearchTelNo(String xml) throws Exception {
		com.cyvelix.evine.who.vo.ResultSearchTelNoVO r = new com.cyvelix.evine.who.net.AndroidXMLparser().domParserSearchTelNo(xml);
		ResultSearchTelNoVO vo = new ResultSearchTelNoVO();
		vo.SEARCH = nvl(r.SEARCH);
		vo.AD_FLG = nvl(r.AD_FLG);
		vo.NAME = nvl(r.NAME);
		vo.ADDRESS = nvl(r.ADDRESS);
		vo.GROUPTYPE = nvl(r.GROUPTYPE);
		vo.IMG_URL = nvl(r.IMG_URL);
		vo.TEXT = nvl(r.TEXT);
		vo.SPAM_SEARCH = nvl(r.SPAM_SEARCH);
		vo.SPAM_TXT = nvl(r.SPAM_TXT);
		vo.RESULT_CODE = nvl(r.RESULT_CODE);
		vo.PR_INVISIBLE_FLG = nvl(r.PR_INVISIBLE_FLG);
		vo.PR_I = nvl(r.PR_I);
		vo.PR_COMMENT = nvl(r.PR_COMMENT);
		vo.PR_SERVER_MSG = nvl(r.PR_SERVER_MSG);
		return vo;
	}

	/** get_spam_list: CODE, TOTAL_COUNT, LIST_NO, SPAM_LIST/SPAM. */
	public ResultSpamRegListVO domParserSpamRegList(String xml) throws Exception {
		Element root = root(xml);
		ResultSpamRegListVO vo = new ResultSpamRegListVO();
		vo.CODE = text(root, "CODE");
		vo.TOTAL_COUNT = text(root, "TOTAL_COUNT");
		vo.LIST_NO = text(root, "LIST_NO");
		NodeList items = root.getElementsByTagName("SPAM");
		for (int i = 0; i < items.getLength(); i++) {
			Element e = (Element) items.item(i);
			ArrSpamRegListVO item = new ArrSpamRegListVO();
			item.TELNO = text(e, "TELNO");
			item.DATE = text(e, "DATE");
			item.SPAM_TXT = text(e, "SPAM_TXT");
			item.SPAM_YES = text(e, "SPAM_YES");
			item.SPAM_NO = text(e, "SPAM_NO");
			vo.arrSpamRegListVO.add(item);
		}
		return vo;
	}

	/** get_spam_count: the result code stands in SPAM_COUNT, the counts in SPAM_YES / SPAM_NO. */
	public SPAMCountVO domParserGetSPAMCount(String xml) throws Exception {
		Element root = root(xml);
		SPAMCountVO vo = new SPAMCountVO();
		vo.spam_count = text(root, "SPAM_COUNT");
		vo.spam_yes = text(root, "SPAM_YES");
		vo.spam_no = text(root, "SPAM_NO");
		return vo;
	}

	/** regist_spam_yesno: same answer as get_spam_count. */
	public SPAMCountVO domParserRegisttSPAMCount(String xml) throws Exception {
		return domParserGetSPAMCount(xml);
	}

	/** telno_modify: the result code in SPAM_REPORT. */
	public String domParserSpamModify(String xml) throws Exception {
		return text(root(xml), "SPAM_REPORT");
	}

	/** get_usercomment_list: CODE, TOTAL_COUNT, LIST_NO, USER_FLG, USER_TEXT, COMMENT_LIST/COMMENT. */
	public UserCommentListVO domParserUserCommentList(String xml) throws Exception {
		Element root = root(xml);
		UserCommentListVO vo = new UserCommentListVO();
		vo.CODE = text(root, "CODE");
		vo.TOTAL_COUNT = text(root, "TOTAL_COUNT");
		vo.LIST_NO = text(root, "LIST_NO");
		vo.USER_FLG = text(root, "USER_FLG");
		vo.USER_TEXT = text(root, "USER_TEXT");
		NodeList items = root.getElementsByTagName("COMMENT");
		for (int i = 0; i < items.getLength(); i++) {
			Element e = (Element) items.item(i);
			UserCommentArrListVO item = new UserCommentArrListVO();
			item.USERCOMMENT_ID = text(e, "MST_NO");
			item.REG_USER = text(e, "REG_USER");
			item.DATE = text(e, "DATE");
			item.TEXT = text(e, "TEXT");
			vo.userCommentArrListVO.add(item);
		}
		return vo;
	}

	/** usercomment_modify: the result code in COMMENT_REPORT. */
	public String domParserUserCommentModify(String xml) throws Exception {
		return text(root(xml), "COMMENT_REPORT");
	}

	/** get_infomodify_list: CODE, TOTAL_COUNT, LIST_NO, REQUEST_LIST/REQUEST. */
	public UserTelInfoModXMLVO domParserTelInfoModList(String xml) throws Exception {
		Element root = root(xml);
		UserTelInfoModXMLVO vo = new UserTelInfoModXMLVO();
		vo.CODE = text(root, "CODE");
		vo.TOTAL_COUNT = text(root, "TOTAL_COUNT");
		vo.LIST_NO = text(root, "LIST_NO");
		NodeList items = root.getElementsByTagName("REQUEST");
		for (int i = 0; i < items.getLength(); i++) {
			Element e = (Element) items.item(i);
			UserTelInfoModArrListVO item = new UserTelInfoModArrListVO();
			item.USER_TELINFOMOD_ID = text(e, "MST_NO");
			item.REG_USER = text(e, "REG_USER");
			item.DATE = text(e, "DATE");
			item.TEXT_REASON = text(e, "TEXT_REASON");
			item.TEXT_MODIFY = text(e, "TEXT_MODIFY");
			item.REG_FLG = text(e, "REG_FLG");
			vo.userTelInfoModArrListVO.add(item);
		}
		return vo;
	}

	/** request_infomodify: the result code in CODE. */
	public String domParserUserTelInfoModRequest(String xml) throws Exception {
		return text(root(xml), "CODE");
	}

	private static Element root(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
		}
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	/** Text of the first element named tag under e, "" when there is none. */
	private static String text(Element e, String tag) {
		Node n = e.getElementsByTagName(tag).item(0);
		return n == null ? "" : n.getTextContent();
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}
}
