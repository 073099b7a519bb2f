/*
 * Holds a status string that starts as "0" and an empty message.
 */
package app.model;

public class StatusPair {
    public String status = "0";
    public String message = "";

    public StatusPair() {}
}
