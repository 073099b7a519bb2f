// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): how a reward request ended.
package com.zenvitec.buzzad.benefit.presentation.reward;

public enum RewardResult { SUCCESS, ALREADY_PARTICIPATED, FAILURE }
