package scoreIcon5;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain themed dialog the popups in dialog/ build their views into (they add the content,
 * size the window and show it themselves).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
