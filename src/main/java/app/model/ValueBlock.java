/*
 * Holds five public strings that stay null until assigned.
 */
package app.model;

public class ValueBlock {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public ValueBlock() {
    }
}
