package com.cyvelix.evine.who.activity.whomainfragmentactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.WhoBlockFragment;
import com.cyvelix.evine.who.com.CommWhoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The older main screen as a push notification opens it (CommWhoUtil.setNotiAppFlgIntent), its
 * "BLOCK" start, and the block page's number list.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoMainFragmentActivityTest {

    @Test
    public void notificationOpensTheFivePages() {
        Intent intent = CommWhoUtil.setNotiAppFlgIntent(RuntimeEnvironment.getApplication(), "1");
        assertEquals(WhoMainFragmentActivity.class.getName(), intent.getComponent().getClassName());
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class, intent).setup().get();
        assertEquals(5, screen.getPagerAdapter().getCount());
        assertEquals(0, screen.getViewPager().getCurrentItem());
        assertNotNull(screen.getPagerAdapter().getWhoCallLogFragment());

        WhoMainFragmentActivity.setTapBlockPage();
        assertEquals(WhoMainFragmentActivity.TAB_BLOCK, screen.getViewPager().getCurrentItem());
    }

    @Test
    public void blockStartShowsTheBlockPageWhereANumberIsBlocked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoMainFragmentActivity.class);
        intent.putExtra("CALL_MAINFRAGMENT_INTENT_NAME", "BLOCK");
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class, intent).setup().get();
        assertEquals(WhoMainFragmentActivity.TAB_BLOCK, screen.getViewPager().getCurrentItem());
        ShadowLooper.idleMainLooper();

        WhoBlockFragment block = screen.getPagerAdapter().getWhoBlockFragment();
        LinearLayout page = (LinearLayout) ((ScrollView) block.getView()).getChildAt(0);
        LinearLayout row = (LinearLayout) page.getChildAt(0);
        ((EditText) row.getChildAt(0)).setText("021234" + String.format("%04d", System.nanoTime() % 10000));
        ((Button) row.getChildAt(1)).performClick();
        ListView blocked = (ListView) page.getChildAt(1);
        assertEquals(1, blocked.getAdapter().getCount());
        assertTrue(((EditText) row.getChildAt(0)).getText().length() == 0);
    }
}
