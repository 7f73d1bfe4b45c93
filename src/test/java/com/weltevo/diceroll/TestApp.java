package com.weltevo.diceroll;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.weltevo.diceroll.core.JsBridge;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** Plays Android's and the page's part for the tests. */
final class TestApp {
    private TestApp() {
    }

    /** Keeps every URL the app loads, where Robolectric's own shadow keeps the last one only. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    /** MainActivity created, started and resumed, as Android starts it. */
    static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The bridge the page calls as "jscall". */
    static JsBridge page(MainActivity activity) {
        return (JsBridge) shadowOf(activity.webView).getJavascriptInterface("jscall");
    }

    /** The javascript: and other URLs the app has sent to its WebView, oldest first. */
    static List<String> urls(MainActivity activity) {
        return ((RecordingWebView) Shadow.extract(activity.webView)).urls;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data_state", Context.MODE_PRIVATE);
    }

    /** Lets MediaPlayer.create load the roll sound, as a device would. */
    static void registerRollSound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.dice),
                new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
