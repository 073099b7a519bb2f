package app.core;

import android.app.Activity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import com.cyvelix.evine.who.R;

/**
 * Back-key handling of the top screens: with the ad flag set, a back press opens the screen's own
 * exit dialog with its ad (its showExitDialog(); the key names the screen that asks), once per
 * handler. Otherwise the first back press shows a hint, a second one within two seconds closes the
 * screen; the screens make a new handler on many presses, so the time of the last press is kept
 * across handlers, with the screen it was made on: a press on another screen is a first press.
 * While inactive, every back press closes the screen at once.
 */
public class DoubleBackExitHandler {
	private static final long INTERVAL_MS = 2000;

	private final Activity activity;
	private final String adKey;
	private boolean showAd;
	private boolean active = true;
	private static long lastBackAt = 0;
	private static WeakReference<Activity> lastBackOn = new WeakReference<>(null);
	private Toast toast;

	public DoubleBackExitHandler(Activity activity) {
		this(activity, false, "");
	}

	public DoubleBackExitHandler(Activity activity, boolean showAd) {
		this(activity, showAd, "");
	}

	public DoubleBackExitHandler(Activity activity, boolean showAd, String adKey) {
		this.activity = activity;
		this.showAd = showAd;
		this.adKey = adKey;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setShowAd(boolean showAd) {
		this.showAd = showAd;
	}

	public void handleBack() {
		if (!active) {
			activity.finish();
			return;
		}
		if (showAd) {
			try {
				activity.getClass().getMethod("showExitDialog").invoke(activity);
				showAd = false;
				return;
			} catch (Exception e) {
				// a screen without an exit dialog takes the double press
			}
		}
		exitOnDoubleBack();
	}

	public void handleBackPressed() {
		handleBack();
	}

	public void exitOnDoubleBack() {
		long now = System.currentTimeMillis();
		if (now - lastBackAt > INTERVAL_MS || lastBackOn.get() != activity) {
			lastBackAt = now;
			lastBackOn = new WeakReference<>(activity);
			toast = Toast.makeText(activity, activity.getString(R.string.startup_back_exit), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		lastBackAt = 0;
		activity.finish();
	}
}
