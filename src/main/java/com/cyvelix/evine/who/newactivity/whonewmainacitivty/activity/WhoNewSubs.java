/*
 * Shows a subscription offer screen and runs a Google Play Billing subscription for one fixed
 * product id. onCreate sets up resources, the handler and the database, then the views, and then
 * the billing client. Once the billing connection reports OK, the code queries existing
 * subscription purchases and the product's details, and writes the localized price into the title
 * and description. Purchase lists from that query, or from a finished purchase flow, go through
 * handlePurchases, which records a subscribed or unsubscribed code in AppDataStore2 on the
 * handler's thread and shows a promotional dialog when subscribed. activeDialog tracks the one
 * dialog on screen.
 */
package com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity;

import dialog.NoticeDialog;
import dialog.PromoDialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import app.core.AdConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.PermissionCodes;
import app.core.WindowInsetsHelper;

import app.db.WhoDatabaseHelper;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * 구독 안내 화면 Activity
 * - 구독 상품 정보 표시 + Google Play Billing 구독 처리
 */
public class WhoNewSubs extends Activity implements PurchasesUpdatedListener {
    
    /**
     * Created in initState on the thread running onCreate; the price text and the purchase-state
     * updates are posted through it.
     */
    private Handler uiHandler = null;
    
    private Resources resources = null;
    private Context appContext;
    
    private WhoDatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    
    private TextView titleView, descView;
    private Button subscribeButton;
    private LinearLayout backLayout;
    private ScrollView scrollView;
    
    /**
     * The only product requested in querySkuDetails and the only product handlePurchases accepts
     * as a subscription.
     */
    private String productId = "com.cyvelix.evine.who.inappitem.subscribe02";
    /**
     * Every path that opens a new dialog dismisses the one held here first, so dialogs never
     * stack; onDestroy dismisses whatever is still showing.
     */
    private Dialog activeDialog;
    
    private boolean subscribed = false;
    private BillingClient billingClient;
    /**
     * Stays null until querySkuDetails gets an OK, non-empty response, so a purchase cannot start
     * before the price is known.
     */
    private SkuDetails skuDetails;
    
    private FirebaseAnalytics firebaseAnalytics;
    
