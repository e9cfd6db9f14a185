/*
 * Stand-in for the ad SDK, so that the app builds and runs without it. No ad ever loads: every
 * request reports a network failure to its listener, as the SDK does when offline.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
}
