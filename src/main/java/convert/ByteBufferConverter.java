/*
 * Turns byte-array data into a ByteBuffer that wraps the array without copying it; data of any
 * other type fails the cast.
 */
package convert;

import java.nio.ByteBuffer;

import coil.request.Options;

public final class ByteBufferConverter implements Converter {
    @Override
    public Object convert(Object data, Options options) {
        return toByteBuffer((byte[])data,options);
    }

    public ByteBuffer toByteBuffer(byte[] data, Options options) {
        return ByteBuffer.wrap(data);
    }
}
