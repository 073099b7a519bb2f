package widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells a screen when the soft keyboard opens or closes (WhoNewSearchActivity): watches the
 * visible height of the root view, and takes a drop of more than a quarter of the root's height
 * as the keyboard.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface Callback {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private final View root;
    private Callback callback;
    private boolean shown;

    public KeyboardWatcher(View root, InputMethodManager inputMethodManager) {
        this.root = root;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        boolean nowShown = height > 0 && height - visible.bottom > height / 4;
        if (nowShown != shown) {
            shown = nowShown;
            if (callback != null) {
                if (shown) {
                    callback.onKeyboardShown();
                } else {
                    callback.onKeyboardHidden();
                }
            }
        }
    }
}
