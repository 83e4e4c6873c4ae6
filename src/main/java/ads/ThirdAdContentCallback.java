package ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class ThirdAdContentCallback extends FullScreenContentCallback {
    final ThirdAdLoadCallback loadCallback;

    ThirdAdContentCallback(ThirdAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared before the reload so this line cannot overwrite an ad the reload stores.
        loadCallback.manager.thirdAd = null;
        Log.d("TAG", "The ad 2 was dismissed.");
        // Load the next ad ready to be shown
        loadCallback.manager.loadThirdAd(loadCallback.activity);

        // Notify the dismiss listener if set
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
        loadCallback.manager.thirdAd = null;
        Log.d("TAG", "The ad 2 failed to show.");
        // Load the next ad ready to be shown
        loadCallback.manager.loadThirdAd(loadCallback.activity);
        // The caller goes on as after a dismissal, so it is not left waiting.
        if (loadCallback.manager.dismissListener != null) {
            loadCallback.manager.dismissListener.onDismissed();
            loadCallback.manager.dismissListener = null;
        }
    }
}
