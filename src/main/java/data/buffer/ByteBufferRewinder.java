package data.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder
  implements DataRewinder
{
  private final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer paramByteBuffer)
  {
    this.buffer = paramByteBuffer;
  }

  /**
   * Resets position to 0 so each reader starts at the first byte. The limit is untouched, and the
   * same buffer instance is returned.
   */
  public ByteBuffer rewindAndGet()
  {
    ((Buffer) this.buffer).position(0);
    return this.buffer;
  }

  /**
   * Nothing to release.
   */
  public void cleanup()
  {
  }

  public static class Factory
    implements DataRewinder.Factory<ByteBuffer>
  {
    public DataRewinder<ByteBuffer> newRewinder(ByteBuffer paramByteBuffer)
    {
      return new ByteBufferRewinder(paramByteBuffer);
    }

    @Override
    public DataRewinder<ByteBuffer> build(ByteBuffer paramByteBuffer)
    {
      return newRewinder(paramByteBuffer);
    }

    public Class<ByteBuffer> getDataClass()
    {
      return ByteBuffer.class;
    }
  }
}
