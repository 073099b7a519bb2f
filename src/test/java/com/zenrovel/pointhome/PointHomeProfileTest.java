package com.zenrovel.pointhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrovel.pointhome.builder.IBuilderCallback;
import com.zenrovel.pointhome.builder.PointHomeService;
import com.zenrovel.pointhome.builder.PointHomeSlider;
import com.zenrovel.pointhome.builder.UserProfileCallback;
import com.zenrovel.pointhome.core.utils.error.PointHomeError;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The profile the after-call popups ask for once their slider is built (resource BUTTON). */
@RunWith(RobolectricTestRunner.class)
public class PointHomeProfileTest {
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Before
    public void setUp() throws InterruptedException {
        PointHomeTestSupport.putServiceKeys();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<Object> built = new AtomicReference<>();
        PointHomeService.pointHomeBuilder(activity, "ph-profile-user", PointHomeSlider.SlideHeight.DEFAULT, new IBuilderCallback() {
            @Override
            public void onBuildCompleted(PointHomeSlider slider) {
                built.set(slider);
            }

            @Override
            public void onBuildFailed(PointHomeError error) {
                built.set(error);
            }
        });
        PointHomeTestSupport.await(() -> built.get() != null);
        assertTrue(built.get() instanceof PointHomeSlider);
    }

    private final UserProfileCallback callback = new UserProfileCallback() {
        @Override
        public void success(JSONObject jsonObject) {
            answer.set(jsonObject);
        }

        @Override
        public void fail(PointHomeError pointHomeError) {
            answer.set(pointHomeError);
        }
    };

    @Test
    public void buttonProfileAnswersGettableCash() throws InterruptedException, JSONException {
        PointHomeService.getUserProfile(null, new PointHomeService.Resource[]{PointHomeService.Resource.BUTTON}, callback);
        PointHomeTestSupport.await(() -> answer.get() != null);
        JSONObject profile = (JSONObject) answer.get();
        assertEquals(0, profile.getJSONObject("button").getInt("gettableCash"));
        assertNull(profile.optJSONObject("profile"));
    }

    @Test
    public void expiredTokenIsSignedInAgain() throws InterruptedException, JSONException {
        // A token the server no longer knows: the profile request signs in again first.
        com.zenrovel.pointhome.repository.PrefRepository.Account account =
                new com.zenrovel.pointhome.repository.PrefRepository.Account("ph-test-service");
        account.setAccessToken("expired-token");
        PointHomeService.getUserProfile(null, new PointHomeService.Resource[]{PointHomeService.Resource.PROFILE}, callback);
        PointHomeTestSupport.await(() -> answer.get() != null);
        JSONObject profile = (JSONObject) answer.get();
        assertNotNull(profile.getJSONObject("profile").getString("userID"));
        assertTrue(!"expired-token".equals(account.getAccessToken()));
    }
}
