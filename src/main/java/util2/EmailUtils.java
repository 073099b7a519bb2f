package util2;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;

/**
 * Hands a share text to whatever app the user picks (mail, SMS, messengers).
 */
public class EmailUtils {

    public static void sendHtmlEmail(Activity activity, String subject, String htmlBody) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlBody, Html.FROM_HTML_MODE_LEGACY));
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static void sendTextEmail(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
