package convert;

import okhttp3.HttpUrl;

import coil.request.Options;

public final class StringConverter implements Converter {
    @Override
    public Object convert(Object data, Options options) {
        // data must be an HttpUrl, or the cast throws.
        return toText((HttpUrl)data, options);
    }

    public String toText(HttpUrl data, Options options) {
        // The text is the object's toString(). options is unused.
        return data.toString();
    }
}
