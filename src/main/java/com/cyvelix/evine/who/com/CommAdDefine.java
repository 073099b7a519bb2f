package com.cyvelix.evine.who.com;

import com.cyvelix.evine.who.com.vo.CommAdListVO;

/**
 * Ad settings of the v2 popups: the end-ad view limit switch, the ad unit ids (placeholders, as in
 * OnnuriAppConstants) and the in-house ad shown in a popup kind.
 */
public class CommAdDefine {

	/** true limits how often the end ad is shown (CommDbUtil.chkFLG_END_AD_VIEW_CNT). */
	public static final boolean FLG_LIMIT_CNT_END_AD_VIEW = CommReleaseDefine.LIMIT_END_AD_VIEW_FLG;

	public static final String CALL_INNER_TYPE_ENDPOPUP = "ENDPOPUP";

	public static final String ONNURIDMC_UNITKEY_TYPE1 = OnnuriAppConstants.UNIT_ID_NATIVE;
	public static final String ONNURIDMC_UNITKEY_TYPE2 = OnnuriAppConstants.UNIT_ID_BANNER;

	public static final String IGAWorks_NATIVE_END_AD_UNIT_ID = "{NATIVE_END}";
	public static final String IGAWorks_Adfit_NATIVE_AD_UNIT_ID = "{ADFIT_NATIVE}";

	/** The in-house ad for a popup kind: its type, and no image of its own. */
	public static CommAdListVO getInnerAdType(String popupType) {
		CommAdListVO ad = new CommAdListVO();
		ad.AD_TYPE = popupType;
		ad.AD_IMG_RESOURCE = 0;
		return ad;
	}
}
