package com.cyvelix.evine.who.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Patterns;

import com.cyvelix.evine.who.service.NewPopupActSmsService;
import com.cyvelix.evine.who.service.NewPopupSmsContactService;
import com.cyvelix.evine.who.service.NewPopupSmsService;

import java.util.ArrayList;

import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.db.WhoDatabaseHelper;
import app.util2.AppUtils;
import viewdao.ViewSettingDao;
import viewsetting.ViewSetting;

/**
 * Receives SMS_RECEIVED and opens the SMS popup with the sender (TARGET), the body (TARGET_MSG)
 * and whether the body holds a link (TARGET_URL). A sender on the SMS block list gets no popup and
 * is logged as blocked.
 */
public class SMSReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
				return;
			}
			SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
			if (messages == null || messages.length == 0) {
				return;
			}
			// A long message comes in parts from one sender.
			String number = ReceiverUtil.stripTelNo(messages[0].getOriginatingAddress());
			StringBuilder body = new StringBuilder();
			for (SmsMessage message : messages) {
				body.append(message.getMessageBody());
			}
			String msg = body.toString();
			if (AppUtils.isEmpty(number)) {
				return;
			}

			// SMS block flag "6", or "7" for calls and SMS.
			if (AppDataStore2.isSmsBlocked(context, number)) {
				AppDataStore2.saveBlockLog(context, number, AppDataStore2.TYPE_SECONDARY, AppDataStore2.CODE_3_2);
				return;
			}

			boolean contact = CommonUtil.lookupContactName(context, number) != null;
			// SMS popup setting: "0" off, "2" numbers not in the contacts only, otherwise all.
			String mode = readSmsPopupMode(context);
			if ("0".equals(mode) || ("2".equals(mode) && contact)) {
				return;
			}

			Intent popup;
			boolean asActivity = false;
			if (contact) {
				popup = new Intent(context, NewPopupSmsContactService.class);
			} else if (Settings.canDrawOverlays(context)) {
				popup = new Intent(context, NewPopupSmsService.class);
			} else {
				// Without the overlay permission the popup comes as an activity.
				popup = new Intent(context, NewPopupActSmsService.class);
				popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				asActivity = true;
			}
			popup.putExtra("TARGET", number);
			popup.putExtra("TARGET_MSG", msg);
			popup.putExtra("TARGET_URL", Patterns.WEB_URL.matcher(msg).find());
			if (asActivity) {
				context.startActivity(popup);
			} else {
				context.startService(popup);
			}
		} catch (Exception e) {
		}
	}

	private static String readSmsPopupMode(Context context) {
		WhoDatabaseHelper helper = null;
		SQLiteDatabase db = null;
		try {
			helper = new WhoDatabaseHelper(context, 1);
			db = helper.getDatabase();
			ArrayList list = new ViewSettingDao(db).selectAll();
			if (list.size() > 0) {
				return ((ViewSetting) list.get(0)).smsPopup;
			}
		} catch (Exception e) {
		} finally {
			if (helper != null) {
				if (db != null) db.close();
				helper.close();
			}
		}
		return "1";
	}
}
