// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package com.google.android.gms.ads;

/**
 * An ad that could not be shown or loaded.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
