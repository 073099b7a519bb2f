/*
 * Turns a GifDrawable resource into a ByteArrayResource holding the drawable's buffer, copied out
 * with ByteBufferUtil.toBytes. Content of any other type fails the cast.
 */
package app.drawable;

import options.TransformOptions;

import resource.Resource;

import java.nio.ByteBuffer;

import data.buffer.ByteArrayResource;

import app.gif.decode.GifDrawable;

import util.ByteBufferUtil;

public class GifDrawableTransformer implements ResourceTransformer {
    @Override
    public Resource transform(Resource resource, TransformOptions transformOptions) {
        ByteBuffer buffer = ((GifDrawable) resource.get()).getBuffer();
        return new ByteArrayResource(ByteBufferUtil.toBytes(buffer));
    }
}
