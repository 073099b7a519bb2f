package app.model;

/**
 * One row of TB_ANDR_TIMESET: the do-not-disturb period and whether it is on.
 */
public class StateRow {
    public String status = "0";
    public String startHour = "";
    public String startMinute = "";
    public String endHour = "";
    public String endMinute = "";
}
