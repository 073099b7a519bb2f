// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): why a video ad stopped.
package com.zenvitec.buzzad.benefit.presentation.video;

public enum VideoErrorStatus { UNKNOWN }
