// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the options of a native ad request.
package com.zenvitec.buzzad.benefit.presentation.nativead;

public class NativeAdRequest {
    public static class Builder {
        public NativeAdRequest build() { return new NativeAdRequest(); }
    }
}
