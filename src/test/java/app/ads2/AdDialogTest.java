package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.activity.ComponentActivity;

import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit dialog of the main screens: Coupang first, AdPopcorn when Coupang has no ad; the
 * stand-ins of both networks answer no fill, so the dialog stays with its buttons alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {
    private final List<String> calls = new ArrayList<>();

    private AdDialog build(String adType) {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        return new AdDialog.AdDialogBuilder(activity,
                (d, w) -> calls.add("positive"),
                (d, w) -> calls.add("neutral"),
                (d, w) -> calls.add("error"),
                activity, adType).build();
    }

    @Test
    public void noFillFromBothNetworksLeavesTheButtons() {
        AdDialog dialog = build("0");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(ResourceIds.adDialogContainer).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ResourceIds.popcornNativeAd).getVisibility());
        assertTrue(calls.isEmpty());

        dialog.findViewById(ResourceIds.adDialogPositive).performClick();
        dialog.findViewById(ResourceIds.adDialogNeutral).performClick();
        assertEquals(List.of("positive", "neutral"), calls);
    }

    @Test
    public void unknownAdTypeReportsAnError() {
        AdDialog dialog = build("7");
        assertEquals(List.of("error"), calls);
        assertTrue(dialog.isShowing());
    }
}
