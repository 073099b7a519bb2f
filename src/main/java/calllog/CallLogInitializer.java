package calllog;

import android.content.Context;
import android.content.Intent;

import com.cyvelix.evine.who.service.NewPopupCallPrevService;

/**
 * Called by the theme preview when it starts and when a theme is applied: the call-popup preview
 * that is up is taken down, so the next popup is drawn with the theme now stored.
 */
public class CallLogInitializer {

    public static void initialize(Context context) {
        try {
            context.stopService(new Intent(context, NewPopupCallPrevService.class));
        } catch (Exception e) {
        }
    }
}
