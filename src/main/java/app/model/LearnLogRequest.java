package app.model;

/**
 * One call outcome sent to the learning log (reg_learn_log): when, the caller, the sender's user key,
 * how the call was received and the country.
 */
public class LearnLogRequest {
    public String regDate = "";
    public String callerTel = "";
    public String userRegNo = "";
    public String receiveFlag = "";
    public String countryCode = "";
}
