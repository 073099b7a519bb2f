package app.image;

import android.graphics.Bitmap;

/**
 * Đại diện cho một phép biến đổi ảnh Bitmap đơn lẻ.
 */
public interface BitmapTransform {
    /**
     * Implementations decide whether the returned bitmap is a new object or the input itself.
     */
    Bitmap transform(Bitmap input);
    String getKey();
}
