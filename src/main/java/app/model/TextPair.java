/*
 * Holds two strings; the no-argument constructor sets both empty, and the other keeps the given
 * values.
 */
package app.model;

public class TextPair {
    public String first;
    public String second;

    public TextPair() {
        this.first = "";
        this.second = "";
    }

    /**
     * Stores the arguments as given, so passing null leaves a null field.
     */
    public TextPair(String a, String b) {
        this.first = a;
        this.second = b;
    }
}
