/*
 * Stand-in for androidx.core's share-intent builder, under the name MenuController.shareApp
 * calls; androidx.core is not served here. Written from that caller.
 */
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public class l {
    private final Activity activity;
    private String type;
    private CharSequence text;

    private l(Activity activity) {
        this.activity = activity;
    }

    /** Starts a builder for the given activity. */
    public static l c(Activity activity) {
        return new l(activity);
    }

    /** Sets the MIME type. */
    public l f(String type) {
        this.type = type;
        return this;
    }

    /** Sets the text to share. */
    public l e(CharSequence text) {
        this.text = text;
        return this;
    }

    /** Starts the system chooser over an ACTION_SEND intent carrying the type and text. */
    public void g() {
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
