/*
 * Turns touch events on a view into four swipe-direction callbacks and a tap callback. onTouch
 * forwards every event to a GestureDetector. The detector's inner listener classifies a fling by
 * its dominant axis and calls onSwipeRight, onSwipeLeft, onSwipeBottom or onSwipeTop, and calls
 * onClick on a single tap-up. The callbacks are empty, so a subclass overrides the ones it needs.
 */
package com.cyvelix.evine.who.customui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 상하좌우  swipe  리스너
 */
public class OnSwipeTouchListener implements View.OnTouchListener
{

    private final GestureDetector   gestureDetector;

    public OnSwipeTouchListener (Context context)
    {
        gestureDetector = new GestureDetector (context, new GestureListener ());
    }




    @Override
    public boolean onTouch (View v, MotionEvent event)
    {
        // Returning the detector's result as the touch result consumes the down event, so
        // View.onTouchEvent does not run and the view's own click handling never sees these
        // touches.
        return gestureDetector.onTouchEvent (event);
    }




    private final class GestureListener extends GestureDetector.SimpleOnGestureListener
    {

        /**
         * Both limits use the detector's units: the distance is in pixels and the velocity in
         * pixels per second.
         */
        private static final int    SWIPE_THRESHOLD          = 100;
        private static final int    SWIPE_VELOCITY_THRESHOLD = 100;




        @Override
        public boolean onDown (MotionEvent e)
        {
            // Claiming the down event keeps the following move and up events flowing to the
            // detector; without it, no fling or tap-up would be reported.
            return true;
        }




        @Override
        public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            boolean result = false;
            try
            {
                float diffY = e2.getY () - e1.getY ();
                float diffX = e2.getX () - e1.getX ();
                // The larger displacement decides the axis. For example, diffX -150, diffY 40 and
                // velocityX -800 pass both limits on the horizontal axis and call onSwipeLeft.
                if (Math.abs (diffX) > Math.abs (diffY))
                {
                    // A fling must exceed both limits; a 90-pixel fling, however fast, triggers
                    // nothing.
                    if (Math.abs (diffX) > SWIPE_THRESHOLD && Math.abs (velocityX) > SWIPE_VELOCITY_THRESHOLD)
                    {
                        if (diffX > 0)
                        {
                            onSwipeRight ();
                        }
                        else
                        {
                            onSwipeLeft ();
                        }


                    }
                }
                else
                {
                    if (Math.abs (diffY) > SWIPE_THRESHOLD && Math.abs (velocityY) > SWIPE_VELOCITY_THRESHOLD)
                    {
                        // Screen y grows downward, so a positive diffY is a downward swipe.
                        if (diffY > 0)
                        {
                            onSwipeBottom ();
                        }
                        else
                        {
                            onSwipeTop ();
                        }
                    }
                }
                // Any fling that finishes without an exception reports true, including flings too
                // short or too slow to fire a callback.
                result = true;
            }
            catch (Exception exception)
            {
                exception.printStackTrace ();
            }
            return result;
        }




        @Override
        public boolean onSingleTapUp (MotionEvent e)
        {
            // A single tap-up fires onClick without waiting to rule out a double tap.
            onClick ();
            return true;
        }

    }




    public void onSwipeRight ()
    {}




    public void onSwipeLeft ()
    {}




    public void onSwipeBottom ()
    {}




    public void onSwipeTop ()
    {}

    public void onClick ()
    {}

}
