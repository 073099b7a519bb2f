/* Stand-in for the IAB Open Measurement SDK's ImpressionType values. */
package com.iab.omid.library.navercorp.adsession;

public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER
}
