package com.naver.gfpsdk.internal.mediation.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.ViewGroup;

import ads.core.AdChoicesLayout;
import ads.core.AdMuteOption;
import ads.core.MuteFeedback;
import ads.core.Theme;
import com.naver.gfpsdk.internal.mediation.nda.admute.AdMuteButtonsLayout;
import com.naver.gfpsdk.mediation.nda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad mute flow of the GFP native ads: the ad choices icon opens the confirm panel, "hide" opens
 * the reasons, and a reason blocks the ad and reaches the listener with its mute URL.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMuteViewTest {

    @Test
    public void choosingAReasonBlocksTheAdAndReportsItsMuteUrl() {
        Context context = RuntimeEnvironment.getApplication();
        AdMuteView view = new AdMuteView(context);
        List<MuteFeedback> muted = new ArrayList<>();
        view.setListener(new AdChoicesLayout.Listener() {
            @Override
            public void onAdMuted(MuteFeedback blockMsg) {
                muted.add(blockMsg);
            }

            @Override
            public void onPrivacyClicked(String privacyUrl) {
            }
        });
        MuteFeedback feedback = new MuteFeedback("https://mute.test/m?r=${ADMUTE_REASON}", "R1", "Not interested", 1);
        view.setAdChoicesView(new AdMuteView.AdMuteOptions.NativeSimpleAd(
                new AdMuteOption.AdMute(Collections.singletonList(feedback)), Theme.LIGHT, 1, false));
        assertEquals(AdMuteStatus.IDLE, view.getStatus());

        ViewGroup adChoicesView = (ViewGroup) view.getAdChoicesContainer().getChildAt(0);
        adChoicesView.performClick();
        assertEquals(AdMuteStatus.CONFIRM, view.getStatus());

        view.findViewById(R.id.gfp__ad__ad_mute_confirm_positive_btn).performClick();
        assertEquals(AdMuteStatus.FEEDBACK, view.getStatus());

        AdMuteButtonsLayout reasons = view.findViewById(R.id.gfp__ad__ad_mute_feedback_buttons_view);
        assertNotNull(reasons.getChildAt(0));
        reasons.getChildAt(0).performClick();
        assertEquals(AdMuteStatus.BLOCKED, view.getStatus());
        assertEquals(1, muted.size());
        assertEquals("https://mute.test/m?r=R1", muted.get(0).getUrl());
    }
}
