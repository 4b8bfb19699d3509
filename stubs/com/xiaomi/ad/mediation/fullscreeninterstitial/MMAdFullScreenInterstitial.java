// Stand-in for the ad SDK's full-screen interstitial loader: no ad service exists. An empty ad id
// fails; any other loads one ad. Callbacks come on the main thread.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    private final String mAdId;

    public MMAdFullScreenInterstitial(Context context, String adId) {
        mAdId = adId;
    }

    public void onCreate() {
        Log.i("MMAdFullScreenInterstitial", "onCreate adId=" + mAdId);
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        Log.i("MMAdFullScreenInterstitial", "load adId=" + mAdId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdId)) {
                listener.onFullScreenInterstitialAdLoadError(new MMAdError(-1, "empty ad id"));
            } else {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
