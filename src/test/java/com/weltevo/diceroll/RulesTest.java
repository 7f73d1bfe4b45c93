/*
 * Checks the limits the jobs rest on: the interstitial's time gap and loaded-ad guard, when the
 * rate prompt is due, the web fallback of store links, and a roll with no sound. Tests set
 * MainActivity's settings fields directly, call the JsBridge, then read the fields or the started
 * activities back.
 */
package com.weltevo.diceroll;

import static com.weltevo.diceroll.TestApp.launch;
import static com.weltevo.diceroll.TestApp.page;
import static com.weltevo.diceroll.TestApp.pass;
import static com.weltevo.diceroll.TestApp.urls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.weltevo.diceroll.core.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.RecordingWebView.class)
public class RulesTest {

    /**
     * Puts the last interstitial request the given seconds back, lets the page ask for one within
     * the same second of the clock, and returns how many seconds back the last request then is.
     */
    private static long requestAfter(MainActivity activity, long secondsAgo) {
        // The wall clock is read in whole seconds, and the loop retries if the second changes
        // during the call, so now matches the second the activity compared against. A request sets
        // lastAdTime to that second and the result is 0; no request leaves it secondsAgo back.
        long now;
        do {
            now = System.currentTimeMillis() / 1000L;
            activity.settings.lastAdTime = now - secondsAgo;
            page(activity).call("al", 0);
        } while (System.currentTimeMillis() / 1000L != now);
        return now - activity.settings.lastAdTime;
    }

    @Test
    public void interstitialIsRequestedOnlyMoreThan600SecondsFromTheLastAndNotWhileLoaded() {
        MainActivity activity = launch().get();

        // 600 seconds back gives no request and returns 600, and 601 gives a request and 0. -601,
        // a last time in the future, also gives a request.
        assertEquals("600 seconds are not enough", 600, requestAfter(activity, 600));
        assertEquals(0, requestAfter(activity, 601));
        assertEquals("a clock moved back passes", 0, requestAfter(activity, -601));

        // pass(0) delivers the loaded interstitial. A lastAdTime of 0 is far enough back, so only
        // the loaded ad keeps the request away.
        pass(0);
        activity.settings.lastAdTime = 0;
        page(activity).call("al", 0);
        assertEquals("no request while one is loaded", 0, activity.settings.lastAdTime);
    }

    @Test
    public void ratePromptIsNotDueAtTheLimitNorOnceRatedAndRemindLaterKeepsAHigherLimit() {
        MainActivity activity = launch().get();
        JsBridge page = page(activity);

        // At the limit the prompt is not due, and past it the rated flag holds it back, so js_rate
        // is never sent.
        activity.settings.rateCounter = activity.settings.rateLimit;
        page.call("i", 0);
        activity.settings.rateCounter = activity.settings.rateLimit + 1;
        activity.settings.rated = true;
        page.call("i", 0);
        assertFalse(urls(activity).contains("javascript:js_rate()"));

        // Remind later leaves a limit of 7 as it is, whereas from launch state it writes 5.
        activity.settings.rateLimit = 7;
        page.call("rl", 0);
        assertEquals(7, activity.settings.rateLimit);
    }

    @Test
    public void marketLinksFallBackToTheWebWhenNoAppTakesThem() {
        MainActivity activity = launch().get();
        // checkActivities(true) makes startActivity fail for any intent no activity resolves. Only
        // the two https addresses get a resolver, so the market: links must fall back to them.
        shadowOf(activity.getApplication()).checkActivities(true);
        String store = "https://play.google.com/store/apps/details?id=com.weltevo.diceroll";
        String developer = "https://play.google.com/store/apps/developer?id=example-developer";
        for (String web : new String[]{store, developer}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        }

        page(activity).call("ra", 0);
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
        page(activity).call("ma", 0);
        assertEquals(developer, shadowOf(activity).getNextStartedActivity().getDataString());
        // Exactly two activities were started, one for each link.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rollWithoutALoadableSoundStaysSilentAndKeepsTheRoll() {
        // No sound was registered, so the player is null; "sdpl" must not fail and the roll is
        // still kept.
        MainActivity activity = launch().get();
        assertNull(activity.webController.player);

        page(activity).call("sdpl", 0);
        page(activity).call3("rda", "2_2");
        assertEquals("2_2", activity.settings.rollData);
    }
}
