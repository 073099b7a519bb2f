package com.cyvelix.evine.who.newactivity.net;

import com.cyvelix.evine.who.newactivity.net.vo.WhoNewConVO;
import com.cyvelix.evine.who.newactivity.net.vo.WhoNewVoSearchInfo;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import ad.publicdata.ServerApi;
import app.config.ServerConfig;
import PhoneCodeData.RegionInfo;
import scoreIcon3.PublicData;
import scoreIcon3.SpamRequest;

/**
 * The number lookup and vote of the screens that still carry their messages in the older VOs
 * (WhoNewVoSearchInfo, WhoNewConVO): each call is handed to ad.publicdata.ServerApi, which sends
 * the same messages, and the answer is copied back into the VO.
 */
public class WhoNewConnectHttpServletClass {

	public WhoNewVoSearchInfo connectSearchInfo(WhoNewVoSearchInfo setVO, GlobalParamVO globalParamVO) throws Exception {
		PublicData request = new PublicData();
		request.msgId = setVO.MSG_ID;
		request.target = setVO.TARGET;
		request.targetU = setVO.TARGETU;
		request.sawBlockFlg = setVO.SAW_BLOCK_FLG;
		PublicData result = new ServerApi().searchInfo(request, region(globalParamVO));

		WhoNewVoSearchInfo retVO = new WhoNewVoSearchInfo();
		retVO.TARGET = setVO.TARGET;
		retVO.MAIN_INFO = result.mainInfo;
		retVO.MAIN_INFO_REG_FLG = result.mainInfoRegFlg;
		retVO.LIKE = result.like;
		retVO.DISLIKE = result.dislike;
		retVO.SAW_FLG = result.sawFlg;
		retVO.SAW_BLOCK_FLG = result.sawBlockFlg;
		retVO.SAW_MENT = result.sawMent;
		retVO.SAW_MENT_DETAIL = result.sawMentDetail;
		retVO.SAW_CODE = result.sawCode;
		return retVO;
	}

	public WhoNewConVO connectVoteInfo(WhoNewConVO setVO, GlobalParamVO globalParamVO) throws Exception {
		RegionInfo region = region(globalParamVO);
		SpamRequest request = new SpamRequest();
		request.target = setVO.TARGET;
		request.targetU = setVO.TARGETU;
		request.infoType = setVO.INFO_TYPE;
		request.ccode = region.countryCode;
		SpamRequest result = new ServerApi().voteInfo(request, region);

		WhoNewConVO retVO = new WhoNewConVO();
		retVO.TARGET = setVO.TARGET;
		retVO.RES_CODE = result.resCode;
		return retVO;
	}

	private static RegionInfo region(GlobalParamVO globalParamVO) {
		return ServerConfig.buildRegionInfo(globalParamVO != null ? globalParamVO.CCODE : "KR");
	}
}
