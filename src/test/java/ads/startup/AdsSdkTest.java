package ads.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.naver.ads.NasInitProvider;

import event.ErrorCategory;
import initializer.ReportOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import tasks.Deferred;

/**
 * The ad SDK's start: its init provider starts AdsSdk, which reads its flags (a user id kept in its
 * preferences), starts the error reporter's collectors and keeps the app's context.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsSdkTest {

    @Test
    public void theInitProviderStartsTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addProviderIfNotPresent(new ComponentName(app, NasInitProvider.class));

        Robolectric.setupContentProvider(NasInitProvider.class, "com.cyvelix.evine.who.nasinitprovider");

        assertNotNull(AdsSdk.INSTANCE.getApplicationContext());
        // The first read stores the id, so later reads (and later starts) give the same one. The SDK
        // keeps its first start for the process, so another test may have made the id.
        String userId = NasFlags.INSTANCE.getUserIdFlag().getValue();
        assertNotNull(userId);
        assertEquals(userId, NasFlags.INSTANCE.getUserIdFlag().getValue());
        assertNotNull(NeloErrorReporter.INSTANCE.getCrashCollector());
        assertSame(NeloErrorReporter.INSTANCE.getSender(), NeloErrorReporter.Breadcrumbs.INSTANCE.recorder());
    }

    @Test
    public void twoErrorReportsInOneSecondAreBothKeptForSending() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addProviderIfNotPresent(new ComponentName(app, NasInitProvider.class));
        Robolectric.setupContentProvider(NasInitProvider.class, "com.cyvelix.evine.who.nasinitprovider");
        ReportOptions options = new ReportOptions("who-token", "1.0", Collections.singleton("ads."));

        Deferred<NeloEvent> first = NeloEvent.Companion.reportError(options, ErrorCategory.INTERNAL_ERROR,
                new IllegalStateException("first"), Collections.emptyMap());
        Deferred<NeloEvent> second = NeloEvent.Companion.reportError(options, ErrorCategory.INTERNAL_ERROR,
                new IllegalStateException("second"), Collections.emptyMap());
        await(first);
        await(second);

        // each report has its own cache file, which still holds that report
        assertNotEquals(first.getResult().getFileName(), second.getResult().getFileName());
        assertEquals(first.getResult().getRequestBody(),
                FileCache.INSTANCE.getJsonFile(first.getResult().getFileName()).getString("REQUEST_BODY"));
        assertEquals(second.getResult().getRequestBody(),
                FileCache.INSTANCE.getJsonFile(second.getResult().getFileName()).getString("REQUEST_BODY"));
    }

    /** Lets the main looper run until the report is written (10 s at most). */
    private static void await(Deferred<?> deferred) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!deferred.isComplete()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(deferred.getException()), deferred.isSuccessful());
    }
}
