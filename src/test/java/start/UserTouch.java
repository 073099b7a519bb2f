package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user meets on a screen: a control shows its word or shape, is as large as a finger and lies inside its
 * window, and a touch at its centre, sent to the window, reaches it. Also a screenshot of a window.
 */
public final class UserTouch {
    /** The smallest side of a control a finger can reach, in dp. */
    private static final int FINGER_DP = 48;

    private UserTouch() {
    }

    /** Checks the control as a user sees it, touches its centre through its window and runs the main looper. */
    public static void tap(View control) {
        assertShown(control);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        View window = control.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The control is shown inside its window, at least a finger's size, with a word or an image in it. */
    public static void assertShown(View control) {
        String name = name(control);
        assertTrue(name + " is not shown", control.isShown());
        int finger = Math.round(FINGER_DP * control.getResources().getDisplayMetrics().density);
        assertTrue(name + " is " + control.getWidth() + "x" + control.getHeight() + " px, under a finger's "
                + finger + " px", control.getWidth() >= finger && control.getHeight() >= finger);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        View window = control.getRootView();
        int x = at[0] + control.getWidth() / 2;
        int y = at[1] + control.getHeight() / 2;
        assertTrue(name + "'s centre " + x + "," + y + " lies outside its window "
                + window.getWidth() + "x" + window.getHeight(),
                x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        assertTrue(name + " shows no word and no image", showsSomething(control));
    }

    private static boolean showsSomething(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            return true;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsSomething(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return v.getClass().getSimpleName();
        }
    }

    /**
     * The contrast (WCAG ratio, 1 to 21) of a text's colour against what its window draws at the text's top-left
     * corner; it throws where the window draws nothing there (a see-through dialog).
     */
    public static double textContrast(TextView text) {
        View window = text.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        int[] at = new int[2];
        text.getLocationInWindow(at);
        return androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor() | 0xFF000000,
                bitmap.getPixel(at[0], at[1]));
    }

    /** Draws the window the view is in to target/screens/NAME.png (the folder: -Dscreens.dir) and returns the file. */
    public static File screenshot(View inWindow, String name) throws IOException {
        View window = inWindow.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
