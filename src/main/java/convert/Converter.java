package convert;

import coil.request.Options;

/**
 * Converts data to another type.
 */
public interface Converter {
    /**
     * Implementations cast data to the input type they expect.
     */
    public Object convert(Object data, Options options);
}
