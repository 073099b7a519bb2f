package mediation;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.model.AdFormat;

/** The AdFit banner waterfall's event log: what MediationManager2 logs on the current network. */
@RunWith(RobolectricTestRunner.class)
public class MediationManager2Test {

    @Test
    public void noAdLogsNoImpression() throws Exception {
        MediationManager2 manager = new MediationManager2(RuntimeEnvironment.getApplication(), AdFormat.BANNER);
        List<AdEvent> logged = new ArrayList<>();
        MediationEntry entry = new MediationEntry(new JSONObject("{\"id\":\"adfit\",\"unit_id\":\"u1\",\"is_logging\":true}"));
        manager.current = new MediationBase(RuntimeEnvironment.getApplication(), entry, manager) {
            @Override
            public void load() {
            }

            @Override
            public void logEvent(AdEvent type) {
                logged.add(type);
            }
        };

        // The network answers no fill: the waterfall moves on, and no impression is logged for it.
        manager.onNoAd();

        assertEquals(Collections.emptyList(), logged);
    }
}
