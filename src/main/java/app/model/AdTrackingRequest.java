package app.model;

/**
 * One ad event sent to the ad tracking servlet (AdTracking): the ad and what happened to it.
 */
public class AdTrackingRequest {
    public String adNo = "";
    public String trackingFlag = "";
}
