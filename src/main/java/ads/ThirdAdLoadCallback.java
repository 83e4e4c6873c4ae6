package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

class ThirdAdLoadCallback extends x4.b_2 {
    final InterstitialAdManager manager;
    final Activity activity;

    ThirdAdLoadCallback(InterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void b(x4.a_2 ad) {
        manager.thirdAd = ad;
        Log.i("TAG", "onAdLoaded 2");
        // The slot is set first, because the content callback attached here clears thirdAd on
        // dismissal or a failed show.
        manager.thirdAd.b(new ThirdAdContentCallback(this));
    }

    @Override
    public void a(LoadAdError adError) {
        Log.d("TAG", "The ad 2 Load Error.");
        manager.thirdAd = null;
    }
}
