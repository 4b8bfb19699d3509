/*
 * Shows a single native feed ad as a small icon inside AdSdkUtil.mNativeIconAdContainer, through a
 * lazily created singleton. initAdFeed must run first, after AdSdkUtil.mainActivity and
 * nativeIconId are set, because it inflates the ad layout and creates the feed loader. requestAd
 * then loads one 240x240 ad and, on the UI thread, positions the container from _x, _y, _w and _h
 * and renders the ad. Rendering binds the ad for click tracking, wires a close button and loads
 * the image with Glide. Hiding collapses the container to 1x1 at the origin and empties it.
 */
package demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.dy.wzbxz.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeIcon {
    /**
     * Created on the first Instance call and reused after that.
     */
    private static NativeIcon instance;
    /**
     * Position and size of the container in pixels. They must be set before an ad loads, because
     * they are unboxed to int when it is placed, and a null one throws NullPointerException.
     */
    public Integer _x, _y, _w, _h;

    /**
     * Region inside the inflated layout that is registered as the ad's content and click view.
     */
    private ViewGroup mAdContent;
    private View mView;

    public static NativeIcon Instance() {
        if (instance == null) {
            instance = new NativeIcon();
        }
        return instance;
    }

    private MMAdFeed mmAdFeed;
    /**
     * Holds the most recently loaded ad; the UI-thread runnable reads it back right after it is
     * set.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    /**
     * Records the last load failure, including the -100 recorded for an empty result.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    public void initAdFeed() {
        // Inflated once with no parent, so the same view can be moved into the container on each
        // render.
        mView = LayoutInflater.from(AdSdkUtil.mainActivity.getApplicationContext())
                .inflate(R.layout.native_icon_feed_ad, null, false);
        mAdContent = mView.findViewById(R.id.view_ad_view);

        // nativeIconId is read at this point; a later change to it does not affect this loader
        // until initAdFeed runs again.
        mmAdFeed = new MMAdFeed(AdSdkUtil.mainActivity.getApplication(), AdSdkUtil.nativeIconId);
        mmAdFeed.onCreate();

        AdSdkUtil.printStatusMsg("nativeicon init");
    }

    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        // Requests one ad with 240x240 images; only the first ad of the result is used.
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        adConfig.setFeedActivity(AdSdkUtil.mainActivity);
        AdSdkUtil.printStatusMsg("nativeicon requst");
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                // A null or empty list counts as a failure and is recorded as error -100 instead
                // of being rendered.
                if (ads != null && ads.size() != 0) {
                    mAd.setValue(ads.get(0));
                    AdSdkUtil.printStatusMsg("nativeicon loaded");
                    // Placing and rendering touch views, so they run on the UI thread, with the
                    // container positioned before the ad is drawn into it.
                    AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            changeNativeIconView(_x, _y, _w, _h);
                            renderAd(mAd.getValue());
                        }
                    });
                } else {
                    mAdError.setValue(new MMAdError(-100));
                    AdSdkUtil.printStatusMsg("nativeicon noad");
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                mAdError.setValue(error);
                AdSdkUtil.printStatusMsg("nativeicon error" + error);
            }
        });
    }

    public static void changeNativeIconView(final int left, final int top, final int mWidth, final int mHeight) {
        AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Replaces the container's layout params; e.g. (20, 100, 200, 200) gives a 200x200
                // box 20 px from the left and 100 px from the top of its parent.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, mHeight);
                lp.leftMargin = left;
                lp.topMargin = top;
                AdSdkUtil.mNativeIconAdContainer.setLayoutParams(lp);
            }
        });
    }

    private void renderAd(MMFeedAd ad) {
        // Clearing first detaches mView if an earlier render left it here, since addView throws
        // IllegalStateException for a view that already has a parent.
        AdSdkUtil.mNativeIconAdContainer.removeAllViews();
        AdSdkUtil.mNativeIconAdContainer.addView(mView);
        AdSdkUtil.printStatusMsg("nativeicon renderAd");
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdContent);
        List<View> creativeViews = new ArrayList<>();
        FrameLayout.LayoutParams adInfoRelativeLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // mAdContent is both the ad's content view and its only click view; the creative list is
        // empty and the ad-info badge wraps its content.
        ad.registerView(AdSdkUtil.mainActivity.getApplicationContext(), AdSdkUtil.mNativeIconAdContainer, mAdContent, clickViews,
                creativeViews, adInfoRelativeLayoutParams, new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd feedAd) {
                        AdSdkUtil.printStatusMsg("nativeiocn onAdShown");
                    }

                    @Override
                    public void onAdClicked(MMFeedAd feedAd) {
                        AdSdkUtil.printStatusMsg("nativeiocn onAdClicked");
                        // A click on the ad re-enables the close button and hides the icon.
                        mView.findViewById(R.id.img_close).setEnabled(true);
                        hideNativeIcon();
                        AdSdkUtil.printStatusMsg("点击了关闭Native2");
                    }

                    @Override
                    public void onAdError(MMFeedAd feedAd, MMAdError error) {
                        AdSdkUtil.printStatusMsg("nativeiocn onAdError" + error.errorMessage);
                    }
                }, null);
        ImageView logo = mView.findViewById(R.id.view_ad_logo);

        // 关闭广告
        ImageView img_close = mView.findViewById(R.id.img_close);
        img_close.setClickable(true);
        // Tapping close only hides the icon; the loaded ad stays in mAd.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideNativeIcon();
                AdSdkUtil.printStatusMsg("点击了关闭Native1");
            }
        });

        // 1 大图, 2 小图, 3 一大一小, 4 多图, 5 视频
        switch (ad.getPatternType()) {
            case 1:
                AdSdkUtil.printStatusMsg("nativeicon NATIVE_LARGE_1_IMAGE");
                showAd(ad);
                break;
            case 2:
                AdSdkUtil.printStatusMsg("nativeicon NATIVE_SMALL_1_IMAGE");
                showAd(ad);
                break;
            case 3:
            case 4:
                AdSdkUtil.printStatusMsg("nativeicon NATIVE_SMALL_1_LARGE_1_IMAGE NATIVE_MULTIPLE_IMAGES");
                showAd(ad);
                break;
            // Video ads get no image loaded, so the icon area stays empty.
            case 5:
                AdSdkUtil.printStatusMsg("nativeicon NATIVE_VIDEO");
                break;
            default:
                break;
        }
    }

    public void showAd(MMFeedAd ad) {
        ImageView image = mView.findViewById(R.id.view_large_image);
        // The icon is preferred; the first entry of the image list is used only when the ad has no
        // icon.
        if (ad.getIcon() != null) {
            AdSdkUtil.printStatusMsg("icon" + ad.getIcon().getUrl());
            Glide.with(AdSdkUtil.mainActivity.getApplicationContext()).load(ad.getIcon().getUrl()).into(image);
            // A null icon URL hides the icon after the load request has been made.
            if (ad.getIcon().getUrl() == null)
                hideNativeIcon();
        } else {
            if (ad.getImageList().size() > 0) {
                AdSdkUtil.printStatusMsg("image" + ad.getImageList().get(0).getUrl());
                Glide.with(AdSdkUtil.mainActivity.getApplicationContext()).load(ad.getImageList().get(0).getUrl()).into(image);
                // Only the image-list path explicitly makes the image view visible.
                image.setVisibility(View.VISIBLE);
                if (ad.getImageList().get(0).getUrl() == null)
                    hideNativeIcon();
            } else {
                // With neither an icon nor any image, nothing is loaded and the container keeps
                // its place.
                AdSdkUtil.printStatusMsg("nativeIcon 图片url为空");
            }
        }

    }

    // 隐藏图标广告
    public void hideNativeIcon() {
        // The backdrop is hidden at once on the calling thread, while the resize and the clearing
        // are posted to the UI thread.
        AdSdkUtil.native_icon_black.setVisibility(View.GONE);
        // Collapsing to 1x1 at the origin keeps the container in the layout but out of sight; this
        // post is queued before the clearing below, so the two run in that order.
        changeNativeIconView(0, 0, 1, 1);
        AdSdkUtil.printStatusMsg("hideNative:" + (AdSdkUtil.mNativeIconAdContainer != null));
        AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Guards a hide that runs before the container exists.
                if (AdSdkUtil.mNativeIconAdContainer != null) {
                    AdSdkUtil.mNativeIconAdContainer.removeAllViews();
                }
            }
        });
    }
}
