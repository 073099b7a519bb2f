/*
 * Holds four public strings, first through fourth, each starting empty.
 */
package app.model;

public class QuadBlock {
    public String first = "";
    public String second = "";
    public String third = "";
    public String fourth = "";

    public QuadBlock() {}
}
