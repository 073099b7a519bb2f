package com.zenrovel.sdk.cashbutton.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.StartAction;
import com.zenrovel.sdk.cashbutton.ZenrovelSDK;
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper;
import com.zenrovel.sdk.cashbutton.core.AppConstants;
import com.zenrovel.sdk.cashbutton.core.AppDataStore;
import com.zenrovel.sdk.cashbutton.core.entity.settings.ADPlacementSetting;
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension;
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType;
import com.zenrovel.sdk.cashbutton.ui.cashmore.CashMoreMainActivity;
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity;
import com.zenrovel.sdk.cashbutton.ui.common.attendancebox.AttendanceBoxViewActivity;
import com.zenrovel.sdk.cashbutton.ui.common.cashbox.CashBoxViewActivity;
import com.zenrovel.sdk.cashbutton.ui.common.pick.PickMainActivity;
import com.zenrovel.sdk.cashbutton.ui.common.roulette.RouletteListActivity;
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType;
import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserRecovery;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.ResExchangeTransferEntity;
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure;
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess;
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount;
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiExchange;
import com.zenrovel.sdk.cashbutton.core.entity.network.request.support.ReqContactReward;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUse;
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiCashBox;
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAttendanceBox;
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiPopPopBox;
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport;
import com.zenrovel.sdk.cashbutton.ui.cashbutton.CashButtonMainActivity;
import com.zenrovel.sdk.cashbutton.ui.common.contact.ContactListActivity;
import com.zenrovel.sdk.cashbutton.ui.common.faq.FaqActivity;
import com.zenrovel.sdk.cashbutton.ui.common.history.CashHistoryListActivity;
import com.zenrovel.sdk.cashbutton.core.entity.base.CashHistoryRelationType;
import com.zenrovel.sdk.cashbutton.core.entity.base.CashHistoryType;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.item.HistoryCashEntity;
import com.zenrovel.sdk.cashbutton.ui.common.license.LicenseActivity;
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity;
import com.zenrovel.sdk.cashbutton.ui.common.roulette.RouletteViewActivity;
import com.zenrovel.sdk.cashbutton.ui.common.terms.TermsListActivity;
import com.zenrovel.sdk.cashbutton.ui.cashmore.MainMenuHelper;
import com.zenrovel.sdk.cashbutton.ui.common.exchange.ExchangeConfirmActivity;
import com.zenrovel.sdk.cashbutton.ui.common.exchange.ExchangeMainActivity;
import com.zenrovel.sdk.cashbutton.ui.common.invite.InviteFriendMainActivity;
import com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeListActivity;
import com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeViewActivity;
import com.zenrovel.sdk.cashbutton.ui.common.profile.ProfileActivity;
import com.zenrovel.sdk.cashbutton.ui.common.profile.ProfileAgeActivity;
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType;
import com.zenrovel.sdk.cashbutton.core.entity.parcel.WindowStyleParcel;
import com.zenrovel.sdk.cashbutton.ICashButtonCallback;
import com.zenrovel.sdk.cashbutton.RspCode;
import com.zenrovel.sdk.cashbutton.StatusCode;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsList;
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NewsPickViewParcel;
import com.zenrovel.sdk.cashbutton.core.entity.settings.InspectionSetting;
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiNews;
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonInspectionBottomView;
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonView;
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView;
import com.zenrovel.sdk.cashbutton.core.widget.TicketAcquireButtonView;
import com.zenrovel.sdk.cashbutton.core.entity.settings.CashTicketSetting;
import com.zenrovel.sdk.cashbutton.ui.cashmore.menu.MainMenuTabItem;
import com.zenrovel.sdk.cashbutton.ui.common.naverpay.NaverPayConfirmActivity;
import com.zenrovel.sdk.cashbutton.ui.common.naverpay.NaverPayMainActivity;
import com.zenrovel.sdk.cashbutton.ui.common.newspick.NewsPickViewActivity;
import com.zenrovel.sdk.cashbutton.ui.common.poppopbox.cashpop.CashPopFeedHeaderViewAdapter;
import com.zenrovel.sdk.cashbutton.ui.common.poppopbox.cashpop.CashPopToolBarHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The reward SDK's screens, opened from the SDK's own entries (landing codes, dashboard items),
 * with their content from the stand-in of the SDK's server (stubs/server, CashButtonStub).
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK keeps its state in statics, which the test classes run before it in a shared sandbox
// leave set
@org.robolectric.annotation.Config(instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class RewardScreensTest {
    private Activity host;

    @Before
    public void setUp() throws InterruptedException {
        PrefRepository.Companion.makeInstance(RuntimeEnvironment.getApplication());
        ZenrovelSDK.initializer(RuntimeEnvironment.getApplication(), "cb-screens-app", "cb-screens-secret", "googleplay");
        PrefRepository.App.INSTANCE.updateAppData("cb-screens-app", "cb-screens-secret");
        Object login = call(ApiAccount.INSTANCE::putLoginByGuest);
        assertTrue(String.valueOf(login), login instanceof ResUserLogin);
        // cleared only now: the screens left by the tests before still ask the server while the login
        // is awaited, and a request without a token is refused, which logs the SDK out
        PrefRepository.Account.INSTANCE.clear();
        PrefRepository.Account.INSTANCE.setAccessToken(((ResUserLogin) login).getAccessToken());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static <T extends EnvelopeSuccess> Object call(Consumer<IEnvelopeCallback<T>> request) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new IEnvelopeCallback<T>() {
            @Override
            public void onSuccess(T success) {
                answer.set(success);
            }

            @Override
            public void onFailure(EnvelopeFailure failure) {
                answer.set(failure);
            }
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    /** Runs the main looper until the condition holds (the SDK answers on the main thread). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the screen");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    private static <A extends Activity> A opened(Activity from, Class<A> type) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, next);
        return controller.setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    private static RecyclerView list(View root) {
        return find(root, RecyclerView.class);
    }

    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theNoticeLandingListsTheNoticesAndOpensOne() throws InterruptedException {
        LandingHelper.INSTANCE.executeLanding(host, AppLandingType.NOTICE, "");
        NoticeListActivity notices = opened(host, NoticeListActivity.class);
        View first = row(list(notices), 0);
        assertEquals("캐시버튼 서비스 안내", ((TextView) first.findViewById(R.id.avt_cp_lrs_tv_title)).getText().toString());

        first.performClick();
        NoticeViewActivity notice = opened(notices, NoticeViewActivity.class);
        TextView title = notice.findViewById(R.id.avt_cp_nva_tv_title);
        await(() -> title.getText().length() > 0);
        assertEquals("캐시버튼 서비스 안내", title.getText().toString());
    }

    @Test
    public void theExchangeItemOfTheDashboardListsProductsAndTheServerRefusesTheExchange() throws InterruptedException {
        MainMenuHelper.INSTANCE.landingTab(host, DashboardItemType.EXCHANGE.getTypeName(), "");
        ExchangeMainActivity exchange = opened(host, ExchangeMainActivity.class);
        View product = row(list(exchange), 0);
        product.findViewById(R.id.avt_cp_lrbpl_wrap_content).performClick();
        ExchangeConfirmActivity confirm = opened(exchange, ExchangeConfirmActivity.class);
        assertEquals("1,000 P", ((TextView) confirm.findViewById(R.id.avt_cp_eca_tv_won)).getText().toString());

        // A new guest has no cash: the stand-in refuses and takes nothing.
        Object answer = RewardScreensTest.<ResExchangeTransferEntity>call(callback -> ApiExchange.INSTANCE.postExchange("ex-1000", callback));
        assertTrue(String.valueOf(answer), answer instanceof EnvelopeFailure);
        assertEquals("err_lack_of_cash", ((EnvelopeFailure) answer).getServerCode());
    }

    @Test
    public void theInviteLandingShowsTheUsersInviteCode() throws InterruptedException {
        PrefRepository.Account.INSTANCE.setInviteCode("INV-42");
        LandingHelper.INSTANCE.executeLanding(host, AppLandingType.INVITE, "");
        InviteFriendMainActivity invite = opened(host, InviteFriendMainActivity.class);
        assertEquals("INV-42", ((TextView) invite.findViewById(R.id.avt_cp_sfa_tv_value)).getText().toString());
    }

    @Test
    public void aBirthDateEnteredInTheProfileIsSavedByTheServer() throws InterruptedException {
        ProfileActivity.Companion.start(host, new WindowStyleParcel(WindowStyleType.NORMAL));
        ProfileActivity profile = opened(host, ProfileActivity.class);
        profile.findViewById(R.id.avt_cp_pa_tv_age).performClick();
        ProfileAgeActivity age = opened(profile, ProfileAgeActivity.class);
        ((TextView) age.findViewById(R.id.avt_cp_sfa_et_input)).setText("19900101");
        age.findViewById(R.id.avt_cp_sfa_button_action).performClick();
        await(age::isFinishing);
        assertEquals("1990", PrefRepository.Account.INSTANCE.getBirthYear());
    }

    /** The dashboard's more menu, as its item opens it. */
    private AvtDashBoardMainActivity moreMenu() throws InterruptedException {
        // The dashboard opens once the ad benefit SDK is set up from the app's settings (a feed unit).
        PrefRepository.BuzzBenefit.INSTANCE.setUse(true);
        PrefRepository.BuzzBenefit.INSTANCE.setFeedUnitID("feed-unit-1");
        MainMenuHelper.INSTANCE.landingTab(host, DashboardItemType.MENU_MORE.getTypeName(), "");
        AvtDashBoardMainActivity dashboard = opened(host, AvtDashBoardMainActivity.class);
        await(() -> dashboard.findViewById(R.id.avt_cp_mmf_tv_notice) != null);
        return dashboard;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theProfilesLinkedAppsAskBeforeSwitchingToAnotherApp() throws Exception {
        // the user's host account (its code) is a member of another app too
        String hostCode = "host-" + System.nanoTime();
        ZenrovelSDK.initializer(RuntimeEnvironment.getApplication(), "cb-other-app", "cb-other-secret", "googleplay");
        PrefRepository.App.INSTANCE.updateAppData("cb-other-app", "cb-other-secret");
        Object member = RewardScreensTest.<com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLoginAuthCode>call(
                callback -> ApiAccount.INSTANCE.postLoginByAuthCode(hostCode, callback));
        assertTrue(String.valueOf(member), member instanceof EnvelopeSuccess);
        ZenrovelSDK.initializer(RuntimeEnvironment.getApplication(), "cb-screens-app", "cb-screens-secret", "googleplay");
        PrefRepository.App.INSTANCE.updateAppData("cb-screens-app", "cb-screens-secret");
        com.zenrovel.sdk.cashbutton.CashButtonConfig.INSTANCE.setAppData(new com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAppData(
                "", "", "", "host", hostCode, ZenrovelSDK.LoginType.LOGIN_TYPE1));
        try {
            // a CashMore app, whose profile shows the linked app's row
            PrefRepository.AppInfo.INSTANCE.setSdkType("cashmore");
            ProfileActivity.Companion.start(host, new WindowStyleParcel(WindowStyleType.NORMAL));
            ProfileActivity profile = opened(host, ProfileActivity.class);
            start.UserTouch.screenshot(profile.findViewById(R.id.avt_cp_pa_tv_app_name), "reward_profile");
            View title = profile.findViewById(R.id.avt_cp_chsl_tv_header_title);
            assertTrue("header title " + title.getHeight(), title.getHeight() >= Math.round(48 * title.getResources().getDisplayMetrics().density));
            start.UserTouch.tap(profile.findViewById(R.id.avt_cp_pa_tv_app_name));
            Activity apps = opened(profile, com.zenrovel.sdk.cashbutton.ui.common.profile.ProfileAppLinkActivity.class);
            RecyclerView appList = list(apps);
            await(() -> appList.getChildCount() > 0);
            start.UserTouch.tap(appList.getChildAt(0));
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            android.app.Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) ask.findViewById(R.id.avt_cm_laad_tv_description)).getText().toString().contains("cb-other-app"));
            TextView keep = ask.findViewById(R.id.avtCmLaadTvNotChange);
            shadowOf(Looper.getMainLooper()).idle();
            start.UserTouch.assertShown(ask.findViewById(R.id.avtCmLaadTvChange));
            assertEquals("Don't change", keep.getText().toString());
            start.UserTouch.tap(keep);
            assertTrue(!ask.isShowing() && !apps.isFinishing());
        } finally {
            com.zenrovel.sdk.cashbutton.CashButtonConfig.INSTANCE.setAppData(new com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAppData());
            PrefRepository.AppInfo.INSTANCE.setSdkType("");
        }
    }

    @Test
    public void theDashboardShowsItsTabAgainWhenRecreated() throws InterruptedException {
        PrefRepository.BuzzBenefit.INSTANCE.setUse(true);
        PrefRepository.BuzzBenefit.INSTANCE.setFeedUnitID("feed-unit-1");
        MainMenuHelper.INSTANCE.landingTab(host, DashboardItemType.MENU_MORE.getTypeName(), "");
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        ActivityController<AvtDashBoardMainActivity> controller =
                Robolectric.buildActivity(AvtDashBoardMainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        await(() -> controller.get().findViewById(R.id.avt_cp_mmf_tv_notice) != null);
        // a rotation: the restored tab is dropped and the saved tab opened again
        controller.recreate();
        await(() -> {
            View notice = controller.get().findViewById(R.id.avt_cp_mmf_tv_notice);
            return notice != null && notice.isShown();
        });
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theMoreMenuOfTheDashboardOpensNoticesTermsFaqLicenseAndInquiries() throws Exception {
        AvtDashBoardMainActivity dashboard = moreMenu();
        int[] entries = {R.id.avt_cp_mmf_tv_notice, R.id.avt_cp_mmf_tv_terms, R.id.avt_cp_mmf_tv_faq, R.id.avt_cp_mmf_tv_license, R.id.avt_cp_mmf_tv_contact_reward,
                R.id.avt_cp_mmf_tv_account_guest_name, R.id.avt_cp_mmf_tv_linked_my_profile};
        Class<?>[] screens = {NoticeListActivity.class, TermsListActivity.class, FaqActivity.class, LicenseActivity.class, ContactListActivity.class,
                AccountRegisterActivity.class, ProfileActivity.class};
        Activity screen = null;
        for (int i = 0; i < entries.length; i++) {
            // the menu scrolls: the row is brought into its window, then touched
            View entry = dashboard.findViewById(entries[i]);
            entry.requestRectangleOnScreen(new android.graphics.Rect(0, 0, entry.getWidth(), entry.getHeight()), true);
            start.UserTouch.tap(entry);
            screen = opened(dashboard, screens[i].asSubclass(Activity.class));
            assertTrue(screens[i].getSimpleName(), !screen.isFinishing());
        }
        // the profile, a screen of its own: its header shows its title, and its back arrow closes it
        TextView title = screen.findViewById(R.id.avt_cp_chsl_tv_header_title);
        assertTrue(title.isShown());
        assertEquals(screen.getString(R.string.zenrovel_string_profile_title), title.getText().toString());
        start.UserTouch.screenshot(title, "reward_profile_header");
        start.UserTouch.tap(screen.findViewById(R.id.avt_cp_chsl_iv_arrow_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theMoreMenusSwitchesStandWordedInTheirRowsAndItsRestoreButtonShowsTheHiddenItems() throws Exception {
        // notifications allowed, and an offerwall item the user hid
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        hostWorkManager();
        PrefRepository.OfferWall.INSTANCE.setHiddenItems(new String[] {"ow-1"});
        AvtDashBoardMainActivity dashboard = moreMenu();
        // each switch hides with its row: this app has no Haru weather, pop or lock-screen service
        int[][] rows = {{R.id.avt_cp_mmf_switch_notify_service, R.id.avt_cp_mmf_ly_notify_service},
                {R.id.avt_cp_mmf_switch_haru_notify_service, R.id.avt_cp_mmf_ly_haru_notify_service},
                {R.id.avt_cp_mmf_switch_haru_cash_full_notify_service, R.id.avt_cp_mmf_ly_haru_full_notify_service},
                {R.id.avt_cp_mmf_switch_cashpop_service, R.id.avt_cp_mmf_ly_cashpop_service},
                {R.id.avt_cp_mmf_switch_screen_service, R.id.avt_cp_mmf_ly_screen_service}};
        for (int[] row : rows) {
            View control = dashboard.findViewById(row[0]);
            assertEquals(dashboard.findViewById(row[1]).isShown(), control.isShown());
            assertEquals(row[0] == R.id.avt_cp_mmf_switch_notify_service, control.isShown());
        }
        android.widget.CompoundButton notify = dashboard.findViewById(R.id.avt_cp_mmf_switch_notify_service);
        boolean was = notify.isChecked();
        notify.requestRectangleOnScreen(new android.graphics.Rect(0, 0, notify.getWidth(), notify.getHeight()), true);
        start.UserTouch.tap(notify);
        assertEquals(!was, PrefRepository.Account.INSTANCE.getAllowNotificationBar());
        start.UserTouch.screenshot(notify, "reward_more_menu_switches");
        View restore = dashboard.findViewById(R.id.avt_cp_mmf_bt_hide_offerwall_restore);
        restore.requestRectangleOnScreen(new android.graphics.Rect(0, 0, restore.getWidth(), restore.getHeight()), true);
        start.UserTouch.tap(restore);
        assertEquals(0, PrefRepository.OfferWall.INSTANCE.getHiddenItems().length);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theMoreMenusSuggestionAsksForConsentThenOpensTheChat() throws InterruptedException {
        // the app's settings, as the SDK's start fetches them: the stand-in turns the chat (channel talk) on
        AtomicReference<Boolean> synced = new AtomicReference<>();
        AppDataStore.AppSettings.INSTANCE.synchronization(() -> {
            synced.set(true);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> synced.get() != null);
        AvtDashBoardMainActivity dashboard = moreMenu();
        start.UserTouch.tap(dashboard.findViewById(R.id.avt_cp_mmf_ly_suggestion));
        try {
            start.UserTouch.screenshot(dashboard.findViewById(R.id.avt_cp_mmf_ly_suggestion), "reward_more_menu");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog consent = ShadowDialog.getLatestDialog();
        TextView allow = consent.findViewById(R.id.avtCpCctadBtAllow);
        assertEquals("Allow", allow.getText().toString());
        assertTrue(allow.isShown() && !allow.isEnabled());
        start.UserTouch.assertShown(consent.findViewById(R.id.avtCpCctadIvClose));
        start.UserTouch.tap(consent.findViewById(R.id.avtCpCctadCbAllowCheck));
        assertTrue(allow.isEnabled());
        allow.performClick();
        assertTrue(!consent.isShowing() && PrefRepository.Account.INSTANCE.getAllowLocalUserInfo());
        assertEquals(com.zenrovel.sdk.cashbutton.ui.common.channeltalk.ChannelTalkWebViewActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theMoreMenusGuestEntryOpensTheAccountLobby() throws InterruptedException {
        AvtDashBoardMainActivity dashboard = moreMenu();
        dashboard.findViewById(R.id.avt_cp_mmf_tv_account_guest_authenticate).performClick();
        AccountRegisterActivity register = opened(dashboard, AccountRegisterActivity.class);
        TextView recovery = register.findViewById(R.id.avt_cp_arf_tv_recovery);
        assertTrue(recovery.isShown());
        assertTrue(recovery.getText().toString().contains("복구"));
        // the lobby's join, recovery and close show their words or shapes where a finger reaches them
        for (int id : new int[] {R.id.avt_cp_arf_button_join, R.id.avt_cp_arf_button_recovery, R.id.avt_cp_arf_iv_action_close}) {
            start.UserTouch.assertShown(register.findViewById(id));
        }
        try {
            // the lobby fades in over the frames drawn
            start.UserTouch.screenshot(recovery, "reward_account_register");
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            start.UserTouch.screenshot(recovery, "reward_account_register");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        start.UserTouch.tap(register.findViewById(R.id.avt_cp_arf_iv_action_close));
        assertTrue(register.isFinishing());
    }

    @Test
    public void theJoinsRecoveryCodeIsTheOneTheServerRecoversTheAccountWith() throws InterruptedException {
        AccountRegisterActivity register = Robolectric.buildActivity(AccountRegisterActivity.class).setup().get();
        String phone = String.format("010%08d", (int) (Math.random() * 100_000_000));
        register.updatePhoneNumber(phone);
        register.updateNickname("joiner" + phone.substring(3));
        register.updateEmail("joiner@example.com");
        register.moveJoinComplete();
        // the buttons get their listeners once the link and the profile have answered
        await(() -> register.findViewById(R.id.avt_cp_ajcf_button_clipboard) != null
                && register.findViewById(R.id.avt_cp_ajcf_button_clipboard).hasOnClickListeners());
        String code = ((TextView) register.findViewById(R.id.avt_cp_ajcf_tv_recovery_code)).getText().toString();
        assertTrue("no recovery code shown", !code.isEmpty());
        for (int id : new int[] {R.id.avt_cp_ajcf_button_clipboard, R.id.avt_cp_ajcf_button_email}) {
            start.UserTouch.assertShown(register.findViewById(id));
        }

        Object found = RewardScreensTest.<ResUserRecovery>call(callback -> ApiAccount.INSTANCE.postRecovery(phone, callback));
        assertEquals(code, ((ResUserRecovery) found).getRecoveryCode());
        Object login = RewardScreensTest.<ResUserLogin>call(callback -> ApiAccount.INSTANCE.putLoginByRecovery(code, callback));
        assertTrue(String.valueOf(login), login instanceof ResUserLogin);
    }

    @Test
    public void theCashHistoryShowsTheCashBoxOpenedToday() throws InterruptedException {
        Object opened = call(ApiCashBox.INSTANCE::postCashBoxUse);
        assertTrue(String.valueOf(opened), opened instanceof ResCashBoxUse);
        CashHistoryListActivity.Companion.start(host);
        CashHistoryListActivity history = opened(host, CashHistoryListActivity.class);
        View first = row(list(history), 0);
        assertEquals("캐시박스", ((TextView) first.findViewById(R.id.cash_history_subject)).getText().toString());
    }

    @Test
    public void aHistoryRowShowsItsBadgeAgainInAViewThatLastShowedARowWithNoType() throws InterruptedException {
        CashHistoryListActivity.Companion.start(host);
        CashHistoryListActivity history = opened(host, CashHistoryListActivity.class);
        ComplexListView wrap = history.findViewById(R.id.avt_cp_chla_wrap_cash_history_list);
        CashHistoryListActivity.CashHistoryListAdapter adapter = (CashHistoryListActivity.CashHistoryListAdapter) wrap.getListAdapter();
        CashHistoryListActivity.CashHistoryListAdapter.ItemViewHolder holder = adapter.onCreateViewHolder(wrap, 0);
        TextView badge = holder.itemView.findViewById(R.id.cash_history_badge);
        // one row view bound in turn to rows of each kind, as the list recycles it
        for (CashHistoryType type : new CashHistoryType[] {CashHistoryType.ACCUMULATE, CashHistoryType.NONE, CashHistoryType.USE}) {
            adapter.setItem(new java.util.ArrayList<>(java.util.List.of(new HistoryCashEntity(type, CashHistoryRelationType.NONE, "캐시박스", "", 10, null))));
            adapter.onBindViewHolder(holder, 0);
            assertEquals(type.name(), type != CashHistoryType.NONE, badge.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aCashHistoryMoreThatFailedAsksForTheSamePageAgain() throws InterruptedException {
        // three rows today, newest first: the attendance box, the poppop box, the cash box
        assertTrue(call(ApiCashBox.INSTANCE::postCashBoxUse) instanceof ResCashBoxUse);
        assertTrue(call(ApiPopPopBox.INSTANCE::postPopPopBoxUse) instanceof EnvelopeSuccess);
        assertTrue(call(ApiAttendanceBox.INSTANCE::postAttendanceBoxUse) instanceof EnvelopeSuccess);
        CashHistoryListActivity.Companion.start(host);
        CashHistoryListActivity history = opened(host, CashHistoryListActivity.class);
        RecyclerView rows = list(history);
        row(rows, 2);
        // one row a page, asked for again by a touch on yesterday and then on today
        history.updateRequestEntity(null, null, 1);
        com.google.android.material.tabs.TabLayout tabs = history.findViewById(R.id.avt_cp_chla_tab_layout);
        tabs.getTabAt(12).select();
        await(() -> rows.getAdapter().getItemCount() == 0);
        tabs.getTabAt(13).select();
        View more = row(rows, 0).findViewById(R.id.cash_history_eol_more);
        // the server can't be reached while 'more' asks for the second page
        String server = System.getProperty("who.server");
        System.setProperty("who.server", "http://127.0.0.1:9");
        try {
            more.performClick();
            android.app.Dialog loading = ShadowDialog.getLatestDialog();
            await(() -> !loading.isShowing());
        } finally {
            if (server == null) System.clearProperty("who.server"); else System.setProperty("who.server", server);
        }
        more.performClick();
        View second = row(rows, 1);
        assertEquals("팝팝박스", ((TextView) second.findViewById(R.id.cash_history_subject)).getText().toString());
    }

    @Test
    public void theChatPageGetsANicknameAndEmailWithSpacesAmpersandsAndPlusesWhole() {
        PrefRepository.Account.INSTANCE.setNickname("Kim & Lee");
        PrefRepository.Account.INSTANCE.setEmail("kim+lee@example.com");
        Activity chat = Robolectric.buildActivity(loadActivity("com.zenrovel.sdk.cashbutton.ui.common.channeltalk.ChannelTalkWebViewActivity")).setup().get();
        android.net.Uri url = android.net.Uri.parse(shadowOf(find(chat.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
        assertEquals("Kim & Lee", url.getQueryParameter("name"));
        assertEquals("kim+lee@example.com", url.getQueryParameter("email"));
    }

    @Test
    public void aRouletteSpinWithoutATicketIsRefusedByTheServer() throws InterruptedException {
        RouletteViewActivity roulette = Robolectric.buildActivity(RouletteViewActivity.class,
                new Intent().putExtra("rouletteID", "r-1").putExtra("title", "매일 룰렛")).setup().get();
        roulette.findViewById(R.id.avt_cp_sfa_button_action).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) roulette.findViewById(R.id.avt_cp_sfa_tv_value)).getText().toString());
    }

    @Test
    public void aRewardInquiryIsListedInTheUsersInquiries() throws InterruptedException {
        Object sent = RewardScreensTest.<ResVoid>call(callback -> ApiSupport.INSTANCE.postContactReward(
                new ReqContactReward("gaid", "ad-7", "광고 7", "적립이 안 됐어요", null, 0, "01012345678", "홍길동"), callback));
        assertTrue(String.valueOf(sent), sent instanceof ResVoid);
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        View first = row(list(contacts), 0);
        assertEquals("광고 7", ((TextView) first.findViewById(R.id.avt_cp_lrs_tv_title)).getText().toString());
    }

    @Test
    public void everyLandingCodeOpensItsScreen() throws InterruptedException {
        PrefRepository.BuzzBenefit.INSTANCE.setUse(true);
        PrefRepository.BuzzBenefit.INSTANCE.setFeedUnitID("feed-unit-1");
        AppLandingType[] codes = {AppLandingType.OFFERWALL, AppLandingType.NEWS_PICK, AppLandingType.USE_CASH, AppLandingType.INVENTORY,
                AppLandingType.ROULETTE, AppLandingType.PICK, AppLandingType.BANKING};
        for (AppLandingType code : codes) {
            LandingHelper.INSTANCE.executeLanding(host, code, "");
            await(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent next = shadowOf(host).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(loadActivity(next.getComponent().getClassName()), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(code + " -> " + screen.getClass().getSimpleName(), !screen.isFinishing());
        }
    }

    @Test
    public void anOfferwallOfASingleTabOpensWithThatTab() throws InterruptedException {
        PrefRepository.BuzzBenefit.INSTANCE.setUse(true);
        PrefRepository.BuzzBenefit.INSTANCE.setFeedUnitID("feed-unit-1");
        // the app's offerwall has one tab, as the last sync kept it until the next hour
        PrefRepository.OfferWall.INSTANCE.setTabJson("{\"tabs\":[{\"tabID\":\"all\",\"tabName\":\"전체\",\"listType\":1,\"sortOrder\":0,\"sectionList\":\"\"}]}");
        PrefRepository.OfferWall.INSTANCE.setConditionTime(Long.parseLong(new org.joda.time.DateTime().plusHours(1).toString("yyyyMMddHH")));
        LandingHelper.INSTANCE.executeLanding(host, AppLandingType.OFFERWALL, "");
        AvtDashBoardMainActivity offerwall = opened(host, AvtDashBoardMainActivity.class);
        ViewGroup tabs = offerwall.findViewById(R.id.avt_cp_omf_ly_tab);
        await(() -> tabs.getChildCount() > 0);
        assertEquals(1, tabs.getChildCount());
        assertEquals("전체", ((TextView) tabs.getChildAt(0)).getText().toString());
    }

    @Test
    public void anExternalLinkThatNoAppOpensLeavesTheHostScreenRunning() {
        // a phone without an app for the link: the system answers "no activity found"
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LandingHelper.INSTANCE.executeLanding(host, AppLandingType.EXTERNAL_LINK, "zenrovel-none://landing");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!host.isFinishing());
    }

    @Test
    public void everyDashboardItemOpensItsScreen() throws InterruptedException {
        PrefRepository.BuzzBenefit.INSTANCE.setUse(true);
        PrefRepository.BuzzBenefit.INSTANCE.setFeedUnitID("feed-unit-1");
        DashboardItemType[] items = {DashboardItemType.PICK, DashboardItemType.PURCHASE, DashboardItemType.EXCHANGE, DashboardItemType.BANKING,
                DashboardItemType.NAVERPAY, DashboardItemType.DEFAULT_FRIEND_INVITE, DashboardItemType.DEFAULT_INVENTORY, DashboardItemType.MENU_MORE};
        for (DashboardItemType item : items) {
            MainMenuHelper.INSTANCE.landingTab(host, item.getTypeName(), "");
            await(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent next = shadowOf(host).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(loadActivity(next.getComponent().getClassName()), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(item + " -> " + screen.getClass().getSimpleName(), !screen.isFinishing());
        }
    }

    /** The dashboard as the SDK's start opens it for a cash-button host with its own button, its items loaded. */
    private CashButtonMainActivity openDashboard() throws Exception {
        PrefRepository.AppInfo.INSTANCE.setSdkType("cashbutton");
        // the guest login of setUp, as the SDK's start verifies it
        loginVerified(true);
        ZenrovelSDK.useCustomCashButton = true;
        hostWorkManager();
        new StartAction(host, null, null).invoke(true);
        CashButtonMainActivity main = opened(host, CashButtonMainActivity.class);
        ViewGroup items = main.findViewById(R.id.dashboard_content);
        // the sheet opens with an animation: let the clock run
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return items.getChildCount() > 0;
        });
        return main;
    }

    /** The host's WorkManager, which a phone starts with the app (the SDK's notification service runs through it). */
    private void hostWorkManager() {
        try {
            androidx.work.WorkManager.getInstance(host);
        } catch (IllegalStateException notYet) {
            androidx.work.WorkManager.initialize(host, new androidx.work.Configuration.Builder().build());
        }
    }

    private static void loginVerified(boolean value) throws ReflectiveOperationException {
        java.lang.reflect.Field verified = ZenrovelSDK.class.getDeclaredField("isLoginVerify");
        verified.setAccessible(true);
        verified.setBoolean(null, value);
    }

    @Test
    public void aHostWithItsOwnCashButtonGetsTheDashboardAsAScreen() throws Exception {
        // CashMore was opened before: its menu (an invite row) is kept for the app
        AtomicReference<Object> cashMoreMenu = new AtomicReference<>();
        com.zenrovel.sdk.cashbutton.core.repository.remote.ApiApp.INSTANCE.getCashMoreMain((envelope, menu) -> {
            cashMoreMenu.set(menu);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> cashMoreMenu.get() != null);
        try {
            CashButtonMainActivity main = openDashboard();
            ViewGroup items = main.findViewById(R.id.dashboard_content);
            // the stand-in's dashboard: the new guest's cash alone (a failed request shows four default items)
            assertEquals(1, items.getChildCount());
            assertEquals("0", ((TextView) items.getChildAt(0).findViewById(R.id.avt_cp_div_tv_amount)).getText().toString());
        } finally {
            ZenrovelSDK.useCustomCashButton = false;
            loginVerified(false);
        }
    }

    /** The app's settings, as the SDK's start fetches them: the stand-in serves tickets and news. */
    private static void syncAppSettings() throws InterruptedException {
        AtomicReference<Boolean> synced = new AtomicReference<>();
        AppDataStore.AppSettings.INSTANCE.synchronization(() -> {
            synced.set(true);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> synced.get() != null);
    }

    @Test
    public void theDashboardsScreensShowTheStandInsData() throws Exception {
        syncAppSettings();
        // the dashboard's screens open once the ad benefit SDK is set up from the app's settings (a feed unit)
        PrefRepository.BuzzBenefit.INSTANCE.setUse(true);
        PrefRepository.BuzzBenefit.INSTANCE.setFeedUnitID("feed-unit-1");
        try {
            CashButtonMainActivity main = openDashboard();
            // tickets: the roulettes
            main.findViewById(R.id.avt_cp_base_ticket_button).performClick();
            RouletteListActivity roulettes = opened(main, RouletteListActivity.class);
            assertEquals("매일 룰렛", ((TextView) row(list(roulettes.findViewById(R.id.avt_cp_rla_wrap_list)), 0).findViewById(R.id.avt_cp_lrrl_tv_title)).getText().toString());
            // the bottom tabs: the offerwall's tabs, the news articles
            main.findViewById(R.id.avt_cp_cbml_ly_tab_menu_offerwall).performClick();
            AvtDashBoardMainActivity offerwall = opened(main, AvtDashBoardMainActivity.class);
            ViewGroup tabs = offerwall.findViewById(R.id.avt_cp_omf_ly_tab);
            await(() -> tabs.getChildCount() > 0);
            assertEquals("전체", ((TextView) tabs.getChildAt(0)).getText().toString());
            // (news asks for an adult: this user's age was verified before)
            PrefRepository.Account.INSTANCE.setAgeVerified(true);
            main.findViewById(R.id.avt_cp_cbml_ly_tab_menu_news_pick).performClick();
            AvtDashBoardMainActivity news = opened(main, AvtDashBoardMainActivity.class);
            View article = row(list(news.findViewById(R.id.avt_cp_cfhl_vp_content)), 0);
            assertEquals("오늘의 날씨", ((TextView) article.findViewById(R.id.avt_cp_lrnpl_tv_title)).getText().toString());
            // the cash draw item: the draws
            MainMenuHelper.INSTANCE.landingTab(main, DashboardItemType.PICK.getTypeName(), "");
            PickMainActivity draws = opened(main, PickMainActivity.class);
            assertEquals("아메리카노", ((TextView) row(list(draws.findViewById(R.id.avt_cp_pma_pick_item_list)), 0).findViewById(R.id.avt_cp_lrpcl_tv_name)).getText().toString());
            // the boxes, as their popup and landing open them: the stand-in's boxes get ready to open (behind an ad)
            AttendanceBoxViewActivity.Companion.start(main, false);
            AttendanceBoxViewActivity attendance = opened(main, AttendanceBoxViewActivity.class);
            TextView attendanceTips = attendance.findViewById(R.id.avt_cp_abaa_tv_attendance_box_tips_descript);
            await(() -> attendanceTips.getText().length() > 0);
            assertTrue(attendanceTips.isShown());
            CashBoxViewActivity.Companion.start(main, false);
            CashBoxViewActivity cashBox = opened(main, CashBoxViewActivity.class);
            TextView cashBoxTips = cashBox.findViewById(R.id.avt_cp_cbaa_tv_cash_box_tips_descript);
            await(() -> cashBoxTips.getText().length() > 0);
            assertTrue(cashBoxTips.isShown());
        } finally {
            ZenrovelSDK.useCustomCashButton = false;
            loginVerified(false);
        }
    }

    /** A cash-more (channeling) app of its own, with a member: the SDK's start opens its main screen, its menu loaded. */
    private CashMoreMainActivity openCashMore() throws InterruptedException {
        ZenrovelSDK.initializer(RuntimeEnvironment.getApplication(), "cb-cashmore-app", "cb-cashmore-secret", "googleplay");
        PrefRepository.App.INSTANCE.updateAppData("cb-cashmore-app", "cb-cashmore-secret");
        Object login = call(ApiAccount.INSTANCE::putLoginByGuest);
        PrefRepository.Account.INSTANCE.setAccessToken(((ResUserLogin) login).getAccessToken());
        PrefRepository.Account.INSTANCE.setProviderType(UserProviderType.DIRECT);
        PrefRepository.AppInfo.INSTANCE.setSdkType("cashmore");
        new StartAction(host, null, null).invoke(true);
        CashMoreMainActivity cashMore = opened(host, CashMoreMainActivity.class);
        ViewGroup menu = cashMore.findViewById(R.id.avt_cmm_f_scroll_view);
        await(() -> menu.getChildCount() > 0);
        return cashMore;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theCashMoreScreenOpensWithTheAppsTabsAndMenu() throws Exception {
        try {
            CashMoreMainActivity cashMore = openCashMore();
            ViewGroup tabs = cashMore.findViewById(R.id.avt_cm_mf_ly_tab_items);
            ViewGroup menu = cashMore.findViewById(R.id.avt_cmm_f_scroll_view);
            // the stand-in's tabs, and its menu (a friend invitation) on screen
            assertEquals("충전소", ((TextView) tabs.getChildAt(0).findViewById(R.id.avt_cm_mi_tv_menu_item_name)).getText().toString());
            assertEquals("뉴스적립", ((TextView) tabs.getChildAt(1).findViewById(R.id.avt_cm_mi_tv_menu_item_name)).getText().toString());
            for (View control : new View[] {cashMore.findViewById(R.id.avt_cm_mf_tv_name), tabs.getChildAt(0), tabs.getChildAt(1)}) {
                start.UserTouch.assertShown(control);
            }
            start.UserTouch.screenshot(menu, "reward_cashmore");
            start.UserTouch.tap(menu.getChildAt(0));
            opened(cashMore, InviteFriendMainActivity.class);
        } finally {
            PrefRepository.AppInfo.INSTANCE.setSdkType("");
        }
    }

    @Test
    public void theCashMoreScreenOfAMemberWithoutANicknameIsNotRestartedWhenItResumes() throws Exception {
        // an app of the first login type whose header shows the nickname (the sign-up label while there is none)
        java.lang.reflect.Field loginType = ZenrovelSDK.class.getDeclaredField("loginType");
        loginType.setAccessible(true);
        java.lang.reflect.Field showNickName = AppConstants.Setting.AppInfo.class.getDeclaredField("isShowNickName");
        showNickName.setAccessible(true);
        loginType.set(null, ZenrovelSDK.LoginType.LOGIN_TYPE1);
        showNickName.setBoolean(null, true);
        try {
            CashMoreMainActivity cashMore = openCashMore();
            assertEquals("", PrefRepository.Account.INSTANCE.getNickname());
            shadowOf(Looper.getMainLooper()).idle();
            // the screen was resumed: it did not restart the app over itself
            Intent next = shadowOf(cashMore).peekNextStartedActivity();
            assertTrue(String.valueOf(next), next == null || (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0);
        } finally {
            loginType.set(null, ZenrovelSDK.LoginType.NONE);
            showNickName.setBoolean(null, false);
            PrefRepository.AppInfo.INSTANCE.setSdkType("");
        }
    }

    /** The cash-more screen once it has set up its cash button, which it does after its menu is loaded. */
    private CashMoreMainActivity readyCashMore() throws InterruptedException {
        hostWorkManager();
        CashMoreMainActivity cashMore = openCashMore();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return cashMore.getCashButtonLayout() != null;
        });
        return cashMore;
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.zenrovel.sdk.cashbutton.ShadowGoogleApiAvailabilityLight.class,
            instrumentedPackages = {"com.zenrovel.sdk.cashbutton", "com.google.android.gms.common"})
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theReadyCashMoreScreensTabsAndInviteRowOpenTheirScreensOnATouch() throws Exception {
        try {
            CashMoreMainActivity cashMore = readyCashMore();
            // the stand-in's app has none of the guide's features (accumulate, boxes, roulette, cash use): no guide holds the screen
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            ViewGroup tabs = cashMore.findViewById(R.id.avt_cm_mf_ly_tab_items);
            ViewGroup menu = cashMore.findViewById(R.id.avt_cmm_f_scroll_view);
            start.UserTouch.screenshot(menu, "reward_cashmore_ready");
            start.UserTouch.tap(tabs.getChildAt(0));
            opened(cashMore, AvtDashBoardMainActivity.class);
            start.UserTouch.tap(tabs.getChildAt(1));
            opened(cashMore, AvtDashBoardMainActivity.class);
            start.UserTouch.tap(menu.getChildAt(0));
            opened(cashMore, InviteFriendMainActivity.class);
        } finally {
            PrefRepository.AppInfo.INSTANCE.setSdkType("");
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.zenrovel.sdk.cashbutton.ShadowGoogleApiAvailabilityLight.class,
            instrumentedPackages = {"com.zenrovel.sdk.cashbutton", "com.google.android.gms.common"})
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theProfileFromTheCashMoreHeaderShowsItsRowsAndClosesByItsClose() throws Exception {
        try {
            CashMoreMainActivity cashMore = readyCashMore();
            start.UserTouch.tap(cashMore.findViewById(R.id.avt_cm_mf_tv_name));
            ProfileActivity profile = opened(cashMore, ProfileActivity.class);
            for (int row : new int[] {R.id.avt_cp_pa_tv_nickname, R.id.avt_cp_pa_tv_email_address, R.id.avt_cp_pa_tv_phone_number}) {
                assertTrue(profile.findViewById(row).isShown());
            }
            start.UserTouch.screenshot(profile.findViewById(R.id.avt_cp_pa_popup_close), "reward_profile_popup");
            start.UserTouch.tap(profile.findViewById(R.id.avt_cp_pa_popup_close));
            assertTrue(profile.isFinishing());
        } finally {
            PrefRepository.AppInfo.INSTANCE.setSdkType("");
        }
    }

    @Test
    public void aNaverPayLandingOpensTheProductItNames() throws InterruptedException {
        MainMenuHelper.INSTANCE.landingTab(host, DashboardItemType.NAVERPAY.getTypeName(), "naverpay-5000");
        NaverPayMainActivity naverPay = opened(host, NaverPayMainActivity.class);
        // the list lands on the product: its row (the whole row) is tapped
        NaverPayConfirmActivity confirm = opened(naverPay, NaverPayConfirmActivity.class);
        TextView amount = confirm.findViewById(R.id.avt_cp_npca_tv_exchange_amount);
        await(() -> amount.getText().length() > 0);
        assertEquals("5000P", amount.getText().toString());
    }

    @Test
    public void aNewsLandingOpensTheArticleItNames() throws InterruptedException {
        syncAppSettings();
        PrefRepository.BuzzBenefit.INSTANCE.setUse(true);
        PrefRepository.BuzzBenefit.INSTANCE.setFeedUnitID("feed-unit-1");
        PrefRepository.Account.INSTANCE.setAgeVerified(true);
        Object page = RewardScreensTest.<ResNewsList>call(callback -> ApiNews.INSTANCE.getNewsList(1, callback));
        String second = ((ResNewsList) page).getNewsItems().get(1).getNewsID();
        MainMenuHelper.INSTANCE.landingTab(host, MainMenuTabItem.TabType.NEWS.getValue(), second);
        AvtDashBoardMainActivity news = opened(host, AvtDashBoardMainActivity.class);
        // the news list lands on the article: its row (the whole row) is tapped
        await(() -> shadowOf(news).peekNextStartedActivity() != null);
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsPickViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(second, ((NewsPickViewParcel) article.getParcelableExtra("parcel:news-pick-view")).getNewsID());
    }

    @Test
    public void aNewsListWhoseFirstPageFailedOffersARetryThatLoadsIt() throws InterruptedException {
        syncAppSettings();
        PrefRepository.BuzzBenefit.INSTANCE.setUse(true);
        PrefRepository.BuzzBenefit.INSTANCE.setFeedUnitID("feed-unit-1");
        PrefRepository.Account.INSTANCE.setAgeVerified(true);
        MainMenuHelper.INSTANCE.landingTab(host, MainMenuTabItem.TabType.NEWS.getValue(), "");
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        // the server can't be reached while the list asks for its first page
        String server = System.getProperty("who.server");
        System.setProperty("who.server", "http://127.0.0.1:9");
        AtomicReference<ComplexListView> articles = new AtomicReference<>();
        try {
            AvtDashBoardMainActivity news = Robolectric.buildActivity(AvtDashBoardMainActivity.class, next).setup().get();
            await(() -> {
                articles.set(news.findViewById(R.id.avt_cp_npmf_wrap_list));
                return articles.get() != null && articles.get().getStatus() == ComplexListView.ComplexStatus.ERROR;
            });
        } finally {
            if (server == null) System.clearProperty("who.server"); else System.setProperty("who.server", server);
        }
        // its error message is shown, and a touch on it asks again
        View retry = articles.get().getChildAt(2);
        assertTrue(retry.isShown());
        retry.performClick();
        View first = row(list(articles.get()), 0);
        assertEquals("오늘의 날씨", ((TextView) first.findViewById(R.id.avt_cp_lrnpl_tv_title)).getText().toString());
    }

    @Test
    public void theDrawsAndPurchasesWhoseListFailedOfferARetryThatLoadsIt() throws InterruptedException {
        String[] items = {DashboardItemType.PICK.getTypeName(), DashboardItemType.PURCHASE.getTypeName()};
        int[] lists = {R.id.avt_cp_pma_pick_item_list, R.id.avt_cp_pma_purchase_item_list};
        for (int i = 0; i < items.length; i++) {
            MainMenuHelper.INSTANCE.landingTab(host, items[i], "");
            await(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent next = shadowOf(host).getNextStartedActivity();
            // the server can't be reached while the screen asks for its items
            String server = System.getProperty("who.server");
            System.setProperty("who.server", "http://127.0.0.1:9");
            ComplexListView wrap;
            try {
                wrap = Robolectric.buildActivity(loadActivity(next.getComponent().getClassName()), next).setup().get().findViewById(lists[i]);
                await(() -> wrap.getStatus() == ComplexListView.ComplexStatus.ERROR);
            } finally {
                if (server == null) System.clearProperty("who.server"); else System.setProperty("who.server", server);
            }
            // its error message is shown, and a touch on it asks again
            View retry = wrap.getChildAt(2);
            assertTrue(retry.isShown());
            retry.performClick();
            assertEquals("카페", ((TextView) row(list(wrap), 0).findViewById(R.id.avt_cp_lrpcl_tv_shop)).getText().toString());
        }
    }

    private static void inspection(boolean on, InspectionSetting setting) throws ReflectiveOperationException {
        java.lang.reflect.Field inspecting = ZenrovelSDK.class.getDeclaredField("inspecting");
        inspecting.setAccessible(true);
        inspecting.setBoolean(null, on);
        java.lang.reflect.Field current = ZenrovelSDK.class.getDeclaredField("inspectionSetting");
        current.setAccessible(true);
        current.set(null, setting);
    }

    @Test
    public void aTapOnTheCashButtonDuringAnInspectionShowsTheNoticeUntilClosed() throws Exception {
        PrefRepository.AppInfo.INSTANCE.setSdkType("cashbutton");
        loginVerified(true);
        hostWorkManager();
        AtomicReference<CashButtonLayout> shown = new AtomicReference<>();
        new StartAction(host, new ICashButtonCallback() {
            @Override
            public void onSuccess(CashButtonLayout view) {
                shown.set(view);
            }

            @Override
            public void onFailure(StatusCode statusCode, RspCode rspCode) {
            }
        }, null).invoke(true);
        CashButtonLayout layout = shown.get();
        // the floating button's own cash button, which the layout refreshes on a tap
        assertTrue(layout.findViewById(R.id.avt_cp_base_overlay_cashButtonView) instanceof CashButtonView);
        // the server went into inspection (as the SDK hears it from a 503 answer)
        inspection(true, new InspectionSetting("서버 점검 중입니다.", null, null, ""));
        try {
            layout.findViewById(R.id.avt_cp_base_cash_button_view).performClick();
            View notice = layout.findViewById(R.id.avt_cp_base_inspection_view);
            assertEquals(View.VISIBLE, notice.getVisibility());
            assertEquals("서버 점검 중입니다.", ((TextView) notice.findViewById(R.id.avt_ci_tv_message)).getText().toString());
            notice.findViewById(R.id.avt_ci_iv_close).performClick();
            assertEquals(View.GONE, notice.getVisibility());
        } finally {
            inspection(false, null);
            loginVerified(false);
        }
    }

    @Test
    public void anInspectionAfterALoginCheckShowsItsOwnNoticeWithThePeriod() throws Exception {
        CashButtonInspectionBottomView notice = new CashButtonInspectionBottomView(host, null);
        loginVerified(false);
        // the login check holds the login notice (its login is still being asked for)
        notice.hasErrorCaseCheck(error -> kotlin.Unit.INSTANCE);
        loginVerified(true);
        inspection(true, new InspectionSetting("서버 점검 중입니다.", new org.joda.time.DateTime(2026, 3, 2, 1, 0),
                new org.joda.time.DateTime(2026, 3, 2, 5, 0), ""));
        try {
            notice.hasErrorCaseCheck(error -> kotlin.Unit.INSTANCE);
            TextView period = notice.findViewById(R.id.avt_ci_tv_period);
            assertNotNull("the inspection notice is not shown", period);
            assertEquals("점검 시간: 03.02 01:00 ~ 03.02 05:00", period.getText().toString());
        } finally {
            inspection(false, null);
            loginVerified(false);
        }
    }

    @Test
    public void theTicketButtonNamesADayLongPeriodInHours() {
        CashTicketSetting before = AppConstants.Setting.App.INSTANCE.getCashTicket();
        AppConstants.Setting.App.INSTANCE.updateSettings(null, null, null, null, null, new CashTicketSetting(86400, 2, 0f, 0), null);
        try {
            TicketAcquireButtonView button = new TicketAcquireButtonView(host, null);
            button.initialize(host, TicketAcquireButtonView.TYPE_CASH_TICKET);
            assertEquals("24시간마다 받을 수 있어요 (하루 2장)",
                    ((TextView) button.findViewById(R.id.avt_cp_ctabl_tv_description)).getText().toString());
        } finally {
            AppConstants.Setting.App.INSTANCE.updateSettings(null, null, null, null, null, before, null);
        }
    }

    @Test
    public void bottomInEndsWithTheViewInItsPlaceAtItsOwnHeight() {
        View panel = new View(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(panel, new FrameLayout.LayoutParams(200, 80));
        shadowOf(Looper.getMainLooper()).idle();
        // an internal extension: its JVM name carries the module's
        AnimationExtension.INSTANCE.bottomIn$who(panel, 300L);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(0f, panel.getY(), 0f);
        assertEquals(80, panel.getLayoutParams().height);
    }

    @Test
    public void thePopFeedsToolbarAndHeaderShowTheLogoTheInquiryAndTheReward() {
        // the pop SDK builds the toolbar and the header its config names, from its feed screen
        View toolbar = new CashPopToolBarHolder().getView(host, "pop-unit-1");
        assertTrue(toolbar.findViewById(R.id.avt_cp_ccct_cashpop_iv_toolbar_header) instanceof ImageView);
        assertEquals("문의하기", ((TextView) toolbar.findViewById(R.id.avt_cp_ccct_cashpop_iv_toolbar_buttonInquiry)).getText().toString());
        CashPopFeedHeaderViewAdapter adapter = new CashPopFeedHeaderViewAdapter();
        View header = adapter.onCreateView(RuntimeEnvironment.getApplication(), null);
        adapter.onBindView(header, 25);
        assertEquals("100", ((TextView) header.findViewById(R.id.avt_cp_cpfhl_tv_total_reward)).getText().toString());
        assertEquals("적립 가능한 캐시", ((TextView) header.findViewById(R.id.avt_cp_cpfhl_tv_reward_aside)).getText().toString());
    }

    @Test
    // Google Play services as a phone has them: the cash-more screen sets up its cash button only where they are
    @org.robolectric.annotation.Config(shadows = com.zenrovel.sdk.cashbutton.ShadowGoogleApiAvailabilityLight.class,
            instrumentedPackages = {"com.zenrovel.sdk.cashbutton", "com.google.android.gms.common"})
    public void backOnTheCashMoreScreenAsksBeforeQuittingWhenTheAppHasAnEndingAd() throws InterruptedException {
        // the app's settings name an ending ad unit
        ADPlacementSetting placement = new ADPlacementSetting(new ADPlacementSetting.HouseBanner(),
                new ADPlacementSetting.InApp("", "", "", "", "", "ending-ssp-1", ""), new ADPlacementSetting.CashButton(),
                new ADPlacementSetting.CashTicket(), new ADPlacementSetting.RvTicket(), new ADPlacementSetting.CashBox(),
                new ADPlacementSetting.PopPopBox(), new ADPlacementSetting.AttendanceBox());
        AppConstants.Setting.Advertise.INSTANCE.updateSettings(placement);
        try {
            CashMoreMainActivity cashMore = readyCashMore();
            cashMore.onBackPressed();
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            TextView quit = ShadowDialog.getLatestDialog().findViewById(R.id.avtCmPfdTvFinish);
            shadowOf(Looper.getMainLooper()).idle();
            start.UserTouch.assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.avtCmPfdTvCancel));
            assertEquals("Quit", quit.getText().toString());
            assertTrue(!cashMore.isFinishing());
            start.UserTouch.tap(quit);
            assertTrue(cashMore.isFinishing());
        } finally {
            AppConstants.Setting.Advertise.INSTANCE.updateSettings(new ADPlacementSetting());
            PrefRepository.AppInfo.INSTANCE.setSdkType("");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
