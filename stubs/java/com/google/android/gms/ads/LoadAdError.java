// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package com.google.android.gms.ads;

/**
 * An ad that could not be loaded; this stand-in reports it for an empty ad unit id.
 */
public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
