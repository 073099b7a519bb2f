package com.cyvelix.evine.who.activity.whothemeactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.service.NewPopupCallPrevService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import app.dao.SettingDao;
import app.db.WhoDatabaseHelper;
import app.model.MemberRow;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.util2.ActivityRegistry;
import start.UserTouch;

/**
 * Popup themes: a theme row opens its preview (which shows the call popup in that theme), and
 * applying it stores the theme number the incoming-call popup reads (TB_ANDR_SETTING flag1).
 */
@RunWith(RobolectricTestRunner.class)
public class WhoThemeActivityTest {

    private static void tap(android.app.Activity activity, int id) {
        ActivityRegistry.lastUpdateTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View control = activity.findViewById(id);
        control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true);
        UserTouch.tap(control);
    }

    @Test
    public void previewAndApplyStoreTheThemeForTheCallPopup() {
        ShadowSettings.setCanDrawOverlays(true);
        WhoThemeActivity themes = Robolectric.buildActivity(WhoThemeActivity.class).setup().get();

        tap(themes, R.id.themeRow33);
        Intent preview = shadowOf(themes).getNextStartedActivity();
        assertEquals(WhoThemePrevActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("33", preview.getStringExtra("THEME_NO"));

        WhoThemePrevActivity prev = Robolectric.buildActivity(WhoThemePrevActivity.class, preview).setup().get();
        Intent service = shadowOf(prev).getNextStartedService();
        assertEquals(NewPopupCallPrevService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(NewPopupCallPrevService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<android.view.View> shown = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
        android.view.View popup = shown.get(shown.size() - 1);
        assertEquals("010-0000-0000", ((android.widget.TextView) popup.findViewById(R.id.phoneText)).getText().toString());
        android.view.ViewGroup tags = popup.findViewById(R.id.itemContainer);
        assertEquals(10, tags.getChildCount());
        assertEquals("인포태그1", ((android.widget.TextView) tags.getChildAt(0)).getText().toString());
        tap(prev, R.id.IMAGE_CONFIRM);

        MemberRow stored = (MemberRow) new SettingDao(new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0)
                .getDatabase()).selectSettingList().get(0);
        assertEquals("33", stored.flag1);
        assertTrue(prev.isFinishing());
        assertEquals("DEFAULT33", WhoThemeActivity.selectedTheme);
    }

    @Test
    public void previewWindowShowsTheChosenThemesIconAndColours() {
        ShadowSettings.setCanDrawOverlays(true);
        WhoThemeActivity themes = Robolectric.buildActivity(WhoThemeActivity.class).setup().get();
        tap(themes, R.id.themeRow17);
        WhoThemePrevActivity prev = Robolectric.buildActivity(WhoThemePrevActivity.class,
                shadowOf(themes).getNextStartedActivity()).setup().get();
        Intent service = shadowOf(prev).getNextStartedService();
        assertEquals("17", service.getStringExtra("THEME_SET_NUMBER"));

        Robolectric.buildService(NewPopupCallPrevService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                prev.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View popup = windows.get(windows.size() - 1);
        assertEquals("010-0000-0000", ((TextView) popup.findViewById(ResourceIds.phoneText)).getText().toString());
        ImageView icon = popup.findViewById(ResourceIds.iconView);
        assertEquals(DrawableIds.theme17Icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(10, ((android.view.ViewGroup) popup.findViewById(ResourceIds.itemContainer)).getChildCount());
        assertEquals(DrawableIds.theme17Background, shadowOf(popup.findViewById(ResourceIds.backgroundLayout).getBackground()).getCreatedFromResId());
        assertEquals(DrawableIds.theme17Accent, shadowOf(popup.findViewById(ResourceIds.headerLayout).getBackground()).getCreatedFromResId());
        assertEquals(DrawableIds.theme17TextColor, shadowOf(popup.findViewById(ResourceIds.bottomLayout).getBackground()).getCreatedFromResId());
        assertEquals(DrawableIds.theme17Divider, shadowOf(popup.findViewById(ResourceIds.footerLayout).getBackground()).getCreatedFromResId());
        assertEquals(DrawableIds.theme17Tint, shadowOf(popup.findViewById(ResourceIds.iconView).getBackground()).getCreatedFromResId());
    }
}
