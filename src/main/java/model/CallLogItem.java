package model;

/**
 * One info-change request row (ui.list.ItemAdapter): the new info (name), the reason (spamCode),
 * who asked (maskedNumber), when (timeText), its state (spamType), whether it has an answer
 * (expandable) and the answer (durationText); selected and expanded are "1" while the reason or
 * the answer is open.
 */
public class CallLogItem {
    public String index;
    public String name;
    public String spamCode;
    public String maskedNumber;
    public String timeText;
    public String durationText;
    public String expandable;
    public String expanded;
    public String spamType;
    public String selected = "0";
}
