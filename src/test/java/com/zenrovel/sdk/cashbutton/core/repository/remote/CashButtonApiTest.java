package com.zenrovel.sdk.cashbutton.core.repository.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrovel.sdk.cashbutton.core.entity.base.AppSettingKey;
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResTokenVerify;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserMe;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResSettings;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashBalance;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCoinBalance;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUse;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUser;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify;
import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType;
import com.zenrovel.sdk.cashbutton.core.entity.base.ItemPickType;
import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqTransfer;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResTransferEntity;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPick;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPickItems;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNews;
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsList;
import com.zenrovel.sdk.cashbutton.core.network.Envelope;
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure;
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess;
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import kotlin.Unit;

/** The reward SDK's requests against the stand-in of its server: login, balance, settings, failures. */
@RunWith(RobolectricTestRunner.class)
public class CashButtonApiTest {
    @Before
    public void setUp() {
        PrefRepository.Companion.makeInstance(RuntimeEnvironment.getApplication());
        PrefRepository.App.INSTANCE.updateAppData("cb-test-app", "cb-test-secret");
        PrefRepository.Account.INSTANCE.clear();
    }

    /** Sends one request and runs the main looper until its answer: the success or the failure. */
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
        long end = System.currentTimeMillis() + 20_000;
        while (answer.get() == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the cash button server");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer.get();
    }

    private static String loginAsGuest() throws InterruptedException {
        Object login = call(ApiAccount.INSTANCE::putLoginByGuest);
        assertTrue(String.valueOf(login), login instanceof ResUserLogin);
        String token = ((ResUserLogin) login).getAccessToken();
        assertFalse(token.isEmpty());
        PrefRepository.Account.INSTANCE.setAccessToken(token);
        return token;
    }

    @Test
    public void guestLoginGivesATokenForTheNewGuest() throws InterruptedException {
        loginAsGuest();
        Object verify = call(ApiAccount.INSTANCE::getToken);
        assertTrue(String.valueOf(verify), verify instanceof ResTokenVerify);
        AtomicReference<ResUserMe> me = new AtomicReference<>();
        AtomicReference<Envelope> envelope = new AtomicReference<>();
        ApiAccount.INSTANCE.getMe((e, success) -> {
            envelope.set(e);
            me.set(success);
            return Unit.INSTANCE;
        });
        await(me);
        assertNull(envelope.get().getFailure());
        assertEquals(((ResTokenVerify) verify).getUserID(), me.get().getUserID());
        assertEquals(UserProviderType.GUEST, me.get().getProviderType());
    }

    @Test
    public void savingTheButtonMovesItsCoinsIntoTheBalance() throws InterruptedException {
        loginAsGuest();
        AtomicReference<ResCashBalance> balance = new AtomicReference<>();
        ApiCash.INSTANCE.getBalance((e, success) -> {
            balance.set(success);
            return Unit.INSTANCE;
        });
        await(balance);
        assertEquals(0, balance.get().getBalance());
        AtomicReference<ResCoinBalance> saved = new AtomicReference<>();
        ApiCash.INSTANCE.postButton((e, success) -> {
            saved.set(success);
            return Unit.INSTANCE;
        });
        await(saved);
        assertEquals(saved.get().getAccumulatedCash(), saved.get().getCurrentCash());
        assertEquals(0, saved.get().getAvailableCoin());
    }

    @Test
    public void theCashBoxOpensOnceADayAndPaysIntoTheBalance() throws InterruptedException {
        loginAsGuest();
        AtomicReference<ResCashBoxUser> box = new AtomicReference<>();
        ApiCashBox.INSTANCE.getCashBoxUser((e, success) -> {
            box.set(success);
            return Unit.INSTANCE;
        });
        await(box);
        assertTrue(box.get().isAvailable());
        assertTrue(box.get().isFirst());

        Object opened = call(ApiCashBox.INSTANCE::postCashBoxUse);
        assertTrue(String.valueOf(opened), opened instanceof ResCashBoxUse);
        int reward = Integer.parseInt(((ResCashBoxUse) opened).getRewardText().replaceAll("[^0-9]", ""));
        AtomicReference<ResCashBalance> balance = new AtomicReference<>();
        ApiCash.INSTANCE.getBalance((e, success) -> {
            balance.set(success);
            return Unit.INSTANCE;
        });
        await(balance);
        assertEquals(reward, balance.get().getBalance());

        EnvelopeFailure again = (EnvelopeFailure) call(ApiCashBox.INSTANCE::postCashBoxUse);
        assertEquals("err_already_used", again.getServerCode());
    }

