package com.weltevo.diceroll;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.weltevo.diceroll.core.AdManager;
import com.weltevo.diceroll.core.AppSettings;
import com.weltevo.diceroll.core.JsCallback;
import com.weltevo.diceroll.core.MenuController;
import com.weltevo.diceroll.web.WebPageController;

/**
 * Single-screen Activity that hosts the WebView and hands behaviour to helper objects created in
 * onCreate.
 */
public class MainActivity extends Activity {

    // ==========================================================
    // Top-level state + helpers
    // ==========================================================
    public AppSettings settings;      // saved settings + lightweight counters
    public AdManager ads;             // ad loading + ad policy
    public MenuController menu;       // overlay menu + dialogs + links
    public WebPageController webController; // webView restore, play sound
    public WebView webView;
    /**
     * Run by JsBridge for call3 "lo", but only when it is not null.
     */
    public JsCallback callback;
    // ==========================================================
    // Lifecycle
    // ==========================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: settings must exist before initHelpers(), because the MenuController
        // constructor reads and saves them during its daily check, and AdManager reads them later.
        super.onCreate(savedInstanceState);
        //ACTIVE ACTIVITY LAYOUT
        setContentView(R.layout.activity_main);
        //GET APP SETTINGS (I store some info here, like rate ect..)
        settings = new AppSettings(this);
        //Count app starts
        settings.launchCount++;
        //LOAD HELPERS
        initHelpers();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        //Count pauses
        // USED for rate app
        settings.rateCounter++;
        //SAVE SETTINGS when leave activity
        settings.savePrefs();
        // The counter is bumped and everything is saved before super.onPause(). Each time the user
        // leaves the screen, the rate prompt moves one step closer.
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        ads.destroy();
        super.onDestroy();
    }

    // ==========================================================
    // Init helpers (keeps onCreate clean)
    // ==========================================================

    /**
     * Initialize helper objects that contain behavior (menu, webView logic, ads).
     * This keeps onCreate() focused on lifecycle + layout.
     */
    public void initHelpers() {
        //SETUP MENU CONTROLLER
        menu = new MenuController(this);
        //START HANDLE WEBVIEW GLOBAL EVENTS
        webController = new WebPageController(this);
        //START HANDLE ALL ADS
        ads = new AdManager(this);
    }

    /**
     * Called when user confirms exit from menu.
     * Finishes Activity immediately.
     */
    public void closeApp() {
        finish();
    }

    // JS bridge lives in JsBridge.java (method calls routed to this Activity).

    // ==========================================================
    // Ads + UI helpers
    // ==========================================================

    /**
     * Hide the native splash overlay (#l).
     */
    public void hideSplash() {
        findViewById(R.id.l).setVisibility(View.GONE);
    }
    // ==========================================================
    // Rate flow (WebView UI)
    // ==========================================================

    /**
     * Called by WebPageController.initPage once the page is ready.
     */
    public void onPageInit() {
        showRatePromptIfDue();
    }

    /**
     * Check if rate prompt should be shown
     * IF user not rate app before and rate counter is higher than rate limit.
     */
    public void showRatePromptIfDue() {
        // Due only when not rated and rateCounter is strictly above rateLimit. With the default
        // limit of 1, the counter must reach 2 (two pauses) first.
        if (settings.rated || settings.rateCounter <= settings.rateLimit) return;

        // menu is assigned only in initHelpers(), hence the null check.
        if (menu != null) menu.rateApp();
    }

    // ==========================================================
    // Back button routing
    // ==========================================================

    /**
     * Routes back to the "closest" UI layer:
     * ignored while ads are starting or the rate page is open,
     * then static page -> dialog -> menu -> app exit.
     */
    @Override
    public void onBackPressed() {
        // BACK does nothing while ads.loading is true, which covers roughly the first second,
        // until startAds runs.
        if (ads != null && ads.loading) return;

        // The order of the checks decides which layer BACK closes. The menu toggles only after a
        // native ad has rendered and no interstitial has been shown; otherwise BACK exits.
        //Rate page open: ignore BACK
        if (menu != null && menu.ratePageOpen) {
            // The rate page swallows BACK. It closes through the web app (call2 "dc"), rateOnStore
            // or closeDialog.
            return;
        } else if (menu != null && menu.pageOpen) {
            //CLOSE About, Privacy Page
            menu.closeStaticPage();
        } else if (menu != null && menu.dialogOpen) {
            //CLOSE DIALOG
            menu.closeDialog();
        } else if (menu != null && ads != null && !ads.interstitialShown && ads.nativeReady) {
            //SHOW MENU
            menu.toggleMenu();
        } else {
            //CLOSE APP
            super.onBackPressed();
        }
    }
}
