package convert;

import coil.request.l_2;

/**
 * Converts data to another type.
 */
public interface Converter {
    /**
     * Implementations cast data to the input type they expect.
     */
    public Object convert(Object data, l_2 options);
}
