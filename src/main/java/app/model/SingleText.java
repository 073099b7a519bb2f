/*
 * Holds one public text string, which starts as an empty string.
 */
package app.model;

public class SingleText {
    public String text = "";

    public SingleText() {}
}
