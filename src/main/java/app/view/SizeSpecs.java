/*
 * Static factory that wraps an int size in a new Dimension.SizeSpec.
 */
package app.view;

public abstract class SizeSpecs {
    public static final Dimension.SizeSpec create(int size) {
        return new Dimension.SizeSpec(size);
    }
}
