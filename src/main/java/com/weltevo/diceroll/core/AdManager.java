package com.weltevo.diceroll.core;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.weltevo.diceroll.MainActivity;
import com.weltevo.diceroll.R;

import java.util.Objects;

/**
 * AdManager
 * ---------
 * Owns the full ad lifecycle and policy checks.
 *
 * - Starts the ad pipeline one second after creation and hides the splash.
 * - Loads a banner, retrying after 10 seconds if it was not added.
 * - Loads and renders unified native ads (menu slot).
 * - Loads interstitials on-demand and tracks "shown once" state.
 */
public class AdManager {

    // ==========================================================
    // State
    // ==========================================================

    private final MainActivity activity;

    /**
     * Holds the rendered native ad. Each new ad view replaces the previous one.
     */
    private final FrameLayout nativeFrame;

    /**
     * Non-null only from a successful load until the ad is dismissed or fails to show.
     * loadInterstitial does not request while it is set.
     */
    private InterstitialAd interstitial;
    private AdLoader adLoader;
    /**
     * The rendered native ad and the banner view, released by destroy().
     */
    private NativeAd nativeAd;
    private AdView bannerView;

    /**
     * Becomes true only after the banner view was added and its request sent. Until then, the
     * delayed second call can try again.
     */
    private boolean bannerLoaded = false;

    /**
     * True until startAds runs. MainActivity ignores BACK meanwhile.
     */
    public boolean loading = true;
    /**
     * Once true, no further interstitial is loaded or shown by this object, and the BACK menu is
     * no longer offered.
     */
    public boolean interstitialShown = false;
    /**
     * Set after a native ad view is fully populated. Enables the menu on BACK.
     */
    public boolean nativeReady = false;
    // ==========================================================
    // Construction / init
    // ==========================================================

    public AdManager(MainActivity activity) {
        this.activity = activity;

        // Start the ad pipeline one second after creation.
        // The no-arg Handler uses the current thread's Looper; this is built from onCreate, so
        // startAds runs on the UI thread.
        new Handler().postDelayed(this::startAds, 1000);

        // Assigned after the post, but startAds cannot run before the constructor returns, and the
        // native load is delayed another 5 seconds.
        nativeFrame = activity.findViewById(R.id.native_f);
    }

    // ==========================================================
    // Policy helpers
    // ==========================================================

