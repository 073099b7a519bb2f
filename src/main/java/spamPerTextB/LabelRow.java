package spamPerTextB;

/**
 * The saved position of the SMS popup: label is its y offset, as a string ("0" by default).
 */
public class LabelRow {
    public String label = "0";
}
