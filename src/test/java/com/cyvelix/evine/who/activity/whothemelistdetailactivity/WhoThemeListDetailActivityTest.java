package com.cyvelix.evine.who.activity.whothemelistdetailactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.sampleactivity.customdialog.CustomProgressDialog2;
import com.cyvelix.evine.who.activity.whothemeactivity.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whothemeactivity.vo.WhoThemeShopItemVO;
import com.cyvelix.evine.who.activity.whothemeactivity.vo.WhoThemeShopVO;
import com.cyvelix.evine.who.activity.whothemelistdetailactivity.util.WhoThemeUtil;
import com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo.WhoThemeDetailVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.com.Imageloader;
import com.cyvelix.evine.who.evainlib.CommonDefine;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.receiver.NewCallReceiver;
import com.cyvelix.evine.who.service.CustomThemeService;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrThemeDownListDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.ServerHost;
import app.core.AppDataStore2;
import app.dao.SettingDao;
import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.model.MemberRow;

/**
 * Downloadable popup themes: the theme list from the server (GetThemeList), and one theme's
 * screen as the list opens it (the WhoThemeListDetailVO extra): download its files, use it (the
 * incoming-call popup, CustomThemeService, then draws it), delete it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class WhoThemeListDetailActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountInfo account = new AccountInfo();
        account.email = "theme@example.com";
        account.emailKey = "EKTHEME";
        account.accFlag = "1";
        new UserAccountDao(new WhoDatabaseHelper(app, 0).getDatabase()).insert(account);
        // The settings row the app's settings and theme screens keep (call popup for all numbers).
        new SettingDao(new WhoDatabaseHelper(app, 0).getDatabase()).insertSetting(new MemberRow());
    }

    private static void tap(View view) {
        CommonDefine.LAST_CLICK_TIME = -CommonDefine.MIN_CLICK_INTERVAL_ANI;
        view.performClick();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The detail screen's VO as the theme list builds it from a downloadable list item. */
    private static WhoThemeDetailVO detailOf(WhoThemeShopItemVO item) {
        WhoThemeDetailVO vo = new WhoThemeDetailVO();
        vo.THEME_NO = item.THEME_NO;
        vo.THEME_NM = item.THEME_NM;
        vo.THEME_TYPE = item.THEME_TYPE;
        vo.DESCRIPTION = item.DESCRIPTION;
        vo.DESCRIPTION2 = "";
        vo.DOWN_URL = item.DOWN_URL;
        vo.THEME_VER = item.THEME_VER;
        vo.THEME_CONTENT = item.THEME_CONTENT;
        vo.PERIOD_FLG = item.PERIOD_FLG;
        vo.PERIOD_OF_USE = item.PERIOD_OF_USE;
        vo.PAY_FLG = item.PAY_FLG;
        vo.APP_REQ_VER = item.APP_REQ_VER;
        vo.THEME_STAT_FLG = "1";
        vo.PAGE_FLG = "1";
        vo.THEME_CALL_TYPE = "1";
        return vo;
    }

    private WhoThemeShopItemVO freeThemeFromTheList() throws Exception {
        WhoThemeShopVO list = new ConnectHttpSevletClass().connectGetThemeList("1", "theme@example.com", ConnectInfoGlobal.getGlobalParam("KR"));
        assertEquals("ST1001", list.RES_CODE);
        for (Object o : list.THEME_LIST) {
            WhoThemeShopItemVO item = (WhoThemeShopItemVO) o;
            if ("N".equals(item.PAY_FLG)) return item;
        }
        throw new AssertionError("no free theme listed");
    }

    @Test
    public void downloadUseAndDeleteAThemeThatTheCallPopupDraws() throws Exception {
        WhoThemeShopItemVO item = freeThemeFromTheList();
        Intent intent = new Intent(app, WhoThemeListDetailActivity.class);
        intent.putExtra("WhoThemeListDetailVO", detailOf(item));
        WhoThemeListDetailActivity screen = Robolectric.buildActivity(WhoThemeListDetailActivity.class, intent).setup().get();
        View down = screen.findViewById(R.id.id_btn_theme_down);
        View use = screen.findViewById(R.id.id_btn_theme_use);
        assertEquals(View.VISIBLE, down.getVisibility());

        // Download: confirm, then every file of the theme's type lands in its folder.
        tap(down);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_cmdialog_rightbtn).performClick();
        await(() -> use.getVisibility() == View.VISIBLE);
        File dir = new File(CommWhoUtil.getCustomThemePath(app, item.THEME_NO));
        assertEquals(WhoThemeUtil.getChkFileListCnt(item.THEME_TYPE), dir.list().length);
        ControlDAO control = new ControlDAO(app, 0);
        assertEquals(1, new TbAndrThemeDownListDAO(control.getDBInstance()).selectThemeNo_TB_ANDR_THEME_DOWNLIST(item.THEME_NO).size());

        // Use: the popup setting points at the downloaded theme, and a ringing call opens its popup.
        tap(use);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_ll_theme_using).getVisibility());
        assertEquals("99", AppDataStore2.getThemeCode(app));
        new NewCallReceiver().onCallStateChanged(app, TelephonyManager.CALL_STATE_IDLE, "0");
        new NewCallReceiver().onCallStateChanged(app, TelephonyManager.CALL_STATE_RINGING, "0212347777");
        Intent popup = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(CustomThemeService.class.getName())) popup = i;
        }
        assertEquals("99", popup.getStringExtra("THEME_NO"));
        Robolectric.buildService(CustomThemeService.class, popup).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
        android.widget.ImageView background = windows.get(windows.size() - 1).findViewById(R.id.id_iv_theme_background_img);
        // The popup draws the downloaded theme's own files.
        android.graphics.Bitmap image = ((android.graphics.drawable.BitmapDrawable) background.getDrawable()).getBitmap();
        assertEquals(new File(dir, "theme" + item.THEME_NO + "_background.png").getPath(), shadowOf(image).getCreatedFromPath());
        new NewCallReceiver().onCallStateChanged(app, TelephonyManager.CALL_STATE_IDLE, "0");

        // Delete: the files and the download row go, and the popup falls back to the default theme.
        tap(screen.findViewById(R.id.id_ll_theme_del));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_cmdialog_rightbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, down.getVisibility());
        assertEquals(0, dir.list().length);
        assertEquals(0, new TbAndrThemeDownListDAO(control.getDBInstance()).selectThemeNo_TB_ANDR_THEME_DOWNLIST(item.THEME_NO).size());
        assertEquals("17", AppDataStore2.getThemeCode(app));
    }

    @Test
    public void aThemeForANewerAppIsNotDownloaded() throws Exception {
        WhoThemeDetailVO vo = detailOf(freeThemeFromTheList());
        vo.APP_REQ_VER = "999.0";
        Intent intent = new Intent(app, WhoThemeListDetailActivity.class);
        intent.putExtra("WhoThemeListDetailVO", vo);
        WhoThemeListDetailActivity screen = Robolectric.buildActivity(WhoThemeListDetailActivity.class, intent).setup().get();

        tap(screen.findViewById(R.id.id_btn_theme_down));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(CommWhoUtil.getCustomThemePath(app, vo.THEME_NO)).exists());
    }

    @Test
    public void themeImagesStillLoadAfterOneWhoseViewHasNoTag() throws Exception {
        WhoThemeShopItemVO item = freeThemeFromTheList();
        String first = ServerHost.at(item.DOWN_URL + "bg.png");
        String second = ServerHost.at(item.DOWN_URL + "fg.png");
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Imageloader loader = new Imageloader(screen);
        loader.DisplayImage(first, new android.widget.ImageView(screen));
        // Its file is written once the loader has taken it off the queue.
        await(() -> new File(screen.getCacheDir(), String.valueOf(first.hashCode())).exists()
                || new File(screen.getFilesDir(), "ThemeCache/" + first.hashCode()).exists());
        android.widget.ImageView tagged = new android.widget.ImageView(screen);
        tagged.setTag(second);
        loader.DisplayImage(second, tagged);
        await(() -> tagged.getDrawable() != null);
        loader.stopThread();
    }

    @Test
    public void downloadBarEndsAtTheFilesTotalBytes() throws Exception {
        String url = ServerHost.at(freeThemeFromTheList().DOWN_URL + "bg.png");
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CustomProgressDialog2 dialog = new CustomProgressDialog2.Builder(screen, "", new String[]{url, url}, null).createShow();
        await(() -> !dialog.isShowing());
        int size = new java.net.URL(url).openConnection().getContentLength();
        assertEquals(2 * size, ((android.widget.ProgressBar) dialog.findViewById(R.id.id_progressbar)).getMax());
    }
}
