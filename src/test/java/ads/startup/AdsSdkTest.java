package ads.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.naver.ads.NasInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
