package com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.cyvelix.evine.who.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.core.AppDataStore2;

/**
 * The subscription offer. Under the test host Play Billing has no store to talk to, so the app
 * stays unpaid and the subscribe button starts no purchase; a purchase only arrives when a test
 * hands one to the screen's purchase listener.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoNewSubsTest {

    @Test
    public void withoutThePlayStoreTheOfferStaysUnpaid() {
        WhoNewSubs subs = Robolectric.buildActivity(WhoNewSubs.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        subs.findViewById(R.id.subsSubscribeButton).performClick();

        assertNull(shadowOf(subs).getNextStartedActivity());
        assertFalse(AppDataStore2.isPaid(subs));
        assertFalse(subs.isFinishing());
    }

    @Test
    public void aPurchaseFromTheTestIsConfirmedAndReturned() throws Exception {
        WhoNewSubs subs = Robolectric.buildActivity(WhoNewSubs.class).setup().get();
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.test\",\"packageName\":\"com.cyvelix.evine.who\","
                + "\"productId\":\"com.cyvelix.evine.who.inappitem.subscribe02\",\"purchaseTime\":1,"
                + "\"purchaseState\":0,\"purchaseToken\":\"token-settings-1\",\"acknowledged\":false}", "sig");

        subs.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog promo = ShadowDialog.getLatestDialog();
        start.UserTouch.tap(promo.findViewById(R.id.confirmButton));

        assertEquals(Activity.RESULT_OK, shadowOf(subs).getResultCode());
        assertEquals("SUBS", shadowOf(subs).getResultIntent().getStringExtra("RET_SUBS"));
    }
}
