/*
 * Holds two public strings, first and second, each starting empty.
 */
package app.model;

public class PairBlock {
    public String first = "";
    public String second = "";

    public PairBlock() {}
}
