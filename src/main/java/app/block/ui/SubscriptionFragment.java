/*
 * Shows a subscription screen with three panels: offer, trial (expiredLayout) and subscribed,
 * switched by showOfferView, showExpiredView and showSubscribedView. onCreate loads or seeds the
 * settings row; onCreateView binds views, wires the help, subscribe and trial buttons, and starts
 * billing. BillingListener then calls checkSubscription to pick the first panel. One dialog at a
 * time lives in mDialog, is replaced by each show method and is dismissed on stop. Subscribing
 * either opens a NoticeDialog or launches WhoNewSubs, whose result goes to the launcher registered
 * in onViewCreated.
 */
package app.block.ui;

import dialog.NoticeDialog;
import dialog.NoticePopup;
import dialog.ServiceInfoDialog;
import dialog.SimplePopup;
import dialog.TrialPopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity.WhoNewSubs;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;

import app.core.AdConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;

import app.dao.SettingTable;
import app.db.WhoDatabaseHelper;
import app.model.SettingRow;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;

import app.util2.AppUtils;
import app.util2.DebugLog;

public class SubscriptionFragment  extends Fragment {
    /**
     * Captured in onCreate and used by every dialog, AppDataStore2 call and analytics event here,
     * and read directly by BillingListener.
     */
    Context ctx;
    private Resources resources = null;
    private Handler handler = null;
    /**
     * Created in startBillingConnection from onCreateView and ended in onDestroy;
     * checkSubscription dereferences it, so it cannot run before the view has been created.
     */
    private BillingClient billingClient;
    /**
     * checkSubscription counts a purchase only when its product list contains exactly this id.
     */
    private String productId = "com.example.inappitem.subscribe02";
    /**
     * Seeded from AppDataStore2.isPaid in onCreate and overwritten by each checkSubscription
     * result.
     */
    private boolean hasSubscription = false;
    private String regionCode = "KR";
    private boolean flg_trial = false;

    /**
     * The single dialog this fragment keeps; each show method dismisses a showing one before
     * replacing it, and onStop dismisses it through dismissDialog.
     */
    private Dialog mDialog;
    /**
     * Database handles opened in onCreate; settingRow ends up holding the first settings row, or a
     * freshly inserted default one.
     */
    private SQLiteDatabase mDb = null;
    private WhoDatabaseHelper mDbManager = null;
    private SettingTable settingDao = null;
    private SettingRow settingRow = null;

    /**
     * Registered in onViewCreated and used by startSubscribe to open WhoNewSubs for a result.
     */
    private ActivityResultLauncher<Intent> activityLauncher;

    private FrameLayout offerLayout;
    private LinearLayout buttonPanel;

    private LinearLayout expiredLayout;
    private LinearLayout subscribedLayout;

    private LinearLayout footerLayout;
    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusValue;
    private LinearLayout discountPanel;
    private TextView discountState;
    private TextView discountProgress;
    private LinearLayout helpItem1;
    private LinearLayout helpItem2;
    private LinearLayout helpItem3;
    private LinearLayout helpItem4;
    private LinearLayout helpItem5;
    private LinearLayout helpItem6;
    private LinearLayout helpItem7;
    private LinearLayout helpItem8;
    private LinearLayout helpItem9;
    private LinearLayout helpItem10;
    private LinearLayout helpItem11;
    private ImageView stepIcon1;
    private ImageView stepIcon2;
    private ImageView stepIcon3;
    private ImageView stepIcon4;
    private TextView stepStatus1;
    private TextView stepStatus2;
    private TextView stepStatus3;
    private TextView stepStatus4;
    private Button subscribeButton;
    private Button trialButton;

