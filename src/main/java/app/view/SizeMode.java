/*
 * Three sizing modes, EXACT, INEXACT and AUTOMATIC, with no extra state.
 */
package app.view;

public enum SizeMode {
    EXACT,
    INEXACT,
    AUTOMATIC
}