    /** UI 컴포넌트 초기화 및 클릭 리스너 설정 */
    private void initViews() {
        try {	
            WhoNewSubs self = this;
            backLayout = (LinearLayout) findViewById(ResourceIds.subsBackLayout);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();	
                }
            });
            
            titleView = (TextView) findViewById(ResourceIds.subsTitleText);
            descView = (TextView) findViewById(ResourceIds.subsDescText);
            
            subscribeButton = (Button) findViewById(ResourceIds.subsSubscribeButton);
            // Checks run in a fixed order: the subscribed flag opens the promo dialog, and a
            // stored paid state makes the tap do nothing. Otherwise, with billing disabled, a
            // notice dialog replaces any open dialog; with billing enabled, the tap is logged and
            // the purchase flow is launched.
            subscribeButton.setOnClickListener(v -> {
                if (subscribed) {
                    showPromoDialog();
                    return;
                }
                if (!AppDataStore2.isPaid(appContext)) {
                    if(!AdConfig.billingEnabled){
                        if (self.activeDialog != null && self.activeDialog.isShowing()) {
                            self.activeDialog.dismiss();
                        }
                        activeDialog = new dialog.NoticeDialog(self.appContext).build();
                        return;
                    }else {
                        try{
                            // The logging failure is ignored so that analytics problems cannot
                            // block the purchase flow below.
                            AnalyticsLogger.logEvent(self.appContext, "NEWSUBS_CLICK_SUBSBTN");
                        }catch(Exception e){}
                        // A tap before the details query returns is silently ignored rather than
                        // opening an empty purchase flow.
                        if (skuDetails != null) {
                            com.android.billingclient.api.BillingFlowParams billingFlowParams =
                                    com.android.billingclient.api.BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();
                            // The result of the flow does not come back here; it arrives in
                            // onPurchasesUpdated.
                            billingClient.launchBillingFlow(self, billingFlowParams);
                        }
                    }
                }
            });
            
            scrollView = (ScrollView) findViewById(ResourceIds.subsScrollView);
            // Posted so the animation runs after layout, when the scroll view has content. The
            // value goes 0 to 200 and back to 0 pixels over 800 ms, a short bounce that shows the
            // text can be scrolled.
            scrollView.post(() -> {
                ValueAnimator animator = ValueAnimator.ofInt(0, 200, 0);
                animator.setDuration(800);
                animator.addUpdateListener(animation -> {
                    int scrollY = (int) animation.getAnimatedValue();
                    scrollView.scrollTo(0, scrollY);
                });
                animator.start();
            });
            
        } catch (Exception e) {
            e.getMessage();
        }
    }
    
    /** 프로모션 Dialog 표시 */
    private void showPromoDialog() {
        try {
            // Dismissing first keeps a single promo or notice dialog on screen when this is called
            // repeatedly, for example by a tap and a purchase result.
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
             PromoDialog infoDialog = new PromoDialog(appContext, WhoNewSubs.this);
             activeDialog = infoDialog.build();
        } catch (Exception e) {}
    }
    
    /** 구매 목록 처리 - 구독 상태 확인 */
    private void handlePurchases(List<Purchase> purchases) {
        try {
            boolean found = false;
            // Only a purchase in PURCHASED state whose product list contains productId counts. A
            // pending purchase, another product, or an empty list leaves found false, which stores
            // the unsubscribed code.
            for (Purchase purchase : purchases) {
                List<String> skus = purchase.getProducts();
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && skus.contains(productId)) {
                    found = true;
                    break;
                }
            }
            applyPurchaseState(found);           
        } catch (Exception e) {}
    }
    
    /** 기본 상태 초기화 - Resources, Handler, DB */
    private void initState() {
        try {
            resources = this.getResources();
            this.appContext = this;
            // Bound to the thread calling initState, which is onCreate's thread, so runnables
            // posted from billing callbacks run there.
            uiHandler = new Handler();
            dbHelper = new WhoDatabaseHelper(appContext, 1);
            database = dbHelper.getDatabase();
        } catch (Exception e) {}
    }
    
    /** Google Play Billing 클라이언트 초기화 및 연결 */
    private void initBilling() {
        try {
            // If building fails, billingClient stays null, and the startConnection call below
            // throws into its own catch, so billing never starts and the button cannot purchase.
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        } catch (Exception e) {}
        
        try {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {}
                
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Both queries start only after a successful setup. A failed setup or a
                    // disconnect triggers no retry, so skuDetails stays null and the title keeps
                    // its layout text.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryPurchases();
                        querySkuDetails();
                    }
                }
            });
        } catch (Exception e) {}
    }
    
    /** 구매 목록 조회 - 구독 구매 확인 */
    private void queryPurchases() {
        try {
            // SUBS limits the result to subscriptions; a non-OK result or a null list leaves the
            // stored code unchanged.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, list) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    handlePurchases(list);
                }
            });
        } catch (Exception e) {}
    }
    
    /** 결제 상품 정보 조회 - 가격 정보 수신 */
    private void querySkuDetails() {
        try {
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        // Only the first entry is used, since the request named only productId.
                        skuDetails = skuDetailsList.get(0);
                        showPriceText(skuDetails.getPrice());
                    }
                }
            });
        } catch (Exception e) {}
    }
    
     /**
      * 가격 정보 표시
      * @param price 현지화된 가격 문자열
      */
    private void showPriceText(String price) {
        try {
            // Posted so the text views are changed on the handler's thread rather than inside the
            // billing callback.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The localized price string is inserted as-is into both texts, with no
                        // further formatting, so any currency symbol comes from Play.
                        String titleText = "3. 뭐야이번호 구독서비스는 월간 구독료는 " + price + " 입니다.";
                        String descText = "매월 " + price + "(부가세 포함) 반복결제, 언제든지 취소가능";
                        titleView.setText(titleText);
                        descView.setText(descText);
                    } catch (Exception e) {}
                }
            });
        } catch (Exception e) {}
    }
    
    
    /**
     * 구독 상태에 따른 UI 업데이트
     * @param hasSubscription 구독 상태
     */
    private void applyPurchaseState(boolean hasSubscription) {
        try {
            // Both branches overwrite the last stored code, so the most recent purchase check
            // always wins. Only the subscribed case also opens the promo dialog.
            if (hasSubscription) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppDataStore2.setLastToken(appContext, PermissionCodes.subscribedCode);
                            showPromoDialog();
                        } catch (Exception e) {}
                    }
                });
            } else {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppDataStore2.setLastToken(appContext, PermissionCodes.unsubscribedCode);
                        } catch (Exception e) {}
                    }
                });
            }
        } catch (Exception e) {}
    }   
    
    /** 구독 결과 반환 및 화면 종료 */
    public void returnSubsResult() {
        // A caller that started this screen for a result receives RESULT_OK with extra "RET_SUBS"
        // set to "SUBS" before the screen finishes.
        try {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("RET_SUBS", "SUBS");
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } catch (Exception e) {}
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.whoNewSubs);
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {}
        // Edge-to-edge layout is enabled only on API 35 and above, and insets are then applied to
        // the root, top and bottom layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsHelper.applyWindowInsets(
                findViewById(ResourceIds.subsRootLayout),
                findViewById(ResourceIds.subsTopLayout),
                findViewById(ResourceIds.subsBottomLayout)
            );
        }
        // Order matters: initState sets appContext and uiHandler, which the click handlers and
        // billing callbacks use. initBilling runs last, so its callbacks find the views already
        // bound.
        initState();
        initViews();
        initBilling();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing service connection so that no callbacks reach this activity after
        // it is destroyed.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
            activeDialog = null;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();		
    }
    
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            // A purchase list with an OK code is evaluated and logged as success; any other code,
            // including a user cancel, logs the failure event instead.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                handlePurchases(purchases);
               
                AnalyticsLogger.logEvent(appContext, "AI_SUBSCRIBE_SUCCESS");
            } else {
                AnalyticsLogger.logEvent(appContext, "AI_SUBSCRIBE_FAILE");
            }
        } catch (Exception e) {}
    }
    
    @Override
    protected void onResume() {
        super.onResume();
       
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
}
