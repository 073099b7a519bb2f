package model;

/**
 * One info-change request row (ui.list.ItemAdapter): the new info (name), the reason (reason),
 * who asked (maskedNumber), when (timeText), its state (viewFlag), whether it has an answer
 * (commentFlag) and the answer (comment); selected and expanded are "1" while the reason or
 * the answer is open.
 */
public class CallLogItem {
    public String index;
    public String name;
    public String reason;
    public String maskedNumber;
    public String timeText;
    public String comment;
    public String commentFlag;
    public String expanded;
    public String viewFlag;
    public String selected = "0";
}
