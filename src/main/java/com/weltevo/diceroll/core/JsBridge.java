package com.weltevo.diceroll.core;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.weltevo.diceroll.MainActivity;

/**
 * JsBridge
 * --------
 * JavaScript -> Java interface.
 *
 * - call(...)   (action: String, completeProgress: int)
 * - call2(...)  (action: String, completeProgress: int)
 * - call3(...)  (action: String, amount: String)
 *
 * IMPORTANT:
 * - Keep method signatures stable (do NOT change types or meanings) because JS depends on them.
 * - Any UI actions should be routed to MainActivity helper classes (menu/webController/ads/...).
 */
public class JsBridge {

    private final MainActivity activity;

    /**
     * @param context context of MainActivity, used to run UI-related actions
     */
    public JsBridge(Context context) {
        // The cast requires the context to be a MainActivity; any other Context throws
        // ClassCastException.
        activity = (MainActivity) context;
    }

    // ==========================================================
    // Internal dispatch for action-based calls
    // ==========================================================

    /**
     * dispatch for calls.
     * Please KEEP action strings unchanged because JS depends on them.
     */
    private void dispatch(String tag) {
        // Runs on the UI thread, posted by call(). Unknown tags are ignored.
        switch (tag) {
            case "al" -> {
                //Action to load ad
                if (activity.ads != null) activity.ads.loadInterstitial();
            }
            case "as" -> {
                //action to show ad
                if (activity.ads != null) activity.ads.showInterstitial();
            }
            case "i" -> {
                if (activity.webController != null) activity.webController.initPage();
            }
            case "e" -> activity.closeApp();

            case "sdpl" -> activity.webController.playSound();

            case "pp" -> {
                if (activity.menu != null) activity.menu.openPrivacyPolicy();
            }
            case "ra" -> {
                if (activity.menu != null) activity.menu.rateOnStore();
            }
            case "rl" -> {
                if (activity.menu != null) activity.menu.remindLater();
            }
            case "sh" -> {
                if (activity.menu != null) activity.menu.shareApp();
            }
            case "ma" -> {
                if (activity.menu != null) activity.menu.openDeveloperPage();
            }

        }
    }

    // ==========================================================
    // JS entry points (names/signatures are referenced by the web app)
    // ==========================================================

    /**
     * Main action entry.
     * Runs the action on the UI thread.
     */
    @JavascriptInterface
    public void call(String action, int completeProgress) {
        // JavascriptInterface methods are invoked on a WebView background thread, so UI work is
        // posted to the UI thread.
        activity.runOnUiThread(() -> dispatch(action));
    }

    /**
     * Secondary action entry.
     * Used for UI state updates coming from the web app (opening/closing dialogs/pages).
     */
    @JavascriptInterface
    public void call2(String action, int completeProgress) {
        // Runs directly on the bridge thread. It only writes the flags read by onBackPressed. Here
        // "dc" means the rate page closed, unlike "dc" in call3.
        switch (action) {
            case "mo" -> activity.menu.dialogOpen = true;
            case "mc" -> activity.menu.dialogOpen = false;
            case "do" -> activity.menu.ratePageOpen = true;
            case "dc" -> activity.menu.ratePageOpen = false;
            case "po" -> activity.menu.pageOpen = true;
            case "pc" -> activity.menu.pageOpen = false;
        }
    }

    /**
     * Data sync method.
     * Stores web app state in the settings (saved with them later).
     */
    @JavascriptInterface
    public void call3(String action, String amount) {
        // Also runs on the bridge thread. Values go into settings fields and are persisted on the
        // next savePrefs, such as onPause. Here "dc" is the dice count.
        switch (action) {
            case "lo" -> {
                //Run callback if exist
                if (activity.callback != null) activity.callback.handle(amount);
            }
            //--------------------------------------------------------------
            //Start save page info
            case "hs" -> {
                //roll history
                activity.settings.rollHistory = amount;

            }
            case "anm" -> {

                //save animation
                activity.settings.animation = amount;
            }
            case "sum" -> {

                //summary info
                activity.settings.summary = amount;
            }
            case "dc" -> {

                //board diceCount info
                activity.settings.diceCount = amount;
            }
            case "dcs" -> {
                //Action for dice style
                activity.settings.diceStyle = amount;
            }
            case "sds" -> {
                activity.settings.sound = amount;
            }
            case "rda" -> {
                //roll data
                activity.settings.rollData = amount;
            }
            //--------------------------------------------------------------
            //End save page info
        }
    }
}
