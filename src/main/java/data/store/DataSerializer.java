/*
 * Converts stored objects to and from streams: readFrom may throw WrappedError, writeTo may throw
 * IOException, and getDefaultValue returns a default.
 */
package data.store;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.coroutines.Continuation;

public interface DataSerializer {
    Object getDefaultValue();
    Object readFrom(InputStream input, Continuation continuation) throws WrappedError;
    Object writeTo(Object obj, OutputStream output, Continuation continuation) throws IOException;
}
