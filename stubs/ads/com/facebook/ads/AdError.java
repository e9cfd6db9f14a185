/*
 * Stand-in for the ad SDK, so that the app builds and runs without it. No ad ever loads: every
 * request reports a network failure to its listener, as the SDK does when offline.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NETWORK_ERROR = new AdError("Network Error");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
