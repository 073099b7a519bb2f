package com.cyvelix.evine.who.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cyvelix.evine.who.com.CommDbUtil;

import java.util.List;

/**
 * The subscription check that ThreadPayCheck starts: asks Google Play for the app's subscriptions
 * and records in the payment flag whether one is bought. When Play cannot be reached the flag is
 * left as it was.
 */
public class BillingModulePayChk implements PurchasesUpdatedListener {

	private static BillingModulePayChk instance;

	private Context context;

	public static synchronized BillingModulePayChk getInstance() {
		if (instance == null) {
			instance = new BillingModulePayChk();
		}
		return instance;
	}

	public BillingModulePayChk whereToUse(Context context) {
		this.context = context.getApplicationContext();
		return this;
	}

	public void start() {
		final BillingClient client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
		client.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult result) {
				if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					return;
				}
				QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
						.setProductType(BillingClient.ProductType.SUBS)
						.build();
				client.queryPurchasesAsync(params, (queryResult, purchases) -> {
					if (queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						record(purchases);
					}
					client.endConnection();
				});
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	private void record(List<Purchase> purchases) {
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
				CommDbUtil.updatePaymentPaySuc(context);
				return;
			}
		}
		CommDbUtil.updatePaymentFaile(context);
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
	}
}
