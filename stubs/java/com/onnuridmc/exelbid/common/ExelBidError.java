/* Stand-in for the onnuridmc ExelBid SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.onnuridmc.exelbid.common;

public class ExelBidError {
    private final int errorCode;
    private final String errorMessage;

    public ExelBidError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }
}
