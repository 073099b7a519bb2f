/*
 * Holds a label and a text, both empty strings until assigned.
 */
package app.model;

public class ActionPair {
    public String label = "";
    public String text = "";

    public ActionPair() {}
}
