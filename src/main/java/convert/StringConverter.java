package convert;

import app.bundle.BundleFactory;

import coil.request.l_2;

public final class StringConverter implements Converter {
    @Override
    public Object convert(Object data, l_2 options) {
        // data must be a BundleFactory, or the cast throws.
        return toText((BundleFactory)data, options);
    }

    public String toText(BundleFactory data, l_2 options) {
        // The text is the object's toString(). options is unused.
        return data.toString();
    }
}
