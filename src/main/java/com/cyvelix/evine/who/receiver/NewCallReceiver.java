package com.cyvelix.evine.who.receiver;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.service.CommPopupUtil;
import com.cyvelix.evine.who.service.CustomThemeService;
import com.cyvelix.evine.who.service.NewPopupCallContactService;
import com.cyvelix.evine.who.service.NewPopupCallService;
import com.cyvelix.evine.who.service.NewPopupDefCallContactService;
import com.cyvelix.evine.who.service.NewPopupDefCallService;
import com.cyvelix.evine.who.service.NewPopupEndBlockService;
import com.cyvelix.evine.who.service.NewPopupEndContactService;
import com.cyvelix.evine.who.service.NewPopupEndRegService;
import com.cyvelix.evine.who.service.NewPopupEndService;
import com.cyvelix.evine.who.service.NewPopupSCallContactService;
import com.cyvelix.evine.who.service.NewPopupSCallService;

import java.util.ArrayList;
import java.util.Date;

import app.core.AppDataStore2;
import app.core.CallEnder;
import app.core.CommonUtil;
import app.dao.BlockSetDao;
import app.dao.SettingDao;
import app.dao.SettingTable;
import app.db.WhoDatabaseHelper;
import app.model.BlockSet;
import app.model.MemberRow;
import app.model.SettingRow;
import app.util2.AppUtils;

/**
 * The app's call receiver. NewPhonecallReceiver turns the phone-state broadcasts into call events;
 * here a ringing number that the block settings catch is ended, any other one gets the
 * incoming-call popup that the settings and theme choose, and the end of the call opens the
 * after-call popup. The popup services
 * read and write the statics below for the call in progress.
 */
public class NewCallReceiver extends NewPhonecallReceiver {

	// Written by the incoming-call popups: the log key of the call's popup row and its number.
	public static String pendingCallKey = "";
	public static String pendingCallNumber = "";

	// Copied from the two above when the call ends; the after-call popups read them.
	public static String lastCallKey = "";
	public static String lastCallNumber = "";
	public static String endedCallKey = "";
	public static String endedCallNumber = "";

	// Set when this call was ended by a block, with how it was blocked (DIRECT, AUTO, SIMPLE_*).
	public static boolean blockedFlag = false;
	public static String blockType = "";

	// What the incoming-call popups learnt of the number (comType "N" when nothing is known).
	public static String planType = "";
	public static String popupShownTime = "";
	public static String sawCode = "";
	public static String comType = "";
	public static String mainInfo = "";

	// The popup log key written by CustomThemeService.
	public static String ST_POPUPLOG_DATE = "";
	public static String ST_POPUPLOG_DATE_TARGET = "";

	@Override
	protected void onIncomingCallStarted(Context ctx, String number, Date start) {
		resetCall();

		boolean contact = CommonUtil.lookupContactName(ctx, number) != null;

		// A number the block settings catch is ended at once and logged, and gets no popup.
		String[] block = blockFor(ctx, number, contact);
		if (block != null) {
			blockedFlag = true;
			blockType = block[0];
			AppDataStore2.saveBlockLog(ctx, number, AppDataStore2.TYPE_PRIMARY, block[1]);
			CallEnder.endCall(ctx);
			return;
		}

		// Call popup setting (the settings screen keeps it in flag3): "0" off, "2" numbers not in
		// the contacts only, otherwise all. Without a settings row popups show for all.
		MemberRow setting = readSetting(ctx);
		String mode = setting != null ? setting.flag3 : "1";
		if ("0".equals(mode) || ("2".equals(mode) && contact)) {
			return;
		}

		// The theme picks the popup: a downloaded theme ("99", its number in the theme-set table)
		// is drawn by CustomThemeService, the older default themes 14 and 15 have their own popup,
		// 18 the "S" one; every theme the theme screen offers now is drawn by NewPopupCallService.
		String theme = AppDataStore2.getThemeCode(ctx);
		Intent intent;
		if ("99".equals(theme)) {
			intent = new Intent(ctx, CustomThemeService.class);
			// The older popup asks the server with the device id and number as the older screens
			// send them (the verified number, else their placeholder number).
			String myNumber = CommonUtil.getMyPhoneNumber(ctx);
			intent.putExtra("DEVNO", CommonAndrUtil.getDeviceIDMD5(ctx));
			intent.putExtra("TELNO", AppUtils.isNotEmpty(myNumber) ? myNumber : "000000000000000");
			intent.putExtra("SEARCH_TELNO", number);
			// CustomThemeService takes the setting ("99") and reads the theme's number from the theme-set table itself.
			intent.putExtra("THEME_NO", theme);
			intent.putExtra("CALL_RINGING_DT", String.valueOf(start.getTime()));
			intent.putExtra("CONTACT_FLG", contact ? CustomThemeService.CONTACT_FLG : "");
		} else if ("14".equals(theme) || "15".equals(theme)) {
			intent = new Intent(ctx, contact ? NewPopupDefCallContactService.class : NewPopupDefCallService.class);
			intent.putExtra("THEME_TARGET", theme);
		} else if ("18".equals(theme)) {
			intent = new Intent(ctx, contact ? NewPopupSCallContactService.class : NewPopupSCallService.class);
		} else {
			intent = new Intent(ctx, contact ? NewPopupCallContactService.class : NewPopupCallService.class);
		}
		intent.putExtra("TARGET", number);
		intent.putExtra("FLG_NUMBER_SET", AppUtils.isNotEmpty(number));
		ctx.startService(intent);
	}

