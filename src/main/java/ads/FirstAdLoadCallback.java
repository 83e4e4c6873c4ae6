package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

class FirstAdLoadCallback extends x4.b_2 {
    final InterstitialAdManager manager;
    final Activity activity;
    FirstAdLoadCallback(InterstitialAdManager manager, Activity activity) { this.manager = manager; this.activity = activity; }
    @Override
    public void b(x4.a_2 ad) {
        // The slot is set before the content callback is attached, since that callback clears this
        // same slot.
        manager.firstAd = ad;
        Log.i("TAG", "onAdLoaded 1");
        manager.firstAd.b(new FirstAdContentCallback(this));

    }

    @Override
    public void a(LoadAdError loadAdError) {
        Log.d("TAG", "The ad 1 Load Error.");
        manager.firstAd = null;
    }
}
