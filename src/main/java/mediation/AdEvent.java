/*
 * Ad lifecycle events whose toString gives the short lowercase code sent as the type parameter of
 * event URLs.
 */
package mediation;

public enum AdEvent {
    REQ("req"),
    RES("res"),
    NOAD("noad"),
    IMP("imp"),
    CLICK("click"),
    FAIL("fail"),
    NOT("not");

    private String code;

    AdEvent(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return this.code;
    }
}
