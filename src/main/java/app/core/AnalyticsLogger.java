package app.core;

import android.content.Context;

import com.cyvelix.evine.who.com.CommFirebaseLogEvent;

/**
 * The current screens' name for the Firebase event log, CommFirebaseLogEvent: one event, an ad
 * event pair, or a popup's in-ad event chosen by its type code.
 */
public abstract class AnalyticsLogger {
	public static void logEvent(Context context, String name) {
		CommFirebaseLogEvent.setLogEvent(context, name);
	}

	public static void logEvents(Context context, String name, String adName) {
		CommFirebaseLogEvent.setAdLogEvent(context, name, adName);
	}

	public static void logEventWithLabel(Context context, String name, String label) {
		CommFirebaseLogEvent.setAdLogEvent(context, name, label);
	}

	public static void logPopupEvent(Context context, String popupKind, String adType) {
		CommFirebaseLogEvent.setLogEventInnerAd(context, popupKind, adType);
	}

	public static void logEventValue(Context context, String popupKind, String adType) {
		CommFirebaseLogEvent.setLogEventInnerAd(context, popupKind, adType);
	}
}