    @Test
    public void attendanceCountsOneDayOnceAndItsRewardWaitsForSevenDays() throws InterruptedException {
        loginAsGuest();
        ResMission first = (ResMission) call(ApiMission.INSTANCE::postAction);
        ResMission second = (ResMission) call(ApiMission.INSTANCE::postAction);
        assertEquals(1, first.getMissionStates().get(0).getMissionActionValue());
        assertEquals(1, second.getMissionStates().get(0).getMissionActionValue());
        assertFalse(second.getShow());
        EnvelopeFailure early = (EnvelopeFailure) CashButtonApiTest.<ResMission>call(callback -> ApiMission.INSTANCE.postGive(first.getMissionStates().get(0).getGiveID(), callback));
        assertEquals("err_mission_not_done", early.getServerCode());
    }

    @Test
    public void aPhoneCodeThatDoesNotMatchIsRefused() throws InterruptedException {
        loginAsGuest();
        Object sent = CashButtonApiTest.<ResVerificationCode>call(callback ->
                ApiVerification.INSTANCE.postVerification(VerificationPurposeType.DEFALUT, "010-5550-1212", callback));
        assertTrue(String.valueOf(sent), sent instanceof ResVerificationCode);
        String id = ((ResVerificationCode) sent).getVerificationID();
        assertFalse(id.isEmpty());
        EnvelopeFailure wrong = (EnvelopeFailure) CashButtonApiTest.<ResVerify>call(callback ->
                ApiVerification.INSTANCE.putVerification(id, "not-the-code", callback));
        assertEquals("err_invalid_code", wrong.getServerCode());
    }

    @Test
    public void settingsAnswerAllSectionsOrTheOneAskedFor() throws InterruptedException {
        Object snooze = CashButtonApiTest.<ResSettings>call(callback -> ApiApp.INSTANCE.getSettings(AppSettingKey.SNOOZE, callback));
        assertTrue(String.valueOf(snooze), snooze instanceof ResSettings);
        assertTrue(((ResSettings) snooze).getSnooze().optLong("period") > 0);
        assertNull(((ResSettings) snooze).getAppInfo());

        AtomicReference<ResSettings> all = new AtomicReference<>();
        ApiApp.INSTANCE.getSettings((e, success) -> {
            all.set(success);
            return Unit.INSTANCE;
        });
        await(all);
        assertEquals("cashbutton", all.get().getAppInfo().optString("sdkType"));
        assertNotNull(all.get().optJSONObject("buttonRefresh"));
    }

    @Test
    public void anArticleReadPaysItsCashOnce() throws InterruptedException {
        loginAsGuest();
        ResNewsList page = (ResNewsList) CashButtonApiTest.<ResNewsList>call(callback -> ApiNews.INSTANCE.getNewsList(1, callback));
        assertFalse(page.getNewsItems().isEmpty());
        String id = page.getNewsItems().get(0).getNewsID();
        Object paid = CashButtonApiTest.<ResNews>call(callback -> ApiNews.INSTANCE.postNewsReward(id, callback));
        assertTrue(String.valueOf(paid), paid instanceof ResNews);
        AtomicReference<ResCashBalance> balance = new AtomicReference<>();
        ApiCash.INSTANCE.getBalance((e, success) -> {
            balance.set(success);
            return Unit.INSTANCE;
        });
        await(balance);
        assertEquals(page.getCash(), balance.get().getBalance());
        EnvelopeFailure again = (EnvelopeFailure) CashButtonApiTest.<ResNews>call(callback -> ApiNews.INSTANCE.postNewsReward(id, callback));
        assertEquals("err_already_rewarded", again.getServerCode());
    }

