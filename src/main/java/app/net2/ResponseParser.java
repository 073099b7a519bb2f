package app.net2;

import com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.net.AndroidXMLparser;
import com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.vo.WhoCallLogUserModifyLogActivityVO;
import com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.vo.WhoCallLogUserModifyLogActivityXMLVO;

import model.CallLogItem;
import model.CallLogListResponse;

/**
 * Reads HttpRequestSender's replies with the modify-log screen's own XML parser and hands them on
 * in the shapes the screen keeps (CallLogListResponse, CallLogItem).
 */
public class ResponseParser {

	/** The TELINFO_REQ code of a registration reply ("S0071" when accepted). */
	public String parseResultCode(String xml) throws Exception {
		return new AndroidXMLparser().domParserRegEditModify(xml);
	}

	/** One page of the number's info-change requests; rows only when CODE is "S0070". */
	public CallLogListResponse parseTelInfoList(String xml) throws Exception {
		WhoCallLogUserModifyLogActivityXMLVO vo = new AndroidXMLparser().domParserTelModifyList(xml);
		CallLogListResponse response = new CallLogListResponse();
		response.resultCode = vo.CODE;
		response.totalCount = vo.TOTAL_COUNT;
		response.pageNo = vo.LIST_NO;
		for (WhoCallLogUserModifyLogActivityVO row : vo.modifyLogList) {
			CallLogItem item = new CallLogItem();
			item.name = row.modify_main_name;
			item.reason = row.modify_reason;
			item.maskedNumber = row.modify_reg_user;
			item.timeText = row.modify_reg_date;
			item.viewFlag = row.modify_view_flg;
			item.commentFlag = row.modify_comment_flg;
			item.comment = row.modify_comment;
			response.items.add(item);
		}
		return response;
	}
}