    /**
     * Allows an interstitial request at most once every 600 seconds.
     */
    private boolean adIntervalPassed() {
        // Times are in seconds. lastAdTime defaults to 0, so the first call passes. Example:
        // stored 1000, now 1601 passes and stores 1601; now 1600 fails. Math.abs also lets a clock
        // moved back by over 600 s pass. The time is recorded when the request starts, not when an
        // ad loads.
        try {
            long now = System.currentTimeMillis() / 1000L;
            if (Math.abs(now - activity.settings.lastAdTime) > 600L) {
                activity.settings.lastAdTime = now;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // ==========================================================
    // Native ad loading + rendering
    // ==========================================================

    private void showNativeAd(NativeAd ad) {
        // The view is inflated and filled only when adLoader reports it has finished; otherwise
        // the ad is not displayed.
        try {
            // Render only once the loader has finished; release the ad if the Activity is gone.
            if (!adLoader.isLoading()) {
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.n_l, null);

                populateNativeAdView(ad, adView);
                nativeFrame.removeAllViews();
                nativeFrame.addView(adView);
                nativeAd = ad;
            }
            // Checked after rendering. destroy() releases the ad if the Activity is already gone.
            if (activity.isDestroyed())
                ad.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==========================================================
    // Interstitial ads
    // ==========================================================


    public void loadInterstitial() {
        try {

            // The interval check comes last because it records the request time as a side effect.
            if (interstitial == null && !interstitialShown) {

                //if inter already loaded then not load again

                if (adIntervalPassed()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                            new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The interstitial reference will be null until
                            // an ad is loaded.
                            interstitial = interstitialAd;
                            // Clearing the reference after dismissal or show failure keeps the
                            // same ad from being shown twice.
                            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitial = null;
                                }
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    interstitial = null;
                                }
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Nothing to do when shown.
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitial = null;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showInterstitial() {
        try {
            //if not already shown
            if (interstitial != null && !interstitialShown) {

                // The flag is set as soon as show() returns. A later show failure only clears the
                // reference, so the flag stays true either way.
                this.interstitial.show(activity);
                interstitialShown = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

// ==========================================================
// **********************************************************
// START LOAD ADS
// ***********************************************************
// ==========================================================

    // ==========================================================
    // Banner loading
    // ==========================================================


    public void loadBanner() {
        // Guard for the second, delayed call scheduled by startAds.
        if(bannerLoaded) return;
        try {
            //CREATE BANNER AD
            RelativeLayout adLayout = activity.findViewById(R.id.a);
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adLayout.addView(adView);
            //***********************************
            //Load banner ad
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            bannerView = adView;
            // Reached only if nothing above threw, so a failed attempt is retried by the 10-second
            // call.
            bannerLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh loader is built on each call. It is assigned before loadAd because showNativeAd
     * reads adLoader.
     */
    public void loadNativeAd(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(activity, "YOUR_NATIVE_AD_UNIT_ID");
            adLoader = builder.forNativeAd(this::showNativeAd)
                    .withAdListener(new AdListener() {
                        // On failure nativeReady stays false, so BACK exits the app instead of
                        // opening the menu.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                        }
                    }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the rendered native ad and the banner view; MainActivity calls it from onDestroy.
     */
    public void destroy() {
        if (nativeAd != null) nativeAd.destroy();
        if (bannerView != null) bannerView.destroy();
    }

    // ==========================================================
    // Native ad view population
    // ==========================================================

    /**
     * Populates {@link NativeAdView} with data from a {@link NativeAd}.
     *
     * @param ad The native ad to display.
     * @param adView The view that displays the data from the native ad.
     */
    public void populateNativeAdView(NativeAd ad, NativeAdView adView) {
        try {
            // Set ad assets.

            adView.setIconView(adView.findViewById(R.id.a_icon));
            adView.setHeadlineView(adView.findViewById(R.id.a_headline));
            adView.setBodyView(adView.findViewById(R.id.a_body));
            adView.setCallToActionView(adView.findViewById(R.id.a_btn));


            // Missing assets are set INVISIBLE, not GONE, so they keep their space in the layout.
            if (ad.getIcon() == null)
                Objects.requireNonNull(adView.getIconView()).setVisibility(View.INVISIBLE);
            else {
                ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(ad.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }


            if (ad.getHeadline() == null)
                Objects.requireNonNull(adView.getHeadlineView()).setVisibility(View.INVISIBLE);
            else {
                ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(ad.getHeadline());
                adView.getHeadlineView().setVisibility(View.VISIBLE);
            }

            if (ad.getBody() == null)
                Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
            else {
                ((TextView) Objects.requireNonNull(adView.getBodyView())).setText(ad.getBody());
                adView.getBodyView().setVisibility(View.VISIBLE);
            }

            if (ad.getCallToAction() == null)
                Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
            else {
                ((Button) Objects.requireNonNull(adView.getCallToActionView())).setText(ad.getCallToAction());
                adView.getCallToActionView().setVisibility(View.VISIBLE);
            }



            // Assign native ad object to the native view.
            adView.setNativeAd(ad);
            // Reached only if every step above succeeded.
            nativeReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start ad pipeline (splash off -> banner -> native).
     * Notes:
     * - Runs once, one second after construction.
     * - Schedules a second banner load after 10 seconds (skipped if the banner was already added)
     *   and the native ad load after 5 seconds.
     */
    public void startAds() {
        // Cleared first, so BACK handling resumes even if a later step throws.
        loading = false;

        // Remove splash UI.
        activity.hideSplash();

        loadBanner();
        // Second banner attempt. It does nothing if the first one succeeded.
        new Handler().postDelayed(this::loadBanner, 10_000);

        new Handler().postDelayed(this::loadNativeAd, 5_000);
    }
}
