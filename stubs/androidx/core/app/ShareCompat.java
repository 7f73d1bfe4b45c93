/*
 * Stand-in for androidx.core's ShareCompat.IntentBuilder, which MenuController.shareApp calls;
 * androidx.core is not served here. Written from that caller.
 */
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public class ShareCompat {
    public static class IntentBuilder {
        private final Activity activity;
        private String type;
        private CharSequence text;

        private IntentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** Starts a builder for the given activity. */
        public static IntentBuilder from(Activity activity) {
            return new IntentBuilder(activity);
        }

        /** Sets the MIME type. */
        public IntentBuilder setType(String type) {
            this.type = type;
            return this;
        }

        /** Sets the text to share. */
        public IntentBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Starts the system chooser over an ACTION_SEND intent carrying the type and text. */
        public void startChooser() {
            Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(send, null));
        }
    }
}
