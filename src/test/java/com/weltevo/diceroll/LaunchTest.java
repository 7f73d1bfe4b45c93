/*
 * Checks one launch against values seeded in the "data_state" store. The page address is built
 * from the saved ANM, SUM, DC, DCS and SDS, and the bridge is registered as "jscall". The saved
 * APP 2 becomes launchCount 3, and the roll sound registered beforehand gives a non-null player.
 */
package com.weltevo.diceroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.weltevo.diceroll.core.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Job 1: splash over the page, page address from the saved settings, bridge, count, sound. */
    @Test
    public void launchShowsSplashAndLoadsPageWithSavedSettings() {
        TestApp.prefs().edit()
                .putInt("APP", 2).putString("ANM", "n").putString("SUM", "n").putString("DC", "3")
                .putString("DCS", "4").putString("SDS", "n").commit();
        TestApp.registerRollSound();

        MainActivity activity = TestApp.launch().get();

        // This class installs no RecordingWebView, so Robolectric's own WebView shadow answers
        // here.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l).getVisibility());
        assertEquals("file:///android_asset/?lng=en&s=.&anm=n&sum=n&dc=3&dcs=4&sds=n",
                shadowOf(activity.webView).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("jscall") instanceof JsBridge);
        assertEquals(3, activity.settings.launchCount);
        assertNotNull(activity.webController.player);
    }
}
