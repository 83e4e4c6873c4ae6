package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

class FallbackSecondAdLoadCallback extends x4.b_2 {
    final FallbackInterstitialAdManager manager;
    final Activity activity;

    FallbackSecondAdLoadCallback(FallbackInterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void b(x4.a_2 ad) {
        manager.secondAd = ad;
        Log.i("TAG", "onAdLoaded 2");
        // The slot is set first, because the content callback attached here clears secondAd on
        // dismissal or a failed show.
        manager.secondAd.b(new FallbackSecondAdContentCallback(this));
    }

    @Override
    public void a(LoadAdError adError) {
        Log.d("TAG", "The ad 2 Load Error.");
        manager.secondAd = null;
    }
}
