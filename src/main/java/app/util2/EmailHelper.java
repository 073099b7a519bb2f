package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the mail app with a message to the support address filled in.
 */
public abstract class EmailHelper {
    public static void sendEmail(Activity activity, String subject, String body, String to) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }
}
