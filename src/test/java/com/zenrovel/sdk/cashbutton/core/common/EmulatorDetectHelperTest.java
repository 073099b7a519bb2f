package com.zenrovel.sdk.cashbutton.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin;
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure;
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The emulator check: the SDK fetches its settings, checks this device and reports the result once per version. */
@RunWith(RobolectricTestRunner.class)
public class EmulatorDetectHelperTest {
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the cash button server");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Application loginAsGuest() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PrefRepository.Companion.makeInstance(app);
        PrefRepository.App.INSTANCE.updateAppData("cb-test-app", "cb-test-secret");
        PrefRepository.Account.INSTANCE.clear();
        AtomicReference<Object> login = new AtomicReference<>();
        ApiAccount.INSTANCE.putLoginByGuest(new IEnvelopeCallback<ResUserLogin>() {
            @Override
            public void onSuccess(ResUserLogin success) {
                login.set(success);
            }

            @Override
            public void onFailure(EnvelopeFailure failure) {
                login.set(failure);
            }
        });
        idleUntil(() -> login.get() != null);
        PrefRepository.Account.INSTANCE.setAccessToken(((ResUserLogin) login.get()).getAccessToken());
        return app;
    }

    @Test
    public void theDeviceIsCheckedAndReportedOncePerSettingsVersion() throws InterruptedException {
        Application app = loginAsGuest();

        new EmulatorDetectHelper().startEmulatorDetect(app, "v7");
        idleUntil(() -> PrefRepository.EmulatorDetect.INSTANCE.isDetectCompleted());

        assertEquals("v7", PrefRepository.EmulatorDetect.INSTANCE.getDeviceAppSettingResponseVersion());
        String info = PrefRepository.EmulatorDetect.INSTANCE.getDetectDeviceInfo();
        assertTrue(info, info.contains("detectQemuDrivers"));
        // the same version again: nothing is fetched or sent, the stored result stands
        PrefRepository.EmulatorDetect.INSTANCE.setDetectDeviceInfo("");
        new EmulatorDetectHelper().startEmulatorDetect(app, "v7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PrefRepository.EmulatorDetect.INSTANCE.getDetectDeviceInfo());
    }

    @Test
    public void aNewSettingsVersionChecksTheDeviceAgain() throws InterruptedException {
        Application app = loginAsGuest();
        // the result of version v5, reported and stored on an earlier start
        PrefRepository.EmulatorDetect.INSTANCE.setDeviceAppSettingResponseVersion("v5");
        PrefRepository.EmulatorDetect.INSTANCE.setDetectDeviceInfo(
                "{\"detectFiles\":{\"stale-v5-result\":true},\"detectQemuDrivers\":{},\"detectPackageNames\":{},\"detectSystemProperties\":{}}");
        PrefRepository.EmulatorDetect.INSTANCE.setDetectCompleted(true);

        new EmulatorDetectHelper().startEmulatorDetect(app, "v6");
        idleUntil(() -> PrefRepository.EmulatorDetect.INSTANCE.isDetectCompleted());

        assertEquals("v6", PrefRepository.EmulatorDetect.INSTANCE.getDeviceAppSettingResponseVersion());
        String info = PrefRepository.EmulatorDetect.INSTANCE.getDetectDeviceInfo();
        assertTrue(info, info.contains("detectQemuDrivers") && !info.contains("stale-v5-result"));
    }
}
