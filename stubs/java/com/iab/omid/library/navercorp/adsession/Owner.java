/* Stand-in for the IAB Open Measurement SDK's Owner values. */
package com.iab.omid.library.navercorp.adsession;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
