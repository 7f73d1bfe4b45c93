/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here; an ad service is not rebuilt.
 * Only what AdManager uses.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
