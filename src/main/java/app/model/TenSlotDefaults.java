/*
 * Holds ten public string slots, A through J, each starting as "1"; they are mutable, so any
 * holder can change them.
 */
package app.model;

public class TenSlotDefaults {
    public String slotA = "1";
    public String slotB = "1";
    public String slotC = "1";
    public String slotD = "1";
    public String slotE = "1";
    public String slotF = "1";
    public String slotG = "1";
    public String slotH = "1";
    public String slotI = "1";
    public String slotJ = "1";

    public TenSlotDefaults() {}
}
