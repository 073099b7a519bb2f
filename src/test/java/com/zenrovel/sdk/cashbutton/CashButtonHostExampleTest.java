package com.zenrovel.sdk.cashbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrovel.sdk.cashbutton.core.AppConstants;
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType;
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel;
import com.zenrovel.sdk.cashbutton.core.external.CashButtonEvent;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.core.widget.FloatingButtonLayout;
import com.zenrovel.sdk.cashbutton.ui.common.account.verify.VerifyPhoneNumberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import start.UserTouch;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The README's host example: the host initializes the SDK, and the SDK logs in as a guest against
 * the stand-in server and shows its floating cash button; then the rules that start rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailabilityLight.class, instrumentedPackages = "com.google.android.gms.common")
public class CashButtonHostExampleTest {
    private Application app;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // a fresh host process: the SDK object keeps its login and start time for the process's life
        for (String flag : new String[]{"isPreLoaded", "isLoginVerify"}) {
            java.lang.reflect.Field field = ZenrovelSDK.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        java.lang.reflect.Field unauthorized = com.zenrovel.sdk.cashbutton.core.flow.FlowerEventObserver.class.getDeclaredField("isUnAuthorizedEventSend");
        unauthorized.setAccessible(true);
        unauthorized.setBoolean(null, false);
        java.lang.reflect.Field started = ZenrovelSDK.class.getDeclaredField("startLastExecutionTime");
        started.setAccessible(true);
        started.setLong(null, -1000L);
        app = RuntimeEnvironment.getApplication();
        PrefRepository.Companion.makeInstance(app);
        PrefRepository.Account.INSTANCE.clear();
        PrefRepository.App.INSTANCE.clear();
        // a first run: the SDK type comes with the settings, and no button has been shown
        PrefRepository.AppInfo.INSTANCE.setSdkType("");
        ZenrovelSDK.useCustomCashButton = false;
        // the host's WorkManager, which a phone starts with the app in its own process (the SDK's notification service runs through it)
        app.getApplicationInfo().processName = app.getPackageName();
        try {
            androidx.work.WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
        }
        PrefRepository.Snooze.INSTANCE.setSnoozeExpireDate(0L);
        // no tip, notification bar or random reward shown or set up yet
        PrefRepository.Tips.INSTANCE.clear();
        PrefRepository.NotificationBar.INSTANCE.clear();
        PrefRepository.RandomReward.INSTANCE.clear();
        // the dashboard never opened before
        PrefRepository.DashBoard.INSTANCE.setFirstShowDay("");
        // no coins left on the button from an earlier test
        java.lang.reflect.Field coins = com.zenrovel.sdk.cashbutton.core.AppDataStore.Coin.class.getDeclaredField("_balance");
        coins.setAccessible(true);
        coins.setInt(null, 0);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the SDK did not answer");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Shows the SDK's floating button on the host's screen; the button, or "none" when the SDK could not start. */
    private static Object shownButton(AppCompatActivity activity) throws InterruptedException {
        AtomicReference<Object> shown = new AtomicReference<>();
        CashButtonConfig.showCashButton(activity, view -> shown.set(view == null ? "none" : view));
        idleUntil(() -> shown.get() != null);
        return shown.get();
    }

    /** The user's tap at the button's place, through the host's window, once the button has faded in. */
    private static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        UserTouch.tap(view);
    }

