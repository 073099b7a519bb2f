/*
 * Lets Glide reread the same ByteBuffer by resetting its position to zero on each rewindAndGet;
 * cleanup does nothing. The nested Factory wraps any given buffer in a new rewinder and reports
 * ByteBuffer as its data type.
 */
package data.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder
  implements DataRewinder
{
  private final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer)
  {
    this.buffer = buffer;
  }

  public ByteBuffer rewindAndGet()
  {
    ((Buffer) this.buffer).position(0);
    return this.buffer;
  }

  public void cleanup()
  {
  }

  public static class Factory
    implements DataRewinder.Factory<ByteBuffer>
  {
    public DataRewinder<ByteBuffer> newRewinder(ByteBuffer buffer)
    {
      return new ByteBufferRewinder(buffer);
    }

    @Override
    public DataRewinder<ByteBuffer> build(ByteBuffer buffer)
    {
      // Delegates to newRewinder, so both entry points return an equivalent rewinder.
      return newRewinder(buffer);
    }

    public Class<ByteBuffer> getDataClass()
    {
      return ByteBuffer.class;
    }
  }
}