	@Override
	protected void onMissedCall(Context ctx, String number, Date start, Date end) {
		showEndPopup(ctx, number, true);
	}

	@Override
	protected void onIncomingCallEnded(Context ctx, String number, Date start, Date answerTime, Date end) {
		showEndPopup(ctx, number, true);
	}

	@Override
	protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
		showEndPopup(ctx, number, false);
	}

	/**
	 * Closes the incoming-call popup and opens the after-call popup the settings allow (the block
	 * popup after a blocked call, the contact popup for a number in the contacts, the register
	 * popup for a number nothing is known of, the info popup otherwise), with the call's log key
	 * and number kept for it.
	 */
	private void showEndPopup(Context ctx, String number, boolean received) {
		CommPopupUtil.END_ALL_POPUP(ctx);

		lastCallKey = pendingCallKey;
		endedCallKey = pendingCallKey;
		lastCallNumber = pendingCallNumber;
		endedCallNumber = pendingCallNumber;

		// A call without a number gets an after-call popup only when it was blocked.
		if (AppUtils.isEmpty(number) && !blockedFlag) {
			return;
		}
		SettingRow popupSetting = readPopupSetting(ctx);
		Intent intent;
		if (blockedFlag) {
			// After a blocked call the block popup, unless its setting is "0".
			if ("0".equals(popupSetting.offlinePopupValue)) {
				return;
			}
			intent = new Intent(ctx, NewPopupEndBlockService.class);
			intent.putExtra("FLG_ACT_BLOCK_INFO", blockType);
		} else {
			boolean contact = CommonUtil.lookupContactName(ctx, number) != null;
			// After-call setting: "0" off, "2" numbers not in the contacts only, otherwise all.
			String mode = popupSetting.endPopupValue;
			if ("0".equals(mode) || ("2".equals(mode) && contact)) {
				return;
			}
			if (contact) {
				intent = new Intent(ctx, NewPopupEndContactService.class);
			} else if (number.equals(pendingCallNumber) && "N".equals(comType)) {
				// Nothing is known of this caller: the popup that registers a name.
				intent = new Intent(ctx, NewPopupEndRegService.class);
				intent.putExtra("LOG_TIME", pendingCallKey);
			} else {
				intent = new Intent(ctx, NewPopupEndService.class);
			}
			intent.putExtra("FLG_RECEIVE", received);
		}
		intent.putExtra("TARGET", number);
		intent.putExtra("FLG_NUMBER_SET", AppUtils.isNotEmpty(number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * How the block settings catch this number, with the block log's code, or null: the direct
	 * block list (call flag "5", or "7" for calls and SMS), then the simple blocks of the single
	 * BlockSet row: calls without a number (flag3), start numbers (flag1), international numbers
	 * (flag2) and numbers not in the contacts (flag4).
	 */
	private static String[] blockFor(Context ctx, String number, boolean contact) {
		BlockSet set = readBlockSet(ctx);
		if (AppUtils.isEmpty(number)) {
			return set != null && "1".equals(set.flag3) ? new String[] {"SIMPLE_NONE", AppDataStore2.CODE_2_4} : null;
		}
		if (AppDataStore2.isCallBlocked(ctx, number)) {
			return new String[] {"DIRECT", AppDataStore2.CODE_5};
		}
		if (set == null) {
			return null;
		}
		if ("1".equals(set.flag1) && AppDataStore2.startsWithAnyPrefix(ctx, number, null)) {
			return new String[] {"SIMPLE_STARTNUM", AppDataStore2.CODE_2_1};
		}
		if ("1".equals(set.flag2) && (number.startsWith("+") || number.startsWith("00"))) {
			return new String[] {"SIMPLE_GLOBAL", AppDataStore2.CODE_2_2};
		}
		if ("1".equals(set.flag4) && !contact) {
			return new String[] {"SIMPLE_UNKNOWN", AppDataStore2.CODE_2_3};
		}
		return null;
	}

	private void resetCall() {
		pendingCallKey = "";
		pendingCallNumber = "";
		blockedFlag = false;
		blockType = "";
		comType = "";
		mainInfo = "";
		sawCode = "";
	}

	/** What a DAO lists from the database. */
	private interface RowQuery {
		ArrayList rows(SQLiteDatabase db);
	}

	/**
	 * The first row the query lists, or null when there is none.
	 */
	private static Object firstRow(Context ctx, RowQuery query) {
		WhoDatabaseHelper helper = null;
		SQLiteDatabase db = null;
		try {
			helper = new WhoDatabaseHelper(ctx, 1);
			db = helper.getDatabase();
			ArrayList list = query.rows(db);
			if (list.size() > 0) {
				return list.get(0);
			}
		} catch (Exception e) {
		} finally {
			if (helper != null) {
				if (db != null) db.close();
				helper.close();
			}
		}
		return null;
	}

	/**
	 * The settings row, or null when there is none.
	 */
	private static MemberRow readSetting(Context ctx) {
		return (MemberRow) firstRow(ctx, db -> new SettingDao(db).selectSettingList());
	}

	private static SettingRow readPopupSetting(Context ctx) {
		SettingRow row = (SettingRow) firstRow(ctx, db -> new SettingTable(db).selectAll());
		return row != null ? row : new SettingRow();
	}

	private static BlockSet readBlockSet(Context ctx) {
		return (BlockSet) firstRow(ctx, db -> new BlockSetDao(db).getBlockSet());
	}

}
