package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

class SecondAdLoadCallback extends x4.b_2 {
    final InterstitialAdManager manager;
    final Activity activity;

    SecondAdLoadCallback(InterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void b(x4.a_2 ad) {
        manager.secondAd = ad;
        Log.i("TAG", "onAdLoaded 2");
        manager.secondAd.b(new SecondAdContentCallback(this));
    }

    @Override
    public void a(LoadAdError adError) {
        Log.d("TAG", "The ad 2 Load Error.");
        // Null makes showAd skip this slot; nothing here starts another load, so it stays empty
        // until loadSecondAd is called again.
        manager.secondAd = null;
    }
}