    @Test
    public void cashIsNotSpentWithoutBalanceAndTransfersAreRefused() throws InterruptedException {
        loginAsGuest();
        ResPickItems items = (ResPickItems) CashButtonApiTest.<ResPickItems>call(callback -> ApiUseCash.INSTANCE.getPickItems(ItemPickType.PICK, callback));
        String id = items.getPickList().get(0).getPickItemID();
        EnvelopeFailure draw = (EnvelopeFailure) CashButtonApiTest.<ResPick>call(callback -> ApiUseCash.INSTANCE.postPick(id, callback));
        assertEquals("err_lack_of_cash", draw.getServerCode());
        EnvelopeFailure transfer = (EnvelopeFailure) CashButtonApiTest.<ResTransferEntity>call(callback ->
                ApiBanking.INSTANCE.postTransfer(new ReqTransfer("004", "1234567890", "guest", 5000, 5000), callback));
        assertEquals("err_transfer_unavailable", transfer.getServerCode());
    }

    @Test
    public void theOfferwallTabsAreKeptForTheOfferwallScreen() throws InterruptedException {
        loginAsGuest();
        AtomicReference<Boolean> answered = new AtomicReference<>();
        ApiAdvertising.INSTANCE.getOfferwallTabs((success, raw) -> {
            answered.set(success);
            return Unit.INSTANCE;
        });
        await(answered);
        assertTrue(answered.get());
        assertFalse(PrefRepository.OfferWall.INSTANCE.getTabList().isEmpty());
        assertTrue(PrefRepository.OfferWall.INSTANCE.getConditionTime() > 0);
    }

    @Test
    public void failuresAreTypedByTheServersAnswer() throws InterruptedException {
        // an unknown token: unauthenticated, with the server's code; the onResponse form answers too
        PrefRepository.Account.INSTANCE.setAccessToken("no-such-token");
        EnvelopeFailure unknown = (EnvelopeFailure) call(ApiAccount.INSTANCE::getToken);
        assertEquals(Envelope.FailureType.UNAUTHENTICATED, unknown.getFailureType());
        assertEquals("err_invalid_token", unknown.getServerCode());
        assertEquals(401, unknown.getServerStatus());
        AtomicReference<Envelope> envelope = new AtomicReference<>();
        ApiAccount.INSTANCE.getMe((e, success) -> {
            envelope.set(e);
            return Unit.INSTANCE;
        });
        await(envelope);
        assertEquals(Envelope.FailureType.UNAUTHENTICATED, envelope.get().getFailure().getFailureType());

        // a user who has left: forbidden
        loginAsGuest();
        assertTrue(call(ApiAccount.INSTANCE::putWithDraw) instanceof ResVoid);
        EnvelopeFailure left = (EnvelopeFailure) call(ApiAccount.INSTANCE::getToken);
        assertEquals(Envelope.FailureType.FORBIDDEN, left.getFailureType());

        // the app's secret doesn't match: the guest login is refused
        PrefRepository.App.INSTANCE.setAppSecret("wrong-secret");
        EnvelopeFailure refused = (EnvelopeFailure) call(ApiAccount.INSTANCE::putLoginByGuest);
        assertEquals(Envelope.FailureType.UNAUTHENTICATED, refused.getFailureType());

        // no server at all: an error without a status
        String server = System.getProperty("who.server");
        System.setProperty("who.server", "http://127.0.0.1:9");
        try {
            EnvelopeFailure none = (EnvelopeFailure) call(ApiAccount.INSTANCE::getToken);
            assertEquals(Envelope.FailureType.ERROR, none.getFailureType());
            assertEquals(Envelope.FAILURE_IO, none.getServerCode());
        } finally {
            if (server == null) System.clearProperty("who.server"); else System.setProperty("who.server", server);
        }
    }

    private static void await(AtomicReference<?> answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (answer.get() == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the cash button server");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
