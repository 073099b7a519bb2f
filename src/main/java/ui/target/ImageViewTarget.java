/*
 * Adapts ViewTarget to an ImageView: images go in through setImageBitmap or setImageDrawable,
 * animated drawables are started, and a non-positive size from the base class falls back to the
 * view's maximum size.
 */
package ui.target;

import imaging.ViewSpec;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ImageViewTarget extends ViewTarget {

	public ImageViewTarget(ImageView imageView) {
		super(imageView);
	}

	@Override
	public ViewSpec getRequest() {
		ImageView view = (ImageView) viewRef.get();
		// When the reference no longer yields a view, the base class supplies the request spec.
		return view != null ? ViewSpec.from(view) : super.getRequest();
	}

	@Override
	protected void setBitmap(Bitmap bitmap, View v) {
		ImageView imageView = (ImageView) v;
		imageView.setImageBitmap(bitmap);
	}

	@Override
	protected void setDrawable(Drawable drawable, View v) {
		ImageView imageView = (ImageView) v;
		imageView.setImageDrawable(drawable);
		// An AnimationDrawable does not animate until start() is called.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	@Override
	public int getHeight() {
		int height = super.getHeight();
		// A size of 0 or less from ViewTarget counts as unknown; getMaxHeight() returns
		// Integer.MAX_VALUE when no maximum was set, so that value can come back here.
		if (height <= 0) {
			ImageView view = (ImageView) viewRef.get();
			if (view != null) {
				height = view.getMaxHeight(); // Maximum height attainable
			}
		}
		return height;
	}

	@Override
	public int getWidth() {
		int width = super.getWidth();
		if (width <= 0) {
			ImageView view = (ImageView) viewRef.get();
			if (view != null) {
				width = view.getMaxWidth(); // Maximum width attainable
			}
		}
		return width;
	}

	@Override
	public ImageView getView() {
		return (ImageView) super.getView();
	}

}
