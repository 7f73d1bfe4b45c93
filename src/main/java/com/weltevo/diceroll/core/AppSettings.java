package com.weltevo.diceroll.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * AppSettings
 * -----------
 * Stores lightweight app counters/flags and app-wide configuration.
 * Backed by SharedPreferences (single source of truth for persisted state).
 */
public class AppSettings {

    /**
     * Stays null if opening the preferences failed in the constructor.
     */
    private SharedPreferences prefs;

    // SharedPreferences key: APP
    public int launchCount = 0;

    // SharedPreferences key: APP_RATE
    public int rateCounter = 0;

    // SharedPreferences key: APP_RATEL
    public int rateLimit = 1;

    // SharedPreferences key: APP_A
    public int actionCount = 0;

    // SharedPreferences key: APP_T
    public long lastAdTime = 0;

    // SharedPreferences key: RATED
    public boolean rated = false;

    // SharedPreferences key: FIRST
    public boolean firstRun = true;

    // SharedPreferences key: ANO1
    public String anonId = "";

    // -------------------------------------------------------------------------
    // Web settings (saved together with the rest)
    // -------------------------------------------------------------------------

    // SharedPreferences key: ANM
    public String animation = "y";

    // SharedPreferences key: SUM
    public String summary = "y";

    // SharedPreferences key: DC
    public String diceCount = "2";

    // SharedPreferences key: DCS
    public String diceStyle = "1";

    // SharedPreferences key: SDS
    public String sound = "y";

    // SharedPreferences key: RDA
    public String rollData = "4_6_5_3_5_1_4_1_6_3_2_2_4_1_3_5";

    // SharedPreferences key: HS
    public String rollHistory = "";

    /**
     * One editor is created in the constructor and reused; every savePrefs puts all fields and
     * commits.
     */
    private SharedPreferences.Editor editor;

    // Used by Java to check if it's same day run (or not)
    // Value: 0 (false), 1 (true)
    public int sameDayFlag;

    /**
     * The editor is kept for later saves rather than committed here, hence the lint suppression.
     */
    @SuppressLint("CommitPrefEdits")
    public AppSettings(Context context) {
        // If anything here throws, every field keeps its initializer default.
        try {
            prefs = context.getSharedPreferences("data_state", Context.MODE_PRIVATE);
            editor = prefs.edit();

            loadPrefs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load all known fields from SharedPreferences.
     */
    public void loadPrefs() {
        // Each getter falls back to the current field value, so the initializers act as defaults
        // for missing keys.
        launchCount = prefs.getInt("APP", launchCount);

        rateCounter = prefs.getInt("APP_RATE", rateCounter);
        rateLimit = prefs.getInt("APP_RATEL", rateLimit);

        actionCount = prefs.getInt("APP_A", actionCount);
        lastAdTime = prefs.getLong("APP_T", lastAdTime);

        rated = prefs.getBoolean("RATED", rated);
        firstRun = prefs.getBoolean("FIRST", firstRun);

        anonId = prefs.getString("ANO1", anonId);
        animation = prefs.getString("ANM", animation);
        summary = prefs.getString("SUM", summary);

        diceCount = prefs.getString("DC", diceCount);
        diceStyle =  prefs.getString("DCS", diceStyle);
        sound = prefs.getString("SDS", sound);
        rollData = prefs.getString("RDA", rollData);
        rollHistory = prefs.getString("HS", rollHistory);
    }

    /**
     * Persist all known fields to SharedPreferences.
     * Called on pause, on daily reset and from remind-later.
     */
    public void savePrefs() {
        try {
            // Keys must match loadPrefs exactly; a renamed key leaves the stored value unread on
            // the next load.
            editor.putInt("APP", launchCount);
            editor.putInt("APP_RATE", rateCounter);
            editor.putInt("APP_RATEL", rateLimit);

            editor.putInt("APP_A", actionCount);
            editor.putLong("APP_T", lastAdTime);

            editor.putBoolean("RATED", rated);
            editor.putBoolean("FIRST", firstRun);

            editor.putString("ANO1", anonId);
            editor.putString("ANM", animation);
            editor.putString("SUM", summary);

            editor.putString("DC", diceCount);
            editor.putString("DCS", diceStyle);
            editor.putString("SDS", sound);
            editor.putString("RDA", rollData);

            editor.putString("HS", rollHistory);

            // commit() writes synchronously before returning; on pause that happens on the UI
            // thread.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
