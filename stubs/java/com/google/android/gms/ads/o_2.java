// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served by the registries here. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The SDK entry point (MobileAds in the SDK).
 */
public class o_2 {

    /**
     * Initializes the SDK; the stand-in completes at once, before returning.
     */
    public static void a(Context context, w4.c_2 listener) {
        if (listener != null) {
            listener.a(new w4.b_2());
        }
    }
}
