/*
 * Animates a view's height by rewriting its layout height and requesting a new layout on every
 * frame. targetHeight is added to startHeight as an amount of change, not reached as a final
 * height.
 */
package com.cyvelix.evine.who.customui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 뷰 높이의 확장,축소를 animation으로 처리하는  클래스
 */
public class  ResizeAnimation extends Animation {

    View view;
    final int targetHeight;
    int startHeight;

    public ResizeAnimation(View view, int targetHeight, int startHeight) {	 
    	  
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;

    }  

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The height grows by targetHeight times the interpolated time. With start 200 and target
        // 100, it is 250 at t 0.5 and 300 at the end. A negative target shrinks the view.
        int newHeight = (int) (this.startHeight+targetHeight*interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
