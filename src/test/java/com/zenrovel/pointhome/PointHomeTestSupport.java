package com.zenrovel.pointhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared set-up of the point home tests: the SDK's manifest keys, and waiting for its work. */
public final class PointHomeTestSupport {
    private PointHomeTestSupport() {
    }

    /** The keys the host manifest gives the SDK (see the pointhome manifest lines). */
    public static void putServiceKeys() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle meta = info.applicationInfo.metaData != null ? info.applicationInfo.metaData : new Bundle();
        meta.putString("com.zenrovel.pointhome.APP_ID", "ph-test-service");
        meta.putString("com.zenrovel.pointhome.APP_SECRET", "ph-test-secret");
        info.applicationInfo.metaData = meta;
    }

    /** Runs the main looper until the condition holds; the SDK's network work runs on IO threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the point home SDK");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
