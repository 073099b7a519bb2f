/*
 * Abstracts a view that receives loaded images: its size, id, attachment state and request spec,
 * plus bitmap and drawable display.
 */
package ui.target;

import imaging.ViewSpec;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageTarget {

	View getView();

	int getWidth();

	int getHeight();

	int getId();

	boolean isAttached();

	ViewSpec getRequest();

	boolean displayBitmap(Bitmap bitmap);

	boolean displayDrawable(Drawable drawable);

}
