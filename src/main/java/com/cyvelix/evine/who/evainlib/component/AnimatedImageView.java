package com.cyvelix.evine.who.evainlib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of the call popups' header. An animated drawable set on it (frame animation) starts
 * as soon as it is shown.
 */
public class AnimatedImageView extends ImageView {

	public AnimatedImageView(Context context) {
		super(context);
	}

	public AnimatedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (getDrawable() instanceof android.graphics.drawable.AnimationDrawable) {
			((android.graphics.drawable.AnimationDrawable) getDrawable()).start();
		}
	}
}
