// Stand-in for the ad SDK's feed ad: one large image; clicks on the views the app registers are
// reported as ad clicks, and the ad reports itself shown on the main thread.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    private final List<MMAdImage> mImages;

    MMFeedAd(String imageUrl) {
        mImages = Collections.singletonList(new MMAdImage(imageUrl));
    }

    // 1: one large image
    public int getPatternType() {
        return 1;
    }

    public MMAdImage getIcon() {
        return null;
    }

    public List<MMAdImage> getImageList() {
        return mImages;
    }

    // videoListener: the app passes none; this stand-in has no video ads.
    public void registerView(Context context, ViewGroup container, View adContent, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams adInfoParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShown(this));
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }
}
