/*
 * Wraps a byte array as a Glide Resource whose size is the array length; recycle does nothing, so
 * the array lives as long as references remain.
 */
package data.buffer;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource
  implements Resource<byte[]>
{
  private final byte[] bytes;

  public ByteArrayResource(byte[] bytes)
  {
    // A null array is rejected with an exception here.
    this.bytes = Preconditions.checkNotNull(bytes);
  }

  public Class<byte[]> getResourceClass()
  {
    return byte[].class;
  }

  public byte[] get()
  {
    return this.bytes;
  }

  public int getSize()
  {
    return this.bytes.length;
  }

  public void recycle()
  {
  }
}
