package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

class FallbackFirstAdLoadCallback extends x4.b_2 {
    final FallbackInterstitialAdManager manager;
    final Activity activity;
    FallbackFirstAdLoadCallback(FallbackInterstitialAdManager manager, Activity activity) { this.manager = manager; this.activity = activity; }
    @Override
    public void b(x4.a_2 ad) {
        manager.firstAd = ad;
        Log.i("TAG", "onAdLoaded 1");
        manager.firstAd.b(new FallbackFirstAdContentCallback(this));

    }

    @Override
    public void a(LoadAdError loadAdError) {
        Log.d("TAG", "The ad 1 Load Error.");
        // Null makes showAd skip this slot; nothing here starts another load, so it stays empty
        // until loadFirstAd runs again.
        manager.firstAd = null;
    }
}
