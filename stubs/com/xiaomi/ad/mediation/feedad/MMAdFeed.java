// Stand-in for the ad SDK's feed ad loader: no ad service exists. An empty ad id fails; any other
// loads one ad whose image is a plain placeholder of the asked size, written to the app's cache.
// Callbacks come on the main thread.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    private final Context mContext;
    private final String mAdId;

    public MMAdFeed(Context context, String adId) {
        mContext = context;
        mAdId = adId;
    }

    public void onCreate() {
        Log.i("MMAdFeed", "onCreate adId=" + mAdId);
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        Log.i("MMAdFeed", "load adId=" + mAdId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdId)) {
                listener.onFeedAdLoadError(new MMAdError(-1, "empty ad id"));
                return;
            }
            File image = new File(mContext.getCacheDir(), "feed_ad_" + mAdId + ".png");
            Bitmap bitmap = Bitmap.createBitmap(config.imageWidth, config.imageHeight, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0xFF, 0x6F, 0x00));
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                listener.onFeedAdLoadError(new MMAdError(-2, e.toString()));
                return;
            }
            listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(image.getAbsolutePath())));
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
