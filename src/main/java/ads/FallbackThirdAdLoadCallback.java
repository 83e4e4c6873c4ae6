package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

class FallbackThirdAdLoadCallback extends x4.b_2 {
    final FallbackInterstitialAdManager manager;
    final Activity activity;

    FallbackThirdAdLoadCallback(FallbackInterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void b(x4.a_2 ad) {
        manager.thirdAd = ad;
        Log.i("TAG", "onAdLoaded 2");
        manager.thirdAd.b(new FallbackThirdAdContentCallback(this));
    }

    @Override
    public void a(LoadAdError adError) {
        Log.d("TAG", "The ad 2 Load Error.");
        // Null makes showAd skip this slot; nothing here starts another load, so it stays empty
        // until loadThirdAd runs again.
        manager.thirdAd = null;
    }
}