    private AppCompatActivity hostActivity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void theHostInitializesLogsInAsGuestAndShowsTheButton() throws InterruptedException {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        AtomicReference<Object> shown = new AtomicReference<>();
        CashButtonConfig.start(activity);
        CashButtonConfig.showCashButton(activity, view -> shown.set(view == null ? "none" : view));
        idleUntil(() -> shown.get() != null);

        assertTrue(String.valueOf(shown.get()), shown.get() instanceof FloatingButtonLayout);
        assertTrue(AppConstants.Account.INSTANCE.isLogin());
        // the app's settings came with the start: this app is a cash-button app
        assertEquals("cashbutton", PrefRepository.AppInfo.INSTANCE.getSdkType());
        // a second show reuses the button on the screen
        AtomicReference<Object> again = new AtomicReference<>();
        CashButtonConfig.showCashButton(activity, again::set);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.get());
        android.widget.FrameLayout container = activity.findViewById(R.id.zenrovel_cashbutton_sdk_container);
        assertSame(shown.get(), container.getChildAt(0));
    }

    /** The README's example as written: init, start and show in the host's screen; only a tap at the button opens the dashboard. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReadmeExampleShowsTheButtonAndOnlyATapOpensTheDashboard() throws Exception {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        CashButtonConfig.start(activity);
        Object shown = shownButton(activity);
        assertTrue(String.valueOf(shown), shown instanceof FloatingButtonLayout);
        // the start's login completes, and the user has not touched the button yet
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(shadowOf(activity).peekNextStartedActivity());
        android.view.View button = ((FloatingButtonLayout) shown).findViewById(R.id.avt_cp_base_overlay_cash_button_view);
        // the drop zone shows only while the button is dragged
        assertFalse(((FloatingButtonLayout) shown).findViewById(R.id.avt_cp_base_drop_zone_view).isShown());
        UserTouch.assertShown(button);
        // the tip sits beside the button, inside the window, and closes on a touch
        android.view.View tip = ((FloatingButtonLayout) shown).findViewById(R.id.avt_cp_base_ly_bubble_tips);
        int[] tipAt = new int[2];
        int[] buttonAt = new int[2];
        tip.getLocationInWindow(tipAt);
        button.getLocationInWindow(buttonAt);
        assertTrue("tip at " + tipAt[0] + " (" + tip.getWidth() + " wide), button at " + buttonAt[0],
                tip.isShown() && tipAt[0] >= 0 && tipAt[0] + tip.getWidth() <= buttonAt[0]);
        UserTouch.screenshot(button, "cashbutton_host_button");
        UserTouch.tap(((FloatingButtonLayout) shown).findViewById(R.id.avt_cp_base_iv_bubble_tips_close));
        assertFalse(tip.isShown());

        UserTouch.tap(button);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals(com.zenrovel.sdk.cashbutton.ui.cashbutton.CashButtonMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A button the user dropped on the drop zone, which the host shows again: a plain tap on it opens the dashboard. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aButtonDroppedOnTheDropZoneAndShownAgainOpensTheDashboardOnATap() throws Exception {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        FloatingButtonLayout shown = (FloatingButtonLayout) shownButton(activity);
        android.view.View button = shown.findViewById(R.id.avt_cp_base_overlay_cash_button_view);
        android.view.View zone = shown.findViewById(R.id.avt_cp_base_drop_zone_view);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // the user drags the button up, then onto the drop zone that shows, and lets it go there
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        android.view.View window = button.getRootView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_MOVE, x, y - 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        zone.getLocationInWindow(at);
        float zoneX = at[0] + zone.getWidth() / 2f;
        float zoneY = at[1] + zone.getHeight() / 2f;
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 100, android.view.MotionEvent.ACTION_MOVE, zoneX, zoneY, 0));
        shadowOf(Looper.getMainLooper()).idle();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 150, android.view.MotionEvent.ACTION_UP, zoneX, zoneY, 0));
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return !button.isShown();
        });
        // the host shows the button again, and the user taps it
        CashButtonConfig.showCashButton(activity, view -> { });
        tap(button);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals(com.zenrovel.sdk.cashbutton.ui.cashbutton.CashButtonMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A host that gives an empty ID and secret: the SDK reads them from its manifest's meta-data, in a fresh process. */
    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void anEmptyIdAndSecretComeFromTheManifest() throws Exception {
        // a fresh start: no ID, secret, context or preferences kept from an earlier one
        setStatic(ZenrovelSDK.class, "appID", "");
        setStatic(ZenrovelSDK.class, "appSecret", "");
        setStatic(ZenrovelSDK.class, "appContext", null);
        setStatic(PrefRepository.class, "instance", null);

        ZenrovelSDK.initializer(app, "", "", "googleplay");
        // the stand-in server lets in only the manifest's app with its secret
        Object shown = shownButton(hostActivity());
        assertTrue(String.valueOf(shown), shown instanceof FloatingButtonLayout);
        assertTrue(AppConstants.Account.INSTANCE.isLogin());
    }

    @Test
    public void aTapOnTheButtonOpensTheDashboardWithItsContent() throws InterruptedException {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        Object shown = shownButton(activity);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // the user's tap on the button
        android.app.Activity dashboard = openDashboard(activity, shown);
        android.view.ViewGroup sheet = dashboard.findViewById(R.id.avt_cp_base_ly_base_container);
        android.view.ViewGroup items = dashboard.findViewById(R.id.dashboard_content);
        // the sheet holds the dashboard: the guest's balance, nickname, boxes and items, on screen
        int[] content = {R.id.avt_cp_base_tv_balance, R.id.avt_cp_base_tv_nickname, R.id.avt_cp_base_acs_iv_dock_down_arrow,
                R.id.avt_cp_base_attendance_box_button, R.id.avt_cp_base_ticket_button, R.id.avt_cp_base_dashboard_contents_view};
        for (int id : content) {
            assertSame(sheet, ancestorIn(dashboard.findViewById(id), sheet));
        }
        assertTrue(sheet.isShown());
        assertTrue(items.isShown());
        assertEquals("0", ((android.widget.TextView) dashboard.findViewById(R.id.avt_cp_base_tv_balance)).getText().toString());
        // the guest's nickname leads to the sign-up, the balance to the cash history
        UserTouch.tap(dashboard.findViewById(R.id.avt_cp_base_tv_nickname));
        idleUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        UserTouch.tap(dashboard.findViewById(R.id.avt_cp_base_ly_balance));
        idleUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(com.zenrovel.sdk.cashbutton.ui.common.history.CashHistoryListActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNewsTabAsksTheAgeInWordsAndOpensTheNewsOnceItIsGiven() throws Exception {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        android.app.Activity dashboard = openDashboard(activity, shownButton(activity));
        UserTouch.tap(dashboard.findViewById(R.id.avt_cp_cbml_ly_tab_menu_news_pick));
        android.app.Dialog age = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(age != null && age.isShowing());
        android.widget.TextView birthDate = age.findViewById(R.id.avt_cp_alcpavi_ti_birthdate);
        assertEquals(app.getString(R.string.zenrovel_string_age_verify_hint),
                ((com.google.android.material.textfield.TextInputLayout) age.findViewById(R.id.avt_cp_alcpavi_tily_birthdate)).getHint().toString());
        UserTouch.assertShown(age.findViewById(R.id.avt_cp_alcpavi_iv_close));
        UserTouch.screenshot(birthDate, "cashbutton_age_dialog");
        birthDate.setText("19900101");
        UserTouch.tap(age.findViewById(R.id.avt_cp_alcpavi_bt_confirm));
        idleUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertFalse(age.isShowing());
        assertTrue(PrefRepository.Account.INSTANCE.getAgeVerified());
        assertEquals(BottomTabMenuType.FEED, ((MainParcel) shadowOf(dashboard).getNextStartedActivity().getParcelableExtra("parcel:bottom-tab-type")).getBottomTabMenuType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDashboardsCloseOrATouchOutsideItsSheetEndsItsScreenAndNoCoinShowsAtRest() throws Exception {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        android.app.Activity dashboard = openDashboard(activity, shownButton(activity));
        // the opening's "+1" coin flight is over: no coin shows
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(dashboard.findViewById(R.id.avt_cp_base_tv_fly_coin).isShown() || dashboard.findViewById(R.id.avt_cp_base_iv_fly_coin).isShown());
        UserTouch.screenshot(dashboard.findViewById(R.id.avt_cp_base_ly_base_container), "cashbutton_dashboard_at_rest");
        // a touch on the sheet's blank area, beside the dock arrow, leaves it open
        android.view.View arrow = dashboard.findViewById(R.id.avt_cp_base_acs_iv_dock_down_arrow);
        int[] arrowAt = new int[2];
        arrow.getLocationInWindow(arrowAt);
        touch(arrow, arrowAt[0] / 2f, arrowAt[1] + arrow.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(dashboard.isFinishing());
        assertTrue(arrow.isShown());
        UserTouch.tap(arrow);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return dashboard.isFinishing();
        });
        // opened again, and a touch above the sheet
        android.app.Activity again = dashboard(dashboard.getIntent());
        android.view.View sheet = again.findViewById(R.id.avt_cp_base_ly_base_container);
        int[] at = new int[2];
        sheet.getLocationInWindow(at);
        assertTrue("the sheet starts at " + at[1], at[1] > 0);
        touch(sheet, sheet.getWidth() / 2f, at[1] / 2f);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return again.isFinishing();
        });
    }

    /** A finger's touch at x, y of the window the view is in. */
    private static void touch(android.view.View inWindow, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            inWindow.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    /** A guest whose button has gathered 7 coins: the tap that opens the dashboard saves one, its coin flies and the cash shown is the server's. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openingTheDashboardWithCoinsFliesACoinAndRaisesTheCash() throws Exception {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        shownButton(hostActivity());
        // the button gathered 7 coins (one a minute)
        String token = gathered(450_000);
        // the host's next screen shows the button with its coins
        AppCompatActivity activity = hostActivity();
        Object shown = shownButton(activity);
        idleUntil(() -> com.zenrovel.sdk.cashbutton.core.AppDataStore.Coin.INSTANCE.getBalance() > 0);

        tap(((FloatingButtonLayout) shown).findViewById(R.id.avt_cp_base_overlay_cash_button_view));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        org.robolectric.android.controller.ActivityController<?> opening = Robolectric.buildActivity(
                com.zenrovel.sdk.cashbutton.ui.cashbutton.CashButtonMainActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        android.app.Activity dashboard = (android.app.Activity) opening.get();
        android.view.View coin = dashboard.findViewById(R.id.avt_cp_base_tv_fly_coin);
        android.view.View coinMark = dashboard.findViewById(R.id.avt_cp_base_iv_fly_coin);
        // whether the "+1" coin is on screen in any frame drawn
        java.util.concurrent.atomic.AtomicBoolean flew = new java.util.concurrent.atomic.AtomicBoolean();
        coin.getViewTreeObserver().addOnPreDrawListener(() -> {
            flew.compareAndSet(false, coin.isShown() && coinMark.isShown());
            return true;
        });
        opening.start().postCreate(null).resume().visible();
        android.widget.TextView balance = dashboard.findViewById(R.id.avt_cp_base_tv_balance);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return balance.getText().toString().matches("[1-9][\\d,]*");
        });
        assertTrue(flew.get());
        assertFalse(coin.isShown() || coinMark.isShown());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse(String.valueOf(dialog), dialog != null && dialog.isShowing());
        assertTrue(balance.isShown());
        // the cash shown is what the server keeps, and the button shows the coins it keeps left
        String kept = java.nio.file.Files.readAllLines(USERS).stream().filter(line -> line.contains(token)).findFirst().get();
        assertEquals(kept.replaceAll(".*&CASH=(\\d+).*", "$1"), balance.getText().toString());
        assertEquals(kept.replaceAll(".*&BUTTON_COIN=(\\d+).*", "$1"), ((android.widget.TextView) dashboard.findViewById(R.id.avt_cp_cwl_tv_coin)).getText().toString());
    }

    private static final java.nio.file.Path USERS = java.nio.file.Paths.get("target/stub-server/data/cashbutton_users.txt");

    /** The button gathered for the given time: the guest's start of gathering, in the stand-in's kept data; answers the guest's token field there. */
    private static String gathered(long millis) throws java.io.IOException {
        String token = "&TOKEN=" + java.net.URLEncoder.encode(PrefRepository.Account.INSTANCE.getAccessToken(), java.nio.charset.StandardCharsets.UTF_8) + "&";
        java.nio.file.Files.write(USERS, java.nio.file.Files.readAllLines(USERS).stream().map(line -> line.contains(token)
                ? line.replaceAll("BUTTON_SINCE=\\d+", "BUTTON_SINCE=" + (System.currentTimeMillis() - millis)) : line).collect(java.util.stream.Collectors.toList()));
        return token;
    }

    /** Days after the first opening, with the notification bar off, opening the dashboard asks to turn it on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void daysAfterTheFirstOpeningTheDashboardAsksToTurnOnTheNotificationBar() throws Exception {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        Object shown = shownButton(activity);
        // the user first opened the dashboard four days ago
        PrefRepository.DashBoard.INSTANCE.setFirstShowDay(new org.joda.time.DateTime().minusDays(4).toString());
        android.app.Activity dashboard = openDashboard(activity, shown);
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(guide != null && guide.isShowing());
        UserTouch.screenshot(guide.findViewById(R.id.avt_cp_cpng_tv_notify_on), "cashbutton_notify_guide");
        UserTouch.tap(guide.findViewById(R.id.avt_cp_cpng_tv_notify_on));
        assertFalse(guide.isShowing());
        // the app may not post notifications yet: the SDK's screen asks for the permission
        assertEquals(com.zenrovel.sdk.cashbutton.ui.common.permission.AvtNotifyPermissionActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user's tap on the button, and the dashboard it opens, its items loaded. */
    private static android.app.Activity openDashboard(AppCompatActivity activity, Object shown) throws InterruptedException {
        tap(((FloatingButtonLayout) shown).findViewById(R.id.avt_cp_base_overlay_cash_button_view));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return dashboard(shadowOf(activity).getNextStartedActivity());
    }

    private static android.app.Activity dashboard(android.content.Intent intent) throws InterruptedException {
        android.app.Activity dashboard = Robolectric.buildActivity(com.zenrovel.sdk.cashbutton.ui.cashbutton.CashButtonMainActivity.class, intent).setup().get();
        android.view.ViewGroup items = dashboard.findViewById(R.id.dashboard_content);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return items.getChildCount() > 0;
        });
        return dashboard;
    }

    /** The user's age, verified on the server (the news and the random reward are for adults). */
    private static void verifyAge() throws InterruptedException {
        AtomicReference<Object> verified = new AtomicReference<>();
        com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount.INSTANCE.postUserAge("19900101",
                new com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback<com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid>() {
                    @Override
                    public void onSuccess(com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid success) {
                        verified.set(success);
                    }

                    @Override
                    public void onFailure(com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure failure) {
                        verified.set(failure);
                    }
                });
        idleUntil(() -> verified.get() != null);
        assertTrue(String.valueOf(verified.get()), verified.get() instanceof com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid);
        PrefRepository.Account.INSTANCE.setAgeVerified(true);
    }

    /** How many times the stand-in was asked an operation (its kept log of requests). */
    private static long requests(String op) throws java.io.IOException {
        java.nio.file.Path log = java.nio.file.Paths.get("target/stub-server/data/cashbutton_requests.txt");
        return java.nio.file.Files.readAllLines(log).stream()
                .filter(line -> java.net.URLDecoder.decode(line, java.nio.charset.StandardCharsets.UTF_8).endsWith("&OP=" + op)).count();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDashboardsTicketButtonAndBottomTabsOpenTheirScreensOnATouch() throws Exception {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        Object shown = shownButton(activity);
        verifyAge();
        long asked = requests("GET /app/dashboard/offerwalls");
        android.app.Activity dashboard = openDashboard(activity, shown);
        // a while with the dashboard open: the stand-in has no offerwall for this app, and is asked once
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(1, requests("GET /app/dashboard/offerwalls") - asked);
        // the tip of the offerwalls' cash to get sits above the tabs, their words uncovered
        int[] tipAt = new int[2];
        int[] tabsAt = new int[2];
        android.view.View tip = dashboard.findViewById(R.id.avt_cp_base_dashboard_bottom_bubbletips);
        tip.getLocationInWindow(tipAt);
        dashboard.findViewById(R.id.avt_cp_base_bottom_tab_menu_view).getLocationInWindow(tabsAt);
        assertTrue(tip.isShown() && tipAt[1] + tip.getHeight() <= tabsAt[1]);
        UserTouch.screenshot(dashboard.findViewById(R.id.avt_cp_base_ticket_button), "cashbutton_dashboard");

        UserTouch.tap(dashboard.findViewById(R.id.avt_cp_base_ticket_button));
        idleUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(com.zenrovel.sdk.cashbutton.ui.common.roulette.RouletteListActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        int[] tabs = {R.id.avt_cp_cbml_ly_tab_menu_offerwall, R.id.avt_cp_cbml_ly_tab_menu_news_pick, R.id.avt_cp_cbml_ly_tab_menu_pick,
                R.id.avt_cp_cbml_ly_tab_menu_inventory, R.id.avt_cp_cbml_ly_tab_menu_more};
        BottomTabMenuType[] opens = {BottomTabMenuType.OFFERWALL, BottomTabMenuType.FEED, BottomTabMenuType.USE, BottomTabMenuType.INVENTORY, BottomTabMenuType.MORE};
        for (int i = 0; i < tabs.length; i++) {
            UserTouch.tap(dashboard.findViewById(tabs[i]));
            idleUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
            android.content.Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(opens[i], ((MainParcel) next.getParcelableExtra("parcel:bottom-tab-type")).getBottomTabMenuType());
        }
        assertFalse(PrefRepository.RandomReward.INSTANCE.isSnoozed());
    }

    /** Google Play on the phone: the Play Store and the advertising ID service the random reward is asked with. */
    private void playServices() {
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        android.os.Binder advertisingId = new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
                reply.writeNoException();
                // 1: the ID; 2: whether ad tracking is limited (no)
                if (code == 1) reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                else reply.writeInt(0);
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new android.content.Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new android.content.ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"), advertisingId);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withNotificationsOnTheBatteryPopupShowsFirstAndTheRandomRewardOnTheNextOpening() throws Exception {
        android.app.Activity dashboard = batteryPopupShown();
        android.view.View battery = dashboard.findViewById(R.id.avt_cp_cbsp_ly_attendance_contents);
        UserTouch.screenshot(battery, "cashbutton_battery_popup");
        // its words and buttons over the sheet and the tip, each a touch away
        UserTouch.tap(dashboard.findViewById(R.id.avt_cp_cbsp_button_request_notice));
        assertEquals(com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeViewActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        UserTouch.tap(dashboard.findViewById(R.id.avt_cp_cbsp_button_request_settings));
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(dashboard).getNextStartedActivity().getAction());
        UserTouch.tap(dashboard.findViewById(R.id.avt_cp_cbsp_iv_close));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(battery.isShown());

        // the next opening: the random reward, with the stand-in's ad
        android.app.Activity again = dashboard(dashboard.getIntent());
        android.view.View reward = again.findViewById(R.id.avt_cp_random_reward_view);
        android.widget.ImageView ad = again.findViewById(R.id.avtcb_crr_iv_adview);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return reward.isShown() && reward.getAlpha() == 1f && ad.getDrawable() != null;
        });
        UserTouch.screenshot(reward, "cashbutton_random_reward");
        UserTouch.tap(ad);
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(com.zenrovel.sdk.cashbutton.ui.common.randomreward.RandomRewardViewActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // "3일 동안 보지 않기": hidden, and no random reward for 72 hours
        UserTouch.tap(again.findViewById(R.id.avtcb_crr_bt_snooze));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(reward.isShown());
        assertTrue(PrefRepository.RandomReward.INSTANCE.isSnoozed());
    }

    /** With notifications allowed, on a phone with Google Play, the button gathered coins: the dashboard opens with the battery popup and the tip. */
    private android.app.Activity batteryPopupShown() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        playServices();
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        shownButton(hostActivity());
        verifyAge();
        gathered(600_000);
        AppCompatActivity activity = hostActivity();
        Object shown = shownButton(activity);
        idleUntil(() -> com.zenrovel.sdk.cashbutton.core.AppDataStore.Coin.INSTANCE.getBalance() > 0);
        android.app.Activity dashboard = openDashboard(activity, shown);
        android.view.View battery = dashboard.findViewById(R.id.avt_cp_cbsp_ly_attendance_contents);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return battery.isShown() && dashboard.findViewById(R.id.avt_cp_base_dashboard_bubbletips).isShown();
        });
        return dashboard;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTouchOnTheBatteryPopupsMessageLeavesTheDashboardAndThePopupOpen() throws Exception {
        android.app.Activity dashboard = batteryPopupShown();
        android.view.View message = dashboard.findViewById(R.id.avt_cp_cbsp_tv_message);
        // the message is no control (UserTouch.tap asks a finger's size): a touch at its centre
        int[] at = new int[2];
        message.getLocationInWindow(at);
        touch(message, at[0] + message.getWidth() / 2f, at[1] + message.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        UserTouch.screenshot(message, "cashbutton_battery_message_touched");
        assertFalse(dashboard.isFinishing());
        assertTrue(message.isShown() && dashboard.findViewById(R.id.avt_cp_base_ly_base_container).isShown());
    }

    @Test
    public void aTapOfAMemberWithoutAVerifiedPhoneOpensThePhoneVerification() throws InterruptedException {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        Object shown = shownButton(activity);
        // a signed-up member whose phone number is not verified yet
        PrefRepository.Account.INSTANCE.setProviderType(com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType.DIRECT);
        PrefRepository.Account.INSTANCE.setPhoneNumberVerified(false);

        tap(((FloatingButtonLayout) shown).findViewById(R.id.avt_cp_base_overlay_cash_button_view));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // the dashboard opens, and sends the member on to verify the phone number
        android.app.Activity dashboard = Robolectric.buildActivity(com.zenrovel.sdk.cashbutton.ui.cashbutton.CashButtonMainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idleUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        android.content.Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VerifyPhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        android.app.Activity verify = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, next).setup().get();
        assertTrue(verify.findViewById(R.id.avt_cp_avpnif_et_phone_number).isShown());
        UserTouch.assertShown(verify.findViewById(R.id.avt_cp_avpnif_button_next));
        UserTouch.tap(verify.findViewById(R.id.avt_cp_avpnif_iv_action_close));
        assertTrue(verify.isFinishing());
    }

    private static android.view.View ancestorIn(android.view.View view, android.view.View root) {
        for (android.view.ViewParent p = view.getParent(); p instanceof android.view.View; p = p.getParent()) {
            if (p == root) return root;
        }
        return view;
    }

    @Test
    public void theNotificationServiceShowsTheBalancesInItsNotification() throws InterruptedException {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        shownButton(activity);

        // the notification bar is turned on: the SDK asks the host's WorkManager to start its service
        com.zenrovel.sdk.cashbutton.core.service.CashNotifyService.Companion.start(activity);
        org.robolectric.shadows.ShadowApplication host = shadowOf(app);
        idleUntil(() -> host.peekNextStartedService() != null);
        android.content.Intent started = host.getNextStartedService();
        assertEquals(com.zenrovel.sdk.cashbutton.core.service.CashNotifyService.class.getName(), started.getComponent().getClassName());
        // the system starts it, and it goes to the foreground with its notification
        android.app.Service service = Robolectric.buildService(com.zenrovel.sdk.cashbutton.core.service.CashNotifyService.class, started)
                .create().startCommand(0, 1).get();
        android.app.Notification notification = shadowOf(service).getLastForegroundNotification();
        android.view.View content = notification.contentView.apply(app, new android.widget.FrameLayout(app));

        assertEquals(PrefRepository.AppInfo.INSTANCE.getName(), text(content, R.id.notify_name));
        assertEquals(app.getString(R.string.zenrovel_string_notify_view_balance, "\uce90\uc2dc\ubc84\ud2bc", "0"), text(content, R.id.notify_cash_balance));
        assertEquals(String.valueOf(com.zenrovel.sdk.cashbutton.core.AppDataStore.Coin.INSTANCE.getBalance()), text(content, R.id.notify_coin_balance));
        // the stand-in's settings turn tickets on: their count shows
        assertEquals(android.view.View.VISIBLE, content.findViewById(R.id.notify_ly_cash_ticket_container).getVisibility());
        assertEquals("0", text(content, R.id.notify_ticket_quantity));
    }

    private static String text(android.view.View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theHostHearsTheBalancesOnceLoggedIn() throws InterruptedException {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AtomicReference<String> coin = new AtomicReference<>();
        AtomicReference<Integer> cash = new AtomicReference<>();
        new CashButtonEvent.Builder(hostActivity()).addListener((coinText, cashBalance, tickets) -> {
            coin.set(coinText);
            cash.set(cashBalance);
        }).build();
        idleUntil(() -> coin.get() != null);
        assertFalse("-".equals(coin.get()));
        assertEquals(0, (int) cash.get());
    }

    @Test
    public void aRefusedTokenMakesTheSdkLogInAgain() throws InterruptedException {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        shownButton(activity);
        // the session ends on the server: the next request with the old token is refused
        PrefRepository.Account.INSTANCE.setAccessToken("stale-token");
        AtomicReference<Boolean> answered = new AtomicReference<>();
        com.zenrovel.sdk.cashbutton.core.AppDataStore.Cash.INSTANCE.synchronization((balance, success) -> {
            answered.set(true);
            return kotlin.Unit.INSTANCE;
        });
        idleUntil(() -> answered.get() != null);

        AtomicReference<String> coin = new AtomicReference<>();
        new CashButtonEvent.Builder(activity).addListener((coinText, cash, tickets) -> coin.set(coinText)).build();
        idleUntil(() -> coin.get() != null);
        String token = PrefRepository.Account.INSTANCE.getAccessToken();
        assertFalse(token.isEmpty() || token.equals("stale-token"));
    }

    @Test
    public void aHostWithAWrongAppSecretIsRefusedAndGetsNoButton() throws InterruptedException {
        ZenrovelSDK.initializer(app, "cb-host-app", "not-the-secret", "googleplay");
        AppCompatActivity activity = hostActivity();
        Object shown = shownButton(activity);
        assertEquals("none", shown);
        assertFalse(AppConstants.Account.INSTANCE.isLogin());
    }

    @Test
    public void aSnoozeOfTwoDaysHidesTheButtonForTwoDays() throws InterruptedException {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        long before = System.currentTimeMillis();
        CashButtonConfig.setCashButtonSnoozeOn(2);
        long after = System.currentTimeMillis();
        assertEquals("none", shownButton(hostActivity()));
        long twoDays = 2 * 24 * 60 * 60 * 1000L;
        long expire = PrefRepository.Snooze.INSTANCE.getSnoozeExpireDate();
        assertTrue(String.valueOf(expire - before), expire >= before + twoDays && expire <= after + twoDays);
    }

    @Test
    public void aSnoozedButtonIsNotShownAndStartReportsTheFailure() throws InterruptedException {
        ZenrovelSDK.initializer(app, "cb-host-app", "cb-host-secret", "googleplay");
        CashButtonConfig.setCashButtonSnoozeOn(1);
        assertFalse(CashButtonConfig.getCashButtonState());
        AppCompatActivity activity = hostActivity();

        Object shown = shownButton(activity);
        assertEquals("none", shown);

        AtomicReference<StatusCode> failure = new AtomicReference<>();
        CashButtonConfig.INSTANCE.setCashButtonCallback(new ICashButtonCallback() {
            @Override
            public void onSuccess(com.zenrovel.sdk.cashbutton.ui.CashButtonLayout view) {
            }

            @Override
            public void onFailure(StatusCode statusCode, RspCode rspCode) {
                failure.set(statusCode);
            }
        });
        CashButtonConfig.start(activity);
        idleUntil(() -> failure.get() != null);
        assertEquals(StatusCode.INITIALIZE, failure.get());
    }
}
