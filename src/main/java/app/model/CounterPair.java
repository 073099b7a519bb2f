package app.model;

public class CounterPair {
    /**
     * One row of TB_ANDR_STATUS_DATA: the agreement flags ("0" until agreed), the phone number and
     * the device id.
     */
    public String agreeFlag = "0";
    public String agreeOfferFlag = "0";
    public String telNo = "";
    public String deviceNo = "";

    public CounterPair() {}
}
