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
 * v1 XML answers of ConnectHttpSevletClass. A missing tag reads as "".
 */
public class AndroidXMLparser {

	/** search_telno: RESULT_CODE and the number's information. */
	public ResultSearchTelNoVO domParserSearchTelNo(String xml) throws Exception {
		Element root = root(xml);
		ResultSearchTelNoVO vo = new ResultSearchTelNoVO();
		vo.SEARCH = text(root, "SEARCH");
		vo.AD_FLG = text(root, "AD_FLG");
		vo.NAME = text(root, "NAME");
		vo.ADDRESS = text(root, "ADDRESS");
		vo.GROUPTYPE = text(root, "GROUP");
		vo.IMG_URL = text(root, "IMG_URL");
		vo.TEXT = text(root, "TEXT");
		vo.SPAM_SEARCH = text(root, "SPAM_SEARCH");
		vo.SPAM_TXT = text(root, "SPAM_TXT");
		vo.RESULT_CODE = text(root, "RESULT_CODE");
		vo.PR_INVISIBLE_FLG = text(root, "PR_INVISIBLE_FLG");
		vo.PR_I = text(root, "PR_I");
		vo.PR_COMMENT = text(root, "PR_COMMENT");
		vo.PR_SERVER_MSG = text(root, "PR_SERVER_MSG");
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

}
