/*
 * Holds four public strings that stay null until assigned, unlike QuadBlock.
 */
package app.model;

public class QuadRecord {
    public String first;
    public String second;
    public String third;
    public String fourth;

    public QuadRecord() {
    }
}
