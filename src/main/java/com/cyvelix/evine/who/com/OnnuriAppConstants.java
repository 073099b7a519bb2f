package com.cyvelix.evine.who.com;

/**
 * Onnuri Application Constants
 */
public class OnnuriAppConstants {

	/**
	 * A compile-time constant, so any branch guarded by it is fixed at build time.
	 */
	public static final boolean TEST_MODE = false;

	/**
	 * 광고 단위 ID. {param} 부분을 실제 값으로 교체 하세요.
	 */
	public static final String UNIT_ID_NATIVE 			= "{NATIVE}";
	public static final String UNIT_ID_BANNER 			= "{BANNER}";
	public static final String UNIT_ID_INTERSTITIAL 	= "{INTERSTITIAL}";
}
