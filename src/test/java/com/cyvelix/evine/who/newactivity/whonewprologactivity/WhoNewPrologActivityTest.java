package com.cyvelix.evine.who.newactivity.whonewprologactivity;

import android.content.Intent;

import com.cyvelix.evine.who.activity.whoagreeactivity.WhoAgreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhoNewPrologActivityTest {
    @Test
    public void startButtonOpensTheTermsAgreement() {
        WhoNewPrologActivity prolog = Robolectric.buildActivity(WhoNewPrologActivity.class).setup().get();

        prolog.findViewById(ResourceIds.prologStartButton).performClick();

        Intent next = shadowOf(prolog).getNextStartedActivity();
        assertEquals(WhoAgreeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prolog.isFinishing());
    }
}
