package com.zenrovel.sdk.cashbutton.core.advertise.queue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The full-screen ad queue of the reward boxes: each placement is tried in turn until one fills. */
@RunWith(RobolectricTestRunner.class)
public class ADQueueTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final IADQueueCallback callback = new IADQueueCallback() {
        @Override
        public void onLoaded(ADLoaderBase loader) {
            events.add("loaded:" + loader.getLoaderType());
        }

        @Override
        public void onOpened() {
            events.add("opened");
        }

        @Override
        public void onComplete(boolean success) {
            events.add("complete");
        }

        @Override
        public void onFailed(int errorCode) {
            events.add("failed");
        }
    };

    @Before
    public void setUp() {
        PrefRepository.Companion.makeInstance(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void everyPlacementWithoutAnAdEndsInOneFailure() {
        PrefRepository.Account.INSTANCE.setAgeVerified(true);
        ADQueueFactory.INSTANCE.createADQueue(activity, ADQueueFactory.ADQueueType.CASH_BOX_OPEN, callback).requestAD();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void anUnverifiedUserGetsNoAdRequestAtAll() {
        PrefRepository.Account.INSTANCE.setAgeVerified(false);
        ADQueue queue = ADQueueFactory.INSTANCE.createADQueue(activity, ADQueueFactory.ADQueueType.TICKET_OPEN, callback);
        queue.requestAD();
        assertEquals(List.of("failed"), events);
    }
}
