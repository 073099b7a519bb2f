package com.cyvelix.evine.who.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.evainlib.CommonDefine;
import com.cyvelix.evine.who.service.NewPopupActSmsService;
import com.cyvelix.evine.who.service.NewPopupSmsContactService;
import com.cyvelix.evine.who.service.NewPopupSmsService;
import com.cyvelix.evine.who.service.SampleAniNotify;
import com.cyvelix.evine.who.service.AfterCallPopupsTest;
import com.cyvelix.evine.who.service.PhoneContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.res.ResourceIds;
import start.UserTouch;

/**
 * Received SMS as the phone reports them: SMS_RECEIVED reaches SMSReceiver, which opens the SMS
 * popup with the sender, the text and whether it holds a link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SMSReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An SMS-DELIVER PDU (3GPP, GSM 7-bit) from a national number, as the modem hands it over. */
    static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no SMSC address
        pdu.write(0x04);                       // SMS-DELIVER, no more messages
        pdu.write(from.length());              // address length in digits
        pdu.write(0x81);                       // unknown type, ISDN numbering
        for (int i = 0; i < from.length(); i += 2) {
            int lo = from.charAt(i) - '0';
            int hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0x0F;
            pdu.write((hi << 4) | lo);
        }
        pdu.write(0x00);                       // protocol id
        boolean ucs2 = text.chars().anyMatch(c -> c > 0x7F);
        pdu.write(ucs2 ? 0x08 : 0x00);         // UCS-2 (Korean text), else GSM 7-bit
        byte[] stamp = {0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00};
        pdu.write(stamp, 0, stamp.length);
        if (ucs2) {
            byte[] ud = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
            pdu.write(ud.length);              // length in octets
            pdu.write(ud, 0, ud.length);
            return pdu.toByteArray();
        }
        pdu.write(text.length());              // length in septets
        int acc = 0, bits = 0;
        for (int i = 0; i < text.length(); i++) {
            acc |= (text.charAt(i) & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            pdu.write(acc & 0xFF);
        }
        return pdu.toByteArray();
    }

    private void receiveSms(String from, String text) {
        receiveSms(from, text, true);
    }

    private void receiveSms(String from, String text, boolean overlayAllowed) {
        // The popup is an overlay; without the overlay permission it comes as an activity.
        ShadowSettings.setCanDrawOverlays(overlayAllowed);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[] {deliverPdu(from, text)});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsOpensThePopupWithTheMessage() {
        receiveSms("0212345678", "Order ready: http://example.com/o/1");

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(NewPopupSmsService.class.getName(), started.getComponent().getClassName());
        assertEquals("0212345678", started.getStringExtra("TARGET"));
        assertEquals("Order ready: http://example.com/o/1", started.getStringExtra("TARGET_MSG"));
        assertTrue(started.getBooleanExtra("TARGET_URL", false));

        Robolectric.buildService(NewPopupSmsService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertFalse(views.isEmpty());
        View popup = views.get(views.size() - 1);
        assertEquals("Order ready: http://example.com/o/1",
                ((TextView) popup.findViewById(ResourceIds.resIdGd)).getText().toString());
    }

    @Test
    public void secondSmsReplacesTheShownPopup() {
        receiveSms("0212345678", "First message");
        org.robolectric.android.controller.ServiceController<NewPopupSmsService> service =
                Robolectric.buildService(NewPopupSmsService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        receiveSms("0212345678", "Second message");
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // one popup on screen, with the newer message
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertEquals(1, views.size());
        assertEquals("Second message", ((TextView) views.get(0).findViewById(ResourceIds.resIdGd)).getText().toString());
    }

    @Test
    public void textWithoutLinkIsMarkedSo() {
        receiveSms("01055501234", "See you at six");
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertFalse(started.getBooleanExtra("TARGET_URL", true));
    }

    @Test
    public void withoutOverlayPermissionThePopupIsAnActivityThatTakesAVote() throws Exception {
        receiveSms("0317654321", "Call me back", false);
        assertNull(shadowOf(app).getNextStartedService());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewPopupActSmsService.class.getName(), started.getComponent().getClassName());

        NewPopupActSmsService popup = Robolectric.buildActivity(NewPopupActSmsService.class, started).setup().get();
        assertEquals("Call me back", ((TextView) popup.findViewById(R.id.id_new_tv_popup_target_msg)).getText().toString());
        // The app's double-tap guard is a static: start without it
        CommonDefine.LAST_CLICK_TIME = -1000L;
        // the user votes once the lookup has shown the sender (its answer sets the counts) and the count the server keeps
        TextView info = popup.findViewById(R.id.id_new_tv_popup_main_info);
        waitFor(() -> "Example Clinic".equals(info.getText().toString()));
        TextView likes = popup.findViewById(R.id.id_new_tv_popup_like_cnt);
        String voted = Integer.toString(Integer.parseInt(likes.getText().toString()) + 1);
        UserTouch.screenshot(popup.findViewById(R.id.id_new_tv_popup_target_msg), "sms_activity_popup");
        UserTouch.tap(popup.findViewById(R.id.id_new_btn_like));
        waitFor(() -> voted.equals(likes.getText().toString()));
    }

    @Test
    public void smsFromAContactGetsTheContactPopup() throws Exception {
        // a phone's Wi-Fi with internet: this popup asks for its ad only on one (PhoneUtils.hasInternetTransport)
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        PhoneContacts.add("01055508888", "Uncle Ben");
        receiveSms("01055508888", "Dinner at 7?");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NewPopupSmsContactService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(NewPopupSmsContactService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View popup = views.get(views.size() - 1);
        assertEquals("Uncle Ben", ((TextView) popup.findViewById(ResourceIds.titleText)).getText().toString());
        assertEquals("Dinner at 7?", ((TextView) popup.findViewById(ResourceIds.messageText)).getText().toString());
        // the ad stand-in's native ad in the popup's banner
        View banner = popup.findViewById(ResourceIds.nativeBanner);
        TextView adTitle = banner.findViewById(ResourceIds.resIdOl);
        waitFor(() -> "Ad for who_sms_native".equals(adTitle.getText().toString()));
        assertTrue(banner.isShown());
        assertFalse(popup.findViewById(ResourceIds.nativeBannerSms).isShown());
        UserTouch.screenshot(popup, "sms_contact_popup");
        AfterCallPopupsTest.buttonOpensTheAd(banner.findViewById(ResourceIds.resIdLowerFe));

        UserTouch.tap(popup.findViewById(ResourceIds.closeButton));
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().contains(popup));
    }

    /** Lets the main looper run until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private View overlayPopup(Intent started) {
        Robolectric.buildService(NewPopupSmsService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    @Test
    public void activityPopupShowsTheSendersName() throws Exception {
        receiveSms("0317654321", "Your appointment is at ten", false);
        Intent started = shadowOf(app).getNextStartedActivity();
        NewPopupActSmsService popup = Robolectric.buildActivity(NewPopupActSmsService.class, started).setup().get();
        TextView info = popup.findViewById(R.id.id_new_tv_popup_main_info);
        waitFor(() -> "Example Clinic".equals(info.getText().toString()));
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    @Test
    public void unknownSenderGetsTheCountsAndNoName() throws Exception {
        receiveSms("01055504321", "Are you home?");
        View popup = overlayPopup(shadowOf(app).getNextStartedService());
        TextView likes = popup.findViewById(ResourceIds.resIdCd);
        waitFor(() -> "0".equals(likes.getText().toString()));
        assertEquals("0", ((TextView) popup.findViewById(ResourceIds.resIdLowerZd)).getText().toString());
        // the server's "No information yet" comes with MAIN_INFO_REG_FLG NONE, which this popup shows no name for
        assertEquals("", ((TextView) popup.findViewById(ResourceIds.resIdDd)).getText().toString());
        UserTouch.screenshot(popup, "sms_popup");
        UserTouch.assertShown(popup.findViewById(ResourceIds.resIdLowerMa));
    }

    @Test
    public void olderSmsPopupShowsWhatTheServerKnowsOfTheSender() throws Exception {
        Intent intent = new Intent(app, SampleAniNotify.class);
        intent.putExtra("TELNO", "0317654321");
        intent.putExtra("MESSAGE", "Your appointment is at ten");
        intent.putExtra("DISPLAYNM", "");
        intent.putExtra("DISPLAY_TELTYPE", "");
        Robolectric.buildService(SampleAniNotify.class, intent).create().startCommand(0, 1);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        TextView found = views.get(views.size() - 1).findViewById(R.id.id_tv_mysmsmms_search_tx);
        waitFor(() -> "Example Clinic".equals(found.getText().toString()));
    }

    @Test
    public void olderSmsPopupReplacesItsShownPopupOnASecondMessage() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int shown = windows.getViews().size();
        // A sender from the address book, so no lookup runs
        Intent intent = new Intent(app, SampleAniNotify.class).putExtra("TELNO", "0315550202").putExtra("MESSAGE", "First message")
                .putExtra("DISPLAYNM", "Cousin Joe").putExtra("DISPLAY_TELTYPE", "주소록");
        org.robolectric.android.controller.ServiceController<SampleAniNotify> service =
                Robolectric.buildService(SampleAniNotify.class, intent).create().startCommand(0, 1);
        service.withIntent(new Intent(intent).putExtra("MESSAGE", "Second message")).startCommand(0, 2);
        assertEquals(shown + 1, windows.getViews().size());
        service.destroy();
        assertEquals(shown, windows.getViews().size());
    }

    @Test
    public void olderSmsPopupEndsTheFirstMessagesCloseTimerOnASecondMessage() throws Exception {
        Intent intent = new Intent(app, SampleAniNotify.class).putExtra("TELNO", "0315550202").putExtra("MESSAGE", "First message")
                .putExtra("DISPLAYNM", "Cousin Joe").putExtra("DISPLAY_TELTYPE", "주소록");
        java.util.Set<Thread> timers = new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
        org.robolectric.android.controller.ServiceController<SampleAniNotify> service =
                Robolectric.buildService(SampleAniNotify.class, intent).create().startCommand(0, 1);
        Thread firstTimer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !timers.contains(t)).findFirst().get();
        service.withIntent(new Intent(intent).putExtra("MESSAGE", "Second message")).startCommand(0, 2);
        // The first message's timer would otherwise close the second popup at the first one's time
        waitFor(() -> !firstTimer.isAlive());
        service.destroy();
    }

    @Test
    public void olderSmsPopupKeepsTheFirstSendersLookupOutOfTheSecondPopup() throws Exception {
        java.util.Set<Thread> threads = new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
        Intent first = new Intent(app, SampleAniNotify.class).putExtra("TELNO", "0317654321")
                .putExtra("MESSAGE", "Your appointment is at ten").putExtra("DISPLAYNM", "").putExtra("DISPLAY_TELTYPE", "");
        org.robolectric.android.controller.ServiceController<SampleAniNotify> service =
                Robolectric.buildService(SampleAniNotify.class, first).create().startCommand(0, 1);
        Thread lookup = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getSimpleName().equals("SMSSearchInfoClass") && !threads.contains(t)).findFirst().orElse(null);
        // A contact writes while the first sender is still being looked up
        service.withIntent(new Intent(app, SampleAniNotify.class).putExtra("TELNO", "0315550202").putExtra("MESSAGE", "Second message")
                .putExtra("DISPLAYNM", "Cousin Joe").putExtra("DISPLAY_TELTYPE", "주소록")).startCommand(0, 2);
        if (lookup != null) {
            lookup.join(10000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertEquals("주소록", ((TextView) views.get(views.size() - 1).findViewById(R.id.id_tv_mysmsmms_search_tx)).getText().toString());
        service.destroy();
    }

    @Test
    public void smsPopupShowsTheAdOfTheServersWaterfall() throws Exception {
        receiveSms("01055505678", "Lunch tomorrow?");
        View popup = overlayPopup(shadowOf(app).getNextStartedService());
        View banner = popup.findViewById(ResourceIds.resIdYd);
        TextView title = banner.findViewById(ResourceIds.resIdOl);
        waitFor(() -> "Ad for who_sms_native".equals(title.getText().toString()));
        assertEquals("A native ad made for unit who_sms_native",
                ((TextView) banner.findViewById(ResourceIds.resIdPl)).getText().toString());
        // the ad's main image (the stand-in's blue) in the banner's image place, its icon (orange) in the logo's
        ImageView image = banner.findViewById(ResourceIds.resIdLowerRl);
        ImageView icon = banner.findViewById(ResourceIds.resIdLowerSl);
        waitFor(() -> image.getDrawable() != null && icon.getDrawable() != null);
        assertEquals(0x3366cc, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF);
        assertEquals(0xff9900, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF);
        assertTrue(image.isShown() && icon.isShown());
        assertEquals(View.VISIBLE, popup.findViewById(ResourceIds.resIdX2).getVisibility());
        // once the lookup has answered, the block, memo and info-ad texts it left empty take no room
        waitFor(() -> "0".equals(((TextView) popup.findViewById(ResourceIds.resIdCd)).getText().toString()));
        for (int id : new int[] {ResourceIds.resIdLowerFk, ResourceIds.resIdLowerHk, ResourceIds.resIdLowerYe, ResourceIds.resIdLowerZe}) {
            assertFalse(popup.findViewById(id).isShown());
        }
        // the verification-code banner, unused here, takes no room
        assertFalse(popup.findViewById(ResourceIds.resIdZd).isShown());
        UserTouch.screenshot(popup, "sms_popup_ad");
        AfterCallPopupsTest.buttonOpensTheAd(banner.findViewById(ResourceIds.resIdLowerFe));
    }

    @Test
    public void verificationCodeSmsGetsTheAdInItsOwnBanner() throws Exception {
        receiveSms("01055505679", "[Bank] 인증번호 123456");
        View popup = overlayPopup(shadowOf(app).getNextStartedService());
        View banner = popup.findViewById(ResourceIds.resIdZd);
        TextView title = banner.findViewById(ResourceIds.firstText);
        waitFor(() -> "Ad for who_sms_native".equals(title.getText().toString()));
        ImageView logo = banner.findViewById(ResourceIds.logoImage);
        ImageView image = banner.findViewById(ResourceIds.resIdLowerJ);
        waitFor(() -> logo.getDrawable() != null && image.getDrawable() != null);
        assertEquals(0x3366cc, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF);
        assertTrue(banner.isShown() && image.isShown());
        assertFalse(popup.findViewById(ResourceIds.resIdYd).isShown());
        UserTouch.screenshot(popup, "sms_popup_code_ad");
        AfterCallPopupsTest.buttonOpensTheAd(banner.findViewById(ResourceIds.actionButton));
    }
}
