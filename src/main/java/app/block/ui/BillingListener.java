/*
 * Handles the Play Billing connection result for a SubscriptionFragment. When setup succeeds, it
 * asks the fragment to check owned subscriptions. It then shows the subscribed or offer view,
 * stores the matching PermissionCodes value through AppDataStore2, and asks the host
 * WhoNewMainActivity to refresh its call list or its SMS list.
 */
package app.block.ui;

import com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.core.AppDataStore2;
import app.core.PermissionCodes;

class BillingListener implements BillingClientStateListener {
    final SubscriptionFragment fragment;

    BillingListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any non-OK setup code leaves the views as they are and stores nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            fragment.checkSubscription(hasSub -> {
                if (hasSub) {
                    fragment.showSubscribedView();
                    AppDataStore2.setLastToken(fragment.ctx, PermissionCodes.subscribed);
                    ((WhoNewMainActivity) fragment.getActivity()).refreshCallList();
                } else {
                    fragment.showOfferView();
                    AppDataStore2.setLastToken(fragment.ctx, PermissionCodes.unsubscribed);
                    ((WhoNewMainActivity) fragment.getActivity()).refreshSmsList();
                }
            });
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