    /**
     * Replaces any showing dialog with a NoticePopup bound to this fragment; reached from the
     * trial button while in the offer state.
     */
    private void showTrialDialog() {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            mDialog = new NoticePopup(ctx, SubscriptionFragment.this).show();
        } catch (Exception e) {

        }
    }

    /**
     * Opens ServiceInfoDialog at the given page; the help items pass their own numbers, 1 to 11.
     */
    private void showHelpDialog(int page) {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            mDialog = new ServiceInfoDialog(ctx, SubscriptionFragment.this, page).build();
        } catch (Exception e) {

        }
    }

    /**
     * Purchase state is learned only through checkSubscription queries. The BillingListener passed
     * to startConnection runs the first query once setup reports OK.
     */
    private void startBillingConnection() {
        billingClient = BillingClient.newBuilder(requireContext())
                .setListener((billingResult, purchases) -> {
                    // 구매 업데이트는 여기서 처리하지 않음
                })
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingListener(this));
    }

    /**
     * Shows expiredLayout and the footer, hides the offer, subscribed and button panels, and marks
     * the first three of four steps as applied.
     */
    private void showExpiredView() {
        // If the views are not yet bound, the first setVisibility throws and the catch leaves the
        // screen unchanged.
        try {
            DebugLog.logWithLevel("WHO_LOG", "showSubsExpView", 3);
            offerLayout.setVisibility(View.GONE);
            expiredLayout.setVisibility(View.VISIBLE);
            subscribedLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
            buttonPanel.setVisibility(View.GONE);

            // The trial button switches to its active look, and the handler below replaces the
            // plain trial handler set in onCreateView or showOfferView.
            trialButton.setBackgroundResource(DrawableIds.btn_trial_active);
            trialButton.setTextColor(resources.getColor(StringIds.text_trial_active, null));
            trialButton.setText("무료체험 중");
            trialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expiry is checked on each click. When it reports expired, the tables are
                    // cleared and the screen falls back to the offer view, which runs its own
                    // expiry check again. Otherwise the TrialPopup info dialog opens.
                    boolean flg = AppDataStore2.isLegacyExpired(ctx);
                    if (flg) {
                        AppUtils.showLongToast(ctx, resources.getString(ResourceIds2.toast_trial_expired));
                        AppDataStore2.resetTables(ctx);
                        showOfferView();
                    } else {
                        showInfoDialog();
                        try {
                            AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSEXP_HELP");
                        } catch (Exception ex) {

                        }
                    }
                }
            });

            // The discount panel and status header take their applied look, with progress shown as
            // three of four.
            discountPanel.setBackgroundResource(DrawableIds.bg_discount_applied);
            discountState.setTextColor(resources.getColor(StringIds.text_applied_state, null));
            discountState.setText("적용됨");
            discountProgress.setText("3/4 적용완료");
            statusIcon.setImageResource(DrawableIds.ic_status_on);
            statusTitle.setTextColor(resources.getColor(StringIds.text_status_title, null));
            statusTitle.setText("구독 혜택(일부)");
            statusValue.setTextColor(resources.getColor(StringIds.text_applied, null));
            statusValue.setText("ON");

            // Padding is read before setBackgroundResource and re-applied after, because setting a
            // background drawable can replace a view's padding with the drawable's own.
            // helpItem1's values are reused for items 2 and 3.
            int leftPadding = helpItem1.getPaddingLeft();
            int topPadding = helpItem1.getPaddingTop();
            int rightPadding = helpItem1.getPaddingRight();
            int bottomPadding = helpItem1.getPaddingBottom();
            helpItem1.setBackgroundResource(DrawableIds.bg_help_item_applied);
            helpItem2.setBackgroundResource(DrawableIds.bg_help_item_applied);
            helpItem3.setBackgroundResource(DrawableIds.bg_help_item_applied);
            helpItem1.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            helpItem2.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            helpItem3.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            stepIcon1.setImageResource(DrawableIds.ic_step1_on);
            stepIcon2.setImageResource(DrawableIds.ic_step2_on);
            stepIcon3.setImageResource(DrawableIds.ic_step3_on);
            stepStatus1.setTextColor(resources.getColor(StringIds.text_applied, null));
            stepStatus2.setTextColor(resources.getColor(StringIds.text_applied, null));
            stepStatus3.setTextColor(resources.getColor(StringIds.text_applied, null));
            stepStatus1.setBackgroundResource(DrawableIds.bg_step_status_applied);
            stepStatus2.setBackgroundResource(DrawableIds.bg_step_status_applied);
            stepStatus3.setBackgroundResource(DrawableIds.bg_step_status_applied);
            stepStatus1.setText("적용");
            stepStatus2.setText("적용");
            stepStatus3.setText("적용");
        } catch (Exception e) {

        }
    }

    /**
     * Full-subscription state: only subscribedLayout is visible, with footer and buttons hidden,
     * and all four steps plus the discount panel are marked applied. Package-visible so
     * BillingListener can call it.
     */
    final void showSubscribedView() {
        try {
            offerLayout.setVisibility(View.GONE);
            expiredLayout.setVisibility(View.GONE);
            subscribedLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
            buttonPanel.setVisibility(View.GONE);

            statusIcon.setImageResource(DrawableIds.ic_status_on);
            statusTitle.setTextColor(resources.getColor(StringIds.text_status_title, null));
            statusTitle.setText("구독 혜택");
            statusValue.setTextColor(resources.getColor(StringIds.text_applied, null));
            statusValue.setText("ON");
            discountPanel.setBackgroundResource(DrawableIds.bg_discount_applied);
            discountState.setTextColor(resources.getColor(StringIds.text_applied_state, null));
            discountState.setText("적용됨");
            discountProgress.setText("4/4 적용완료");

            // Same padding preservation as in showExpiredView, here across four items.
            int leftPadding = helpItem1.getPaddingLeft();
            int topPadding = helpItem1.getPaddingTop();
            int rightPadding = helpItem1.getPaddingRight();
            int bottomPadding = helpItem1.getPaddingBottom();
            helpItem1.setBackgroundResource(DrawableIds.bg_help_item_applied);
            helpItem2.setBackgroundResource(DrawableIds.bg_help_item_applied);
            helpItem3.setBackgroundResource(DrawableIds.bg_help_item_applied);
            helpItem4.setBackgroundResource(DrawableIds.bg_help_item_applied);
            helpItem1.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            helpItem2.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            helpItem3.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            helpItem4.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            stepIcon1.setImageResource(DrawableIds.ic_step1_on);
            stepIcon2.setImageResource(DrawableIds.ic_step2_on);
            stepIcon3.setImageResource(DrawableIds.ic_step3_on);
            stepIcon4.setImageResource(DrawableIds.ic_step4_on);
            stepStatus1.setTextColor(resources.getColor(StringIds.text_applied, null));
            stepStatus2.setTextColor(resources.getColor(StringIds.text_applied, null));
            stepStatus3.setTextColor(resources.getColor(StringIds.text_applied, null));
            stepStatus4.setTextColor(resources.getColor(StringIds.text_applied, null));
            stepStatus1.setBackgroundResource(DrawableIds.bg_step_status_applied);
            stepStatus2.setBackgroundResource(DrawableIds.bg_step_status_applied);
            stepStatus3.setBackgroundResource(DrawableIds.bg_step_status_applied);
            stepStatus4.setBackgroundResource(DrawableIds.bg_step_status_applied);
            stepStatus1.setText("적용");
            stepStatus2.setText("적용");
            stepStatus3.setText("적용");
            stepStatus4.setText("적용");
        } catch (Exception e) {

        }
    }

    /**
     * Receives the checkSubscription result, delivered on the UI thread.
     */
    interface CheckCallback {
        void onCheckResult(boolean hasSub);
    }

    /**
     * Reports true only when a returned SUBS purchase is in PURCHASED state and lists productId. A
     * non-OK response, an empty list, or only PENDING purchases all report false. Example: a
     * PENDING purchase of productId plus a PURCHASED purchase of another product gives false.
     */
    final void checkSubscription(CheckCallback callback) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            boolean hasSub = false;
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            && purchase.getProducts().contains(productId)) {
                        hasSub = true;
                        break;
                    }
                }
            }
            // Stored before dispatch, so the field always holds the latest query outcome.
            hasSubscription = hasSub;
            // Copied into a final local because the lambda cannot capture hasSub, which is
            // reassigned in the loop.
            boolean finalHasSub = hasSub;
            // Posting through runOnUiThread lets every callback update views directly.
            // requireActivity throws if the fragment has detached before the async result arrives.
            requireActivity().runOnUiThread(() -> callback.onCheckResult(finalHasSub));
        });
    }

    /**
     * Dismisses the current dialog and clears the reference; the reference is cleared only when
     * the dialog was showing.
     */
    private void dismissDialog() {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any showing dialog with a TrialPopup; reached from the active trial button while
     * the trial is not expired.
     */
    public void showInfoDialog() {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            mDialog = new TrialPopup(ctx, SubscriptionFragment.this).show();
        } catch (Exception e) {

        }
    }

    /**
     * Shows the offer with both buttons, then lets stored state override it.
     */
    public void showOfferView() {
        try {
            DebugLog.logWithLevel("WHO_LOG", "showSubsOffView", 3);
            offerLayout.setVisibility(View.VISIBLE);
            // Forces a re-measure and redraw now that the panel is visible again.
            offerLayout.requestLayout();
            offerLayout.invalidate();
            expiredLayout.setVisibility(View.GONE);
            subscribedLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
            buttonPanel.setVisibility(View.VISIBLE);
            trialButton.setBackgroundResource(DrawableIds.btn_trial);
            trialButton.setTextColor(resources.getColor(StringIds.text_applied, null));
            trialButton.setText("무료 체험하기");
            // Re-installs the plain trial handler, because showExpiredView replaces it with the
            // expiry-check handler.
            trialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTrialDialog();
                    try {
                        AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSEXP");
                    } catch (Exception ex) {

                    }
                }
            });
            // getVersionState returns a string flag, forced to "0" when isLegacyExpired is true
            // and the tables are cleared. A flag of "1" switches to showExpiredView. A flag of "2"
            // hides the trial button. Example: stored "1" with isLegacyExpired false shows the
            // trial view; stored "1" with isLegacyExpired true clears the tables and stays on the
            // offer. A null flag throws at equals and the outer catch keeps the plain offer view.
            String flg_chkSubsExp = AppDataStore2.getVersionState(ctx);
            boolean flg_resetDB = AppDataStore2.isLegacyExpired(ctx);
            if (flg_resetDB) {
                AppDataStore2.resetTables(ctx);
                flg_chkSubsExp = "0";
            }
            if (flg_chkSubsExp.equals("1")) {
                try {
                    DebugLog.logWithLevel("WHO_LOG", "showSubsOffView flg_chkSubsExp 1 showSubsExpView", 3);
                    showExpiredView();
                } catch (Exception ex) {

                }
            } else if (flg_chkSubsExp.equals("2")) {
                DebugLog.logWithLevel("WHO_LOG", "showSubsOffView flg_chkSubsExp 2", 3);
                // With the trial button hidden, the footer's total weight is set for the one
                // remaining child share.
                footerLayout.setWeightSum(1.0f);
                trialButton.setVisibility(View.GONE);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Branches on AdConfig.subsActivityEnabled. When off, it logs a click event and shows a
     * NoticeDialog in place of any showing dialog. When on, it launches WhoNewSubs through
     * activityLauncher, and the result arrives in the handler registered in onViewCreated. The
     * subscribe button calls this only after checkSubscription reports no subscription.
     */
    public void startSubscribe() {
        try {
            if (!AdConfig.subsActivityEnabled) {
                try {
                    AnalyticsLogger.logEvent(this.ctx, "AI_SUBSCRIBE_CLICK_ONE");
                } catch (Exception e) {

                }
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
                mDialog = new NoticeDialog(ctx).build();

            } else {
                Intent intent = new Intent(requireContext(), WhoNewSubs.class);
                activityLauncher.launch(intent);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Stores today's date through AppDataStore2.saveToday, switches to the trial view, then opens
     * a SimplePopup in place of any showing dialog.
     */
    public void showExpiredDialog() {
        try {
            AppDataStore2.saveToday(ctx);
            showExpiredView();
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            mDialog = new SimplePopup(ctx, SubscriptionFragment.this).show();
        } catch (Exception e) {

        }
    }

    /**
     * Runs before onCreateView, so ctx, resources and the settings row exist before any view code
     * reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ctx = getContext();
            resources = getResources();
            // The no-argument Handler binds to the current thread's looper, which is the main
            // looper here since onCreate runs on the main thread.
            handler = new Handler();
            mDbManager = new WhoDatabaseHelper(ctx, 0);
            mDb = mDbManager.getDatabase();
            settingDao = new SettingTable(mDb);
            // The table is treated as holding one row: the first row is used, or a default row is
            // inserted when selectAll returns null or an empty list.
            ArrayList<SettingRow> settingList = settingDao.selectAll();
            if ((settingList != null) && (settingList.size() > 0)) {
                settingRow = settingList.get(0);
            } else {
                settingRow = new SettingRow();
                settingDao.insert(settingRow);
            }
            // Seeds the flag from the stored paid state until the first billing query overwrites
            // it.
            hasSubscription = AppDataStore2.isPaid(ctx);
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the layout and binds every view field the show methods touch. Panel visibility
     * stays as the layout defines it until the billing check picks a view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_subscription, container, false);
        offerLayout = root.findViewById(ResourceIds.layout_offer);
        buttonPanel = root.findViewById(ResourceIds.layout_button_panel);
        expiredLayout = root.findViewById(ResourceIds.layout_expired);
        subscribedLayout = root.findViewById(ResourceIds.layout_subscribed);
        footerLayout = root.findViewById(ResourceIds.layout_footer);
        statusIcon = root.findViewById(ResourceIds.img_status);
        statusTitle = root.findViewById(ResourceIds.txt_status_title);
        statusValue = root.findViewById(ResourceIds.txt_status_value);
        discountPanel = root.findViewById(ResourceIds.layout_discount);
        discountState = root.findViewById(ResourceIds.txt_discount_state);
        discountProgress = root.findViewById(ResourceIds.txt_discount_progress);
        helpItem1 = root.findViewById(ResourceIds.layout_help1);
        helpItem2 = root.findViewById(ResourceIds.layout_help2);
        helpItem3 = root.findViewById(ResourceIds.layout_help3);
        helpItem4 = root.findViewById(ResourceIds.layout_help4);
        helpItem5 = root.findViewById(ResourceIds.layout_help5);
        helpItem6 = root.findViewById(ResourceIds.layout_help6);
        helpItem7 = root.findViewById(ResourceIds.layout_help7);
        helpItem8 = root.findViewById(ResourceIds.layout_help8);
        helpItem9 = root.findViewById(ResourceIds.layout_help9);
        helpItem10 = root.findViewById(ResourceIds.layout_help10);
        helpItem11 = root.findViewById(ResourceIds.layout_help11);

        // Each of the eleven help items opens ServiceInfoDialog at its own page and logs a
        // matching numbered help event.
        helpItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog(1);
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSHELP1");
                } catch (Exception ex) {

                }
            }
        });
        helpItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog(2);
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSHELP2");
                } catch (Exception ex) {

                }
            }
        });
        helpItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog(3);
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSHELP3");
                } catch (Exception ex) {

                }
            }
        });
        helpItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog(4);
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSHELP4");
                } catch (Exception ex) {

                }
            }
        });
        helpItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog(5);
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSHELP5");
                } catch (Exception ex) {

                }
            }
        });
        helpItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog(6);
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSHELP6");
                } catch (Exception ex) {

                }
            }
        });
        helpItem7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog(7);
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSHELP7");
                } catch (Exception ex) {

                }
            }
        });
        helpItem8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog(8);
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSHELP8");
                } catch (Exception ex) {

                }
            }
        });
        helpItem9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog(9);
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSHELP9");
                } catch (Exception ex) {

                }
            }
        });
        helpItem10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog(10);
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSHELP10");
                } catch (Exception ex) {

                }
            }
        });
        helpItem11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog(11);
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSHELP11");
                } catch (Exception ex) {

                }
            }
        });

        stepIcon1 = root.findViewById(ResourceIds.img_step1);
        stepIcon2 = root.findViewById(ResourceIds.img_step2);
        stepIcon3 = root.findViewById(ResourceIds.img_step3);
        stepIcon4 = root.findViewById(ResourceIds.img_step4);
        stepStatus1 = root.findViewById(ResourceIds.txt_step_status1);
        stepStatus2 = root.findViewById(ResourceIds.txt_step_status2);
        stepStatus3 = root.findViewById(ResourceIds.txt_step_status3);
        stepStatus4 = root.findViewById(ResourceIds.txt_step_status4);
        subscribeButton = root.findViewById(ResourceIds.btn_subscribe);
        // Ownership is queried again on each tap: an owner sees the subscribed view, anyone else
        // goes through startSubscribe. The analytics event below is logged at once, before the
        // async query returns.
        subscribeButton.setOnClickListener(view -> {
            checkSubscription(hasSub -> {
                if (hasSub) {
                    showSubscribedView();
                } else {
                    startSubscribe();
                }
            });
            try {
                AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBS");
            } catch (Exception ex) {

            }
        });
        trialButton = root.findViewById(ResourceIds.btn_trial);
        // Initial trial handler, the same one showOfferView re-installs; showExpiredView swaps it
        // for the expiry-check handler.
        trialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrialDialog();
                try {
                    AnalyticsLogger.logEvent(ctx, "NEWSUBS_CLICK_SUBSEXP");
                } catch (Exception ex) {

                }
            }
        });
        // Started after every view is bound, so BillingListener's panel switch always finds its
        // views.
        startBillingConnection();
        return root;
    }

    /**
     * Closes the connection opened in onCreateView; the null check covers a fragment destroyed
     * before its view was ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Dismisses a showing dialog whenever the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismissDialog();
    }

    /**
     * Registers the WhoNewSubs result handler. An OK result whose RET_SUBS extra equals "SUBS"
     * shows the subscribed view and refreshes the host's call list. An OK result with a missing,
     * empty or other extra changes nothing. Any non-OK result, such as a cancel, refreshes the SMS
     * list. The host must be a WhoNewMainActivity for either cast to succeed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            String ret = intent.getStringExtra("RET_SUBS");
                            if (AppUtils.isNotEmpty(ret)) {
                                if (ret.equals("SUBS")) {
                                    showSubscribedView();
                                    ((WhoNewMainActivity) getActivity()).refreshCallList();
                                }
                            }
                        }
                    } else {
                        // resultCancel
                        ((WhoNewMainActivity) getActivity()).refreshSmsList();
                    }
                });
    }
}
