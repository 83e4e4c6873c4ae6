// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package com.google.android.gms.ads.initialization;

/**
 * The SDK's initialization status; the stand-in's carries nothing.
 */
public class InitializationStatus {
}
