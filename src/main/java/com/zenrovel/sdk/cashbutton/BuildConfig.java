package com.zenrovel.sdk.cashbutton;

/** The reward SDK's build constants (what its library build would generate): a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
