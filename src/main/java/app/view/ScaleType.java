/*
 * Two scaling choices, FILL and FIT, with no fields or methods.
 */
package app.view;

public enum ScaleType {
    FILL,
    FIT
}
