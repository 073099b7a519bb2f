/*
 * Converts a drawable resource according to its runtime type. A BitmapDrawable has its bitmap
 * wrapped together with the bitmap pool and handed to the first transformer. A GifDrawable
 * resource goes unchanged to the second transformer, and any other drawable yields null.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import options.TransformOptions;

import resource.Resource;

import pool.BitmapPool;

import bitmap.BitmapResources;

import app.gif.decode.GifDrawable;

public final class DrawableTranscoder implements ResourceTransformer {
    private final BitmapPool bitmapPool;
    private final ResourceTransformer firstTranscoder;
    private final ResourceTransformer secondTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, ResourceTransformer firstTranscoder, ResourceTransformer secondTranscoder) {
        this.bitmapPool = bitmapPool;
        this.firstTranscoder = firstTranscoder;
        this.secondTranscoder = secondTranscoder;
    }

    /**
     * Returns its argument as is, so the GIF branch passes on the original resource.
     */
    private static Resource identity(Resource resource) {
        return resource;
    }

    @Override
    public Resource transform(Resource resource, TransformOptions transformOptions) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            return this.firstTranscoder.transform(BitmapResources.create(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), transformOptions);
        }
        if (drawable instanceof GifDrawable) {
            return this.secondTranscoder.transform(identity(resource), transformOptions);
        }
        // Callers receive null for a drawable that is neither a BitmapDrawable nor a GifDrawable.
        return null;
    }
}
