/*
 * Drives MainActivity under Robolectric as Android and the page would, through TestApp's helpers.
 * launch builds the activity up to resumed. page fetches the JsBridge registered as "jscall", so a
 * test calls it as the page's script does. pass advances the main looper's clock so posted work
 * such as ad loads runs, urls reads every URL handed to loadUrl, and prefs is the "data_state"
 * store. Prefs are written before launch because the activity reads them while it is created, and
 * saved state is checked after a pause.
 */
package com.weltevo.diceroll;

import static com.weltevo.diceroll.TestApp.launch;
import static com.weltevo.diceroll.TestApp.page;
import static com.weltevo.diceroll.TestApp.pass;
import static com.weltevo.diceroll.TestApp.prefs;
import static com.weltevo.diceroll.TestApp.urls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.weltevo.diceroll.core.JsBridge;
import com.weltevo.diceroll.core.JsCallback;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** One test for each job in shared/jobs.md from job 2 on; job 1 is LaunchTest. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.RecordingWebView.class)
public class JobsTest {

    @Test
    public void adsStartAfterOneSecondWithBannerAndThenNativeAd() {
        // BACK is pressed before any looper time has passed, so the ads have not started yet.
        MainActivity activity = launch().get();
        activity.onBackPressed();
        assertFalse("BACK is ignored before the ads start", activity.isFinishing());

        // One second of looper time runs the posted start of the ads. R.id.l is then GONE and
        // R.id.a holds exactly one AdView, while the native ad is not yet in place.
        pass(1);
        ViewGroup banner = activity.findViewById(R.id.a);
        assertEquals(View.GONE, activity.findViewById(R.id.l).getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertFalse(activity.ads.nativeReady);

        // After five more seconds the native ad has loaded. AdLoader heads each NativeAd with the
        // ad unit id it was built for, so a headline equal to that id shows the loaded ad reached
        // the headline view.
        pass(5);
        TextView headline = activity.findViewById(R.id.a_headline);
        assertEquals("YOUR_NATIVE_AD_UNIT_ID", headline.getText().toString());
        assertTrue(activity.ads.nativeReady);

        // Five more seconds let any retry run; the banner slot must still hold one child.
        pass(5);
        assertEquals("the retry adds no second banner", 1, banner.getChildCount());
    }

    @Test
    public void pageReadySendsRollValuesThenRatePromptThenHistory() {
        // Written before launch because the activity reads these keys while it is created. The
        // page gets the values back as stored, and APP_RATE 2 is enough for the rate prompt to be
        // due here.
        prefs().edit().putString("RDA", "3_5").putString("HS", "1$3_1$5").putInt("APP_RATE", 2).commit();
        MainActivity activity = launch().get();

        // "i" is the page reporting it is ready. The page itself is loaded with
        // loadDataWithBaseURL, which the recording shadow does not list, so the list below holds
        // only the three javascript: calls, in the order they must be sent.
        page(activity).call("i", 0);

        List<String> sent = urls(activity);
        assertEquals(List.of("javascript:js_init('3_5')", "javascript:js_rate()",
                "javascript:js_history('1$3_1$5')"), sent);
    }

    @Test
    public void rollKeepsValuesAndHistoryAndPlaysSound() {
        // Without this, MediaPlayer.create finds no media for R.raw.dice and the player stays
        // null.
        TestApp.registerRollSound();
        MainActivity activity = launch().get();
        JsBridge page = page(activity);

        // The strings are kept exactly as the page sends them; "sdpl" then starts the player.
        page.call3("rda", "6_1_2");
        page.call3("hs", "1$6#1$1");
        page.call("sdpl", 0);

        assertEquals("6_1_2", activity.settings.rollData);
        assertEquals("1$6#1$1", activity.settings.rollHistory);
        assertTrue(activity.webController.player.isPlaying());
    }

    @Test
    public void pageSettingsAreSavedOnPauseAndCarriedInTheNextPageAddress() {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<MainActivity> first = launch();
        JsBridge page = page(first.get());
        page.call3("dc", "5");
        page.call3("dcs", "3");
        page.call3("sds", "n");
        page.call3("sum", "n");
        page.call3("anm", "n");
        // Settings are written at pause; the DC check shows "5" reached the store under its own
        // key.
        first.pause().stop().destroy();

        assertEquals("5", prefs().getString("DC", null));
        MainActivity next = launch().get();
        // The next launch rebuilds the page address from the saved values. The whole string is
        // compared, so the query order lng, s, anm, sum, dc, dcs, sds is part of what is checked.
        assertEquals("file:///android_asset/?lng=en&s=.&anm=n&sum=n&dc=5&dcs=3&sds=n",
                shadowOf(next.webView).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void pageAndDialogStateSetTheFlagsBackReads() {
        MainActivity activity = launch().get();
        JsBridge page = page(activity);

        // Together the three open calls must set all three flags, and the three close calls must
        // clear all of them.
        page.call2("mo", 0);
        page.call2("do", 0);
        page.call2("po", 0);
        assertTrue(activity.menu.dialogOpen && activity.menu.ratePageOpen && activity.menu.pageOpen);

        page.call2("mc", 0);
        page.call2("dc", 0);
        page.call2("pc", 0);
        assertFalse(activity.menu.dialogOpen || activity.menu.ratePageOpen || activity.menu.pageOpen);
    }

    @Test
    public void interstitialLoadsIsShownOnceAndIsNotRequestedAgain() {
        MainActivity activity = launch().get();
        JsBridge page = page(activity);

        // "al" asks for an interstitial and records the request in lastAdTime at once. pass(0)
        // runs the load callback that InterstitialAd.load posts to the main looper, without moving
        // the clock.
        page.call("al", 0);
        pass(0);
        assertNotEquals("requested", 0, activity.settings.lastAdTime);
        // show() reports the ad shown and then dismissed in the same call, so interstitialShown is
        // set before it returns.
        page.call("as", 0);
        assertTrue(activity.ads.interstitialShown);

        // Zeroing lastAdTime makes any new request visible as a nonzero value. Zero is long past,
        // so only the earlier show can hold the request back.
        activity.settings.lastAdTime = 0;
        page.call("al", 0);
        assertEquals("no request after one was shown", 0, activity.settings.lastAdTime);
    }

    @Test
    public void menuLinksOpenPrivacyPolicyDeveloperPageAndShare() {
        MainActivity activity = launch().get();
        JsBridge page = page(activity);

        // Each link is read from the next activity Robolectric records as started, oldest first.
        page.call("pp", 0);
        assertEquals("http://app.example/privacy-policy/?l=en",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With the rate flag set by "do", "ma" must send js_close and clear the flag before
        // opening the developer page.
        page.call2("do", 0);
        page.call("ma", 0);
        assertEquals("javascript:js_close()", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.menu.ratePageOpen);
        assertEquals("market://apps/developer?id=example-developer",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The share goes through ShareCompat.IntentBuilder, which wraps an ACTION_SEND intent of
        // the given type and text in a system chooser. The inner intent is read back from
        // EXTRA_INTENT.
        page.call("sh", 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Dice Roll\nhttps://play.google.com/store/apps/details?id=com.weltevo.diceroll",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratePageOpensOnceDueAndRateOrRemindLaterAreKept() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Two pause and resume cycles after launch make the prompt due when the page reports
        // ready. Once it is sent, ratePageOpen is set and rateCounter reads 0.
        controller.pause().resume().pause().resume();

        page(activity).call("i", 0);
        assertTrue(urls(activity).contains("javascript:js_rate()"));
        assertTrue(activity.menu.ratePageOpen);
        assertEquals(0, activity.settings.rateCounter);

        // Remind later writes 5 under APP_RATEL at once, without waiting for a pause.
        page(activity).call("rl", 0);
        assertEquals(5, prefs().getInt("APP_RATEL", 0));

        // Rating sets rated, sends js_close and opens the store page of this package.
        page(activity).call("ra", 0);
        assertTrue(activity.settings.rated);
        assertFalse(activity.menu.ratePageOpen);
        assertEquals("javascript:js_close()", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("market://details?id=com.weltevo.diceroll",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesRatePageThenPageThenDialogThenTogglesMenuThenLeaves() {
        MainActivity activity = launch().get();
        JsBridge page = page(activity);
        // Six seconds let the ads start, since BACK is ignored before that. The three open calls
        // set every flag, and the URL count marks where BACK's effects begin.
        pass(6);
        page.call2("do", 0);
        page.call2("po", 0);
        page.call2("mo", 0);
        int sent = urls(activity).size();

        // BACK acts only on the topmost open layer. While the rate page is open it sends nothing;
        // after "dc" it sends js_close_page, and after "pc" it sends js_close.
        activity.onBackPressed();
        assertEquals("the rate page swallows BACK", sent, urls(activity).size());
        page.call2("dc", 0);
        activity.onBackPressed();
        assertEquals("javascript:js_close_page()", shadowOf(activity.webView).getLastLoadedUrl());
        page.call2("pc", 0);
        activity.onBackPressed();
        assertEquals("javascript:js_close()", shadowOf(activity.webView).getLastLoadedUrl());
        // With every flag cleared, BACK toggles R.id.e, first shown and then hidden, and the
        // activity keeps running.
        page.call2("mc", 0);
        View menu = activity.findViewById(R.id.e);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(activity.isFinishing());

        // Once an interstitial has been loaded and shown, the next BACK finishes the activity.
        page.call("al", 0);
        pass(0);
        page.call("as", 0);
        activity.onBackPressed();
        assertTrue("after an interstitial BACK leaves", activity.isFinishing());
    }

    @Test
    public void exitMenuNoHidesYesAndPageExitFinish() {
        MainActivity activity = launch().get();
        pass(6);
        activity.onBackPressed();
        View menu = activity.findViewById(R.id.e);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // R.id.e_no hides R.id.e and keeps the activity, while R.id.e_yes finishes it. The page's
        // "e" call finishes a fresh activity with no looper time passed.
        activity.findViewById(R.id.e_no).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.e_yes).performClick();
        assertTrue(activity.isFinishing());

        MainActivity other = launch().get();
        page(other).call("e", 0);
        assertTrue(other.isFinishing());
    }

    @Test
    public void everySettingIsSavedOnPauseUnderItsKeyAndReadBackAtNextLaunch() {
        ActivityController<MainActivity> first = launch();
        MainActivity activity = first.get();
        // Fields are set directly and page values are sent through the bridge, so one pause has to
        // write all of them.
        activity.settings.rateLimit = 7;
        activity.settings.actionCount = 4;
        activity.settings.lastAdTime = 1234L;
        activity.settings.rated = true;
        activity.settings.firstRun = false;
        JsBridge page = page(activity);
        page.call3("anm", "n");
        page.call3("sum", "n");
        page.call3("dc", "6");
        page.call3("dcs", "2");
        page.call3("sds", "n");
        page.call3("rda", "1_2");
        page.call3("hs", "2$1");
        first.pause();

        // After the single launch, APP and APP_RATE both hold 1, and anonId is written under ANO1.
        assertEquals(1, prefs().getInt("APP", 0));
        assertEquals(1, prefs().getInt("APP_RATE", 0));
        assertEquals(activity.settings.anonId, prefs().getString("ANO1", null));
        first.stop().destroy();

        // The next launch adds one to the saved APP, giving launchCount 2, while APP_RATE's 1
        // comes back unchanged as rateCounter. Every other value returns as it was set.
        MainActivity next = launch().get();
        assertEquals(2, next.settings.launchCount);
        assertEquals(1, next.settings.rateCounter);
        assertEquals(7, next.settings.rateLimit);
        assertEquals(4, next.settings.actionCount);
        assertEquals(1234L, next.settings.lastAdTime);
        assertTrue(next.settings.rated);
        assertFalse(next.settings.firstRun);
        assertEquals(activity.settings.anonId, next.settings.anonId);
        assertEquals(List.of("n", "n", "6", "2", "n", "1_2", "2$1"), List.of(next.settings.animation,
                next.settings.summary, next.settings.diceCount, next.settings.diceStyle,
                next.settings.sound, next.settings.rollData, next.settings.rollHistory));
    }

    @Test
    public void firstStartOfTheDayStoresANewIdAndASecondStartIsTheSameDay() {
        // An ANO1 value that is not the current id makes the first launch store a new
        // ten-character id with sameDayFlag 0. The second launch keeps that id and sets the flag
        // to 1.
        prefs().edit().putString("ANO1", "yesterday").commit();
        MainActivity first = launch().get();
        String id = first.settings.anonId;
        assertEquals(10, id.length());
        assertEquals(id, prefs().getString("ANO1", null));
        assertEquals(0, first.settings.sameDayFlag);

        MainActivity second = launch().get();
        assertEquals(id, second.settings.anonId);
        assertEquals(1, second.settings.sameDayFlag);
    }

    @Test
    public void languageCodeReachesTheCallbackOnlyWhenOneIsSet() {
        MainActivity activity = launch().get();
        // No callback is set after launch, so the first "lo" must be ignored without failing; once
        // one is set, the code reaches it unchanged.
        assertNull(activity.callback);
        page(activity).call3("lo", "de");

        StringBuilder got = new StringBuilder();
        activity.callback = new JsCallback() {
            @Override
            public void handle(String language) {
                got.append(language);
            }
        };
        page(activity).call3("lo", "de");
        assertEquals("de", got.toString());
    }
}
