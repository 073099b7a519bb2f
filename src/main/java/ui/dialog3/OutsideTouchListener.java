/*
 * Lets a dialog react to touches outside its content. Given the dialog's window bounds, the
 * listener hit-tests each event against the content view; on a miss it triggers a click on the
 * view and hands the dialog a copied event marked as outside.
 */
package ui.dialog3;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 다이얼로그 영역 바깥의 터치를 다이얼로그로 전달하는 터치 리스너
 */
public class OutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int topOffset;
    private final int leftOffset;
    private final int touchSlop;

    /**
     * Only the left and top of dialogBounds are kept; width and height come from the content view
     * on each touch.
     */
    public OutsideTouchListener(final Dialog dialog, final Rect dialogBounds) {
        this.dialog = dialog;
        leftOffset = dialogBounds.left;
        topOffset = dialogBounds.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {

        final View content = view.findViewById(android.R.id.content);

        // Adds the dialog offset to the content's position; for example, offset 40, content left 0
        // and width 300 span 40 to 340.
        final int dialogLeft   = leftOffset + content.getLeft();
        final int dialogRight  = dialogLeft + content.getWidth();
        final int dialogTop    = topOffset + content.getTop();
        final int dialogBottom = dialogTop + content.getHeight();

        // 내부 터치인 경우는온터치리스너로 리턴
        if (new RectF(dialogLeft, dialogTop, dialogRight, dialogBottom).contains(event.getX(), event.getY())) {
            return false;
        }

        // 바깥쪽 터치인 경우는 Motion Event 를 보내고 클릭 알림을 보낸다
        final MotionEvent modified = MotionEvent.obtain(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            modified.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // For pre-Pie: simulate the MotionEvent device being outside Window bounds
            modified.setAction(MotionEvent.ACTION_DOWN);
            // With a slop of 16 this places the touch at (-17, -17), one pixel past the slop, and
            // it overrides the ACTION_OUTSIDE set above.
            modified.setLocation(-(touchSlop + 1), -(touchSlop + 1));
        }

        // notify clicked event
        view.performClick();

        return dialog.onTouchEvent(modified);
    }
}
