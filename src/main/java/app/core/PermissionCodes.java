package app.core;

import com.cyvelix.evine.who.com.CommWhoAiUtil;

/**
 * Flag values the current screens store and compare: paid mark, automatic block in use,
 * subscription state, automatic block and popup switches. The override pair forces the paid answer
 * in debug builds.
 */
public abstract class PermissionCodes {
	public static final String payCode = CommWhoAiUtil.FLG_AI_PAY_ON;
	public static final String specialCode = CommWhoAiUtil.FLG_AI_BLOCK_ON;

	public static final boolean overrideEnabled = CommWhoAiUtil.FLG_AI_DEBUG;
	public static final boolean overrideValue = CommWhoAiUtil.FLG_AI_PAY_DEBUG;

	public static final String subscribed = CommWhoAiUtil.FLG_AI_PAY_ON;
	public static final String unsubscribed = CommWhoAiUtil.FLG_AI_PAY_OFF;
	public static final String notSubscribed = CommWhoAiUtil.FLG_AI_PAY_OFF;
	public static final String subscribedCode = subscribed;
	public static final String unsubscribedCode = unsubscribed;

	public static final String autoBlockOn = CommWhoAiUtil.FLG_AI_BLOCK_ON;
	public static final String autoBlockOff = CommWhoAiUtil.FLG_AI_BLOCK_OFF;
	public static final String codeOn = "1";
	public static final String codeOff = "0";
	public static final String pvOn = CommWhoAiUtil.FLG_AI_BLOCK_VIEW_ON;
	public static final String pvOff = CommWhoAiUtil.FLG_AI_BLOCK_VIEW_OFF;
	public static final String bpvOn = "1";
	public static final String bpvOff = "0";
}
