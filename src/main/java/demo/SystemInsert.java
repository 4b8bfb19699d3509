/*
 * Loads a full-screen interstitial ad through one shared instance and shows it as soon as it
 * loads. Instance creates the object lazily, and its constructor needs AdSdkUtil.mainActivity to
 * be set already. init must run before requestAd. The load listener stores the ad in mAd and calls
 * Show, which attaches a logging listener and displays the ad over the main activity.
 */
package demo;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class SystemInsert {

    private static SystemInsert instance;
    /**
     * Holds the most recently loaded ad. Show reads it back, so it stays empty until a load
     * succeeds.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    private MMAdFullScreenInterstitial mHorInterstitialAd;

    public static SystemInsert Instance(){

        if(instance==null){
            instance=new SystemInsert();
        }
        return instance;
    }

    public SystemInsert() {
            // Uses the application of mainActivity, so mainActivity must be non-null when the
            // first instance is made.
            mHorInterstitialAd = new MMAdFullScreenInterstitial(AdSdkUtil.mainActivity.getApplication(), AdSdkUtil.systemInsertId);
    }

    public void init() {
        // Must run before requestAd, just as the splash screen calls onCreate before load.
        mHorInterstitialAd.onCreate();
    }


    /**
     * Each call starts a new load. Success ends in Show, and failure only logs.
     */
    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // Ties the interstitial to mainActivity, the same activity that Show passes to showAd.
        adConfig.setInsertActivity(AdSdkUtil.mainActivity);

        mHorInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
    }

    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            AdSdkUtil.printStatusMsg("FullScreenInterstitialAdListener " + mmAdError);
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            // fullScreenInterstitialAd ready to show, call fullScreenInterstitialAd.showAd to display
            if (fullScreenInterstitialAd == null) {
                // A load that reports a null ad is logged as no ad, and nothing is shown.
                AdSdkUtil.printStatusMsg("FullScreenInterstitialAdListener LOAD_NO_AD");
            } else {
                // 设置状态为准备就绪
                mAd.setValue(fullScreenInterstitialAd);
                Show();
                AdSdkUtil.printStatusMsg("FullScreenInterstitialAdListener Show");
            }
        }
    };

    /**
     * Expects mAd to hold an ad and is called from the load callback right after setValue. Each
     * call replaces the ad's interaction listener with one whose callbacks only log.
     */
    public void Show() {
        mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                // The ad is shown
                AdSdkUtil.printStatusMsg("FullScreenInterstitial ad_shown");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int ecode, String errorMsg) {
                // RenderFail
                AdSdkUtil.printStatusMsg("FullScreenInterstitial ad_show_error");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                //Video play completed
                AdSdkUtil.printStatusMsg("FullScreenInterstitial ad_video_complete");
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                //Video play skip
                AdSdkUtil.printStatusMsg("FullScreenInterstitial ad_skip");
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                // View clicked
                AdSdkUtil.printStatusMsg("FullScreenInterstitial ad_click");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                // Close the ad
                AdSdkUtil.printStatusMsg("FullScreenInterstitial ad_close");
            }
        });

        // Displays the ad over mainActivity after the listener is attached, so shown, click and
        // close events reach the logs.
        mAd.getValue().showAd(AdSdkUtil.mainActivity);

    }
}
