// Stand-in for the ad SDK's rewarded video loader: no ad service exists. An empty ad id fails; any
// other loads one video. Callbacks come on the main thread.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String mAdId;

    public MMAdRewardVideo(Context context, String adId) {
        mAdId = adId;
    }

    public void onCreate() {
        Log.i("MMAdRewardVideo", "onCreate adId=" + mAdId);
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        Log.i("MMAdRewardVideo", "load adId=" + mAdId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdId)) {
                listener.onRewardVideoAdLoadError(new MMAdError(-1, "empty ad id"));
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
