package com.weltevo.diceroll.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import com.weltevo.diceroll.MainActivity;
import com.weltevo.diceroll.R;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;

/**
 * MenuController
 * --------------
 * Owns overlay menu + dialogs for the app.
 *
 * This class is intentionally "UI-centric":
 * - Visibility flags used by onBackPressed() routing.
 * - Dialog close/open logic.
 * - External links (Play Store / developer page).
 */
public class MenuController {

    private final MainActivity activity;

    private LinearLayout menuLayout;  // layout.e
    private TextView noButton;        // 'No'
    private TextView yesButton;       // 'Yes'

    public boolean ratePageOpen = false;
    public boolean pageOpen = false;
    public boolean dialogOpen = false;
    public boolean menuOpen = false;

    private final String language;

    /**
     * The package name is appended in the constructor, so both URLs end with the app id.
     */
    private String storeUrl = "https://play.google.com/store/apps/details?id=";
    private String marketUrl = "market://details?id=";

    // ==========================================================
    // Construction / init
    // ==========================================================

    public MenuController(MainActivity activity) {
        // activity.settings must already be set, because checkDailyReset reads and saves it.
        this.activity = activity;

        // build store URLs from package name (used for rating / sharing)
        String pkg = activity.getPackageName();

        storeUrl += pkg;
        marketUrl += pkg;
        // app language (used to load Privacy Policy page)
        language = activity.getString(R.string.lng);
        menuLayout = activity.findViewById(R.id.e);

        noButton = activity.findViewById(R.id.e_no);
        yesButton = activity.findViewById(R.id.e_yes);


        // set click listeners to handle NO/YES
        noButton.setOnClickListener(this::onNoClick);

        // 'Yes' confirms exit from the menu.
        yesButton.setOnClickListener(v -> activity.closeApp());

        // check daily reset
        checkDailyReset();
    }

    /**
     * 'NO' button handler: hide menu
     */
    private void onNoClick(View view) {
        hideMenu();
    }

    // ==========================================================
    // Daily reset / anonymous id
    // ==========================================================

    private void checkDailyReset() {
        //Compares a hash of today's date with the stored anonymous id
        //and sets the same-day flag; a new day stores the new id
        try {
            //LOAD DATE INFO
            Calendar calendar = Calendar.getInstance();
            // Calendar months are 0-based, hence the +1 below. Month and day are padded to two
            // digits, so no two dates give the same string.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            //GET CURRENT DATE
            String date = String.format(Locale.ROOT, "%d%02d%02d", calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

            String hash = hashDate(date);

            // An empty hash (the digest failed) never counts as the same day; the else branch then
            // stores "" as the id.
            if (!hash.isEmpty() && activity.settings.anonId.equals(hash)) {
                //SAME DAY
                activity.settings.sameDayFlag = 1;
            } else {

                //IF CHANGED or not set
                //SAVE new id (new day or app FIRST USE)
                activity.settings.anonId = hash;
                // savePrefs writes every settings field, not only the id.
                activity.settings.savePrefs();
                activity.settings.sameDayFlag = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==========================================================
    // Dialog / menu visibility helpers
    // ==========================================================

    public void closeDialog() {
        // Asks the web app to close its dialog. dialogOpen is cleared only when the page reports
        // back through call2 "mc".
        activity.webView.loadUrl("javascript:js_close()");
        ratePageOpen = false;
    }
    /**
     * function to hide side menu
     */
    public void hideMenu() {
        menuOpen = false;
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * function show or hide side menu
     */
    public void toggleMenu() {
        if (!menuOpen) {
            menuOpen = true;
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            hideMenu();
        }
    }

    // ==========================================================
    // Links (Play Store / Privacy Policy)
    // ==========================================================

    public void rateApp() {
        //Reset rate counter and open the rate page in the web app
        activity.settings.rateCounter = 0;
        // The counter restarts at 0, so the prompt is due again after rateLimit + 1 further
        // pauses; for example, 6 pauses after remindLater.
        ratePageOpen = true;
        activity.webView.loadUrl("javascript:js_rate()");
    }
    /**
     * String hashing
     * Used to get anonymous id for current date.
     */
    public String hashDate(String input) {
        // Returns the first 10 characters of the MD5 hex. toHexString does not pad, so each byte
        // gives 1 or 2 characters, and 16 bytes give at least 16.
        try {
            //Prefix the banner ad unit id
            input = "YOUR_BANNER_AD_UNIT_ID" + input;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte[] digest = md.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(Integer.toHexString(b & 0xFF));
            input = hex.toString();
            if (input.length() > 10) input = input.substring(0, 10);
            else input = input.substring(0, input.length() - 1);
            return input;
        } catch (Exception e) {
            e.printStackTrace();
            // An empty result makes checkDailyReset treat every start as a new day.
            return "";
        }
    }

    /**
     * 'rate app' link
     */
    public void rateOnStore() {
        closeDialog();
        // Marked rated before the store opens, so the prompt stops even if neither intent starts.
        activity.settings.rated = true;
        ratePageOpen = false;


        // try to open the Play Store app
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (Exception e) {
            // fallback to open in browser if Play Store app is not available
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
            } catch (Exception webError) {
                webError.printStackTrace();
            }
        }
    }

    /**
     * function that will remind about rate app later
     */
    public void remindLater() {
        //RAISE RATE LIMIT TO AT LEAST 5

        if (activity.settings.rateLimit < 5) {
            // Only raises the limit; a value already 5 or above is left unchanged and not saved
            // here.
            activity.settings.rateLimit = 5;
            activity.settings.savePrefs();
        }
    }

    /**
     * 'Share app' function
     * Opens share dialog
     */
    public void shareApp() {
        try {
            String text = activity.getString(R.string.app_name) + "\n" + storeUrl;
            ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(activity);
            shareBuilder.setType("text/plain");
            shareBuilder.setText(text);
            shareBuilder.startChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 'Privacy Policy' link
     * Open in browser
     */
    public void openPrivacyPolicy() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://app.example/privacy-policy/?l=" + language)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==========================================================
    // WebView UI open/close helpers (About / Privacy)
    // ==========================================================

    public void closeStaticPage() {
        //CLOSE ABOUT and PRIVACY POLICY PAGE
        activity.webView.loadUrl("javascript:js_close_page()");
        // pageOpen itself is cleared only when the web app calls call2 "pc".
        ratePageOpen = false;
    }
    // ==========================================================
    // External links (Market / Play Store)
    // ==========================================================

    /**
     * 'My apps' link
     * Open in Play Market
     */
    public void openDeveloperPage() {
        closeDialog();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://apps/developer?id=example-developer")));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example-developer")));
            } catch (Exception webError) {
                webError.printStackTrace();
            }
        }
    }
}
