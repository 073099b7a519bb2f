package com.cyvelix.evine.who.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.receiver.NewCallReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import app.core.AppDataStore2;
import app.dao.SettingDao;
import app.db.WhoDatabaseHelper;
import app.db2.OfflineCacheDao;
import app.model.MemberRow;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import cache.CacheItem;
import com.cyvelix.evine.who.evainlib.CommonDefine;
import crypto.AesCipher;
import crypto.Sha512Hash;
import start.UserTouch;

/**
 * The incoming-call popup that the settings and theme choose, as a RINGING broadcast opens it:
 * each shows the caller's name from the replacement server, or from the offline cache.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncomingPopupsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new NewCallReceiver().onCallStateChanged(app, TelephonyManager.CALL_STATE_IDLE, "0");
    }

    private static SQLiteDatabase db() {
        return new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase();
    }

    /** The settings row: the theme (flag1), call popups for all (flag3) and the offline cache (flag7). */
    private static void settings(String theme, boolean offlineCache) {
        MemberRow setting = new MemberRow();
        setting.flag1 = theme;
        setting.flag3 = "1";
        setting.flag7 = offlineCache ? "1" : "0";
        new SettingDao(db()).insertSetting(setting);
    }

    /** number rings; runs the incoming popup the receiver started (of the expected class) and returns its window. */
    private View rings(String number, Class<? extends Service> expected) {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        Intent started;
        // (the v1 receiver starts its own popup as well)
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !started.getComponent().getClassName().startsWith("com.cyvelix.evine.who.service.")) {
        }
        assertNotNull(started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Robolectric.buildService(expected, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static String text(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void callPopupShowsTheNameTheServerKnows() throws Exception {
        settings("17", false);
        View popup = rings("0317654321", NewPopupCallService.class);
        AfterCallPopupsTest.waitFor(() -> text(popup, ResourceIds.mainText).equals("Example Clinic"));
        android.view.ViewGroup tags = popup.findViewById(ResourceIds.tagContainer);
        assertEquals(6, tags.getChildCount());
        assertEquals("테스트인포태그1", ((android.widget.TextView) tags.getChildAt(0)).getText().toString());
        // each number of the lookup stands after its word
        assertWorded(popup, new int[][] {{ResourceIds.countText, R.string.popup_count_activity},
                {ResourceIds.scoreText, R.string.popup_count_score}, {ResourceIds.subText, R.string.popup_count_reception_rate}});
        UserTouch.screenshot(popup, "incoming_call_popup");
        UserTouch.assertShown(popup.findViewById(ResourceIds.blockButton));

        // "More" shows the second panel in place of the first, "Back" the first again
        UserTouch.tap(popup.findViewById(ResourceIds.showSecondPanelButton));
        assertEquals(View.GONE, popup.findViewById(ResourceIds.firstPanel).getVisibility());
        UserTouch.tap(popup.findViewById(ResourceIds.showFirstPanelButton));
        assertEquals(View.GONE, popup.findViewById(ResourceIds.secondPanel).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(ResourceIds.firstPanel).getVisibility());

        UserTouch.tap(popup.findViewById(ResourceIds.closeLayout));
        assertTrue(!windows().contains(popup));
    }

    /** Each {number's id, word} pair: the number shows after its word. */
    private void assertWorded(View popup, int[][] numbers) {
        for (int[] number : numbers) {
            TextView count = popup.findViewById(number[0]);
            android.view.ViewGroup row = (android.view.ViewGroup) count.getParent();
            TextView word = (TextView) row.getChildAt(row.indexOfChild(count) - 1);
            assertTrue(word.isShown() && count.getText().toString().matches("\\d+"));
            assertEquals(app.getString(number[1]), word.getText().toString());
        }
    }

    @Test
    public void hiddenCallerPopupShowsNoCountWords() throws Exception {
        settings("17", false);
        View popup = rings("", NewPopupCallService.class);
        assertEquals(app.getString(ResourceIds2.defaultTitleRes), text(popup, ResourceIds.mainText));
        // no lookup, no numbers: the count row's words stay hidden
        assertTrue(!((View) popup.findViewById(ResourceIds.countText).getParent()).isShown());
        UserTouch.screenshot(popup, "incoming_hidden_caller_popup");
    }

    @Test
    public void sThemePopupShowsTheName() throws Exception {
        settings("18", false);
        View popup = rings("0317654321", NewPopupSCallService.class);
        AfterCallPopupsTest.waitFor(() -> text(popup, ResourceIds.titleView).equals("Example Clinic"));
        UserTouch.screenshot(popup, "incoming_s_theme_popup");
        UserTouch.assertShown(popup.findViewById(ResourceIds.blockButton));
        UserTouch.tap(popup.findViewById(ResourceIds.dismissLayout));
        assertTrue(!windows().contains(popup));
    }

    @Test
    public void defaultThemePopupShowsTheName() throws Exception {
        settings("14", false);
        View popup = rings("0317654321", NewPopupDefCallService.class);
        AfterCallPopupsTest.waitFor(() -> text(popup, ResourceIds.title).equals("Example Clinic"));
        assertWorded(popup, new int[][] {{ResourceIds.normalCount, R.string.CommWhoDefine_STR_LIKE},
                {ResourceIds.spamCount, R.string.CommWhoDefine_STR_DISLIKE}});
        assertTrue(!popup.findViewById(ResourceIds.statusBox).isShown());
        UserTouch.screenshot(popup, "incoming_default_theme_popup");
        UserTouch.assertShown(popup.findViewById(ResourceIds.dismissArea));

        // The block button puts the caller on the block list
        UserTouch.tap(popup.findViewById(ResourceIds.blockButton));
        assertTrue(AppDataStore2.isCallBlocked(app, "0317654321"));
    }

    @Test
    public void contactsGetTheThemesContactPopup() throws Exception {
        PhoneContacts.add("0315550202", "Cousin Joe");
        settings("18", false);
        View popup = rings("0315550202", NewPopupSCallContactService.class);
        assertEquals("Cousin Joe", text(popup, ResourceIds.popupName));
        UserTouch.screenshot(popup, "incoming_s_theme_contact_popup");
        UserTouch.tap(popup.findViewById(ResourceIds.popupBody));
        assertTrue(!windows().contains(popup));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "0315550202");

        settings("14", false);
        popup = rings("0315550202", NewPopupDefCallContactService.class);
        assertEquals("Cousin Joe", text(popup, ResourceIds.resIdDd2));
        UserTouch.screenshot(popup, "incoming_default_theme_contact_popup");
        UserTouch.tap(popup.findViewById(ResourceIds.resIdLowerMa));
        assertTrue(!windows().contains(popup));
    }

    @Test
    public void downloadedThemePopupShowsTheName() throws Exception {
        settings("99", false);
        View popup = rings("0212345678", CustomThemeService.class);
        AfterCallPopupsTest.waitFor(() -> text(popup, R.id.id_tv_telinfo).contains("Example Pizza"));
        UserTouch.screenshot(popup, "incoming_downloaded_theme_popup");
        UserTouch.assertShown(popup.findViewById(R.id.id_ll_callpopup_block));
        // the app's double-tap guard is a static: start without it
        CommonDefine.LAST_CLICK_TIME = -1000L;
        UserTouch.tap(popup.findViewById(R.id.id_ll_callpopup_close));
        assertTrue(!windows().contains(popup));
    }

    @Test
    public void offlineCacheAnswersAtOnce() throws Exception {
        settings("99", true);
        CacheItem item = new CacheItem();
        item.telNo = Sha512Hash.sha512("0315550201");
        item.ccode = "KR";
        item.comNm = "Offline Pharmacy";
        ArrayList<CacheItem> items = new ArrayList<>();
        items.add(item);
        assertEquals(1, new OfflineCacheDao(db()).insertAll(items, "1"));

        // Shown as the popup opens, before any lookup could answer
        View popup = rings("0315550201", CustomThemeService.class);
        assertTrue(text(popup, R.id.id_tv_telinfo).contains("Offline Pharmacy"));
    }

    @Test
    public void offlineCacheNamesTheCallerInEachThemesPopup() throws Exception {
        CacheItem named = new CacheItem();
        named.telNo = Sha512Hash.sha512("0315550203");
        named.comNm = "Offline Bakery";
        CacheItem commented = new CacheItem();
        commented.telNo = Sha512Hash.sha512("0315550204");
        commented.userTxtEnc = new AesCipher("AES256_KEY_PLACEHOLDER_32BYTES__").encrypt("Parcel courier");
        assertEquals(2, new OfflineCacheDao(db()).insertAll(new ArrayList<>(List.of(named, commented)), "1"));

        // Shown as each popup opens, from the cache alone
        settings("14", true);
        assertEquals("Offline Bakery", text(rings("0315550203", NewPopupDefCallService.class), ResourceIds.title));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "0315550203");
        assertEquals("Parcel courier", text(rings("0315550204", NewPopupDefCallService.class), ResourceIds.title));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "0315550204");
        settings("17", true);
        assertEquals("Offline Bakery", text(rings("0315550203", NewPopupCallService.class), ResourceIds.mainText));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "0315550203");
        settings("18", true);
        assertEquals("Offline Bakery", text(rings("0315550203", NewPopupSCallService.class), ResourceIds.titleView));
    }

    @Test
    public void secondCallReplacesTheShownPopupWindow() {
        settings("17", false);
        ServiceController<NewPopupCallService> service = Robolectric.buildService(NewPopupCallService.class,
                new Intent(app, NewPopupCallService.class).putExtra("TARGET", "0317650001")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        int shown = windows().size();

        // Another call starts the service again while its popup is still on screen
        service.withIntent(new Intent(app, NewPopupCallService.class).putExtra("TARGET", "0317650002")).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, windows().size());

        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown - 1, windows().size());
    }

    @Test
    public void popupStartedWithoutAnIntentStopsCleanly() {
        ServiceController<NewPopupCallService> service = Robolectric.buildService(NewPopupCallService.class).create();
        int shown = windows().size();
        // The system restarts a service with a null intent: nothing is shown, and stopping it must not crash
        service.get().onStartCommand(null, 0, 1);
        service.destroy();
        assertEquals(shown, windows().size());
    }
}
