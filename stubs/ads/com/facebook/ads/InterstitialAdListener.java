/*
 * Stand-in for the ad SDK, so that the app builds and runs without it. No ad ever loads: every
 * request reports a network failure to its listener, as the SDK does when offline.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
