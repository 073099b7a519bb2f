package app.core;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Edge-to-edge screens (API 35): keeps the header clear of the status bar and the footer clear of
 * the navigation bar by padding them with the system-bar insets the root receives.
 */
public abstract class WindowInsetsHelper {
	public static void applyWindowInsets(View root, final View header, final View footer) {
		if (root == null) {
			return;
		}
		final int headerTop = header == null ? 0 : header.getPaddingTop();
		final int footerBottom = footer == null ? 0 : footer.getPaddingBottom();
		ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
			Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			if (header != null) {
				header.setPadding(header.getPaddingLeft(), headerTop + bars.top, header.getPaddingRight(), header.getPaddingBottom());
			}
			if (footer != null) {
				footer.setPadding(footer.getPaddingLeft(), footer.getPaddingTop(), footer.getPaddingRight(), footerBottom + bars.bottom);
			}
			return windowInsets;
		});
	}
}
