package ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class FallbackFirstAdContentCallback extends FullScreenContentCallback {
    final FallbackFirstAdLoadCallback loadCallback;
    FallbackFirstAdContentCallback(FallbackFirstAdLoadCallback loadCallback) { this.loadCallback = loadCallback; }
    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared before the reload so this line cannot overwrite an ad the reload stores.
        loadCallback.manager.firstAd = null;
        Log.d("TAG", "The ad 1 was dismissed.");
        // Load the next ad ready to be shown
        loadCallback.manager.loadFirstAd(loadCallback.activity);
        // Notify listener and clear it
        if (loadCallback.manager.dismissListener != null) {
            // Called once, then cleared, so a later dismissal without a new showAd does not call
            // it again.
            loadCallback.manager.dismissListener.onDismissed();
            loadCallback.manager.dismissListener = null;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        loadCallback.manager.firstAd = null;
        Log.d("TAG", "The ad 1 failed to show.");
        // Load the next ad ready to be shown
        loadCallback.manager.loadFirstAd(loadCallback.activity);
        // The caller goes on as after a dismissal, so it is not left waiting.
        if (loadCallback.manager.dismissListener != null) {
            loadCallback.manager.dismissListener.onDismissed();
            loadCallback.manager.dismissListener = null;
        }
    }
}
