// Stand-in for the ad SDK's splash ad: no ad service exists. An empty ad id fails; any other shows a
// plain placeholder ad with a skip control in the container, which ends after a short while or
// when skipped. Callbacks come on the main thread.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    public static final long SHOW_MILLIS = 3000;
    private final Context mContext;
    private final String mAdId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MMAdSplash(Context context, String adId) {
        mContext = context;
        mAdId = adId;
    }

    public void onCreate() {
        Log.i("MMAdSplash", "onCreate adId=" + mAdId);
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        Log.i("MMAdSplash", "load adId=" + mAdId);
        mHandler.post(() -> {
            if (TextUtils.isEmpty(mAdId)) {
                listener.onError(new MMAdError(-1, "empty ad id"));
                return;
            }
            FrameLayout ad = new FrameLayout(mContext);
            ad.setBackgroundColor(Color.rgb(0x0D, 0x47, 0xA1));
            ad.setOnClickListener(v -> listener.onAdClicked());
            TextView skip = new TextView(mContext);
            skip.setText("跳过");
            skip.setTextColor(Color.BLACK);
            skip.setBackgroundColor(Color.WHITE);
            skip.setPadding(24, 12, 24, 12);
            ad.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            config.splashContainer.addView(ad);
            final Runnable dismiss = listener::onAdDismissed;
            skip.setOnClickListener(v -> {
                mHandler.removeCallbacks(dismiss);
                listener.onAdSkip();
            });
            listener.onAdShow();
            mHandler.postDelayed(dismiss, SHOW_MILLIS);
        });
    }

    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();
    }
}
