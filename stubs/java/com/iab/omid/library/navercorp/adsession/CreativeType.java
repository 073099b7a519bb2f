/* Stand-in for the IAB Open Measurement SDK's CreativeType values. */
package com.iab.omid.library.navercorp.adsession;

public enum CreativeType {
    HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO, DEFINED_BY_JAVASCRIPT
}
