// Stand-in for the ad SDK's entry point: no ad service exists; an app id that is empty fails to
// start, any other starts. The answer comes on the main thread.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;

public class MiMoNewSdk {
    private static final String TAG = "MiMoNewSdk";

    public static void setDebugLog(boolean on) {
        Log.i(TAG, "setDebugLog " + on);
    }

    public static void setStaging(boolean on) {
        Log.i(TAG, "setStaging " + on);
    }

    public static void init(Context context, final String appId, final InitListener listener) {
        Log.i(TAG, "init appId=" + appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onFailed(new MMAdError(-1, "empty app id"));
            } else {
                listener.onSuccess();
            }
        });
    }

    public interface InitListener {
        void onSuccess();

        void onFailed(MMAdError error);
    }
}
